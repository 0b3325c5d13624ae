package com.melratro.saude.report.impl;

import br.gov.vellavo.tissnet.ws.v20202.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.CtContaMedicaResumo;
import br.gov.vellavo.tissnet.ws.v30201.CtmDemonstrativoAnaliseConta;

import com.melratro.common.EnumStatusProtocoloLote;
import com.melratro.common.EnumTipoDemonstrativo;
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
 * Turns a TISS 3.02.01 operator-to-provider message into report rows. The result holds either one
 * status-only row or one row per account analysis statement, never both.
 */
public class ReportAnalysisMedicalBill extends ReportInterface {

	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30201.MensagemTISS mensagemTiss) throws Exception {
		List<ReportAnalysisMedicalBillData> result = new ArrayList<ReportAnalysisMedicalBillData>();
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
			throw new Exception("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio. Erro no ERP.");
		}
		// Default locale symbols and HALF_EVEN rounding apply. With US symbols, 1234567.5 gives
		// "1,234,567.50" and 0.125 gives "0.12". Under pt_BR the same value prints as
		// "1.234.567,50".
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");
		// A present situation block wins. The analysis statements in the same message are then
		// ignored and only one row is produced.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
			ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
			// The contractor code is taken in priority order: operator code, then CNPJ, then CPF.
			// Only null is treated as absent here, so an empty code still wins.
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
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
			// The situation code arrives as text and is parsed to an int before the enum lookup. A
			// non-numeric value throws NumberFormatException and aborts the whole report.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			result.add(report);
		} else {
			// An empty statement list adds nothing, so the caller gets an empty collection.
			if (!mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()) {
				for (CtmDemonstrativoAnaliseConta itemDemoAnaliseConta : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta()) {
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
					// Same priority as the situation branch, but an empty string also counts as
					// absent here, so the next identifier is tried.
					if (itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora() != null && !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora().equals("")) {
						dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCodigoPrestadorNaOperadora());
					} else if (itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado() != null && !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado().equals("")) {
						dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCnpjContratado());
					} else if (itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado() != null && !itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado().equals("")) {
						dadosOperadorData.setCodigoPrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getCpfContratado());
					}
					dadosOperadorData.setNomePrestador(itemDemoAnaliseConta.getDadosPrestador().getDadosContratado().getNomeContratado());
					dadosOperadorData.setCodigoCNES(itemDemoAnaliseConta.getDadosPrestador().getCNES());
					// When there are no protocols, the row keeps no protocol summary list.
					if (itemDemoAnaliseConta.getDadosConta().getDadosProtocolo() != null && !itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().isEmpty()) {
						List<ContaMedicaResumoData> contaMedicaResumoList = new ArrayList<ContaMedicaResumoData>();
						for (CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo itemDadosProtocolo : itemDemoAnaliseConta.getDadosConta().getDadosProtocolo()) {
							ContaMedicaResumoData contaMedicaResumoData = new ContaMedicaResumoData();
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
							if (itemDadosProtocolo.getRelacaoGuias() != null && !itemDadosProtocolo.getRelacaoGuias().isEmpty()) {
								List<RelacaoGuiasData> relacaoGuiasDataList = new ArrayList<RelacaoGuiasData>();
								for (CtContaMedicaResumo.RelacaoGuias itemRelacaoGuias : itemDadosProtocolo.getRelacaoGuias()) {
									RelacaoGuiasData relacaoGuiasData = new RelacaoGuiasData();
									if (itemRelacaoGuias.getMotivoGlosaGuia() != null && !itemRelacaoGuias.getMotivoGlosaGuia().isEmpty()) {
										// Only the first denial reason of a guide is shown, and
										// any further reasons are dropped.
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
									Calendar dataInicioFat = itemRelacaoGuias.getDataInicioFat().toGregorianCalendar();
									relacaoGuiasData.setDataInicioFat(dataInicioFat.getTime());
									if (itemRelacaoGuias.getHoraInicioFat() != null) {
										Calendar cal = itemRelacaoGuias.getHoraInicioFat().toGregorianCalendar();
										String tempo = new String();
										// Hour, minute and second are each zero-padded to two
										// digits, so 9:05:07 becomes "09:05:07".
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
											if (itemDetalhesGuia.getRelacaoGlosa() != null && !itemDetalhesGuia.getRelacaoGlosa().isEmpty()) {
												// Only the first denial entry of a service line is
												// reported, for both its type and its value.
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
											// intValue drops any fractional part of the executed
											// quantity, so 2.5 becomes 2.
											listaServicoData.setQtdeExecuta(itemDetalhesGuia.getQtdExecutada().intValue());
											listaServicoData.setValorInformado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorInformado())));
											listaServicoData.setValorLiberado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorLiberado())));
											listaServicoData.setValorProcessado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorProcessado())));
											listaServicoDataList.add(listaServicoData);
										}
										relacaoGuiasData.setListaServicoDataList(listaServicoDataList);
									}
									// Guide totals are formatted without a null check. Only the
									// denied total is optional and stays unset when absent.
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
					TotalFaturaData totalFaturaData = new TotalFaturaData();
					// A missing overall denied total leaves the field unset rather than printing
					// "0.00".
					if (itemDemoAnaliseConta.getValorGlosaGeral() != null) {
						totalFaturaData.setValorGlosaFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorGlosaGeral())));
					}
					totalFaturaData.setValorInformadoGeral(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorInformadoGeral())));
					totalFaturaData.setValorLiberadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorLiberadoGeral())));
					totalFaturaData.setValorProcessadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorProcessadoGeral())));
					report.setTotalFatura(totalFaturaData);
					report.setDadosOperador(dadosOperadorData);
					// The batch block always shows the number of the first protocol, even when the
					// statement lists several.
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

}
