/*
 * Base class for v3.04.00 converters, fixing the root message type to MensagemTISS and sharing one
 * ObjectFactory among every subclass.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.ObjectFactory;

import com.melratro.foundationws.tissws.implementation.MessageConverter;

public abstract class VersionedMessageConverter<U> extends MessageConverter<MensagemTISS, U> {
	/**
	 * One static factory serves every converter instance and subclass.
	 */
	protected final static ObjectFactory tissFactory = new ObjectFactory();

	@Override
	protected Class<? extends MensagemTISS> getRootClass() {
		return MensagemTISS.class;
	}
}
