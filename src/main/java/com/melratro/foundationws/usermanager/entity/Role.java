package com.melratro.foundationws.usermanager.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Papel (permissão) de um usuário do sistema. A chave de cada papel é a posição (ordinal) do seu
 * RoleType, e o nome é o do RoleType.
 */
@Entity
@Table(name="ws_role")
public class Role implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum RoleType {
		SystemAdministrator, ProviderAdministrator
	}

	@Id
	private Long id;

	private String name;

	public String getName() {
		return name;
	}
}
