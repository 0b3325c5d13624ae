/*
 * Checks end to end that ERP demonstrative replies in four TISS schema versions come out as PDFs
 * carrying their identifiers and amounts. Each test builds a reply from an XML literal and either
 * unmarshals it into that version's MensagemTISS class or hands it as ISO-8859-1 bytes to a report
 * class. ReportPayment, ReportAnalysisMedicalBill or ReportDentalTreatment turns the reply into
 * beans, pdfText fills a compiled template with them, and assertHolds searches the extracted text.
 * The 3.x replies use the v30100 template directory and amounts formatted by money in the JVM's
 * locale. The 2.x replies use the base directory and fixed comma-decimal amounts, and two of them
 * also require that no currency symbol appears. Tests share no state; each reads the template and
 * logo locations from system properties of the running server.
 */
package com.melratro.saude.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.melratro.saude.report.common.AbstractReportData;
import com.melratro.saude.report.impl.ReportAnalysisMedicalBill;
import com.melratro.saude.report.impl.ReportDentalTreatment;
import com.melratro.saude.report.impl.ReportPayment;
import com.melratro.saude.util.JasperUtil;
import com.melratro.test.Deployments;

/**
 * The ERP's demonstrative replies turned into beans by the report classes and into PDFs by
 * JasperUtil with the compiled templates the started server holds where demonstrative.jasper.dir
 * points, with the parameters GenerateDemonstrativeMDB passes (SUBREPORT_DIR, LOGO_DIR).
 */
@RunWith(Arquillian.class)
public class DemonstrativeReportIT {

	/**
	 * Opening root tag that declares the TISS namespace as the default, so every unprefixed
	 * element in the literals binds to it; each literal closes it with </mensagemTISS>, and the
	 * 2.x literals put a cabecalho before the body.
	 */
	private static final String NS = "<mensagemTISS xmlns=\"http://www.vellavo.gov.br/padroes/tiss/schemas\">";

	@Deployment
	public static WebArchive deployment() {
		// Packages the program together with this class so the tests run inside the container,
		// whose system properties pdfText reads for the template and logo paths.
		return Deployments.program(DemonstrativeReportIT.class);
	}

	@Test
	public void aPaymentDemonstrative30400GivesAPdfWithItsProtocolsAndAmounts() throws Exception {
		// A 3.04.00 payment demonstrative with one payment date, two protocols and one debit. Its
		// totals agree with the entries: 611.10 + 621.10 = 1232.20 informed, 613.30 + 623.30 =
		// 1236.60 released, and 1236.60 − 31.70 = 1204.90 net.
		br.gov.vellavo.tissnet.ws.v30400.MensagemTISS reply = unmarshal(br.gov.vellavo.tissnet.ws.v30400.MensagemTISS.class, NS
				+ "<operadoraParaPrestador><demonstrativosRetorno><demonstrativoPagamento>"
				+ "<cabecalhoDemonstrativo><registroANS>412001</registroANS><numeroDemonstrativo>DP-7781</numeroDemonstrativo>"
				+ "<nomeOperadora>Operadora Teste</nomeOperadora><numeroCNPJ>11222333000181</numeroCNPJ><dataEmissao>2024-03-05</dataEmissao></cabecalhoDemonstrativo>"
				+ "<dadosContratado><dadosPrestador><codigoPrestadorNaOperadora>PR1201</codigoPrestadorNaOperadora><nomeContratado>Clinica Doze</nomeContratado></dadosPrestador><CNES>1234567</CNES></dadosContratado>"
				+ "<pagamentos><pagamentosPorData>"
				+ "<dadosPagamento><dataPagamento>2024-03-10</dataPagamento><formaPagamento>1</formaPagamento><banco>341</banco><agencia>0457</agencia><nrContaCheque>99881</nrContaCheque></dadosPagamento>"
				+ "<dadosResumo><relacaoProtocolos><dataProtocolo>2024-02-01</dataProtocolo><numeroProtocolo>880011</numeroProtocolo><numeroLote>5501</numeroLote>"
				+ "<valorInformado>611.10</valorInformado><valorProcessado>612.20</valorProcessado><valorLiberado>613.30</valorLiberado><valorGlosa>14.40</valorGlosa></relacaoProtocolos>"
				+ "<relacaoProtocolos><dataProtocolo>2024-02-02</dataProtocolo><numeroProtocolo>880012</numeroProtocolo><numeroLote>5502</numeroLote>"
				+ "<valorInformado>621.10</valorInformado><valorProcessado>622.20</valorProcessado><valorLiberado>623.30</valorLiberado></relacaoProtocolos></dadosResumo>"
				+ "<totaisBrutosPorData><totalInformadoPorData>1232.20</totalInformadoPorData><totalProcessadoPorData>1234.40</totalProcessadoPorData>"
				+ "<totaLiberadoPorData>1236.60</totaLiberadoPorData><totalGlosaPorData>14.40</totalGlosaPorData></totaisBrutosPorData>"
				+ "<debitosCreditosPorData><debitosCreditos><indicador>1</indicador><tipoDebitoCredito>01</tipoDebitoCredito><descricaoDbCr>Taxa administrativa</descricaoDbCr><valorDbCr>31.70</valorDbCr></debitosCreditos></debitosCreditosPorData>"
				+ "<totaisLiquidosPorData><totalDebitosPorData>31.70</totalDebitosPorData><totalCreditosPorData>0</totalCreditosPorData><liquidoPorData>1204.90</liquidoPorData></totaisLiquidosPorData>"
				+ "</pagamentosPorData></pagamentos>"
				+ "<totaisDemonstrativo><totaisBrutosDemonstrativo><valorInformadoBruto>1232.20</valorInformadoBruto><valorProcessadoBruto>1234.40</valorProcessadoBruto>"
				+ "<valorLiberadoBruto>1236.60</valorLiberadoBruto><valorGlosaBruto>14.40</valorGlosaBruto></totaisBrutosDemonstrativo>"
				+ "<totaisLiquidosDemonstrativo><totalDebitosDemonstrativo>31.70</totalDebitosDemonstrativo><totalCreditosdemonstrativo>0</totalCreditosdemonstrativo>"
				+ "<valorLiberadoDemonstrativo>1204.90</valorLiberadoDemonstrativo></totaisLiquidosDemonstrativo></totaisDemonstrativo>"
				+ "</demonstrativoPagamento></demonstrativosRetorno></operadoraParaPrestador></mensagemTISS>");

		// The 3.04.00 beans are filled into the 3.x payment layout kept in the v30100 template
		// directory.
		String text = pdfText(new ReportPayment().getReportData(reply), "v30100", "reportPayment30100");

		// Both protocol numbers must appear, so every relacaoProtocolos entry has to become a row
		// and not just the first; the debit's description checks that debitosCreditos reaches the
		// page too.
		assertHolds(text, "DP-7781", "Clinica Doze", "880011", "880012", "Taxa administrativa");
		// The amounts span the per-protocol, gross-total, debit and net levels; money renders them
		// as the 3.x templates do, so 1236.60 also needs its grouping separator.
		assertHolds(text, money("611.10"), money("623.30"), money("1236.60"), money("31.70"), money("1204.90"));
	}

	@Test
	public void anAnalysisDemonstrative30400GivesAPdfWithItsProtocolsGuidesAndAmounts() throws Exception {
		// A 3.04.00 account-analysis demonstrative with two protocols built by protocol, each
		// holding one guide with one procedure at a single value. Informed and processed add up to
		// 701.10 + 702.20 = 1403.30, and 1390.00 is released after 13.30 is disallowed.
		br.gov.vellavo.tissnet.ws.v30400.MensagemTISS reply = unmarshal(br.gov.vellavo.tissnet.ws.v30400.MensagemTISS.class, NS
				+ "<operadoraParaPrestador><demonstrativosRetorno><demonstrativoAnaliseConta>"
				+ "<cabecalhoDemonstrativo><registroANS>412001</registroANS><numeroDemonstrativo>DA-4410</numeroDemonstrativo>"
				+ "<nomeOperadora>Operadora Teste</nomeOperadora><numeroCNPJ>11222333000181</numeroCNPJ><dataEmissao>2024-03-05</dataEmissao></cabecalhoDemonstrativo>"
				+ "<dadosPrestador><dadosContratado><codigoPrestadorNaOperadora>PR1202</codigoPrestadorNaOperadora><nomeContratado>Hospital Doze</nomeContratado></dadosContratado><CNES>7654321</CNES></dadosPrestador>"
				+ "<dadosConta>" + protocol("770021", "701.10", "G-1") + protocol("770022", "702.20", "G-2") + "</dadosConta>"
				+ "<valorInformadoGeral>1403.30</valorInformadoGeral><valorProcessadoGeral>1403.30</valorProcessadoGeral>"
				+ "<valorLiberadoGeral>1390.00</valorLiberadoGeral><valorGlosaGeral>13.30</valorGlosaGeral>"
				+ "</demonstrativoAnaliseConta></demonstrativosRetorno></operadoraParaPrestador></mensagemTISS>");

		String text = pdfText(new ReportAnalysisMedicalBill().getReportData(reply), "v30100", "reportAnalysis30100");

		// The procedure description comes only from the fixed text inside protocol, so finding it
		// shows that the guide details under each protocol reach the page.
		assertHolds(text, "DA-4410", "Hospital Doze", "770021", "770022", "G-1", "G-2", "Consulta em consultorio");
		// The per-protocol values appear alongside the general totals; 1390.00 is the only
		// released total that differs from its informed one.
		assertHolds(text, money("701.10"), money("702.20"), money("1403.30"), money("1390.00"));
	}

	@Test
	public void aDentalDemonstrative30400GivesAPdfWithItsProtocolsGuidesAndAmounts() throws Exception {
		// A 3.04.00 dental demonstrative with one payment date, one protocol and one guide holding
		// one procedure on one tooth. Informed is 151.10, and 151.10 − 2.30 disallowed = 148.80
		// released; 148.80 − 8.90 in debits = 139.90 to receive.
		br.gov.vellavo.tissnet.ws.v30400.MensagemTISS reply = unmarshal(br.gov.vellavo.tissnet.ws.v30400.MensagemTISS.class, NS
				+ "<operadoraParaPrestador><demonstrativosRetorno><demonstrativoPagamentoOdonto>"
				+ "<cabecalhoDemonstrativoOdonto><registroANS>412001</registroANS><numeroDemonstrativo>DO-3301</numeroDemonstrativo><nomeOperadora>Operadora Teste</nomeOperadora>"
				+ "<cnpjOper>11222333000181</cnpjOper><periodoProc><datainicio>2024-02-01</datainicio><datafim>2024-02-29</datafim></periodoProc></cabecalhoDemonstrativoOdonto>"
				+ "<dadosPrestador><codigoPrestador>PR1203</codigoPrestador><cpfCNPJContratado><cnpjPrestador>44555666000199</cnpjPrestador></cpfCNPJContratado><nomePrestador>Odonto Doze</nomePrestador></dadosPrestador>"
				+ "<dadosPagamentoPorData><dadosPagamento><dataPagamento>2024-03-10</dataPagamento><banco>001</banco><agencia>1234</agencia><conta>5566</conta></dadosPagamento>"
				+ "<protocolos><numeroLote>6601</numeroLote><numeroProtocolo>990031</numeroProtocolo>"
				+ "<dadosPagamentoGuia><numeroGuiaPrestador>GO-77</numeroGuiaPrestador><recurso>N</recurso><nomeExecutante>Dra Ana</nomeExecutante>"
				+ "<carteiraBeneficiario>CART-123</carteiraBeneficiario><nomeBeneficiario>Jose Doze</nomeBeneficiario>"
				+ "<dadosPagamento><procedimento><codigoTabela>22</codigoTabela><codigoProcedimento>81000065</codigoProcedimento><descricaoProcedimento>Restauracao</descricaoProcedimento></procedimento>"
				+ "<denteRegiao><codDente>11</codDente></denteRegiao><denteFace>O</denteFace><dataRealizacao>2024-02-10</dataRealizacao><qtdProc>1</qtdProc>"
				+ "<valorInformado>151.10</valorInformado><valorProcessado>151.10</valorProcessado><valorGlosaEstorno>0</valorGlosaEstorno><valorFranquia>0</valorFranquia><valorLiberado>148.80</valorLiberado></dadosPagamento>"
				+ "<valorTotalInformadoGuia>151.10</valorTotalInformadoGuia><valorTotalProcessadoGuia>151.10</valorTotalProcessadoGuia><valorTotalGlosaGuia>2.30</valorTotalGlosaGuia>"
				+ "<valorTotalFranquiaGuia>0</valorTotalFranquiaGuia><valorTotalLiberadoGuia>148.80</valorTotalLiberadoGuia></dadosPagamentoGuia>"
				+ "<totaisPorProtocolo><valorTotalInformadoPorProtocolo>151.10</valorTotalInformadoPorProtocolo><valorTotalProcessadoPorProtocolo>151.10</valorTotalProcessadoPorProtocolo>"
				+ "<valorTotalGlosaPorProtocolo>2.30</valorTotalGlosaPorProtocolo><valorTotalFranquiaPorProtocolo>0</valorTotalFranquiaPorProtocolo>"
				+ "<valorTotalLiberadoPorProtocolo>148.80</valorTotalLiberadoPorProtocolo></totaisPorProtocolo></protocolos>"
				+ "<totaisPorData><valorBrutonformadoPorData>151.10</valorBrutonformadoPorData><valorBrutoProcessadoPorData>151.10</valorBrutoProcessadoPorData>"
				+ "<valorBrutoGlosaPorData>2.30</valorBrutoGlosaPorData><valorBrutoFranquiaPorData>0</valorBrutoFranquiaPorData><valorBrutoLiberadoPorData>148.80</valorBrutoLiberadoPorData></totaisPorData>"
				+ "<totalLiquidoPorData><valorTotalDebitosPorData>8.90</valorTotalDebitosPorData><valorTotalCreditosPorData>0</valorTotalCreditosPorData>"
				+ "<valorFinalAReceberPorData>139.90</valorFinalAReceberPorData></totalLiquidoPorData></dadosPagamentoPorData>"
				+ "<totaisBrutoDemonstrativo><valorInformadoPorDemonstrativoData>151.10</valorInformadoPorDemonstrativoData><valorlProcessadoPorDemonstrativo>151.10</valorlProcessadoPorDemonstrativo>"
				+ "<valorlGlosaPorDemonstrativo>2.30</valorlGlosaPorDemonstrativo><valoFranquiaPorDemonstrativo>0</valoFranquiaPorDemonstrativo>"
				+ "<valorLiberadoPorDemonstrativo>148.80</valorLiberadoPorDemonstrativo></totaisBrutoDemonstrativo>"
				+ "<totalDebitosDemonstativo>8.90</totalDebitosDemonstativo><totalCreditosDemonstrativo>0</totalCreditosDemonstrativo><valorRecebidoDemonstrativo>139.90</valorRecebidoDemonstrativo>"
				+ "</demonstrativoPagamentoOdonto></demonstrativosRetorno></operadoraParaPrestador></mensagemTISS>");

		// The dental beans use the same v30100 directory as the other 3.x reports.
		String text = pdfText(new ReportDentalTreatment().getReportData(reply), "v30100", "reportDental30100");

		// The beneficiary name and the procedure description sit inside dadosPagamentoGuia, so
		// they check that the guide and procedure levels are mapped, not only the header.
		assertHolds(text, "DO-3301", "Odonto Doze", "990031", "GO-77", "Jose Doze", "Restauracao");
		// One amount is checked from each stage: informed, released, debits and final amount to
		// receive.
		assertHolds(text, money("151.10"), money("148.80"), money("8.90"), money("139.90"));
	}

	@Test
	public void aPaymentDemonstrative20202GivesAPdfWithItsProtocolsAndAmounts() throws Exception {
		// The 2.02.02 layout puts registroANS in the message cabecalho, the operator's CNPJ and
		// name under identificacaoFontePagadora, and deductions under demaisDescontos. Here 405.50
		// released − 9.70 deducted = 395.80 final.
		String xml = NS
				+ "<cabecalho><origem><registroANS>412001</registroANS></origem></cabecalho>"
				+ "<operadoraParaPrestador><demonstrativosRetorno><demonstrativoPagamento>"
				+ "<cabecalhoDemonstrativo><numeroDemonstrativo>DP2-5501</numeroDemonstrativo><dataEmissao>2012-06-05</dataEmissao></cabecalhoDemonstrativo>"
				+ "<identificacaoFontePagadora><operadoraRegulada><CNPJ>11222333000181</CNPJ><nomeOperadora>Operadora Teste</nomeOperadora></operadoraRegulada></identificacaoFontePagadora>"
				+ "<dadosPrestador><identificacao><codigoPrestadorNaOperadora>PR1204</codigoPrestadorNaOperadora></identificacao><nomeContratado>Laboratorio Doze</nomeContratado><numeroCNES>1112223</numeroCNES></dadosPrestador>"
				+ "<dadosPagamento><dataPagamento>2012-06-15</dataPagamento><formaPagamento>1</formaPagamento><banco>237</banco><agencia>0099</agencia><contaCorrente>77665</contaCorrente></dadosPagamento>"
				+ "<dadosResumo><detalheResumo><numeroLote>4401</numeroLote><numeroProtocolo>660041</numeroProtocolo><numeroFatura>F-41</numeroFatura><dataEnvioLote>2012-05-20</dataEnvioLote>"
				+ "<valorInformado>411.10</valorInformado><valorProcessado>411.10</valorProcessado><valorLiberado>405.50</valorLiberado><valorGlosa>5.60</valorGlosa></detalheResumo>"
				+ "<totalGeralInformado>411.10</totalGeralInformado><totalGeralProcessado>411.10</totalGeralProcessado><totalGeralLiberado>405.50</totalGeralLiberado><totalGeralGlosa>5.60</totalGeralGlosa></dadosResumo>"
				+ "<valorTotal>405.50</valorTotal><demaisDescontos><itemDesconto><descricao>ISS retido</descricao><valorDesconto>9.70</valorDesconto></itemDesconto></demaisDescontos>"
				+ "<valorFinalLiberado>395.80</valorFinalLiberado>"
				+ "</demonstrativoPagamento></demonstrativosRetorno></operadoraParaPrestador></mensagemTISS>";
		// The XML is kept in a variable because it is reused below, with an accented provider
		// name, for the Latin-1 check.
		br.gov.vellavo.tissnet.ws.v20202.MensagemTISS reply = unmarshal(br.gov.vellavo.tissnet.ws.v20202.MensagemTISS.class, xml);

		// An empty version directory makes pdfText take the 2.x template straight from the base
		// template directory.
		String text = pdfText(new ReportPayment().getReportData(reply), "", "reportPayment");

		assertHolds(text, "DP2-5501", "Laboratorio Doze", "660041", "F-41", "ISS retido");
		// The 2.x amounts are matched as fixed comma-decimal strings rather than through money.
		assertHolds(text, "411,10", "405,50", "9,70", "395,80");
		// the ERP's bytes are read in the encoding they declare
		assertHolds(pdfText(new ReportPayment().getReportData(latin1(xml.replace("Laboratorio Doze", "Laboratório Doze"))), "", "reportPayment"), "Laboratório Doze");
	}

	@Test
	public void aDentalDemonstrative30201WithoutToothOrRegionGivesAPdf() throws Exception {
		// A 3.02.01 dental reply whose procedure has neither denteRegiao nor denteFace; the
		// template must still fill without them. It reuses the v30100 directory like the 3.04.00
		// reply.
		br.gov.vellavo.tissnet.ws.v30201.MensagemTISS reply = unmarshal(br.gov.vellavo.tissnet.ws.v30201.MensagemTISS.class, NS
				+ "<operadoraParaPrestador><demonstrativosRetorno><demonstrativoPagamentoOdonto>"
				+ "<cabecalhoDemonstrativoOdonto><registroANS>412001</registroANS><numeroDemonstrativo>DO-3302</numeroDemonstrativo><nomeOperadora>Operadora Teste</nomeOperadora>"
				+ "<cnpjOper>11222333000181</cnpjOper><periodoProc><datainicio>2014-02-01</datainicio><datafim>2014-02-28</datafim></periodoProc></cabecalhoDemonstrativoOdonto>"
				+ "<dadosPrestador><codigoPrestador>PR1207</codigoPrestador><cpfCNPJContratado><cnpjPrestador>44555666000199</cnpjPrestador></cpfCNPJContratado><nomePrestador>Odonto Treze</nomePrestador></dadosPrestador>"
				+ "<dadosPagamentoPorData><dadosPagamento><dataPagamento>2014-03-10</dataPagamento><banco>001</banco><agencia>1234</agencia><conta>5566</conta></dadosPagamento>"
				+ "<protocolos><numeroLote>6602</numeroLote><numeroProtocolo>990032</numeroProtocolo>"
				+ "<dadosPagamentoGuia><numeroGuiaPrestador>GO-78</numeroGuiaPrestador><recurso>N</recurso><nomeExecutante>Dra Ana</nomeExecutante>"
				+ "<carteiraBeneficiario>CART-124</carteiraBeneficiario><nomeBeneficiario>Jose Treze</nomeBeneficiario>"
				+ "<dadosPagamento><procedimento><codigoTabela>22</codigoTabela><codigoProcedimento>81000049</codigoProcedimento><descricaoProcedimento>Consulta odontologica</descricaoProcedimento></procedimento>"
				+ "<dataRealizacao>2014-02-10</dataRealizacao><qtdProc>1</qtdProc>"
				+ "<valorInformado>80.10</valorInformado><valorProcessado>80.10</valorProcessado><valorGlosaEstorno>0</valorGlosaEstorno><valorFranquia>0</valorFranquia><valorLiberado>80.10</valorLiberado></dadosPagamento>"
				+ "<valorTotalInformadoGuia>80.10</valorTotalInformadoGuia><valorTotalProcessadoGuia>80.10</valorTotalProcessadoGuia><valorTotalGlosaGuia>0</valorTotalGlosaGuia>"
				+ "<valorTotalFranquiaGuia>0</valorTotalFranquiaGuia><valorTotalLiberadoGuia>80.10</valorTotalLiberadoGuia></dadosPagamentoGuia>"
				+ "<totaisPorProtocolo><valorTotalInformadoPorProtocolo>80.10</valorTotalInformadoPorProtocolo><valorTotalProcessadoPorProtocolo>80.10</valorTotalProcessadoPorProtocolo>"
				+ "<valorTotalGlosaPorProtocolo>0</valorTotalGlosaPorProtocolo><valorTotalFranquiaPorProtocolo>0</valorTotalFranquiaPorProtocolo>"
				+ "<valorTotalLiberadoPorProtocolo>80.10</valorTotalLiberadoPorProtocolo></totaisPorProtocolo></protocolos>"
				+ "<totaisPorData><valorBrutonformadoPorData>80.10</valorBrutonformadoPorData><valorBrutoProcessadoPorData>80.10</valorBrutoProcessadoPorData>"
				+ "<valorBrutoGlosaPorData>0</valorBrutoGlosaPorData><valorBrutoFranquiaPorData>0</valorBrutoFranquiaPorData><valorBrutoLiberadoPorData>80.10</valorBrutoLiberadoPorData></totaisPorData>"
				+ "<totalLiquidoPorData><valorTotalDebitosPorData>0</valorTotalDebitosPorData><valorTotalCreditosPorData>0</valorTotalCreditosPorData>"
				+ "<valorFinalAReceberPorData>80.10</valorFinalAReceberPorData></totalLiquidoPorData></dadosPagamentoPorData>"
				+ "<totaisBrutoDemonstrativo><valorInformadoPorDemonstrativoData>80.10</valorInformadoPorDemonstrativoData><valorlProcessadoPorDemonstrativo>80.10</valorlProcessadoPorDemonstrativo>"
				+ "<valorlGlosaPorDemonstrativo>0</valorlGlosaPorDemonstrativo><valoFranquiaPorDemonstrativo>0</valoFranquiaPorDemonstrativo>"
				+ "<valorLiberadoPorDemonstrativo>80.10</valorLiberadoPorDemonstrativo></totaisBrutoDemonstrativo>"
				+ "<totalDebitosDemonstativo>0</totalDebitosDemonstativo><totalCreditosDemonstrativo>0</totalCreditosDemonstrativo><valorRecebidoDemonstrativo>80.10</valorRecebidoDemonstrativo>"
				+ "</demonstrativoPagamentoOdonto></demonstrativosRetorno></operadoraParaPrestador></mensagemTISS>");

		String text = pdfText(new ReportDentalTreatment().getReportData(reply), "v30100", "reportDental30100");

		// The zero debits and disallowances leave the single value 80.10 at every level, so one
		// money check covers them all.
		assertHolds(text, "DO-3302", "990032", "GO-78", "Jose Treze", "Consulta odontologica", money("80.10"));
	}

	@Test
	public void anAnalysisDemonstrative20202GivesAPdfWithItsLotAndAmountsWithoutCurrencySymbol() throws Exception {
		// The 2.02.02 analysis nests fatura, lote, guia and procedimento, each with its own
		// processed, released and disallowed values. All are 512.30 with nothing disallowed, so
		// any level that is mapped shows the same amount.
		String xml = NS
				+ "<cabecalho><origem><registroANS>412001</registroANS></origem></cabecalho>"
				+ "<operadoraParaPrestador><demonstrativosRetorno><demonstrativoAnaliseConta>"
				+ "<cabecalhoDemonstrativo><numeroDemonstrativo>DA2-5521</numeroDemonstrativo><dataEmissao>2012-06-05</dataEmissao></cabecalhoDemonstrativo>"
				+ "<identificacaoFontePagadora><operadoraRegulada><CNPJ>11222333000181</CNPJ><nomeOperadora>Operadora Teste</nomeOperadora></operadoraRegulada></identificacaoFontePagadora>"
				+ "<dadosPrestador><identificacao><codigoPrestadorNaOperadora>PR1205</codigoPrestadorNaOperadora></identificacao><nomeContratado>Hospital Vinte</nomeContratado><numeroCNES>1112224</numeroCNES></dadosPrestador>"
				+ "<fatura><dadosFatura><numeroFatura>F-52</numeroFatura><lote><dadosLote><numeroLote>5521</numeroLote><numeroProtocolo>660052</numeroProtocolo><dataEnvioLote>2012-05-21</dataEnvioLote>"
				+ "<guia><dadosGuia><numeroGuiaPrestador>G2-52</numeroGuiaPrestador><beneficiario><numeroCarteira>CART-52</numeroCarteira><nomeBeneficiario>Ana Vinte</nomeBeneficiario></beneficiario>"
				+ "<dataRealizacao>2012-05-10</dataRealizacao><procedimentos><dadosProcedimento><procedimento><codigo>10101012</codigo><tipoTabela>22</tipoTabela>"
				+ "<descricao>Consulta em consultorio</descricao></procedimento><quantidadeExecutada>1</quantidadeExecutada>"
				+ "<valorProcessado>512.30</valorProcessado><valorLiberado>512.30</valorLiberado></dadosProcedimento></procedimentos>"
				+ "<valorProcessadoGuia>512.30</valorProcessadoGuia><valorLiberadoGuia>512.30</valorLiberadoGuia><valorGlosaGuia>0</valorGlosaGuia></dadosGuia></guia>"
				+ "<valorProtocolo>512.30</valorProtocolo><valorGlosaProtocolo>0</valorGlosaProtocolo></dadosLote></lote>"
				+ "<valorProcessadoFatura>512.30</valorProcessadoFatura><valorLiberadoFatura>512.30</valorLiberadoFatura><valorGlosaFatura>0</valorGlosaFatura></dadosFatura></fatura>"
				+ "<valorProcessadoGeral>512.30</valorProcessadoGeral><valorLiberadoGeral>512.30</valorLiberadoGeral><valorGlosaGeral>0</valorGlosaGeral>"
				+ "</demonstrativoAnaliseConta></demonstrativosRetorno></operadoraParaPrestador></mensagemTISS>";
		br.gov.vellavo.tissnet.ws.v20202.MensagemTISS reply = unmarshal(br.gov.vellavo.tissnet.ws.v20202.MensagemTISS.class, xml);

		// The 2.x analysis template is reportAnalysisMedicalBill in the base directory, passed
		// with the same empty version directory as the 2.x payment.
		String text = pdfText(new ReportAnalysisMedicalBill().getReportData(reply), "", "reportAnalysisMedicalBill");

		// The lot's send date must be printed day/month/year with slashes, and the amount with a
		// comma decimal.
		assertHolds(text, "DA2-5521", "Hospital Vinte", "660052", "21/05/2012", "512,30");
		// This 2.x template prints bare numbers, so the whole text must not contain the symbol
		// anywhere.
		assertFalse("the PDF shows the currency symbol:\n" + text, text.contains("R$"));
		// the ERP's bytes are read in the encoding they declare
		assertHolds(pdfText(new ReportAnalysisMedicalBill().getReportData(latin1(xml.replace("Hospital Vinte", "Hospital São Vinte"))), "", "reportAnalysisMedicalBill"), "Hospital São Vinte");
	}

	@Test
	public void aPaymentDemonstrative20201GivesAPdfWhoseOverallTotalsSumItsEntries() throws Exception {
		// A 2.02.01 payment whose dadosResumo has two entries and no totalGeral fields, so the
		// overall totals in the PDF can only come from adding up the entries.
		br.gov.vellavo.tissnet.ws.v20201.MensagemTISS reply = unmarshal(br.gov.vellavo.tissnet.ws.v20201.MensagemTISS.class, NS
				+ "<cabecalho><origem><registroANS>412001</registroANS></origem></cabecalho>"
				+ "<operadoraParaPrestador><demonstrativosRetorno><demonstrativoPagamento>"
				+ "<cabecalhoDemonstrativo><numeroDemonstrativo>DP1-5511</numeroDemonstrativo><dataEmissao>2011-06-05</dataEmissao></cabecalhoDemonstrativo>"
				+ "<identificacaoFontePagadora><operadoraRegulada><CNPJ>11222333000181</CNPJ><nomeOperadora>Operadora Teste</nomeOperadora></operadoraRegulada></identificacaoFontePagadora>"
				+ "<dadosPrestador><identificacao><codigoPrestadorNaOperadora>PR1206</codigoPrestadorNaOperadora></identificacao><nomeContratado>Laboratorio Onze</nomeContratado><numeroCNES>1112225</numeroCNES></dadosPrestador>"
				+ "<dadosPagamento><dataPagamento>2011-06-15</dataPagamento><formaPagamento>1</formaPagamento><banco>237</banco><agencia>0099</agencia><contaCorrente>77665</contaCorrente></dadosPagamento>"
				+ "<dadosResumo><detalheResumo><numeroLote>4411</numeroLote><numeroProtocolo>660061</numeroProtocolo><dataEnvioLote>2011-05-20</dataEnvioLote>"
				+ "<valorInformado>321.10</valorInformado><valorProcessado>321.15</valorProcessado><valorLiberado>300.00</valorLiberado><valorGlosa>21.10</valorGlosa></detalheResumo>"
				+ "<detalheResumo><numeroLote>4412</numeroLote><numeroProtocolo>660062</numeroProtocolo><dataEnvioLote>2011-05-21</dataEnvioLote>"
				+ "<valorInformado>123.40</valorInformado><valorProcessado>123.45</valorProcessado><valorLiberado>120.00</valorLiberado><valorGlosa>3.40</valorGlosa></detalheResumo></dadosResumo>"
				+ "<valorTotal>420.00</valorTotal><valorFinalLiberado>420.00</valorFinalLiberado>"
				+ "</demonstrativoPagamento></demonstrativosRetorno></operadoraParaPrestador></mensagemTISS>");

		String text = pdfText(new ReportPayment().getReportData(reply), "", "reportPayment");

		// The expected totals are informed 321.10 + 123.40 = 444.50, processed 321.15 + 123.45 =
		// 444.60 and disallowed 21.10 + 3.40 = 24.50. Processed differs from informed by 0.05 per
		// entry, so a sum taken from the wrong column shows up as a mismatch.
		assertHolds(text, "DP1-5511", "660061", "660062", "444,50", "444,60", "24,50");
		// Like the 2.02.02 analysis, the 2.x payment template must print amounts without the
		// currency symbol.
		assertFalse("the PDF shows the currency symbol:\n" + text, text.contains("R$"));
	}

	/**
	 * Builds one 3.04.00 dadosProtocolo holding one guide with one procedure, and writes valor
	 * into every informed, processed and released field at procedure, guide and protocol level.
	 * The lot number is numero prefixed with "L", so the lot text also contains the protocol
	 * number.
	 */
	private static String protocol(String numero, String valor, String guia) {
		return "<dadosProtocolo><numeroLotePrestador>L" + numero + "</numeroLotePrestador><numeroProtocolo>" + numero + "</numeroProtocolo>"
				+ "<dataProtocolo>2024-02-01</dataProtocolo><situacaoProtocolo>6</situacaoProtocolo>"
				+ "<relacaoGuias><numeroGuiaPrestador>" + guia + "</numeroGuiaPrestador><senha>S1</senha><nomeBeneficiario>Maria Doze</nomeBeneficiario>"
				+ "<numeroCarteira>CART-9</numeroCarteira><dataInicioFat>2024-01-15</dataInicioFat><situacaoGuia>6</situacaoGuia>"
				+ "<detalhesGuia><dataRealizacao>2024-01-15</dataRealizacao><procedimento><codigoTabela>22</codigoTabela><codigoProcedimento>10101012</codigoProcedimento>"
				+ "<descricaoProcedimento>Consulta em consultorio</descricaoProcedimento></procedimento><valorInformado>" + valor + "</valorInformado>"
				+ "<qtdExecutada>1</qtdExecutada><valorProcessado>" + valor + "</valorProcessado><valorLiberado>" + valor + "</valorLiberado></detalhesGuia>"
				+ "<valorInformadoGuia>" + valor + "</valorInformadoGuia><valorProcessadoGuia>" + valor + "</valorProcessadoGuia><valorLiberadoGuia>" + valor + "</valorLiberadoGuia></relacaoGuias>"
				+ "<valorInformadoProtocolo>" + valor + "</valorInformadoProtocolo><valorProcessadoProtocolo>" + valor + "</valorProcessadoProtocolo>"
				+ "<valorLiberadoProtocolo>" + valor + "</valorLiberadoProtocolo></dadosProtocolo>";
	}

	/**
	 * Prefixes an XML declaration naming ISO-8859-1 and encodes the whole text in that charset, so
	 * each accented character becomes a single byte. A reader that ignored the declaration and
	 * assumed UTF-8 would not decode that byte back to the same character.
	 */
	private static byte[] latin1(String xml) throws Exception {
		return ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + xml).getBytes("ISO-8859-1");
	}

	private static <T> T unmarshal(Class<T> type, String xml) throws Exception {
		// Creates a JAXBContext for the requested class on each call and unmarshals with a
		// declared type, which binds the root to that class whatever its element name; getValue
		// unwraps the resulting JAXBElement.
		return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), type).getValue();
	}

	/** Fills the template as GenerateDemonstrativeMDB does and returns the text of the PDF. */
	private static String pdfText(Collection<? extends AbstractReportData> beans, String versionDir, String template) throws Exception {
		// The directory is demonstrative.jasper.dir plus the version directory, ending in a
		// separator so that dir + template + ".jasper" below forms the file path; an empty
		// versionDir leaves it at the base directory.
		String dir = System.getProperty("demonstrative.jasper.dir") + File.separator + versionDir + File.separator;
		Map<String, Object> params = new HashMap<String, Object>();
		// SUBREPORT_DIR gets the same directory as the main template.
		params.put("SUBREPORT_DIR", dir);
		// LOGO_DIR receives the full path of the logo file itself, inside the conf folder under
		// jboss.server.home.dir.
		params.put("LOGO_DIR", System.getProperty("jboss.server.home.dir") + File.separator + "conf" + File.separator + "logo_demonstrativo.png");
		// JasperUtil.generateByteReport fills the compiled template with the beans and parameters,
		// and its bytes are opened by PdfReader, so they must form a PDF or the test fails there
		// with an exception.
		PdfReader pdf = new PdfReader(JasperUtil.generateByteReport(beans, params, dir + template + ".jasper"));
		StringBuilder text = new StringBuilder();
		// PdfReader numbers pages from 1 up to getNumberOfPages inclusive. A newline is appended
		// after each page's text so that words on either side of a page break are not glued
		// together.
		for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
			text.append(new PdfTextExtractor(pdf).getTextFromPage(page)).append('\n');
		}
		return text.toString();
	}

	/** The 3.x reports format amounts with DecimalFormat in the server's locale. */
	private static String money(String value) {
		// The pattern always gives two decimals and groups by three, since the grouping size comes
		// from the last separator in the pattern. The symbols come from the default locale:
		// 1204.90 becomes "1,204.90" under English and "1.204,90" under Brazilian Portuguese.
		// Building the BigDecimal from the string keeps the value exact, so no binary rounding
		// touches the decimals.
		return new DecimalFormat("#,###,##0.00").format(new BigDecimal(value));
	}

	/**
	 * A plain substring search over the whole text that fails on the first missing value and
	 * prints the full text. It proves presence only, not position or which field printed the
	 * value, and a value wrapped across two lines in the PDF would not match.
	 */
	private static void assertHolds(String text, String... values) {
		for (String value : values) {
			assertTrue("the PDF lacks " + value + ":\n" + text, text.contains(value));
		}
	}
}
