/*
 * Base for the TISS guide checks. Each check is switched on by a system property whose value is
 * "true" in any letter case, and on failure it adds an error to a TissRuleResult. The constructor
 * refuses to build when no "tiss.validation." rule is active, and it records the moment that every
 * date check compares against. The protected checks fill a result, and addErrorResult then files
 * it as valid or invalid. validateBeneficiaryDocuments must come after results are filed, because
 * it looks them up by id in both lists and may move one from valid to invalid. validateRules hands
 * back the invalid list.
 */
package com.melratro.foundationws.tissws.rule.validation;

import com.melratro.foundationws.tissws.exception.TissNoRuleActivatedException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.properties.enumerations.FoundationPropertiesEnum;
import com.melratro.saude.delegate.MessagesDelegate;
import com.melratro.saude.tiss.TISSVersion;
import com.welmeren.connector.progress.appserver.progressdata.tiss.validations.BeneficiaryDocumentProgressValue;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class TissRuleValidation<T> {
	/**
	 * Fixed once in the constructor, so every date check of one instance uses the same moment; any
	 * date later than it, even later the same day, fails.
	 */
	private GregorianCalendar gcToday;
	private ArrayList<TissRuleResult> invalidResults = new ArrayList<TissRuleResult>();
	private ArrayList<TissRuleResult> validResults = new ArrayList<TissRuleResult>();
	/**
	 * Used as a set of numbers already seen, with every value null. It lives as long as the
	 * instance, so duplicates are caught across all guides checked by it.
	 */
	private HashMap<String, String> providerFormNumbers;
	public TISSMessage<T> message;
	
	public ArrayList<TissRuleResult> getInvalidResults() {
		return invalidResults;
	}

	/**
	 * Each version's subclass checks the guides of its layout; here nothing is checked.
	 */
	public List<TissRuleResult> validateRules() throws Exception {
		return getInvalidResults();
	}
	
	/**
	 * Throws before any field is set, so no instance exists unless at least one validation
	 * property is on.
	 */
	public TissRuleValidation(TISSVersion tissVersion) throws Exception {
		if (!hasActivatedValidationRules()) {
			throw new TissNoRuleActivatedException("");
		}
		
		gcToday = new GregorianCalendar();
		providerFormNumbers = new HashMap<String, String>();
	}

	/**
	 * Returns true on the first active property whose name has the prefix; one active rule of any
	 * kind is enough.
	 */
	private boolean hasActivatedValidationRules() {
		for (FoundationPropertiesEnum property : FoundationPropertiesEnum.values()) {
			if (property.getPropertyName().startsWith("tiss.validation.") && isRuleActive(property)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Same scan with the narrower procedure prefix, so procedure-level work can be skipped when
	 * only guide-level rules are on.
	 */
	protected boolean hasActivatedProceduresValidationRules() {
		for (FoundationPropertiesEnum property : FoundationPropertiesEnum.values()) {
			if (property.getPropertyName().startsWith("tiss.validation.procedimento.") && isRuleActive(property)) {
				return true;
			}
		}
		
		return false;
	}

	private boolean isRuleActive(FoundationPropertiesEnum p) {
		String value = System.getProperty(p.getPropertyName());
		// A missing property or any other value means off: "TRUE" enables a rule, "yes" or "1"
		// does not.
		return value != null && value.equalsIgnoreCase("true");
	}

	/**
	 * Despite the name, this files results without errors too, into validResults; a later
	 * beneficiary error can still move one across.
	 */
	protected void addErrorResult(TissRuleResult ruleResult) {
		if (ruleResult.getErrors().isEmpty()) {
			validResults.add(ruleResult);
			return;
		}
		
		invalidResults.add(ruleResult);
	}
	
	/**
	 * Both dates are stored even when nothing fails, and up to three errors can be added. Example:
	 * initial on the 10th, end on the 5th, today the 8th gives INVALID_INITIAL_BILLING_DATE (10th
	 * is after today) and INVALID_BILLING_DATE (10th is after 5th), but not
	 * INVALID_END_BILLING_DATE.
	 */
	protected void validateBillingDate(TissRuleResult ruleResult, XMLGregorianCalendar initialBillingDate, 
			XMLGregorianCalendar endBillingDate) {
		if (!isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_BILLING_DATE)) {
			return;
		}
		
		ruleResult.setInitialBillingDate(initialBillingDate);
		ruleResult.setEndBillingDate(endBillingDate);
		
		if (initialBillingDate.toGregorianCalendar().after(gcToday)) {
			ruleResult.getErrors().add(TissRulesErrorEnum.INVALID_INITIAL_BILLING_DATE);
		}
		
		if (endBillingDate.toGregorianCalendar().after(gcToday)) {
			ruleResult.getErrors().add(TissRulesErrorEnum.INVALID_END_BILLING_DATE);
		}
		
		if (initialBillingDate.toGregorianCalendar().after(endBillingDate.toGregorianCalendar())) {
			ruleResult.getErrors().add(TissRulesErrorEnum.INVALID_BILLING_DATE);
		}
	}

	protected void validateAttendedDate(TissRuleResult ruleResult, XMLGregorianCalendar attendedDate) {
		if (!isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_ATTENDED_DATE)) {
			return;
		}
		
		// A null date passes without error. The date is copied onto the result only on failure,
		// which is what createErrorMessage reads.
		if (attendedDate != null && attendedDate.toGregorianCalendar().after(gcToday)) {
			ruleResult.setAttendedDate(attendedDate);
			ruleResult.getErrors().add(TissRulesErrorEnum.INVALID_ATTENDED_DATE);
		}
	}
	
	protected void validateEmissionDate(TissRuleResult ruleResult, XMLGregorianCalendar emissionDate) {
		if (!isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_EMISSION_DATE)) {
			return;
		}
		
		if (emissionDate != null && emissionDate.toGregorianCalendar().after(gcToday)) {
			ruleResult.setEmissionDate(emissionDate);
			ruleResult.getErrors().add(TissRulesErrorEnum.INVALID_EMISSION_DATE);
		}
	}

	protected void validateAuthorizationDate(TissRuleResult ruleResult, XMLGregorianCalendar authorizationDate) {
		if (!isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_AUTHORIZATION_DATE)) {
			return;
		}
		
		if (authorizationDate != null && authorizationDate.toGregorianCalendar().after(gcToday)) {
			ruleResult.setAuthorizationDate(authorizationDate);
			ruleResult.getErrors().add(TissRulesErrorEnum.INVALID_AUTHORIZATION_DATE);
		}
	}
	
	protected void validateSolicitationDate(TissRuleResult ruleResult, XMLGregorianCalendar solicitationDate) {
		if (!isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_SOLICITATION_DATE)) {
			return;
		}
		
		if (solicitationDate != null && solicitationDate.toGregorianCalendar().after(gcToday)) {
			ruleResult.setSolicitationDate(solicitationDate);
			ruleResult.getErrors().add(TissRulesErrorEnum.INVALID_SOLICITATION_DATE);
		}
	}
	
	protected void validateRealizationDate(TissRuleResult ruleResult, XMLGregorianCalendar realizationDate) {
		if (!isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_REALIZATION_DATE)) {
			return;
		}
		
		if (realizationDate != null && realizationDate.toGregorianCalendar().after(gcToday)) {
			ruleResult.setRealizationDate(realizationDate);
			ruleResult.getErrors().add(TissRulesErrorEnum.INVALID_REALIZATION_DATE);
		}
	}

	protected void validateMainFormNumber(TissRuleResult ruleResult, String mainFormNumber) {
		// A null number skips the rule entirely; otherwise the number is stored even when valid,
		// so getMessage prints it.
		if (mainFormNumber == null || !isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_MAIN_FORM_NUMBER)) {
			return;
		}
		
		ruleResult.setMainFormNumber(mainFormNumber);
		
		try {
			// Long.parseLong decides the format: "12A" fails, and so does a 20-digit number beyond
			// the long range, while a leading sign such as "-12" parses and passes.
			Long.parseLong(mainFormNumber);
		} catch (NumberFormatException ex) {
			ruleResult.getErrors().add(TissRulesErrorEnum.MAIN_FORM_NUMBER);
		}
	}
	
	protected void validateMainAndProviderFormNumber(TissRuleResult ruleResult, String mainFormNumber, String providerFormNumber) {
		if (!isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_PROVIDER_EQUALS_MAIN_FORM_NUMBER)) {
			return;
		}
		
		// Exact, case-sensitive string equality; a null mainFormNumber never matches.
		if (providerFormNumber.equals(mainFormNumber)) {
			ruleResult.getErrors().add(TissRulesErrorEnum.MAIN_AND_PROVIDER_FORM_NUMBER);
		}
	}

	protected void validateDuplicatedProviderFormNumber(TissRuleResult ruleResult, String providerFormNumber) {
		if (!isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_DUPLICATED_PROVIDER_FORM_NUMBER)) {
			return;
		}
		
		ruleResult.setProviderFormNumber(providerFormNumber);
		
		// The first guide carrying a number is recorded and passes; each later guide with the same
		// number gets PROVIDER_FORM_NUMBER_DUPLICATED.
		if (providerFormNumbers.containsKey(providerFormNumber)) {
			ruleResult.getErrors().add(TissRulesErrorEnum.PROVIDER_FORM_NUMBER_DUPLICATED);
		} else {
			providerFormNumbers.put(providerFormNumber, null);
		}
	}

	/**
	 * Sends all documents to MessagesDelegate in one call, passing the three rule flags so it
	 * applies only the active checks. It returns only the documents that failed.
	 */
	protected void validateBeneficiaryDocuments(List<BeneficiaryDocumentProgressValue> beneficiaryDocuments) throws Exception {
		if (!isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_LOCAL_BENEFICIARIES) &&
				!isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_TREATMENT_TYPE_OM) &&
				!isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_OUTSIDE_BENEFICIARIES)) {
			return;
		}
		
		MessagesDelegate delegate = new MessagesDelegate();
		ArrayList<BeneficiaryDocumentProgressValue> invalidDocuments = delegate.validateBeneficiaryDocuments(
				isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_LOCAL_BENEFICIARIES), 
				isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_TREATMENT_TYPE_OM),
				isRuleActive(FoundationPropertiesEnum.TISS_VALIDATION_OUTSIDE_BENEFICIARIES),
				beneficiaryDocuments);
		
		for (BeneficiaryDocumentProgressValue invalidDocument : invalidDocuments) {
			// A result found in the valid list is moved to the invalid one, since it is about to
			// receive its first error; otherwise it is looked up among the invalid results.
			TissRuleResult ruleResult = getTissRuleResult(invalidDocument, validResults);
			if (ruleResult != null) {
				validResults.remove(ruleResult);
				invalidResults.add(ruleResult);
			} else {
				ruleResult = getTissRuleResult(invalidDocument, invalidResults);
			}
			
			ruleResult.setDocumentNumber(invalidDocument.getBeneficiaryDocument());
			ruleResult.setTreatmentType(invalidDocument.getTreatmentType());
			// The numeric error type goes through TissRulesErrorEnum.valueOf(int), which returns
			// the first constant with that code, so 1001 always maps to
			// LOCAL_BENEFICIARY_NOT_FOUND. One result can collect several errors this way, and
			// each document overwrites the stored card number and treatment type.
			ruleResult.getErrors().add(TissRulesErrorEnum.valueOf(invalidDocument.getErrorType().intValue()));
		}
	}

	/**
	 * Linear search comparing the document's rule id with each result's id; returns null when no
	 * result matches.
	 */
	private TissRuleResult getTissRuleResult(BeneficiaryDocumentProgressValue invalidDocument,
			ArrayList<TissRuleResult> results) {
		for (TissRuleResult invalidResult : results) {
			// Verificando se é da guia ou da guia+procedimento
			if (invalidDocument.getTissRuleId() == invalidResult.getId()) {
				return invalidResult;
			}
		}
		
		return null;
	}
}
