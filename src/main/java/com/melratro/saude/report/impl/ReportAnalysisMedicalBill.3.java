package com.melratro.saude.report.impl;

import br.gov.vellavo.tissnet.ws.v20202.CtDadosGuia;
import br.gov.vellavo.tissnet.ws.v20202.CtDadosLote;
import br.gov.vellavo.tissnet.ws.v20202.CtDadosProcedimento;
import br.gov.vellavo.tissnet.ws.v20202.CtDemonstrativoAnaliseConta;
import br.gov.vellavo.tissnet.ws.v20202.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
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
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Builds one report entry per DemonstrativoAnaliseConta in a TISS operator-to-provider message.
 */
public class ReportAnalysisMedicalBill extends ReportInterface {

	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v20203.MensagemTISS mensagemTiss) throws Exception {

		List<ReportAnalysisMedicalBillData> result = new ArrayList<>();

		for (br.gov.vellavo.tissnet.ws.v20203.CtDemonstrativoAnaliseConta analiseConta : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta()) {
			ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

			DadosOperadoraData dadosOperadora = new DadosOperadoraData();
			DadosOperadorData dadosOperador = new DadosOperadorData();

			dadosOperadora.setCNPJOperadora(analiseConta.getIdentificacaoFontePagadora().getOperadoraRegulada().getCNPJ());

			XMLGregorianCalendar dataEmissao = analiseConta.getCabecalhoDemonstrativo().getDataEmissao();

			// The date is rebuilt as a day/month/year string and parsed in the default time zone,
			// so the result is midnight local time. XMLGregorianCalendar months are 1-based,
			// matching "MM". Unpadded parts such as "5/3" still parse because SimpleDateFormat
			// accepts fewer digits than the pattern.
			dadosOperadora.setDataEmissaoDemostrativo(analiseConta.getCabecalhoDemonstrativo().getDataEmissao() == null ? null
					: new SimpleDateFormat("dd/MM/yyyy")
							.parse(dataEmissao.getDay() + "/" + dataEmissao.getMonth() + "/" + dataEmissao.getYear()));
			dadosOperadora.setNomeOperadora(analiseConta.getIdentificacaoFontePagadora().getOperadoraRegulada().getNomeOperadora());
			dadosOperadora.setNumeroDoDemostrativo(analiseConta.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
			dadosOperadora.setRegistroANS(mensagemTiss.getCabecalho().getOrigem().getRegistroANS());

			// Dados do operador
			dadosOperador.setCodigoCNES(analiseConta.getDadosPrestador().getNumeroCNES());

			// The provider code is taken from CPF first, then CNPJ, then the operator's own code.
			// Null and whitespace-only values count as absent. If all three are absent, the code
			// is left unset.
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
				report.setNumeroFatura(analiseConta.getFatura().getDadosFatura().getNumeroFatura());
			}

			// Lista dados do lote
			List<DadosLoteData> listaDadosLote = new ArrayList<DadosLoteData>();
			System.out.println("LISTA DE GUIAS CRIADA");

			System.out.println("numero demonstrativo: " + analiseConta.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
			System.out.println("numero da fatura: " + analiseConta.getFatura().getDadosFatura().getNumeroFatura());

			if (analiseConta.getFatura().getDadosFatura().getLote() == null) {
				System.out.println("lote é nulo");
			}

			if (analiseConta.getFatura().getDadosFatura().getLote().getDadosLote() == null) {
				System.out.println("dados do lote é nulo");
			}

			// Each guia becomes its own DadosLoteData, so the lote's protocol, number, send date
			// and protocol totals are copied onto every guia of that lote.
			for (br.gov.vellavo.tissnet.ws.v20203.CtDadosLote lotDataTmp : analiseConta.getFatura().getDadosFatura().getLote().getDadosLote()) {
				for (br.gov.vellavo.tissnet.ws.v20203.CtDadosGuia ctDadosGuia : lotDataTmp.getGuia().getDadosGuia()) {

					List<ListaServicoData> services = new ArrayList<ListaServicoData>();
					DadosLoteData loteTmp = new DadosLoteData();

					loteTmp.setNomeBeneficiario(ctDadosGuia.getBeneficiario().getNomeBeneficiario());
					loteTmp.setCodigoBeneficiario(ctDadosGuia.getBeneficiario().getNumeroCarteira());

					// Only the first protocol glosa code is kept; any further codes are ignored.
					if (lotDataTmp.getCodigoGlosaProtocolo() != null && lotDataTmp.getCodigoGlosaProtocolo().size() > 0)
						loteTmp.setCodigoGlosaProtocolo(lotDataTmp.getCodigoGlosaProtocolo().get(0).getCodigoGlosa());

					System.out.println("Build da Guia: " + ctDadosGuia.getNumeroGuiaOperadora());
					// The lote send date must be present; a null value fails here.
					loteTmp.setDataEnvioLote(((lotDataTmp.getDataEnvioLote()).toGregorianCalendar()).getTime());
					loteTmp.setNumeroDaGuia(ctDadosGuia.getNumeroGuiaOperadora());
					loteTmp.setNumeroProtocolo(lotDataTmp.getNumeroProtocolo());
					loteTmp.setNumeroLote(lotDataTmp.getNumeroLote());

					loteTmp.setValorGlosaProtocolo(getBigDecimalFormatted(lotDataTmp.getValorGlosaProtocolo()));
					loteTmp.setValorProtocolo(getBigDecimalFormatted(lotDataTmp.getValorProtocolo()));

					for (br.gov.vellavo.tissnet.ws.v20203.CtDadosProcedimento ctDadosProcedimento : ctDadosGuia.getProcedimentos().getDadosProcedimento()) {
						ListaServicoData medicalService = new ListaServicoData();

						// Only the first glosa type's code is shown. A procedure without glosa
						// gets an empty code and a value of "0,00", so every row has both fields
						// set.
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

						// The procedure code must be non-null; it is trimmed before display.
						medicalService.setCodigoServico(ctDadosProcedimento.getProcedimento().getCodigo().trim());
						medicalService.setCodigoTabela(ctDadosProcedimento.getProcedimento().getTipoTabela());
						// The execution date comes from the guia, so every procedure in a guia
						// shows the same date.
						medicalService.setDataRealizacao(ctDadosGuia.getDataRealizacao().toGregorianCalendar().getTime());
						medicalService.setDescricaoDoServico((String) ctDadosProcedimento.getProcedimento().getDescricao().getValue());
						// A null participation degree is shown as an empty string.
						medicalService.setGrauDeParticipacao(ctDadosProcedimento.getGrauParticipacao() != null
								? ctDadosProcedimento.getGrauParticipacao().trim()
								: "");
						medicalService.setQtdeExecuta(ctDadosProcedimento.getQuantidadeExecutada().intValue());
						medicalService.setValorLiberado(getBigDecimalFormatted(ctDadosProcedimento.getValorLiberado()));
						medicalService.setValorProcessado(getBigDecimalFormatted(ctDadosProcedimento.getValorProcessado()));

						services.add(medicalService);
					}

					loteTmp.setListaServico(services);
					System.out.println("ADD: " + ctDadosGuia.getNumeroGuiaOperadora());
					listaDadosLote.add(loteTmp);

					// Inicio do TotalGuiaData
					TotalGuiaData totalGuia = null;
					if (null != analiseConta.getFatura()) {
						totalGuia = new TotalGuiaData();

						// Only the first guia glosa code is used. A null code is stored as "".
						// With no codes at all, the field is not set.
						if (null != ctDadosGuia.getCodigoGlosaGuia() && !ctDadosGuia.getCodigoGlosaGuia().isEmpty()) {
							totalGuia.setCodigoGlosaGuia(ctDadosGuia.getCodigoGlosaGuia().get(0).getCodigoGlosa() == null ? ""
									: ctDadosGuia.getCodigoGlosaGuia().get(0).getCodigoGlosa());
						}

						// Missing guia totals are shown as "0,00", so the guia line never has
						// empty amounts.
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

			System.out.println("SET LISTADADOSLOTE - " + listaDadosLote.size());
			report.setListaDadosLote(listaDadosLote);

			// Inicio do TotalFaturaData
			TotalFaturaData fatura = null;
			if (null != analiseConta.getFatura()) {
				fatura = new TotalFaturaData();

				// Missing fatura totals are shown as "0,00". When there is no fatura,
				// TotalFaturaData itself stays null.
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
			// Unlike the fatura and guia totals, missing general totals stay null instead of
			// becoming "0,00".
			totalGeral.setValorGlosaGeral(
					analiseConta.getValorGlosaGeral() == null ? null : getBigDecimalFormatted(analiseConta.getValorGlosaGeral()));
			totalGeral.setValorLiberadoGeral(analiseConta.getValorLiberadoGeral() == null ? null
					: getBigDecimalFormatted(analiseConta.getValorLiberadoGeral()));
			totalGeral.setValorProcessadoGeral(analiseConta.getValorProcessadoGeral() == null ? null
					: getBigDecimalFormatted(analiseConta.getValorProcessadoGeral()));

			report.setDadosOperador(dadosOperador);
			report.setDadosOperadora(dadosOperadora);
			// Null when the demonstrativo has no fatura.
			report.setTotalFatura(fatura);
			report.setTotalGeral(totalGeral);

			result.add(report);

		}

		return result;
	}

	// Método para deixar o valor no formato brasileiro.
	private String getBigDecimalFormatted(BigDecimal value) {
		if (value != null) {
			return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(value).replace("R$ ", "");
		} else {
			return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(0L).replace("R$ ", "");
		}
	}

}
