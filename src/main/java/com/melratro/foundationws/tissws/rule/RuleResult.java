package com.melratro.foundationws.tissws.rule;

/**
 * Outcome of one TISS business rule fired by the RuleManager: the rule's code, what the rule checks
 * and the message it gave for the message at hand.
 */
public class RuleResult {

	private String code;
	private String ruleDescription;
	private String ruleMessage;

	public RuleResult(String code, String ruleDescription, String ruleMessage) {
		this.code = code;
		this.ruleDescription = ruleDescription;
		this.ruleMessage = ruleMessage;
	}

	public String getCode() {
		return code;
	}

	public String getRuleDescription() {
		return ruleDescription;
	}

	public String getRuleMessage() {
		return ruleMessage;
	}
}
