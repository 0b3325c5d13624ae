/*
 * Exercises, inside the deployed archive, the converters that MessageConverter.getInstance returns
 * for a pair of root-message and service-message classes, or for a transaction name and version.
 * Most tests build a service request or answer, call toRootMessage to get a MensagemTISS, and
 * check where the header, hash and body parts landed. They then call toServiceMessage on that
 * result to check the way back. Each assertSame shows that the checked header or body object is
 * moved between the two shapes as the same instance, while strings and numbers are compared by
 * value. Other tests check that a business failure or an error suppresses a body part, and that
 * lookup by name and by class gives one instance.
 */
package com.melratro.foundationws.tissws.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.foundationws.tissws.implementation.v20103.RequestProtocolStatusRestrictionResourceConverter;
import com.melratro.test.Deployments;

/**
 * The converters the web services look up with MessageConverter.getInstance(root class, service
 * class): a service request of a 2.x and of a 3.x version into its MensagemTISS and back, and the
 * 2.x answers whose parts are rebuilt on the way.
 */
@RunWith(Arquillian.class)
public class MessageConverterIT {

	@Deployment
	public static WebArchive deployment() {
		// The archive includes this test class, since the deployment is testable by default, so
		// every test runs inside the server.
		return Deployments.program(MessageConverterIT.class);
	}

	@Test
	public void a2_02_01ProcedureRequestBecomesItsMessageAndBack() {
		br.gov.vellavo.tissnet.ws.v20201.CabecalhoTransacao cabecalho = new br.gov.vellavo.tissnet.ws.v20201.CabecalhoTransacao();
		cabecalho.setVersaoPadrao("2.02.01");
		br.gov.vellavo.tissnet.ws.v20201.CtGuiaSolicitacao guia = new br.gov.vellavo.tissnet.ws.v20201.CtGuiaSolicitacao();
		br.gov.vellavo.tissnet.ws.v20201.WsSolicitacaoProcedimento pedido = new br.gov.vellavo.tissnet.ws.v20201.WsSolicitacaoProcedimento();
		pedido.setCabecalho(cabecalho);
		pedido.setHash("8cd4c1bd0f9a2b2ba5e2a0b8a3e1a201");
		// The 2.02.01 request nests the SADT guide under its own SolicitacaoProcedimento wrapper
		// class, which is a different class from the one the message uses.
		pedido.setSolicitacaoProcedimento(new br.gov.vellavo.tissnet.ws.v20201.WsSolicitacaoProcedimento.SolicitacaoProcedimento());
		pedido.getSolicitacaoProcedimento().setGuiaSolicitacaoSADT(guia);

		// The two type arguments pin the converter to the 2.02.01 root and service classes, so no
		// cast is needed on either conversion.
		MessageConverter<br.gov.vellavo.tissnet.ws.v20201.MensagemTISS, br.gov.vellavo.tissnet.ws.v20201.WsSolicitacaoProcedimento> converter = MessageConverter
				.getInstance(br.gov.vellavo.tissnet.ws.v20201.MensagemTISS.class, br.gov.vellavo.tissnet.ws.v20201.WsSolicitacaoProcedimento.class);
		// The second argument is null here and in every other call in this class, so the
		// conversions are expected to work without it; the third is the standard version as text.
		br.gov.vellavo.tissnet.ws.v20201.MensagemTISS mensagem = converter.toRootMessage(pedido, null, "2.02.01");

		// The header is expected as the same instance, the top-level hash moves into the epilogue,
		// and the SADT guide sits under PrestadorParaOperadora. The inpatient guide slot stays
		// null because only the SADT guide was set.
		assertSame(cabecalho, mensagem.getCabecalho());
		assertEquals("8cd4c1bd0f9a2b2ba5e2a0b8a3e1a201", mensagem.getEpilogo().getHash());
		assertSame(guia, mensagem.getPrestadorParaOperadora().getSolicitacaoProcedimento().getGuiaSolicitacaoSADT());
		assertNull(mensagem.getPrestadorParaOperadora().getSolicitacaoProcedimento().getGuiaSolicInternacao());

		// Converting the built message back must restore the hash to the top-level field and hand
		// back the same header and guide objects.
		br.gov.vellavo.tissnet.ws.v20201.WsSolicitacaoProcedimento volta = converter.toServiceMessage(mensagem, null, "2.02.01");
		assertSame(cabecalho, volta.getCabecalho());
		assertEquals("8cd4c1bd0f9a2b2ba5e2a0b8a3e1a201", volta.getHash());
		assertSame(guia, volta.getSolicitacaoProcedimento().getGuiaSolicitacaoSADT());
	}

	@Test
	public void a3_04_00ProtocolStatusRequestBecomesItsMessageAndBack() {
		br.gov.vellavo.tissnet.ws.v30400.CabecalhoTransacao cabecalho = new br.gov.vellavo.tissnet.ws.v30400.CabecalhoTransacao();
		// 3.x headers take the version through setPadrao, where the 2.x header above uses
		// setVersaoPadrao.
		cabecalho.setPadrao("3.04.00");
		br.gov.vellavo.tissnet.ws.v30400.CtProtocoloSolicitacaoStatus status = new br.gov.vellavo.tissnet.ws.v30400.CtProtocoloSolicitacaoStatus();
		br.gov.vellavo.tissnet.ws.v30400.SolicitacaoStatusProtocoloWS pedido = new br.gov.vellavo.tissnet.ws.v30400.SolicitacaoStatusProtocoloWS();
		pedido.setCabecalho(cabecalho);
		pedido.setHash("f1d3ff8443297732862df21dc4e57262");
		pedido.setSolicitacaoStatusProtocolo(status);

		MessageConverter<br.gov.vellavo.tissnet.ws.v30400.MensagemTISS, br.gov.vellavo.tissnet.ws.v30400.SolicitacaoStatusProtocoloWS> converter = MessageConverter
				.getInstance(br.gov.vellavo.tissnet.ws.v30400.MensagemTISS.class, br.gov.vellavo.tissnet.ws.v30400.SolicitacaoStatusProtocoloWS.class);
		br.gov.vellavo.tissnet.ws.v30400.MensagemTISS mensagem = converter.toRootMessage(pedido, null, "3.04.00");

		assertSame(cabecalho, mensagem.getCabecalho());
		assertEquals("f1d3ff8443297732862df21dc4e57262", mensagem.getEpilogo().getHash());
		// In 3.04.00 the status request sits directly under PrestadorParaOperadora, with no
		// wrapper object between them as in the 2.02.01 test.
		assertSame(status, mensagem.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo());

		br.gov.vellavo.tissnet.ws.v30400.SolicitacaoStatusProtocoloWS volta = converter.toServiceMessage(mensagem, null, "3.04.00");
		assertSame(cabecalho, volta.getCabecalho());
		assertEquals("f1d3ff8443297732862df21dc4e57262", volta.getHash());
		assertSame(status, volta.getSolicitacaoStatusProtocolo());
	}

	@Test
	public void the2_01_03ProtocolStatusRequestHasOneConverterByNameAndByClass() throws Exception {
		// Lookup by transaction name and version must return a
		// RequestProtocolStatusRestrictionResourceConverter.
		MessageConverter<?, ?> byName = MessageConverter.getInstance("SOLIC_STATUS_PROTOCOLO", "2.01.03");
		assertTrue(byName instanceof RequestProtocolStatusRestrictionResourceConverter);
		// Lookup by the 2.01.03 root and service classes must return that very instance, so both
		// lookup paths reach one shared converter.
		assertSame(byName, MessageConverter.getInstance(br.gov.vellavo.tissnet.ws.v20103.MensagemTISS.class,
				br.gov.vellavo.tissnet.ws.v20103.WsSolicitacaoStatusProtocolo.class));
	}

	@Test
	public void a2_02_03AuthorisationAnswerKeepsEachAuthorisationInOrder() {
		// Of the conversions here, this one goes from an operator's answer rather than a
		// provider's request, so the content lands under OperadoraParaPrestador.
		br.gov.vellavo.tissnet.ws.v20203.WsAutorizacaoProcedimento resposta = new br.gov.vellavo.tissnet.ws.v20203.WsAutorizacaoProcedimento();
		resposta.setCabecalho(new br.gov.vellavo.tissnet.ws.v20203.CabecalhoTransacao());
		resposta.setHash("0cc175b9c0f1b6a831c399e269772661");
		// Two authorisations with statuses 1 and 3 are added in that order, so each has a known
		// position in the list.
		for (String status : new String[] { "1", "3" }) {
			br.gov.vellavo.tissnet.ws.v20203.WsAutorizacaoProcedimento.AutorizacaoServico autorizacao = new br.gov.vellavo.tissnet.ws.v20203.WsAutorizacaoProcedimento.AutorizacaoServico();
			autorizacao.setStatusSolicitacao(status);
			resposta.getAutorizacaoServico().add(autorizacao);
		}
		// Only the second authorisation, at index 1, gets a daily-extension entry with quantity 2;
		// the first keeps none.
		br.gov.vellavo.tissnet.ws.v20203.WsAutorizacaoProcedimento.AutorizacaoServico.CtDiariaProrrogacaoAutorizada diaria = new br.gov.vellavo.tissnet.ws.v20203.WsAutorizacaoProcedimento.AutorizacaoServico.CtDiariaProrrogacaoAutorizada();
		diaria.setQuantidadeAutorizada(BigInteger.valueOf(2));
		resposta.getAutorizacaoServico().get(1).setCtDiariaProrrogacaoAutorizada(diaria);

		MessageConverter<br.gov.vellavo.tissnet.ws.v20203.MensagemTISS, br.gov.vellavo.tissnet.ws.v20203.WsAutorizacaoProcedimento> converter = MessageConverter
				.getInstance(br.gov.vellavo.tissnet.ws.v20203.MensagemTISS.class, br.gov.vellavo.tissnet.ws.v20203.WsAutorizacaoProcedimento.class);
		br.gov.vellavo.tissnet.ws.v20203.MensagemTISS mensagem = converter.toRootMessage(resposta, null, "2.02.03");
		// The message list keeps both entries in order: index 1 still has status 3, and index 0,
		// which had no daily, has none. The daily's getter is getCtDiariaProrrogacaoAutorizada on
		// the service side and getDiariaProrrogacaoAutorizada in the message.
		assertEquals(2, mensagem.getOperadoraParaPrestador().getAutorizacaoServico().size());
		assertEquals("3", mensagem.getOperadoraParaPrestador().getAutorizacaoServico().get(1).getStatusSolicitacao());
		assertNull(mensagem.getOperadoraParaPrestador().getAutorizacaoServico().get(0).getDiariaProrrogacaoAutorizada());

		// On the way back, index 0 keeps status 1 and index 1 has its daily again with quantity 2.
		// These are checked by value, not by identity.
		br.gov.vellavo.tissnet.ws.v20203.WsAutorizacaoProcedimento volta = converter.toServiceMessage(mensagem, null, "2.02.03");
		assertEquals("1", volta.getAutorizacaoServico().get(0).getStatusSolicitacao());
		assertEquals(BigInteger.valueOf(2), volta.getAutorizacaoServico().get(1).getCtDiariaProrrogacaoAutorizada().getQuantidadeAutorizada());
	}

	@Test
	public void a2_02_02StatementAnswerWithABusinessFailureCarriesNoStatement() {
		// The same answer object is converted twice, before and after its header gets a business
		// failure.
		br.gov.vellavo.tissnet.ws.v20202.WsDemonstrativoRetorno resposta = new br.gov.vellavo.tissnet.ws.v20202.WsDemonstrativoRetorno();
		resposta.setCabecalho(new br.gov.vellavo.tissnet.ws.v20202.CabecalhoTransacao());
		resposta.setDemonstrativoRetorno(new br.gov.vellavo.tissnet.ws.v20202.WsDemonstrativoRetorno.DemonstrativoRetorno());
		resposta.getDemonstrativoRetorno().getMensagemErro().add("sem movimento");
		MessageConverter<br.gov.vellavo.tissnet.ws.v20202.MensagemTISS, br.gov.vellavo.tissnet.ws.v20202.WsDemonstrativoRetorno> converter = MessageConverter
				.getInstance(br.gov.vellavo.tissnet.ws.v20202.MensagemTISS.class, br.gov.vellavo.tissnet.ws.v20202.WsDemonstrativoRetorno.class);

		// With no failure in the header, the error text reaches the message's
		// DemonstrativosRetorno as its first entry.
		assertEquals("sem movimento", converter.toRootMessage(resposta, null, "2.02.02").getOperadoraParaPrestador().getDemonstrativosRetorno()
				.getMensagemErro().get(0));

		// Setting a FalhaNegocio on the same header and converting again leaves the message
		// without any DemonstrativosRetorno, although the service answer still holds one.
		resposta.getCabecalho().setFalhaNegocio(new br.gov.vellavo.tissnet.ws.v20202.CabecalhoTransacao.FalhaNegocio());
		assertNull(converter.toRootMessage(resposta, null, "2.02.02").getOperadoraParaPrestador().getDemonstrativosRetorno());
	}

	@Test
	public void a3_02_01AuthorisationStatusAnswerBecomesItsMessageAndBack() {
		br.gov.vellavo.tissnet.ws.v30201.SituacaoAutorizacaoWS resposta = new br.gov.vellavo.tissnet.ws.v30201.SituacaoAutorizacaoWS();
		resposta.setCabecalho(new br.gov.vellavo.tissnet.ws.v30201.CabecalhoTransacao());
		resposta.setHash("92eb5ffee6ae2fec3ad71c777531578f");
		br.gov.vellavo.tissnet.ws.v30201.CtoAutorizacaoServico odonto = new br.gov.vellavo.tissnet.ws.v30201.CtoAutorizacaoServico();
		odonto.setStatusSolicitacao("1");
		// The dental authorisation sits under SituacaoAutorizacao, and the message must keep that
		// nesting under OperadoraParaPrestador.
		resposta.setSituacaoAutorizacao(new br.gov.vellavo.tissnet.ws.v30201.CtSituacaoAutorizacao());
		resposta.getSituacaoAutorizacao().setAutorizacaoServicoOdonto(odonto);

		MessageConverter<br.gov.vellavo.tissnet.ws.v30201.MensagemTISS, br.gov.vellavo.tissnet.ws.v30201.SituacaoAutorizacaoWS> converter = MessageConverter
				.getInstance(br.gov.vellavo.tissnet.ws.v30201.MensagemTISS.class, br.gov.vellavo.tissnet.ws.v30201.SituacaoAutorizacaoWS.class);
		br.gov.vellavo.tissnet.ws.v30201.MensagemTISS mensagem = converter.toRootMessage(resposta, null, "3.02.01");
		assertSame(odonto, mensagem.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServicoOdonto());

		// On the way back only the hash and the dental object's identity are checked.
		br.gov.vellavo.tissnet.ws.v30201.SituacaoAutorizacaoWS volta = converter.toServiceMessage(mensagem, null, "3.02.01");
		assertEquals("92eb5ffee6ae2fec3ad71c777531578f", volta.getHash());
		assertSame(odonto, volta.getSituacaoAutorizacao().getAutorizacaoServicoOdonto());
	}

	@Test
	public void a3_02_01AppealReceiptWithAnErrorCarriesNoProtocol() {
		// This test starts from a built message, so only the message-to-service direction is
		// exercised.
		br.gov.vellavo.tissnet.ws.v30201.MensagemTISS mensagem = new br.gov.vellavo.tissnet.ws.v30201.MensagemTISS();
		mensagem.setCabecalho(new br.gov.vellavo.tissnet.ws.v30201.CabecalhoTransacao());
		mensagem.setEpilogo(new br.gov.vellavo.tissnet.ws.v30201.Epilogo());
		mensagem.setOperadoraParaPrestador(new br.gov.vellavo.tissnet.ws.v30201.OperadoraPrestador());
		mensagem.getOperadoraParaPrestador().setRecebimentoRecursoGlosa(new br.gov.vellavo.tissnet.ws.v30201.CtRecebimentoRecurso());
		br.gov.vellavo.tissnet.ws.v30201.CtMotivoGlosa erro = new br.gov.vellavo.tissnet.ws.v30201.CtMotivoGlosa();
		erro.setCodigoGlosa("5002");
		// The appeal receipt carries an error with code 5002 and no protocol.
		mensagem.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setMensagemErro(erro);

		br.gov.vellavo.tissnet.ws.v30201.ProtocoloRecebimentoRecursoWS resposta = MessageConverter
				.getInstance(br.gov.vellavo.tissnet.ws.v30201.MensagemTISS.class, br.gov.vellavo.tissnet.ws.v30201.ProtocoloRecebimentoRecursoWS.class)
				.toServiceMessage(mensagem, null, "3.02.01");
		// The error object comes through as the same instance, and the receipt's protocol stays
		// null.
		assertSame(erro, resposta.getRecebimentoRecurso().getMensagemErro());
		assertNull(resposta.getRecebimentoRecurso().getProtocoloRecebimento());
	}

	@Test
	public void a3_03_03AuthorisationStatusAnswerBecomesItsMessageAndBack() {
		// Same shape as the 3.02.01 authorisation-status test, repeated with the 3.03.03 classes.
		br.gov.vellavo.tissnet.ws.v30303.SituacaoAutorizacaoWS resposta = new br.gov.vellavo.tissnet.ws.v30303.SituacaoAutorizacaoWS();
		resposta.setCabecalho(new br.gov.vellavo.tissnet.ws.v30303.CabecalhoTransacao());
		resposta.setHash("92eb5ffee6ae2fec3ad71c777531578f");
		resposta.setSituacaoAutorizacao(new br.gov.vellavo.tissnet.ws.v30303.CtSituacaoAutorizacao());
		br.gov.vellavo.tissnet.ws.v30303.CtoAutorizacaoServico odonto = new br.gov.vellavo.tissnet.ws.v30303.CtoAutorizacaoServico();
		odonto.setNumeroCarteira("79927398713");
		resposta.getSituacaoAutorizacao().setAutorizacaoServicoOdonto(odonto);

		MessageConverter<br.gov.vellavo.tissnet.ws.v30303.MensagemTISS, br.gov.vellavo.tissnet.ws.v30303.SituacaoAutorizacaoWS> converter = MessageConverter
				.getInstance(br.gov.vellavo.tissnet.ws.v30303.MensagemTISS.class, br.gov.vellavo.tissnet.ws.v30303.SituacaoAutorizacaoWS.class);
		// The dental object, marked only by its card number, must arrive as the same instance
		// under OperadoraParaPrestador.
		br.gov.vellavo.tissnet.ws.v30303.MensagemTISS mensagem = converter.toRootMessage(resposta, null, "3.03.03");
		assertSame(odonto, mensagem.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServicoOdonto());

		br.gov.vellavo.tissnet.ws.v30303.SituacaoAutorizacaoWS volta = converter.toServiceMessage(mensagem, null, "3.03.03");
		assertEquals("92eb5ffee6ae2fec3ad71c777531578f", volta.getHash());
		assertSame(odonto, volta.getSituacaoAutorizacao().getAutorizacaoServicoOdonto());
	}

	@Test
	public void a3_04_00StatementAnswerKeepsItsStatusInItsMessage() {
		br.gov.vellavo.tissnet.ws.v30400.DemonstrativoRetornoWS resposta = new br.gov.vellavo.tissnet.ws.v30400.DemonstrativoRetornoWS();
		resposta.setCabecalho(new br.gov.vellavo.tissnet.ws.v30400.CabecalhoTransacao());
		resposta.setDemonstrativoRetorno(new br.gov.vellavo.tissnet.ws.v30400.CtDemonstrativoRetorno());
		br.gov.vellavo.tissnet.ws.v30400.CtDemonstrativoRetorno.SituacaoDemonstrativoRetorno situacao = new br.gov.vellavo.tissnet.ws.v30400.CtDemonstrativoRetorno.SituacaoDemonstrativoRetorno();
		// The status object carries protocol number 7312 and is the only content of the statement.
		situacao.setNumeroProtocolo("7312");
		resposta.getDemonstrativoRetorno().setSituacaoDemonstrativoRetorno(situacao);
		MessageConverter<br.gov.vellavo.tissnet.ws.v30400.MensagemTISS, br.gov.vellavo.tissnet.ws.v30400.DemonstrativoRetornoWS> converter = MessageConverter
				.getInstance(br.gov.vellavo.tissnet.ws.v30400.MensagemTISS.class, br.gov.vellavo.tissnet.ws.v30400.DemonstrativoRetornoWS.class);

		// Only the service-to-message direction is checked: the status object must appear as the
		// same instance under the message's DemonstrativosRetorno.
		assertSame(situacao, converter.toRootMessage(resposta, null, "3.04.00").getOperadoraParaPrestador().getDemonstrativosRetorno()
				.getSituacaoDemonstrativoRetorno());
	}

	@Test
	public void a3_04_00BatchReceiptMessageBecomesItsReceiptWithItsProtocol() {
		br.gov.vellavo.tissnet.ws.v30400.MensagemTISS mensagem = new br.gov.vellavo.tissnet.ws.v30400.MensagemTISS();
		mensagem.setCabecalho(new br.gov.vellavo.tissnet.ws.v30400.CabecalhoTransacao());
		mensagem.setEpilogo(new br.gov.vellavo.tissnet.ws.v30400.Epilogo());
		mensagem.setOperadoraParaPrestador(new br.gov.vellavo.tissnet.ws.v30400.OperadoraPrestador());
		mensagem.getOperadoraParaPrestador().setRecebimentoLote(new br.gov.vellavo.tissnet.ws.v30400.CtRecebimentoLote());
		br.gov.vellavo.tissnet.ws.v30400.CtProtocoloRecebimento protocolo = new br.gov.vellavo.tissnet.ws.v30400.CtProtocoloRecebimento();
		mensagem.getOperadoraParaPrestador().getRecebimentoLote().setProtocoloRecebimento(protocolo);

		// Here the v30400 ReceiptProtocolConverter is created with new rather than fetched through
		// getInstance. Its toServiceMessage must move the protocol from the message's
		// RecebimentoLote to the receipt's RecebimentoLote as the same instance.
		assertSame(protocolo, new com.melratro.foundationws.tissws.implementation.v30400.ReceiptProtocolConverter().toServiceMessage(mensagem, null, "3.04.00")
				.getRecebimentoLote().getProtocoloRecebimento());
	}
}
