package com.welmeren.security.utils;

/**
 * Política de senha dos usuários do sistema: alfanumérica (letras e números) e maior do que 8
 * caracteres.
 */
public final class PasswordUtils {

	private PasswordUtils() {
	}

	public static boolean validatePassword(String password) {
		return password != null && password.length() > 8 && password.matches("(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]+");
	}
}
