package com.welmeren.connector.progress.appserver.assembles.tiss;

import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.exception.TissTechnicalException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the ERP connector's TISS builder. It holds a 3.x request MensagemTISS as the back
 * office reads it (a DOM of the message), takes the back office's answer (the element under
 * operadoraParaPrestador and the answering transaction type) and builds from both the response
 * MensagemTISS of the request's version: the request's header with origin and destination
 * swapped, the answering type, the ERP's own sequential, date and time, the answer, and the
 * epilogue hash. The classes per version and transaction only name the request they are made of.
 */
public abstract class MensagemTissBuilder<T> {

	public static final String NAMESPACE = "http://www.vellavo.gov.br/padroes/tiss/schemas";

	private static final AtomicLong SEQUENCIAL = new AtomicLong();

	private final JAXBContext contexto;
	private final Element pedido;
	private String tipoTransacaoResposta;
	private Element resposta;

	protected MensagemTissBuilder(T mensagem) throws Exception {
		this.contexto = JAXBContext.newInstance(mensagem.getClass());
		this.pedido = paraDom(mensagem);
	}

	/**
	 * The request, as the root element of its DOM.
	 */
	public Element getPedido() {
		return pedido;
	}

	/**
	 * Starts the answer: the element of operadoraParaPrestador with the given name, answering
	 * with the given transaction type.
	 */
	public Element criaResposta(String tipoTransacao, String nome) throws Exception {
		this.tipoTransacaoResposta = tipoTransacao;
		this.resposta = novoDocumento().createElementNS(NAMESPACE, nome);
		resposta.getOwnerDocument().appendChild(resposta);
		return resposta;
	}

	public Object buildMensagemTISSResposta(Object mensagemEnvio) throws TissTechnicalException {
		if (resposta == null) {
			throw new TissTechnicalException("O ERP não respondeu à mensagem.");
		}
		try {
			Element envio = paraDom(mensagemEnvio);
			Document doc = novoDocumento();
			Element raiz = (Element) doc.appendChild(doc.createElementNS(NAMESPACE, envio.getLocalName()));
			raiz.appendChild(cabecalhoResposta(doc, envio, tipoTransacaoResposta));
			raiz.appendChild(doc.createElementNS(NAMESPACE, "operadoraParaPrestador")).appendChild(doc.importNode(resposta, true));
			raiz.appendChild(doc.createElementNS(NAMESPACE, "epilogo")).appendChild(doc.createElementNS(NAMESPACE, "hash"));
			Object mensagem = JAXBIntrospector.getValue(contexto.createUnmarshaller().unmarshal(doc));
			String hash = HashCalculator.calculateHash(mensagem, HashCalculator.getAlternativeTransformerFactoryName());
			Object epilogo = mensagem.getClass().getMethod("getEpilogo").invoke(mensagem);
			epilogo.getClass().getMethod("setHash", String.class).invoke(epilogo, hash);
			return mensagem;
		} catch (Exception e) {
			throw new TissTechnicalException("Erro ao montar a resposta do ERP.", e);
		}
	}

	/**
	 * The header of the answer to a request (of any version): the request's header with the
	 * answering type, the ERP's sequential, date and time, origin and destination swapped, and
	 * without business failure and provider login.
	 */
	public static Element cabecalhoResposta(Document doc, Element pedido, String tipoTransacao) {
		Element cabecalho = (Element) doc.importNode(filho(pedido, "cabecalho"), true);
		Element identificacao = filho(cabecalho, "identificacaoTransacao");
		Date agora = new Date();
		filho(identificacao, "tipoTransacao").setTextContent(tipoTransacao);
		filho(identificacao, "sequencialTransacao").setTextContent(String.valueOf(SEQUENCIAL.incrementAndGet()));
		filho(identificacao, "dataRegistroTransacao").setTextContent(new SimpleDateFormat("yyyy-MM-dd").format(agora));
		filho(identificacao, "horaRegistroTransacao").setTextContent(new SimpleDateFormat("HH:mm:ss").format(agora));
		for (String nome : new String[] { "falhaNegocio", "loginSenhaPrestador" }) {
			if (filho(cabecalho, nome) != null) {
				cabecalho.removeChild(filho(cabecalho, nome));
			}
		}
		trocaFilhos(filho(cabecalho, "origem"), filho(cabecalho, "destino"));
		return cabecalho;
	}

	private Element paraDom(Object mensagem) throws Exception {
		Document doc = novoDocumento();
		contexto.createMarshaller().marshal(mensagem, doc);
		return doc.getDocumentElement();
	}

	private static Document novoDocumento() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().newDocument();
	}

	/**
	 * First child element with the given local name, or null.
	 */
	public static Element filho(Element pai, String nome) {
		for (Node n = pai.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && nome.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	private static void trocaFilhos(Element a, Element b) {
		List<Node> deA = new ArrayList<Node>();
		while (a.getFirstChild() != null) {
			deA.add(a.removeChild(a.getFirstChild()));
		}
		while (b.getFirstChild() != null) {
			a.appendChild(b.removeChild(b.getFirstChild()));
		}
		for (Node n : deA) {
			b.appendChild(n);
		}
	}
}
