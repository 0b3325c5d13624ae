package com.welmeren.connector.progress.appserver.progressdata.tiss.validations;

import java.io.Serializable;

/**
 * Stand-in for the ERP connector's row of a beneficiary card check: sent with the rule id, card and
 * treatment type; returned for the invalid cards with the error code.
 */
public class BeneficiaryDocumentProgressValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private double tissRuleId;
	private String beneficiaryDocument;
	private String treatmentType;
	private Integer errorType;

	public double getTissRuleId() {
		return tissRuleId;
	}

	public void setTissRuleId(double tissRuleId) {
		this.tissRuleId = tissRuleId;
	}

	public String getBeneficiaryDocument() {
		return beneficiaryDocument;
	}

	public void setBeneficiaryDocument(String beneficiaryDocument) {
		this.beneficiaryDocument = beneficiaryDocument;
	}

	public String getTreatmentType() {
		return treatmentType;
	}

	public void setTreatmentType(String treatmentType) {
		this.treatmentType = treatmentType;
	}

	public Integer getErrorType() {
		return errorType;
	}

	public void setErrorType(Integer errorType) {
		this.errorType = errorType;
	}

}
