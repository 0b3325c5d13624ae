/*
 * Builds a TISS 3.04.00 message in memory from the generated JAXB types, marshals it to XML text
 * and validates that text against the schema file under the server's home directory. The positive
 * test passes simply by validate not throwing. The negative test takes a fresh copy from
 * lotOfGuides, clears one required element and expects the validator's error to name it. Because
 * lotOfGuides builds a new graph on every call, one test's mutation never reaches the other. The
 * tests run inside the deployed archive, where the jboss.server.home.dir property that validate
 * reads is available.
 */
package com.melratro.foundationws.tissws.messages;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.xml.sax.SAXParseException;

import br.gov.vellavo.tissnet.ws.v30400.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v30400.CtBeneficiarioDados;
import br.gov.vellavo.tissnet.ws.v30400.CtProcedimentoDados;
import br.gov.vellavo.tissnet.ws.v30400.CtProcedimentoExecutadoSadt;
import br.gov.vellavo.tissnet.ws.v30400.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30400.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30400.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30400.DmTipoTransacao;
import br.gov.vellavo.tissnet.ws.v30400.Epilogo;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30400.PrestadorOperadora;

import com.melratro.test.Deployments;

/**
 * A 3.04.00 message built with the generated types is checked against the schema the started
 * server holds in conf/wsdl, where incoming messages are validated.
 */
@RunWith(Arquillian.class)
public class TissMessageSchemaIT {

	@Deployment
	public static WebArchive deployment() {
		return Deployments.program(TissMessageSchemaIT.class);
	}

	@Test
	public void aLotOfGuidesIsAValidMessage() throws Exception {
		// validate has no return value; any schema violation surfaces as an exception and fails
		// the test.
		validate(lotOfGuides());
	}

	@Test
	public void aLotWithoutItsNumberIsRejected() throws Exception {
		MensagemTISS mensagem = lotOfGuides();
		// Only the lot number is cleared, so the error the assertion below looks for is expected
		// to come from this element.
		mensagem.getPrestadorParaOperadora().getLoteGuias().setNumeroLote(null);
		try {
			validate(mensagem);
			// fail throws an AssertionError, which the SAXParseException catch below does not
			// intercept, so a message that wrongly validates fails the test here.
			fail("a lot without numeroLote passed the schema");
		} catch (SAXParseException e) {
			// The validator's message doubles as the failure description, so a rejection for some
			// other element shows its own text when the check fails.
			assertTrue(e.getMessage(), e.getMessage().contains("numeroLote"));
		}
	}

	private static void validate(MensagemTISS mensagem) throws Exception {
		StringWriter xml = new StringWriter();
		// The message is marshalled to a string first, so what gets validated is exactly the
		// serialized XML the generated types produce.
		JAXBContext.newInstance(MensagemTISS.class).createMarshaller().marshal(mensagem, xml);
		// If the property is absent, string concatenation yields a path starting with "null", and
		// newSchema then fails to load the file.
		File schema = new File(System.getProperty("jboss.server.home.dir") + File.separator + "conf" + File.separator + "wsdl",
				"tissV3_04_00.xsd");
		// With no ErrorHandler set, the validator throws SAXParseException on the first error,
		// which is what the negative test catches.
		Validator validator = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schema).newValidator();
		validator.validate(new StreamSource(new StringReader(xml.toString())));
	}

	/** A provider's lot with a consultation guide and an SP/SADT guide with one procedure. */
	private static MensagemTISS lotOfGuides() throws Exception {
		ObjectFactory factory = new ObjectFactory();
		// DatatypeFactory parses lexical strings into XMLGregorianCalendar values for the date and
		// time fields below.
		DatatypeFactory datatypes = DatatypeFactory.newInstance();

		CabecalhoTransacao.IdentificacaoTransacao identificacao = factory.createCabecalhoTransacaoIdentificacaoTransacao();
		identificacao.setTipoTransacao(DmTipoTransacao.ENVIO_LOTE_GUIAS);
		identificacao.setSequencialTransacao("3040001");
		// A date-only lexical form leaves the time fields undefined, so the value marshals back as
		// a date alone; the time string on the next line likewise yields only time fields.
		identificacao.setDataRegistroTransacao(datatypes.newXMLGregorianCalendar("2024-03-05"));
		identificacao.setHoraRegistroTransacao(datatypes.newXMLGregorianCalendar("09:07:00"));
		CabecalhoTransacao.Origem.IdentificacaoPrestador prestador = new CabecalhoTransacao.Origem.IdentificacaoPrestador();
		prestador.setCNPJ("11222333000181");
		CabecalhoTransacao.Origem origem = factory.createCabecalhoTransacaoOrigem();
		origem.setIdentificacaoPrestador(prestador);
		CabecalhoTransacao.Destino destino = factory.createCabecalhoTransacaoDestino();
		destino.setRegistroANS("304001");
		CabecalhoTransacao cabecalho = factory.createCabecalhoTransacao();
		cabecalho.setIdentificacaoTransacao(identificacao);
		cabecalho.setOrigem(origem);
		cabecalho.setDestino(destino);
		// The version string matches the version of the schema file validate loads.
		cabecalho.setPadrao("3.04.00");

		// The same beneficiary object is attached to both guides and is marshalled once under
		// each.
		CtBeneficiarioDados beneficiario = new CtBeneficiarioDados();
		beneficiario.setNumeroCarteira("0304000000001");

		CtmConsultaGuia consulta = new CtmConsultaGuia();
		// Nested header and data objects must be created and set before their getters are used, or
		// the following get calls return null.
		consulta.setCabecalhoConsulta(new CtmConsultaGuia.CabecalhoConsulta());
		consulta.getCabecalhoConsulta().setNumeroGuiaPrestador("IT-C-1");
		consulta.setDadosBeneficiario(beneficiario);
		consulta.setDadosAtendimento(new CtmConsultaGuia.DadosAtendimento());
		consulta.getDadosAtendimento().setDataAtendimento(datatypes.newXMLGregorianCalendar("2024-03-01"));

		CtProcedimentoExecutadoSadt procedimento = new CtProcedimentoExecutadoSadt();
		procedimento.setDataExecucao(datatypes.newXMLGregorianCalendar("2024-03-02"));
		procedimento.setProcedimento(new CtProcedimentoDados());
		procedimento.getProcedimento().setCodigoTabela("22");
		procedimento.getProcedimento().setCodigoProcedimento("40301010");
		CtmSpSadtGuia sadt = new CtmSpSadtGuia();
		sadt.setCabecalhoGuia(new CtmSpSadtGuia.CabecalhoGuia());
		sadt.getCabecalhoGuia().setNumeroGuiaPrestador("IT-S-1");
		sadt.setDadosBeneficiario(beneficiario);
		sadt.setDadosSolicitacao(new CtmSpSadtGuia.DadosSolicitacao());
		sadt.setDadosAtendimento(new CtmSpSadtGuia.DadosAtendimento());
		sadt.getDadosAtendimento().setTipoAtendimento("05");
		sadt.setProcedimentosExecutados(new CtmSpSadtGuia.ProcedimentosExecutados());
		// The generated list getter returns the live list, so add places the procedure directly in
		// the guide.
		sadt.getProcedimentosExecutados().getProcedimentoExecutado().add(procedimento);

		CtmGuiaLote lote = new CtmGuiaLote();
		lote.setNumeroLote("IT-L-1");
		lote.setGuiasTISS(new CtmGuiaLote.GuiasTISS());
		// Both guide kinds go into the one GuiasTISS, so the lot carries a consultation guide
		// followed by an SP/SADT guide.
		lote.getGuiasTISS().getGuiaConsulta().add(consulta);
		lote.getGuiasTISS().getGuiaSPSADT().add(sadt);
		PrestadorOperadora prestadorOperadora = factory.createPrestadorOperadora();
		prestadorOperadora.setLoteGuias(lote);

		Epilogo epilogo = factory.createEpilogo();
		// An XML schema can check only the form of the hash, not whether it matches the message
		// content, so a fixed value is enough here.
		epilogo.setHash("0cc175b9c0f1b6a831c399e269772661");

		MensagemTISS mensagem = factory.createMensagemTISS();
		mensagem.setCabecalho(cabecalho);
		mensagem.setPrestadorParaOperadora(prestadorOperadora);
		mensagem.setEpilogo(epilogo);
		return mensagem;
	}
}
