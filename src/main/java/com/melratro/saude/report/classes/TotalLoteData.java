/*
 * Holds a lot's processed, released and glosa totals as double, where the other totals classes use
 * text. A new instance starts with all three at 0.0. Sums done with these values follow binary
 * floating-point rounding, so 0.1 + 0.2 gives 0.30000000000000004.
 */
package com.melratro.saude.report.classes;

public class TotalLoteData {
	
	private double valorProcessadoLote;
	private double valorLiberadoLote;
	private double valorGlosaLote;

	public void setValorProcessadoLote(double _valorProcessadoLote){
		valorProcessadoLote = _valorProcessadoLote;
	}
	
	public double getValorProcessadoLote() {
		return valorProcessadoLote;
	}
	
	public void setValorLiberadoLote(double _valorLiberadoLote){
		valorLiberadoLote = _valorLiberadoLote;
	}
	
	public double getValorLiberadoLote() {
		return valorLiberadoLote;
	}
	
	public void setValorGlosaLote(double _valorGlosaLote){
		valorGlosaLote = _valorGlosaLote;
	}
	
	public double getValorGlosaLote() {
		return valorGlosaLote;
	}
	
}
