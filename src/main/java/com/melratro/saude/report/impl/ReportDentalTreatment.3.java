package com.melratro.saude.report.impl;

import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.CtDescontos;
import br.gov.vellavo.tissnet.ws.v30201.CtoDemonstrativoOdontologia;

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
 * Builds the dental treatment statement report from a TISS return message. It produces either a
 * statement-situation view or a full dental payment breakdown, never both.
 */
public class ReportDentalTreatment extends ReportInterface {

	/**
	 * Returns an empty list when the message has neither a situation nor a dental payment
	 * statement. Otherwise it returns a list with exactly one report.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30301.MensagemTISS mensagemTiss) throws Exception {

		final List<ReportDentalTreatmentData> result = new ArrayList<ReportDentalTreatmentData>();
	    
	    // A missing statement block is treated as a back-end failure, not as an empty report.
	    if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
    		throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");
    	}
	    
	    // An error returned by the operator is turned into a TissRestrictionException carrying the
	    // denial code and description. This way the caller can show the operator's reason instead
	    // of a generic failure.
	    if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
	    	throw new TissRestrictionException("Não foi possível gerar o relatório",
	    			mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(), 
	    			mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
	    }
	    // The report is created up front but only added to the result inside one of the two
	    // branches below.
	    ReportDentalTreatmentData report = new ReportDentalTreatmentData();
	    // The situation branch takes precedence. If a message carries both a situation and a
	    // dental payment statement, only the situation is reported and the payment data is
	    // ignored.
	    if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
	    	SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
	    	
	    	// The contractor code is chosen in this order: code at the operator, then CNPJ, then
	    	// CPF. If all three are null the code stays unset. getDadosPrestador() itself is
	    	// dereferenced without a check.
	    	if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora() != null) {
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
	    	// The situation date is required; a null value here fails with NullPointerException.
	    	Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
	    	situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
	    	// The status text must be numeric; for example, "3" becomes valueOf(3). Any
	    	// non-numeric text throws NumberFormatException, which aborts the whole report. The
	    	// same applies to the statement type on the next line.
	    	situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
	    	situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
	    	
	    	report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
	    	result.add(report);
	    } else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto() != null) {
	    	
	    	// Amounts are rendered with two decimals and grouping, using the default locale's
	    	// symbols and DecimalFormat's default HALF_EVEN rounding. For example, 1234567.5
	    	// prints as 1,234,567.50 under an English locale and as 1.234.567,50 under pt-BR, and
	    	// 0.125 prints as 0.12. DecimalFormat.format throws IllegalArgumentException on a null
	    	// amount, so every formatted field below must be present in the message.
	    	DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

	    	OdontologicaPrestadoraData odontologicaPrestadoraData = new OdontologicaPrestadoraData();
	    	
	    	odontologicaPrestadoraData.setRegistroANS(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getRegistroANS());
	    	odontologicaPrestadoraData.setNumeroDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getNumeroDemonstrativo());
	    	odontologicaPrestadoraData.setNomeOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getNomeOperadora());
	    	odontologicaPrestadoraData.setCnpjOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getCnpjOper());
	    	Calendar dataInicio = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatainicio().toGregorianCalendar();
	    	odontologicaPrestadoraData.setInicioPeriodoProcessamento(dataInicio.getTime());
	    	Calendar dataFim = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatafim().toGregorianCalendar();
	    	odontologicaPrestadoraData.setFimPeriodoProcessamento(dataFim.getTime());
	    	
	    	report.setOdontologicaPrestadora(odontologicaPrestadoraData);
	    	
	    	OdontologicaPrestadorData odontologicaPrestadorData = new OdontologicaPrestadorData();
	    	
	    	odontologicaPrestadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCodigoPrestador());
	    	odontologicaPrestadorData.setNomePrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getNomePrestador());
	    	// The CNPJ is only taken when both the provider and the CPF/CNPJ holder are present.
	    	if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
	    			&& mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
	    			&& mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCnpjPrestador() != null) {
	    		odontologicaPrestadorData.setCpfCnpjCOntradado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCnpjPrestador());
	    	}
	    	// This runs after the CNPJ check, so a non-empty CPF overwrites a CNPJ that was
	    	// already set. An empty CPF string leaves the CNPJ in place.
	    	if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
	    			&& mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
	    			&& mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado() != null
	    			&& !mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado().equals("")) {
	    		odontologicaPrestadorData.setCpfCnpjCOntradado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado());
	    	}
	    	
	    	report.setOdontologicaPrestador(odontologicaPrestadorData);
	    	List<PagamentosPorDataOdontoData> pagDataOdontoList = new ArrayList<PagamentosPorDataOdontoData>();
	    	
	    	// Payment dates, protocols, guides and items are copied in the order the message lists
	    	// them. The report keeps that order and does not sort.
	    	for (br.gov.vellavo.tissnet.ws.v30301.CtoDemonstrativoOdontologia.DadosPagamentoPorData itemPagamentoPorData : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPagamentoPorData()) {
	    		PagamentosPorDataOdontoData pagamentosPorDataOdontoData = new PagamentosPorDataOdontoData();
	    		
	    		OdontologicaPagamentoData odontologicaPagamentoData = new OdontologicaPagamentoData();
	    		
	    		Calendar dataEmissao = itemPagamentoPorData.getDadosPagamento().getDataPagamento().toGregorianCalendar();
		    	odontologicaPagamentoData.setDataPagamento(dataEmissao.getTime());
		    	// Empty strings are treated like null for bank, branch and account, so those
		    	// fields stay unset instead of holding "".
		    	if(itemPagamentoPorData.getDadosPagamento().getBanco() != null && !itemPagamentoPorData.getDadosPagamento().getBanco().equals("")) {
		    		odontologicaPagamentoData.setBanco(itemPagamentoPorData.getDadosPagamento().getBanco());
		    	}
		    	if(itemPagamentoPorData.getDadosPagamento().getAgencia() != null && !itemPagamentoPorData.getDadosPagamento().getAgencia().equals("")) {
		    		odontologicaPagamentoData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
		    	}
		    	if(itemPagamentoPorData.getDadosPagamento().getConta() != null && !itemPagamentoPorData.getDadosPagamento().getConta().equals("")) {
		    		odontologicaPagamentoData.setConta(itemPagamentoPorData.getDadosPagamento().getConta());
		    	}
		    	
		    	pagamentosPorDataOdontoData.setOdontologicaPagamentoData(odontologicaPagamentoData);
		    	List<ProtocoloData> protocoloDataList = new ArrayList<ProtocoloData>();
		    	// Each protocol holds its own list of guides, and each guide holds its own list of
		    	// procedure items. The nesting is kept as is in the report data.
		    	for (br.gov.vellavo.tissnet.ws.v30301.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos itemProtocolo : itemPagamentoPorData.getProtocolos()) {
		    		ProtocoloData protocoloData = new ProtocoloData();
		    		protocoloData.setNumeroLote(itemProtocolo.getNumeroLote());
		    		protocoloData.setNumeroProtocolo(itemProtocolo.getNumeroProtocolo());
		    		List<DadosPagamentoGuiaData> dadosPagamentoGuiaDataList = new ArrayList<DadosPagamentoGuiaData>();
		    		for (br.gov.vellavo.tissnet.ws.v30301.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia itemDadosPagamentoGuia : itemProtocolo.getDadosPagamentoGuia()) {
		    			DadosPagamentoGuiaData dadosPagamentoGuiaData = new DadosPagamentoGuiaData();
		    			if(itemDadosPagamentoGuia.getNumeroGuiaOperadora() != null && !itemDadosPagamentoGuia.getNumeroGuiaOperadora().equals("")) {
		    				dadosPagamentoGuiaData.setNumeroGuiaOperadora(itemDadosPagamentoGuia.getNumeroGuiaOperadora());
		    			}
		    			dadosPagamentoGuiaData.setCarteiraBeneficiario(itemDadosPagamentoGuia.getCarteiraBeneficiario());
		    			dadosPagamentoGuiaData.setNomeBeneficiario(itemDadosPagamentoGuia.getNomeBeneficiario());
		    			dadosPagamentoGuiaData.setNomeExecutante(itemDadosPagamentoGuia.getNomeExecutante());
		    			dadosPagamentoGuiaData.setNumeroGuiaPrestador(itemDadosPagamentoGuia.getNumeroGuiaPrestador());
		    			dadosPagamentoGuiaData.setObservacaoGuia(itemDadosPagamentoGuia.getObservacaoGuia());
		    			dadosPagamentoGuiaData.setRecurso(String.valueOf(itemDadosPagamentoGuia.getRecurso()));
		    			// The item counter restarts at 1 for each guide, so item ids are numbered
		    			// per guide (1, 2, 3...) and not across the protocol or the statement.
		    			int idItem = 1;
		    			
		    			List<OdontologicaPagamentoTabelaData> odontologicaPagamentoTabelaDataList = new ArrayList<OdontologicaPagamentoTabelaData>();
		    			for(br.gov.vellavo.tissnet.ws.v30301.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia.DadosPagamento itemDadosPagamento : itemDadosPagamentoGuia.getDadosPagamento()) {
		    				OdontologicaPagamentoTabelaData odontologicaPagamentoTabelaData = new OdontologicaPagamentoTabelaData();
		    				
		    				odontologicaPagamentoTabelaData.setTabela(itemDadosPagamento.getProcedimento().getCodigoTabela());
		    				odontologicaPagamentoTabelaData.setCodigoProcedimento(itemDadosPagamento.getProcedimento().getCodigoProcedimento());
		    				odontologicaPagamentoTabelaData.setDescricao(itemDadosPagamento.getProcedimento().getDescricaoProcedimento());
		    				Calendar dataRealizacao = itemDadosPagamento.getDataRealizacao().toGregorianCalendar();
		    		    	odontologicaPagamentoTabelaData.setDataRealizacao(dataRealizacao.getTime());
		    				
		    		    	odontologicaPagamentoTabelaData.setItemId(String.valueOf(idItem));
		    		    	idItem = idItem + 1;
		    		    	
		    		    	// A tooth code wins over a region code. If both are null, or
		    		    	// denteRegiao is absent, the field stays unset.
		    		    	if(itemDadosPagamento.getDenteRegiao() != null) {
		    		    		if(itemDadosPagamento.getDenteRegiao().getCodDente() != null) {
		    		    			odontologicaPagamentoTabelaData.setDenteRegiao(itemDadosPagamento.getDenteRegiao().getCodDente());
		    		    		} else if(itemDadosPagamento.getDenteRegiao().getCodRegiao() != null) {
		    		    			odontologicaPagamentoTabelaData.setDenteRegiao(String.valueOf(itemDadosPagamento.getDenteRegiao().getCodRegiao()));
		    		    		} 
		    		    	}
		    		    	// The tooth face is copied only when present.
		    		    	if(itemDadosPagamento.getDenteFace() != null) {
		    		    		odontologicaPagamentoTabelaData.setFace(itemDadosPagamento.getDenteFace());
		    		    	}
		    		    	// Only the first denial code is shown. Any further codes on the same
		    		    	// item are dropped.
		    		    	if(!itemDadosPagamento.getCodigosGlosa().isEmpty()) {
		    		    		odontologicaPagamentoTabelaData.setMotivoGlosa(itemDadosPagamento.getCodigosGlosa().get(0));
		    		    	}
		    		    	odontologicaPagamentoTabelaData.setQuantidade(String.valueOf(itemDadosPagamento.getQtdProc()));
		    		    	// Item amounts are copied as formatted text, not recalculated. Totals
		    		    	// below are also taken from the message rather than summed from these
		    		    	// items.
		    		    	odontologicaPagamentoTabelaData.setValorFranquia(String.valueOf(decFormat.format(itemDadosPagamento.getValorFranquia())));
		    		    	odontologicaPagamentoTabelaData.setValorGlosaEstorno(String.valueOf(decFormat.format(itemDadosPagamento.getValorGlosaEstorno())));
		    		    	odontologicaPagamentoTabelaData.setValorInformado(String.valueOf(decFormat.format(itemDadosPagamento.getValorInformado())));
		    		    	odontologicaPagamentoTabelaData.setValorLiberado(String.valueOf(decFormat.format(itemDadosPagamento.getValorLiberado())));
		    		    	odontologicaPagamentoTabelaData.setValorProcessado(String.valueOf(decFormat.format(itemDadosPagamento.getValorProcessado())));
		    		    	
		    		    	odontologicaPagamentoTabelaDataList.add(odontologicaPagamentoTabelaData);
		    			}
		    			dadosPagamentoGuiaData.setDadosPagamentoList(odontologicaPagamentoTabelaDataList);
		    			
		    			// Guide totals come straight from the message and are not checked against
		    			// the sum of the item values above.
		    			dadosPagamentoGuiaData.setValorTotalFranquiaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalFranquiaGuia())));
		    			dadosPagamentoGuiaData.setValorTotalGlosaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalGlosaGuia())));
		    			dadosPagamentoGuiaData.setValorTotalInformadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalInformadoGuia())));
		    			dadosPagamentoGuiaData.setValorTotalLiberadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalLiberadoGuia())));
		    			dadosPagamentoGuiaData.setValorTotalProcessadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalProcessadoGuia())));
		    			
		    			dadosPagamentoGuiaDataList.add(dadosPagamentoGuiaData);
					}
		    		
		    		// totaisPorProtocolo must be present on every protocol or this fails.
		    		protocoloData.setValorTotalFranquiaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalFranquiaPorProtocolo())));
		    		protocoloData.setValorTotalGlosaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalGlosaPorProtocolo())));
		    		protocoloData.setValorTotalInformadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalInformadoPorProtocolo())));
		    		protocoloData.setValorTotalLiberadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalLiberadoPorProtocolo())));
		    		protocoloData.setValorTotalProcessadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalProcessadoPorProtocolo())));
		    		
		    		protocoloData.setDadosPagamentoGuiaList(dadosPagamentoGuiaDataList);
		    		
		    		protocoloDataList.add(protocoloData);
				}
		    	
		    	// Gross per-date totals come from totaisPorData, and net totals from
		    	// totalLiquidoPorData further below. Both blocks are required.
		    	TotalPagamentoPorData totalPagamentoPorData = new TotalPagamentoPorData();
		    	
		    	totalPagamentoPorData.setValorBrutoFranquiaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoFranquiaPorData())));
		    	totalPagamentoPorData.setValorBrutoGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoGlosaPorData())));
		    	totalPagamentoPorData.setValorBrutoInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutonformadoPorData())));
		    	totalPagamentoPorData.setValorBrutoLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoLiberadoPorData())));
		    	totalPagamentoPorData.setValorBrutoProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoProcessadoPorData())));
		    	
		    	// Per-date debits and credits are optional. When they are absent, the debit/credit
		    	// list is left unset rather than set to an empty list, so consumers must handle
		    	// null.
		    	if(itemPagamentoPorData.getDebCredPorDataPagamento() != null) {
		    		List<DescontosData> debitoCreditoDataList = new ArrayList<DescontosData>();
		    		for (br.gov.vellavo.tissnet.ws.v30301.CtDescontos itemDescontos : itemPagamentoPorData.getDebCredPorDataPagamento().getDescontos()) {
		    			DescontosData debitoCreditoData = new DescontosData();
		    			
		    			debitoCreditoData.setIndicacao(itemDescontos.getIndicador());
		    			debitoCreditoData.setCodigo(itemDescontos.getTipoDebitoCredito());
		    			debitoCreditoData.setDescricao(itemDescontos.getDescricaoDbCr());
		    			debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDescontos.getValorDbCr())));
		    			
		    			debitoCreditoDataList.add(debitoCreditoData);
		    		}
		    		pagamentosPorDataOdontoData.setDebitosCreditosList(debitoCreditoDataList);
		    	}
		    	// The net amounts are filled in after the debit/credit list is built, but they do
		    	// not depend on it. They are read directly from the message.
		    	totalPagamentoPorData.setValorFinalAReceberPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorFinalAReceberPorData())));
		    	totalPagamentoPorData.setValorTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalCreditosPorData())));
		    	totalPagamentoPorData.setValorTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalDebitosPorData())));
		    	
		    	pagamentosPorDataOdontoData.setTotalPagamentoPorData(totalPagamentoPorData);
		    	
	    		pagamentosPorDataOdontoData.setProtocolosDataList(protocoloDataList);
	    		pagDataOdontoList.add(pagamentosPorDataOdontoData);
			}
	    	
	    	report.setPagDataOdontoList(pagDataOdontoList);
	    	
	    	// The statement-level debit/credit list is only set when it has at least one entry.
	    	// Both a missing block and an empty block leave it unset.
	    	if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo() != null
	    			&& !mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos().isEmpty()) {
	    		List<DescontosData> debCredDemList = new ArrayList<DescontosData>();
	    		for(br.gov.vellavo.tissnet.ws.v30301.CtDescontos itemDesconto : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos()) {
	    			DescontosData debitoCreditoData = new DescontosData();
	    			
	    			debitoCreditoData.setIndicacao(itemDesconto.getIndicador());
	    			debitoCreditoData.setCodigo(itemDesconto.getTipoDebitoCredito());
	    			debitoCreditoData.setDescricao(itemDesconto.getDescricaoDbCr());
	    			debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDesconto.getValorDbCr())));
	    			
	    			debCredDemList.add(debitoCreditoData);
	    		}
	    		report.setDebCredDemList(debCredDemList);
	    	}
	    	// The statement-level totals, credits, debits and amount received are all required and
	    	// are formatted the same way as the item amounts.
	    	TotaisDemonstrativoOdontoData totaisDemOdontoData = new TotaisDemonstrativoOdontoData();
	    	
	    	// The observation is optional and only set when present.
	    	if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao() != null) {
	    		totaisDemOdontoData.setObservacao(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao());
	    	}
	    	
	    	totaisDemOdontoData.setValorGlosaPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorlGlosaPorDemonstrativo())));
	    	totaisDemOdontoData.setValorInformadoPorDemonstrativoData(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorInformadoPorDemonstrativoData())));
	    	totaisDemOdontoData.setValorLiberadoPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorLiberadoPorDemonstrativo())));
	    	totaisDemOdontoData.setValorProcessadoPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorlProcessadoPorDemonstrativo())));
	    	totaisDemOdontoData.setValoFranquiaPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValoFranquiaPorDemonstrativo())));
	    	totaisDemOdontoData.setTotalCreditosDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalCreditosDemonstrativo())));
	    	totaisDemOdontoData.setTotalDebitosDemonstativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalDebitosDemonstativo())));
	    	totaisDemOdontoData.setValorRecebidoDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getValorRecebidoDemonstrativo())));
	    	
	    	report.setTotaisDemOdontoData(totaisDemOdontoData);
	    	// The payment branch adds the same single report object that the situation branch
	    	// would have added.
	    	result.add(report);
	    }

		return result;
	}	
}
