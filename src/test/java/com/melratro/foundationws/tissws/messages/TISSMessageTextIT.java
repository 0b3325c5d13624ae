package com.melratro.foundationws.tissws.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Scanner;

import javax.xml.transform.stream.StreamSource;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;

import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.exception.TissParseException;
import com.melratro.foundationws.tissws.implementation.TISSMessageTextAnalyser;
import com.melratro.foundationws.tissws.implementation.TISSMessageTextAnalyser.ValidationFlag;
import com.melratro.foundationws.tissws.parser.TISSParser;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.test.Deployments;

/**
 * TISS messages read from their text as the services and the console receive them: header,
 * hash of the epilogue and the version's schema (in conf/wsdl, as TISSMessage finds it).
 */
@RunWith(Arquillian.class)
public class TISSMessageTextIT {

	private static final String LOT_3_04_00 = "tiss/loteGuias-3.04.00.xml";
	private static final String STATUS_2_02_02 = "tiss/solicitacaoStatusProtocolo-2.02.02.xml";

	@Deployment
	public static WebArchive deployment() {
		return Deployments.program(TISSMessageTextIT.class).addAsResource(LOT_3_04_00).addAsResource(STATUS_2_02_02);
	}

	@Test
	public void aLotOfGuides3_04_00IsReadAndItsHashAccepted() throws Exception {
		String xml = text(LOT_3_04_00);
		TISSMessageTextAnalyser analyser = new TISSMessageTextAnalyser(xml);

		assertEquals("3.04.00", analyser.getVersion());
		assertEquals("ENVIO_LOTE_GUIAS", analyser.getTransaction());
		assertEquals("3040052", analyser.getMessageNumber());
		assertEquals(ProviderCodeType.COMPANYFEDERALID, analyser.getSenderCodeType());
		assertEquals("11222333000181", analyser.getSenderCode());
		assertEquals("clinica52", analyser.getLogin());
		assertTrue(analyser.getValidationResult().toString(), analyser.isValid());
		// TISSMessage.validateMessage checks the same hash through HashCalculator
		assertEquals(analyser.getDocumentHash(),
				HashCalculator.calculateHash(new ByteArrayInputStream(xml.getBytes(StandardCharsets.ISO_8859_1)), "ans:hash"));
	}

	@Test
	public void aMessage2_02_02IsReadAndItsHashAccepted() throws Exception {
		TISSMessageTextAnalyser analyser = new TISSMessageTextAnalyser(text(STATUS_2_02_02));

		assertEquals("2.02.02", analyser.getVersion());
		assertEquals("SOLIC_STATUS_PROTOCOLO", analyser.getTransaction());
		assertEquals(ProviderCodeType.INSURANCECOMPANY, analyser.getSenderCodeType());
		assertEquals("PRE5005", analyser.getSenderCode());
		assertTrue(analyser.getValidationResult().toString(), analyser.isValid());
	}

	@Test
	public void aMessageChangedAfterHashingIsRejected() throws Exception {
		TISSMessageTextAnalyser analyser = new TISSMessageTextAnalyser(text(STATUS_2_02_02).replace("PROT77", "PROT78"));
		analyser.analyze();

		assertEquals(EnumSet.of(ValidationFlag.INVALID_HASH), analyser.getValidationResult());
		assertFalse(analyser.getRealHash().equalsIgnoreCase(analyser.getDocumentHash()));
	}

	@Test
	public void aTransactionOtherThanTheBodyAndAVersionOutsideTheSettingsAreFlagged() throws Exception {
		String xml = text(LOT_3_04_00).replace(">ENVIO_LOTE_GUIAS<", ">CANCELA_GUIA<");

		assertTrue(new TISSMessageTextAnalyser(xml).getValidationResult().contains(ValidationFlag.INVALID_TRANSACTION));
		assertTrue(new TISSMessageTextAnalyser(xml.replace(">3.04.00<", ">3.01.00<")).getValidationResult()
				.contains(ValidationFlag.UNSUPPORTED_VERSION));
		assertTrue(new TISSMessageTextAnalyser(xml.replace(">3.04.00<", ">9.99.99<")).getValidationResult()
				.contains(ValidationFlag.INVALID_VERSION));
	}

	@Test
	public void aLotOfGuidesPassesItsSchema() throws Exception {
		ArrayList<TISSSchemaError> errors = new ArrayList<TISSSchemaError>();
		MensagemTISS mensagem = (MensagemTISS) parse(text(LOT_3_04_00), errors);

		assertTrue(errors.toString(), errors.isEmpty());
		assertEquals("L52", mensagem.getPrestadorParaOperadora().getLoteGuias().getNumeroLote());
	}

	@Test
	public void aMessageBuiltAsObjectGetsTheHashItsTextIsCheckedWith() throws Exception {
		MensagemTISS mensagem = (MensagemTISS) parse(text(LOT_3_04_00), new ArrayList<TISSSchemaError>());
		String expected = mensagem.getEpilogo().getHash();
		// replies are hashed as the program builds them, before the epilogue gets its hash
		mensagem.getEpilogo().setHash(null);

		assertEquals(expected, HashCalculator.calculateHash(mensagem, HashCalculator.getAlternativeTransformerFactoryName()));
	}

	@Test
	public void aReplyObjectIsReadAsTextWithTheAnsPrefixAndKeepsItsHash() throws Exception {
		MensagemTISS mensagem = (MensagemTISS) parse(text(LOT_3_04_00), new ArrayList<TISSSchemaError>());
		TISSMessageTextAnalyser analyser = TISSMessageTextAnalyser.createAnalyser(mensagem);

		assertTrue(analyser.getXml(), analyser.getXml().contains("<ans:mensagemTISS"));
		assertEquals("3.04.00", analyser.getVersion());
		assertTrue(analyser.getValidationResult().toString(), analyser.isValid());
	}

	@Test
	public void aLotWithoutItsNumberIsRejectedWithTheSchemaError() throws Exception {
		ArrayList<TISSSchemaError> errors = new ArrayList<TISSSchemaError>();
		parse(text(LOT_3_04_00).replace("<ans:numeroLote>L52</ans:numeroLote>", ""), errors);

		assertFalse(errors.isEmpty());
		String message = new TissParseException("O arquivo xml enviado contém problemas estruturais.", errors).getMessage();
		assertTrue(message, message.contains("numeroLote") && message.contains("Linha "));
	}

	/** The parse TISSMessageLoader makes of a text: the version's schema, every problem collected. */
	private static Object parse(String xml, ArrayList<TISSSchemaError> errors) throws Exception {
		File schema = new File(System.getProperty("jboss.server.home.dir") + File.separator + "conf" + File.separator + "wsdl",
				TISSVersion.VERSION_3_04_00.getXsdName());
		return TISSParser.unmarshallXML(new StreamSource(new StringReader(xml)), MensagemTISS.class,
				new TISSSchemaValidatorEventHandler("ans", errors), schema);
	}

	private static String text(String resource) {
		InputStream in = TISSMessageTextIT.class.getClassLoader().getResourceAsStream(resource);
		Scanner scanner = new Scanner(in, "ISO-8859-1").useDelimiter("\\A");
		String text = scanner.next();
		scanner.close();
		return text;
	}
}
