/*
 * Base for the 3.02.01 message converters. It fixes MensagemTISS as the root type and reports that
 * class from getRootClass.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.ObjectFactory;

import com.melratro.foundationws.tissws.implementation.MessageConverter;

public abstract class VersionedMessageConverter<U> extends MessageConverter<MensagemTISS, U>  {
	/**
	 * A single static factory shared by every subclass, used to create message objects such as
	 * MensagemTISS.
	 */
	protected static final ObjectFactory tissFactory = new ObjectFactory();
	
	@Override
	protected Class<? extends MensagemTISS> getRootClass() {
		return MensagemTISS.class;
	}

}
