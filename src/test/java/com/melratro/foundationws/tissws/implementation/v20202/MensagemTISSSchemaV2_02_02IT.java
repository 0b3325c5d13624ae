/*
 * Builds a 2.02.02 guide batch from the generated binding types, marshals it with JAXB and checks
 * the text against the 2.02.02 schema file read from the server's home directory. guideBatch
 * assembles the header, lot and epilogue from small builders that share one ObjectFactory. Its
 * flag decides whether the first SP/SADT guide gets a beneficiary. One test expects the full batch
 * to validate, and the other expects the schema to reject the guide left without one.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.vellavo.tissnet.ws.v20202.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v20202.CtBeneficiario;
import br.gov.vellavo.tissnet.ws.v20202.CtContratado;
import br.gov.vellavo.tissnet.ws.v20202.CtFontePagadora;
import br.gov.vellavo.tissnet.ws.v20202.CtGuiaConsulta;
import br.gov.vellavo.tissnet.ws.v20202.CtGuiaSPSADT;
import br.gov.vellavo.tissnet.ws.v20202.CtIdentificacaoGuia;
import br.gov.vellavo.tissnet.ws.v20202.CtIdentificacaoPrestadorExecutante;
import br.gov.vellavo.tissnet.ws.v20202.CtIdentificacaoSoftwareGerador;
import br.gov.vellavo.tissnet.ws.v20202.CtLoteGuias;
import br.gov.vellavo.tissnet.ws.v20202.CtProcedimentoDados;
import br.gov.vellavo.tissnet.ws.v20202.CtProcedimentoRealizado;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20202.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v20202.StTipoTransacao;

import com.melratro.test.Deployments;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.xml.sax.SAXException;

/**
 * A 2.02.02 guide batch built with the generated types, marshalled and validated against the
 * 2.02.02 schema where the server keeps it (conf/wsdl).
 */
@RunWith(Arquillian.class)
public class MensagemTISSSchemaV2_02_02IT {

	@Deployment
	public static WebArchive deployment() {
		// Only this class goes into the archive; the schema is read from the server's file system,
		// not from the archive.
		return Deployments.program(MensagemTISSSchemaV2_02_02IT.class);
	}

	/**
	 * One ObjectFactory serves every builder below; JUnit creates a new instance of the class for
	 * each test, so each test has its own factory.
	 */
	private final ObjectFactory factory = new ObjectFactory();

	@Test
	public void aGuideBatchMarshalsToAMessageTheSchemaAccepts() throws Exception {
		String xml = marshal(guideBatch(true));

		// A quick check on the root element comes first. Schema validation then throws
		// SAXException on a violation, which fails the test.
		assertTrue(xml.contains("mensagemTISS"));
		validator().validate(new StreamSource(new StringReader(xml)));
	}

	@Test
	public void aGuideWithoutBeneficiaryFailsValidation() throws Exception {
		// Same batch, but the first SP/SADT guide has no beneficiary; the other two guides stay
		// complete, so the error must come from that guide.
		String xml = marshal(guideBatch(false));

		try {
			validator().validate(new StreamSource(new StringReader(xml)));
			fail("a SP/SADT guide without beneficiario was accepted");
		} catch (SAXException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("beneficiario"));
		}
	}

	private Validator validator() throws SAXException {
		// The schema path is jboss.server.home.dir followed by conf/wsdl/tissV2_02_02.xsd, so the
		// test depends on that file existing on the running server.
		File xsd = new File(System.getProperty("jboss.server.home.dir") + File.separator + "conf" + File.separator + "wsdl",
				"tissV2_02_02.xsd");
		// Compiles the schema on every call; each test calls this once.
		return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd).newValidator();
	}

	private String marshal(MensagemTISS message) throws Exception {
		StringWriter writer = new StringWriter();
		// A new JAXBContext per call, created for MensagemTISS alone; JAXB reaches the generated
		// classes it references from that root.
		JAXBContext.newInstance(MensagemTISS.class).createMarshaller().marshal(message, writer);
		return writer.toString();
	}

	private MensagemTISS guideBatch(boolean withBeneficiary) throws Exception {
		DatatypeFactory dates = DatatypeFactory.newInstance();

		// Header holding transaction type, sequence 4711 and the registration date and time,
		// parsed from the lexical forms 2021-03-05 and 12:30:00.
		CabecalhoTransacao.IdentificacaoTransacao identificacao = factory.createCabecalhoTransacaoIdentificacaoTransacao();
		identificacao.setTipoTransacao(StTipoTransacao.ENVIO_LOTE_GUIAS);
		identificacao.setSequencialTransacao(BigInteger.valueOf(4711));
		identificacao.setDataRegistroTransacao(dates.newXMLGregorianCalendar("2021-03-05"));
		identificacao.setHoraRegistroTransacao(dates.newXMLGregorianCalendar("12:30:00"));
		CabecalhoTransacao.Origem origem = factory.createCabecalhoTransacaoOrigem();
		// The origin names the provider by its code at the insurer. The destination names the
		// insurer by its ANS registration, the same 306665 that guideId puts in each guide's
		// paying source.
		origem.setCodigoPrestadorNaOperadora(provider("028000028004"));
		CabecalhoTransacao.Destino destino = factory.createCabecalhoTransacaoDestino();
		destino.setRegistroANS("306665");
		CtIdentificacaoSoftwareGerador software = factory.createCtIdentificacaoSoftwareGerador();
		software.setNomeAplicativo("Faturamento");
		software.setVersaoAplicativo("1.0");
		software.setFabricanteAplicativo("Prestador");
		CabecalhoTransacao cabecalho = factory.createCabecalhoTransacao();
		cabecalho.setIdentificacaoTransacao(identificacao);
		cabecalho.setOrigem(origem);
		cabecalho.setDestino(destino);
		cabecalho.setVersaoPadrao("2.02.02");
		cabecalho.setIdentificacaoSoftwareGerador(software);

		CtLoteGuias lote = factory.createCtLoteGuias();
		lote.setNumeroLote("1203");
		lote.setGuias(factory.createCtLoteGuiasGuias());
		// Two GuiaFaturamento groups: the first holds SP/SADT guides 9001 and 9002, the second
		// holds consultation 9003. Only guide 9001 follows the withBeneficiary flag.
		CtLoteGuias.Guias.GuiaFaturamento sadt = new CtLoteGuias.Guias.GuiaFaturamento();
		sadt.getGuiaSPSADT().add(sadtGuide("9001", withBeneficiary, dates.newXMLGregorianCalendar("2021-03-01")));
		sadt.getGuiaSPSADT().add(sadtGuide("9002", true, dates.newXMLGregorianCalendar("2021-03-02")));
		CtLoteGuias.Guias.GuiaFaturamento consulta = new CtLoteGuias.Guias.GuiaFaturamento();
		consulta.getGuiaConsulta().add(consultation("9003", dates.newXMLGregorianCalendar("2021-03-03")));
		lote.getGuias().getGuiaFaturamento().add(sadt);
		lote.getGuias().getGuiaFaturamento().add(consulta);

		MensagemTISS message = factory.createMensagemTISS();
		message.setCabecalho(cabecalho);
		message.setPrestadorParaOperadora(factory.createMensagemTISSPrestadorParaOperadora());
		message.getPrestadorParaOperadora().setLoteGuias(lote);
		message.setEpilogo(factory.createMensagemTISSEpilogo());
		// Fixed epilogue hash text; nothing in this class recomputes it or compares it.
		message.getEpilogo().setHash("e8de3b56b7192bf847909b78050db682");
		return message;
	}

	/**
	 * SP/SADT guide with one procedure done twice at 12.50, so valorTotal and valorTotalGeral are
	 * both 25.00. The requester and the executor use different contractor codes.
	 */
	private CtGuiaSPSADT sadtGuide(String number, boolean withBeneficiary, XMLGregorianCalendar date) {
		CtGuiaSPSADT guide = factory.createCtGuiaSPSADT();
		guide.setIdentificacaoGuia(guideId(number, date));
		if (withBeneficiary) {
			guide.setBeneficiario(beneficiary());
		}
		guide.setDadosSolicitante(contractor("028000028004", "Clinica Solicitante"));
		guide.setPrestadorExecutante(contractor("028000028005", "Laboratorio Executante"));
		guide.setProcedimentosRealizados(new CtGuiaSPSADT.ProcedimentosRealizados());
		CtProcedimentoRealizado realizado = factory.createCtProcedimentoRealizado();
		realizado.setProcedimento(procedure("40301630", "Hemograma completo"));
		realizado.setData(date);
		realizado.setQuantidadeRealizada(BigInteger.valueOf(2));
		realizado.setValor(new BigDecimal("12.50"));
		realizado.setValorTotal(new BigDecimal("25.00"));
		guide.getProcedimentosRealizados().getProcedimentoRealizado().add(realizado);
		guide.setValorTotalGeral(new BigDecimal("25.00"));
		return guide;
	}

	/**
	 * Consultation guide that always has a beneficiary, with attendance on the guide's own date
	 * and consultation type 1.
	 */
	private CtGuiaConsulta consultation(String number, XMLGregorianCalendar date) {
		CtGuiaConsulta guide = factory.createCtGuiaConsulta();
		guide.setIdentificacaoGuia(guideId(number, date));
		guide.setBeneficiario(beneficiary());
		guide.setDadosContratado(contractor("028000028004", "Clinica Solicitante"));
		guide.setDadosAtendimento(new CtGuiaConsulta.DadosAtendimento());
		guide.getDadosAtendimento().setDataAtendimento(date);
		guide.getDadosAtendimento().setProcedimento(procedure("10101012", "Consulta em consultorio"));
		guide.getDadosAtendimento().setTipoConsulta("1");
		return guide;
	}

	private CtIdentificacaoGuia guideId(String number, XMLGregorianCalendar date) {
		CtFontePagadora fonte = factory.createCtFontePagadora();
		fonte.setRegistroANS("306665");
		CtIdentificacaoGuia id = factory.createCtIdentificacaoGuia();
		id.setIdentificacaoFontePagadora(fonte);
		id.setDataEmissaoGuia(date);
		id.setNumeroGuiaPrestador(number);
		return id;
	}

	private CtBeneficiario beneficiary() {
		CtBeneficiario beneficiario = factory.createCtBeneficiario();
		beneficiario.setNumeroCarteira("00012345678");
		beneficiario.setNomeBeneficiario("Maria da Silva");
		return beneficiario;
	}

	private CtIdentificacaoPrestadorExecutante provider(String code) {
		CtIdentificacaoPrestadorExecutante id = factory.createCtIdentificacaoPrestadorExecutante();
		id.setCodigoPrestadorNaOperadora(code);
		return id;
	}

	/**
	 * Contractor identified by code, with a name and the same CNES number for every contractor
	 * built here.
	 */
	private CtContratado contractor(String code, String name) {
		CtContratado contratado = factory.createCtContratado();
		contratado.setIdentificacao(provider(code));
		contratado.setNomeContratado(name);
		contratado.setNumeroCNES("0000111");
		return contratado;
	}

	/**
	 * Procedure under table type 22, with description text and table version 2010.
	 */
	private CtProcedimentoDados procedure(String code, String description) {
		CtProcedimentoDados procedimento = factory.createCtProcedimentoDados();
		procedimento.setCodigo(code);
		procedimento.setTipoTabela("22");
		procedimento.setDescricao(new CtProcedimentoDados.Descricao());
		procedimento.getDescricao().setValue(description);
		procedimento.getDescricao().setVersaoTabela("2010");
		return procedimento;
	}
}
