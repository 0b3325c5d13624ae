package com.welmeren.connector.progress.appserver.assembles.tiss.v30201.impl;

import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;

import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

/**
 * Stand-in for the ERP connector's builder of a TISS 3.02.01 SOLIC_STATUS_PROTOCOLO message (see MensagemTissBuilder).
 */
public class InvoiceGroupStatusImpl extends MensagemTissBuilder<MensagemTISS> {

	public InvoiceGroupStatusImpl(MensagemTISS mensagem) throws Exception {
		super(mensagem);
	}
}
