/*
 * Turns a TISS message sent from a health operator to a provider into dental report data objects,
 * with one getReportData overload for each generated schema package. The byte-array entry point
 * unmarshals the XML into the v20202 message type and hands it to that type's overload. The v30201
 * to v30400 overloads follow one path: reject a message with no return section, then (from v30300
 * on) turn a carried error message into a TissRestrictionException, then build either a
 * statement-status record or a full dental payment statement. The payment statement is built depth
 * first, from payment date to protocol to guide to procedure, and every amount is written as text
 * through one DecimalFormat created per call. No state is shared between calls, and every list
 * returned holds at most one ReportDentalTreatmentData.
 */
package com.melratro.saude.report.impl;

import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.CtDescontos;
import br.gov.vellavo.tissnet.ws.v30201.CtoDemonstrativoOdontologia;

import com.melratro.common.EnumStatusProtocoloLote;
import com.melratro.common.EnumTipoDemonstrativo;
import com.melratro.common.util.xml.JaxbUtil;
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

import java.io.BufferedReader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * The class declares no fields. Each overload builds its own result list, report object and
 * formatter inside the call, so nothing written by one call is seen by another.
 */
public class ReportDentalTreatment extends ReportInterface {
	
	/**
	 * Entry point for raw XML. The bytes become text through JaxbUtil, are unmarshalled as the
	 * v20202 message type and are passed to the v20202 overload, which returns an empty list.
	 * Parsing failures propagate through the declared Exception.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(byte[] xml) throws Exception{

		// The whole document is held in memory as one string and read back through a StringReader;
		// nothing is streamed from the byte array.
		BufferedReader inputXML = new BufferedReader(new StringReader(JaxbUtil.toText(xml)));
		
		// The unmarshalled object is cast to the v20202 MensagemTISS type; if unmarshal yields
		// another type, the cast throws ClassCastException.
		MensagemTISS mensagemTiss = (MensagemTISS) JaxbUtil.unmarshal(inputXML,MensagemTISS.class);
		// Prints the header's standard version to standard output on every call. A message without
		// a header fails here with a NullPointerException before any report data is built.
		System.out.println(mensagemTiss.getCabecalho().getVersaoPadrao());

		// The static type of mensagemTiss selects the v20202 overload at compile time, not the
		// runtime content of the message.
		return this.getReportData(mensagemTiss);
	}
	
	/**
	 * Handles the v20202 message type, which is also where the byte-array entry point lands. It
	 * reads nothing from the message and returns a new, modifiable, empty ArrayList on every call.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(MensagemTISS mensagemTiss) throws Exception{
		
		List<ReportDentalTreatmentData> result = new ArrayList<ReportDentalTreatmentData>();
			
		return result;
	}
	
	/**
	 * Formats an amount with the Brazilian currency format, which uses a dot for thousands and a
	 * comma for decimals, and strips the currency symbol so that only the number remains.
	 */
	private String getBigDecimalFormatted(BigDecimal valor){
		if(valor != null){
			// Only the exact text "R$ " (the symbol followed by one ordinary space) is removed.
			// For a value of 1234.5 the remaining text is 1.234,50, with two decimals from the
			// currency format.
			return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(valor).replace("R$ ", "");
		}
		else{
			// A null amount is formatted as the integer zero through the same currency format, so
			// the caller gets a zero amount with two decimals instead of an exception.
			return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(0).replace("R$ ", "");
		}
	}

	/**
	 * Ignores its argument and returns null, not an empty collection, so callers passing a v20201
	 * message must check for null before iterating.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v20201.MensagemTISS mensagemTiss) throws Exception {
		return null;
	}

	/**
	 * Like the v20201 overload, it reads nothing from the v20203 message and hands back null.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v20203.MensagemTISS mensagemTiss) throws Exception {
		return null;
	}
	
	/**
	 * Builds the report for v30201 messages. Unlike the later overloads, it does not look at an
	 * error message in the return section. A return that carries only an error, with neither a
	 * status nor a payment statement, therefore produces an empty list instead of an exception.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30201.MensagemTISS mensagemTiss) throws Exception {
		
		// This list receives at most one element, added at the end of whichever branch runs.
		List<ReportDentalTreatmentData> result = new ArrayList<ReportDentalTreatmentData>();
		
		// A missing return section aborts the whole report with a plain Exception.
		// getOperadoraParaPrestador() itself must be non-null, or this line throws
		// NullPointerException first.
		if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null){
			throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");
		}
		
		// One report object is created up front and filled by at most one of the two branches
		// below; if neither branch runs, it is dropped and the list stays empty.
		ReportDentalTreatmentData report = new ReportDentalTreatmentData();
		
		// Status and payment statement exclude each other. When a status element is present, the
		// payment statement is skipped even if the message also carries one.
		if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null){
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
			
			// The contracted party's code comes from the first non-null of three sources: the
			// provider's code at the operator, then the CNPJ, then the CPF. With the code null and
			// both CNPJ and CPF set, the CNPJ is stored. With all three null, the setter is not
			// called. getDadosPrestador() must be non-null for any of these tests.
			if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora());
			}
			else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado());
			}
			else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado() != null){
				situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado());
			}
			// The name is copied without a null check, so a missing name is passed to the setter
			// as null.
			situacaoDemonstrativoData.setNomeContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador().getNomeContratado());
			// The operator identification and both protocol numbers are copied unchanged, with no
			// null or empty filtering.
			situacaoDemonstrativoData.setIdentificacaoOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getIdentificacaoOperadora());
			situacaoDemonstrativoData.setNumeroProtocolo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getNumeroProtocolo());
			situacaoDemonstrativoData.setProtocoloSolicitacaoDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getProtocoloSolicitacaoDemonstrativo());
			// The status date is required. XMLGregorianCalendar.toGregorianCalendar takes the
			// default time zone when the XML value has none, and getTime then gives the instant as
			// a java.util.Date.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());	
			// The status arrives as text and must parse as an integer. A null or non-numeric value
			// makes Integer.parseInt throw NumberFormatException, which aborts the report. The
			// parsed integer is then looked up through EnumStatusProtocoloLote.valueOf(int).
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
			// The statement type goes through the same parse-then-lookup step, this time with
			// EnumTipoDemonstrativo, and fails the same way on non-numeric text.
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
			
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			// In the status branch only the status data is set; the operator, provider, payment
			// and totals parts of the report are left untouched.
			result.add(report);		
		}
		else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto() != null){
			// The pattern groups the integer part in threes and always prints exactly two
			// decimals, using the default locale's separators and HALF_EVEN rounding. For example,
			// 1234567.5 becomes 1,234,567.50 under an English locale and 1.234.567,50 under a
			// Brazilian one. A value of 2.345 held exactly, as a BigDecimal holds it, rounds to
			// 2.34. One instance serves every amount in this branch.
			DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");
			OdontologicaPrestadoraData odontologicaPrestadoraData = new OdontologicaPrestadoraData();
			// The header getter is chained without a null check, so a payment statement without a
			// header fails here with a NullPointerException.
			odontologicaPrestadoraData.setRegistroANS(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getRegistroANS());
			odontologicaPrestadoraData.setNumeroDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getNumeroDemonstrativo());
			odontologicaPrestadoraData.setNomeOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getNomeOperadora());
			odontologicaPrestadoraData.setCnpjOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getCnpjOper());
			// The processing period start needs both getPeriodoProc() and its start date to be
			// present. The Date is derived the same way as the status date.
			Calendar dataInicio = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatainicio().toGregorianCalendar();
			odontologicaPrestadoraData.setInicioPeriodoProcessamento(dataInicio.getTime());
			// The period end is read independently of the start; no check is made that the end
			// falls after the start.
			Calendar dataFim = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatafim().toGregorianCalendar();
			odontologicaPrestadoraData.setFimPeriodoProcessamento(dataFim.getTime());
			
			// The operator part is attached now, but later failures in this branch still abort the
			// call, so a partly filled report is never returned.
			report.setOdontologicaPrestadora(odontologicaPrestadoraData);
			
			OdontologicaPrestadorData odontologicaPrestadorData = new OdontologicaPrestadorData();
			// The provider code and name are copied unconditionally, before the null-guarded CNPJ
			// and CPF blocks below.
			odontologicaPrestadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCodigoPrestador());
			odontologicaPrestadorData.setNomePrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getNomePrestador());
			// When the CNPJ is non-null it is written first, and it is copied even when empty. The
			// CPF block that follows overwrites it when the CPF is non-null and non-empty, so a
			// message carrying both ends with the CPF in the report.
			if((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null) && (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null) && (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCnpjPrestador() != null)){
				odontologicaPrestadorData.setCpfCnpjCOntradado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCnpjPrestador());
			}
			// The CPF must be both non-null and non-empty to be written. An empty CPF leaves any
			// CNPJ already stored in place.
			if((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null) && (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null) && (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado() != null) && !(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado().equals(""))){
				odontologicaPrestadorData.setCpfCnpjCOntradado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado());
			}
			
			// The provider part is attached before the payment-date loop, which does not read it
			// back.
			report.setOdontologicaPrestador(odontologicaPrestadorData);
			
			// Collects one entry per payment date, in the order the message lists them.
			List<PagamentosPorDataOdontoData> pagDataOdontoList = new ArrayList<PagamentosPorDataOdontoData>();
			// An empty payment-date list leaves pagDataOdontoList empty rather than null.
			for (CtoDemonstrativoOdontologia.DadosPagamentoPorData itemPagamentoPorData : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPagamentoPorData()) {
				PagamentosPorDataOdontoData pagamentosPorDataOdontoData = new PagamentosPorDataOdontoData();
				
				// Bank data for this date is built first and attached before its protocols are
				// read.
				OdontologicaPagamentoData odontologicaPagamentoData = new OdontologicaPagamentoData();
				// The payment block and its date are required; the Date is taken from the calendar
				// the same way as the header dates.
				Calendar dataEmissao = itemPagamentoPorData.getDadosPagamento().getDataPagamento().toGregorianCalendar();
				odontologicaPagamentoData.setDataPagamento(dataEmissao.getTime());
				// Bank, branch and account are each copied only when non-null and non-empty. An
				// empty string leaves the setter uncalled instead of storing "".
				if((itemPagamentoPorData.getDadosPagamento().getBanco() != null ) && !(itemPagamentoPorData.getDadosPagamento().getBanco().equals(""))){
					odontologicaPagamentoData.setBanco(itemPagamentoPorData.getDadosPagamento().getBanco());
				}
				if((itemPagamentoPorData.getDadosPagamento().getAgencia() != null ) && !(itemPagamentoPorData.getDadosPagamento().getAgencia().equals(""))){
					odontologicaPagamentoData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
				}
				if((itemPagamentoPorData.getDadosPagamento().getConta() != null ) && !(itemPagamentoPorData.getDadosPagamento().getConta().equals(""))){
					odontologicaPagamentoData.setConta(itemPagamentoPorData.getDadosPagamento().getConta());
				}
				
				// The payment data is attached to the date entry before the protocol loop, which
				// only appends to its own list.
				pagamentosPorDataOdontoData.setOdontologicaPagamentoData(odontologicaPagamentoData);
				
				// Holds the protocols of the current payment date; a new list is made for each
				// date.
				List<ProtocoloData> protocoloDataList = new ArrayList<ProtocoloData>();
				// Each protocol carries its own guides and its own totals, read after its guides.
				for (CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos itemProtocolo : itemPagamentoPorData.getProtocolos()) {
					ProtocoloData protocoloData = new ProtocoloData();
					// Lot and protocol numbers are copied unchanged, with no empty check.
					protocoloData.setNumeroLote(itemProtocolo.getNumeroLote());
					protocoloData.setNumeroProtocolo(itemProtocolo.getNumeroProtocolo());
					
					// A new guide list for each protocol keeps the guides of different protocols
					// apart.
					List<DadosPagamentoGuiaData> dadosPagamentoGuiaDataList = new ArrayList<DadosPagamentoGuiaData>();
					// Walks the guides of this protocol in message order.
					for (CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia itemDadosPagamentoGuia : itemProtocolo.getDadosPagamentoGuia()) {
						DadosPagamentoGuiaData dadosPagamentoGuiaData = new DadosPagamentoGuiaData();
						// The operator's guide number is copied only when non-null and non-empty;
						// otherwise the setter is not called.
						if((itemDadosPagamentoGuia.getNumeroGuiaOperadora() != null) && !(itemDadosPagamentoGuia.getNumeroGuiaOperadora().equals(""))){
							dadosPagamentoGuiaData.setNumeroGuiaOperadora(itemDadosPagamentoGuia.getNumeroGuiaOperadora());
						}
						
						// Beneficiary card, names, the provider's guide number and the guide note
						// are copied with no null or empty filtering, unlike the operator's guide
						// number above.
						dadosPagamentoGuiaData.setCarteiraBeneficiario(itemDadosPagamentoGuia.getCarteiraBeneficiario());
						
						dadosPagamentoGuiaData.setNomeBeneficiario(itemDadosPagamentoGuia.getNomeBeneficiario());
						dadosPagamentoGuiaData.setNomeExecutante(itemDadosPagamentoGuia.getNomeExecutante());
						dadosPagamentoGuiaData.setNumeroGuiaPrestador(itemDadosPagamentoGuia.getNumeroGuiaPrestador());
						dadosPagamentoGuiaData.setObservacaoGuia(itemDadosPagamentoGuia.getObservacaoGuia());
						// String.valueOf turns the appeal value into text. If the getter yields a
						// null object, the field receives the four-letter text null instead of
						// staying unset.
						dadosPagamentoGuiaData.setRecurso(String.valueOf(itemDadosPagamentoGuia.getRecurso()));
						// The counter starts at 1 for each guide, so numbering restarts per guide.
						// A protocol with guides of three and two procedures yields ids 1, 2, 3
						// and then 1, 2.
						Integer idItem = 1;
						// A new procedure list is made for each guide before its procedures are
						// read.
						List<OdontologicaPagamentoTabelaData> odontologicaPagamentoTabelaDataList = new ArrayList<OdontologicaPagamentoTabelaData>();
						// Walks the procedures of this guide in message order; the list order
						// fixes the item ids.
						for (CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia.DadosPagamento itemDadosPagamento : itemDadosPagamentoGuia.getDadosPagamento()) {
							OdontologicaPagamentoTabelaData odontologicaPagamentoTabelaData = new OdontologicaPagamentoTabelaData();
							// getProcedimento() must be present; table, procedure code and
							// description are all read from it.
							odontologicaPagamentoTabelaData.setTabela(itemDadosPagamento.getProcedimento().getCodigoTabela());
							odontologicaPagamentoTabelaData.setCodigoProcedimento(itemDadosPagamento.getProcedimento().getCodigoProcedimento());
							odontologicaPagamentoTabelaData.setDescricao(itemDadosPagamento.getProcedimento().getDescricaoProcedimento());
							// The date the procedure was performed is required and is converted
							// like the other dates.
							Calendar dataRealizacao = itemDadosPagamento.getDataRealizacao().toGregorianCalendar();
							odontologicaPagamentoTabelaData.setDataRealizacao(dataRealizacao.getTime());
							// The id is stored as text, so the fourth procedure of a guide gets
							// "4". The counter is an Integer, so idItem++ unboxes, adds one and
							// boxes again.
							odontologicaPagamentoTabelaData.setItemId(String.valueOf(idItem));
							idItem++;
							
							// The tooth code is preferred over the region code. The region code is
							// converted to text. If neither is present, or the tooth/region
							// element is absent, the field stays unset.
							if(itemDadosPagamento.getDenteRegiao() != null){
								if(itemDadosPagamento.getDenteRegiao().getCodDente() != null){							
									odontologicaPagamentoTabelaData.setDenteRegiao(itemDadosPagamento.getDenteRegiao().getCodDente());
								}
								else if(itemDadosPagamento.getDenteRegiao().getCodRegiao() != null){
									odontologicaPagamentoTabelaData.setDenteRegiao(String.valueOf(itemDadosPagamento.getDenteRegiao().getCodRegiao()));
								}
							}
							// The tooth face is copied only when present.
							if(itemDadosPagamento.getDenteFace() != null){
								odontologicaPagamentoTabelaData.setFace(itemDadosPagamento.getDenteFace());
							}
							// Only the first glosa code is kept; later codes are dropped, so a
							// procedure with two codes shows just the first. An empty list leaves
							// the reason unset, and getCodigosGlosa() must be non-null for isEmpty
							// to run.
							if(!itemDadosPagamento.getCodigosGlosa().isEmpty()){
								odontologicaPagamentoTabelaData.setMotivoGlosa(itemDadosPagamento.getCodigosGlosa().get(0));
							}
							
							// The quantity becomes text through String.valueOf; a null object
							// would become the text null.
							odontologicaPagamentoTabelaData.setQuantidade(String.valueOf(itemDadosPagamento.getQtdProc()));
							
							// The five procedure amounts are formatted without a null check,
							// unlike the optional text fields, so each must be present in the
							// message.
							odontologicaPagamentoTabelaData.setValorFranquia(String.valueOf(decFormat.format(itemDadosPagamento.getValorFranquia())));
							odontologicaPagamentoTabelaData.setValorGlosaEstorno(String.valueOf(decFormat.format(itemDadosPagamento.getValorGlosaEstorno())));
							odontologicaPagamentoTabelaData.setValorInformado(String.valueOf(decFormat.format(itemDadosPagamento.getValorInformado())));
							odontologicaPagamentoTabelaData.setValorLiberado(String.valueOf(decFormat.format(itemDadosPagamento.getValorLiberado())));
							odontologicaPagamentoTabelaData.setValorProcessado(String.valueOf(decFormat.format(itemDadosPagamento.getValorProcessado())));
							
							// The procedure is appended after all of its fields are set, in the
							// same order as the message.
							odontologicaPagamentoTabelaDataList.add(odontologicaPagamentoTabelaData);
						}
						// The procedure list is attached even when empty.
						dadosPagamentoGuiaData.setDadosPagamentoList(odontologicaPagamentoTabelaDataList);
						// Guide totals are copied from the message, not summed from the procedures
						// above; no check ties them to the item amounts.
						dadosPagamentoGuiaData.setValorTotalFranquiaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalFranquiaGuia())));
						dadosPagamentoGuiaData.setValorTotalGlosaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalGlosaGuia())));
						dadosPagamentoGuiaData.setValorTotalInformadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalInformadoGuia())));
						dadosPagamentoGuiaData.setValorTotalLiberadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalLiberadoGuia())));
						dadosPagamentoGuiaData.setValorTotalProcessadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalProcessadoGuia())));
						
						// The finished guide is appended to the current protocol's list.
						dadosPagamentoGuiaDataList.add(dadosPagamentoGuiaData);
					}
					
					// Protocol totals need getTotaisPorProtocolo() to be present. Like the guide
					// totals, they are read from the message and not computed.
					protocoloData.setValorTotalFranquiaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalFranquiaPorProtocolo())));
					protocoloData.setValorTotalGlosaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalGlosaPorProtocolo())));
					protocoloData.setValorTotalInformadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalInformadoPorProtocolo())));
					protocoloData.setValorTotalLiberadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalLiberadoPorProtocolo())));
					protocoloData.setValorTotalProcessadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalProcessadoPorProtocolo())));
					
					// The guide list is attached to the protocol only after every guide of the
					// protocol has been read.
					protocoloData.setDadosPagamentoGuiaList(dadosPagamentoGuiaDataList);
					protocoloDataList.add(protocoloData);
				}
				
				// Gross totals for the date are read first and the net totals after the
				// debit/credit block, but neither depends on that block.
				TotalPagamentoPorData totalPagamentoPorData = new TotalPagamentoPorData();
				totalPagamentoPorData.setValorBrutoFranquiaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoFranquiaPorData())));
				totalPagamentoPorData.setValorBrutoGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoGlosaPorData())));
				// getValorBrutonformadoPorData supplies the informed gross total for the date.
				totalPagamentoPorData.setValorBrutoInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutonformadoPorData())));
				totalPagamentoPorData.setValorBrutoLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoLiberadoPorData())));
				totalPagamentoPorData.setValorBrutoProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoProcessadoPorData())));
				
				// An absent debit/credit element leaves the date's list unset, while a present
				// element with no entries sets an empty list. The statement-level block below
				// treats both cases alike.
				if(itemPagamentoPorData.getDebCredPorDataPagamento() != null){
					List<DescontosData> debitoCreditoDataList = new ArrayList<DescontosData>();
					// Each discount entry becomes one DescontosData, in message order.
					for (CtDescontos itemDescontos : itemPagamentoPorData.getDebCredPorDataPagamento().getDescontos()) {
						DescontosData debitoCreditoData = new DescontosData();
						debitoCreditoData.setIndicacao(itemDescontos.getIndicador());
						debitoCreditoData.setCodigo(itemDescontos.getTipoDebitoCredito());
						debitoCreditoData.setDescricao(itemDescontos.getDescricaoDbCr());
						// The indicator, type and description are copied as they are; only the
						// value goes through the shared formatter.
						debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDescontos.getValorDbCr())));
						
						debitoCreditoDataList.add(debitoCreditoData);
					}
				
					// The list is attached to the date entry, not to the totals object.
					pagamentosPorDataOdontoData.setDebitosCreditosList(debitoCreditoDataList);
				}
				
				// The net totals for the date come straight from getTotalLiquidoPorData(), which
				// is required. Nothing here subtracts the listed debits from the gross amounts.
				totalPagamentoPorData.setValorFinalAReceberPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorFinalAReceberPorData())));
				totalPagamentoPorData.setValorTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalCreditosPorData())));
				totalPagamentoPorData.setValorTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalDebitosPorData())));
				
				// The totals and the protocol list are attached last, after every protocol of the
				// date has been read.
				pagamentosPorDataOdontoData.setTotalPagamentoPorData(totalPagamentoPorData);
				pagamentosPorDataOdontoData.setProtocolosDataList(protocoloDataList);
				pagDataOdontoList.add(pagamentosPorDataOdontoData);
			}
			
			// The list of dates is attached even when empty.
			report.setPagDataOdontoList(pagDataOdontoList);
			
			// The statement-level debit/credit list is set only when the element exists and has at
			// least one entry, so an absent or an empty element both leave it unset.
			if((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo() != null) && (!mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos().isEmpty())){
				List<DescontosData> debCredDemList = new ArrayList<DescontosData>();
				// Built the same way as the per-date entries above: indicator, type and
				// description copied, value formatted.
				for (CtDescontos itemDesconto : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos()) {
					DescontosData debitoCreditoData = new DescontosData();
					debitoCreditoData.setIndicacao(itemDesconto.getIndicador());
					debitoCreditoData.setCodigo(itemDesconto.getTipoDebitoCredito());
					debitoCreditoData.setDescricao(itemDesconto.getDescricaoDbCr());
					debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDesconto.getValorDbCr())));
					
					debCredDemList.add(debitoCreditoData);
				
				}
				// Set on the report itself, separately from any per-date list.
				report.setDebCredDemList(debCredDemList);				
			}
			
			// Statement totals are filled after the per-date data and do not depend on it.
			TotaisDemonstrativoOdontoData totaisDemOdontoData = new TotaisDemonstrativoOdontoData();
			// The note is copied only when non-null; an empty string is still copied.
			if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao() != null){
				totaisDemOdontoData.setObservacao(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao());		
			}
			// Gross totals need getTotaisBrutoDemonstrativo() to be present.
			// getValorlGlosaPorDemonstrativo supplies the glosa total.
			totaisDemOdontoData.setValorGlosaPorDemonstrativo(String.valueOf(decFormat.format((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorlGlosaPorDemonstrativo()))));
			totaisDemOdontoData.setValorInformadoPorDemonstrativoData(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorInformadoPorDemonstrativoData())));
			totaisDemOdontoData.setValorLiberadoPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorLiberadoPorDemonstrativo())));
			// getValorlProcessadoPorDemonstrativo supplies the processed total; the franchise
			// total follows from the same gross totals object.
			totaisDemOdontoData.setValorProcessadoPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorlProcessadoPorDemonstrativo())));
			totaisDemOdontoData.setValoFranquiaPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValoFranquiaPorDemonstrativo())));
			// Credits, debits and the amount received are read from the statement itself, not from
			// the gross totals object.
			totaisDemOdontoData.setTotalCreditosDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalCreditosDemonstrativo())));
			totaisDemOdontoData.setTotalDebitosDemonstativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalDebitosDemonstativo())));
			// The amount received is copied as given; it is not derived from the credit and debit
			// totals.
			totaisDemOdontoData.setValorRecebidoDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getValorRecebidoDemonstrativo())));
			
			report.setTotaisDemOdontoData(totaisDemOdontoData);
			
			// The report is added only after every part of the statement has been built, so any
			// earlier failure leaves the list empty and propagates.
			result.add(report);
		}
		
		// Holds zero or one report, depending on which branch ran.
		return result;
	}

	 /**
	  * Builds the report for v30300 messages on the same path as the v30201 overload, with one
	  * more check: an error message in the return section is raised as a TissRestrictionException
	  * before any report data is read.
	  */
	 @Override
	    public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30300.MensagemTISS mensagemTiss)
	            throws Exception {
	        List<ReportDentalTreatmentData> result = new ArrayList<>();

	        // Both guard checks run before the report object exists, so a rejected message
	        // produces no partial output.
	        if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
	            throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");
	        }

	        // The glosa code and description of the error message are passed to
	        // TissRestrictionException. This check relies on the null test above, because it
	        // dereferences the return section.
	        if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
	            throw new TissRestrictionException("Não foi possível gerar o relatório",
	                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro()
	                            .getCodigoGlosa(),
	                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro()
	                            .getDescricaoGlosa());
	        }

	        ReportDentalTreatmentData report = new ReportDentalTreatmentData();
	        // A return with neither a status element nor a payment statement falls through both
	        // branches, and an empty list is returned.
	        if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                .getSituacaoDemonstrativoRetorno() != null) {

	            SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
	            // At most one of the three identifiers is stored, tried in the order operator
	            // code, CNPJ, CPF; a later identifier never replaces an earlier non-null one.
	            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora() != null) {
	                situacaoDemonstrativoData
	                        .setCodigoContratado(mensagemTiss.getOperadoraParaPrestador()
	                                .getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
	                                .getDadosPrestador().getCodigoPrestadorNaOperadora());
	            } else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado() != null) {
	                situacaoDemonstrativoData
	                        .setCodigoContratado(mensagemTiss.getOperadoraParaPrestador()
	                                .getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
	                                .getDadosPrestador().getCnpjContratado());
	            } else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado() != null) {
	                situacaoDemonstrativoData
	                        .setCodigoContratado(mensagemTiss.getOperadoraParaPrestador()
	                                .getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
	                                .getDadosPrestador().getCpfContratado());
	            }
	            situacaoDemonstrativoData.setNomeContratado(mensagemTiss.getOperadoraParaPrestador()
	                    .getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador()
	                    .getNomeContratado());
	            situacaoDemonstrativoData.setIdentificacaoOperadora(
	                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getSituacaoDemonstrativoRetorno().getIdentificacaoOperadora());
	            situacaoDemonstrativoData.setNumeroProtocolo(
	                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getSituacaoDemonstrativoRetorno().getNumeroProtocolo());
	            situacaoDemonstrativoData.setProtocoloSolicitacaoDemonstrativo(
	                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getSituacaoDemonstrativoRetorno().getProtocoloSolicitacaoDemonstrativo());
	            // The status date must be present; its calendar value is reduced to a Date.
	            Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
	            situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
	            // A value such as "3" parses to 3 before the enum lookup. Leading or trailing
	            // spaces make Integer.parseInt throw NumberFormatException.
	            situacaoDemonstrativoData.setSituacaoDemonstrativo(
	                    EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador()
	                            .getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
	            situacaoDemonstrativoData.setTipoDemonstrativo(
	                    EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador()
	                            .getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));

	            report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
	            result.add(report);
	        } else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                .getDemonstrativoPagamentoOdonto() != null) {
	            // The formatter is created per call, so this mutable DecimalFormat is never shared
	            // between concurrent calls.
	            DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

	            OdontologicaPrestadoraData odontologicaPrestadoraData = new OdontologicaPrestadoraData();
	            // The header must be present, as in the other overloads; each header field is
	            // copied unchanged.
	            odontologicaPrestadoraData.setRegistroANS(mensagemTiss.getOperadoraParaPrestador()
	                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto()
	                    .getRegistroANS());
	            odontologicaPrestadoraData.setNumeroDemonstrativo(
	                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto()
	                            .getNumeroDemonstrativo());
	            odontologicaPrestadoraData.setNomeOperadora(mensagemTiss.getOperadoraParaPrestador()
	                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto()
	                    .getNomeOperadora());
	            odontologicaPrestadoraData.setCnpjOperadora(mensagemTiss.getOperadoraParaPrestador()
	                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto()
	                    .getCnpjOper());
	            Calendar dataInicio = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getPeriodoProc()
	                    .getDatainicio().toGregorianCalendar();
	            odontologicaPrestadoraData.setInicioPeriodoProcessamento(dataInicio.getTime());
	            Calendar dataFim = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getPeriodoProc()
	                    .getDatafim().toGregorianCalendar();
	            odontologicaPrestadoraData.setFimPeriodoProcessamento(dataFim.getTime());

	            report.setOdontologicaPrestadora(odontologicaPrestadoraData);

	            // The provider code and name are read before the guarded CNPJ and CPF blocks, so
	            // the provider data block itself must be present.
	            OdontologicaPrestadorData odontologicaPrestadorData = new OdontologicaPrestadorData();
	            odontologicaPrestadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador()
	                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador()
	                    .getCodigoPrestador());
	            odontologicaPrestadorData.setNomePrestador(mensagemTiss.getOperadoraParaPrestador()
	                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador()
	                    .getNomePrestador());
	            // The CNPJ goes in first when non-null; the CPF test below can replace it.
	            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
	                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
	                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
	                            .getCnpjPrestador() != null) {
	                odontologicaPrestadorData.setCpfCnpjCOntradado(
	                        mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                                .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
	                                .getCnpjPrestador());
	            }
	            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
	                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
	                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
	                            .getCpfContratado() != null
	                    && !mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
	                            .getCpfContratado().equals("")) {
	                odontologicaPrestadorData.setCpfCnpjCOntradado(
	                        mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                                .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
	                                .getCpfContratado());
	            }

	            report.setOdontologicaPrestador(odontologicaPrestadorData);

	            // A single variable is reused for the date entries, but each iteration assigns a
	            // new object, so entries already in the list are not overwritten.
	            List<PagamentosPorDataOdontoData> pagDataOdontoList = new ArrayList<>();
	            PagamentosPorDataOdontoData pagamentosPorDataOdontoData;

	            for (br.gov.vellavo.tissnet.ws.v30300.CtoDemonstrativoOdontologia.DadosPagamentoPorData itemPagamentoPorData : mensagemTiss.getOperadoraParaPrestador()
	                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPagamentoPorData()) {
	                // The new instance here keeps every date entry in the list distinct.
	                pagamentosPorDataOdontoData = new PagamentosPorDataOdontoData();

	                OdontologicaPagamentoData odontologicaPagamentoData = new OdontologicaPagamentoData();
	                Calendar dataEmissao = itemPagamentoPorData.getDadosPagamento().getDataPagamento()
	                        .toGregorianCalendar();
	                odontologicaPagamentoData.setDataPagamento(dataEmissao.getTime());

	                // Empty bank text is filtered out in the same way as null.
	                if (itemPagamentoPorData.getDadosPagamento().getBanco() != null
	                        && !itemPagamentoPorData.getDadosPagamento().getBanco().equals("")) {
	                    odontologicaPagamentoData.setBanco(itemPagamentoPorData.getDadosPagamento().getBanco());
	                }
	                if (itemPagamentoPorData.getDadosPagamento().getAgencia() != null
	                        && !itemPagamentoPorData.getDadosPagamento().getAgencia().equals("")) {
	                    odontologicaPagamentoData
	                            .setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
	                }
	                if (itemPagamentoPorData.getDadosPagamento().getConta() != null
	                        && !itemPagamentoPorData.getDadosPagamento().getConta().equals("")) {
	                    odontologicaPagamentoData.setConta(itemPagamentoPorData.getDadosPagamento().getConta());
	                }

	                pagamentosPorDataOdontoData.setOdontologicaPagamentoData(odontologicaPagamentoData);

	                // The inner-loop variables are declared once here and reassigned inside the
	                // loops; every assignment below creates a new object or list before use.
	                List<ProtocoloData> protocoloDataList = new ArrayList<>();
	                ProtocoloData protocoloData;
	                List<DadosPagamentoGuiaData> dadosPagamentoGuiaDataList;
	                DadosPagamentoGuiaData dadosPagamentoGuiaData;
	                List<OdontologicaPagamentoTabelaData> odontologicaPagamentoTabelaDataList;
	                OdontologicaPagamentoTabelaData odontologicaPagamentoTabelaData;
	                int idItem;
	                // The protocols of the current date are processed in message order.
	                for (br.gov.vellavo.tissnet.ws.v30300.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos itemProtocolo : itemPagamentoPorData.getProtocolos()) {
	                    protocoloData = new ProtocoloData();
	                    protocoloData.setNumeroLote(itemProtocolo.getNumeroLote());
	                    protocoloData.setNumeroProtocolo(itemProtocolo.getNumeroProtocolo());

	                    // Reassigned for each protocol; without a fresh list here, the guides of
	                    // one protocol would flow into the next.
	                    dadosPagamentoGuiaDataList = new ArrayList<>();
	                    for (br.gov.vellavo.tissnet.ws.v30300.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia itemDadosPagamentoGuia : itemProtocolo.getDadosPagamentoGuia()) {
	                        dadosPagamentoGuiaData = new DadosPagamentoGuiaData();

	                        if (itemDadosPagamentoGuia.getNumeroGuiaOperadora() != null
	                                && !itemDadosPagamentoGuia.getNumeroGuiaOperadora().equals("")) {
	                            dadosPagamentoGuiaData.setNumeroGuiaOperadora(
	                                    itemDadosPagamentoGuia.getNumeroGuiaOperadora());
	                        }
	                        dadosPagamentoGuiaData
	                                .setCarteiraBeneficiario(itemDadosPagamentoGuia.getCarteiraBeneficiario());
	                        dadosPagamentoGuiaData.setNomeBeneficiario(itemDadosPagamentoGuia.getNomeBeneficiario());
	                        dadosPagamentoGuiaData.setNomeExecutante(itemDadosPagamentoGuia.getNomeExecutante());
	                        dadosPagamentoGuiaData
	                                .setNumeroGuiaPrestador(itemDadosPagamentoGuia.getNumeroGuiaPrestador());
	                        dadosPagamentoGuiaData.setObservacaoGuia(itemDadosPagamentoGuia.getObservacaoGuia());
	                        dadosPagamentoGuiaData.setRecurso(String.valueOf(itemDadosPagamentoGuia.getRecurso()));

	                        // The counter is declared outside the loops but reset here for each
	                        // guide, giving the same per-guide numbering as the Integer counter in
	                        // the v30201 overload.
	                        idItem = 1;
	                        odontologicaPagamentoTabelaDataList = new ArrayList<>();
	                        // Each procedure gets a new object before any field is set.
	                        for (br.gov.vellavo.tissnet.ws.v30300.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia.DadosPagamento itemDadosPagamento : itemDadosPagamentoGuia.getDadosPagamento()) {
	                            odontologicaPagamentoTabelaData = new OdontologicaPagamentoTabelaData();

	                            odontologicaPagamentoTabelaData
	                                    .setTabela(itemDadosPagamento.getProcedimento().getCodigoTabela());
	                            odontologicaPagamentoTabelaData
	                                    .setCodigoProcedimento(itemDadosPagamento.getProcedimento().getCodigoProcedimento());
	                            odontologicaPagamentoTabelaData
	                                    .setDescricao(itemDadosPagamento.getProcedimento().getDescricaoProcedimento());
	                            Calendar dataRealizacao = itemDadosPagamento.getDataRealizacao().toGregorianCalendar();
	                            odontologicaPagamentoTabelaData.setDataRealizacao(dataRealizacao.getTime());

	                            odontologicaPagamentoTabelaData.setItemId(String.valueOf(idItem));
	                            idItem++;

	                            // Tooth code first, region code second; if both are present, only
	                            // the tooth code reaches the report.
	                            if (itemDadosPagamento.getDenteRegiao() != null) {
	                                if (itemDadosPagamento.getDenteRegiao().getCodDente() != null) {
	                                    odontologicaPagamentoTabelaData.setDenteRegiao(
	                                            itemDadosPagamento.getDenteRegiao().getCodDente());
	                                } else if (itemDadosPagamento.getDenteRegiao().getCodRegiao() != null) {
	                                    odontologicaPagamentoTabelaData.setDenteRegiao(String.valueOf(
	                                            itemDadosPagamento.getDenteRegiao().getCodRegiao()));
	                                }
	                            }
	                            if (itemDadosPagamento.getDenteFace() != null) {
	                                odontologicaPagamentoTabelaData.setFace(itemDadosPagamento.getDenteFace());
	                            }
	                            // Only the first glosa code is recorded.
	                            if (!itemDadosPagamento.getCodigosGlosa().isEmpty()) {
	                                odontologicaPagamentoTabelaData
	                                        .setMotivoGlosa(itemDadosPagamento.getCodigosGlosa().get(0));
	                            }

	                            // Quantity and the five amounts follow; the amounts must all be
	                            // non-null for the formatter.
	                            odontologicaPagamentoTabelaData
	                                    .setQuantidade(String.valueOf(itemDadosPagamento.getQtdProc()));
	                            odontologicaPagamentoTabelaData.setValorFranquia(
	                                    String.valueOf(decFormat.format(itemDadosPagamento.getValorFranquia())));
	                            odontologicaPagamentoTabelaData.setValorGlosaEstorno(String
	                                    .valueOf(decFormat.format(itemDadosPagamento.getValorGlosaEstorno())));
	                            odontologicaPagamentoTabelaData.setValorInformado(
	                                    String.valueOf(decFormat.format(itemDadosPagamento.getValorInformado())));
	                            odontologicaPagamentoTabelaData.setValorLiberado(
	                                    String.valueOf(decFormat.format(itemDadosPagamento.getValorLiberado())));
	                            odontologicaPagamentoTabelaData.setValorProcessado(
	                                    String.valueOf(decFormat.format(itemDadosPagamento.getValorProcessado())));

	                            odontologicaPagamentoTabelaDataList.add(odontologicaPagamentoTabelaData);
	                        }

	                        // The procedure list is attached before the guide totals are set; the
	                        // two do not depend on each other.
	                        dadosPagamentoGuiaData.setDadosPagamentoList(odontologicaPagamentoTabelaDataList);

	                        // The guide totals are formatted with the same per-call formatter as
	                        // the procedures.
	                        dadosPagamentoGuiaData.setValorTotalFranquiaGuia(String
	                                .valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalFranquiaGuia())));
	                        dadosPagamentoGuiaData.setValorTotalGlosaGuia(
	                                String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalGlosaGuia())));
	                        dadosPagamentoGuiaData.setValorTotalInformadoGuia(String
	                                .valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalInformadoGuia())));
	                        dadosPagamentoGuiaData.setValorTotalLiberadoGuia(String
	                                .valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalLiberadoGuia())));
	                        dadosPagamentoGuiaData.setValorTotalProcessadoGuia(String
	                                .valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalProcessadoGuia())));

	                        dadosPagamentoGuiaDataList.add(dadosPagamentoGuiaData);
	                    }

	                    // Protocol totals are read from the message once all guides are collected.
	                    protocoloData.setValorTotalFranquiaPorProtocolo(
	                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo()
	                                    .getValorTotalFranquiaPorProtocolo())));
	                    protocoloData
	                            .setValorTotalGlosaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo
	                                    .getTotaisPorProtocolo().getValorTotalGlosaPorProtocolo())));
	                    protocoloData.setValorTotalInformadoPorProtocolo(
	                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo()
	                                    .getValorTotalInformadoPorProtocolo())));
	                    protocoloData.setValorTotalLiberadoPorProtocolo(
	                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo()
	                                    .getValorTotalLiberadoPorProtocolo())));
	                    protocoloData.setValorTotalProcessadoPorProtocolo(
	                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo()
	                                    .getValorTotalProcessadoPorProtocolo())));

	                    protocoloData.setDadosPagamentoGuiaList(dadosPagamentoGuiaDataList);

	                    protocoloDataList.add(protocoloData);
	                }

	                // The gross per-date totals are copied from getTotaisPorData(), which must be
	                // present.
	                TotalPagamentoPorData totalPagamentoPorData = new TotalPagamentoPorData();
	                totalPagamentoPorData
	                        .setValorBrutoFranquiaPorData(String.valueOf(decFormat.format(
	                                itemPagamentoPorData.getTotaisPorData().getValorBrutoFranquiaPorData())));
	                totalPagamentoPorData.setValorBrutoGlosaPorData(String.valueOf(decFormat
	                        .format(itemPagamentoPorData.getTotaisPorData().getValorBrutoGlosaPorData())));
	                totalPagamentoPorData
	                        .setValorBrutoInformadoPorData(String.valueOf(decFormat.format(
	                                itemPagamentoPorData.getTotaisPorData().getValorBrutonformadoPorData())));
	                totalPagamentoPorData
	                        .setValorBrutoLiberadoPorData(String.valueOf(decFormat.format(
	                                itemPagamentoPorData.getTotaisPorData().getValorBrutoLiberadoPorData())));
	                totalPagamentoPorData
	                        .setValorBrutoProcessadoPorData(String.valueOf(decFormat.format(
	                                itemPagamentoPorData.getTotaisPorData().getValorBrutoProcessadoPorData())));

	                // A present but empty debit/credit element yields an empty list on the date
	                // entry.
	                if (itemPagamentoPorData.getDebCredPorDataPagamento() != null) {
	                    List<DescontosData> debitoCreditoDataList = new ArrayList<>();
	                    DescontosData debitoCreditoData;
	                    // The CtDescontos type here is the v30300 one, written out in full because
	                    // the import names the v30201 class.
	                    for (br.gov.vellavo.tissnet.ws.v30300.CtDescontos itemDescontos : itemPagamentoPorData.getDebCredPorDataPagamento()
	                            .getDescontos()) {
	                        debitoCreditoData = new DescontosData();

	                        debitoCreditoData.setIndicacao(itemDescontos.getIndicador());
	                        debitoCreditoData.setCodigo(itemDescontos.getTipoDebitoCredito());
	                        debitoCreditoData.setDescricao(itemDescontos.getDescricaoDbCr());
	                        debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDescontos.getValorDbCr())));

	                        debitoCreditoDataList.add(debitoCreditoData);
	                    }

	                    pagamentosPorDataOdontoData.setDebitosCreditosList(debitoCreditoDataList);
	                }

	                // Net per-date totals follow; getTotalLiquidoPorData() must be present.
	                totalPagamentoPorData
	                        .setValorFinalAReceberPorData(String.valueOf(decFormat
	                                .format(itemPagamentoPorData.getTotalLiquidoPorData().getValorFinalAReceberPorData())));
	                totalPagamentoPorData
	                        .setValorTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData
	                                .getTotalLiquidoPorData().getValorTotalCreditosPorData())));
	                totalPagamentoPorData
	                        .setValorTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData
	                                .getTotalLiquidoPorData().getValorTotalDebitosPorData())));

	                // Totals and protocols are attached to the date entry, and the entry is then
	                // appended.
	                pagamentosPorDataOdontoData.setTotalPagamentoPorData(totalPagamentoPorData);
	                pagamentosPorDataOdontoData.setProtocolosDataList(protocoloDataList);

	                pagDataOdontoList.add(pagamentosPorDataOdontoData);
	            }

	            // Every date has been processed when this list is attached.
	            report.setPagDataOdontoList(pagDataOdontoList);

	            // The statement-level list is set only for a non-empty discount list.
	            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo() != null
	                    && !mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                            .getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos()
	                            .isEmpty()) {
	                // The loop variable is declared outside and reassigned per entry; each entry
	                // is a new object.
	                List<DescontosData> debCredDemList = new ArrayList<>();
	                DescontosData debitoCreditoData;
	                for (br.gov.vellavo.tissnet.ws.v30300.CtDescontos itemDesconto : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                        .getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos()) {
	                    debitoCreditoData = new DescontosData();

	                    debitoCreditoData.setIndicacao(itemDesconto.getIndicador());
	                    debitoCreditoData.setCodigo(itemDesconto.getTipoDebitoCredito());
	                    debitoCreditoData.setDescricao(itemDesconto.getDescricaoDbCr());
	                    debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDesconto.getValorDbCr())));

	                    debCredDemList.add(debitoCreditoData);
	                }

	                report.setDebCredDemList(debCredDemList);
	            }

	            // The statement totals object is built last, after all dated data.
	            TotaisDemonstrativoOdontoData totaisDemOdontoData = new TotaisDemonstrativoOdontoData();

	            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                    .getDemonstrativoPagamentoOdonto().getObservacao() != null) {
	                totaisDemOdontoData.setObservacao(mensagemTiss.getOperadoraParaPrestador()
	                        .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao());
	            }

	            // The glosa, informed, released, processed and franchise totals all come from
	            // getTotaisBrutoDemonstrativo(), which must be present.
	            totaisDemOdontoData
	                    .setValorGlosaPorDemonstrativo(
	                            String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
	                                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
	                                    .getTotaisBrutoDemonstrativo().getValorlGlosaPorDemonstrativo())));
	            totaisDemOdontoData
	                    .setValorInformadoPorDemonstrativoData(
	                            String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
	                                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
	                                    .getTotaisBrutoDemonstrativo().getValorInformadoPorDemonstrativoData())));
	            totaisDemOdontoData
	                    .setValorLiberadoPorDemonstrativo(
	                            String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
	                                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
	                                    .getTotaisBrutoDemonstrativo().getValorLiberadoPorDemonstrativo())));
	            totaisDemOdontoData
	                    .setValorProcessadoPorDemonstrativo(
	                            String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
	                                    .getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
	                                    .getTotaisBrutoDemonstrativo().getValorlProcessadoPorDemonstrativo())));
	            totaisDemOdontoData
	                    .setValoFranquiaPorDemonstrativo(String.valueOf(
	                            decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                                    .getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo()
	                                    .getValoFranquiaPorDemonstrativo())));
	            // Credit and debit totals are read from the statement itself.
	            totaisDemOdontoData
	                    .setTotalCreditosDemonstrativo(
	                            String.valueOf(decFormat.format(
	                                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                                            .getDemonstrativoPagamentoOdonto().getTotalCreditosDemonstrativo())));
	            totaisDemOdontoData
	                    .setTotalDebitosDemonstativo(
	                            String.valueOf(decFormat.format(
	                                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                                            .getDemonstrativoPagamentoOdonto().getTotalDebitosDemonstativo())));
	            totaisDemOdontoData
	                    .setValorRecebidoDemonstrativo(String.valueOf(decFormat.format(
	                            mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
	                                    .getDemonstrativoPagamentoOdonto().getValorRecebidoDemonstrativo())));

	            report.setTotaisDemOdontoData(totaisDemOdontoData);
	            // The report is added only once every part has been built.
	            result.add(report);
	        }
	        // Empty when neither branch ran, otherwise one report.
	        return result;
	    }

	/**
	 * Builds the report for v30301 messages. The guards and both branches match the v30300
	 * overload; only the generated types differ.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30301.MensagemTISS mensagemTiss) throws Exception {

		// The reference is final but the list is still filled below; final only stops reassignment
		// of the variable.
		final List<ReportDentalTreatmentData> result = new ArrayList<ReportDentalTreatmentData>();
	    
	    // A null return section is rejected before the error check, which would otherwise
	    // dereference it.
	    if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
    		throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");
    	}
	    
	    // A return that carries an error message is raised as TissRestrictionException with the
	    // error's glosa code and description, even if a status or statement is also present.
	    if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
	    	throw new TissRestrictionException("Não foi possível gerar o relatório",
	    			mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(), 
	    			mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
	    }
	    ReportDentalTreatmentData report = new ReportDentalTreatmentData();
	    // The status record takes precedence over the payment statement when both are present.
	    if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
	    	SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
	    	
	    	// The contracted code falls back from the operator code to the CNPJ and then to the
	    	// CPF; a message with all three null leaves the code unset.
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
	    	// The status date is converted through its calendar form; a missing date throws
	    	// NullPointerException.
	    	Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
	    	situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
	    	// Both the status and the type must be numeric text, or parsing aborts the report.
	    	situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
	    	situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
	    	
	    	report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
	    	result.add(report);
	    } else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto() != null) {
	    	
	    	// Amounts are written with two decimals and three-digit groups in the default locale's
	    	// style.
	    	DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

	    	OdontologicaPrestadoraData odontologicaPrestadoraData = new OdontologicaPrestadoraData();
	    	
	    	// Registration, statement number, operator name and operator CNPJ come from the header
	    	// unchanged.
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
	    	
	    	// Code and name are copied without filtering.
	    	odontologicaPrestadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCodigoPrestador());
	    	odontologicaPrestadorData.setNomePrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getNomePrestador());
	    	// A non-null CNPJ is written even when empty.
	    	if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
	    			&& mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
	    			&& mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCnpjPrestador() != null) {
	    		odontologicaPrestadorData.setCpfCnpjCOntradado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCnpjPrestador());
	    	}
	    	// A non-empty CPF overrides the CNPJ written just above.
	    	if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
	    			&& mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
	    			&& mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado() != null
	    			&& !mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado().equals("")) {
	    		odontologicaPrestadorData.setCpfCnpjCOntradado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado());
	    	}
	    	
	    	report.setOdontologicaPrestador(odontologicaPrestadorData);
	    	// The date list is built in message order.
	    	List<PagamentosPorDataOdontoData> pagDataOdontoList = new ArrayList<PagamentosPorDataOdontoData>();
	    	
	    	// The date entries are built one after another, each fully before the next.
	    	for (br.gov.vellavo.tissnet.ws.v30301.CtoDemonstrativoOdontologia.DadosPagamentoPorData itemPagamentoPorData : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPagamentoPorData()) {
	    		PagamentosPorDataOdontoData pagamentosPorDataOdontoData = new PagamentosPorDataOdontoData();
	    		
	    		OdontologicaPagamentoData odontologicaPagamentoData = new OdontologicaPagamentoData();
	    		
	    		// The payment date is required for every date entry.
	    		Calendar dataEmissao = itemPagamentoPorData.getDadosPagamento().getDataPagamento().toGregorianCalendar();
		    	odontologicaPagamentoData.setDataPagamento(dataEmissao.getTime());
		    	// Bank, branch and account are set only when they have text.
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
		    	// A fresh protocol list for each date.
		    	List<ProtocoloData> protocoloDataList = new ArrayList<ProtocoloData>();
		    	// Protocols are read in message order, each with its guides and totals.
		    	for (br.gov.vellavo.tissnet.ws.v30301.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos itemProtocolo : itemPagamentoPorData.getProtocolos()) {
		    		ProtocoloData protocoloData = new ProtocoloData();
		    		protocoloData.setNumeroLote(itemProtocolo.getNumeroLote());
		    		protocoloData.setNumeroProtocolo(itemProtocolo.getNumeroProtocolo());
		    		// A fresh guide list for each protocol.
		    		List<DadosPagamentoGuiaData> dadosPagamentoGuiaDataList = new ArrayList<DadosPagamentoGuiaData>();
		    		// Guides are read in message order.
		    		for (br.gov.vellavo.tissnet.ws.v30301.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia itemDadosPagamentoGuia : itemProtocolo.getDadosPagamentoGuia()) {
		    			DadosPagamentoGuiaData dadosPagamentoGuiaData = new DadosPagamentoGuiaData();
		    			// The operator's guide number is kept only when non-empty.
		    			if(itemDadosPagamentoGuia.getNumeroGuiaOperadora() != null && !itemDadosPagamentoGuia.getNumeroGuiaOperadora().equals("")) {
		    				dadosPagamentoGuiaData.setNumeroGuiaOperadora(itemDadosPagamentoGuia.getNumeroGuiaOperadora());
		    			}
		    			// These guide fields are passed through as received, null included.
		    			dadosPagamentoGuiaData.setCarteiraBeneficiario(itemDadosPagamentoGuia.getCarteiraBeneficiario());
		    			dadosPagamentoGuiaData.setNomeBeneficiario(itemDadosPagamentoGuia.getNomeBeneficiario());
		    			dadosPagamentoGuiaData.setNomeExecutante(itemDadosPagamentoGuia.getNomeExecutante());
		    			dadosPagamentoGuiaData.setNumeroGuiaPrestador(itemDadosPagamentoGuia.getNumeroGuiaPrestador());
		    			dadosPagamentoGuiaData.setObservacaoGuia(itemDadosPagamentoGuia.getObservacaoGuia());
		    			dadosPagamentoGuiaData.setRecurso(String.valueOf(itemDadosPagamentoGuia.getRecurso()));
		    			// The numbering restarts at 1 for each guide.
		    			int idItem = 1;
		    			
		    			List<OdontologicaPagamentoTabelaData> odontologicaPagamentoTabelaDataList = new ArrayList<OdontologicaPagamentoTabelaData>();
		    			// Procedures are numbered in the order they appear in the guide.
		    			for(br.gov.vellavo.tissnet.ws.v30301.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia.DadosPagamento itemDadosPagamento : itemDadosPagamentoGuia.getDadosPagamento()) {
		    				OdontologicaPagamentoTabelaData odontologicaPagamentoTabelaData = new OdontologicaPagamentoTabelaData();
		    				
		    				// The procedure block must be present; its table, code and description
		    				// are copied.
		    				odontologicaPagamentoTabelaData.setTabela(itemDadosPagamento.getProcedimento().getCodigoTabela());
		    				odontologicaPagamentoTabelaData.setCodigoProcedimento(itemDadosPagamento.getProcedimento().getCodigoProcedimento());
		    				odontologicaPagamentoTabelaData.setDescricao(itemDadosPagamento.getProcedimento().getDescricaoProcedimento());
		    				// The date performed is required.
		    				Calendar dataRealizacao = itemDadosPagamento.getDataRealizacao().toGregorianCalendar();
		    		    	odontologicaPagamentoTabelaData.setDataRealizacao(dataRealizacao.getTime());
		    				
		    		    	odontologicaPagamentoTabelaData.setItemId(String.valueOf(idItem));
		    		    	// The counter advances after each id is stored, so ids run 1, 2, 3
		    		    	// within a guide.
		    		    	idItem = idItem + 1;
		    		    	
		    		    	// The region code is only a fallback when no tooth code is given.
		    		    	if(itemDadosPagamento.getDenteRegiao() != null) {
		    		    		if(itemDadosPagamento.getDenteRegiao().getCodDente() != null) {
		    		    			odontologicaPagamentoTabelaData.setDenteRegiao(itemDadosPagamento.getDenteRegiao().getCodDente());
		    		    		} else if(itemDadosPagamento.getDenteRegiao().getCodRegiao() != null) {
		    		    			odontologicaPagamentoTabelaData.setDenteRegiao(String.valueOf(itemDadosPagamento.getDenteRegiao().getCodRegiao()));
		    		    		} 
		    		    	}
		    		    	if(itemDadosPagamento.getDenteFace() != null) {
		    		    		odontologicaPagamentoTabelaData.setFace(itemDadosPagamento.getDenteFace());
		    		    	}
		    		    	// Only the first glosa code is shown; the others are not carried over.
		    		    	if(!itemDadosPagamento.getCodigosGlosa().isEmpty()) {
		    		    		odontologicaPagamentoTabelaData.setMotivoGlosa(itemDadosPagamento.getCodigosGlosa().get(0));
		    		    	}
		    		    	// The quantity is turned into text through String.valueOf.
		    		    	odontologicaPagamentoTabelaData.setQuantidade(String.valueOf(itemDadosPagamento.getQtdProc()));
		    		    	// The procedure amounts are formatted with no null check.
		    		    	odontologicaPagamentoTabelaData.setValorFranquia(String.valueOf(decFormat.format(itemDadosPagamento.getValorFranquia())));
		    		    	odontologicaPagamentoTabelaData.setValorGlosaEstorno(String.valueOf(decFormat.format(itemDadosPagamento.getValorGlosaEstorno())));
		    		    	odontologicaPagamentoTabelaData.setValorInformado(String.valueOf(decFormat.format(itemDadosPagamento.getValorInformado())));
		    		    	odontologicaPagamentoTabelaData.setValorLiberado(String.valueOf(decFormat.format(itemDadosPagamento.getValorLiberado())));
		    		    	odontologicaPagamentoTabelaData.setValorProcessado(String.valueOf(decFormat.format(itemDadosPagamento.getValorProcessado())));
		    		    	
		    		    	odontologicaPagamentoTabelaDataList.add(odontologicaPagamentoTabelaData);
		    			}
		    			// The procedure list is attached even when the guide has no procedures.
		    			dadosPagamentoGuiaData.setDadosPagamentoList(odontologicaPagamentoTabelaDataList);
		    			
		    			// Guide totals are copied from the message, with no check against the
		    			// procedures.
		    			dadosPagamentoGuiaData.setValorTotalFranquiaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalFranquiaGuia())));
		    			dadosPagamentoGuiaData.setValorTotalGlosaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalGlosaGuia())));
		    			dadosPagamentoGuiaData.setValorTotalInformadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalInformadoGuia())));
		    			dadosPagamentoGuiaData.setValorTotalLiberadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalLiberadoGuia())));
		    			dadosPagamentoGuiaData.setValorTotalProcessadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalProcessadoGuia())));
		    			
		    			dadosPagamentoGuiaDataList.add(dadosPagamentoGuiaData);
					}
		    		
		    		// Protocol totals come from the message's totals block for the protocol.
		    		protocoloData.setValorTotalFranquiaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalFranquiaPorProtocolo())));
		    		protocoloData.setValorTotalGlosaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalGlosaPorProtocolo())));
		    		protocoloData.setValorTotalInformadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalInformadoPorProtocolo())));
		    		protocoloData.setValorTotalLiberadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalLiberadoPorProtocolo())));
		    		protocoloData.setValorTotalProcessadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalProcessadoPorProtocolo())));
		    		
		    		// The guides are attached after the protocol totals; the order has no effect
		    		// on the result.
		    		protocoloData.setDadosPagamentoGuiaList(dadosPagamentoGuiaDataList);
		    		
		    		protocoloDataList.add(protocoloData);
				}
		    	
		    	// Gross totals for the date come next.
		    	TotalPagamentoPorData totalPagamentoPorData = new TotalPagamentoPorData();
		    	
		    	totalPagamentoPorData.setValorBrutoFranquiaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoFranquiaPorData())));
		    	totalPagamentoPorData.setValorBrutoGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoGlosaPorData())));
		    	// The informed total is read through getValorBrutonformadoPorData.
		    	totalPagamentoPorData.setValorBrutoInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutonformadoPorData())));
		    	totalPagamentoPorData.setValorBrutoLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoLiberadoPorData())));
		    	totalPagamentoPorData.setValorBrutoProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoProcessadoPorData())));
		    	
		    	// An absent block leaves the date's list unset; a present but empty block gives an
		    	// empty list.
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
		    		// The discounts belong to the date entry.
		    		pagamentosPorDataOdontoData.setDebitosCreditosList(debitoCreditoDataList);
		    	}
		    	// Net totals for the date are read, not computed.
		    	totalPagamentoPorData.setValorFinalAReceberPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorFinalAReceberPorData())));
		    	totalPagamentoPorData.setValorTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalCreditosPorData())));
		    	totalPagamentoPorData.setValorTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalDebitosPorData())));
		    	
		    	pagamentosPorDataOdontoData.setTotalPagamentoPorData(totalPagamentoPorData);
		    	
	    		// The protocols are attached last, and then the date entry is appended.
	    		pagamentosPorDataOdontoData.setProtocolosDataList(protocoloDataList);
	    		pagDataOdontoList.add(pagamentosPorDataOdontoData);
			}
	    	
	    	// Attached even when there are no payment dates.
	    	report.setPagDataOdontoList(pagDataOdontoList);
	    	
	    	// Statement-level discounts are added only when at least one exists.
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
	    		// Set on the report, apart from the per-date lists.
	    		report.setDebCredDemList(debCredDemList);
	    	}
	    	// Totals for the whole statement come last.
	    	TotaisDemonstrativoOdontoData totaisDemOdontoData = new TotaisDemonstrativoOdontoData();
	    	
	    	// The note is copied only when present.
	    	if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao() != null) {
	    		totaisDemOdontoData.setObservacao(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao());
	    	}
	    	
	    	// All five gross statement totals are required and formatted.
	    	totaisDemOdontoData.setValorGlosaPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorlGlosaPorDemonstrativo())));
	    	totaisDemOdontoData.setValorInformadoPorDemonstrativoData(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorInformadoPorDemonstrativoData())));
	    	totaisDemOdontoData.setValorLiberadoPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorLiberadoPorDemonstrativo())));
	    	totaisDemOdontoData.setValorProcessadoPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorlProcessadoPorDemonstrativo())));
	    	totaisDemOdontoData.setValoFranquiaPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValoFranquiaPorDemonstrativo())));
	    	// Statement credits, debits and the amount received are read directly from the
	    	// statement.
	    	totaisDemOdontoData.setTotalCreditosDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalCreditosDemonstrativo())));
	    	totaisDemOdontoData.setTotalDebitosDemonstativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalDebitosDemonstativo())));
	    	totaisDemOdontoData.setValorRecebidoDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getValorRecebidoDemonstrativo())));
	    	
	    	report.setTotaisDemOdontoData(totaisDemOdontoData);
	    	// The report goes into the list only after everything before it has succeeded.
	    	result.add(report);
	    }

		// Returns zero or one report.
		return result;
	}	

    /**
     * Builds the report for v30302 messages; guards, precedence and nesting are the same as in the
     * other v30xxx overloads.
     */
    @Override
    public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30302.MensagemTISS mensagemTiss) throws Exception {

        List<ReportDentalTreatmentData> result = new ArrayList<ReportDentalTreatmentData>();

        // No report is produced when the return section is missing.
        if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
            throw new Exception("Não foi possível gerar o relatório. Erro no ERP.");
        }

        // Errors reported by the operator stop the report with their glosa code and description.
        if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
            throw new TissRestrictionException("Não foi possível gerar o relatório",
                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(),
                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
        }

        // One report object serves whichever branch runs.
        ReportDentalTreatmentData report = new ReportDentalTreatmentData();

        // If a status element is present, the statement branch is not reached.
        if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
            SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
            // The contracted code takes the first non-null of operator code, CNPJ and CPF.
            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador()
                    .getCodigoPrestadorNaOperadora() != null) {
                situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                        .getSituacaoDemonstrativoRetorno().getDadosPrestador().getCodigoPrestadorNaOperadora());
            } else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador()
                    .getCnpjContratado() != null) {
                situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                        .getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado());
            } else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDadosPrestador()
                    .getCpfContratado() != null) {
                situacaoDemonstrativoData.setCodigoContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                        .getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado());
            }
            situacaoDemonstrativoData.setNomeContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getSituacaoDemonstrativoRetorno().getDadosPrestador().getNomeContratado());
            situacaoDemonstrativoData.setIdentificacaoOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getSituacaoDemonstrativoRetorno().getIdentificacaoOperadora());
            situacaoDemonstrativoData.setNumeroProtocolo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getSituacaoDemonstrativoRetorno().getNumeroProtocolo());
            situacaoDemonstrativoData.setProtocoloSolicitacaoDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getSituacaoDemonstrativoRetorno().getProtocoloSolicitacaoDemonstrativo());
            // The date's undefined parts are filled with calendar defaults before it becomes a
            // Date.
            Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
                    .getDataSituacaoDemonstrativo().toGregorianCalendar();
            situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
            // The status and the type each go through Integer.parseInt and then an enum lookup;
            // bad text ends the call with NumberFormatException.
            situacaoDemonstrativoData.setSituacaoDemonstrativo(
                    EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                            .getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
            situacaoDemonstrativoData.setTipoDemonstrativo(
                    EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                            .getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
            // Only the status part is set for this kind of return.
            report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
            result.add(report);
        }
        // Quando o retorno é demonstrativo
        else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto() != null) {

            // Two decimals and three-digit groups, with separators from the default locale.
            DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

            // Dados gerais da Odontologica PRESTADORA
            OdontologicaPrestadoraData odontologicaPrestadoraData = new OdontologicaPrestadoraData();
            // The header must be present; its fields are copied unchanged.
            odontologicaPrestadoraData.setRegistroANS(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getRegistroANS());
            odontologicaPrestadoraData.setNumeroDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getNumeroDemonstrativo());
            odontologicaPrestadoraData.setNomeOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getNomeOperadora());
            odontologicaPrestadoraData.setCnpjOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getCnpjOper());
            Calendar dataInicio = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
                    .getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatainicio().toGregorianCalendar();
            odontologicaPrestadoraData.setInicioPeriodoProcessamento(dataInicio.getTime());
            Calendar dataFim = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
                    .getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatafim().toGregorianCalendar();
            odontologicaPrestadoraData.setFimPeriodoProcessamento(dataFim.getTime());
            report.setOdontologicaPrestadora(odontologicaPrestadoraData);

            // Dados do PRESTADOR
            OdontologicaPrestadorData odontologicaPrestadorData = new OdontologicaPrestadorData();
            // The provider block must be present here, since it is dereferenced before any null
            // check.
            odontologicaPrestadorData.setCodigoPrestador(
                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCodigoPrestador());
            odontologicaPrestadorData.setNomePrestador(
                    mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getNomePrestador());
            // The CNPJ is recorded first, and the CPF test below may replace it.
            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
                            .getCnpjPrestador() != null) {
                odontologicaPrestadorData.setCpfCnpjCOntradado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                        .getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCnpjPrestador());
            }
            // A non-empty CPF wins over any CNPJ.
            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
                    && mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
                            .getCpfContratado() != null
                    && !mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado()
                            .getCpfContratado().equals("")) {
                odontologicaPrestadorData.setCpfCnpjCOntradado(
                        mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCpfContratado());
            }
            report.setOdontologicaPrestador(odontologicaPrestadorData);

            // Dados de pagamentos por datas
            List<PagamentosPorDataOdontoData> pagDataOdontoList = new ArrayList<PagamentosPorDataOdontoData>();

            // An empty date list leaves the report with an empty list of dates.
            for (br.gov.vellavo.tissnet.ws.v30302.CtoDemonstrativoOdontologia.DadosPagamentoPorData itemPagamentoPorData : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
                    .getDemonstrativoPagamentoOdonto().getDadosPagamentoPorData()) {

                PagamentosPorDataOdontoData pagamentosPorDataOdontoData = new PagamentosPorDataOdontoData();

                // Dados dos pagamentos
                OdontologicaPagamentoData odontologicaPagamentoData = new OdontologicaPagamentoData();
                // The payment date is required.
                Calendar dataEmissao = itemPagamentoPorData.getDadosPagamento().getDataPagamento().toGregorianCalendar();
                odontologicaPagamentoData.setDataPagamento(dataEmissao.getTime());
                // Empty bank details are skipped, like null ones.
                if (itemPagamentoPorData.getDadosPagamento().getBanco() != null && !itemPagamentoPorData.getDadosPagamento().getBanco().equals("")) {
                    odontologicaPagamentoData.setBanco(itemPagamentoPorData.getDadosPagamento().getBanco());
                }
                if (itemPagamentoPorData.getDadosPagamento().getAgencia() != null && !itemPagamentoPorData.getDadosPagamento().getAgencia().equals("")) {
                    odontologicaPagamentoData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
                }
                if (itemPagamentoPorData.getDadosPagamento().getConta() != null && !itemPagamentoPorData.getDadosPagamento().getConta().equals("")) {
                    odontologicaPagamentoData.setConta(itemPagamentoPorData.getDadosPagamento().getConta());
                }

                // The bank data is attached before the protocols are read.
                pagamentosPorDataOdontoData.setOdontologicaPagamentoData(odontologicaPagamentoData);

                List<ProtocoloData> protocoloDataList = new ArrayList<ProtocoloData>();

                // Protocolos do item
                for (br.gov.vellavo.tissnet.ws.v30302.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos itemProtocolo : itemPagamentoPorData.getProtocolos()) {

                    ProtocoloData protocoloData = new ProtocoloData();
                    // Lot and protocol numbers are copied as received.
                    protocoloData.setNumeroLote(itemProtocolo.getNumeroLote());
                    protocoloData.setNumeroProtocolo(itemProtocolo.getNumeroProtocolo());

                    List<DadosPagamentoGuiaData> dadosPagamentoGuiaDataList = new ArrayList<DadosPagamentoGuiaData>();

                    // Dados da lista de pagamentos por guia
                    for (br.gov.vellavo.tissnet.ws.v30302.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia itemDadosPagamentoGuia : itemProtocolo
                            .getDadosPagamentoGuia()) {

                        DadosPagamentoGuiaData dadosPagamentoGuiaData = new DadosPagamentoGuiaData();
                        // An empty operator guide number is treated like a missing one.
                        if (itemDadosPagamentoGuia.getNumeroGuiaOperadora() != null && !itemDadosPagamentoGuia.getNumeroGuiaOperadora().equals("")) {
                            dadosPagamentoGuiaData.setNumeroGuiaOperadora(itemDadosPagamentoGuia.getNumeroGuiaOperadora());
                        }
                        // The other guide fields are passed on as they are, null included.
                        dadosPagamentoGuiaData.setCarteiraBeneficiario(itemDadosPagamentoGuia.getCarteiraBeneficiario());
                        dadosPagamentoGuiaData.setNomeBeneficiario(itemDadosPagamentoGuia.getNomeBeneficiario());
                        dadosPagamentoGuiaData.setNomeExecutante(itemDadosPagamentoGuia.getNomeExecutante());
                        dadosPagamentoGuiaData.setNumeroGuiaPrestador(itemDadosPagamentoGuia.getNumeroGuiaPrestador());
                        dadosPagamentoGuiaData.setObservacaoGuia(itemDadosPagamentoGuia.getObservacaoGuia());
                        // A null appeal value would be turned into the text null.
                        dadosPagamentoGuiaData.setRecurso(String.valueOf(itemDadosPagamentoGuia.getRecurso()));

                        // Reset for each guide, so ids restart at 1 in every guide.
                        int idItem = 1;
                        List<OdontologicaPagamentoTabelaData> odontologicaPagamentoTabelaDataList = new ArrayList<OdontologicaPagamentoTabelaData>();
                        // Dados dos procedimentos da guia
                        for (br.gov.vellavo.tissnet.ws.v30302.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia.DadosPagamento itemDadosPagamento : itemDadosPagamentoGuia
                                .getDadosPagamento()) {
                            OdontologicaPagamentoTabelaData odontologicaPagamentoTabelaData = new OdontologicaPagamentoTabelaData();
                            // The table, code and description all need the procedure block.
                            odontologicaPagamentoTabelaData.setTabela(itemDadosPagamento.getProcedimento().getCodigoTabela());
                            odontologicaPagamentoTabelaData.setCodigoProcedimento(itemDadosPagamento.getProcedimento().getCodigoProcedimento());
                            odontologicaPagamentoTabelaData.setDescricao(itemDadosPagamento.getProcedimento().getDescricaoProcedimento());
                            // The date performed is required.
                            Calendar dataRealizacao = itemDadosPagamento.getDataRealizacao().toGregorianCalendar();
                            odontologicaPagamentoTabelaData.setDataRealizacao(dataRealizacao.getTime());
                            // The current number is stored as text, then advanced.
                            odontologicaPagamentoTabelaData.setItemId(String.valueOf(idItem));
                            idItem++;
                            // A tooth code hides any region code; the region is stored as text
                            // only when the tooth is absent.
                            if (itemDadosPagamento.getDenteRegiao() != null) {
                                if (itemDadosPagamento.getDenteRegiao().getCodDente() != null) {
                                    odontologicaPagamentoTabelaData.setDenteRegiao(itemDadosPagamento.getDenteRegiao().getCodDente());
                                } else if (itemDadosPagamento.getDenteRegiao().getCodRegiao() != null) {
                                    odontologicaPagamentoTabelaData.setDenteRegiao(String.valueOf(itemDadosPagamento.getDenteRegiao().getCodRegiao()));
                                }
                            }
                            // The face is set only when present.
                            if (itemDadosPagamento.getDenteFace() != null) {
                                odontologicaPagamentoTabelaData.setFace(itemDadosPagamento.getDenteFace());
                            }
                            // The first glosa code is used, and the rest are not kept.
                            if (!itemDadosPagamento.getCodigosGlosa().isEmpty()) {
                                odontologicaPagamentoTabelaData.setMotivoGlosa(itemDadosPagamento.getCodigosGlosa().get(0));
                            }
                            // The quantity is stored as text.
                            odontologicaPagamentoTabelaData.setQuantidade(String.valueOf(itemDadosPagamento.getQtdProc()));
                            // The amounts must all be present, because the formatter is called on
                            // each without a check.
                            odontologicaPagamentoTabelaData.setValorFranquia(String.valueOf(decFormat.format(itemDadosPagamento.getValorFranquia())));
                            odontologicaPagamentoTabelaData.setValorGlosaEstorno(String.valueOf(decFormat.format(itemDadosPagamento.getValorGlosaEstorno())));
                            odontologicaPagamentoTabelaData.setValorInformado(String.valueOf(decFormat.format(itemDadosPagamento.getValorInformado())));
                            odontologicaPagamentoTabelaData.setValorLiberado(String.valueOf(decFormat.format(itemDadosPagamento.getValorLiberado())));
                            odontologicaPagamentoTabelaData.setValorProcessado(String.valueOf(decFormat.format(itemDadosPagamento.getValorProcessado())));

                            odontologicaPagamentoTabelaDataList.add(odontologicaPagamentoTabelaData);
                        }

                        // The procedures are attached whether or not there were any.
                        dadosPagamentoGuiaData.setDadosPagamentoList(odontologicaPagamentoTabelaDataList);
                        // Dados dos totais de pagamento por guia
                        dadosPagamentoGuiaData.setValorTotalFranquiaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalFranquiaGuia())));
                        // The guide totals come from the message, not from adding up procedures.
                        dadosPagamentoGuiaData.setValorTotalGlosaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalGlosaGuia())));
                        dadosPagamentoGuiaData.setValorTotalInformadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalInformadoGuia())));
                        dadosPagamentoGuiaData.setValorTotalLiberadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalLiberadoGuia())));
                        dadosPagamentoGuiaData.setValorTotalProcessadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalProcessadoGuia())));

                        dadosPagamentoGuiaDataList.add(dadosPagamentoGuiaData);
                    }

                    // Protocol totals come from the message after the guides.
                    protocoloData.setValorTotalFranquiaPorProtocolo(
                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalFranquiaPorProtocolo())));
                    protocoloData.setValorTotalGlosaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalGlosaPorProtocolo())));
                    protocoloData.setValorTotalInformadoPorProtocolo(
                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalInformadoPorProtocolo())));
                    protocoloData.setValorTotalLiberadoPorProtocolo(
                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalLiberadoPorProtocolo())));
                    protocoloData.setValorTotalProcessadoPorProtocolo(
                            String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalProcessadoPorProtocolo())));

                    protocoloData.setDadosPagamentoGuiaList(dadosPagamentoGuiaDataList);
                    protocoloDataList.add(protocoloData);
                }

                // Dados dos totais por data
                TotalPagamentoPorData totalPagamentoPorData = new TotalPagamentoPorData();

                // The gross totals for the date are copied from the message.
                totalPagamentoPorData.setValorBrutoFranquiaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoFranquiaPorData())));
                totalPagamentoPorData.setValorBrutoGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoGlosaPorData())));
                // getValorBrutonformadoPorData gives the informed gross total.
                totalPagamentoPorData.setValorBrutoInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutonformadoPorData())));
                totalPagamentoPorData.setValorBrutoLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoLiberadoPorData())));
                totalPagamentoPorData.setValorBrutoProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoProcessadoPorData())));
                // debcred
                if (itemPagamentoPorData.getDebCredPorDataPagamento() != null) {

                    // This list is created only when the debit/credit element exists, even if it
                    // has no entries.
                    List<DescontosData> debitoCreditoDataList = new ArrayList<DescontosData>();

                    for (br.gov.vellavo.tissnet.ws.v30302.CtDescontos itemDescontos : itemPagamentoPorData.getDebCredPorDataPagamento().getDescontos()) {
                        DescontosData debitoCreditoData = new DescontosData();
                        debitoCreditoData.setIndicacao(itemDescontos.getIndicador());
                        debitoCreditoData.setCodigo(itemDescontos.getTipoDebitoCredito());
                        debitoCreditoData.setDescricao(itemDescontos.getDescricaoDbCr());
                        debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDescontos.getValorDbCr())));

                        debitoCreditoDataList.add(debitoCreditoData);
                    }

                    // The date's discounts are attached to the date entry.
                    pagamentosPorDataOdontoData.setDebitosCreditosList(debitoCreditoDataList);
                }
                // The net totals for the date are not derived from the gross totals and discounts.
                totalPagamentoPorData.setValorFinalAReceberPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorFinalAReceberPorData())));
                totalPagamentoPorData.setValorTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalCreditosPorData())));
                totalPagamentoPorData.setValorTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalDebitosPorData())));

                pagamentosPorDataOdontoData.setTotalPagamentoPorData(totalPagamentoPorData);

                pagamentosPorDataOdontoData.setProtocolosDataList(protocoloDataList);

                pagDataOdontoList.add(pagamentosPorDataOdontoData);
            }
            // Every date entry is in the list at this point.
            report.setPagDataOdontoList(pagDataOdontoList);

            // Lista de Descontos do DEMONSTRATIVO - preenche SE ELE EXISTIR
            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo() != null
                    && !mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos().isEmpty()) {

                // Filled only after the non-empty check above.
                List<DescontosData> debCredDemList = new ArrayList<DescontosData>();

                for (br.gov.vellavo.tissnet.ws.v30302.CtDescontos itemDesconto : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo()
                        .getDescontos()) {
                    DescontosData debitoCreditoData = new DescontosData();
                    debitoCreditoData.setIndicacao(itemDesconto.getIndicador());
                    debitoCreditoData.setCodigo(itemDesconto.getTipoDebitoCredito());
                    debitoCreditoData.setDescricao(itemDesconto.getDescricaoDbCr());
                    debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDesconto.getValorDbCr())));
                    debCredDemList.add(debitoCreditoData);
                }
                // Statement-level discounts are kept apart from the per-date ones.
                report.setDebCredDemList(debCredDemList);
            }

            // Dados dos totais do DEMONSTRATIVO
            TotaisDemonstrativoOdontoData totaisDemOdontoData = new TotaisDemonstrativoOdontoData();
            // A null note is skipped; an empty one is copied.
            if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao() != null) {
                totaisDemOdontoData.setObservacao(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao());
            }
            // The gross statement totals are all required.
            totaisDemOdontoData.setValorGlosaPorDemonstrativo(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo()
                            .getValorlGlosaPorDemonstrativo())));
            totaisDemOdontoData.setValorInformadoPorDemonstrativoData(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo()
                            .getValorInformadoPorDemonstrativoData())));
            totaisDemOdontoData.setValorLiberadoPorDemonstrativo(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo()
                            .getValorLiberadoPorDemonstrativo())));
            totaisDemOdontoData.setValorProcessadoPorDemonstrativo(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo()
                            .getValorlProcessadoPorDemonstrativo())));
            totaisDemOdontoData.setValoFranquiaPorDemonstrativo(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo()
                            .getValoFranquiaPorDemonstrativo())));
            // Credits, debits and the amount received are read from the statement level.
            totaisDemOdontoData.setTotalCreditosDemonstrativo(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalCreditosDemonstrativo())));
            totaisDemOdontoData.setTotalDebitosDemonstativo(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalDebitosDemonstativo())));
            totaisDemOdontoData.setValorRecebidoDemonstrativo(String
                    .valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getValorRecebidoDemonstrativo())));
            // The report is added once, at the end of this branch.
            report.setTotaisDemOdontoData(totaisDemOdontoData);
            result.add(report);
        }

        // Returns zero or one report.
        return result;
    }

	/**
	 * Builds the report for v30303 messages with the same checks and structure as the v30302
	 * overload. The list and report variables are named differently here, and the statement-level
	 * discount test is written as nested ifs.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(
			br.gov.vellavo.tissnet.ws.v30303.MensagemTISS mensagem) throws Exception {

		// Gets at most one report.
		List<ReportDentalTreatmentData> list = new ArrayList<ReportDentalTreatmentData>();

		if (mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
			// The Unicode escapes stand for the accented letters, so the message text equals the
			// one thrown by the other overloads.
			throw new Exception("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio. Erro no ERP.");
		}

		if (mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
			// The error check needs the return section, which the line above ensures is present.
			throw new TissRestrictionException("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio",
					mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
							.getMensagemErro().getCodigoGlosa(),
					mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
							.getMensagemErro().getDescricaoGlosa());
					
		}
		// The report object is filled by at most one branch.
		ReportDentalTreatmentData data = new ReportDentalTreatmentData();

		// The status branch is chosen ahead of the payment statement.
		if (mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();

			// Checks the operator code first, then the CNPJ, then the CPF.
			if (mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getSituacaoDemonstrativoRetorno().getDadosPrestador()
					.getCodigoPrestadorNaOperadora() != null) {
				situacaoDemonstrativoData
						.setCodigoContratado(mensagem.getOperadoraParaPrestador()
								.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
								.getDadosPrestador().getCodigoPrestadorNaOperadora());
			} else if (mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDadosPrestador().getCnpjContratado() != null) {

				situacaoDemonstrativoData
						.setCodigoContratado(mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
								.getSituacaoDemonstrativoRetorno().getDadosPrestador().getCnpjContratado());
			} else if (mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDadosPrestador().getCpfContratado() != null) {

				situacaoDemonstrativoData
						.setCodigoContratado(mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
								.getSituacaoDemonstrativoRetorno().getDadosPrestador().getCpfContratado());
			}

			situacaoDemonstrativoData
					.setNomeContratado(mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
							.getDadosPrestador().getNomeContratado());
			situacaoDemonstrativoData
					.setIdentificacaoOperadora(mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
							.getIdentificacaoOperadora());
			// The protocol number and request protocol are copied unchanged.
			situacaoDemonstrativoData.setNumeroProtocolo(mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
							.getSituacaoDemonstrativoRetorno().getNumeroProtocolo());

			situacaoDemonstrativoData
					.setProtocoloSolicitacaoDemonstrativo(mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
							.getProtocoloSolicitacaoDemonstrativo());
			Calendar dataSituacao = mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao
					.getTime());

			// The status text must parse as an integer before the enum lookup.
			situacaoDemonstrativoData
					.setSituacaoDemonstrativo(EnumStatusProtocoloLote
							.valueOf(Integer.parseInt(mensagem
									.getOperadoraParaPrestador()
									.getDemonstrativosRetorno()
									.getSituacaoDemonstrativoRetorno()
									.getSituacaoDemonstrativo())));
			situacaoDemonstrativoData
					.setTipoDemonstrativo(EnumTipoDemonstrativo
							.valueOf(Integer.parseInt(mensagem
									.getOperadoraParaPrestador()
									.getDemonstrativosRetorno()
									.getSituacaoDemonstrativoRetorno()
									.getTipoDemonstrativo())));
			// Only the status is set on this report.
			data.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			list.add(data);
		} else if (mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
				.getDemonstrativoPagamentoOdonto() != null) {

			// One formatter for every amount in the statement.
			DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

			OdontologicaPrestadoraData odontologicaPrestadoraData = new OdontologicaPrestadoraData();

			// The header fields are copied as received.
			odontologicaPrestadoraData.setRegistroANS(mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
					.getCabecalhoDemonstrativoOdonto().getRegistroANS());

			odontologicaPrestadoraData
					.setNumeroDemonstrativo(mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
							.getCabecalhoDemonstrativoOdonto()
							.getNumeroDemonstrativo());
			odontologicaPrestadoraData
					.setNomeOperadora(mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
							.getCabecalhoDemonstrativoOdonto().getNomeOperadora());
			odontologicaPrestadoraData
					.setCnpjOperadora(mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
							.getCabecalhoDemonstrativoOdonto().getCnpjOper());

			// Both period dates must be present and become Dates.
			Calendar dataInicio = mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto()
					.getPeriodoProc().getDatainicio().toGregorianCalendar();
			odontologicaPrestadoraData.setInicioPeriodoProcessamento(dataInicio
					.getTime());

			Calendar dataFim = mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto()
					.getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatafim()
					.toGregorianCalendar();
			odontologicaPrestadoraData
					.setFimPeriodoProcessamento(dataFim.getTime());

			data.setOdontologicaPrestadora(odontologicaPrestadoraData);

			OdontologicaPrestadorData odontologicaPrestadorData = new OdontologicaPrestadorData();

			// The provider block is required for the code and name.
			odontologicaPrestadorData.setCodigoPrestador(mensagem
					.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getDadosPrestador()
					.getCodigoPrestador());
			odontologicaPrestadorData.setNomePrestador(mensagem
					.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getDadosPrestador()
					.getNomePrestador());

			// The CNPJ is written when non-null, empty or not.
			if (mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
					&& mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto().getDadosPrestador()
							.getCpfCNPJContratado() != null
					&& mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto().getDadosPrestador()
							.getCpfCNPJContratado().getCnpjPrestador() != null) {

				odontologicaPrestadorData
						.setCpfCnpjCOntradado(mensagem.getOperadoraParaPrestador()
								.getDemonstrativosRetorno()
								.getDemonstrativoPagamentoOdonto().getDadosPrestador()
								.getCpfCNPJContratado().getCnpjPrestador());
			}

			// A non-empty CPF overwrites the CNPJ.
			if (mensagem.getOperadoraParaPrestador()
					.getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
					&& mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto().getDadosPrestador()
							.getCpfCNPJContratado() != null
					&& mensagem.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto().getDadosPrestador()
							.getCpfCNPJContratado().getCpfContratado() != null
					&& !mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getDadosPrestador().getCpfCNPJContratado()
							.getCpfContratado().equals("")) {

				odontologicaPrestadorData
						.setCpfCnpjCOntradado(mensagem.getOperadoraParaPrestador()
								.getDemonstrativosRetorno()
								.getDemonstrativoPagamentoOdonto().getDadosPrestador()
								.getCpfCNPJContratado().getCpfContratado());
			}

			data.setOdontologicaPrestador(odontologicaPrestadorData);

			// The date entries are kept in message order.
			List<PagamentosPorDataOdontoData> pagDataOdontoList = new ArrayList<PagamentosPorDataOdontoData>();

			// Each payment date becomes one entry.
			for (br.gov.vellavo.tissnet.ws.v30303.CtoDemonstrativoOdontologia.DadosPagamentoPorData itemPagamentoPorData : mensagem
					.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getDadosPagamentoPorData()) {

				PagamentosPorDataOdontoData pagamentosPorDataOdontoData = new PagamentosPorDataOdontoData();

				OdontologicaPagamentoData odontologicaPagamentoData = new OdontologicaPagamentoData();

				// The payment date is required.
				Calendar dataEmissao = itemPagamentoPorData
						.getDadosPagamento().getDataPagamento()
						.toGregorianCalendar();
				odontologicaPagamentoData
						.setDataPagamento(dataEmissao.getTime());

				// Only bank details with text are kept.
				if (itemPagamentoPorData.getDadosPagamento().getBanco() != null
						&& !itemPagamentoPorData.getDadosPagamento().getBanco()
								.equals("")) {
					odontologicaPagamentoData.setBanco(itemPagamentoPorData
							.getDadosPagamento().getBanco());
				}

				if (itemPagamentoPorData.getDadosPagamento().getAgencia() != null
						&& !itemPagamentoPorData.getDadosPagamento()
								.getAgencia().equals("")) {
					odontologicaPagamentoData.setAgencia(itemPagamentoPorData
							.getDadosPagamento().getAgencia());
				}

				if (itemPagamentoPorData.getDadosPagamento().getConta() != null
						&& !itemPagamentoPorData.getDadosPagamento().getConta()
								.equals("")) {
					odontologicaPagamentoData.setConta(itemPagamentoPorData
							.getDadosPagamento().getConta());
				}

				pagamentosPorDataOdontoData
						.setOdontologicaPagamentoData(odontologicaPagamentoData);

				// A fresh protocol list for each date.
				List<ProtocoloData> protocoloDataList = new ArrayList<ProtocoloData>();

				// Protocols are read in message order.
				for (br.gov.vellavo.tissnet.ws.v30303.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos itemProtocolo : itemPagamentoPorData
						.getProtocolos()) {
					ProtocoloData protocoloData = new ProtocoloData();

					// Lot and protocol numbers are copied as received.
					protocoloData.setNumeroLote(itemProtocolo.getNumeroLote());
					protocoloData.setNumeroProtocolo(itemProtocolo
							.getNumeroProtocolo());

					List<DadosPagamentoGuiaData> dadosPagamentoGuiaDataList = new ArrayList<DadosPagamentoGuiaData>();

					for (br.gov.vellavo.tissnet.ws.v30303.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia itemDadosPagamentoGuia : itemProtocolo
							.getDadosPagamentoGuia()) {
						DadosPagamentoGuiaData dadosPagamentoGuiaData = new DadosPagamentoGuiaData();

						// An empty operator guide number is dropped.
						if (itemDadosPagamentoGuia.getNumeroGuiaOperadora() != null
								&& !itemDadosPagamentoGuia
										.getNumeroGuiaOperadora().equals("")) {
							dadosPagamentoGuiaData
									.setNumeroGuiaOperadora(itemDadosPagamentoGuia
											.getNumeroGuiaOperadora());
						}

						// The beneficiary and executant data are copied with no checks.
						dadosPagamentoGuiaData
								.setCarteiraBeneficiario(itemDadosPagamentoGuia
										.getCarteiraBeneficiario());
						dadosPagamentoGuiaData
								.setNomeBeneficiario(itemDadosPagamentoGuia
										.getNomeBeneficiario());
						dadosPagamentoGuiaData
								.setNomeExecutante(itemDadosPagamentoGuia
										.getNomeExecutante());
						dadosPagamentoGuiaData
								.setNumeroGuiaPrestador(itemDadosPagamentoGuia
										.getNumeroGuiaPrestador());
						dadosPagamentoGuiaData
								.setObservacaoGuia(itemDadosPagamentoGuia
										.getObservacaoGuia());
						// The appeal value becomes text through String.valueOf.
						dadosPagamentoGuiaData
								.setRecurso(String.valueOf(itemDadosPagamentoGuia
										.getRecurso()));

						// Numbering starts again at 1 in each guide.
						int idItem = 1;

						List<OdontologicaPagamentoTabelaData> odontologicaPagamentoTabelaDataList = new ArrayList<OdontologicaPagamentoTabelaData>();

						// Procedures keep their order from the message.
						for (br.gov.vellavo.tissnet.ws.v30303.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia.DadosPagamento itemDadosPagamento : itemDadosPagamentoGuia
								.getDadosPagamento()) {
							OdontologicaPagamentoTabelaData odontologicaPagamentoTabelaData = new OdontologicaPagamentoTabelaData();

							// The procedure block is required.
							odontologicaPagamentoTabelaData
									.setTabela(itemDadosPagamento
											.getProcedimento().getCodigoTabela());
							odontologicaPagamentoTabelaData
									.setCodigoProcedimento(itemDadosPagamento
											.getProcedimento()
											.getCodigoProcedimento());
							odontologicaPagamentoTabelaData
									.setDescricao(itemDadosPagamento
											.getProcedimento()
											.getDescricaoProcedimento());
							// The date performed is required.
							Calendar dataRealizacao = itemDadosPagamento
									.getDataRealizacao().toGregorianCalendar();
							odontologicaPagamentoTabelaData
									.setDataRealizacao(dataRealizacao.getTime());
							// The id reflects the position of the procedure in the guide.
							odontologicaPagamentoTabelaData.setItemId(String
									.valueOf(idItem));
							idItem++;
							// The tooth code is used first, then the region code.
							if (itemDadosPagamento.getDenteRegiao() != null) {
								if (itemDadosPagamento.getDenteRegiao()
										.getCodDente() != null) {
									odontologicaPagamentoTabelaData
											.setDenteRegiao(itemDadosPagamento
													.getDenteRegiao()
													.getCodDente());
								} else if (itemDadosPagamento.getDenteRegiao()
										.getCodRegiao() != null) {
									odontologicaPagamentoTabelaData
											.setDenteRegiao(String
													.valueOf(itemDadosPagamento
															.getDenteRegiao()
															.getCodRegiao()));
								}
							}

							// The face is copied only when present.
							if (itemDadosPagamento.getDenteFace() != null) {
								odontologicaPagamentoTabelaData
										.setFace(itemDadosPagamento
												.getDenteFace());
							}

							// Without braces, only the next statement depends on this test; a line
							// added under it would run for every procedure.
							if (!itemDadosPagamento.getCodigosGlosa().isEmpty())
								odontologicaPagamentoTabelaData
										.setMotivoGlosa(itemDadosPagamento
												.getCodigosGlosa().get(0));
							// Quantity, then the five formatted amounts.
							odontologicaPagamentoTabelaData
									.setQuantidade(String
											.valueOf(itemDadosPagamento
													.getQtdProc()));
							// The amounts must be non-null for the formatter.
							odontologicaPagamentoTabelaData
									.setValorFranquia(String
											.valueOf(decFormat
													.format(itemDadosPagamento
															.getValorFranquia())));
							odontologicaPagamentoTabelaData
									.setValorGlosaEstorno(String
											.valueOf(decFormat
													.format(itemDadosPagamento
															.getValorGlosaEstorno())));
							odontologicaPagamentoTabelaData
									.setValorInformado(String
											.valueOf(decFormat
													.format(itemDadosPagamento
															.getValorInformado())));
							odontologicaPagamentoTabelaData
									.setValorLiberado(String
											.valueOf(decFormat
													.format(itemDadosPagamento
															.getValorLiberado())));
							odontologicaPagamentoTabelaData
									.setValorProcessado(String
											.valueOf(decFormat
													.format(itemDadosPagamento
															.getValorProcessado())));

							odontologicaPagamentoTabelaDataList
									.add(odontologicaPagamentoTabelaData);
						}

						// The procedures are attached to the guide.
						dadosPagamentoGuiaData
								.setDadosPagamentoList(odontologicaPagamentoTabelaDataList);
						// The guide totals are taken from the message.
						dadosPagamentoGuiaData
								.setValorTotalFranquiaGuia(String
										.valueOf(decFormat
												.format(itemDadosPagamentoGuia
														.getValorTotalFranquiaGuia())));
						dadosPagamentoGuiaData
								.setValorTotalGlosaGuia(String
										.valueOf(decFormat
												.format(itemDadosPagamentoGuia
														.getValorTotalGlosaGuia())));
						dadosPagamentoGuiaData
								.setValorTotalInformadoGuia(String
										.valueOf(decFormat
												.format(itemDadosPagamentoGuia
														.getValorTotalInformadoGuia())));
						dadosPagamentoGuiaData
								.setValorTotalLiberadoGuia(String
										.valueOf(decFormat
												.format(itemDadosPagamentoGuia
														.getValorTotalLiberadoGuia())));
						dadosPagamentoGuiaData
								.setValorTotalProcessadoGuia(String
										.valueOf(decFormat
												.format(itemDadosPagamentoGuia
														.getValorTotalProcessadoGuia())));

						dadosPagamentoGuiaDataList.add(dadosPagamentoGuiaData);
					}

					// The protocol totals are taken from the message.
					protocoloData
							.setValorTotalFranquiaPorProtocolo(String.valueOf(decFormat
									.format(itemProtocolo
											.getTotaisPorProtocolo()
											.getValorTotalFranquiaPorProtocolo())));
					protocoloData
							.setValorTotalGlosaPorProtocolo(String.valueOf(decFormat
									.format(itemProtocolo
											.getTotaisPorProtocolo()
											.getValorTotalGlosaPorProtocolo())));
					protocoloData
							.setValorTotalInformadoPorProtocolo(String.valueOf(decFormat
									.format(itemProtocolo
											.getTotaisPorProtocolo()
											.getValorTotalInformadoPorProtocolo())));
					protocoloData
							.setValorTotalLiberadoPorProtocolo(String.valueOf(decFormat
									.format(itemProtocolo
											.getTotaisPorProtocolo()
											.getValorTotalLiberadoPorProtocolo())));
					protocoloData
							.setValorTotalProcessadoPorProtocolo(String.valueOf(decFormat
									.format(itemProtocolo
											.getTotaisPorProtocolo()
											.getValorTotalProcessadoPorProtocolo())));

					protocoloData
							.setDadosPagamentoGuiaList(dadosPagamentoGuiaDataList);

					protocoloDataList.add(protocoloData);
				}

				// The per-date gross totals are copied next.
				TotalPagamentoPorData totalPagamentoPorData = new TotalPagamentoPorData();

				totalPagamentoPorData
						.setValorBrutoFranquiaPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData
										.getTotaisPorData()
										.getValorBrutoFranquiaPorData())));
				totalPagamentoPorData
						.setValorBrutoGlosaPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData.getTotaisPorData()
										.getValorBrutoGlosaPorData())));
				// The informed total comes from getValorBrutonformadoPorData.
				totalPagamentoPorData
						.setValorBrutoInformadoPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData.getTotaisPorData()
										.getValorBrutonformadoPorData())));
				totalPagamentoPorData
						.setValorBrutoLiberadoPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData.getTotaisPorData()
										.getValorBrutoLiberadoPorData())));
				totalPagamentoPorData
						.setValorBrutoProcessadoPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData.getTotaisPorData()
										.getValorBrutoProcessadoPorData())));

				// The per-date discount list exists only when its element does.
				if (itemPagamentoPorData.getDebCredPorDataPagamento() != null) {
					List<DescontosData> debitoCreditoDataList = new ArrayList<DescontosData>();

					for (br.gov.vellavo.tissnet.ws.v30303.CtDescontos itemDescontos : itemPagamentoPorData
							.getDebCredPorDataPagamento().getDescontos()) {
						DescontosData debitoCreditoData = new DescontosData();
						debitoCreditoData.setIndicacao(itemDescontos
								.getIndicador());
						debitoCreditoData.setCodigo(itemDescontos
								.getTipoDebitoCredito());
						debitoCreditoData.setDescricao(itemDescontos
								.getDescricaoDbCr());
						debitoCreditoData.setValor(String.valueOf(decFormat
								.format(itemDescontos.getValorDbCr())));
						debitoCreditoDataList.add(debitoCreditoData);
					}

					// The list, possibly empty, is set on the date entry.
					pagamentosPorDataOdontoData
							.setDebitosCreditosList(debitoCreditoDataList);
				}

				// The net per-date totals are read, not computed.
				totalPagamentoPorData
						.setValorFinalAReceberPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData
										.getTotalLiquidoPorData()
										.getValorFinalAReceberPorData())));
				totalPagamentoPorData
						.setValorTotalCreditosPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData
										.getTotalLiquidoPorData()
										.getValorTotalCreditosPorData())));
				totalPagamentoPorData
						.setValorTotalDebitosPorData(String.valueOf(decFormat
								.format(itemPagamentoPorData
										.getTotalLiquidoPorData()
										.getValorTotalDebitosPorData())));

				// Totals first, then protocols, then the entry is appended.
				pagamentosPorDataOdontoData
						.setTotalPagamentoPorData(totalPagamentoPorData);

				pagamentosPorDataOdontoData
						.setProtocolosDataList(protocoloDataList);

				pagDataOdontoList.add(pagamentosPorDataOdontoData);
			}

			// The dates are attached to the report.
			data.setPagDataOdontoList(pagDataOdontoList);

			// The two nested ifs do what the single combined condition does in the other
			// overloads: the list is set only when the element exists and is not empty.
			if (mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo() != null) {

				// An element with no discounts leaves the report's list unset.
				if (!mensagem
						.getOperadoraParaPrestador()
						.getDemonstrativosRetorno()
						.getDemonstrativoPagamentoOdonto()
						.getDebCredDemonstrativo().getDescontos().isEmpty()) {

					List<DescontosData> debCredDemList = new ArrayList<DescontosData>();

					for (br.gov.vellavo.tissnet.ws.v30303.CtDescontos itemDesconto : mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getDebCredDemonstrativo().getDescontos()) {

						DescontosData debitoCreditoData = new DescontosData();
						debitoCreditoData
								.setIndicacao(itemDesconto.getIndicador());
						debitoCreditoData.setCodigo(itemDesconto
								.getTipoDebitoCredito());
						debitoCreditoData.setDescricao(itemDesconto
								.getDescricaoDbCr());
						debitoCreditoData.setValor(String.valueOf(decFormat
								.format(itemDesconto.getValorDbCr())));

						debCredDemList.add(debitoCreditoData);
					}

					// Statement-level discounts are stored on the report.
					data.setDebCredDemList(debCredDemList);
				}
			}

			// The statement totals come last.
			TotaisDemonstrativoOdontoData totaisDemOdontoData = new TotaisDemonstrativoOdontoData();

			// The note is copied when non-null.
			if (mensagem.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamentoOdonto().getObservacao() != null) {
				totaisDemOdontoData.setObservacao(mensagem
						.getOperadoraParaPrestador()
						.getDemonstrativosRetorno()
						.getDemonstrativoPagamentoOdonto().getObservacao());
			}

			// The gross statement totals must be present for all five amounts.
			totaisDemOdontoData.setValorGlosaPorDemonstrativo(String
					.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getTotaisBrutoDemonstrativo()
							.getValorlGlosaPorDemonstrativo())));
			totaisDemOdontoData.setValorInformadoPorDemonstrativoData(String
					.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getTotaisBrutoDemonstrativo()
							.getValorInformadoPorDemonstrativoData())));
			totaisDemOdontoData.setValorLiberadoPorDemonstrativo(String
					.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getTotaisBrutoDemonstrativo()
							.getValorLiberadoPorDemonstrativo())));
			totaisDemOdontoData.setValorProcessadoPorDemonstrativo(String
					.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getTotaisBrutoDemonstrativo()
							.getValorlProcessadoPorDemonstrativo())));
			totaisDemOdontoData.setValoFranquiaPorDemonstrativo(String
					.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getTotaisBrutoDemonstrativo()
							.getValoFranquiaPorDemonstrativo())));

			// Credits, debits and the amount received come from the statement itself.
			totaisDemOdontoData.setTotalCreditosDemonstrativo(String
					.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getTotalCreditosDemonstrativo())));
			totaisDemOdontoData.setTotalDebitosDemonstativo(String.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getTotalDebitosDemonstativo())));
			totaisDemOdontoData.setValorRecebidoDemonstrativo(String
					.valueOf(decFormat.format(mensagem
							.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getDemonstrativoPagamentoOdonto()
							.getValorRecebidoDemonstrativo())));

			// The totals are attached before the report is added.
			data.setTotaisDemOdontoData(totaisDemOdontoData);

			list.add(data);
		}

		// Empty, or holding the one report.
		return list;
	}

	/**
	 * Builds the report for v30400 messages. The two guards and the two content branches sit in
	 * one if/else-if/else chain, but the outcome matches the other v30xxx overloads.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30400.MensagemTISS mensagemTiss )
			throws Exception {
		// Collects at most one report.
		List<ReportDentalTreatmentData> dadosDentalTreatment = new ArrayList<ReportDentalTreatmentData>();
		// A missing return section is the first case of the chain and throws immediately.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null ) {
			throw new Exception( "Não foi possível gerar o relatório. Erro no ERP." );
		} else if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
			// A present error message is the second case; its glosa code and description go into
			// the exception.
			throw new TissRestrictionException("Não foi possível gerar o relatório"
				, mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa()
				, mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
		} else {
			// Created only once both guards have passed.
			ReportDentalTreatmentData report = new ReportDentalTreatmentData();
			// A status element takes precedence over a payment statement.
			if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null){
				SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
				// The contracted code is taken from the first present of operator code, CNPJ and
				// CPF.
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
				// The status date must be present.
				Calendar dataSituacao 
					= mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getDataSituacaoDemonstrativo().toGregorianCalendar();
				situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
				// The status and the type must parse as integers before their enum lookups.
				situacaoDemonstrativoData.setSituacaoDemonstrativo(
					EnumStatusProtocoloLote.valueOf(Integer.parseInt(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
				situacaoDemonstrativoData.setTipoDemonstrativo(
					EnumTipoDemonstrativo.valueOf(Integer.parseInt(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
				// The status report is added right away.
				report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
				dadosDentalTreatment.add(report);
			} else if(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto() != null){
				// Amounts use two decimals and three-digit grouping.
				DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");
				//seção DemonstrativoPagamentoOdonto
				//DadosPrestadora
				OdontologicaPrestadoraData odontologicaPrestadoraData = new OdontologicaPrestadoraData();
				// The header fields are copied unchanged.
				odontologicaPrestadoraData.setRegistroANS(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getRegistroANS());
				
				odontologicaPrestadoraData.setNumeroDemonstrativo(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getNumeroDemonstrativo());
				
				odontologicaPrestadoraData.setNomeOperadora(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getNomeOperadora());
				
				odontologicaPrestadoraData.setCnpjOperadora(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getCnpjOper());
				
				// The processing period's start and end are both required.
				Calendar dataInicio 
					= mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatainicio().toGregorianCalendar();
				odontologicaPrestadoraData.setInicioPeriodoProcessamento(dataInicio.getTime());
				
				Calendar dataFim
					= mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getCabecalhoDemonstrativoOdonto().getPeriodoProc().getDatafim().toGregorianCalendar();
				odontologicaPrestadoraData.setFimPeriodoProcessamento(dataFim.getTime());
				
				report.setOdontologicaPrestadora(odontologicaPrestadoraData);
				
				//DadosPrestador
				OdontologicaPrestadorData odontologicaPrestadorData = new OdontologicaPrestadorData();
				// The provider block must exist for the code and name.
				odontologicaPrestadorData.setCodigoPrestador(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCodigoPrestador());
				
				odontologicaPrestadorData.setNomePrestador(
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getNomePrestador());
				
				// The CNPJ is written when non-null.
				if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador() != null
				&&  mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado() != null
				&&  mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCnpjPrestador() != null) {
				
					odontologicaPrestadorData.setCpfCnpjCOntradado(
						mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPrestador().getCpfCNPJContratado().getCnpjPrestador());
				}
				
				// A non-empty CPF replaces the CNPJ.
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
				// One entry per payment date, in order.
				for (br.gov.vellavo.tissnet.ws.v30400.CtoDemonstrativoOdontologia.DadosPagamentoPorData itemPagamentoPorData : 
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDadosPagamentoPorData()) {
					PagamentosPorDataOdontoData pagamentosPorDataOdontoData = new PagamentosPorDataOdontoData();
					OdontologicaPagamentoData odontologicaPagamentoData = new OdontologicaPagamentoData();
					
					// The payment date is required.
					Calendar dataEmissao 
						= itemPagamentoPorData.getDadosPagamento().getDataPagamento().toGregorianCalendar();
					odontologicaPagamentoData.setDataPagamento(dataEmissao.getTime());
					
					// Bank, branch and account are skipped when empty.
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
					
					// Protocols are walked in order for each date.
					for (br.gov.vellavo.tissnet.ws.v30400.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos itemProtocolo : itemPagamentoPorData.getProtocolos()) {
						ProtocoloData protocoloData = new ProtocoloData();
						protocoloData.setNumeroLote(itemProtocolo.getNumeroLote());
						protocoloData.setNumeroProtocolo(itemProtocolo.getNumeroProtocolo());
						
						//DadosPagamentoGuia
						List<DadosPagamentoGuiaData> dadosPagamentoGuiaDataList 
							= new ArrayList<DadosPagamentoGuiaData>();
						
						// Guides are walked in order for each protocol.
						for (br.gov.vellavo.tissnet.ws.v30400.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia itemDadosPagamentoGuia : itemProtocolo.getDadosPagamentoGuia()) {
							DadosPagamentoGuiaData dadosPagamentoGuiaData 
								= new DadosPagamentoGuiaData();
							
							// Only a non-empty operator guide number is copied.
							if(itemDadosPagamentoGuia.getNumeroGuiaOperadora() != null 
							&& !itemDadosPagamentoGuia.getNumeroGuiaOperadora().equals("")) {
								dadosPagamentoGuiaData.setNumeroGuiaOperadora(itemDadosPagamentoGuia.getNumeroGuiaOperadora());
							}
							
							// The rest of the guide fields are copied without checks.
							dadosPagamentoGuiaData.setCarteiraBeneficiario(itemDadosPagamentoGuia.getCarteiraBeneficiario());
							dadosPagamentoGuiaData.setNomeBeneficiario(itemDadosPagamentoGuia.getNomeBeneficiario());
							dadosPagamentoGuiaData.setNomeExecutante(itemDadosPagamentoGuia.getNomeExecutante());
							dadosPagamentoGuiaData.setNumeroGuiaPrestador(itemDadosPagamentoGuia.getNumeroGuiaPrestador());
							dadosPagamentoGuiaData.setObservacaoGuia(itemDadosPagamentoGuia.getObservacaoGuia());
							// A null appeal value becomes the text null.
							dadosPagamentoGuiaData.setRecurso(String.valueOf(itemDadosPagamentoGuia.getRecurso()));
							
							//DadosPagamento
							int idItem = 1;
							// A new procedure list for each guide.
							List<OdontologicaPagamentoTabelaData> odontologicaPagamentoTabelaDataList 
								= new ArrayList<OdontologicaPagamentoTabelaData>();
							
							// Procedures keep their order from the message.
							for (br.gov.vellavo.tissnet.ws.v30400.CtoDemonstrativoOdontologia.DadosPagamentoPorData.Protocolos.DadosPagamentoGuia.DadosPagamento itemDadosPagamento : 
								itemDadosPagamentoGuia.getDadosPagamento()) {
								OdontologicaPagamentoTabelaData odontologicaPagamentoTabelaData 
									= new OdontologicaPagamentoTabelaData();
								
								// The procedure block is required.
								odontologicaPagamentoTabelaData.setTabela(itemDadosPagamento.getProcedimento().getCodigoTabela());
								odontologicaPagamentoTabelaData.setCodigoProcedimento(itemDadosPagamento.getProcedimento().getCodigoProcedimento());
								odontologicaPagamentoTabelaData.setDescricao(itemDadosPagamento.getProcedimento().getDescricaoProcedimento());
								
								// The date performed is required.
								Calendar dataRealizacao 
									= itemDadosPagamento.getDataRealizacao().toGregorianCalendar();
								odontologicaPagamentoTabelaData.setDataRealizacao(dataRealizacao.getTime());
								// The ids run from 1 within each guide.
								odontologicaPagamentoTabelaData.setItemId(String.valueOf(idItem));
								idItem++;
								
								// The tooth code hides the region code when both are set.
								if (itemDadosPagamento.getDenteRegiao() != null) {
									if (itemDadosPagamento.getDenteRegiao().getCodDente() != null) {
										odontologicaPagamentoTabelaData.setDenteRegiao(itemDadosPagamento.getDenteRegiao().getCodDente());
									} else if (itemDadosPagamento.getDenteRegiao().getCodRegiao() != null) {
										odontologicaPagamentoTabelaData.setDenteRegiao(String.valueOf(itemDadosPagamento.getDenteRegiao().getCodRegiao()));
									}
								}
								
								// The face is copied only when present.
								if (itemDadosPagamento.getDenteFace() != null) {
									odontologicaPagamentoTabelaData.setFace(itemDadosPagamento.getDenteFace());
								}
								
								// Only the first glosa code is kept.
								if (!itemDadosPagamento.getCodigosGlosa().isEmpty()) {
									odontologicaPagamentoTabelaData.setMotivoGlosa(itemDadosPagamento.getCodigosGlosa().get(0));
								}
								
								// The quantity is stored as text.
								odontologicaPagamentoTabelaData.setQuantidade(String.valueOf(itemDadosPagamento.getQtdProc()));
								
								// The five amounts are formatted with no null check.
								odontologicaPagamentoTabelaData.setValorFranquia(String.valueOf(decFormat.format(itemDadosPagamento.getValorFranquia())));
								odontologicaPagamentoTabelaData.setValorGlosaEstorno(String.valueOf(decFormat.format(itemDadosPagamento.getValorGlosaEstorno())));
								odontologicaPagamentoTabelaData.setValorInformado(String.valueOf(decFormat.format(itemDadosPagamento.getValorInformado())));
								odontologicaPagamentoTabelaData.setValorLiberado(String.valueOf(decFormat.format(itemDadosPagamento.getValorLiberado())));
								odontologicaPagamentoTabelaData.setValorProcessado(String.valueOf(decFormat.format(itemDadosPagamento.getValorProcessado())));
								
								odontologicaPagamentoTabelaDataList.add(odontologicaPagamentoTabelaData);
							}
							// The procedure list is attached even when empty.
							dadosPagamentoGuiaData.setDadosPagamentoList(odontologicaPagamentoTabelaDataList);
							// The guide totals come from the message.
							dadosPagamentoGuiaData.setValorTotalFranquiaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalFranquiaGuia())));
							dadosPagamentoGuiaData.setValorTotalGlosaGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalGlosaGuia())));
							dadosPagamentoGuiaData.setValorTotalInformadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalInformadoGuia())));
							dadosPagamentoGuiaData.setValorTotalLiberadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalLiberadoGuia())));
							dadosPagamentoGuiaData.setValorTotalProcessadoGuia(String.valueOf(decFormat.format(itemDadosPagamentoGuia.getValorTotalProcessadoGuia())));
							dadosPagamentoGuiaDataList.add(dadosPagamentoGuiaData);
						}
						
						// The protocol totals come from the message.
						protocoloData.setValorTotalFranquiaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalFranquiaPorProtocolo())));
						protocoloData.setValorTotalGlosaPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalGlosaPorProtocolo())));
						protocoloData.setValorTotalInformadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalInformadoPorProtocolo())));
						protocoloData.setValorTotalLiberadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalLiberadoPorProtocolo())));
						protocoloData.setValorTotalProcessadoPorProtocolo(String.valueOf(decFormat.format(itemProtocolo.getTotaisPorProtocolo().getValorTotalProcessadoPorProtocolo())));
						// The guides are attached to the protocol, and the protocol is then
						// appended.
						protocoloData.setDadosPagamentoGuiaList(dadosPagamentoGuiaDataList);
						protocoloDataList.add(protocoloData);
					}
					
					//TotalPagamentoPorData
					TotalPagamentoPorData totalPagamentoPorData = new TotalPagamentoPorData();
					// The per-date gross totals are copied.
					totalPagamentoPorData.setValorBrutoFranquiaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoFranquiaPorData())));
					totalPagamentoPorData.setValorBrutoGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoGlosaPorData())));
					// The informed total comes from getValorBrutonformadoPorData.
					totalPagamentoPorData.setValorBrutoInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutonformadoPorData())));
					totalPagamentoPorData.setValorBrutoLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoLiberadoPorData())));
					totalPagamentoPorData.setValorBrutoProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisPorData().getValorBrutoProcessadoPorData())));
					
					//Descontos
					if (itemPagamentoPorData.getDebCredPorDataPagamento() != null) {
						// Created only when the date's debit/credit element exists.
						List<DescontosData> debitoCreditoDataList = new ArrayList<DescontosData>();
						for (br.gov.vellavo.tissnet.ws.v30400.CtDescontos itemDescontos : itemPagamentoPorData.getDebCredPorDataPagamento().getDescontos()) {
							DescontosData debitoCreditoData = new DescontosData();
							debitoCreditoData.setIndicacao(itemDescontos.getIndicador());
							debitoCreditoData.setCodigo(itemDescontos.getTipoDebitoCredito());
							debitoCreditoData.setDescricao(itemDescontos.getDescricaoDbCr());
							debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDescontos.getValorDbCr())));
							debitoCreditoDataList.add(debitoCreditoData);
						}
						// Set on the date entry, possibly empty.
						pagamentosPorDataOdontoData.setDebitosCreditosList(debitoCreditoDataList);
					}
					
					// The per-date net totals are read from the message.
					totalPagamentoPorData.setValorFinalAReceberPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorFinalAReceberPorData())));
					totalPagamentoPorData.setValorTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalCreditosPorData())));
					totalPagamentoPorData.setValorTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotalLiquidoPorData().getValorTotalDebitosPorData())));
					pagamentosPorDataOdontoData.setTotalPagamentoPorData(totalPagamentoPorData);
					pagamentosPorDataOdontoData.setProtocolosDataList(protocoloDataList);
					pagDataOdontoList.add(pagamentosPorDataOdontoData);
				}
				// The dates are attached to the report.
				report.setPagDataOdontoList(pagDataOdontoList);
				
				//DebCredDemonstrativo
				if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo() != null
				&& !mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos().isEmpty()){
					// Reached only for a non-empty statement-level list.
					List<DescontosData> debCredDemList = new ArrayList<DescontosData>();
					for (br.gov.vellavo.tissnet.ws.v30400.CtDescontos itemDesconto : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getDebCredDemonstrativo().getDescontos()) {
						DescontosData debitoCreditoData = new DescontosData();
						debitoCreditoData.setIndicacao(itemDesconto.getIndicador());
						debitoCreditoData.setCodigo(itemDesconto.getTipoDebitoCredito());
						debitoCreditoData.setDescricao(itemDesconto.getDescricaoDbCr());
						debitoCreditoData.setValor(String.valueOf(decFormat.format(itemDesconto.getValorDbCr())));
						debCredDemList.add(debitoCreditoData);
					}
					// Stored on the report.
					report.setDebCredDemList(debCredDemList);
				}
				
				//Totais
				TotaisDemonstrativoOdontoData totaisDemOdontoData 
					= new TotaisDemonstrativoOdontoData();
				// A null note is skipped.
				if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao() != null) {
					totaisDemOdontoData.setObservacao(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getObservacao());
				}
				// The five gross statement totals are required.
				totaisDemOdontoData.setValorGlosaPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorlGlosaPorDemonstrativo())));
				totaisDemOdontoData.setValorInformadoPorDemonstrativoData(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorInformadoPorDemonstrativoData())));
				totaisDemOdontoData.setValorLiberadoPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorLiberadoPorDemonstrativo())));
				totaisDemOdontoData.setValorProcessadoPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValorlProcessadoPorDemonstrativo())));
				totaisDemOdontoData.setValoFranquiaPorDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotaisBrutoDemonstrativo().getValoFranquiaPorDemonstrativo())));
				
				// Credits, debits and the amount received are taken from the statement level.
				totaisDemOdontoData.setTotalCreditosDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalCreditosDemonstrativo())));
				totaisDemOdontoData.setTotalDebitosDemonstativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getTotalDebitosDemonstativo())));
				totaisDemOdontoData.setValorRecebidoDemonstrativo(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto().getValorRecebidoDemonstrativo())));
				
				// The totals are attached before the report is added.
				report.setTotaisDemOdontoData(totaisDemOdontoData);
				// The single report is added at the end of the statement branch.
				dadosDentalTreatment.add(report);
				
	        }
		}
		// Returns an empty list when neither content branch ran, otherwise the one report.
		return dadosDentalTreatment;
	}
}
