package com.melratro.foundationws.tissws.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

import com.melratro.test.Deployments;

/**
 * The deployed services called over HTTP as a provider's SOAP client calls them.
 */
@RunWith(Arquillian.class)
@RunAsClient
public class TissServicesIT {

	private static final String ANS = "http://www.vellavo.gov.br/padroes/tiss/schemas";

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
			String request = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ans=\"" + ANS + "\"><soap:Body>"
					+ "<ans:" + operation[2] + "><ans:cabecalho><ans:identificacaoTransacao><ans:tipoTransacao>"
					+ operation[4] + "</ans:tipoTransacao><ans:sequencialTransacao>7390</ans:sequencialTransacao>"
					+ "<ans:dataRegistroTransacao>2024-03-05</ans:dataRegistroTransacao><ans:horaRegistroTransacao>09:07:00</ans:horaRegistroTransacao>"
					+ "</ans:identificacaoTransacao><ans:origem><ans:identificacaoPrestador><ans:CNPJ>55666777000191</ans:CNPJ></ans:identificacaoPrestador>"
					+ "</ans:origem><ans:destino><ans:registroANS>304001</ans:registroANS></ans:destino><ans:Padrao>3.04.00</ans:Padrao></ans:cabecalho>"
					+ "<ans:" + operation[3] + ">" + (operation.length > 5 ? operation[5] : "") + "</ans:" + operation[3] + "><ans:hash>0</ans:hash></ans:" + operation[2] + "></soap:Body></soap:Envelope>";
			HttpURLConnection connection = (HttpURLConnection) new URL(base, operation[0] + "/" + operation[1] + "V_3_04_00WS").openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			connection.setRequestProperty("SOAPAction", "\"\"");
			connection.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
			assertEquals(operation[0], 500, connection.getResponseCode());
			String fault = new String(connection.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(fault, fault.contains("<faultstring>Erro na validação do usuário logado.")
					&& fault.contains("LicenseServerException: O LicenseServer não foi configurado</faultstring>"));
			assertTrue(fault, fault.contains("ERRO_INESPERADO_SERVIDOR</tissFault>"));
		}
	}

	/** Every 2.x endpoint of the archive, at <service>/<class>, publishes its WSDL. */
	@Test
	public void the36EndpointsOf2xPublishTheirWsdl() throws Exception {
		List<String> published = new ArrayList<String>();
		for (String version : new String[] { "v20103", "v20201", "v20202", "v20203" }) {
			String pkg = "com.melratro.foundationws.tissws.implementation." + version;
			for (File file : new File("target/classes/" + pkg.replace('.', '/')).listFiles()) {
				String name = file.getName().replace(".class", "");
				WebService annotation = name.contains("$") ? null : Class.forName(pkg + "." + name).getAnnotation(WebService.class);
				if (annotation != null) {
					HttpURLConnection connection = (HttpURLConnection) new URL(base, annotation.serviceName() + "/" + name + "?wsdl").openConnection();
					assertEquals(name, 200, connection.getResponseCode());
					try (InputStream in = connection.getInputStream()) {
						String wsdl = new String(in.readAllBytes(), StandardCharsets.UTF_8);
						assertTrue(name, wsdl.contains("service name=\"" + annotation.serviceName() + "\""));
					}
					published.add(name);
				}
			}
		}
		assertEquals(published.toString(), 36, published.size());
	}
}
