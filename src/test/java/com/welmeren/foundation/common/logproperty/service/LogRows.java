package com.welmeren.foundation.common.logproperty.service;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import com.welmeren.foundation.common.logproperty.LogModule;
import com.welmeren.foundation.common.logproperty.entity.LogExpression;

/**
 * Test rows: the LOGEXPRESSION rows a test needs, stored and removed again, and other rows stored as they are.
 */
@Stateless
public class LogRows {

	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	/**
	 * Stores the expression for the property unless one is there; returns the stored one, or null.
	 */
	public LogExpression expression(LogModule module, String message, String property, String path) {
		List<?> found = em.createQuery("SELECT l FROM LogExpression l WHERE l.propertyName = :p").setParameter("p", property)
				.getResultList();
		if (message == null && !found.isEmpty()) {
			return null;
		}
		LogExpression expression = new LogExpression();
		expression.setReferenceEntity(module);
		expression.setReferenceMessage(message);
		expression.setPropertyName(property);
		expression.setExpressionLabel(property);
		expression.setExpressionPath(path);
		em.persist(expression);
		return expression;
	}

	public void remove(List<LogExpression> expressions) {
		for (LogExpression expression : expressions) {
			em.remove(em.find(LogExpression.class, expression.getId()));
		}
	}

	public <T> T persist(T row) {
		em.persist(row);
		return row;
	}
}
