package com.welmeren.connector.progress.appserver.assembles.tiss.v30200.impl;

import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;

import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

/**
 * Stand-in for the ERP connector's builder of a TISS 3.02.00 SOLIC_DEMONSTRATIVO_RETORNO message (see MensagemTissBuilder).
 */
public class ReturnDemonstrativeSolicitation_v30200Impl extends MensagemTissBuilder<MensagemTISS> {

	public ReturnDemonstrativeSolicitation_v30200Impl(MensagemTISS mensagem) throws Exception {
		super(mensagem);
	}
}
