/*
 * JPA entity for a log expression: a property name, label and path, optionally tied to a module
 * and a message. Its named query returns every row whose module and message either equal the given
 * values or are null, so null fields act as wildcards. For TISS and message M it matches rows
 * (TISS, M), (TISS, null), (null, M) and (null, null).
 */
package com.welmeren.foundation.common.logproperty.entity;

import com.welmeren.foundation.common.logproperty.LogModule;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.hibernate.validator.NotNull;

@Entity
@Table(name = "LOGEXPRESSION")
@TableGenerator(name = "SEQ_LOGEXPRESSION", allocationSize = 150, table = "ID_GEN", pkColumnName = "SEQ_NAME", pkColumnValue = "logexpression_id", valueColumnName = "SEQ_COUNT")
@NamedQuery(name = "findLogExpressionByReferenceEntityAndReferenceMessage", query = "SELECT a FROM LogExpression a WHERE (a.referenceEntity = :referenceEntity OR a.referenceEntity IS NULL) AND (a.referenceMessage = :referenceMessage OR a.referenceMessage IS NULL)")
public class LogExpression {

	/**
	 * Ids come from the ID_GEN row keyed logexpression_id, reserved 150 at a time, so they are
	 * unique but can skip values between sessions.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_LOGEXPRESSION")
	@NotNull
	private Long id;

	@Column(length = 80)
	private String propertyName;

	@Column(length = 60)
	private String expressionLabel;

	@Column(length = 255)
	private String expressionPath;

	/**
	 * Stored as the constant's name, not its ordinal, so reordering LogModule leaves saved rows
	 * readable.
	 */
	@Enumerated(EnumType.STRING)
	private LogModule referenceEntity;

	@Column(length = 40)
	private String referenceMessage;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPropertyName() {
		return this.propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getExpressionLabel() {
		return this.expressionLabel;
	}

	public void setExpressionLabel(String expressionLabel) {
		this.expressionLabel = expressionLabel;
	}

	public String getExpressionPath() {
		return this.expressionPath;
	}

	public void setExpressionPath(String expressionPath) {
		this.expressionPath = expressionPath;
	}

	public LogModule getReferenceEntity() {
		return referenceEntity;
	}

	public void setReferenceEntity(LogModule referenceEntity) {
		this.referenceEntity = referenceEntity;
	}

	public String getReferenceMessage() {
		return referenceMessage;
	}

	public void setReferenceMessage(String referenceMessage) {
		this.referenceMessage = referenceMessage;
	}

}
