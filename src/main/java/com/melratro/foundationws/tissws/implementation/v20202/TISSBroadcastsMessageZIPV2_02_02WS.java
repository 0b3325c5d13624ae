/*
 * Accepts a TISS message as a byte payload through the 2.02.02 tissTransmiteMensagemZIP SOAP
 * operation, turns it into XML text, reads the TISS version from that text and passes both to the
 * injected TISSCommunication bean. The String that bean returns is wrapped in a new MensagemTiss
 * and sent back as the bytes of its getTextoXmlComprimidoBase64 text, tagged with the request's
 * message type. Failures while converting, processing or packing the message surface as a
 * MensagemTISSInesperada fault.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20202.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISSInesperada;
import br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20202.SintaxeTISSInvalida;
import br.gov.vellavo.tissnet.ws.v20202.TissTransmiteMensagemZIPPortType;
import br.gov.vellavo.tissnet.ws.v20202.WsMensagemTissZIP;
import br.gov.vellavo.tissnet.ws.v20202.WsRespostaMensagemTissZIP;

import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.tissws.LogContext;
import com.melratro.foundationws.tissws.TISSCommunication;
import com.melratro.foundationws.tissws.implementation.TISSMessageTextAnalyser;

import java.security.Principal;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissTransmiteMensagemZIP/v20202", //
		endpointInterface = "br.gov.vellavo.tissnet.ws.v20202.TissTransmiteMensagemZIPPortType", //
		portName = "tissTransmiteMensagemZIP_PortType", serviceName = "tissTransmiteMensagemZIP")
public class TISSBroadcastsMessageZIPV2_02_02WS extends TISSStandardV2_02_02WS implements TissTransmiteMensagemZIPPortType {

	/**
	 * Container-injected bean that receives the message text, its version and the log context.
	 */
	@EJB
	private TISSCommunication tissEJB;
	/**
	 * Container-injected context that gives access to the caller's principal for the current
	 * request.
	 */
	@Resource
	private WebServiceContext wsContext;

	@Override
	public WsRespostaMensagemTissZIP tissTransmiteMensagemZIPOperation(final WsMensagemTissZIP mensagemTissZIP)
			throws DestinatarioInvalido, HashInvalido, MensagemTISSInesperada, RemetenteInvalido, SintaxeTISSInvalida {

		Principal principal = null;

		try {
			// getUserPrincipal throws IllegalStateException when no request is being serviced; the
			// call then proceeds with a null principal.
			principal = this.wsContext.getUserPrincipal();
		} catch (IllegalStateException e) {
			e.getMessage();
		}


		// Both security flags are passed as false here, whereas the plain 2.02.02 sender fills
		// them from requiresSecurity() and the HTTP request.
		LogContext logContext = new LogContext(principal, LogContext.LogSource.WEB_SERVICE, false, false);
		MensagemTiss msg = new MensagemTiss();

		TISSMessageTextAnalyser analyser = null;

		String result = null;

		WsRespostaMensagemTissZIP response = new WsRespostaMensagemTissZIP();

		try {

			// The payload bytes become text in the encoding their XML declaration names.
			msg.setTextoXml(JaxbUtil.toText(mensagemTissZIP.getMensagemTissZIP()));

			analyser = new TISSMessageTextAnalyser(msg.getTextoXml());

			// The version comes from the message content rather than from this endpoint. The cast
			// expects a String: any other return type raises ClassCastException, which ends in the
			// catch below.
			result = (String) this.tissEJB.processMessage(msg.getTextoXml(), analyser.getVersion(), logContext, null);

			MensagemTiss tiss = new MensagemTiss();

			tiss.setTextoXml(result);

			// getBytes() without a charset encodes that text with the platform default charset.
			response.setRespostaMensagemTissZIP(tiss.getTextoXmlComprimidoBase64().getBytes());

			response.setRespostaTipoMensagem(mensagemTissZIP.getTipoMensagem());

			return response;
		} catch (Exception e) {
			// Every exception here, including the NullPointerException from a null request,
			// becomes a MensagemTISSInesperada carrying the original localized message and
			// message.
			e.printStackTrace();
			throw new MensagemTISSInesperada(e.getLocalizedMessage(), e.getMessage());
		}
	}
}
