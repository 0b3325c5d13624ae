package com.melratro.framework.config.loader.exception;

/**
 * Erro ao carregar uma configuração necessária.
 */
public class ConfigLoaderException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigLoaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
