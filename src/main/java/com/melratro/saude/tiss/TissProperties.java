package com.melratro.saude.tiss;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Configurações TISS da Foundation, lidas do arquivo "tiss.ini" do classpath (operadora, versões,
 * digestores por transação, login dos web services) e as constantes do namespace do padrão.
 */
public class TissProperties {

	public static final String TISS_SCHEMA_NAMESPACE_URI = "http://www.vellavo.gov.br/padroes/tiss/schemas";
	public static final String TISS_SCHEMA_NAMESPACE_PREFIX = "ans";
	public static final String TISS_SCHEMA_NAMESPACE_PREFIX_V2_02_02 = "ansTISS";
	public static final String TISS_SCHEMA_NAMESPACE_PREFIX_V2_02_03 = "ans";
	public static final String TISS_SCHEMA_NAMESPACE_PREFIX_V3_02_00 = "ans";

	private static final String FILE_NAME = "tiss.ini";

	private static Properties properties;

	/**
	 * O arquivo é lido na primeira chamada e mantido em memória. Uma chave ausente retorna null.
	 */
	public static String get(String key) throws IOException {
		return load().getProperty(key);
	}

	/**
	 * Versões aceitas pela operadora, com pontos, na ordem de "tiss.versoes.suportadas" (separadas
	 * por vírgula). Sem a propriedade ou sem o arquivo, a lista volta vazia.
	 */
	public static ArrayList<String> getSupportedVersions() {
		ArrayList<String> result = new ArrayList<String>();
		try {
			String versions = get("tiss.versoes.suportadas");
			if (versions != null) {
				for (String version : versions.split(",")) {
					if (version.trim().length() > 0) {
						result.add(version.trim());
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static synchronized Properties load() throws IOException {
		if (properties == null) {
			InputStream in = TissProperties.class.getClassLoader().getResourceAsStream(FILE_NAME);
			if (in == null) {
				throw new IOException("Arquivo " + FILE_NAME + " não encontrado no classpath.");
			}
			Properties p = new Properties();
			try {
				p.load(in);
			} finally {
				in.close();
			}
			properties = p;
		}
		return properties;
	}
}
