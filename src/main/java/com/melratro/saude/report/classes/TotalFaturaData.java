/*
 * Holds an invoice's totals as text: processed, released and glosa amounts plus an informed total.
 * No value is computed here. A caller sets each string and a reader gets back exactly that string.
 */
package com.melratro.saude.report.classes;

public class TotalFaturaData{

	private String valorProcessadoFatura;
	private String valorLiberadoFatura;
	private String valorGlosaFatura;
	/**
	 * The informed total keeps the Geral suffix, so its property name is valorInformadoGeral, the
	 * same as in TotalGeralData and TotalGuiaData.
	 */
	private String valorInformadoGeral;

	public String getValorInformadoGeral() {
		return valorInformadoGeral;
	}

	public void setValorInformadoGeral(String valorInformadoGeral) {
		this.valorInformadoGeral = valorInformadoGeral;
	}

	public String getValorProcessadoFatura(){
		return valorProcessadoFatura;
	}
	
	public void setValorProcessadoFatura(String _valorProcessadoFatura){
		valorProcessadoFatura = _valorProcessadoFatura;
	}
	
	public String getValorLiberadoFatura(){
		return valorLiberadoFatura;
	}
	
	public void setValorLiberadoFatura(String _valorLiberadoFatura){
		valorLiberadoFatura = _valorLiberadoFatura;
	}
	
	public String getValorGlosaFatura(){
		return valorGlosaFatura;
	}
	
	public void setValorGlosaFatura(String _valorGlosaFatura){
		valorGlosaFatura = _valorGlosaFatura;
	}

}
