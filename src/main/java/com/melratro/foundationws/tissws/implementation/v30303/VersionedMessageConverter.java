/*
 * Base class for the 3.03.03 converters between the root MensagemTISS and a service message type
 * U. It fixes the root class and shares one ObjectFactory that subclasses use to build root-side
 * objects.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.ObjectFactory;

import com.melratro.foundationws.tissws.implementation.MessageConverter;

public abstract class VersionedMessageConverter<U> extends MessageConverter<MensagemTISS, U> {
    protected final static ObjectFactory tissFactory = new br.gov.vellavo.tissnet.ws.v30303.ObjectFactory();

    @Override
    protected Class<? extends MensagemTISS> getRootClass() {
        return MensagemTISS.class;
    }

}
