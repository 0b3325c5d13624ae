package com.melratro.foundationws.tissws.rule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Fires the TISS business rules over the facts of a message (the message, its text, the ERP system and the
 * transaction type). The program defines no business rule of its own: the lot rules are the Java validations of
 * rule.validation, so no rule fires and the message passes.
 */
public class RuleManager {

	private static final Logger log = Logger.getLogger(RuleManager.class);

	public List<RuleResult> fireTissRules(Map<String, ? super Object> facts) {
		log.debug("RuleManager.fireTissRules - nenhuma regra definida para a transação " + facts.get("tipoTransacao"));
		return new ArrayList<RuleResult>();
	}
}
