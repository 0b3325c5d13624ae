/*
 * JPA entity holding one string value recorded for a log reference; LogReference lists these
 * through its logProperty collection, which maps onto this class's logReference field.
 */
package com.welmeren.foundation.common.logproperty.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.hibernate.validator.NotNull;

@Entity
@Table(name = "LOGPROPERTY")
@TableGenerator(name = "SEQ_LOGPROPERTY", allocationSize = 150, table = "ID_GEN", pkColumnName = "SEQ_NAME", pkColumnValue = "logproperty_id", valueColumnName = "SEQ_COUNT")
public class LogProperty {
	
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_LOGPROPERTY")
	@NotNull
	private Long id;

	/**
	 * At most 100 characters and never null at the column level.
	 */
	@Column(nullable = false, length = 100)
	private String propertyValue;

	/**
	 * This side owns the foreign key column logReference, which is non-null, so a property must
	 * point to its LogReference before it is persisted.
	 */
	@OneToOne
	@JoinColumn(name = "logReference", nullable = false)
	private LogReference logReference;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPropertyValue() {
		return this.propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	public LogReference getLogReference() {
		return this.logReference;
	}

	public void setLogReference(LogReference logReference) {
		this.logReference = logReference;
	}

}
