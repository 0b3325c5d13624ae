package com.melratro.saude.report.impl;

import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.CtDescontos;
import br.gov.vellavo.tissnet.ws.v30201.CtoDemonstrativoOdontologia;

import com.melratro.common.EnumStatusProtocoloLote;
import com.melratro.common.EnumTipoDemonstrativo;
import com.melratro.common.util.xml.JaxbUtil;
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

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Builds the dental payment statement report from a TISS message. Each overload handles one schema
 * version of MensagemTISS, and the v30201 overload is the one that fills in report data.
 */
public class ReportDentalTreatment extends ReportInterface {
	
	@Override
	public Collection<? extends AbstractReportData> getReportData(byte[] xml) throws Exception{

		BufferedReader inputXML = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(xml)));
		
		MensagemTISS mensagemTiss = (MensagemTISS) JaxbUtil.unmarshal(inputXML,MensagemTISS.class);
		System.out.println(mensagemTiss.getCabecalho().getVersaoPadrao());

		return this.getReportData(mensagemTiss);
	}
	
	@Override
	public Collection<? extends AbstractReportData> getReportData(MensagemTISS mensagemTiss) throws Exception{
		
		List<ReportDentalTreatmentData> result = new ArrayList<ReportDentalTreatmentData>();
			
		return result;
	}
	
	private String getBigDecimalFormatted(BigDecimal valor){
		if(valor != null){
			return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(valor).replace("R$ ", "");
		}
		else{
			return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(0).replace("R$ ", "");
		}
	}

	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v20201.MensagemTISS mensagemTiss) throws Exception {
		return null;
	}

	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v20203.MensagemTISS mensagemTiss) throws Exception {
		return null;
	}
	
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30201.MensagemTISS mensagemTiss) throws Exception {
		
		List<ReportDentalTreatmentData> result = new ArrayList<ReportDentalTreatmentData>();
		
		// Without the returned statements block there is nothing to report from. The call fails
		// with an exception instead of returning an empty list.
		if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null){
			throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");
		}
		
		// A single report object is shared by both branches, so the result holds at most one
		// element. It is empty when the message has neither a situation nor a dental payment
		// statement.
		ReportDentalTreatmentData report = new ReportDentalTreatmentData();
		
		// The situation notice takes precedence over the payment statement. If a message carries
		// both, only the situation is reported and the payment data is ignored.
		if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null){
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
			
			// The contracted party code is chosen by priority: the operator's provider code, then
			// the CNPJ, then the CPF. If all three are null the field stays unset.
			if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora());
			}
			else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado());
			}
			else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado());
			}
			situacaoDemonstrativoData.setNomeContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getNomeContratado());
			situacaoDemonstrativoData.setIdentificacaoOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getIdentificacaoOperadora());
			situacaoDemonstrativoData.setNumeroProtocolo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getNumeroProtocolo());
			situacaoDemonstrativoData.setProtocoloSolicitacaoDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getProtocoloSolicitacaoDemonstrativo());
			// The situation date is read without a null check, so the message must carry it.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());	
			// The situation and type codes arrive as text and must be numeric. A non-numeric code
			// throws NumberFormatException and no report is produced.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
			
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			// The report is added only after every situation field is set. An exception above
			// leaves the result unreturned.
			result.add(report);		
		}
		else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto() != null){
			// Every amount in the payment branch goes through this format. Null amounts make
			// DecimalFormat.format throw IllegalArgumentException, so each formatted value in the
			// message must be present. The output always has two decimals, with groups of three
			// digits. The grouping and decimal symbols follow the JVM default locale, so 1234.5
			// prints as "1,234.50" under an English locale and "1.234,50" under pt-BR. Rounding is
			// HALF_EVEN, so 2.345 becomes "2.34".
			DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");
			OdontologicaPrestadoraData odontologicaPrestadoraData = new OdontologicaPrestadoraData();
			odontologicaPrestadoraData.setRegistroANS(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getRegistroANS());
			odontologicaPrestadoraData.setNumeroDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getNumeroDemonstrativo());
			odontologicaPrestadoraData.setNomeOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getNomeOperadora());
			odontologicaPrestadoraData.setCnpjOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getCnpjOper());
			// Both ends of the processing period are required, because they are converted without
			// a check.
			Calendar dataInicio = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatainicio().toGregorianCalendar();
			odontologicaPrestadoraData.setInicioPeriodoProcessamento(dataInicio.getTime());
			Calendar dataFim = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatafim().toGregorianCalendar();
			odontologicaPrestadoraData.setFimPeriodoProcessamento(dataFim.getTime());
			
			report.setOdontologicaPrestadora(odontologicaPrestadoraData);
			
			OdontologicaPrestadorData odontologicaPrestadorData = new OdontologicaPrestadorData();
			odontologicaPrestadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCodigoPrestador());
			odontologicaPrestadorData.setNomePrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getNomePrestador());
			// The CNPJ is set first and the CPF check below then overwrites it. When both are
			// present the CPF wins. An empty CPF leaves the CNPJ in place.
			if((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null) && (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null) && (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCnpjPrestador() != null)){
				odontologicaPrestadorData.setCpfCnpjCOntradado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCnpjPrestador());
			}
			if((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null) && (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null) && (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado() != null) && !(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado().equals(""))){
				odontologicaPrestadorData.setCpfCnpjCOntradado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado());
			}
			
			report.setOdontologicaPrestador(odontologicaPrestadorData);
			
			List<PagamentosPorDataOdontoData> pagDataOdontoList = new ArrayList<PagamentosPorDataOdontoData>();
			// One entry is produced per payment date, keeping the order of the message.
			for (CtoDemonstrativoOdontologia.DadosPagamentoPorData itemPagamentoPorData : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPagamentoPorData()) {
				PagamentosPorDataOdontoData pagamentosPorDataOdontoData = new PagamentosPorDataOdontoData();
				
				OdontologicaPagamentoData odontologicaPagamentoData = new OdontologicaPagamentoData();
				// The payment date is required for every payment-by-date entry, because it is
				// converted without a check.
				Calendar dataEmissao = itemPagamentoPorData.getDadosPagamento().getDataPagamento().toGregorianCalendar();
				odontologicaPagamentoData.setDataPagamento(dataEmissao.getTime());
				// Bank, agency and account are copied only when they are non-null and non-empty.
				// An empty string is treated the same as a missing value.
				if((itemPagamentoPorData.getDadosPagamento().getBanco() != null ) && !(itemPagamentoPorData.getDadosPagamento().getBanco().equals(""))){
					odontologicaPagamentoData.setBanco(itemPagamentoPorData.getDadosPagamento().getBanco());
				}
				if((itemPagamentoPorData.getDadosPagamento().getAgencia() != null ) && !(itemPagamentoPorData.getDadosPagamento().getAgencia().equals(""))){
					odontologicaPagamentoData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
				}
				if((itemPagamentoPorData.getDadosPagamento().getConta() != null ) && !(itemPagamentoPorData.getDadosPagamento().getConta().equals(""))){
					odontologicaPagamentoData.setConta(itemPagamentoPorData.getDadosPagamento().getConta());
				}
				
				pagamentosPorDataOdontoData.setOdontologicaPagamentoData(odontologicaPagamentoData);
				
				List<ProtocoloData> protocoloDataList = new ArrayList<ProtocoloData>();
				// Protocols are nested inside each payment date. Their guides and items are built
				// bottom-up before being attached to the protocol.
				for (CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos itemProtocolo : itemPagamentoPorData.getProtocolos()) {
					ProtocoloData protocoloData = new ProtocoloData();
					protocoloData.setNumeroLote(itemProtocolo.getNumeroLote());
					protocoloData.setNumeroProtocolo(itemProtocolo.getNumeroProtocolo());
					
					List<DadosPagamentoGuiaData> dadosPagamentoGuiaDataList = new ArrayList<DadosPagamentoGuiaData>();
					for (CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia itemDadosPagamentoGuia : itemProtocolo.getDadosPagamentoGuia()) {
						DadosPagamentoGuiaData dadosPagamentoGuiaData = new DadosPagamentoGuiaData();
						// An empty operator guide number is treated as missing and left unset.
						if((itemDadosPagamentoGuia.getNumeroGuiaOperadora() != null) && !(itemDadosPagamentoGuia.getNumeroGuiaOperadora().equals(""))){
							dadosPagamentoGuiaData.setNumeroGuiaOperadora(itemDadosPagamentoGuia.getNumeroGuiaOperadora());
						}
						
						dadosPagamentoGuiaData.setCarteiraBeneficiario(itemDadosPagamentoGuia.getCarteiraBeneficiario());
						
						dadosPagamentoGuiaData.setNomeBeneficiario(itemDadosPagamentoGuia.getNomeBeneficiario());
						dadosPagamentoGuiaData.setNomeExecutante(itemDadosPagamentoGuia.getNomeExecutante());
						dadosPagamentoGuiaData.setNumeroGuiaPrestador(itemDadosPagamentoGuia.getNumeroGuiaPrestador());
						dadosPagamentoGuiaData.setObservacaoGuia(itemDadosPagamentoGuia.getObservacaoGuia());
						dadosPagamentoGuiaData.setRecurso(String.valueOf(itemDadosPagamentoGuia.getRecurso()));
						// Item ids restart at 1 for each guide and follow message order, so a
						// guide with three procedures yields "1", "2" and "3".
						Integer idItem = 1;
						List<OdontologicaPagamentoTabelaData> odontologicaPagamentoTabelaDataList = new ArrayList<OdontologicaPagamentoTabelaData>();
						for (CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia.DadosPagamento itemDadosPagamento : itemDadosPagamentoGuia.getDadosPagamento()) {
							OdontologicaPagamentoTabelaData odontologicaPagamentoTabelaData = new OdontologicaPagamentoTabelaData();
							odontologicaPagamentoTabelaData.setTabela(itemDadosPagamento.getProcedimento().getCodigoTabela());
							odontologicaPagamentoTabelaData.setCodigoProcedimento(itemDadosPagamento.getProcedimento().getCodigoProcedimento());
							odontologicaPagamentoTabelaData.setDescricao(itemDadosPagamento.getProcedimento().getDescricaoProcedimento());
							// The execution date of every item is required, because it is
							// converted without a check.
							Calendar dataRealizacao = itemDadosPagamento.getDataRealizacao().toGregorianCalendar();
							odontologicaPagamentoTabelaData.setDataRealizacao(dataRealizacao.getTime());
							odontologicaPagamentoTabelaData.setItemId(String.valueOf(idItem));
							idItem++;
							
							// The tooth code is preferred over the region code. The region code is
							// converted to text. If neither is present the field stays unset, but
							// the tooth/region element itself must be present.
							if(itemDadosPagamento.getDenteRegiao().getCodDente() != null){							
								odontologicaPagamentoTabelaData.setDenteRegiao(itemDadosPagamento.getDenteRegiao().getCodDente());
							}
							else if(itemDadosPagamento.getDenteRegiao().getCodRegiao() != null){
								odontologicaPagamentoTabelaData.setDenteRegiao(String.valueOf(itemDadosPagamento.getDenteRegiao().getCodRegiao()));
							}
							if(itemDadosPagamento.getDenteFace() != null){
								odontologicaPagamentoTabelaData.setFace(itemDadosPagamento.getDenteFace());
							}
							// Only the first glosa code is kept and any further codes are dropped.
							// An empty list leaves the reason unset.
							if(!itemDadosPagamento.getCodigosGlosa().isEmpty()){
								odontologicaPagamentoTabelaData.setMotivoGlosa(itemDadosPagamento.getCodigosGlosa().get(0));
							}
							
							odontologicaPagamentoTabelaData.setQuantidade(String.valueOf(itemDadosPagamento.getQtdProc()));
							
							odontologicaPagamentoTabelaData.setValorFranquia(String.valueOf(decFormat.format(itemDadosPagamento.getValorFranquia())));
							odontologicaPagamentoTabelaData.setValorGlosaEstorno(String.valueOf(decFormat.format(itemDadosPagamento.getValorGlosaEstorno())));
							odontologicaPagamentoTabelaData.setValorInformado(String.valueOf(decFormat.format(itemDadosPagamento.getValorInformado())));
							odontologicaPagamentoTabelaData.setValorLiberado(String.valueOf(decFormat.format(itemDadosPagamento.getValorLiberado())));
							odontologicaPagamentoTabelaData.setValorProcessado(String.valueOf(decFormat.format(itemDadosPagamento.getValorProcessado())));
							
							odontologicaPagamentoTabelaDataList.add(odontologicaPagamentoTabelaData);
						}
						dadosPagamentoGuiaData.setDadosPagamentoList(odontologicaPagamentoTabelaDataList);
						// Guide totals are copied from the message as sent, not summed from the
						// item values above. A mismatch in the message therefore shows up
						// unchanged in the report.
						dadosPagamentoGuiaData.setValorTotalFranquiaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalFranquiaGuia())));
						dadosPagamentoGuiaData.setValorTotalGlosaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalGlosaGuia())));
						dadosPagamentoGuiaData.setValorTotalInformadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalInformadoGuia())));
						dadosPagamentoGuiaData.setValorTotalLiberadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalLiberadoGuia())));
						dadosPagamentoGuiaData.setValorTotalProcessadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalProcessadoGuia())));
						
						dadosPagamentoGuiaDataList.add(dadosPagamentoGuiaData);
					}
					
					// Protocol totals are also copied from the message. The totals-per-protocol
					// element is required, because it is read without a check.
					protocoloData.setValorTotalFranquiaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalFranquiaPorProtocolo())));
					protocoloData.setValorTotalGlosaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalGlosaPorProtocolo())));
					protocoloData.setValorTotalInformadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalInformadoPorProtocolo())));
					protocoloData.setValorTotalLiberadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalLiberadoPorProtocolo())));
					protocoloData.setValorTotalProcessadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalProcessadoPorProtocolo())));
					
					protocoloData.setDadosPagamentoGuiaList(dadosPagamentoGuiaDataList);
					protocoloDataList.add(protocoloData);
				}
				
				TotalPagamentoPorData totalPagamentoPorData = new TotalPagamentoPorData();
				// Per-date gross totals come from the message's totals-per-date element, which
				// must be present.
				totalPagamentoPorData.setValorBrutoFranquiaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoFranquiaPorData())));
				totalPagamentoPorData.setValorBrutoGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoGlosaPorData())));
				totalPagamentoPorData.setValorBrutoInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutonformadoPorData())));
				totalPagamentoPorData.setValorBrutoLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoLiberadoPorData())));
				totalPagamentoPorData.setValorBrutoProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoProcessadoPorData())));
				
				// The per-date debit/credit list is attached whenever the block exists, even if it
				// holds no entries. In that case an empty list is set. This differs from the
				// statement-level list below, which is attached only when non-empty.
				if(itemPagamentoPorData.getDebCredPorDataPagamento() != null){
					List<DescontosData> debitoCreditoDataList = new ArrayList<DescontosData>();
					for (CtDescontos itemDescontos : itemPagamentoPorData.getDebCredPorDataPagamento().getDescontos()) {
						DescontosData debitoCreditoData = new DescontosData();
						debitoCreditoData.setIndicacao(itemDescontos.getIndicador());
						debitoCreditoData.setCodigo(itemDescontos.getTipoDebitoCredito());
						debitoCreditoData.setDescricao(itemDescontos.getDescricaoDbCr());
						debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDescontos.getValorDbCr())));
						
						debitoCreditoDataList.add(debitoCreditoData);
					}
				
					pagamentosPorDataOdontoData.setDebitosCreditosList(debitoCreditoDataList);
				}
				
				// The net totals are stored on the same totals object as the gross values above.
				// The totals-net-per-date element must be present.
				totalPagamentoPorData.setValorFinalAReceberPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorFinalAReceberPorData())));
				totalPagamentoPorData.setValorTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalCreditosPorData())));
				totalPagamentoPorData.setValorTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalDebitosPorData())));
				
				pagamentosPorDataOdontoData.setTotalPagamentoPorData(totalPagamentoPorData);
				pagamentosPorDataOdontoData.setProtocolosDataList(protocoloDataList);
				pagDataOdontoList.add(pagamentosPorDataOdontoData);
			}
			
			report.setPagDataOdontoList(pagDataOdontoList);
			
			// Statement-level debits and credits are attached only when the block exists and has
			// at least one entry. Otherwise the report's list is left as the report class
			// initialises it.
			if((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo() != null) && (!mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos().isEmpty())){
				List<DescontosData> debCredDemList = new ArrayList<DescontosData>();
				for (CtDescontos itemDesconto : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos()) {
					DescontosData debitoCreditoData = new DescontosData();
					debitoCreditoData.setIndicacao(itemDesconto.getIndicador());
					debitoCreditoData.setCodigo(itemDesconto.getTipoDebitoCredito());
					debitoCreditoData.setDescricao(itemDesconto.getDescricaoDbCr());
					debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDesconto.getValorDbCr())));
					
					debCredDemList.add(debitoCreditoData);
				
				}
				report.setDebCredDemList(debCredDemList);				
			}
			
			TotaisDemonstrativoOdontoData totaisDemOdontoData = new TotaisDemonstrativoOdontoData();
			// The observation is optional and stays unset when absent.
			if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao() != null){
				totaisDemOdontoData.setObservacao(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao());		
			}
			// Gross statement totals, the total credits, the total debits and the amount received
			// are all required. Each one is formatted without a null check.
			totaisDemOdontoData.setValorGlosaPorDemonstrativo(String.valueOf(decFormat.format((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorlGlosaPorDemonstrativo()))));
			totaisDemOdontoData.setValorInformadoPorDemonstrativoData(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorInformadoPorDemonstrativoData())));
			totaisDemOdontoData.setValorLiberadoPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorLiberadoPorDemonstrativo())));
			totaisDemOdontoData.setValorProcessadoPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorlProcessadoPorDemonstrativo())));
			totaisDemOdontoData.setValoFranquiaPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValoFranquiaPorDemonstrativo())));
			totaisDemOdontoData.setTotalCreditosDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalCreditosDemonstrativo())));
			totaisDemOdontoData.setTotalDebitosDemonstativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalDebitosDemonstativo())));
			totaisDemOdontoData.setValorRecebidoDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getValorRecebidoDemonstrativo())));
			
			report.setTotaisDemOdontoData(totaisDemOdontoData);
			
			// Added last, so an exception anywhere in the payment branch produces no partial
			// report.
			result.add(report);
		}
		
		return result;
	}
}
