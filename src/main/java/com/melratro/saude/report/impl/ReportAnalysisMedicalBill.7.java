package com.melratro.saude.report.impl;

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
 * Builds the medical bill analysis report data from the operator-to-provider message,
 * covering the status section and the per-account analysis section.
 */
public class ReportAnalysisMedicalBill extends ReportInterface {


	/**
	 * Returns either a single item holding the status section or one item per account analysis,
	 * never both. When the message carries neither, the returned list is empty.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30302.MensagemTISS mensagemTiss)
		throws Exception {

		// Every later read goes through this return block, so its absence is rejected before
		// anything else is touched.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null)
			throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");

		List<ReportAnalysisMedicalBillData> result = new ArrayList<ReportAnalysisMedicalBillData>();

		// All money values are formatted with grouping and exactly two decimals, using the default
		// locale's separators. For example, 1234567.5 becomes "1,234,567.50" with English symbols
		// or "1.234.567,50" with Brazilian ones.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

		// An error message from the operator aborts the report before any item is built and passes
		// the operator's glosa code and description along with the exception.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null)
			throw new TissRestrictionException("Não foi possível gerar o relatório",
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(),
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());

		// The status section takes precedence: when it is present, any account analyses in the
		// same message are ignored.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
			ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();

			// The contractor is identified by the operator's provider code, then CNPJ, then CPF,
			// using the first one that is not null. An empty string counts as present here. If all
			// three are null, the code stays unset.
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

			// The status date is read without a null check, so the status section must always
			// carry it.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());

			// The status and type arrive as numeric strings and are parsed before the enum lookup.
			// A non-numeric value throws NumberFormatException out of this method.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote
					.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
							.getSituacaoDemonstrativo())));
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));

			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);

			// In the status branch the result holds exactly this one item.
			result.add(report);

		} else if (!mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()) {

			for (br.gov.vellavo.tissnet.ws.v30302.CtmDemonstrativoAnaliseConta itemDemoAnaliseConta : mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoAnaliseConta()) {

				ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();

				DadosOperadoraData dadosOperadora = new DadosOperadoraData();
				dadosOperadora.setRegistroANS(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getRegistroANS());
				dadosOperadora.setCNPJOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroCNPJ());
				dadosOperadora.setNomeOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNomeOperadora());
				dadosOperadora.setNumeroDoDemostrativo(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
				Calendar dataEmissao = itemDemoAnaliseConta.getCabecalhoDemonstrativo().getDataEmissao().toGregorianCalendar();
				dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());

				report.setDadosOperadora(dadosOperadora);

				DadosOperadorData dadosOperadorData = new DadosOperadorData();

				// The provider is identified by the operator's provider code, then CNPJ, then CPF.
				// Unlike the status section, empty strings are skipped as well as nulls. If all
				// three are blank, codigoPrestador is left unset.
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

				// The protocol list is optional here; when it is null or empty, the report gets no
				// account summary list.
				if (itemDemoAnaliseConta.getDadosConta().getDadosProtocolo() != null && !itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().isEmpty()) {

					List<ContaMedicaResumoData> contaMedicaResumoList = new ArrayList<ContaMedicaResumoData>();

					for (br.gov.vellavo.tissnet.ws.v30302.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo itemDadosProtocolo : itemDemoAnaliseConta.getDadosConta().getDadosProtocolo()) {
						ContaMedicaResumoData contaMedicaResumoData = new ContaMedicaResumoData();

						// A protocol-level glosa is optional. When it is present, its code is
						// always copied, and its description is copied only if it is not null.
						if (itemDadosProtocolo.getGlosaProtocolo() != null) {

							contaMedicaResumoData.setCodigoGlosa(itemDadosProtocolo.getGlosaProtocolo().getCodigoGlosa());
							if (itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa() != null) {
								contaMedicaResumoData.setDescricaoGlosa(itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa());
							}
						}

						Calendar dataProtocolo = itemDadosProtocolo.getDataProtocolo().toGregorianCalendar();
						contaMedicaResumoData.setDataProtocolo(dataProtocolo.getTime());

						contaMedicaResumoData.setNumeroLotePrestador(itemDadosProtocolo.getNumeroLotePrestador());
						contaMedicaResumoData.setNumeroProtocolo(itemDadosProtocolo.getNumeroProtocolo());
						contaMedicaResumoData.setSituacaoProtrocolo(itemDadosProtocolo.getSituacaoProtocolo());

						// Guides are optional per protocol; without them the protocol row carries
						// only its own totals.
						if (itemDadosProtocolo.getRelacaoGuias() != null && !itemDadosProtocolo.getRelacaoGuias().isEmpty()) {

							List<RelacaoGuiasData> relacaoGuiasDataList = new ArrayList<RelacaoGuiasData>();

							for (br.gov.vellavo.tissnet.ws.v30302.CtContaMedicaResumo.RelacaoGuias itemRelacaoGuias : itemDadosProtocolo.getRelacaoGuias()) {
								RelacaoGuiasData relacaoGuiasData = new RelacaoGuiasData();

								// Only the first glosa reason of a guide is kept; any further
								// reasons are not shown in the report.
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

								Calendar dataInicioFat = itemRelacaoGuias.getDataInicioFat().toGregorianCalendar();
								relacaoGuiasData.setDataInicioFat(dataInicioFat.getTime());

								// The time is rendered as a zero-padded 24-hour HH:mm:ss string,
								// so 9:05:07 PM becomes "21:05:07".
								if (itemRelacaoGuias.getHoraInicioFat() != null) {
									Calendar cal = itemRelacaoGuias.getHoraInicioFat().toGregorianCalendar();
									String tempo = new String();
									tempo = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY))
											.concat(":").concat(String.format("%02d", cal.get(Calendar.MINUTE)))
											.concat(":").concat(String.format("%02d", cal.get(Calendar.SECOND)) );
									relacaoGuiasData.setHoraInicioFat(tempo);
								}

								// The end date is optional, unlike the start date above, which is
								// read without a check.
								if (itemRelacaoGuias.getDataFimFat() != null) {
									Calendar dataFimFat = itemRelacaoGuias.getDataFimFat().toGregorianCalendar();
									relacaoGuiasData.setDataFimFat(dataFimFat.getTime());
								}

								// The end time uses the same HH:mm:ss format as the start time so
								// both columns line up.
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

										// Only the first glosa entry of a service line is used,
										// for both its type and its value.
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

										// The informed, released and processed amounts are
										// formatted without null checks, while the glosa amounts
										// here and at the guide, protocol and account levels are
										// guarded. The first three must therefore always be
										// present.
										listaServicoData.setValorInformado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorInformado())));
										listaServicoData.setValorLiberado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorLiberado())));
										listaServicoData.setValorProcessado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorProcessado())));

										listaServicoDataList.add(listaServicoData);
									}

									relacaoGuiasData.setListaServicoDataList(listaServicoDataList);
								}

								relacaoGuiasData.setValorInformadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorInformadoGuia())));
								relacaoGuiasData.setValorLiberadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorLiberadoGuia())));
								relacaoGuiasData.setValorProcessadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorProcessadoGuia())));

								// The guide glosa total is optional; when it is absent the field
								// stays unset rather than showing zero.
								if (itemRelacaoGuias.getValorGlosaGuia() != null)
									relacaoGuiasData.setValorGlosaGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorGlosaGuia())));

								relacaoGuiasDataList.add(relacaoGuiasData);
							}

							contaMedicaResumoData.setRelacaoGuiasDataList(relacaoGuiasDataList);
						}

						if (itemDadosProtocolo.getValorGlosaProtocolo() != null)
							contaMedicaResumoData.setValorGlosaProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorGlosaProtocolo())));

						contaMedicaResumoData.setValorInformadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorInformadoProtocolo())));
						contaMedicaResumoData.setValorLiberadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorLiberadoProtocolo())));
						contaMedicaResumoData.setValorProcessadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorProcessadoProtocolo())));

						contaMedicaResumoList.add(contaMedicaResumoData);
					}

					report.setContaMedicaResumoList(contaMedicaResumoList);
				}

				// These totals are taken as sent in the account analysis. They are not summed from
				// the protocols above.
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
				// The lot section shows the protocol number of the first protocol of the account,
				// even when the account lists several.
				DadosLoteData dadosLoteData = new DadosLoteData();
				dadosLoteData.setNumeroProtocolo(dadosProtocolo.getNumeroProtocolo());
				report.setDadosLote(dadosLoteData);

				// One report item is added per account analysis, in the order the message lists
				// them.
				result.add(report);
			}
		}

		return result;
	}
}
