package com.melratro.foundationws.tissform;

/**
 * Kind of the code that identifies a provider: its code at the insurer, CNPJ, CPF or professional
 * id. The order is read through ordinal() (ReturnDemonstrativeSolicitationBean).
 */
public enum ProviderCodeType {
	INSURANCECOMPANY,
	COMPANYFEDERALID,
	PERSONFEDERALID,
	PROFESSIONALID
}
