package com.welmeren.connector.progress.appserver.assembles.tiss.v30302.impl;

import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;

import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

/**
 * Stand-in for the ERP connector's builder of a TISS 3.03.02 RECURSO_GLOSA message (see MensagemTissBuilder).
 */
public class RestrictionResourceImpl extends MensagemTissBuilder<MensagemTISS> {

	public RestrictionResourceImpl(MensagemTISS mensagem) throws Exception {
		super(mensagem);
	}
}
