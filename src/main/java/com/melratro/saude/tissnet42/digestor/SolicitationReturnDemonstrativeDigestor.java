/*
 * Picks a version-specific solicitation-return digestor for a TISS message and hands the message
 * to it. The one-argument digereMensagem reads the header's "versaoPadrao" text and compares it
 * with four TISSVersion constants. On a match it builds a new digestor from the matching version
 * package and returns whatever that digestor returns. A null or unmatched version raises a plain
 * Exception. The other Digestor methods do no work.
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

public class SolicitationReturnDemonstrativeDigestor extends MelratroMedicalDigestor implements Digestor {

	/**
	 * Each field is assigned and then used at once on the matching branch, and a new instance is
	 * created on every call, so no state carries from one message to the next.
	 */
	private com.melratro.saude.tissnet42.digestor.v20201.SolicitationReturnDemonstrativeDigestor digestorV20201;
	private com.melratro.saude.tissnet42.digestor.v20103.SolicitationReturnDemonstrativeDigestor digestorV20103;
	private com.melratro.saude.tissnet42.digestor.v20202.SolicitationReturnDemonstrativeDigestor digestorV20202;
	private com.melratro.saude.tissnet42.digestor.v20203.SolicitationReturnDemonstrativeDigestor digestorV20203;

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		TissMessageUtil tissMessageUtil = new TissMessageUtil();
		// Matching below is exact String.equals against each constant's toString, so extra
		// whitespace or another spelling of a supported version goes to the unsupported branch.
		String version = tissMessageUtil.getSubNodo(pMensagem.getCabecalho(), "versaoPadrao").getTextContent();
		if (version != null) {
			
			if (version.equals(TISSVersion.VERSION_2_02_01.toString())) {
				this.digestorV20201 = new com.melratro.saude.tissnet42.digestor.v20201.SolicitationReturnDemonstrativeDigestor();
				return this.digestorV20201.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_01_03.toString())) {
				this.digestorV20103 = new com.melratro.saude.tissnet42.digestor.v20103.SolicitationReturnDemonstrativeDigestor();
				return this.digestorV20103.digereMensagem(pMensagem);				
			} else if (version.equals(TISSVersion.VERSION_2_02_02.toString())) {
				this.digestorV20202 = new com.melratro.saude.tissnet42.digestor.v20202.SolicitationReturnDemonstrativeDigestor();
				return this.digestorV20202.digereMensagem(pMensagem);				
			} else if (version.equals(TISSVersion.VERSION_2_02_03.toString())) {
				this.digestorV20203 = new com.melratro.saude.tissnet42.digestor.v20203.SolicitationReturnDemonstrativeDigestor();
				return this.digestorV20203.digereMensagem(pMensagem);				
			} else {				
				// The rejected version text is put in the message so the caller can see what the
				// header held.
				throw new Exception("Versão da mensagem não suportada. Versão: " + version);	
			}			
		} else {
			throw new Exception("Não foi possível identificar a versão da mensagem.");
		}		
	}

	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat) throws Exception {
		// This overload ignores the billing period and returns null without delegating; only the
		// one-argument form dispatches by version.
		return null;
	}

	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		// Reports 0 for every message without reading it.
		return 0;
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters)
			throws MessagesDelegateException {
		// The TISSMessage overload returns null, so callers relying on it get no builder from this
		// class.
		return null;
	}
}
