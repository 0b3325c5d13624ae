/*
 * Sends a TISS authorization-status message to the digestor for the version named in the header's
 * versaoPadrao text. The one-argument digereMensagem is the working entry point. It compares that
 * text with four TISSVersion constants, creates a new delegate of the matching version, passes the
 * same MensagemTiss to it and returns its result. An unmatched version raises a generic Exception.
 * The remaining overrides return null or 0 at once.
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
 * Módulo digestor do componente de comunicação TISS; delega ao digestor
 * da versão informada no cabeçalho da mensagem.
 */
public class AuthorizationStatusDigestor extends MelratroMedicalDigestor implements Digestor {

	/**
	 * A delegate field is set only when its version matches, with a new instance each time. It
	 * keeps the delegate from the last call for that version.
	 */
	private com.melratro.saude.tissnet42.digestor.v20201.AuthorizationStatusDigestor digestorV20201;
	private com.melratro.saude.tissnet42.digestor.v20103.AuthorizationStatusDigestor digestorV20103;
	private com.melratro.saude.tissnet42.digestor.v20202.AuthorizationStatusDigestor digestorV20202;
	private com.melratro.saude.tissnet42.digestor.v20203.AuthorizationStatusDigestor digestorV20203;

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {

		TissMessageUtil tissMessageUtil = new TissMessageUtil();
		// getSubNodo looks up versaoPadrao under the message header. Its text content is then
		// matched by exact String.equals against each constant's toString.
		String version = tissMessageUtil.getSubNodo(pMensagem.getCabecalho(), "versaoPadrao").getTextContent();
		if (version != null) {
			// The branches are mutually exclusive exact matches, so their order does not change
			// which delegate is chosen.
			if (version.equals(TISSVersion.VERSION_2_02_01.toString())) {
				this.digestorV20201 = new com.melratro.saude.tissnet42.digestor.v20201.AuthorizationStatusDigestor();
				return this.digestorV20201.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_01_03.toString())) {
				this.digestorV20103 = new com.melratro.saude.tissnet42.digestor.v20103.AuthorizationStatusDigestor();
				return this.digestorV20103.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_02_02.toString())) {
				this.digestorV20202 = new com.melratro.saude.tissnet42.digestor.v20202.AuthorizationStatusDigestor();
				return this.digestorV20202.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_02_03.toString())) {
				this.digestorV20203 = new com.melratro.saude.tissnet42.digestor.v20203.AuthorizationStatusDigestor();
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

	/**
	 * Returns 0 for any input, including null, because the message is never dereferenced.
	 */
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
