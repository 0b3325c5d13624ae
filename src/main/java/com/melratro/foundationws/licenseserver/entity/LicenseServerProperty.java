/*
 * JPA entity holding a named configuration value of the license server. The two named queries load
 * every property or the one with a given name, and the unique propertyName column keeps that
 * lookup to at most one row.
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
 * Propriedade de configuração do servidor de licenças (par nome/valor; os
 * valores cifrados são gravados cifrados por LsProperties).
 */
@Entity
@Table(name = "WS_LICENSESERVERPROPERTY")
@TableGenerator(name = "SEQ_LICENSESERVERPROPERTY", allocationSize = 150, table = "ID_GEN", pkColumnName = "SEQ_NAME", pkColumnValue = "licenseserverproperty_id", valueColumnName = "SEQ_COUNT")
@NamedQueries({
	@NamedQuery(name = "findAllLicenseServerProperty", query = "select p from LicenseServerProperty p"),
	@NamedQuery(name = "findLicenseServerPropertyByName", query = "select p from LicenseServerProperty p where p.name = :name")
	})
public class LicenseServerProperty {

	// Ids are drawn from the licenseserverproperty_id row of the ID_GEN table in blocks of 150,
	// separate from the key entity's row.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_LICENSESERVERPROPERTY")
	private Long id;

	// The fields map to the propertyName and propertyValue columns rather than name and value,
	// while the JPQL queries still use the field names.
	@Column(name = "propertyName", nullable = false, unique = true)
	private String name;

	@Column(name = "propertyValue", length = 1000)
	private String value;

	public Long getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
