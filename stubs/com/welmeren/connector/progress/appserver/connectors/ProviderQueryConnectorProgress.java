package com.welmeren.connector.progress.appserver.connectors;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the ERP connector's provider search: the providers of the back office are the
 * lines of the stand-in's data file gps/prestadores.txt (code;name;person type F/J;CPF or CNPJ).
 */
public class ProviderQueryConnectorProgress {

	private static final String ARQUIVO = "/gps/prestadores.txt";

	/**
	 * Providers whose name contains name (when given, any case) and whose identity equals
	 * cdProvider (when given): the code in the company-code mode, else the CPF or CNPJ.
	 */
	public List<HashMap<String, String>> searchProvider(String name, String cdProvider, boolean typeSelectedCompanyCode)
			throws IOException {
		List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> provider : searchAllProvider()) {
			if (cdProvider != null && !cdProvider.trim().isEmpty()
					&& !cdProvider.trim().equals(provider.get(typeSelectedCompanyCode ? "code" : "cpf-cnpj"))) {
				continue;
			}
			if (name != null && !name.trim().isEmpty()
					&& !provider.get("name").toUpperCase().contains(name.trim().toUpperCase())) {
				continue;
			}
			result.add(provider);
		}
		return result;
	}

	public List<HashMap<String, String>> searchAllProvider() throws IOException {
		List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				ProviderQueryConnectorProgress.class.getResourceAsStream(ARQUIVO), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] campos = line.split(";");
				HashMap<String, String> provider = new HashMap<String, String>();
				provider.put("code", campos[0].trim());
				provider.put("name", campos[1].trim());
				provider.put("personType", campos[2].trim());
				provider.put("cpf-cnpj", campos[3].trim());
				result.add(provider);
			}
		}
		return result;
	}
}
