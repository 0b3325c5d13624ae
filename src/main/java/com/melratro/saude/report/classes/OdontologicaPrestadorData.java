/*
 * Carries a dental provider's code, name and the value in cpfCnpjCOntradado, all as text with no
 * checks. The accessors keep that capital O, so callers must use this exact spelling.
 */
package com.melratro.saude.report.classes;

public class OdontologicaPrestadorData {
	
	private String codigoPrestador;
	private String nomePrestador;
	private String cpfCnpjCOntradado;
	
	public void setCodigoPrestador(String _codigoPrestador) {
		codigoPrestador = _codigoPrestador;
	}
	
	public String getCodigoPrestador() {
		return codigoPrestador;
	}
	
	public void setNomePrestador(String _nomePrestador) {
		nomePrestador = _nomePrestador;
	}
	
	public String getNomePrestador() {
		return nomePrestador;
	}
	
	public void setCpfCnpjCOntradado(String _cpfCnpjCOntradado) {
		cpfCnpjCOntradado = _cpfCnpjCOntradado;
	}
	
	public String getCpfCnpjCOntradado() {
		return cpfCnpjCOntradado;
	}
	
}
