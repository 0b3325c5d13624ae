package com.welmeren.connector.progress.appserver.assembles.tiss.v30202.impl;

import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;

import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

/**
 * Stand-in for the ERP connector's builder of a TISS 3.02.02 SOLICITA_STATUS_AUTORIZACAO message (see MensagemTissBuilder).
 */
public class ProcedureSolicitationStatusImpl extends MensagemTissBuilder<MensagemTISS> {

	public ProcedureSolicitationStatusImpl(MensagemTISS mensagem) throws Exception {
		super(mensagem);
	}
}
