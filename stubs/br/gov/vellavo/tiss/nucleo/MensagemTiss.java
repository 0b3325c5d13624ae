/*
 * Stand-in for MensagemTiss of the ANS TISS helper library (not available). Holds one TISS message
 * as text and as a parsed DOM: the header node, the hash by the TISS rule (XMLHash), the text
 * compressed in Base64 and the conversion to the generated MensagemTISS of each version.
 */
package br.gov.vellavo.tiss.nucleo;

import br.gov.vellavo.sibxml.validador.xml.XMLHash;
import br.gov.vellavo.tiss.exceptions.TissNodoException;
import br.gov.vellavo.tiss.exceptions.TissSchemaException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Base64;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MensagemTiss {

	private String textoXml;
	private Document documento;

	/**
	 * Parses the text; malformed XML throws TissSchemaException, a message without "cabecalho"
	 * throws TissNodoException. The message is kept only when both pass.
	 */
	public void setTextoXml(String textoXml) throws ParserConfigurationException, IOException, TissSchemaException, TissNodoException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document novo;
		try {
			novo = factory.newDocumentBuilder().parse(new InputSource(new StringReader(textoXml)));
		} catch (SAXException e) {
			throw new TissSchemaException("Mensagem TISS mal formada: " + e.getMessage(), e);
		}
		if (elemento(novo, "cabecalho") == null) {
			throw new TissNodoException("Nodo cabecalho não encontrado na mensagem TISS.", null);
		}
		this.textoXml = textoXml;
		this.documento = novo;
	}

	public String getTextoXml() {
		return textoXml;
	}

	public Document getArquivoXml() {
		return documento;
	}

	public Node getCabecalho() {
		return elemento(documento, "cabecalho");
	}

	/**
	 * Hash of the message by the TISS rule, leaving out the hash of the epilogue.
	 */
	public String getHashCalculado() {
		Node epilogo = elemento(documento, "epilogo");
		Node hash = epilogo != null ? elemento(epilogo, "hash") : null;
		return XMLHash.getContentHashMD5(documento, hash != null ? hash.getNodeName() : null);
	}

	/**
	 * The text in the encoding it declares (ISO-8859-1 when none), compressed by AgenteZIP, in
	 * Base64.
	 */
	public String getTextoXmlComprimidoBase64() {
		String encoding = documento.getXmlEncoding() != null ? documento.getXmlEncoding() : "ISO-8859-1";
		return Base64.getEncoder().encodeToString(AgenteZIP.comprime(textoXml.getBytes(Charset.forName(encoding))));
	}

	/**
	 * Replaces the message by the given generated MensagemTISS, written out as text.
	 */
	public void setDocumentoMensagem(Object mensagem) {
		try {
			Marshaller marshaller = JAXBContext.newInstance(mensagem.getClass()).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
			StringWriter texto = new StringWriter();
			marshaller.marshal(mensagem, texto);
			setTextoXml(texto.toString());
		} catch (Exception e) {
			throw new IllegalArgumentException("Mensagem TISS inválida: " + e.getMessage(), e);
		}
	}

	public br.gov.vellavo.tissnet.ws.v20103.MensagemTISS toObjetoEsquemaTISSV20103() {
		return converte(br.gov.vellavo.tissnet.ws.v20103.MensagemTISS.class, textoXml);
	}

	public br.gov.vellavo.tissnet.ws.v20201.MensagemTISS toObjetoEsquemaTISSV20201() {
		return converte(br.gov.vellavo.tissnet.ws.v20201.MensagemTISS.class, textoXml);
	}

	public br.gov.vellavo.tissnet.ws.v20203.MensagemTISS toObjetoEsquemaTISSV20203() {
		return converte(br.gov.vellavo.tissnet.ws.v20203.MensagemTISS.class, textoXml);
	}

	public br.gov.vellavo.tissnet.ws.v30201.MensagemTISS toObjetoEsquemaTISSV30201() {
		return converte(br.gov.vellavo.tissnet.ws.v30201.MensagemTISS.class, textoXml);
	}

	public br.gov.vellavo.tissnet.ws.v30202.MensagemTISS toObjetoEsquemaTISSV30202() {
		return converte(br.gov.vellavo.tissnet.ws.v30202.MensagemTISS.class, textoXml);
	}

	public br.gov.vellavo.tissnet.ws.v30300.MensagemTISS toObjetoEsquemaTISSV30300() {
		return converte(br.gov.vellavo.tissnet.ws.v30300.MensagemTISS.class, textoXml);
	}

	public br.gov.vellavo.tissnet.ws.v30301.MensagemTISS toObjetoEsquemaTISSV30301() {
		return converte(br.gov.vellavo.tissnet.ws.v30301.MensagemTISS.class, textoXml);
	}

	public br.gov.vellavo.tissnet.ws.v30302.MensagemTISS toObjetoEsquemaTISSV30302() {
		return converte(br.gov.vellavo.tissnet.ws.v30302.MensagemTISS.class, textoXml);
	}

	public br.gov.vellavo.tissnet.ws.v30303.MensagemTISS toObjetoEsquemaTISSV30303() {
		return converte(br.gov.vellavo.tissnet.ws.v30303.MensagemTISS.class, textoXml);
	}

	public br.gov.vellavo.tissnet.ws.v30400.MensagemTISS toObjetoEsquemaTISSV30400() {
		return converte(br.gov.vellavo.tissnet.ws.v30400.MensagemTISS.class, textoXml);
	}

	public br.gov.vellavo.tissnet.ws.v20202.MensagemTISS toSchemaTissV20202(String xml) {
		return converte(br.gov.vellavo.tissnet.ws.v20202.MensagemTISS.class, xml);
	}

	public br.gov.vellavo.tissnet.ws.v20203.MensagemTISS toSchemaTissV20203(String xml) {
		return converte(br.gov.vellavo.tissnet.ws.v20203.MensagemTISS.class, xml);
	}

	/**
	 * The text read into the generated MensagemTISS of a version; text that does not fit it
	 * throws IllegalArgumentException.
	 */
	private <T> T converte(Class<T> classe, String xml) {
		try {
			return JAXBContext.newInstance(classe).createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), classe).getValue();
		} catch (JAXBException e) {
			throw new IllegalArgumentException("Mensagem TISS não corresponde à versão: " + e.getMessage(), e);
		}
	}

	private static Node elemento(Node raiz, String nome) {
		for (Node filho = raiz.getFirstChild(); filho != null; filho = filho.getNextSibling()) {
			if (filho.getNodeType() == Node.ELEMENT_NODE) {
				if (nome.equals(filho.getLocalName())) {
					return filho;
				}
				Node achado = elemento(filho, nome);
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}
}
