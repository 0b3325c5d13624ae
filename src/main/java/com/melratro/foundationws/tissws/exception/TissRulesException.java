/*
 * Two optional result lists are attached through setters after construction, and getMessage builds
 * the text from them. The constructor message never appears in the output. ruleResults, when
 * non-null, takes precedence over tissRulesResults. toString returns the same text.
 */
package com.melratro.foundationws.tissws.exception;

import com.melratro.foundationws.tissws.rule.RuleResult;
import com.melratro.foundationws.tissws.rule.validation.TissRuleResult;

import java.util.HashMap;
import java.util.List;

public class TissRulesException extends TissException {
	
	private static final long serialVersionUID = 7564491638453538938L;
	private List<RuleResult> ruleResults;
	private List<TissRuleResult> tissRulesResults;

	public TissRulesException(String message) {
		super(message);
	}

	public List<RuleResult> getRuleResults() {
		return this.ruleResults;
	}

	public void setRuleResults(List<RuleResult> ruleResult) {
		this.ruleResults = ruleResult;
	}

	public List<TissRuleResult> getTissRulesResults() {
		return this.tissRulesResults;
	}

	public void setTissRulesResults(List<TissRuleResult> results) {
		this.tissRulesResults = results;
	}

	@Override
	public String toString() {
		return getMessage();
	}

	@Override
	public String getMessage() {
		// When both lists are null or empty the message is "", not the text given to the
		// constructor.
		if (((this.ruleResults != null) && (!this.ruleResults.isEmpty()))
				|| ((this.tissRulesResults != null) && (!this.tissRulesResults.isEmpty()))) {
			if (this.ruleResults != null) {
				return getRuleResultMessage();
			}

			return "O XML enviado contém erros e não pode ser processado. Confira os erros abaixo."
					+ System.getProperty("line.separator")
					+ getTissRuleResultMessage();
		}
		return "";
	}

	private String getTissRuleResultMessage() {
		String eol = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder();
		for (TissRuleResult trr : this.tissRulesResults) {
			sb.append(trr.getMessage() + eol);
		}
		return sb.toString();
	}

	/**
	 * Groups results by code. The first result with a code adds a header line "code -
	 * description", and each result adds its message on a line of its own. For (R1,m1), (R2,m2),
	 * (R1,m3) the R1 group reads header, m1, m3. Groups come out in HashMap iteration order, not
	 * input order.
	 */
	private String getRuleResultMessage() {
		String eol = System.getProperty("line.separator");
		HashMap<String, StringBuilder> mapResults = new HashMap<String, StringBuilder>();

		for (RuleResult rs : this.ruleResults) {
			StringBuilder sb = mapResults.get(rs.getCode());
			if (sb == null) {
				sb = new StringBuilder();
				sb.append(eol + rs.getCode() + " - " + rs.getRuleDescription());
				mapResults.put(rs.getCode(), sb);
			}
			sb.append(eol + rs.getRuleMessage());
		}
		StringBuilder finalResult = new StringBuilder();
		for (StringBuilder sb : mapResults.values()) {
			// Groups already start with a line separator, so this extra one leaves a blank line
			// between them.
			if (finalResult.length() > 0)
				finalResult.append(eol);
			finalResult.append(sb.toString());
		}
		return finalResult.toString();
	}
}
