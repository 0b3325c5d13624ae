package com.melratro.foundationws.licenseserver.service;

import com.melratro.foundationws.licenseserver.entity.LicenseServerKey;

import javax.ejb.Local;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Gerencia configurações relacionadas ao servidor de licenças.
 * 
 */
@Local
public interface LicenseServerKeyManager {
	
	/**
	 * Cria ou atualiza uma chave do servidor de licença configurada no BD.
	 * 
	 * @param key
	 *            Chave do tipo KeyType a ser armazenada.
	 * @param value
	 *            Valor a ser armazenado.
	 * @return Objeto LicenseServerKey criado ou atualizado.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW) 
	public LicenseServerKey createLicenseServerKey(String key, String value);
	
	/**
	 * Retorna um LicenseKey através da chave informada.
	 * 
	 * @param keyType
	 *            Chave informada no tipo KeyType
	 * @return Objeto LicenseServerKey encontrado.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW) 
	public LicenseServerKey findLicenseServerKey(String keyType);
}
