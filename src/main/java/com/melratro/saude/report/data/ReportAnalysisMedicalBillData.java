/*
 * Carries the values one report is filled from, as a mutable bean on top of AbstractReportData:
 * the dadosOperadora, dadosOperador and dadosLote headers, the listaServico lines, three totals, a
 * numeroFatura, contaMedicaResumoList entries and a SituacaoDemonstrativoData. Nothing here
 * computes or validates. Each setter keeps the reference it is handed and each getter returns it,
 * so the code that fills the object decides what the report shows. Only getContaMedicaResumoList
 * creates a value of its own.
 */
package com.melratro.saude.report.data;

import com.melratro.saude.report.classes.DadosLoteData;
import com.melratro.saude.report.classes.DadosOperadorData;
import com.melratro.saude.report.classes.DadosOperadoraData;
import com.melratro.saude.report.classes.ListaServicoData;
import com.melratro.saude.report.classes.TotalFaturaData;
import com.melratro.saude.report.classes.TotalGeralData;
import com.melratro.saude.report.classes.TotalGuiaData;
import com.melratro.saude.report.classes.v30100.ContaMedicaResumoData;
import com.melratro.saude.report.classes.v30100.SituacaoDemonstrativoData;
import com.melratro.saude.report.common.AbstractReportData;

import java.util.ArrayList;
import java.util.List;

public class ReportAnalysisMedicalBillData extends AbstractReportData {

    private DadosOperadoraData dadosOperadora;
    private DadosOperadorData dadosOperador;
    /**
     * dadosLote and listaDadosLote are held apart, and setting one leaves the other unchanged, so
     * callers must fill whichever one the report reads.
     */
    private DadosLoteData dadosLote;

    private List<ListaServicoData> listaServico;

    /**
     * The three totals are stored as given; no code here sums listaServico or checks the totals
     * against it.
     */
    private TotalFaturaData totalFatura;
    private TotalGeralData totalGeral;
    private TotalGuiaData totalGuia;

    private List<DadosLoteData> listaDadosLote;

    private String numeroFatura;

    /**
     * This field has package access, so code in the same package that reads it directly sees null
     * until the getter or setter has run; the getter is the route that always yields a list.
     */
    List<ContaMedicaResumoData> contaMedicaResumoList;

    private SituacaoDemonstrativoData situacaoDemonstrativoData;

    public SituacaoDemonstrativoData getSituacaoDemonstrativoData() {
        return situacaoDemonstrativoData;
    }

    public void setSituacaoDemonstrativoData(SituacaoDemonstrativoData situacaoDemonstrativoData) {
        this.situacaoDemonstrativoData = situacaoDemonstrativoData;
    }

    public void setNumeroFatura(String numeroFatura) {
        this.numeroFatura = numeroFatura;
    }

    /**
     * Creates the list lazily. On a fresh object the first call stores and returns an empty
     * ArrayList. If a caller adds two entries to it, the next call returns that same list holding
     * both entries.
     */
    public List<ContaMedicaResumoData> getContaMedicaResumoList() {
        if (this.contaMedicaResumoList == null) {
            this.contaMedicaResumoList = new ArrayList<ContaMedicaResumoData>();
        }
        return this.contaMedicaResumoList;
    }

    /**
     * Stores the reference without copying, so later changes the caller makes to the list show
     * here; passing null makes the next getter call start a new empty list.
     */
    public void setContaMedicaResumoList(List<ContaMedicaResumoData> contaMedicaResumoList) {
        this.contaMedicaResumoList = contaMedicaResumoList;
    }

    public String getNumeroFatura() {
        return numeroFatura;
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

    public void setDadosLote(DadosLoteData dadosLote) {
        this.dadosLote = dadosLote;
    }

    public DadosLoteData getDadosLote() {
        return dadosLote;
    }

    public void setTotalFatura(TotalFaturaData totalFatura) {
        this.totalFatura = totalFatura;
    }

    public TotalFaturaData getTotalFatura() {
        return totalFatura;
    }

    public void setTotalGeral(TotalGeralData totalGeral) {
        this.totalGeral = totalGeral;
    }

    public TotalGeralData getTotalGeral() {
        return totalGeral;
    }

    public void setTotalGuia(TotalGuiaData totalGuia) {
        this.totalGuia = totalGuia;
    }

    public TotalGuiaData getTotalGuia() {
        return totalGuia;
    }

    public void setListaServico(List<ListaServicoData> listaServico) {
        this.listaServico = listaServico;
    }

    /**
     * Returns null until setListaServico is called; unlike getContaMedicaResumoList it creates
     * nothing.
     */
    public List<ListaServicoData> getListaServico() {
        return listaServico;
    }

    public List<DadosLoteData> getListaDadosLote() {
        return this.listaDadosLote;
    }

    public void setListaDadosLote(List<DadosLoteData> listaDadosLote) {
        this.listaDadosLote = listaDadosLote;
    }

}
