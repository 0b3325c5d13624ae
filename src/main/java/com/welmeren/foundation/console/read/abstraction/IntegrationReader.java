package com.welmeren.foundation.console.read.abstraction;

import com.melratro.properties.FoundationProperties;
import com.melratro.properties.enumerations.FoundationPropertiesEnum;

public abstract class IntegrationReader {

	/**
	 * Metodo que ira retornar os arquivos lidos pela implementação.
	 * 
	 * @return arquivos lidos, no formato definido pela implementação.
	 */
	public abstract Object read() throws Exception;

	/**
	 * Instancia o leitor configurado na propriedade TISS_READER_CLASS.
	 * 
	 * @return instância do leitor configurado.
	 * @throws Exception
	 */
	public static IntegrationReader getInstance() throws Exception{
		// The configured class must extend IntegrationReader and have a public no-argument
		// constructor. A class of another type fails the cast with ClassCastException.
		String readerClass = FoundationProperties.getProperty(FoundationPropertiesEnum.TISS_READER_CLASS);
		IntegrationReader reader = null;
		try {
			reader =  (IntegrationReader) Class.forName(readerClass).newInstance();
		} catch (ClassNotFoundException e) {
			// Rethrown so the message names the configured class.
			throw new ClassNotFoundException("Não foi possível encontrar a classe " + readerClass);
		}
		return reader;
	}

}
