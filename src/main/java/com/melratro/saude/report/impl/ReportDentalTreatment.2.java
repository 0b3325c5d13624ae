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
 * Builds the report data for dental treatment messages: it fills in the
 * situation of a statement, or the dental payment statement with its payment,
 * protocol and total sections, from the incoming TISS message.
 */
public class ReportDentalTreatment extends ReportInterface {
	 /**
	  * Turns the operator-to-provider TISS message into report rows. The result holds at most one
	  * report: a statement situation, a dental payment statement, or nothing when the message
	  * carries neither. If both are present, only the situation is used, because it is tested
	  * first.
	  */
	 @Override
	    public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30300.MensagemTISS mensagemTiss)
	            throws Exception {
	        List<ReportDentalTreatmentData> result = new ArrayList<>();

	        // Throws before any data is read. getOperadoraParaPrestador() is dereferenced without
	        // a check, so the message must carry that block.
	        if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
	            throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");
	        }

	        // An error returned by the operator aborts the whole report with its glosa code and
	        // description, so no partial report is ever built from an error response.
	        if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
	            throw new TissRestrictionException("Não foi possível gerar o relatório",
	                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro()
	                            .getCodigoGlosa(),
	                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro()
	                            .getDescricaoGlosa());
	        }

	        // A single report instance is filled by whichever branch runs and added once, so the
	        // result list never holds more than one element.
	        ReportDentalTreatmentData report = new ReportDentalTreatmentData();
	        // This branch is tested before the payment statement, so it wins when both are
	        // present.
	        if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                .getSituacaoDemonstrativoRetorno() != null) {

	            SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
	            // Contractor identification falls back from the operator's provider code, to CNPJ,
	            // to CPF. The first non-null value is used. If all three are null,
	            // codigoContratado is left unset. getDadosPrestador() itself is not checked, so it
	            // must be present.
	            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora() != null) {
	                situacaoDemonstrativoData
	                        .setCodigoContratado(mensagemTiss.getOperadoraParaPrestador()
	                                .getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
	                                .getDadosPrestador().getCodigoPrestadorNaOperadora());
	            } else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado() != null) {
	                situacaoDemonstrativoData
	                        .setCodigoContratado(mensagemTiss.getOperadoraParaPrestador()
	                                .getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
	                                .getDadosPrestador().getCnpjContratado());
	            } else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado() != null) {
	                situacaoDemonstrativoData
	                        .setCodigoContratado(mensagemTiss.getOperadoraParaPrestador()
	                                .getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
	                                .getDadosPrestador().getCpfContratado());
	            }
	            situacaoDemonstrativoData.setNomeContratado(mensagemTiss.getOperadoraParaPrestador()
	                    .getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador()
	                    .getNomeContratado());
	            situacaoDemonstrativoData.setIdentificacaoOperadora(
	                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getSituacaoDemonstrativoRetorno().getIdentificacaoOperadora());
	            situacaoDemonstrativoData.setNumeroProtocolo(
	                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getSituacaoDemonstrativoRetorno().getNumeroProtocolo());
	            situacaoDemonstrativoData.setProtocoloSolicitacaoDemonstrativo(
	                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getSituacaoDemonstrativoRetorno().getProtocoloSolicitacaoDemonstrativo());
	            // The situation date is required; a null value stops the report with a
	            // NullPointerException. toGregorianCalendar() reads a date that has no time zone
	            // in the JVM default zone before it becomes a Date.
	            Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
	            situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
	            // Both codes arrive as text and must be plain integers. Text such as "" or "A1"
	            // makes Integer.parseInt throw NumberFormatException, which propagates to the
	            // caller.
	            situacaoDemonstrativoData.setSituacaoDemonstrativo(
	                    EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador()
	                            .getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
	            situacaoDemonstrativoData.setTipoDemonstrativo(
	                    EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador()
	                            .getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));

	            report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
	            result.add(report);
	        } else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                .getDemonstrativoPagamentoOdonto() != null) {
	            // All monetary values go through this pattern: grouping every three digits, at
	            // least one integer digit, and always two decimals. 1234.5 becomes "1,234.50",
	            // with the separators taken from the default locale, for example "1.234,50" in
	            // pt_BR. 0.125 becomes "0.12" under the default HALF_EVEN rounding. Formatting a
	            // null value throws IllegalArgumentException, so every field passed to format
	            // below must be present.
	            DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

	            OdontologicaPrestadoraData odontologicaPrestadoraData = new OdontologicaPrestadoraData();
	            odontologicaPrestadoraData.setRegistroANS(mensagemTiss.getOperadoraParaPrestador()
	                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto()
	                    .getRegistroANS());
	            odontologicaPrestadoraData.setNumeroDemonstrativo(
	                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto()
	                            .getNumeroDemonstrativo());
	            odontologicaPrestadoraData.setNomeOperadora(mensagemTiss.getOperadoraParaPrestador()
	                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto()
	                    .getNomeOperadora());
	            odontologicaPrestadoraData.setCnpjOperadora(mensagemTiss.getOperadoraParaPrestador()
	                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto()
	                    .getCnpjOper());
	            // Both ends of the processing period are required; a missing periodoProc, start or
	            // end date stops the report with a NullPointerException.
	            Calendar dataInicio = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getPeriodoProc()
	                    .getDatainicio().toGregorianCalendar();
	            odontologicaPrestadoraData.setInicioPeriodoProcessamento(dataInicio.getTime());
	            Calendar dataFim = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getPeriodoProc()
	                    .getDatafim().toGregorianCalendar();
	            odontologicaPrestadoraData.setFimPeriodoProcessamento(dataFim.getTime());

	            report.setOdontologicaPrestadora(odontologicaPrestadoraData);

	            OdontologicaPrestadorData odontologicaPrestadorData = new OdontologicaPrestadorData();
	            // getDadosPrestador() is dereferenced here without a check, so the null tests on
	            // it below only guard the deeper fields.
	            odontologicaPrestadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador()
	                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador()
	                    .getCodigoPrestador());
	            odontologicaPrestadorData.setNomePrestador(mensagemTiss.getOperadoraParaPrestador()
	                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador()
	                    .getNomePrestador());
	            // The CNPJ is copied first, and the CPF test below may overwrite it.
	            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
	                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
	                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
	                            .getCnpjPrestador() != null) {
	                odontologicaPrestadorData.setCpfCnpjCOntradado(
	                        mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                                .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
	                                .getCnpjPrestador());
	            }
	            // Unlike the situation branch, the CPF takes precedence over the CNPJ here. An
	            // empty CPF is ignored, so any CNPJ already set is kept.
	            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
	                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
	                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
	                            .getCpfContratado() != null
	                    && !mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
	                            .getCpfContratado().equals("")) {
	                odontologicaPrestadorData.setCpfCnpjCOntradado(
	                        mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                                .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
	                                .getCpfContratado());
	            }

	            report.setOdontologicaPrestador(odontologicaPrestadorData);

	            List<PagamentosPorDataOdontoData> pagDataOdontoList = new ArrayList<>();
	            PagamentosPorDataOdontoData pagamentosPorDataOdontoData;

	            // One report block is built per payment date, in the order the message lists them.
	            for (br.gov.vellavo.tissnet.ws.v30300.CtoDemonstrativoOdontologia.DadosPagamentoPorData itemPagamentoPorData : mensagemTiss.getOperadoraParaPrestador()
	                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPagamentoPorData()) {
	                pagamentosPorDataOdontoData = new PagamentosPorDataOdontoData();

	                OdontologicaPagamentoData odontologicaPagamentoData = new OdontologicaPagamentoData();
	                // The payment date is required for every date block.
	                Calendar dataEmissao = itemPagamentoPorData.getDadosPagamento().getDataPagamento()
	                        .toGregorianCalendar();
	                odontologicaPagamentoData.setDataPagamento(dataEmissao.getTime());

	                // Bank, branch and account are copied only when non-empty. An empty string is
	                // treated like an absent value and leaves the field unset.
	                if (itemPagamentoPorData.getDadosPagamento().getBanco() != null
	                        && !itemPagamentoPorData.getDadosPagamento().getBanco().equals("")) {
	                    odontologicaPagamentoData.setBanco(itemPagamentoPorData.getDadosPagamento().getBanco());
	                }
	                if (itemPagamentoPorData.getDadosPagamento().getAgencia() != null
	                        && !itemPagamentoPorData.getDadosPagamento().getAgencia().equals("")) {
	                    odontologicaPagamentoData
	                            .setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
	                }
	                if (itemPagamentoPorData.getDadosPagamento().getConta() != null
	                        && !itemPagamentoPorData.getDadosPagamento().getConta().equals("")) {
	                    odontologicaPagamentoData.setConta(itemPagamentoPorData.getDadosPagamento().getConta());
	                }

	                pagamentosPorDataOdontoData.setOdontologicaPagamentoData(odontologicaPagamentoData);

	                // These holders are reassigned on every pass; each protocol, guide and item
	                // gets a fresh object and a fresh list.
	                List<ProtocoloData> protocoloDataList = new ArrayList<>();
	                ProtocoloData protocoloData;
	                List<DadosPagamentoGuiaData> dadosPagamentoGuiaDataList;
	                DadosPagamentoGuiaData dadosPagamentoGuiaData;
	                List<OdontologicaPagamentoTabelaData> odontologicaPagamentoTabelaDataList;
	                OdontologicaPagamentoTabelaData odontologicaPagamentoTabelaData;
	                int idItem;
	                for (br.gov.vellavo.tissnet.ws.v30300.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos itemProtocolo : itemPagamentoPorData.getProtocolos()) {
	                    protocoloData = new ProtocoloData();
	                    protocoloData.setNumeroLote(itemProtocolo.getNumeroLote());
	                    protocoloData.setNumeroProtocolo(itemProtocolo.getNumeroProtocolo());

	                    dadosPagamentoGuiaDataList = new ArrayList<>();
	                    for (br.gov.vellavo.tissnet.ws.v30300.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia itemDadosPagamentoGuia : itemProtocolo.getDadosPagamentoGuia()) {
	                        dadosPagamentoGuiaData = new DadosPagamentoGuiaData();

	                        // An empty operator guide number is treated as absent and leaves the
	                        // field unset.
	                        if (itemDadosPagamentoGuia.getNumeroGuiaOperadora() != null
	                                && !itemDadosPagamentoGuia.getNumeroGuiaOperadora().equals("")) {
	                            dadosPagamentoGuiaData.setNumeroGuiaOperadora(
	                                    itemDadosPagamentoGuia.getNumeroGuiaOperadora());
	                        }
	                        dadosPagamentoGuiaData
	                                .setCarteiraBeneficiario(itemDadosPagamentoGuia.getCarteiraBeneficiario());
	                        dadosPagamentoGuiaData.setNomeBeneficiario(itemDadosPagamentoGuia.getNomeBeneficiario());
	                        dadosPagamentoGuiaData.setNomeExecutante(itemDadosPagamentoGuia.getNomeExecutante());
	                        dadosPagamentoGuiaData
	                                .setNumeroGuiaPrestador(itemDadosPagamentoGuia.getNumeroGuiaPrestador());
	                        dadosPagamentoGuiaData.setObservacaoGuia(itemDadosPagamentoGuia.getObservacaoGuia());
	                        // String.valueOf renders a null reference as the text "null" rather
	                        // than leaving the field unset.
	                        dadosPagamentoGuiaData.setRecurso(String.valueOf(itemDadosPagamentoGuia.getRecurso()));

	                        // Item numbering restarts for each guide. A guide with three
	                        // procedures yields "1", "2" and "3", and the next guide starts again
	                        // at "1".
	                        idItem = 1;
	                        odontologicaPagamentoTabelaDataList = new ArrayList<>();
	                        for (br.gov.vellavo.tissnet.ws.v30300.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia.DadosPagamento itemDadosPagamento : itemDadosPagamentoGuia.getDadosPagamento()) {
	                            odontologicaPagamentoTabelaData = new OdontologicaPagamentoTabelaData();

	                            odontologicaPagamentoTabelaData
	                                    .setTabela(itemDadosPagamento.getProcedimento().getCodigoTabela());
	                            odontologicaPagamentoTabelaData
	                                    .setCodigoProcedimento(itemDadosPagamento.getProcedimento().getCodigoProcedimento());
	                            odontologicaPagamentoTabelaData
	                                    .setDescricao(itemDadosPagamento.getProcedimento().getDescricaoProcedimento());
	                            // The execution date is required for every procedure item.
	                            Calendar dataRealizacao = itemDadosPagamento.getDataRealizacao().toGregorianCalendar();
	                            odontologicaPagamentoTabelaData.setDataRealizacao(dataRealizacao.getTime());

	                            // The number is assigned before the optional fields are read, so
	                            // it always matches the item's position in the guide's list.
	                            odontologicaPagamentoTabelaData.setItemId(String.valueOf(idItem));
	                            idItem++;

	                            // The tooth code is preferred over the region code. When both are
	                            // null, denteRegiao is left unset.
	                            if (itemDadosPagamento.getDenteRegiao() != null) {
	                                if (itemDadosPagamento.getDenteRegiao().getCodDente() != null) {
	                                    odontologicaPagamentoTabelaData.setDenteRegiao(
	                                            itemDadosPagamento.getDenteRegiao().getCodDente());
	                                } else if (itemDadosPagamento.getDenteRegiao().getCodRegiao() != null) {
	                                    odontologicaPagamentoTabelaData.setDenteRegiao(String.valueOf(
	                                            itemDadosPagamento.getDenteRegiao().getCodRegiao()));
	                                }
	                            }
	                            if (itemDadosPagamento.getDenteFace() != null) {
	                                odontologicaPagamentoTabelaData.setFace(itemDadosPagamento.getDenteFace());
	                            }
	                            // Only the first glosa code is shown, and any further codes are
	                            // dropped. An empty list leaves motivoGlosa unset.
	                            if (!itemDadosPagamento.getCodigosGlosa().isEmpty()) {
	                                odontologicaPagamentoTabelaData
	                                        .setMotivoGlosa(itemDadosPagamento.getCodigosGlosa().get(0));
	                            }

	                            // String.valueOf turns a null quantity reference into the text
	                            // "null".
	                            odontologicaPagamentoTabelaData
	                                    .setQuantidade(String.valueOf(itemDadosPagamento.getQtdProc()));
	                            odontologicaPagamentoTabelaData.setValorFranquia(
	                                    String.valueOf(decFormat.format(itemDadosPagamento.getValorFranquia())));
	                            odontologicaPagamentoTabelaData.setValorGlosaEstorno(String
	                                    .valueOf(decFormat.format(itemDadosPagamento.getValorGlosaEstorno())));
	                            odontologicaPagamentoTabelaData.setValorInformado(
	                                    String.valueOf(decFormat.format(itemDadosPagamento.getValorInformado())));
	                            odontologicaPagamentoTabelaData.setValorLiberado(
	                                    String.valueOf(decFormat.format(itemDadosPagamento.getValorLiberado())));
	                            odontologicaPagamentoTabelaData.setValorProcessado(
	                                    String.valueOf(decFormat.format(itemDadosPagamento.getValorProcessado())));

	                            odontologicaPagamentoTabelaDataList.add(odontologicaPagamentoTabelaData);
	                        }

	                        // The list is attached even when the guide has no items, so it is
	                        // empty rather than unset.
	                        dadosPagamentoGuiaData.setDadosPagamentoList(odontologicaPagamentoTabelaDataList);

	                        dadosPagamentoGuiaData.setValorTotalFranquiaGuia(String
	                                .valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalFranquiaGuia())));
	                        dadosPagamentoGuiaData.setValorTotalGlosaGuia(
	                                String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalGlosaGuia())));
	                        dadosPagamentoGuiaData.setValorTotalInformadoGuia(String
	                                .valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalInformadoGuia())));
	                        dadosPagamentoGuiaData.setValorTotalLiberadoGuia(String
	                                .valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalLiberadoGuia())));
	                        dadosPagamentoGuiaData.setValorTotalProcessadoGuia(String
	                                .valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalProcessadoGuia())));

	                        dadosPagamentoGuiaDataList.add(dadosPagamentoGuiaData);
	                    }

	                    // getTotaisPorProtocolo() is required; each of its five values must be
	                    // non-null to be formatted.
	                    protocoloData.setValorTotalFranquiaPorProtocolo(
	                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo()
	                                    .getValorTotalFranquiaPorProtocolo())));
	                    protocoloData
	                            .setValorTotalGlosaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo
	                                    .getTotaisPorProtocolo().getValorTotalGlosaPorProtocolo())));
	                    protocoloData.setValorTotalInformadoPorProtocolo(
	                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo()
	                                    .getValorTotalInformadoPorProtocolo())));
	                    protocoloData.setValorTotalLiberadoPorProtocolo(
	                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo()
	                                    .getValorTotalLiberadoPorProtocolo())));
	                    protocoloData.setValorTotalProcessadoPorProtocolo(
	                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo()
	                                    .getValorTotalProcessadoPorProtocolo())));

	                    // Guides are attached after the protocol totals, and an empty list is kept
	                    // as empty.
	                    protocoloData.setDadosPagamentoGuiaList(dadosPagamentoGuiaDataList);

	                    protocoloDataList.add(protocoloData);
	                }

	                // The gross totals per date are required; any null value stops the report.
	                TotalPagamentoPorData totalPagamentoPorData = new TotalPagamentoPorData();
	                totalPagamentoPorData
	                        .setValorBrutoFranquiaPorData(String.valueOf(decFormat.format(
	                                itemPagamentoPorData.getTotaisPorData().getValorBrutoFranquiaPorData())));
	                totalPagamentoPorData.setValorBrutoGlosaPorData(String.valueOf(decFormat
	                        .format(itemPagamentoPorData.getTotaisPorData().getValorBrutoGlosaPorData())));
	                totalPagamentoPorData
	                        .setValorBrutoInformadoPorData(String.valueOf(decFormat.format(
	                                itemPagamentoPorData.getTotaisPorData().getValorBrutonformadoPorData())));
	                totalPagamentoPorData
	                        .setValorBrutoLiberadoPorData(String.valueOf(decFormat.format(
	                                itemPagamentoPorData.getTotaisPorData().getValorBrutoLiberadoPorData())));
	                totalPagamentoPorData
	                        .setValorBrutoProcessadoPorData(String.valueOf(decFormat.format(
	                                itemPagamentoPorData.getTotaisPorData().getValorBrutoProcessadoPorData())));

	                // Per-date debits and credits are optional. When the block is present, its
	                // list is set even if it has no entries. When the block is absent,
	                // setDebitosCreditosList is never called.
	                if (itemPagamentoPorData.getDebCredPorDataPagamento() != null) {
	                    List<DescontosData> debitoCreditoDataList = new ArrayList<>();
	                    DescontosData debitoCreditoData;
	                    for (br.gov.vellavo.tissnet.ws.v30300.CtDescontos itemDescontos : itemPagamentoPorData.getDebCredPorDataPagamento()
	                            .getDescontos()) {
	                        debitoCreditoData = new DescontosData();

	                        debitoCreditoData.setIndicacao(itemDescontos.getIndicador());
	                        debitoCreditoData.setCodigo(itemDescontos.getTipoDebitoCredito());
	                        debitoCreditoData.setDescricao(itemDescontos.getDescricaoDbCr());
	                        // Every discount must carry a value, since a null cannot be formatted.
	                        debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDescontos.getValorDbCr())));

	                        debitoCreditoDataList.add(debitoCreditoData);
	                    }

	                    pagamentosPorDataOdontoData.setDebitosCreditosList(debitoCreditoDataList);
	                }

	                // The net totals per date are required and are formatted independently of the
	                // debit/credit entries above; nothing here checks that they add up.
	                totalPagamentoPorData
	                        .setValorFinalAReceberPorData(String.valueOf(decFormat
	                                .format(itemPagamentoPorData.getTotalLiquidoPorData().getValorFinalAReceberPorData())));
	                totalPagamentoPorData
	                        .setValorTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData
	                                .getTotalLiquidoPorData().getValorTotalCreditosPorData())));
	                totalPagamentoPorData
	                        .setValorTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData
	                                .getTotalLiquidoPorData().getValorTotalDebitosPorData())));

	                // The date block is added only after all of its children are filled, so a
	                // failure part-way never leaves a half-built block in the list.
	                pagamentosPorDataOdontoData.setTotalPagamentoPorData(totalPagamentoPorData);
	                pagamentosPorDataOdontoData.setProtocolosDataList(protocoloDataList);

	                pagDataOdontoList.add(pagamentosPorDataOdontoData);
	            }

	            report.setPagDataOdontoList(pagDataOdontoList);

	            // Statement-level debits and credits are set only when the block exists and has at
	            // least one entry. Otherwise setDebCredDemList is never called, unlike the
	            // per-date list, which can be set empty.
	            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo() != null
	                    && !mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos()
	                            .isEmpty()) {
	                List<DescontosData> debCredDemList = new ArrayList<>();
	                DescontosData debitoCreditoData;
	                for (br.gov.vellavo.tissnet.ws.v30300.CtDescontos itemDesconto : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                        .getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos()) {
	                    debitoCreditoData = new DescontosData();

	                    debitoCreditoData.setIndicacao(itemDesconto.getIndicador());
	                    debitoCreditoData.setCodigo(itemDesconto.getTipoDebitoCredito());
	                    debitoCreditoData.setDescricao(itemDesconto.getDescricaoDbCr());
	                    debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDesconto.getValorDbCr())));

	                    debCredDemList.add(debitoCreditoData);
	                }

	                report.setDebCredDemList(debCredDemList);
	            }

	            TotaisDemonstrativoOdontoData totaisDemOdontoData = new TotaisDemonstrativoOdontoData();

	            // The observation is optional and is copied only when non-null.
	            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getDemonstrativoPagamentoOdonto().getObservacao() != null) {
	                totaisDemOdontoData.setObservacao(mensagemTiss.getOperadoraParaPrestador()
	                        .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao());
	            }

	            // getTotaisBrutoDemonstrativo() is required, and each of its values must be
	            // non-null to be formatted.
	            totaisDemOdontoData
	                    .setValorGlosaPorDemonstrativo(
	                            String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
	                                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
	                                    .getTotaisBrutoDemonstrativo().getValorlGlosaPorDemonstrativo())));
	            totaisDemOdontoData
	                    .setValorInformadoPorDemonstrativoData(
	                            String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
	                                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
	                                    .getTotaisBrutoDemonstrativo().getValorInformadoPorDemonstrativoData())));
	            totaisDemOdontoData
	                    .setValorLiberadoPorDemonstrativo(
	                            String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
	                                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
	                                    .getTotaisBrutoDemonstrativo().getValorLiberadoPorDemonstrativo())));
	            totaisDemOdontoData
	                    .setValorProcessadoPorDemonstrativo(
	                            String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
	                                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
	                                    .getTotaisBrutoDemonstrativo().getValorlProcessadoPorDemonstrativo())));
	            totaisDemOdontoData
	                    .setValoFranquiaPorDemonstrativo(String.valueOf(
	                            decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                                    .getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo()
	                                    .getValoFranquiaPorDemonstrativo())));
	            // Total credits, total debits and the amount received are read directly from the
	            // statement without a null check, so all three must be present.
	            totaisDemOdontoData
	                    .setTotalCreditosDemonstrativo(
	                            String.valueOf(decFormat.format(
	                                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                                            .getDemonstrativoPagamentoOdonto().getTotalCreditosDemonstrativo())));
	            totaisDemOdontoData
	                    .setTotalDebitosDemonstativo(
	                            String.valueOf(decFormat.format(
	                                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                                            .getDemonstrativoPagamentoOdonto().getTotalDebitosDemonstativo())));
	            totaisDemOdontoData
	                    .setValorRecebidoDemonstrativo(String.valueOf(decFormat.format(
	                            mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                                    .getDemonstrativoPagamentoOdonto().getValorRecebidoDemonstrativo())));

	            report.setTotaisDemOdontoData(totaisDemOdontoData);
	            // The report is added only when the payment statement branch completes. Any
	            // exception above leaves the result unreturned.
	            result.add(report);
	        }
	        // Empty when the return block has neither a situation nor a dental payment statement.
	        return result;
	    }
}
