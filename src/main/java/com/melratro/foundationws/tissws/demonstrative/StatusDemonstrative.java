package com.melratro.foundationws.tissws.demonstrative;

/**
 * Status of a demonstrative request. The code is the last part of the generated file names
 * ("...-ERRO.DEM"), and getStatus reads it back.
 */
public enum StatusDemonstrative {

	IN_PROCESS("PROCESSANDO", "Em processamento"),
	COMPLETE("CONCLUIDO", "Concluído"),
	ERROR("ERRO", "Erro");

	public final String code;
	private final String description;

	private StatusDemonstrative(String code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The status of the code (case ignored), or null for an unknown code.
	 */
	public static StatusDemonstrative getStatus(String code) {
		for (StatusDemonstrative status : values()) {
			if (status.code.equalsIgnoreCase(code)) {
				return status;
			}
		}
		return null;
	}
}
