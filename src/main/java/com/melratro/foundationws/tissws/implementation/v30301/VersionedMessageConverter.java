/*
 * Base for the 3.03.01 converters; it fixes the root message type to MensagemTISS.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.ObjectFactory;

import com.melratro.foundationws.tissws.implementation.MessageConverter;

public abstract class VersionedMessageConverter<U> extends MessageConverter<MensagemTISS, U> {

	/**
	 * A single ObjectFactory, shared by all subclasses, builds the JAXB message objects.
	 */
	protected static final ObjectFactory tissFactory = new ObjectFactory();

	@Override
	protected Class<? extends MensagemTISS> getRootClass() {
		return MensagemTISS.class;
	}

	
}
