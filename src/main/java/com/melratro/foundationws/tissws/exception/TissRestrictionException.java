package com.melratro.foundationws.tissws.exception;

public class TissRestrictionException extends TissException {

	private static final long serialVersionUID = 5223536070686039266L;

	private String restricionCode;
	private String restrictionDescription;

	public TissRestrictionException(String message) {
		super(message);
	}

	public TissRestrictionException(String message, String restrictionCode,
			String restrictionDescription) {
		super(message);
		this.restricionCode = restrictionCode;
		this.restrictionDescription = restrictionDescription;
	}

	/**
	 * Always "Glosa: code - description". With the one-argument constructor both parts print as
	 * "null" and the message is dropped.
	 */
	@Override
	public String getMessage() {
		return "Glosa: " + restricionCode + " - " + restrictionDescription;
	}

}
