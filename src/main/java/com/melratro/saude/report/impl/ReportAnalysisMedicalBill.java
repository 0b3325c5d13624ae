/*
 * Converts TISS operator-to-provider messages into lists of ReportAnalysisMedicalBillData, with
 * one getReportData overload per binding package. Raw bytes are unmarshalled as the v20202 message
 * and passed to that overload. Each overload walks the demonstrative-return section and copies
 * operator, provider, batch, guide, procedure and total fields into the report classes. The v2020x
 * overloads turn money into pt-BR currency text without the symbol through getBigDecimalFormatted,
 * while the v30x overloads use a DecimalFormat built per call. Most v30x overloads check, in
 * order, for a missing section, an operator error, a status record and then account analyses.
 */
package com.melratro.saude.report.impl;

import br.gov.vellavo.tissnet.ws.v20202.CtDadosGuia;
import br.gov.vellavo.tissnet.ws.v20202.CtDadosLote;
import br.gov.vellavo.tissnet.ws.v20202.CtDadosProcedimento;
import br.gov.vellavo.tissnet.ws.v20202.CtDemonstrativoAnaliseConta;
import br.gov.vellavo.tissnet.ws.v20202.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.CtContaMedicaResumo;
import br.gov.vellavo.tissnet.ws.v30201.CtmDemonstrativoAnaliseConta;
import com.melratro.common.EnumStatusProtocoloLote;
import com.melratro.common.EnumTipoDemonstrativo;
import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.tissws.exception.TissRestrictionException;
import com.melratro.saude.report.classes.DadosLoteData;
import com.melratro.saude.report.classes.DadosOperadorData;
import com.melratro.saude.report.classes.DadosOperadoraData;
import com.melratro.saude.report.classes.ListaServicoData;
import com.melratro.saude.report.classes.TotalFaturaData;
import com.melratro.saude.report.classes.TotalGeralData;
import com.melratro.saude.report.classes.TotalGuiaData;
import com.melratro.saude.report.classes.v30100.ContaMedicaResumoData;
import com.melratro.saude.report.classes.v30100.RelacaoGuiasData;
import com.melratro.saude.report.classes.v30100.SituacaoDemonstrativoData;
import com.melratro.saude.report.common.AbstractReportData;
import com.melratro.saude.report.common.ReportInterface;
import com.melratro.saude.report.data.ReportAnalysisMedicalBillData;

import java.io.BufferedReader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Builds medical bill analysis reports from TISS messages.
 */
public class ReportAnalysisMedicalBill extends ReportInterface {

	/**
	 * Entry point for raw XML. The bytes become text, the text is unmarshalled as a v20202
	 * MensagemTISS, and the work goes to the v20202 overload, so this path produces that message
	 * type whatever version the header declares.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(byte[] xml) throws Exception {
		// The bytes are decoded with the encoding their XML declaration names.
		BufferedReader inputXML = new BufferedReader(new StringReader(JaxbUtil.toText(xml)));
		// The cast requires the unmarshalled root to be the v20202 MensagemTISS; any other object
		// type makes this line throw ClassCastException before any report is built.
		MensagemTISS mensagemTiss = (MensagemTISS) JaxbUtil.unmarshal(inputXML, MensagemTISS.class);
		// Prints the declared standard version to standard output as a trace only; dispatch does
		// not depend on it, and a message without a header throws NullPointerException here.
		System.out.println(mensagemTiss.getCabecalho().getVersaoPadrao());
		return getReportData(mensagemTiss);
	}

	/**
	 * Builds one report per CtDemonstrativoAnaliseConta in the return section. Each report gets
	 * operator and provider data and the general totals. When the account has a fatura, it also
	 * gets batch data, guide totals and invoice totals, all read from the first lote and its first
	 * guia. Amounts passed straight to getBigDecimalFormatted print as 0,00 when absent, while the
	 * ones checked with a ternary stay null. An empty demonstrative list yields an empty result.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(MensagemTISS mensagemTiss) throws Exception {

		List<ReportAnalysisMedicalBillData> result = new ArrayList<ReportAnalysisMedicalBillData>();

		// Demonstratives are visited in document order, and the result keeps that order.
		// getOperadoraParaPrestador and getDemonstrativosRetorno must both be non-null, or this
		// loop throws NullPointerException.
		for (CtDemonstrativoAnaliseConta analiseConta : mensagemTiss.getOperadoraParaPrestador()
				.getDemonstrativosRetorno().getDemonstrativoAnaliseConta()) {

			ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

			DadosOperadoraData dadosOperadora = new DadosOperadoraData();
			DadosOperadorData dadosOperador = new DadosOperadorData();

			// CNPJ and operator name both come from the regulated operator of the paying source,
			// so identificacaoFontePagadora and operadoraRegulada must be present for every
			// demonstrative.
			dadosOperadora.setCNPJOperadora(
					analiseConta.getIdentificacaoFontePagadora().getOperadoraRegulada().getCNPJ());

			// The emission date is rebuilt as day/month/year text and parsed with dd/MM/yyyy,
			// which keeps only the calendar date at local midnight. For example, day 5, month 3
			// and year 2020 give 5/3/2020, which parses to 5 March 2020 00:00. Any time or zone in
			// the XML is dropped, and a missing date leaves the field null.
			XMLGregorianCalendar dataEmissao = analiseConta.getCabecalhoDemonstrativo().getDataEmissao();
			dadosOperadora
					.setDataEmissaoDemostrativo(analiseConta.getCabecalhoDemonstrativo().getDataEmissao() == null
							? null
							: new SimpleDateFormat("dd/MM/yyyy").parse(dataEmissao.getDay() + "/"
									+ dataEmissao.getMonth() + "/" + dataEmissao.getYear()));

			dadosOperadora.setNomeOperadora(
					analiseConta.getIdentificacaoFontePagadora().getOperadoraRegulada().getNomeOperadora());
			dadosOperadora
					.setNumeroDoDemostrativo(analiseConta.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
			// registroANS comes from the message header's origin rather than from the
			// demonstrative, so every report built from one message carries the same value.
			dadosOperadora.setRegistroANS(mensagemTiss.getCabecalho().getOrigem().getRegistroANS());

			// Provider block: CNES number, the provider's code at the operator and the contracted
			// name. dadosPrestador and its identificacao must be present, or these calls throw
			// NullPointerException.
			dadosOperador.setCodigoCNES(analiseConta.getDadosPrestador().getNumeroCNES());
			dadosOperador.setCodigoPrestador(
					analiseConta.getDadosPrestador().getIdentificacao().getCodigoPrestadorNaOperadora());
			dadosOperador.setNomePrestador(analiseConta.getDadosPrestador().getNomeContratado());

			// DADOS DO LOTE
			DadosLoteData lote = null;
			CtDadosLote lotData = null;

			// Only the first lote of the fatura is read, and later entries in dadosLote are
			// ignored. A fatura whose dadosLote list is empty throws IndexOutOfBoundsException
			// here. Without a fatura, lote stays null and the report has no batch data.
			if (null != analiseConta.getFatura()) {
				lotData = analiseConta.getFatura().getDadosFatura().getLote().getDadosLote().get(0);
			}

			if (null != lotData) {
				lote = new DadosLoteData();
				// The beneficiary name and the guide number both come from the first guia of this
				// lote, so the lote must hold at least one guia.
				lote.setNomeBeneficiario(lotData.getGuia().getDadosGuia().get(0).getBeneficiario().getNomeBeneficiario());
				// An empty codigoGlosaProtocolo list or a null first element leaves the code unset.
				lote.setCodigoGlosaProtocolo(lotData.getCodigoGlosaProtocolo().isEmpty() || lotData.getCodigoGlosaProtocolo().get(0) == null ? null
						: lotData.getCodigoGlosaProtocolo().get(0).getCodigoGlosa());

				// This reaches the same first lote through the full path, so dataEnvioLote is the
				// value lotData.getDataEnvioLote() returns. It is reparsed to a date-only value
				// the same way as the emission date.
				XMLGregorianCalendar dataEnvioLote = analiseConta.getFatura().getDadosFatura().getLote()
						.getDadosLote().get(0).getDataEnvioLote();
				lote.setDataEnvioLote(lotData.getDataEnvioLote() == null ? null
						: new SimpleDateFormat("dd/MM/yyyy").parse(dataEnvioLote.getDay() + "/"
								+ dataEnvioLote.getMonth() + "/" + dataEnvioLote.getYear()));
				lote.setNumeroDaGuia(lotData.getGuia().getDadosGuia().get(0).getNumeroGuiaOperadora());
				lote.setNumeroProtocolo(lotData.getNumeroProtocolo());
				// valorGlosaProtocolo is formatted even when absent and then reads 0,00, whereas
				// valorProtocolo is checked first and stays null when absent. For example,
				// getBigDecimalFormatted turns 1234.5 into 1.234,50.
				lote.setValorGlosaProtocolo(getBigDecimalFormatted(lotData.getValorGlosaProtocolo()));
				lote.setValorProtocolo(lotData.getValorProtocolo() == null ? null
						: getBigDecimalFormatted(lotData.getValorProtocolo()));
			}

			// DADOS DA LISTA DE SERVICOS
			List<ListaServicoData> services = new ArrayList<ListaServicoData>();
			// Builds one service row for each demonstrative of the whole message that has a
			// fatura, using the first lote, first guia and first procedimento of each.
			// Demonstratives without a fatura contribute no row.
			for (CtDemonstrativoAnaliseConta medicalAccount : mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoAnaliseConta()) {

				ListaServicoData medicalService = null;
				CtDadosLote ctLote = null;

				if (null != medicalAccount.getFatura()) {
					ctLote = medicalAccount.getFatura().getDadosFatura().getLote().getDadosLote().get(0);
				}

				if (null != ctLote) {

					medicalService = new ListaServicoData();

					// The glosa code is copied only when the guia's codigoGlosaGuia list exists
					// and has entries, and even then only from the first entry. Otherwise the row
					// keeps no glosa code.
					if (null != ctLote.getGuia().getDadosGuia().get(0).getCodigoGlosaGuia()
							&& null != ctLote.getGuia().getDadosGuia().get(0).getCodigoGlosaGuia()
							&& !ctLote.getGuia().getDadosGuia().get(0).getCodigoGlosaGuia().isEmpty()) {
						medicalService.setCodigoGlosa(
								ctLote.getGuia().getDadosGuia().get(0).getCodigoGlosaGuia().get(0).getCodigoGlosa());
					}

					// Service code, table, description, participation degree and quantity all come
					// from the first dadosProcedimento of the first guia. A guia without
					// procedimentos throws NullPointerException, and one with an empty list throws
					// IndexOutOfBoundsException.
					medicalService.setCodigoServico(ctLote.getGuia().getDadosGuia().get(0).getProcedimentos()
							.getDadosProcedimento().get(0).getProcedimento().getCodigo());
					medicalService.setCodigoTabela(ctLote.getGuia().getDadosGuia().get(0).getProcedimentos()
							.getDadosProcedimento().get(0).getProcedimento().getTipoTabela());

					XMLGregorianCalendar dataRealizacao = ctLote.getGuia().getDadosGuia().get(0)
							.getDataRealizacao();
					// The performance date goes through the same day/month/year reparse as the
					// emission date and stays null when the guia has no dataRealizacao.
					medicalService.setDataRealizacao(
							ctLote.getGuia().getDadosGuia().get(0).getDataRealizacao() == null ? null
									: new SimpleDateFormat("dd/MM/yyyy").parse(dataRealizacao.getDay() + "/"
											+ dataRealizacao.getMonth() + "/" + dataRealizacao.getYear()));
					
					medicalService.setDescricaoDoServico(ctLote.getGuia().getDadosGuia().get(0).getProcedimentos()
							.getDadosProcedimento().get(0).getProcedimento().getDescricao().getValue());
					medicalService.setGrauDeParticipacao(ctLote.getGuia().getDadosGuia().get(0).getProcedimentos()
							.getDadosProcedimento().get(0).getGrauParticipacao());
					// intValue drops any fractional part of the executed quantity, so 2.5 is
					// stored as 2.
					medicalService.setQtdeExecuta(ctLote.getGuia().getDadosGuia().get(0).getProcedimentos()
							.getDadosProcedimento().get(0).getQuantidadeExecutada().intValue());
					
					// A failure while formatting the glosa amount does not abort the report. The
					// raw value is printed to standard output, and the row shows a question mark
					// instead of a number.
					try{
						
						medicalService.setValorGlosa(
								getBigDecimalFormatted(ctLote.getGuia().getDadosGuia().get(0).getValorGlosaGuia()));
						
					}catch(Exception e){
						System.out.println("[ReportAnalysisMedicalBill.getReportData()] [Erro ao tentar converter o valor:"+ctLote.getGuia().getDadosGuia().get(0).getValorGlosaGuia()+"]");
						medicalService.setValorGlosa("?");
					}
					
					// Released and processed amounts are formatted without a guard, so an absent
					// value prints as 0,00 rather than staying empty.
					medicalService.setValorLiberado(getBigDecimalFormatted(
							ctLote.getGuia().getDadosGuia().get(0).getValorLiberadoGuia()));
					medicalService.setValorProcessado(getBigDecimalFormatted(
							ctLote.getGuia().getDadosGuia().get(0).getValorProcessadoGuia()));
				}

				// medicalService is still null only when the demonstrative had no fatura, so such
				// demonstratives are skipped instead of adding blank rows.
				if (null == medicalService) {
					continue;
				}

				services.add(medicalService);
			}

			// TOTAL GUIA
			TotalGuiaData totalGuia = null;
			TotalFaturaData fatura = null;

			// Invoice and guide totals exist only when the account has a fatura; otherwise both
			// stay null on the report. fatura is always created inside this block, and totalGuia
			// only when the first lote has a guia element.
			if (null != analiseConta.getFatura()) {

				fatura = new TotalFaturaData();

				if (null != analiseConta.getFatura().getDadosFatura().getLote().getDadosLote().get(0)
						.getGuia()) {
					totalGuia = new TotalGuiaData();

					// Reads only the first codigoGlosaGuia entry of the first guia. A null code
					// inside that entry becomes an empty string, while a missing or empty list
					// leaves the code unset.
					if (null != analiseConta.getFatura().getDadosFatura().getLote().getDadosLote().get(0)
							.getGuia().getDadosGuia().get(0).getCodigoGlosaGuia()
							&& null != analiseConta.getFatura().getDadosFatura().getLote().getDadosLote().get(0)
									.getGuia().getDadosGuia().get(0).getCodigoGlosaGuia()
							&& !analiseConta.getFatura().getDadosFatura().getLote().getDadosLote().get(0)
									.getGuia().getDadosGuia().get(0).getCodigoGlosaGuia()
									.isEmpty()) {
						String codigoGlosa = analiseConta.getFatura().getDadosFatura().getLote().getDadosLote()
								.get(0).getGuia().getDadosGuia().get(0).getCodigoGlosaGuia().get(0)
								.getCodigoGlosa();
						totalGuia.setCodigoGlosaGuia(codigoGlosa == null ? "" : codigoGlosa);
					}

					// Guide totals use the first guia of the first lote; absent amounts print as
					// 0,00 through getBigDecimalFormatted.
					totalGuia.setValorGlosaGuia(getBigDecimalFormatted(analiseConta.getFatura().getDadosFatura()
							.getLote().getDadosLote().get(0).getGuia().getDadosGuia().get(0).getValorGlosaGuia()));
					totalGuia.setValorLiberadoGuia(getBigDecimalFormatted(analiseConta.getFatura()
							.getDadosFatura().getLote().getDadosLote().get(0).getGuia().getDadosGuia().get(0)
							.getValorLiberadoGuia()));
					totalGuia.setValorProcessadoGuia(getBigDecimalFormatted(analiseConta.getFatura()
							.getDadosFatura().getLote().getDadosLote().get(0).getGuia().getDadosGuia().get(0)
							.getValorProcessadoGuia()));
				}

				// Invoice totals come from dadosFatura, which must be present whenever fatura is,
				// or these calls throw NullPointerException.
				fatura.setValorGlosaFatura(
						getBigDecimalFormatted(analiseConta.getFatura().getDadosFatura().getValorGlosaFatura()));
				fatura.setValorLiberadoFatura(
						getBigDecimalFormatted(analiseConta.getFatura().getDadosFatura().getValorLiberadoFatura()));
				fatura.setValorProcessadoFatura(getBigDecimalFormatted(
						analiseConta.getFatura().getDadosFatura().getValorProcessadoFatura()));
			}

			// TOTAL GERAL
			TotalGeralData totalGeral = new TotalGeralData();
			// General totals keep an absent amount as null. The ternary skips
			// getBigDecimalFormatted, which would otherwise turn null into 0,00.
			totalGeral.setValorGlosaGeral(analiseConta.getValorGlosaGeral() == null ? null
					: getBigDecimalFormatted(analiseConta.getValorGlosaGeral()));
			totalGeral.setValorLiberadoGeral(analiseConta.getValorLiberadoGeral() == null ? null
					: getBigDecimalFormatted(analiseConta.getValorLiberadoGeral()));
			totalGeral.setValorProcessadoGeral(analiseConta.getValorProcessadoGeral() == null ? null
					: getBigDecimalFormatted(analiseConta.getValorProcessadoGeral()));

			// All sections are attached only at the end, so a section that was never built (lote,
			// fatura or totalGuia) is stored as null on the report.
			report.setDadosLote(lote);
			report.setDadosOperador(dadosOperador);
			report.setDadosOperadora(dadosOperadora);
			report.setTotalFatura(fatura);
			report.setTotalGuia(totalGuia);
			report.setTotalGeral(totalGeral);

			result.add(report);
		}

		return result;
	}

    /**
     * Date pattern for the v20201 overload, which builds dates as day/month/year text; the
     * pattern's field order must match that concatenation order, or day and month would swap.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";

    /**
     * Same mapping as the v20202 overload, over the v20201 binding types. Each demonstrative
     * yields one report with operator and provider data, guide and invoice totals from the first
     * lote when a fatura exists, and general totals. A service list is also built from the first
     * lote, guia and procedimento of every demonstrative that has a fatura. Dates are reparsed
     * through DATE_FORMAT, and amounts go through getBigDecimalFormatted.
     */
    @Override
    public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v20201.MensagemTISS mensagemTiss) throws Exception {
        List<ReportAnalysisMedicalBillData> listReportData = new ArrayList<>();
        br.gov.vellavo.tissnet.ws.v20201.CtDemonstrativoAnaliseConta ctDemonstrativoAnaliseConta;
        // Each pass copies the loop variable into ctDemonstrativoAnaliseConta, which is declared
        // before the loop, so that name always refers to the demonstrative being mapped in the
        // current pass.
        for (br.gov.vellavo.tissnet.ws.v20201.CtDemonstrativoAnaliseConta ctDemonstrativoAnaliseConta2 : mensagemTiss.getOperadoraParaPrestador()
                                                                                    .getDemonstrativosRetorno()
                                                                                    .getDemonstrativoAnaliseConta()) { // Iterar sobre os
            // DemonstrativoAnaliseConta
            ctDemonstrativoAnaliseConta = ctDemonstrativoAnaliseConta2;
            ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

            DadosOperadoraData dadosOperadoraData = new DadosOperadoraData();
            DadosOperadorData dadosOperador = new DadosOperadorData();

            dadosOperadoraData.setCNPJOperadora(ctDemonstrativoAnaliseConta.getIdentificacaoFontePagadora()
                                                                           .getOperadoraRegulada()
                                                                           .getCNPJ());
            // Emission date: day, month and year become text such as 28/2/2021, which DATE_FORMAT
            // parses back to 28 February 2021 at local midnight. A missing date leaves the field
            // null.
            XMLGregorianCalendar dataEmissaoDemostrativo = ctDemonstrativoAnaliseConta.getCabecalhoDemonstrativo()
                                                                                      .getDataEmissao();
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
            // The ANS registration is taken from the header origin of the message, shared by all
            // demonstratives, rather than from each demonstrative.
            dadosOperadoraData.setRegistroANS(mensagemTiss.getCabecalho().getOrigem().getRegistroANS());

            // dadosPrestador and its identificacao are dereferenced without checks, so both must
            // be present for every demonstrative.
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

                lote.setCodigoGlosaProtocolo(lotData.getCodigoGlosaProtocolo()
                                                    .get(0) == null
                                                                    ? null
                                                                    : lotData.getCodigoGlosaProtocolo()
                                                                             .get(0)
                                                                             .getCodigoGlosa());

                XMLGregorianCalendar dataEnvioLote = ctDemonstrativoAnaliseConta.getFatura()
                                                                                .getDadosFatura()
                                                                                .getLote()
                                                                                .getDadosLote()
                                                                                .get(0)
                                                                                .getDataEnvioLote();
                lote.setDataEnvioLote(lotData.getDataEnvioLote() == null
                                                                        ? null
                                                                        : new SimpleDateFormat(DATE_FORMAT)
                                                                                .parse(dataEnvioLote.getDay() + "/"
                                                                                       + dataEnvioLote.getMonth() + "/"
                                                                                       + dataEnvioLote.getYear()));
                lote.setNumeroDaGuia(lotData.getGuia().getDadosGuia().get(0).getNumeroGuiaOperadora());
                lote.setNumeroProtocolo(lotData.getNumeroProtocolo());
                lote.setValorGlosaProtocolo(getBigDecimalFormatted(lotData.getValorGlosaProtocolo()));
                lote.setValorProtocolo(lotData.getValorProtocolo() == null
                                                                          ? null
                                                                          : getBigDecimalFormatted(lotData.getValorProtocolo()));
            }
            // Service rows are collected over every demonstrative of the message. serv is reset to
            // null at the start of each pass, so a demonstrative without a fatura is recognised
            // below and skipped.
            List<ListaServicoData> list = new ArrayList<>();
            ListaServicoData serv;
            for (br.gov.vellavo.tissnet.ws.v20201.CtDemonstrativoAnaliseConta demonstrativo : mensagemTiss.getOperadoraParaPrestador()
                                                                                                      .getDemonstrativosRetorno()
                                                                                                      .getDemonstrativoAnaliseConta()) {// Iterar
                // sobre
                // os
                // DemonstrativoAnaliseConta

                serv = null;
                br.gov.vellavo.tissnet.ws.v20201.CtDadosLote lotData2 = null;
                if (null != demonstrativo.getFatura()) {
                    // Only the first lote of each fatura is read; an empty dadosLote list throws
                    // IndexOutOfBoundsException.
                    lotData2 = demonstrativo.getFatura().getDadosFatura().getLote().getDadosLote().get(0);
                }
                if (null != lotData2) {

                    serv = new ListaServicoData();

                    // Copies the first glosa code of the first guia only when its codigoGlosaGuia
                    // list exists and is not empty.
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
                    // Code, table, description, participation degree and quantity all come from
                    // the first procedimento of the first guia, so that guia needs at least one
                    // procedimento.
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
                    // The performance date is reparsed date-only through DATE_FORMAT and stays
                    // null when the guia has none.
                    serv.setDataRealizacao(lotData2.getGuia().getDadosGuia().get(0).getDataRealizacao() == null
                                                                                                               ? null
                                                                                                               : new SimpleDateFormat(
                                                                                                                                      DATE_FORMAT)
                                                                                                                         .parse(dataRealizacao.getDay()
                                                                                                                                + "/"
                                                                                                                                + dataRealizacao.getMonth()
                                                                                                                                + "/"
                                                                                                                                + dataRealizacao.getYear()));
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
                    // Converting the quantity with intValue truncates it, so 3.9 executions are
                    // stored as 3.
                    serv.setQtdeExecuta(lotData2.getGuia()
                                                .getDadosGuia()
                                                .get(0)
                                                .getProcedimentos()
                                                .getDadosProcedimento()
                                                .get(0)
                                                .getQuantidadeExecutada()
                                                .intValue());
                    // Glosa, released and processed amounts come from the first guia; absent
                    // values print as 0,00.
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
                if (null == serv) {
                    continue;
                }
                list.add(serv);

            }
            TotalGuiaData guia = null;
            TotalFaturaData fatura = null;
            // Invoice and guide totals are built only for an account with a fatura, and guide
            // totals only when its first lote has a guia.
            if (null != ctDemonstrativoAnaliseConta.getFatura()) {

                fatura = new TotalFaturaData();

                if (null != ctDemonstrativoAnaliseConta.getFatura()
                                                       .getDadosFatura()
                                                       .getLote()
                                                       .getDadosLote()
                                                       .get(0)
                                                       .getGuia()) {

                    guia = new TotalGuiaData();

                    // The glosa code of the guide totals is taken from the first codigoGlosaGuia
                    // entry, and only when that list exists and has entries.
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
                        // A null code inside a present entry is stored as an empty string, so the
                        // report can tell an empty code apart from a missing list, which leaves
                        // the code null.
                        guia.setCodigoGlosaGuia(codigoGlosa == null ? "" : codigoGlosa);
                    }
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

                // Invoice totals read dadosFatura directly, so it must be present whenever fatura
                // is.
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
            // Absent general totals remain null instead of becoming 0,00, because
            // getBigDecimalFormatted is only called for present values.
            geralData.setValorGlosaGeral(ctDemonstrativoAnaliseConta.getValorGlosaGeral() == null
                                                                                                 ? null
                                                                                                 : getBigDecimalFormatted(ctDemonstrativoAnaliseConta.getValorGlosaGeral()));
            geralData.setValorLiberadoGeral(ctDemonstrativoAnaliseConta.getValorLiberadoGeral() == null
                                                                                                      ? null
                                                                                                      : getBigDecimalFormatted(ctDemonstrativoAnaliseConta.getValorLiberadoGeral()));
            geralData.setValorProcessadoGeral(ctDemonstrativoAnaliseConta.getValorProcessadoGeral() == null
                                                                                                          ? null
                                                                                                          : getBigDecimalFormatted(ctDemonstrativoAnaliseConta.getValorProcessadoGeral()));

            // The report gets null for every section that was not built in this pass.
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

	/**
	 * Maps v20203 demonstratives with a deeper structure than the v20201 and v20202 overloads.
	 * Each report gets a list of DadosLoteData with one entry per guia across all lotes of the
	 * fatura. Each entry carries its own service rows, one per procedimento, and its own guide
	 * totals. The report also gets the invoice number, invoice totals with 0,00 for absent
	 * amounts, and general totals that stay null when absent. Progress lines go to standard output
	 * along the way.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v20203.MensagemTISS mensagemTiss) throws Exception {

		List<ReportAnalysisMedicalBillData> result = new ArrayList<>();

		for (br.gov.vellavo.tissnet.ws.v20203.CtDemonstrativoAnaliseConta analiseConta : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta()) {
			ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

			DadosOperadoraData dadosOperadora = new DadosOperadoraData();
			DadosOperadorData dadosOperador = new DadosOperadorData();

			// CNPJ and operator name come from the regulated operator of the paying source, which
			// must be present.
			dadosOperadora.setCNPJOperadora(analiseConta.getIdentificacaoFontePagadora().getOperadoraRegulada().getCNPJ());

			XMLGregorianCalendar dataEmissao = analiseConta.getCabecalhoDemonstrativo().getDataEmissao();

			// The emission date is rebuilt date-only, so 31 December 2022 with any time of day
			// becomes 31/12/2022 at local midnight; a missing date leaves the field null.
			dadosOperadora.setDataEmissaoDemostrativo(analiseConta.getCabecalhoDemonstrativo().getDataEmissao() == null ? null
					: new SimpleDateFormat("dd/MM/yyyy")
							.parse(dataEmissao.getDay() + "/" + dataEmissao.getMonth() + "/" + dataEmissao.getYear()));
			dadosOperadora.setNomeOperadora(analiseConta.getIdentificacaoFontePagadora().getOperadoraRegulada().getNomeOperadora());
			dadosOperadora.setNumeroDoDemostrativo(analiseConta.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
			dadosOperadora.setRegistroANS(mensagemTiss.getCabecalho().getOrigem().getRegistroANS());

			// Dados do operador
			dadosOperador.setCodigoCNES(analiseConta.getDadosPrestador().getNumeroCNES());

			// Provider code precedence is CPF, then CNPJ, then the code at the operator, and each
			// is taken only when it is non-blank after trimming. For example, a CPF of two spaces
			// and a CNPJ of 123 give 123. If all three are blank or null, the code stays unset.
			if (analiseConta.getDadosPrestador().getIdentificacao().getCPF() != null
					&& !analiseConta.getDadosPrestador().getIdentificacao().getCPF().trim().equals("")) {
				dadosOperador.setCodigoPrestador(analiseConta.getDadosPrestador().getIdentificacao().getCPF());
			} else if (analiseConta.getDadosPrestador().getIdentificacao().getCNPJ() != null
					&& !analiseConta.getDadosPrestador().getIdentificacao().getCNPJ().trim().equals("")) {
				dadosOperador.setCodigoPrestador(analiseConta.getDadosPrestador().getIdentificacao().getCNPJ());
			} else if (analiseConta.getDadosPrestador().getIdentificacao().getCodigoPrestadorNaOperadora() != null
					&& !analiseConta.getDadosPrestador().getIdentificacao().getCodigoPrestadorNaOperadora().trim().equals("")) {
				dadosOperador.setCodigoPrestador(
						analiseConta.getDadosPrestador().getIdentificacao().getCodigoPrestadorNaOperadora());
			}

			dadosOperador.setNomePrestador(analiseConta.getDadosPrestador().getNomeContratado());
			// Fim

			if (analiseConta.getFatura() != null && analiseConta.getFatura().getDadosFatura() != null) {
				// The invoice number is set only when both fatura and dadosFatura exist.
				report.setNumeroFatura(analiseConta.getFatura().getDadosFatura().getNumeroFatura());
			}

			// Lista dados do lote
			List<DadosLoteData> listaDadosLote = new ArrayList<DadosLoteData>();
			// Console trace lines only; they carry no data into the report.
			System.out.println("LISTA DE GUIAS CRIADA");

			System.out.println("numero demonstrativo: " + analiseConta.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
			// Everything that fills the lote list sits inside this check, so an account without
			// fatura or dadosFatura ends with an empty listaDadosLote.
			if (analiseConta.getFatura() != null && analiseConta.getFatura().getDadosFatura() != null) {
			System.out.println("numero da fatura: " + analiseConta.getFatura().getDadosFatura().getNumeroFatura());

			// This and the next check only print diagnostics about a missing lote or dadosLote;
			// they change nothing.
			if (analiseConta.getFatura().getDadosFatura().getLote() == null) {
				System.out.println("lote é nulo");
			}

			if (analiseConta.getFatura().getDadosFatura().getLote() != null
					&& analiseConta.getFatura().getDadosFatura().getLote().getDadosLote() == null) {
				System.out.println("dados do lote é nulo");
			}

			// The unbraced if governs the whole nested loop that follows, so the guia walk runs
			// only when both lote and its dadosLote list are present.
			if (analiseConta.getFatura().getDadosFatura().getLote() != null
					&& analiseConta.getFatura().getDadosFatura().getLote().getDadosLote() != null)
			for (br.gov.vellavo.tissnet.ws.v20203.CtDadosLote lotDataTmp : analiseConta.getFatura().getDadosFatura().getLote().getDadosLote()) {
				// One DadosLoteData is made per guia, not per lote, so lote-level fields such as
				// protocol number, send date and protocol amounts repeat in every entry of the
				// same lote. For example, a lote with three guias yields three entries sharing one
				// numeroProtocolo.
				for (br.gov.vellavo.tissnet.ws.v20203.CtDadosGuia ctDadosGuia : lotDataTmp.getGuia().getDadosGuia()) {

					// services is created fresh for each guia, so rows from one guia never appear
					// under the next.
					List<ListaServicoData> services = new ArrayList<ListaServicoData>();
					DadosLoteData loteTmp = new DadosLoteData();

					// Beneficiary name and card number come from the guia itself, so two guias of
					// one lote can show different beneficiaries.
					loteTmp.setNomeBeneficiario(ctDadosGuia.getBeneficiario().getNomeBeneficiario());
					loteTmp.setCodigoBeneficiario(ctDadosGuia.getBeneficiario().getNumeroCarteira());

					// Only the first protocol glosa code of the lote is kept; with no codes the
					// field stays unset.
					if (lotDataTmp.getCodigoGlosaProtocolo() != null && lotDataTmp.getCodigoGlosaProtocolo().size() > 0)
						loteTmp.setCodigoGlosaProtocolo(lotDataTmp.getCodigoGlosaProtocolo().get(0).getCodigoGlosa());

					System.out.println("Build da Guia: " + ctDadosGuia.getNumeroGuiaOperadora());
					// dataEnvioLote is required here. The XML calendar is converted directly,
					// keeping its time and zone, unlike the date-only reparse of the v20201 and
					// v20202 overloads, and a missing date throws NullPointerException.
					loteTmp.setDataEnvioLote(((lotDataTmp.getDataEnvioLote()).toGregorianCalendar()).getTime());
					loteTmp.setNumeroDaGuia(ctDadosGuia.getNumeroGuiaOperadora());
					loteTmp.setNumeroProtocolo(lotDataTmp.getNumeroProtocolo());
					loteTmp.setNumeroLote(lotDataTmp.getNumeroLote());

					// Both protocol amounts go through getBigDecimalFormatted without a check, so
					// an absent amount shows as 0,00.
					loteTmp.setValorGlosaProtocolo(getBigDecimalFormatted(lotDataTmp.getValorGlosaProtocolo()));
					loteTmp.setValorProtocolo(getBigDecimalFormatted(lotDataTmp.getValorProtocolo()));

					// Each procedimento of the guia becomes one service row; an empty procedimento
					// list leaves the guia with an empty service list.
					for (br.gov.vellavo.tissnet.ws.v20203.CtDadosProcedimento ctDadosProcedimento : ctDadosGuia.getProcedimentos().getDadosProcedimento()) {
						ListaServicoData medicalService = new ListaServicoData();

						// When the relacaoGlosa lists at least one tipoGlosa, the row gets the
						// first code and the relation's amount. Otherwise the code is empty and
						// the amount is 0,00, because getBigDecimalFormatted formats null as zero.
						if (ctDadosProcedimento.getRelacaoGlosa() != null
								&& ctDadosProcedimento.getRelacaoGlosa().getTipoGlosa().size() > 0) {
							medicalService
									.setCodigoGlosa(ctDadosProcedimento.getRelacaoGlosa().getTipoGlosa().get(0).getCodigoGlosa());
							medicalService.setValorGlosa(
									getBigDecimalFormatted(ctDadosProcedimento.getRelacaoGlosa().getValorGlosa()));
						} else {
							medicalService.setCodigoGlosa("");
							medicalService.setValorGlosa(getBigDecimalFormatted(null));
						}

						// The procedure code is trimmed, so a missing code throws
						// NullPointerException; the table type is copied as it is.
						medicalService.setCodigoServico(ctDadosProcedimento.getProcedimento().getCodigo().trim());
						medicalService.setCodigoTabela(ctDadosProcedimento.getProcedimento().getTipoTabela());
						// The performance date comes from the guia, so every row of one guia
						// shares it, and it must be present.
						medicalService.setDataRealizacao(ctDadosGuia.getDataRealizacao().toGregorianCalendar().getTime());
						medicalService.setDescricaoDoServico(ctDadosProcedimento.getProcedimento().getDescricao().getValue());
						// The participation degree is trimmed, and an absent degree becomes an
						// empty string rather than null.
						medicalService.setGrauDeParticipacao(ctDadosProcedimento.getGrauParticipacao() != null
								? ctDadosProcedimento.getGrauParticipacao().trim()
								: "");
						// intValue keeps only the integer part of the executed quantity, so 1.5
						// becomes 1.
						medicalService.setQtdeExecuta(ctDadosProcedimento.getQuantidadeExecutada().intValue());
						medicalService.setValorLiberado(getBigDecimalFormatted(ctDadosProcedimento.getValorLiberado()));
						medicalService.setValorProcessado(getBigDecimalFormatted(ctDadosProcedimento.getValorProcessado()));

						services.add(medicalService);
					}

					// The entry is added to listaDadosLote before its guide totals exist. The
					// totals are set afterwards on the same object, which the list already holds.
					loteTmp.setListaServico(services);
					System.out.println("ADD: " + ctDadosGuia.getNumeroGuiaOperadora());
					listaDadosLote.add(loteTmp);

					// Inicio do TotalGuiaData
					TotalGuiaData totalGuia = null;
					// Guide totals belong to the lote entry, not to the report. Each absent amount
					// is formatted from a zero BigDecimal, which prints 0,00, the same text null
					// would give.
					if (null != analiseConta.getFatura()) {
						totalGuia = new TotalGuiaData();

						// The guide glosa code comes from the first codigoGlosaGuia entry, and a
						// null code there becomes an empty string.
						if (null != ctDadosGuia.getCodigoGlosaGuia() && !ctDadosGuia.getCodigoGlosaGuia().isEmpty()) {
							totalGuia.setCodigoGlosaGuia(ctDadosGuia.getCodigoGlosaGuia().get(0).getCodigoGlosa() == null ? ""
									: ctDadosGuia.getCodigoGlosaGuia().get(0).getCodigoGlosa());
						}

						if (ctDadosGuia.getValorGlosaGuia() != null) {
							totalGuia.setValorGlosaGuia(getBigDecimalFormatted(ctDadosGuia.getValorGlosaGuia()));
						} else {
							totalGuia.setValorGlosaGuia(getBigDecimalFormatted(new BigDecimal(0)));
						}

						if (ctDadosGuia.getValorLiberadoGuia() != null) {
							totalGuia.setValorLiberadoGuia(getBigDecimalFormatted(ctDadosGuia.getValorLiberadoGuia()));
						} else {
							totalGuia.setValorLiberadoGuia(getBigDecimalFormatted(new BigDecimal("0.0")));
						}

						if (ctDadosGuia.getValorProcessadoGuia() != null) {
							totalGuia.setValorProcessadoGuia(getBigDecimalFormatted(ctDadosGuia.getValorProcessadoGuia()));
						} else {
							totalGuia.setValorProcessadoGuia(getBigDecimalFormatted(new BigDecimal("0.0")));
						}

						loteTmp.setTotalGuia(totalGuia);
					}
					// Fim do TotalGuiaData
				}
			}

			}

			// The list is set even when empty, so an account without lotes gives callers an empty
			// list rather than null.
			System.out.println("SET LISTADADOSLOTE - " + listaDadosLote.size());
			report.setListaDadosLote(listaDadosLote);

			// Inicio do TotalFaturaData
			TotalFaturaData fatura = null;
			// Invoice totals are built whenever a fatura exists, so dadosFatura must then be
			// present. Each absent amount becomes 0,00 through a zero BigDecimal.
			if (null != analiseConta.getFatura()) {
				fatura = new TotalFaturaData();

				if (analiseConta.getFatura().getDadosFatura().getValorGlosaFatura() != null) {
					fatura.setValorGlosaFatura(
							getBigDecimalFormatted(analiseConta.getFatura().getDadosFatura().getValorGlosaFatura()));
				} else {
					fatura.setValorGlosaFatura(getBigDecimalFormatted(new BigDecimal("0.0")));
				}

				if (analiseConta.getFatura().getDadosFatura().getValorLiberadoFatura() != null) {
					fatura.setValorLiberadoFatura(
							getBigDecimalFormatted(analiseConta.getFatura().getDadosFatura().getValorLiberadoFatura()));
				} else {
					fatura.setValorLiberadoFatura(getBigDecimalFormatted(new BigDecimal("0.0")));
				}

				if (analiseConta.getFatura().getDadosFatura().getValorProcessadoFatura() != null) {
					fatura.setValorProcessadoFatura(
							getBigDecimalFormatted(analiseConta.getFatura().getDadosFatura().getValorProcessadoFatura()));
				} else {
					fatura.setValorProcessadoFatura(getBigDecimalFormatted(new BigDecimal("0.0")));
				}

			}

			// Fim do TotalFaturaData

			// Inicio do TotalGeralData
			TotalGeralData totalGeral = new TotalGeralData();
			// Absent general totals stay null, unlike the invoice totals above, which fall back to
			// 0,00.
			totalGeral.setValorGlosaGeral(
					analiseConta.getValorGlosaGeral() == null ? null : getBigDecimalFormatted(analiseConta.getValorGlosaGeral()));
			totalGeral.setValorLiberadoGeral(analiseConta.getValorLiberadoGeral() == null ? null
					: getBigDecimalFormatted(analiseConta.getValorLiberadoGeral()));
			totalGeral.setValorProcessadoGeral(analiseConta.getValorProcessadoGeral() == null ? null
					: getBigDecimalFormatted(analiseConta.getValorProcessadoGeral()));

			// This version sets no single dadosLote, totalGuia or service list on the report; that
			// data travels inside listaDadosLote.
			report.setDadosOperador(dadosOperador);
			report.setDadosOperadora(dadosOperadora);
			report.setTotalFatura(fatura);
			report.setTotalGeral(totalGeral);

			result.add(report);

		}

		return result;
	}

	// Método para deixar o valor no formato brasileiro.
	private String getBigDecimalFormatted(BigDecimal value) {
		// Formats with the pt-BR currency format, then strips the R$ symbol together with any
		// ordinary, no-break or narrow no-break space after it, since the JDK can put a no-break
		// space there. For example, 1234.5 becomes R$ 1.234,50 and then 1.234,50.
		if (value != null) {
			return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(value).replaceAll("R\\$[\\s\\u00A0\\u202F]*", "");
		} else {
			// Null is formatted as 0 through the same steps, giving 0,00, so callers always
			// receive text and never null.
			return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(0L).replaceAll("R\\$[\\s\\u00A0\\u202F]*", "");
		}
	}

	/**
	 * Maps the v30201 return section. A missing demonstrative section throws a plain Exception,
	 * and a situacaoDemonstrativoRetorno yields a single status report. Otherwise, each
	 * CtmDemonstrativoAnaliseConta yields one report with operator and provider data, a tree of
	 * protocol, guide and service data, the general totals, and a DadosLoteData holding the first
	 * protocol number. When the message has neither part, the list is empty.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30201.MensagemTISS mensagemTiss) throws Exception {
		List<ReportAnalysisMedicalBillData> result = new ArrayList<ReportAnalysisMedicalBillData>();
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
			throw new Exception("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio. Erro no ERP.");
		}
		// Uses the default locale's symbols, groups of three and exactly two decimals with
		// half-even rounding. In a pt-BR default locale, 1234567.891 prints as 1.234.567,89 and
		// 0.005 as 0,00, while en-US gives 1,234,567.89. Formatting null throws
		// IllegalArgumentException, which is why the optional glosa amounts are checked first.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");
		// A status record takes precedence: when it is present, any account analyses in the same
		// message are ignored and exactly one report is returned.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
			ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
			// The contracted code is the code at the operator, then CNPJ, then CPF. Each is
			// checked only for null, so an empty string still beats a later field.
			if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora() != null) {
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora());
			} else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado() != null) {
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado());
			} else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado() != null) {
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado());
			}
			situacaoDemonstrativoData.setNomeContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getNomeContratado());
			situacaoDemonstrativoData.setIdentificacaoOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getIdentificacaoOperadora());
			situacaoDemonstrativoData.setNumeroProtocolo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getNumeroProtocolo());
			situacaoDemonstrativoData.setProtocoloSolicitacaoDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getProtocoloSolicitacaoDemonstrativo());
			// The status date keeps the time and zone from the XML; a missing date throws
			// NullPointerException.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
			// Status and type arrive as numeric text. Integer.parseInt throws
			// NumberFormatException on anything non-numeric, blank text included, before the enum
			// lookup runs.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			result.add(report);
		} else {
			// An empty analysis list skips the loop and yields an empty result.
			if (!mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()) {
				for (CtmDemonstrativoAnaliseConta itemDemoAnaliseConta : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta()) {
					ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();
					DadosOperadoraData dadosOperadora = new DadosOperadoraData();
					// Operator data comes from each demonstrative's own header here, unlike the
					// v2020x overloads, which take registroANS from the message header.
					dadosOperadora.setRegistroANS(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getRegistroANS());
					dadosOperadora.setCNPJOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroCNPJ());
					dadosOperadora.setNomeOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNomeOperadora());
					dadosOperadora.setNumeroDoDemostrativo(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
					Calendar dataEmissao = itemDemoAnaliseConta.getCabecalhoDemonstrativo().getDataEmissao().toGregorianCalendar();
					dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());
					report.setDadosOperadora(dadosOperadora);
					DadosOperadorData dadosOperadorData = new DadosOperadorData();
					// Provider code precedence is the code at the operator, then CNPJ, then CPF,
					// each skipped when null or exactly empty. Text is not trimmed, so a single
					// space counts as a value. For example, an empty code and a CNPJ of 123 give
					// 123.
					if (itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora() != null && !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora().equals("")) {
						dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora());
					} else if (itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado() != null && !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado().equals("")) {
						dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado());
					} else if (itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado() != null && !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado().equals("")) {
						dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado());
					}
					dadosOperadorData.setNomePrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getNomeContratado());
					dadosOperadorData.setCodigoCNES(itemDemoAnaliseConta.getDadosPrestador().getCNES());
					// The protocol tree is built only when dadosProtocolo has entries; otherwise
					// contaMedicaResumoList stays unset on the report.
					if (itemDemoAnaliseConta.getDadosConta().getDadosProtocolo() != null && !itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().isEmpty()) {
						List<ContaMedicaResumoData> contaMedicaResumoList = new ArrayList<ContaMedicaResumoData>();
						for (CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo itemDadosProtocolo : itemDemoAnaliseConta.getDadosConta().getDadosProtocolo()) {
							ContaMedicaResumoData contaMedicaResumoData = new ContaMedicaResumoData();
							// The protocol glosa code is copied whenever glosaProtocolo exists,
							// and its description only when present.
							if (itemDadosProtocolo.getGlosaProtocolo() != null) {
								contaMedicaResumoData.setCodigoGlosa(itemDadosProtocolo.getGlosaProtocolo().getCodigoGlosa());
								if (itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa() != null) {
									contaMedicaResumoData.setDescricaoGlosa(itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa());
								}
							}
							// dataProtocolo is required, and toGregorianCalendar keeps its time
							// and zone.
							Calendar dataProtocolo = itemDadosProtocolo.getDataProtocolo().toGregorianCalendar();
							contaMedicaResumoData.setDataProtocolo(dataProtocolo.getTime());
							contaMedicaResumoData.setNumeroLotePrestador(itemDadosProtocolo.getNumeroLotePrestador());
							contaMedicaResumoData.setNumeroProtocolo(itemDadosProtocolo.getNumeroProtocolo());
							contaMedicaResumoData.setSituacaoProtrocolo(itemDadosProtocolo.getSituacaoProtocolo());
							if (itemDadosProtocolo.getRelacaoGuias() != null && !itemDadosProtocolo.getRelacaoGuias().isEmpty()) {
								List<RelacaoGuiasData> relacaoGuiasDataList = new ArrayList<RelacaoGuiasData>();
								for (CtContaMedicaResumo.RelacaoGuias itemRelacaoGuias : itemDadosProtocolo.getRelacaoGuias()) {
									RelacaoGuiasData relacaoGuiasData = new RelacaoGuiasData();
									// Only the first motivoGlosaGuia entry is read; its code and
									// description are copied separately, each only when present.
									if (itemRelacaoGuias.getMotivoGlosaGuia() != null && !itemRelacaoGuias.getMotivoGlosaGuia().isEmpty()) {
										br.gov.vellavo.tissnet.ws.v30201.CtMotivoGlosa ctMotivoGlosa = itemRelacaoGuias.getMotivoGlosaGuia().get(0);
										if (ctMotivoGlosa.getCodigoGlosa() != null) {
											relacaoGuiasData.setCodigoGlosa(ctMotivoGlosa.getCodigoGlosa());
										}
										if (ctMotivoGlosa.getDescricaoGlosa() != null) {
											relacaoGuiasData.setDescricaoGlosa(ctMotivoGlosa.getDescricaoGlosa());
										}
									}
									relacaoGuiasData.setNumeroGuiaPrestador(itemRelacaoGuias.getNumeroGuiaPrestador());
									if(itemRelacaoGuias.getNumeroGuiaOperadora() != null) {
										relacaoGuiasData.setNumeroGuiaOperadora(itemRelacaoGuias.getNumeroGuiaOperadora());
									}
									relacaoGuiasData.setSenha(itemRelacaoGuias.getSenha());
									relacaoGuiasData.setNomeBeneficiario(itemRelacaoGuias.getNomeBeneficiario());
									relacaoGuiasData.setNumeroCarteira(itemRelacaoGuias.getNumeroCarteira());
									// dataInicioFat is required, while dataFimFat and both times
									// are optional.
									Calendar dataInicioFat = itemRelacaoGuias.getDataInicioFat().toGregorianCalendar();
									relacaoGuiasData.setDataInicioFat(dataInicioFat.getTime());
									if (itemRelacaoGuias.getHoraInicioFat() != null) {
										// The time becomes zero-padded HH:mm:ss text from the
										// calendar fields, so 9 h 5 min 3 s gives 09:05:03.
										Calendar cal = itemRelacaoGuias.getHoraInicioFat().toGregorianCalendar();
										String tempo = new String();
										tempo = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)).concat(":"). concat(String.format("%02d", cal.get(Calendar.MINUTE))).concat(":"). concat(String.format("%02d", cal.get(Calendar.SECOND)));
										relacaoGuiasData.setHoraInicioFat(tempo);
									}										
									if (itemRelacaoGuias.getDataFimFat() != null) {
										Calendar dataFimFat = itemRelacaoGuias.getDataFimFat().toGregorianCalendar();
										relacaoGuiasData.setDataFimFat(dataFimFat.getTime());
									}
									if (itemRelacaoGuias.getHoraFimFat() != null) {
										Calendar cal = itemRelacaoGuias.getHoraFimFat().toGregorianCalendar();
										String tempo = new String();
										tempo = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)).concat(":"). concat(String.format("%02d", cal.get(Calendar.MINUTE))).concat(":"). concat(String.format("%02d", cal.get(Calendar.SECOND)));
										relacaoGuiasData.setHoraFimFat(tempo);
									}
									relacaoGuiasData.setSituacaoGuia(itemRelacaoGuias.getSituacaoGuia());
									if (itemRelacaoGuias.getDetalhesGuia() != null && !itemRelacaoGuias.getDetalhesGuia().isEmpty()) {
										List<ListaServicoData> listaServicoDataList = new ArrayList<ListaServicoData>();
										for (CtContaMedicaResumo.RelacaoGuias.DetalhesGuia itemDetalhesGuia : itemRelacaoGuias.getDetalhesGuia()) {
											ListaServicoData listaServicoData = new ListaServicoData();
											// Only the first relacaoGlosa of a service is read.
											// Its tipoGlosa becomes the code, and its valorGlosa
											// must be present, because the formatter rejects null.
											if (itemDetalhesGuia.getRelacaoGlosa() != null && !itemDetalhesGuia.getRelacaoGlosa().isEmpty()) {
												CtContaMedicaResumo.RelacaoGuias.DetalhesGuia.RelacaoGlosa relacaoGlosa = itemDetalhesGuia.getRelacaoGlosa().get(0);
												listaServicoData.setCodigoGlosa(relacaoGlosa.getTipoGlosa());
												listaServicoData.setValorGlosa(String.valueOf(decFormat.format(relacaoGlosa.getValorGlosa())));
											}
											listaServicoData.setCodigoServico(itemDetalhesGuia.getProcedimento().getCodigoProcedimento());
											listaServicoData.setCodigoTabela(itemDetalhesGuia.getProcedimento().getCodigoTabela());
											listaServicoData.setDescricaoDoServico(itemDetalhesGuia.getProcedimento().getDescricaoProcedimento());
											Calendar dataRealizacao = itemDetalhesGuia.getDataRealizacao().toGregorianCalendar();												
											listaServicoData.setDataRealizacao(dataRealizacao.getTime());
											if (itemDetalhesGuia.getGrauParticipacao() != null) {
												listaServicoData.setGrauDeParticipacao(itemDetalhesGuia.getGrauParticipacao());
											}
											// intValue truncates the executed quantity, so 1.5 is
											// shown as 1.
											listaServicoData.setQtdeExecuta(itemDetalhesGuia.getQtdExecutada().intValue());
											// Informed, released and processed amounts are
											// formatted without a check, so each must be present
											// in the XML.
											listaServicoData.setValorInformado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorInformado())));
											listaServicoData.setValorLiberado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorLiberado())));
											listaServicoData.setValorProcessado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorProcessado())));
											listaServicoDataList.add(listaServicoData);
										}
										relacaoGuiasData.setListaServicoDataList(listaServicoDataList);
									}
									// The three main guide amounts are required, while
									// valorGlosaGuia is optional and stays unset when absent.
									relacaoGuiasData.setValorInformadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorInformadoGuia())));
									relacaoGuiasData.setValorLiberadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorLiberadoGuia())));
									relacaoGuiasData.setValorProcessadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorProcessadoGuia())));
									if (itemRelacaoGuias.getValorGlosaGuia() != null) {
										relacaoGuiasData.setValorGlosaGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorGlosaGuia())));
									}
									relacaoGuiasDataList.add(relacaoGuiasData);
								}
								contaMedicaResumoData.setRelacaoGuiasDataList(relacaoGuiasDataList);
							}
							// The protocol glosa amount is optional; the informed, released and
							// processed protocol amounts below are required.
							if (itemDadosProtocolo.getValorGlosaProtocolo() != null) {
								contaMedicaResumoData.setValorGlosaProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorGlosaProtocolo())));
							}
							contaMedicaResumoData.setValorInformadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorInformadoProtocolo())));
							contaMedicaResumoData.setValorLiberadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorLiberadoProtocolo())));
							contaMedicaResumoData.setValorProcessadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorProcessadoProtocolo())));
							contaMedicaResumoList.add(contaMedicaResumoData);
						}
						report.setContaMedicaResumoList(contaMedicaResumoList);
					}
					// The demonstrative's general totals fill the fatura-named fields of
					// TotalFaturaData. valorGlosaGeral is optional, and the other three are
					// required.
					TotalFaturaData totalFaturaData = new TotalFaturaData();
					if (itemDemoAnaliseConta.getValorGlosaGeral() != null) {
						totalFaturaData.setValorGlosaFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorGlosaGeral())));
					}
					totalFaturaData.setValorInformadoGeral(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorInformadoGeral())));
					totalFaturaData.setValorLiberadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorLiberadoGeral())));
					totalFaturaData.setValorProcessadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorProcessadoGeral())));
					report.setTotalFatura(totalFaturaData);
					report.setDadosOperador(dadosOperadorData);
					// DadosLoteData carries only the number of the first protocol. This needs
					// dadosProtocolo to hold at least one entry, since get(0) on an empty list
					// throws IndexOutOfBoundsException.
					CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo dadosProtocolo = itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().get(0);
					DadosLoteData dadosLoteData = new DadosLoteData();
					dadosLoteData.setNumeroProtocolo(dadosProtocolo.getNumeroProtocolo());
					report.setDadosLote(dadosLoteData);
					result.add(report);
				}
			}
		}
		return result;
	}

	/**
	 * Maps the v30300 return section with the same structure as the v30201 overload, behind two
	 * gates. A missing demonstrative section throws a plain Exception, and an operator error
	 * message throws TissRestrictionException with its glosa code and description. After that, a
	 * status record gives one report, or each account analysis gives one report with operator,
	 * provider, protocol tree, totals and first protocol number. With neither part, the result is
	 * empty.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(
			br.gov.vellavo.tissnet.ws.v30300.MensagemTISS mensagemTiss) throws Exception {
		
		// This null check must come first, because every later step dereferences
		// getDemonstrativosRetorno.
		if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null){ 
			throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");
		}
				 
		List<ReportAnalysisMedicalBillData> result = new ArrayList<ReportAnalysisMedicalBillData>();

		// Formatting uses the default locale, so 2500 prints as 2.500,00 under pt-BR and 2,500.00
		// under en-US.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");
		
		// An error message aborts the whole call even when status or analysis data is also
		// present.
		if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null){
			throw new TissRestrictionException("Não foi possível gerar o relatório", mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(), mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
		}

		// The status record is checked before the analyses, so a message carrying both returns
		// only the single status report.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {			
			ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();			
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();			
			// The contracted code checks only for null: the code at the operator wins, then CNPJ,
			// then CPF, even when the winning value is empty.
			if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora());
			} else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado());
			} else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado());
			}			
			situacaoDemonstrativoData.setNomeContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getNomeContratado());			
			situacaoDemonstrativoData.setIdentificacaoOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getIdentificacaoOperadora());			
			situacaoDemonstrativoData.setNumeroProtocolo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getNumeroProtocolo());			
			situacaoDemonstrativoData.setProtocoloSolicitacaoDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getProtocoloSolicitacaoDemonstrativo());			
			// The status date is converted with its XML time and zone and must be present.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());			
			// parseInt runs before the enum lookup, so a non-numeric status or type code throws
			// NumberFormatException.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));			
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));			
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);			
			result.add(report);
		} else if ((!mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty())) {
			for (br.gov.vellavo.tissnet.ws.v30300.CtmDemonstrativoAnaliseConta itemDemoAnaliseConta : mensagemTiss
					.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoAnaliseConta()) {

				ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

				DadosOperadoraData dadosOperadora = new DadosOperadoraData();
				// Registration, CNPJ, name, number and emission date all come from the
				// demonstrative header, which must be present.
				dadosOperadora.setRegistroANS(itemDemoAnaliseConta
						.getCabecalhoDemonstrativo().getRegistroANS());
				dadosOperadora.setCNPJOperadora(itemDemoAnaliseConta
						.getCabecalhoDemonstrativo().getNumeroCNPJ());
				dadosOperadora.setNomeOperadora(itemDemoAnaliseConta
						.getCabecalhoDemonstrativo().getNomeOperadora());
				dadosOperadora.setNumeroDoDemostrativo(itemDemoAnaliseConta
						.getCabecalhoDemonstrativo().getNumeroDemonstrativo());

				Calendar dataEmissao = itemDemoAnaliseConta
						.getCabecalhoDemonstrativo().getDataEmissao()
						.toGregorianCalendar();
				dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());

				report.setDadosOperadora(dadosOperadora);

				DadosOperadorData dadosOperadorData = new DadosOperadorData();
				
				// Provider code precedence is the code at the operator, then CNPJ, then CPF,
				// skipping null and exactly empty values.
				if((itemDemoAnaliseConta.getDadosPrestador()
						.getDadosContratado()
						.getCodigoPrestadorNaOperadora() != null) && (!itemDemoAnaliseConta.getDadosPrestador()
								.getDadosContratado()
								.getCodigoPrestadorNaOperadora().equals(""))){
					dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador()
							.getDadosContratado()
							.getCodigoPrestadorNaOperadora());
				} else if((itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado() != null) && (!itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado().equals(""))) {
					dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado());
				} else if((itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado() != null) && (!itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado().equals(""))){
					dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado());
				}							
						
				dadosOperadorData.setNomePrestador(itemDemoAnaliseConta
						.getDadosPrestador().getDadosContratado()
						.getNomeContratado());
				dadosOperadorData.setCodigoCNES(itemDemoAnaliseConta
						.getDadosPrestador().getCNES());

				// A missing or empty dadosProtocolo list leaves contaMedicaResumoList unset, but
				// the batch step further down still reads get(0).
				if ((itemDemoAnaliseConta.getDadosConta().getDadosProtocolo() != null) && (!itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().isEmpty())) {

					List<ContaMedicaResumoData> contaMedicaResumoList = new ArrayList<ContaMedicaResumoData>();

					// The deprecation warning on the DadosProtocolo type is suppressed only for
					// this loop variable.
					for (@SuppressWarnings("deprecation")
					br.gov.vellavo.tissnet.ws.v30300.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo itemDadosProtocolo : itemDemoAnaliseConta
							.getDadosConta().getDadosProtocolo()) {
						ContaMedicaResumoData contaMedicaResumoData = new ContaMedicaResumoData();

						if (itemDadosProtocolo.getGlosaProtocolo() != null) {
							contaMedicaResumoData
									.setCodigoGlosa(itemDadosProtocolo
											.getGlosaProtocolo().getCodigoGlosa());

							if (itemDadosProtocolo.getGlosaProtocolo()
									.getDescricaoGlosa() != null) {
								contaMedicaResumoData
										.setDescricaoGlosa(itemDadosProtocolo
												.getGlosaProtocolo()
												.getDescricaoGlosa());
							}
						}

 						// dataProtocolo is required; its time and zone are kept.
 						Calendar dataProtocolo = itemDadosProtocolo.getDataProtocolo().toGregorianCalendar();
						contaMedicaResumoData.setDataProtocolo(dataProtocolo.getTime());

						contaMedicaResumoData
								.setNumeroLotePrestador(itemDadosProtocolo
										.getNumeroLotePrestador());

						contaMedicaResumoData.setNumeroProtocolo(itemDadosProtocolo
										.getNumeroProtocolo());

						contaMedicaResumoData
								.setSituacaoProtrocolo(itemDadosProtocolo
										.getSituacaoProtocolo());

						// Inicio do Loop Relação de Guias
						if ((itemDadosProtocolo.getRelacaoGuias() != null) && (!itemDadosProtocolo.getRelacaoGuias().isEmpty())) {

							// One RelacaoGuiasData per guide of the protocol, in document order.
							List<RelacaoGuiasData> relacaoGuiasDataList = new ArrayList<RelacaoGuiasData>();

							for (br.gov.vellavo.tissnet.ws.v30300.CtContaMedicaResumo.RelacaoGuias itemRelacaoGuias : itemDadosProtocolo.getRelacaoGuias()) {

								RelacaoGuiasData relacaoGuiasData = new RelacaoGuiasData();

								// Only the first motivoGlosaGuia is used, and its code and
								// description are each copied only when present.
								if ((itemRelacaoGuias.getMotivoGlosaGuia() != null) && (!itemRelacaoGuias.getMotivoGlosaGuia().isEmpty())) {								
									br.gov.vellavo.tissnet.ws.v30300.CtMotivoGlosa ctMotivoGlosa = itemRelacaoGuias.getMotivoGlosaGuia().get(0);	
									
									if(ctMotivoGlosa.getCodigoGlosa() != null){										
										relacaoGuiasData.setCodigoGlosa(ctMotivoGlosa.getCodigoGlosa());
									}
									
									if(ctMotivoGlosa.getDescricaoGlosa() != null){
										relacaoGuiasData.setDescricaoGlosa(ctMotivoGlosa.getDescricaoGlosa());
									}								
								}

								relacaoGuiasData
										.setNumeroGuiaPrestador(itemRelacaoGuias
												.getNumeroGuiaPrestador());

								if (itemRelacaoGuias
										.getNumeroGuiaOperadora() != null) {
									relacaoGuiasData
											.setNumeroGuiaOperadora(itemRelacaoGuias
													.getNumeroGuiaOperadora());
								}

								relacaoGuiasData.setSenha(itemRelacaoGuias
										.getSenha());
								relacaoGuiasData
										.setNomeBeneficiario(itemRelacaoGuias
												.getNomeBeneficiario());
								relacaoGuiasData
										.setNumeroCarteira(itemRelacaoGuias
												.getNumeroCarteira());

								// dataInicioFat must be present, while the end date and both times
								// are optional.
								Calendar dataInicioFat = itemRelacaoGuias
										.getDataInicioFat().toGregorianCalendar();
								relacaoGuiasData.setDataInicioFat(dataInicioFat.getTime());

								if (itemRelacaoGuias.getHoraInicioFat() != null) {

									Calendar cal = itemRelacaoGuias
											.getHoraInicioFat()
											.toGregorianCalendar();

									String tempo = new String();

									// Zero-padded HH:mm:ss from the calendar fields: 14 h 7 min 0
									// s gives 14:07:00.
									tempo = String.format("%02d",
											cal.get(Calendar.HOUR_OF_DAY))
											.concat(":")
											.concat(String.format("%02d",
													cal.get(Calendar.MINUTE)))
											.concat(":")
											.concat(String.format("%02d",
													cal.get(Calendar.SECOND)));

									relacaoGuiasData.setHoraInicioFat(tempo);
								}

								if (itemRelacaoGuias.getDataFimFat() != null) {

									Calendar dataFimFat = itemRelacaoGuias
											.getDataFimFat().toGregorianCalendar();
									relacaoGuiasData.setDataFimFat(dataFimFat
											.getTime());

								}

								if (itemRelacaoGuias.getHoraFimFat() != null) {

									Calendar cal = itemRelacaoGuias
											.getHoraFimFat().toGregorianCalendar();

									String tempo = new String();

									tempo = String.format("%02d",
											cal.get(Calendar.HOUR_OF_DAY))
											.concat(":")
											.concat(String.format("%02d",
													cal.get(Calendar.MINUTE)))
											.concat(":")
											.concat(String.format("%02d",
													cal.get(Calendar.SECOND)));

									relacaoGuiasData.setHoraFimFat(tempo);
								}

								relacaoGuiasData
										.setSituacaoGuia(itemRelacaoGuias
												.getSituacaoGuia());

								// Inicio do Loop Detalhes Guia
								if ((itemRelacaoGuias.getDetalhesGuia() != null) && (!itemRelacaoGuias.getDetalhesGuia().isEmpty())) {

									List<ListaServicoData> listaServicoDataList = new ArrayList<ListaServicoData>();

									for (br.gov.vellavo.tissnet.ws.v30300.CtContaMedicaResumo.RelacaoGuias.DetalhesGuia itemDetalhesGuia : itemRelacaoGuias.getDetalhesGuia()) {

										ListaServicoData listaServicoData = new ListaServicoData();

										// The first relacaoGlosa supplies the code and amount, and
										// that amount must be present for the formatter.
										if ((itemDetalhesGuia.getRelacaoGlosa() != null) && (!itemDetalhesGuia.getRelacaoGlosa().isEmpty())) {
											br.gov.vellavo.tissnet.ws.v30300.CtContaMedicaResumo.RelacaoGuias.DetalhesGuia.RelacaoGlosa relacaoGlosa = itemDetalhesGuia
													.getRelacaoGlosa().get(0);
											listaServicoData
													.setCodigoGlosa(relacaoGlosa
															.getTipoGlosa());
											listaServicoData
													.setValorGlosa(String.valueOf(decFormat.format((relacaoGlosa.getValorGlosa()))));
										}

										listaServicoData
												.setCodigoServico(itemDetalhesGuia
														.getProcedimento().getCodigoProcedimento());
										listaServicoData.setCodigoTabela(itemDetalhesGuia
												.getProcedimento().getCodigoTabela());
										listaServicoData
												.setDescricaoDoServico(itemDetalhesGuia
														.getProcedimento() .getDescricaoProcedimento());

										Calendar dataRealizacao = itemDetalhesGuia
												.getDataRealizacao().toGregorianCalendar();

										listaServicoData.setDataRealizacao(dataRealizacao.getTime());

										if (itemDetalhesGuia.getGrauParticipacao() != null) {
											listaServicoData.setGrauDeParticipacao(itemDetalhesGuia.getGrauParticipacao());
										}

										// The quantity is truncated to an int, so 2.75 becomes 2.
										listaServicoData
												.setQtdeExecuta((itemDetalhesGuia.getQtdExecutada().intValue()));
										// These three service amounts have no null guard, so a
										// missing value throws IllegalArgumentException from
										// DecimalFormat.
										listaServicoData.setValorInformado(String.valueOf(decFormat.format(itemDetalhesGuia
												.getValorInformado())));
										listaServicoData.setValorLiberado(String.valueOf(decFormat.format(itemDetalhesGuia
												.getValorLiberado())));
										listaServicoData.setValorProcessado(String.valueOf(decFormat.format(itemDetalhesGuia
												.getValorProcessado())));

										listaServicoDataList
												.add(listaServicoData);

									}

									relacaoGuiasData
											.setListaServicoDataList(listaServicoDataList);
								}// Fim do Loop Detalhes Guia

								relacaoGuiasData
										.setValorInformadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias
												.getValorInformadoGuia())));
								relacaoGuiasData
										.setValorLiberadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias
												.getValorLiberadoGuia())));

								relacaoGuiasData
										.setValorProcessadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias
												.getValorProcessadoGuia())));

								// valorGlosaGuia is optional, unlike the three guide amounts
								// above.
								if (itemRelacaoGuias.getValorGlosaGuia() != null) {

									relacaoGuiasData
											.setValorGlosaGuia(String.valueOf(decFormat.format(itemRelacaoGuias
													.getValorGlosaGuia())));
								}

								relacaoGuiasDataList.add(relacaoGuiasData);

							}

							contaMedicaResumoData
									.setRelacaoGuiasDataList(relacaoGuiasDataList);

						} // Fim do Loop Relação de Guias

						// Only the protocol glosa amount is optional here.
						if (itemDadosProtocolo.getValorGlosaProtocolo() != null) {

							contaMedicaResumoData
									.setValorGlosaProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo
											.getValorGlosaProtocolo())));
						}

						contaMedicaResumoData
								.setValorInformadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo
										.getValorInformadoProtocolo())));

						contaMedicaResumoData
								.setValorLiberadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo
										.getValorLiberadoProtocolo())));

						contaMedicaResumoData
								.setValorProcessadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo
										.getValorProcessadoProtocolo())));

						contaMedicaResumoList.add(contaMedicaResumoData);
					}

					report.setContaMedicaResumoList(contaMedicaResumoList);

				}

				// The general totals of the demonstrative fill TotalFaturaData; only the glosa
				// total may be absent.
				TotalFaturaData totalFaturaData = new TotalFaturaData();

				if (itemDemoAnaliseConta.getValorGlosaGeral() != null) {
					totalFaturaData.setValorGlosaFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta
							.getValorGlosaGeral())));
				}

				totalFaturaData.setValorInformadoGeral(String.valueOf(decFormat.format(itemDemoAnaliseConta
						.getValorInformadoGeral())));
				totalFaturaData.setValorLiberadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta
						.getValorLiberadoGeral())));
				totalFaturaData.setValorProcessadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta
						.getValorProcessadoGeral())));

				report.setTotalFatura(totalFaturaData);

				report.setDadosOperador(dadosOperadorData);

				// O lote usa o número do primeiro protocolo da conta
				@SuppressWarnings("deprecation")
				br.gov.vellavo.tissnet.ws.v30300.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo dadosProtocolo = itemDemoAnaliseConta
						.getDadosConta().getDadosProtocolo().get(0);

				// get(0) above requires at least one protocol; an analysis without dadosProtocolo
				// entries throws IndexOutOfBoundsException before its report is added.
				DadosLoteData dadosLoteData = new DadosLoteData();
				dadosLoteData.setNumeroProtocolo(dadosProtocolo.getNumeroProtocolo());

				report.setDadosLote(dadosLoteData);

				result.add(report);

			}
		}

		return result;
	}

	/**
	 * Maps the v30301 return section like the v30300 overload, with the error, status and analysis
	 * cases chained in one if/else-if so that exactly one applies. In the analysis mapping,
	 * DadosLoteData is set only when the account has protocols, so an analysis without protocols
	 * still produces a report with no batch data.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30301.MensagemTISS mensagemTiss)
			throws Exception {
		// The demonstrative section must exist; without it a plain Exception is thrown before
		// anything is built.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
			throw new Exception("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio. Erro no ERP.");
		}

		List<ReportAnalysisMedicalBillData> result = new ArrayList<ReportAnalysisMedicalBillData>();
		// Default-locale formatter with groups of three and two decimals, so 10 prints as 10,00
		// under pt-BR.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

		// An operator error message wins over status and analysis data and is raised as
		// TissRestrictionException with the glosa code and description.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
			throw new TissRestrictionException("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio",
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(),
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
		} else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {

			ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

			/* START SITUACAO DEMONSTRATIVO DATA */
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();

			// Null-only checks choose the contracted code: the code at the operator, else CNPJ,
			// else CPF.
			if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador()
					.getCodigoPrestadorNaOperadora() != null)
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora());
			else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador()
					.getCnpjContratado() != null)
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado());
			else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador()
					.getCpfContratado() != null)
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado());

			situacaoDemonstrativoData.setNomeContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDadosPrestador().getNomeContratado());
			situacaoDemonstrativoData
					.setIdentificacaoOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
							.getIdentificacaoOperadora());
			situacaoDemonstrativoData.setNumeroProtocolo(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getNumeroProtocolo());
			situacaoDemonstrativoData.setProtocoloSolicitacaoDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getSituacaoDemonstrativoRetorno().getProtocoloSolicitacaoDemonstrativo());
			// The status date is required and keeps its XML time and zone.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
			// Numeric status and type text are parsed before the enum lookups; non-numeric text
			// throws NumberFormatException.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote
					.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
							.getSituacaoDemonstrativo())));
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo
					.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
							.getTipoDemonstrativo())));

			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			result.add(report);
			/* END SITUACAO DEMONSTRATIVO DATA */

		} else if (!mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()) {

			for (br.gov.vellavo.tissnet.ws.v30301.CtmDemonstrativoAnaliseConta itemDemoAnaliseConta : mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoAnaliseConta()) {
				ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

				/* START DADOS OPERADORA */
				DadosOperadoraData dadosOperadora = new DadosOperadoraData();

				// Operator data is read from each demonstrative's header.
				dadosOperadora.setRegistroANS(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getRegistroANS());
				dadosOperadora.setCNPJOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroCNPJ());
				dadosOperadora.setNomeOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNomeOperadora());
				dadosOperadora
						.setNumeroDoDemostrativo(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
				Calendar dataEmissao = itemDemoAnaliseConta.getCabecalhoDemonstrativo().getDataEmissao()
						.toGregorianCalendar();
				dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());

				report.setDadosOperadora(dadosOperadora);
				/* END DADOS OPERADORA */

				/* START DADOS OPERADOR */
				DadosOperadorData dadosOperadorData = new DadosOperadorData();

				// Provider code precedence skips null and exactly empty values: the code at the
				// operator, then CNPJ, then CPF.
				if (itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora() != null
						&& !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora()
								.equals("")) {
					dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado()
							.getCodigoPrestadorNaOperadora());
				} else if (itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado() != null
						&& !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado()
								.equals("")) {
					dadosOperadorData.setCodigoPrestador(
							itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado());
				} else if (itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado() != null
						&& !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado()
								.equals("")) {
					dadosOperadorData.setCodigoPrestador(
							itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado());
				}
				dadosOperadorData
						.setNomePrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getNomeContratado());
				dadosOperadorData.setCodigoCNES(itemDemoAnaliseConta.getDadosPrestador().getCNES());
				/* END DADOS OPERADOR */

				/* START CONTA MEDICA RESUMO */
				if (itemDemoAnaliseConta.getDadosConta().getDadosProtocolo() != null
						&& !itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().isEmpty()) {
					List<ContaMedicaResumoData> contaMedicaResumoList = new ArrayList<ContaMedicaResumoData>();
					// Declared outside the loop but reassigned at the top of each pass, so every
					// protocol gets its own object in the list.
					ContaMedicaResumoData contaMedicaResumoData;
					for (br.gov.vellavo.tissnet.ws.v30301.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo itemDadosProtocolo : itemDemoAnaliseConta.getDadosConta().getDadosProtocolo()) {
						contaMedicaResumoData = new ContaMedicaResumoData();

						if (itemDadosProtocolo.getGlosaProtocolo() != null) {
							contaMedicaResumoData.setCodigoGlosa(itemDadosProtocolo.getGlosaProtocolo().getCodigoGlosa());
							if (itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa() != null)
								contaMedicaResumoData
										.setDescricaoGlosa(itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa());
						}

						// dataProtocolo must be present.
						Calendar dataProtocolo = itemDadosProtocolo.getDataProtocolo().toGregorianCalendar();
						contaMedicaResumoData.setDataProtocolo(dataProtocolo.getTime());
						contaMedicaResumoData.setNumeroLotePrestador(itemDadosProtocolo.getNumeroLotePrestador());
						contaMedicaResumoData.setNumeroProtocolo(itemDadosProtocolo.getNumeroProtocolo());
						contaMedicaResumoData.setSituacaoProtrocolo(itemDadosProtocolo.getSituacaoProtocolo());

						if (itemDadosProtocolo.getRelacaoGuias() != null
								&& !itemDadosProtocolo.getRelacaoGuias().isEmpty()) {
							List<RelacaoGuiasData> relacaoGuiasDataList = new ArrayList<RelacaoGuiasData>();
							// relacaoGuiasData is likewise reassigned per guide, so the list never
							// holds the same object twice.
							RelacaoGuiasData relacaoGuiasData;
							for (br.gov.vellavo.tissnet.ws.v30301.CtContaMedicaResumo.RelacaoGuias itemRelacaoGuias : itemDadosProtocolo.getRelacaoGuias()) {
								relacaoGuiasData = new RelacaoGuiasData();

								if (itemRelacaoGuias.getMotivoGlosaGuia() != null && !itemRelacaoGuias.getMotivoGlosaGuia().isEmpty()) {
									// Only the first glosa reason of the guide is kept.
									br.gov.vellavo.tissnet.ws.v30301.CtMotivoGlosa ctMotivoGlosa = itemRelacaoGuias.getMotivoGlosaGuia().get(0);
									if (ctMotivoGlosa.getCodigoGlosa() != null)
										relacaoGuiasData.setCodigoGlosa(ctMotivoGlosa.getCodigoGlosa());
									if (ctMotivoGlosa.getDescricaoGlosa() != null)
										relacaoGuiasData.setDescricaoGlosa(ctMotivoGlosa.getDescricaoGlosa());
								}

								relacaoGuiasData.setNumeroGuiaPrestador(itemRelacaoGuias.getNumeroGuiaPrestador());
								if (itemRelacaoGuias.getNumeroGuiaOperadora() != null)
									relacaoGuiasData.setNumeroGuiaOperadora(itemRelacaoGuias.getNumeroGuiaOperadora());
								relacaoGuiasData.setSenha(itemRelacaoGuias.getSenha());
								relacaoGuiasData.setNomeBeneficiario(itemRelacaoGuias.getNomeBeneficiario());
								relacaoGuiasData.setNumeroCarteira(itemRelacaoGuias.getNumeroCarteira());
								// The start date is required; the end date and the times below are
								// optional.
								Calendar dataInicioFat = itemRelacaoGuias.getDataInicioFat().toGregorianCalendar();
								relacaoGuiasData.setDataInicioFat(dataInicioFat.getTime());

								if (itemRelacaoGuias.getHoraInicioFat() != null) {
									Calendar cal = itemRelacaoGuias.getHoraInicioFat().toGregorianCalendar();
									String tempo = new String();
									// The time is rendered as HH:mm:ss with zero padding, for
									// example 08:30:00.
									tempo = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)).concat(":").concat(String.format("%02d", cal.get(Calendar.MINUTE)))
											.concat(":").concat(String.format("%02d", cal.get(Calendar.SECOND)));
									relacaoGuiasData.setHoraInicioFat(tempo);
								}

								if (itemRelacaoGuias.getDataFimFat() != null) {
									Calendar dataFimFat = itemRelacaoGuias.getDataFimFat().toGregorianCalendar();
									relacaoGuiasData.setDataFimFat(dataFimFat.getTime());
								}

								if (itemRelacaoGuias.getHoraFimFat() != null) {
									Calendar cal = itemRelacaoGuias.getHoraFimFat().toGregorianCalendar();
									String tempo = new String();
									tempo = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)).concat(":").concat(String.format("%02d", cal.get(Calendar.MINUTE)))
											.concat(":").concat(String.format("%02d", cal.get(Calendar.SECOND)));
									relacaoGuiasData.setHoraFimFat(tempo);
								}
								relacaoGuiasData.setSituacaoGuia(itemRelacaoGuias.getSituacaoGuia());

								/* START DETALHES GUIAS */
								if (itemRelacaoGuias.getDetalhesGuia() != null
										&& !itemRelacaoGuias.getDetalhesGuia().isEmpty()) {
									List<ListaServicoData> listaServicoDataList = new ArrayList<>();
									// A new ListaServicoData is assigned per detail entry before
									// being filled and added.
									ListaServicoData listaServicoData;
									for (br.gov.vellavo.tissnet.ws.v30301.CtContaMedicaResumo.RelacaoGuias.DetalhesGuia itemDetalhesGuia : itemRelacaoGuias.getDetalhesGuia()) {
										listaServicoData = new ListaServicoData();

										/* START RELACAO GLOSA */
										if (itemDetalhesGuia.getRelacaoGlosa() != null && !itemDetalhesGuia.getRelacaoGlosa().isEmpty()) {
											// The first glosa relation gives the service's glosa
											// code and amount, and the amount must be present.
											br.gov.vellavo.tissnet.ws.v30301.CtContaMedicaResumo.RelacaoGuias.DetalhesGuia.RelacaoGlosa relacaoGlosa = itemDetalhesGuia.getRelacaoGlosa().get(0);
											listaServicoData.setCodigoGlosa(relacaoGlosa.getTipoGlosa());
											listaServicoData.setValorGlosa(String.valueOf(decFormat.format(relacaoGlosa.getValorGlosa())));
										}

										listaServicoData.setCodigoServico(itemDetalhesGuia.getProcedimento().getCodigoProcedimento());
										listaServicoData.setCodigoTabela(itemDetalhesGuia.getProcedimento().getCodigoTabela());
										listaServicoData.setDescricaoDoServico(itemDetalhesGuia.getProcedimento().getDescricaoProcedimento());
										Calendar dataRealizacao = itemDetalhesGuia.getDataRealizacao().toGregorianCalendar();
										listaServicoData.setDataRealizacao(dataRealizacao.getTime());
										if (itemDetalhesGuia.getGrauParticipacao() != null)
											listaServicoData.setGrauDeParticipacao(itemDetalhesGuia.getGrauParticipacao());
										// Truncates the quantity, so 4.2 is stored as 4.
										listaServicoData.setQtdeExecuta(itemDetalhesGuia.getQtdExecutada().intValue());
										listaServicoData.setValorInformado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorInformado())));
										listaServicoData.setValorLiberado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorLiberado())));
										listaServicoData.setValorProcessado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorProcessado())));

										listaServicoDataList.add(listaServicoData);
									}
									relacaoGuiasData.setListaServicoDataList(listaServicoDataList);
								}
								/* END DETALHES GUIAS */

								relacaoGuiasData.setValorInformadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorInformadoGuia())));
								// The released and processed guide amounts, like the informed one
								// above, are required.
								relacaoGuiasData.setValorLiberadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorLiberadoGuia())));
								relacaoGuiasData.setValorProcessadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorProcessadoGuia())));
								if (itemRelacaoGuias.getValorGlosaGuia() != null)
									relacaoGuiasData.setValorGlosaGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorGlosaGuia())));

								relacaoGuiasDataList.add(relacaoGuiasData);
							}
							contaMedicaResumoData.setRelacaoGuiasDataList(relacaoGuiasDataList);
						}

						// The protocol glosa amount is optional; the other three protocol amounts
						// are required.
						if (itemDadosProtocolo.getValorGlosaProtocolo() != null)
							contaMedicaResumoData.setValorGlosaProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorGlosaProtocolo())));
						contaMedicaResumoData
								.setValorInformadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorInformadoProtocolo())));
						contaMedicaResumoData
								.setValorLiberadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorLiberadoProtocolo())));
						contaMedicaResumoData
								.setValorProcessadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorProcessadoProtocolo())));

						contaMedicaResumoList.add(contaMedicaResumoData);
					}
					report.setContaMedicaResumoList(contaMedicaResumoList);
				}
				/* END CONTA MEDICA RESUMO */

				/* START TOTAL FATURA */
				TotalFaturaData totalFaturaData = new TotalFaturaData();

				// Only the general glosa total may be absent; the informed, released and processed
				// totals must be present.
				if (itemDemoAnaliseConta.getValorGlosaGeral() != null)
					totalFaturaData.setValorGlosaFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorGlosaGeral())));
				totalFaturaData.setValorInformadoGeral(
						String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorInformadoGeral())));
				totalFaturaData.setValorLiberadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorLiberadoGeral())));
				totalFaturaData.setValorProcessadoFatura(
						String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorProcessadoGeral())));

				report.setTotalFatura(totalFaturaData);
				/* END TOTAL FATURA */

				report.setDadosOperador(dadosOperadorData);

				/* START DADOS LOTE */
				if (itemDemoAnaliseConta.getDadosConta().getDadosProtocolo() != null
						&& !itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().isEmpty()) {
					// Guarded by the same check as the protocol tree, so an account without
					// protocols gets a report whose dadosLote stays unset instead of failing on
					// get(0).
					br.gov.vellavo.tissnet.ws.v30301.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo dadosProtocolo = itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().get(0);
					DadosLoteData dadosLoteData = new DadosLoteData();
					dadosLoteData.setNumeroProtocolo(dadosProtocolo.getNumeroProtocolo());
					report.setDadosLote(dadosLoteData);
				}
				/* END DADOS LOTE */

				result.add(report);
			}
		}

		return result;
	}

	/**
	 * Maps the v30302 return section the same way as the v30300 overload: missing section, then
	 * error message, then a single status report, then one report per account analysis. The batch
	 * data again uses the first protocol and therefore needs at least one.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30302.MensagemTISS mensagemTiss)
		throws Exception {

		// An unbraced if: only the throw depends on the check.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null)
			throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");

		List<ReportAnalysisMedicalBillData> result = new ArrayList<ReportAnalysisMedicalBillData>();

		// Locale-dependent formatter; 1000.5 prints as 1.000,50 under pt-BR.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

		// Checked before the status record, so an error message always ends the call with
		// TissRestrictionException.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null)
			throw new TissRestrictionException("Não foi possível gerar o relatório",
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(),
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());

		// A status record yields exactly one report and skips any analyses in the message.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
			ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();

			// Code at the operator, then CNPJ, then CPF, each chosen when merely non-null.
			if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador()
					.getCodigoPrestadorNaOperadora() != null) {
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora());
			} else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado() != null) {
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado());
			} else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado());
			}

			situacaoDemonstrativoData.setNomeContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDadosPrestador().getNomeContratado());

			situacaoDemonstrativoData.setIdentificacaoOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getSituacaoDemonstrativoRetorno().getIdentificacaoOperadora());

			situacaoDemonstrativoData.setNumeroProtocolo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getSituacaoDemonstrativoRetorno().getNumeroProtocolo());

			situacaoDemonstrativoData.setProtocoloSolicitacaoDemonstrativo(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getProtocoloSolicitacaoDemonstrativo());

			// The status date must be present, and its time and zone are kept.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());

			// parseInt rejects non-numeric status text with NumberFormatException before the enum
			// lookup.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote
					.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
							.getSituacaoDemonstrativo())));
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));

			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);

			result.add(report);

		} else if (!mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()) {

			for (br.gov.vellavo.tissnet.ws.v30302.CtmDemonstrativoAnaliseConta itemDemoAnaliseConta : mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoAnaliseConta()) {

				ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

				DadosOperadoraData dadosOperadora = new DadosOperadoraData();
				// Operator fields come from the demonstrative header, which must be present.
				dadosOperadora.setRegistroANS(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getRegistroANS());
				dadosOperadora.setCNPJOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroCNPJ());
				dadosOperadora.setNomeOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNomeOperadora());
				dadosOperadora.setNumeroDoDemostrativo(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
				Calendar dataEmissao = itemDemoAnaliseConta.getCabecalhoDemonstrativo().getDataEmissao().toGregorianCalendar();
				dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());

				report.setDadosOperadora(dadosOperadora);

				DadosOperadorData dadosOperadorData = new DadosOperadorData();

				// Provider code: the code at the operator, then CNPJ, then CPF, skipping null and
				// exactly empty strings.
				if(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora() != null 
						&& !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora().equals("")){
					dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora());
				}else if(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado() != null
						&& !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado().equals("")){
					dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado());
				}else if(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado() != null
						&& !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado().equals("")){
					dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado());
				}

				dadosOperadorData.setNomePrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getNomeContratado());
				dadosOperadorData.setCodigoCNES(itemDemoAnaliseConta.getDadosPrestador().getCNES());

				// Protocols produce the tree only when the list has entries.
				if (itemDemoAnaliseConta.getDadosConta().getDadosProtocolo() != null && !itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().isEmpty()) {

					List<ContaMedicaResumoData> contaMedicaResumoList = new ArrayList<ContaMedicaResumoData>();

					for (br.gov.vellavo.tissnet.ws.v30302.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo itemDadosProtocolo : itemDemoAnaliseConta.getDadosConta().getDadosProtocolo()) {
						ContaMedicaResumoData contaMedicaResumoData = new ContaMedicaResumoData();

						if (itemDadosProtocolo.getGlosaProtocolo() != null) {

							contaMedicaResumoData.setCodigoGlosa(itemDadosProtocolo.getGlosaProtocolo().getCodigoGlosa());
							if (itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa() != null) {
								contaMedicaResumoData.setDescricaoGlosa(itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa());
							}
						}

						// dataProtocolo is required.
						Calendar dataProtocolo = itemDadosProtocolo.getDataProtocolo().toGregorianCalendar();
						contaMedicaResumoData.setDataProtocolo(dataProtocolo.getTime());

						contaMedicaResumoData.setNumeroLotePrestador(itemDadosProtocolo.getNumeroLotePrestador());
						contaMedicaResumoData.setNumeroProtocolo(itemDadosProtocolo.getNumeroProtocolo());
						contaMedicaResumoData.setSituacaoProtrocolo(itemDadosProtocolo.getSituacaoProtocolo());

						if (itemDadosProtocolo.getRelacaoGuias() != null && !itemDadosProtocolo.getRelacaoGuias().isEmpty()) {

							List<RelacaoGuiasData> relacaoGuiasDataList = new ArrayList<RelacaoGuiasData>();

							for (br.gov.vellavo.tissnet.ws.v30302.CtContaMedicaResumo.RelacaoGuias itemRelacaoGuias : itemDadosProtocolo.getRelacaoGuias()) {
								RelacaoGuiasData relacaoGuiasData = new RelacaoGuiasData();

								// Only the first glosa reason is copied, field by field when
								// present.
								if (itemRelacaoGuias.getMotivoGlosaGuia() != null && !itemRelacaoGuias.getMotivoGlosaGuia().isEmpty()) {
									br.gov.vellavo.tissnet.ws.v30302.CtMotivoGlosa ctMotivoGlosa = itemRelacaoGuias.getMotivoGlosaGuia().get(0);

									if (ctMotivoGlosa.getCodigoGlosa() != null)
										relacaoGuiasData.setCodigoGlosa(ctMotivoGlosa.getCodigoGlosa());
									if (ctMotivoGlosa.getDescricaoGlosa() != null)
										relacaoGuiasData.setDescricaoGlosa(ctMotivoGlosa.getDescricaoGlosa());
								}

								relacaoGuiasData.setNumeroGuiaPrestador(itemRelacaoGuias.getNumeroGuiaPrestador());

								if (itemRelacaoGuias.getNumeroGuiaOperadora() != null)
									relacaoGuiasData.setNumeroGuiaOperadora(itemRelacaoGuias.getNumeroGuiaOperadora());

								relacaoGuiasData.setSenha(itemRelacaoGuias.getSenha());
								relacaoGuiasData.setNomeBeneficiario(itemRelacaoGuias.getNomeBeneficiario());
								relacaoGuiasData.setNumeroCarteira(itemRelacaoGuias.getNumeroCarteira());

								// dataInicioFat is required; the end date and times are optional.
								Calendar dataInicioFat = itemRelacaoGuias.getDataInicioFat().toGregorianCalendar();
								relacaoGuiasData.setDataInicioFat(dataInicioFat.getTime());

								if (itemRelacaoGuias.getHoraInicioFat() != null) {
									Calendar cal = itemRelacaoGuias.getHoraInicioFat().toGregorianCalendar();
									String tempo = new String();
									// HH:mm:ss with zero padding, so 7 h 0 min 9 s gives 07:00:09.
									tempo = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY))
											.concat(":").concat(String.format("%02d", cal.get(Calendar.MINUTE)))
											.concat(":").concat(String.format("%02d", cal.get(Calendar.SECOND)) );
									relacaoGuiasData.setHoraInicioFat(tempo);
								}

								if (itemRelacaoGuias.getDataFimFat() != null) {
									Calendar dataFimFat = itemRelacaoGuias.getDataFimFat().toGregorianCalendar();
									relacaoGuiasData.setDataFimFat(dataFimFat.getTime());
								}

								if (itemRelacaoGuias.getHoraFimFat() != null) {
									Calendar cal = itemRelacaoGuias.getHoraFimFat().toGregorianCalendar();
									String tempo = new String();
									tempo = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY))
											.concat(":").concat(String.format("%02d", cal.get(Calendar.MINUTE)))
											.concat(":").concat(String.format("%02d", cal.get(Calendar.SECOND)) );
									relacaoGuiasData.setHoraFimFat(tempo);
								}
								relacaoGuiasData.setSituacaoGuia(itemRelacaoGuias.getSituacaoGuia());

								if (itemRelacaoGuias.getDetalhesGuia() != null && !itemRelacaoGuias.getDetalhesGuia().isEmpty()) {

									List<ListaServicoData> listaServicoDataList = new ArrayList<ListaServicoData>();

									for (br.gov.vellavo.tissnet.ws.v30302.CtContaMedicaResumo.RelacaoGuias.DetalhesGuia itemDetalhesGuia : itemRelacaoGuias.getDetalhesGuia()) {
										ListaServicoData listaServicoData = new ListaServicoData();

										// The first glosa relation supplies the code and the
										// amount, and the amount must be present.
										if (itemDetalhesGuia.getRelacaoGlosa() != null && !itemDetalhesGuia.getRelacaoGlosa().isEmpty()) {
											br.gov.vellavo.tissnet.ws.v30302.CtContaMedicaResumo.RelacaoGuias.DetalhesGuia.RelacaoGlosa relacaoGlosa = itemDetalhesGuia.getRelacaoGlosa().get(0);

											listaServicoData.setCodigoGlosa(relacaoGlosa.getTipoGlosa());
											listaServicoData.setValorGlosa(String.valueOf(decFormat.format(relacaoGlosa.getValorGlosa())));
										}

										listaServicoData.setCodigoServico(itemDetalhesGuia.getProcedimento().getCodigoProcedimento());

										listaServicoData.setCodigoTabela(itemDetalhesGuia.getProcedimento().getCodigoTabela());

										listaServicoData.setDescricaoDoServico(itemDetalhesGuia.getProcedimento().getDescricaoProcedimento());

										Calendar dataRealizacao = itemDetalhesGuia.getDataRealizacao().toGregorianCalendar();
										listaServicoData.setDataRealizacao(dataRealizacao.getTime());

										if (itemDetalhesGuia.getGrauParticipacao() != null)
											listaServicoData.setGrauDeParticipacao(itemDetalhesGuia.getGrauParticipacao());

										//O valor recebido é do tipo BigDecimal, foi necessário converter para o objeto int.
										listaServicoData.setQtdeExecuta(itemDetalhesGuia.getQtdExecutada().intValue());

										// The informed, released and processed service amounts
										// must be present, or DecimalFormat throws
										// IllegalArgumentException.
										listaServicoData.setValorInformado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorInformado())));
										listaServicoData.setValorLiberado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorLiberado())));
										listaServicoData.setValorProcessado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorProcessado())));

										listaServicoDataList.add(listaServicoData);
									}

									relacaoGuiasData.setListaServicoDataList(listaServicoDataList);
								}

								// All three guide amounts here are required; the glosa amount
								// below is optional.
								relacaoGuiasData.setValorInformadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorInformadoGuia())));
								relacaoGuiasData.setValorLiberadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorLiberadoGuia())));
								relacaoGuiasData.setValorProcessadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorProcessadoGuia())));

								if (itemRelacaoGuias.getValorGlosaGuia() != null)
									relacaoGuiasData.setValorGlosaGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorGlosaGuia())));

								relacaoGuiasDataList.add(relacaoGuiasData);
							}

							contaMedicaResumoData.setRelacaoGuiasDataList(relacaoGuiasDataList);
						}

						// Only the glosa amount of the protocol is optional.
						if (itemDadosProtocolo.getValorGlosaProtocolo() != null)
							contaMedicaResumoData.setValorGlosaProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorGlosaProtocolo())));

						contaMedicaResumoData.setValorInformadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorInformadoProtocolo())));
						contaMedicaResumoData.setValorLiberadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorLiberadoProtocolo())));
						contaMedicaResumoData.setValorProcessadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorProcessadoProtocolo())));

						contaMedicaResumoList.add(contaMedicaResumoData);
					}

					report.setContaMedicaResumoList(contaMedicaResumoList);
				}

				// General totals go into the fatura-named fields; the glosa total is the only
				// optional one.
				TotalFaturaData totalFaturaData = new TotalFaturaData();

				if (itemDemoAnaliseConta.getValorGlosaGeral() != null)
					totalFaturaData.setValorGlosaFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorGlosaGeral())));

				totalFaturaData.setValorInformadoGeral(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorInformadoGeral())));
				totalFaturaData.setValorLiberadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorLiberadoGeral())));
				totalFaturaData.setValorProcessadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorProcessadoGeral())));

				report.setTotalFatura(totalFaturaData);

				report.setDadosOperador(dadosOperadorData);

				// PREENCHE OS DADOS DO LOTE COM OS CAMPOS QUE TEM DISPONIVEL NO ANS
				br.gov.vellavo.tissnet.ws.v30302.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo dadosProtocolo = itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().get(0);
				// The get(0) above needs at least one protocol; with none it throws
				// IndexOutOfBoundsException.
				DadosLoteData dadosLoteData = new DadosLoteData();
				dadosLoteData.setNumeroProtocolo(dadosProtocolo.getNumeroProtocolo());
				report.setDadosLote(dadosLoteData);

				result.add(report);
			}
		}

		return result;
	}

	/**
	 * Turns a TISS 3.03.03 operator-to-provider message into the medical bill report data,
	 * covering both the status-of-statement branch and the cost-analysis branch.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(
			br.gov.vellavo.tissnet.ws.v30303.MensagemTISS mensagemTiss) throws Exception {
			
		// Every later step dereferences the demonstrative section, so its absence is rejected
		// first.
		if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null){
			throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");
		}
	
		List<ReportAnalysisMedicalBillData> result = new ArrayList<ReportAnalysisMedicalBillData>();
		// Default-locale formatter with two fixed decimals, so 3.1 prints as 3,10 under pt-BR.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");
		// report is declared once and reassigned for each report built, so each entry in result is
		// a distinct object.
		ReportAnalysisMedicalBillData report;

		// Error, status and analyses form one chain, so at most one of them is handled per call.
		if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null){
			throw new TissRestrictionException("Não foi possível gerar o relatório", mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(), mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
		}else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null){	
			report = new ReportAnalysisMedicalBillData();
				
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
			// Null-only checks: the code at the operator first, then CNPJ, then CPF.
			if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora());
			} else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado());
			} else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado());
			}
			situacaoDemonstrativoData.setNomeContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getNomeContratado());
			situacaoDemonstrativoData.setIdentificacaoOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getIdentificacaoOperadora());
			situacaoDemonstrativoData.setNumeroProtocolo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getNumeroProtocolo());
			situacaoDemonstrativoData.setProtocoloSolicitacaoDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getProtocoloSolicitacaoDemonstrativo());
			// The status date is required.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
			// Numeric text for status and type; parseInt throws on anything else.
			situacaoDemonstrativoData.setSituacaoDemonstrativo( EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
			situacaoDemonstrativoData.setTipoDemonstrativo( EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			
			result.add(report);
			
		}else if(!mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()){		

			for (br.gov.vellavo.tissnet.ws.v30303.CtmDemonstrativoAnaliseConta itemDemoAnaliseConta : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta()){
				report = new ReportAnalysisMedicalBillData();
				
				DadosOperadoraData dadosOperadora = new DadosOperadoraData();
				// The demonstrative header supplies every operator field and the emission date,
				// which must be present.
				dadosOperadora.setRegistroANS(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getRegistroANS());
				dadosOperadora.setCNPJOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroCNPJ());
				dadosOperadora.setNomeOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNomeOperadora());
				dadosOperadora.setNumeroDoDemostrativo(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
				Calendar dataEmissao = itemDemoAnaliseConta.getCabecalhoDemonstrativo().getDataEmissao().toGregorianCalendar();
				dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());
				
				report.setDadosOperadora(dadosOperadora);

				DadosOperadorData dadosOperadorData = new DadosOperadorData();
				// Provider code precedence skips null and exactly empty values, in the order code
				// at operator, CNPJ, CPF.
				if(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora() != null && !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora().equals(""))
				{
					dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora());
				}
				else if(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado() != null && !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado().equals("") )
				{
					dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado());
				}
				else if(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado() != null && !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado().equals(""))
				{
					dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado());
				}
				dadosOperadorData.setNomePrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getNomeContratado());
				dadosOperadorData.setCodigoCNES(itemDemoAnaliseConta.getDadosPrestador().getCNES());
					
				// The protocol tree is built only for a non-empty dadosProtocolo list.
				if(itemDemoAnaliseConta.getDadosConta().getDadosProtocolo() != null && !itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().isEmpty()){
			
					List<ContaMedicaResumoData> contaMedicaResumoList = new ArrayList<ContaMedicaResumoData>();
					for(br.gov.vellavo.tissnet.ws.v30303.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo itemDadosProtocolo : itemDemoAnaliseConta.getDadosConta().getDadosProtocolo()){
						
						ContaMedicaResumoData contaMedicaResumoData = new ContaMedicaResumoData();
						if(itemDadosProtocolo.getGlosaProtocolo() != null){
							contaMedicaResumoData.setCodigoGlosa(itemDadosProtocolo.getGlosaProtocolo().getCodigoGlosa());
							if(itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa() != null)
								contaMedicaResumoData.setDescricaoGlosa(itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa());
						}
						// dataProtocolo must be present.
						Calendar dataProtocolo = itemDadosProtocolo.getDataProtocolo().toGregorianCalendar();
						contaMedicaResumoData.setDataProtocolo(dataProtocolo.getTime());
						contaMedicaResumoData.setNumeroLotePrestador(itemDadosProtocolo.getNumeroLotePrestador());
						contaMedicaResumoData.setNumeroProtocolo(itemDadosProtocolo.getNumeroProtocolo());
						contaMedicaResumoData.setSituacaoProtrocolo(itemDadosProtocolo.getSituacaoProtocolo());
							
						if(itemDadosProtocolo.getRelacaoGuias() != null && !itemDadosProtocolo.getRelacaoGuias().isEmpty()){

							List<RelacaoGuiasData> relacaoGuiasDataList = new ArrayList<RelacaoGuiasData>();
							for(br.gov.vellavo.tissnet.ws.v30303.CtContaMedicaResumo.RelacaoGuias itemRelacaoGuias : itemDadosProtocolo.getRelacaoGuias()){
								
								RelacaoGuiasData relacaoGuiasData = new RelacaoGuiasData();
								
								// Only the first glosa reason of each guide is read.
								if(itemRelacaoGuias.getMotivoGlosaGuia() != null && !itemRelacaoGuias.getMotivoGlosaGuia().isEmpty()){
									br.gov.vellavo.tissnet.ws.v30303.CtMotivoGlosa ctMotivoGlosa = itemRelacaoGuias.getMotivoGlosaGuia().get(0);
									if(ctMotivoGlosa.getCodigoGlosa() != null)
										relacaoGuiasData.setCodigoGlosa(ctMotivoGlosa.getCodigoGlosa());
									if(ctMotivoGlosa.getDescricaoGlosa() != null)
										relacaoGuiasData.setDescricaoGlosa(ctMotivoGlosa.getDescricaoGlosa());
								}	
								
								relacaoGuiasData.setNumeroGuiaPrestador(itemRelacaoGuias.getNumeroGuiaPrestador());
								
								if(itemRelacaoGuias.getNumeroGuiaOperadora() != null )
									relacaoGuiasData.setNumeroGuiaOperadora(itemRelacaoGuias.getNumeroGuiaOperadora());
								
								relacaoGuiasData.setSenha(itemRelacaoGuias.getSenha());
								relacaoGuiasData.setNomeBeneficiario(itemRelacaoGuias.getNomeBeneficiario());
								relacaoGuiasData.setNumeroCarteira(itemRelacaoGuias.getNumeroCarteira());
								
								// The start date is required, while the end date and both times
								// are optional.
								Calendar dataInicioFat = itemRelacaoGuias.getDataInicioFat().toGregorianCalendar();
								relacaoGuiasData.setDataInicioFat(dataInicioFat.getTime());
								

								if(itemRelacaoGuias.getHoraInicioFat() != null ){
									Calendar cal = itemRelacaoGuias.getHoraInicioFat().toGregorianCalendar();
									String tempo = new String();
									// Zero-padded time text, so 23 h 59 min 5 s gives 23:59:05.
									tempo = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)).concat(":")
											  .concat(String.format("%02d", cal.get(Calendar.MINUTE))).concat(":").
									            concat(String.format("%02d", cal.get(Calendar.SECOND)));
									relacaoGuiasData.setHoraInicioFat(tempo);
								}
								
								if(itemRelacaoGuias.getDataFimFat() != null ){
									Calendar dataFimFat = itemRelacaoGuias.getDataFimFat().toGregorianCalendar();
									relacaoGuiasData.setDataFimFat(dataFimFat.getTime());
								}
								
								if(itemRelacaoGuias.getHoraFimFat() != null ){
									Calendar cal = itemRelacaoGuias.getHoraFimFat().toGregorianCalendar();
									String tempo = new String();
									tempo = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)).concat(":")
											  .concat(String.format("%02d", cal.get(Calendar.MINUTE))).concat(":").
									            concat(String.format("%02d", cal.get(Calendar.SECOND)));
									relacaoGuiasData.setHoraFimFat(tempo);
								}
								
								relacaoGuiasData.setSituacaoGuia(itemRelacaoGuias.getSituacaoGuia());
								
								if(itemRelacaoGuias.getDetalhesGuia() != null && !itemRelacaoGuias.getDetalhesGuia().isEmpty()){
									
									List<ListaServicoData> listaServicoDataList = new ArrayList<ListaServicoData>();
									for(br.gov.vellavo.tissnet.ws.v30303.CtContaMedicaResumo.RelacaoGuias.DetalhesGuia itemDetalhesGuia : itemRelacaoGuias.getDetalhesGuia()){
									
										ListaServicoData listaServicoData = new ListaServicoData();
										// The first glosa relation of the service gives the code
										// and amount, and the amount must be present.
										if(itemDetalhesGuia.getRelacaoGlosa() != null && !itemDetalhesGuia.getRelacaoGlosa().isEmpty() ){
											br.gov.vellavo.tissnet.ws.v30303.CtContaMedicaResumo.RelacaoGuias.DetalhesGuia.RelacaoGlosa relacaoGlosa = itemDetalhesGuia.getRelacaoGlosa().get(0);
											listaServicoData.setCodigoGlosa(relacaoGlosa.getTipoGlosa());
											listaServicoData.setValorGlosa(String.valueOf(decFormat.format(relacaoGlosa.getValorGlosa())));
										}
										
										listaServicoData.setCodigoServico(itemDetalhesGuia.getProcedimento().getCodigoProcedimento());
										listaServicoData.setCodigoTabela(itemDetalhesGuia.getProcedimento().getCodigoTabela());
										listaServicoData.setDescricaoDoServico(itemDetalhesGuia.getProcedimento().getDescricaoProcedimento());
										Calendar dataRealizacao = itemDetalhesGuia.getDataRealizacao().toGregorianCalendar();
										listaServicoData.setDataRealizacao(dataRealizacao.getTime());

										if(itemDetalhesGuia.getGrauParticipacao() != null)
											listaServicoData.setGrauDeParticipacao(itemDetalhesGuia.getGrauParticipacao());
										
										// intValue keeps only the integer part of the quantity.
										listaServicoData.setQtdeExecuta(itemDetalhesGuia.getQtdExecutada().intValue());
										listaServicoData.setValorInformado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorInformado())));
										listaServicoData.setValorLiberado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorLiberado())));
										listaServicoData.setValorProcessado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorProcessado())));
									
										listaServicoDataList.add(listaServicoData);
									}
									
									relacaoGuiasData.setListaServicoDataList(listaServicoDataList);
									
								}
								
								// The three guide amounts are required; the glosa amount below is
								// optional.
								relacaoGuiasData.setValorInformadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorInformadoGuia())));
								relacaoGuiasData.setValorLiberadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorLiberadoGuia())));
								relacaoGuiasData.setValorProcessadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorProcessadoGuia())));
							
								if(itemRelacaoGuias.getValorGlosaGuia() != null)
									relacaoGuiasData.setValorGlosaGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorGlosaGuia())));
								
								relacaoGuiasDataList.add(relacaoGuiasData);
							}
							
							contaMedicaResumoData.setRelacaoGuiasDataList(relacaoGuiasDataList);
							
						}
							
						// Only the protocol glosa amount may be absent.
						if(itemDadosProtocolo.getValorGlosaProtocolo() != null)
							contaMedicaResumoData.setValorGlosaProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorGlosaProtocolo())));
						
						contaMedicaResumoData.setValorInformadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorInformadoProtocolo())));
						contaMedicaResumoData.setValorLiberadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorLiberadoProtocolo())));
						contaMedicaResumoData.setValorProcessadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorProcessadoProtocolo())));
					
						contaMedicaResumoList.add(contaMedicaResumoData);
					}
				
					report.setContaMedicaResumoList(contaMedicaResumoList);
				}
				
				// General totals are copied into TotalFaturaData, and only the glosa total is
				// optional.
				TotalFaturaData totalFaturaData = new TotalFaturaData();
				if(itemDemoAnaliseConta.getValorGlosaGeral() != null)
					totalFaturaData.setValorGlosaFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorGlosaGeral())));
				
				totalFaturaData.setValorInformadoGeral(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorInformadoGeral())));
				totalFaturaData.setValorLiberadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorLiberadoGeral())));
				totalFaturaData.setValorProcessadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorProcessadoGeral())));
				
				report.setTotalFatura(totalFaturaData);
				
				report.setDadosOperador(dadosOperadorData);
				
				// The first protocol supplies the batch number, so at least one protocol is
				// required or get(0) throws IndexOutOfBoundsException.
				br.gov.vellavo.tissnet.ws.v30303.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo dadosProtocolo = itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().get(0);
				DadosLoteData dadosLoteData = new DadosLoteData();
				dadosLoteData.setNumeroProtocolo(dadosProtocolo.getNumeroProtocolo());
				
				report.setDadosLote(dadosLoteData);
				
				result.add(report);
			}	
		}
		
		return result;
	}

	// Turns the demonstrative section of a TISS 3.04.00 operator-to-provider message into the report data list,
	// either as a situation record or as one entry per medical bill analysis.
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30400.MensagemTISS mensagemTiss) throws Exception {
		// Without a demonstrative section no report can be built, so a plain Exception is thrown.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
			throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");
		}
		
		List<ReportAnalysisMedicalBillData> result = new ArrayList<ReportAnalysisMedicalBillData>();
		// Formatter from the default locale with two decimals and groups of three, so 1234567
		// prints as 1.234.567,00 under pt-BR.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");
		
		// An operator error message ends the call with TissRestrictionException carrying its glosa
		// code and description.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
			throw new TissRestrictionException("Não foi possível gerar o relatório", 
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(),
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
		}
		
		// The status record is checked before the analyses, so a message with both returns only
		// one status report.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null){
			ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
			
			// Null-only precedence for the contracted code: the code at the operator, then CNPJ,
			// then CPF.
			if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora());
			} else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado());
			} else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado());;
			}
			
			situacaoDemonstrativoData.setNomeContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getNomeContratado());
			situacaoDemonstrativoData.setIdentificacaoOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getIdentificacaoOperadora());
			situacaoDemonstrativoData.setNumeroProtocolo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getNumeroProtocolo());
			situacaoDemonstrativoData.setProtocoloSolicitacaoDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getProtocoloSolicitacaoDemonstrativo());
			// The status date must be present; its time and zone are kept.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
			// parseInt throws NumberFormatException on non-numeric status or type text before
			// either enum lookup.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			result.add(report);
		} else if(!mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()) {
			for (br.gov.vellavo.tissnet.ws.v30400.CtmDemonstrativoAnaliseConta itemDemoAnaliseConta : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta()) {
				ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();
				
				// Objeto DadosOperadoraData
				DadosOperadoraData dadosOperadora = new DadosOperadoraData();
				// Operator data comes from each demonstrative's header.
				dadosOperadora.setRegistroANS(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getRegistroANS());
				dadosOperadora.setCNPJOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroCNPJ());
				dadosOperadora.setNomeOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNomeOperadora());
				dadosOperadora.setNumeroDoDemostrativo(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
				Calendar dataEmissao = itemDemoAnaliseConta.getCabecalhoDemonstrativo().getDataEmissao().toGregorianCalendar();
				dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());
				report.setDadosOperadora(dadosOperadora);

				// Objeto DadosOperadorData
				DadosOperadorData dadosOperadorData = new DadosOperadorData();
				
				// Provider code: the code at the operator, then CNPJ, then CPF, each skipped when
				// null or exactly empty.
				if (    itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora() != null
					    && !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora().equals("")) {
					dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora());
				} else if (    itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado() != null
						    && !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado().equals("")) {
					dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado());
				} else if (    itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado() != null
						    && !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado().equals("")) {
					dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado());				
				}

				dadosOperadorData.setNomePrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getNomeContratado());
				dadosOperadorData.setCodigoCNES(itemDemoAnaliseConta.getDadosPrestador().getCNES());
				
				// Protocols feed the tree only when the list has entries.
				if (itemDemoAnaliseConta.getDadosConta().getDadosProtocolo() != null && !itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().isEmpty()) {
					
					List<ContaMedicaResumoData> contaMedicaResumoList = new ArrayList<ContaMedicaResumoData>();
					for (br.gov.vellavo.tissnet.ws.v30400.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo itemDadosProtocolo : itemDemoAnaliseConta.getDadosConta().getDadosProtocolo()) { 
						
						ContaMedicaResumoData contaMedicaResumoData = new ContaMedicaResumoData();
						if ( itemDadosProtocolo.getGlosaProtocolo() != null ) {
							contaMedicaResumoData.setCodigoGlosa(itemDadosProtocolo.getGlosaProtocolo().getCodigoGlosa());
							if (itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa() != null)
								contaMedicaResumoData.setDescricaoGlosa(itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa());
						}

						// dataProtocolo is required.
						Calendar dataProtocolo = itemDadosProtocolo.getDataProtocolo().toGregorianCalendar();
						contaMedicaResumoData.setDataProtocolo(dataProtocolo.getTime());
						contaMedicaResumoData.setNumeroLotePrestador(itemDadosProtocolo.getNumeroLotePrestador());
						contaMedicaResumoData.setNumeroProtocolo(itemDadosProtocolo.getNumeroProtocolo());
						contaMedicaResumoData.setSituacaoProtrocolo(itemDadosProtocolo.getSituacaoProtocolo());
						
						if (itemDadosProtocolo.getRelacaoGuias() != null && !itemDadosProtocolo.getRelacaoGuias().isEmpty()){
							List<RelacaoGuiasData> relacaoGuiasDataList = new ArrayList<RelacaoGuiasData>();
							for (br.gov.vellavo.tissnet.ws.v30400.CtContaMedicaResumo.RelacaoGuias itemRelacaoGuias : itemDadosProtocolo.getRelacaoGuias()) {
								RelacaoGuiasData relacaoGuiasData = new RelacaoGuiasData();
								
								// Only the first glosa reason of the guide is used.
								if (itemRelacaoGuias.getMotivoGlosaGuia() != null && !itemRelacaoGuias.getMotivoGlosaGuia().isEmpty()) {
									br.gov.vellavo.tissnet.ws.v30400.CtMotivoGlosa ctMotivoGlosa = itemRelacaoGuias.getMotivoGlosaGuia().get(0);
									
									if (ctMotivoGlosa.getCodigoGlosa() != null)
										relacaoGuiasData.setCodigoGlosa(ctMotivoGlosa.getCodigoGlosa());
									
									if (ctMotivoGlosa.getDescricaoGlosa() != null)
										relacaoGuiasData.setDescricaoGlosa(ctMotivoGlosa.getDescricaoGlosa());
									
								}
								
								relacaoGuiasData.setNumeroGuiaPrestador(itemRelacaoGuias.getNumeroGuiaPrestador());
								if (itemRelacaoGuias.getNumeroGuiaOperadora() != null){
									relacaoGuiasData.setNumeroGuiaOperadora(itemRelacaoGuias.getNumeroGuiaOperadora());
								}
								relacaoGuiasData.setSenha(itemRelacaoGuias.getSenha());
								relacaoGuiasData.setNomeBeneficiario(itemRelacaoGuias.getNomeBeneficiario());
								relacaoGuiasData.setNumeroCarteira(itemRelacaoGuias.getNumeroCarteira());
								// The start date must be present, while the end date and times may
								// be absent.
								Calendar dataInicioFat = itemRelacaoGuias.getDataInicioFat().toGregorianCalendar();
								relacaoGuiasData.setDataInicioFat(dataInicioFat.getTime());
								if (itemRelacaoGuias.getHoraInicioFat() != null){
									Calendar cal = itemRelacaoGuias.getHoraInicioFat().toGregorianCalendar();
									String tempo = new String();
									// HH:mm:ss text with zero padding, for example 06:45:30.
									tempo = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)).
											concat(":").concat(String.format("%02d", cal.get(Calendar.MINUTE))).
											concat(":").concat(String.format("%02d", cal.get(Calendar.SECOND)));
									relacaoGuiasData.setHoraInicioFat(tempo);
								}
								if (itemRelacaoGuias.getDataFimFat() != null){
									Calendar dataFimFat = itemRelacaoGuias.getDataFimFat().toGregorianCalendar();
									relacaoGuiasData.setDataFimFat(dataFimFat.getTime());
								}
								if (itemRelacaoGuias.getHoraFimFat() != null){
									Calendar cal = itemRelacaoGuias.getHoraFimFat().toGregorianCalendar();
									String tempo = new String();
									tempo = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)).
											concat(":").concat(String.format("%02d", cal.get(Calendar.MINUTE))).
											concat(":").concat(String.format("%02d", cal.get(Calendar.SECOND)));
									relacaoGuiasData.setHoraFimFat(tempo);
								}
								relacaoGuiasData.setSituacaoGuia(itemRelacaoGuias.getSituacaoGuia());
								
								if (itemRelacaoGuias.getDetalhesGuia() != null && !itemRelacaoGuias.getDetalhesGuia().isEmpty()){
									List<ListaServicoData> listaServicoDataList = new ArrayList<ListaServicoData>();
									for (br.gov.vellavo.tissnet.ws.v30400.CtContaMedicaResumo.RelacaoGuias.DetalhesGuia itemDetalhesGuia : itemRelacaoGuias.getDetalhesGuia()){
										ListaServicoData listaServicoData = new ListaServicoData();
										
										// The first glosa relation supplies the code and amount,
										// and the amount must be present.
										if (itemDetalhesGuia.getRelacaoGlosa() != null && !itemDetalhesGuia.getRelacaoGlosa().isEmpty()) { 
											br.gov.vellavo.tissnet.ws.v30400.CtContaMedicaResumo.RelacaoGuias.DetalhesGuia.RelacaoGlosa relacaoGlosa = itemDetalhesGuia.getRelacaoGlosa().get(0);
											listaServicoData.setCodigoGlosa(relacaoGlosa.getTipoGlosa());
											listaServicoData.setValorGlosa(String.valueOf(decFormat.format(relacaoGlosa.getValorGlosa())));
										}
										listaServicoData.setCodigoServico(itemDetalhesGuia.getProcedimento().getCodigoProcedimento());
										listaServicoData.setCodigoTabela(itemDetalhesGuia.getProcedimento().getCodigoTabela());
										listaServicoData.setDescricaoDoServico(itemDetalhesGuia.getProcedimento().getDescricaoProcedimento());
										Calendar dataRealizacao = itemDetalhesGuia.getDataRealizacao().toGregorianCalendar();
										listaServicoData.setDataRealizacao(dataRealizacao.getTime());
										if (itemDetalhesGuia.getGrauParticipacao() != null){
											listaServicoData.setGrauDeParticipacao(itemDetalhesGuia.getGrauParticipacao());
										}
										// The quantity is truncated to an int, so 0.5 becomes 0.
										listaServicoData.setQtdeExecuta(itemDetalhesGuia.getQtdExecutada().intValue());
										listaServicoData.setValorInformado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorInformado())));
										listaServicoData.setValorLiberado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorLiberado())));
										listaServicoData.setValorProcessado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorProcessado())));
	
										listaServicoDataList.add(listaServicoData);
									}
									relacaoGuiasData.setListaServicoDataList(listaServicoDataList);
								}
								
								// The three guide amounts are required; valorGlosaGuia below is
								// optional.
								relacaoGuiasData.setValorInformadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorInformadoGuia())));
								relacaoGuiasData.setValorLiberadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorLiberadoGuia())));
								relacaoGuiasData.setValorProcessadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorProcessadoGuia())));
								
								if (itemRelacaoGuias.getValorGlosaGuia() != null)
									relacaoGuiasData.setValorGlosaGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorGlosaGuia())));
								
								relacaoGuiasDataList.add(relacaoGuiasData);
							}
							contaMedicaResumoData.setRelacaoGuiasDataList(relacaoGuiasDataList);
						}

						// The protocol glosa amount is optional; the other protocol amounts are
						// required.
						if (itemDadosProtocolo.getValorGlosaProtocolo() != null)
							contaMedicaResumoData.setValorGlosaProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorGlosaProtocolo())));
						
						contaMedicaResumoData.setValorInformadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorInformadoProtocolo())));
						contaMedicaResumoData.setValorLiberadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorLiberadoProtocolo())));
						contaMedicaResumoData.setValorProcessadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorProcessadoProtocolo())));
						
						contaMedicaResumoList.add(contaMedicaResumoData);
					}
					report.setContaMedicaResumoList(contaMedicaResumoList);
				}
				
				// The general totals fill TotalFaturaData, and only the glosa total may be
				// missing.
				TotalFaturaData totalFaturaData = new TotalFaturaData();
				
				if (itemDemoAnaliseConta.getValorGlosaGeral() != null)
					totalFaturaData.setValorGlosaFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorGlosaGeral())));
				
				totalFaturaData.setValorInformadoGeral(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorInformadoGeral())));
				totalFaturaData.setValorLiberadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorLiberadoGeral())));
				totalFaturaData.setValorProcessadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorProcessadoGeral())));

				report.setTotalFatura(totalFaturaData);
				report.setDadosOperador(dadosOperadorData);
				
				// Reads the first protocol for the batch number, so an analysis without protocols
				// throws IndexOutOfBoundsException here.
				br.gov.vellavo.tissnet.ws.v30400.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo dadosProtocolo = itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().get(0);
				
				DadosLoteData dadosLoteData = new DadosLoteData();
				dadosLoteData.setNumeroProtocolo(dadosProtocolo.getNumeroProtocolo());
				report.setDadosLote(dadosLoteData);
				
				result.add(report);
			}
		} 
		
		return result;
	}


}
