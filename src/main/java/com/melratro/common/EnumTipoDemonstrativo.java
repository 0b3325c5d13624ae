package com.melratro.common;

public enum EnumTipoDemonstrativo {

	PAGAMENTO("Demonstrativo de pagamento"),
	ANALISE_CONTA("Demonstrativo de análise de conta"),
	PAGAMENTO_ODONTOLOGIA("Demonstrativo de pagamento odontológico");

	private String description = null;

	private EnumTipoDemonstrativo(String description) {
		this.description = description;
	}

	/**
	 * Returns the description of the TISS code 1 to 3; any other code gets the text of 3, as in
	 * EnumStStatusProtocolo.
	 */
	public static String valueOf(int tipoXml) {
		if (tipoXml == 1) {
			return PAGAMENTO.description;
		} else if (tipoXml == 2) {
			return ANALISE_CONTA.description;
		} else {
			return PAGAMENTO_ODONTOLOGIA.description;
		}
	}
}
