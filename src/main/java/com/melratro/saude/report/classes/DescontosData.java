/*
 * Report row bean with four String fields and no logic. valor is text, so any sorting or summing
 * needs it parsed first.
 */
package com.melratro.saude.report.classes;

/**
 * A debit, credit or discount row: code, indicator, description and formatted value.
 */
public class DescontosData {

	private String codigo;
	private String indicacao;
	private String descricao;
	private String valor;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getIndicacao() {
		return indicacao;
	}

	public void setIndicacao(String indicacao) {
		this.indicacao = indicacao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
