/*
 * Plain bean holding one statement's payment block for a report. Bank, branch and account are
 * Strings, so leading zeros are kept as given.
 */
package com.melratro.saude.report.classes;

import java.util.Date;

/**
 * Payment data of a payment statement (2.x): bank, branch, account, date and form of payment.
 */
public class DadosPagamentoData {

	private String agencia;
	private String banco;
	/**
	 * Stored and returned as the same Date object, so changing that object from outside also
	 * changes this bean.
	 */
	private Date dataPagamento;
	private EnumFormaPagamento formaPagamento;
	/**
	 * The getter and setter share this spelling, so callers and bean property lookups must use
	 * numetoDaConta.
	 */
	private String numetoDaConta;

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	public EnumFormaPagamento getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(EnumFormaPagamento formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public String getNumetoDaConta() {
		return numetoDaConta;
	}

	public void setNumetoDaConta(String numetoDaConta) {
		this.numetoDaConta = numetoDaConta;
	}
}
