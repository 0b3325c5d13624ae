/*
 * Holds one protocol of an account analysis statement as a plain bean: identifiers, date, status,
 * a glosa code and description, four amounts, and the RelacaoGuiasData guides under it. Getters
 * return the stored references and setters store the argument as given, with no validation or
 * copying, so callers share the Date and the list with this object.
 */
package com.melratro.saude.report.classes.v30100;

import java.util.Date;
import java.util.List;

/**
 * One protocol of an account analysis statement (3.x) with its guides.
 */
public class ContaMedicaResumoData {

	private String numeroLotePrestador;
	private String numeroProtocolo;
	/**
	 * A mutable Date held by reference, so changing the object obtained from the getter also
	 * changes this protocol's date.
	 */
	private Date dataProtocolo;
	private String situacaoProtrocolo;
	/**
	 * Protocol-level glosa, separate from the codigoGlosa and descricaoGlosa that each
	 * RelacaoGuiasData carries for its own guide.
	 */
	private String codigoGlosa;
	private String descricaoGlosa;
	/**
	 * The four protocol amounts are Strings filled by the caller; nothing here derives them from
	 * the guides or does arithmetic on them.
	 */
	private String valorInformadoProtocolo;
	private String valorProcessadoProtocolo;
	private String valorLiberadoProtocolo;
	private String valorGlosaProtocolo;
	/**
	 * No initializer, so getRelacaoGuiasDataList returns null until the setter is called, and code
	 * iterating the guides must check for that.
	 */
	private List<RelacaoGuiasData> relacaoGuiasDataList;

	public String getNumeroLotePrestador() {
		return numeroLotePrestador;
	}

	public void setNumeroLotePrestador(String numeroLotePrestador) {
		this.numeroLotePrestador = numeroLotePrestador;
	}

	public String getNumeroProtocolo() {
		return numeroProtocolo;
	}

	public void setNumeroProtocolo(String numeroProtocolo) {
		this.numeroProtocolo = numeroProtocolo;
	}

	public Date getDataProtocolo() {
		return dataProtocolo;
	}

	public void setDataProtocolo(Date dataProtocolo) {
		this.dataProtocolo = dataProtocolo;
	}

	public String getSituacaoProtrocolo() {
		return situacaoProtrocolo;
	}

	public void setSituacaoProtrocolo(String situacaoProtrocolo) {
		this.situacaoProtrocolo = situacaoProtrocolo;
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

	public String getValorInformadoProtocolo() {
		return valorInformadoProtocolo;
	}

	public void setValorInformadoProtocolo(String valorInformadoProtocolo) {
		this.valorInformadoProtocolo = valorInformadoProtocolo;
	}

	public String getValorProcessadoProtocolo() {
		return valorProcessadoProtocolo;
	}

	public void setValorProcessadoProtocolo(String valorProcessadoProtocolo) {
		this.valorProcessadoProtocolo = valorProcessadoProtocolo;
	}

	public String getValorLiberadoProtocolo() {
		return valorLiberadoProtocolo;
	}

	public void setValorLiberadoProtocolo(String valorLiberadoProtocolo) {
		this.valorLiberadoProtocolo = valorLiberadoProtocolo;
	}

	public String getValorGlosaProtocolo() {
		return valorGlosaProtocolo;
	}

	public void setValorGlosaProtocolo(String valorGlosaProtocolo) {
		this.valorGlosaProtocolo = valorGlosaProtocolo;
	}

	public List<RelacaoGuiasData> getRelacaoGuiasDataList() {
		return relacaoGuiasDataList;
	}

	public void setRelacaoGuiasDataList(List<RelacaoGuiasData> relacaoGuiasDataList) {
		this.relacaoGuiasDataList = relacaoGuiasDataList;
	}
}
