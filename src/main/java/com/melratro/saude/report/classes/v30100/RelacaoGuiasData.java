/*
 * Holds one guide of an account analysis statement: guide numbers, beneficiary, billing period,
 * glosa, status, four amounts and the ListaServicoData services it contains. ContaMedicaResumoData
 * keeps a list of these per protocol. Getters return the stored fields and setters store what they
 * get, without validation or copies.
 */
package com.melratro.saude.report.classes.v30100;

import com.melratro.saude.report.classes.ListaServicoData;
import java.util.Date;
import java.util.List;

/**
 * One guide of an account analysis statement (3.x) with its services.
 */
public class RelacaoGuiasData {

	private String numeroGuiaPrestador;
	private String numeroGuiaOperadora;
	private String senha;
	private String nomeBeneficiario;
	private String numeroCarteira;
	/**
	 * Each end of the billing period is split into a Date and a separate hour String; the parts
	 * are set independently and nothing checks that the end falls after the start.
	 */
	private Date dataInicioFat;
	/**
	 * Kept as text, so the hour format is whatever the caller supplies.
	 */
	private String horaInicioFat;
	private Date dataFimFat;
	private String horaFimFat;
	/**
	 * Guide-level glosa, independent of the protocol-level codigoGlosa in ContaMedicaResumoData.
	 */
	private String codigoGlosa;
	private String descricaoGlosa;
	private String situacaoGuia;
	/**
	 * The amounts are Strings and none is computed from the services list, so changing the
	 * services does not update them.
	 */
	private String valorInformadoGuia;
	private String valorProcessadoGuia;
	private String valorLiberadoGuia;
	private String valorGlosaGuia;
	/**
	 * No initializer, so the getter returns null until setListaServicoDataList is called.
	 */
	private List<ListaServicoData> listaServicoDataList;

	public String getNumeroGuiaPrestador() {
		return numeroGuiaPrestador;
	}

	public void setNumeroGuiaPrestador(String numeroGuiaPrestador) {
		this.numeroGuiaPrestador = numeroGuiaPrestador;
	}

	public String getNumeroGuiaOperadora() {
		return numeroGuiaOperadora;
	}

	public void setNumeroGuiaOperadora(String numeroGuiaOperadora) {
		this.numeroGuiaOperadora = numeroGuiaOperadora;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getNomeBeneficiario() {
		return nomeBeneficiario;
	}

	public void setNomeBeneficiario(String nomeBeneficiario) {
		this.nomeBeneficiario = nomeBeneficiario;
	}

	public String getNumeroCarteira() {
		return numeroCarteira;
	}

	public void setNumeroCarteira(String numeroCarteira) {
		this.numeroCarteira = numeroCarteira;
	}

	public Date getDataInicioFat() {
		return dataInicioFat;
	}

	public void setDataInicioFat(Date dataInicioFat) {
		this.dataInicioFat = dataInicioFat;
	}

	public String getHoraInicioFat() {
		return horaInicioFat;
	}

	public void setHoraInicioFat(String horaInicioFat) {
		this.horaInicioFat = horaInicioFat;
	}

	public Date getDataFimFat() {
		return dataFimFat;
	}

	public void setDataFimFat(Date dataFimFat) {
		this.dataFimFat = dataFimFat;
	}

	public String getHoraFimFat() {
		return horaFimFat;
	}

	public void setHoraFimFat(String horaFimFat) {
		this.horaFimFat = horaFimFat;
	}

	public String getCodigoGlosa() {
		return codigoGlosa;
	}

	public void setCodigoGlosa(String codigoGlosa) {
		this.codigoGlosa = codigoGlosa;
	}

	public String getDescricaoGlosa() {
		return descricaoGlosa;
	}

	public void setDescricaoGlosa(String descricaoGlosa) {
		this.descricaoGlosa = descricaoGlosa;
	}

	public String getSituacaoGuia() {
		return situacaoGuia;
	}

	public void setSituacaoGuia(String situacaoGuia) {
		this.situacaoGuia = situacaoGuia;
	}

	public String getValorInformadoGuia() {
		return valorInformadoGuia;
	}

	public void setValorInformadoGuia(String valorInformadoGuia) {
		this.valorInformadoGuia = valorInformadoGuia;
	}

	public String getValorProcessadoGuia() {
		return valorProcessadoGuia;
	}

	public void setValorProcessadoGuia(String valorProcessadoGuia) {
		this.valorProcessadoGuia = valorProcessadoGuia;
	}

	public String getValorLiberadoGuia() {
		return valorLiberadoGuia;
	}

	public void setValorLiberadoGuia(String valorLiberadoGuia) {
		this.valorLiberadoGuia = valorLiberadoGuia;
	}

	public String getValorGlosaGuia() {
		return valorGlosaGuia;
	}

	public void setValorGlosaGuia(String valorGlosaGuia) {
		this.valorGlosaGuia = valorGlosaGuia;
	}

	public List<ListaServicoData> getListaServicoDataList() {
		return listaServicoDataList;
	}

	public void setListaServicoDataList(List<ListaServicoData> listaServicoDataList) {
		this.listaServicoDataList = listaServicoDataList;
	}
}
