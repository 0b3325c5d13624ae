package com.melratro.foundationws.licenseserver.service;

import com.melratro.foundationws.licenseserver.entity.LicenseServerProperty;

import java.util.Collection;

import javax.ejb.Local;

/**
 * Gerencia as propriedades internas de configuração relacionadas ao servidor
 * de licenças.
 * 
 * 
 */
@Local
public interface LicenseServerPropertyManager {

	public static final String JNDI_NAME = "ejb3/LicenseServerPropertyManagerLocal";
	
	/**
	 * Cria uma nova propriedade interna para o servidor do sistema. Uma
	 * propriedade é um par nome/valor que guarda informações importantes para
	 * o sistema.
	 * 
	 * @param propertyKey
	 *            Chave da propriedade no sistema. Não é possível criar duas
	 *            chaves com o mesmo nome, pois a mecânica é muito semelhante a
	 *            um mapa. Caso a chave já exista, seu valor é atualizado.
	 * @param propertyValue
	 *            Valor da propriedade como string. Caso seja necessário
	 *            transformar o valor em outro tipo (inteiro, booleano, etc), o
	 *            manager do servidor deve converter estes valores diretamente.
	 * @return Instância da propriedade criada ou atualizada.
	 */
	LicenseServerProperty createLicenseServerProperty(String propertyKey,
			String propertyValue);

	/**
	 * Retorna todas as propriedades armazenadas no servidor.
	 * 
	 * @return Coleção de propriedades do servidor ou null em caso de erro.
	 */
	Collection<LicenseServerProperty> findAllLicenseServerProperty();

	/**
	 * Retorna a instância de uma propriedade de sistema através do nome da
	 * propriedade.
	 * 
	 * @param propertyName
	 *            Nome da propiedade informada na criação da mesma.
	 * @return Instância da LicenseServerProperty encontrada ou null se nenhuma
	 *         foi encontrada.
	 */
	LicenseServerProperty findLicenseServerPropertyByName(String propertyName);

}
