/*
 * Local EJB business interface through which in-container clients call TISSRuleBean to fire rules
 * on a raw TISS message or to validate a lot by TISS version.
 */
package com.melratro.foundationws.tissws.rule.service;

import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.foundationws.tissws.exception.TissTechnicalException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.rule.RuleResult;
import com.melratro.foundationws.tissws.rule.validation.TissRuleResult;

import java.util.List;

import javax.ejb.Local;

@Local
public interface TISSRuleBeanLocal {
	public List<RuleResult> processRules(MensagemTiss messageTiss) throws Exception;
	
	public List<TissRuleResult> validateFormLot(TISSMessage message) throws TissTechnicalException;
}
