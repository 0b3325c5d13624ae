/*
 * Declares the local EJB contract for provider configurations, published under the name in
 * JNDI_NAME, which ProviderManagerEJB also uses as its bean name and local binding. It covers
 * creating, listing, finding, locking and merging configurations, and attaching new system and
 * chat users to them. It also checks whether a name or code is already taken and fetches provider
 * lists from an external ERP for import, either one provider at a time or as a bulk request sent
 * through a JMS queue.
 */
package com.melratro.foundationws.usermanager.service;

import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.usermanager.entity.ChatUser;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.foundationws.usermanager.entity.SystemUser;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.JMSException;

@Local
public interface ProviderManager{

	/**
	 * Lookups must use this exact string, because it is the binding declared on
	 * ProviderManagerEJB.
	 */
	public static final String JNDI_NAME = "ejb3/ProviderManagerEJB";
	
	public abstract ProviderConfiguration createProviderConfiguration(
			ProviderConfiguration providerConfiguration);

	public abstract List<ProviderConfiguration> listProviderConfiguration();

	public abstract ProviderConfiguration findProviderConfigurationByDistinguisherName(
			String ds);

	public abstract ProviderConfiguration findProviderConfigurationByName(
			String name);

	/**
	 * True means a clash. ProviderManagerEJB answers true when a configuration already has this
	 * name or code, and also when the lookup fails in any other way. It answers false only when
	 * nothing matches.
	 */
	public abstract boolean verifySameNameOfUser(String name, String id);

	public abstract boolean verifySameNameOfUserEdit(String name, String id,
			Long idProvider);

	public abstract ProviderConfiguration updateProviderConfiguration(
			ProviderConfiguration providerConfiguration);

	public abstract List<SystemUser> listProviderUserList(
			ProviderConfiguration providerConfiguration);

	public abstract SystemUser createProviderUser(
			ProviderConfiguration providerConfiguration,
			SystemUser systemUser, ChatUser chatUser, boolean chatActive)
			throws Exception;

	public abstract ProviderConfiguration findProviderConfigurationBySystemUser(
			SystemUser systemUser);

	public abstract SystemUser findChatUser(SystemUser systemUser);

	/**
	 * ProviderManagerEJB repeats this attribute on its method, so the lookup runs in a transaction
	 * of its own, apart from the caller's.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public abstract ProviderConfiguration findProviderConfigurationByIdentityTypeAndIdentity(
			ProviderCodeType identityType, String identity);

	public abstract ProviderConfiguration lockProvider(
			ProviderConfiguration entity);

	public abstract ProviderConfiguration unlockProvider(
			ProviderConfiguration entity);

	public abstract List<ProviderConfiguration> listProviderConfigurationByPartOfTheName(
			String partOfTheName);

	/**
	 * Only requests the import: the EJB sends one message that carries the flag as a boolean
	 * property and imports nothing itself.
	 */
	public abstract void importAllProviderJMS(
			boolean entConfigChecked) throws JMSException ;

	public abstract List<ProviderConfiguration> searchProviderErp(String name,
			String cdProvider, boolean typeSelectedCompanyCode) throws Exception;

	public abstract List<ProviderConfiguration> searchAllProviderErp(
			boolean typeSelectedCompanyCode) throws Exception ;

	public abstract void importProvider(ProviderConfiguration providerConf) throws Exception ;

	public abstract boolean searchProviderFoundation(String cdProvider);

	public abstract List<ProviderConfiguration> searchProvider(String cdProvider,
			String name);

	public abstract ProviderConfiguration findProviderConfigurationByIdentity(
			String cdProvider);

}
