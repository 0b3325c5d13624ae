package com.melratro.saude.report.classes.v30100;

/**
 * Odontology totals, stored as unchecked Strings like TotaisDemonstrativoData, plus franchise and
 * observation fields. Any value may be null.
 */
public class TotaisDemonstrativoOdontoData {

	/**
	 * Unlike its siblings this name ends in "Data". The accessors follow it, so the bean property
	 * keeps that suffix.
	 */
	private String valorInformadoPorDemonstrativoData;
	private String valorProcessadoPorDemonstrativo;
	private String valorGlosaPorDemonstrativo;
	/**
	 * Field and accessors share the spelling "valoFranquia". A bean property name comes from its
	 * accessor, so renaming it breaks any lookup by the current name.
	 */
	private String valoFranquiaPorDemonstrativo;
	private String valorLiberadoPorDemonstrativo;
	/**
	 * Spelled "Demonstativo", unlike totalCreditosDemonstrativo below. The accessors match this
	 * spelling.
	 */
	private String totalDebitosDemonstativo;
	private String totalCreditosDemonstrativo;
	private String valorRecebidoDemonstrativo;
	/**
	 * Free-text note. No length or content limit is applied here.
	 */
	private String observacao;

	
	public TotaisDemonstrativoOdontoData() {
		
	}


	/**
	 * @return the valorInformadoPorDemonstrativoData
	 */
	public String getValorInformadoPorDemonstrativoData() {
		return valorInformadoPorDemonstrativoData;
	}


	/**
	 * @param valorInformadoPorDemonstrativoData the valorInformadoPorDemonstrativoData to set
	 */
	public void setValorInformadoPorDemonstrativoData(
			String valorInformadoPorDemonstrativoData) {
		this.valorInformadoPorDemonstrativoData = valorInformadoPorDemonstrativoData;
	}


	/**
	 * @return the valorProcessadoPorDemonstrativo
	 */
	public String getValorProcessadoPorDemonstrativo() {
		return valorProcessadoPorDemonstrativo;
	}


	/**
	 * @param valorProcessadoPorDemonstrativo the valorProcessadoPorDemonstrativo to set
	 */
	public void setValorProcessadoPorDemonstrativo(
			String valorProcessadoPorDemonstrativo) {
		this.valorProcessadoPorDemonstrativo = valorProcessadoPorDemonstrativo;
	}


	/**
	 * @return the valorGlosaPorDemonstrativo
	 */
	public String getValorGlosaPorDemonstrativo() {
		return valorGlosaPorDemonstrativo;
	}


	/**
	 * @param valorGlosaPorDemonstrativo the valorGlosaPorDemonstrativo to set
	 */
	public void setValorGlosaPorDemonstrativo(String valorGlosaPorDemonstrativo) {
		this.valorGlosaPorDemonstrativo = valorGlosaPorDemonstrativo;
	}


	/**
	 * @return the valoFranquiaPorDemonstrativo
	 */
	public String getValoFranquiaPorDemonstrativo() {
		return valoFranquiaPorDemonstrativo;
	}


	/**
	 * @param valoFranquiaPorDemonstrativo the valoFranquiaPorDemonstrativo to set
	 */
	public void setValoFranquiaPorDemonstrativo(String valoFranquiaPorDemonstrativo) {
		this.valoFranquiaPorDemonstrativo = valoFranquiaPorDemonstrativo;
	}


	/**
	 * @return the valorLiberadoPorDemonstrativo
	 */
	public String getValorLiberadoPorDemonstrativo() {
		return valorLiberadoPorDemonstrativo;
	}


	/**
	 * @param valorLiberadoPorDemonstrativo the valorLiberadoPorDemonstrativo to set
	 */
	public void setValorLiberadoPorDemonstrativo(
			String valorLiberadoPorDemonstrativo) {
		this.valorLiberadoPorDemonstrativo = valorLiberadoPorDemonstrativo;
	}


	/**
	 * @return the totalDebitosDemonstativo
	 */
	public String getTotalDebitosDemonstativo() {
		return totalDebitosDemonstativo;
	}


	/**
	 * @param totalDebitosDemonstativo the totalDebitosDemonstativo to set
	 */
	public void setTotalDebitosDemonstativo(String totalDebitosDemonstativo) {
		this.totalDebitosDemonstativo = totalDebitosDemonstativo;
	}


	/**
	 * @return the totalCreditosDemonstrativo
	 */
	public String getTotalCreditosDemonstrativo() {
		return totalCreditosDemonstrativo;
	}


	/**
	 * @param totalCreditosDemonstrativo the totalCreditosDemonstrativo to set
	 */
	public void setTotalCreditosDemonstrativo(String totalCreditosDemonstrativo) {
		this.totalCreditosDemonstrativo = totalCreditosDemonstrativo;
	}


	/**
	 * @return the valorRecebidoDemonstrativo
	 */
	public String getValorRecebidoDemonstrativo() {
		return valorRecebidoDemonstrativo;
	}


	/**
	 * @param valorRecebidoDemonstrativo the valorRecebidoDemonstrativo to set
	 */
	public void setValorRecebidoDemonstrativo(String valorRecebidoDemonstrativo) {
		this.valorRecebidoDemonstrativo = valorRecebidoDemonstrativo;
	}


	/**
	 * @return the observacao
	 */
	public String getObservacao() {
		return observacao;
	}


	/**
	 * @param observacao the observacao to set
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	
}
