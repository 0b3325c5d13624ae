/*
 * JPA entity that attaches a display expression to an optional module and message, with a named
 * query that treats a null module or message as a wildcard, as LogExpression's does. Its compareTo
 * orders rows so that generic ones come before specific ones, so an ascending sort of query
 * results runs from the broadest match to the most specific.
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
@Table(name = "LOGVISUAL")
@TableGenerator(name = "SEQ_LOGVISUAL", allocationSize = 150, table = "ID_GEN", pkColumnName = "SEQ_NAME", pkColumnValue = "logvisual_id", valueColumnName = "SEQ_COUNT")
@NamedQuery(name = "findLogVisualByReferenceEntityAndReferenceMessage", query = "SELECT a FROM LogVisual a WHERE (a.referenceEntity = :referenceEntity OR a.referenceEntity IS NULL) AND (a.referenceMessage = :referenceMessage OR a.referenceMessage IS NULL)")
public class LogVisual implements Comparable<LogVisual> {

	/**
	 * Ids come from the ID_GEN row keyed logvisual_id, 150 at a time; compareTo calls
	 * getId().compareTo, so comparing instances whose ids are still null can throw.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_LOGVISUAL")
	@NotNull
	private Long id;

	@Enumerated(EnumType.STRING)
	private LogModule referenceEntity;

	@Column(length = 40)
	private String referenceMessage;

	@Column(length = 40)
	private String expressionVisual;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getExpressionVisual() {
		return expressionVisual;
	}

	public void setExpressionVisual(String expressionVisual) {
		this.expressionVisual = expressionVisual;
	}

	/**
	 * A null field ranks below a set one: with the same module state, a row without a message
	 * sorts first, and a row without a module sorts before one with it. Ties, and the crossed case
	 * where one row has only the module and the other only the message, fall back to id order; for
	 * instance (TISS, null, id 5) against (null, x, id 3) compares 5 with 3 and returns a positive
	 * value.
	 */
	@Override
	public int compareTo(LogVisual other) {
		LogVisual current = this;
		int result = 0;

		// First block: neither row has a module, so message presence alone decides, and pairs that
		// match on it are ordered by id.
		if ((null == current.getReferenceEntity()) && (null == other.getReferenceEntity()))
			if ((null == current.getReferenceMessage()) && (null == other.getReferenceMessage()))
				result = current.getId().compareTo(other.getId());
			else if ((null != current.getReferenceMessage()) && (null == other.getReferenceMessage()))
				result = 1;
			else if ((null == current.getReferenceMessage()) && (null != other.getReferenceMessage()))
				result = -1;
			else
				result = current.getId().compareTo(other.getId());

		else if ((null != current.getReferenceEntity()) && (null == other.getReferenceEntity()))
			if ((null == current.getReferenceMessage()) && (null == other.getReferenceMessage()))
				result = 1;
			else if ((null != current.getReferenceMessage()) && (null == other.getReferenceMessage()))
				result = 1;
			else if ((null == current.getReferenceMessage()) && (null != other.getReferenceMessage()))
				result = current.getId().compareTo(other.getId());
			else
				result = 1;

		else if ((null == current.getReferenceEntity()) && (null != other.getReferenceEntity()))
			if ((null == current.getReferenceMessage()) && (null == other.getReferenceMessage()))
				result = -1;
			else if ((null != current.getReferenceMessage()) && (null == other.getReferenceMessage()))
				result = current.getId().compareTo(other.getId());
			else if ((null == current.getReferenceMessage()) && (null != other.getReferenceMessage()))
				result = -1;
			else
				result = -1;

		else if ((null == current.getReferenceMessage()) && (null == other.getReferenceMessage()))
			result = current.getId().compareTo(other.getId());
		else if ((null != current.getReferenceMessage()) && (null == other.getReferenceMessage()))
			result = 1;
		else if ((null == current.getReferenceMessage()) && (null != other.getReferenceMessage()))
			result = -1;
		else
			result = current.getId().compareTo(other.getId());

		return result;
	}

}
