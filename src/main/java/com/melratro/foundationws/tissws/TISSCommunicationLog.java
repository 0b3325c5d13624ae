package com.melratro.foundationws.tissws;

import br.gov.vellavo.tiss.nucleo.AgenteZIP;

import java.io.Serializable;
import java.util.Date;
import java.util.zip.DataFormatException;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.validator.NotNull;

/**
 * Entidade responsável por armazenar o histórico de todas mensagens TISS que
 * foram processadas e manter um registro, para fins de LOG, dos dados
 * principais trafegados no sistema. Veja que, em caso de erro, é possível
 * verificar a mensagem de retorno e, através da mensagem original, identificar
 * pontos de falha do Sistema.
 * 
 */
@Entity
@Table(name = "ws_tisslog")
@TableGenerator(name = "SEQ_TISSLOG", allocationSize = 150, table = "ID_GEN", pkColumnName = "SEQ_NAME", pkColumnValue = "tisslog_id", valueColumnName = "SEQ_COUNT")
@NamedQueries({
	// JPQL uses the field names, so renaming senderId, transactionId, transactionType,
	// failureResult, requestTime or responseMessage breaks these queries when they are parsed. The
	// WithError and WithGloss lookups both need failureResult true; they differ only in whether
	// responseMessage is null. BETWEEN includes both dates. The by-type list is ordered newest
	// request first.
	@NamedQuery(name = "findMessageLogByTransactionNumber", 
                query = "select l from TISSCommunicationLog l"
                		+ " where l.senderId = :senderId and l.transactionId = :transactionId"
                		+ " and l.transactionType = :transactionType"),
   @NamedQuery(name="findMessageLogByTransactionType",
                query = "select l from TISSCommunicationLog l"
                		+ " where l.senderId = :senderId"
                		+ " and l.transactionType = :transactionType"
                		+ " order by l.requestTime desc"),
   @NamedQuery(name = "findProcessedMessageLogByTransactionNumber",  
               query = "select l from TISSCommunicationLog l"
            		   + " where l.senderId = :senderId and l.transactionId = :transactionId "
            		   + "and l.transactionType = :transactionType and l.failureResult = false"),
   @NamedQuery(name = "findMessageLogList",
   			   query = "select l from TISSCommunicationLog l where l.senderId = :senderId"),
   @NamedQuery(name = "findByPrimaryKeyAndProviderId", 
               query = "select tcl from TISSCommunicationLog tcl"
     				+ " where tcl.id = :id"
    				+ " and tcl.senderId = :providerId"),
   @NamedQuery(name = "findByPrimaryKeyAndProviderIdAndTransactionType",
      		   query = "select tcl from TISSCommunicationLog tcl"
     				+ " where tcl.id = :id"
    				+ " and tcl.senderId = :providerId"
     				+ " and tcl.transactionType = :transactionType"),
   @NamedQuery(name = "findByDateInitialAndFinal",
     	   	   query = "select tcl from TISSCommunicationLog tcl"
     				+ " where tcl.requestTime BETWEEN :initialDate AND :finalDate"),
   @NamedQuery(name = "findByPrimaryKeyAndProviderIdAndNoError",
    		   query = "select tcl from TISSCommunicationLog tcl"
    				+ " where tcl.id = :id"
    				+ " and tcl.senderId = :providerId"
    				+ " and tcl.failureResult = false"),
   @NamedQuery(name = "findByPrimaryKeyAndProviderIdAndWithError", 
    		   query = "select tcl from TISSCommunicationLog tcl"
    				+ " where tcl.id = :id"
    				+ " and tcl.senderId = :providerId"
    				+ " and tcl.failureResult = true"
    				+ " and tcl.responseMessage is null"),
   @NamedQuery(name = "findByPrimaryKeyAndProviderIdAndWithGloss", 
    		   query = "select tcl from TISSCommunicationLog tcl"
    				+ " where tcl.id = :id"
    				+ " and tcl.senderId = :providerId"
    				+ " and tcl.failureResult = true"
    				+ " and tcl.responseMessage is not null")
})
public class TISSCommunicationLog implements Serializable {

    /** The serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Chave primária de registro em tabela de histórico de mensagens TISS processadas.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_TISSLOG")
    @NotNull
    @PrimaryKeyJoinColumn
    private Long id;

    /**
     * A data/horário em que a mensagem foi enviada ao sistema.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date requestTime;

    /**
     * A data/horário em que a mensagem TISS retornou do sistema, com o resultado informado.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date responseTime;

    /**
     * Indica se houve um erro no processamento da mensagem TISS.
     */
    private boolean failureResult;

    /**
     * O tipo de transação que a Mensagem TISS representa.
     */
    private String transactionType;

    /**
     * A chave identificadora da transação, de acordo com o tipo de transação.
     */
    private String transactionId;

    /**
     * O identificador de quem originou o XML, de acordo com certificado digital/login de sessão.
     */
    private String senderId;

    /**
     * Resposta do protolocoo recebido pela operadora
     */
    @Transient
    private String protocolReturn;

    /**
     * Guia de recursos de glosa ... Resposta do protolocoo de glosa da guia de recurso recebido pela operadora
     */
    @Transient
    private String statusProtocolReturn;

    /**
     * A versão da mensagem TISS.
     */
    @Transient
    private String versionMensagemTISS;

    /**
     * pegar o periodo tiss da operadora
     */
    private String periodoFat;

    /**
     * pegar o numero da fatura operadora
     */
    @Transient
    private Long invoiceNumber;

    // Transient, like the other non-stored fields here: it lives only in memory and is not written
    // to ws_tisslog.
    @Transient
    private String solicitant;

    /**
     * A mesagem TISS da solicitação, compactada em array de bytes.
     */
    @Lob
    @Column(length = 10485760)
    private byte[] requestMessage;

    /**
     * A mensagem TISS, compactada em array de bytes, que foi retornada para o cliente como resposta de sua solicitação.
     */
    @Lob
    @Column(length = 10485760)
    private byte[] responseMessage;

    public String getVersionMensagemTISS() {
	return this.versionMensagemTISS;
    }

    public void setVersionMensagemTISS(String versionMensagemTISS) {
	this.versionMensagemTISS = versionMensagemTISS;
    }

    public String getProtocolReturn() {
	return this.protocolReturn;
    }

    public void setProtocolReturn(String protocolRecursosGlosa) {
	this.protocolReturn = protocolRecursosGlosa;
    }

    // Taken from row tisslog_id of ID_GEN in blocks of 150, so ids are unique but may leave gaps.
    // Null until the row is persisted.
    public Long getId() {
	return this.id;
    }

    public void setId(Long id) {
	this.id = id;
    }

    public Date getRequestTime() {
	return this.requestTime;
    }

    public void setRequestTime(Date requestTime) {
	this.requestTime = requestTime;
    }

    public Date getResponseTime() {
	return this.responseTime;
    }

    public void setResponseTime(Date responseTime) {
	this.responseTime = responseTime;
    }

    public boolean isFailureResult() {
	return this.failureResult;
    }

    public void setFailureResult(boolean failureResult) {
	this.failureResult = failureResult;
    }

    public String getTransactionType() {
	return this.transactionType;
    }

    public void setTransactionType(String transactionType) {
	this.transactionType = transactionType;
    }

    public String getTransactionId() {
	return this.transactionId;
    }

    public void setTransactionId(String transactionId) {
	this.transactionId = transactionId;
    }

    public String getSenderId() {
	return this.senderId;
    }

    public void setSenderId(String senderId) {
	this.senderId = senderId;
    }

    // Bytes are stored compressed and returned expanded through AgenteZIP. Null stays null. If
    // expansion throws DataFormatException, the stored bytes come back unchanged.
    public byte[] getRequestMessage() {
	try {
	    if (this.requestMessage == null) {
		return this.requestMessage;
	    } else {
		return AgenteZIP.expande(this.requestMessage);
	    }
	} catch (DataFormatException e) {
	    return this.requestMessage;
	}
    }

    // Stores msg exactly as given. Because the getter expands, msg must already be compressed, or
    // reading it back goes through the DataFormatException path.
    public void setRequestMessage(byte[] msg) {
	this.requestMessage = msg;
    }

    // Same rule as for the request: null stays null, and stored bytes that fail to expand come
    // back unchanged.
    public byte[] getResponseMessage() {
	try {
	    if (this.responseMessage == null) {
		return this.responseMessage;
	    } else {
		return AgenteZIP.expande(this.responseMessage);
	    }
	} catch (DataFormatException e) {
	    return this.responseMessage;
	}
    }

    // Expects compressed bytes, for the same reason as setRequestMessage.
    public void setResponseMessage(byte[] msg) {
	this.responseMessage = msg;
    }

    // JPA needs this no-argument constructor to build instances when loading rows.
    public TISSCommunicationLog() {
    }

    public String getStatusProtocolReturn() {
	return this.statusProtocolReturn;
    }

    public void setStatusProtocolReturn(String statusProtocolReturn) {
	this.statusProtocolReturn = statusProtocolReturn;
    }

    public String getPeriodoFat() {
	return this.periodoFat;
    }

    public void setPeriodoFat(String periodoFat) {
	this.periodoFat = periodoFat;
    }

    // Unboxes id, so a null Integer throws NullPointerException. The value is widened to Long, for
    // example 42 becomes 42L.
    public TISSCommunicationLog(Integer id) {
	super();
	this.id = id.longValue();
    }

    public Long getInvoiceNumber() {
	return this.invoiceNumber;
    }

    public void setInvoiceNumber(Long invoiceNumber) {
	this.invoiceNumber = invoiceNumber;
    }

    public String getSolicitant() {
	return this.solicitant;
    }

    public void setSolicitant(String solicitant) {
	this.solicitant = solicitant;
    }

}
