/*
 * Forwards a generic TISS message to the digestor for the version read from the header's
 * versaoPadrao text. The one-argument digereMensagem matches that text against four TISSVersion
 * constants, creates the matching delegate and returns its result. One case is different: a
 * 2.02.02 header whose XML text contains the 2.02.03 schema location is handed to the 2.02.03
 * digestor instead. Unmatched versions throw an Exception. The other overrides return null or 0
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
 * Módulo digestor do componente de comunicação TISS; delega ao digestor
 * da versão informada no cabeçalho da mensagem.
 */
public class GenericMessageDigestor extends MelratroMedicalDigestor implements Digestor {

	/**
	 * Each field is replaced with a new delegate whenever its version is chosen, so it holds only
	 * the delegate from the latest call for that version.
	 */
	private com.melratro.saude.tissnet42.digestor.v20201.GenericMessageDigestor digestorV20201;
	private com.melratro.saude.tissnet42.digestor.v20103.GenericMessageDigestor digestorV20103;
	private com.melratro.saude.tissnet42.digestor.v20202.GenericMessageDigestor digestorV20202;
	private com.melratro.saude.tissnet42.digestor.v20203.GenericMessageDigestor digestorV20203;

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {

		TissMessageUtil tissMessageUtil = new TissMessageUtil();
		// The comparison below is exact String.equals on each constant's toString. Any other text,
		// including padded text, ends in the unsupported-version exception.
		String version = tissMessageUtil.getSubNodo(pMensagem.getCabecalho(), "versaoPadrao").getTextContent();
		if (version != null) {
			if (version.equals(TISSVersion.VERSION_2_02_01.toString())) {
				this.digestorV20201 = new com.melratro.saude.tissnet42.digestor.v20201.GenericMessageDigestor();
				return this.digestorV20201.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_01_03.toString())) {
				this.digestorV20103 = new com.melratro.saude.tissnet42.digestor.v20103.GenericMessageDigestor();
				return this.digestorV20103.digereMensagem(pMensagem);
			} else if (version.equals(TISSVersion.VERSION_2_02_02.toString())) {
				// The 2.02.02 delegate is built before the schema check. So it is created even
				// when the message is finally routed to the 2.02.03 digestor.
				this.digestorV20202 = new com.melratro.saude.tissnet42.digestor.v20202.GenericMessageDigestor();
				String xml = pMensagem.getTextoXml();
				// cabeçalho 2.02.02 com schema 2.02.03 é tratado pelo digestor 2.02.03
				if (xml.contains("http://www.vellavo.gov.br/padroes/tiss/schemas/tissV2_02_03.xsd")) {
					this.digestorV20203 = new com.melratro.saude.tissnet42.digestor.v20203.GenericMessageDigestor();
					return this.digestorV20203.digereMensagem(pMensagem);
				} else {
					return this.digestorV20202.digereMensagem(pMensagem);
				}

			} else if (version.equals(TISSVersion.VERSION_2_02_03.toString())) {
				this.digestorV20203 = new com.melratro.saude.tissnet42.digestor.v20203.GenericMessageDigestor();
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
	 * Returns 0 for any message without inspecting it.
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
