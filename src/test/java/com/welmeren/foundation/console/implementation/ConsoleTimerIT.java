/*
 * Checks the TISS console from two sides. Run as a client, one test drops a plain file, a non-TISS
 * file and a zip of two messages in the reception folder, starts the remote timer, waits and stops
 * it. It then checks the -error answers, the moved originals and the day's logs. It also checks
 * that a file dropped after the stop stays untouched. Inside the container, the other test reads a
 * dropped file with IntegrationReader and sends it through the rules and TISSProcessor directly.
 */
package com.welmeren.foundation.console.implementation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.ejb.EJB;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.container.test.api.RunAsClient;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.foundationws.tissws.TISSProcessor;
import com.melratro.foundationws.tissws.implementation.RulesFacade;
import com.melratro.foundationws.tissws.implementation.TISSMessageTextAnalyser;
import com.melratro.properties.FoundationProperties;
import com.melratro.properties.enumerations.FoundationPropertiesEnum;
import com.melratro.test.Deployments;
import com.welmeren.foundation.console.interfaces.ITimer;
import com.welmeren.foundation.console.read.abstraction.IntegrationReader;

/**
 * The TISS console: files dropped in the reception folder, taken by the timer an outside program starts
 * through the remote ITimer (ejb/TimerService).
 */
@RunWith(Arquillian.class)
public class ConsoleTimerIT {

	/**
	 * The leading slash makes Class.getResourceAsStream look from the classpath root, where the
	 * deployment places the file.
	 */
	private static final String MESSAGE = "/tiss/solicitacaoStatusProtocolo-2.02.02.xml";

	@EJB
	private RulesFacade rulesFacade;
	@EJB
	private TISSProcessor messageProcessor;

	@Deployment
	public static WebArchive deployment() {
		return Deployments.program(ConsoleTimerIT.class).addAsResource("tiss/solicitacaoStatusProtocolo-2.02.02.xml");
	}

	@Test
	@RunAsClient
	public void droppedFilesAreAnsweredMovedAndLoggedUntilTheTimerStops() throws Exception {
		File standalone = new File(System.getProperty("jboss.home"), "standalone");
		File recepcao = new File(standalone, "data/tiss-console/recepcao");
		// The reply folder and the log file names carry today's date formatted as yyyyMMdd.
		String dia = new SimpleDateFormat("yyyyMMdd").format(new Date());
		File resposta = new File(standalone, "data/tiss-console/resposta/" + dia);
		File processados = new File(standalone, "xml-processados");
		byte[] mensagem = read(ConsoleTimerIT.class.getResourceAsStream(MESSAGE));

		drop(recepcao, "ct14-guia.xml", mensagem);
		drop(recepcao, "ct14-nota.xml", "<nota>isto não é uma mensagem TISS</nota>".getBytes("ISO-8859-1"));
		// Both zip entries hold the same message bytes, so both should come back as -error
		// entries.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(recepcao, "ct14-lote.zip")))) {
			for (String entry : new String[] { "ct14-m1.xml", "ct14-m2.xml" }) {
				out.putNextEntry(new ZipEntry(entry));
				out.write(mensagem);
				out.closeEntry();
			}
		}

		Properties naming = new Properties();
		naming.put(Context.INITIAL_CONTEXT_FACTORY, "org.wildfly.naming.client.WildFlyInitialContextFactory");
		// The remote port is 8080 plus the WildFly port offset, with 0 when the property is unset.
		naming.put(Context.PROVIDER_URL, "remote+http://localhost:" + (8080 + Integer.getInteger("wildfly.port.offset", 0)));
		ITimer timer = (ITimer) new InitialContext(naming).lookup(ITimer.JNDI_NAME);
		// The timer is started and stopped under the same name, "ct14".
		timer.startTimer("ct14");
		try {
			// Waits at most 90 s, and stops early only when the reception folder is empty and the
			// zip reply exists.
			for (int i = 0; i < 90 && (recepcao.list().length > 0 || !new File(resposta, "ct14-lote-resposta.zip").exists()); i++) {
				Thread.sleep(1000L);
			}
		} finally {
			// In finally, so the timer stops even when the wait throws.
			timer.stopTimer("ct14");
		}
		// Waits 3 s after the stop before dropping the next file.
		Thread.sleep(3000L);
		drop(recepcao, "ct14-depois.xml", mensagem);

		// the licence refused: each message's -error file holds it as sent, the refusal is in the day's log
		assertArrayEquals(mensagem, Files.readAllBytes(new File(resposta, "ct14-guia-error.xml").toPath()));
		assertTrue(new File(resposta, "ct14-nota-error.xml").exists());
		List<String> entries = new ArrayList<String>();
		try (ZipFile answer = new ZipFile(new File(resposta, "ct14-lote-resposta.zip"))) {
			answer.stream().forEach(e -> entries.add(e.getName()));
		}
		assertTrue(entries.toString(), entries.contains("ct14-m1-error.xml") && entries.contains("ct14-m2-error.xml"));
		// Each original, including the zip renamed with -processado, must have been moved to
		// xml-processados.
		for (String name : new String[] { "ct14-guia.xml", "ct14-nota.xml", "ct14-lote-processado.zip" }) {
			assertTrue(name, new File(processados, name).exists());
		}
		String taken = new String(Files.readAllBytes(new File(standalone, "tiss-console-log/" + dia + "-processado.txt").toPath()));
		assertTrue(taken, taken.contains("Arquivo [ct14-lote.zip] foi processado.") && taken.contains("Arquivo [ct14-guia.xml] foi processado."));
		String erros = new String(Files.readAllBytes(new File(standalone, "tiss-console-log/log" + dia + ".txt").toPath()));
		assertTrue(erros, erros.contains("LicenseServer") && erros.contains("[ct14-guia.xml]") && erros.contains("[ct14-m2.xml]"));

		// stopped: a file dropped after stopTimer is still there after the loop's 30 s pause
		Thread.sleep(32000L);
		// delete returns true only if the file is still in reception, which shows it was not
		// taken; the call also removes it.
		assertTrue(new File(recepcao, "ct14-depois.xml").delete());
	}

	/** Behind the licence check: a dropped 2.x file, taken by the configured reader, answered by the ERP. */
	@Test
	public void behindTheLicenceCheckADroppedFileIsAnsweredByTheErp() throws Exception {
		// In the container, the reception folder comes from the configured property rather than
		// from jboss.home.
		File recepcao = new File(FoundationProperties.getProperty(FoundationPropertiesEnum.TISS_RECEPCAO));
		drop(recepcao, "ct14-atras.xml", read(ConsoleTimerIT.class.getResourceAsStream(MESSAGE)));
		@SuppressWarnings("unchecked")
		Map<String, List<File>> taken = (Map<String, List<File>>) IntegrationReader.getInstance().read();
		// The first file listed under "xml" is taken to be the one just dropped.
		File file = taken.get("xml").get(0);
		String xml = new String(Files.readAllBytes(file.toPath()));
		// The file is deleted so no later read takes it again.
		assertTrue(file.delete());

		TISSMessageTextAnalyser analyzer = new TISSMessageTextAnalyser(xml);
		assertEquals("2.02.02", analyzer.getVersion());
		assertTrue(analyzer.isValid());
		// A null from the rules means no rule refused the message, so it goes on to the processor.
		assertNull(rulesFacade.validateRules(analyzer.getXml(), analyzer));
		// String.valueOf turns a null reply into "null", so the assertion below fails with a
		// message instead of a NullPointerException.
		String reply = String.valueOf(messageProcessor.processMessage(analyzer, true, null));
		assertTrue(reply, reply.contains("SITUACAO_PROTOCOLO") && reply.contains("PROT77") && reply.contains("Protocolo não encontrado"));
	}

	private static void drop(File folder, String name, byte[] content) throws Exception {
		// Files.write replaces a file of the same name left by an earlier run.
		Files.write(new File(folder, name).toPath(), content);
	}

	private static byte[] read(InputStream in) throws Exception {
		// Closes the given stream once all its bytes are read.
		try (InputStream input = in) {
			return input.readAllBytes();
		}
	}
}
