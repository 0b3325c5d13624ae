/*
 * Maps one chat account to the WS_CHATUSER table as a JPA entity with plain accessors. Every data
 * column is declared non-null and length-limited, but the setters accept any value, so those
 * limits apply only to the mapped columns. Its ids come from the "ws_chatuser_seq" row of the
 * shared ID_GEN table.
 */
package com.melratro.foundationws.usermanager.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.hibernate.validator.NotNull;

/**
 * Entidade que representa o Usuario do Chat
 */
@Entity
@Table(name = "WS_CHATUSER")
@TableGenerator(name="SEQ_CHATUSER", 
                allocationSize=150,
                table="ID_GEN",
                pkColumnName="SEQ_NAME",
                pkColumnValue="ws_chatuser_seq",
                valueColumnName="SEQ_COUNT")
public class ChatUser implements Serializable {

	/**
	 * The provider draws ids from the ID_GEN row and reserves 150 values per allocation, so ids
	 * from one run are not contiguous with those of another.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE, generator="SEQ_CHATUSER")
	@NotNull
	@PrimaryKeyJoinColumn
	private Long id;

	/**
	 * The length of 30 and the non-null rule are declared only for the column; setCdUnimed stores
	 * anything, including null or longer text.
	 */
	@Column(length = 30, nullable = false)
	private String cdUnimed;

	@Column(length = 50, nullable = false)
	private String nameUnimed;

	/**
	 * The type is the Boolean wrapper, so a new instance starts with null here; it must be set
	 * before the row is stored, because the column is non-null.
	 */
	@Column(nullable = false)
	private Boolean locked;

	/**
	 * At most 8 characters in the column, which is much shorter than the other text columns.
	 */
	@Column(length = 8, nullable = false)
	private String cdUser;

	@Column(length = 50, nullable = false)
	private String nameAplication;

	@Column(length = 100, nullable = false)
	private String profile;

	private static final long serialVersionUID = 1L;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCdUnimed() {
		return cdUnimed;
	}

	public void setCdUnimed(String cdUnimed) {
		this.cdUnimed = cdUnimed;
	}

	public String getNameUnimed() {
		return nameUnimed;
	}

	public void setNameUnimed(String nameUnimed) {
		this.nameUnimed = nameUnimed;
	}

	/**
	 * A static accessor for the serialization constant; it is not a mapped property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setLocked(Boolean locked) {
		this.locked = locked;
	}

	public Boolean getLocked() {
		return locked;
	}

	public void setCdUser(String cdUser) {
		this.cdUser = cdUser;
	}

	public String getCdUser() {
		return cdUser;
	}

	public void setNameAplication(String nameAplication) {
		this.nameAplication = nameAplication;
	}

	public String getNameAplication() {
		return nameAplication;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getProfile() {
		return profile;
	}
}
