/*
 * Groups one payment date of a dental statement: the payment data, the ProtocoloData protocols
 * paid on it, the date totals as one TotalPagamentoPorData object and the debits and credits as
 * DescontosData. Every field starts null and is filled only through its setter, and getters return
 * the stored references.
 */
package com.melratro.saude.report.classes.v30100;

import com.melratro.saude.report.classes.DescontosData;
import com.melratro.saude.report.classes.OdontologicaPagamentoData;
import com.melratro.saude.report.classes.TotalPagamentoPorData;
import java.util.List;

/**
 * One payment date of a dental statement (3.x).
 */
public class PagamentosPorDataOdontoData {

	private OdontologicaPagamentoData odontologicaPagamentoData;
	/**
	 * Unlike PagamentosPorDataData, neither list is initialized, so callers adding through the
	 * getter must set a list first.
	 */
	private List<ProtocoloData> protocolosDataList;
	private TotalPagamentoPorData totalPagamentoPorData;
	private List<DescontosData> debitosCreditosList;

	public OdontologicaPagamentoData getOdontologicaPagamentoData() {
		return odontologicaPagamentoData;
	}

	public void setOdontologicaPagamentoData(OdontologicaPagamentoData odontologicaPagamentoData) {
		this.odontologicaPagamentoData = odontologicaPagamentoData;
	}

	public List<ProtocoloData> getProtocolosDataList() {
		return protocolosDataList;
	}

	public void setProtocolosDataList(List<ProtocoloData> protocolosDataList) {
		this.protocolosDataList = protocolosDataList;
	}

	public TotalPagamentoPorData getTotalPagamentoPorData() {
		return totalPagamentoPorData;
	}

	public void setTotalPagamentoPorData(TotalPagamentoPorData totalPagamentoPorData) {
		this.totalPagamentoPorData = totalPagamentoPorData;
	}

	public List<DescontosData> getDebitosCreditosList() {
		return debitosCreditosList;
	}

	public void setDebitosCreditosList(List<DescontosData> debitosCreditosList) {
		this.debitosCreditosList = debitosCreditosList;
	}
}
