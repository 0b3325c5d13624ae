/*
 * Plain bean with no logic and no checks. The account fields are Strings, so leading zeros stay as
 * given.
 */
package com.melratro.saude.report.classes;

import java.util.Date;

/**
 * Payment data of a dental statement: date, bank, branch and account.
 */
public class OdontologicaPagamentoData {

	/**
	 * Stored and returned as the same Date object, so changing it from outside also changes this
	 * bean.
	 */
	private Date dataPagamento;
	private String banco;
	private String agencia;
	private String conta;

	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}
}
