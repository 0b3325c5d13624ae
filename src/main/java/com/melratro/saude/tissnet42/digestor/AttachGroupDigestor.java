/*
 * Routes a TISS attach-group message to a digestor for one version, chosen from the text of the
 * header's versaoPadrao node. Only the one-argument digereMensagem does any work. It reads the
 * version, builds a new delegate from the matching version package and returns that delegate's
 * result as is. Any other version makes it throw. The other interface methods return null or 0
 * without reading their arguments.
 */
package com.melratro.saude.tissnet42.digestor;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tisssender.util.tissmessage.TissMessageUtil;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

/**
 * Módulo digestor do componente de comunicação TISSNet 4.2; delega ao digestor
 * da versão informada no cabeçalho da mensagem.
 */
public class AttachGroupDigestor extends MelratroMedicalDigestor implements Digestor {

	/**
	 * Each delegate field gets a new instance on every call that matches its version, replacing
	 * any earlier one. It is read only within that same call.
	 */
	private com.melratro.saude.tissnet42.digestor.v20201.AttachGroupDigestor digestorV20201;
	private com.melratro.saude.tissnet42.digestor.v20202.AttachGroupDigestor digestorV20202;
	private com.melratro.saude.tissnet42.digestor.v20203.AttachGroupDigestor digestorV20203;

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {

		TissMessageUtil tissMessageUtil = new TissMessageUtil();
		// The version must equal a TISSVersion constant's toString exactly, via String.equals.
		// Text with padding or a different format reaches the unsupported-version exception.
		String version = tissMessageUtil.getSubNodo(pMensagem.getCabecalho(), "versaoPadrao").getTextContent();
		if (version != null) {
			// Only three versions are accepted here. Unlike the other digestors in this package,
			// there is no VERSION_2_01_03 branch, so such a header ends in the exception.
			if (version.equals(TISSVersion.VERSION_2_02_01.toString())) {
				this.digestorV20201 = new com.melratro.saude.tissnet42.digestor.v20201.AttachGroupDigestor();
				return this.digestorV20201.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_02_02.toString())) {
				this.digestorV20202 = new com.melratro.saude.tissnet42.digestor.v20202.AttachGroupDigestor();
				return this.digestorV20202.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_02_03.toString())) {
				this.digestorV20203 = new com.melratro.saude.tissnet42.digestor.v20203.AttachGroupDigestor();
				return this.digestorV20203.digereMensagem(pMensagem);
			} else
				throw new Exception("Versão da mensagem não suportada. Versão: " + version);

		} else
			throw new Exception("Não foi possível identificar a versão da mensagem.");
	}

	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat) throws Exception {
		// não utilizado
		return null;
	}

	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		// não utilizado
		return 0;
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters)
			throws MessagesDelegateException {
		// não utilizado
		return null;
	}

}
