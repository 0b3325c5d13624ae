/*
 * Base for 3.03.00 converters: it fixes the root type to MensagemTISS and shares one ObjectFactory
 * with subclasses.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.ObjectFactory;

import com.melratro.foundationws.tissws.implementation.MessageConverter;

public abstract class VersionedMessageConverter<U> extends MessageConverter<MensagemTISS, U> {

	/**
	 * Static and final, so every converter subclass uses the same factory instance.
	 */
	protected final static ObjectFactory tissFactory = new ObjectFactory();
	
	@Override
	protected Class<? extends MensagemTISS> getRootClass() {
		return MensagemTISS.class;
	}
	
}
