package com.welmeren.connector.progress.appserver.assembles.tiss.v30300.impl;

import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;

import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

/**
 * Stand-in for the ERP connector's builder of a TISS 3.03.00 SOLIC_STATUS_RECURSO_GLOSA message (see MensagemTissBuilder).
 */
public class RestrictionResourceStatusImpl extends MensagemTissBuilder<MensagemTISS> {

	public RestrictionResourceStatusImpl(MensagemTISS mensagem) throws Exception {
		super(mensagem);
	}
}
