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
 * Turns the operator-to-provider TISS message into medical bill report data, covering the
 * status of a demonstrative and the per-account analysis with its protocols, guides,
 * services and totals.
 */
public class ReportAnalysisMedicalBill extends ReportInterface {

	/**
	 * Builds the report rows from a TISS message. Either a single status row is produced, or one
	 * analysis row per account holding its operator, provider, protocols, guides, services and
	 * totals.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(
			br.gov.vellavo.tissnet.ws.v30300.MensagemTISS mensagemTiss) throws Exception {
		
		// With no return block there is nothing to report. The operator-to-provider part itself is
		// assumed present.
		if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null){ 
			throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");
		}
				 
		List<ReportAnalysisMedicalBillData> result = new ArrayList<ReportAnalysisMedicalBillData>();

		// One formatter serves every amount, using the JVM default locale's separators. For
		// example, 1234567.5 prints as "1,234,567.50" under an English locale and "1.234.567,50"
		// under pt-BR. A zero prints as "0.00", and half-cent values round half-even.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");
		
		// An error message in the return takes precedence over any content. It is raised with the
		// operator's glosa code and description instead of producing a report.
		if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null){
			throw new TissRestrictionException("Não foi possível gerar o relatório", mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(), mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
		}

		// A status return yields exactly one report row. Any analysis list in the same return is
		// then not read.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {			
			ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();			
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();			
			// The contractor code prefers the operator's provider code, then the CNPJ, then the
			// CPF. Only null is tested here, so an empty string still wins its turn. If all three
			// are null, the code stays unset.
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
			// The situation date is mandatory here; only its instant is kept.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());			
			// The situation and type arrive as numeric strings. A non-numeric value throws
			// NumberFormatException before any row is added.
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
				dadosOperadora.setRegistroANS(itemDemoAnaliseConta
						.getCabecalhoDemonstrativo().getRegistroANS());
				dadosOperadora.setCNPJOperadora(itemDemoAnaliseConta
						.getCabecalhoDemonstrativo().getNumeroCNPJ());
				dadosOperadora.setNomeOperadora(itemDemoAnaliseConta
						.getCabecalhoDemonstrativo().getNomeOperadora());
				dadosOperadora.setNumeroDoDemostrativo(itemDemoAnaliseConta
						.getCabecalhoDemonstrativo().getNumeroDemonstrativo());

				// The emission date is mandatory; a missing one stops the whole report.
				Calendar dataEmissao = itemDemoAnaliseConta
						.getCabecalhoDemonstrativo().getDataEmissao()
						.toGregorianCalendar();
				dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());

				report.setDadosOperadora(dadosOperadora);

				DadosOperadorData dadosOperadorData = new DadosOperadorData();
				
				// Same precedence as the status branch, but here empty strings are skipped as well
				// as nulls. If none qualifies, the provider code is left unset.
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

				// Protocols are optional when building the summary list, but the lote step further
				// down reads the first protocol of every account without a check. An account that
				// reaches it with a null or empty protocol list throws there, and the whole report
				// fails.
				if ((itemDemoAnaliseConta.getDadosConta().getDadosProtocolo() != null) && (!itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().isEmpty())) {

					List<ContaMedicaResumoData> contaMedicaResumoList = new ArrayList<ContaMedicaResumoData>();

					for (@SuppressWarnings("deprecation")
					br.gov.vellavo.tissnet.ws.v30300.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo itemDadosProtocolo : itemDemoAnaliseConta
							.getDadosConta().getDadosProtocolo()) {
						ContaMedicaResumoData contaMedicaResumoData = new ContaMedicaResumoData();

						// The protocol glosa is optional. Its code is copied whenever the glosa
						// exists, while its description only when present.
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

 						// The protocol date is mandatory, unlike the protocol glosa.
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

							List<RelacaoGuiasData> relacaoGuiasDataList = new ArrayList<RelacaoGuiasData>();

							for (br.gov.vellavo.tissnet.ws.v30300.CtContaMedicaResumo.RelacaoGuias itemRelacaoGuias : itemDadosProtocolo.getRelacaoGuias()) {

								RelacaoGuiasData relacaoGuiasData = new RelacaoGuiasData();

								// Only the first glosa reason of a guide reaches the report. Any
								// further reasons in the list are dropped.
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

								// The operator's guide number is only set when present; the
								// provider's number is always copied.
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

								// The billing start date is required. The end date and both times
								// are optional and stay unset when absent.
								Calendar dataInicioFat = itemRelacaoGuias
										.getDataInicioFat().toGregorianCalendar();
								relacaoGuiasData.setDataInicioFat(dataInicioFat.getTime());

								if (itemRelacaoGuias.getHoraInicioFat() != null) {

									Calendar cal = itemRelacaoGuias
											.getHoraInicioFat()
											.toGregorianCalendar();

									// Only the time of day is kept, as zero-padded 24-hour
									// HH:mm:ss. For example, 9:05:03 gives "09:05:03" and 21:00:00
									// gives "21:00:00". Any date part of the value is ignored.
									String tempo = new String();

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

								// End time uses the same HH:mm:ss rule as the start time and is
								// likewise optional.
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

										// Likewise, only the first glosa relation of a service is
										// kept, supplying both its type as the code and its
										// formatted value.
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

										// Participation degree is only set when present.
										if (itemDetalhesGuia.getGrauParticipacao() != null) {
											listaServicoData.setGrauDeParticipacao(itemDetalhesGuia.getGrauParticipacao());
										}

										// intValue drops any fractional part of the executed
										// quantity, so 1.5 is reported as 1.
										listaServicoData
												.setQtdeExecuta((itemDetalhesGuia.getQtdExecutada().intValue()));
										// These amounts, and the other unguarded format calls
										// below, must be non-null, because DecimalFormat.format
										// rejects a null with IllegalArgumentException. Only the
										// glosa values are checked first.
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

								// Guide totals are always formatted; the guide glosa total only
								// when present.
								relacaoGuiasData
										.setValorInformadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias
												.getValorInformadoGuia())));
								relacaoGuiasData
										.setValorLiberadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias
												.getValorLiberadoGuia())));

								relacaoGuiasData
										.setValorProcessadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias
												.getValorProcessadoGuia())));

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

						// At protocol level, too, the glosa total is optional and the informed,
						// released and processed totals are required.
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

				TotalFaturaData totalFaturaData = new TotalFaturaData();

				// Account totals follow the same rule: the general glosa is optional and the other
				// three are mandatory.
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

				DadosLoteData dadosLoteData = new DadosLoteData();
				dadosLoteData.setNumeroProtocolo(dadosProtocolo.getNumeroProtocolo());

				report.setDadosLote(dadosLoteData);

				result.add(report);

			}
		}

		// The list is never null; it may be empty.
		return result;
	}

}
