package com.melratro.saude.report.impl;
import br.gov.vellavo.tissnet.ws.v20202.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.CtContaMedicaResumo;
import br.gov.vellavo.tissnet.ws.v30201.CtmDemonstrativoAnaliseConta;

import com.melratro.common.EnumStatusProtocoloLote;
import com.melratro.common.EnumTipoDemonstrativo;
import com.melratro.foundationws.tissws.exception.TissRestrictionException;
import com.melratro.saude.report.classes.DadosLoteData;
import com.melratro.saude.report.classes.DadosOperadorData;
import com.melratro.saude.report.classes.DadosOperadoraData;
import com.melratro.saude.report.classes.ListaServicoData;
import com.melratro.saude.report.classes.TotalFaturaData;
import com.melratro.saude.report.classes.v30100.ContaMedicaResumoData;
import com.melratro.saude.report.classes.v30100.RelacaoGuiasData;
import com.melratro.saude.report.classes.v30100.SituacaoDemonstrativoData;
import com.melratro.saude.report.common.AbstractReportData;
import com.melratro.saude.report.common.ReportInterface;
import com.melratro.saude.report.data.ReportAnalysisMedicalBillData;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Builds the medical bill analysis report data from a TISS operator-to-provider
 * message, covering the status report branch and the per-account analysis branch.
 */
public class ReportAnalysisMedicalBill extends ReportInterface {

	/**
	 * Turns one operator-to-provider message into report rows. It returns one row for a status
	 * reply, one row per account analysis, or an empty list when the reply holds neither.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30301.MensagemTISS mensagemTiss)
			throws Exception {
		// Without the return block there is nothing to branch on. The message is left in
		// Portuguese because it can reach the user.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
			throw new Exception("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio. Erro no ERP.");
		}

		List<ReportAnalysisMedicalBillData> result = new ArrayList<ReportAnalysisMedicalBillData>();
		// This format is shared by every money field. It groups thousands and always shows two
		// decimals, using the default locale's symbols. For example, 1234567.5 becomes
		// "1,234,567.50" under English symbols and "1.234.567,50" under Brazilian ones. Passing a
		// null value to format throws, so each unguarded amount below must be present.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

		// The three branches exclude each other, in this order of priority. An error reply wins
		// even if status or analysis data is also present.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
			throw new TissRestrictionException("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio",
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(),
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
		} else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {

			ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

			/* START SITUACAO DEMONSTRATIVO DATA */
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();

			// The contractor code falls back from the operator's provider code to the CNPJ and
			// then to the CPF. Only null is skipped here, so an empty string stops the fallback.
			// If all three are null, the code stays unset.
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
			// The status date has no null guard, so a missing date fails the whole report.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
			// A status or type that is not numeric makes parseInt throw NumberFormatException.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote
					.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
							.getSituacaoDemonstrativo())));
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo
					.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
							.getTipoDemonstrativo())));

			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			// The status branch always yields exactly one report row.
			result.add(report);
			/* END SITUACAO DEMONSTRATIVO DATA */

		} else if (!mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()) {

			// Each account analysis becomes its own report row with its own operator, provider,
			// protocol and totals.
			for (br.gov.vellavo.tissnet.ws.v30301.CtmDemonstrativoAnaliseConta itemDemoAnaliseConta : mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoAnaliseConta()) {
				ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

				/* START DADOS OPERADORA */
				DadosOperadoraData dadosOperadora = new DadosOperadoraData();

				// The header has no null guard, so every analysis must carry one.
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

				// Unlike the status branch, an empty string here is treated like null and the next
				// identifier is tried.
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
					// The protocol list is only attached when there is at least one protocol.
					// Otherwise the row's list is never set.
					List<ContaMedicaResumoData> contaMedicaResumoList = new ArrayList<ContaMedicaResumoData>();
					ContaMedicaResumoData contaMedicaResumoData;
					for (br.gov.vellavo.tissnet.ws.v30301.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo itemDadosProtocolo : itemDemoAnaliseConta.getDadosConta().getDadosProtocolo()) {
						contaMedicaResumoData = new ContaMedicaResumoData();

						// The glosa code is copied even when null, but the description only when
						// present.
						if (itemDadosProtocolo.getGlosaProtocolo() != null) {
							contaMedicaResumoData.setCodigoGlosa(itemDadosProtocolo.getGlosaProtocolo().getCodigoGlosa());
							if (itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa() != null)
								contaMedicaResumoData
										.setDescricaoGlosa(itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa());
						}

						// The protocol date is required, because no null check guards it.
						Calendar dataProtocolo = itemDadosProtocolo.getDataProtocolo().toGregorianCalendar();
						contaMedicaResumoData.setDataProtocolo(dataProtocolo.getTime());
						contaMedicaResumoData.setNumeroLotePrestador(itemDadosProtocolo.getNumeroLotePrestador());
						contaMedicaResumoData.setNumeroProtocolo(itemDadosProtocolo.getNumeroProtocolo());
						contaMedicaResumoData.setSituacaoProtrocolo(itemDadosProtocolo.getSituacaoProtocolo());

						if (itemDadosProtocolo.getRelacaoGuias() != null
								&& !itemDadosProtocolo.getRelacaoGuias().isEmpty()) {
							List<RelacaoGuiasData> relacaoGuiasDataList = new ArrayList<RelacaoGuiasData>();
							RelacaoGuiasData relacaoGuiasData;
							// Each guide keeps its own glosa, dates, service lines and totals.
							for (br.gov.vellavo.tissnet.ws.v30301.CtContaMedicaResumo.RelacaoGuias itemRelacaoGuias : itemDadosProtocolo.getRelacaoGuias()) {
								relacaoGuiasData = new RelacaoGuiasData();

								if (itemRelacaoGuias.getMotivoGlosaGuia() != null && !itemRelacaoGuias.getMotivoGlosaGuia().isEmpty()) {
									// Only the first glosa reason of a guide is shown. Any further
									// reasons are dropped.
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
								// The start date is required, while the end date and both times
								// are optional.
								Calendar dataInicioFat = itemRelacaoGuias.getDataInicioFat().toGregorianCalendar();
								relacaoGuiasData.setDataInicioFat(dataInicioFat.getTime());

								if (itemRelacaoGuias.getHoraInicioFat() != null) {
									Calendar cal = itemRelacaoGuias.getHoraInicioFat().toGregorianCalendar();
									String tempo = new String();
									// This renders a 24-hour HH:mm:ss string from the calendar's
									// local fields. For example, 9 h 5 min 3 s becomes "09:05:03".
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
									// Service lines are only attached when the guide has details.
									// Otherwise the guide's list stays unset.
									List<ListaServicoData> listaServicoDataList = new ArrayList<>();
									ListaServicoData listaServicoData;
									for (br.gov.vellavo.tissnet.ws.v30301.CtContaMedicaResumo.RelacaoGuias.DetalhesGuia itemDetalhesGuia : itemRelacaoGuias.getDetalhesGuia()) {
										listaServicoData = new ListaServicoData();

										/* START RELACAO GLOSA */
										if (itemDetalhesGuia.getRelacaoGlosa() != null && !itemDetalhesGuia.getRelacaoGlosa().isEmpty()) {
											// Only the first glosa of a service line is reported,
											// through its type and value.
											br.gov.vellavo.tissnet.ws.v30301.CtContaMedicaResumo.RelacaoGuias.DetalhesGuia.RelacaoGlosa relacaoGlosa = itemDetalhesGuia.getRelacaoGlosa().get(0);
											listaServicoData.setCodigoGlosa(relacaoGlosa.getTipoGlosa());
											listaServicoData.setValorGlosa(String.valueOf(decFormat.format(relacaoGlosa.getValorGlosa())));
										}

										// The procedure and the execution date have no null guard,
										// so each detail must carry both.
										listaServicoData.setCodigoServico(itemDetalhesGuia.getProcedimento().getCodigoProcedimento());
										listaServicoData.setCodigoTabela(itemDetalhesGuia.getProcedimento().getCodigoTabela());
										listaServicoData.setDescricaoDoServico(itemDetalhesGuia.getProcedimento().getDescricaoProcedimento());
										Calendar dataRealizacao = itemDetalhesGuia.getDataRealizacao().toGregorianCalendar();
										listaServicoData.setDataRealizacao(dataRealizacao.getTime());
										if (itemDetalhesGuia.getGrauParticipacao() != null)
											listaServicoData.setGrauDeParticipacao(itemDetalhesGuia.getGrauParticipacao());
										// intValue keeps only the integer part. For example, a
										// quantity of 2.5 shows as 2.
										listaServicoData.setQtdeExecuta(itemDetalhesGuia.getQtdExecutada().intValue());
										// The informed, released and processed amounts are
										// required. A null one makes format throw.
										listaServicoData.setValorInformado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorInformado())));
										listaServicoData.setValorLiberado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorLiberado())));
										listaServicoData.setValorProcessado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorProcessado())));

										listaServicoDataList.add(listaServicoData);
									}
									relacaoGuiasData.setListaServicoDataList(listaServicoDataList);
								}
								/* END DETALHES GUIAS */

								relacaoGuiasData.setValorInformadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorInformadoGuia())));
								relacaoGuiasData.setValorLiberadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorLiberadoGuia())));
								relacaoGuiasData.setValorProcessadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorProcessadoGuia())));
								// The glosa total is optional at the guide, protocol and invoice
								// level, so each one is checked before formatting.
								if (itemRelacaoGuias.getValorGlosaGuia() != null)
									relacaoGuiasData.setValorGlosaGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorGlosaGuia())));

								relacaoGuiasDataList.add(relacaoGuiasData);
							}
							contaMedicaResumoData.setRelacaoGuiasDataList(relacaoGuiasDataList);
						}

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

				// The invoice totals come straight from the analysis and are not summed from the
				// guides or protocols.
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
					// The batch section only shows the first protocol's number, even when the
					// analysis has several protocols.
					br.gov.vellavo.tissnet.ws.v30301.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo dadosProtocolo = itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().get(0);
					DadosLoteData dadosLoteData = new DadosLoteData();
					dadosLoteData.setNumeroProtocolo(dadosProtocolo.getNumeroProtocolo());
					report.setDadosLote(dadosLoteData);
				}
				/* END DADOS LOTE */

				result.add(report);
			}
		}

		// When the reply has neither a status nor any analysis, the list is returned empty instead
		// of throwing an exception.
		return result;
	}
}
