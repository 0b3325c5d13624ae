/*
 * Binds each v20201 converter to MensagemTISS as its root type and shares one static
 * ObjectFactory, through which subclasses create root-side message objects.
 */
package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tissnet.ws.v20201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20201.ObjectFactory;

import com.melratro.foundationws.tissws.implementation.MessageConverter;

public abstract class VersionedMessageConverter<U>  extends MessageConverter<MensagemTISS, U>{
	
	protected static final ObjectFactory tissFactory = new ObjectFactory(); 

	@Override
	protected Class<? extends MensagemTISS> getRootClass() {
		return MensagemTISS.class;
	}

}
