/*
 * Takes a TISS message as a SOAP request, processes its XML text through the injected
 * TISSCommunication bean under version 2.02.03, and returns the reply in MensagemTiss's
 * getTextoXmlComprimidoBase64 form. Unlike the other endpoints, it bypasses commonMessageProcess.
 * It builds its own LogContext from the caller's principal and serializes the payload with
 * JaxbUtil. It then wraps the reply text in a fresh MensagemTiss to obtain the encoded string it
 * sends back.
 */
package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20203.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20203.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20203.MensagemTISSInesperada;
import br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20203.SintaxeTISSInvalida;
import br.gov.vellavo.tissnet.ws.v20203.TissTransmiteMensagemZIPPortType;
import br.gov.vellavo.tissnet.ws.v20203.WsMensagemTissZIP;
import br.gov.vellavo.tissnet.ws.v20203.WsRespostaMensagemTissZIP;

import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.tissws.LogContext;
import com.melratro.foundationws.tissws.TISSCommunication;
import com.melratro.saude.tiss.TISSVersion;

import java.security.Principal;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissTransmiteMensagemZIP/v20203", 
		portName = "tissTransmiteMensagemZIP_PortType", serviceName = "tissTransmiteMensagemZIP", 
		endpointInterface = "br.gov.vellavo.tissnet.ws.v20203.TissTransmiteMensagemZIPPortType")
public class TISSBroadcastsMessageZIPV2_02_03WS extends TISSStandardV2_02_03WS implements TissTransmiteMensagemZIPPortType {
	
	/**
	 * The container injects this bean, and it does the actual message processing.
	 */
	@EJB
	private TISSCommunication tissEJB;
	
	/**
	 * The container injects this context, and it is the only source of the caller's principal.
	 */
	@Resource
	private WebServiceContext wsContext;

	@Override
	public WsRespostaMensagemTissZIP tissTransmiteMensagemZIPOperation(WsMensagemTissZIP mensagemTissZIP) throws DestinatarioInvalido, HashInvalido, MensagemTISSInesperada, RemetenteInvalido, SintaxeTISSInvalida {
		// If getUserPrincipal throws IllegalStateException, which a WebServiceContext does when it
		// is used outside a request, the principal stays null and processing continues with a null
		// principal in the LogContext.
		Principal principal = null;
		try {
			principal = wsContext.getUserPrincipal();
		} catch (IllegalStateException e) {
			e.getMessage();
		}
		// The LogSource value marks the resulting log entries as coming from the web service.
		LogContext logContext = new LogContext(principal, LogContext.LogSource.WEB_SERVICE, false, false);

		MensagemTiss msg = new MensagemTiss();

		String result = null;
		WsRespostaMensagemTissZIP response = new WsRespostaMensagemTissZIP();
		
		try {
			// The payload is serialized to XML text and stored on msg, and the text read back from
			// msg is what gets processed.
			msg.setTextoXml(JaxbUtil.toText(mensagemTissZIP.getMensagemTissZIP()));
			// The result is cast to String, so processMessage must return text for this path. The
			// version string ties the handling to 2.02.03, and the last argument is passed as
			// null.
			result = (String) this.tissEJB.processMessage(msg.getTextoXml(), TISSVersion.VERSION_2_02_03.versionString(), logContext, null);
			MensagemTiss tiss = new MensagemTiss();
			tiss.setTextoXml(result);
			
			// The reply's encoded string is converted to bytes using the platform default charset.
			response.setRespostaMensagemTissZIP(tiss.getTextoXmlComprimidoBase64().getBytes());
			// The reply carries the request's message type back unchanged.
			response.setRespostaTipoMensagem(mensagemTissZIP.getTipoMensagem());
	
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MensagemTISSInesperada(e.getLocalizedMessage(), e.getMessage());
		}
	}

}
