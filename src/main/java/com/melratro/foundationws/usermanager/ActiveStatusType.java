package com.melratro.foundationws.usermanager;

/**
 * Situação de uma configuração de prestador: ativa ou bloqueada.
 */
public enum ActiveStatusType {
	ACTIVE, LOCKED
}
