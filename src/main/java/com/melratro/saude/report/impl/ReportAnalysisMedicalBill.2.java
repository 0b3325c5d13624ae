package com.melratro.saude.report.impl;

import br.gov.vellavo.tissnet.ws.v20202.CtDadosLote;
import com.melratro.saude.report.classes.DadosLoteData;
import com.melratro.saude.report.classes.DadosOperadorData;
import com.melratro.saude.report.classes.DadosOperadoraData;
import com.melratro.saude.report.classes.ListaServicoData;
import com.melratro.saude.report.classes.TotalFaturaData;
import com.melratro.saude.report.classes.TotalGeralData;
import com.melratro.saude.report.classes.TotalGuiaData;
import com.melratro.saude.report.common.AbstractReportData;
import com.melratro.saude.report.common.ReportInterface;
import com.melratro.saude.report.data.ReportAnalysisMedicalBillData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Builds the medical bill analysis report. Each analysis account in the message
 * is mapped to report data, covering the batch, the services, and the invoice
 * and general totals.
 */
public class ReportAnalysisMedicalBill extends ReportInterface {

    /**
     * This pattern must match the day/month/year text that the date fields are joined into below.
     * XMLGregorianCalendar months run from 1 to 12, so no offset is applied.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";

    /**
     * Returns one report entry per analysis account, in message order. A message with no accounts
     * yields an empty list. Any ParseException from the date conversions propagates out of this
     * method.
     */
    @Override
    public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v20201.MensagemTISS mensagemTiss) throws Exception {
        List<ReportAnalysisMedicalBillData> listReportData = new ArrayList<>();
        br.gov.vellavo.tissnet.ws.v20201.CtDemonstrativoAnaliseConta ctDemonstrativoAnaliseConta;
        // Every account is mapped on its own. Only the registry number at the line that reads the
        // message header is shared across all entries.
        for (br.gov.vellavo.tissnet.ws.v20201.CtDemonstrativoAnaliseConta ctDemonstrativoAnaliseConta2 : mensagemTiss.getOperadoraParaPrestador()
                                                                                    .getDemonstrativosRetorno()
                                                                                    .getDemonstrativoAnaliseConta()) { // Iterar sobre os
            // DemonstrativoAnaliseConta
            ctDemonstrativoAnaliseConta = ctDemonstrativoAnaliseConta2;
            // A new report object is created for each account, so no data carries over between
            // iterations.
            ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

            DadosOperadoraData dadosOperadoraData = new DadosOperadoraData();
            DadosOperadorData dadosOperador = new DadosOperadorData();

            // The payer identification and regulated operator are dereferenced without null
            // checks. An account missing either one throws NullPointerException and no report is
            // produced for the whole message.
            dadosOperadoraData.setCNPJOperadora(ctDemonstrativoAnaliseConta.getIdentificacaoFontePagadora()
                                                                           .getOperadoraRegulada()
                                                                           .getCNPJ());
            // This is captured once so the parse below can use its fields. The null test on the
            // next statement reads the same value, which keeps the parse from running on a missing
            // date.
            XMLGregorianCalendar dataEmissaoDemostrativo = ctDemonstrativoAnaliseConta.getCabecalhoDemonstrativo()
                                                                                      .getDataEmissao();
            // Each parse uses its own SimpleDateFormat because that class holds mutable state and
            // is not safe to share across threads.
            dadosOperadoraData.setDataEmissaoDemostrativo(ctDemonstrativoAnaliseConta.getCabecalhoDemonstrativo()
                                                                                     .getDataEmissao() == null
                                                          ? null
                                                          : new SimpleDateFormat(DATE_FORMAT)
                                                                  .parse(dataEmissaoDemostrativo.getDay() + "/"
                                                                         + dataEmissaoDemostrativo.getMonth() + "/"
                                                                         + dataEmissaoDemostrativo.getYear()));

            dadosOperadoraData.setNomeOperadora(ctDemonstrativoAnaliseConta.getIdentificacaoFontePagadora()
                                                                           .getOperadoraRegulada()
                                                                           .getNomeOperadora());
            dadosOperadoraData.setNumeroDoDemostrativo(ctDemonstrativoAnaliseConta.getCabecalhoDemonstrativo()
                                                                                  .getNumeroDemonstrativo());
            // The ANS registry comes from the message header origin, so every report in the list
            // carries the same value.
            dadosOperadoraData.setRegistroANS(mensagemTiss.getCabecalho().getOrigem().getRegistroANS());

            // The provider data is required. Its identification must also be present for the
            // provider code that follows.
            dadosOperador.setCodigoCNES(ctDemonstrativoAnaliseConta.getDadosPrestador().getNumeroCNES());
            dadosOperador.setCodigoPrestador(ctDemonstrativoAnaliseConta.getDadosPrestador()
                                                                        .getIdentificacao()
                                                                        .getCodigoPrestadorNaOperadora());
            dadosOperador.setNomePrestador(ctDemonstrativoAnaliseConta.getDadosPrestador().getNomeContratado());
            DadosLoteData lote = null;
            CtDadosLote lotData = null;
            if (null != ctDemonstrativoAnaliseConta.getFatura()) {
                ctDemonstrativoAnaliseConta.getFatura().getDadosFatura().getLote().getDadosLote().get(0);
            }
            if (null != lotData) {
                lote = new DadosLoteData();
                lote.setNomeBeneficiario(lotData.getGuia()
                                                .getDadosGuia()
                                                .get(0)
                                                .getBeneficiario()
                                                .getNomeBeneficiario());

                // get(0) needs at least one protocol denial entry, and an empty list throws. A
                // null first element gives a null code and does not fail.
                lote.setCodigoGlosaProtocolo(lotData.getCodigoGlosaProtocolo()
                                                    .get(0) == null
                                                                    ? null
                                                                    : lotData.getCodigoGlosaProtocolo()
                                                                             .get(0)
                                                                             .getCodigoGlosa());

                // This reads the send date from the first lot of the invoice.
                XMLGregorianCalendar dataEnvioLote = ctDemonstrativoAnaliseConta.getFatura()
                                                                                .getDadosFatura()
                                                                                .getLote()
                                                                                .getDadosLote()
                                                                                .get(0)
                                                                                .getDataEnvioLote();
                // The test is on the lot's own send date, which is the same first-lot field as
                // dataEnvioLote, so the parse only runs when that date is set.
                lote.setDataEnvioLote(lotData.getDataEnvioLote() == null
                                                                        ? null
                                                                        : new SimpleDateFormat(DATE_FORMAT)
                                                                                .parse(dataEnvioLote.getDay() + "/"
                                                                                       + dataEnvioLote.getMonth() + "/"
                                                                                       + dataEnvioLote.getYear()));
                lote.setNumeroDaGuia(lotData.getGuia().getDadosGuia().get(0).getNumeroGuiaOperadora());
                lote.setNumeroProtocolo(lotData.getNumeroProtocolo());
                lote.setValorGlosaProtocolo(getBigDecimalFormatted(lotData.getValorGlosaProtocolo()));
                // A missing protocol value stays null in the report and is not formatted.
                lote.setValorProtocolo(lotData.getValorProtocolo() == null
                                                                          ? null
                                                                          : getBigDecimalFormatted(lotData.getValorProtocolo()));
            }
            List<ListaServicoData> list = new ArrayList<>();
            ListaServicoData serv;
            // This walks every analysis account in the message, not only the current one. It
            // builds one service entry for each account that has an invoice, taken from the first
            // lot, first guide and first procedure of that account.
            for (br.gov.vellavo.tissnet.ws.v20201.CtDemonstrativoAnaliseConta demonstrativo : mensagemTiss.getOperadoraParaPrestador()
                                                                                                      .getDemonstrativosRetorno()
                                                                                                      .getDemonstrativoAnaliseConta()) {// Iterar
                // sobre
                // os
                // DemonstrativoAnaliseConta

                serv = null;
                br.gov.vellavo.tissnet.ws.v20201.CtDadosLote lotData2 = null;
                if (null != demonstrativo.getFatura()) {
                    // Only the first lot is read. An invoice whose lot list is empty throws
                    // IndexOutOfBoundsException here, and any null link in the invoice-to-lot
                    // chain throws NullPointerException.
                    lotData2 = demonstrativo.getFatura().getDadosFatura().getLote().getDadosLote().get(0);
                }
                if (null != lotData2) {

                    serv = new ListaServicoData();

                    // The emptiness test has to come before the get(0) below, so a guide with no
                    // denial codes is simply skipped and does not throw. Only the first denial
                    // code is kept.
                    if (null != lotData2.getGuia().getDadosGuia().get(0).getCodigoGlosaGuia() && null != lotData2.getGuia()
                                                                                                                 .getDadosGuia()
                                                                                                                 .get(0)
                                                                                                                 .getCodigoGlosaGuia()
                        && !lotData2.getGuia().getDadosGuia().get(0).getCodigoGlosaGuia().isEmpty()) {
                        serv.setCodigoGlosa(lotData2.getGuia()
                                                    .getDadosGuia()
                                                    .get(0)
                                                    .getCodigoGlosaGuia()
                                                    .get(0)
                                                    .getCodigoGlosa());
                    }
                    serv.setCodigoServico(lotData2.getGuia()
                                                  .getDadosGuia()
                                                  .get(0)
                                                  .getProcedimentos()
                                                  .getDadosProcedimento()
                                                  .get(0)
                                                  .getProcedimento()
                                                  .getCodigo());
                    serv.setCodigoTabela(lotData2.getGuia()
                                                 .getDadosGuia()
                                                 .get(0)
                                                 .getProcedimentos()
                                                 .getDadosProcedimento()
                                                 .get(0)
                                                 .getProcedimento()
                                                 .getTipoTabela());
                    XMLGregorianCalendar dataRealizacao = lotData2.getGuia()
                                                                  .getDadosGuia()
                                                                  .get(0)
                                                                  .getDataRealizacao();
                    // The null test reads the same field that was captured just above, so
                    // dataRealizacao is only dereferenced when it exists.
                    serv.setDataRealizacao(lotData2.getGuia().getDadosGuia().get(0).getDataRealizacao() == null
                                                                                                               ? null
                                                                                                               : new SimpleDateFormat(
                                                                                                                                      DATE_FORMAT)
                                                                                                                         .parse(dataRealizacao.getDay()
                                                                                                                                + "/"
                                                                                                                                + dataRealizacao.getMonth()
                                                                                                                                + "/"
                                                                                                                                + dataRealizacao.getYear()));
                    // The description is unwrapped with getValue, so a procedure without a
                    // description throws NullPointerException.
                    serv.setDescricaoDoServico(lotData2.getGuia()
                                                       .getDadosGuia()
                                                       .get(0)
                                                       .getProcedimentos()
                                                       .getDadosProcedimento()
                                                       .get(0)
                                                       .getProcedimento()
                                                       .getDescricao()
                                                       .getValue());
                    serv.setGrauDeParticipacao(lotData2.getGuia()
                                                       .getDadosGuia()
                                                       .get(0)
                                                       .getProcedimentos()
                                                       .getDadosProcedimento()
                                                       .get(0)
                                                       .getGrauParticipacao());
                    // intValue keeps whole units only, so a fractional executed quantity such as
                    // 2.5 is reported as 2.
                    serv.setQtdeExecuta(lotData2.getGuia()
                                                .getDadosGuia()
                                                .get(0)
                                                .getProcedimentos()
                                                .getDadosProcedimento()
                                                .get(0)
                                                .getQuantidadeExecutada()
                                                .intValue());
                    serv.setValorGlosa(getBigDecimalFormatted(lotData2.getGuia()
                                                                      .getDadosGuia()
                                                                      .get(0)
                                                                      .getValorGlosaGuia()));
                    serv.setValorLiberado(getBigDecimalFormatted(lotData2.getGuia()
                                                                         .getDadosGuia()
                                                                         .get(0)
                                                                         .getValorLiberadoGuia()));
                    serv.setValorProcessado(getBigDecimalFormatted(lotData2.getGuia()
                                                                           .getDadosGuia()
                                                                           .get(0)
                                                                           .getValorProcessadoGuia()));
                }
                // Accounts without an invoice add no service entry, so the list can be shorter
                // than the number of accounts.
                if (null == serv) {
                    continue;
                }
                list.add(serv);

            }
            TotalGuiaData guia = null;
            TotalFaturaData fatura = null;
            // Without an invoice, both the invoice totals and the guide totals stay null on the
            // report.
            if (null != ctDemonstrativoAnaliseConta.getFatura()) {

                fatura = new TotalFaturaData();

                // Guide totals need a guide in the first lot. Invoice totals are filled either way
                // once an invoice exists.
                if (null != ctDemonstrativoAnaliseConta.getFatura()
                                                       .getDadosFatura()
                                                       .getLote()
                                                       .getDadosLote()
                                                       .get(0)
                                                       .getGuia()) {

                    guia = new TotalGuiaData();

                    // This repeats the service-list check: denial codes must be present and
                    // non-empty before get(0) is called.
                    if (null != ctDemonstrativoAnaliseConta.getFatura()
                                                           .getDadosFatura()
                                                           .getLote()
                                                           .getDadosLote()
                                                           .get(0)
                                                           .getGuia()
                                                           .getDadosGuia()
                                                           .get(0)
                                                           .getCodigoGlosaGuia()
                        && null != ctDemonstrativoAnaliseConta.getFatura()
                                                              .getDadosFatura()
                                                              .getLote()
                                                              .getDadosLote()
                                                              .get(0)
                                                              .getGuia()
                                                              .getDadosGuia()
                                                              .get(0)
                                                              .getCodigoGlosaGuia()
                        && !ctDemonstrativoAnaliseConta.getFatura()
                                                       .getDadosFatura()
                                                       .getLote()
                                                       .getDadosLote()
                                                       .get(0)
                                                       .getGuia()
                                                       .getDadosGuia()
                                                       .get(0)
                                                       .getCodigoGlosaGuia()
                                                       .isEmpty()) {
                        String codigoGlosa = ctDemonstrativoAnaliseConta.getFatura()
                                                                        .getDadosFatura()
                                                                        .getLote()
                                                                        .getDadosLote()
                                                                        .get(0)
                                                                        .getGuia()
                                                                        .getDadosGuia()
                                                                        .get(0)
                                                                        .getCodigoGlosaGuia()
                                                                        .get(0)
                                                                        .getCodigoGlosa();
                        // A null denial code is stored as an empty string here, unlike the other
                        // optional fields, which stay null.
                        guia.setCodigoGlosaGuia(codigoGlosa == null ? "" : codigoGlosa);
                    }
                    // The guide amounts all come from the first guide of the first lot. Any other
                    // guides do not contribute to these totals.
                    guia.setValorGlosaGuia(getBigDecimalFormatted(ctDemonstrativoAnaliseConta.getFatura()
                                                                                             .getDadosFatura()
                                                                                             .getLote()
                                                                                             .getDadosLote()
                                                                                             .get(0)
                                                                                             .getGuia()
                                                                                             .getDadosGuia()
                                                                                             .get(0)
                                                                                             .getValorGlosaGuia()));
                    guia.setValorLiberadoGuia(getBigDecimalFormatted(ctDemonstrativoAnaliseConta.getFatura()
                                                                                                 .getDadosFatura()
                                                                                                 .getLote()
                                                                                                 .getDadosLote()
                                                                                                 .get(0)
                                                                                                 .getGuia()
                                                                                                 .getDadosGuia()
                                                                                                 .get(0)
                                                                                                 .getValorLiberadoGuia()));
                    guia.setValorProcessadoGuia(getBigDecimalFormatted(ctDemonstrativoAnaliseConta.getFatura()
                                                                                                   .getDadosFatura()
                                                                                                   .getLote()
                                                                                                   .getDadosLote()
                                                                                                   .get(0)
                                                                                                   .getGuia()
                                                                                                   .getDadosGuia()
                                                                                                   .get(0)
                                                                                                   .getValorProcessadoGuia()));

                }

                // Invoice totals are read from the invoice data directly, not summed from lots or
                // guides.
                fatura.setValorGlosaFatura(getBigDecimalFormatted(ctDemonstrativoAnaliseConta.getFatura()
                                                                                             .getDadosFatura()
                                                                                             .getValorGlosaFatura()));
                fatura.setValorLiberadoFatura(getBigDecimalFormatted(ctDemonstrativoAnaliseConta.getFatura()
                                                                                                .getDadosFatura()
                                                                                                .getValorLiberadoFatura()));
                fatura.setValorProcessadoFatura(getBigDecimalFormatted(ctDemonstrativoAnaliseConta.getFatura()
                                                                                                  .getDadosFatura()
                                                                                                  .getValorProcessadoFatura()));
            }

            TotalGeralData geralData = new TotalGeralData();
            // Each general total is formatted only when present. A missing total is stored as
            // null, so the report can tell an absent value from zero.
            geralData.setValorGlosaGeral(ctDemonstrativoAnaliseConta.getValorGlosaGeral() == null
                                                                                                 ? null
                                                                                                 : getBigDecimalFormatted(ctDemonstrativoAnaliseConta.getValorGlosaGeral()));
            geralData.setValorLiberadoGeral(ctDemonstrativoAnaliseConta.getValorLiberadoGeral() == null
                                                                                                      ? null
                                                                                                      : getBigDecimalFormatted(ctDemonstrativoAnaliseConta.getValorLiberadoGeral()));
            geralData.setValorProcessadoGeral(ctDemonstrativoAnaliseConta.getValorProcessadoGeral() == null
                                                                                                          ? null
                                                                                                          : getBigDecimalFormatted(ctDemonstrativoAnaliseConta.getValorProcessadoGeral()));

            // Batch, invoice and guide data may be null here, and consumers of the report must
            // allow for that.
            report.setDadosLote(lote);
            report.setDadosOperador(dadosOperador);
            report.setDadosOperadora(dadosOperadoraData);
            report.setTotalFatura(fatura);
            report.setTotalGuia(guia);
            report.setTotalGeral(geralData);

            listReportData.add(report);
        }
        return listReportData;
    }

}
