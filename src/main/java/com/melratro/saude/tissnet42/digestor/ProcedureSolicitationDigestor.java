/*
 * Dispatches a TISS procedure-solicitation message to the digestor for the version named by the
 * header's versaoPadrao text. Only the one-argument digereMensagem works. It looks up the version,
 * checks it against four TISSVersion constants, creates a new delegate from the matching package
 * and returns whatever that delegate yields. An unknown version throws a generic Exception that
 * names the version. The billing-period overload, the TISSMessage overload and validaEntrada
 * return null or 0 at once.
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
public class ProcedureSolicitationDigestor extends MelratroMedicalDigestor implements Digestor {

	/**
	 * These fields are overwritten with a new delegate on each call of their version. Nothing
	 * outside digereMensagem reads them.
	 */
	private com.melratro.saude.tissnet42.digestor.v20201.ProcedureSolicitationDigestor digestorV20201;
	private com.melratro.saude.tissnet42.digestor.v20103.ProcedureSolicitationDigestor digestorV20103;
	private com.melratro.saude.tissnet42.digestor.v20202.ProcedureSolicitationDigestor digestorV20202;
	private com.melratro.saude.tissnet42.digestor.v20203.ProcedureSolicitationDigestor digestorV20203;

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {

		TissMessageUtil tissMessageUtil = new TissMessageUtil();
		// The versaoPadrao node under the header supplies the version. It is matched with exact
		// String.equals against each constant's toString, so any formatting difference falls to
		// the unsupported-version branch.
		String version = tissMessageUtil.getSubNodo(pMensagem.getCabecalho(), "versaoPadrao").getTextContent();
		if (version != null) {
			if (version.equals(TISSVersion.VERSION_2_02_01.toString())) {
				this.digestorV20201 = new com.melratro.saude.tissnet42.digestor.v20201.ProcedureSolicitationDigestor();
				// The delegate receives the same MensagemTiss, and its result is returned without
				// change.
				return this.digestorV20201.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_01_03.toString())) {
				this.digestorV20103 = new com.melratro.saude.tissnet42.digestor.v20103.ProcedureSolicitationDigestor();
				return this.digestorV20103.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_02_02.toString())) {
				this.digestorV20202 = new com.melratro.saude.tissnet42.digestor.v20202.ProcedureSolicitationDigestor();
				return this.digestorV20202.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_02_03.toString())) {
				this.digestorV20203 = new com.melratro.saude.tissnet42.digestor.v20203.ProcedureSolicitationDigestor();
				return this.digestorV20203.digereMensagem(pMensagem);
			} else
				throw new Exception("Versão da mensagem não suportada. Versão: " + version);

		} else
			throw new Exception("Não foi possível identificar a versão da mensagem.");
	}

	/**
	 * Returns null without reading either argument, so periodoFat has no effect.
	 */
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
