package com.melratro.saude.egp.util;

/**
 * Stand-in for the UNICOO library's password cipher. Each printable ASCII character c becomes
 * (k - c) mod 95 over the printable range, k being the matching character of the key; the rule is
 * its own inverse, so the same call ciphers and deciphers. Other characters pass unchanged.
 */
public class Cript {

	public static String cript(String texto, String chave) {
		if (texto == null || chave == null || chave.isEmpty()) {
			return texto;
		}
		StringBuilder sb = new StringBuilder(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			if (c < 32 || c > 126) {
				sb.append(c);
				continue;
			}
			int k = chave.charAt(i % chave.length()) % 95;
			sb.append((char) (32 + Math.floorMod(k - (c - 32), 95)));
		}
		return sb.toString();
	}
}
