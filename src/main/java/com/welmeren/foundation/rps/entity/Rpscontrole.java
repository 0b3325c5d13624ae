/*
 * Maps a row of RPSCONTROLE together with its Rpssolicitacao children. The date, tparquivo and
 * aoinconsistencia fields are stored as raw values, but their getters return display text. A value
 * read through one of those getters therefore cannot be passed back to the matching setter. The
 * named queries filter by a dtinclusao range, by a tparquivo code, or by both.
 */
package com.welmeren.foundation.rps.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Registro de Prestadores e Solicitantes
 *  Controle de Arquivo
 */

@Entity
@Table(name="RPSCONTROLE")  
@TableGenerator(name = "SEQ_RPSCONTROLE", allocationSize = 1, table = "ID_GEN", pkColumnName = "SEQ_NAME", 
	pkColumnValue = "RPSCONTROLE_NRSEQUENCIAL", valueColumnName = "SEQ_COUNT")
@NamedQueries({
    // Each filtered query sorts by dtinclusao, then dtgeracao, then hrgeracao, all descending.
    // hrgeracao is a string, so its order is textual, and between includes both bounds.
    @NamedQuery(name = "Rpscontrole.findAll", query = "SELECT r FROM Rpscontrole r"),
    @NamedQuery(name = "Rpscontrole.findByDate", query = "SELECT r FROM Rpscontrole r WHERE r.dtinclusao between :dtinicio and :dtfinal order by r.dtinclusao desc, r.dtgeracao desc, r.hrgeracao desc"),
    @NamedQuery(name = "Rpscontrole.findByTpArquivo", query = "SELECT r FROM Rpscontrole r WHERE r.tparquivo = :tparquivo order by r.dtinclusao desc, r.dtgeracao desc, r.hrgeracao desc"),
    @NamedQuery(name = "Rpscontrole.findByDateAndTpArquivo", query = "SELECT r FROM Rpscontrole r WHERE r.dtinclusao between :dtinicio and :dtfinal and r.tparquivo = :tparquivo order by r.dtinclusao desc, r.dtgeracao desc, r.hrgeracao desc")
})

public class Rpscontrole implements Serializable {
	private static final long serialVersionUID = 1L;

	
	// Ids come from the shared ID_GEN table row named RPSCONTROLE_NRSEQUENCIAL; allocationSize 1
	// means each insert draws exactly one value from it.
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE, generator="SEQ_RPSCONTROLE")
	@Column(unique = true, nullable = false, precision = 22)
	private long nrsequencial;

	@Temporal(TemporalType.DATE)
	private Date dtgeracao;

	@Column(length=8)
	private String hrgeracao;

	@Column(length=40)
	private String noarquivo;

	@Column(length=1)
	private String tparquivo; 
	
	// Valid tparquivo codes; getTparquivo resolves the stored letter through valueOf on this enum.
	enum TipoArquivo {
		I,A,E,V
	}

	@Temporal(TemporalType.DATE)
	private Date dtinclusao;
	
	@Column(length=1)
	private String aoinconsistencia;
	
	// Inverse side of the relation, where Rpssolicitacao.rpscontrole owns the foreign key.
	// Children load with every control record, and persist, merge and remove cascade to them.
	@OneToMany(fetch=FetchType.EAGER,cascade=CascadeType.ALL,mappedBy="rpscontrole")
	private List<Rpssolicitacao> rpssolicitacaos;
	
	public Rpscontrole() {
		
	}

	public long getNrsequencial() {
		return this.nrsequencial;
	}

	public void setNrsequencial(long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	// Formats as dd/MM/yyyy and returns an empty string, not null, when the date is unset.
	public String getDtgeracao() {
		if (dtgeracao != null) {
			return new SimpleDateFormat("dd/MM/yyyy").format(dtgeracao);
		} else {
			return "";
		}
		
	}

	public void setDtgeracao(Date dtgeracao) {
		this.dtgeracao = dtgeracao;
	}

	public String getHrgeracao() {
		return this.hrgeracao;
	}

	public void setHrgeracao(String hrgeracao) {
		this.hrgeracao = hrgeracao;
	}

	public String getNoarquivo() {
		return this.noarquivo;
	}

	public void setNoarquivo(String noarquivo) {
		this.noarquivo = noarquivo;
	}
	
	public String getTparquivo() {
		// valueOf throws for null or for any code outside I, A, E and V, so tparquivo must hold
		// one of those four letters before this is called.
		switch (TipoArquivo.valueOf(tparquivo)) {
		case I: 
			return "Inclusão";
		case A:
			return "Alteração";
		case E:
			return "Exclusão";
		case V: 
			return "Vínculo";
		default:
			return tparquivo;
		}
	}

	public void setTparquivo(String tparquivo) {
		this.tparquivo = tparquivo;
	}
	
	public String getDtinclusao() {
		if (dtinclusao != null) {
			return new SimpleDateFormat("dd/MM/yyyy").format(dtinclusao);
		} else {
			return "";
		}
	}

	public void setDtinclusao(Date dtinclusao) {
		this.dtinclusao = dtinclusao;
	}

	public String getAoinconsistencia() {
		// Only the exact code S reads as Sim; null or any other value, including lowercase s,
		// reads as Não.
		if (aoinconsistencia != null && aoinconsistencia.equals("S")) {
			return "Sim" ;
		}
		return "Não";
	}

	public void setAoinconsistencia(String aoinconsistencia) {
		this.aoinconsistencia = aoinconsistencia;
	}

	
	public List<Rpssolicitacao> getRpssolicitacaos() {
		return this.rpssolicitacaos;
	}

	public void setRpssolicitacaos(List<Rpssolicitacao> rpssolicitacaos) {
		this.rpssolicitacaos = rpssolicitacaos;
	}

}
