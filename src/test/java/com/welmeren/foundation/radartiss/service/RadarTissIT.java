/*
 * Drives the RadarTISS EJBs in the container. Each input file is written to the temporary folder
 * and imported by name for an operator, a period and a question number. The test then reads back
 * the period's rows through the entity managers. Other tests check that a short line and a name
 * leaving the temporary folder are refused. generateXML is then called for a period, and the
 * written survey file is parsed to check its hash, its registroANS and its schema, and a null flag
 * is shown to come out as N. Operators are created only when absent, so reruns reuse them.
 */
package com.welmeren.foundation.radartiss.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.SchemaFactory;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import br.gov.vellavo.sibxml.validador.xml.XMLHash;

import com.melratro.test.Deployments;
import com.welmeren.foundation.radartiss.entity.Tisscadastrooperadora;
import com.welmeren.foundation.radartiss.entity.Tissconectividade;
import com.welmeren.foundation.radartiss.entity.Tisseventosprestador;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;
import com.welmeren.saude.radarTiss.DmSimNao;
import com.welmeren.saude.radarTiss.MensagemRadar;
import com.welmeren.saude.radarTiss.Pergunta06;

/**
 * RadarTISS: the three input files of a period imported from the temporary folder, and the survey
 * file generated with the hash of its content.
 */
@RunWith(Arquillian.class)
public class RadarTissIT {

	@Deployment
	public static WebArchive deployment() {
		// The schema from the source tree is packed at xsd/radarTiss.xsd, where the survey test
		// loads it.
		return Deployments.program(RadarTissIT.class).addAsResource(new File("src/main/xsd/radarTiss.xsd"), "xsd/radarTiss.xsd");
	}

	@EJB
	private RadarTissServiceLocal service;
	@EJB
	private RadarTissXMLServiceLocal xmlService;
	@EJB
	private TissPeriodoRadarManager periodos;
	@EJB
	private TissEventosGrupoOrigemManager grupos;
	@EJB
	private TissEventosPrestadorManager prestadores;
	@EJB
	private TissVerificacaoElegibilidadeManager elegibilidades;
	@EJB
	private TissCadastroOperadoraManager operadoras;
	@EJB
	private TissConectividadeManager conectividades;

	/**
	 * Writes ISO-8859-1 lines into java.io.tmpdir and returns only the bare name, since
	 * processInputFile takes a name inside the temporary folder.
	 */
	private static String tempFile(String name, String... lines) throws Exception {
		Files.write(new File(System.getProperty("java.io.tmpdir"), name).toPath(), Arrays.asList(lines), StandardCharsets.ISO_8859_1);
		return name;
	}

	// type, id (14), IBGE city, guide type, TISS guides, items, value, total guides, items, value, version
	private static final String PRESTADOR = "1" + String.format("%-14s", "11222333000181") + "3550308" + "1" + "00000010" + "0000000025"
			+ "000000150000" + "00000012" + "0000000030" + "000000200000" + "30400";

	@Test
	public void theThreeFilesOfAPeriodAreImported() throws Exception {
		// Operator 160001, period 201901, questions 1 to 3; each import must return Boolean.TRUE.
		assertEquals(Boolean.TRUE, service.processInputFile("160001", 201901, 1, tempFile("it16-q1.txt", "11000000012345", "14000000000100")));
		assertEquals(Boolean.TRUE, service.processInputFile("160001", 201901, 2, tempFile("it16-q2.txt", PRESTADOR)));
		assertEquals(Boolean.TRUE, service.processInputFile("160001", 201901, 3, tempFile("it16-q3.txt", "1200000007", "5200000003")));

		Tissperiodoradar periodo = periodos.findByCdOperadoraAndNrperiodo(201901, "160001");
		assertNotNull(periodo);
		// the period's seeded rows are filled in: group 1 on networks 1 and 4, method 2 in groups 1 and 5
		assertEquals(0, new BigDecimal("123.45").compareTo(grupos.findByCdgrupoeventoAndNrPeriodo("1", periodo).getVlredecontrcred()));
		// The line "14000000000100" gives 000000000100, which becomes 1.00, compared with
		// compareTo so the scale does not matter.
		assertEquals(0, BigDecimal.ONE.compareTo(grupos.findByCdgrupoeventoAndNrPeriodo("1", periodo).getVltuss()));
		// Five groups exist although the file names only group 1.
		assertEquals(5, grupos.findByNrPeriodo(periodo).size());
		// "1200000007" gives 7 consultations and "5200000003" gives 3 admissions for method 2.
		assertEquals(BigInteger.valueOf(7), elegibilidades.findByTpmetodoeligibilidadeAndNrPeriodo("2", periodo).getQtconsulta());
		assertEquals(BigInteger.valueOf(3), elegibilidades.findByTpmetodoeligibilidadeAndNrPeriodo("2", periodo).getQtinternacao());
		List<Tisseventosprestador> eventos = prestadores.findByNrPeriodo(periodo);
		assertEquals(1, eventos.size());
		assertEquals("11222333000181", eventos.get(0).getCdidentificacao());
		// The provider line's last value field, 000000200000, becomes 2000.00.
		assertEquals(0, new BigDecimal("2000.00").compareTo(eventos.get(0).getVltotalguias()));
		assertEquals("30400", eventos.get(0).getNrversaotiss());
	}

	@Test
	public void aLineOfTheWrongLengthIsRefused() throws Exception {
		try {
			service.processInputFile("160003", 201901, 3, tempFile("it16-short.txt", "120000007"));
			fail("linha curta aceita");
		} catch (Exception e) {
			assertEquals("Arquivo inválido para importação da questão 3. Linha: 1", e.getMessage());
		}
	}

	@Test
	public void aFileOutsideTheTemporaryFolderIsRefused() throws Exception {
		try {
			// A name that climbs out of the temporary folder with ".." is refused, and the message
			// repeats the name as given.
			service.processInputFile("160003", 201901, 1, "../it16-outside.txt");
			fail("arquivo fora da pasta temporária aceito");
		} catch (Exception e) {
			assertEquals("Nome de arquivo inválido: ../it16-outside.txt", e.getMessage());
		}
	}

	@Test
	public void theSurveyFileCarriesTheHashOfItsContent() throws Exception {
		// The operator is created only if absent, so a rerun finds the existing row instead of
		// inserting a duplicate.
		Tisscadastrooperadora operadora = new Tisscadastrooperadora("160002");
		operadora.setNooperadora("Operadora IT 16");
		operadora.setNrcnpj("11222333000181");
		if (operadoras.findByCdoperadora("160002") == null) {
			operadoras.CreateTisscadastrooperadora(operadora);
		}
		// One question-1 line is enough to create period 201902 for this operator.
		service.processInputFile("160002", 201902, 1, tempFile("it16-xml.txt", "21000000050000"));
		Tissperiodoradar periodo = periodos.findByCdOperadoraAndNrperiodo(201902, "160002");

		MensagemRadar mensagem = xmlService.generateXML(periodo);

		// The file name joins the operator code and the period: "RadarTiss_" + "160002" + "201902"
		// + ".xml".
		File file = new File(System.getProperty("radartiss.generated.dir"), "RadarTiss_160002201902.xml");
		assertTrue(file.exists());
		// No .tmp file may remain beside the generated one.
		assertFalse(new File(file.getPath() + ".tmp").exists());
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(file);
		// "*" matches the hash element in any namespace.
		Node hash = document.getElementsByTagNameNS("*", "hash").item(0);
		assertEquals(mensagem.getEpilogo().getHash(), hash.getTextContent());
		// The hash must equal both the one the returned message holds and the MD5 that XMLHash
		// recomputes from the parsed document.
		assertEquals(XMLHash.getContentHashMD5(document, hash.getNodeName()), hash.getTextContent());
		assertEquals("160002", document.getElementsByTagNameNS("*", "registroANS").item(0).getTextContent());
		// validate throws on any schema error, which fails the test.
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(getClass().getResource("/xsd/radarTiss.xsd"))
				.newValidator().validate(new DOMSource(document));
	}

	@Test
	public void anAccessFormWithNoFlagIsSentAsNotImplanted() throws Exception {
		Tisscadastrooperadora operadora = new Tisscadastrooperadora("160005");
		operadora.setNooperadora("Operadora IT 16");
		operadora.setNrcnpj("11222333000181");
		if (operadoras.findByCdoperadora("160005") == null) {
			operadoras.CreateTisscadastrooperadora(operadora);
		}
		service.processInputFile("160005", 201903, 1, tempFile("it16-q6.txt", "21000000050000"));
		Tissperiodoradar periodo = periodos.findByCdOperadoraAndNrperiodo(201903, "160005");
		Tissconectividade conectividade = conectividades.findByCdformaacessoAndNrPeriodo("1", periodo);
		// Access form 1 is left with a null implanted flag before the file is generated.
		conectividade.setAoimplantado(null);
		conectividades.UpdateTissconectividade(conectividade);

		MensagemRadar mensagem = xmlService.generateXML(periodo);

		// All six question-6 entries, the one with a null flag included, must say N.
		assertEquals(6, mensagem.getOperadoraParaANS().getPergunta6().getQuestao06().size());
		for (Pergunta06.Questao06 questao : mensagem.getOperadoraParaANS().getPergunta6().getQuestao06()) {
			assertEquals(DmSimNao.N, questao.getImplElegibilidade());
		}
	}

	@Test
	public void anOperatorWithAnInvalidCnpjIsRefused() {
		Tisscadastrooperadora operadora = new Tisscadastrooperadora("160004");
		operadora.setNooperadora("Operadora IT 16");
		// This CNPJ differs from the accepted one only in its last digit.
		operadora.setNrcnpj("11222333000182");
		try {
			operadoras.CreateTisscadastrooperadora(operadora);
			fail("CNPJ inválido aceito");
		} catch (EJBException e) {
			// The container wraps the refusal in an EJBException; the message "CNPJ inválido." is
			// read from its cause.
			assertEquals("CNPJ inválido.", e.getCause().getMessage());
		}
	}
}
