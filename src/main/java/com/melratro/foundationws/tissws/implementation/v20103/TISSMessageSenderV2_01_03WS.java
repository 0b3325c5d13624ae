/*
 * Accepts a raw TISS XML message over SOAP for version 2.01.03 and returns the processing result
 * as a string. The steps run in a fixed order: a version-support check, reading the caller's
 * principal, a license check for that login, and parsing the text into a MensagemTiss. Then a
 * LogContext is built from the principal and the HTTP request, and the XML is handed to
 * communicationEJB.processMessageV20103. Each stage turns its failure into a different SOAP fault.
 */
package com.melratro.foundationws.tissws.implementation.v20103;

import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20103.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20103.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20103.MensagemTISSInesperada;
import br.gov.vellavo.tissnet.ws.v20103.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20103.SintaxeTISSInvalida;
import br.gov.vellavo.tissnet.ws.v20103.TissTransmiteMensagemPortType;
import br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida;

import com.melratro.foundationws.tissws.LogContext;
import com.melratro.saude.tiss.TISSVersion;
import com.welmeren.license.exception.LicenseServerException;

import java.security.Principal;

import javax.ejb.Stateless;
import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissTransmiteMensagem/v20103",
            endpointInterface = "br.gov.vellavo.tissnet.ws.v20103.TissTransmiteMensagemPortType",
            portName = "tissTransmiteMensagem_Port",
            serviceName = "tissTransmiteMensagem")
public class TISSMessageSenderV2_01_03WS 
                        extends TISSStandardV2_01_03WS
                        implements TissTransmiteMensagemPortType {

    @Override
    public String tissTransmiteMensagemOperation(String messageText) 
            throws DestinatarioInvalido, HashInvalido, MensagemTISSInesperada, 
                    RemetenteInvalido, SintaxeTISSInvalida {
        
        String value = System.getProperty(
                "com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_01_03.toString()), 
                "true");
        
        // Here a disabled version is reported as MensagemTISSInesperada, because this operation's
        // throws clause does not list VersaoInvalida.
        if((null != value)&&(value.equalsIgnoreCase("false"))) 
            throw new MensagemTISSInesperada("Vers\u00e3o " + TISSVersion.VERSION_2_01_03.toString() + " inv\u00e1lida.", 
                                             "Este WebService n\u00e3o suporta a vers\u00e3o " + TISSVersion.VERSION_2_01_03.toString());
        
        MensagemTiss mt = new MensagemTiss();
        Principal userPrincipal = null;
        
        // A failure to read the principal is printed and ignored. userPrincipal stays null and
        // processing goes on with an anonymous caller.
        try {
            userPrincipal = wsContext.getUserPrincipal();
        }
        catch (Exception e) {
            System.out.println("TISSMessageSenderV2_02_01WS.tissTransmiteMensagemOperation()");
            e.printStackTrace();
        }
 
        try {
            // Without a principal, the license check runs for the login "webService".
            String userLogin = (null == userPrincipal) ? 
                            "webService" : userPrincipal.getName();
            licenseServerControl(userLogin);            
        }
        catch (LicenseServerException e) {
            e.printStackTrace();
            // A license failure becomes RemetenteInvalido, with the exception's localized message
            // used as both fault texts.
            throw new RemetenteInvalido(e.getLocalizedMessage(), 
                                        e.getLocalizedMessage());
        }
        
        try {
            // Any error while loading the text into the MensagemTiss becomes SintaxeTISSInvalida,
            // carrying the original exception's cause.
            mt.setTextoXml(messageText);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SintaxeTISSInvalida(
                    "Erro TISSMessageSender V2.02.01: Problemas no XML", 
                    "Erro TISSMessageSender V2.01.03: Problemas no XML",
                    e.getCause());
        }

        // messageText is replaced by the text read back from mt, so the downstream call receives
        // that text rather than the caller's raw input.
        messageText = mt.getTextoXml(); 
        
        String result = null;
        
        MessageContext msgContext      = wsContext.getMessageContext();
        // The servlet request is looked up under the JAX-WS servlet request key. If the map holds
        // no request, httpRequest is null and isSecure() below throws NullPointerException.
        HttpServletRequest httpRequest = (HttpServletRequest)msgContext.get("javax.xml.ws.servlet.request");
        LogContext logContext          = null;
        
        // The context records the principal (possibly null), the web service source, whether
        // security is required, and whether the HTTP connection is secure.
        logContext = new LogContext(userPrincipal, 
                                    LogContext.LogSource.WEB_SERVICE, 
                                    requiresSecurity(), 
                                    httpRequest.isSecure());
        
        try {
            result = (String) communicationEJB.processMessageV20103(messageText, logContext, null);
        }
        catch (VersaoInvalida e) {
            // VersaoInvalida cannot be declared by this operation, so it is rethrown as an
            // unchecked WebServiceException with the original as its cause.
            throw new WebServiceException(e.getLocalizedMessage(), e);
        }
        
        return result;       
    }
}
