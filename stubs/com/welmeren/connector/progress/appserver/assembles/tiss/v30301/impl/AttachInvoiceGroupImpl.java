package com.welmeren.connector.progress.appserver.assembles.tiss.v30301.impl;

import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;

import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

/**
 * Stand-in for the ERP connector's builder of a TISS 3.03.01 ENVIO_ANEXO message (see MensagemTissBuilder).
 */
public class AttachInvoiceGroupImpl extends MensagemTissBuilder<MensagemTISS> {

	public AttachInvoiceGroupImpl(MensagemTISS mensagem) throws Exception {
		super(mensagem);
	}
}
