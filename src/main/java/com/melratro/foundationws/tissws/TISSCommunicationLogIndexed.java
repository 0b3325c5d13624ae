/*
 * Stores searchable attributes extracted for one TISSCommunicationLog, such as protocol and
 * invoice numbers, card, solicitant, executant, statuses and a send sequence. Ids come from the
 * shared ID_GEN table under their own key, with 150 values reserved per allocation. Two named
 * queries find rows by protocol number or by the linked log. The accessors only hold values and do
 * no checking or conversion.
 */
package com.melratro.foundationws.tissws;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * No field names a table, so every column maps to ws_tisslog_indexed; the log is joined by TISSLOG_ID.
 */
@Entity
@Table(name = "ws_tisslog_indexed")
@TableGenerator(name = "SEQ_TISSLOG_INDEXED", allocationSize = 150, table = "ID_GEN", pkColumnName = "SEQ_NAME", pkColumnValue = "tisslog_indexed_id", valueColumnName = "SEQ_COUNT")
@NamedQueries({
	// :param must be a Long here. In the query that follows, :param must be a TISSCommunicationLog
	// entity, because tissLog_id is the association itself and not a numeric key.
	@NamedQuery(name = "findRestrictionResourceByProtocolNumber", query = "SELECT ti FROM TISSCommunicationLogIndexed ti where ti.protocolNumber = :param"),
	@NamedQuery(name = "findRestrictionResourceByTissLogId", query = "SELECT ti FROM TISSCommunicationLogIndexed ti where ti.tissLog_id = :param") })
public class TISSCommunicationLogIndexed implements Serializable {

	/** The serial version UID. */
	private static final long serialVersionUID = 1L;
	
	// The provider fills this on persist from SEQ_TISSLOG_INDEXED. nullable = false only shapes
	// generated DDL.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_TISSLOG_INDEXED")
	@Column(name = "ID", nullable = false)
	private Long id; 
	
	// Despite its name, this field holds the whole log entity, loaded in the same fetch as the
	// indexed row. unique = true allows at most one indexed row per log in the generated schema.
	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "TISSLOG_ID", unique = true)
	private TISSCommunicationLog tissLog_id;
	
	// The column lengths here and below only shape generated DDL. The setters do not trim or check
	// values, so an overlong value reaches the database as it is.
	@Column(name = "PROCESSSTATUS", length = 20)
	private String processStatus;

	// This is the value matched by findRestrictionResourceByProtocolNumber. Being a Long, it may
	// be null, and then that query cannot find the row.
	@Column(name = "PROTOCOLNUMBER")
	private Long protocolNumber;

	@Column(name = "INSURANCEUSERCARD")
	private String insuranceUserCard;

	// Solicitant, executant and invoice group status each allow up to 4000 characters in the
	// generated column.
	@Column(name = "SOLICITANT", length = 4000)
	private String solicitant;

	@Column(name = "EXECUTANT", length = 4000)
	private String executant;

	@Column(name = "INVOICEGROUPSTATUS", length = 4000)
	private String invoiceGroupStatus;

	@Column(name = "INVOICENUMBER")
	private Long invoiceNumber;

	// Only 10 characters are reserved for the transmission type.
	@Column(name = "TRANSMISSIONTYPE", length = 10)
	private String transmissionType;

	@Column(name = "PROCEDURESOLICITATIONNUMBER")
	private String procedureSolicitationNumber;

	@Column(name = "RESTRICTIONRESOURCESTATUS")
	private String restrictionResourceStatus;

	// The column is SENDSEQ while the property is sendSequence, so queries must use sendSequence.
	@Column(name = "SENDSEQ")
	private Long sendSequence;

	public String getRestrictionResourceStatus() {
		return restrictionResourceStatus;
	}

	public void setRestrictionResourceStatus(String restrictionResourceStatus) {
		this.restrictionResourceStatus = restrictionResourceStatus;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public Long getProtocolNumber() {
		return protocolNumber;
	}

	public void setProtocolNumber(Long protocolNumber) {
		this.protocolNumber = protocolNumber;
	}

	public String getInsuranceUserCard() {
		return insuranceUserCard;
	}

	public void setInsuranceUserCard(String insuranceUserCard) {
		this.insuranceUserCard = insuranceUserCard;
	}

	public String getSolicitant() {
		return solicitant;
	}

	public void setSolicitant(String solicitant) {
		this.solicitant = solicitant;
	}

	public String getExecutant() {
		return executant;
	}

	public void setExecutant(String executant) {
		this.executant = executant;
	}

	public String getInvoiceGroupStatus() {
		return invoiceGroupStatus;
	}

	public void setInvoiceGroupStatus(String invoiceGroupStatus) {
		this.invoiceGroupStatus = invoiceGroupStatus;
	}

	public String getTransmissionType() {
		return transmissionType;
	}

	public void setTransmissionType(String transmissionType) {
		this.transmissionType = transmissionType;
	}

	// Returns the linked log entity, already loaded because of the eager fetch, not its id.
	public TISSCommunicationLog getTissLog_id() {
		return tissLog_id;
	}

	public void setTissLog_id(TISSCommunicationLog tissLog_id) {
		this.tissLog_id = tissLog_id;
	}

	public Long getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(Long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getProcedureSolicitationNumber() {
		return procedureSolicitationNumber;
	}

	public void setProcedureSolicitationNumber(String procedureSolicitationNumber) {
		this.procedureSolicitationNumber = procedureSolicitationNumber;
	}

	public Long getSendSequence()
	{
		return sendSequence;
	}

	public void setSendSequence(Long sendSequence)
	{
		this.sendSequence = sendSequence;
	}
}
