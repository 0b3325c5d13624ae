/*
 * Holds a system login as a JPA entity that also serves as a java.security.Principal through its
 * unique name. It carries contact data, a creation date, eagerly loaded roles, and a chat account
 * that is cascaded with it. isLocked combines the stored lock flag with a failed-access counter.
 * The named queries filter only on the stored flag, so callers must still check isLocked.
 */
package com.melratro.foundationws.usermanager.entity;

import java.io.Serializable;
import java.security.Principal;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.hibernate.validator.NotNull;

/**
 * Entidade que representa o Usuario do sistema, possui identificação, controle
 * de bloqueio e expiração, alem de possuir permissionamento atributo. Existe
 * regras para esta entidade que limitam sua persistencia e valor de alguns dos
 * atributos.
 */
@Entity
@Table(name="ws_systemuser")
@TableGenerator(name="SEQ_SYSTEMUSER", 
                allocationSize=150,
                table="ID_GEN",
                pkColumnName="SEQ_NAME",
                pkColumnValue="systemuser_id",
                valueColumnName="SEQ_COUNT")
@NamedQueries({
	// systemUserByName and systemUserNotBlocked test only the stored locked column. A user whose
	// counter is over the limit still matches them. systemUserOnlyNameChat compares upper(name)
	// with the parameter, so the parameter must already be in upper case to match.
	@NamedQuery(name="systemAllUserPassword", query="select su from SystemUser su"),
	@NamedQuery(name="systemUserByName", query="select su from SystemUser su where su.name = :name and su.locked=false"),
	@NamedQuery(name="systemUserNotBlocked", query="select su from SystemUser su where su.locked=false"),
	@NamedQuery(name="systemUserOnlyNameChat", query="select su from SystemUser su where upper(su.name) = :name"),
	@NamedQuery(name="systemUserOnlyName", query="select su from SystemUser su where su.name = :name"), 
	})
public class SystemUser implements Principal, Serializable {
	
	private static final long serialVersionUID = 1L;
	
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE, generator="SEQ_SYSTEMUSER")
	@NotNull
	@PrimaryKeyJoinColumn
	private Long id;
	
	/**
	 * Identificador visivel do usuario, deve ser unico
	 */
	@Column(length = 24, updatable = false, nullable = false, unique=true)
	private String name;
	
	//dados de contato do usuario
	@Basic(optional = false)
	@Column(length = 44)
	private String password;
	// The mail, contactNumber and userName columns are optional; only their lengths are limited.
	@Column(length = 30)
	private String mail;
	@Column(length = 60)
	private String contactNumber;
	
	//registro de criação
	@Column(updatable=true, nullable=false)
	private Date since;
	
	// No code in this class reads activeLimit or activeSince; the caller decides what they mean.
	private Date activeLimit;
	private Date activeSince;
	
	//campo é utilizado unicamente como uma flag de bloqueio
	private boolean locked;
	// This counts failed access attempts, and isLocked compares it with
	// maximumCumulativeDenyAccess.
	@Column(precision=2, nullable=false)
	private int cumulativeDenyAccess;
	
	// With the default of 10, the user reads as locked once the counter reaches 11, because the
	// test is strictly greater than.
	@Column(precision=2, nullable=false)
	private int maximumCumulativeDenyAccess = 10;
	
	//permissionamento do usuario
	@ManyToMany(fetch=FetchType.EAGER)
	private List<Role> roles;
	private String userName;
	
	//usuario do chat tem seu registro propagado simultaneamente com o usuario do sistema
	@OneToOne(cascade=CascadeType.ALL, targetEntity=ChatUser.class)
	@JoinColumn(name="chat_id", referencedColumnName="id", updatable=true)
	private ChatUser chatUser;
	
	// A nullable Integer, so a user that never had this value set returns null rather than 0.
	@Column(updatable=true)
	private Integer passwordChanged;

	public SystemUser() {
		super();
		// This fills the non-null since column at construction, so a new user can be persisted
		// without calling setSince. The checks in setSince do not run here.
		this.since = Calendar.getInstance().getTime();
	}
	
	@Override
	public String getName() {
		return name;
	}

	// The name column is marked updatable=false, so changing it on an already persisted user does
	// not reach the database.
	public void setName(String name) {
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public Date getSince() {
		return since;
	}

	public void setSince(Date since) {
		if(since == null)
			throw new IllegalArgumentException("Foi informado um valor nulo");
		
		// after() is strict, so a value equal to the current time is accepted. A value even a
		// moment later is rejected.
		if(since.after(Calendar.getInstance().getTime()))
			throw new IllegalArgumentException("O valor informado representada data futura");
		
		this.since = since;
	}


	public boolean isLocked() {
		// For example, with counter 11 and maximum 10, this returns true whatever the flag says.
		// With counter 10, the flag decides. setLocked(false) therefore does not unlock such a
		// user; the counter must be lowered with setCumulativeDenyAccess.
		if(cumulativeDenyAccess>maximumCumulativeDenyAccess){
				return true;
		}
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public Date getActiveLimit() {
		return activeLimit;
	}

	public void setActiveLimit(Date activeLimit) {
		this.activeLimit = activeLimit;
	}

	public Date getActiveSince() {
		return activeSince;
	}

	public void setActiveSince(Date activeSince) {
		this.activeSince = activeSince;
	}

	public String getPassword(){		
		return this.password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}

	public int getCumulativeDenyAccess() {
		return cumulativeDenyAccess;
	}

	public void setCumulativeDenyAccess(int cumulativeDenyAccess) {
		this.cumulativeDenyAccess = cumulativeDenyAccess;
	}

	public int getMaximumCumulativeDenyAccess() {
		return maximumCumulativeDenyAccess;
	}

	public void setMaximumCumulativeDenyAccess(int maximumCumulativeDenyAccess) {
		this.maximumCumulativeDenyAccess = maximumCumulativeDenyAccess;
	}

	public List<Role> getRoles() {
		// When no roles are set, this returns the shared immutable empty list, so adding to the
		// result throws UnsupportedOperationException; use setRoles instead.
		if(roles==null)
			return Collections.<Role>emptyList();
		return roles;
	}

	public void setRoles(List<Role> roles) {
		this.roles = roles;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	// The chat account is joined through chat_id with CascadeType.ALL, so it is stored, updated
	// and removed together with this user.
	public void setChatUser(ChatUser chatUser) {
		this.chatUser = chatUser;
	}

	public ChatUser getChatUser() {
		return chatUser;
	}

	public Integer getPasswordChanged() {
		return passwordChanged;
	}

	public void setPasswordChanged(Integer passwordChanged) {
		this.passwordChanged = passwordChanged;
	}
}
