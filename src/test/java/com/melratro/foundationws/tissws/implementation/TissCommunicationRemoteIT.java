/*
 * Calls TISSCommunicationRemote through a JBoss EJB client proxy over remote+http, from outside
 * the deployment, and checks that both the fixed-version method and the versioned method refuse a
 * message for want of a licence. Each test expects that version's RemetenteInvalido with a message
 * mentioning the licence, and fails if the call returns normally.
 */
package com.melratro.foundationws.tissws.implementation;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URI;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.ejb.client.Affinity;
import org.jboss.ejb.client.EJBClient;
import org.jboss.ejb.client.StatelessEJBLocator;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.foundationws.tissws.LogContext;
import com.melratro.foundationws.tissws.TISSCommunicationRemote;
import com.melratro.test.Deployments;

/**
 * TISSCommunicationRemote called from outside the server over remote+http, as a sender program
 * does: while the licence is refused, each form answers with the refusal.
 */
@RunWith(Arquillian.class)
public class TissCommunicationRemoteIT {

	/**
	 * testable = false keeps this class out of the archive, so the tests run as a plain client and
	 * reach the server only through the proxy.
	 */
	@Deployment(testable = false)
	public static WebArchive deployment() {
		return Deployments.program();
	}

	/**
	 * A small 2.02.02 eligibility-check message with hash 0, declared as ISO-8859-1, that both
	 * tests send.
	 */
	private static final String MENSAGEM = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
			+ "<ans:mensagemTISS xmlns:ans=\"http://www.vellavo.gov.br/padroes/tiss/schemas\"><ans:cabecalho><ans:identificacaoTransacao>"
			+ "<ans:tipoTransacao>VERIFICA_ELEGIBILIDADE</ans:tipoTransacao><ans:sequencialTransacao>7420</ans:sequencialTransacao>"
			+ "</ans:identificacaoTransacao><ans:origem><ans:codigoPrestadorNaOperadora><ans:CNPJ>66777888000102</ans:CNPJ>"
			+ "</ans:codigoPrestadorNaOperadora></ans:origem><ans:versaoPadrao>2.02.02</ans:versaoPadrao></ans:cabecalho>"
			+ "<ans:epilogo><ans:hash>0</ans:hash></ans:epilogo></ans:mensagemTISS>";

	/**
	 * The proxy names the stateless bean by its JNDI name in the htzfoundation module. The port is
	 * 8080 plus the integer property wildfly.port.offset, so an offset of 100 gives 8180 and an
	 * unset property gives 8080.
	 */
	private final TISSCommunicationRemote tiss = EJBClient.createProxy(new StatelessEJBLocator<TISSCommunicationRemote>(
			TISSCommunicationRemote.class, "", "htzfoundation", TISSCommunicationRemote.JNDI_NAME, "",
			Affinity.forUri(URI.create("remote+http://localhost:" + (8080 + Integer.getInteger("wildfly.port.offset", 0))))));

	@Test
	public void theCallersMessageIsRefusedForWantOfALicence() throws Exception {
		try {
			tiss.processMessageV20202(MENSAGEM);
			fail("a remote 2.02.02 message passed the licence check");
		} catch (br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido e) {
			// Lower-casing before searching for licen matches the word whatever its case, and both
			// the licence and license spellings.
			assertTrue(e.getMessage(), e.getMessage().toLowerCase().contains("licen"));
		}
	}

	@Test
	public void theVersionedFormAnswersWithTheVersionsRefusal() throws Exception {
		try {
			// Both the message text and the version argument say 2.02.03, so the refusal must
			// arrive as the 2.02.03 RemetenteInvalido class rather than the 2.02.02 one.
			tiss.processMessage(MENSAGEM.replace("2.02.02", "2.02.03"), "2.02.03", new LogContext(null, LogContext.LogSource.EJB_SERVICE, false, false), null, true);
			fail("a remote 2.02.03 message passed the licence check");
		} catch (br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido e) {
			assertTrue(e.getMessage(), e.getMessage().toLowerCase().contains("licen"));
		}
	}
}
