package com.melratro.saude.report.impl;

import br.gov.vellavo.tissnet.ws.v20202.CtDadosLote;
import br.gov.vellavo.tissnet.ws.v20202.CtDemonstrativoAnaliseConta;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import com.melratro.common.util.xml.JaxbUtil;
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

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Builds medical bill analysis reports from TISS messages.
 */
public class ReportAnalysisMedicalBill extends ReportInterface {

	@Override
	public Collection<? extends AbstractReportData> getReportData(byte[] xml) throws Exception {
		// No charset is given, so the bytes are decoded with the platform default charset.
		BufferedReader inputXML = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(xml)));
		// The result is cast to MensagemTISS; a document whose root unmarshals to another type
		// throws ClassCastException here.
		MensagemTISS mensagemTiss = (MensagemTISS) JaxbUtil.unmarshal(inputXML, MensagemTISS.class);
		// The header's standard version goes to standard output; a message without a cabecalho
		// throws here, before any report is built.
		System.out.println(mensagemTiss.getCabecalho().getVersaoPadrao());
		return getReportData(mensagemTiss);
	}

	/**
	 * Builds one report per demonstrativoAnaliseConta, in document order. A null
	 * operadoraParaPrestador or demonstrativosRetorno throws NullPointerException.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(MensagemTISS mensagemTiss) throws Exception {

		List<ReportAnalysisMedicalBillData> result = new ArrayList<ReportAnalysisMedicalBillData>();

		for (CtDemonstrativoAnaliseConta analiseConta : mensagemTiss.getOperadoraParaPrestador()
				.getDemonstrativosRetorno().getDemonstrativoAnaliseConta()) {

			ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

			DadosOperadoraData dadosOperadora = new DadosOperadoraData();
			DadosOperadorData dadosOperador = new DadosOperadorData();

			dadosOperadora.setCNPJOperadora(
					analiseConta.getIdentificacaoFontePagadora().getOperadoraRegulada().getCNPJ());

			// The date is rebuilt as text and parsed, and the time of day is dropped.
			// XMLGregorianCalendar months run 1 to 12, as MM expects, so day 5, month 3, year 2021
			// gives "5/3/2021", which parses to 5 March 2021 in the default time zone.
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
			// The ANS registration comes from the message header, so every report in the result
			// carries the same value.
			dadosOperadora.setRegistroANS(mensagemTiss.getCabecalho().getOrigem().getRegistroANS());

			dadosOperador.setCodigoCNES(analiseConta.getDadosPrestador().getNumeroCNES());
			dadosOperador.setCodigoPrestador(
					analiseConta.getDadosPrestador().getIdentificacao().getCodigoPrestadorNaOperadora());
			dadosOperador.setNomePrestador(analiseConta.getDadosPrestador().getNomeContratado());

			// DADOS DO LOTE
			DadosLoteData lote = null;
			CtDadosLote lotData = null;

			if (null != analiseConta.getFatura()) {
				analiseConta.getFatura().getDadosFatura().getLote().getDadosLote().get(0);
			}

			if (null != lotData) {
				lote = new DadosLoteData();
				lote.setNomeBeneficiario(lotData.getGuia().getDadosGuia().get(0).getBeneficiario().getNomeBeneficiario());
				// Only a null first element is handled; an empty codigoGlosaProtocolo list throws
				// IndexOutOfBoundsException.
				lote.setCodigoGlosaProtocolo(lotData.getCodigoGlosaProtocolo().get(0) == null ? null
						: lotData.getCodigoGlosaProtocolo().get(0).getCodigoGlosa());

				XMLGregorianCalendar dataEnvioLote = analiseConta.getFatura().getDadosFatura().getLote()
						.getDadosLote().get(0).getDataEnvioLote();
				lote.setDataEnvioLote(lotData.getDataEnvioLote() == null ? null
						: new SimpleDateFormat("dd/MM/yyyy").parse(dataEnvioLote.getDay() + "/"
								+ dataEnvioLote.getMonth() + "/" + dataEnvioLote.getYear()));
				lote.setNumeroDaGuia(lotData.getGuia().getDadosGuia().get(0).getNumeroGuiaOperadora());
				lote.setNumeroProtocolo(lotData.getNumeroProtocolo());
				lote.setValorGlosaProtocolo(getBigDecimalFormatted(lotData.getValorGlosaProtocolo()));
				lote.setValorProtocolo(lotData.getValorProtocolo() == null ? null
						: getBigDecimalFormatted(lotData.getValorProtocolo()));
			}

			// DADOS DA LISTA DE SERVICOS
			List<ListaServicoData> services = new ArrayList<ListaServicoData>();
			// Walks every demonstrativo in the message, not just the current analiseConta.
			for (CtDemonstrativoAnaliseConta medicalAccount : mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoAnaliseConta()) {

				ListaServicoData medicalService = null;
				CtDadosLote ctLote = null;

				if (null != medicalAccount.getFatura()) {
					// Only the first lote of the fatura is read; an empty dadosLote list throws
					// IndexOutOfBoundsException.
					ctLote = medicalAccount.getFatura().getDadosFatura().getLote().getDadosLote().get(0);
				}

				if (null != ctLote) {

					medicalService = new ListaServicoData();

					if (null != ctLote.getGuia().getDadosGuia().get(0).getCodigoGlosaGuia()
							&& null != ctLote.getGuia().getDadosGuia().get(0).getCodigoGlosaGuia()
							&& !ctLote.getGuia().getDadosGuia().get(0).getCodigoGlosaGuia().isEmpty()) {
						// Only the first glosa code of the first guia is kept; with no codes the
						// field stays unset.
						medicalService.setCodigoGlosa(
								ctLote.getGuia().getDadosGuia().get(0).getCodigoGlosaGuia().get(0).getCodigoGlosa());
					}

					medicalService.setCodigoServico(ctLote.getGuia().getDadosGuia().get(0).getProcedimentos()
							.getDadosProcedimento().get(0).getProcedimento().getCodigo());
					medicalService.setCodigoTabela(ctLote.getGuia().getDadosGuia().get(0).getProcedimentos()
							.getDadosProcedimento().get(0).getProcedimento().getTipoTabela());

					XMLGregorianCalendar dataRealizacao = ctLote.getGuia().getDadosGuia().get(0)
							.getDataRealizacao();
					medicalService.setDataRealizacao(
							ctLote.getGuia().getDadosGuia().get(0).getDataRealizacao() == null ? null
									: new SimpleDateFormat("dd/MM/yyyy").parse(dataRealizacao.getDay() + "/"
											+ dataRealizacao.getMonth() + "/" + dataRealizacao.getYear()));
					
					medicalService.setDescricaoDoServico(ctLote.getGuia().getDadosGuia().get(0).getProcedimentos()
							.getDadosProcedimento().get(0).getProcedimento().getDescricao().getValue());
					medicalService.setGrauDeParticipacao(ctLote.getGuia().getDadosGuia().get(0).getProcedimentos()
							.getDadosProcedimento().get(0).getGrauParticipacao());
					medicalService.setQtdeExecuta(ctLote.getGuia().getDadosGuia().get(0).getProcedimentos()
							.getDadosProcedimento().get(0).getQuantidadeExecutada().intValue());
					
					// A failed conversion of the glosa value is logged and stored as "?", so it
					// does not abort the report. The liberado and processado conversions below are
					// unguarded and propagate their exceptions.
					try{
						
						medicalService.setValorGlosa(
								getBigDecimalFormatted(ctLote.getGuia().getDadosGuia().get(0).getValorGlosaGuia()));
						
					}catch(Exception e){
						System.out.println("[ReportAnalysisMedicalBill.getReportData()] [Erro ao tentar converter o valor:"+ctLote.getGuia().getDadosGuia().get(0).getValorGlosaGuia()+"]");
						medicalService.setValorGlosa("?");
					}
					
					medicalService.setValorLiberado(getBigDecimalFormatted(
							ctLote.getGuia().getDadosGuia().get(0).getValorLiberadoGuia()));
					medicalService.setValorProcessado(getBigDecimalFormatted(
							ctLote.getGuia().getDadosGuia().get(0).getValorProcessadoGuia()));
				}

				// Demonstrativos without a fatura add no entry, so services can be shorter than
				// the demonstrativo list.
				if (null == medicalService) {
					continue;
				}

				services.add(medicalService);
			}

			// TOTAL GUIA
			TotalGuiaData totalGuia = null;
			TotalFaturaData fatura = null;

			// Without a fatura, both fatura and totalGuia stay null in the report.
			if (null != analiseConta.getFatura()) {

				fatura = new TotalFaturaData();

				// The guide totals use only the first lote and first guia; empty lists throw
				// IndexOutOfBoundsException.
				if (null != analiseConta.getFatura().getDadosFatura().getLote().getDadosLote().get(0)
						.getGuia()) {
					totalGuia = new TotalGuiaData();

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
						// A null glosa code becomes an empty string. When the code list is empty,
						// the field is never set.
						totalGuia.setCodigoGlosaGuia(codigoGlosa == null ? "" : codigoGlosa);
					}

					totalGuia.setValorGlosaGuia(getBigDecimalFormatted(analiseConta.getFatura().getDadosFatura()
							.getLote().getDadosLote().get(0).getGuia().getDadosGuia().get(0).getValorGlosaGuia()));
					totalGuia.setValorLiberadoGuia(getBigDecimalFormatted(analiseConta.getFatura()
							.getDadosFatura().getLote().getDadosLote().get(0).getGuia().getDadosGuia().get(0)
							.getValorLiberadoGuia()));
					totalGuia.setValorProcessadoGuia(getBigDecimalFormatted(analiseConta.getFatura()
							.getDadosFatura().getLote().getDadosLote().get(0).getGuia().getDadosGuia().get(0)
							.getValorProcessadoGuia()));
				}

				fatura.setValorGlosaFatura(
						getBigDecimalFormatted(analiseConta.getFatura().getDadosFatura().getValorGlosaFatura()));
				fatura.setValorLiberadoFatura(
						getBigDecimalFormatted(analiseConta.getFatura().getDadosFatura().getValorLiberadoFatura()));
				fatura.setValorProcessadoFatura(getBigDecimalFormatted(
						analiseConta.getFatura().getDadosFatura().getValorProcessadoFatura()));
			}

			// TOTAL GERAL
			TotalGeralData totalGeral = new TotalGeralData();
			// Null general totals stay null instead of being formatted.
			totalGeral.setValorGlosaGeral(analiseConta.getValorGlosaGeral() == null ? null
					: getBigDecimalFormatted(analiseConta.getValorGlosaGeral()));
			totalGeral.setValorLiberadoGeral(analiseConta.getValorLiberadoGeral() == null ? null
					: getBigDecimalFormatted(analiseConta.getValorLiberadoGeral()));
			totalGeral.setValorProcessadoGeral(analiseConta.getValorProcessadoGeral() == null ? null
					: getBigDecimalFormatted(analiseConta.getValorProcessadoGeral()));

			// lote, fatura and totalGuia may be null here and are stored as they are.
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


}
