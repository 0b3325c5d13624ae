/*
 * Dispatches an eligibility-check TISS message to the digestor for its standard version. The
 * one-argument digereMensagem takes the text of the header's "versaoPadrao" node and tests it
 * against four TISSVersion constants in turn. It then creates that version's
 * VerifyElegibilityDigestor and returns its result. Unknown or null versions end in an Exception,
 * and the remaining overrides return null or 0.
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

public class VerifyElegibilityDigestor extends MelratroMedicalDigestor implements Digestor {

	/**
	 * These are fresh per call and never read after the delegated call returns, so they hold no
	 * state between messages.
	 */
	private com.melratro.saude.tissnet42.digestor.v20201.VerifyElegibilityDigestor 	digestorV20201;
	private com.melratro.saude.tissnet42.digestor.v20103.VerifyElegibilityDigestor 	digestorV20103;
	private com.melratro.saude.tissnet42.digestor.v20202.VerifyElegibilityDigestor 	digestorV20202;
	private com.melratro.saude.tissnet42.digestor.v20203.VerifyElegibilityDigestor 	digestorV20203;

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		TissMessageUtil tissMessageUtil = new TissMessageUtil();
		// The branches compare with equals on each constant's toString; any other text, including
		// a padded version, is rejected below.
		String version = tissMessageUtil.getSubNodo(pMensagem.getCabecalho(), "versaoPadrao").getTextContent();
		if (version != null) {
			
			if (version.equals(TISSVersion.VERSION_2_02_01.toString())) {
				this.digestorV20201 = new com.melratro.saude.tissnet42.digestor.v20201.VerifyElegibilityDigestor();
				return this.digestorV20201.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_01_03.toString())) {
				this.digestorV20103 = new com.melratro.saude.tissnet42.digestor.v20103.VerifyElegibilityDigestor();
				return this.digestorV20103.digereMensagem(pMensagem);				
			} else if (version.equals(TISSVersion.VERSION_2_02_02.toString())) {
				this.digestorV20202 = new com.melratro.saude.tissnet42.digestor.v20202.VerifyElegibilityDigestor();
				return this.digestorV20202.digereMensagem(pMensagem);				
			} else if (version.equals(TISSVersion.VERSION_2_02_03.toString())) {
				this.digestorV20203 = new com.melratro.saude.tissnet42.digestor.v20203.VerifyElegibilityDigestor();
				return this.digestorV20203.digereMensagem(pMensagem);				
			} else {				
				// The exception names the version found so an unsupported header can be traced.
				throw new Exception("Versão da mensagem não suportada. Versão: " + version);	
			}			
		} else {
			throw new Exception("Não foi possível identificar a versão da mensagem.");
		}		
	}

	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat) throws Exception {
		// Returns null whatever the period; version routing exists only in the one-argument
		// overload.
		return null;
	}

	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		// Always reports 0, with no check of the message.
		return 0;
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters)
			throws MessagesDelegateException {
		// Returns null; this entry point is not routed to any version digestor.
		return null;
	}
}
