/*
 * Exposes a SOAP operation that takes a TISS message as raw XML text, checks the caller against
 * the license server, reparses the text through MensagemTiss and passes the result with a
 * LogContext to the inherited communicationEJB. A String reply is returned as it is, and a
 * MensagemTISS reply is marshaled to ISO-8859-1 XML. License failures become RemetenteInvalido and
 * XML failures become SintaxeTISSInvalida. A VersaoInvalida raised during processing becomes an
 * unchecked WebServiceException.
 */
package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20203.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20203.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20203.MensagemTISSInesperada;
import br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20203.SintaxeTISSInvalida;
import br.gov.vellavo.tissnet.ws.v20203.TissTransmiteMensagemPortType;
import br.gov.vellavo.tissnet.ws.v20203.VersaoInvalida;

import com.melratro.common.util.UtilityException;
import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.tissws.LogContext;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.saude.tiss.TissProperties;
import com.welmeren.license.exception.LicenseServerException;

import java.io.StringWriter;
import java.security.Principal;
import java.util.HashMap;

import javax.ejb.Stateless;
import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;

/**
 * Stateless session bean published as this port; through TISSStandardV2_02_03WS its
 * requiresSecurity() reports false.
 */
@Stateless
@WebService(
		targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissTransmiteMensagem/v20203",
		serviceName = "tissTransmiteMensagem",
		portName = "tissTransmiteMensagem_Port",
		endpointInterface = "br.gov.vellavo.tissnet.ws.v20203.TissTransmiteMensagemPortType")
public class TISSMessageSenderV2_02_03WS extends TISSStandardV2_02_03WS implements TissTransmiteMensagemPortType {

	/**
	 * @see br.gov.vellavo.tissnet.ws.v20203.TissTransmiteMensagemPortType#tissTransmiteMensagemOperation(java.lang.String)
	 */
	public String tissTransmiteMensagemOperation(String messageText) throws DestinatarioInvalido, HashInvalido, MensagemTISSInesperada, RemetenteInvalido, SintaxeTISSInvalida {
		MensagemTiss mt = new MensagemTiss();
		
		// A failure to read the principal is only printed, so userPrincipal stays null and
		// processing goes on; with no principal the license check runs under the fixed login
		// "webService".
		Principal userPrincipal = null;
		try {
			userPrincipal = wsContext.getUserPrincipal();
		} catch (Exception e) {
			System.out.println("TISSMessageSenderV2_02_03WS.tissTransmiteMensagemOperation()");
			e.printStackTrace();
		}
		try {
			String userLogin = null == userPrincipal ? "webService" : userPrincipal.getName();
			licenseServerControl(userLogin);
		} catch (LicenseServerException e) {
			e.printStackTrace();
			throw new RemetenteInvalido(e.getLocalizedMessage(), e.getLocalizedMessage());
		}
		
		try {
			// Any exception while loading the text ends the call with a SintaxeTISSInvalida that
			// carries a fixed message and the exception's cause.
			mt.setTextoXml(messageText);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SintaxeTISSInvalida("Erro TISSMessageSender V2.02.03: Problemas no XML", "Erro TISSMessageSender V2.02.03: Problemas no XML", e.getCause());
		}
		
		// From here on the text passed onward is what MensagemTiss returns, not the caller's raw
		// input.
		messageText = mt.getTextoXml();
		
		String result = null;

		MessageContext msgContext = wsContext.getMessageContext();
		HttpServletRequest httpRequest = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);

		LogContext logContext = null;
		// Records the principal, which may be null, the security requirement and whether the HTTP
		// request came over a secure channel.
		logContext = new LogContext(userPrincipal, LogContext.LogSource.WEB_SERVICE, requiresSecurity(), httpRequest.isSecure());

		try {
			System.out.println("[TISSMessageSenderV2_02_03WS.tissTransmiteMensagemOperation()] - [communicationEJB.processMessageV20203(messageText, logContext)]");
			Object object = communicationEJB.processMessageV20203(messageText, logContext);
			// Only two reply types are handled; any other value, null included, falls through to
			// the final return of null.
			if (object instanceof String) {
				return (String) object;
			} else if (object instanceof MensagemTISS) {
				MensagemTISS mensagemTISS = (MensagemTISS) object;
				HashMap<String, Object> marshallPropsMap = new HashMap<String, Object>();
				HashMap<String, String> namespacePrefixMap = new HashMap<String, String>();
				// The prefix mapper makes the marshaled reply use the TISS prefix constant for the
				// TISS schema namespace.
				namespacePrefixMap.put(TissProperties.TISS_SCHEMA_NAMESPACE_URI, TissProperties.TISS_SCHEMA_NAMESPACE_PREFIX_V2_02_02);
				marshallPropsMap.put("com.sun.xml.bind.namespacePrefixMapper", HashCalculator.getNamespacePrefixMapper(namespacePrefixMap));
				marshallPropsMap.put("jaxb.encoding", "ISO-8859-1");
				try {
					return JaxbUtil.marshal(mensagemTISS, new StringWriter(), marshallPropsMap).toString();
				} catch (UtilityException e) {
					e.printStackTrace();
					// A marshaling failure reaches the caller as a plain error string, not as a
					// SOAP fault.
					return "Erro ao processar o retorno do XML. Entre em contato com o administrador do sistema.";
				}
			}
		} catch (VersaoInvalida e) {
			// The operation does not declare VersaoInvalida, so it is wrapped in the unchecked
			// WebServiceException.
			throw new WebServiceException(e.getLocalizedMessage(), e);
		}
		System.out.println("[TISSMessageSenderV2_02_03WS.tissTransmiteMensagemOperation()] - [Metodo finalizado!]");
		return result;
	}

}
