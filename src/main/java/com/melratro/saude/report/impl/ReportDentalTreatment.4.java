package com.melratro.saude.report.impl;

import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.CtDescontos;
import br.gov.vellavo.tissnet.ws.v30201.CtoDemonstrativoOdontologia;

import com.melratro.common.EnumStatusProtocoloLote;
import com.melratro.common.EnumTipoDemonstrativo;
import com.melratro.foundationws.tissws.exception.TissRestrictionException;
import com.melratro.saude.report.classes.DescontosData;
import com.melratro.saude.report.classes.OdontologicaPagamentoData;
import com.melratro.saude.report.classes.OdontologicaPagamentoTabelaData;
import com.melratro.saude.report.classes.OdontologicaPrestadorData;
import com.melratro.saude.report.classes.OdontologicaPrestadoraData;
import com.melratro.saude.report.classes.TotalPagamentoPorData;
import com.melratro.saude.report.classes.v30100.DadosPagamentoGuiaData;
import com.melratro.saude.report.classes.v30100.PagamentosPorDataOdontoData;
import com.melratro.saude.report.classes.v30100.ProtocoloData;
import com.melratro.saude.report.classes.v30100.SituacaoDemonstrativoData;
import com.melratro.saude.report.classes.v30100.TotaisDemonstrativoOdontoData;
import com.melratro.saude.report.common.AbstractReportData;
import com.melratro.saude.report.common.ReportInterface;
import com.melratro.saude.report.data.ReportDentalTreatmentData;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Turns a TISS 3.03.02 operator-to-provider reply into report data for a dental payment statement.
 * Only the v30302 message classes are read here.
 */
public class ReportDentalTreatment extends ReportInterface {

    /**
     * Returns at most one ReportDentalTreatmentData. A status reply takes precedence over a dental
     * payment statement, because the statement branch is an else-if. When the reply carries
     * neither, the list comes back empty rather than null.
     */
    @Override
    public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30302.MensagemTISS mensagemTiss) throws Exception {

        List<ReportDentalTreatmentData> result = new ArrayList<ReportDentalTreatmentData>();

        // A reply with no demonstrativosRetorno block at all is reported as a generic failure,
        // before any report object is built.
        if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
            throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");
        }

        // An error message in the reply is raised with its glosa code and description, so the
        // caller can show the operator's own reason. This check runs before any data is read, so
        // an error reply never produces a partial report.
        if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
            throw new TissRestrictionException("Não foi possível gerar o relatório",
                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(),
                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
        }

        ReportDentalTreatmentData report = new ReportDentalTreatmentData();

        // Status-only reply: the report carries just the statement situation, with no payment
        // data.
        if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
            SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
            // The contracted party's code is taken from the first one present, in this order: code
            // at the operator, then CNPJ, then CPF. If all three are null, codigoContratado is
            // left unset.
            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador()
                    .getCodigoPrestadorNaOperadora() != null) {
                situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                        .getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora());
            } else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador()
                    .getCnpjContratado() != null) {
                situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                        .getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado());
            } else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador()
                    .getCpfContratado() != null) {
                situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                        .getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado());
            }
            situacaoDemonstrativoData.setNomeContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getSituacaoDemonstrativoRetorno().getDadosPrestador().getNomeContratado());
            situacaoDemonstrativoData.setIdentificacaoOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getSituacaoDemonstrativoRetorno().getIdentificacaoOperadora());
            situacaoDemonstrativoData.setNumeroProtocolo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getSituacaoDemonstrativoRetorno().getNumeroProtocolo());
            situacaoDemonstrativoData.setProtocoloSolicitacaoDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getSituacaoDemonstrativoRetorno().getProtocoloSolicitacaoDemonstrativo());
            Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
                    .getDataSituacaoDemonstrativo().toGregorianCalendar();
            situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
            // The situation and type arrive as text. Integer.parseInt throws NumberFormatException
            // on non-numeric or empty text, which aborts the whole report. The resulting integer
            // is then mapped to the enum.
            situacaoDemonstrativoData.setSituacaoDemonstrativo(
                    EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                            .getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
            situacaoDemonstrativoData.setTipoDemonstrativo(
                    EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                            .getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
            report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
            // The report is added only after every field above is filled, so an exception part way
            // through leaves the result without it.
            result.add(report);
        }
        // Quando o retorno é demonstrativo
        else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto() != null) {

            // Every money value below goes through this one format. It always gives two decimals
            // and groups thousands in threes, with HALF_EVEN rounding. The separators follow the
            // JVM default locale, so 1234567.891 prints as "1,234,567.89" in an English locale and
            // "1.234.567,89" in a Brazilian one.
            DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

            // Dados gerais da Odontologica PRESTADORA
            OdontologicaPrestadoraData odontologicaPrestadoraData = new OdontologicaPrestadoraData();
            odontologicaPrestadoraData.setRegistroANS(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getRegistroANS());
            odontologicaPrestadoraData.setNumeroDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getNumeroDemonstrativo());
            odontologicaPrestadoraData.setNomeOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getNomeOperadora());
            odontologicaPrestadoraData.setCnpjOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getCnpjOper());
            Calendar dataInicio = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
                    .getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatainicio().toGregorianCalendar();
            odontologicaPrestadoraData.setInicioPeriodoProcessamento(dataInicio.getTime());
            Calendar dataFim = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
                    .getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatafim().toGregorianCalendar();
            odontologicaPrestadoraData.setFimPeriodoProcessamento(dataFim.getTime());
            report.setOdontologicaPrestadora(odontologicaPrestadoraData);

            // Dados do PRESTADOR
            OdontologicaPrestadorData odontologicaPrestadorData = new OdontologicaPrestadorData();
            odontologicaPrestadorData.setCodigoPrestador(
                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCodigoPrestador());
            odontologicaPrestadorData.setNomePrestador(
                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getNomePrestador());
            // A non-null CNPJ is copied first, even when it is empty text.
            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
                            .getCnpjPrestador() != null) {
                odontologicaPrestadorData.setCpfCnpjCOntradado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                        .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCnpjPrestador());
            }
            // A non-empty CPF then overwrites the CNPJ. So when both are present the report shows
            // the CPF, and an empty CPF leaves the CNPJ in place.
            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
                            .getCpfContratado() != null
                    && !mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
                            .getCpfContratado().equals("")) {
                odontologicaPrestadorData.setCpfCnpjCOntradado(
                        mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado());
            }
            report.setOdontologicaPrestador(odontologicaPrestadorData);

            // Dados de pagamentos por datas
            List<PagamentosPorDataOdontoData> pagDataOdontoList = new ArrayList<PagamentosPorDataOdontoData>();

            // One entry per payment date, kept in the order the reply lists them. Each entry holds
            // its own protocols, totals and debits/credits.
            for (br.gov.vellavo.tissnet.ws.v30302.CtoDemonstrativoOdontologia.DadosPagamentoPorData itemPagamentoPorData : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getDemonstrativoPagamentoOdonto().getDadosPagamentoPorData()) {

                PagamentosPorDataOdontoData pagamentosPorDataOdontoData = new PagamentosPorDataOdontoData();

                // Dados dos pagamentos
                OdontologicaPagamentoData odontologicaPagamentoData = new OdontologicaPagamentoData();
                Calendar dataEmissao = itemPagamentoPorData.getDadosPagamento().getDataPagamento().toGregorianCalendar();
                odontologicaPagamentoData.setDataPagamento(dataEmissao.getTime());
                // Bank, agency and account are copied only when non-empty, so empty text and null
                // both leave the field at its default.
                if (itemPagamentoPorData.getDadosPagamento().getBanco() != null && !itemPagamentoPorData.getDadosPagamento().getBanco().equals("")) {
                    odontologicaPagamentoData.setBanco(itemPagamentoPorData.getDadosPagamento().getBanco());
                }
                if (itemPagamentoPorData.getDadosPagamento().getAgencia() != null && !itemPagamentoPorData.getDadosPagamento().getAgencia().equals("")) {
                    odontologicaPagamentoData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
                }
                if (itemPagamentoPorData.getDadosPagamento().getConta() != null && !itemPagamentoPorData.getDadosPagamento().getConta().equals("")) {
                    odontologicaPagamentoData.setConta(itemPagamentoPorData.getDadosPagamento().getConta());
                }

                pagamentosPorDataOdontoData.setOdontologicaPagamentoData(odontologicaPagamentoData);

                // A fresh list for each payment date, so protocols are never shared between dates.
                List<ProtocoloData> protocoloDataList = new ArrayList<ProtocoloData>();

                // Protocolos do item
                for (br.gov.vellavo.tissnet.ws.v30302.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos itemProtocolo : itemPagamentoPorData.getProtocolos()) {

                    ProtocoloData protocoloData = new ProtocoloData();
                    protocoloData.setNumeroLote(itemProtocolo.getNumeroLote());
                    protocoloData.setNumeroProtocolo(itemProtocolo.getNumeroProtocolo());

                    // A fresh list for each protocol, so guides stay under the protocol they were
                    // listed in.
                    List<DadosPagamentoGuiaData> dadosPagamentoGuiaDataList = new ArrayList<DadosPagamentoGuiaData>();

                    // Dados da lista de pagamentos por guia
                    for (br.gov.vellavo.tissnet.ws.v30302.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia itemDadosPagamentoGuia : itemProtocolo
                            .getDadosPagamentoGuia()) {

                        DadosPagamentoGuiaData dadosPagamentoGuiaData = new DadosPagamentoGuiaData();
                        // As with the bank fields, an empty operator guide number is treated like
                        // a missing one.
                        if (itemDadosPagamentoGuia.getNumeroGuiaOperadora() != null && !itemDadosPagamentoGuia.getNumeroGuiaOperadora().equals("")) {
                            dadosPagamentoGuiaData.setNumeroGuiaOperadora(itemDadosPagamentoGuia.getNumeroGuiaOperadora());
                        }
                        dadosPagamentoGuiaData.setCarteiraBeneficiario(itemDadosPagamentoGuia.getCarteiraBeneficiario());
                        dadosPagamentoGuiaData.setNomeBeneficiario(itemDadosPagamentoGuia.getNomeBeneficiario());
                        dadosPagamentoGuiaData.setNomeExecutante(itemDadosPagamentoGuia.getNomeExecutante());
                        dadosPagamentoGuiaData.setNumeroGuiaPrestador(itemDadosPagamentoGuia.getNumeroGuiaPrestador());
                        dadosPagamentoGuiaData.setObservacaoGuia(itemDadosPagamentoGuia.getObservacaoGuia());
                        dadosPagamentoGuiaData.setRecurso(String.valueOf(itemDadosPagamentoGuia.getRecurso()));

                        // Item numbers restart at 1 for every guide and follow the order of the
                        // procedures in the reply. A guide with three procedures gets items "1",
                        // "2", "3".
                        int idItem = 1;
                        List<OdontologicaPagamentoTabelaData> odontologicaPagamentoTabelaDataList = new ArrayList<OdontologicaPagamentoTabelaData>();
                        // Dados dos procedimentos da guia
                        for (br.gov.vellavo.tissnet.ws.v30302.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia.DadosPagamento itemDadosPagamento : itemDadosPagamentoGuia
                                .getDadosPagamento()) {
                            OdontologicaPagamentoTabelaData odontologicaPagamentoTabelaData = new OdontologicaPagamentoTabelaData();
                            odontologicaPagamentoTabelaData.setTabela(itemDadosPagamento.getProcedimento().getCodigoTabela());
                            odontologicaPagamentoTabelaData.setCodigoProcedimento(itemDadosPagamento.getProcedimento().getCodigoProcedimento());
                            odontologicaPagamentoTabelaData.setDescricao(itemDadosPagamento.getProcedimento().getDescricaoProcedimento());
                            Calendar dataRealizacao = itemDadosPagamento.getDataRealizacao().toGregorianCalendar();
                            odontologicaPagamentoTabelaData.setDataRealizacao(dataRealizacao.getTime());
                            odontologicaPagamentoTabelaData.setItemId(String.valueOf(idItem));
                            idItem++;
                            // A tooth code takes priority over a region code. The region is used
                            // only when no tooth is given, and neither is set when both are null.
                            if (itemDadosPagamento.getDenteRegiao() != null) {
                                if (itemDadosPagamento.getDenteRegiao().getCodDente() != null) {
                                    odontologicaPagamentoTabelaData.setDenteRegiao(itemDadosPagamento.getDenteRegiao().getCodDente());
                                } else if (itemDadosPagamento.getDenteRegiao().getCodRegiao() != null) {
                                    odontologicaPagamentoTabelaData.setDenteRegiao(String.valueOf(itemDadosPagamento.getDenteRegiao().getCodRegiao()));
                                }
                            }
                            if (itemDadosPagamento.getDenteFace() != null) {
                                odontologicaPagamentoTabelaData.setFace(itemDadosPagamento.getDenteFace());
                            }
                            // Only the first glosa code of a procedure is shown; any further codes
                            // in the list are not carried into the report.
                            if (!itemDadosPagamento.getCodigosGlosa().isEmpty()) {
                                odontologicaPagamentoTabelaData.setMotivoGlosa(itemDadosPagamento.getCodigosGlosa().get(0));
                            }
                            odontologicaPagamentoTabelaData.setQuantidade(String.valueOf(itemDadosPagamento.getQtdProc()));
                            // Procedure values are formatted here and not recomputed, so they
                            // appear exactly as the operator sent them, rounded to two decimals.
                            odontologicaPagamentoTabelaData.setValorFranquia(String.valueOf(decFormat.format(itemDadosPagamento.getValorFranquia())));
                            odontologicaPagamentoTabelaData.setValorGlosaEstorno(String.valueOf(decFormat.format(itemDadosPagamento.getValorGlosaEstorno())));
                            odontologicaPagamentoTabelaData.setValorInformado(String.valueOf(decFormat.format(itemDadosPagamento.getValorInformado())));
                            odontologicaPagamentoTabelaData.setValorLiberado(String.valueOf(decFormat.format(itemDadosPagamento.getValorLiberado())));
                            odontologicaPagamentoTabelaData.setValorProcessado(String.valueOf(decFormat.format(itemDadosPagamento.getValorProcessado())));

                            odontologicaPagamentoTabelaDataList.add(odontologicaPagamentoTabelaData);
                        }

                        dadosPagamentoGuiaData.setDadosPagamentoList(odontologicaPagamentoTabelaDataList);
                        // Dados dos totais de pagamento por guia
                        dadosPagamentoGuiaData.setValorTotalFranquiaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalFranquiaGuia())));
                        dadosPagamentoGuiaData.setValorTotalGlosaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalGlosaGuia())));
                        dadosPagamentoGuiaData.setValorTotalInformadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalInformadoGuia())));
                        dadosPagamentoGuiaData.setValorTotalLiberadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalLiberadoGuia())));
                        dadosPagamentoGuiaData.setValorTotalProcessadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalProcessadoGuia())));

                        dadosPagamentoGuiaDataList.add(dadosPagamentoGuiaData);
                    }

                    // Protocol totals likewise come straight from the reply's totaisPorProtocolo,
                    // not from the guides in this protocol.
                    protocoloData.setValorTotalFranquiaPorProtocolo(
                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalFranquiaPorProtocolo())));
                    protocoloData.setValorTotalGlosaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalGlosaPorProtocolo())));
                    protocoloData.setValorTotalInformadoPorProtocolo(
                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalInformadoPorProtocolo())));
                    protocoloData.setValorTotalLiberadoPorProtocolo(
                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalLiberadoPorProtocolo())));
                    protocoloData.setValorTotalProcessadoPorProtocolo(
                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalProcessadoPorProtocolo())));

                    protocoloData.setDadosPagamentoGuiaList(dadosPagamentoGuiaDataList);
                    protocoloDataList.add(protocoloData);
                }

                // Dados dos totais por data
                TotalPagamentoPorData totalPagamentoPorData = new TotalPagamentoPorData();

                // The gross per-date totals are read from totaisPorData as sent.
                totalPagamentoPorData.setValorBrutoFranquiaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoFranquiaPorData())));
                totalPagamentoPorData.setValorBrutoGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoGlosaPorData())));
                totalPagamentoPorData.setValorBrutoInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutonformadoPorData())));
                totalPagamentoPorData.setValorBrutoLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoLiberadoPorData())));
                totalPagamentoPorData.setValorBrutoProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoProcessadoPorData())));
                // debcred
                if (itemPagamentoPorData.getDebCredPorDataPagamento() != null) {

                    List<DescontosData> debitoCreditoDataList = new ArrayList<DescontosData>();

                    for (br.gov.vellavo.tissnet.ws.v30302.CtDescontos itemDescontos : itemPagamentoPorData.getDebCredPorDataPagamento().getDescontos()) {
                        DescontosData debitoCreditoData = new DescontosData();
                        debitoCreditoData.setIndicacao(itemDescontos.getIndicador());
                        debitoCreditoData.setCodigo(itemDescontos.getTipoDebitoCredito());
                        debitoCreditoData.setDescricao(itemDescontos.getDescricaoDbCr());
                        // The value is formatted as sent. Whether it is a debit or a credit is
                        // carried separately by the indicator, not by the sign.
                        debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDescontos.getValorDbCr())));

                        debitoCreditoDataList.add(debitoCreditoData);
                    }

                    pagamentosPorDataOdontoData.setDebitosCreditosList(debitoCreditoDataList);
                }
                // The net per-date figures go into the same totals object as the gross ones above,
                // from totalLiquidoPorData.
                totalPagamentoPorData.setValorFinalAReceberPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorFinalAReceberPorData())));
                totalPagamentoPorData.setValorTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalCreditosPorData())));
                totalPagamentoPorData.setValorTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalDebitosPorData())));

                pagamentosPorDataOdontoData.setTotalPagamentoPorData(totalPagamentoPorData);

                pagamentosPorDataOdontoData.setProtocolosDataList(protocoloDataList);

                pagDataOdontoList.add(pagamentosPorDataOdontoData);
            }
            // Set even when the reply has no payment dates, giving the report an empty list rather
            // than none.
            report.setPagDataOdontoList(pagDataOdontoList);

            // Lista de Descontos do DEMONSTRATIVO - preenche SE ELE EXISTIR
            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo() != null
                    && !mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos().isEmpty()) {

                List<DescontosData> debCredDemList = new ArrayList<DescontosData>();

                for (br.gov.vellavo.tissnet.ws.v30302.CtDescontos itemDesconto : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo()
                        .getDescontos()) {
                    DescontosData debitoCreditoData = new DescontosData();
                    debitoCreditoData.setIndicacao(itemDesconto.getIndicador());
                    debitoCreditoData.setCodigo(itemDesconto.getTipoDebitoCredito());
                    debitoCreditoData.setDescricao(itemDesconto.getDescricaoDbCr());
                    debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDesconto.getValorDbCr())));
                    debCredDemList.add(debitoCreditoData);
                }
                report.setDebCredDemList(debCredDemList);
            }

            // Dados dos totais do DEMONSTRATIVO
            TotaisDemonstrativoOdontoData totaisDemOdontoData = new TotaisDemonstrativoOdontoData();
            // A null observation is not copied, so the field keeps its default.
            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao() != null) {
                totaisDemOdontoData.setObservacao(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao());
            }
            // Statement totals are taken from totaisBrutoDemonstrativo as sent, not summed from
            // the per-date totals.
            totaisDemOdontoData.setValorGlosaPorDemonstrativo(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo()
                            .getValorlGlosaPorDemonstrativo())));
            totaisDemOdontoData.setValorInformadoPorDemonstrativoData(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo()
                            .getValorInformadoPorDemonstrativoData())));
            totaisDemOdontoData.setValorLiberadoPorDemonstrativo(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo()
                            .getValorLiberadoPorDemonstrativo())));
            totaisDemOdontoData.setValorProcessadoPorDemonstrativo(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo()
                            .getValorlProcessadoPorDemonstrativo())));
            totaisDemOdontoData.setValoFranquiaPorDemonstrativo(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo()
                            .getValoFranquiaPorDemonstrativo())));
            // Credit, debit and received totals sit directly on the statement, outside
            // totaisBrutoDemonstrativo.
            totaisDemOdontoData.setTotalCreditosDemonstrativo(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalCreditosDemonstrativo())));
            totaisDemOdontoData.setTotalDebitosDemonstativo(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalDebitosDemonstativo())));
            totaisDemOdontoData.setValorRecebidoDemonstrativo(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getValorRecebidoDemonstrativo())));
            report.setTotaisDemOdontoData(totaisDemOdontoData);
            // Like the status branch, the statement report is added only once every section has
            // been built.
            result.add(report);
        }

        return result;
    }

}
