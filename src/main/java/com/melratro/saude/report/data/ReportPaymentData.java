/*
 * Carries the values one report is filled from, as a mutable bean on AbstractReportData: the
 * dadosOperadora and dadosOperador headers, dadosPagamento, listaResumoDados rows, a totalGeral,
 * listaDescontos, pagamentoPorDataList and a SituacaoDemonstrativoData. Each accessor reads or
 * writes one field with no defaulting or copying, so every list getter returns null until its
 * setter runs.
 */
package com.melratro.saude.report.data;

import com.melratro.saude.report.classes.DadosOperadorData;
import com.melratro.saude.report.classes.DadosOperadoraData;
import com.melratro.saude.report.classes.DadosPagamentoData;
import com.melratro.saude.report.classes.DescontosData;
import com.melratro.saude.report.classes.ResumoDadosData;
import com.melratro.saude.report.classes.TotalGeralData;
import com.melratro.saude.report.classes.v30100.PagamentosPorDataData;
import com.melratro.saude.report.classes.v30100.SituacaoDemonstrativoData;
import com.melratro.saude.report.common.AbstractReportData;

import java.util.List;

public class ReportPaymentData extends AbstractReportData {

    private DadosOperadoraData dadosOperadora;
    private DadosOperadorData dadosOperador;
    private DadosPagamentoData dadosPagamento;
    private List<ResumoDadosData> listaResumoDados;
    /**
     * totalGeral is stored as given; no code here adds up listaResumoDados or listaDescontos into
     * it.
     */
    private TotalGeralData totalGeral;
    private List<DescontosData> listaDescontos;
    /**
     * Held separately from dadosPagamento; nothing here keeps the per-date entries consistent with
     * it.
     */
    private List<PagamentosPorDataData> pagamentoPorDataList;
    private SituacaoDemonstrativoData situacaoDemonstrativoData;

    public SituacaoDemonstrativoData getSituacaoDemonstrativoData() {
        return situacaoDemonstrativoData;
    }

    public void setSituacaoDemonstrativoData(SituacaoDemonstrativoData situacaoDemonstrativoData) {
        this.situacaoDemonstrativoData = situacaoDemonstrativoData;
    }

    public List<ResumoDadosData> getListaResumoDados() {
        return listaResumoDados;
    }

    public void setListaResumoDados(List<ResumoDadosData> listaResumoDados) {
        this.listaResumoDados = listaResumoDados;
    }

    public List<PagamentosPorDataData> getPagamentoPorDataList() {
        return pagamentoPorDataList;
    }

    /**
     * Stores the caller's list itself, so entries the caller adds afterwards are seen by whatever
     * reads this object.
     */
    public void setPagamentoPorDataList(List<PagamentosPorDataData> pagamentoPorDataList) {
        this.pagamentoPorDataList = pagamentoPorDataList;
    }

    public void setDadosOperadora(DadosOperadoraData dadosOperadora) {
        this.dadosOperadora = dadosOperadora;
    }

    public DadosOperadoraData getDadosOperadora() {
        return dadosOperadora;
    }

    public void setDadosOperador(DadosOperadorData dadosOperador) {
        this.dadosOperador = dadosOperador;
    }

    public DadosOperadorData getDadosOperador() {
        return dadosOperador;
    }

    public void setDadosPagamento(DadosPagamentoData dadosPagamento) {
        this.dadosPagamento = dadosPagamento;
    }

    public DadosPagamentoData getDadosPagamento() {
        return dadosPagamento;
    }

    public void setTotalGeral(TotalGeralData totalGeral) {
        this.totalGeral = totalGeral;
    }

    public TotalGeralData getTotalGeral() {
        return totalGeral;
    }

    public void setListaDescontos(List<DescontosData> listaDescontos) {
        this.listaDescontos = listaDescontos;
    }

    /**
     * Returns null unless setListaDescontos was called, so an empty list must be set explicitly if
     * readers iterate without a null check.
     */
    public List<DescontosData> getListaDescontos() {
        return listaDescontos;
    }
}
