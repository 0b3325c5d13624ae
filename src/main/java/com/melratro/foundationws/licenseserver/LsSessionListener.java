/*
 * Servlet session listener that, when a session ends, drops the session's license entry from
 * LsSessionManager by session id, logs the removal and invalidates the session; creating a session
 * needs no action.
 */
package com.melratro.foundationws.licenseserver;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class LsSessionListener implements HttpSessionListener {

	@Override
	public void sessionCreated(HttpSessionEvent sessionEvent) {
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent sessionEvent) {
		   LsSessionManager.removeSession(sessionEvent.getSession().getId());
		   System.out.println("Licensa removida: " + sessionEvent.getSession().getId());
		   sessionEvent.getSession().invalidate();
		   System.out.println("Sessão invalidada: ");
		
	}

	
	
}
