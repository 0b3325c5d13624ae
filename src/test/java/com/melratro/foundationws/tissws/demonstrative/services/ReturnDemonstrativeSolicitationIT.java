/*
 * The first two tests go through the injected service and the container's MDB, so they see only
 * validation messages and files that appear later, and they poll for them. The last two build the
 * portal bean and the MDB with new and give both one proxy TISSCommunication, which keeps the data
 * the portal queues and answers processMessage. They then call onMessage themselves with a
 * serialized copy, so the files are ready when it returns. All tests share the directory named by
 * demonstrative.generated.dir; each uses its own provider identity, first clears the files that
 * start with it, and reads only those. Providers and users are found or created, so repeated runs
 * reuse them.
 */
package com.melratro.foundationws.tissws.demonstrative.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.jms.ObjectMessage;
import javax.management.remote.JMXPrincipal;
import javax.servlet.http.HttpServletRequest;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.TISSCommunication;
import com.melratro.foundationws.tissws.TISSProcessor;
import com.melratro.foundationws.tissws.demonstrative.EncapsuledData;
import com.melratro.foundationws.tissws.demonstrative.ProcessDataDemonstrativev30200;
import com.melratro.foundationws.tissws.demonstrative.StatusDemonstrative;
import com.melratro.foundationws.tissws.demonstrative.mdb.GenerateDemonstrativeMDB;
import com.melratro.foundationws.tissws.demonstrative.services.implementation.ReturnDemonstrativeSolicitationBean;
import com.melratro.foundationws.tissws.demonstrative.utis.ProcessDataExtendedV30200;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.messages.TISSMessageLoader;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.foundationws.usermanager.entity.Role;
import com.melratro.foundationws.usermanager.entity.SystemUser;
import com.melratro.foundationws.usermanager.service.ProviderManager;
import com.melratro.foundationws.usermanager.service.UserManager;
import com.melratro.saude.report.common.EnumReports;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.test.Deployments;
import com.melratro.test.TissSteps;

/**
 * The provider portal's return-demonstrative requests (J16): findDemonstratives validates them,
 * writes the .DEM marker and queues them to GenerateDemonstrativeMDB, whose run ends in the error
 * report while the licence is refused; behind the licence check, the MDB's steps after
 * processMessage turn the ERP's reply into the PDF, XML and ZIP files the listing shows.
 */
@RunWith(Arquillian.class)
public class ReturnDemonstrativeSolicitationIT {

	/**
	 * Put into each lot's guide; each analysis PDF is expected to show it.
	 */
	private static final String CARTEIRA = "79927398713";

	@EJB
	private ReturnDemonstrativeSolicitationLocal service;
	@EJB
	private UserManager userManager;
	@EJB
	private ProviderManager providerManager;
	@EJB
	private TISSProcessor messageProcessor;

	@Deployment
	public static WebArchive deployment() {
		// TissSteps is packed along for the message it builds in the glosa test.
		return Deployments.program(ReturnDemonstrativeSolicitationIT.class, TissSteps.class);
	}

	@Test
	public void wrongCompetenceDuplicateProtocolAndUnknownProviderAreRefused() throws Exception {
		HttpServletRequest request = request(user("it.dem12.valida", provider("66777888000110")));
		// Month 13 gets the invalid-month message; the month "3" below is in range but has one
		// digit, and gets the digit-count message.
		assertRefused("M\u00eas inv\u00e1lido.", request, "", "2024", "13", "1", "reportPayment30100");
		assertRefused("Campo compet\u00eancia preenchido incorretamente. Favor respeitar a quantidade de d\u00edgitos (Ano: yyyy, M\u00eas: mm).",
				request, "", "2024", "3", "1", "reportPayment30100");
		// The same protocol twice in the semicolon-separated list is refused; no competence is
		// given, as in the analysis requests.
		assertRefused("Existem protocolos duplicados.", request, "880011;880011", "", "", "0", "reportAnalysis30100");
		// This user was created under another provider and then taken out of it, so the request
		// comes from a user without a provider.
		assertRefused("Prestador n\u00e3o cadastrado", request(user("it.dem12.semprestador", null)), "", "2024", "03", "1", "reportPayment30100");
	}

	@Test
	public void paymentAndAnalysisRequestsAreQueuedAndEndInTheErrorReportWhileTheLicenceIsRefused() throws Exception {
		String identity = "66777888000111";
		HttpServletRequest request = request(user("it.dem12.erro", provider(identity)));
		// Removes this identity's files from earlier runs, so the counts below see only this run.
		clear(identity);

		find(request, "", "2024", "03", "reportPayment30100");
		// The MDB runs on its own, so the file may not exist yet; up to 20 checks, 100 ms apart.
		List<String> written = files(identity);
		for (int i = 0; written.isEmpty() && i < 20; i++) {
			// the MDB may be between taking the marker away and writing the error report
			Thread.sleep(100);
			written = files(identity);
		}
		assertEquals(written.toString(), 1, written.size());
		// One .DEM per request, named by identity, a stamp of digits and underscores, the report
		// type, 0-0, the competence 202403 and the state, which may still be PROCESSANDO or
		// already ERRO.
		assertTrue(written.get(0), written.get(0).matches(identity + "-[0-9_]+-DEMONSTRATIVOPAGAMENTO-0-0-202403-(PROCESSANDO|ERRO)\\.DEM"));
		find(request, "770011;770012", "", "", "reportAnalysis30100");

		// Three entries: the payment request and one per analysis protocol; up to a minute for all
		// of them to reach ERROR.
		List<ProcessDataExtendedV30200> listed = waitFor(request, StatusDemonstrative.ERROR, 3);
		List<String> protocols = new ArrayList<String>();
		for (ProcessDataExtendedV30200 entry : listed) {
			// The payment entry lists "0" as its protocol, and only the first analysis protocol
			// carries a "p" suffix, hence the expected text.
			protocols.add(entry.getProtocolNumber().get(0));
			assertTrue(entry.getPdfFileNameGrid(), entry.getPdfFileNameGrid().endsWith("-ERRO.DEM.txt"));
		}
		// Sorted so the order of the listing doesn't matter.
		Collections.sort(protocols);
		assertEquals("[0, 770011p, 770012]", protocols.toString());
		for (String name : files(identity)) {
			assertTrue(name, name.endsWith("-ERRO.DEM"));
			String text = new String(Files.readAllBytes(new File(dir(), name).toPath()));
			// Each error file carries the refusal from the licence check, the same outer message
			// that LicenseServerIT expects.
			assertTrue(text, text.contains("Mensagem de Erro: Erro na valida\u00e7\u00e3o do usu\u00e1rio logado."));
		}
		for (ProcessDataExtendedV30200 entry : service.returnListDemonstratives(request)) {
			assertEquals(StatusDemonstrative.ERROR.getDescription(), entry.getStatusGrid());
			// The same entries through returnListDemonstratives: all in error, and each grid name
			// points to a file that exists.
			assertTrue(new File(dir(), entry.getPdfFileNameGrid()).isFile());
		}
	}

	@Test
	public void behindTheLicenceTheErpReplyBecomesPdfXmlAndZipListedComplete() throws Exception {
		String identity = "66777888000112";
		ProviderConfiguration provider = provider(identity);
		HttpServletRequest request = request(user("it.dem12.conclui", provider));
		clear(identity);
		// Two lots are sent through the real TISSProcessor first, so the protocols the analysis
		// request names exist.
		String protocolo1 = lot(identity, "12-L1", "DEM12-G1");
		String protocolo2 = lot(identity, "12-L2", "DEM12-G2");

		// A one-slot array, so the proxy's handler can hand back what the portal queued.
		final EncapsuledData[] queued = new EncapsuledData[1];
		// No version override and no fixed reply, so processMessage goes to the injected
		// TISSProcessor.
		TISSCommunication communication = communication(queued, null, null);
		ReturnDemonstrativeSolicitationBean portal = portal(communication);
		// Built with new, so nothing is injected; its tissCommunication field is set by reflection
		// on the next line.
		GenerateDemonstrativeMDB mdb = new GenerateDemonstrativeMDB();
		set(mdb, "tissCommunication", communication);

		portal.findDemonstratives("", null, "2024", "03", provider.getName(), "1", "reportPayment30100", identity, "COMPANYFEDERALID", false,
				request, System.getProperty("demonstrative.jasper.dir"));
		// Runs the MDB in this thread on a serialized copy of what the portal just queued; the
		// assertions below read its files without waiting.
		mdb.onMessage(message(queued[0]));
		portal.findDemonstratives(protocolo1 + ";" + protocolo2, null, "", "", provider.getName(), "0", "reportAnalysis30100", identity,
				"COMPANYFEDERALID", false, request, System.getProperty("demonstrative.jasper.dir"));
		// queued[0] now holds the analysis request, since the second findDemonstratives overwrote
		// the first.
		mdb.onMessage(message(queued[0]));

		ProcessDataExtendedV30200 payment = null;
		ProcessDataExtendedV30200 analysis = null;
		for (ProcessDataExtendedV30200 entry : service.returnListDemonstratives(request)) {
			assertEquals(StatusDemonstrative.COMPLETE, entry.getStatus());
			// A payment requested as reportPayment30100 is listed under REPORT_PAYMENT_3_02_00;
			// the analysis entry is the one whose first protocol is protocolo1 with the "p"
			// suffix.
			if (entry.getReportType() == EnumReports.REPORT_PAYMENT_3_02_00) {
				payment = entry;
			} else if (entry.getProtocolNumber().get(0).equals(protocolo1 + "p")) {
				analysis = entry;
			}
		}
		assertNotNull(payment);
		assertTrue(payment.getPdfFileNameGrid(), payment.getPdfFileNameGrid().endsWith("-202403-CONCLUIDO.PDF"));
		assertTrue(new String(Files.readAllBytes(new File(dir(), payment.getXmlFileNameGrid()).toPath())).contains(protocolo2));
		// The payment PDF covers both lots, so both protocols and both lot numbers must appear in
		// it.
		assertHolds(pdfText(Files.readAllBytes(new File(dir(), payment.getPdfFileNameGrid()).toPath())), protocolo1, protocolo2, "12-L1", "12-L2");

		assertNotNull(analysis);
		// The analysis result is a zip named after the first protocol with its suffix, holding one
		// PDF per protocol.
		assertTrue(analysis.getPdfFileNameGrid(), analysis.getPdfFileNameGrid().endsWith("-" + protocolo1 + "p-0-0-CONCLUIDO.zip"));
		assertTrue(new File(dir(), analysis.getXmlFileNameGrid()).isFile());
		List<String> pdfs = new ArrayList<String>();
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(new File(dir(), analysis.getPdfFileNameGrid()).toPath()))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				pdfs.add(entry.getName());
				String text = pdfText(readAll(zip));
				// An entry whose name contains protocolo1 between hyphens belongs to the first
				// lot; any other entry is taken as the second.
				String protocolo = entry.getName().contains("-" + protocolo1 + "-") ? protocolo1 : protocolo2;
				assertHolds(text, protocolo, protocolo.equals(protocolo1) ? "DEM12-G1" : "DEM12-G2", CARTEIRA);
			}
		}
		assertEquals(pdfs.toString(), 2, pdfs.size());
		// With both requests complete, no .DEM marker is left for this identity.
		for (String name : files(identity)) {
			assertFalse(name, name.endsWith(".DEM"));
		}
	}

	@Test
	public void behindTheLicenceTheErpsGlosaOnA3_02_01RequestBecomesTheErrorReport() throws Exception {
		String identity = "66777888000113";
		ProviderConfiguration provider = provider(identity);
		HttpServletRequest request = request(user("it.dem12.glosa", provider));
		clear(identity);
		// A 3.02.01 payment demonstrative that holds only an error with a glosa code and
		// description; the replace turns the provider-to-operator block into operator-to-provider,
		// as a reply would be.
		TISSMessage<?> reply = new TISSMessageLoader(TissSteps.message(identity, "3.02.01", "DEMONSTRATIVO_PAGAMENTO", "<ans:demonstrativosRetorno>"
				+ "<ans:mensagemErro><ans:codigoGlosa>1705</ans:codigoGlosa><ans:descricaoGlosa>Sem movimento</ans:descricaoGlosa></ans:mensagemErro>"
				+ "</ans:demonstrativosRetorno>").replace("prestadorParaOperadora", "operadoraParaPrestador"), false).getMessage();
		final EncapsuledData[] queued = new EncapsuledData[1];
		// Version 3.02.01 overrides the one the portal passes, and processMessage returns the
		// reply above without reaching the ERP.
		TISSCommunication communication = communication(queued, TISSVersion.VERSION_3_02_01, reply);
		ReturnDemonstrativeSolicitationBean portal = portal(communication);
		GenerateDemonstrativeMDB mdb = new GenerateDemonstrativeMDB();
		set(mdb, "tissCommunication", communication);

		portal.findDemonstratives("", null, "2024", "03", provider.getName(), "1", "reportPayment30100", identity, "COMPANYFEDERALID", false,
				request, System.getProperty("demonstrative.jasper.dir"));
		mdb.onMessage(message(queued[0]));

		List<String> written = files(identity);
		assertEquals(written.toString(), 1, written.size());
		String text = new String(Files.readAllBytes(new File(dir(), written.get(0)).toPath()));
		// The error report text is built from the glosa's code and description.
		assertTrue(text, text.contains("Mensagem de Erro: C\u00f3digo Glosa: 1705 Descri\u00e7\u00e3o Glosa: Sem movimento"));
	}

	private void assertRefused(String message, HttpServletRequest request, String protocolos, String ano, String mes, String tipoPagamento,
			String tipo) {
		try {
			// The provider code is fixed to 66777888000110 and the payment type comes from the
			// caller; any exception counts, and only its message is compared.
			service.findDemonstratives(protocolos, null, ano, mes, "Clinica DEM12", tipoPagamento, tipo, "66777888000110", "COMPANYFEDERALID", false,
					request, System.getProperty("demonstrative.jasper.dir"));
			fail("aceito: " + message);
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	private void find(HttpServletRequest request, String protocolos, String ano, String mes, String tipo) throws Exception {
		// An accepted request returns the empty string; the provider code here is that of the
		// error test, the only caller.
		assertEquals("", service.findDemonstratives(protocolos, null, ano, mes, "Clinica DEM12", "1", tipo, "66777888000111", "COMPANYFEDERALID",
				false, request, System.getProperty("demonstrative.jasper.dir")));
	}

	/** The listing once it holds the given number of entries, all in the given status. */
	private List<ProcessDataExtendedV30200> waitFor(HttpServletRequest request, StatusDemonstrative status, int count) throws Exception {
		List<ProcessDataExtendedV30200> listed = null;
		for (int i = 0; i < 120; i++) {
			// Up to 120 reads 500 ms apart, about a minute. Done needs the exact count and every
			// entry in the status, so a count of 0 passes on an empty listing.
			listed = service.getReportListV30200(request);
			boolean done = listed.size() == count;
			for (ProcessDataExtendedV30200 entry : listed) {
				done &= entry.getStatus() == status;
			}
			if (done) {
				return listed;
			}
			Thread.sleep(500);
		}
		fail("listagem: " + listed.size() + " processos");
		// fail always throws, so this return only satisfies the compiler.
		return null;
	}

	private ProviderConfiguration provider(String identity) {
		// Found or created, so rows from earlier runs are reused.
		ProviderConfiguration provider = providerManager.findProviderConfigurationByIdentityTypeAndIdentity(ProviderCodeType.COMPANYFEDERALID, identity);
		if (provider == null) {
			provider = new ProviderConfiguration();
			provider.setName("Clinica " + identity);
			provider.setIdentityType(ProviderCodeType.COMPANYFEDERALID);
			provider.setIdentity(identity);
			provider = providerManager.createProviderConfiguration(provider);
		}
		return provider;
	}

	/** The portal user's name; a user with a null provider is taken out of the provider it was created under. */
	private String user(String name, ProviderConfiguration provider) throws Exception {
		try {
			// A missing user is detected by the EJBException this lookup throws; an existing user
			// is kept as it is, whatever provider it has.
			userManager.findSystemUserByOnlyName(name);
		} catch (EJBException e) {
			SystemUser user = new SystemUser();
			user.setName(name);
			user.setRoles(Collections.singletonList(userManager.findRole(Role.RoleType.ProviderAdministrator)));
			user.setPassword("senha12345");
			// A user with no provider is still created under a fixed one, 66777888000199, whose
			// user list is then emptied.
			providerManager.createProviderUser(provider == null ? provider("66777888000199") : provider, user, null, false);
			if (provider == null) {
				ProviderConfiguration former = provider("66777888000199");
				former.setUserList(new ArrayList<SystemUser>());
				providerManager.updateProviderConfiguration(former);
			}
		}
		return name;
	}

	private static HttpServletRequest request(final String login) {
		// Only getUserPrincipal answers, with the login as a JMXPrincipal; every other method
		// returns null, which throws if that method returns a primitive.
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getUserPrincipal") ? new JMXPrincipal(login) : null);
	}

	/** A lot of one consultation guide sent by the provider to the ERP; its protocol. */
	private String lot(String identity, String numeroLote, String guia) throws Exception {
		// One ENVIO_LOTE_GUIAS message in standard 3.03.03 from the provider's CNPJ, with one
		// consultation guide for CARTEIRA dated 2024-03-01.
		String text = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
				+ "<ans:mensagemTISS xmlns:ans=\"http://www.vellavo.gov.br/padroes/tiss/schemas\"><ans:cabecalho>"
				+ "<ans:identificacaoTransacao><ans:tipoTransacao>ENVIO_LOTE_GUIAS</ans:tipoTransacao>"
				+ "<ans:sequencialTransacao>1201</ans:sequencialTransacao><ans:dataRegistroTransacao>2024-03-05</ans:dataRegistroTransacao>"
				+ "<ans:horaRegistroTransacao>09:07:00</ans:horaRegistroTransacao></ans:identificacaoTransacao>"
				+ "<ans:origem><ans:identificacaoPrestador><ans:CNPJ>" + identity + "</ans:CNPJ></ans:identificacaoPrestador></ans:origem>"
				+ "<ans:destino><ans:registroANS>304001</ans:registroANS></ans:destino><ans:Padrao>3.03.03</ans:Padrao></ans:cabecalho>"
				+ "<ans:prestadorParaOperadora><ans:loteGuias><ans:numeroLote>" + numeroLote + "</ans:numeroLote><ans:guiasTISS>"
				+ "<ans:guiaConsulta><ans:cabecalhoConsulta><ans:numeroGuiaPrestador>" + guia + "</ans:numeroGuiaPrestador></ans:cabecalhoConsulta>"
				+ "<ans:dadosBeneficiario><ans:numeroCarteira>" + CARTEIRA + "</ans:numeroCarteira></ans:dadosBeneficiario>"
				+ "<ans:dadosAtendimento><ans:dataAtendimento>2024-03-01</ans:dataAtendimento></ans:dadosAtendimento></ans:guiaConsulta>"
				+ "</ans:guiasTISS></ans:loteGuias></ans:prestadorParaOperadora><ans:epilogo><ans:hash>0</ans:hash></ans:epilogo></ans:mensagemTISS>";
		// The "202403" passed here matches the 2024/03 competence the payment request asks for.
		TISSMessage<?> response = messageProcessor.processMessage(new TISSMessageLoader(text, true).getMessage(), false, "202403", true);
		// A restricted response fails the test and shows its XML.
		assertFalse(response.getXmlContent(), response.isMessageRestricted());
		return response.getResponseProtocol();
	}

	/**
	 * TISSCommunication behind the licence check: the message queued as createGenerateDemonstrativeMessageV30200
	 * wraps it, under the given version when there is one, and processMessage answers the given reply, or as
	 * TISSProcessor answers it through the ERP.
	 */
	private TISSCommunication communication(final EncapsuledData[] queued, final TISSVersion version, final TISSMessage<?> reply) {
		InvocationHandler handler = (proxy, method, args) -> {
			if (method.getName().equals("createGenerateDemonstrativeMessageV30200")) {
				// Arguments are read by position: args[0] is passed on as it is, args[1] is the
				// principal, args[2] the version, args[3] the report and args[4] the process data.
				// The fifth constructor argument is left null, and the show-all-movements flag is
				// copied separately.
				ProcessDataDemonstrativev30200 processData = (ProcessDataDemonstrativev30200) args[4];
				queued[0] = new EncapsuledData(args[0], (Principal) args[1], version != null ? version : (TISSVersion) args[2], (EnumReports) args[3], null,
						processData);
				queued[0].setShowAllMovements(processData.getShowAllMovements());
				return null;
			}
			// Only the four-argument processMessage is answered; args[2] and args[3] go on to
			// TISSProcessor as the String and Boolean it takes.
			if (method.getName().equals("processMessage") && args.length == 4) {
				return reply != null ? reply
						: messageProcessor.processMessage(new TISSMessageLoader(true, args[0]).getMessage(), false, (String) args[2], (Boolean) args[3]);
			}
			// Any other call fails at once, so a use the test does not expect shows up by name.
			throw new UnsupportedOperationException(method.getName());
		};
		return (TISSCommunication) Proxy.newProxyInstance(TISSCommunication.class.getClassLoader(), new Class<?>[] { TISSCommunication.class }, handler);
	}

	/** The provider portal's bean, calling the given TISSCommunication. */
	private ReturnDemonstrativeSolicitationBean portal(TISSCommunication communication) throws Exception {
		// Built with new, outside the container, and given the injected managers and the proxy by
		// reflection.
		ReturnDemonstrativeSolicitationBean portal = new ReturnDemonstrativeSolicitationBean();
		set(portal, "userManager", userManager);
		set(portal, "providerManager", providerManager);
		set(portal, "tissCommunication", communication);
		return portal;
	}

	/** The JMS message as the MDB receives it: a copy of the queued data. */
	private static ObjectMessage message(EncapsuledData data) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(data);
		}
		// Written and read back through Java serialization, so the MDB gets what would survive a
		// trip through JMS, not the test's own object.
		final Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// Only getObject answers; every other method returns null.
		return (ObjectMessage) Proxy.newProxyInstance(ObjectMessage.class.getClassLoader(), new Class<?>[] { ObjectMessage.class },
				(proxy, method, args) -> method.getName().equals("getObject") ? copy : null);
	}

	private static void set(Object target, String field, Object value) throws Exception {
		// getDeclaredField looks only at the object's own class, so the field must be declared
		// there, not inherited.
		Field f = target.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	private static File dir() {
		return new File(System.getProperty("demonstrative.generated.dir"));
	}

	private static List<String> files(String identity) {
		List<String> names = new ArrayList<String>();
		for (File file : dir().listFiles()) {
			// The hyphen keeps an identity from matching the names of a longer identity that
			// begins with it.
			if (file.getName().startsWith(identity + "-")) {
				names.add(file.getName());
			}
		}
		return names;
	}

	private static void clear(String identity) {
		for (String name : files(identity)) {
			new File(dir(), name).delete();
		}
	}

	private static byte[] readAll(ZipInputStream zip) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reads only the current entry; the caller's getNextEntry moves on to the next.
		for (int n; (n = zip.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static String pdfText(byte[] pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf);
		StringBuilder text = new StringBuilder();
		// Pages are numbered from 1, and a newline separates their texts.
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
		}
		return text.toString();
	}

	private static void assertHolds(String text, String... values) {
		for (String value : values) {
			// The failure message carries the whole extracted text, to show what was found.
			assertTrue("the PDF lacks " + value + ":\n" + text, text.contains(value));
		}
	}
}
