/*
 * Takes a raw TISS 2.02.01 XML message as text over SOAP and returns the reply as text. The
 * operation checks the version property, reads the caller's principal, runs license control for
 * that login, and round-trips the text through MensagemTiss. It then builds a LogContext from the
 * principal and the servlet request and passes both to communicationEJB.processMessageV20201. A
 * String reply is returned as is, and a MensagemTISS reply is marshalled to XML.
 */
package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20201.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20201.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20201.MensagemTISSInesperada;
import br.gov.vellavo.tissnet.ws.v20201.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20201.SintaxeTISSInvalida;
import br.gov.vellavo.tissnet.ws.v20201.TissTransmiteMensagemPortType;
import br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida;

import com.melratro.common.util.UtilityException;
import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.tissws.LogContext;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tiss.TissProperties;
import com.welmeren.license.exception.LicenseServerException;

import java.io.StringWriter;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.Stateless;
import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.Marshaller;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;

@WebService(
        serviceName = "tissTransmiteMensagem",
        portName = "tissTransmiteMensagem_Port",
        targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissTransmiteMensagem/v20201",
        endpointInterface = "br.gov.vellavo.tissnet.ws.v20201.TissTransmiteMensagemPortType")
@Stateless
public class TISSMessageSenderV2_02_01WS extends TISSStandardV2_02_01WS implements TissTransmiteMensagemPortType {

    @Override
    public String tissTransmiteMensagemOperation(String messageText) throws DestinatarioInvalido, HashInvalido, MensagemTISSInesperada,
             RemetenteInvalido, SintaxeTISSInvalida {
        String suportaVersao =
                 System.getProperty("com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_02_01.toString()), "true");
        if (null != suportaVersao && suportaVersao.equalsIgnoreCase("false")) {
            // This operation reports a disabled version as MensagemTISSInesperada, because
            // VersaoInvalida is not in its throws clause.
            throw new MensagemTISSInesperada("Versão " + TISSVersion.VERSION_2_02_01.toString() + " inválida.",
                     "Este WebService não suporta a versão " + TISSVersion.VERSION_2_02_01.toString());
        }
        
        MensagemTiss mt = new MensagemTiss();
        Principal userPrincipal = null;
        // A failure while reading the principal is only logged; userPrincipal stays null and
        // processing goes on.
        try {
            userPrincipal = wsContext.getUserPrincipal();
        } catch (Exception e) {
            System.out.println("TISSMessageSenderV2_02_01WS.tissTransmiteMensagemOperation()");
            e.printStackTrace();
        }

        try {
            // With no principal, license control runs under the login "webService".
            String userLogin = userPrincipal == null ? "webService" : userPrincipal.getName();
            licenseServerControl(userLogin);
        } catch (LicenseServerException e) {
            e.printStackTrace();
            // A license failure reaches the caller as RemetenteInvalido, with the localized
            // message used for both texts.
            throw new RemetenteInvalido(e.getLocalizedMessage(), e.getLocalizedMessage());
        }

        try {
            // Any exception while loading the text becomes SintaxeTISSInvalida, carrying the
            // underlying cause.
            mt.setTextoXml(messageText);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SintaxeTISSInvalida("Erro TISSMessageSender V2.02.01: Problemas no XML",
                    "Erro TISSMessageSender V2.01.03: Problemas no XML", e.getCause());
        }
        
        // From here on, the text that is passed along is the one MensagemTiss gives back, not the
        // caller's original string.
        messageText = mt.getTextoXml();
        
        String result = null;
        MessageContext msgContext = wsContext.getMessageContext();
        HttpServletRequest httpRequest = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);

        LogContext logContext = null;
        // The log context gets the principal (possibly null), the web-service source,
        // requiresSecurity() and whether the HTTP request arrived over a secure channel.
        logContext = new LogContext(userPrincipal, LogContext.LogSource.WEB_SERVICE, requiresSecurity(), httpRequest.isSecure());
        try {
        	
            System.out.println("[TISSMessageSenderV2_02_01WS.tissTransmiteMensagemOperation()] - [communicationEJB.processMessageV20201(messageText, logContext)]");
            Object obj =  communicationEJB.processMessageV20201(messageText, logContext);
            
            if(obj instanceof String) {
            	return (String)obj;
            } else if (obj instanceof MensagemTISS) {
            	MensagemTISS mensagemTISS = (MensagemTISS) obj;
	            Map<String, Object> marshallPropsMap = new HashMap<String, Object>();
	            Map<String, String> namespacePrefixMap = new HashMap<String, String>();
	            namespacePrefixMap.put(TissProperties.TISS_SCHEMA_NAMESPACE_URI, TissProperties.TISS_SCHEMA_NAMESPACE_PREFIX);
	            // The prefix mapper goes in under the JAXB reference implementation's property
	            // name, so the TISS namespace is written with its configured prefix.
	            marshallPropsMap.put("com.sun.xml.bind.namespacePrefixMapper", HashCalculator.getNamespacePrefixMapper(namespacePrefixMap));
	            marshallPropsMap.put(Marshaller.JAXB_ENCODING, "ISO-8859-1");
	            
				try {
					return JaxbUtil.marshal(mensagemTISS, new StringWriter(), marshallPropsMap).toString();
				} catch (UtilityException e) {
					e.printStackTrace();
					// A marshalling failure raises no SOAP fault; the caller receives this fixed
					// text instead.
					return "Erro ao processar o retorno do XML. Entre em contato com o administrador do sistema.";
				}
            }
        } catch (VersaoInvalida e) {
            // VersaoInvalida is not in this operation's throws clause, so it is wrapped in an
            // unchecked WebServiceException.
            throw new WebServiceException(e.getLocalizedMessage(), e);
        }
        System.out.println("[TISSMessageSenderV2_02_01WS.tissTransmiteMensagemOperation()] - [Metodo finalizado!]");
        // This line is reached when the reply is neither a String nor a MensagemTISS, null
        // included; result is never assigned, so null is returned.
        return result;
    }
}
