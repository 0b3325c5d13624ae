/*
 * Base for 3.03.02 converters; it fixes the MessageConverter root message type to MensagemTISS.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.ObjectFactory;

import com.melratro.foundationws.tissws.implementation.MessageConverter;

public abstract class VersionedMessageConverter<U> extends
        MessageConverter<MensagemTISS, U> {

    /**
     * The field is static, so one JAXB ObjectFactory serves every converter subclass.
     */
    protected static final ObjectFactory tissFactory = new ObjectFactory();

    public VersionedMessageConverter() {
        super();
    }

    @Override
    protected Class<? extends MensagemTISS> getRootClass() {
        return MensagemTISS.class;
    }

}
