/*
 * Local EJB view through which callers ask whether the license-server settings are loaded.
 */
package com.melratro.foundationws.licenseserver;

import javax.ejb.Local;

@Local
public interface LsPropertiesLocal {

	public abstract boolean isLSConfigured();

}
