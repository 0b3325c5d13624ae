package com.melratro.foundationws.licenseserver.service;

import com.welmeren.license.exception.LicenseServerException;

import javax.ejb.Local;

/**
 * Controla as licenças do LicenseServer
 * 
 * 
 */
@Local
public interface LicenseServerManager {

	public static final String JNDI_NAME = "com.melratro.foundationws.licenseserver.service.implementation.LicenseServerManagerEJB";


	/**
	 * Verifica se o LicenseServerService está ativo e caso ele esteja, faz uma
	 * chamada ao LicenseServer para verificar se existe licença de uso para o
	 * usuário informado.
	 * 
	 * @param userLogin
	 *            Login do usuário
	 * @throws LicenseServerException
	 *             caso o LicenseServer não esteja configurado ou a licença
	 *             não possa ser validada.
	 */
	void licenseServerControl(String userLogin) throws LicenseServerException;
	
}
