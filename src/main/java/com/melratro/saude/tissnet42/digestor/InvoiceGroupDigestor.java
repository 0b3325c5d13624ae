/*
 * Routes a TISS invoice-group message to a version-specific digestor. Unlike the sibling
 * digestors, the dispatch lives in the two-argument digereMensagem that takes periodoFat, and the
 * one-argument form returns null. The dispatch reads the header's versaoPadrao text and compares
 * it with four TISSVersion constants. It then creates the matching delegate and returns that
 * delegate's one-argument digereMensagem result. An unmatched version throws an Exception.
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
public class InvoiceGroupDigestor extends MelratroMedicalDigestor implements Digestor {

	/**
	 * Each field holds the delegate built by the latest call for its version, since every matching
	 * call assigns a new instance.
	 */
	private com.melratro.saude.tissnet42.digestor.v20201.InvoiceGroupDigestor digestorV20201;
	private com.melratro.saude.tissnet42.digestor.v20103.InvoiceGroupDigestor digestorV20103;
	private com.melratro.saude.tissnet42.digestor.v20202.InvoiceGroupDigestor digestorV20202;
	private com.melratro.saude.tissnet42.digestor.v20203.InvoiceGroupDigestor digestorV20203;

	/**
	 * Callers that use this overload get null. Invoice messages go through the overload that also
	 * takes periodoFat.
	 */
	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		// não utilizado
		return null;
	}

	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat) throws Exception {

		TissMessageUtil tissMessageUtil = new TissMessageUtil();
		// periodoFat is never read in this method. Only the message reaches the delegates, through
		// their one-argument digereMensagem.
		String version = tissMessageUtil.getSubNodo(pMensagem.getCabecalho(), "versaoPadrao").getTextContent();
		// The header text must exactly equal one of the constants' toString values. Otherwise the
		// unsupported-version exception is thrown.
		if (version != null) {
			if (version.equals(TISSVersion.VERSION_2_02_01.toString())) {
				this.digestorV20201 = new com.melratro.saude.tissnet42.digestor.v20201.InvoiceGroupDigestor();
				return this.digestorV20201.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_01_03.toString())) {
				this.digestorV20103 = new com.melratro.saude.tissnet42.digestor.v20103.InvoiceGroupDigestor();
				return this.digestorV20103.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_02_02.toString())) {
				this.digestorV20202 = new com.melratro.saude.tissnet42.digestor.v20202.InvoiceGroupDigestor();
				return this.digestorV20202.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_02_03.toString())) {
				this.digestorV20203 = new com.melratro.saude.tissnet42.digestor.v20203.InvoiceGroupDigestor();
				return this.digestorV20203.digereMensagem(pMensagem);
			} else
				throw new Exception("Versão da mensagem não suportada. Versão: " + version);

		} else
			throw new Exception("Não foi possível identificar a versão da mensagem.");
	}

	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		// não utilizado
		return 0;
	}

	/**
	 * Returns null for any input, without reading message or parameters.
	 */
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters)
			throws MessagesDelegateException {
		// não utilizado
		return null;
	}

}
