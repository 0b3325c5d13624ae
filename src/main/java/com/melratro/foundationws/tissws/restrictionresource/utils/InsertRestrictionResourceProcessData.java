package com.melratro.foundationws.tissws.restrictionresource.utils;

import com.welmeren.connector.progress.appserver.progressdata.RowErrorsProgressData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * @ObsBean Classe responsável por Encapsular os dados da Guia e Movimento
 */
public class InsertRestrictionResourceProcessData implements Serializable{
	

	private static Logger logger = Logger.getLogger(InsertRestrictionResourceProcessData.class);

	
	/**
	 * Guia, Movtos and Glosas are inner classes, not static ones. Every instance holds a hidden
	 * reference to the InsertRestrictionResourceProcessData that created it. Outside code must
	 * therefore build them as outer.new Guia(). Serializing one of them also writes its enclosing
	 * object, together with all of that object's lists.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Guia
	 */
	private Guia objGuia = new Guia();
	/**
	 * Lista de Movimentos.
	 */
	private List<Movtos> objLstMovtos = null;
	/**
	 * Lista de Movimentos enviado.
	 */
	private List<Movtos> objLstMovtosSend = null;
	/**
	 * Movtos.
	 */
	private InsertRestrictionResourceProcessData.Movtos objMovto = new Movtos();
	/**
	 * ArrayList de RowErrorsProgressData
	 */
	private ArrayList<RowErrorsProgressData> lstRowErrorsProgressData;
	
	/**
	 * Método Construtor da classe
	 */
	public InsertRestrictionResourceProcessData(){
		// Both movement lists are filled here. Their getters recreate an empty list if a setter
		// later stored null, so those two getters never return null. lstRowErrorsProgressData is
		// left null here and is created only on its first get.
		this.objLstMovtos = new ArrayList<Movtos>();
		this.objLstMovtosSend = new ArrayList<Movtos>();
	}
	
	/**
	 * get GUia
	 * @return GUia o objGuia.
	 */
	public Guia getObjGuia() {
		// objGuia starts as a Guia bound to this object. Unlike the lists, it has no lazy
		// fallback: after setObjGuia(null) this returns null.
		return objGuia;
	}
	/**
	 * Set Guia
	 * @param objGuia
	 */
	public void setObjGuia(Guia objGuia) {
		// Accepts any Guia, including one created under a different enclosing instance, which then
		// keeps that other instance reachable.
		this.objGuia = objGuia;
	}
	/**
	 * Get objLstMovtos da interaodo com o Portal
	 * @return objLstMovtos
	 */
	public List<Movtos> getObjLstMovtos() {
		// Returns the live list, not a copy; adding to it changes this object.
		if(objLstMovtos == null){
			objLstMovtos = new ArrayList<>();
		}
		return objLstMovtos;
	}
	
	/**
	 * Set objLstMovtos
	 * @param objLstMovtos a setar o valor
	 */
	public void setObjLstMovtos(List<Movtos> objLstMovtos) {
		// Stores the reference as given. After setObjLstMovtos(null), the next getObjLstMovtos
		// returns a new empty list rather than null.
		this.objLstMovtos = objLstMovtos;
	}	
	
	/**
	 * Get objLstMovtosSend da interaodo com o Portal
	 * @return objLstMovtosSend
	 */
	public List<Movtos> getObjLstMovtosSend() {
		if(objLstMovtosSend == null){
			objLstMovtosSend = new ArrayList<>();
		}
		return objLstMovtosSend;
	}
	
	/**
	 * Set objLstMovtosSend
	 * @param objLstMovtosSend a setar o valor
	 */
	public void setObjLstMovtosSend(List<Movtos> objLstMovtosSend) {
		// Same rule as setObjLstMovtos: null is stored, but the getter replaces it with a fresh
		// empty list.
		this.objLstMovtosSend = objLstMovtosSend;
	}
	
	/**
	 * Get Movtos
	 * @return movto o objMovto
	 */
	public Movtos getObjMovto() {
		// objMovto starts non-null, but no getter replaces null, so after setObjMovto(null) this
		// returns null.
		return objMovto;
	}
		
	/**
	 * Set Movto
	 * @param objMovto a setar o valor
	 */
	public void setObjMovto(Movtos objMovto) {
		this.objMovto = objMovto;
	}
	
	/**
	 * get LstRowErrorsProgressData
	 * @return lstRowErrorsProgressData
	 * @see ArrayList<RowErrorsProgressData>
	 */
	public ArrayList<RowErrorsProgressData> getLstRowErrorsProgressData() {
		if(lstRowErrorsProgressData == null){
			// Goes through the setter, so the list created here is the one stored, and later calls
			// return this same instance.
			setLstRowErrorsProgressData(new ArrayList<RowErrorsProgressData>());
		}
		return lstRowErrorsProgressData;
	}
	
	/**
	 * Set lstRowErrorsProgressData
	 * @param lstRowErrorsProgressData a setar o valor
	 * @see ArrayList<RowErrorsProgressData>
	 */
	public void setLstRowErrorsProgressData(
			ArrayList<RowErrorsProgressData> lstRowErrorsProgressData) {
		this.lstRowErrorsProgressData = lstRowErrorsProgressData;
	}

	
	
	/**
	 * Classe de Guia da DTS TISS
	 */
	public class Guia implements Serializable{
		
		/**
		 * The int fields start at 0 and can never be null. An unset nrGuia, nrLote, nrSequencia,
		 * cdTipoRecurso or cdAnalisado therefore cannot be told apart from 0. The Integer fields
		 * id, parentId, nrSeqRefat and inTipoRefaturamento start as null instead, and unboxing one
		 * of them into an int while it is null throws NullPointerException.
		 */
		private static final long serialVersionUID = 1L;
		private String txCdSerieGuia;
		private int nrGuia;
		private String txMes;
		private String txAno;
		private int nrLote;
		private String nrProtocolo;
		private String txUnidade;
		private String txCartBeneficiario;
		private String noBeneficiario;
		private String txDocumento;
		private String cdGlosa;
		private String txJustificativa;
		private String noPrestadorPrincipal;
		private String txUnidCarteira;
		private String nrGuiaPrestador;
		private String txAnoGuiaAtend;
		private String cdPrestadorPrincipal;
		private String txUnidPrest;
		private String txUnidPrestPrincipal;
		private String txPeriodo;
		private int nrSequencia;
		private String nrTransacao;
		private String txTransacao;
		private String dsCaminhoAnexo;
		private String nmAnexo;
		private Integer id;
		private Integer parentId;
		private Integer nrSeqRefat;
		private Integer inTipoRefaturamento;
		private int cdTipoRecurso;
		private int cdAnalisado;
		
		
				
		/**
		 * get CdTipoRecurso
		 * @return cdTipoRecurso o cdTipoRecurso.
		 */
		public int getCdTipoRecurso() {
			return cdTipoRecurso;
		}
		/**
		 * Set CdTipoRecurso
		 * @param cdTipoRecurso a setar o valor
		 */
		public void setCdTipoRecurso(int cdTipoRecurso) {
			this.cdTipoRecurso = cdTipoRecurso;
		}	
		public String getNoPrestadorPrincipal() {
			return noPrestadorPrincipal;
		}
		public void setNoPrestadorPrincipal(String noPrestadorPrincipal) {
			this.noPrestadorPrincipal = noPrestadorPrincipal;
		}
		public String getTxUnidCarteira() {
			return txUnidCarteira;
		}
		public void setTxUnidCarteira(String txUnidCarteira) {
			this.txUnidCarteira = txUnidCarteira;
		}
		public String getNrGuiaPrestador() {
			return nrGuiaPrestador;
		}
		public void setNrGuiaPrestador(String nrGuiaPrestador) {
			this.nrGuiaPrestador = nrGuiaPrestador;
		}
		public String getTxAnoGuiaAtend() {
			return txAnoGuiaAtend;
		}
		public void setTxAnoGuiaAtend(String txAnoGuiaAtend) {
			this.txAnoGuiaAtend = txAnoGuiaAtend;
		}
		public String getCdPrestadorPrincipal() {
			return cdPrestadorPrincipal;
		}
		public void setCdPrestadorPrincipal(String cdPrestadorPrincipal) {
			this.cdPrestadorPrincipal = cdPrestadorPrincipal;
		}
		public String getTxUnidPrest() {
			return txUnidPrest;
		}
		public void setTxUnidPrest(String txUnidPrest) {
			this.txUnidPrest = txUnidPrest;
		}
		public String getTxUnidPrestPrincipal() {
			return txUnidPrestPrincipal;
		}
		public void setTxUnidPrestPrincipal(String txUnidPrestPrincipal) {
			this.txUnidPrestPrincipal = txUnidPrestPrincipal;
		}
		public String getTxPeriodo() {
			return txPeriodo;
		}
		public void setTxPeriodo(String txPeriodo) {
			this.txPeriodo = txPeriodo;
		}
		public int getNrSequencia() {
			return nrSequencia;
		}
		public void setNrSequencia(int nrSequencia) {
			this.nrSequencia = nrSequencia;
		}
		public String getNrTransacao() {
			return nrTransacao;
		}
		public void setNrTransacao(String nrTransacao) {
			this.nrTransacao = nrTransacao;
		}
		public String getTxTransacao() {
			return txTransacao;
		}
		public void setTxTransacao(String txTransacao) {
			this.txTransacao = txTransacao;
		}
		public String getNrProtocolo() {
			return nrProtocolo;
		}
		public void setNrProtocolo(String nrProtocolo) {
			this.nrProtocolo = nrProtocolo;
		}
		public String getCdGlosa() {
			return cdGlosa;
		}
		public void setCdGlosa(String cdGlosa) {
			this.cdGlosa = cdGlosa;
		}
		public String getTxJustificativa() {
			return txJustificativa;
		}
		public void setTxJustificativa(String txJustificativa) {
			this.txJustificativa = txJustificativa;
		}
		public String getDsCaminhoAnexo() {
			return dsCaminhoAnexo;
		}
		public void setDsCaminhoAnexo(String dsCaminhoAnexo) {
			this.dsCaminhoAnexo = dsCaminhoAnexo;
		}
		public String getNmAnexo() {
			return nmAnexo;
		}
		public void setNmAnexo(String nmAnexo) {
			this.nmAnexo = nmAnexo;
		}
		public int getNrGuia() {
			return nrGuia;
		}
		public void setNrGuia(int nrGuia) {
			this.nrGuia = nrGuia;
		}
		public String getTxCdSerieGuia() {
			return txCdSerieGuia;
		}
		public void setTxCdSerieGuia(String txCdSerieGuia) {
			this.txCdSerieGuia = txCdSerieGuia;
		}
		public String getTxMes() {
			return txMes;
		}
		public void setTxMes(String txMes) {
			this.txMes = txMes;
		}
		public String getTxAno() {
			return txAno;
		}
		public void setTxAno(String txAno) {
			this.txAno = txAno;
		}
		public int getNrLote() {
			return nrLote;
		}
		public void setNrLote(int nrLote) {
			this.nrLote = nrLote;
		}
		public String getTxUnidade() {
			return txUnidade;
		}
		public void setTxUnidade(String txUnidade) {
			this.txUnidade = txUnidade;
		}
		public String getTxCartBeneficiario() {
			return txCartBeneficiario;
		}
		public void setTxCartBeneficiario(String txCartBeneficiario) {
			this.txCartBeneficiario = txCartBeneficiario;
		}
		public String getNoBeneficiario() {
			return noBeneficiario;
		}
		public void setNoBeneficiario(String noBeneficiario) {
			this.noBeneficiario = noBeneficiario;
		}
		public String getTxDocumento() {
			return txDocumento;
		}
		public void setTxDocumento(String txDocumento) {
			this.txDocumento = txDocumento;
		}
		public Integer getId() {
			return id;
		}
		public void setId(Integer id) {
			this.id = id;
		}
		public Integer getParentId() {
			return parentId;
		}
		public void setParentId(Integer parentId) {
			this.parentId = parentId;
		}
		public Integer getNrSeqRefat() {
			return nrSeqRefat;
		}
		public void setNrSeqRefat(Integer nrSeqRefat) {
			this.nrSeqRefat = nrSeqRefat;
		}
		public Integer getInTipoRefaturamento() {
			return inTipoRefaturamento;
		}
		public void setInTipoRefaturamento(Integer inTipoRefaturamento) {
			this.inTipoRefaturamento = inTipoRefaturamento;
		}
		public int getCdAnalisado() {
			return cdAnalisado;
		}
		public void setCdAnalisado(int cdAnalisado) {
			this.cdAnalisado = cdAnalisado;
		}	
		
	}
	
	
	/**
	 * Classe de Movimentos da DTS TISS
	 */
	public class Movtos implements Serializable{

		/**
		 * Amounts and quantities here are single-precision float, which keeps about seven
		 * significant digits; for example, 123456.78f is stored as 123456.78125. The Float fields
		 * vlGlosado, vlRecursado and vlRecursadoAceito start null and throw NullPointerException
		 * if unboxed to float while null. vlCobrado, vlPago, qtMovimento and qtdGlosado start at
		 * 0.
		 */
		private static final long serialVersionUID = 1L;

		
		private String cdTabela;
		private String cdMovimento;
		private String noMovimento;
		private float qtMovimento;
		/**
		 * This single glosa code is independent of lstObjGlosa. addObjGlosa never updates it, and
		 * setting it never touches the list.
		 */
		private String cdGlosa = null;
		private String noGlosa;
		private Date dtRealizacao;
		private Integer cdUnidadePrestadora;
		private Integer cdUnidade;
		private Integer cdTransacao;
		private String nrSerieDocOriginal;
		private Float vlGlosado;
		private Float vlRecursado;
		private Float vlRecursadoAceito;
		/**
		 * txJustificativaPrestador, txJustificativaOperadora, dsJustificativaPrestador and
		 * dsJustificativaOperadora are four separate fields. Setting one never changes another, so
		 * readers must use the same accessor the writer used.
		 */
		private String txJustificativaPrestador;
		private String txJustificativaOperadora;
		private boolean lgSelecionado;
		private boolean aoMovtoProcessado;
		private String cdTipoTabela;
		private String txDescricaoTabela;
		private float qtdGlosado;
		private float vlCobrado;
		private float vlPago;
		private Integer id;
		private Integer parentId;
		private Integer nrDocOriginal;
		private Integer nrDocSistema;
		private Integer nrProcesso;
		private String dsJustificativaOperadora;
		private String dsJustificativaPrestador;
		private Integer nrSeqDigitacao;
		private String tpMovimento;
		private String dsCaminhoAnexo;
		private String nmAnexo;
		/**
		 * Stays null until getLstObjGlosa or addObjGlosa creates it.
		 */
		private List<InsertRestrictionResourceProcessData.Glosas> lstObjGlosa;

		/**
		 * get id
		 * @return id a getar o valor
		 */
		public Integer getId() {
			return id;
		}
		
		/**
		 * Set id
		 * @param id a setar o valor
		 */
		public void setId(Integer id) {
			this.id = id;
		}
		
		/**
		 * Get parentId
		 * @return parentId a getar o valor
		 */
		public Integer getParentId() {
			return parentId;
		}
		
		/**
		 * Set parentId
		 * @param parentId a setar o valor
		 */
		public void setParentId(Integer parentId) {
			this.parentId = parentId;
		}
	
	
		/**
		 * get cdTipoTabela 
		 * @return cdTipoTabela o cdTipoTabela.
		 */
		public String getCdTipoTabela() {
			return cdTipoTabela;
		}
		/**
		 * Set cdTipoTabela
		 * @param cdTipoTabela a setar o valor.
		 */
		public void setCdTipoTabela(String cdTipoTabela) {
			this.cdTipoTabela = cdTipoTabela;
		}
		/**
		 * get txDescricaoTabela
		 * @return txDescricaoTabela o txDescricaoTabela.
		 */
		public String getTxDescricaoTabela() {
			return txDescricaoTabela;
		}
		/**
		 * Set txDescricaoTabela
		 * @param txDescricaoTabela a setar o valor.
		 */
		public void setTxDescricaoTabela(String txDescricaoTabela) {
			this.txDescricaoTabela = txDescricaoTabela;
		}
		/**
		 * get qtdGlosado
		 * @return qtdGlosado o qtdGlosado.
		 */
		public float getQtdGlosado() {
			return qtdGlosado;
		}
		/**
		 * Set qtdGlosado
		 * @param qtdGlosado a setar o valor.
		 */
		public void setQtdGlosado(float qtdGlosado) {
			this.qtdGlosado = qtdGlosado;
		}
		/**
		 * get vlCobrado
		 * @return vlCobrado o vlCobrado.
		 */
		public float getVlCobrado() {
			return vlCobrado;
		}
		/**
		 * Set vlCobrado
		 * @param vlCobrado a setar o valor.
		 */
		public void setVlCobrado(float vlCobrado) {
			this.vlCobrado = vlCobrado;
		}
		/**
		 * get vlPago
		 * @return vlPago o vlPago.
		 */
		public float getVlPago() {
			return vlPago;
		}
		/**
		 * Set vlPago
		 * @param vlPago a setar o valor.
		 */
		public void setVlPago(float vlPago) {
			this.vlPago = vlPago;
		}
		/**
		 * get aoMovtoProcessado
		 * @return aoMovtoProcessado o aoMovtoProcessado.
		 */
		public boolean isAoMovtoProcessado() {
			return aoMovtoProcessado;
		}
	
		/**
		 * Set aoMovtoProcessado
		 * @param aoMovtoProcessado a setar o valor
		 */
		public void setAoMovtoProcessado(boolean aoMovtoProcessado) {
			this.aoMovtoProcessado = aoMovtoProcessado;
		}
		
		/**
		 * get boolean lgSelecionado
		 * @return lgSelecionado o lgSelecionado.
		 */
		public boolean getLgSelecionado() {
			return lgSelecionado;
		}
		/**
		 * Set boolean lgSelecionado
		 * @param lgSelecionado a setar o valor
		 */
		public void setLgSelecionado(boolean lgSelecionado) {
			this.lgSelecionado = lgSelecionado;
		}
		
		/**
		 * Get txJustificativaPrestador
		 * @return txJustificativaPrestador o txJustificativaPrestador.
		 */
		public String getTxJustificativaPrestador() {
			return txJustificativaPrestador;
		}
	
		/**
		 * Set txJustificativaPrestador
		 * @param txJustificativaPrestador a txJustificativaPrestador
		 */
		public void setTxJustificativaPrestador(String txJustificativaPrestador) {
			this.txJustificativaPrestador = txJustificativaPrestador;
		}	
		/**
		 * get txJustificativaOperadora
		 * @return txJustificativaOperadora o txJustificativaOperadora
		 */
		public String getTxJustificativaOperadora() {
			return txJustificativaOperadora;
		}
		
		/**
		 * Set txJustificativaOperadora
		 * @param txJustificativaOperadora a setar o valor
		 */
		public void setTxJustificativaOperadora(String txJustificativaOperadora) {
			this.txJustificativaOperadora = txJustificativaOperadora;
		}
		
		/**
		 * Get vlRecursado
		 * @return vlRecursado o vlRecursado
		 */
		public Float getVlRecursado() {
			return vlRecursado;
		}
		
		/**
		 * Set vlRecursado
		 * @param vlRecursado a setar o valor
		 */
		public void setVlRecursado(Float vlRecursado) {
			this.vlRecursado = vlRecursado;
		}
		
	
		/**
		 * Get vlRecursadoAceito
		 * @return vlRecursadoAceito o vlRecursadoAceito
		 */
		public Float getVlRecursadoAceito() {
			return vlRecursadoAceito;
		}
	
	
		/**
		 * Set vlRecursadoAceito
		 * @param vlRecursadoAceito a setar o valor
		 */
		public void setVlRecursadoAceito(Float vlRecursadoAceito) {
			this.vlRecursadoAceito = vlRecursadoAceito;
		}
		
		/**
		 * Get vlGlosado
		 * @return vlGlosado o vlGlosado
		 */
		public Float getVlGlosado() {
			return vlGlosado;
		}
		
		/**
		 * Set vlGlosado
		 * @param vlGlosado a setar o valor
		 */
		public void setVlGlosado(Float vlGlosado) {
			this.vlGlosado = vlGlosado;
		}	
		/**
		 * get lstObjGlosa 
		 * @return lstObjGlosa o lstObjGlosas.
		 */
		public List<Glosas> getLstObjGlosa() {
			// Creates and stores the list on first use, so a caller can add to the returned list
			// and the additions are kept in this Movtos.
			if(lstObjGlosa == null){
				lstObjGlosa = new ArrayList<Glosas>();
			}
			return lstObjGlosa;
		}
		/**
		 * Set lstObjGlosa
		 * @param lstObjGlosa a setar o valor
		 */
		public void setLstObjGlosa(List<Glosas> lstObjGlosa) {
			this.lstObjGlosa = lstObjGlosa;
		}
		
		/**
		 * Add Glosa objeto na lista de glosas
		 * @param objGlosa a inserir o valor
		 */
		public void addObjGlosa(Glosas objGlosa) {
			// Repeats the lazy creation so adding works before any get. Duplicates and null
			// elements are appended as given, in call order.
			if(this.lstObjGlosa == null){
				this.lstObjGlosa = new ArrayList<Glosas>();
			}
			this.lstObjGlosa.add(objGlosa);
		}
		
		/**
		 * Get cdTabela
		 * @return cdTabela a cdTabela
		 */
		public String getCdTabela() {
					return cdTabela;
		}
		
		
		/**
		 * Set cdTabela
		 * @param cdTabela a setar o valor
		 */
		public void setCdTabela(String cdTabela) {
					this.cdTabela = cdTabela;
		}
		
		
		/**
		 * Get cdMovimento
		 * @return cdMovimento a cdMovimento
		 */
		public String getCdMovimento() {
					return cdMovimento;
		}
		
		
		/**
		 * Set cdMovimento
		 * @param cdMovimento a setar o valor
		 */
		public void setCdMovimento(String cdMovimento) {
					this.cdMovimento = cdMovimento;
		}
		
		
		/**
		 * Get noMovimento
		 * @return noMovimento a noMovimento
		 */
		public String getNoMovimento() {
					return noMovimento;
		}
		
		
		/**
		 * Set noMovimento
		 * @param noMovimento a setar o valor
		 */
		public void setNoMovimento(String noMovimento) {
					this.noMovimento = noMovimento;
		}
		
		
		/**
		 * Get qtMovimento
		 * @return qtMovimento a qtMovimento
		 */
		public float getQtMovimento() {
					return qtMovimento;
		}
		
		
		/**
		 * Set qtMovimento
		 * @param qtMovimento a setar o valor
		 */
		public void setQtMovimento(float qtMovimento) {
					this.qtMovimento = qtMovimento;
		}
		
		
		/**
		 * Get cdGlosa
		 * @return cdGlosa a cdGlosa
		 */
		public String getCdGlosa() {
					return cdGlosa;
		}
		
		
		/**
		 * Set cdGlosa
		 * @param cdGlosa a setar o valor
		 */
		public void setCdGlosa(String cdGlosa) {
					this.cdGlosa = cdGlosa;
		}
		
		
		/**
		 * Get noGlosa
		 * @return noGlosa a noGlosa
		 */
		public String getNoGlosa() {
					return noGlosa;
		}
		
		
		/**
		 * Set noGlosa
		 * @param noGlosa a setar o valor
		 */
		public void setNoGlosa(String noGlosa) {
					this.noGlosa = noGlosa;
		}
		
		
		/**
		 * Get dtRealizacao
		 * @return dtRealizacao a dtRealizacao
		 */
		public Date getDtRealizacao() {
					return dtRealizacao;
		}
		
		
		/**
		 * Set dtRealizacao
		 * @param dtRealizacao a setar o valor
		 */
		public void setDtRealizacao(Date dtRealizacao) {
					this.dtRealizacao = dtRealizacao;
		}
		
		
		/**
		 * Get cdUnidadePrestadora
		 * @return cdUnidadePrestadora a cdUnidadePrestadora
		 */
		public Integer getcdUnidadePrestadora() {
					// The lower-case letter after get or set is part of these method names, as in
					// getcdUnidade and setnrProcesso. Renaming them changes the names every caller
					// must use.
					return cdUnidadePrestadora;
		}
		
		
		/**
		 * Set cdUnidadePrestadora
		 * @param cdUnidadePrestadora a setar o valor
		 */
		public void setcdUnidadePrestadora(Integer cdUnidadePrestadora) {
					this.cdUnidadePrestadora = cdUnidadePrestadora;
		}
		
		
		/**
		 * Get cdUnidade
		 * @return cdUnidade a cdUnidade
		 */
		public Integer getcdUnidade() {
					return cdUnidade;
		}
		
		
		/**
		 * Set cdUnidade
		 * @param cdUnidade a setar o valor
		 */
		public void setcdUnidade(Integer cdUnidade) {
					this.cdUnidade = cdUnidade;
		}
		
		
		/**
		 * Get cdTransacao
		 * @return cdTransacao a cdTransacao
		 */
		public Integer getcdTransacao() {
					return cdTransacao;
		}
		
		
		/**
		 * Set cdTransacao
		 * @param cdTransacao a setar o valor
		 */
		public void setcdTransacao(Integer cdTransacao) {
					this.cdTransacao = cdTransacao;
		}
		
		
		/**
		 * Get nrSerieDocOriginal
		 * @return nrSerieDocOriginal a nrSerieDocOriginal
		 */
		public String getnrSerieDocOriginal() {
					return nrSerieDocOriginal;
		}
		
		
		/**
		 * Set nrSerieDocOriginal
		 * @param nrSerieDocOriginal a setar o valor
		 */
		public void setnrSerieDocOriginal(String nrSerieDocOriginal) {
					this.nrSerieDocOriginal = nrSerieDocOriginal;
		}
		
		
		/**
		 * Get nrDocOriginal
		 * @return nrDocOriginal a nrDocOriginal
		 */
		public Integer getnrDocOriginal() {
					return nrDocOriginal;
		}
		
		
		/**
		 * Set nrDocOriginal
		 * @param nrDocOriginal a setar o valor
		 */
		public void setnrDocOriginal(Integer nrDocOriginal) {
					this.nrDocOriginal = nrDocOriginal;
		}
		
		
		/**
		 * Get nrDocSistema
		 * @return nrDocSistema a nrDocSistema
		 */
		public Integer getnrDocSistema() {
					return nrDocSistema;
		}
		
		
		/**
		 * Set nrDocSistema
		 * @param nrDocSistema a setar o valor
		 */
		public void setnrDocSistema(Integer nrDocSistema) {
					this.nrDocSistema = nrDocSistema;
		}
		
		
		/**
		 * Get nrProcesso
		 * @return nrProcesso a nrProcesso
		 */
		public Integer getnrProcesso() {
					return nrProcesso;
		}
		
		
		/**
		 * Set nrProcesso
		 * @param nrProcesso a setar o valor
		 */
		public void setnrProcesso(Integer nrProcesso) {
					this.nrProcesso = nrProcesso;
		}
		
		
		/**
		 * Get dsJustificativaPrestador
		 * @return dsJustificativaPrestador a dsJustificativaPrestador
		 */
		public String getdsJustificativaPrestador() {
					return dsJustificativaPrestador;
		}
		
		
		/**
		 * Set dsJustificativaPrestador
		 * @param dsJustificativaPrestador a setar o valor
		 */
		public void setdsJustificativaPrestador(String dsJustificativaPrestador) {
					this.dsJustificativaPrestador = dsJustificativaPrestador;
		}
		
		
		/**
		 * Get dsJustificativaOperadora
		 * @return dsJustificativaOperadora a dsJustificativaOperadora
		 */
		public String getdsJustificativaOperadora() {
					return dsJustificativaOperadora;
		}
		
		
		/**
		 * Set dsJustificativaOperadora
		 * @param dsJustificativaOperadora a setar o valor
		 */
		public void setdsJustificativaOperadora(String dsJustificativaOperadora) {
					this.dsJustificativaOperadora = dsJustificativaOperadora;
		}
		
		
		/**
		 * Get nrSeqDigitacao
		 * @return nrSeqDigitacao a nrSeqDigitacao
		 */
		public Integer getnrSeqDigitacao() {
					return nrSeqDigitacao;
		}
		
		
		/**
		 * Set nrSeqDigitacao
		 * @param nrSeqDigitacao a setar o valor
		 */
		public void setnrSeqDigitacao(Integer nrSeqDigitacao) {
					this.nrSeqDigitacao = nrSeqDigitacao;
		}
		
		
		/**
		 * Get tpMovimento
		 * @return tpMovimento a tpMovimento
		 */
		public String gettpMovimento() {
					return tpMovimento;
		}
		
		
		/**
		 * Set tpMovimento
		 * @param tpMovimento a setar o valor
		 */
		public void settpMovimento(String tpMovimento) {
					this.tpMovimento = tpMovimento;
		}
		
		
		/**
		 * Get dsCaminhoAnexo
		 * @return dsCaminhoAnexo a dsCaminhoAnexo
		 */
		public String getDsCaminhoAnexo() {
					return dsCaminhoAnexo;
		}
		
		
		/**
		 * Set dsCaminhoAnexo
		 * @param dsCaminhoAnexo a setar o valor
		 */
		public void setDsCaminhoAnexo(String dsCaminhoAnexo) {
					this.dsCaminhoAnexo = dsCaminhoAnexo;
		}
		
		
		/**
		 * Get nmAnexo
		 * @return nmAnexo a nmAnexo
		 */
		public String getNmAnexo() {
					return nmAnexo;
		}
		
		
		/**
		 * Set nmAnexo
		 * @param nmAnexo a setar o valor
		 */
		public void setNmAnexo(String nmAnexo) {
					this.nmAnexo = nmAnexo;
		}
	}
	
	
	
	
	
	
	
	/**
	 * Classe de Glosa da DTS TISS
	 */
	public class Glosas implements Serializable{
		/**
		 * While this stays 1L, a stream written before fields were added or removed still reads
		 * back, and fields absent from the stream are left at their defaults.
		 */
		private static final long serialVersionUID = 1L;
		
		private String cdGlosa;
		private String noGlosa;
		private float vlGlosa;
		private boolean aoGlosaPadrao = false;
		private boolean aoSelecionado = false;
		
		
		public boolean isAoGlosaPadrao() {
			return aoGlosaPadrao;
		}
	
		public void setAoGlosaPadrao(boolean aoGlosaPadrao) {
			this.aoGlosaPadrao = aoGlosaPadrao;
		}
		
		/**
		 * getAoSelecionado and isAoSelecionado both read the same field. A change to one must be
		 * made to the other so they keep returning the same value.
		 */
		public boolean getAoSelecionado() {
			return aoSelecionado;
		}
		
		public boolean isAoSelecionado() {
			return aoSelecionado;
		}
	
		public void setAoSelecionado(boolean aoSelecionado) {
			this.aoSelecionado = aoSelecionado;
		}
	
		public String getCdGlosa() {
			return cdGlosa;
		}
		public void setCdGlosa(String cdGlosa) {
			this.cdGlosa = cdGlosa;
		}
		public String getNoGlosa() {
			return noGlosa;
		}
		public void setNoGlosa(String noGlosa) {
			this.noGlosa = noGlosa;
		}
		public float getVlGlosa() {
			return vlGlosa;
		}
		public void setVlGlosa(float vlGlosa) {
			this.vlGlosa = vlGlosa;
		}
	}
}
