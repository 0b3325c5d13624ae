package com.melratro.foundationws.tissform;

/**
 * Tipo da identificação do prestador: código na operadora, CNPJ, CPF ou registro profissional.
 * A ordem conta: a posição (ordinal) é gravada e comparada pelos chamadores.
 */
public enum ProviderCodeType {
	INSURANCECOMPANY, COMPANYFEDERALID, PERSONFEDERALID, PROFESSIONALID
}
