/*
 * Manages provider configurations as a stateless session bean: it stores, finds, locks and merges
 * them through the injected EntityManager and links new system users to them through UserManager.
 * It also builds configurations from an external ERP, chosen by the system property system.erp.
 * Lock, unlock and linking a new user all go through updateProviderConfiguration, whose merge
 * returns a managed copy, so callers should keep the returned object. A single provider is
 * imported by a direct persist, while a bulk import is only requested by sending a message to
 * ProviderQueue. Several finders return null instead of throwing when no row matches.
 */
package com.melratro.foundationws.usermanager.service.implementation;

import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.usermanager.ActiveStatusType;
import com.melratro.foundationws.usermanager.entity.ChatUser;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.foundationws.usermanager.entity.Role;
import com.melratro.foundationws.usermanager.entity.SystemUser;
import com.melratro.foundationws.usermanager.service.ProviderManager;
import com.melratro.foundationws.usermanager.service.ProviderManagerRemote;
import com.melratro.foundationws.usermanager.service.UserManager;
import com.melratro.foundationws.usermanager.service.unicoo.ProviderConnectorUnicoo;
import com.welmeren.connector.progress.appserver.connectors.ProviderQueryConnectorProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless(name = "ejb3/ProviderManagerEJB")
@LocalBinding(jndiBinding = "ejb3/ProviderManagerEJB")
public class ProviderManagerEJB implements ProviderManager ,ProviderManagerRemote {

	/**
	 * Container-managed persistence context shared by every method; the entities it returns stay
	 * managed only within the current transaction.
	 */
	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	/**
	 * Supplies the current user for listProviderConfiguration and creates the system user inside
	 * createProviderUser.
	 */
	@EJB
	private UserManager userManager;
	
	/**
	 * Destination of the bulk import request sent by importAllProviderJMS.
	 */
	@Resource(mappedName = "queue/ProviderQueue")
	private Queue ProviderQueue;
	// The JMS Connection Factory
	@Resource(mappedName = "java:/XAConnectionFactory")
	private ConnectionFactory jmsConnectionFactory;
	
	@Override
	public ProviderConfiguration createProviderConfiguration(
			ProviderConfiguration providerConfiguration) {
		// persist makes the given instance itself managed, so the method hands back the same
		// object rather than a copy.
		em.persist(providerConfiguration);
		return providerConfiguration;
	}

	/**
	 * Picks the result from the current user's roles. Any role named SystemAdministrator, in any
	 * case, returns every configuration. Otherwise, a user whose perm ends as
	 * ProviderAdministrator gets only the configurations linked to their user name, and anyone
	 * else gets null. Any exception is printed and the result set so far is returned.
	 */
	@Override
	public List<ProviderConfiguration> listProviderConfiguration() {
		System.out.println("List<ProviderConfiguration> listProviderConfiguration()...");
		List<ProviderConfiguration> result = Collections.emptyList();
		try {
			SystemUser s= userManager.findCurrentSystemUser();
			List<Role>list= s.getRoles();
			String perm= null;
			String adm= null;
			// perm keeps ProviderAdministrator once seen, otherwise the last role's name.
			for (Role role : list) {
				if(perm == null || !perm.equalsIgnoreCase("ProviderAdministrator")){
					perm=(role.getName());
				}
				if(role.getName().equalsIgnoreCase("SystemAdministrator")){
					adm=(role.getName());
				}
			}
			// With no roles, both perm and adm stay null, so the call on perm below throws and the
			// catch leaves the empty list.
			if (adm == null){
				if(perm.equalsIgnoreCase("ProviderAdministrator")){
					
					SystemUser systemUser = userManager.findSystemUserByName(s.getName());
					Query query = em.createNamedQuery("ProviderConfigurationBySystemUser");
					query.setParameter("systemUserName", systemUser.getName());
					result = query.getResultList();
					
					for (ProviderConfiguration providerConfiguration : result) {
						for (int count=0; count < providerConfiguration.getUserList().size(); count++) {
							SystemUser systemUserEntity = providerConfiguration.getUserList().get(count);
						}
					}
				}else{
					// Users with neither administrator role get null rather than an empty list, so
					// callers must check for it.
					result=null;
				}
			}else{
				Query query = em.createNamedQuery("allProviderConfiguration");
				result = query.getResultList();
				for (ProviderConfiguration providerConfiguration : result) {
					for (int count=0; count < providerConfiguration.getUserList().size(); count++) {
						SystemUser systemUserEntity = providerConfiguration.getUserList().get(count);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return result;
	}
	
	@Override
	public ProviderConfiguration findProviderConfigurationByDistinguisherName(
			String ds) {
		// Stays null when no row matches: the catch prints a notice with the searched value
		// instead of throwing. A second match still raises NonUniqueResultException from
		// getSingleResult.
		ProviderConfiguration result = null;
		try {
			Query query = em
					.createNamedQuery("ProviderConfigurationByDS");
			query.setParameter("ds", ds);
			result = (ProviderConfiguration) query.getSingleResult();
		}
		catch (NoResultException e){
			System.out.println("\n\nATENÇÃO!\nNão foi encontrado a configuração do campo \"Distinguished Name\" na tela de \"Configuração do Prestador\" com o valor abaixo:\n".concat(ds));			
		}
		return result;
	}

	
	@Override
	public List<SystemUser> listProviderUserList(ProviderConfiguration providerConfiguration) {
		// The provider is reloaded by id, so the list reflects the stored links rather than the
		// argument's own list. The users are copied into a new ArrayList that callers can change
		// without touching the managed collection.
		ProviderConfiguration result = em.find(ProviderConfiguration.class, providerConfiguration.getId());
		ArrayList<SystemUser> resultList = new ArrayList<SystemUser>();
		for (SystemUser su : result.getUserList()){
			resultList.add(su);
		}
		return resultList;
	}
	
	@Override
	public ProviderConfiguration findProviderConfigurationByName(String name) {
		// No match yields null; more than one match still throws NonUniqueResultException.
		ProviderConfiguration result = null;
		try {
			Query query = em.createNamedQuery("ProviderConfigurationByName");
			query.setParameter("name", name);
			result = (ProviderConfiguration) query.getSingleResult();
		} catch (NoResultException e) {
			result = null;
		}
		return result;
	}	

	@Override
	public ProviderConfiguration updateProviderConfiguration(
			ProviderConfiguration providerConfiguration) {
		// merge copies the state onto a managed instance and returns that instance; the argument
		// itself is not made managed, so callers must use the returned object.
		return em.merge(providerConfiguration);
	}
	
	@Override
	public SystemUser createProviderUser(ProviderConfiguration providerConfiguration, SystemUser systemUser, ChatUser chatUser, boolean addChat) throws IllegalArgumentException {
		if (addChat) {
			// locked takes the value of addChat, which is always true inside this branch.
			chatUser.setLocked(addChat);
			// The placeholder fills cdUser for the first persist; the next statements replace it
			// with the id that persist assigned, so an id of 42 gives cdUser "42".
			chatUser.setCdUser("temp");
			em.persist(chatUser);
			chatUser.setCdUser(chatUser.getId().toString());
			systemUser.setChatUser(chatUser); 
		}
		// Only a provider with a positive id gets the user. Otherwise the system user is neither
		// created nor linked and the argument comes back unchanged, although a chat user saved
		// above stays persisted.
		if (providerConfiguration.getId() != null && providerConfiguration.getId() > 0) {
			ProviderConfiguration entity = em.find(ProviderConfiguration.class, providerConfiguration.getId());
			// The user returned by createSystemUser, not the argument, is added to the managed
			// provider's list and returned; the merge then stores the new link.
			systemUser = userManager.createSystemUser(systemUser);			
			entity.getUserList().add(systemUser);
			updateProviderConfiguration(entity);
		}
		return systemUser;
	}
	
	@Override
	public ProviderConfiguration findProviderConfigurationBySystemUser(SystemUser systemUser) {
		ProviderConfiguration result = null;
		Query query = em.createNamedQuery("ProviderConfigurationBySystemUser");
		query.setParameter("systemUserName", systemUser.getName());
		// Unlike the other finders, this passes an EntityNotFoundException on to the caller. No
		// match gives null, and several matches throw NonUniqueResultException.
		try {
			result = (ProviderConfiguration) query.getSingleResult();
		} catch (EntityNotFoundException e) {
			e.getMessage();
			throw e;
		} catch (NoResultException e) {
			result = null;
		}
		return result;
	}
	
	@Override
	public ProviderConfiguration findProviderConfigurationByIdentity ( String identity) {
		// Returns null when no provider has this identity; the value is printed to standard output
		// first.
		Object result = null;
		try {
			System.out.println("\n\nPrestador ");
			System.out.println("identity: "+identity);
			result = em.createNamedQuery(
						"ProviderConfigurationByIdentity").setParameter(
					"identity", identity).getSingleResult();
		} catch (NoResultException e) {
			
		}
		return (ProviderConfiguration) result;
	}
	
	/**
	 * REQUIRES_NEW suspends any caller transaction and runs the query in a new one, so the
	 * returned entity is not managed by the caller's transaction-scoped context. The result is
	 * null unless identity type and identity both match.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public ProviderConfiguration findProviderConfigurationByIdentityTypeAndIdentity(
			ProviderCodeType identityType, String identity) {
		Object result = null;
		try {
			System.out.println("\n\nPrestador ");
			System.out.println("identityType: "+identityType);
			System.out.println("identity: "+identity);
			result = em.createNamedQuery(
					"ProviderConfigurationByIdentityTypeAndIdentity").setParameter(
							"identityType", identityType).setParameter(
									"identity", identity).getSingleResult();
		} catch (NoResultException e) {
		}
		return (ProviderConfiguration) result;
	}
	
	@Override
	public ProviderConfiguration lockProvider(ProviderConfiguration entity) {
		// Sets the status on the argument and merges it; later changes must go to the managed copy
		// that is returned.
		entity.setLocked(ActiveStatusType.LOCKED);
		return updateProviderConfiguration(entity);
	}
	
	@Override
	public ProviderConfiguration unlockProvider(ProviderConfiguration entity) {
		// Same as lockProvider, with ACTIVE as the status.
		entity.setLocked(ActiveStatusType.ACTIVE);
		return updateProviderConfiguration(entity);
	}
	
	@Override
	public List<ProviderConfiguration> listProviderConfigurationByPartOfTheName(
			String partOfTheName) {	
		Query query = em
				.createQuery("SELECT o FROM ProviderConfiguration o where o.name LIKE :partOfTheName");
		// The pattern matches the text anywhere in the name, so "med" becomes "%med%", and an
		// empty string matches every provider.
		query.setParameter("partOfTheName", "%" + partOfTheName + "%");
		
		List<ProviderConfiguration> result = query.getResultList();
		for (ProviderConfiguration providerConfiguration : result) {
			// The user list is read, then the provider detached, so dropping users below leaves
			// the stored links as they are.
			providerConfiguration.getUserList().size();
			em.detach(providerConfiguration);
			for (int count=0;count < providerConfiguration.getUserList().size(); count++) {
				SystemUser systemUserEntity = providerConfiguration.getUserList().get(count);
				
				// locked users are dropped from the returned list
				if(systemUserEntity.isLocked()){
					// This edits each detached provider's own user list. count-- keeps the index on
					// the element that shifted into the freed slot: removing index 1 of [a,b,c]
					// moves c to index 1.
					providerConfiguration.getUserList().remove(count);
					count--;
				}
			}
		}
		return result;
	}
	
	@Override
	public List<ProviderConfiguration> searchProvider(String cdProvider, String name) {	
		List<ProviderConfiguration> result = null;
		
		// Only a non-empty name together with a cdProvider of exactly "" runs the name search,
		// which UPPER on both sides makes case-insensitive. Every other pair searches by exact
		// identity: name "North" with cdProvider "12" ignores the name, and a null cdProvider also
		// takes the identity branch.
		if(!"".equals(name) && "".equals(cdProvider)){
			Query query = em.createQuery("SELECT o FROM ProviderConfiguration o where UPPER(O.name) LIKE UPPER(:name)");
			query.setParameter("name", "%" + name + "%");
			result = query.getResultList();
		}else{
			Query query = em.createQuery("SELECT o FROM ProviderConfiguration o where o.identity=:cdProvider");
			query.setParameter("cdProvider", cdProvider);
			result = query.getResultList();
		}

		return result;
		
	}
	
	@Override
	public boolean searchProviderFoundation(String cdProvider) {	
		List<ProviderConfiguration> result = null;
		
			Query query = em.createQuery("SELECT o FROM ProviderConfiguration o where o.identity=:cdProvider");
			query.setParameter("cdProvider", cdProvider);
			result = query.getResultList();

		// True when at least one configuration has exactly this identity; duplicates also count as
		// true.
		if(result.size() == 0)
			return false;
		else
			return true;
	}
	
	@Override
	public List<ProviderConfiguration> searchProviderErp(String name, String cdProvider, boolean typeSelectedCompanyCode) throws Exception {
		
		// The property selects the ERP. "GPS" maps rows from the Progress connector here, "UNICOO"
		// returns the connector's own list, and any other value gives an empty list. If the
		// property is unset, system is null and the equals call throws NullPointerException.
		String system = System.getProperty("system.erp");
		List<ProviderConfiguration> providerConfiguration =  new ArrayList<ProviderConfiguration>();
		
		if(system.equals("GPS")){
			List<HashMap<String, String>> hashProvider = new ArrayList<HashMap<String, String>>();
			
			ProviderQueryConnectorProgress connectorProgress = new ProviderQueryConnectorProgress();
			
			hashProvider = connectorProgress.searchProvider(name, cdProvider, typeSelectedCompanyCode);
			for (HashMap<String, String> hashMap : hashProvider) {
				ProviderConfiguration provider = new ProviderConfiguration();
				provider.setName(hashMap.get("name"));
				// With typeSelectedCompanyCode set, the row's "code" becomes an INSURANCECOMPANY
				// identity. Otherwise personType "F" gives PERSONFEDERALID and any other value
				// gives COMPANYFEDERALID, both taking "cpf-cnpj". For example, personType "f" with
				// cpf-cnpj "123" becomes PERSONFEDERALID with identity "123", since the check
				// ignores case.
				if(typeSelectedCompanyCode){
					provider.setIdentityType(ProviderCodeType.INSURANCECOMPANY);
					provider.setIdentity(hashMap.get("code"));
				}else{
					if(hashMap.get("personType").equalsIgnoreCase("F")){
						provider.setIdentityType(ProviderCodeType.PERSONFEDERALID);
					}else{
						provider.setIdentityType(ProviderCodeType.COMPANYFEDERALID);
					}
					provider.setIdentity(hashMap.get("cpf-cnpj"));
				}
				// The built objects are not persisted here; they start ACTIVE with no users and no
				// secured identity, ready for importProvider.
				provider.setLocked(ActiveStatusType.ACTIVE);
				provider.setUserList(null);
				provider.setSecuredIdentity(null);
				providerConfiguration.add(provider);
			}
		}else if(system.equals("UNICOO")){
			ProviderConnectorUnicoo providerConnect = new ProviderConnectorUnicoo();
			providerConfiguration= providerConnect.searchProvider(name, cdProvider);
		}
		
		return providerConfiguration;
		
	}
	
	@Override
	public List<ProviderConfiguration> searchAllProviderErp(boolean typeSelectedCompanyCode) throws Exception {
		
		// Uses the same property choice and row mapping as searchProviderErp, but over every
		// provider the connector returns instead of a filtered search.
		String system = System.getProperty("system.erp");
		List<ProviderConfiguration> providerConfiguration =  new ArrayList<ProviderConfiguration>();
		
		if(system.equals("GPS")){
			List<HashMap<String, String>> providerConf = new ArrayList<HashMap<String, String>>();
			
			ProviderQueryConnectorProgress connectorProgress = new ProviderQueryConnectorProgress();
			
			providerConf = connectorProgress.searchAllProvider();
			for (HashMap<String, String> hashMap : providerConf) {
				ProviderConfiguration provider = new ProviderConfiguration();
				provider.setName(hashMap.get("name"));
				if(typeSelectedCompanyCode){
					provider.setIdentity(hashMap.get("code"));
					provider.setIdentityType(ProviderCodeType.INSURANCECOMPANY);
				}else{
					if(hashMap.get("personType").equalsIgnoreCase("F")){
						provider.setIdentityType(ProviderCodeType.PERSONFEDERALID);
					}else{
						provider.setIdentityType(ProviderCodeType.COMPANYFEDERALID);
					}
					provider.setIdentity(hashMap.get("cpf-cnpj"));
				}
				provider.setLocked(ActiveStatusType.ACTIVE);
				provider.setUserList(null);
				provider.setSecuredIdentity(null);
				providerConfiguration.add(provider);
				
			}
		}else if(system.equals("UNICOO")){
			ProviderConnectorUnicoo providerConnect = new ProviderConnectorUnicoo();
			return providerConnect.searchAllProvider();
		}
		
		return providerConfiguration;
		
	}
	
	@Override
	public SystemUser findChatUser(SystemUser systemUser) {
		Query query = em
				.createQuery("SELECT su FROM SystemUser su where su.id=:id and su.chatUser.locked = 1");
		query.setParameter("id", systemUser.getId());
		return (SystemUser) query.getSingleResult();
	}

	@Override
	public void importProvider(ProviderConfiguration providerConf) {
			
				// Clearing the id makes persist treat the object as a new entity, so it is
				// inserted as a new row even if it arrived with an id set.
				providerConf.setId(null);
				em.persist(providerConf);
	}
	
	@Override
	public void importAllProviderJMS(
			boolean identificationTypeSelected) throws JMSException {
		
		// The connection is closed in the finally block on every path, which also closes its
		// session. It is never started, since JMS needs start only to deliver messages to
		// consumers.
		Connection connection = null;
		try {
			
			Destination dest = ProviderQueue;
			
			connection =  jmsConnectionFactory.createConnection();
		
			Session session = connection.createSession(false,
					Session.AUTO_ACKNOWLEDGE);
		
			MessageProducer producer = session.createProducer(dest);
			
			// The message has no body: the flag travels as the boolean property
			// identificationTypeSelected, so whatever reads the queue must read that property by
			// this exact name.
			ObjectMessage message = session.createObjectMessage();
			
			message.setBooleanProperty("identificationTypeSelected", identificationTypeSelected);
			
			producer.send(message);
		
			session.close();
		} catch (JMSException e) {
			// Failures are printed and rethrown, so the caller still sees the JMSException after
			// the connection is closed.
			e.printStackTrace();
			throw e;
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}
	
	@Override
	public boolean verifySameNameOfUser(String name, String id){
		

		// Answers whether the name or code is already taken. No match gives false and one match
		// gives true. Any other exception also gives true, such as the NonUniqueResultException
		// raised when two providers share the name or code.
		ProviderConfiguration provName = null;
		
		try {
			
			provName = (ProviderConfiguration) em.createQuery("select p from ProviderConfiguration p where name = :name or providercode = :provcode")
			.setParameter("name", name).setParameter("provcode", id)
			.getSingleResult();
		}
		catch (NoResultException ex) {
			return false;
		}catch(Exception ex){
			return true;
		}
		
		
		return true;
	}
	
	@Override
	public boolean verifySameNameOfUserEdit(String name,String id,
			Long idProvider) {

		// Same check as verifySameNameOfUser, but the provider with id idProvider is ignored. A
		// provider with id 5 that keeps the name "North" therefore clashes only with other
		// providers named "North" or using the same code.
		ProviderConfiguration provName = null;
		
		try {
			
			provName = (ProviderConfiguration) em.createQuery("select p from ProviderConfiguration p where ID != :providerid   and (name = :name or providercode = :provcode)").setParameter("providerid", idProvider).setParameter("name", name).setParameter("provcode", id).getSingleResult();
		}
		catch (NoResultException ex) {
			return false;
		}catch(Exception ex){ // mais de um registro com o mesmo identificador
			return true;
		}
		
		
		return true;
			
	}
}
