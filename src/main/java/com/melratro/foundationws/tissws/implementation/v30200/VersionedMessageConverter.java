/*
 * Base for the 3.02.00 converters that fixes MensagemTISS as the root message type and shares one
 * static ObjectFactory among all subclasses.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.ObjectFactory;

import com.melratro.foundationws.tissws.implementation.MessageConverter;

public abstract class VersionedMessageConverter<U>  extends MessageConverter<MensagemTISS, U>{
	
	protected static final ObjectFactory tissFactory = new ObjectFactory(); 

	@Override
	protected Class<? extends MensagemTISS> getRootClass() {
		return MensagemTISS.class;
	}

}
