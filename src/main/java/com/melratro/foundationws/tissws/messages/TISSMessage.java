/*
 * Holds one TISS exchange message as both its raw XML text and a typed object of type T, together
 * with the sender, transaction, credential, protocol, error and hash data that travel with it.
 * Subclasses supply the message class, parsing, digest setup, the hash write-back and the
 * restriction reply, while this base keeps the shared state behind plain accessors.
 * validateMessage checks the declared transaction type against the expected one, then recomputes
 * the hash over the XML and compares it with the stored hashCode. updateHash instead writes a
 * freshly computed hash into the XML text and passes it to setHash. createResponse builds a reply
 * from the typed message and reloads it as a new message.
 */
package com.melratro.foundationws.tissws.messages;

import br.gov.vellavo.tiss.digestores.Digestor;

import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.algorithm.HashException;
import com.melratro.foundationws.tissws.exception.TissException;
import com.melratro.foundationws.tissws.exception.TissParseException;
import com.melratro.foundationws.tissws.exception.TissTechnicalException;
import com.melratro.foundationws.tissws.exception.TissVersionException;
import com.melratro.foundationws.tissws.exception.TissXMLContentException;
import com.melratro.foundationws.tissws.messages.dto.InvoiceDetails;
import com.melratro.saude.tiss.TISSVersion;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TISSMessage<T> {
	/**
	 * Transaction type names, held as plain strings of the same type as the transactionType and
	 * expectedTransactionType fields.
	 */
	public static final String ENVIO_LOTE_GUIAS = "ENVIO_LOTE_GUIAS";
	public static final String ENVIO_ANEXO = "ENVIO_ANEXO";
	public static final String SOLIC_DEMONSTRATIVO_RETORNO = "SOLIC_DEMONSTRATIVO_RETORNO";
	public static final String SOLIC_STATUS_PROTOCOLO = "SOLIC_STATUS_PROTOCOLO";
	public static final String SOLICITACAO_PROCEDIMENTOS = "SOLICITACAO_PROCEDIMENTOS";
	public static final String SOLICITA_STATUS_AUTORIZACAO = "SOLICITA_STATUS_AUTORIZACAO";
	public static final String VERIFICA_ELEGIBILIDADE = "VERIFICA_ELEGIBILIDADE";
	public static final String CANCELA_GUIA = "CANCELA_GUIA";
	public static final String COMUNICACAO_BENEFICIARIO = "COMUNICACAO_BENEFICIARIO";
	public static final String RECURSO_GLOSA = "RECURSO_GLOSA";
	public static final String SOLIC_STATUS_RECURSO_GLOSA = "SOLIC_STATUS_RECURSO_GLOSA";

	public static final String PROTOCOLO_RECEBIMENTO = "PROTOCOLO_RECEBIMENTO";
	public static final String PROTOCOLO_RECEBIMENTO_ANEXO = "PROTOCOLO_RECEBIMENTO_ANEXO";
	public static final String RECEBIMENTO_RECURSO_GLOSA = "RECEBIMENTO_RECURSO_GLOSA";

	public static final String DEMONSTRATIVO_ANALISE_CONTA = "DEMONSTRATIVO_ANALISE_CONTA";
	public static final String DEMONSTRATIVO_PAGAMENTO = "DEMONSTRATIVO_PAGAMENTO";
	public static final String DEMONSTRATIVO_ODONTOLOGIA = "DEMONSTRATIVO_ODONTOLOGIA";
	public static final String SITUACAO_PROTOCOLO = "SITUACAO_PROTOCOLO";
	public static final String RESPOSTA_SOLICITACAO = "RESPOSTA_SOLICITACAO";
	public static final String AUTORIZACAO_ODONTOLOGIA = "AUTORIZACAO_ODONTOLOGIA";
	public static final String STATUS_AUTORIZACAO = "STATUS_AUTORIZACAO";
	public static final String SITUACAO_ELEGIBILIDADE = "SITUACAO_ELEGIBILIDADE";
	public static final String CANCELAMENTO_GUIA_RECIBO = "CANCELAMENTO_GUIA_RECIBO";
	public static final String RECIBO_COMUNICACAO = "RECIBO_COMUNICACAO";
	public static final String RESPOSTA_RECURSO_GLOSA = "RESPOSTA_RECURSO_GLOSA";

	private String xmlContent;
	private TISSVersion version;
	private T messageTISS;
	/**
	 * Created empty in the constructor and never reassigned, so it is never null. The getter
	 * returns this same list, so callers that add to it change this message's state.
	 */
	private ArrayList<String> providerInvoicesNumber;
	private ProviderCodeType senderCodeType;
	private String senderCode;
	private String transactionSequential;
	private String transactionType;
	private String expectedTransactionType;
	private boolean messageRestricted;
	private String responseProtocol;
	private String responseProtocolStatus;
	private String providerLogin;
	private String providerPassword;
	private String protocolNumber;
	private MensagemTissBuilder<?> messageTissBuilder;
	private String responseErrorMessageCode;
	private String responseErrorMessageDescription;
	private String hashCode;

	public abstract Class<T> getMessageClass();

	public abstract void setHash(String hash);

	protected abstract void readMessage();

	/**
	 * Receives the credentials and the message being answered and returns a new message; how that
	 * reply is built is up to each subclass.
	 */
	public abstract TISSMessage<?> createRestrictionResponseMessage(String providerLogin, String providerPassword,
			TISSMessage<?> message) throws TissException;

	public abstract Digestor digestSetup() throws TissException;

	/**
	 * The version is fixed here with no setter, and getSchemaFile depends on it, so a null version
	 * there fails with a NullPointerException.
	 */
	public TISSMessage(TISSVersion tissVersion) {
		this.version = tissVersion;
		this.providerInvoicesNumber = new ArrayList<String>();
	}

	public String getHashCode() {
		return hashCode;
	}

	public void setHashCode(String hashCode) {
		this.hashCode = hashCode;
	}

	public String getResponseErrorMessageCode() {
		return responseErrorMessageCode;
	}

	public void setResponseErrorMessageCode(String responseErrorMessageCode) {
		this.responseErrorMessageCode = responseErrorMessageCode;
	}

	public String getResponseErrorMessageDescription() {
		return responseErrorMessageDescription;
	}

	public void setResponseErrorMessageDescription(String responseErrorMessageDescription) {
		this.responseErrorMessageDescription = responseErrorMessageDescription;
	}

	public MensagemTissBuilder<?> getMessageTissBuilder() {
		return messageTissBuilder;
	}

	protected void setMessageTissBuilder(MensagemTissBuilder<?> messageTissBuilder) {
		this.messageTissBuilder = messageTissBuilder;
	}

	public String getProtocolNumber() {
		return protocolNumber;
	}

	public void setProtocolNumber(String protocolNumber) {
		this.protocolNumber = protocolNumber;
	}

	public String getProviderLogin() {
		return providerLogin;
	}

	public void setProviderLogin(String providerLogin) {
		this.providerLogin = providerLogin;
	}

	public String getProviderPassword() {
		return providerPassword;
	}

	public void setProviderPassword(String providerPassword) {
		this.providerPassword = providerPassword;
	}

	public String getResponseProtocol() {
		return responseProtocol;
	}

	public void setResponseProtocol(String responseProtocol) {
		this.responseProtocol = responseProtocol;
	}

	public String getResponseProtocolStatus() {
		return responseProtocolStatus;
	}

	public void setResponseProtocolStatus(String responseProtocolStatus) {
		this.responseProtocolStatus = responseProtocolStatus;
	}

	public boolean isMessageRestricted() {
		return messageRestricted;
	}

	public void setMessageRestricted(boolean messageRestricted) {
		this.messageRestricted = messageRestricted;
	}

	public ArrayList<String> getProviderInvoicesNumber() {
		return providerInvoicesNumber;
	}

	public String getExpectedTransactionType() {
		return expectedTransactionType;
	}

	public void setExpectedTransactionType(String expectedTransactionType) {
		this.expectedTransactionType = expectedTransactionType;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public String getTransactionSequential() {
		return transactionSequential;
	}

	public void setTransactionSequential(String messageNumber) {
		this.transactionSequential = messageNumber;
	}

	public String getXmlContent() {
		return xmlContent;
	}

	public void setXmlContent(String xmlContent) {
		this.xmlContent = xmlContent;
	}

	public ProviderCodeType getSenderCodeType() {
		return senderCodeType;
	}

	public void setSenderCodeType(ProviderCodeType senderCodeType) {
		this.senderCodeType = senderCodeType;
	}

	public String getSenderCode() {
		return senderCode;
	}

	public void setSenderCode(String senderCode) {
		this.senderCode = senderCode;
	}

	public TISSVersion getVersion() {
		return version;
	}

	/**
	 * The cast to T is erased at run time and checks nothing here. An object of the wrong type
	 * only fails later, with a ClassCastException, where the value returned by getMessageTISS is
	 * used as a T.
	 */
	@SuppressWarnings("unchecked")
	protected void setMessageTISS(Object message) {
		this.messageTISS = (T) message;
	}

	public T getMessageTISS() {
		return messageTISS;
	}

	/**
	 * The path is built as the jboss.server.home.dir property, then conf, wsdl and the version's
	 * XSD name. With the property set to /srv/jboss on Unix, the result is /srv/jboss/conf/wsdl/
	 * followed by that name. If the property is unset, string concatenation puts the text "null"
	 * at the front of the path.
	 */
	public File getSchemaFile() throws TissTechnicalException {
		String schemaDir = System.getProperty("jboss.server.home.dir") + File.separator + "conf" + File.separator
				+ "wsdl" + File.separator;

		String schemaFileName = schemaDir.concat(version.getXsdName());
		File schemaFile = new File(schemaFileName);
		// A missing file is reported with the full path that was searched, instead of returning a
		// File that does not exist.
		if (schemaFile.exists())
			return schemaFile;
		else
			throw new TissTechnicalException("Não encontrado o schema da TISS. Arquivo procurado :" + schemaFileName);
	}

	/**
	 * Both hash methods build the hash tag from this prefix, giving "ans:hash". Overriding it
	 * changes the element they look for.
	 */
	public String getAnsPrefix() {
		return "ans";
	}

	public void addProviderInvoiceNumber(String invoiceNumber) {
		this.providerInvoicesNumber.add(invoiceNumber);
	}

	/**
	 * The transaction type must be set before this is called, because it is dereferenced directly.
	 * The type check runs first, so a type mismatch is reported even when the hash would also
	 * fail.
	 */
	public void validateMessage() throws TissXMLContentException, TissTechnicalException {
		if (!this.getTransactionType().equals(this.getExpectedTransactionType()))
			throw new TissXMLContentException("Tipo da transação informado não condiz com os dados enviados.",
					this.getTransactionType(),
					this.getExpectedTransactionType());
		// String.getBytes() with no argument uses the platform default charset, so the hash is
		// computed over bytes in that encoding.
		validateHash(new ByteArrayInputStream(this.getXmlContent().getBytes()));
	}

	/**
	 * The builder turns the current typed message into a reply object, and
	 * createTISSMessageResponse then wraps that object as a TISSMessage.
	 */
	public TISSMessage<?> createResponse(MensagemTissBuilder<?> messageBuilder)
			throws TissTechnicalException, TissParseException, TissVersionException {
		return createTISSMessageResponse(messageBuilder.buildMensagemTISSResposta(this.getMessageTISS()));
	}

	protected TISSMessage<?> createTISSMessageResponse(Object mensagem)
			throws TissTechnicalException, TissParseException, TissVersionException {
		// The loader is given the reply object directly with a false flag, and the message it
		// produces is returned unchanged.
		TISSMessageLoader tml = new TISSMessageLoader(false, mensagem);
		return tml.getMessage();
	}

	/**
	 * The hashCode field must already hold the hash declared in the message, since it is
	 * lowercased without a null check. Both sides are lowercased, so "ABC1" and "abc1" count as
	 * equal.
	 */
	private void validateHash(InputStream mensagem) throws TissTechnicalException, TissXMLContentException {
		String hashTag = getAnsPrefix() + ":hash";
		String hash = "";
		try {
			// Calculator failures become TissTechnicalException, kept apart from the content
			// exception thrown when the two hashes differ.
			hash = HashCalculator.calculateHash(mensagem, hashTag.toLowerCase());
		} catch (HashException e) {
			throw new TissTechnicalException("Ocorreu um erro ao calcular o hash da mensagem.", e);
		}
		if (!hash.toLowerCase().equals(this.getHashCode().toLowerCase())){
			throw new TissXMLContentException("O hash calculado difere do informado na mensagem.",
					this.getHashCode(),
					hash);
		}
	}

	/**
	 * The hash is computed from the content as it stands, so it is computed before the replacement
	 * changes the text.
	 */
	public void updateHash() throws TissTechnicalException {
		String hashTag = getAnsPrefix() + ":hash";
		String hash = "";
		try {
			hash = HashCalculator.calculateHash(new ByteArrayInputStream(this.getXmlContent().getBytes()), hashTag);
			// For the prefix "ans", the pattern becomes <ans\:hash>(.*)</ans\:hash>, where \:
			// matches a literal colon.
			hashTag = hashTag.replace(":", "\\:");
			Pattern pattern = Pattern.compile("<" + hashTag + ">(.*)</" + hashTag + ">");
			Matcher m = pattern.matcher(this.getXmlContent());
			// In a replacement string a backslash escapes the next character, so the escaped tag
			// is written back as <ans:hash>. Only the first match is replaced, and .* is greedy
			// within one line. If no hash element is present, the content stays as it was.
			String newContent = m.replaceFirst("<" + hashTag + ">" + hash + "</" + hashTag + ">");
			this.setXmlContent(newContent);
		} catch (HashException e) {
			throw new TissTechnicalException("Ocorreu um erro ao calcular o hash da mensagem.", e);
		}

		// This runs even when the pattern did not match, so the subclass receives the new hash
		// whether or not the XML text was changed.
		this.setHash(hash);
	}
	
	/**
	 * Returns null unless a subclass overrides it, so callers must handle null.
	 */
	public String getFalhaNegocio() {
		return null;
	}

	/**
	 * Returns null unless a subclass overrides it.
	 */
	public String getStatusProtocolo() {
		return null;
	}

    /**
     * Returns null, not an empty list, unless a subclass overrides it.
     */
    public List<InvoiceDetails> getInvoicesDetails() { return null; }

}
