/*
 * Carries the values one report is filled from, as a mutable bean on top of AbstractReportData:
 * the odontologicaPrestadora and odontologicaPrestador data, odontologicaPagamento and its table
 * rows, totals per guia, per lote, overall and in total, three DebitoCreditoData lists, per-date
 * entries with their totals, a DescontosData list and a SituacaoDemonstrativoData. Every accessor
 * is a plain read or write of one field, with no lazy creation. As a result every list getter
 * returns null until its setter has been called, and readers must check for that.
 */
package com.melratro.saude.report.data;

import com.melratro.saude.report.classes.DebitoCreditoData;
import com.melratro.saude.report.classes.DescontosData;
import com.melratro.saude.report.classes.OdontologicaPagamentoData;
import com.melratro.saude.report.classes.OdontologicaPagamentoTabelaData;
import com.melratro.saude.report.classes.OdontologicaPrestadorData;
import com.melratro.saude.report.classes.OdontologicaPrestadoraData;
import com.melratro.saude.report.classes.TotalGeralData;
import com.melratro.saude.report.classes.TotalGuiaData;
import com.melratro.saude.report.classes.TotalLoteData;
import com.melratro.saude.report.classes.TotalOdontologicaData;
import com.melratro.saude.report.classes.v30100.PagamentosPorDataOdontoData;
import com.melratro.saude.report.classes.v30100.SituacaoDemonstrativoData;
import com.melratro.saude.report.classes.v30100.TotaisDemonstrativoOdontoData;
import com.melratro.saude.report.common.AbstractReportData;

import java.util.List;

public class ReportDentalTreatmentData extends AbstractReportData {

    private OdontologicaPrestadoraData odontologicaPrestadora;

    private OdontologicaPrestadorData odontologicaPrestador;

    private OdontologicaPagamentoData odontologicaPagamento;

    /**
     * The field and both of its accessors spell it odontologiaPagamentoTabela, without the c used
     * in the other names, so callers and any code reaching it by property name must use that
     * spelling.
     */
    private List<OdontologicaPagamentoTabelaData> odontologiaPagamentoTabela;

    /**
     * The guia, geral and lote totals use the shared TotalGuiaData, TotalGeralData and
     * TotalLoteData types; no code here derives one of them from another or from the payment
     * table.
     */
    private TotalGuiaData odontologicaTotalGuia;

    private TotalGeralData odontologicaTotalGeral;

    private TotalLoteData odontologicaTotalLote;

    /**
     * debitoCredito, debitoCreditoNaoTributavel and impostos share the element type
     * DebitoCreditoData. Only the field tells them apart, not the type, so the compiler will not
     * catch an entry passed to the wrong setter.
     */
    private List<DebitoCreditoData> debitoCredito;

    private List<DebitoCreditoData> debitoCreditoNaoTributavel;

    private List<DebitoCreditoData> impostos;

    /**
     * TotalOdontologicaData is a separate type from the three totals above, and it is stored as
     * given rather than computed from them.
     */
    private TotalOdontologicaData odontologicaTotal;

    /**
     * pagDataOdontoList and totaisDemOdontoData use v30100 types, as SituacaoDemonstrativoData
     * does, and are set independently of odontologicaPagamento and its table.
     */
    private List<PagamentosPorDataOdontoData> pagDataOdontoList;
    private TotaisDemonstrativoOdontoData totaisDemOdontoData;

    /**
     * debCredDemList holds DescontosData, not DebitoCreditoData, so its entries cannot be placed
     * in the three lists above without conversion.
     */
    private List<DescontosData> debCredDemList;

    private SituacaoDemonstrativoData situacaoDemonstrativoData;

    public SituacaoDemonstrativoData getSituacaoDemonstrativoData() {
        return situacaoDemonstrativoData;
    }

    public void setSituacaoDemonstrativoData(SituacaoDemonstrativoData situacaoDemonstrativoData) {
        this.situacaoDemonstrativoData = situacaoDemonstrativoData;
    }

    public OdontologicaPrestadoraData getOdontologicaPrestadora() {
        return odontologicaPrestadora;
    }

    public void setOdontologicaPrestadora(OdontologicaPrestadoraData odontologicaPrestadora) {
        this.odontologicaPrestadora = odontologicaPrestadora;
    }

    public OdontologicaPrestadorData getOdontologicaPrestador() {
        return odontologicaPrestador;
    }

    public void setOdontologicaPrestador(OdontologicaPrestadorData odontologicaPrestador) {
        this.odontologicaPrestador = odontologicaPrestador;
    }

    /**
     * Returns the stored list as it is, or null if setPagDataOdontoList was never called; the same
     * holds for every list getter in this class.
     */
    public List<PagamentosPorDataOdontoData> getPagDataOdontoList() {
        return pagDataOdontoList;
    }

    public void setPagDataOdontoList(List<PagamentosPorDataOdontoData> pagDataOdontoList) {
        this.pagDataOdontoList = pagDataOdontoList;
    }

    public TotaisDemonstrativoOdontoData getTotaisDemOdontoData() {
        return totaisDemOdontoData;
    }

    public void setTotaisDemOdontoData(TotaisDemonstrativoOdontoData totaisDemOdontoData) {
        this.totaisDemOdontoData = totaisDemOdontoData;
    }

    public List<DescontosData> getDebCredDemList() {
        return debCredDemList;
    }

    public void setDebCredDemList(List<DescontosData> debCredDemList) {
        this.debCredDemList = debCredDemList;
    }

    public OdontologicaPagamentoData getOdontologicaPagamento() {
        return odontologicaPagamento;
    }

    public void setOdontologicaPagamento(OdontologicaPagamentoData odontologicaPagamento) {
        this.odontologicaPagamento = odontologicaPagamento;
    }

    public List<OdontologicaPagamentoTabelaData> getOdontologiaPagamentoTabela() {
        return odontologiaPagamentoTabela;
    }

    public void setOdontologiaPagamentoTabela(List<OdontologicaPagamentoTabelaData> odontologiaPagamentoTabela) {
        this.odontologiaPagamentoTabela = odontologiaPagamentoTabela;
    }

    public TotalGuiaData getOdontologicaTotalGuia() {
        return odontologicaTotalGuia;
    }

    public void setOdontologicaTotalGuia(TotalGuiaData odontologicaTotalGuia) {
        this.odontologicaTotalGuia = odontologicaTotalGuia;
    }

    public TotalGeralData getOdontologicaTotalGeral() {
        return odontologicaTotalGeral;
    }

    public void setOdontologicaTotalGeral(TotalGeralData odontologicaTotalGeral) {
        this.odontologicaTotalGeral = odontologicaTotalGeral;
    }

    public TotalLoteData getOdontologicaTotalLote() {
        return odontologicaTotalLote;
    }

    public void setOdontologicaTotalLote(TotalLoteData odontologicaTotalLote) {
        this.odontologicaTotalLote = odontologicaTotalLote;
    }

    public List<DebitoCreditoData> getDebitoCredito() {
        return debitoCredito;
    }

    /**
     * Keeps the caller's list reference, so entries the caller adds afterwards also appear in this
     * object.
     */
    public void setDebitoCredito(List<DebitoCreditoData> debitoCredito) {
        this.debitoCredito = debitoCredito;
    }

    public List<DebitoCreditoData> getDebitoCreditoNaoTributavel() {
        return debitoCreditoNaoTributavel;
    }

    public void setDebitoCreditoNaoTributavel(List<DebitoCreditoData> debitoCreditoNaoTributavel) {
        this.debitoCreditoNaoTributavel = debitoCreditoNaoTributavel;
    }

    public List<DebitoCreditoData> getImpostos() {
        return impostos;
    }

    public void setImpostos(List<DebitoCreditoData> impostos) {
        this.impostos = impostos;
    }

    public TotalOdontologicaData getOdontologicaTotal() {
        return odontologicaTotal;
    }

    public void setOdontologicaTotal(TotalOdontologicaData odontologicaTotal) {
        this.odontologicaTotal = odontologicaTotal;
    }

}
