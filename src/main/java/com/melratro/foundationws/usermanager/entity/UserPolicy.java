package com.melratro.foundationws.usermanager.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.hibernate.validator.NotNull;

@Entity
@Table(name="ws_userpolicy")
@TableGenerator(name="SEQ_USERPOLICY", 
                allocationSize=150,
                table="ID_GEN",
                pkColumnName="SEQ_NAME",
                pkColumnValue="userpolicy_id",
                valueColumnName="SEQ_COUNT")
public class UserPolicy {

	@Id
	@GeneratedValue(strategy=GenerationType.TABLE, generator="SEQ_USERPOLICY")
	@NotNull
	@PrimaryKeyJoinColumn
	private Long id;
	// Se lockAccountOnSend é verdadeiro o usuário fica bloqueado após gerar nova senha
	private boolean lockAccountOnSend=false;
	//Se automaticLock é verdadeiro o usuário fica bloqueado após algumas tentativas de acesso
	private boolean automaticLock=false;
	//quantidade de tentativas de login antes de bloquear o usuario
	private int cumulativeDeniedAccess = 10;
	// se autoregistry é verdadeira gera uma senha no momento do registro do usuário
	private boolean autoRegistry;
	// se authenticateOnActivation é verdadeira ativa o regitro ao fazer o primeiro login
	private boolean authenticateOnActivation;
	// se sendPassword é verdadeira, a senha é enviada de forma automatica
	private boolean sendPassword;
	//se recreatePassword é verdadeira, gera uma nova senha clara neste momento
	private boolean recreatePassword;
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public boolean isLockAccountOnSend() {
		return lockAccountOnSend;
	}
	public void setLockAccountOnSend(boolean lockAccountOnSend) {
		this.lockAccountOnSend = lockAccountOnSend;
	}
	public boolean isAutomaticLock() {
		return automaticLock;
	}
	public void setAutomaticLock(boolean automaticLock) {
		this.automaticLock = automaticLock;
	}
	public int getCumulativeDeniedAccess() {
		return cumulativeDeniedAccess;
	}
	public void setCumulativeDeniedAccess(int cumulativeDeniedAccess) {
		this.cumulativeDeniedAccess = cumulativeDeniedAccess;
	}
	public boolean isAutoRegistry() {
		return autoRegistry;
	}
	public void setAutoRegistry(boolean autoRegistry) {
		this.autoRegistry = autoRegistry;
	}
	public boolean isAuthenticateOnActivation() {
		return authenticateOnActivation;
	}
	public void setAuthenticateOnActivation(boolean authenticateOnActivation) {
		this.authenticateOnActivation = authenticateOnActivation;
	}
	public boolean isSendPassword() {
		return sendPassword;
	}
	public void setSendPassword(boolean sendPassword) {
		this.sendPassword = sendPassword;
	}
	
	public boolean isRecreatePassword() {
		return recreatePassword;
	}
	public void setRecreatePassword(boolean recreatePassword) {
		this.recreatePassword = recreatePassword;
	}
}
