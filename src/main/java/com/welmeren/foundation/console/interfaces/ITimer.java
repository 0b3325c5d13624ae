/*
 * Remote EJB contract, found under its JNDI name, that starts and stops a timer from serializable
 * timer data.
 */
package com.welmeren.foundation.console.interfaces;

import java.io.Serializable;

import javax.ejb.Remote;

@Remote
public interface ITimer {
    public static final String JNDI_NAME = "ejb/TimerService";

    public void startTimer(Serializable timerData) throws Exception;

    public void stopTimer(Serializable timerData) throws Exception;
}
