package com.melratro.foundationws.licenseserver;

/**
 * Tipos de chave do servidor de licenças guardados em LicenseServerKey; o
 * nome da constante é o valor da coluna keyType.
 */
public enum KeyType {
	/** Chave de inicialização, válida por um número de dias. */
	StartKey,
	/** Chave de emergência, válida por um dia. */
	EmergencialKey
}
