/*
 * Holds one guide's totals as text: processed, released, glosa and franquia amounts, an informed
 * total and a glosa code. DadosLoteData keeps one of these as its totalGuia, and this class only
 * stores and returns the strings it is given.
 */
package com.melratro.saude.report.classes;

public class TotalGuiaData {
	
	private String valorProcessadoGuia;
	private String valorLiberadoGuia;
	private String valorGlosaGuia;
	/**
	 * The glosa code is a separate string and is not checked against valorGlosaGuia.
	 */
	private String codigoGlosaGuia;
	private String valorInformadoGeral;
	private String valorFranquiaGuia;

	public String getValorFranquiaGuia() {
		return valorFranquiaGuia;
	}

	public void setValorFranquiaGuia(String valorFranquiaGuia) {
		this.valorFranquiaGuia = valorFranquiaGuia;
	}

	public String getValorInformadoGeral() {
		return valorInformadoGeral;
	}

	public void setValorInformadoGeral(String valorInformadoGeral) {
		this.valorInformadoGeral = valorInformadoGeral;
	}
	
	public void setCodigoGlosaGuia(String _codigoGlosaGuia){
		codigoGlosaGuia = _codigoGlosaGuia;
	}
	
	public String getCodigoGlosaGuia() {
		return codigoGlosaGuia;
	}
	
	public String getValorProcessadoGuia(){
		return valorProcessadoGuia;
	}
	
	public void setValorProcessadoGuia(String _valorProcessadoGuia){
		valorProcessadoGuia = _valorProcessadoGuia;
	}
	
	public String getValorLiberadoGuia(){
		return valorLiberadoGuia;
	}
	
	public void setValorLiberadoGuia(String _valorLiberadoGuia){
		valorLiberadoGuia = _valorLiberadoGuia;
	}
	
	public String getValorGlosaGuia(){
		return valorGlosaGuia;
	}
	
	public void setValorGlosaGuia(String _valorGlosaGuia){
		valorGlosaGuia = _valorGlosaGuia;
	}
	
}
