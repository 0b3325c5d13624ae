/* Stand-in for BolsaPropriedadesTiss of the ANS TISS helper library (not available): the library's settings, from system properties or else from "tiss.ini" on the classpath. */
package br.gov.vellavo.tiss.nucleo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BolsaPropriedadesTiss {

	private static BolsaPropriedadesTiss instance;

	private final Properties propriedades = new Properties();

	private BolsaPropriedadesTiss() {
		InputStream in = BolsaPropriedadesTiss.class.getClassLoader().getResourceAsStream("tiss.ini");
		if (in != null) {
			try {
				propriedades.load(in);
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static synchronized BolsaPropriedadesTiss getInstance() {
		if (instance == null) {
			instance = new BolsaPropriedadesTiss();
		}
		return instance;
	}

	public String getProperty(String chave) {
		return System.getProperty(chave, propriedades.getProperty(chave));
	}
}
