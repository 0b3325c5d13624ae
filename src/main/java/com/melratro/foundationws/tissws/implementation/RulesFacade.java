/*
 * Local EJB contract for TISS rule checking: two validateRules overloads, one over a text analyser
 * returning Object and one over a TISSMessage that may throw TissException, plus a day-count
 * check.
 */
package com.melratro.foundationws.tissws.implementation;

import com.melratro.foundationws.tissws.exception.TissException;
import com.melratro.foundationws.tissws.messages.TISSMessage;

import java.util.Date;

import javax.ejb.Local;

/**
 * Interface do Façade global de regras TISS
 */
@Local
public interface RulesFacade {

    /**
     * Interface constant, implicitly public static final.
     */
    static final String JNDI_NAME = "ejb3/RulesEJB";

    Object validateRules(String messageName, TISSMessageTextAnalyser messageAnalyser);

    TISSMessage validateRules(String messageName, TISSMessage message) throws TissException;

    boolean verifyNumberDaysRequested(Date authorizationSolicitationDate, Date requestDate, String tableCodeUnitType);

}
