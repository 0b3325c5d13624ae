/*
 * Stateless bean that answers a status query whose protocol is still being sent to the ERP. It
 * reuses the request header and fills one reply block chosen by the kind of request. A
 * protocol-status request gets a situacaoProtocolo block with refusal code 5010 and the
 * SITUACAO_PROTOCOLO transaction type. A recurso-de-glosa status request gets a
 * respostaRecursoGlosa whose reciboGlosaStatus holds the text, typed RESPOSTA_RECURSO_GLOSA. The
 * finished reply is then hashed into its epilogue.
 */
package com.melratro.foundationws.tissws.implementation;

import br.gov.vellavo.tissnet.ws.v30201.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30201.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30201.CtSituacaoProtocolo;
import br.gov.vellavo.tissnet.ws.v30201.DmTipoTransacao;
import br.gov.vellavo.tissnet.ws.v30201.Epilogo;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30201.OperadoraPrestador;

import com.melratro.foundationws.tissws.ClassError;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.algorithm.HashException;

import javax.ejb.Stateless;

import org.apache.log4j.Logger;
import org.jboss.annotation.ejb.LocalBinding;

/**
 * EJB usado por outras classes para retornar uma mensagem de erro para o
 * sistema cliente.
 * 
 */
@Stateless(name = "ejb3/ClassError")
@LocalBinding(jndiBinding = "ejb3/ClassError")
public class ClassErrorEJB implements ClassError {

	protected ObjectFactory factory = new ObjectFactory();
	private static Logger log = Logger.getLogger(ClassError.class);

	/**
	 * Requires prestadorParaOperadora to be present, since both branch tests read it. If neither
	 * status request is set, the reply carries an empty operadoraParaPrestador and the header type
	 * is left unchanged.
	 */
	public Object returnXmlError(MensagemTISS mensagemTISS) {

		MensagemTISS mensagemTISSResposta = new MensagemTISS();

		mensagemTISSResposta.setCabecalho(mensagemTISS.getCabecalho());

		OperadoraPrestador operadoraPrestador = new OperadoraPrestador();

		CtMotivoGlosa ctMotivoGlosa = new CtMotivoGlosa();
		// Code 5010 reaches the reply only in the protocol branch; the recurso branch puts its
		// text in reciboGlosaStatus and never uses this object.
		ctMotivoGlosa.setCodigoGlosa("5010");

		if (mensagemTISS.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo() != null) {
			
			// Example: protocol number 123 gives the text "O protocolo consultado (123) ainda está
			// sendo enviado ao ERP.".
			ctMotivoGlosa.setDescricaoGlosa("O protocolo consultado ("+mensagemTISS.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo().getNumeroProtocolo()+") ainda está sendo enviado ao ERP.");
			mensagemTISSResposta.getCabecalho().getIdentificacaoTransacao()
				.setTipoTransacao(DmTipoTransacao.SITUACAO_PROTOCOLO);
			
			CtSituacaoProtocolo situacaoProtocolo = new CtSituacaoProtocolo();
			situacaoProtocolo.setMensagemErro(ctMotivoGlosa);
			operadoraPrestador.setSituacaoProtocolo(situacaoProtocolo);
			
		} else if (mensagemTISS.getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa() != null) {

			CtRespostaGlosa ctRespostaGlosa = new CtRespostaGlosa();
			CtRespostaGlosa.ReciboGlosaStatus reciboGlosaStatus = new CtRespostaGlosa.ReciboGlosaStatus();
			reciboGlosaStatus.setSituacaoProtocolo("O protocolo consultado ("+mensagemTISS.getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa().getNumeroProtocolo()+") ainda está sendo enviado ao ERP.");

			mensagemTISSResposta.getCabecalho().getIdentificacaoTransacao()
					.setTipoTransacao(DmTipoTransacao.RESPOSTA_RECURSO_GLOSA);
			ctRespostaGlosa.setReciboGlosaStatus(reciboGlosaStatus);
			operadoraPrestador.setRespostaRecursoGlosa(ctRespostaGlosa);
		}

		
		mensagemTISSResposta.setOperadoraParaPrestador(operadoraPrestador);
		
		Epilogo epilogo = new Epilogo();
		String factoryClassName = HashCalculator.getAlternativeTransformerFactoryName();
		String msgHash = null;
		try {
			msgHash = HashCalculator.calculateHash(mensagemTISSResposta, factoryClassName);
		} catch (HashException e) {
			log.error("[ERROR] [ClassErrorEJB.returnXmlError()] [Ocorreu um erro ao gerar o HASH: "+e.getMessage()+"]");
		}
		
		epilogo.setHash(msgHash);
		mensagemTISSResposta.setEpilogo(epilogo);

		return mensagemTISSResposta;
	}
}
