/*
 * Stateless EJB behind TISSRuleBeanLocal that runs TISS rules in two ways. processRules fills a
 * map with the message object, its XML text, the configured ERP system and the transaction type,
 * then hands that map to RuleManager. validateFormLot picks the TissRuleMessageValidation class
 * from the package that matches the message's TISS version and returns its results. Every version
 * branch handles errors the same way: a TissNoRuleActivatedException yields null, and any other
 * exception is wrapped in TissTechnicalException. Versions that no branch covers also yield null.
 */
package com.melratro.foundationws.tissws.rule.service;

import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.tissws.exception.TissNoRuleActivatedException;
import com.melratro.foundationws.tissws.exception.TissTechnicalException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.rule.RuleManager;
import com.melratro.foundationws.tissws.rule.RuleResult;
import com.melratro.foundationws.tissws.rule.validation.TissRuleResult;
import com.melratro.foundationws.tissws.rule.validation.v30201.TissRuleMessageValidation;
import com.melratro.properties.FoundationProperties;
import com.melratro.properties.enumerations.FoundationPropertiesEnum;
import com.melratro.saude.tiss.TISSVersion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;

@Stateless
public class TISSRuleBean implements TISSRuleBeanLocal {
	
	@Override
	@Deprecated
	public List<RuleResult> processRules(MensagemTiss messageTiss) throws Exception {
		
		RuleManager manager = new RuleManager();
		String message = messageTiss.getTextoXml();
		// The "? super Object" wildcard accepts values of any type in put, so the map can carry
		// the message object, strings and the XPath result together.
		Map<String, ? super Object> ruleObj = new HashMap<String, Object>();
	
		ruleObj.put("mensagemTiss", messageTiss);
		ruleObj.put("tiss", message);
		ruleObj.put("systemErp", FoundationProperties.getProperty(FoundationPropertiesEnum.SYSTEM_ERP));
		// Uses only the first node matched by the XPath expression "//ans:tipoTransacao"; any
		// further matches are ignored.
		ruleObj.put("tipoTransacao", JaxbUtil.applyExpression(message, "//ans:tipoTransacao").get(0));
		
		// The map is passed as built, so the rules see the parsed object under "mensagemTiss" and
		// the raw XML text under "tiss".
		return manager.fireTissRules(ruleObj);
	}
	
	@Override
	public List<TissRuleResult> validateFormLot(TISSMessage message) throws TissTechnicalException {
	
		// Versions are compared with == against enum constants, and the branches are tried in
		// order; a VERSION_3_03_00 message, for example, fails the first two tests and is checked
		// by the v30300 validator.
		if(message.getVersion() == TISSVersion.VERSION_3_02_01) {
			try {
				TissRuleMessageValidation trv = new TissRuleMessageValidation(message);
				return trv.validateRules();
			} catch (TissNoRuleActivatedException e) {
				System.out.println("[INFO] TISSRuleBean.validateFormLot - sem regras ativadas para validar");
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				// The message adds a platform line separator and the cause's localized message,
				// and the original exception is kept as the cause.
				throw new TissTechnicalException("Ocorreu um erro na validação da mensagem." + System.getProperty("line.separator") + e.getLocalizedMessage(), e);
			}
			
		} else if(message.getVersion() == TISSVersion.VERSION_3_02_02) {
			try {
				com.melratro.foundationws.tissws.rule.validation.v30202.TissRuleMessageValidation trv = new com.melratro.foundationws.tissws.rule.validation.v30202.TissRuleMessageValidation(message);
				return trv.validateRules();
			} catch (TissNoRuleActivatedException e) {
				System.out.println("[INFO] TISSRuleBean.validateFormLot - sem regras ativadas para validar");
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				throw new TissTechnicalException("Ocorreu um erro na validação da mensagem." + System.getProperty("line.separator") + e.getLocalizedMessage(), e);
			}
		
		} else if(message.getVersion() == TISSVersion.VERSION_3_03_00) {
			try {
				com.melratro.foundationws.tissws.rule.validation.v30300.TissRuleMessageValidation trv = new com.melratro.foundationws.tissws.rule.validation.v30300.TissRuleMessageValidation(message);
				return trv.validateRules();
			} catch (TissNoRuleActivatedException e) {
				System.out.println("[INFO] TISSRuleBean.validateFormLot - sem regras ativadas para validar");
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				throw new TissTechnicalException("Ocorreu um erro na validação da mensagem." + System.getProperty("line.separator") + e.getLocalizedMessage(), e);
			}
			
		} else if(message.getVersion() == TISSVersion.VERSION_3_03_01) {
			try {
				com.melratro.foundationws.tissws.rule.validation.v30301.TissRuleMessageValidation trv = new com.melratro.foundationws.tissws.rule.validation.v30301.TissRuleMessageValidation(message);
				return trv.validateRules();
			} catch (TissNoRuleActivatedException e) {
				System.out.println("[INFO] TISSRuleBean.validateFormLot - sem regras ativadas para validar");
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				throw new TissTechnicalException("Ocorreu um erro na validação da mensagem." + System.getProperty("line.separator") + e.getLocalizedMessage(), e);
			}
			
		} else if(message.getVersion() == TISSVersion.VERSION_3_03_02) {
			try {
				com.melratro.foundationws.tissws.rule.validation.v30302.TissRuleMessageValidation trv = new com.melratro.foundationws.tissws.rule.validation.v30302.TissRuleMessageValidation(message);
				return trv.validateRules();
			} catch (TissNoRuleActivatedException e) {
				System.out.println("[INFO] TISSRuleBean.validateFormLot - sem regras ativadas para validar");
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				throw new TissTechnicalException("Ocorreu um erro na validação da mensagem." + System.getProperty("line.separator") + e.getLocalizedMessage(), e);
			}
			
		} else if(message.getVersion() == TISSVersion.VERSION_3_03_03) {
			try {
				com.melratro.foundationws.tissws.rule.validation.v30303.TissRuleMessageValidation trv = new com.melratro.foundationws.tissws.rule.validation.v30303.TissRuleMessageValidation(message);
				return trv.validateRules();
			} catch (TissNoRuleActivatedException e) {
				System.out.println("[INFO] TISSRuleBean.validateFormLot - sem regras ativadas para validar");
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				throw new TissTechnicalException("Ocorreu um erro na validação da mensagem." + System.getProperty("line.separator") + e.getLocalizedMessage(), e);
			}
			
		} else if(message.getVersion() == TISSVersion.VERSION_3_04_00) {
			try {
				com.melratro.foundationws.tissws.rule.validation.v30400.TissRuleMessageValidation trv = new com.melratro.foundationws.tissws.rule.validation.v30400.TissRuleMessageValidation(message);
				return trv.validateRules();
			} catch (TissNoRuleActivatedException e) {
				System.out.println("[INFO] TISSRuleBean.validateFormLot - sem regras ativadas para validar");
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				throw new TissTechnicalException("Ocorreu um erro na validação da mensagem." + System.getProperty("line.separator") + e.getLocalizedMessage(), e);
			}
			
		}
		
		// Reached only when the version matches none of the seven branches, including a null
		// version. Callers then get null, the same result as when no rules are active, so the
		// return value alone cannot tell the two cases apart.
		return null;
	}

}
