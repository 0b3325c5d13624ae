/*
 * JPA entity for one log record: a timestamp, a module, a referenced id, the property values
 * captured with it and the expression that describes them. Its named queries filter records by
 * module, by date bounds and by a criterion pairing an expression propertyName with a stored
 * propertyValue. Properties are fetched eagerly and follow the record on persist, merge and
 * remove.
 */
package com.welmeren.foundation.common.logproperty.entity;

import com.welmeren.foundation.common.logproperty.LogModule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.NotNull;

/**
 * BETWEEN includes both bounds, so a record stamped exactly at initialDate or finalDate is
 * returned. The criteria queries join each record to its properties and its expression, keeping
 * records that have a property whose value equals propertyValue while their expression's
 * propertyName equals propertyName; with no DISTINCT, a record is returned once per matching
 * property.
 */
@Entity
@Table(name = "LOGREFERENCE")
@NamedQueries({ @NamedQuery(name = "findAllLogs", query = "SELECT o FROM LogReference o "),
		@NamedQuery(name = "findAllTissLogs", query = "SELECT o FROM LogReference o WHERE o.referenceEntity = :referenceEntity"),
		@NamedQuery(name = "findLogsByInitialDate", query = "SELECT o FROM LogReference o WHERE o.logDate >= :initialDate "),
		@NamedQuery(name = "findLogsByFinalDate", query = "SELECT o FROM LogReference o WHERE o.logDate <= :finalDate "),
		@NamedQuery(name = "findLogsByInitialDateAndFinalDate", query = "SELECT o FROM LogReference o WHERE o.logDate BETWEEN :initialDate AND :finalDate "),
		@NamedQuery(name = "findLogsByInitialDateAndFinalDateAndCriteria", query = "SELECT o FROM LogReference o, LogProperty b, LogExpression c WHERE o.logDate BETWEEN :initialDate AND :finalDate AND b.logReference = o.id AND c.id = o.logExpression AND c.propertyName = :propertyName AND b.propertyValue = :propertyValue "),
		@NamedQuery(name = "findLogsByInitialDateAndCriteria", query = "SELECT o FROM LogReference o, LogProperty b, LogExpression c WHERE o.logDate >= :initialDate AND b.logReference = o.id AND c.id = o.logExpression AND c.propertyName = :propertyName AND b.propertyValue = :propertyValue "),
		@NamedQuery(name = "findLogsByFinalDateAndCriteria", query = "SELECT o FROM LogReference o, LogProperty b, LogExpression c WHERE o.logDate <= :finalDate AND b.logReference = o.id AND c.id = o.logExpression AND c.propertyName = :propertyName AND b.propertyValue = :propertyValue "),
		@NamedQuery(name = "findLogsByCriteria", query = "SELECT o FROM LogReference o, LogProperty b, LogExpression c WHERE b.logReference = o.id AND c.id = o.logExpression AND c.propertyName = :propertyName AND b.propertyValue = :propertyValue ") })
@TableGenerator(name = "SEQ_LOGREFERENCE", allocationSize = 150, table = "ID_GEN", pkColumnName = "SEQ_NAME", pkColumnValue = "logreference_id", valueColumnName = "SEQ_COUNT")
public class LogReference {

	// Values come from the ID_GEN row keyed logreference_id, reserved 150 at a time.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_LOGREFERENCE")
	@NotNull
	@PrimaryKeyJoinColumn(name = "logReference")
	private Long id;

	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date logDate;

	@Enumerated(EnumType.STRING)
	private LogModule referenceEntity;

	@Column(nullable = false, length = 60)
	private String referenceId;
	
	// Inverse side: LogProperty.logReference owns the link, so a property added to this list
	// without its logReference set leaves the non-null join column empty. Cascades mean
	// persisting, merging or removing a record does the same to its properties.
	@OneToMany(cascade = { CascadeType.MERGE, CascadeType.PERSIST,
			CascadeType.REMOVE }, mappedBy = "logReference", fetch = FetchType.EAGER)
	private List<LogProperty> logProperty = new ArrayList<LogProperty>();

	// Each expression can back at most one record, since the logExpression join column is unique.
	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "logExpression", unique = true)
	private LogExpression logExpression;

	public LogReference() {

	}

	// Sets only the id; every other field stays null or at its initial empty list.
	public LogReference(Long id) {
		this.id = id;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getLogDate() {
		return this.logDate;
	}

	public void setLogDate(Date logDate) {
		this.logDate = logDate;
	}

	public LogModule getReferenceEntity() {
		return referenceEntity;
	}

	public void setReferenceEntity(LogModule referenceEntity) {
		this.referenceEntity = referenceEntity;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}
	
	public List<LogProperty> getLogProperty() {
		return this.logProperty;
	}

	public void setLogProperty(List<LogProperty> logProperty) {
		this.logProperty = logProperty;
	}
	
	public LogExpression getLogExpression() {
		return logExpression;
	}

	public void setLogExpression(LogExpression logExpression) {
		this.logExpression = logExpression;
	}
}
