package com.melratro.saude.egp.digestores;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

/**
 * Stand-in for the UNICOO library's digestor of guide lots. The real one writes the lot into the
 * UNICOO Oracle database, which is not part of this stand-in: digesting a lot fails with that
 * reason, naming the file received.
 */
public class DigTissLoteGuias implements Digestor {

	private String noArquivo;

	public void setNoArquivo(String noArquivo) {
		this.noArquivo = noArquivo;
	}

	@Override
	public Object digereMensagem(MensagemTiss mensagem) throws Exception {
		throw new Exception("Lote de guias (" + noArquivo + "): a base Oracle do UNICOO não está disponível.");
	}

	@Override
	public Object digereMensagem(MensagemTiss mensagem, String txtPackage) throws Exception {
		return digereMensagem(mensagem);
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage mensagemTiss, MessagesParametersWrapper msgContext)
			throws MessagesDelegateException {
		throw new MessagesDelegateException("Lote de guias (" + noArquivo + "): a base Oracle do UNICOO não está disponível.");
	}

	@Override
	public int validaEntrada(MensagemTiss mensagem) {
		return 0;
	}
}
