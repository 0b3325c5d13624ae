/*
 * Declares the local EJB contract for system users and roles, published under the name in
 * JNDI_NAME. It covers creating, finding, locking and updating users, authenticating by name and
 * password, resending passwords, assigning role types and encrypting passwords.
 */
package com.melratro.foundationws.usermanager.service;

import com.melratro.foundationws.usermanager.entity.ChatUser;
import com.melratro.foundationws.usermanager.entity.Role;
import com.melratro.foundationws.usermanager.entity.SystemUser;

import java.util.EnumSet;
import java.util.List;

import javax.ejb.Local;

@Local
public interface UserManager {

	public static final String JNDI_NAME = "ejb3/UserManagerEJB";

	/**
	 * ProviderManagerEJB calls this after persisting any chat user. It then adds the returned
	 * user, not the argument, to the provider's user list.
	 */
	public abstract SystemUser createSystemUser(SystemUser systemUser)throws IllegalArgumentException;

	public abstract SystemUser findSystemUserByName(String lowerCaseNameToSearch);

	public abstract SystemUser findSystemUserByOnlyName(String name);

	public abstract SystemUser findSystemUserByOnlyNameChat(String name);

	public abstract SystemUser findCurrentSystemUser();

	public abstract void lockSystemUser(SystemUser entity);

	public abstract void unlockSystemUser(SystemUser entity);

	public abstract SystemUser updateSystemUser(SystemUser systemUser, ChatUser systemUserChat, Boolean chatActive) throws Exception;

	public abstract void authenticateSystemUser(String name, String password);

	public abstract void resendPassword(String propertyValue);

	public abstract Role findRole(Role.RoleType administrator);

	public abstract void defineSystemUserRoleType(
			EnumSet<Role.RoleType> roleTypeList, SystemUser systemUser);

	public abstract List<Role> findAllRoles();

	public abstract List<SystemUser> findAll();

	public abstract String encryptPassword(String password);
}
