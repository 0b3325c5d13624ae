package com.welmeren.connector.progress.appserver.assembles.tiss.v30202.impl;

import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;

import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

/**
 * Stand-in for the ERP connector's builder of a TISS 3.02.02 COMUNICACAO_BENEFICIARIO message (see MensagemTissBuilder).
 */
public class InsuranceUserCommunicationImpl extends MensagemTissBuilder<MensagemTISS> {

	public InsuranceUserCommunicationImpl(MensagemTISS mensagem) throws Exception {
		super(mensagem);
	}
}
