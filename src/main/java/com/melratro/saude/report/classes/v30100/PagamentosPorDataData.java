/*
 * Holds one payment date of a payment statement: how and where it was paid, the totals of that
 * date, ResumoDadosData entries and debits and credits as DescontosData. Unlike the neighbouring
 * beans, both lists start as empty ArrayLists, so a caller can add entries through the getters
 * without calling a setter first. The other fields are plain get/set pairs with no validation.
 */
package com.melratro.saude.report.classes.v30100;

import com.melratro.saude.report.classes.DescontosData;
import com.melratro.saude.report.classes.ResumoDadosData;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One payment date of a payment statement (3.x): payment data, protocols, debits and credits and the totals of the date.
 */
public class PagamentosPorDataData {

	/**
	 * A mutable Date, returned and stored by reference.
	 */
	private Date dataPagamento;
	private String formaPagamento;
	/**
	 * Bank, branch and account or cheque number are kept as text; this class does not check them
	 * against formaPagamento.
	 */
	private String banco;
	private String agencia;
	private String nrContaCheque;
	/**
	 * The seven date totals are Strings set by the caller; nothing here computes liquidoPorData or
	 * any other total from the rest.
	 */
	private String totalInformadoPorData;
	private String totalProcessadoPorData;
	/**
	 * The field and its accessors use the name totaLiberadoPorData, so any access by property name
	 * must use that exact form.
	 */
	private String totaLiberadoPorData;
	private String totalGlosaPorData;
	private String totalDebitosPorData;
	private String totalCreditosPorData;
	private String liquidoPorData;
	/**
	 * The getter hands out this live list, so additions through it change this object;
	 * setListaResumoDados replaces it, and passing null makes the getter return null afterwards.
	 */
	private List<ResumoDadosData> listaResumoDados = new ArrayList<ResumoDadosData>();
	/**
	 * Same rules as listaResumoDados: starts empty, shared through the getter, replaced by the
	 * setter.
	 */
	private List<DescontosData> listaDescontosData = new ArrayList<DescontosData>();

	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	public String getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(String formaPagamento) {
		this.formaPagamento = formaPagamento;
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

	public String getNrContaCheque() {
		return nrContaCheque;
	}

	public void setNrContaCheque(String nrContaCheque) {
		this.nrContaCheque = nrContaCheque;
	}

	public String getTotalInformadoPorData() {
		return totalInformadoPorData;
	}

	public void setTotalInformadoPorData(String totalInformadoPorData) {
		this.totalInformadoPorData = totalInformadoPorData;
	}

	public String getTotalProcessadoPorData() {
		return totalProcessadoPorData;
	}

	public void setTotalProcessadoPorData(String totalProcessadoPorData) {
		this.totalProcessadoPorData = totalProcessadoPorData;
	}

	public String getTotaLiberadoPorData() {
		return totaLiberadoPorData;
	}

	public void setTotaLiberadoPorData(String totaLiberadoPorData) {
		this.totaLiberadoPorData = totaLiberadoPorData;
	}

	public String getTotalGlosaPorData() {
		return totalGlosaPorData;
	}

	public void setTotalGlosaPorData(String totalGlosaPorData) {
		this.totalGlosaPorData = totalGlosaPorData;
	}

	public String getTotalDebitosPorData() {
		return totalDebitosPorData;
	}

	public void setTotalDebitosPorData(String totalDebitosPorData) {
		this.totalDebitosPorData = totalDebitosPorData;
	}

	public String getTotalCreditosPorData() {
		return totalCreditosPorData;
	}

	public void setTotalCreditosPorData(String totalCreditosPorData) {
		this.totalCreditosPorData = totalCreditosPorData;
	}

	public String getLiquidoPorData() {
		return liquidoPorData;
	}

	public void setLiquidoPorData(String liquidoPorData) {
		this.liquidoPorData = liquidoPorData;
	}

	public List<ResumoDadosData> getListaResumoDados() {
		return listaResumoDados;
	}

	public void setListaResumoDados(List<ResumoDadosData> listaResumoDados) {
		this.listaResumoDados = listaResumoDados;
	}

	public List<DescontosData> getListaDescontosData() {
		return listaDescontosData;
	}

	public void setListaDescontosData(List<DescontosData> listaDescontosData) {
		this.listaDescontosData = listaDescontosData;
	}
}
