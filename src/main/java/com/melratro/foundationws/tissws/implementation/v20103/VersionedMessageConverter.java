/*
 * Base class for this package's converters: it fixes MensagemTISS as the root type and supplies
 * the factory subclasses use to build root objects.
 */
package com.melratro.foundationws.tissws.implementation.v20103;

import br.gov.vellavo.tissnet.ws.v20103.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20103.ObjectFactory;

import com.melratro.foundationws.tissws.implementation.MessageConverter;

public abstract class VersionedMessageConverter<U>  extends MessageConverter<MensagemTISS, U>{
	
	/**
	 * Static, so every converter in this package shares one instance.
	 */
	protected static final ObjectFactory tissFactory = new ObjectFactory(); 

	@Override
	protected Class<? extends MensagemTISS> getRootClass() {
		return MensagemTISS.class;
	}

}
