/*
 * JPA entity that stores one license-server key value per key type. The unique keyType column
 * means the named query by keyType finds at most one row.
 */
package com.melratro.foundationws.licenseserver.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * Chave do servidor de licenças, uma por tipo (KeyType.name()).
 */
@Entity
@Table(name = "WS_LICENSESERVERKEY")
@TableGenerator(name = "SEQ_LICENSESERVERKEY", allocationSize = 150, table = "ID_GEN", pkColumnName = "SEQ_NAME", pkColumnValue = "licenseserverkey_id", valueColumnName = "SEQ_COUNT")
@NamedQueries({
	@NamedQuery(name = "findLicenseServerKeyByKeyType", query = "select k from LicenseServerKey k where k.keyType = :keyType")
	})
public class LicenseServerKey {

	// Ids come from the licenseserverkey_id row of the ID_GEN table, reserved 150 at a time, so
	// saved ids can jump.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_LICENSESERVERKEY")
	private Long id;

	@Column(nullable = false, unique = true)
	private String keyType;

	// Values longer than 1000 characters do not fit this column.
	@Column(length = 1000)
	private String keyValue;

	public Long getId() {
		return this.id;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	public String getKeyValue() {
		return this.keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
}
