package com.melratro.foundationws.licenseserver.service.implementation;

import com.melratro.foundationws.licenseserver.KeyType;
import com.melratro.foundationws.licenseserver.LsProperties;
import com.melratro.foundationws.licenseserver.LsPropertiesLocal;
import com.melratro.foundationws.licenseserver.LsSessionManager;
import com.melratro.foundationws.licenseserver.entity.LicenseServerKey;
import com.melratro.foundationws.licenseserver.service.LicenseServerKeyManager;
import com.melratro.foundationws.licenseserver.service.LicenseServerManager;
import com.welmeren.license.exception.LicenseServerException;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.apache.log4j.Logger;

/**
 * Controla as licenças do LicenseServer
 * 
 * 
 */
@Stateless
public class LicenseServerManagerEJB implements LicenseServerManager {

	private static Logger log = Logger.getLogger(LicenseServerManagerEJB.class);

	@EJB
	private LsPropertiesLocal lsPropertiesLocal;

	@EJB
	private LicenseServerKeyManager licenseServerKey;

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melratro.foundationws.licenseserver.service.LicenseServerManager#
	 * licenseServerControl(java.lang.String)
	 */
	@Override
	public synchronized void licenseServerControl(String userLogin)
			throws LicenseServerException {
		String fakeSessionId = "135791113151719";
		String licenseServerActive = null;

		if (!LsProperties.isConfigured()) {
			throw new LicenseServerException(
					"O LicenseServer não foi configurado");
		}
		/* Controle do LicenseServer - BEGIN */

		licenseServerActive = LsProperties.get("active");

		if (licenseServerActive == null) {
			log.error("TISSGenericWS.licenseServerControl()");
			throw new LicenseServerException(
					"Ocorreu um erro de configuração do LicenseServer");
		}

		if (licenseServerActive.equalsIgnoreCase("true")) {
			try {
				try {
					LsSessionManager.addSession(fakeSessionId, userLogin);

				} catch (Exception e) {
					log.info("TISSGenericWS.licenseServerControl()");
					log.info(e.getStackTrace());
				}

				boolean isSessionValid = LsSessionManager
						.isSessionValid(fakeSessionId);

				if (!isSessionValid) {
					// ocorreu algum problema de comunicação com o servidor de
					// licenças
					int sessionCode = LsSessionManager
							.getSessionCode(fakeSessionId);

					if (sessionCode == -1 || sessionCode == -999) {
						// Erro de comunicação: verifica se a chave inicial
						// ainda é válida.
						verifyStartKey();
					}
				}

			} catch (LicenseServerException e) {
				throw e;
			} catch (Exception e) {
				log.info("[LICENSESERVER] - " + e.getLocalizedMessage());
				log.info(e.getStackTrace());
				e.printStackTrace();
				throw new LicenseServerException(
						"Ocorreu um erro ao validar a licença no LicenseServer");
			} finally {
				LsSessionManager.removeSession(fakeSessionId);
			}
		}
		/* Controle do LicenseServer - END */
	}

	private void verifyStartKey() throws LicenseServerException {

		// Chave de inicialização.
		LicenseServerKey startKey = null;

		// Captura a chave de inicialização do sistema.
		startKey = licenseServerKey
				.findLicenseServerKey(KeyType.StartKey.name());

		if (null == startKey) {
			throw new LicenseServerException("Não foi possível se conectar com o servidor de licenças e o sistema não possui uma chave de inicialização. Favor entrar em contato com o administrador para que o mesmo cadastre a chave de inicialização do sistema.");
		}

		// Valida a chave de inicialização.
		boolean isValidStartKey = false;
		try {
			isValidStartKey = LsSessionManager.validateKey(
					startKey.getKeyValue(), KeyType.StartKey);
		} catch (LicenseServerException e) {
			System.out.println("TISSGenericWS.verifyStartKey()");
			e.printStackTrace();
			throw e;
		}

		// Verifica se a chave de inicialização ainda é válida.
		if (isValidStartKey) {
			// Sim, está válida. Não se faz rigorosamente nada.
			return;
		}

		// A chave não é mais válida. Verifica se o
		// sistema tem uma chave de emergência válida para liberar o sistema
		// temporariamente.
		verifyEmergencialKey();
	}

	private void verifyEmergencialKey() throws LicenseServerException {

		// Chave de emergência do sistema caso a chave de inicialização não seja
		// mais válida ou não funcione.
		LicenseServerKey emergencialKey = null;

		// Captura a chave de emergência do sistema.
		emergencialKey = licenseServerKey
				.findLicenseServerKey(KeyType.EmergencialKey.name());

		if (null == emergencialKey) {
			// A chave de inicialização não é mais válida e o sistema
			// tampouco possui uma chave de emergência válida.
			System.out.println("TISSGenericWS.verifyEmergencialKey()");
			throw new LicenseServerException(
					"Não foi possível se conectar com o servidor de licenças, a chave de inicialização não é mais válida e o sistema também não possui uma chave de emergência válida. Favor entrar em contato com o administrador para que o mesmo cadastre uma chave de emergência.");
		}

		// Apenas valida a chave de emergência para saber se a chave é valida ou
		// não.
		boolean isValidEmergencialKey = LsSessionManager.validateKey(
				emergencialKey.getKeyValue(), KeyType.EmergencialKey);

		if (!isValidEmergencialKey) {
			// O sistema tem uma chave de emergência mas ela
			// não é mais válida. Devem-se cadastrar manualmente uma
			// nova chave.
			System.out.println("TISSGenericWS.verifyEmergencialKey()");
			throw new LicenseServerException(
					"Não foi possível se conectar com o servidor de licenças, a chave de inicialização não é mais válida e o sistema também não possui uma chave de emergência válida. Favor entrar em contato com o administrador para que o mesmo cadastre uma nova chave de emergência.");
		}

	}

}
