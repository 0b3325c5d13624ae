/*
 * Local EJB contract to start, stop and query whether a process is active.
 */
package com.welmeren.foundation.console.interfaces;

import javax.ejb.Local;

@Local
public interface ConsoleInterface {

	void startProcess();

	void stopProcess();

	boolean isActive();

}
