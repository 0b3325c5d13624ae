/*
 * Each test builds and stores a control row with controle(), which returns it as read back by
 * relido(). The test passes it to one of four XML generators, chosen by bean name, then reads the
 * file with arquivo(). That method looks for the file under rps.generated.dir and validates it
 * against the schema that deployment() packs into the archive. The tests share the database and
 * the output directory. Each test uses its own file name, so no test reads another's output.
 */
package com.welmeren.foundation.rps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

import javax.ejb.EJB;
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

import com.melratro.test.Deployments;
import com.welmeren.foundation.rps.entity.Rpscontrole;
import com.welmeren.foundation.rps.entity.Rpsnossonumero;
import com.welmeren.foundation.rps.entity.Rpsprestador;
import com.welmeren.foundation.rps.entity.Rpssolicitacao;
import com.welmeren.foundation.rps.entity.Rpsvinculo;

/**
 * RPS: the inclusion, alteration, exclusion and link files generated for a stored control row, each
 * valid against its schema; a link edited and a request deleted through their managers.
 */
@RunWith(Arquillian.class)
public class RpsFilesIT {

	@Deployment
	public static WebArchive deployment() {
		// arquivo() loads the schemas with getResource("/xsd/..."), so without these resources it
		// has no schema to validate against.
		WebArchive war = Deployments.program(RpsFilesIT.class);
		// One name gives both paths, e.g. "rpsVinculo" is copied from src/main/xsd/rpsVinculo.xsd
		// into the archive as xsd/rpsVinculo.xsd.
		for (String xsd : new String[] { "rpsInclusao", "rpsAlteracao", "rpsExclusao", "rpsVinculo" }) {
			war.addAsResource(new File("src/main/xsd/" + xsd + ".xsd"), "xsd/" + xsd + ".xsd");
		}
		return war;
	}

	@EJB
	private RpsControleManager controles;
	/**
	 * The four generator fields share the RpsXMLServiceLocal interface; beanName selects which
	 * implementation the container injects into each.
	 */
	@EJB(beanName = "RpsXMLServiceBean")
	private RpsXMLServiceLocal inclusao;
	@EJB(beanName = "RpsXMLAlteracaoServiceBean")
	private RpsXMLServiceLocal alteracao;
	@EJB(beanName = "RpsXMLExclusaoServiceBean")
	private RpsXMLServiceLocal exclusao;
	@EJB(beanName = "RpsXMLVinculoServiceBean")
	private RpsXMLServiceLocal vinculo;
	@EJB
	private RpsVinculoManager vinculos;
	@EJB
	private RpsSolicitacaoManager solicitacoes;

	/**
	 * Stores a control row with one request (one "nosso número") of one provider linked to a plan
	 * by its ANS number and to another by the operator's code, and reads it back.
	 */
	private Rpscontrole controle(String tipo, String arquivo) {
		Rpscontrole controle = new Rpscontrole();
		controle.setTparquivo(tipo);
		controle.setNoarquivo(arquivo);
		// GregorianCalendar months start at zero, so (2019, 0, 10) is 10 January 2019 and (2005,
		// 1, 15) below is 15 February 2005, which the inclusion test expects as "15/02/2005".
		controle.setDtinclusao(new GregorianCalendar(2019, 0, 10).getTime());
		Rpssolicitacao solicitacao = new Rpssolicitacao();
		// Each child row is given its parent here, and the parents get their child lists further
		// down, so both sides of every relation are set before the single create call.
		solicitacao.setRpscontrole(controle);
		solicitacao.setCnpjoperadora("11222333000181");
		solicitacao.setNrregistroans(416001);
		solicitacao.setIsencaoonus("N");
		Rpsnossonumero nossoNumero = new Rpsnossonumero();
		nossoNumero.setRpssolicitacao(solicitacao);
		nossoNumero.setNossonumero("16000000000000001");
		Rpsprestador prestador = new Rpsprestador();
		prestador.setRpssolicitacao(solicitacao);
		prestador.setRazaosocial("Hospital IT 16");
		prestador.setCnpjcpf("44555666000172");
		prestador.setCnes("2077485");
		prestador.setUf("SP");
		prestador.setCodigomunicipioibge("355030");
		prestador.setClassificacao("2");
		prestador.setTipocontratualizacao("D");
		prestador.setRelacaooperadora("C");
		prestador.setDisponibilidadeservico("T");
		prestador.setUrgenciaemergencia("S");
		prestador.setDtcontratualizacao(new GregorianCalendar(2005, 1, 15).getTime());
		prestador.setDtinicioprestacaoservico(new GregorianCalendar(2005, 2, 1).getTime());
		prestador.setCnpjcpfident("11222333000181");
		prestador.setCnesident("2077400");
		prestador.setCodigomunicipioibgeident("355030");
		Rpsvinculo porRegistro = new Rpsvinculo();
		porRegistro.setRpsprestador(prestador);
		// The inclusion test expects the "NR" link's text in numeroRegistroPlanoVinculacao and the
		// "CD" link's text in codigoPlanoOperadoraVinculacao.
		porRegistro.setTpinformacao("NR");
		porRegistro.setTxinformacao("467891234");
		Rpsvinculo porCodigo = new Rpsvinculo();
		porCodigo.setRpsprestador(prestador);
		porCodigo.setTpinformacao("CD");
		porCodigo.setTxinformacao("ENF-01");
		// Arrays.asList gives a fixed-size list, and wrapping it in ArrayList makes each child
		// list resizable.
		prestador.setRpsvinculos(new ArrayList<>(Arrays.asList(porRegistro, porCodigo)));
		solicitacao.setRpsnossonumeros(new ArrayList<>(Arrays.asList(nossoNumero)));
		solicitacao.setRpsprestadors(new ArrayList<>(Arrays.asList(prestador)));
		controle.setRpssolicitacaos(new ArrayList<>(Arrays.asList(solicitacao)));
		controles.createRpsControle(controle);
		// The test goes on with the row as found again among all stored rows, not with the object
		// it built.
		return relido(controle);
	}

	/**
	 * The stored control row read anew (by its key: rows of earlier runs may bear the same file name).
	 */
	private Rpscontrole relido(Rpscontrole controle) {
		for (Rpscontrole lido : controles.findAll()) {
			if (lido.getNrsequencial() == controle.getNrsequencial()) {
				return lido;
			}
		}
		// No stored row has this key, so the test fails here instead of generating from a missing
		// row.
		throw new AssertionError("controle não encontrado: " + controle.getNrsequencial());
	}

	/**
	 * The file written under rps.generated.dir, checked against its schema.
	 */
	private Document arquivo(String nome, String xsd) throws Exception {
		// With rps.generated.dir unset the parent is null, and java.io.File then resolves the name
		// against the working directory.
		File file = new File(System.getProperty("rps.generated.dir"), nome);
		// The check fails if a file with the same name plus ".tmp" is present after generation,
		// e.g. IT16_INCLUSAO.XML.tmp.
		assertFalse(new File(file.getPath() + ".tmp").exists());
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is set for parsing before schema validation; validate() throws on
		// any violation, which fails the test.
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(file);
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(getClass().getResource("/xsd/" + xsd + ".xsd"))
				.newValidator().validate(new DOMSource(document));
		return document;
	}

	private static String texto(Document document, String elemento) {
		// Takes the first element with that tag at any depth; if there is none, item(0) is null
		// and the call throws NullPointerException.
		return document.getElementsByTagName(elemento).item(0).getTextContent();
	}

	@Test
	public void theInclusionFileIsGenerated() throws Exception {
		inclusao.generateXML(controle("I", "IT16_INCLUSAO.XML"));
		Document document = arquivo("IT16_INCLUSAO.XML", "rpsInclusao");
		assertEquals("416001", texto(document, "registroANS"));
		assertEquals("16000000000000001", texto(document, "nossoNumero"));
		assertEquals("Hospital IT 16", texto(document, "razaoSocial"));
		assertEquals("15/02/2005", texto(document, "dataContratualizacao"));
		assertEquals("467891234", texto(document, "numeroRegistroPlanoVinculacao"));
		assertEquals("ENF-01", texto(document, "codigoPlanoOperadoraVinculacao"));
	}

	@Test
	public void theAlterationFileIsGenerated() throws Exception {
		alteracao.generateXML(controle("A", "IT16_ALTERACAO.XML"));
		Document document = arquivo("IT16_ALTERACAO.XML", "rpsAlteracao");
		// The first "cnes" in the file is 2077400, the value set as cnesident, not the provider's
		// own 2077485.
		assertEquals("2077400", texto(document, "cnes"));
		// cnpjCpf occurs more than once, so the search is narrowed to alterarDados, whose entry
		// must be the provider's 44555666000172.
		assertEquals("44555666000172", ((org.w3c.dom.Element) document.getElementsByTagName("alterarDados").item(0))
				.getElementsByTagName("cnpjCpf").item(0).getTextContent());
	}

	@Test
	public void theExclusionFileIsGenerated() throws Exception {
		exclusao.generateXML(controle("E", "IT16_EXCLUSAO.XML"));
		Document document = arquivo("IT16_EXCLUSAO.XML", "rpsExclusao");
		// The first cnpjCpf is 11222333000181, the value set both as cnpjcpfident and as the
		// operator's CNPJ.
		assertEquals("11222333000181", texto(document, "cnpjCpf"));
		assertEquals("355030", texto(document, "codigoMunicipioIBGE"));
	}

	@Test
	public void theLinkFileIsGenerated() throws Exception {
		vinculo.generateXML(controle("V", "IT16_VINCULO.XML"));
		Document document = arquivo("IT16_VINCULO.XML", "rpsVinculo");
		// each link fills both lists, the other one with an empty entry
		assertEquals(2, document.getElementsByTagName("numeroRegistroPlanoVinculacao").getLength());
		// The two links give two entries in each list. Entry 1 comes from the "CD" link, so its
		// registration number is empty and its plan code is ENF-01.
		assertEquals("", document.getElementsByTagName("numeroRegistroPlanoVinculacao").item(1).getTextContent());
		assertEquals("ENF-01", document.getElementsByTagName("codigoPlanoOperadoraVinculacao").item(1).getTextContent());
	}

	@Test
	public void anEditedLinkIsInTheNextInclusionFile() throws Exception {
		Rpscontrole controle = controle("I", "IT21_INCLUSAO.XML");
		// The path assumes the stored graph of one request and one provider; only the "CD" link is
		// changed, and update's returned row must carry the new text.
		for (Rpsvinculo link : controle.getRpssolicitacaos().get(0).getRpsprestadors().get(0).getRpsvinculos()) {
			if ("CD".equals(link.getTpinformacao())) {
				link.setTxinformacao("APT-02");
				assertEquals("APT-02", vinculos.updateRpsVinculo(link).getTxinformacao());
			}
		}
		// The control is read anew before generating, so the file is built from the stored rows
		// after the update.
		inclusao.generateXML(relido(controle));
		assertEquals("APT-02", texto(arquivo("IT21_INCLUSAO.XML", "rpsInclusao"), "codigoPlanoOperadoraVinculacao"));
	}

	@Test
	public void aDeletedRequestIsGoneFromItsControl() {
		Rpscontrole controle = controle("I", "IT21_EXCLUIDA.XML");
		// The control has a single request, so after deleting it the control read anew must list
		// none.
		solicitacoes.deleteRpsSolicitacao(controle.getRpssolicitacaos().get(0));
		assertTrue(relido(controle).getRpssolicitacaos().isEmpty());
	}
}
