/*
 * Implements the 2.02.02 tissTransmiteMensagem SOAP operation, which takes a TISS message as XML
 * text and returns the answer as XML text. A call runs through fixed stages: resolve the caller's
 * principal, run the license check for that login, and load the text into a MensagemTiss. It then
 * builds a LogContext from the principal and the HTTP request's security and hands the text to
 * communicationEJB. That bean's result either passes back as a String or is marshalled from a
 * MensagemTISS object with JAXB.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20202.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISSInesperada;
import br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20202.SintaxeTISSInvalida;
import br.gov.vellavo.tissnet.ws.v20202.TissTransmiteMensagemPortType;
import br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida;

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

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissTransmiteMensagem/v20202", //
		endpointInterface = "br.gov.vellavo.tissnet.ws.v20202.TissTransmiteMensagemPortType", //
		portName = "tissTransmiteMensagem_Port", serviceName = "tissTransmiteMensagem")
public class TISSMessageSenderV2_02_02WS extends TISSStandardV2_02_02WS implements TissTransmiteMensagemPortType {

	@Override
	public String tissTransmiteMensagemOperation(String messageText) throws DestinatarioInvalido, HashInvalido, 
	MensagemTISSInesperada, RemetenteInvalido, SintaxeTISSInvalida {
		MensagemTiss mt = new MensagemTiss();

		Principal userPrincipal = null;
		try {
			// A failed lookup is only logged. The call continues with a null principal, which the
			// license check below treats as the login "webService".
			userPrincipal = wsContext.getUserPrincipal();
		}catch (Exception e) {
			System.out.println("TISSMessageSenderV2_02_02WS.tissTransmiteMensagemOperation()");
			e.printStackTrace();
		}	

		try{
			String userLogin = null == userPrincipal ? "webService" : userPrincipal.getName();
			this.licenseServerControl(userLogin);
		}catch (LicenseServerException e) {
			e.printStackTrace();
			// A license rejection reaches the client as RemetenteInvalido, with the license
			// message used for both arguments.
			throw new RemetenteInvalido(e.getLocalizedMessage(),
					e.getLocalizedMessage());
		}

		try{
			mt.setTextoXml(messageText);
		} catch (Exception e) {
			e.printStackTrace();

			// Text that MensagemTiss cannot accept is reported as SintaxeTISSInvalida, with the
			// underlying exception's own cause attached.
			throw new SintaxeTISSInvalida("Erro TISSMessageSender V2.02.02: Problemas no XML",
					"Erro TISSMessageSender V2.02.02: Problemas no XML", e.getCause());
		}

		// From here on, the text the MensagemTiss holds is used instead of the raw input, so
		// whatever form setTextoXml stores is what gets processed.
		messageText = mt.getTextoXml();

		String result = null;

		MessageContext msgContext = wsContext.getMessageContext();

		// The servlet request supplies isSecure() for the log context, telling whether the call
		// arrived over a secure channel such as HTTPS.
		HttpServletRequest httpRequest = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);

		LogContext logContext = null;

		logContext = new LogContext(userPrincipal, LogContext.LogSource.WEB_SERVICE, this.requiresSecurity(), httpRequest.isSecure());

		try {
			
			System.out.println("[TISSMessageSenderV2_02_02WS.tissTransmiteMensagemOperation()]"
					+ " - [communicationEJB.processMessageV20202(messageText, logContext)]");
			
			// The return type varies: a String goes back unchanged and a MensagemTISS is
			// marshalled. Any other value, including null, falls through to the end, where result
			// is still null.
			Object object = communicationEJB.processMessageV20202(messageText, logContext);

			if (object instanceof String) {
				return (String) object;
			} 
			else if (object instanceof MensagemTISS) {
				
				MensagemTISS mensagemTISS = (MensagemTISS) object;
				
				// Mapa especifico para o marshalling.
				HashMap<String, Object> marshallPropsMap = new HashMap<String, Object>();
				HashMap<String, String> namespacePrefixMap = new HashMap<String, String>();

				// Binds the TISS schema namespace to the 2.02.02 prefix under the JAXB reference
				// implementation's prefix-mapper key; the mapper object itself comes from
				// HashCalculator.
				namespacePrefixMap.put(TissProperties.TISS_SCHEMA_NAMESPACE_URI, TissProperties.TISS_SCHEMA_NAMESPACE_PREFIX_V2_02_02);

				marshallPropsMap.put("com.sun.xml.bind.namespacePrefixMapper", HashCalculator.getNamespacePrefixMapper(namespacePrefixMap));

				// The XML declaration names ISO-8859-1, but because output goes to a StringWriter,
				// the characters are not re-encoded here.
				marshallPropsMap.put("jaxb.encoding", "ISO-8859-1"); 
				try{
					return JaxbUtil.marshal(mensagemTISS, new StringWriter(), marshallPropsMap).toString();
				}catch(UtilityException e){
					e.printStackTrace();
					// A marshalling failure does not become a fault: the client receives this
					// fixed error sentence as the operation's result.
					return "Erro ao processar o retorno do XML. Entre em contato com o administrador do sistema.";
				}
			}
		} catch (VersaoInvalida e) {
			// VersaoInvalida is not in this operation's throws clause, so it is wrapped in the
			// unchecked WebServiceException.
			throw new WebServiceException(e.getLocalizedMessage(), e);
		}
		
		System.out.println("[TISSMessageSenderV2_02_02WS.tissTransmiteMensagemOperation()]"
				+ " - [Metodo finalizado!]");

		return result;	
	}
}
