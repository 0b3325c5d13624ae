/*
 * Base for 3.02.02 converters that fixes MensagemTISS as the root message type and shares one
 * static ObjectFactory with every subclass.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.ObjectFactory;

import com.melratro.foundationws.tissws.implementation.MessageConverter;

public abstract class VersionedMessageConverter<U> extends MessageConverter<MensagemTISS,U> {
	
	protected static final ObjectFactory tissFactory = new ObjectFactory();

	@Override
	protected Class<? extends MensagemTISS> getRootClass(){
		return MensagemTISS.class;
	}
}
