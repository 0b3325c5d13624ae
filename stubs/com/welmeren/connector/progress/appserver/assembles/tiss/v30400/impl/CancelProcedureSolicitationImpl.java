package com.welmeren.connector.progress.appserver.assembles.tiss.v30400.impl;

import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;

import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

/**
 * Stand-in for the ERP connector's builder of a TISS 3.04.00 CANCELA_GUIA message (see MensagemTissBuilder).
 */
public class CancelProcedureSolicitationImpl extends MensagemTissBuilder<MensagemTISS> {

	public CancelProcedureSolicitationImpl(MensagemTISS mensagem) throws Exception {
		super(mensagem);
	}
}
