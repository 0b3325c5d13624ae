/*
 * TissException subtype that can carry a restriction code and description; when either is present,
 * getMessage formats them into a single line instead of returning the given message.
 */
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
	 * "Glosa: code - description"; the given message when the exception carries neither.
	 */
	@Override
	public String getMessage() {
		if (restricionCode == null && restrictionDescription == null) {
			return super.getMessage();
		}
		// If only one value is set, the other prints as "null"; code "A1" with no description
		// gives "Glosa: A1 - null".
		return "Glosa: " + restricionCode + " - " + restrictionDescription;
	}

}
