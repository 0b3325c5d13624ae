/*
 * Holds the outcome of the rule checks for one guide, or for one procedure inside a guide:
 * identifying numbers, the dates that failed a check, and the errors raised. A guide-level result
 * gathers procedure-level results through addTissResult. getMessage turns the guide and its
 * failing procedures into one text. That text has a header naming the provider form number, then
 * every error line (the guide's first, then each procedure's), then the field values behind those
 * errors. createErrorMessage does the per-result work and is called once for the guide and once
 * for each procedure that has errors.
 */
package com.melratro.foundationws.tissws.rule.validation;

import java.util.ArrayList;

import javax.xml.datatype.XMLGregorianCalendar;

public class TissRuleResult {
	
	private String providerFormNumber;
	private String mainFormNumber;
	private String documentNumber;
	private String treatmentType;
	private String procedureTableCode;
	private String procedureCode;
	private String procedureDescription;
	private XMLGregorianCalendar authorizationDate;
	private XMLGregorianCalendar attendedDate;
	private XMLGregorianCalendar solicitationDate;
	private XMLGregorianCalendar realizationDate;
	private XMLGregorianCalendar emissionDate;
	private XMLGregorianCalendar initialBillingDate;
	private XMLGregorianCalendar endBillingDate;
	/**
	 * Child results, one per procedure; addTissResult only appends children that already carry
	 * errors, but setProceduresResults replaces the list without that filter.
	 */
	private ArrayList<TissRuleResult> proceduresResults = new ArrayList<TissRuleResult>();
	/**
	 * Validators add to this list directly through getErrors(), so the order in which checks run
	 * fixes the order of the message lines.
	 */
	private ArrayList<TissRulesErrorEnum> errors = new ArrayList<TissRulesErrorEnum>();
	/**
	 * Compared by TissRuleValidation.getTissRuleResult against a beneficiary document's rule id,
	 * to find the result that a beneficiary error belongs to.
	 */
	private double id;
	
	/**
	 * The error list is read at the moment of the call, so this must run after every check on the
	 * procedure; a child that is still empty here is dropped, and errors added to it later never
	 * reach this guide.
	 */
	public void addTissResult(TissRuleResult result) {
		if (result.getErrors().isEmpty()) {
			return;
		}
		
		getProceduresResults().add(result);
	}
	
	/**
	 * Example output: "Guia do prestador 123 com o(s) seguinte(s) erro(s)", then one line per
	 * error of the guide and its procedures, then the field lines, all separated by the platform
	 * line separator.
	 */
	public String getMessage() {
		String eol = System.getProperty("line.separator");
		StringBuilder sbErrors = new StringBuilder();
		StringBuilder sbFields = new StringBuilder();
		
		// mainFormNumber is only set by validateMainFormNumber, so this line appears only when
		// that rule ran on a non-null number.
		if (getMainFormNumber() != null) {
			sbFields.append("Guia principal: " + getMainFormNumber() + eol);
		}
		
		createErrorMessage(this, sbErrors, sbFields);
		
		for (TissRuleResult trr : proceduresResults) {
			// This check repeats addTissResult's filter, which still matters for lists supplied
			// through setProceduresResults.
			if (trr.getErrors().isEmpty()) {
				continue;
			}
			
			// Each failing procedure is identified in the fields section just before its own field
			// lines. Its error lines go to the shared error section, so all errors of all
			// procedures come before any field line.
			sbFields.append("Código da tabela: " + trr.getProcedureTableCode() + eol);
			sbFields.append("Código do procedimento: " + trr.getProcedureCode() + eol);
			sbFields.append("Descrição do procedimento: " + trr.getProcedureDescription() + eol);
			
			StringBuilder sbProcErrors = new StringBuilder();
			StringBuilder sbProcFields = new StringBuilder();
			
			createErrorMessage(trr, sbProcErrors, sbProcFields);
			
			sbErrors.append(sbProcErrors.toString());
			sbFields.append(sbProcFields.toString());
		}
		
		// With no provider form number set, string concatenation writes "null" in the header.
		String result = "Guia do prestador " + getProviderFormNumber() + " com o(s) seguinte(s) erro(s)" + eol + 
				sbErrors.toString() + sbFields.toString();
		
		return result;
	}

	/**
	 * Appends one coded error line per error to sbErrors, and at most one field line per kind of
	 * value to sbFields. The beneficiaryDocument flag prints the card number once, even when a
	 * beneficiary error and the occupational-medicine treatment-type error both occur.
	 * printedBillingDate does the same for the combined initial/end billing line shared by the
	 * three billing errors. Example: INVALID_INITIAL_BILLING_DATE plus INVALID_BILLING_DATE give
	 * two error lines but one date line.
	 */
	private void createErrorMessage(TissRuleResult trr, StringBuilder sbErrors, StringBuilder sbFields) {
		String eol = System.getProperty("line.separator");
		boolean printedBillingDate = false;
		boolean beneficiaryDocument = false;
		
		for (TissRulesErrorEnum error : trr.getErrors()) {
			// getMessage(30201) prefixes the restriction code, e.g. "1323 - Data de emissão
			// posterior à postagem do XML".
			sbErrors.append(error.getMessage(30201) + eol);
			
			switch (error) {
			case LOCAL_BENEFICIARY_NOT_FOUND:
			case OUTSIDE_BENEFICIARY_DOCUMENT_INVALID:
				if (beneficiaryDocument) {
					// The continue resumes the for loop; the error line was already appended
					// above, so only the repeated field line is skipped.
					continue;
				}
				beneficiaryDocument = true;	
				sbFields.append("Cartão do beneficiário: " + trr.getDocumentNumber() + eol);
				break;
			case INVALID_TREATMENT_TYPE_FOR_OCCUPATIONAL_MEDICINE_BENEFICIARY:
				if (!beneficiaryDocument) {
					beneficiaryDocument = true;	
					sbFields.append("Cartão do beneficiário: " + trr.getDocumentNumber() + eol);
				}
				
				sbFields.append("Tipo de Atendimento: " + trr.getTreatmentType() + eol);
				break;
			case INVALID_AUTHORIZATION_DATE:
				// The date validators store a date on the result only in the same step that adds
				// its error, so the date read here belongs to that failure.
				sbFields.append("Data de autorização: " + trr.getAuthorizationDate().toXMLFormat() + eol);
				break;
			case INVALID_EMISSION_DATE:
				sbFields.append("Data de emissão: " + trr.getEmissionDate().toXMLFormat() + eol);
				break;
			case INVALID_ATTENDED_DATE:
				sbFields.append("Data de atendimento: " + trr.getAttendedDate().toXMLFormat() + eol);
				break;
			case INVALID_REALIZATION_DATE:
				sbFields.append("Data da execução: " + trr.getRealizationDate().toXMLFormat() + eol);
				break;
			case INVALID_INITIAL_BILLING_DATE:
				if (printedBillingDate) {
					continue;
				}
				
				printedBillingDate = true;
				// validateBillingDate stores both billing dates before checking either, so both
				// are on the result whichever billing error fired.
				sbFields.append("Data do início/fim do faturamento: " + trr.getInitialBillingDate().toXMLFormat() + 
							"/" + trr.getEndBillingDate().toXMLFormat() + eol);
				break;
			case INVALID_END_BILLING_DATE:
				if (printedBillingDate) {
					continue;
				}
				
				printedBillingDate = true;
				sbFields.append("Data do início/fim do faturamento: " + trr.getInitialBillingDate().toXMLFormat() + 
						"/" + trr.getEndBillingDate().toXMLFormat() + eol);
				break;
			case INVALID_BILLING_DATE:
				if (printedBillingDate) {
					continue;
				}
				
				printedBillingDate = true;
				sbFields.append("Data do início/fim do faturamento: " + trr.getInitialBillingDate().toXMLFormat() + 
								"/" + trr.getEndBillingDate().toXMLFormat() + eol);
				break;
			case INVALID_SOLICITATION_DATE:
				sbFields.append("Data da solicitação: " + trr.getSolicitationDate().toXMLFormat() + eol);
				break;
			// Errors such as MAIN_FORM_NUMBER, PROVIDER_FORM_NUMBER_DUPLICATED or
			// INVALID_PROCEDURE add only their message line here; the main form number comes from
			// the getMessage header instead.
			default:
				break;
			}
		}
	}
	
	public String getProviderFormNumber() {
		return providerFormNumber;
	}

	public void setProviderFormNumber(String providerFormNumber) {
		this.providerFormNumber = providerFormNumber;
	}
	
	public String getMainFormNumber() {
		return mainFormNumber;
	}

	public void setMainFormNumber(String mainFormNumber) {
		this.mainFormNumber = mainFormNumber;
	}

	/**
	 * Returns the live list; checks add errors through it, and the lists in TissRuleValidation
	 * decide validity by whether it is empty.
	 */
	public ArrayList<TissRulesErrorEnum> getErrors() {
		return errors;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}
	
	public String getTreatmentType() {
		return treatmentType;
	}

	public void setTreatmentType(String treatmentType) {
		this.treatmentType = treatmentType;
	}

	public XMLGregorianCalendar getAuthorizationDate() {
		return authorizationDate;
	}

	public void setAuthorizationDate(XMLGregorianCalendar authorizationDate) {
		this.authorizationDate = authorizationDate;
	}
	
	public XMLGregorianCalendar getSolicitationDate() {
		return solicitationDate;
	}

	public void setSolicitationDate(XMLGregorianCalendar solicitationDate) {
		this.solicitationDate = solicitationDate;
	}

	public ArrayList<TissRuleResult> getProceduresResults() {
		return proceduresResults;
	}

	public void setProceduresResults(ArrayList<TissRuleResult> proceduresResults) {
		this.proceduresResults = proceduresResults;
	}

	public XMLGregorianCalendar getRealizationDate() {
		return realizationDate;
	}

	public void setRealizationDate(XMLGregorianCalendar realizationDate) {
		this.realizationDate = realizationDate;
	}

	public String getProcedureTableCode() {
		return procedureTableCode;
	}

	public void setProcedureTableCode(String procedureTableCode) {
		this.procedureTableCode = procedureTableCode;
	}

	public String getProcedureCode() {
		return procedureCode;
	}

	public void setProcedureCode(String procedureCode) {
		this.procedureCode = procedureCode;
	}

	public String getProcedureDescription() {
		return procedureDescription;
	}

	public void setProcedureDescription(String procedureDescription) {
		this.procedureDescription = procedureDescription;
	}

	public XMLGregorianCalendar getInitialBillingDate() {
		return initialBillingDate;
	}

	public void setInitialBillingDate(XMLGregorianCalendar initialBillingDate) {
		this.initialBillingDate = initialBillingDate;
	}

	public XMLGregorianCalendar getEndBillingDate() {
		return endBillingDate;
	}

	public void setEndBillingDate(XMLGregorianCalendar endBillingDate) {
		this.endBillingDate = endBillingDate;
	}

	public XMLGregorianCalendar getEmissionDate() {
		return emissionDate;
	}

	public void setEmissionDate(XMLGregorianCalendar emissionDate) {
		this.emissionDate = emissionDate;
	}

	public XMLGregorianCalendar getAttendedDate() {
		return attendedDate;
	}

	public void setAttendedDate(XMLGregorianCalendar attendedDate) {
		this.attendedDate = attendedDate;
	}

	public double getId() {
		return id;
	}

	public void setId(double id) {
		this.id = id;
	}
}
