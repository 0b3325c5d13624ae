package com.melratro.properties;

import com.melratro.properties.enumerations.FoundationPropertiesEnum;
import com.melratro.saude.tiss.TissProperties;

import java.io.IOException;

/**
 * Lê as propriedades da Foundation: primeiro as propriedades de sistema (carregadas no servidor e
 * pela configuração do banco), depois o arquivo de configurações TISS. Uma propriedade ausente
 * retorna null.
 */
public class FoundationProperties {

	public static String getProperty(FoundationPropertiesEnum property) throws FoundationPropertiesException {
		String value = System.getProperty(property.getPropertyName());
		if (value != null) {
			return value;
		}
		try {
			return TissProperties.get(property.getPropertyName());
		} catch (IOException e) {
			throw new FoundationPropertiesException("Erro ao ler a propriedade " + property.getPropertyName() + ".", e);
		}
	}
}
