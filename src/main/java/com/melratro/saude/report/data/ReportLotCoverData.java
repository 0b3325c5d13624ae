/*
 * Holds the fields of a lote cover as a mutable bean on AbstractReportData: protocolo, numeroLote,
 * qtdGuias, numeroGuias, numeroPrestador and tipoArquivo, each read and written as it is.
 */
package com.melratro.saude.report.data;

import com.melratro.saude.report.common.AbstractReportData;

import java.util.List;

public class ReportLotCoverData extends AbstractReportData {

    /**
     * protocolo and numeroPrestador are Long, so they stay null until set, and unboxing either one
     * to long before then throws NullPointerException.
     */
    private Long protocolo;
    private String numeroLote;
    /**
     * qtdGuias is stored on its own and defaults to 0. Nothing keeps it equal to
     * numeroGuias.size(), so a caller that sets the list must also set the count.
     */
    private int qtdGuias;
    private List<String> numeroGuias;
    private Long numeroPrestador;
    private String tipoArquivo;

    public Long getProtocolo() {
        return this.protocolo;
    }

    public void setProtocolo(Long protocolo) {
        this.protocolo = protocolo;
    }

    public String getNumeroLote() {
        return this.numeroLote;
    }

    public void setNumeroLote(String numeroLote) {
        this.numeroLote = numeroLote;
    }

    public int getQtdGuias() {
        return this.qtdGuias;
    }

    public void setQtdGuias(int qtdGuias) {
        this.qtdGuias = qtdGuias;
    }

    public List<String> getNumeroGuias() {
        return this.numeroGuias;
    }

    public void setNumeroGuias(List<String> numeroGuias) {
        this.numeroGuias = numeroGuias;
    }

    public Long getNumeroPrestador() {
        return this.numeroPrestador;
    }

    public void setNumeroPrestador(Long numeroPrestador) {
        this.numeroPrestador = numeroPrestador;
    }

    public String getTipoArquivo() {
        return this.tipoArquivo;
    }

    public void setTipoArquivo(String tipoArquivo) {
        this.tipoArquivo = tipoArquivo;
    }
}
