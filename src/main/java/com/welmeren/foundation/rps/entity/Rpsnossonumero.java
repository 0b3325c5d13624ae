/*
 * Maps a row of RPSNOSSONUMERO: a generated id, a nossonumero string of up to 17 characters, and
 * the Rpssolicitacao it belongs to. findById matches nrsequencial exactly, while findAll returns
 * every row.
 */
package com.welmeren.foundation.rps.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * The persistent class for the RPSNOSSONUMERO database table.
 * 
 */
@Entity
@Table(name="RPSNOSSONUMERO")  
@TableGenerator(name = "SEQ_RPSNOSSONUMERO", allocationSize = 1, table = "ID_GEN", pkColumnName = "SEQ_NAME", 
	pkColumnValue = "RPSNOSSONUMERO_NRSEQUENCIAL", valueColumnName = "SEQ_COUNT")
@NamedQueries({
    @NamedQuery(name = "Rpsnossonumero.findAll", query = "SELECT r FROM Rpsnossonumero r"),
    @NamedQuery(name = "Rpsnossonumero.findById", query = "SELECT r FROM Rpsnossonumero r WHERE r.nrsequencial = :nrsequencial")
})
public class Rpsnossonumero implements Serializable  {
	private static final long serialVersionUID = 1L;
	
	// Ids come from the ID_GEN row named RPSNOSSONUMERO_NRSEQUENCIAL, the same table Rpscontrole
	// draws from under its own row, one value per insert.
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE, generator="SEQ_RPSNOSSONUMERO")
	@Column(unique = true, nullable = false, precision = 22)
	private long nrsequencial;

	@Column(length=17)
	private String nossonumero;

	// Owning side of the link, with NRSEQUENCIALSOLICITACAO holding the parent's key; no cascade
	// is declared, so saving this row does not save the referenced Rpssolicitacao.
	@ManyToOne
	@JoinColumn(name="NRSEQUENCIALSOLICITACAO")
	private Rpssolicitacao rpssolicitacao;

	public Rpsnossonumero() {
	}

	public long getNrsequencial() {
		return this.nrsequencial;
	}

	public void setNrsequencial(long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	public String getNossonumero() {
		return this.nossonumero;
	}

	public void setNossonumero(String nossonumero) {
		this.nossonumero = nossonumero;
	}

	public Rpssolicitacao getRpssolicitacao() {
		return this.rpssolicitacao;
	}

	public void setRpssolicitacao(Rpssolicitacao rpssolicitacao) {
		this.rpssolicitacao = rpssolicitacao;
	}

}
