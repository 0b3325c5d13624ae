package com.melratro.saude.report.impl;

import br.gov.vellavo.tissnet.ws.v20202.CtDadosResumo;
import br.gov.vellavo.tissnet.ws.v20202.CtDemonstrativoPagamento;
import br.gov.vellavo.tissnet.ws.v20202.CtDescontos;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;

import com.melratro.common.EnumStatusProtocoloLote;
import com.melratro.common.EnumTipoDemonstrativo;
import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.tissws.exception.TissRestrictionException;
import com.melratro.saude.report.classes.DadosOperadorData;
import com.melratro.saude.report.classes.DadosOperadoraData;
import com.melratro.saude.report.classes.DadosPagamentoData;
import com.melratro.saude.report.classes.DescontosData;
import com.melratro.saude.report.classes.EnumFormaPagamento;
import com.melratro.saude.report.classes.ResumoDadosData;
import com.melratro.saude.report.classes.TotalGeralData;
import com.melratro.saude.report.classes.v30100.PagamentosPorDataData;
import com.melratro.saude.report.classes.v30100.SituacaoDemonstrativoData;
import com.melratro.saude.report.common.AbstractReportData;
import com.melratro.saude.report.common.ReportInterface;
import com.melratro.saude.report.data.ReportPaymentData;

import java.io.BufferedReader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The class declares no fields, so one instance can serve any number of calls. Each overload
 * returns a new ArrayList of ReportPaymentData, which the caller receives as a Collection of
 * AbstractReportData.
 */
public class ReportPayment extends ReportInterface {

	/**
	 * Raw XML entry point. JaxbUtil.toText turns the bytes into a String, a BufferedReader over a
	 * StringReader feeds that text to JaxbUtil.unmarshal, and the parsed message goes to the
	 * v20202 overload. Whatever version the XML declares, it is bound to the v20202 classes, so
	 * only content those classes can hold reaches the report.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(byte[] xml) throws Exception {

		// The bytes are decoded with the encoding their XML declaration names.
		BufferedReader inputXML = new BufferedReader(new StringReader(JaxbUtil.toText(xml)));

		// If the unmarshalled root is not a v20202 MensagemTISS, this cast throws
		// ClassCastException before any report work starts.
		MensagemTISS mensagemTiss = (MensagemTISS) JaxbUtil.unmarshal(inputXML, MensagemTISS.class);
		// Prints the header's standard version to standard output on every call; the value is only
		// logged and plays no part in the report. The header must be present, since getCabecalho
		// is dereferenced directly.
		System.out.println(mensagemTiss.getCabecalho().getVersaoPadrao());
		
		// Overload resolution picks the v20202 method because mensagemTiss is statically typed as
		// that class, and the returned collection is passed back unchanged.
		return getReportData(mensagemTiss);
	}
	
	/**
	 * Builds one ReportPaymentData for each demonstrativoPagamento in the operator-to-provider
	 * return, in document order, so an empty statement list gives an empty result. Each statement
	 * gets new operator, provider, payment, summary, totals and discount objects, which are
	 * attached to its report at the end of the iteration. The message must carry
	 * operadoraParaPrestador and demonstrativosRetorno, and each statement its payer, header,
	 * provider and payment blocks, because all of them are dereferenced without checks. Amounts
	 * become pt-BR text through getBigDecimalFormatted.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(MensagemTISS mensagemTiss)
			throws Exception {

		// These locals are declared once but get new objects at the start of each statement, so no
		// report shares a part with another report.
		ReportPaymentData report;
		DadosOperadoraData dadosOperadora;
		DadosOperadorData dadosOperador;
		DadosPagamentoData dadosPagamento;
		ResumoDadosData resumoDados;
		List<ResumoDadosData> listResumoDados;

		List<DescontosData> listDescontos;
		DescontosData descontosData;
		TotalGeralData totalGeral;

		// Receives exactly one report per statement and is returned even when the message lists no
		// statement, so the caller never gets null.
		List<ReportPaymentData> result = new ArrayList<ReportPaymentData>();

		// Iterates the JAXB list of statements in order; the getter chain throws
		// NullPointerException if operadoraParaPrestador or demonstrativosRetorno is absent.
		for (CtDemonstrativoPagamento payment : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
				.getDemonstrativoPagamento()) {

			report = new ReportPaymentData();
			dadosOperadora = new DadosOperadoraData();
			dadosOperador = new DadosOperadorData();

			// Dados operadora
			dadosOperadora.setCNPJOperadora(payment.getIdentificacaoFontePagadora().getOperadoraRegulada().getCNPJ());
			// The emission date is rebuilt as day/month/year text and parsed with the dd/MM/yyyy
			// pattern, which keeps only the calendar date: hour and time zone of the XML value are
			// dropped and the Date falls at midnight in the JVM's default zone. With day 5 and
			// month 3 the text starts "5/3/", and single digits still parse because slashes
			// separate the fields. A missing date leaves the field null.
			XMLGregorianCalendar dataEmissao = payment.getCabecalhoDemonstrativo().getDataEmissao();
			// The null test reads getDataEmissao again rather than the local dataEmissao; both
			// refer to the same value, so only a non-null date reaches parse. A new
			// SimpleDateFormat is built for each date, so no parser instance is shared.
			dadosOperadora.setDataEmissaoDemostrativo(payment.getCabecalhoDemonstrativo().getDataEmissao() == null ? null : (new SimpleDateFormat(
					"dd/MM/yyyy")).parse(dataEmissao.getDay() + "/" + dataEmissao.getMonth() + "/" + dataEmissao.getYear()));
			dadosOperadora.setNomeOperadora(payment.getIdentificacaoFontePagadora().getOperadoraRegulada().getNomeOperadora());
			dadosOperadora.setNumeroDoDemostrativo(payment.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
			// The ANS registration comes from the message header's origin, so every report built
			// from one message carries the same value; the v3 overloads read it from the statement
			// header instead.
			dadosOperadora.setRegistroANS(mensagemTiss.getCabecalho().getOrigem().getRegistroANS());

			// Dados operador
			dadosOperador.setCodigoCNES(payment.getDadosPrestador().getNumeroCNES());
			// Only the operator's own code for the provider is used, with no fallback; the v20203
			// overload prefers a CPF or CNPJ when one is present.
			dadosOperador.setCodigoPrestador(payment.getDadosPrestador().getIdentificacao().getCodigoPrestadorNaOperadora());
			dadosOperador.setNomePrestador(payment.getDadosPrestador().getNomeContratado());

			// Dados Pagamento
			dadosPagamento = new DadosPagamentoData();
			dadosPagamento.setAgencia(payment.getDadosPagamento().getAgencia());
			// String.valueOf turns the bank value into text; if getBanco returns a null reference,
			// the stored text is "null" rather than null.
			dadosPagamento.setBanco(String.valueOf(payment.getDadosPagamento().getBanco()));
			// The payment date goes through the same day/month/year text and dd/MM/yyyy parse as
			// the emission date, and a null payment date leaves the field null.
			XMLGregorianCalendar dataPagamento = payment.getDadosPagamento().getDataPagamento();
			dadosPagamento.setDataPagamento(payment.getDadosPagamento().getDataPagamento() == null ? null : (new SimpleDateFormat("dd/MM/yyyy"))
					.parse(dataPagamento.getDay() + "/" + dataPagamento.getMonth() + "/" + dataPagamento.getYear()));
			// The raw payment method is mapped through EnumFormaPagamento.getEnumFormaPagamento,
			// so the report holds the enum value that method returns rather than the code from the
			// XML.
			dadosPagamento.setFormaPagamento(EnumFormaPagamento.getEnumFormaPagamento(payment.getDadosPagamento().getFormaPagamento()));
			dadosPagamento.setNumetoDaConta(payment.getDadosPagamento().getContaCorrente());

			// ResumoDados
			listResumoDados = new ArrayList<ResumoDadosData>();
			totalGeral = new TotalGeralData();
			
			// dadosResumo is optional; when it is absent, no rows are added and the four overall
			// totals (glosa, informed, released, processed) are never set.
			if (null != payment.getDadosResumo()){
				// Each detail entry becomes one ResumoDadosData, kept in document order.
				for (CtDadosResumo resumo : payment.getDadosResumo().getDetalheResumo()) {
					resumoDados = new ResumoDadosData();
					// Unlike the emission and payment dates, dataEnvioLote is used without a null
					// check, so every detail entry must carry a send date or the call throws
					// NullPointerException at getDay.
					XMLGregorianCalendar dataEnvioLote = resumo.getDataEnvioLote();
					resumoDados.setDataEnvioLote((new SimpleDateFormat("dd/MM/yyyy")).parse(dataEnvioLote.getDay() + "/" + dataEnvioLote.getMonth() + "/" + dataEnvioLote.getYear()));
					resumoDados.setNumeroFatura(resumo.getNumeroFatura());
					resumoDados.setNumeroLote(resumo.getNumeroLote());
					resumoDados.setNumeroProtocolo(resumo.getNumeroProtocolo());
					// Each amount is copied only when present and numerically non-zero; compareTo
					// ignores scale, so 0.00 counts as zero and is skipped, while 12.5 becomes
					// "12,50". A skipped amount leaves the field at whatever ResumoDadosData holds
					// by default rather than "0,00".
					if (resumo.getValorGlosa() != null && resumo.getValorGlosa().compareTo(new BigDecimal(0)) != 0)
						resumoDados.setValorGlosa(getBigDecimalFormatted(resumo.getValorGlosa()));
					// The informed amount follows the same rule: 0 or 0.000 is skipped, and 100
					// becomes "100,00".
					if (resumo.getValorInformado() != null && resumo.getValorInformado().compareTo(new BigDecimal(0)) != 0)
						resumoDados.setValorInformado(getBigDecimalFormatted(resumo.getValorInformado()));
					// Released amount, same rule; a non-zero value with more than two decimals is
					// rounded, so 1500.456 becomes "1.500,46".
					if (resumo.getValorLiberado() != null && resumo.getValorLiberado().compareTo(new BigDecimal(0)) != 0)
						resumoDados.setValorLiberado(getBigDecimalFormatted(resumo.getValorLiberado()));
					// Processed amount, same rule; a negative value is non-zero, so it is
					// formatted as well.
					if (resumo.getValorProcessado() != null && resumo.getValorProcessado().compareTo(new BigDecimal(0)) != 0)
						resumoDados.setValorProcessado(getBigDecimalFormatted(resumo.getValorProcessado()));

					// Rows are added even when all four amounts were skipped, so each detail entry
					// always yields a row with its date, invoice, batch and protocol.
					listResumoDados.add(resumoDados);
				}

				// The overall totals come from the message's own total fields, not from summing
				// the rows above. A zero total is still printed here as "0,00", unlike the skipped
				// zero amounts in the rows, and an absent total prints the same "0,00".
				totalGeral.setValorGlosaGeral(getBigDecimalFormatted(payment.getDadosResumo().getTotalGeralGlosa()));
				totalGeral.setValorInformadoGeral(getBigDecimalFormatted(payment.getDadosResumo().getTotalGeralInformado()));
				totalGeral.setValorLiberadoGeral(getBigDecimalFormatted(payment.getDadosResumo().getTotalGeralLiberado()));
				totalGeral.setValorProcessadoGeral(getBigDecimalFormatted(payment.getDadosResumo().getTotalGeralProcessado()));

			}

			
			// These two totals are set whether or not dadosResumo exists; both come straight from
			// the statement, and a null valorTotal or valorFinalLiberado becomes "0,00".
			totalGeral.setValorTotal(getBigDecimalFormatted(payment.getValorTotal()));
			totalGeral.setValorTotalLiberado(getBigDecimalFormatted(payment.getValorFinalLiberado()));

			// Descontos
			listDescontos = null;
			if (null != payment.getDemaisDescontos()) {
				listDescontos = new ArrayList<DescontosData>();
				// Each discount item becomes one DescontosData in document order; an empty item
				// list gives an empty, non-null list.
				for (CtDescontos.ItemDesconto descontos : payment.getDemaisDescontos().getItemDesconto()) {
					descontosData = new DescontosData();
					descontosData.setDescricao(descontos.getDescricao());
					// A discount without a value gets an empty string here, while the v20201 and
					// v20203 overloads store null in the same case.
					descontosData.setValor(descontos.getValorDesconto() == null ? "" : getBigDecimalFormatted(descontos.getValorDesconto()));

					listDescontos.add(descontosData);
				}
			}

			// The parts are attached only after every one of them is built; each setter fills a
			// separate part, so their order does not change the result.
			report.setDadosOperador(dadosOperador);
			report.setDadosOperadora(dadosOperadora);
			report.setDadosPagamento(dadosPagamento);
			report.setListaDescontos(listDescontos);
			report.setListaResumoDados(listResumoDados);
			report.setTotalGeral(totalGeral);

			// Adding at the end of each iteration keeps result in the same order as the statements
			// in the message.
			result.add(report);
		}

		return result;
	}
	
	/**
	 * Same flow as the v20202 overload for the v20201 types, with two differences: the four
	 * overall totals are summed from the detail entries instead of read from total fields of the
	 * message, and a discount without a value is stored as null rather than an empty string. One
	 * report is still built per statement, and the same blocks must be present because they are
	 * dereferenced directly.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v20201.MensagemTISS mensagemTiss) throws Exception {

		ReportPaymentData report;
		DadosOperadoraData dadosOperadora;
		DadosOperadorData dadosOperador;
		DadosPagamentoData dadosPagamento;
		ResumoDadosData resumoDados;
		List<ResumoDadosData> listResumoDados;

		List<DescontosData> listDescontos;
		DescontosData descontosData;
		TotalGeralData totalGeral;

		// Holds one report per statement, in order; an empty statement list gives an empty list,
		// never null.
		List<ReportPaymentData> result = new ArrayList<ReportPaymentData>();

		// Iterates the v20201 statements; the fully qualified types keep them apart from the
		// imported v20202 classes of the same names.
		for (br.gov.vellavo.tissnet.ws.v20201.CtDemonstrativoPagamento payment : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
				.getDemonstrativoPagamento()) {

			report = new ReportPaymentData();
			dadosOperadora = new DadosOperadoraData();
			dadosOperador = new DadosOperadorData();

			// Dados operadora
			dadosOperadora.setCNPJOperadora(payment.getIdentificacaoFontePagadora().getOperadoraRegulada().getCNPJ());
			// Same conversion as in the v20202 overload: day, month and year become text such as
			// "5/3/" followed by the year and are parsed with dd/MM/yyyy, dropping time and zone;
			// a null emission date stays null.
			XMLGregorianCalendar dataEmissao = payment.getCabecalhoDemonstrativo().getDataEmissao();
			dadosOperadora.setDataEmissaoDemostrativo(payment.getCabecalhoDemonstrativo().getDataEmissao() == null ? null : (new SimpleDateFormat(
					"dd/MM/yyyy")).parse(dataEmissao.getDay() + "/" + dataEmissao.getMonth() + "/" + dataEmissao.getYear()));
			dadosOperadora.setNomeOperadora(payment.getIdentificacaoFontePagadora().getOperadoraRegulada().getNomeOperadora());
			dadosOperadora.setNumeroDoDemostrativo(payment.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
			// The ANS registration is taken from the message header, so it is the same for every
			// statement in the message.
			dadosOperadora.setRegistroANS(mensagemTiss.getCabecalho().getOrigem().getRegistroANS());

			// Dados operador
			dadosOperador.setCodigoCNES(payment.getDadosPrestador().getNumeroCNES());
			// Only the operator's own provider code is used, with no CPF or CNPJ fallback.
			dadosOperador.setCodigoPrestador(payment.getDadosPrestador().getIdentificacao().getCodigoPrestadorNaOperadora());
			dadosOperador.setNomePrestador(payment.getDadosPrestador().getNomeContratado());

			// Dados Pagamento
			dadosPagamento = new DadosPagamentoData();
			dadosPagamento.setAgencia(payment.getDadosPagamento().getAgencia());
			// Whatever getBanco returns is stored as text; a null reference would become the text
			// "null".
			dadosPagamento.setBanco(String.valueOf(payment.getDadosPagamento().getBanco()));
			XMLGregorianCalendar dataPagamento = payment.getDadosPagamento().getDataPagamento();
			// A null payment date stays null; otherwise it is parsed from its day, month and year
			// as above.
			dadosPagamento.setDataPagamento(payment.getDadosPagamento().getDataPagamento() == null ? null : (new SimpleDateFormat("dd/MM/yyyy"))
					.parse(dataPagamento.getDay() + "/" + dataPagamento.getMonth() + "/" + dataPagamento.getYear()));
			// The stored payment method is the EnumFormaPagamento value mapped from the raw code.
			dadosPagamento.setFormaPagamento(EnumFormaPagamento.getEnumFormaPagamento(payment.getDadosPagamento().getFormaPagamento()));
			dadosPagamento.setNumetoDaConta(payment.getDadosPagamento().getContaCorrente());

			// ResumoDados
			listResumoDados = new ArrayList<ResumoDadosData>();
			totalGeral = new TotalGeralData();
			
			// Without dadosResumo the summary list stays empty and none of the four computed
			// totals is set.
			if (null != payment.getDadosResumo()){
				for (br.gov.vellavo.tissnet.ws.v20201.CtDadosResumo resumo : payment.getDadosResumo().getDetalheResumo()) {
					resumoDados = new ResumoDadosData();
					XMLGregorianCalendar dataEnvioLote = resumo.getDataEnvioLote();
					// The send date has no null check, so every detail entry needs one or the call
					// throws NullPointerException at getDay.
					resumoDados.setDataEnvioLote((new SimpleDateFormat("dd/MM/yyyy")).parse(dataEnvioLote.getDay() + "/" + dataEnvioLote.getMonth() + "/" + dataEnvioLote.getYear()));
					resumoDados.setNumeroFatura(resumo.getNumeroFatura());
					resumoDados.setNumeroLote(resumo.getNumeroLote());
					resumoDados.setNumeroProtocolo(resumo.getNumeroProtocolo());
					// Detail amounts are copied only when non-null and not numerically zero, so
					// 0.00 is skipped while 250.5 becomes "250,50".
					if (resumo.getValorGlosa() != null && resumo.getValorGlosa().compareTo(new BigDecimal(0)) != 0)
						resumoDados.setValorGlosa(getBigDecimalFormatted(resumo.getValorGlosa()));
					// Informed, released and processed amounts follow the same non-null, non-zero
					// rule as the glosa above.
					if (resumo.getValorInformado() != null && resumo.getValorInformado().compareTo(new BigDecimal(0)) != 0)
						resumoDados.setValorInformado(getBigDecimalFormatted(resumo.getValorInformado()));
					if (resumo.getValorLiberado() != null && resumo.getValorLiberado().compareTo(new BigDecimal(0)) != 0)
						resumoDados.setValorLiberado(getBigDecimalFormatted(resumo.getValorLiberado()));
					if (resumo.getValorProcessado() != null && resumo.getValorProcessado().compareTo(new BigDecimal(0)) != 0)
						resumoDados.setValorProcessado(getBigDecimalFormatted(resumo.getValorProcessado()));

					// Every detail entry yields a row, even one whose amounts were all skipped.
					listResumoDados.add(resumoDados);
				}

				// The overall totals are summed over all detail entries. With entries worth 100 and
				// 50 informed, the overall informed total shows 150,00. Without detail entries the
				// totals are zero.
				BigDecimal totalGlosa = null;
				BigDecimal totalInformado = BigDecimal.ZERO;
				BigDecimal totalLiberado = BigDecimal.ZERO;
				BigDecimal totalProcessado = BigDecimal.ZERO;
				// The detail list is walked a second time to build the sums; unlike the rows, the
				// sums also take in zero amounts, which leave them unchanged. BigDecimal.add keeps
				// the larger scale, so 10.5 plus 2.25 gives 12.75, printed "12,75".
				for (br.gov.vellavo.tissnet.ws.v20201.CtDadosResumo ctDadosResumo : payment.getDadosResumo().getDetalheResumo()) {
					if (ctDadosResumo.getValorGlosa() != null)
						totalGlosa = totalGlosa == null ? ctDadosResumo.getValorGlosa() : totalGlosa.add(ctDadosResumo.getValorGlosa());
					if (ctDadosResumo.getValorInformado() != null)
						totalInformado = totalInformado.add(ctDadosResumo.getValorInformado());
					if (ctDadosResumo.getValorLiberado() != null)
						totalLiberado = totalLiberado.add(ctDadosResumo.getValorLiberado());
					if (ctDadosResumo.getValorProcessado() != null)
						totalProcessado = totalProcessado.add(ctDadosResumo.getValorProcessado());
				}
				// Only glosa is guarded. When no entry carries a glosa the overall glosa stays
				// unset, while null informed, released or processed values count as zero.
				if (totalGlosa != null)
					totalGeral.setValorGlosaGeral(getBigDecimalFormatted(totalGlosa));
				totalGeral.setValorInformadoGeral(getBigDecimalFormatted(totalInformado));
				totalGeral.setValorLiberadoGeral(getBigDecimalFormatted(totalLiberado));
				totalGeral.setValorProcessadoGeral(getBigDecimalFormatted(totalProcessado));

			}

			
			// Set regardless of dadosResumo; both amounts come from the statement, and a null one
			// prints as "0,00" through getBigDecimalFormatted.
			totalGeral.setValorTotal(getBigDecimalFormatted(payment.getValorTotal()));
			totalGeral.setValorTotalLiberado(getBigDecimalFormatted(payment.getValorFinalLiberado()));

			// Descontos
			listDescontos = null;
			// As in the v20202 overload, a statement without demaisDescontos leaves the report's
			// discount list null.
			if (null != payment.getDemaisDescontos()) {
				listDescontos = new ArrayList<DescontosData>();
				for (br.gov.vellavo.tissnet.ws.v20201.CtDescontos.ItemDesconto descontos : payment.getDemaisDescontos().getItemDesconto()) {
					descontosData = new DescontosData();
					descontosData.setDescricao(descontos.getDescricao());
					// A discount without a value keeps a null valor here, where the v20202
					// overload stores an empty string.
					descontosData.setValor(descontos.getValorDesconto() == null ? null : getBigDecimalFormatted(descontos.getValorDesconto()));

					listDescontos.add(descontosData);
				}
			}

			report.setDadosOperador(dadosOperador);
			report.setDadosOperadora(dadosOperadora);
			report.setDadosPagamento(dadosPagamento);
			report.setListaDescontos(listDescontos);
			report.setListaResumoDados(listResumoDados);
			report.setTotalGeral(totalGeral);

			// One report per statement, added in statement order.
			result.add(report);
		}

		return result;
	}

	/**
	 * Same flow as the v20202 overload for the v20203 types, with three differences. The provider
	 * code is the first of CPF, CNPJ or the operator's own code that is non-blank after trimming.
	 * A statement without demaisDescontos still gets a one-entry discount list with empty
	 * description and value, so the report's list is never null. A discount without a value is
	 * stored as null. Overall totals are read from the message's total fields, as in v20202.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v20203.MensagemTISS mensagemTiss) throws Exception {

		ReportPaymentData report;
		DadosOperadoraData dadosOperadora;
		DadosOperadorData dadosOperador;
		DadosPagamentoData dadosPagamento;
		ResumoDadosData resumoDados;
		List<ResumoDadosData> listResumoDados;

		List<DescontosData> listDescontos;
		DescontosData descontosData;
		TotalGeralData totalGeral;

		// One report per statement, in statement order; empty when the message lists no
		// statements.
		List<ReportPaymentData> result = new ArrayList<ReportPaymentData>();

		// Walks the v20203 statements; the qualified names separate these classes from the
		// imported v20202 ones.
		for (br.gov.vellavo.tissnet.ws.v20203.CtDemonstrativoPagamento payment : mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
				.getDemonstrativoPagamento()) {

			report = new ReportPaymentData();
			dadosOperadora = new DadosOperadoraData();
			dadosOperador = new DadosOperadorData();

			// Dados operadora
			dadosOperadora.setCNPJOperadora(payment.getIdentificacaoFontePagadora().getOperadoraRegulada().getCNPJ());
			
			// A null or blank CNPJ keeps the value already set just above.
			if(payment.getIdentificacaoFontePagadora().getOperadoraRegulada().getCNPJ() != null && !payment.getIdentificacaoFontePagadora().getOperadoraRegulada().getCNPJ().trim().equals("")){
				dadosOperadora.setCNPJOperadora(payment.getIdentificacaoFontePagadora().getOperadoraRegulada().getCNPJ());
			}
			
			// The emission date keeps only day, month and year, parsed through dd/MM/yyyy into a
			// Date at local midnight; a null date stays null.
			XMLGregorianCalendar dataEmissao = payment.getCabecalhoDemonstrativo().getDataEmissao();
			dadosOperadora.setDataEmissaoDemostrativo(payment.getCabecalhoDemonstrativo().getDataEmissao() == null ? null : (new SimpleDateFormat(
					"dd/MM/yyyy")).parse(dataEmissao.getDay() + "/" + dataEmissao.getMonth() + "/" + dataEmissao.getYear()));
			dadosOperadora.setNomeOperadora(payment.getIdentificacaoFontePagadora().getOperadoraRegulada().getNomeOperadora());
			dadosOperadora.setNumeroDoDemostrativo(payment.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
			// Taken from the message header's origin, so all statements of one message share this
			// ANS registration.
			dadosOperadora.setRegistroANS(mensagemTiss.getCabecalho().getOrigem().getRegistroANS());

			// Dados operador
			dadosOperador.setCodigoCNES(payment.getDadosPrestador().getNumeroCNES());
			
			// Provider code priority: CPF first, then CNPJ, then the operator's own code, each
			// used only when non-null and not blank after trim, so a value of only spaces counts
			// as empty. A statement with a blank CPF and a filled CNPJ gets the CNPJ. When all
			// three are null or blank, codigoPrestador is never set.
			if (payment.getDadosPrestador().getIdentificacao().getCPF() !=null && !payment.getDadosPrestador().getIdentificacao().getCPF().trim().equals(""))
				dadosOperador.setCodigoPrestador(payment.getDadosPrestador().getIdentificacao().getCPF());
			else if (payment.getDadosPrestador().getIdentificacao().getCNPJ() !=null && !payment.getDadosPrestador().getIdentificacao().getCNPJ().trim().equals(""))
				dadosOperador.setCodigoPrestador(payment.getDadosPrestador().getIdentificacao().getCNPJ());
			else if (payment.getDadosPrestador().getIdentificacao().getCodigoPrestadorNaOperadora() !=null && !payment.getDadosPrestador().getIdentificacao().getCodigoPrestadorNaOperadora().trim().equals(""))
				dadosOperador.setCodigoPrestador(payment.getDadosPrestador().getIdentificacao().getCodigoPrestadorNaOperadora());
			
			// The contracted name is copied as given, with no blank check.
			dadosOperador.setNomePrestador(payment.getDadosPrestador().getNomeContratado());

			// Dados Pagamento
			dadosPagamento = new DadosPagamentoData();
			dadosPagamento.setAgencia(payment.getDadosPagamento().getAgencia());
			// As in the other v2 overloads, the bank value is turned into text with
			// String.valueOf.
			dadosPagamento.setBanco(String.valueOf(payment.getDadosPagamento().getBanco()));
			XMLGregorianCalendar dataPagamento = payment.getDadosPagamento().getDataPagamento();
			// The payment date is null when absent, otherwise rebuilt from its day, month and
			// year.
			dadosPagamento.setDataPagamento(payment.getDadosPagamento().getDataPagamento() == null ? null : (new SimpleDateFormat("dd/MM/yyyy"))
					.parse(dataPagamento.getDay() + "/" + dataPagamento.getMonth() + "/" + dataPagamento.getYear()));
			// The payment method is stored as the EnumFormaPagamento value mapped from the raw
			// code.
			dadosPagamento.setFormaPagamento(EnumFormaPagamento.getEnumFormaPagamento(payment.getDadosPagamento().getFormaPagamento()));
			dadosPagamento.setNumetoDaConta(payment.getDadosPagamento().getContaCorrente());

			// ResumoDados
			listResumoDados = new ArrayList<ResumoDadosData>();
			totalGeral = new TotalGeralData();
			
			// When dadosResumo is absent, the rows stay empty and the four overall totals are left
			// unset.
			if (null != payment.getDadosResumo()){
				for (br.gov.vellavo.tissnet.ws.v20203.CtDadosResumo resumo : payment.getDadosResumo().getDetalheResumo()) {
					resumoDados = new ResumoDadosData();
					XMLGregorianCalendar dataEnvioLote = resumo.getDataEnvioLote();
					// Each detail entry must carry dataEnvioLote, since it is dereferenced without
					// a null check.
					resumoDados.setDataEnvioLote((new SimpleDateFormat("dd/MM/yyyy")).parse(dataEnvioLote.getDay() + "/" + dataEnvioLote.getMonth() + "/" + dataEnvioLote.getYear()));
					resumoDados.setNumeroFatura(resumo.getNumeroFatura());
					resumoDados.setNumeroLote(resumo.getNumeroLote());
					resumoDados.setNumeroProtocolo(resumo.getNumeroProtocolo());
					// Zero and null amounts are skipped: compareTo treats 0 and 0.00 alike, and
					// only non-zero values such as 7.1, printed "7,10", reach the row.
					if (resumo.getValorGlosa() != null && resumo.getValorGlosa().compareTo(new BigDecimal(0)) != 0)
						resumoDados.setValorGlosa(getBigDecimalFormatted(resumo.getValorGlosa()));
					if (resumo.getValorInformado() != null && resumo.getValorInformado().compareTo(new BigDecimal(0)) != 0)
						resumoDados.setValorInformado(getBigDecimalFormatted(resumo.getValorInformado()));
					if (resumo.getValorLiberado() != null && resumo.getValorLiberado().compareTo(new BigDecimal(0)) != 0)
						resumoDados.setValorLiberado(getBigDecimalFormatted(resumo.getValorLiberado()));
					if (resumo.getValorProcessado() != null && resumo.getValorProcessado().compareTo(new BigDecimal(0)) != 0)
						resumoDados.setValorProcessado(getBigDecimalFormatted(resumo.getValorProcessado()));

					// Rows keep the order of the detail entries.
					listResumoDados.add(resumoDados);
				}

				// Overall totals come straight from the message, and a missing one prints "0,00",
				// the same as a real zero.
				totalGeral.setValorGlosaGeral(getBigDecimalFormatted(payment.getDadosResumo().getTotalGeralGlosa()));
				totalGeral.setValorInformadoGeral(getBigDecimalFormatted(payment.getDadosResumo().getTotalGeralInformado()));
				totalGeral.setValorLiberadoGeral(getBigDecimalFormatted(payment.getDadosResumo().getTotalGeralLiberado()));
				totalGeral.setValorProcessadoGeral(getBigDecimalFormatted(payment.getDadosResumo().getTotalGeralProcessado()));
			}

			
			// Set for every statement, with or without a summary block.
			totalGeral.setValorTotal(getBigDecimalFormatted(payment.getValorTotal()));
			totalGeral.setValorTotalLiberado(getBigDecimalFormatted(payment.getValorFinalLiberado()));

			// Descontos
			listDescontos = null;
			// With demaisDescontos present, each item becomes one entry in document order.
			if (null != payment.getDemaisDescontos()) {
				listDescontos = new ArrayList<DescontosData>();
				for (br.gov.vellavo.tissnet.ws.v20203.CtDescontos.ItemDesconto descontos : payment.getDemaisDescontos().getItemDesconto()) {
					descontosData = new DescontosData();
					descontosData.setDescricao(descontos.getDescricao());
					// A discount without a value keeps null in valor.
					descontosData.setValor(descontos.getValorDesconto() == null ? null : getBigDecimalFormatted(descontos.getValorDesconto()));

					listDescontos.add(descontosData);
				}
			}
			else{
				
				// Without demaisDescontos the report still gets a list holding one entry with
				// empty description and value, so code reading this version's reports finds one
				// empty discount row rather than a null list.
				listDescontos = new ArrayList<DescontosData>();
				descontosData = new DescontosData();
				descontosData.setDescricao("");
				descontosData.setValor("");
				listDescontos.add(descontosData);
				
			}

			report.setDadosOperador(dadosOperador);
			report.setDadosOperadora(dadosOperadora);
			report.setDadosPagamento(dadosPagamento);
			report.setListaDescontos(listDescontos);
			report.setListaResumoDados(listResumoDados);
			report.setTotalGeral(totalGeral);

			// One report per statement, in statement order.
			result.add(report);
		}

		return result;
	}
	
	/**
	 * Formats an amount as pt-BR currency without the symbol, with two decimals and HALF_EVEN
	 * rounding. For example, 1234.5 becomes "R$ 1.234,50", and the replace leaves "1.234,50". A
	 * null amount gives the same text as zero, "0,00", so callers cannot tell a missing amount
	 * from a zero one. The replace strips "R$" followed by an ordinary or a non-breaking space.
	 */
	private String getBigDecimalFormatted(BigDecimal value) {
		 // Each call builds a new pt-BR currency NumberFormat, so no formatter state is shared
		 // between calls or threads. The regex makes the space after "R$" optional, so text with
		 // no space after the symbol is stripped as well. The else branch formats the int 0, which
		 // the currency format prints with the same two decimals as any other amount.
		 if (value != null)
			 return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(value).replaceAll("R\\$[ \\u00A0]?", "");
		 else 
			 return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(0).replaceAll("R\\$[ \\u00A0]?", "");
	}

	/**
	 * Builds a single ReportPaymentData from a v30201 message. A missing demonstrativosRetorno
	 * ends the call with a plain Exception. When situacaoDemonstrativoRetorno is present the
	 * report holds only status data; otherwise it holds the statement header, provider data, one
	 * entry per payment date with its protocol rows and debits and credits, the statement-level
	 * debits and credits, and the gross and net totals. Amounts go through decFormat, and the
	 * nested blocks and amounts read here must be present, since they are dereferenced or
	 * formatted without checks except where a null test is shown.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30201.MensagemTISS mensagemTiss)
			throws Exception {
		// At most one report is ever added, so the result has exactly one element when the method
		// returns normally.
		List<ReportPaymentData> result = new ArrayList<ReportPaymentData>();

		// Tratamento para imprimir o erro ao invés do relatório.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
			// A plain Exception with a fixed message and no glosa code, thrown before any report
			// object exists.
			throw new Exception("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio. Erro no ERP.");
		}

		// The pattern groups by three, taken from the last group before the decimal point, and
		// always prints two decimals with HALF_EVEN rounding. Its separators come from the JVM's
		// default locale, so 1234567.891 prints "1.234.567,89" under pt-BR but "1,234,567.89"
		// under an English locale, unlike the fixed pt-BR output of getBigDecimalFormatted. format
		// throws IllegalArgumentException for null, so each amount passed to it must be present.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

		// A single report object serves both branches, and only one branch fills it.
		ReportPaymentData report = new ReportPaymentData();
		// The status branch and the statement branch exclude each other: when the return block
		// carries a status, the report gets only SituacaoDemonstrativoData and no operator,
		// provider, payment or totals data.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
			// Contracted code priority: the operator's own code, then CNPJ, then CPF. Only null is
			// tested, so an empty operator code still wins over a filled CNPJ, whereas the
			// statement branch below also skips empty strings. When all three are null,
			// codigoContratado is not set.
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
			// The contracted name is copied whether or not a code was found.
			situacaoDemonstrativoData.setNomeContratado(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getSituacaoDemonstrativoRetorno().getDadosPrestador().getNomeContratado());
			situacaoDemonstrativoData.setIdentificacaoOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getSituacaoDemonstrativoRetorno().getIdentificacaoOperadora());
			situacaoDemonstrativoData.setNumeroProtocolo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getSituacaoDemonstrativoRetorno().getNumeroProtocolo());
			situacaoDemonstrativoData.setProtocoloSolicitacaoDemonstrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getSituacaoDemonstrativoRetorno().getProtocoloSolicitacaoDemonstrativo());
			// toGregorianCalendar keeps the XML value's time zone when it has one, and getTime
			// gives the matching instant, so any time of day the value carries is kept, unlike the
			// text parsing of the v2 overloads. The status date must be present, since it is
			// dereferenced directly.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
			// The status code is a string parsed with Integer.parseInt, so "03" gives 3, while a
			// non-numeric or null code throws NumberFormatException before
			// EnumStatusProtocoloLote.valueOf is called.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss
					.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
			// The statement type goes through the same parseInt step, so it must also be numeric
			// text before EnumTipoDemonstrativo.valueOf sees it.
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			// The status-only report is the single element of the result.
			result.add(report);
		} else {
			// Here getDemonstrativoPagamento returns one statement rather than a list, which is
			// why the whole method yields one report.
			DadosOperadoraData dadosOperadora = new DadosOperadoraData();
			// The ANS registration is read from the statement header, not from the message header
			// as in the v2 overloads.
			dadosOperadora.setRegistroANS(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getRegistroANS());
			dadosOperadora.setNumeroDoDemostrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
			dadosOperadora.setNomeOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNomeOperadora());
			// The operator's CNPJ comes from getNumeroCNPJ of the statement header.
			dadosOperadora.setCNPJOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNumeroCNPJ());
			// The emission date is converted through toGregorianCalendar, keeping its time zone,
			// instead of being reparsed as text; it is dereferenced without a null check, so it
			// must be present.
			Calendar dataEmissao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getDataEmissao().toGregorianCalendar();
			dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());
			report.setDadosOperadora(dadosOperadora);
			DadosOperadorData dadosOperadorData = new DadosOperadorData();
			// Provider code priority: the operator's own code, then CNPJ, then CPF, each taken
			// only when non-null and not equal to "". No trim is applied, so a code made of spaces
			// is used as it stands. When all three are null or empty, codigoPrestador stays unset.
			if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCodigoPrestadorNaOperadora() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCodigoPrestadorNaOperadora()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCodigoPrestadorNaOperadora());
			} else if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCnpjContratado() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCnpjContratado()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCnpjContratado());
			} else if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCpfContratado() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCpfContratado()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCpfContratado());
			}
			// The provider name comes from dadosPrestador inside dadosContratado.
			dadosOperadorData.setNomePrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getDadosContratado().getDadosPrestador().getNomeContratado());
			// CNES is read from dadosContratado itself, one level above the other provider fields.
			dadosOperadorData.setCodigoCNES(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getDadosContratado().getCNES());
			report.setDadosOperador(dadosOperadorData);
			// One entry per payment date, in document order.
			List<PagamentosPorDataData> pagamentosPorDataList = new ArrayList<PagamentosPorDataData>();
			// A raw Iterator walks the payment dates and each item is cast to the v30201
			// PagamentosPorData type. pagamentos must be present, since its list is read without a
			// check; an empty list leaves the report with no payment dates.
			java.util.Iterator iterator = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getPagamentos().getPagamentosPorData().iterator();
			br.gov.vellavo.tissnet.ws.v30201.CtmDemonstrativoPagamento.Pagamentos.PagamentosPorData itemPagamentoPorData;
			while (iterator.hasNext()) {
				itemPagamentoPorData = (br.gov.vellavo.tissnet.ws.v30201.CtmDemonstrativoPagamento.Pagamentos.PagamentosPorData) iterator.next();
				PagamentosPorDataData pagamentosPorDataData = new PagamentosPorDataData();
				// The agency is stored unconditionally first, so even a null or empty agency ends
				// up in the field.
				pagamentosPorDataData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
				// The payment date keeps its time zone via toGregorianCalendar and must be
				// present.
				Calendar dataPagamento = itemPagamentoPorData.getDadosPagamento().getDataPagamento().toGregorianCalendar();
				pagamentosPorDataData.setDataPagamento(dataPagamento.getTime());
				// The bank is copied only when non-null and not empty, so an empty bank string
				// leaves the field at PagamentosPorDataData's default.
				if ((itemPagamentoPorData.getDadosPagamento().getBanco() != null) && (!(itemPagamentoPorData.getDadosPagamento().getBanco()).equals("")))
					pagamentosPorDataData.setBanco(itemPagamentoPorData.getDadosPagamento().getBanco());
				// Stores the agency again only when non-empty; the value is the one already stored
				// above, so the field ends with the raw agency either way.
				if ((itemPagamentoPorData.getDadosPagamento().getAgencia() != null)
						&& (!(itemPagamentoPorData.getDadosPagamento().getAgencia()).equals("")))
					pagamentosPorDataData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
				// The account or cheque number is copied only when non-null and not empty.
				if ((itemPagamentoPorData.getDadosPagamento().getNrContaCheque() != null)
						&& (!(itemPagamentoPorData.getDadosPagamento().getNrContaCheque()).equals("")))
					pagamentosPorDataData.setNrContaCheque(itemPagamentoPorData.getDadosPagamento().getNrContaCheque());
				// The payment method is stored as the raw value from the message, with no
				// EnumFormaPagamento mapping as in the v2 overloads.
				pagamentosPorDataData.setFormaPagamento(itemPagamentoPorData.getDadosPagamento().getFormaPagamento());
				// Gross per-date totals; totaisBrutosPorData and each of its four amounts must be
				// present for decFormat.
				pagamentosPorDataData.setTotalInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalInformadoPorData())));
				pagamentosPorDataData.setTotalProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalProcessadoPorData())));
				pagamentosPorDataData.setTotaLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotaLiberadoPorData())));
				pagamentosPorDataData.setTotalGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalGlosaPorData())));

				// Protocol rows of this payment date; an empty relacaoProtocolos gives an empty
				// list.
				List<ResumoDadosData> resumoDadosDataList = new ArrayList<ResumoDadosData>();
				// dadosResumo of each payment date must be present, since its protocol list is
				// read without a check.
				java.util.Iterator iterator2 = itemPagamentoPorData.getDadosResumo().getRelacaoProtocolos().iterator();
				br.gov.vellavo.tissnet.ws.v30201.CtDadosResumoDemonstrativo itemCtDadosResumoDados;
				while (iterator2.hasNext()) {
					itemCtDadosResumoDados = (br.gov.vellavo.tissnet.ws.v30201.CtDadosResumoDemonstrativo) iterator2.next();
					ResumoDadosData resumoDadosData = new ResumoDadosData();
					// The protocol date fills dataEnvioLote, converted with its time zone; it must
					// be present.
					Calendar dataEnvioLote = itemCtDadosResumoDados.getDataProtocolo().toGregorianCalendar();
					resumoDadosData.setDataEnvioLote(dataEnvioLote.getTime());
					resumoDadosData.setNumeroLote(itemCtDadosResumoDados.getNumeroLote());
					resumoDadosData.setNumeroProtocolo(itemCtDadosResumoDados.getNumeroProtocolo());
					// Glosa is the only protocol amount tested for null, because decFormat.format
					// rejects null; an absent glosa leaves the field unset instead of printing
					// "0,00".
					if (itemCtDadosResumoDados.getValorGlosa() != null) {
                                            resumoDadosData.setValorGlosa(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorGlosa())));
                        }
					// Informed, released and processed amounts are formatted without a null check,
					// so each protocol row must carry them; 980.5 prints "980,50" under a pt-BR
					// default locale.
					resumoDadosData.setValorInformado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorInformado())));
					resumoDadosData.setValorLiberado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorLiberado())));
					resumoDadosData.setValorProcessado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorProcessado())));
					resumoDadosDataList.add(resumoDadosData);
				}
				// Sets the four gross per-date totals again from the same objects read before the
				// protocol loop, so the stored text stays the same.
				pagamentosPorDataData.setTotalInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalInformadoPorData())));
				pagamentosPorDataData.setTotalProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalProcessadoPorData())));
				pagamentosPorDataData.setTotaLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotaLiberadoPorData())));
				pagamentosPorDataData.setTotalGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalGlosaPorData())));

				// Per-date debits and credits are optional; without them this date's discount list
				// receives nothing.
				if (itemPagamentoPorData.getDebitosCreditosPorData() != null) {
					List<DescontosData> descontosDataList = new ArrayList<DescontosData>();
					java.util.Iterator iterator3 = itemPagamentoPorData.getDebitosCreditosPorData().getDebitosCreditos().iterator();
					br.gov.vellavo.tissnet.ws.v30201.CtDescontos itemCtDescontos;
					while (iterator3.hasNext()) {
						// Each raw list item is cast to the v30201 CtDescontos type.
						itemCtDescontos = (br.gov.vellavo.tissnet.ws.v30201.CtDescontos) iterator3.next();
						DescontosData descontosData = new DescontosData();
						descontosData.setDescricao(itemCtDescontos.getDescricaoDbCr());
						// The indicator and the debit or credit type code are copied as given, and
						// valorDbCr must be present for decFormat.
						descontosData.setIndicacao(itemCtDescontos.getIndicador());
						descontosData.setCodigo(itemCtDescontos.getTipoDebitoCredito());
						descontosData.setValor(String.valueOf(decFormat.format(itemCtDescontos.getValorDbCr())));
						descontosDataList.add(descontosData);
					}
					// Entries are appended to the list that getListaDescontosData returns, so they
					// reach the report only if that getter hands out the object's own list.
					pagamentosPorDataData.getListaDescontosData().addAll(descontosDataList);
				}
				// Net per-date totals: credits, debits and the net amount; totaisLiquidosPorData
				// must be present.
				pagamentosPorDataData.setTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getTotalCreditosPorData())));
				pagamentosPorDataData.setTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getTotalDebitosPorData())));
				pagamentosPorDataData.setLiquidoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getLiquidoPorData())));
				// Protocol rows are appended to the list from getListaResumoDados after the loop,
				// in protocol order.
				pagamentosPorDataData.getListaResumoDados().addAll(resumoDadosDataList);
				pagamentosPorDataList.add(pagamentosPorDataData);
			}
			// Overall totals for the whole statement, built after every payment date.
			TotalGeralData totalGeralData = new TotalGeralData();
			// The gross statement totals fill the general processed, released, informed and glosa
			// fields; totaisDemonstrativo and totaisBrutosDemonstrativo must be present.
			totalGeralData.setValorProcessadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorProcessadoBruto())));
			totalGeralData.setValorLiberadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorLiberadoBruto())));
			totalGeralData.setValorInformadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorInformadoBruto())));
			totalGeralData.setValorGlosaGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo().getValorGlosaBruto())));
			// Statement-level debits and credits go into the report's own discount list, separate
			// from the per-date lists; when they are absent, setListaDescontos is never called on
			// the report.
			if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo()
					.getDebitosCreditosDemonstrativo() != null) {
				List<DescontosData> descontosDataListPgto = new ArrayList<DescontosData>();
				java.util.Iterator iterator4 = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
						.getTotaisDemonstrativo().getDebitosCreditosDemonstrativo().iterator();
				br.gov.vellavo.tissnet.ws.v30201.CtDescontos itemCtDescontosPagamento;
				while (iterator4.hasNext()) {
					itemCtDescontosPagamento = (br.gov.vellavo.tissnet.ws.v30201.CtDescontos) iterator4.next();
					DescontosData descontosData = new DescontosData();
					descontosData.setDescricao(itemCtDescontosPagamento.getDescricaoDbCr());
					descontosData.setIndicacao(itemCtDescontosPagamento.getIndicador());
					descontosData.setCodigo(itemCtDescontosPagamento.getTipoDebitoCredito());
					descontosData.setValor(String.valueOf(decFormat.format(itemCtDescontosPagamento.getValorDbCr())));
					descontosDataListPgto.add(descontosData);
				}
				report.setListaDescontos(descontosDataListPgto);
			}
			// totaisLiquidosDemonstrativo must be present; its debit, credit and released amounts
			// are formatted like every other total.
			totalGeralData.setValorTotalDemaisDebitos(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo()
					.getTotalDebitosDemonstrativo())));
			totalGeralData.setValorTotalDemaisCreditos(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo()
					.getTotalCreditosdemonstrativo())));
			// The final amount to receive is the statement's released net value as sent, not a sum
			// computed here.
			totalGeralData.setValorFinalReceber(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo().getValorLiberadoDemonstrativo())));
			// The observation is copied as text without formatting.
			totalGeralData.setObservacao(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getObservacao());
			report.setTotalGeral(totalGeralData);
			report.setPagamentoPorDataList(pagamentosPorDataList);
			// The full statement report is the single element of the result.
			result.add(report);
		}
		// One element in either branch; an exception is the only way to leave without a report.
		return result;
	}

	/**
	 * Same structure as the v30201 overload for the v30300 types, with one addition: after the
	 * check for a missing return block, an error message in the return block ends the call with
	 * TissRestrictionException. Otherwise it returns one report, status-only when
	 * situacaoDemonstrativoRetorno is present and a full statement with per-date payments and
	 * totals when not. Nested blocks and amounts are read without checks except where a null test
	 * is shown, so they must be present.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30300.MensagemTISS mensagemTiss)
			throws Exception {
		// Receives exactly one report unless an exception ends the call first.
		List<ReportPaymentData> result = new ArrayList<ReportPaymentData>();

		// Tratamento para imprimir o erro ao invés do relatório.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
			// A missing return block throws a plain Exception before the error-message check, so
			// that check never meets a null block.
			throw new Exception("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio. Erro no ERP.");
		}
		// A present mensagemErro throws TissRestrictionException with the glosa code and
		// description from the message, so an error return never produces a partial report.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
			throw new TissRestrictionException("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio",
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(), mensagemTiss
							.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
		}
		
		// Same pattern as in the v30201 overload: groups of three, two fixed decimals, separators
		// from the default locale, so 1234.5 prints "1.234,50" under pt-BR; a null amount makes
		// format throw IllegalArgumentException.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

		ReportPaymentData report = new ReportPaymentData();
		// A status return fills only SituacaoDemonstrativoData, and the statement branch below is
		// skipped entirely.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
			// The contracted code is the first non-null of the operator's code, CNPJ and CPF; an
			// empty string counts as present here.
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
			// The status date keeps its time zone through toGregorianCalendar and must be present.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
			// parseInt turns the status text into an int for EnumStatusProtocoloLote.valueOf;
			// non-numeric or null text throws NumberFormatException.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss
					.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
			// The statement type needs numeric text as well before EnumTipoDemonstrativo.valueOf.
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			result.add(report);
		} else {
			// Statement branch: the one statement from getDemonstrativoPagamento fills the
			// operator, provider, payment-date and total parts.
			DadosOperadoraData dadosOperadora = new DadosOperadoraData();
			// ANS registration, number, name and CNPJ all come from the statement header.
			dadosOperadora.setRegistroANS(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getRegistroANS());
			dadosOperadora.setNumeroDoDemostrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
			dadosOperadora.setNomeOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNomeOperadora());
			dadosOperadora.setCNPJOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNumeroCNPJ());
			// No null check guards the emission date; it is converted with its time zone intact.
			Calendar dataEmissao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getDataEmissao().toGregorianCalendar();
			dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());
			report.setDadosOperadora(dadosOperadora);
			DadosOperadorData dadosOperadorData = new DadosOperadorData();
			// The provider code is the first of the operator's code, CNPJ and CPF that is non-null
			// and not "", with no trimming; if none qualifies, the code stays unset.
			if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCodigoPrestadorNaOperadora() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCodigoPrestadorNaOperadora()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCodigoPrestadorNaOperadora());
			} else if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCnpjContratado() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCnpjContratado()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCnpjContratado());
			} else if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCpfContratado() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCpfContratado()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCpfContratado());
			}
			dadosOperadorData.setNomePrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getDadosContratado().getDadosPrestador().getNomeContratado());
			// CNES comes from dadosContratado, not from dadosPrestador.
			dadosOperadorData.setCodigoCNES(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getDadosContratado().getCNES());
			report.setDadosOperador(dadosOperadorData);
			List<PagamentosPorDataData> pagamentosPorDataList = new ArrayList<PagamentosPorDataData>();
			// Raw iteration over the payment dates with a cast per item; pagamentos must be
			// present.
			java.util.Iterator iterator = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getPagamentos().getPagamentosPorData().iterator();
			br.gov.vellavo.tissnet.ws.v30300.CtmDemonstrativoPagamento.Pagamentos.PagamentosPorData itemPagamentoPorData;
			while (iterator.hasNext()) {
				itemPagamentoPorData = (br.gov.vellavo.tissnet.ws.v30300.CtmDemonstrativoPagamento.Pagamentos.PagamentosPorData) iterator.next();
				PagamentosPorDataData pagamentosPorDataData = new PagamentosPorDataData();
				// Stored unconditionally, so the agency field ends with the raw value even when
				// the guarded copy below does not run.
				pagamentosPorDataData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
				// The payment date is converted with its time zone and must be present.
				Calendar dataPagamento = itemPagamentoPorData.getDadosPagamento().getDataPagamento().toGregorianCalendar();
				pagamentosPorDataData.setDataPagamento(dataPagamento.getTime());
				// Bank, agency and account are copied only when non-null and not empty; the agency
				// copy repeats the value already stored.
				if ((itemPagamentoPorData.getDadosPagamento().getBanco() != null) && (!(itemPagamentoPorData.getDadosPagamento().getBanco()).equals("")))
					pagamentosPorDataData.setBanco(itemPagamentoPorData.getDadosPagamento().getBanco());
				if ((itemPagamentoPorData.getDadosPagamento().getAgencia() != null)
						&& (!(itemPagamentoPorData.getDadosPagamento().getAgencia()).equals("")))
					pagamentosPorDataData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
				if ((itemPagamentoPorData.getDadosPagamento().getNrContaCheque() != null)
						&& (!(itemPagamentoPorData.getDadosPagamento().getNrContaCheque()).equals("")))
					pagamentosPorDataData.setNrContaCheque(itemPagamentoPorData.getDadosPagamento().getNrContaCheque());
				// The raw payment method from the message is stored without enum mapping.
				pagamentosPorDataData.setFormaPagamento(itemPagamentoPorData.getDadosPagamento().getFormaPagamento());
				// Gross totals of this payment date; all four amounts must be present.
				pagamentosPorDataData.setTotalInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalInformadoPorData())));
				pagamentosPorDataData.setTotalProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalProcessadoPorData())));
				pagamentosPorDataData.setTotaLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotaLiberadoPorData())));
				pagamentosPorDataData.setTotalGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalGlosaPorData())));

				List<ResumoDadosData> resumoDadosDataList = new ArrayList<ResumoDadosData>();
				// dadosResumo of each payment date must be present; its protocols become rows in
				// order.
				java.util.Iterator iterator2 = itemPagamentoPorData.getDadosResumo().getRelacaoProtocolos().iterator();
				br.gov.vellavo.tissnet.ws.v30300.CtDadosResumoDemonstrativo itemCtDadosResumoDados;
				while (iterator2.hasNext()) {
					itemCtDadosResumoDados = (br.gov.vellavo.tissnet.ws.v30300.CtDadosResumoDemonstrativo) iterator2.next();
					ResumoDadosData resumoDadosData = new ResumoDadosData();
					// The protocol date becomes the row's dataEnvioLote.
					Calendar dataEnvioLote = itemCtDadosResumoDados.getDataProtocolo().toGregorianCalendar();
					resumoDadosData.setDataEnvioLote(dataEnvioLote.getTime());
					resumoDadosData.setNumeroLote(itemCtDadosResumoDados.getNumeroLote());
					resumoDadosData.setNumeroProtocolo(itemCtDadosResumoDados.getNumeroProtocolo());
					// Only glosa is checked for null; a protocol without glosa leaves that field
					// unset rather than "0,00".
					if (itemCtDadosResumoDados.getValorGlosa() != null) {
                                            resumoDadosData.setValorGlosa(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorGlosa())));
                        }
					// These three amounts are formatted unchecked, so every protocol must carry
					// them.
					resumoDadosData.setValorInformado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorInformado())));
					resumoDadosData.setValorLiberado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorLiberado())));
					resumoDadosData.setValorProcessado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorProcessado())));
					resumoDadosDataList.add(resumoDadosData);
				}
				// Reassigns the four gross per-date totals from the same source, leaving the
				// stored text as it was.
				pagamentosPorDataData.setTotalInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalInformadoPorData())));
				pagamentosPorDataData.setTotalProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalProcessadoPorData())));
				pagamentosPorDataData.setTotaLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotaLiberadoPorData())));
				pagamentosPorDataData.setTotalGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalGlosaPorData())));

				// Without debitosCreditosPorData, this payment date gets no discount entries.
				if (itemPagamentoPorData.getDebitosCreditosPorData() != null) {
					List<DescontosData> descontosDataList = new ArrayList<DescontosData>();
					java.util.Iterator iterator3 = itemPagamentoPorData.getDebitosCreditosPorData().getDebitosCreditos().iterator();
					br.gov.vellavo.tissnet.ws.v30300.CtDescontos itemCtDescontos;
					while (iterator3.hasNext()) {
						itemCtDescontos = (br.gov.vellavo.tissnet.ws.v30300.CtDescontos) iterator3.next();
						DescontosData descontosData = new DescontosData();
						descontosData.setDescricao(itemCtDescontos.getDescricaoDbCr());
						descontosData.setIndicacao(itemCtDescontos.getIndicador());
						descontosData.setCodigo(itemCtDescontos.getTipoDebitoCredito());
						// Every debit or credit must carry valorDbCr for decFormat; the indicator
						// and type code above are copied raw.
						descontosData.setValor(String.valueOf(decFormat.format(itemCtDescontos.getValorDbCr())));
						descontosDataList.add(descontosData);
					}
					// Appended into the list getListaDescontosData returns rather than replacing
					// it.
					pagamentosPorDataData.getListaDescontosData().addAll(descontosDataList);
				}
				// Net totals of this payment date; totaisLiquidosPorData must be present.
				pagamentosPorDataData.setTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getTotalCreditosPorData())));
				pagamentosPorDataData.setTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getTotalDebitosPorData())));
				pagamentosPorDataData.setLiquidoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getLiquidoPorData())));
				// Protocol rows join the payment date only after its discounts and totals are set.
				pagamentosPorDataData.getListaResumoDados().addAll(resumoDadosDataList);
				pagamentosPorDataList.add(pagamentosPorDataData);
			}
			// Statement-wide totals, built after every payment date.
			TotalGeralData totalGeralData = new TotalGeralData();
			totalGeralData.setValorProcessadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorProcessadoBruto())));
			totalGeralData.setValorLiberadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorLiberadoBruto())));
			totalGeralData.setValorInformadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorInformadoBruto())));
			// Gross glosa total of the statement; unlike the per-protocol glosa it has no null
			// test, so it must be present.
			totalGeralData.setValorGlosaGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo().getValorGlosaBruto())));
			// Statement-level debits and credits become the report's discount list; without them
			// the report's list is never set.
			if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo()
					.getDebitosCreditosDemonstrativo() != null) {
				List<DescontosData> descontosDataListPgto = new ArrayList<DescontosData>();
				java.util.Iterator iterator4 = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
						.getTotaisDemonstrativo().getDebitosCreditosDemonstrativo().iterator();
				br.gov.vellavo.tissnet.ws.v30300.CtDescontos itemCtDescontosPagamento;
				while (iterator4.hasNext()) {
					itemCtDescontosPagamento = (br.gov.vellavo.tissnet.ws.v30300.CtDescontos) iterator4.next();
					DescontosData descontosData = new DescontosData();
					descontosData.setDescricao(itemCtDescontosPagamento.getDescricaoDbCr());
					descontosData.setIndicacao(itemCtDescontosPagamento.getIndicador());
					descontosData.setCodigo(itemCtDescontosPagamento.getTipoDebitoCredito());
					descontosData.setValor(String.valueOf(decFormat.format(itemCtDescontosPagamento.getValorDbCr())));
					descontosDataListPgto.add(descontosData);
				}
				report.setListaDescontos(descontosDataListPgto);
			}
			// Net statement totals come from totaisLiquidosDemonstrativo, which must be present.
			totalGeralData.setValorTotalDemaisDebitos(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo()
					.getTotalDebitosDemonstrativo())));
			totalGeralData.setValorTotalDemaisCreditos(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo()
					.getTotalCreditosdemonstrativo())));
			// The amount to receive is the statement's released net value as sent, not computed
			// here.
			totalGeralData.setValorFinalReceber(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo().getValorLiberadoDemonstrativo())));
			// The observation is copied as text.
			totalGeralData.setObservacao(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getObservacao());
			report.setTotalGeral(totalGeralData);
			report.setPagamentoPorDataList(pagamentosPorDataList);
			// The statement report becomes the only element of the result.
			result.add(report);
		}
		return result;
	}

	/**
	 * Same structure as the v30300 overload for the v30301 types: a missing return block throws
	 * Exception, an error message throws TissRestrictionException, and otherwise one report is
	 * built, status-only or full statement, with amounts from decFormat. Blocks and amounts
	 * without a null test in the code must be present in the message.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30301.MensagemTISS mensagemTiss) throws Exception {

		List<ReportPaymentData> result = new ArrayList<ReportPaymentData>();

		// Tratamento para imprimir o erro ao invés do relatório.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
			// Thrown before any other read of the return block, with a fixed message.
			throw new Exception("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio. Erro no ERP.");
		}
		
		// An error message stops the call with its glosa code and description, and no report is
		// built.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
			throw new TissRestrictionException("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio", 
					          mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(),
					mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
		}

		// Locale-dependent pattern with two fixed decimals: 0 prints "0,00" under pt-BR and "0.00"
		// under an English locale, and null input throws IllegalArgumentException.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

		ReportPaymentData report = new ReportPaymentData();
		// A status return yields a report holding only SituacaoDemonstrativoData.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
			// First non-null of operator code, CNPJ and CPF; empty strings are not skipped in this
			// branch.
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
			// Converted with the value's own time zone; the status date must be present.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
			// A status code such as "1" parses to 1, and text that is not a number throws
			// NumberFormatException.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss
					.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
			// Same parse for the statement type before EnumTipoDemonstrativo.valueOf.
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			result.add(report);
		} else {
			// The statement branch reads a single demonstrativoPagamento.
			DadosOperadoraData dadosOperadora = new DadosOperadoraData();
			// ANS registration from the statement header, as in the other v3 overloads.
			dadosOperadora.setRegistroANS(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getRegistroANS());
			dadosOperadora.setNumeroDoDemostrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
			dadosOperadora.setNomeOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNomeOperadora());
			dadosOperadora.setCNPJOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNumeroCNPJ());
			// The emission date must be present; its time of day and zone carry over into the
			// Date.
			Calendar dataEmissao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getDataEmissao().toGregorianCalendar();
			dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());
			report.setDadosOperadora(dadosOperadora);
			DadosOperadorData dadosOperadorData = new DadosOperadorData();
			// Provider code priority: operator code, then CNPJ, then CPF; each must be non-null
			// and differ from "", and spaces are not trimmed.
			if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCodigoPrestadorNaOperadora() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCodigoPrestadorNaOperadora()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCodigoPrestadorNaOperadora());
			} else if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCnpjContratado() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCnpjContratado()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCnpjContratado());
			} else if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCpfContratado() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCpfContratado()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCpfContratado());
			}
			dadosOperadorData.setNomePrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getDadosContratado().getDadosPrestador().getNomeContratado());
			// CNES is read from dadosContratado.
			dadosOperadorData.setCodigoCNES(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getDadosContratado().getCNES());
			report.setDadosOperador(dadosOperadorData);
			List<PagamentosPorDataData> pagamentosPorDataList = new ArrayList<PagamentosPorDataData>();
			// Each payment date becomes one PagamentosPorDataData, in order; pagamentos must be
			// present.
			java.util.Iterator iterator = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getPagamentos().getPagamentosPorData().iterator();
			br.gov.vellavo.tissnet.ws.v30301.CtmDemonstrativoPagamento.Pagamentos.PagamentosPorData itemPagamentoPorData;
			while (iterator.hasNext()) {
				itemPagamentoPorData = (br.gov.vellavo.tissnet.ws.v30301.CtmDemonstrativoPagamento.Pagamentos.PagamentosPorData) iterator.next();
				PagamentosPorDataData pagamentosPorDataData = new PagamentosPorDataData();
				// The agency is first stored as given, null or empty included.
				pagamentosPorDataData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
				// The payment date must be present.
				Calendar dataPagamento = itemPagamentoPorData.getDadosPagamento().getDataPagamento().toGregorianCalendar();
				pagamentosPorDataData.setDataPagamento(dataPagamento.getTime());
				// The bank is copied only when non-empty.
				if ((itemPagamentoPorData.getDadosPagamento().getBanco() != null) && (!(itemPagamentoPorData.getDadosPagamento().getBanco()).equals("")))
					pagamentosPorDataData.setBanco(itemPagamentoPorData.getDadosPagamento().getBanco());
				// The guarded agency copy stores the same value already set above.
				if ((itemPagamentoPorData.getDadosPagamento().getAgencia() != null)
						&& (!(itemPagamentoPorData.getDadosPagamento().getAgencia()).equals("")))
					pagamentosPorDataData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
				// The account or cheque number is copied only when non-empty.
				if ((itemPagamentoPorData.getDadosPagamento().getNrContaCheque() != null)
						&& (!(itemPagamentoPorData.getDadosPagamento().getNrContaCheque()).equals("")))
					pagamentosPorDataData.setNrContaCheque(itemPagamentoPorData.getDadosPagamento().getNrContaCheque());
				// The payment method is stored as given in the message.
				pagamentosPorDataData.setFormaPagamento(itemPagamentoPorData.getDadosPagamento().getFormaPagamento());
				// Gross per-date totals must all be present for decFormat.
				pagamentosPorDataData.setTotalInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalInformadoPorData())));
				pagamentosPorDataData.setTotalProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalProcessadoPorData())));
				pagamentosPorDataData.setTotaLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotaLiberadoPorData())));
				pagamentosPorDataData.setTotalGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalGlosaPorData())));

				List<ResumoDadosData> resumoDadosDataList = new ArrayList<ResumoDadosData>();
				// Protocol rows of this date; dadosResumo must be present.
				java.util.Iterator iterator2 = itemPagamentoPorData.getDadosResumo().getRelacaoProtocolos().iterator();
				br.gov.vellavo.tissnet.ws.v30301.CtDadosResumoDemonstrativo itemCtDadosResumoDados;
				while (iterator2.hasNext()) {
					itemCtDadosResumoDados = (br.gov.vellavo.tissnet.ws.v30301.CtDadosResumoDemonstrativo) iterator2.next();
					ResumoDadosData resumoDadosData = new ResumoDadosData();
					// The protocol date becomes dataEnvioLote.
					Calendar dataEnvioLote = itemCtDadosResumoDados.getDataProtocolo().toGregorianCalendar();
					resumoDadosData.setDataEnvioLote(dataEnvioLote.getTime());
					resumoDadosData.setNumeroLote(itemCtDadosResumoDados.getNumeroLote());
					resumoDadosData.setNumeroProtocolo(itemCtDadosResumoDados.getNumeroProtocolo());
					// Glosa alone is null-checked; without it the row's glosa stays unset.
					if (itemCtDadosResumoDados.getValorGlosa() != null) {
                                            resumoDadosData.setValorGlosa(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorGlosa())));
                        }
					// Unchecked amounts, formatted with HALF_EVEN rounding, so 12.345 prints
					// "12,34" under pt-BR.
					resumoDadosData.setValorInformado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorInformado())));
					resumoDadosData.setValorLiberado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorLiberado())));
					resumoDadosData.setValorProcessado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorProcessado())));
					resumoDadosDataList.add(resumoDadosData);
				}
				// Reassigns the gross per-date totals from the same source objects.
				pagamentosPorDataData.setTotalInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalInformadoPorData())));
				pagamentosPorDataData.setTotalProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalProcessadoPorData())));
				pagamentosPorDataData.setTotaLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotaLiberadoPorData())));
				pagamentosPorDataData.setTotalGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalGlosaPorData())));

				// Per-date debits and credits are optional.
				if (itemPagamentoPorData.getDebitosCreditosPorData() != null) {
					List<DescontosData> descontosDataList = new ArrayList<DescontosData>();
					java.util.Iterator iterator3 = itemPagamentoPorData.getDebitosCreditosPorData().getDebitosCreditos().iterator();
					br.gov.vellavo.tissnet.ws.v30301.CtDescontos itemCtDescontos;
					while (iterator3.hasNext()) {
						itemCtDescontos = (br.gov.vellavo.tissnet.ws.v30301.CtDescontos) iterator3.next();
						DescontosData descontosData = new DescontosData();
						descontosData.setDescricao(itemCtDescontos.getDescricaoDbCr());
						descontosData.setIndicacao(itemCtDescontos.getIndicador());
						descontosData.setCodigo(itemCtDescontos.getTipoDebitoCredito());
						// Each debit or credit must carry its value for decFormat.
						descontosData.setValor(String.valueOf(decFormat.format(itemCtDescontos.getValorDbCr())));
						descontosDataList.add(descontosData);
					}
					// Appended into the list from getListaDescontosData.
					pagamentosPorDataData.getListaDescontosData().addAll(descontosDataList);
				}
				// Net per-date totals; totaisLiquidosPorData must be present.
				pagamentosPorDataData.setTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getTotalCreditosPorData())));
				pagamentosPorDataData.setTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getTotalDebitosPorData())));
				pagamentosPorDataData.setLiquidoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getLiquidoPorData())));
				// Protocol rows are appended after the loop, in protocol order.
				pagamentosPorDataData.getListaResumoDados().addAll(resumoDadosDataList);
				pagamentosPorDataList.add(pagamentosPorDataData);
			}
			// Statement totals, built once all payment dates are done.
			TotalGeralData totalGeralData = new TotalGeralData();
			totalGeralData.setValorProcessadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorProcessadoBruto())));
			totalGeralData.setValorLiberadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorLiberadoBruto())));
			totalGeralData.setValorInformadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorInformadoBruto())));
			// The gross glosa of the statement is formatted without a null check, unlike the
			// per-protocol glosa.
			totalGeralData.setValorGlosaGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo().getValorGlosaBruto())));
			// Statement-level debits and credits go to the report's own list; when absent the list
			// is not set.
			if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo()
					.getDebitosCreditosDemonstrativo() != null) {
				List<DescontosData> descontosDataListPgto = new ArrayList<DescontosData>();
				java.util.Iterator iterator4 = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
						.getTotaisDemonstrativo().getDebitosCreditosDemonstrativo().iterator();
				br.gov.vellavo.tissnet.ws.v30301.CtDescontos itemCtDescontosPagamento;
				while (iterator4.hasNext()) {
					itemCtDescontosPagamento = (br.gov.vellavo.tissnet.ws.v30301.CtDescontos) iterator4.next();
					DescontosData descontosData = new DescontosData();
					descontosData.setDescricao(itemCtDescontosPagamento.getDescricaoDbCr());
					descontosData.setIndicacao(itemCtDescontosPagamento.getIndicador());
					descontosData.setCodigo(itemCtDescontosPagamento.getTipoDebitoCredito());
					descontosData.setValor(String.valueOf(decFormat.format(itemCtDescontosPagamento.getValorDbCr())));
					descontosDataListPgto.add(descontosData);
				}
				report.setListaDescontos(descontosDataListPgto);
			}
			// Net statement totals; totaisLiquidosDemonstrativo must be present.
			totalGeralData.setValorTotalDemaisDebitos(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo()
					.getTotalDebitosDemonstrativo())));
			totalGeralData.setValorTotalDemaisCreditos(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo()
					.getTotalCreditosdemonstrativo())));
			// The final amount is the statement's released net value as sent.
			totalGeralData.setValorFinalReceber(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo().getValorLiberadoDemonstrativo())));
			totalGeralData.setObservacao(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getObservacao());
			report.setTotalGeral(totalGeralData);
			report.setPagamentoPorDataList(pagamentosPorDataList);
			// The statement report is the only element of the result.
			result.add(report);
		}
		return result;
	}

	/**
	 * Same structure as the v30301 overload for the v30302 types. A missing return block throws
	 * Exception, an error message throws TissRestrictionException, a status return gives a
	 * status-only report, and otherwise the single statement becomes a full report with per-date
	 * payments, protocol rows, debits and credits and totals. Values without a null test in the
	 * code must be present.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30302.MensagemTISS mensagemTiss) throws Exception {

		List<ReportPaymentData> result = new ArrayList<ReportPaymentData>();

		// Tratamento para imprimir o erro ao invés do relatório.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
			// A plain Exception with a fixed message, thrown before the error check reads the
			// block.
			throw new Exception("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio. Erro no ERP.");
		}
		
		// The error message check runs before any report data is read, so an error return yields
		// no report at all.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
		     throw new TissRestrictionException("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio", mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(),
		    		 mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
	        }
		

		// Two fixed decimals with default-locale separators, so 98765.4 prints "98.765,40" under
		// pt-BR; null makes format throw IllegalArgumentException.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

		ReportPaymentData report = new ReportPaymentData();
		// A status return fills only the status part of the report.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
			// The operator's code wins over CNPJ and CPF when non-null, even if it is empty.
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
			// The status date keeps its own zone and must be present.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
			// Non-numeric status text throws NumberFormatException from parseInt.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss
					.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
			// The type code must be numeric text as well.
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			// The status report is the single element returned.
			result.add(report);
		} else {
			// The statement branch builds operator data from the statement header.
			DadosOperadoraData dadosOperadora = new DadosOperadoraData();
			// The ANS registration comes from the statement header, not from the message header.
			dadosOperadora.setRegistroANS(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getRegistroANS());
			dadosOperadora.setNumeroDoDemostrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
			dadosOperadora.setNomeOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNomeOperadora());
			dadosOperadora.setCNPJOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNumeroCNPJ());
			// The emission date must be present; it keeps its zone through toGregorianCalendar.
			Calendar dataEmissao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getDataEmissao().toGregorianCalendar();
			dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());
			report.setDadosOperadora(dadosOperadora);
			DadosOperadorData dadosOperadorData = new DadosOperadorData();
			// Provider code priority: operator code, CNPJ, CPF, each skipped when null or exactly
			// ""; a code of spaces is kept.
			if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCodigoPrestadorNaOperadora() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCodigoPrestadorNaOperadora()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCodigoPrestadorNaOperadora());
			} else if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCnpjContratado() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCnpjContratado()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCnpjContratado());
			} else if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCpfContratado() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCpfContratado()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCpfContratado());
			}
			dadosOperadorData.setNomePrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getDadosContratado().getDadosPrestador().getNomeContratado());
			// CNES comes from dadosContratado.
			dadosOperadorData.setCodigoCNES(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getDadosContratado().getCNES());
			report.setDadosOperador(dadosOperadorData);
			List<PagamentosPorDataData> pagamentosPorDataList = new ArrayList<PagamentosPorDataData>();
			// Payment dates are walked in order with a raw Iterator; pagamentos must be present.
			java.util.Iterator iterator = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getPagamentos().getPagamentosPorData().iterator();
			br.gov.vellavo.tissnet.ws.v30302.CtmDemonstrativoPagamento.Pagamentos.PagamentosPorData itemPagamentoPorData;
			while (iterator.hasNext()) {
				itemPagamentoPorData = (br.gov.vellavo.tissnet.ws.v30302.CtmDemonstrativoPagamento.Pagamentos.PagamentosPorData) iterator.next();
				PagamentosPorDataData pagamentosPorDataData = new PagamentosPorDataData();
				// The agency is stored first without a check.
				pagamentosPorDataData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
				// The payment date must be present.
				Calendar dataPagamento = itemPagamentoPorData.getDadosPagamento().getDataPagamento().toGregorianCalendar();
				pagamentosPorDataData.setDataPagamento(dataPagamento.getTime());
				// The bank is copied only when non-empty, otherwise left at the default.
				if ((itemPagamentoPorData.getDadosPagamento().getBanco() != null) && (!(itemPagamentoPorData.getDadosPagamento().getBanco()).equals("")))
					pagamentosPorDataData.setBanco(itemPagamentoPorData.getDadosPagamento().getBanco());
				// Repeats the agency value already stored, only when it is non-empty.
				if ((itemPagamentoPorData.getDadosPagamento().getAgencia() != null)
						&& (!(itemPagamentoPorData.getDadosPagamento().getAgencia()).equals("")))
					pagamentosPorDataData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
				// The account or cheque number is copied only when non-empty.
				if ((itemPagamentoPorData.getDadosPagamento().getNrContaCheque() != null)
						&& (!(itemPagamentoPorData.getDadosPagamento().getNrContaCheque()).equals("")))
					pagamentosPorDataData.setNrContaCheque(itemPagamentoPorData.getDadosPagamento().getNrContaCheque());
				// The payment method is stored raw.
				pagamentosPorDataData.setFormaPagamento(itemPagamentoPorData.getDadosPagamento().getFormaPagamento());
				// Gross per-date totals; all four must be present.
				pagamentosPorDataData.setTotalInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalInformadoPorData())));
				pagamentosPorDataData.setTotalProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalProcessadoPorData())));
				pagamentosPorDataData.setTotaLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotaLiberadoPorData())));
				pagamentosPorDataData.setTotalGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalGlosaPorData())));

				List<ResumoDadosData> resumoDadosDataList = new ArrayList<ResumoDadosData>();
				// Protocol rows for this date; dadosResumo must be present.
				java.util.Iterator iterator2 = itemPagamentoPorData.getDadosResumo().getRelacaoProtocolos().iterator();
				br.gov.vellavo.tissnet.ws.v30302.CtDadosResumoDemonstrativo itemCtDadosResumoDados;
				while (iterator2.hasNext()) {
					itemCtDadosResumoDados = (br.gov.vellavo.tissnet.ws.v30302.CtDadosResumoDemonstrativo) iterator2.next();
					ResumoDadosData resumoDadosData = new ResumoDadosData();
					// The protocol date fills dataEnvioLote.
					Calendar dataEnvioLote = itemCtDadosResumoDados.getDataProtocolo().toGregorianCalendar();
					resumoDadosData.setDataEnvioLote(dataEnvioLote.getTime());
					resumoDadosData.setNumeroLote(itemCtDadosResumoDados.getNumeroLote());
					resumoDadosData.setNumeroProtocolo(itemCtDadosResumoDados.getNumeroProtocolo());
					// Only the glosa is null-checked before formatting.
					if (itemCtDadosResumoDados.getValorGlosa() != null) {
                                            resumoDadosData.setValorGlosa(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorGlosa())));
                        }
					// Informed, released and processed must be present in every protocol.
					resumoDadosData.setValorInformado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorInformado())));
					resumoDadosData.setValorLiberado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorLiberado())));
					resumoDadosData.setValorProcessado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorProcessado())));
					resumoDadosDataList.add(resumoDadosData);
				}
				// The gross per-date totals are assigned again from the same source.
				pagamentosPorDataData.setTotalInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalInformadoPorData())));
				pagamentosPorDataData.setTotalProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalProcessadoPorData())));
				pagamentosPorDataData.setTotaLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotaLiberadoPorData())));
				pagamentosPorDataData.setTotalGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalGlosaPorData())));

				// Without debitosCreditosPorData, no discount entries are added for this date.
				if (itemPagamentoPorData.getDebitosCreditosPorData() != null) {
					List<DescontosData> descontosDataList = new ArrayList<DescontosData>();
					java.util.Iterator iterator3 = itemPagamentoPorData.getDebitosCreditosPorData().getDebitosCreditos().iterator();
					br.gov.vellavo.tissnet.ws.v30302.CtDescontos itemCtDescontos;
					while (iterator3.hasNext()) {
						itemCtDescontos = (br.gov.vellavo.tissnet.ws.v30302.CtDescontos) iterator3.next();
						DescontosData descontosData = new DescontosData();
						descontosData.setDescricao(itemCtDescontos.getDescricaoDbCr());
						descontosData.setIndicacao(itemCtDescontos.getIndicador());
						descontosData.setCodigo(itemCtDescontos.getTipoDebitoCredito());
						// The debit or credit value must be present.
						descontosData.setValor(String.valueOf(decFormat.format(itemCtDescontos.getValorDbCr())));
						descontosDataList.add(descontosData);
					}
					// Appended to the list getListaDescontosData returns.
					pagamentosPorDataData.getListaDescontosData().addAll(descontosDataList);
				}
				// Net per-date totals; totaisLiquidosPorData must be present.
				pagamentosPorDataData.setTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getTotalCreditosPorData())));
				pagamentosPorDataData.setTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getTotalDebitosPorData())));
				pagamentosPorDataData.setLiquidoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getLiquidoPorData())));
				// Protocol rows are appended once the loop is done.
				pagamentosPorDataData.getListaResumoDados().addAll(resumoDadosDataList);
				pagamentosPorDataList.add(pagamentosPorDataData);
			}
			// Statement-wide totals follow the payment dates.
			TotalGeralData totalGeralData = new TotalGeralData();
			totalGeralData.setValorProcessadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorProcessadoBruto())));
			totalGeralData.setValorLiberadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorLiberadoBruto())));
			totalGeralData.setValorInformadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorInformadoBruto())));
			// The gross glosa total must be present; it has no null test.
			totalGeralData.setValorGlosaGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo().getValorGlosaBruto())));
			// Statement-level debits and credits fill the report's discount list only when
			// present.
			if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo()
					.getDebitosCreditosDemonstrativo() != null) {
				List<DescontosData> descontosDataListPgto = new ArrayList<DescontosData>();
				java.util.Iterator iterator4 = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
						.getTotaisDemonstrativo().getDebitosCreditosDemonstrativo().iterator();
				br.gov.vellavo.tissnet.ws.v30302.CtDescontos itemCtDescontosPagamento;
				while (iterator4.hasNext()) {
					itemCtDescontosPagamento = (br.gov.vellavo.tissnet.ws.v30302.CtDescontos) iterator4.next();
					DescontosData descontosData = new DescontosData();
					descontosData.setDescricao(itemCtDescontosPagamento.getDescricaoDbCr());
					descontosData.setIndicacao(itemCtDescontosPagamento.getIndicador());
					descontosData.setCodigo(itemCtDescontosPagamento.getTipoDebitoCredito());
					descontosData.setValor(String.valueOf(decFormat.format(itemCtDescontosPagamento.getValorDbCr())));
					descontosDataListPgto.add(descontosData);
				}
				report.setListaDescontos(descontosDataListPgto);
			}
			// Net statement totals; totaisLiquidosDemonstrativo must be present.
			totalGeralData.setValorTotalDemaisDebitos(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo()
					.getTotalDebitosDemonstrativo())));
			totalGeralData.setValorTotalDemaisCreditos(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo()
					.getTotalCreditosdemonstrativo())));
			// The amount to receive is the released net value of the statement.
			totalGeralData.setValorFinalReceber(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo().getValorLiberadoDemonstrativo())));
			// The observation is copied as text.
			totalGeralData.setObservacao(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getObservacao());
			report.setTotalGeral(totalGeralData);
			report.setPagamentoPorDataList(pagamentosPorDataList);
			// The full statement report is the single element returned.
			result.add(report);
		}
		// The list holds exactly one report.
		return result;
	}

	/**
	 * Same structure as the v30302 overload for the v30303 types: exceptions for a missing return
	 * block or an error message, a status-only report when a status is present, and otherwise one
	 * full statement report with per-date payments, protocol rows, debits and credits and totals.
	 * Values without a null test in the code must be present.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30303.MensagemTISS mensagemTiss) throws Exception {

		List<ReportPaymentData> result = new ArrayList<ReportPaymentData>();

		// Tratamento para imprimir o erro ao invés do relatório.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
			// A missing return block throws a plain Exception before anything else is read.
			throw new Exception("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio. Erro no ERP.");
		}
		
		// An error message ends the call with TissRestrictionException carrying its glosa code and
		// description.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
		     throw new TissRestrictionException("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio", mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(),
		    		 mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
	        }
		

		// Default-locale separators and two fixed decimals; 5 prints "5,00" under pt-BR, and null
		// throws IllegalArgumentException.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

		ReportPaymentData report = new ReportPaymentData();
		// A status return gives a report with only SituacaoDemonstrativoData.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
			// Contracted code: first non-null of operator code, CNPJ, CPF; empty strings are not
			// skipped here.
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
			// The status date must be present; its zone is kept.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
			// The status text must be numeric for parseInt.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss
					.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
			// The type text must be numeric as well.
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			result.add(report);
		} else {
			// Statement branch: one statement yields the whole report.
			DadosOperadoraData dadosOperadora = new DadosOperadoraData();
			// The ANS registration is read from the statement header.
			dadosOperadora.setRegistroANS(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getRegistroANS());
			dadosOperadora.setNumeroDoDemostrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
			dadosOperadora.setNomeOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNomeOperadora());
			dadosOperadora.setCNPJOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNumeroCNPJ());
			// The emission date must be present.
			Calendar dataEmissao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getDataEmissao().toGregorianCalendar();
			dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());
			report.setDadosOperadora(dadosOperadora);
			DadosOperadorData dadosOperadorData = new DadosOperadorData();
			// Provider code: operator code, then CNPJ, then CPF, skipping null and ""; no
			// trimming.
			if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCodigoPrestadorNaOperadora() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCodigoPrestadorNaOperadora()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCodigoPrestadorNaOperadora());
			} else if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCnpjContratado() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCnpjContratado()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCnpjContratado());
			} else if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCpfContratado() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCpfContratado()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCpfContratado());
			}
			dadosOperadorData.setNomePrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getDadosContratado().getDadosPrestador().getNomeContratado());
			// CNES comes from dadosContratado.
			dadosOperadorData.setCodigoCNES(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getDadosContratado().getCNES());
			report.setDadosOperador(dadosOperadorData);
			List<PagamentosPorDataData> pagamentosPorDataList = new ArrayList<PagamentosPorDataData>();
			// Each payment date becomes one entry, in order; pagamentos must be present.
			java.util.Iterator iterator = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getPagamentos().getPagamentosPorData().iterator();
			br.gov.vellavo.tissnet.ws.v30303.CtmDemonstrativoPagamento.Pagamentos.PagamentosPorData itemPagamentoPorData;
			while (iterator.hasNext()) {
				itemPagamentoPorData = (br.gov.vellavo.tissnet.ws.v30303.CtmDemonstrativoPagamento.Pagamentos.PagamentosPorData) iterator.next();
				PagamentosPorDataData pagamentosPorDataData = new PagamentosPorDataData();
				// The agency is stored without a check first.
				pagamentosPorDataData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
				// The payment date must be present.
				Calendar dataPagamento = itemPagamentoPorData.getDadosPagamento().getDataPagamento().toGregorianCalendar();
				pagamentosPorDataData.setDataPagamento(dataPagamento.getTime());
				// The bank is copied only when non-empty.
				if ((itemPagamentoPorData.getDadosPagamento().getBanco() != null) && (!(itemPagamentoPorData.getDadosPagamento().getBanco()).equals("")))
					pagamentosPorDataData.setBanco(itemPagamentoPorData.getDadosPagamento().getBanco());
				// The guarded copy stores the agency already set.
				if ((itemPagamentoPorData.getDadosPagamento().getAgencia() != null)
						&& (!(itemPagamentoPorData.getDadosPagamento().getAgencia()).equals("")))
					pagamentosPorDataData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
				// The account or cheque number is copied only when non-empty.
				if ((itemPagamentoPorData.getDadosPagamento().getNrContaCheque() != null)
						&& (!(itemPagamentoPorData.getDadosPagamento().getNrContaCheque()).equals("")))
					pagamentosPorDataData.setNrContaCheque(itemPagamentoPorData.getDadosPagamento().getNrContaCheque());
				// The payment method is stored as given.
				pagamentosPorDataData.setFormaPagamento(itemPagamentoPorData.getDadosPagamento().getFormaPagamento());
				// Gross per-date totals must be present.
				pagamentosPorDataData.setTotalInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalInformadoPorData())));
				pagamentosPorDataData.setTotalProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalProcessadoPorData())));
				pagamentosPorDataData.setTotaLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotaLiberadoPorData())));
				pagamentosPorDataData.setTotalGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalGlosaPorData())));

				List<ResumoDadosData> resumoDadosDataList = new ArrayList<ResumoDadosData>();
				// Protocol rows of this date; dadosResumo must be present.
				java.util.Iterator iterator2 = itemPagamentoPorData.getDadosResumo().getRelacaoProtocolos().iterator();
				br.gov.vellavo.tissnet.ws.v30303.CtDadosResumoDemonstrativo itemCtDadosResumoDados;
				while (iterator2.hasNext()) {
					itemCtDadosResumoDados = (br.gov.vellavo.tissnet.ws.v30303.CtDadosResumoDemonstrativo) iterator2.next();
					ResumoDadosData resumoDadosData = new ResumoDadosData();
					// The protocol date becomes dataEnvioLote.
					Calendar dataEnvioLote = itemCtDadosResumoDados.getDataProtocolo().toGregorianCalendar();
					resumoDadosData.setDataEnvioLote(dataEnvioLote.getTime());
					resumoDadosData.setNumeroLote(itemCtDadosResumoDados.getNumeroLote());
					resumoDadosData.setNumeroProtocolo(itemCtDadosResumoDados.getNumeroProtocolo());
					// Only glosa may be absent here; then the field is left unset.
					if (itemCtDadosResumoDados.getValorGlosa() != null) {
                                            resumoDadosData.setValorGlosa(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorGlosa())));
                        }
					// These three amounts must be present in every protocol.
					resumoDadosData.setValorInformado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorInformado())));
					resumoDadosData.setValorLiberado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorLiberado())));
					resumoDadosData.setValorProcessado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorProcessado())));
					resumoDadosDataList.add(resumoDadosData);
				}
				// The gross per-date totals are set again from the same objects.
				pagamentosPorDataData.setTotalInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalInformadoPorData())));
				pagamentosPorDataData.setTotalProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalProcessadoPorData())));
				pagamentosPorDataData.setTotaLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotaLiberadoPorData())));
				pagamentosPorDataData.setTotalGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalGlosaPorData())));

				// Per-date debits and credits are optional.
				if (itemPagamentoPorData.getDebitosCreditosPorData() != null) {
					List<DescontosData> descontosDataList = new ArrayList<DescontosData>();
					java.util.Iterator iterator3 = itemPagamentoPorData.getDebitosCreditosPorData().getDebitosCreditos().iterator();
					br.gov.vellavo.tissnet.ws.v30303.CtDescontos itemCtDescontos;
					while (iterator3.hasNext()) {
						itemCtDescontos = (br.gov.vellavo.tissnet.ws.v30303.CtDescontos) iterator3.next();
						DescontosData descontosData = new DescontosData();
						descontosData.setDescricao(itemCtDescontos.getDescricaoDbCr());
						descontosData.setIndicacao(itemCtDescontos.getIndicador());
						descontosData.setCodigo(itemCtDescontos.getTipoDebitoCredito());
						// The debit or credit value must be present.
						descontosData.setValor(String.valueOf(decFormat.format(itemCtDescontos.getValorDbCr())));
						descontosDataList.add(descontosData);
					}
					// Entries are appended to the list from getListaDescontosData.
					pagamentosPorDataData.getListaDescontosData().addAll(descontosDataList);
				}
				// Net per-date totals must be present.
				pagamentosPorDataData.setTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getTotalCreditosPorData())));
				pagamentosPorDataData.setTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getTotalDebitosPorData())));
				pagamentosPorDataData.setLiquidoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getLiquidoPorData())));
				// Protocol rows are appended after the loop.
				pagamentosPorDataData.getListaResumoDados().addAll(resumoDadosDataList);
				pagamentosPorDataList.add(pagamentosPorDataData);
			}
			// Statement totals follow the payment dates.
			TotalGeralData totalGeralData = new TotalGeralData();
			totalGeralData.setValorProcessadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorProcessadoBruto())));
			totalGeralData.setValorLiberadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorLiberadoBruto())));
			totalGeralData.setValorInformadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorInformadoBruto())));
			// The gross glosa total is formatted unchecked.
			totalGeralData.setValorGlosaGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo().getValorGlosaBruto())));
			// Statement-level debits and credits go to the report's list only when present.
			if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo()
					.getDebitosCreditosDemonstrativo() != null) {
				List<DescontosData> descontosDataListPgto = new ArrayList<DescontosData>();
				java.util.Iterator iterator4 = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
						.getTotaisDemonstrativo().getDebitosCreditosDemonstrativo().iterator();
				br.gov.vellavo.tissnet.ws.v30303.CtDescontos itemCtDescontosPagamento;
				while (iterator4.hasNext()) {
					itemCtDescontosPagamento = (br.gov.vellavo.tissnet.ws.v30303.CtDescontos) iterator4.next();
					DescontosData descontosData = new DescontosData();
					descontosData.setDescricao(itemCtDescontosPagamento.getDescricaoDbCr());
					descontosData.setIndicacao(itemCtDescontosPagamento.getIndicador());
					descontosData.setCodigo(itemCtDescontosPagamento.getTipoDebitoCredito());
					descontosData.setValor(String.valueOf(decFormat.format(itemCtDescontosPagamento.getValorDbCr())));
					descontosDataListPgto.add(descontosData);
				}
				report.setListaDescontos(descontosDataListPgto);
			}
			// Net statement totals must be present.
			totalGeralData.setValorTotalDemaisDebitos(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo()
					.getTotalDebitosDemonstrativo())));
			totalGeralData.setValorTotalDemaisCreditos(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo()
					.getTotalCreditosdemonstrativo())));
			// The final amount is the released net value as sent.
			totalGeralData.setValorFinalReceber(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo().getValorLiberadoDemonstrativo())));
			// The observation is copied as text.
			totalGeralData.setObservacao(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getObservacao());
			report.setTotalGeral(totalGeralData);
			report.setPagamentoPorDataList(pagamentosPorDataList);
			// The statement report is the only element.
			result.add(report);
		}
		// Exactly one report is returned.
		return result;
	}
	
	/**
	 * Same structure as the v30303 overload for the v30400 types: a missing return block or an
	 * error message throws, a status return gives a status-only report, and otherwise the single
	 * statement becomes a full report with per-date payments, protocol rows, debits and credits,
	 * and gross and net totals. Every block or amount read without a null test must be present,
	 * and amounts are formatted by decFormat.
	 */
	@Override
	public Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30400.MensagemTISS mensagemTiss) throws Exception {

		// Receives one report unless an exception ends the call first.
		List<ReportPaymentData> result = new ArrayList<ReportPaymentData>();

		// Tratamento para imprimir o erro ao invés do relatório.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno() == null) {
			// A plain Exception with a fixed message when the return block is absent.
			throw new Exception("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio. Erro no ERP.");
		}
		
		// An error message ends the call with TissRestrictionException before any report part is
		// built.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
		     throw new TissRestrictionException("N\u00e3o foi poss\u00edvel gerar o relat\u00f3rio", mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa(),
		    		 mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
	        }
		

		// Two fixed decimals with default-locale separators, so 1000 prints "1.000,00" under pt-BR
		// and "1,000.00" under an English locale; null throws IllegalArgumentException.
		DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");

		ReportPaymentData report = new ReportPaymentData();
		// A status return fills only SituacaoDemonstrativoData.
		if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
			SituacaoDemonstrativoData situacaoDemonstrativoData = new SituacaoDemonstrativoData();
			// First non-null of operator code, CNPJ, CPF; an empty operator code still wins.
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
			// The status date must be present and keeps its zone.
			Calendar dataSituacao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno()
					.getDataSituacaoDemonstrativo().toGregorianCalendar();
			situacaoDemonstrativoData.setDataSituacaoDemonstrativo(dataSituacao.getTime());
			// Non-numeric or null status text throws NumberFormatException.
			situacaoDemonstrativoData.setSituacaoDemonstrativo(EnumStatusProtocoloLote.valueOf(Integer.parseInt(mensagemTiss
					.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getSituacaoDemonstrativo())));
			// The type text is parsed the same way.
			situacaoDemonstrativoData.setTipoDemonstrativo(EnumTipoDemonstrativo.valueOf(Integer.parseInt(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno().getTipoDemonstrativo())));
			report.setSituacaoDemonstrativoData(situacaoDemonstrativoData);
			result.add(report);
		} else {
			// Statement branch: one statement fills operator, provider, payment-date and total
			// parts.
			DadosOperadoraData dadosOperadora = new DadosOperadoraData();
			// ANS registration from the statement header.
			dadosOperadora.setRegistroANS(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getRegistroANS());
			dadosOperadora.setNumeroDoDemostrativo(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNumeroDemonstrativo());
			dadosOperadora.setNomeOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNomeOperadora());
			dadosOperadora.setCNPJOperadora(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getNumeroCNPJ());
			// The emission date must be present.
			Calendar dataEmissao = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getCabecalhoDemonstrativo().getDataEmissao().toGregorianCalendar();
			dadosOperadora.setDataEmissaoDemostrativo(dataEmissao.getTime());
			report.setDadosOperadora(dadosOperadora);
			DadosOperadorData dadosOperadorData = new DadosOperadorData();
			// Provider code priority: operator code, CNPJ, CPF; null and "" are skipped, spaces
			// are not.
			if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCodigoPrestadorNaOperadora() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCodigoPrestadorNaOperadora()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCodigoPrestadorNaOperadora());
			} else if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCnpjContratado() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCnpjContratado()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCnpjContratado());
			} else if ((mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
					.getDadosPrestador().getCpfContratado() != null)
					&& (!(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getDadosContratado()
							.getDadosPrestador().getCpfContratado()).equals(""))) {
				dadosOperadorData.setCodigoPrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento().getDadosContratado().getDadosPrestador().getCpfContratado());
			}
			dadosOperadorData.setNomePrestador(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getDadosContratado().getDadosPrestador().getNomeContratado());
			// CNES comes from dadosContratado.
			dadosOperadorData.setCodigoCNES(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getDadosContratado().getCNES());
			report.setDadosOperador(dadosOperadorData);
			List<PagamentosPorDataData> pagamentosPorDataList = new ArrayList<PagamentosPorDataData>();
			// Payment dates are walked in order; pagamentos must be present.
			java.util.Iterator iterator = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getPagamentos().getPagamentosPorData().iterator();
			br.gov.vellavo.tissnet.ws.v30400.CtmDemonstrativoPagamento.Pagamentos.PagamentosPorData itemPagamentoPorData;
			while (iterator.hasNext()) {
				itemPagamentoPorData = (br.gov.vellavo.tissnet.ws.v30400.CtmDemonstrativoPagamento.Pagamentos.PagamentosPorData) iterator.next();
				PagamentosPorDataData pagamentosPorDataData = new PagamentosPorDataData();
				// The agency is stored first as given.
				pagamentosPorDataData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
				// The payment date must be present.
				Calendar dataPagamento = itemPagamentoPorData.getDadosPagamento().getDataPagamento().toGregorianCalendar();
				pagamentosPorDataData.setDataPagamento(dataPagamento.getTime());
				// The bank is copied only when non-empty.
				if ((itemPagamentoPorData.getDadosPagamento().getBanco() != null) && (!(itemPagamentoPorData.getDadosPagamento().getBanco()).equals("")))
					pagamentosPorDataData.setBanco(itemPagamentoPorData.getDadosPagamento().getBanco());
				// The guarded agency copy repeats the stored value.
				if ((itemPagamentoPorData.getDadosPagamento().getAgencia() != null)
						&& (!(itemPagamentoPorData.getDadosPagamento().getAgencia()).equals("")))
					pagamentosPorDataData.setAgencia(itemPagamentoPorData.getDadosPagamento().getAgencia());
				// The account or cheque number is copied only when non-empty.
				if ((itemPagamentoPorData.getDadosPagamento().getNrContaCheque() != null)
						&& (!(itemPagamentoPorData.getDadosPagamento().getNrContaCheque()).equals("")))
					pagamentosPorDataData.setNrContaCheque(itemPagamentoPorData.getDadosPagamento().getNrContaCheque());
				// The payment method is stored raw.
				pagamentosPorDataData.setFormaPagamento(itemPagamentoPorData.getDadosPagamento().getFormaPagamento());
				// Gross per-date totals must be present.
				pagamentosPorDataData.setTotalInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalInformadoPorData())));
				pagamentosPorDataData.setTotalProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalProcessadoPorData())));
				pagamentosPorDataData.setTotaLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotaLiberadoPorData())));
				pagamentosPorDataData.setTotalGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalGlosaPorData())));

				List<ResumoDadosData> resumoDadosDataList = new ArrayList<ResumoDadosData>();
				// Protocol rows of this date; dadosResumo must be present.
				java.util.Iterator iterator2 = itemPagamentoPorData.getDadosResumo().getRelacaoProtocolos().iterator();
				br.gov.vellavo.tissnet.ws.v30400.CtDadosResumoDemonstrativo itemCtDadosResumoDados;
				while (iterator2.hasNext()) {
					itemCtDadosResumoDados = (br.gov.vellavo.tissnet.ws.v30400.CtDadosResumoDemonstrativo) iterator2.next();
					ResumoDadosData resumoDadosData = new ResumoDadosData();
					// The protocol date becomes dataEnvioLote.
					Calendar dataEnvioLote = itemCtDadosResumoDados.getDataProtocolo().toGregorianCalendar();
					resumoDadosData.setDataEnvioLote(dataEnvioLote.getTime());
					resumoDadosData.setNumeroLote(itemCtDadosResumoDados.getNumeroLote());
					resumoDadosData.setNumeroProtocolo(itemCtDadosResumoDados.getNumeroProtocolo());
					// Only the glosa is null-checked.
					if (itemCtDadosResumoDados.getValorGlosa() != null) {
                                            resumoDadosData.setValorGlosa(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorGlosa())));
                        }
					// Informed, released and processed amounts must be present.
					resumoDadosData.setValorInformado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorInformado())));
					resumoDadosData.setValorLiberado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorLiberado())));
					resumoDadosData.setValorProcessado(String.valueOf(decFormat.format(itemCtDadosResumoDados.getValorProcessado())));
					resumoDadosDataList.add(resumoDadosData);
				}
				// The gross per-date totals are assigned again from the same source.
				pagamentosPorDataData.setTotalInformadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalInformadoPorData())));
				pagamentosPorDataData.setTotalProcessadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalProcessadoPorData())));
				pagamentosPorDataData.setTotaLiberadoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotaLiberadoPorData())));
				pagamentosPorDataData.setTotalGlosaPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisBrutosPorData()
						.getTotalGlosaPorData())));

				// Without debitosCreditosPorData, this date gets no discount entries.
				if (itemPagamentoPorData.getDebitosCreditosPorData() != null) {
					List<DescontosData> descontosDataList = new ArrayList<DescontosData>();
					java.util.Iterator iterator3 = itemPagamentoPorData.getDebitosCreditosPorData().getDebitosCreditos().iterator();
					br.gov.vellavo.tissnet.ws.v30400.CtDescontos itemCtDescontos;
					while (iterator3.hasNext()) {
						itemCtDescontos = (br.gov.vellavo.tissnet.ws.v30400.CtDescontos) iterator3.next();
						DescontosData descontosData = new DescontosData();
						descontosData.setDescricao(itemCtDescontos.getDescricaoDbCr());
						descontosData.setIndicacao(itemCtDescontos.getIndicador());
						descontosData.setCodigo(itemCtDescontos.getTipoDebitoCredito());
						// The debit or credit value must be present.
						descontosData.setValor(String.valueOf(decFormat.format(itemCtDescontos.getValorDbCr())));
						descontosDataList.add(descontosData);
					}
					// Appended to the list getListaDescontosData returns.
					pagamentosPorDataData.getListaDescontosData().addAll(descontosDataList);
				}
				// Net per-date totals must be present.
				pagamentosPorDataData.setTotalCreditosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getTotalCreditosPorData())));
				pagamentosPorDataData.setTotalDebitosPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getTotalDebitosPorData())));
				pagamentosPorDataData.setLiquidoPorData(String.valueOf(decFormat.format(itemPagamentoPorData.getTotaisLiquidosPorData()
						.getLiquidoPorData())));
				// Protocol rows are appended after the loop.
				pagamentosPorDataData.getListaResumoDados().addAll(resumoDadosDataList);
				pagamentosPorDataList.add(pagamentosPorDataData);
			}
			// Statement totals follow all payment dates.
			TotalGeralData totalGeralData = new TotalGeralData();
			totalGeralData.setValorProcessadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorProcessadoBruto())));
			totalGeralData.setValorLiberadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorLiberadoBruto())));
			totalGeralData.setValorInformadoGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo()
					.getValorInformadoBruto())));
			// The gross glosa total has no null test and must be present.
			totalGeralData.setValorGlosaGeral(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisBrutosDemonstrativo().getValorGlosaBruto())));
			// Statement-level debits and credits fill the report's list only when present.
			if (mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo()
					.getDebitosCreditosDemonstrativo() != null) {
				List<DescontosData> descontosDataListPgto = new ArrayList<DescontosData>();
				java.util.Iterator iterator4 = mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
						.getTotaisDemonstrativo().getDebitosCreditosDemonstrativo().iterator();
				br.gov.vellavo.tissnet.ws.v30400.CtDescontos itemCtDescontosPagamento;
				while (iterator4.hasNext()) {
					itemCtDescontosPagamento = (br.gov.vellavo.tissnet.ws.v30400.CtDescontos) iterator4.next();
					DescontosData descontosData = new DescontosData();
					descontosData.setDescricao(itemCtDescontosPagamento.getDescricaoDbCr());
					descontosData.setIndicacao(itemCtDescontosPagamento.getIndicador());
					descontosData.setCodigo(itemCtDescontosPagamento.getTipoDebitoCredito());
					descontosData.setValor(String.valueOf(decFormat.format(itemCtDescontosPagamento.getValorDbCr())));
					descontosDataListPgto.add(descontosData);
				}
				report.setListaDescontos(descontosDataListPgto);
			}
			// Net statement totals must be present.
			totalGeralData.setValorTotalDemaisDebitos(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo()
					.getTotalDebitosDemonstrativo())));
			totalGeralData.setValorTotalDemaisCreditos(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador()
					.getDemonstrativosRetorno().getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo()
					.getTotalCreditosdemonstrativo())));
			// The final amount is the released net value of the statement.
			totalGeralData.setValorFinalReceber(String.valueOf(decFormat.format(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoPagamento().getTotaisDemonstrativo().getTotaisLiquidosDemonstrativo().getValorLiberadoDemonstrativo())));
			// The observation is copied as text.
			totalGeralData.setObservacao(mensagemTiss.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento()
					.getObservacao());
			report.setTotalGeral(totalGeralData);
			report.setPagamentoPorDataList(pagamentosPorDataList);
			// The statement report is the single element of the result.
			result.add(report);
		}
		// Exactly one report is returned when no exception was thrown.
		return result;
	}

}
