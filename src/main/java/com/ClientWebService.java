/*
 * Sends a stored TISS lot-of-guides XML file to a TISS ZIP message web service as a JUnit test and
 * prints the reply. callWebService builds the service client from a WSDL location and a qualified
 * service name, obtains the port, asks constructMessage for the request, then invokes the
 * operation. constructMessage reads the whole file into memory and wraps its bytes with the
 * transaction type for sending a lot of guides. The reply bytes are turned into text and loaded
 * into a MensagemTiss, whose XML is printed.
 */
package com;

import br.gov.vellavo.tiss.exceptions.TissHashException;
import br.gov.vellavo.tiss.exceptions.TissNodoException;
import br.gov.vellavo.tiss.exceptions.TissSchemaException;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20202.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISSInesperada;
import br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20202.SintaxeTISSInvalida;
import br.gov.vellavo.tissnet.ws.v20202.StTipoTransacao;
import br.gov.vellavo.tissnet.ws.v20202.TissTransmiteMensagemZIP;
import br.gov.vellavo.tissnet.ws.v20202.TissTransmiteMensagemZIPPortType;
import br.gov.vellavo.tissnet.ws.v20202.WsMensagemTissZIP;
import br.gov.vellavo.tissnet.ws.v20202.WsRespostaMensagemTissZIP;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.zip.DataFormatException;

import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import org.junit.Test;

public class ClientWebService {

	@Test
	public void callWebService() throws IOException, DataFormatException, TissHashException, ParserConfigurationException, TissSchemaException, TissNodoException, URISyntaxException {
		// The namespace and local name must match the service declared in the WSDL, or the client
		// constructor cannot locate the service.
		QName serviceName = new QName("http://www.vellavo.gov.br/tiss/ws/tipos/tissTransmiteMensagemZIP/v20202", "tissTransmiteMensagemZIPV2_02_02");
		URL wsdlLocation = new URL("http://tiss-server.example:28080/htzfoundation-HTZFoundationEJB/TISSBroadcastsMessageZIPV2_02_02WS?wsdl");
        TissTransmiteMensagemZIP tiss = new TissTransmiteMensagemZIP(wsdlLocation, serviceName);
        
        
        TissTransmiteMensagemZIPPortType port = tiss.getPort(TissTransmiteMensagemZIPPortType.class);
        
        
        WsMensagemTissZIP request = constructMessage();
        
        try {
			// Each of the five service faults caught below is printed and swallowed, so the test
			// returns normally for them; unchecked failures still propagate.
			WsRespostaMensagemTissZIP response = port.tissTransmiteMensagemZIPOperation(request);
			
			MensagemTiss msg = new MensagemTiss();
			// The reply bytes are decoded with the platform default charset before MensagemTiss
			// receives them.
			msg.setTextoXml(new String(response.getRespostaMensagemTissZIP()));
			
			System.out.println(msg.getArquivoXml());
        } catch (DestinatarioInvalido e) {
			e.printStackTrace();
		} catch (HashInvalido e) {
			e.printStackTrace();
		} catch (MensagemTISSInesperada e) {
			e.printStackTrace();
		} catch (RemetenteInvalido e) {
			e.printStackTrace();
		} catch (SintaxeTISSInvalida e) {
			e.printStackTrace();
		}
        
		
	}

	private WsMensagemTissZIP constructMessage() throws IOException {
		FileInputStream fis = new FileInputStream("C:\\Users\\usuario.exemplo\\Desktop\\XML Tiss\\XML Tiss\\v2.02.02\\lote_guias\\schemas 2.02.02\\lote_sadt_v20202_3.xml");
		ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
		
		byte[] buffer = new byte[2048];
		int read;
		
		// read returns -1 only at end of stream, and writing just the bytes read keeps a short
		// final chunk from adding stale buffer content; a 5000-byte file arrives as 2048, 2048 and
		// 904.
		while ((read = fis.read(buffer, 0, buffer.length)) != -1) {
			baos.write(buffer, 0, read);
		}
		System.out.println("XML: " + new String(baos.toByteArray()));
		
		WsMensagemTissZIP request = new WsMensagemTissZIP();
		// The request carries the file's bytes exactly as read; nothing is transformed here.
		request.setMensagemTissZIP(baos.toByteArray());
		request.setTipoMensagem(StTipoTransacao.ENVIO_LOTE_GUIAS);
		
		return request;
	}

}
