package com.melratro.foundationws.usermanager.service;

import javax.annotation.PostConstruct;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import com.melratro.foundationws.usermanager.entity.Role;

/**
 * Test data: one ws_role row per Role.RoleType (key = ordinal, name = constant name), as the
 * program's database holds them.
 */
@Singleton
@Startup
public class RoleRows {

	@PersistenceContext
	private EntityManager em;

	@PostConstruct
	void insert() {
		for (Role.RoleType type : Role.RoleType.values()) {
			if (em.find(Role.class, (long) type.ordinal()) == null) {
				em.createNativeQuery("INSERT INTO ws_role (id, name) VALUES (?1, ?2)").setParameter(1, type.ordinal())
						.setParameter(2, type.name()).executeUpdate();
			}
		}
	}
}
