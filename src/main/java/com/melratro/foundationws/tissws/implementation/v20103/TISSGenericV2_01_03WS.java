/*
 * Provides the shared request pipeline for the version 2.01.03 endpoints. commonMessageProcess
 * first checks the version-support system property. It then delegates to the inherited
 * four-argument overload, passing MensagemTISS as the root message class and the version string.
 * Afterwards it narrows whatever exception was caught to the faults the SOAP operations declare,
 * so callers see either a declared fault or an unchecked exception.
 */
package com.melratro.foundationws.tissws.implementation.v20103;

import br.gov.vellavo.tissnet.ws.v20103.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20103.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20103.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20103.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida;

import com.melratro.foundationws.tissws.implementation.TISSGenericWS;
import com.melratro.saude.tiss.TISSVersion;

public abstract class TISSGenericV2_01_03WS extends TISSGenericWS {
    
    protected <T,U> U commonMessageProcess(Class<T> sourceClass, Class<U> responseClass, 
            T sourceMessage) throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
        
        String value = System.getProperty(
                "com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_01_03.toString()), 
                "true");
        
        // Disabling uses the same rule as the endpoints: only a case-insensitive "false" throws
        // VersaoInvalida, and an unset property defaults to "true".
        if((null != value)&&(value.equalsIgnoreCase("false"))) 
            throw new VersaoInvalida("Vers\u00e3o " + TISSVersion.VERSION_2_01_03.toString() + " inv\u00e1lida.", 
                                     "Este WebService n\u00e3o suporta a vers\u00e3o " + TISSVersion.VERSION_2_01_03.toString());
        
        // If the delegate returns null without throwing, null is returned to the endpoint.
        U result = null;
        Throwable targetException = null;
        
        // Catching Exception here lets the checks below decide how each failure surfaces. Errors
        // are not caught and propagate directly.
        try {
            result = commonMessageProcess(sourceClass, responseClass, MensagemTISS.class, 
                    sourceMessage, TISSVersion.VERSION_2_01_03.versionString());
        }
        catch (Exception e) {
            targetException = e;
        }
        
        // Rethrow only the declared faults and runtime exceptions; other checked exceptions are wrapped
        if(targetException instanceof DestinatarioInvalido)
            throw (DestinatarioInvalido)targetException;
        if(targetException instanceof HashInvalido)
            throw (HashInvalido)targetException;
        if(targetException instanceof RemetenteInvalido)
            throw (RemetenteInvalido)targetException;
        if(targetException instanceof VersaoInvalida)
            throw (VersaoInvalida)targetException;
        if(targetException instanceof RuntimeException)
            throw (RuntimeException)targetException;
        // Any remaining checked exception, such as an IOException, becomes the cause of a
        // RuntimeException. When nothing was caught, targetException is null, every test fails and
        // the result is returned.
        if(targetException != null)
            throw new RuntimeException(targetException);
        
        return result;
    }    
}
