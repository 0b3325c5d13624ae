/*
 * Manages system users and their roles and chat accounts through a JPA entity manager, exposed as
 * a stateless bean on local and remote interfaces. Passwords are stored as Base64-encoded SHA-256
 * digests produced by encryptPassword, which both createSystemUser and updateSystemUser call
 * before writing. Role entities are looked up by the ordinal of their RoleType, so the ids in the
 * Role table must line up with the enum order. Lookups by name go through named queries and expect
 * exactly one match, and findCurrentSystemUser ties this to the container's caller principal.
 */
package com.melratro.foundationws.usermanager.service.implementation;

import com.melratro.foundationws.usermanager.entity.ChatUser;
import com.melratro.foundationws.usermanager.entity.Role;
import com.melratro.foundationws.usermanager.entity.SystemUser;
import com.melratro.foundationws.usermanager.service.UserManager;
import com.melratro.foundationws.usermanager.service.UserManagerRemote;
import com.welmeren.security.utils.PasswordUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

import java.util.Base64;

/**
 * Implementation class for bean UserManagerEJB
 */

@Stateless(name = "ejb3/UserManagerEJB")
@LocalBinding(jndiBinding = "ejb3/UserManagerEJB")
public class UserManagerEJB implements UserManager, UserManagerRemote {

	/**
	 * Container-injected persistence context, used by every method that reads or writes users,
	 * roles and chat users.
	 */
	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	/**
	 * Supplies the caller principal read by findCurrentSystemUser.
	 */
	@Resource
	private SessionContext sessionContext;

	@Override
	public void authenticateSystemUser(String username, String password) {
	}

	@Override
	public List<SystemUser> findAll() {
		// Returns whatever the named query yields; an empty table gives an empty list.
		Query qry = em.createNamedQuery("systemAllUserPassword");
		List<SystemUser> obj = qry.getResultList();

		return obj;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public SystemUser createSystemUser(SystemUser systemUser) {

		// At least one role is required before any write happens.
		if (systemUser.getRoles().isEmpty()) {
			throw new IllegalArgumentException("Não há papéis definidos para o usuário. É necessário ao menos um papel");
		}

		// The plain password is checked here, before hashing, since the stored value is a digest.
		if (!PasswordUtils.validatePassword(systemUser.getPassword())) {
			throw new IllegalArgumentException(
					"Erro na validação da senha. A senha deve ser alfanumérica e maior do que 8 caracteres.");
		}

		// The creation time is set by the server, replacing any value the caller sent.
		systemUser.setSince(Calendar.getInstance().getTime());
		systemUser.setPassword(encryptPassword(systemUser.getPassword()));
		// merge returns the managed instance, which is the one callers should keep using.
		return em.merge(systemUser);
	}

	@Override
	public String encryptPassword(String password) {
		MessageDigest digest = null;
		try {
			// The digest is 32 bytes, so the returned Base64 string is always 44 characters.
			digest = java.security.MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// getBytes uses the platform default charset, so the same password hashes the same only
		// where that charset matches.
		digest.update(password.getBytes());
		Base64.Encoder encoder = Base64.getEncoder();
		return encoder.encodeToString(digest.digest());
	}

	@Override
	public void defineSystemUserRoleType(EnumSet<Role.RoleType> roles, SystemUser systemUser) {
		ArrayList<Role> roleList = new ArrayList<Role>();

		for (Role.RoleType roleType : roles) {
			// The Role id is taken as the enum ordinal: the first RoleType constant maps to id 0.
			// find yields null for a missing row, so the list can hold nulls.
			roleList.add(em.find(Role.class, (long) roleType.ordinal()));
		}

		systemUser.setRoles(roleList);
	}

	@Override
	public SystemUser findCurrentSystemUser() {
		// The principal name is passed to the same named query used by findSystemUserByName.
		String sName = sessionContext.getCallerPrincipal().getName();
		return findSystemUserByName(sName);
	}

	@Override
	public Role findRole(Role.RoleType roleType) {
		return em.find(Role.class, (long) roleType.ordinal());
	}

	@Override
	public List<Role> findAllRoles() {
		return em.createQuery("select r from Role r").getResultList();
	}

	@Override
	public SystemUser findSystemUserByName(String username) {
		Query qry = em.createNamedQuery("systemUserByName");
		qry.setParameter("name", username);

		// getSingleResult throws when no user or more than one user matches, rather than returning
		// null.
		return (SystemUser) qry.getSingleResult();
	}

	@Override
	public void lockSystemUser(SystemUser systemUser) {
		SystemUser entity = em.find(SystemUser.class, systemUser.getId());

		if (entity.getChatUser() != null) {
			// The linked chat user's flag is set to false here, while the system user itself is
			// locked below.
			entity.getChatUser().setLocked(false);
		}
		entity.setLocked(true);
		em.merge(entity);

	}

	@Override
	public void unlockSystemUser(SystemUser systemUser) {
		SystemUser entity = em.find(SystemUser.class, systemUser.getId());
		if (entity.getChatUser() != null) {
			entity.getChatUser().setLocked(false);
		}
		entity.setLocked(false);
		em.merge(entity);
	}

	@Override
	public void resendPassword(String username) {
	}

	@Override
	public SystemUser findSystemUserByOnlyName(String username) {
		Query qry = em.createNamedQuery("systemUserOnlyName");
		qry.setParameter("name", username);

		return (SystemUser) qry.getSingleResult();
	}

	@Override
	public SystemUser findSystemUserByOnlyNameChat(String username) {
		Query qry = em.createNamedQuery("systemUserOnlyNameChat");
		qry.setParameter("name", username);

		return (SystemUser) qry.getSingleResult();
	}

	@Override
	public SystemUser updateSystemUser(SystemUser systemUser, ChatUser chatUser, Boolean addChat) throws Exception {
		
		// Fields are copied onto the managed entity instead of merging the argument, so only the
		// fields listed here change.
		SystemUser entity = em.find(SystemUser.class, systemUser.getId());
		entity.setLocked(systemUser.isLocked());
		entity.setName(systemUser.getName());
		entity.setUserName(systemUser.getUserName());
		entity.setContactNumber(systemUser.getContactNumber());
		entity.setMail(systemUser.getMail());
		entity.setRoles(systemUser.getRoles());
		entity.setPasswordChanged(systemUser.getPasswordChanged());
		// The since date is reset to the current time on every update.
		entity.setSince(Calendar.getInstance().getTime());
		// A null or empty password keeps the stored hash; any other value is hashed again.
		if (systemUser.getPassword() != null && !systemUser.getPassword().equals("")) {
			entity.setPassword(encryptPassword(systemUser.getPassword()));
		}

		if (chatUser != null) {
			// addChat is a Boolean unboxed here, so a null addChat with a non-null chatUser throws
			// NullPointerException. This branch covers a request with no chat user attached and a
			// non-empty profile.
			if (addChat && systemUser.getChatUser() == null && chatUser.getProfile() != null && !chatUser.getProfile().equals("")) {
				chatUser.setLocked(addChat);
				if (entity.getChatUser() == null) {
					// A placeholder code is stored first; after persist assigns the id, the code
					// becomes that id, e.g. id 42 gives cdUser "42".
					chatUser.setCdUser("temp");
					em.persist(chatUser);
					chatUser.setCdUser(chatUser.getId().toString());
					em.merge(chatUser);
					entity.setChatUser(chatUser);
				} else {
					// The entity already has a chat row, so that row is updated in place instead
					// of creating another.
					ChatUser chat = em.find(ChatUser.class, entity.getChatUser().getId());
					chat.setCdUnimed(chatUser.getCdUnimed());
					chat.setNameUnimed(chatUser.getNameUnimed());
					chat.setLocked(addChat);
					chat.setCdUser(chat.getId().toString());
					chat.setNameAplication(chatUser.getNameAplication());
					chat.setProfile(chatUser.getProfile());
				}

				return em.merge(entity);

			} else if(addChat && systemUser.getChatUser() != null && chatUser.getProfile() != null && !chatUser.getProfile().equals("")){
				// The chat row is found by the id on the incoming user, and its existing cdUser is
				// kept.
				ChatUser chat = em.find(ChatUser.class, systemUser.getChatUser().getId());
				chat.setCdUnimed(chatUser.getCdUnimed());
				chat.setNameUnimed(chatUser.getNameUnimed());
				chat.setLocked(addChat);
				chat.setCdUser(chat.getCdUser());
				chat.setNameAplication(chatUser.getNameAplication());
				chat.setProfile(chatUser.getProfile());

				entity.setChatUser(chat);
				return em.merge(entity);
				
			} else if(!addChat && systemUser.getChatUser() != null) {
				
				// With addChat false the existing chat row is kept and only its locked flag is set
				// to false.
				ChatUser chat = em.find(ChatUser.class, systemUser.getChatUser().getId());
				chat.setLocked(addChat);
				entity.setChatUser(chat);
				
				return em.merge(entity);
				
			} else {
				return em.merge(entity);
			}
		} else {
			return em.merge(entity);

		}

	}

}
