package com.welmeren.saude.mbean.util;

import com.melratro.common.util.jndi.JndiUtil;

import javax.naming.NamingException;

/**
 * Localiza serviços (EJBs) pelo nome JNDI; a busca é a de JndiUtil.
 */
public class ServiceLocator {

	private static final ServiceLocator instance = new ServiceLocator();

	public static ServiceLocator getInstance() {
		return instance;
	}

	public Object getService(String jndiName) throws NamingException {
		return JndiUtil.getService(jndiName);
	}
}
