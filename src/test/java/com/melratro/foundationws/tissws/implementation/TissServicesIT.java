/*
 * Runs as a client against the deployed archive, posting hand-built SOAP envelopes with
 * HttpURLConnection and reading back the HTTP 500 fault body through the helper fault. One test
 * walks every 3.04.00 operation in a table, and another sends one 2.02.03 eligibility request with
 * a computed hash; both expect the licence refusal in the fault form each version uses. The last
 * test scans the compiled 2.x classes for @WebService, fetches each endpoint's WSDL and checks its
 * service name against the standard WSDL files. It reads target/classes and src/main/wsdl relative
 * to the working directory, so it needs compiled classes and the project root as that directory.
 */
package com.melratro.foundationws.tissws.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.container.test.api.RunAsClient;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.test.api.ArquillianResource;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.test.Deployments;

/**
 * The deployed services called over HTTP as a provider's SOAP client calls them.
 */
@RunWith(Arquillian.class)
@RunAsClient
public class TissServicesIT {

	/**
	 * Namespace of the TISS schemas, bound to the prefix ans in every envelope and expected on the
	 * 2.x fault detail.
	 */
	private static final String ANS = "http://www.vellavo.gov.br/padroes/tiss/schemas";

	/**
	 * Base URL of the deployed archive, injected by Arquillian; every service path is resolved
	 * against it.
	 */
	@ArquillianResource
	private URL base;

	@Deployment
	public static WebArchive deployment() {
		return Deployments.program(TissServicesIT.class);
	}

	/** service, endpoint class, request element, its body element, transaction of the header, and the body where the converter reads one. */
	private static final String[][] OPERATIONS_3_04_00 = {
			{ "tissLoteGuias", "TISSLoteGuias", "loteGuiasWS", "loteGuias", "ENVIO_LOTE_GUIAS" },
			{ "tissVerificaElegibilidade", "TISSVerificaElegibilidade", "pedidoElegibilidadeWS", "pedidoElegibilidade", "VERIFICA_ELEGIBILIDADE" },
			{ "tissSolicitacaoProcedimento", "TISSSolicitacaoProcedimento", "solicitacaoProcedimentoWS", "solicitacaoProcedimento", "SOLICITACAO_PROCEDIMENTOS" },
			{ "tissSolicitacaoStatusAutorizacao", "TISSSolicitacaoStatusAutorizacao", "solicitacaoStatusAutorizacaoWS", "solicitacaoStatusAutorizacao", "SOLICITA_STATUS_AUTORIZACAO" },
			{ "tissCancelaGuia", "TISSCancelaGuia", "cancelaGuiaWS", "cancelaGuia", "CANCELA_GUIA" },
			{ "tissSolicitacaoStatusProtocolo", "TISSSolicitacaoStatusProtocolo", "solicitacaoStatusProtocoloWS", "solicitacaoStatusProtocolo", "SOLIC_STATUS_PROTOCOLO" },
			{ "tissSolicitacaoDemonstrativoRetorno", "TISSSolicitacaoDemonstrativoRetorno", "solicitacaoDemonstrativoRetornoWS", "solicitacaoDemonstrativoRetorno", "SOLIC_DEMONSTRATIVO_RETORNO" },
			{ "tissComunicacaoBeneficiario", "TISSComunicacaoBeneficiario", "comunicacaoBeneficiarioWS", "comunicacaoBeneficiario", "COMUNICACAO_BENEFICIARIO" },
			{ "tissLoteAnexo", "TISSLoteAnexo", "loteAnexoWS", "loteAnexo", "ENVIO_ANEXO",
					"<ans:numeroLote>7391</ans:numeroLote><ans:anexosGuiasTISS><ans:anexoSituacaoInicial><ans:numeroGuiaPrestador>T10-W1</ans:numeroGuiaPrestador></ans:anexoSituacaoInicial></ans:anexosGuiasTISS>" },
			{ "tissRecursoGlosa", "TISSRecursoGlosa", "loteRecursoGlosaWS", "loteRecurso", "RECURSO_GLOSA" },
			{ "tissSolicitacaoStatusProtocoloRecurso", "TISSSolicitacaoStatusRecursoGlosa", "solicitacaoStatusRecursoGlosaWS", "solicitacaoStatusProtocoloRecurso", "SOLIC_STATUS_RECURSO_GLOSA" } };

	@Test
	public void eachOperationOf3_04_00AnswersTheLicenceRefusalAsItsTissFault() throws Exception {
		for (String[] operation : OPERATIONS_3_04_00) {
			// Each request element wraps a 3.04.00 header carrying the row's transaction type, a
			// body element holding the sixth column when the row has one and nothing otherwise,
			// and hash 0.
			String request = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ans=\"" + ANS + "\"><soap:Body>"
					+ "<ans:" + operation[2] + "><ans:cabecalho><ans:identificacaoTransacao><ans:tipoTransacao>"
					+ operation[4] + "</ans:tipoTransacao><ans:sequencialTransacao>7390</ans:sequencialTransacao>"
					+ "<ans:dataRegistroTransacao>2024-03-05</ans:dataRegistroTransacao><ans:horaRegistroTransacao>09:07:00</ans:horaRegistroTransacao>"
					+ "</ans:identificacaoTransacao><ans:origem><ans:identificacaoPrestador><ans:CNPJ>55666777000191</ans:CNPJ></ans:identificacaoPrestador>"
					+ "</ans:origem><ans:destino><ans:registroANS>304001</ans:registroANS></ans:destino><ans:Padrao>3.04.00</ans:Padrao></ans:cabecalho>"
					+ "<ans:" + operation[3] + ">" + (operation.length > 5 ? operation[5] : "") + "</ans:" + operation[3] + "><ans:hash>0</ans:hash></ans:" + operation[2] + "></soap:Body></soap:Envelope>";
			// The path is the service name, a slash, then the endpoint class with V_3_04_00WS
			// appended, for example
			// tissSolicitacaoStatusProtocoloRecurso/TISSSolicitacaoStatusRecursoGlosaV_3_04_00WS,
			// where the class and service names differ.
			String fault = fault(operation[0] + "/" + operation[1] + "V_3_04_00WS", request);
			// The faultstring must open with the user-validation message and end with the licence
			// exception's text.
			assertTrue(fault, fault.contains("<faultstring>Erro na validação do usuário logado.")
					&& fault.contains("LicenseServerException: O LicenseServer não foi configurado</faultstring>"));
			// The 3.04.00 fault also carries a tissFault element whose value ends in
			// ERRO_INESPERADO_SERVIDOR.
			assertTrue(fault, fault.contains("ERRO_INESPERADO_SERVIDOR</tissFault>"));
		}
	}

	/** A typed 2.02.03 service answers a complete, correctly hashed message with the licence refusal as its RemetenteInvalido fault. */
	@Test
	public void aTyped2_02_03ServiceAnswersTheLicenceRefusalAsRemetenteInvalido() throws Exception {
		// The body holds the literal HASH in its hash element, which is replaced once the real
		// hash has been computed.
		String request = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ans=\"" + ANS + "\"><soap:Body>"
				+ "<ans:wsVerificaElegibilidade><ans:cabecalho><ans:identificacaoTransacao><ans:tipoTransacao>VERIFICA_ELEGIBILIDADE</ans:tipoTransacao>"
				+ "<ans:sequencialTransacao>7392</ans:sequencialTransacao><ans:dataRegistroTransacao>2024-03-05</ans:dataRegistroTransacao>"
				+ "<ans:horaRegistroTransacao>09:07:00</ans:horaRegistroTransacao></ans:identificacaoTransacao><ans:origem><ans:codigoPrestadorNaOperadora>"
				+ "<ans:CNPJ>55666777000191</ans:CNPJ></ans:codigoPrestadorNaOperadora></ans:origem><ans:destino><ans:registroANS>304001</ans:registroANS>"
				+ "</ans:destino><ans:versaoPadrao>2.02.03</ans:versaoPadrao></ans:cabecalho><ans:verificaElegibilidade><ans:dadosPrestador><ans:identificacao>"
				+ "<ans:CNPJ>55666777000191</ans:CNPJ></ans:identificacao><ans:nomeContratado>Clinica T20</ans:nomeContratado><ans:numeroCNES>1234567</ans:numeroCNES>"
				+ "</ans:dadosPrestador><ans:beneficiario><ans:numeroCarteira>79927398713</ans:numeroCarteira><ans:nomeBeneficiario>Ana</ans:nomeBeneficiario>"
				+ "</ans:beneficiario></ans:verificaElegibilidade><ans:hash>HASH</ans:hash></ans:wsVerificaElegibilidade></soap:Body></soap:Envelope>";
		// HashCalculator gets the UTF-8 bytes of the whole envelope and the element name ans:hash.
		// The result then replaces HASH, and that is the request that is sent.
		String hash = HashCalculator.calculateHash(new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8)), "ans:hash");
		// This 2.02.03 path does not follow the 3.04.00 naming pattern: its class is
		// TISSEligibilityV2_02_03WS.
		String fault = fault("tissVerificaElegibilidade/TISSEligibilityV2_02_03WS", request.replace("HASH", hash));
		// The typed 2.x service puts the refusal in a remetenteInvalido detail in the ans
		// namespace, holding only the licence text.
		assertTrue(fault, fault.contains("<detail><remetenteInvalido xmlns=\"" + ANS + "\">O LicenseServer não foi configurado</remetenteInvalido></detail>"));
	}

	/** The SOAP request posted to the service at path, which must answer with a fault: the fault's text. */
	private String fault(String path, String request) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base, path).openConnection();
		// With doOutput set, asking for the output stream turns the request into a POST with a
		// body.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		// The SOAPAction header is sent as an empty quoted string.
		connection.setRequestProperty("SOAPAction", "\"\"");
		connection.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
		// A fault is expected to arrive with status 500, so the body is read from getErrorStream,
		// because getInputStream throws on that status.
		assertEquals(path, 500, connection.getResponseCode());
		return new String(connection.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Every 2.x endpoint of the archive, at <service>/<class>, publishes its WSDL under a service of its version's standard WSDL. */
	@Test
	public void the36EndpointsOf2xPublishTheirWsdl() throws Exception {
		List<String> published = new ArrayList<String>();
		// The four 2.x package suffixes; each names both a directory of standard WSDL files and a
		// package of compiled endpoint classes.
		for (String version : new String[] { "v20103", "v20201", "v20202", "v20203" }) {
			String pkg = "com.melratro.foundationws.tissws.implementation." + version;
			StringBuilder standard = new StringBuilder();
			// All WSDL files of the version are joined into one text, so a service name can be
			// searched across them at once.
			for (File wsdl : new File("src/main/wsdl/" + version).listFiles()) {
				standard.append(new String(Files.readAllBytes(wsdl.toPath()), StandardCharsets.UTF_8));
			}
			// Lists the compiled classes of the version's package, one File per class file.
			for (File file : new File("target/classes/" + pkg.replace('.', '/')).listFiles()) {
				String name = file.getName().replace(".class", "");
				// Names containing $ belong to nested classes and are skipped; a class counts as
				// an endpoint only when it carries @WebService.
				WebService annotation = name.contains("$") ? null : Class.forName(pkg + "." + name).getAnnotation(WebService.class);
				if (annotation != null) {
					// The WSDL address is serviceName/className?wsdl. It must answer 200 and name
					// that service, and the same service name must appear in the version's
					// standard WSDL text.
					HttpURLConnection connection = (HttpURLConnection) new URL(base, annotation.serviceName() + "/" + name + "?wsdl").openConnection();
					assertEquals(name, 200, connection.getResponseCode());
					try (InputStream in = connection.getInputStream()) {
						String wsdl = new String(in.readAllBytes(), StandardCharsets.UTF_8);
						assertTrue(name, wsdl.contains("service name=\"" + annotation.serviceName() + "\""));
						assertTrue(name, standard.indexOf("service name=\"" + annotation.serviceName() + "\"") >= 0);
					}
					// Only endpoints whose WSDL passed every check are counted.
					published.add(name);
				}
			}
		}
		// Across the four versions there must be exactly 36 endpoints, so adding or removing a 2.x
		// endpoint means changing this number.
		assertEquals(published.toString(), 36, published.size());
	}
}
