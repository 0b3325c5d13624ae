/*
 * Two requests are sent to ProcedureSolicitationDigestor.digereMensagem, and they differ only in
 * their header version. pedido builds each request with the 2.02.01 JAXB classes and marshals it
 * to text, so the digestor receives only the XML string. One test checks that a supported
 * version's answer echoes the guide and card numbers; the other checks that an unknown version
 * raises an exception with a fixed message.
 */
package com.melratro.saude.tissnet42.digestor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.math.BigInteger;

import javax.xml.bind.JAXBContext;
import javax.xml.datatype.DatatypeFactory;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20201.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v20201.CtBeneficiario;
import br.gov.vellavo.tissnet.ws.v20201.CtGuiaSolicitacao;
import br.gov.vellavo.tissnet.ws.v20201.CtIdentificacaoGuia;
import br.gov.vellavo.tissnet.ws.v20201.CtIdentificacaoPrestadorExecutante;
import br.gov.vellavo.tissnet.ws.v20201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20201.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v20201.StTipoTransacao;
import br.gov.vellavo.tissnet.ws.v20201.WsAutorizacaoProcedimento;

import com.melratro.test.Deployments;

/**
 * A procedure-authorisation request goes through the dispatcher digestor, which picks the
 * digestor of the header's version; the answer comes from the ERP stand-in's delegate.
 */
@RunWith(Arquillian.class)
public class ProcedureSolicitationDigestorIT {

	/**
	 * The archive is the built WAR with this class added, so the digestor runs inside the
	 * container against the deployed classes.
	 */
	@Deployment
	public static WebArchive deployment() {
		return Deployments.program(ProcedureSolicitationDigestorIT.class);
	}

	@Test
	public void a2_02_01RequestIsAnsweredWithItsAuthorisation() throws Exception {
		// The three arguments become the header's version, the guide's provider number and the
		// beneficiary's card number, which the assertions below expect to find echoed.
		Object resposta = new ProcedureSolicitationDigestor().digereMensagem(pedido("2.02.01", "IT8-G-1", "79927398713"));

		// digereMensagem returns Object, so the type is asserted before the cast; a wrong type
		// then fails as an assertion, not as a ClassCastException.
		assertTrue(resposta instanceof WsAutorizacaoProcedimento);
		WsAutorizacaoProcedimento autorizacao = (WsAutorizacaoProcedimento) resposta;
		// The answer's header must carry the same version string as the request, here "2.02.01".
		assertEquals("2.02.01", autorizacao.getCabecalho().getVersaoPadrao());
		assertEquals(1, autorizacao.getAutorizacaoServico().size());
		WsAutorizacaoProcedimento.AutorizacaoServico servico = autorizacao.getAutorizacaoServico().get(0);
		assertEquals("IT8-G-1", servico.getDadosAutorizacao().getNumeroGuiaPrestador());
		assertEquals("79927398713", servico.getBeneficiario().getNumeroCarteira());
		// The status is compared as the text "1", so a numeric type here would not match.
		assertEquals("1", servico.getStatusSolicitacao());
		// Only a non-empty hash is checked; its value is not recomputed.
		assertFalse(autorizacao.getHash().isEmpty());
	}

	@Test
	public void aVersionWithoutDigestorIsRefused() throws Exception {
		try {
			// The body is built with the same v20201 classes as the passing test; only the
			// versaoPadrao text "2.02.09" differs, so the refusal comes from the version alone.
			new ProcedureSolicitationDigestor().digereMensagem(pedido("2.02.09", "IT8-G-2", "79927398713"));
			// fail throws an AssertionError, which is not an Exception, so the catch below does
			// not swallow it when no exception occurs.
			fail("a 2.02.09 request was digested");
		} catch (Exception e) {
			// The whole message, with the version appended, is compared, so any change to its
			// wording breaks this test.
			assertEquals("Versão da mensagem não suportada. Versão: 2.02.09", e.getMessage());
		}
	}

	/** A provider's SP/SADT request for one procedure, as the message text. */
	private static MensagemTiss pedido(String versao, String numeroGuia, String carteira) throws Exception {
		ObjectFactory factory = new ObjectFactory();
		CabecalhoTransacao cabecalho = factory.createCabecalhoTransacao();
		cabecalho.setIdentificacaoTransacao(factory.createCabecalhoTransacaoIdentificacaoTransacao());
		cabecalho.getIdentificacaoTransacao().setTipoTransacao(StTipoTransacao.SOLICITACAO_PROCEDIMENTOS);
		// The sequence number, date and time are fixed values; the date and time are parsed from
		// lexical XML forms holding only a date or only a time.
		cabecalho.getIdentificacaoTransacao().setSequencialTransacao(BigInteger.valueOf(2020108));
		cabecalho.getIdentificacaoTransacao().setDataRegistroTransacao(DatatypeFactory.newInstance().newXMLGregorianCalendar("2024-03-05"));
		cabecalho.getIdentificacaoTransacao().setHoraRegistroTransacao(DatatypeFactory.newInstance().newXMLGregorianCalendar("09:07:00"));
		cabecalho.setOrigem(factory.createCabecalhoTransacaoOrigem());
		cabecalho.getOrigem().setCodigoPrestadorNaOperadora(new CtIdentificacaoPrestadorExecutante());
		// The sender is identified only by a CNPJ under codigoPrestadorNaOperadora.
		cabecalho.getOrigem().getCodigoPrestadorNaOperadora().setCNPJ("11222333000181");
		cabecalho.setDestino(factory.createCabecalhoTransacaoDestino());
		cabecalho.getDestino().setRegistroANS("202010");
		// This is the field the dispatcher reads to pick a digestor, so it must be set before
		// marshalling.
		cabecalho.setVersaoPadrao(versao);

		// The SP/SADT guide has only its provider guide number and the card number set; no
		// procedure lines are added.
		CtGuiaSolicitacao guia = new CtGuiaSolicitacao();
		guia.setIdentificacaoGuia(new CtIdentificacaoGuia());
		guia.getIdentificacaoGuia().setNumeroGuiaPrestador(numeroGuia);
		guia.setBeneficiario(new CtBeneficiario());
		guia.getBeneficiario().setNumeroCarteira(carteira);

		MensagemTISS mensagem = factory.createMensagemTISS();
		mensagem.setCabecalho(cabecalho);
		mensagem.setPrestadorParaOperadora(factory.createMensagemTISSPrestadorParaOperadora());
		mensagem.getPrestadorParaOperadora().setSolicitacaoProcedimento(factory.createMensagemTISSPrestadorParaOperadoraSolicitacaoProcedimento());
		mensagem.getPrestadorParaOperadora().getSolicitacaoProcedimento().setGuiaSolicitacaoSADT(guia);

		// A new JAXBContext for MensagemTISS is built on each call and marshals the message into a
		// StringWriter.
		StringWriter texto = new StringWriter();
		JAXBContext.newInstance(MensagemTISS.class).createMarshaller().marshal(mensagem, texto);
		// MensagemTiss from the nucleo package is a different class from the marshalled
		// MensagemTISS; it carries the request only as XML text.
		MensagemTiss pedido = new MensagemTiss();
		pedido.setTextoXml(texto.toString());
		return pedido;
	}
}
