package com.melratro.foundationws.tissws;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * No field names a table, so every column maps to ws_tisslog_invoice; the log is joined by TISSLOG_ID.
 */
@Entity
@Table(name = "ws_tisslog_invoice")
@TableGenerator(name = "SEQ_TISSLOG_INVOICE", allocationSize = 150, table = "ID_GEN", pkColumnName = "SEQ_NAME", pkColumnValue = "tisslog_invoice_id", valueColumnName = "SEQ_COUNT")
public class TISSCommunicationLogInvoice implements Serializable {

	/** The serial version UID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Drawn from row tisslog_invoice_id of ID_GEN in blocks of 150, apart from the log and indexed
	 * sequences.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_TISSLOG_INVOICE")
    @Column(name = "ID", nullable = false)
	private Long id;
	
	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "TISSLOG_ID", unique = false)
	private TISSCommunicationLog tissLogId;
	
	@Column(name = "PROVIDER_INVOICE")
	private String providerInvoice;

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the tissLogId
	 */
	public TISSCommunicationLog getTissLogId() {
		return tissLogId;
	}

	/**
	 * @param tissLog_id the tissLogId to set
	 */
	public void setTissLogId(TISSCommunicationLog tissLog_id) {
		this.tissLogId = tissLog_id;
	}

	/**
	 * @return the providerInvoice
	 */
	public String getProviderInvoice() {
		return providerInvoice;
	}

	/**
	 * @param provider_invoice the providerInvoice to set
	 */
	public void setProviderInvoice(String provider_invoice) {
		this.providerInvoice = provider_invoice;
	}

	
	
}
