package br.gov.vellavo.tiss.digestores;

import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

/**
 * Interface das classes de digestão.  
 *
 */
public interface Digestor {

	/**
	 * Digere a mensagem TISS recebida.
	 * @param mensagem
	 * @return Objeto que representa a mensagem.
	 */
	public Object digereMensagem(MensagemTiss mensagem) throws Exception;

	public Object digereMensagem(MensagemTiss mensagem, String txtPackage) throws Exception;
	
	
	/**
	 * This overload returns a builder rather than a plain object, and it declares only
	 * MessagesDelegateException instead of Exception.
	 */
	MensagemTissBuilder<?> digereMensagem(TISSMessage mensagemTiss, MessagesParametersWrapper msgContext) throws com.melratro.exception.MessagesDelegateException;

	/**
	 * The meaning of the returned int is left to each implementation.
	 */
	public int validaEntrada(MensagemTiss mensagem);
}
