/*
 * Builds fixed TISS replies for requests the system does not yet handle. Both static methods use
 * the incoming message only for its header. Each attaches operator-to-provider content carrying
 * refusal code 3040 with a fixed technical-refusal text, hashes the assembled reply through
 * HashCalculator and stores the hash in the epilogue. They differ only in the content block: one
 * fills respostaRecursoGlosa and sets the matching transaction type, the other fills
 * recebimentoRecursoGlosa and leaves the header's transaction type as received.
 */
package com.melratro.foundationws.tissws.implementation;

import br.gov.vellavo.tissnet.ws.v30201.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30201.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30201.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30201.DmTipoTransacao;
import br.gov.vellavo.tissnet.ws.v30201.Epilogo;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.OperadoraPrestador;

import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.algorithm.HashException;

import org.apache.log4j.Logger;

/**
 * Monta as respostas TISS para mensagens ainda n\u00e3o implementadas.
 * 
 */
public class AssemblerResourceNotImplemented {
	private static Logger log = Logger
			.getLogger(AssemblerResourceNotImplemented.class);

	/**
	 * Expects a non-null message whose header has identificacaoTransacao, because the transaction
	 * type is written through that chain below.
	 */
	public static MensagemTISS returnResourceStatusNotImplemented(
			MensagemTISS mensagemTISS) {

		MensagemTISS mensagemTISSResposta = new MensagemTISS();	
		mensagemTISSResposta.setCabecalho(mensagemTISS.getCabecalho());

		OperadoraPrestador operadoraPrestador = new OperadoraPrestador();

		CtMotivoGlosa ctMotivoGlosa = new CtMotivoGlosa();
		ctMotivoGlosa.setCodigoGlosa("3040");
		ctMotivoGlosa.setDescricaoGlosa("GLOSA TÉCNICA (Mensagem ainda não implementada para o GPS).");

		CtRespostaGlosa ctRespostaGlosa = new CtRespostaGlosa();

		// The type is set on the header taken from the request, so the reply is announced as
		// RESPOSTA_RECURSO_GLOSA whatever type the request carried.
		mensagemTISSResposta.getCabecalho().getIdentificacaoTransacao()
				.setTipoTransacao(DmTipoTransacao.RESPOSTA_RECURSO_GLOSA);

		ctRespostaGlosa.setMensagemErro(ctMotivoGlosa);
		operadoraPrestador.setRespostaRecursoGlosa(ctRespostaGlosa);
		mensagemTISSResposta.setOperadoraParaPrestador(operadoraPrestador);

		Epilogo epilogo = new Epilogo();

		String factoryClassName = HashCalculator.getAlternativeTransformerFactoryName();		
		String msgHash = null;
		try {
			// The hash is computed before the epilogue is attached, so it covers the reply as
			// assembled up to this point, without the epilogue.
			msgHash = HashCalculator.calculateHash(mensagemTISSResposta, factoryClassName);
		} catch (HashException e) {
			// A hash failure is only logged; msgHash stays null, so the reply is still returned
			// with an epilogue whose hash is null.
			log.error("[ERROR] [AssemblerResourceNotImplemented.returnResourceStatusNotImplemented()] [Ocorreu um erro ao gerar o HASH: "+e.getMessage()+"]");
		}
		
		epilogo.setHash(msgHash);
		mensagemTISSResposta.setEpilogo(epilogo);

		return mensagemTISSResposta;
	}
	
	/**
	 * Same assembly as above, except that the refusal goes into recebimentoRecursoGlosa and the
	 * transaction type is not touched, so it keeps whatever the request header held.
	 */
	public static MensagemTISS returnResourceNotImplemented(
			MensagemTISS mensagemTISS) {

		MensagemTISS mensagemTISSResposta = new MensagemTISS();	
		mensagemTISSResposta.setCabecalho(mensagemTISS.getCabecalho());

		OperadoraPrestador operadoraPrestador = new OperadoraPrestador();

		CtMotivoGlosa ctMotivoGlosa = new CtMotivoGlosa();

		CtRecebimentoRecurso ctRecebimentoRecurso = new CtRecebimentoRecurso();
		
		
		ctMotivoGlosa = new CtMotivoGlosa();
		ctMotivoGlosa.setCodigoGlosa("3040");
		ctMotivoGlosa.setDescricaoGlosa("GLOSA TÉCNICA (Mensagem ainda não implementada para o GPS).");
		
		ctRecebimentoRecurso.setMensagemErro(ctMotivoGlosa);
		operadoraPrestador.setRecebimentoRecursoGlosa(ctRecebimentoRecurso);
		
		mensagemTISSResposta.setOperadoraParaPrestador(operadoraPrestador);

		Epilogo epilogo = new Epilogo();

		String factoryClassName = HashCalculator.getAlternativeTransformerFactoryName();		
		String msgHash = null;
		try {
			msgHash = HashCalculator.calculateHash(mensagemTISSResposta, factoryClassName);
		} catch (HashException e) {
			log.error("[ERROR] [AssemblerResourceNotImplemented.returnResourceStatusNotImplemented()] [Ocorreu um erro ao gerar o HASH: "+e.getMessage()+"]");
		}
		
		epilogo.setHash(msgHash);
		mensagemTISSResposta.setEpilogo(epilogo);

		return mensagemTISSResposta;
	}
}
