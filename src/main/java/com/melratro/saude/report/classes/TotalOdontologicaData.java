/*
 * Holds a dental statement's closing values: payment date, taxable, retained-tax and non-taxable
 * totals, a final amount, and an observation. The amounts are double and start at 0.0. None is
 * derived from another here, so valorFinal holds only what a caller sets.
 */
package com.melratro.saude.report.classes;

import java.util.Date;

public class TotalOdontologicaData {
	
	private Date dataPagamento;
	/**
	 * The field and its accessors contain an accented letter, which Java allows in identifiers, so
	 * callers and property lookups must use that exact spelling.
	 */
	private double valorTotalTributável;
	private double valorTotalImpostosRetidos;
	private double valorTotalNaoTributavel;
	private double valorFinal;
	/**
	 * The field name starts with a capital O, but the accessors are getObservacao and
	 * setObservacao, so the property name is observacao.
	 */
	private String  Observacao;

	public void setDataPagamento(Date _dataPagamento) {
		dataPagamento = _dataPagamento;
	}
	
	public Date getDataPagamento() {
		return dataPagamento;
	}
	
	public void setValorTotalTributável(double _valorTotalTributável) {
		valorTotalTributável = _valorTotalTributável;
	}
	
	public double getValorTotalTributável() {
		return valorTotalTributável;
	}
	
	public void setValorTotalImpostosRetidos(double _valorTotalImpostosRetidos) {
		valorTotalImpostosRetidos = _valorTotalImpostosRetidos;
	}
	
	public double getValorTotalImpostosRetidos() {
		return valorTotalImpostosRetidos;
	}
	
	public void setValorTotalNaoTributavel(double _valorTotalNaoTributavel) {
		valorTotalNaoTributavel = _valorTotalNaoTributavel;
	}
	
	public double getValorTotalNaoTributavel() {
		return valorTotalNaoTributavel;
	}
	
	public void setValorFinal(double _valorFinal) {
		valorFinal = _valorFinal;
	}
	
	public double getValorFinal() {
		return valorFinal;
	}

    public void setObservacao(String observacao) {
        Observacao = observacao;
    }

    public String getObservacao() {
        return Observacao;
    }
}
