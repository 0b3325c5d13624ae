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
 * Report builder for medical bill analysis demonstratives, producing one report data entry per
 * analysis, or a single entry for a situation-only reply.
 */
public class ReportAnalysisMedicalBill extends ReportInterface {

	// Turns the demonstrative section of a TISS 3.04.00 operator-to-provider message into the report data list,
	// either as a situation record or as one entry per medical bill analysis.
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30400.MensagemTISS mensagemTiss) throws Exception {
		// Only the demonstrative return section is checked for null. A message without it is
		// reported as an ERP failure rather than an empty report.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
			throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");
		}
		
		List<ReportAnalysisMedicalBillData> result = new ArrayList<ReportAnalysisMedicalBillData>();
		// All money fields share this pattern: digit grouping and exactly two decimals, using the
		// default locale's separators. For example, 1234567.891 becomes "1,234,567.89" and 2.5
		// becomes "2.50". The format is local to this call, so each request gets its own instance.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");
		
		// An error message from the operator wins over any situation or analysis content. It is
		// rethrown with its glosa code and description so the caller can show the operator's
		// reason.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
			throw new TissRestrictionException("Não foi possível gerar o relatório", 
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(),
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
		}
		
		// A situation reply takes precedence. When it is present, the result holds exactly one
		// entry and any analysis list in the same message is ignored.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null){
			ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
			
			// Contractor code fallback order is: code at the operator, then CNPJ, then CPF. Here
			// only null is skipped, so an empty code still wins over a filled CNPJ. If all three
			// are null, the code stays unset.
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
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
			// The situation and demonstrative type arrive as numeric strings. A non-numeric value
			// throws NumberFormatException before anything is added to the result.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			result.add(report);
		} else if(!mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()) {
			for (br.gov.vellavo.tissnet.ws.v30400.CtmDemonstrativoAnaliseConta itemDemoAnaliseConta : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta()) {
				ReportAnalysisMedicalBillData report = new ReportAnalysisMedicalBillData();
				
				// Objeto DadosOperadoraData
				DadosOperadoraData dadosOperadora = new DadosOperadoraData();
				dadosOperadora.setRegistroANS(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getRegistroANS());
				dadosOperadora.setCNPJOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroCNPJ());
				dadosOperadora.setNomeOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNomeOperadora());
				dadosOperadora.setNumeroDoDemostrativo(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
				Calendar dataEmissao = itemDemoAnaliseConta.getCabecalhoDemonstrativo().getDataEmissao().toGregorianCalendar();
				dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());
				report.setDadosOperadora(dadosOperadora);

				// Objeto DadosOperadorData
				DadosOperadorData dadosOperadorData = new DadosOperadorData();
				
				// Same code, CNPJ, CPF fallback as the situation branch, but empty strings are
				// also skipped here, so a blank code falls through to the CNPJ.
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
				
				// A missing or empty protocol list leaves the report's summary list unset instead
				// of setting it to an empty list.
				if (itemDemoAnaliseConta.getDadosConta().getDadosProtocolo() != null && !itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().isEmpty()) {
					
					List<ContaMedicaResumoData> contaMedicaResumoList = new ArrayList<ContaMedicaResumoData>();
					for (br.gov.vellavo.tissnet.ws.v30400.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo itemDadosProtocolo : itemDemoAnaliseConta.getDadosConta().getDadosProtocolo()) { 
						
						ContaMedicaResumoData contaMedicaResumoData = new ContaMedicaResumoData();
						// Protocol glosa fields are copied only when a glosa is present. The
						// description is optional even then.
						if ( itemDadosProtocolo.getGlosaProtocolo() != null ) {
							contaMedicaResumoData.setCodigoGlosa(itemDadosProtocolo.getGlosaProtocolo().getCodigoGlosa());
							if (itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa() != null)
								contaMedicaResumoData.setDescricaoGlosa(itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa());
						}

						Calendar dataProtocolo = itemDadosProtocolo.getDataProtocolo().toGregorianCalendar();
						contaMedicaResumoData.setDataProtocolo(dataProtocolo.getTime());
						contaMedicaResumoData.setNumeroLotePrestador(itemDadosProtocolo.getNumeroLotePrestador());
						contaMedicaResumoData.setNumeroProtocolo(itemDadosProtocolo.getNumeroProtocolo());
						contaMedicaResumoData.setSituacaoProtrocolo(itemDadosProtocolo.getSituacaoProtocolo());
						
						if (itemDadosProtocolo.getRelacaoGuias() != null && !itemDadosProtocolo.getRelacaoGuias().isEmpty()){
							List<RelacaoGuiasData> relacaoGuiasDataList = new ArrayList<RelacaoGuiasData>();
							for (br.gov.vellavo.tissnet.ws.v30400.CtContaMedicaResumo.RelacaoGuias itemRelacaoGuias : itemDadosProtocolo.getRelacaoGuias()) {
								RelacaoGuiasData relacaoGuiasData = new RelacaoGuiasData();
								
								// Only the first glosa reason of a guide is shown. Any further
								// reasons are dropped.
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
								Calendar dataInicioFat = itemRelacaoGuias.getDataInicioFat().toGregorianCalendar();
								relacaoGuiasData.setDataInicioFat(dataInicioFat.getTime());
								// Times are rendered as zero-padded 24-hour HH:mm:ss. For example,
								// 9:05:03 pm becomes "21:05:03". The fields are read in the
								// calendar's own zone, so the offset sent in the message is kept.
								if (itemRelacaoGuias.getHoraInicioFat() != null){
									Calendar cal = itemRelacaoGuias.getHoraInicioFat().toGregorianCalendar();
									String tempo = new String();
									tempo = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)).
											concat(":").concat(String.format("%02d", cal.get(Calendar.MINUTE))).
											concat(":").concat(String.format("%02d", cal.get(Calendar.SECOND)));
									relacaoGuiasData.setHoraInicioFat(tempo);
								}
								// The end date and both times are optional and left unset when
								// absent. The start date and the amount fields are read
								// unconditionally.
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
								
								// A guide without details keeps its service list unset.
								if (itemRelacaoGuias.getDetalhesGuia() != null && !itemRelacaoGuias.getDetalhesGuia().isEmpty()){
									List<ListaServicoData> listaServicoDataList = new ArrayList<ListaServicoData>();
									for (br.gov.vellavo.tissnet.ws.v30400.CtContaMedicaResumo.RelacaoGuias.DetalhesGuia itemDetalhesGuia : itemRelacaoGuias.getDetalhesGuia()){
										ListaServicoData listaServicoData = new ListaServicoData();
										
										if (itemDetalhesGuia.getRelacaoGlosa() != null && !itemDetalhesGuia.getRelacaoGlosa().isEmpty()) { 
											// Only the first glosa of a service line is shown. Its
											// type is stored as the glosa code.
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
										// intValue drops any fractional part of the executed
										// quantity, so 1.5 becomes 1.
										listaServicoData.setQtdeExecuta(itemDetalhesGuia.getQtdExecutada().intValue());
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
								
								// The glosa total is optional at guide level, as it is at protocol
								// and invoice level. When absent it stays null, while the
								// informed, released and processed amounts are always formatted.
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
				
				// The invoice totals come from the analysis-wide general values, not from summing
				// the protocols above.
				TotalFaturaData totalFaturaData = new TotalFaturaData();
				
				if (itemDemoAnaliseConta.getValorGlosaGeral() != null)
					totalFaturaData.setValorGlosaFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorGlosaGeral())));
				
				totalFaturaData.setValorInformadoGeral(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorInformadoGeral())));
				totalFaturaData.setValorLiberadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorLiberadoGeral())));
				totalFaturaData.setValorProcessadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorProcessadoGeral())));

				report.setTotalFatura(totalFaturaData);
				report.setDadosOperador(dadosOperadorData);
				
				// The lot section shows only the first protocol's number. Any other protocols
				// appear only in the summary list.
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
