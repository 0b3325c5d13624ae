package com.welmeren.foundation.rps.entity;

/**
 * Plain holder with no mapping annotations; JPA does not store it, and no field is checked when
 * set.
 */
public class Plano {
	private String cdPlano;
	private String noPlano;
	private String cdRegistroPlanoAns;
	private String tipoRegulamentacao;
	private String descRegulamentacao;
	
	
	/**
	 * @return the cdPlano
	 */
	public String getCdPlano() {
		return cdPlano;
	}
	/**
	 * @param cdPlano the cdPlano to set
	 */
	public void setCdPlano(String cdPlano) {
		this.cdPlano = cdPlano;
	}
	/**
	 * @return the noPlano
	 */
	public String getNoPlano() {
		return noPlano;
	}
	/**
	 * @param noPlano the noPlano to set
	 */
	public void setNoPlano(String noPlano) {
		this.noPlano = noPlano;
	}
	/**
	 * @return the cdRegistroPlanoAns
	 */
	public String getCdRegistroPlanoAns() {
		return cdRegistroPlanoAns;
	}
	/**
	 * @param cdRegistroPlanoAns the cdRegistroPlanoAns to set
	 */
	public void setCdRegistroPlanoAns(String cdRegistroPlanoAns) {
		this.cdRegistroPlanoAns = cdRegistroPlanoAns;
	}
	/**
	 * @return the tipoRegulamentacao
	 */
	public String getTipoRegulamentacao() {
		return tipoRegulamentacao;
	}
	/**
	 * @param tipoRegulamentacao the tipoRegulamentacao to set
	 */
	public void setTipoRegulamentacao(String tipoRegulamentacao) {
		this.tipoRegulamentacao = tipoRegulamentacao;
	}
	/**
	 * @return the descRegulamentacao
	 */
	public String getDescRegulamentacao() {
		return descRegulamentacao;
	}
	/**
	 * @param descRegulamentacao the descRegulamentacao to set
	 */
	public void setDescRegulamentacao(String descRegulamentacao) {
		this.descRegulamentacao = descRegulamentacao;
	}
	
	/**
	 * @return the tipoDescRegulamentacao
	 */
	public String getTipoDescRegulamentacao() {
		// Joins both fields with no null check: tipo "1" and desc "X" give "1 - X", and a missing
		// desc gives "1 - null".
		return tipoRegulamentacao +" - "+descRegulamentacao;
	}
	
	

	
}
