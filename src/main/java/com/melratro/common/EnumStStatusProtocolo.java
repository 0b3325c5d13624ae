/*
 * Maps protocol status codes to Portuguese descriptions; valueOf(int) returns the description text
 * rather than a constant.
 */
package com.melratro.common;

public enum EnumStStatusProtocolo {

	RECEBIDO("Recebido"),
	EM_ANALISE("Em análise"),
	LIB_PGTO("Liberado para pagamento"),
	ENC_SEM_PGTO("Encerrado sem pagamento"),
	AGUAR_LIB_PGTO("Analisado e aguardando liberação para o pagamento"),
	PAGTO_EFETUADO("Pagamento efetuado"),
	PROTOC_NAO_LOCALIZADO("Protocolo não localizado")
	;
	
	private String description = null;
	
	private EnumStStatusProtocolo(String description) {
		this.description = description;
	}
	
	/**
	 * Overloads the generated valueOf(String). Codes 1 to 7 pick the constants in declaration
	 * order; any other code, such as 0 or 8, also gives the not-located text, so the result is
	 * never null.
	 */
	public static String valueOf(int statusXml) {
		if (statusXml == 1){
			return RECEBIDO.description;
		}
		else if (statusXml == 2){
			return EM_ANALISE.description;
		}
		else if (statusXml == 3){
			return LIB_PGTO.description;
		}
		else if (statusXml == 4){
			return ENC_SEM_PGTO.description;
		}
		else if (statusXml == 5){
			return AGUAR_LIB_PGTO.description;
		}
		else if (statusXml == 6){
			return PAGTO_EFETUADO.description;
		}
		else if (statusXml == 7){
			return PROTOC_NAO_LOCALIZADO.description;
		}
		else
			return PROTOC_NAO_LOCALIZADO.description;
	}
}
