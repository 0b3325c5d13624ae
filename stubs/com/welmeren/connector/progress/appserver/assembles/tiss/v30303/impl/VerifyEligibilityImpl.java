package com.welmeren.connector.progress.appserver.assembles.tiss.v30303.impl;

import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;

import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

/**
 * Stand-in for the ERP connector's builder of a TISS 3.03.03 VERIFICA_ELEGIBILIDADE message (see MensagemTissBuilder).
 */
public class VerifyEligibilityImpl extends MensagemTissBuilder<MensagemTISS> {

	public VerifyEligibilityImpl(MensagemTISS mensagem) throws Exception {
		super(mensagem);
	}
}
