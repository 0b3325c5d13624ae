/*
 * Stores the minimum settings that let a health plan provider authenticate, keyed by an identity
 * and its type, a secured identity, and a display name. The named queries look up configurations
 * by each of these keys, or by the name of a SystemUser held in the owned userList.
 * setIdentityType refuses PROFESSIONALID. getLocked reads a missing status as ACTIVE.
 */
package com.melratro.foundationws.usermanager.entity;

import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.usermanager.ActiveStatusType;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.hibernate.validator.NotNull;

/**
 * Entidade para armaznerar as configurações minimas para autenticar um usuário
 * de sistema.
 * 
 * Permite realizar a autenticação no sistema via solicitude com identificação
 * de uma operadora de plano de saúde, são compativeis apenas com os identificadores
 * CPF/CNPJ/CODIGO NA OPERADORA.
 */
@Entity
@Table(name="ws_providerconf")
@TableGenerator(name="SEQ_PROVIDERCONFIGURATION", 
                allocationSize=150,
                table="ID_GEN",
                pkColumnName="SEQ_NAME",
                pkColumnValue="providerconf_id",
                valueColumnName="SEQ_COUNT")
@NamedQueries({
	// ProviderConfigurationBySystemUser inner-joins userList, so it returns only configurations
	// that hold a user with exactly that name. ProviderConfigurationByIdentityTypeAndIdentity
	// narrows the ByIdentity lookup, because the same code can exist under different identity
	// types.
	@NamedQuery(name="allProviderConfiguration", query="SELECT o FROM ProviderConfiguration o"),
	@NamedQuery(name="ProviderConfigurationByDS", query="select o from ProviderConfiguration o where o.securedIdentity = :ds"),
	@NamedQuery(name="ProviderConfigurationByName", query="select o from ProviderConfiguration o where o.name = :name"),
	@NamedQuery(name="ProviderConfigurationBySystemUser", query="select o from ProviderConfiguration o join o.userList u where u.name = :systemUserName"),
	@NamedQuery(name="ProviderConfigurationByIdentity", query="select o from ProviderConfiguration o where o.identity = :identity"),
	@NamedQuery(name="ProviderConfigurationByIdentityTypeAndIdentity", query="select o from ProviderConfiguration o where o.identityType = :identityType and o.identity = :identity"),
	})
public class ProviderConfiguration implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Ids come from the "providerconf_id" row of ID_GEN, which is the same table the other
	// entities use, in blocks of 150.
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE, generator="SEQ_PROVIDERCONFIGURATION")
	@NotNull
	@PrimaryKeyJoinColumn
	private Long id;
	
	//nome de exibição
	private String name;
	//tipo da identidade
	private ProviderCodeType identityType;
	//identidade da operadora
	@Column(name="PROVIDERCODE")
	private String identity;
	//DS de identificação da prestadora
	private String securedIdentity;
	//lista de acessos possiveis para esta prestadora
	@OneToMany(cascade=CascadeType.ALL)
	private List<SystemUser> userList;
	// Nothing maps this status with a column annotation, and null is allowed; getLocked turns a
	// null value into ACTIVE.
	private ActiveStatusType locked;
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ProviderCodeType getIdentityType() {
		return identityType;
	}
	// Only PROFESSIONALID is rejected. Null passes, because PROFESSIONALID.equals(null) is false,
	// so name() in the message is only called on a non-null value.
	public void setIdentityType(ProviderCodeType identityType) {
		if(ProviderCodeType.PROFESSIONALID.equals(identityType))
			throw new IllegalArgumentException("Apenas CPF, CNPJ ou Código na Operadora são permitidos. Informado:"+identityType.name());
		this.identityType = identityType;
	}
	public String getIdentity() {
		return identity;
	}
	// Stored in the PROVIDERCODE column; the identity queries compare against this value.
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	
	public String getSecuredIdentity() {
		return securedIdentity;
	}
	public void setSecuredIdentity(String securedIdentity) {
		this.securedIdentity = securedIdentity;
	}
	
	// Returns the stored list itself, or null if none was set. With CascadeType.ALL, users added
	// through it are persisted together with this configuration.
	public List<SystemUser> getUserList() {
		return userList;
	}
	// Because of CascadeType.ALL, persisting, merging or removing this configuration does the same
	// to every SystemUser in the list.
	public void setUserList(List<SystemUser> userList) {
		this.userList = userList;
	}
	// A configuration never set to a status, or set to null, reads as ACTIVE. For example,
	// setLocked(null) followed by getLocked() returns ACTIVE.
	public ActiveStatusType getLocked() {
		if(locked == null)
			return ActiveStatusType.ACTIVE;
		return locked;
	}
	public void setLocked(ActiveStatusType locked) {
		this.locked = locked;
	}	
}
