package com.melratro.saude.delegate;

import com.melratro.exception.MessagesDelegateException;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;
import com.welmeren.connector.progress.appserver.progressdata.RowErrorsProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.DoctosRecursoProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.FilterRecursoOperadoraProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.FilterRecursoProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.MovrcgloProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.MovtosDoctosPortal;
import com.welmeren.connector.progress.appserver.progressdata.tiss.MovtosRecursoProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.ProtocRecebRecursoProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.validations.BeneficiaryDocumentProgressValue;
import com.progress.open4gl.Memptr;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the ERP (GPS) back office behind its connector. It keeps what it receives in
 * memory for the life of the server:
 * <ul>
 * <li>a lot of guides gets a new protocol number and is kept with its guides (number, card,
 * value: the guide's valorTotalGeral, else the sum of its valorProcedimento);</li>
 * <li>a protocol-status request answers from the lot (or attachment lot) kept under that
 * protocol for the same provider: status 1 (received) and its guides;</li>
 * <li>an authorisation request gets an authorisation number (the operator's guide number) and a
 * status per requested procedure: authorised in the quantity asked when the card passes the card
 * rule, else denied; a status request answers from it;</li>
 * <li>a cancel request answers, for each guide it names, cancelled (S) when the provider sent
 * that guide in a lot or an authorisation request, else not cancelled (N);</li>
 * <li>an eligibility request, a beneficiary communication and validateBeneficiaryDocuments
 * answer by the card rule;</li>
 * <li>a return-demonstrative request lists as paid the lots received from that provider; an analysis
 * request answers each requested protocol of the provider with its lot's guides, paid in full;</li>
 * <li>an appeal (recurso de glosa) gets a protocol and its guides and items are kept; the portal
 * lists come from the appeals kept (with the status text), a status request answers the status code.</li>
 * </ul>
 * Card rule: a beneficiary card is valid when it has only digits, at least 8 of them, and its
 * last digit is the Luhn (modulus 10) check digit of the others; an invalid card gets the TISS
 * code 1001.
 */
public class MessagesDelegate {

	private static final Logger log = Logger.getLogger(MessagesDelegate.class);

	public static final String CARTAO_INVALIDO = "1001";
	public static final String NAO_ENCONTRADO = "1401";

	private static final AtomicLong NUMERO = new AtomicLong();
	private static final Map<String, Lote> LOTES = new ConcurrentHashMap<String, Lote>();
	private static final Map<String, Autorizacao> AUTORIZACOES = new ConcurrentHashMap<String, Autorizacao>();
	private static final Map<String, Recurso> RECURSOS = new ConcurrentHashMap<String, Recurso>();

	private static class Guia {
		String numero;
		String carteira;
		BigDecimal valor;
	}

	private static class Lote {
		String protocolo;
		String prestador;
		String numeroLote;
		Date data = new Date();
		boolean anexo;
		List<Guia> guias = new ArrayList<Guia>();
	}

	private static class Procedimento {
		String tabela;
		String codigo;
		String quantidade;
	}

	private static class Autorizacao {
		String numero;
		String prestador;
		String numeroGuiaPrestador;
		String carteira;
		Date data = new Date();
		boolean autorizada;
		boolean cancelada;
		List<Procedimento> procedimentos = new ArrayList<Procedimento>();
	}

	private static class Recurso {
		int id;
		String protocolo;
		String prestador;
		String numeroLote;
		Date data = new Date();
		String status = "Recebido";
		List<DoctosRecursoProgressData> doctos = new ArrayList<DoctosRecursoProgressData>();
		List<MovtosRecursoProgressData> movtos = new ArrayList<MovtosRecursoProgressData>();
	}

	// ---------------------------------------------------------------- TISS 3.x

	public MensagemTissBuilder<?> enviaMensagemLoteGuias(MensagemTissBuilder<?> builder, String xml, String periodoFaturamento)
			throws MessagesDelegateException {
		try {
			Lote lote = recebeLote(builder.getPedido(), "loteGuias");
			Element protocolo = add(builder.criaResposta("PROTOCOLO_RECEBIMENTO", "recebimentoLote"), "protocoloRecebimento", null);
			add(protocolo, "registroANS", registroAns(builder.getPedido()));
			dadosPrestador(add(protocolo, "dadosPrestador", null), builder.getPedido());
			add(protocolo, "numeroLote", lote.numeroLote);
			add(protocolo, "dataEnvioLote", data(lote.data));
			Element detalhe = add(protocolo, "detalheProtocolo", null);
			add(detalhe, "numeroProtocolo", lote.protocolo);
			add(detalhe, "valorTotalProtocolo", valor(lote).toPlainString());
			return builder;
		} catch (Exception e) {
			throw new MessagesDelegateException("Erro no envio do lote de guias ao ERP.", e);
		}
	}

	public MensagemTissBuilder<?> enviaMensagemLoteAnexo(MensagemTissBuilder<?> builder) throws MessagesDelegateException {
		try {
			Lote lote = recebeLote(builder.getPedido(), "loteAnexos");
			add(add(builder.criaResposta("PROTOCOLO_RECEBIMENTO_ANEXO", "recebimentoAnexo"), "protocoloRecebimentoAnexo", null),
					"nrProtocoloRecebimento", lote.protocolo);
			return builder;
		} catch (Exception e) {
			throw new MessagesDelegateException("Erro no envio do lote de anexos ao ERP.", e);
		}
	}

	public MensagemTissBuilder<?> enviaMensagemSolStatusProtocolo(MensagemTissBuilder<?> builder) throws MessagesDelegateException {
		try {
			Element pedido = builder.getPedido();
			Lote lote = lote(texto(corpo(pedido), "numeroProtocolo"), prestador(pedido));
			Element situacao = builder.criaResposta("SITUACAO_PROTOCOLO", "situacaoProtocolo");
			if (lote == null) {
				erro(situacao, NAO_ENCONTRADO, "Protocolo não encontrado");
			} else if (lote.anexo) {
				Element detalhe = add(add(add(situacao, "situacaoProtocoloAnexo", null), "loteAnexo", null), "detalheLoteAnexo", null);
				add(detalhe, "numeroProtocolo", lote.protocolo);
				add(detalhe, "statusProtocolo", "1");
			} else {
				Element detalhe = add(add(add(situacao, "situacaoDoProtocolo", null), "lote", null), "detalheLote", null);
				add(detalhe, "statusProtocolo", "1");
				add(detalhe, "numeroProtocolo", lote.protocolo);
				Element guias = add(detalhe, "guiasTISS", null);
				for (Guia guia : lote.guias) {
					add(add(add(guias, "guiasMedicas", null), "guias", null), "numeroGuiaPrestador", guia.numero);
				}
			}
			return builder;
		} catch (Exception e) {
			throw new MessagesDelegateException("Erro na consulta do protocolo no ERP.", e);
		}
	}

	/** Gives the requested procedures an authorisation number and a status by the card rule, and keeps it. */
	private static Autorizacao registraAutorizacao(Element pedido, String elementoProcedimento, String campoCodigo) {
		Element corpo = corpo(pedido);
		Autorizacao autorizacao = new Autorizacao();
		autorizacao.numero = String.valueOf(NUMERO.incrementAndGet());
		autorizacao.prestador = prestador(pedido);
		autorizacao.numeroGuiaPrestador = texto(corpo, "numeroGuiaPrestador");
		autorizacao.carteira = texto(corpo, "numeroCarteira");
		autorizacao.autorizada = cartaoValido(autorizacao.carteira);
		for (Element solicitado : todos(corpo, elementoProcedimento)) {
			Procedimento procedimento = new Procedimento();
			procedimento.tabela = texto(solicitado, "codigoTabela") != null ? texto(solicitado, "codigoTabela") : texto(solicitado, "tipoTabela");
			procedimento.codigo = texto(solicitado, campoCodigo);
			procedimento.quantidade = texto(solicitado, "quantidadeSolicitada");
			autorizacao.procedimentos.add(procedimento);
		}
		AUTORIZACOES.put(autorizacao.numero, autorizacao);
		return autorizacao;
	}

	public MensagemTissBuilder<?> enviaMensagemSolProcedimento(MensagemTissBuilder<?> builder) throws MessagesDelegateException {
		try {
			Element pedido = builder.getPedido();
			Autorizacao autorizacao = registraAutorizacao(pedido, "procedimentosSolicitados", "codigoProcedimento");
			autorizacao(add(builder.criaResposta("RESPOSTA_SOLICITACAO", "autorizacaoServicos"), "autorizacaoServico", null), autorizacao);
			return builder;
		} catch (Exception e) {
			throw new MessagesDelegateException("Erro na solicitação de procedimentos ao ERP.", e);
		}
	}

	public MensagemTissBuilder<?> enviaMensagemSolStatusAutorizacao(MensagemTissBuilder<?> builder) throws MessagesDelegateException {
		try {
			Element pedido = builder.getPedido();
			Autorizacao autorizacao = autorizacao(corpo(pedido), prestador(pedido));
			Element situacao = builder.criaResposta("STATUS_AUTORIZACAO", "situacaoAutorizacao");
			if (autorizacao == null) {
				erro(situacao, NAO_ENCONTRADO, "Autorização não encontrada");
			} else {
				autorizacao(add(situacao, "autorizacaoServico", null), autorizacao);
			}
			return builder;
		} catch (Exception e) {
			throw new MessagesDelegateException("Erro na consulta da autorização no ERP.", e);
		}
	}

	public MensagemTissBuilder<?> enviaMensagemCancelaGuia(MensagemTissBuilder<?> builder) throws MessagesDelegateException {
		try {
			Element pedido = builder.getPedido();
			Element recibo = add(builder.criaResposta("CANCELAMENTO_GUIA_RECIBO", "reciboCancelaGuia"), "reciboCancelaGuia", null);
			add(recibo, "registroANS", registroAns(pedido));
			for (Element numero : todos(corpo(pedido), "numeroGuiaPrestador")) {
				Element cancelada = add(recibo, "guiasCanceladas", null);
				add(cancelada, "numeroGuiaPrestador", numero.getTextContent());
				add(cancelada, "statusCancelamento", cancela(numero.getTextContent(), prestador(pedido)) ? "S" : "N");
			}
			return builder;
		} catch (Exception e) {
			throw new MessagesDelegateException("Erro no cancelamento de guias no ERP.", e);
		}
	}

	public MensagemTissBuilder<?> enviaMensagemVerificaElegibilidade(MensagemTissBuilder<?> builder) throws MessagesDelegateException {
		try {
			Element pedido = builder.getPedido();
			String carteira = texto(corpo(pedido), "numeroCarteira");
			Element resposta = builder.criaResposta("SITUACAO_ELEGIBILIDADE", "respostaElegibilidade");
			if (!cartaoValido(carteira)) {
				erro(resposta, CARTAO_INVALIDO, "Cartão do beneficiário inválido");
			} else {
				Element recibo = add(resposta, "reciboElegibilidade", null);
				add(recibo, "registroANS", registroAns(pedido));
				add(recibo, "numeroCarteira", carteira);
				add(recibo, "respostaSolicitacao", "S");
			}
			return builder;
		} catch (Exception e) {
			throw new MessagesDelegateException("Erro na verificação de elegibilidade no ERP.", e);
		}
	}

	public MensagemTissBuilder<?> enviaMensagemComunicacaoBeneficiario(MensagemTissBuilder<?> builder) throws MessagesDelegateException {
		try {
			Element pedido = builder.getPedido();
			String carteira = texto(corpo(pedido), "numeroCarteira");
			Element resposta = builder.criaResposta("RECIBO_COMUNICACAO", "reciboComunicacao");
			if (!cartaoValido(carteira)) {
				erro(resposta, CARTAO_INVALIDO, "Cartão do beneficiário inválido");
			} else {
				Element recibo = add(resposta, "reciboComunicacao", null);
				add(recibo, "numeroCarteira", carteira);
				add(recibo, "statusComunicacao", "1");
			}
			return builder;
		} catch (Exception e) {
			throw new MessagesDelegateException("Erro na comunicação de beneficiário ao ERP.", e);
		}
	}

	/**
	 * The payments are the lots received from the provider, each paid in full on the day of the
	 * request; showAllMovements changes nothing here, the stand-in keeps no movements. An analysis
	 * request gets, per requested protocol of the provider, its lot's guides analysed and paid in full.
	 */
	public MensagemTissBuilder<?> enviaMensagemSolDemonstrativoRetorno(MensagemTissBuilder<?> builder, Boolean showAllMovements)
			throws MessagesDelegateException {
		try {
			Element pedido = builder.getPedido();
			String prestador = prestador(pedido);
			if (primeiro(corpo(pedido), "demonstrativoAnalise") != null) {
				return demonstrativoAnalise(builder, pedido, prestador);
			}
			Element retorno = builder.criaResposta("DEMONSTRATIVO_PAGAMENTO", "demonstrativosRetorno");
			List<Lote> pagos = new ArrayList<Lote>();
			BigDecimal total = BigDecimal.ZERO;
			for (Lote lote : LOTES.values()) {
				if (!lote.anexo && lote.prestador.equals(prestador)) {
					pagos.add(lote);
					total = total.add(valor(lote));
				}
			}
			if (pagos.isEmpty()) {
				erro(retorno, NAO_ENCONTRADO, "Não há pagamentos para o prestador");
				return builder;
			}
			String hoje = data(new Date());
			Element demonstrativo = add(retorno, "demonstrativoPagamento", null);
			cabecalhoDemonstrativo(demonstrativo, pedido);
			Element contratado = add(demonstrativo, "dadosContratado", null);
			dadosPrestador(add(contratado, "dadosPrestador", null), pedido);
			add(contratado, "CNES", "");
			Element porData = add(add(demonstrativo, "pagamentos", null), "pagamentosPorData", null);
			Element pagamento = add(porData, "dadosPagamento", null);
			add(pagamento, "dataPagamento", hoje);
			add(pagamento, "formaPagamento", "1");
			Element resumo = add(porData, "dadosResumo", null);
			for (Lote lote : pagos) {
				Element relacao = add(resumo, "relacaoProtocolos", null);
				add(relacao, "dataProtocolo", data(lote.data));
				add(relacao, "numeroProtocolo", lote.protocolo);
				add(relacao, "numeroLote", lote.numeroLote);
				for (String nome : new String[] { "valorInformado", "valorProcessado", "valorLiberado" }) {
					add(relacao, nome, valor(lote).toPlainString());
				}
			}
			Element brutos = add(porData, "totaisBrutosPorData", null);
			for (String nome : new String[] { "totalInformadoPorData", "totalProcessadoPorData", "totaLiberadoPorData" }) {
				add(brutos, nome, total.toPlainString());
			}
			add(brutos, "totalGlosaPorData", "0");
			Element liquidos = add(porData, "totaisLiquidosPorData", null);
			add(liquidos, "totalDebitosPorData", "0");
			add(liquidos, "totalCreditosPorData", "0");
			add(liquidos, "liquidoPorData", total.toPlainString());
			Element totais = add(demonstrativo, "totaisDemonstrativo", null);
			Element brutosDemonstrativo = add(totais, "totaisBrutosDemonstrativo", null);
			for (String nome : new String[] { "valorInformadoBruto", "valorProcessadoBruto", "valorLiberadoBruto" }) {
				add(brutosDemonstrativo, nome, total.toPlainString());
			}
			add(brutosDemonstrativo, "valorGlosaBruto", "0");
			Element liquidosDemonstrativo = add(totais, "totaisLiquidosDemonstrativo", null);
			add(liquidosDemonstrativo, "totalDebitosDemonstrativo", "0");
			add(liquidosDemonstrativo, "totalCreditosdemonstrativo", "0");
			add(liquidosDemonstrativo, "valorLiberadoDemonstrativo", total.toPlainString());
			return builder;
		} catch (Exception e) {
			throw new MessagesDelegateException("Erro na solicitação do demonstrativo ao ERP.", e);
		}
	}

	private MensagemTissBuilder<?> demonstrativoAnalise(MensagemTissBuilder<?> builder, Element pedido, String prestador) throws Exception {
		Element retorno = builder.criaResposta("DEMONSTRATIVO_ANALISE_CONTA", "demonstrativosRetorno");
		List<Lote> lotes = new ArrayList<Lote>();
		for (Element protocolo : todos(corpo(pedido), "numeroProtocolo")) {
			Lote lote = lote(protocolo.getTextContent(), prestador);
			if (lote != null && !lote.anexo) {
				lotes.add(lote);
			}
		}
		if (lotes.isEmpty()) {
			erro(retorno, NAO_ENCONTRADO, "Protocolo não encontrado para o prestador");
			return builder;
		}
		for (Lote lote : lotes) {
			String total = valor(lote).toPlainString();
			Element demonstrativo = add(retorno, "demonstrativoAnaliseConta", null);
			cabecalhoDemonstrativo(demonstrativo, pedido);
			Element dados = add(demonstrativo, "dadosPrestador", null);
			dadosPrestador(add(dados, "dadosContratado", null), pedido);
			add(dados, "CNES", "");
			Element protocolo = add(add(demonstrativo, "dadosConta", null), "dadosProtocolo", null);
			add(protocolo, "numeroLotePrestador", lote.numeroLote);
			add(protocolo, "numeroProtocolo", lote.protocolo);
			add(protocolo, "dataProtocolo", data(lote.data));
			add(protocolo, "situacaoProtocolo", "6");
			for (Guia guia : lote.guias) {
				Element relacao = add(protocolo, "relacaoGuias", null);
				add(relacao, "numeroGuiaPrestador", guia.numero);
				add(relacao, "nomeBeneficiario", "");
				add(relacao, "numeroCarteira", guia.carteira);
				add(relacao, "dataInicioFat", data(lote.data));
				add(relacao, "situacaoGuia", "6");
				for (String nome : new String[] { "valorInformadoGuia", "valorProcessadoGuia", "valorLiberadoGuia" }) {
					add(relacao, nome, guia.valor.toPlainString());
				}
			}
			for (String nome : new String[] { "valorInformadoProtocolo", "valorProcessadoProtocolo", "valorLiberadoProtocolo" }) {
				add(protocolo, nome, total);
			}
			for (String nome : new String[] { "valorInformadoGeral", "valorProcessadoGeral", "valorLiberadoGeral" }) {
				add(demonstrativo, nome, total);
			}
		}
		return builder;
	}

	public MensagemTissBuilder<?> criaProtocoloRecursoGlosa(MensagemTissBuilder<?> builder, String xml) throws MessagesDelegateException {
		try {
			Recurso recurso = recebeRecurso(builder.getPedido(), null);
			add(add(builder.criaResposta("RECEBIMENTO_RECURSO_GLOSA", "recebimentoRecursoGlosa"), "protocoloRecebimento", null),
					"nrProtocoloRecursoGlosa", recurso.protocolo);
			return builder;
		} catch (Exception e) {
			throw new MessagesDelegateException("Erro no envio do recurso de glosa ao ERP.", e);
		}
	}

	public MensagemTissBuilder<?> solicStatusRecursoGlosa(MensagemTissBuilder<?> builder) throws MessagesDelegateException {
		try {
			Element pedido = builder.getPedido();
			Recurso recurso = RECURSOS.get(String.valueOf(texto(corpo(pedido), "numeroProtocolo")));
			Element resposta = builder.criaResposta("RESPOSTA_RECURSO_GLOSA", "respostaRecursoGlosa");
			if (recurso == null || !recurso.prestador.equals(prestador(pedido))) {
				erro(resposta, NAO_ENCONTRADO, "Protocolo de recurso não encontrado");
			} else {
				Element status = add(resposta, "reciboGlosaStatus", null);
				add(status, "nrProtocoloRecursoGlosa", recurso.protocolo);
				// the status code (EnumStatusProtocoloLote: 1 received, 2 under analysis, 3 released) of the portal's status text
				add(status, "situacaoProtocolo", String.valueOf(Arrays.asList("Recebido", "Em Analise", "Liberado").indexOf(recurso.status) + 1));
			}
			return builder;
		} catch (Exception e) {
			throw new MessagesDelegateException("Erro na consulta do recurso de glosa no ERP.", e);
		}
	}

	// ---------------------------------------------------------------- beneficiary cards

	/**
	 * The cards that break the card rule (checked when local or outside beneficiaries are
	 * validated), each with error 1001.
	 */
	public ArrayList<BeneficiaryDocumentProgressValue> validateBeneficiaryDocuments(boolean localBeneficiaries,
			boolean treatmentTypeOM, boolean outsideBeneficiaries, List<BeneficiaryDocumentProgressValue> documentos)
			throws MessagesDelegateException {
		ArrayList<BeneficiaryDocumentProgressValue> invalidos = new ArrayList<BeneficiaryDocumentProgressValue>();
		if (localBeneficiaries || outsideBeneficiaries) {
			for (BeneficiaryDocumentProgressValue documento : documentos) {
				if (!cartaoValido(documento.getBeneficiaryDocument())) {
					documento.setErrorType(Integer.valueOf(CARTAO_INVALIDO));
					invalidos.add(documento);
				}
			}
		}
		return invalidos;
	}

	static boolean cartaoValido(String carteira) {
		if (carteira == null || !carteira.matches("\\d{8,}")) {
			return false;
		}
		int soma = 0;
		for (int i = 0; i < carteira.length(); i++) {
			int digito = carteira.charAt(carteira.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digito = digito * 2 > 9 ? digito * 2 - 9 : digito * 2;
			}
			soma += digito;
		}
		return soma % 10 == 0;
	}

	// ---------------------------------------------------------------- appeals: items and portal

	/**
	 * Keeps the guides and items of an appeal message under its protocol (a new one when none is
	 * given); a guide that no lot of the provider holds comes back as an error.
	 */
	public ArrayList<RowErrorsProgressData> enviaItensRecursoGlosa(br.gov.vellavo.tissnet.ws.v30201.MensagemTISS mensagem,
			BigInteger protocolo) throws MessagesDelegateException {
		try {
			Document doc = novoDocumento();
			JAXBContext.newInstance(mensagem.getClass()).createMarshaller().marshal(mensagem, doc);
			Element pedido = doc.getDocumentElement();
			Recurso recurso = recurso(protocolo == null ? null : protocolo.toString(), prestador(pedido),
					texto(corpo(pedido), "numeroLote"));
			ArrayList<RowErrorsProgressData> erros = new ArrayList<RowErrorsProgressData>();
			for (Element guia : todos(corpo(pedido), "recursoGuia")) {
				DoctosRecursoProgressData docto = new DoctosRecursoProgressData();
				docto.setid(Integer.valueOf((int) NUMERO.incrementAndGet()));
				docto.setparentId(recurso.id);
				docto.setnrGuiaPrestador(texto(guia, "numeroGuiaOrigem"));
				docto.setnmUsuario(texto(guia, "nomeBeneficiario"));
				docto.setnrSerieDocOriginal(recurso.numeroLote);
				docto.setnrDocOriginal(docto.getid());
				docto.setnrDocSistema(docto.getid());
				docto.setnrGuiaAtendimento(docto.getid());
				recurso.doctos.add(docto);
				Guia recebida = guiaRecebida(docto.getnrGuiaPrestador(), recurso.prestador);
				if (recebida == null) {
					erros.add(new RowErrorsProgressData(NAO_ENCONTRADO, "Guia não encontrada nos lotes recebidos", docto.getnrGuiaPrestador()));
				} else if (recebida.carteira != null && recebida.carteira.matches("\\d+")) {
					docto.setcdCarteiraUsuario(Long.valueOf(recebida.carteira));
				}
				for (Element item : todos(guia, "itensGuia")) {
					MovtosRecursoProgressData movto = new MovtosRecursoProgressData();
					movto.setid(Integer.valueOf((int) NUMERO.incrementAndGet()));
					movto.setparentId(docto.getid());
					movto.setnrSerieDocOriginal(docto.getnrSerieDocOriginal());
					movto.setnrDocOriginal(docto.getnrDocOriginal());
					movto.setnrDocSistema(docto.getnrDocSistema());
					movto.setcdTabela(texto(item, "codigoTabela"));
					movto.setcdMovimento(texto(item, "codigoProcedimento"));
					movto.setdsMovimento(texto(item, "descricaoProcedimento"));
					movto.setcdCodGlo(texto(item, "codGlosaItem") == null ? null : Integer.valueOf(texto(item, "codGlosaItem")));
					movto.setvlRecursado(texto(item, "valorRecursado") == null ? null : new BigDecimal(texto(item, "valorRecursado")));
					movto.setdsJustificativaPrestador(texto(item, "justificativaItem"));
					recurso.movtos.add(movto);
				}
			}
			return erros;
		} catch (Exception e) {
			throw new MessagesDelegateException("Erro no envio dos itens do recurso de glosa ao ERP.", e);
		}
	}

	public void imprimeErrosRecursoGlosa(ArrayList<RowErrorsProgressData> erros, br.gov.vellavo.tissnet.ws.v30201.MensagemTISS mensagem,
			String numeroProtocolo) {
		for (RowErrorsProgressData erro : erros) {
			log.warn("Recurso de glosa " + numeroProtocolo + ", guia " + erro.getNrDocumento() + ": " + erro.getCdErro() + " - "
					+ erro.getDsErro());
		}
	}

	public List<MovtosDoctosPortal> returnMensagemLstDocument(ProtocRecebRecursoProgressData filtro) throws MessagesDelegateException {
		Recurso recurso = RECURSOS.get(String.valueOf(filtro.getnumeroProtocolo()));
		List<MovtosDoctosPortal> lista = new ArrayList<MovtosDoctosPortal>();
		if (recurso == null || (vazio(filtro.getcodigoPrestadorNaOperadora()) ? false
				: !recurso.prestador.equals(filtro.getcodigoPrestadorNaOperadora()))) {
			MovtosDoctosPortal erro = new MovtosDoctosPortal();
			erro.getLstRowErrorsProgressData().add(
					new RowErrorsProgressData(NAO_ENCONTRADO, "Protocolo de recurso não encontrado", filtro.getnumeroProtocolo()));
			lista.add(erro);
			return lista;
		}
		return documentos(recurso);
	}

	public List<ProtocRecebRecursoProgressData> returnMensagemLstRestrictionResource(FilterRecursoOperadoraProgressData filtro)
			throws MessagesDelegateException {
		List<ProtocRecebRecursoProgressData> lista = new ArrayList<ProtocRecebRecursoProgressData>();
		for (Recurso recurso : RECURSOS.values()) {
			if ((vazio(filtro.getcodigoPrestadorNaOperadora()) || recurso.prestador.equals(filtro.getcodigoPrestadorNaOperadora()))
					&& (vazio(filtro.getnumeroProtocolo()) || recurso.protocolo.equals(filtro.getnumeroProtocolo()))
					&& noPeriodo(recurso.data, filtro.getdtPeriodoIni(), filtro.getdtPeriodoFim())) {
				lista.add(protocolo(recurso));
			}
		}
		return lista;
	}

	public List<ProtocRecebRecursoProgressData> findListProtocRestrictionResource(FilterRecursoProgressData filtro)
			throws MessagesDelegateException {
		List<ProtocRecebRecursoProgressData> lista = new ArrayList<ProtocRecebRecursoProgressData>();
		for (Recurso recurso : recursos(filtro)) {
			lista.add(protocolo(recurso));
		}
		return lista;
	}

	public List<MovtosDoctosPortal> returnMensagemLstLote(FilterRecursoProgressData filtro) throws MessagesDelegateException {
		List<MovtosDoctosPortal> lista = new ArrayList<MovtosDoctosPortal>();
		for (Recurso recurso : recursos(filtro)) {
			lista.addAll(documentos(recurso));
		}
		return lista;
	}

	public ProtocRecebRecursoProgressData generateProtocolRestrictionResourcePortal(FilterRecursoProgressData filtro)
			throws MessagesDelegateException {
		String prestador = !vazio(filtro.getcnpjPrestador()) ? filtro.getcnpjPrestador() : !vazio(filtro.getcpfPrestador())
				? filtro.getcpfPrestador() : String.format("%04d%04d", filtro.getcdUnidPrestador(), filtro.getcdPrestador());
		return protocolo(recurso(null, prestador,
				filtro.getnrLoteInformado() == null ? null : filtro.getnrLoteInformado().toPlainString()));
	}

	public void sendRestrictionResourceGPS(ProtocRecebRecursoProgressData protocolo, List<DoctosRecursoProgressData> doctos,
			List<MovtosRecursoProgressData> movtos) throws MessagesDelegateException {
		Recurso recurso = recurso(protocolo.getnumeroProtocolo(), protocolo.getcodigoPrestadorNaOperadora(), protocolo.getnumeroLote());
		recurso.doctos.addAll(doctos);
		recurso.movtos.addAll(movtos);
	}

	/**
	 * The insurer's answer to the items: accepted value and justification of each kept item with
	 * the same id; the appeal is then under analysis.
	 */
	public void gravaRetornoOperadora(ProtocRecebRecursoProgressData protocolo, List<MovtosRecursoProgressData> movtos)
			throws MessagesDelegateException {
		Recurso recurso = RECURSOS.get(String.valueOf(protocolo.getnumeroProtocolo()));
		if (recurso == null) {
			throw new MessagesDelegateException("Protocolo de recurso " + protocolo.getnumeroProtocolo() + " não encontrado.");
		}
		for (MovtosRecursoProgressData resposta : movtos) {
			for (MovtosRecursoProgressData movto : recurso.movtos) {
				if (movto.getid() != null && movto.getid().equals(resposta.getid())) {
					movto.setvlRecursadoAceito(resposta.getvlRecursadoAceito());
					movto.setdsJustificativaOperadora(resposta.getdsJustificativaOperadora());
					movto.setlgMovtoAnalisado(true);
				}
			}
		}
		recurso.status = "Em Analise";
	}

	public String liberaLoteRecursoGlosa(ProtocRecebRecursoProgressData protocolo) throws MessagesDelegateException {
		Recurso recurso = RECURSOS.get(String.valueOf(protocolo.getnumeroProtocolo()));
		if (recurso == null) {
			return "Protocolo de recurso " + protocolo.getnumeroProtocolo() + " não encontrado.";
		}
		recurso.status = "Liberado";
		return "Recurso de glosa " + recurso.protocolo + " liberado.";
	}

	// ---------------------------------------------------------------- TISS 2.x (the message text)
	// (IOException and JAXBException declared: the 2.x digestors catch them around these calls)

	public String enviaMensagemLoteGuias(Memptr xml) throws MessagesDelegateException, IOException, JAXBException {
		Element pedido = pedido(xml);
		Lote lote = recebeLote(pedido, "loteGuias");
		Element protocolo = resposta(pedido, "protocoloRecebimento");
		copiaPrestador(add(protocolo, "dadosPrestador", null), pedido);
		add(protocolo, "numeroLote", lote.numeroLote);
		add(protocolo, "dataEnvioLote", data(lote.data));
		add(protocolo, "numeroProtocolo", lote.protocolo);
		return texto(pedido, protocolo, "PROTOCOLO_RECEBIMENTO");
	}

	public String enviaMensagemLoteAnexo(Memptr xml) throws MessagesDelegateException, IOException, JAXBException {
		Element pedido = pedido(xml);
		Lote lote = recebeLote(pedido, "loteAnexo");
		Element protocolo = resposta(pedido, "protocoloRecebimentoAnexo");
		copiaPrestador(add(protocolo, "dadosPrestador", null), pedido);
		add(protocolo, "numeroLote", lote.numeroLote);
		add(protocolo, "dataEnvioLote", data(lote.data));
		add(protocolo, "numeroProtocolo", lote.protocolo);
		return texto(pedido, protocolo, "PROTOCOLO_RECEBIMENTO_ANEXO");
	}

	public String enviaMensagemSolStatusProtocolo(Memptr xml) throws MessagesDelegateException, IOException, JAXBException {
		Element pedido = pedido(xml);
		String numero = texto(corpo(pedido), "numeroProtocolo");
		Lote lote = lote(numero, prestador(pedido));
		Element situacao = resposta(pedido, "situacaoProtocolo");
		copiaPrestador(add(situacao, "dadosPrestador", null), pedido);
		add(situacao, "numeroProtocolo", numero);
		if (lote == null) {
			add(situacao, "statusProtocolo", "0");
			erro2x(situacao, NAO_ENCONTRADO, "Protocolo não encontrado");
		} else {
			add(situacao, "numeroLote", lote.numeroLote);
			add(situacao, "dataEnvioLote", data(lote.data));
			add(situacao, "statusProtocolo", "1");
		}
		return texto(pedido, situacao, "SITUACAO_PROTOCOLO");
	}

	public String enviaMensagemVerificaElegibilidade(Memptr xml) throws MessagesDelegateException, IOException, JAXBException {
		Element pedido = pedido(xml);
		String carteira = texto(corpo(pedido), "numeroCarteira");
		Element resposta = resposta(pedido, "respostaElegibilidade");
		add(add(resposta, "beneficiario", null), "numeroCarteira", carteira);
		add(resposta, "respostaSolicitacao", cartaoValido(carteira) ? "S" : "N");
		if (!cartaoValido(carteira)) {
			erro2x(resposta, CARTAO_INVALIDO, "Cartão do beneficiário inválido");
		}
		return texto(pedido, resposta, "SITUACAO_ELEGIBILIDADE");
	}

	public String enviaMensagemComunicacaoBeneficiario(Memptr xml) throws MessagesDelegateException, IOException, JAXBException {
		Element pedido = pedido(xml);
		String carteira = texto(corpo(pedido), "numeroCarteira");
		Element recibo = resposta(pedido, "reciboComunicacao");
		add(recibo, "numeroProtocolo", String.valueOf(NUMERO.incrementAndGet()));
		add(recibo, "dataRecebimento", data(new Date()));
		add(add(recibo, "beneficiario", null), "numeroCarteira", carteira);
		if (!cartaoValido(carteira)) {
			erro2x(recibo, CARTAO_INVALIDO, "Cartão do beneficiário inválido");
		}
		return texto(pedido, recibo, "RECIBO_COMUNICACAO");
	}

	public String enviaMensagemCancelaGuia(Memptr xml) throws MessagesDelegateException, IOException, JAXBException {
		Element pedido = pedido(xml);
		Element recibo = resposta(pedido, "reciboCancelaGuia");
		copiaPrestador(add(recibo, "dadosPrestador", null), pedido);
		for (Element numero : todos(corpo(pedido), "numeroGuiaPrestador")) {
			Element cancelada = add(recibo, "guiaCancelada", null);
			add(add(cancelada, "dadosGuia", null), "numeroGuiaPrestador", numero.getTextContent());
			add(cancelada, "statusCancelamento", cancela(numero.getTextContent(), prestador(pedido)) ? "S" : "N");
		}
		return texto(pedido, recibo, "CANCELAMENTO_GUIA_RECIBO");
	}

	public String enviaMensagemSolProcedimento(Memptr xml) throws MessagesDelegateException, IOException, JAXBException {
		Element pedido = pedido(xml);
		Autorizacao autorizacao = registraAutorizacao(pedido, "procedimentoSolicitado", "codigo");
		Element resposta = resposta(pedido, "autorizacaoServico");
		autorizacao2x(resposta, autorizacao);
		return texto(pedido, resposta, "RESPOSTA_SOLICITACAO");
	}

	public String enviaMensagemSolStatusAutorizacao(Memptr xml) throws MessagesDelegateException, IOException, JAXBException {
		Element pedido = pedido(xml);
		Autorizacao autorizacao = autorizacao(corpo(pedido), prestador(pedido));
		Element situacao = resposta(pedido, "situacaoAutorizacao");
		if (autorizacao == null) {
			erro2x(situacao, NAO_ENCONTRADO, "Autorização não encontrada");
		} else {
			autorizacao2x(add(situacao, "dadosAutorizacao", null), autorizacao);
		}
		return texto(pedido, situacao, "STATUS_AUTORIZACAO");
	}

	public String enviaMensagemSolDemonstrativoRetorno(Memptr xml) throws MessagesDelegateException, IOException, JAXBException {
		Element pedido = pedido(xml);
		Element retorno = resposta(pedido, "demonstrativosRetorno");
		Element demonstrativo = add(retorno, "demonstrativoPagamento", null);
		Element cabecalho = add(demonstrativo, "cabecalhoDemonstrativo", null);
		add(cabecalho, "numeroDemonstrativo", String.valueOf(NUMERO.incrementAndGet()));
		add(cabecalho, "dataEmissao", data(new Date()));
		Element pagamento = add(demonstrativo, "dadosPagamento", null);
		add(pagamento, "dataPagamento", data(new Date()));
		add(pagamento, "formaPagamento", "1");
		Element resumo = add(demonstrativo, "dadosResumo", null);
		BigDecimal total = BigDecimal.ZERO;
		for (Lote lote : LOTES.values()) {
			if (!lote.anexo && lote.prestador.equals(prestador(pedido))) {
				Element detalhe = add(resumo, "detalheResumo", null);
				add(detalhe, "numeroLote", lote.numeroLote);
				add(detalhe, "numeroProtocolo", lote.protocolo);
				add(detalhe, "dataEnvioLote", data(lote.data));
				for (String campo : new String[] { "valorInformado", "valorProcessado", "valorLiberado" }) {
					add(detalhe, campo, valor(lote).toPlainString());
				}
				add(detalhe, "valorGlosa", "0");
				total = total.add(valor(lote));
			}
		}
		add(resumo, "totalGeralLiberado", total.toPlainString());
		add(demonstrativo, "valorTotal", total.toPlainString());
		add(demonstrativo, "valorFinalLiberado", total.toPlainString());
		return texto(pedido, retorno, "DEMONSTRATIVO_PAGAMENTO");
	}

	// ---------------------------------------------------------------- the back office's records

	private Lote recebeLote(Element pedido, String nome) {
		Lote lote = new Lote();
		lote.protocolo = String.valueOf(NUMERO.incrementAndGet());
		lote.prestador = prestador(pedido);
		Element corpo = corpo(pedido);
		lote.numeroLote = texto(corpo, "numeroLote");
		lote.anexo = !"loteGuias".equals(nome);
		for (Element numero : todos(corpo, "numeroGuiaPrestador")) {
			Element guiaXml = (Element) numero.getParentNode();
			while (guiaXml.getParentNode() != corpo && todos((Element) guiaXml.getParentNode(), "numeroGuiaPrestador").size() == 1) {
				guiaXml = (Element) guiaXml.getParentNode();
			}
			Guia guia = new Guia();
			guia.numero = numero.getTextContent();
			guia.carteira = texto(guiaXml, "numeroCarteira");
			guia.valor = BigDecimal.ZERO;
			List<Element> totais = todos(guiaXml, "valorTotalGeral");
			for (Element valor : totais.isEmpty() ? todos(guiaXml, "valorProcedimento") : totais) {
				guia.valor = guia.valor.add(new BigDecimal(valor.getTextContent().trim()));
			}
			lote.guias.add(guia);
		}
		LOTES.put(lote.protocolo, lote);
		return lote;
	}

	private static Lote lote(String protocolo, String prestador) {
		Lote lote = protocolo == null ? null : LOTES.get(protocolo.trim());
		return lote != null && lote.prestador.equals(prestador) ? lote : null;
	}

	private static BigDecimal valor(Lote lote) {
		BigDecimal valor = BigDecimal.ZERO;
		for (Guia guia : lote.guias) {
			valor = valor.add(guia.valor);
		}
		return valor;
	}

	private static Guia guiaRecebida(String numero, String prestador) {
		for (Lote lote : LOTES.values()) {
			for (Guia guia : lote.guias) {
				if (lote.prestador.equals(prestador) && guia.numero.equals(numero)) {
					return guia;
				}
			}
		}
		return null;
	}

	private static Autorizacao autorizacao(Element corpo, String prestador) {
		String operadora = texto(corpo, "numeroGuiaOperadora");
		String guiaPrestador = texto(corpo, "numeroGuiaPrestador");
		for (Autorizacao autorizacao : AUTORIZACOES.values()) {
			if (autorizacao.prestador.equals(prestador)
					&& (autorizacao.numero.equals(operadora) || (operadora == null && String.valueOf(guiaPrestador).equals(autorizacao.numeroGuiaPrestador)))) {
				return autorizacao;
			}
		}
		return null;
	}

	/**
	 * Cancels the provider's guide of that number (an authorisation, or a guide of a lot).
	 */
	private static boolean cancela(String numero, String prestador) {
		boolean cancelada = false;
		for (Autorizacao autorizacao : AUTORIZACOES.values()) {
			if (autorizacao.prestador.equals(prestador) && numero.equals(autorizacao.numeroGuiaPrestador)) {
				autorizacao.cancelada = true;
				cancelada = true;
			}
		}
		return cancelada || guiaRecebida(numero, prestador) != null;
	}

	private void autorizacao(Element servico, Autorizacao autorizacao) {
		Element dados = add(servico, "dadosAutorizacao", null);
		add(dados, "numeroGuiaPrestador", autorizacao.numeroGuiaPrestador);
		add(dados, "numeroGuiaOperadora", autorizacao.numero);
		add(dados, "dataAutorizacao", data(autorizacao.data));
		add(add(servico, "dadosBeneficiario", null), "numeroCarteira", autorizacao.carteira);
		add(servico, "statusSolicitacao", autorizacao.cancelada ? "6" : autorizacao.autorizada ? "1" : "3");
		for (Procedimento procedimento : autorizacao.procedimentos) {
			Element autorizado = add(servico, "procedimentosAutorizados", null);
			Element dadosProcedimento = add(autorizado, "procedimento", null);
			add(dadosProcedimento, "codigoTabela", procedimento.tabela);
			add(dadosProcedimento, "codigoProcedimento", procedimento.codigo);
			add(autorizado, "quantidadeSolicitada", procedimento.quantidade);
			add(autorizado, "quantidadeAutorizada", autorizacao.autorizada ? procedimento.quantidade : "0");
		}
		if (!autorizacao.autorizada) {
			erro(add(servico, "motivosNegativa", null), CARTAO_INVALIDO, "Cartão do beneficiário inválido");
		}
	}

	private void autorizacao2x(Element servico, Autorizacao autorizacao) {
		Element dados = add(servico, "dadosAutorizacao", null);
		add(dados, "numeroGuiaPrestador", autorizacao.numeroGuiaPrestador);
		add(dados, "numeroGuiaOperadora", autorizacao.numero);
		add(dados, "dataAutorizacao", data(autorizacao.data));
		add(add(servico, "beneficiario", null), "numeroCarteira", autorizacao.carteira);
		add(servico, "statusSolicitacao", autorizacao.cancelada ? "6" : autorizacao.autorizada ? "1" : "3");
		Element procedimentos = autorizacao.procedimentos.isEmpty() ? null : add(servico, "procedimentos", null);
		for (Procedimento procedimento : autorizacao.procedimentos) {
			Element autorizado = add(procedimentos, "procedimentoAutorizado", null);
			Element dadosProcedimento = add(autorizado, "procedimento", null);
			add(dadosProcedimento, "codigo", procedimento.codigo);
			add(dadosProcedimento, "tipoTabela", procedimento.tabela);
			add(autorizado, "quantidadeSolicitada", procedimento.quantidade);
			add(autorizado, "quantidadeAutorizada", autorizacao.autorizada ? procedimento.quantidade : "0");
		}
		if (!autorizacao.autorizada) {
			erro2x(servico, CARTAO_INVALIDO, "Cartão do beneficiário inválido");
		}
	}

	private static Recurso recurso(String protocolo, String prestador, String numeroLote) {
		Recurso recurso = protocolo == null ? null : RECURSOS.get(protocolo);
		if (recurso == null) {
			recurso = new Recurso();
			recurso.id = (int) NUMERO.incrementAndGet();
			recurso.protocolo = protocolo != null ? protocolo : String.valueOf(recurso.id);
			recurso.prestador = prestador;
			recurso.numeroLote = numeroLote;
			RECURSOS.put(recurso.protocolo, recurso);
		}
		return recurso;
	}

	private static Recurso recebeRecurso(Element pedido, String protocolo) {
		return recurso(protocolo, prestador(pedido), texto(corpo(pedido), "numeroLote"));
	}

	/**
	 * The appeals of the filter's provider (CNPJ, CPF, or unit and code as the first four digits
	 * and the rest of the provider's code), lot and period.
	 */
	private static List<Recurso> recursos(FilterRecursoProgressData filtro) {
		List<Recurso> lista = new ArrayList<Recurso>();
		for (Recurso recurso : RECURSOS.values()) {
			boolean prestador = !vazio(filtro.getcnpjPrestador()) ? filtro.getcnpjPrestador().equals(recurso.prestador)
					: !vazio(filtro.getcpfPrestador()) ? filtro.getcpfPrestador().equals(recurso.prestador)
							: recurso.prestador != null && recurso.prestador.matches("\\d{5,}")
									&& Integer.parseInt(recurso.prestador.substring(0, 4)) == filtro.getcdUnidPrestador()
									&& Long.parseLong(recurso.prestador.substring(4)) == filtro.getcdPrestador();
			if (prestador && (filtro.getnrLoteInformado() == null || filtro.getnrLoteInformado().toPlainString().equals(recurso.numeroLote))
					&& noPeriodo(recurso.data, filtro.getdtPeriodoIni(), filtro.getdtPeriodoFim())) {
				lista.add(recurso);
			}
		}
		return lista;
	}

	/**
	 * Each guide with its movements, those of the same document (nrDocSistema: the key the portal
	 * hands back with both), and their glosas.
	 */
	private static List<MovtosDoctosPortal> documentos(Recurso recurso) {
		List<MovtosDoctosPortal> lista = new ArrayList<MovtosDoctosPortal>();
		for (DoctosRecursoProgressData docto : recurso.doctos) {
			MovtosDoctosPortal documento = new MovtosDoctosPortal();
			documento.setObjDoctosRecursoProgressData(docto);
			for (MovtosRecursoProgressData movto : recurso.movtos) {
				if (movto.getnrDocSistema() != null && movto.getnrDocSistema().equals(docto.getnrDocSistema())) {
					documento.getObjMovimentos().getLstMovtosRecursoProgressData().add(movto);
					if (movto.getcdCodGlo() != null) {
						MovrcgloProgressData glosa = new MovrcgloProgressData();
						glosa.setparentId(movto.getid());
						glosa.setcdCodGlo(movto.getcdCodGlo());
						glosa.setdsMotivoGlosa(movto.getdsCodGlo());
						glosa.setlgGlosaPrincipal(true);
						documento.getObjMovimentos().getObjGlosas().getLstMovrcgloProgressData().add(glosa);
					}
				}
			}
			lista.add(documento);
		}
		return lista;
	}

	private static ProtocRecebRecursoProgressData protocolo(Recurso recurso) {
		ProtocRecebRecursoProgressData protocolo = new ProtocRecebRecursoProgressData();
		protocolo.setid(recurso.id);
		protocolo.setdoctoId(recurso.doctos.isEmpty() ? Integer.valueOf(0) : recurso.doctos.get(0).getid());
		protocolo.setparentId(Integer.valueOf(0));
		protocolo.setcodigoPrestadorNaOperadora(recurso.prestador);
		protocolo.setcnpjContratado(recurso.prestador != null && recurso.prestador.length() == 14 ? recurso.prestador : "");
		protocolo.setcpfContratado(recurso.prestador != null && recurso.prestador.length() == 11 ? recurso.prestador : "");
		protocolo.setnumeroProtocolo(recurso.protocolo);
		protocolo.setnumeroLote(recurso.numeroLote);
		protocolo.setdtEnvio(recurso.data);
		protocolo.sethrEnvio(new SimpleDateFormat("HH:mm").format(recurso.data));
		protocolo.setnmPrestador(recurso.prestador);
		protocolo.setdsStatus(recurso.status);
		protocolo.setLstRowErrorsProgressData(new ArrayList<RowErrorsProgressData>());
		return protocolo;
	}

	private static boolean noPeriodo(Date data, Date inicio, Date fim) {
		return (inicio == null || !data.before(inicio)) && (fim == null || !data.after(new Date(fim.getTime() + 86399999L)));
	}

	private static boolean vazio(String texto) {
		return texto == null || texto.trim().isEmpty();
	}

	// ---------------------------------------------------------------- reading and writing the messages

	/**
	 * The request's content: the element under prestadorParaOperadora.
	 */
	private static Element corpo(Element pedido) {
		for (Node n = primeiro(pedido, "prestadorParaOperadora").getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	/**
	 * The sender: the first value under the header's origin (CNPJ, CPF or code).
	 */
	private static String prestador(Element pedido) {
		Element e = primeiro(primeiro(pedido, "cabecalho"), "origem");
		while (primeiroFilho(e) != null) {
			e = primeiroFilho(e);
		}
		return e.getTextContent().trim();
	}

	private static String registroAns(Element pedido) {
		return texto(primeiro(primeiro(pedido, "cabecalho"), "destino"), "registroANS");
	}

	/**
	 * The 3.x demonstrative's header: the insurer of the request, a new number, issued today.
	 */
	private static void cabecalhoDemonstrativo(Element demonstrativo, Element pedido) {
		Element cabecalho = add(demonstrativo, "cabecalhoDemonstrativo", null);
		add(cabecalho, "registroANS", registroAns(pedido));
		add(cabecalho, "numeroDemonstrativo", String.valueOf(NUMERO.incrementAndGet()));
		add(cabecalho, "nomeOperadora", "Operadora " + registroAns(pedido));
		add(cabecalho, "numeroCNPJ", "");
		add(cabecalho, "dataEmissao", data(new Date()));
	}

	/**
	 * The provider's data as ct_contratadoDados: the sender's CNPJ, CPF or code.
	 */
	private static void dadosPrestador(Element dados, Element pedido) {
		Element e = primeiro(primeiro(pedido, "cabecalho"), "origem");
		while (primeiroFilho(e) != null) {
			e = primeiroFilho(e);
		}
		String nome = e.getLocalName();
		add(dados, "CNPJ".equals(nome) ? "cnpjContratado" : "CPF".equals(nome) ? "cpfContratado" : nome, e.getTextContent().trim());
	}

	private static void copiaPrestador(Element dados, Element pedido) {
		for (Node n = primeiro(primeiro(pedido, "cabecalho"), "origem").getFirstChild(); n != null; n = n.getNextSibling()) {
			dados.appendChild(dados.getOwnerDocument().importNode(n, true));
		}
	}

	private static void erro(Element pai, String codigo, String descricao) {
		Element erro = add(pai, "motivosNegativa".equals(pai.getLocalName()) ? "motivoNegativa" : "mensagemErro", null);
		add(erro, "codigoGlosa", codigo);
		add(erro, "descricaoGlosa", descricao);
	}

	private static void erro2x(Element pai, String codigo, String descricao) {
		Element erro = add(pai, "motivoGlosa", null);
		add(erro, "codigoGlosa", codigo);
		add(erro, "descricaoGlosa", descricao);
	}

	private static Element primeiroFilho(Element pai) {
		for (Node n = pai.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element primeiro(Element pai, String nome) {
		List<Element> lista = todos(pai, nome);
		return lista.isEmpty() ? null : lista.get(0);
	}

	private static String texto(Element pai, String nome) {
		Element e = pai == null ? null : primeiro(pai, nome);
		return e == null ? null : e.getTextContent().trim();
	}

	private static List<Element> todos(Element pai, String nome) {
		List<Element> lista = new ArrayList<Element>();
		NodeList nodes = pai.getElementsByTagNameNS("*", nome);
		for (int i = 0; i < nodes.getLength(); i++) {
			lista.add((Element) nodes.item(i));
		}
		return lista;
	}

	/**
	 * Appends a child in the parent's namespace and prefix, with the text when given.
	 */
	private static Element add(Element pai, String nome, String texto) {
		Element e = pai.getOwnerDocument().createElementNS(pai.getNamespaceURI(),
				pai.getPrefix() == null ? nome : pai.getPrefix() + ":" + nome);
		if (texto != null) {
			e.setTextContent(texto);
		}
		pai.appendChild(e);
		return e;
	}

	private static String data(Date data) {
		return new SimpleDateFormat("yyyy-MM-dd").format(data);
	}

	private static Document novoDocumento() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().newDocument();
	}

	private static Element pedido(Memptr xml) throws MessagesDelegateException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
		} catch (Exception e) {
			throw new MessagesDelegateException("Mensagem TISS ilegível.", e);
		}
	}

	/**
	 * Starts a 2.x answer: the element of operadoraParaPrestador with the given name.
	 */
	private static Element resposta(Element pedido, String nome) throws MessagesDelegateException {
		try {
			Document doc = novoDocumento();
			Element raiz = (Element) doc.appendChild(doc.createElementNS(pedido.getNamespaceURI(), pedido.getTagName()));
			return add(add(raiz, "operadoraParaPrestador", null), nome, null);
		} catch (Exception e) {
			throw new MessagesDelegateException("Erro ao montar a resposta do ERP.", e);
		}
	}

	/**
	 * The complete 2.x reply: the request's header answered (see MensagemTissBuilder), the answer
	 * and the epilogue with the hash of the text.
	 */
	private static String texto(Element pedido, Element resposta, String tipoTransacao) throws MessagesDelegateException {
		try {
			Element raiz = resposta.getOwnerDocument().getDocumentElement();
			Element operadora = (Element) resposta.getParentNode();
			raiz.insertBefore(MensagemTissBuilder.cabecalhoResposta(raiz.getOwnerDocument(), pedido, tipoTransacao), operadora);
			Element hash = add(add(raiz, "epilogo", null), "hash", "");
			hash.setTextContent(com.melratro.foundationws.tissws.algorithm.HashCalculator.calculateHash(
					new ByteArrayInputStream(escreve(raiz).getBytes("ISO-8859-1")), hash.getTagName()));
			return escreve(raiz);
		} catch (Exception e) {
			throw new MessagesDelegateException("Erro ao montar a resposta do ERP.", e);
		}
	}

	private static String escreve(Element raiz) throws Exception {
		StringWriter texto = new StringWriter();
		javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(javax.xml.transform.OutputKeys.ENCODING, "ISO-8859-1");
		transformer.transform(new DOMSource(raiz), new StreamResult(texto));
		return texto.toString();
	}
}
