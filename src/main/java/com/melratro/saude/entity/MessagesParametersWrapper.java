package com.melratro.saude.entity;

/**
 * Parameters passed with a TISS message to the digestors: the billing period and whether every
 * movement is shown.
 */
public class MessagesParametersWrapper {

	private String periodoFaturamento;
	private Boolean showAllMovements;

	public String getPeriodoFaturamento() {
		return periodoFaturamento;
	}

	public void setPeriodoFaturamento(String periodoFaturamento) {
		this.periodoFaturamento = periodoFaturamento;
	}

	public Boolean getShowAllMovements() {
		return showAllMovements;
	}

	public void setShowAllMovements(Boolean showAllMovements) {
		this.showAllMovements = showAllMovements;
	}
}
