/*
 * Gives the 3.03.02 endpoints a short three-argument commonMessageProcess. It calls the inherited
 * five-argument version with MensagemTISS as the root message class and the 3.03.02 version
 * string.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.StTissFault;
import br.gov.vellavo.tissnet.ws.v30302.TissFault;
import br.gov.vellavo.tissnet.ws.v30302.TissFaultWS;

import com.melratro.foundationws.tissws.implementation.TISSGenericWS;
import com.melratro.saude.tiss.TISSVersion;

public abstract class TISSVersionGenericWS extends TISSGenericWS {

    public TISSVersionGenericWS() {
        super();
    }

    protected <T, U> U commonMessageProcess(
            Class<T> sourceClass,
            Class<U> responseClass,
            T sourceMessage) throws TissFault {

        try {
            // The root class and version are fixed here, so each endpoint supplies only its
            // request class, response class and message.
            U result = commonMessageProcess(sourceClass, responseClass,
                    MensagemTISS.class,
                    sourceMessage,
                    TISSVersion.VERSION_3_03_02.versionString());
            return result;
        }
        catch (Exception e) {
            // Any exception, including a TissFault raised further down, is printed and then
            // replaced by a new TissFault. That fault carries the ERRO_INESPERADO_SERVIDOR code,
            // the original message and the original exception as cause.
            e.printStackTrace();
            TissFaultWS faultWS = new TissFaultWS();
            faultWS.setTissFault(StTissFault.ERRO_INESPERADO_SERVIDOR);
            throw new TissFault(e.getMessage(), faultWS, e);
        }
    }
}
