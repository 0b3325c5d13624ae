package com.melratro.foundationws.licenseserver;

import com.melratro.framework.config.loader.exception.ConfigLoaderException;

/**
 * Dados que o cliente do servidor de licenças envia a cada chamada: IP e
 * usuário do cliente, código do módulo e o endereço do servidor de licenças
 * configurado (license.server.host / license.server.port).
 */
public class InfoProvider {

	private String clientIp;

	private String userName;

	private int moduleCode;

	private String serverHost;

	private int serverPort;

	public InfoProvider(String clientIp, String userName, int moduleCode) throws ConfigLoaderException {
		this.clientIp = clientIp;
		this.userName = userName;
		this.moduleCode = moduleCode;
		try {
			serverHost = LsProperties.get("license.server.host");
			serverPort = Integer.parseInt(LsProperties.get("license.server.port"));
		} catch (Exception e) {
			throw new ConfigLoaderException("Endereço do servidor de licenças não configurado.", e);
		}
	}

	public String getServerHost() {
		return serverHost;
	}

	public int getServerPort() {
		return serverPort;
	}
}
