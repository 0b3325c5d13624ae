/*
 * Loads TISS messages from their text and checks what the loader and the text analyser derive from
 * them. The 3.04.00 lot tests go through TISSMessageLoader, which validates against the schema
 * when passed true and exposes the typed message. The 2.02.02 tests feed the text to
 * TISSMessageTextAnalyser and read its validation flags. Each altered case starts from a resource
 * read by text and replaces one fragment, so the resources must contain those exact fragments.
 */
package com.melratro.foundationws.tissws.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.Scanner;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;

import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.exception.TissParseException;
import com.melratro.foundationws.tissws.exception.TissVersionException;
import com.melratro.foundationws.tissws.exception.TissXMLContentException;
import com.melratro.foundationws.tissws.implementation.TISSMessageTextAnalyser;
import com.melratro.foundationws.tissws.implementation.TISSMessageTextAnalyser.ValidationFlag;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.test.Deployments;

/**
 * TISS messages read from their text as the services and the console receive them: a 3.04.00 lot
 * through TISSMessageLoader (the version's schema in conf/wsdl, the epilogue's hash), a 2.02.02
 * message through TISSMessageTextAnalyser.
 */
@RunWith(Arquillian.class)
public class TISSMessageTextIT {

	private static final String LOT_3_04_00 = "tiss/loteGuias-3.04.00.xml";
	private static final String STATUS_2_02_02 = "tiss/solicitacaoStatusProtocolo-2.02.02.xml";

	@Deployment
	public static WebArchive deployment() {
		// Both sample messages go into the archive, so text can read them from the class path
		// inside the container.
		return Deployments.program(TISSMessageTextIT.class).addAsResource(LOT_3_04_00).addAsResource(STATUS_2_02_02);
	}

	@Test
	public void aLotOfGuides3_04_00IsLoadedAndItsHashAccepted() throws Exception {
		// Loaded with validation on; the sender fields come from the header, and validateMessage
		// must pass on the untouched text.
		TISSMessage<?> lote = new TISSMessageLoader(text(LOT_3_04_00), true).getMessage();

		assertEquals(TISSVersion.VERSION_3_04_00, lote.getVersion());
		assertEquals("ENVIO_LOTE_GUIAS", lote.getTransactionType());
		assertEquals(ProviderCodeType.COMPANYFEDERALID, lote.getSenderCodeType());
		assertEquals("11222333000181", lote.getSenderCode());
		assertEquals("clinica52", lote.getProviderLogin());
		lote.validateMessage();
	}

	@Test
	public void aLotFileIsReadInTheEncodingItDeclares() throws Exception {
		// The declared encoding is switched to UTF-8 and C52 becomes Ç52, written as UTF-8 bytes.
		// The character survives only if the file loader follows the declaration; read as
		// ISO-8859-1, Ç would become two characters.
		File file = File.createTempFile("loteGuias", ".xml");
		Files.write(file.toPath(), text(LOT_3_04_00).replace("ISO-8859-1", "UTF-8").replace(">C52<", ">Ç52<").getBytes("UTF-8"));

		assertTrue(new TISSMessageLoader(file).getMessage().getXmlContent().contains(">Ç52<"));
	}

	@Test
	public void aLotChangedAfterHashingIsRejected() throws Exception {
		// Changing C52 to C53 leaves the epilogue carrying the hash of the original text, so
		// validateMessage must report a hash error.
		TISSMessage<?> lote = new TISSMessageLoader(text(LOT_3_04_00).replace(">C52<", ">C53<"), true).getMessage();
		try {
			lote.validateMessage();
			fail("a lot changed after hashing passed");
		} catch (TissXMLContentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("hash"));
		}
	}

	@Test
	public void aLotWithoutItsNumberIsRejectedWithTheSchemaError() throws Exception {
		try {
			// Removing numeroLote makes the constructor itself fail schema validation; the message
			// must name the element and give its position after "Linha".
			new TISSMessageLoader(text(LOT_3_04_00).replace("<ans:numeroLote>L52</ans:numeroLote>", ""), true);
			fail("a lot without numeroLote passed the schema");
		} catch (TissParseException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("numeroLote") && e.getMessage().contains("Linha "));
		}
	}

	@Test
	public void aLotOfAVersionOutsideTheSettingsIsRefusedWithTheVersionError() throws Exception {
		try {
			// Only the version in the header changes; loading must refuse 3.01.00 with a version
			// error that names it.
			new TISSMessageLoader(text(LOT_3_04_00).replace("<ans:Padrao>3.04.00</ans:Padrao>", "<ans:Padrao>3.01.00</ans:Padrao>"), true);
			fail("a lot of version 3.01.00 was loaded");
		} catch (TissVersionException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("3.01.00"));
		}
	}

	@Test
	public void aMessageBuiltAsObjectGetsTheHashItsTextIsCheckedWith() throws Exception {
		MensagemTISS mensagem = (MensagemTISS) new TISSMessageLoader(text(LOT_3_04_00), true).getMessage().getMessageTISS();
		String expected = mensagem.getEpilogo().getHash();
		// replies are hashed as the program builds them, before the epilogue gets its hash
		mensagem.getEpilogo().setHash(null);

		// Recomputes the hash from the object with the alternative transformer factory and expects
		// the value the file carried.
		assertEquals(expected, HashCalculator.calculateHash(mensagem, HashCalculator.getAlternativeTransformerFactoryName()));
	}

	@Test
	public void aReplyObjectIsReadAsTextWithTheAnsPrefixAndKeepsItsHash() throws Exception {
		Object mensagem = new TISSMessageLoader(text(LOT_3_04_00), true).getMessage().getMessageTISS();
		// The analyser is built from the typed object rather than from text; its XML must use the
		// ans prefix and must be reported valid.
		TISSMessageTextAnalyser analyser = TISSMessageTextAnalyser.createAnalyser(mensagem);

		assertTrue(analyser.getXml(), analyser.getXml().contains("<ans:mensagemTISS"));
		assertEquals("3.04.00", analyser.getVersion());
		assertTrue(analyser.getValidationResult().toString(), analyser.isValid());
	}

	@Test
	public void aMessage2_02_02IsReadAndItsHashAccepted() throws Exception {
		// Plain-text analysis of the 2.02.02 status request reads the version, the transaction,
		// the message number and an insurer-coded sender from the header.
		TISSMessageTextAnalyser analyser = new TISSMessageTextAnalyser(text(STATUS_2_02_02));

		assertEquals("2.02.02", analyser.getVersion());
		assertEquals("SOLIC_STATUS_PROTOCOLO", analyser.getTransaction());
		assertEquals("52", analyser.getMessageNumber());
		assertEquals(ProviderCodeType.INSURANCECOMPANY, analyser.getSenderCodeType());
		assertEquals("PRE5005", analyser.getSenderCode());
		assertTrue(analyser.getValidationResult().toString(), analyser.isValid());
	}

	@Test
	public void aMessage2_02_02ChangedAfterHashingIsRejected() throws Exception {
		TISSMessageTextAnalyser analyser = new TISSMessageTextAnalyser(text(STATUS_2_02_02).replace("PROT77", "PROT78"));
		// After analyze, INVALID_HASH must be the only flag, and the hash computed from the text
		// must differ from the one written in it, compared without regard to case.
		analyser.analyze();

		assertEquals(EnumSet.of(ValidationFlag.INVALID_HASH), analyser.getValidationResult());
		assertFalse(analyser.getRealHash().equalsIgnoreCase(analyser.getDocumentHash()));
	}

	@Test
	public void aTransactionOtherThanTheBodyAndAVersionOutsideTheSettingsAreFlagged() throws Exception {
		// The header transaction becomes CANCELA_GUIA while the body stays a status request. The
		// two further variants also change the version, to 3.01.00 for UNSUPPORTED_VERSION and to
		// 9.99.99 for INVALID_VERSION. Each is checked with contains, so other flags may appear as
		// well.
		String xml = text(STATUS_2_02_02).replace(">SOLIC_STATUS_PROTOCOLO<", ">CANCELA_GUIA<");

		assertTrue(new TISSMessageTextAnalyser(xml).getValidationResult().contains(ValidationFlag.INVALID_TRANSACTION));
		assertTrue(new TISSMessageTextAnalyser(xml.replace(">2.02.02<", ">3.01.00<")).getValidationResult()
				.contains(ValidationFlag.UNSUPPORTED_VERSION));
		assertTrue(new TISSMessageTextAnalyser(xml.replace(">2.02.02<", ">9.99.99<")).getValidationResult()
				.contains(ValidationFlag.INVALID_VERSION));
	}

	/**
	 * Reads the whole resource as one token, decoded as ISO-8859-1, because \A matches only at the
	 * start of input. A missing resource gives a null stream and the Scanner construction fails;
	 * an empty one makes next throw.
	 */
	private static String text(String resource) {
		InputStream in = TISSMessageTextIT.class.getClassLoader().getResourceAsStream(resource);
		Scanner scanner = new Scanner(in, "ISO-8859-1").useDelimiter("\\A");
		String text = scanner.next();
		scanner.close();
		return text;
	}
}
