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
 * Builds medical bill analysis report data from TISS messages sent by the operator to the
 * provider.
 */
public class ReportAnalysisMedicalBill extends ReportInterface {

	/**
	 * Turns a TISS 3.03.03 operator-to-provider message into the medical bill report data,
	 * covering both the status-of-statement branch and the cost-analysis branch.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(
			br.gov.vellavo.tissnet.ws.v30303.MensagemTISS mensagemTiss) throws Exception {
			
		// A reply without a statements block cannot produce a report, so it fails before any data
		// is built.
		if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null){
			throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");
		}
	
		List<ReportAnalysisMedicalBillData> result = new ArrayList<ReportAnalysisMedicalBillData>();
		// The pattern gives two fixed decimals and groups of three, using the default locale's
		// symbols. For example, 1234567.5 becomes "1,234,567.50" in an English locale and
		// "1.234.567,50" in a Brazilian one.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");
		ReportAnalysisMedicalBillData report;

		// The branches are tried in order: error message, then status statement, then analysis
		// statements. The first match wins, and if none applies an empty list is returned.
		if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null){
			// The operator's error code and description are passed on in the exception instead of
			// building a partial report.
			throw new TissRestrictionException("Não foi possível gerar o relatório", mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(), mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
		}else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null){	
			report = new ReportAnalysisMedicalBillData();
				
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
			// The provider code falls back from the operator code to CNPJ to CPF. Only null is
			// skipped here, so an empty string is kept as the code.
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
			// The status date has no null check and must be present.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
			// The status must be a decimal integer string, such as "3"; anything else makes
			// Integer.parseInt throw NumberFormatException.
			situacaoDemonstrativoData.setSituacaoDemonstrativo( EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
			situacaoDemonstrativoData.setTipoDemonstrativo( EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			
			// The status branch always yields exactly one report entry.
			result.add(report);
			
		}else if(!mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()){		

			// Each analysis statement yields one report entry with its own operator header,
			// provider, protocols and totals.
			for (br.gov.vellavo.tissnet.ws.v30303.CtmDemonstrativoAnaliseConta itemDemoAnaliseConta : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta()){
				report = new ReportAnalysisMedicalBillData();
				
				DadosOperadoraData dadosOperadora = new DadosOperadoraData();
				dadosOperadora.setRegistroANS(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getRegistroANS());
				dadosOperadora.setCNPJOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroCNPJ());
				dadosOperadora.setNomeOperadora(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNomeOperadora());
				dadosOperadora.setNumeroDoDemostrativo(itemDemoAnaliseConta.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
				Calendar dataEmissao = itemDemoAnaliseConta.getCabecalhoDemonstrativo().getDataEmissao().toGregorianCalendar();
				dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());
				
				report.setDadosOperadora(dadosOperadora);

				DadosOperadorData dadosOperadorData = new DadosOperadorData();
				// The same fallback as the status branch, but empty strings are skipped as well as
				// null. If all three are missing, no code is set.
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
					
				// The resume list is attached only when at least one protocol exists; otherwise
				// the report keeps no list.
				if(itemDemoAnaliseConta.getDadosConta().getDadosProtocolo() != null && !itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().isEmpty()){
			
					List<ContaMedicaResumoData> contaMedicaResumoList = new ArrayList<ContaMedicaResumoData>();
					for(br.gov.vellavo.tissnet.ws.v30303.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo itemDadosProtocolo : itemDemoAnaliseConta.getDadosConta().getDadosProtocolo()){
						
						ContaMedicaResumoData contaMedicaResumoData = new ContaMedicaResumoData();
						if(itemDadosProtocolo.getGlosaProtocolo() != null){
							contaMedicaResumoData.setCodigoGlosa(itemDadosProtocolo.getGlosaProtocolo().getCodigoGlosa());
							if(itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa() != null)
								contaMedicaResumoData.setDescricaoGlosa(itemDadosProtocolo.getGlosaProtocolo().getDescricaoGlosa());
						}
						// The protocol date has no null check and must be present.
						Calendar dataProtocolo = itemDadosProtocolo.getDataProtocolo().toGregorianCalendar();
						contaMedicaResumoData.setDataProtocolo(dataProtocolo.getTime());
						contaMedicaResumoData.setNumeroLotePrestador(itemDadosProtocolo.getNumeroLotePrestador());
						contaMedicaResumoData.setNumeroProtocolo(itemDadosProtocolo.getNumeroProtocolo());
						contaMedicaResumoData.setSituacaoProtrocolo(itemDadosProtocolo.getSituacaoProtocolo());
							
						// Guides are attached only when the protocol lists at least one, so the
						// guide list stays unset otherwise.
						if(itemDadosProtocolo.getRelacaoGuias() != null && !itemDadosProtocolo.getRelacaoGuias().isEmpty()){

							List<RelacaoGuiasData> relacaoGuiasDataList = new ArrayList<RelacaoGuiasData>();
							for(br.gov.vellavo.tissnet.ws.v30303.CtContaMedicaResumo.RelacaoGuias itemRelacaoGuias : itemDadosProtocolo.getRelacaoGuias()){
								
								RelacaoGuiasData relacaoGuiasData = new RelacaoGuiasData();
								
								if(itemRelacaoGuias.getMotivoGlosaGuia() != null && !itemRelacaoGuias.getMotivoGlosaGuia().isEmpty()){
									// Only the first glosa reason of the guide is reported; any
									// further reasons are dropped.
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
								
								// The billing start date is required, while the end date and both
								// times below are optional.
								Calendar dataInicioFat = itemRelacaoGuias.getDataInicioFat().toGregorianCalendar();
								relacaoGuiasData.setDataInicioFat(dataInicioFat.getTime());
								

								if(itemRelacaoGuias.getHoraInicioFat() != null ){
									Calendar cal = itemRelacaoGuias.getHoraInicioFat().toGregorianCalendar();
									String tempo = new String();
									// Builds a zero-padded 24-hour HH:mm:ss string, so 9:05:03
									// becomes "09:05:03".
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
								
								// Service items are attached only when the guide has details.
								if(itemRelacaoGuias.getDetalhesGuia() != null && !itemRelacaoGuias.getDetalhesGuia().isEmpty()){
									
									List<ListaServicoData> listaServicoDataList = new ArrayList<ListaServicoData>();
									for(br.gov.vellavo.tissnet.ws.v30303.CtContaMedicaResumo.RelacaoGuias.DetalhesGuia itemDetalhesGuia : itemRelacaoGuias.getDetalhesGuia()){
									
										ListaServicoData listaServicoData = new ListaServicoData();
										if(itemDetalhesGuia.getRelacaoGlosa() != null && !itemDetalhesGuia.getRelacaoGlosa().isEmpty() ){
											// Only the first glosa entry of the item is used. Its
											// tipoGlosa is stored as the code.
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
										
										// intValue drops any fractional part of the executed
										// quantity.
										listaServicoData.setQtdeExecuta(itemDetalhesGuia.getQtdExecutada().intValue());
										listaServicoData.setValorInformado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorInformado())));
										listaServicoData.setValorLiberado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorLiberado())));
										listaServicoData.setValorProcessado(String.valueOf(decFormat.format(itemDetalhesGuia.getValorProcessado())));
									
										listaServicoDataList.add(listaServicoData);
									}
									
									relacaoGuiasData.setListaServicoDataList(listaServicoDataList);
									
								}
								
								// Informed, released and processed amounts have no null check, so
								// they must be present; DecimalFormat.format rejects null with
								// IllegalArgumentException. Only the glosa amount below is
								// optional.
								relacaoGuiasData.setValorInformadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorInformadoGuia())));
								relacaoGuiasData.setValorLiberadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorLiberadoGuia())));
								relacaoGuiasData.setValorProcessadoGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorProcessadoGuia())));
							
								// The guide glosa amount is optional and stays unset when missing.
								if(itemRelacaoGuias.getValorGlosaGuia() != null)
									relacaoGuiasData.setValorGlosaGuia(String.valueOf(decFormat.format(itemRelacaoGuias.getValorGlosaGuia())));
								
								relacaoGuiasDataList.add(relacaoGuiasData);
							}
							
							contaMedicaResumoData.setRelacaoGuiasDataList(relacaoGuiasDataList);
							
						}
							
						// The protocol glosa amount is optional and stays unset when missing.
						if(itemDadosProtocolo.getValorGlosaProtocolo() != null)
							contaMedicaResumoData.setValorGlosaProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorGlosaProtocolo())));
						
						contaMedicaResumoData.setValorInformadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorInformadoProtocolo())));
						contaMedicaResumoData.setValorLiberadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorLiberadoProtocolo())));
						contaMedicaResumoData.setValorProcessadoProtocolo(String.valueOf(decFormat.format(itemDadosProtocolo.getValorProcessadoProtocolo())));
					
						contaMedicaResumoList.add(contaMedicaResumoData);
					}
				
					report.setContaMedicaResumoList(contaMedicaResumoList);
				}
				
				TotalFaturaData totalFaturaData = new TotalFaturaData();
				// The overall glosa is optional, while the general informed, released and
				// processed totals must be present.
				if(itemDemoAnaliseConta.getValorGlosaGeral() != null)
					totalFaturaData.setValorGlosaFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorGlosaGeral())));
				
				totalFaturaData.setValorInformadoGeral(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorInformadoGeral())));
				totalFaturaData.setValorLiberadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorLiberadoGeral())));
				totalFaturaData.setValorProcessadoFatura(String.valueOf(decFormat.format(itemDemoAnaliseConta.getValorProcessadoGeral())));
				
				report.setTotalFatura(totalFaturaData);
				
				report.setDadosOperador(dadosOperadorData);
				
				// Only the first protocol's number goes into the batch data. At least one protocol
				// must be present, because nothing here checks for an empty or null list before
				// get(0).
				br.gov.vellavo.tissnet.ws.v30303.CtmDemonstrativoAnaliseConta.DadosConta.DadosProtocolo dadosProtocolo = itemDemoAnaliseConta.getDadosConta().getDadosProtocolo().get(0);
				DadosLoteData dadosLoteData = new DadosLoteData();
				dadosLoteData.setNumeroProtocolo(dadosProtocolo.getNumeroProtocolo());
				
				report.setDadosLote(dadosLoteData);
				
				result.add(report);
			}	
		}
		
		return result;
	}

}
