package com.melratro.foundationws.tissws.demonstrative;

import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;

import java.io.Serializable;
import java.security.Principal;

/**
 * Serializable holder that pairs a MensagemTISS from the v30201 package with the caller's
 * Principal and the v3.02.00 demonstrative request details. All three fields are stored as given,
 * null included, and each can be replaced through its setter.
 */
public class EncapsuledDataV30200 implements Serializable{

    private static final long serialVersionUID = 1L;

	private MensagemTISS mensagemTISS = null;
	private Principal principal = null;
	private ProcessDataDemonstrativev30200 processDataDemonstrativeV30200 = null;	
	
	/**
	 * No argument is checked. A null message or principal is kept and is only seen later by
	 * whoever reads it.
	 */
	public EncapsuledDataV30200(MensagemTISS mensagemTISS,
			Principal principal,
			ProcessDataDemonstrativev30200 processDataDemonstrativeV30200) {
		super();
		this.mensagemTISS = mensagemTISS;
		this.principal = principal;
		this.processDataDemonstrativeV30200 = processDataDemonstrativeV30200;
	}
	
	public Principal getPrincipal() {
		return principal;
	}
	public void setPrincipal(Principal principal) {
		this.principal = principal;
	}

	public MensagemTISS getMensagemTISS() {
		return mensagemTISS;
	}

	public void setMensagemTISS(MensagemTISS mensagemTISS) {
		this.mensagemTISS = mensagemTISS;
	}

	public ProcessDataDemonstrativev30200 getProcessDataDemonstrativeV30200() {
		return processDataDemonstrativeV30200;
	}

	public void setProcessDataDemonstrativeV30200(
			ProcessDataDemonstrativev30200 processDataDemonstrativeV30200) {
		this.processDataDemonstrativeV30200 = processDataDemonstrativeV30200;
	}

}
