/*
 * Maps lot protocol status codes to Portuguese descriptions; valueOf(int) and toString both expose
 * the text.
 */
package com.melratro.common;

public enum EnumStatusProtocoloLote {

	RECEBIDO("Recebido"),
	EM_ANALISE("Em análise"),
	LIBERADO_PARA_PAGAMENTO("Liberado para pagamento"),
	ENCERRADO_SEM_PAGAMENTO("Encerrado sem pagamento"),
	ANALISADO_E_AGUARDANDO_LIBERACAO_PARA_PAGAMENTO("Analisado e aguardando liberação para pagamento"),
	PAGAMENTO_EFETUADO("Pagamento Efetuado"),
	NAO_LOCALIZADO("Não Localizado"),
	AGUARDANDO_INFORMACAO_COMPLEMENTAR("Aguardando informação complementar")
	;
	
	private String description = null;
	
	private EnumStatusProtocoloLote(String description) {
		this.description = description;
	}
	
	/**
	 * Overloads the generated valueOf(String), which still finds a constant by name. Codes 1 to 7
	 * pick the first seven constants in order; every other code, such as 0, 8 or -1, yields
	 * AGUARDANDO_INFORMACAO_COMPLEMENTAR, so no code goes unmatched.
	 */
	public static String valueOf(int status) {
		if (status == 1) {
			return RECEBIDO.description;
		}
		else if (status == 2) {
			return EM_ANALISE.description;
		}
		else if (status == 3) {
			return LIBERADO_PARA_PAGAMENTO.description;
		}
		else if (status == 4) {
			return ENCERRADO_SEM_PAGAMENTO.description;
		}
		else if (status == 5) {
			return ANALISADO_E_AGUARDANDO_LIBERACAO_PARA_PAGAMENTO.description;
		}
		else if (status == 6) {
			return PAGAMENTO_EFETUADO.description;
		}
		else if (status == 7) {
			return NAO_LOCALIZADO.description;
		}
		else
			return AGUARDANDO_INFORMACAO_COMPLEMENTAR.description;
	}

	@Override
	public String toString(){
		return description;
	}
}
