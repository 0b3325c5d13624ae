package com.welmeren.foundation.radartiss.service;

/**
 * Validação de números de identificação: CNPJ de 14 dígitos com os dois dígitos verificadores
 * (módulo 11, pesos 2 a 9 da direita para a esquerda).
 */
public class IdNumberValidation {

	public static boolean isValidCnpj(String cnpj) {
		if (cnpj == null || !cnpj.matches("\\d{14}")) {
			return false;
		}
		return digito(cnpj, 12) == cnpj.charAt(12) - '0' && digito(cnpj, 13) == cnpj.charAt(13) - '0';
	}

	private static int digito(String cnpj, int tamanho) {
		int soma = 0;
		int peso = 2;
		for (int i = tamanho - 1; i >= 0; i--) {
			soma += (cnpj.charAt(i) - '0') * peso;
			peso = peso == 9 ? 2 : peso + 1;
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}
}
