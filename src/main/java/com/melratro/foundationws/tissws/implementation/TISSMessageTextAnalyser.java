package com.melratro.foundationws.tissws.implementation;

import br.gov.vellavo.sibxml.validador.xml.XMLHash;

import com.melratro.common.util.xml.ANSPrefixMapper;
import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tiss.TissProperties;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads a TISS message from its text, whatever its version or prefix: the header (version,
 * transaction, sequence number, sender, login and password) and the epilogue's hash. analyze()
 * checks version, transaction and hash.
 */
public class TISSMessageTextAnalyser {

	public enum ValidationFlag {
		INVALID_HASH, UNSUPPORTED_VERSION, INVALID_VERSION, INVALID_TRANSACTION
	}

	/**
	 * Body element sent by the provider (under prestadorParaOperadora, 2.x and 3.x names) and the
	 * transaction it belongs to.
	 */
	private static final Map<String, String> BODY_TRANSACTIONS = new HashMap<String, String>();
	static {
		BODY_TRANSACTIONS.put("loteGuias", "ENVIO_LOTE_GUIAS");
		BODY_TRANSACTIONS.put("loteAnexos", "ENVIO_ANEXO");
		BODY_TRANSACTIONS.put("loteAnexo", "ENVIO_ANEXO");
		BODY_TRANSACTIONS.put("solicitacaoDemonstrativoRetorno", "SOLIC_DEMONSTRATIVO_RETORNO");
		BODY_TRANSACTIONS.put("solicitacaoStatusProtocolo", "SOLIC_STATUS_PROTOCOLO");
		BODY_TRANSACTIONS.put("solicitacaoProcedimento", "SOLICITACAO_PROCEDIMENTOS");
		BODY_TRANSACTIONS.put("solicitaStatusAutorizacao", "SOLICITA_STATUS_AUTORIZACAO");
		BODY_TRANSACTIONS.put("verificaElegibilidade", "VERIFICA_ELEGIBILIDADE");
		BODY_TRANSACTIONS.put("cancelaGuia", "CANCELA_GUIA");
		BODY_TRANSACTIONS.put("comunicacaoInternacao", "COMUNICACAO_BENEFICIARIO");
		BODY_TRANSACTIONS.put("comunicacaoBeneficiario", "COMUNICACAO_BENEFICIARIO");
		BODY_TRANSACTIONS.put("recursoGlosa", "RECURSO_GLOSA");
		BODY_TRANSACTIONS.put("solicitacaoStatusRecursoGlosa", "SOLIC_STATUS_RECURSO_GLOSA");
	}

	private String xml;
	private Document document;
	private String version;
	private String transaction;
	private String messageNumber;
	private ProviderCodeType senderCodeType;
	private String senderCode;
	private String login;
	private String password;
	private String documentHash;
	private String realHash;
	private Set<ValidationFlag> validationResult;

	public TISSMessageTextAnalyser(String xml) throws SAXException, ParserConfigurationException, IOException {
		this.xml = xml;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));

		Node header = element(document, "cabecalho");
		version = value(header, "versaoPadrao") != null ? value(header, "versaoPadrao") : value(header, "Padrao");
		transaction = value(header, "tipoTransacao");
		messageNumber = value(header, "sequencialTransacao");
		login = value(header, "loginPrestador");
		password = value(header, "senhaPrestador");
		readSender(element(header, "origem"));
		documentHash = value(element(document, "epilogo"), "hash");
	}

	/**
	 * Analyser of a generated MensagemTISS, written out with the "ans" prefix.
	 */
	public static TISSMessageTextAnalyser createAnalyser(Object message) throws SAXException, ParserConfigurationException, IOException {
		StringWriter writer = new StringWriter();
		try {
			Marshaller marshaller = JAXBContext.newInstance(message.getClass()).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
			marshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper", new ANSPrefixMapper());
			marshaller.marshal(message, writer);
		} catch (JAXBException e) {
			throw new IOException("Não foi possível gerar o XML da mensagem TISS.", e);
		}
		return new TISSMessageTextAnalyser(writer.toString());
	}

	/**
	 * CNPJ comes before CPF, and CPF before the provider's code at the insurer, as in the 3.x
	 * messages.
	 */
	private void readSender(Node origin) {
		if (value(origin, "CNPJ") != null) {
			senderCodeType = ProviderCodeType.COMPANYFEDERALID;
			senderCode = value(origin, "CNPJ");
		} else if (value(origin, "CPF") != null) {
			senderCodeType = ProviderCodeType.PERSONFEDERALID;
			senderCode = value(origin, "CPF");
		} else if (value(origin, "codigoPrestadorNaOperadora") != null) {
			senderCodeType = ProviderCodeType.INSURANCECOMPANY;
			senderCode = value(origin, "codigoPrestadorNaOperadora");
		}
	}

	/**
	 * A version that is no TISS version is invalid; one that is but is not among the supported
	 * versions of tiss.ini is unsupported. The transaction must be given and match the body sent
	 * by the provider; the hash must equal the one calculated (case ignored).
	 */
	public void analyze() {
		Set<ValidationFlag> result = EnumSet.noneOf(ValidationFlag.class);
		if (TISSVersion.getByVersionString(version) == null) {
			result.add(ValidationFlag.INVALID_VERSION);
		} else if (!TissProperties.getSupportedVersions().contains(version)) {
			result.add(ValidationFlag.UNSUPPORTED_VERSION);
		}

		Node body = firstElement(element(document, "prestadorParaOperadora"));
		String expected = body != null ? BODY_TRANSACTIONS.get(body.getLocalName()) : null;
		if (transaction == null || (expected != null && !expected.equals(transaction))) {
			result.add(ValidationFlag.INVALID_TRANSACTION);
		}

		Node hash = element(element(document, "epilogo"), "hash");
		realHash = XMLHash.getContentHashMD5(document, hash != null ? hash.getNodeName() : null);
		if (documentHash == null || !documentHash.equalsIgnoreCase(realHash)) {
			result.add(ValidationFlag.INVALID_HASH);
		}
		validationResult = result;
	}

	public boolean isValid() {
		return getValidationResult().isEmpty();
	}

	public Set<ValidationFlag> getValidationResult() {
		if (validationResult == null) {
			analyze();
		}
		return validationResult;
	}

	public String getXml() {
		return xml;
	}

	public String getVersion() {
		return version;
	}

	public String getTransaction() {
		return transaction;
	}

	public String getMessageNumber() {
		return messageNumber;
	}

	public ProviderCodeType getSenderCodeType() {
		return senderCodeType;
	}

	public String getSenderCode() {
		return senderCode;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	public String getDocumentHash() {
		return documentHash;
	}

	/**
	 * The hash calculated by analyze(); null before it runs.
	 */
	public String getRealHash() {
		return realHash;
	}

	/**
	 * First element under the node, at any depth, whose local name is the given one (case
	 * ignored); null when there is none or the node is null.
	 */
	private static Node element(Node node, String name) {
		for (Node child = node != null ? node.getFirstChild() : null; child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Node found = name.equalsIgnoreCase(child.getLocalName()) ? child : element(child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Trimmed text of the first element with that name holding no other element, or null.
	 */
	private static String value(Node node, String name) {
		for (Node child = node != null ? node.getFirstChild() : null; child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				String found = name.equalsIgnoreCase(child.getLocalName()) && firstElement(child) == null
						? child.getTextContent().trim() : value(child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Node firstElement(Node node) {
		for (Node child = node != null ? node.getFirstChild() : null; child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				return child;
			}
		}
		return null;
	}
}
