package com.melratro.saude.report.impl;

import com.melratro.common.EnumStatusProtocoloLote;
import com.melratro.common.EnumTipoDemonstrativo;
import com.melratro.foundationws.tissws.exception.TissRestrictionException;
import com.melratro.saude.report.classes.DescontosData;
import com.melratro.saude.report.classes.OdontologicaPagamentoData;
import com.melratro.saude.report.classes.OdontologicaPagamentoTabelaData;
import com.melratro.saude.report.classes.OdontologicaPrestadorData;
import com.melratro.saude.report.classes.OdontologicaPrestadoraData;
import com.melratro.saude.report.classes.TotalPagamentoPorData;
import com.melratro.saude.report.classes.v30100.DadosPagamentoGuiaData;
import com.melratro.saude.report.classes.v30100.PagamentosPorDataOdontoData;
import com.melratro.saude.report.classes.v30100.ProtocoloData;
import com.melratro.saude.report.classes.v30100.SituacaoDemonstrativoData;
import com.melratro.saude.report.classes.v30100.TotaisDemonstrativoOdontoData;
import com.melratro.saude.report.common.AbstractReportData;
import com.melratro.saude.report.common.ReportInterface;
import com.melratro.saude.report.data.ReportDentalTreatmentData;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Turns a TISS 3.04 return message into report rows for the dental payment statement. It yields
 * either a statement-status block or a full payment statement, never both.
 */
public class ReportDentalTreatment extends ReportInterface {

	/**
	 * Returns at most one ReportDentalTreatmentData. If the return block carries neither a status
	 * nor a dental payment statement, it returns an empty list rather than throwing.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30400.MensagemTISS mensagemTiss )
			throws Exception {
		List<ReportDentalTreatmentData> dadosDentalTreatment = new ArrayList<ReportDentalTreatmentData>();
		// A missing return block is reported as an ERP failure. An error message sent by the
		// operator is checked next and takes precedence over any data in the block.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null ) {
			throw new Exception( "Não foi possível gerar o relatório. Erro no ERP." );
		} else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
			// The operator's glosa code and description are passed on unchanged, so the caller can
			// show the operator's own reason.
			throw new TissRestrictionException("Não foi possível gerar o relatório"
				, mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa()
				, mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
		} else {
			ReportDentalTreatmentData report = new ReportDentalTreatmentData();
			// The status block is checked before the payment statement. If both are present, only
			// the status is reported and the payment data is ignored.
			if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null){
				SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
				// The contractor code is chosen in this priority: operator-assigned code, then
				// CNPJ, then CPF. If all three are null, codigoContratado is left unset.
				if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora() != null) {
					situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora());
				} else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado() != null) { 
					situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado());
				} else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado() != null) {
					situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado());
				}
				situacaoDemonstrativoData.setNomeContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getNomeContratado());
				situacaoDemonstrativoData.setIdentificacaoOperadora(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getIdentificacaoOperadora());
				situacaoDemonstrativoData.setNumeroProtocolo(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getNumeroProtocolo());
				situacaoDemonstrativoData.setProtocoloSolicitacaoDemonstrativo(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getProtocoloSolicitacaoDemonstrativo());
				// The status date is required here. A null date makes the toGregorianCalendar call
				// fail and aborts the whole report.
				Calendar dataSituacao 
					= mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
				situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
				// The status arrives as text and is parsed as an int before the enum lookup. Null
				// or non-numeric text throws NumberFormatException out of this method.
				situacaoDemonstrativoData.setSituacaoDemonstrativo(
					EnumStatusProtocoloLote.valueOf(Integer.parseInt(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
				// The statement type follows the same parsing rule as the status above.
				situacaoDemonstrativoData.setTipoDemonstrativo(
					EnumTipoDemonstrativo.valueOf(Integer.parseInt(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
				report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
				dadosDentalTreatment.add(report);
			} else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto() != null){
				// One formatter is shared by every amount below. It always prints two decimals, at
				// least one integer digit and groups of three, using the default locale's symbols.
				// For example, 1234567.5 prints as "1,234,567.50" with English symbols or
				// "1.234.567,50" with Brazilian ones, and 0 prints as "0.00".
				DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");
				//seção DemonstrativoPagamentoOdonto
				//DadosPrestadora
				OdontologicaPrestadoraData odontologicaPrestadoraData = new OdontologicaPrestadoraData();
				odontologicaPrestadoraData.setRegistroANS(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getRegistroANS());
				
				odontologicaPrestadoraData.setNumeroDemonstrativo(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getNumeroDemonstrativo());
				
				odontologicaPrestadoraData.setNomeOperadora(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getNomeOperadora());
				
				odontologicaPrestadoraData.setCnpjOperadora(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getCnpjOper());
				
				// Both ends of the processing period are required; a null date here aborts the
				// report.
				Calendar dataInicio 
					= mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatainicio().toGregorianCalendar();
				odontologicaPrestadoraData.setInicioPeriodoProcessamento(dataInicio.getTime());
				
				Calendar dataFim
					= mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatafim().toGregorianCalendar();
				odontologicaPrestadoraData.setFimPeriodoProcessamento(dataFim.getTime());
				
				report.setOdontologicaPrestadora(odontologicaPrestadoraData);
				
				//DadosPrestador
				OdontologicaPrestadorData odontologicaPrestadorData = new OdontologicaPrestadorData();
				odontologicaPrestadorData.setCodigoPrestador(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCodigoPrestador());
				
				odontologicaPrestadorData.setNomePrestador(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getNomePrestador());
				
				// A CNPJ is copied even when empty, as long as it is not null.
				if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
				&&  mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
				&&  mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCnpjPrestador() != null) {
				
					odontologicaPrestadorData.setCpfCnpjCOntradado(
						mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCnpjPrestador());
				}
				
				// This runs after the CNPJ step and overwrites it, so a non-empty CPF wins when
				// both are sent. An empty CPF leaves the CNPJ in place.
				if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
				&&  mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
				&&  mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado() != null
				&& !mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado().equals("")) {
					
					odontologicaPrestadorData.setCpfCnpjCOntradado(
						mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado());
				}
				report.setOdontologicaPrestador(odontologicaPrestadorData);
				
				//DadosPagamentoPorData
				List<PagamentosPorDataOdontoData> pagDataOdontoList = new ArrayList<PagamentosPorDataOdontoData>();
				// Builds one entry per payment date. Each entry holds its protocols, each protocol
				// its guides, and each guide its procedure lines, in input order. No payment dates
				// yields an empty list.
				for (br.gov.vellavo.tissnet.ws.v30400.CtoDemonstrativoOdontologia.DadosPagamentoPorData itemPagamentoPorData : 
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPagamentoPorData()) {
					PagamentosPorDataOdontoData pagamentosPorDataOdontoData = new PagamentosPorDataOdontoData();
					OdontologicaPagamentoData odontologicaPagamentoData = new OdontologicaPagamentoData();
					
					// The payment date is required for every payment-date entry.
					Calendar dataEmissao 
						= itemPagamentoPorData.getDadosPagamento().getDataPagamento().toGregorianCalendar();
					odontologicaPagamentoData.setDataPagamento(dataEmissao.getTime());
					
					// Bank, agency and account are copied only when non-empty, so blank input
					// leaves the field unset rather than set to "".
					if(itemPagamentoPorData.getDadosPagamento().getBanco() != null 
					&& !itemPagamentoPorData.getDadosPagamento().getBanco().equals("")) {
					
						odontologicaPagamentoData.setBanco(itemPagamentoPorData.getDadosPagamento().getBanco());
					}
					
					if(itemPagamentoPorData.getDadosPagamento().getAgencia() != null 
					&& !itemPagamentoPorData.getDadosPagamento().getAgencia().equals("")) {
					
						odontologicaPagamentoData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
					}
					
					if(itemPagamentoPorData.getDadosPagamento().getConta() != null 
					&& !itemPagamentoPorData.getDadosPagamento().getConta().equals("")) {
					
						odontologicaPagamentoData.setConta(itemPagamentoPorData.getDadosPagamento().getConta());
					}
					
					pagamentosPorDataOdontoData.setOdontologicaPagamentoData(odontologicaPagamentoData);
					
					//Protocolos
					List<ProtocoloData> protocoloDataList 
						= new ArrayList<ProtocoloData>();
					
					// Protocols keep the order received. Each protocol's totals below are
					// formatted from the operator's figures, not summed from its guides.
					for (br.gov.vellavo.tissnet.ws.v30400.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos itemProtocolo : itemPagamentoPorData.getProtocolos()) {
						ProtocoloData protocoloData = new ProtocoloData();
						protocoloData.setNumeroLote(itemProtocolo.getNumeroLote());
						protocoloData.setNumeroProtocolo(itemProtocolo.getNumeroProtocolo());
						
						//DadosPagamentoGuia
						List<DadosPagamentoGuiaData> dadosPagamentoGuiaDataList 
							= new ArrayList<DadosPagamentoGuiaData>();
						
						for (br.gov.vellavo.tissnet.ws.v30400.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia itemDadosPagamentoGuia : itemProtocolo.getDadosPagamentoGuia()) {
							DadosPagamentoGuiaData dadosPagamentoGuiaData 
								= new DadosPagamentoGuiaData();
							
							// A blank operator guide number is left unset, while the provider
							// guide number below is copied as is.
							if(itemDadosPagamentoGuia.getNumeroGuiaOperadora() != null 
							&& !itemDadosPagamentoGuia.getNumeroGuiaOperadora().equals("")) {
								dadosPagamentoGuiaData.setNumeroGuiaOperadora(itemDadosPagamentoGuia.getNumeroGuiaOperadora());
							}
							
							dadosPagamentoGuiaData.setCarteiraBeneficiario(itemDadosPagamentoGuia.getCarteiraBeneficiario());
							dadosPagamentoGuiaData.setNomeBeneficiario(itemDadosPagamentoGuia.getNomeBeneficiario());
							dadosPagamentoGuiaData.setNomeExecutante(itemDadosPagamentoGuia.getNomeExecutante());
							dadosPagamentoGuiaData.setNumeroGuiaPrestador(itemDadosPagamentoGuia.getNumeroGuiaPrestador());
							dadosPagamentoGuiaData.setObservacaoGuia(itemDadosPagamentoGuia.getObservacaoGuia());
							// String.valueOf always produces text. If the value is an object and
							// null, that text is "null", not an empty field.
							dadosPagamentoGuiaData.setRecurso(String.valueOf(itemDadosPagamentoGuia.getRecurso()));
							
							//DadosPagamento
							int idItem = 1;
							List<OdontologicaPagamentoTabelaData> odontologicaPagamentoTabelaDataList 
								= new ArrayList<OdontologicaPagamentoTabelaData>();
							
							// One table row per procedure line of the guide.
							for (br.gov.vellavo.tissnet.ws.v30400.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia.DadosPagamento itemDadosPagamento : 
								itemDadosPagamentoGuia.getDadosPagamento()) {
								OdontologicaPagamentoTabelaData odontologicaPagamentoTabelaData 
									= new OdontologicaPagamentoTabelaData();
								
								odontologicaPagamentoTabelaData.setTabela(itemDadosPagamento.getProcedimento().getCodigoTabela());
								odontologicaPagamentoTabelaData.setCodigoProcedimento(itemDadosPagamento.getProcedimento().getCodigoProcedimento());
								odontologicaPagamentoTabelaData.setDescricao(itemDadosPagamento.getProcedimento().getDescricaoProcedimento());
								
								// The execution date is required for every procedure line.
								Calendar dataRealizacao 
									= itemDadosPagamento.getDataRealizacao().toGregorianCalendar();
								odontologicaPagamentoTabelaData.setDataRealizacao(dataRealizacao.getTime());
								// Item numbers restart at 1 for each guide and follow input order.
								// For example, the third procedure of a guide gets "3".
								odontologicaPagamentoTabelaData.setItemId(String.valueOf(idItem));
								idItem++;
								
								// A tooth code is preferred over a region code. If neither is
								// present, denteRegiao is left unset.
								if (itemDadosPagamento.getDenteRegiao() != null) {
									if (itemDadosPagamento.getDenteRegiao().getCodDente() != null) {
										odontologicaPagamentoTabelaData.setDenteRegiao(itemDadosPagamento.getDenteRegiao().getCodDente());
									} else if (itemDadosPagamento.getDenteRegiao().getCodRegiao() != null) {
										// The region code is converted with String.valueOf because
										// it is not taken as a String directly.
										odontologicaPagamentoTabelaData.setDenteRegiao(String.valueOf(itemDadosPagamento.getDenteRegiao().getCodRegiao()));
									}
								}
								
								if (itemDadosPagamento.getDenteFace() != null) {
									odontologicaPagamentoTabelaData.setFace(itemDadosPagamento.getDenteFace());
								}
								
								// Only the first glosa code is shown; any further codes for the
								// same line are dropped. An empty list leaves motivoGlosa unset.
								if (!itemDadosPagamento.getCodigosGlosa().isEmpty()) {
									odontologicaPagamentoTabelaData.setMotivoGlosa(itemDadosPagamento.getCodigosGlosa().get(0));
								}
								
								odontologicaPagamentoTabelaData.setQuantidade(String.valueOf(itemDadosPagamento.getQtdProc()));
								
								// Amounts are stored as formatted text, so the report receives
								// display strings, not numbers.
								odontologicaPagamentoTabelaData.setValorFranquia(String.valueOf(decFormat.format(itemDadosPagamento.getValorFranquia())));
								odontologicaPagamentoTabelaData.setValorGlosaEstorno(String.valueOf(decFormat.format(itemDadosPagamento.getValorGlosaEstorno())));
								odontologicaPagamentoTabelaData.setValorInformado(String.valueOf(decFormat.format(itemDadosPagamento.getValorInformado())));
								odontologicaPagamentoTabelaData.setValorLiberado(String.valueOf(decFormat.format(itemDadosPagamento.getValorLiberado())));
								odontologicaPagamentoTabelaData.setValorProcessado(String.valueOf(decFormat.format(itemDadosPagamento.getValorProcessado())));
								
								odontologicaPagamentoTabelaDataList.add(odontologicaPagamentoTabelaData);
							}
							dadosPagamentoGuiaData.setDadosPagamentoList(odontologicaPagamentoTabelaDataList);
							// Guide totals come from the operator's guide-level fields, not from
							// adding up the lines above.
							dadosPagamentoGuiaData.setValorTotalFranquiaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalFranquiaGuia())));
							dadosPagamentoGuiaData.setValorTotalGlosaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalGlosaGuia())));
							dadosPagamentoGuiaData.setValorTotalInformadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalInformadoGuia())));
							dadosPagamentoGuiaData.setValorTotalLiberadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalLiberadoGuia())));
							dadosPagamentoGuiaData.setValorTotalProcessadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalProcessadoGuia())));
							dadosPagamentoGuiaDataList.add(dadosPagamentoGuiaData);
						}
						
						// Protocol totals are required; each protocol must carry its totals group.
						protocoloData.setValorTotalFranquiaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalFranquiaPorProtocolo())));
						protocoloData.setValorTotalGlosaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalGlosaPorProtocolo())));
						protocoloData.setValorTotalInformadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalInformadoPorProtocolo())));
						protocoloData.setValorTotalLiberadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalLiberadoPorProtocolo())));
						protocoloData.setValorTotalProcessadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalProcessadoPorProtocolo())));
						protocoloData.setDadosPagamentoGuiaList(dadosPagamentoGuiaDataList);
						protocoloDataList.add(protocoloData);
					}
					
					//TotalPagamentoPorData
					TotalPagamentoPorData totalPagamentoPorData = new TotalPagamentoPorData();
					// These are gross totals for the payment date. The net figures are set further
					// down from a separate group.
					totalPagamentoPorData.setValorBrutoFranquiaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoFranquiaPorData())));
					totalPagamentoPorData.setValorBrutoGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoGlosaPorData())));
					totalPagamentoPorData.setValorBrutoInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutonformadoPorData())));
					totalPagamentoPorData.setValorBrutoLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoLiberadoPorData())));
					totalPagamentoPorData.setValorBrutoProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoProcessadoPorData())));
					
					//Descontos
					if (itemPagamentoPorData.getDebCredPorDataPagamento() != null) {
						List<DescontosData> debitoCreditoDataList = new ArrayList<DescontosData>();
						for (br.gov.vellavo.tissnet.ws.v30400.CtDescontos itemDescontos : itemPagamentoPorData.getDebCredPorDataPagamento().getDescontos()) {
							DescontosData debitoCreditoData = new DescontosData();
							debitoCreditoData.setIndicacao(itemDescontos.getIndicador());
							debitoCreditoData.setCodigo(itemDescontos.getTipoDebitoCredito());
							debitoCreditoData.setDescricao(itemDescontos.getDescricaoDbCr());
							debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDescontos.getValorDbCr())));
							debitoCreditoDataList.add(debitoCreditoData);
						}
						pagamentosPorDataOdontoData.setDebitosCreditosList(debitoCreditoDataList);
					}
					
					// Net amounts for the date come from the total-liquid group, which is required
					// for every payment date.
					totalPagamentoPorData.setValorFinalAReceberPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorFinalAReceberPorData())));
					totalPagamentoPorData.setValorTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalCreditosPorData())));
					totalPagamentoPorData.setValorTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalDebitosPorData())));
					pagamentosPorDataOdontoData.setTotalPagamentoPorData(totalPagamentoPorData);
					pagamentosPorDataOdontoData.setProtocolosDataList(protocoloDataList);
					pagDataOdontoList.add(pagamentosPorDataOdontoData);
				}
				report.setPagDataOdontoList(pagDataOdontoList);
				
				//DebCredDemonstrativo
				if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo() != null
				&& !mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos().isEmpty()){
					List<DescontosData> debCredDemList = new ArrayList<DescontosData>();
					for (br.gov.vellavo.tissnet.ws.v30400.CtDescontos itemDesconto : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos()) {
						DescontosData debitoCreditoData = new DescontosData();
						debitoCreditoData.setIndicacao(itemDesconto.getIndicador());
						debitoCreditoData.setCodigo(itemDesconto.getTipoDebitoCredito());
						debitoCreditoData.setDescricao(itemDesconto.getDescricaoDbCr());
						debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDesconto.getValorDbCr())));
						debCredDemList.add(debitoCreditoData);
					}
					report.setDebCredDemList(debCredDemList);
				}
				
				//Totais
				TotaisDemonstrativoOdontoData totaisDemOdontoData 
					= new TotaisDemonstrativoOdontoData();
				// The observation is optional and is copied only when present.
				if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao() != null) {
					totaisDemOdontoData.setObservacao(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao());
				}
				// Gross statement totals come from a required group; a missing group aborts the
				// report.
				totaisDemOdontoData.setValorGlosaPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorlGlosaPorDemonstrativo())));
				totaisDemOdontoData.setValorInformadoPorDemonstrativoData(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorInformadoPorDemonstrativoData())));
				totaisDemOdontoData.setValorLiberadoPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorLiberadoPorDemonstrativo())));
				totaisDemOdontoData.setValorProcessadoPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorlProcessadoPorDemonstrativo())));
				totaisDemOdontoData.setValoFranquiaPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValoFranquiaPorDemonstrativo())));
				
				// Statement-wide credits, debits and amount received are formatted with the same
				// two-decimal pattern as every other amount.
				totaisDemOdontoData.setTotalCreditosDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalCreditosDemonstrativo())));
				totaisDemOdontoData.setTotalDebitosDemonstativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalDebitosDemonstativo())));
				totaisDemOdontoData.setValorRecebidoDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getValorRecebidoDemonstrativo())));
				
				report.setTotaisDemOdontoData(totaisDemOdontoData);
				// The report is added only after every section has been filled, so a failure
				// part-way through returns nothing instead of a half-built row.
				dadosDentalTreatment.add(report);
				
	        }
		}
		return dadosDentalTreatment;
	}

}
