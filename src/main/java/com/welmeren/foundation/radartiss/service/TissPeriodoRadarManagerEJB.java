/*
 * Manages radar periods and, when a period is created, seeds it with default child records through
 * eight injected sibling managers. Create persists the period first and then calls
 * setTissPeriodoRadarTissDefaults, which builds zeroed or empty children that point at the period;
 * update only merges. The lookups by operator and period number and by sequence number reduce
 * their results to one entity through a sorted set, while the operator lookup returns the whole
 * list.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tisscertificadodigital;
import com.welmeren.foundation.radartiss.entity.Tissconectividade;
import com.welmeren.foundation.radartiss.entity.Tissdocstramitadosempapel;
import com.welmeren.foundation.radartiss.entity.Tisseventosgrupoorigem;
import com.welmeren.foundation.radartiss.entity.Tissinformacoescomplementares;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;
import com.welmeren.foundation.radartiss.entity.Tissresponsavelradar;
import com.welmeren.foundation.radartiss.entity.Tisstrocamensagemeletronica;
import com.welmeren.foundation.radartiss.entity.Tissverificacaoelegibilidade;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.TreeSet;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = TissPeriodoRadarManager.JNDI_NAME)
public class TissPeriodoRadarManagerEJB implements TissPeriodoRadarManager {
	/**
	 * Used only for the period entity itself; the child rows are written through the injected
	 * managers below.
	 */
	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	/**
	 * Local managers injected by the container, one for each child type created in
	 * setTissPeriodoRadarTissDefaults.
	 */
	@EJB
	private TissCertificadoDigitalManager emCertf;

	@EJB
	private TissConectividadeManager emConect;

	@EJB
	private TissDocsTramitadosEmPapelManager emDocs;

	@EJB
	private TissInformacoesComplementaresManager emInfCompl;

	@EJB
	private TissResponsavelRadarManager emResp;

	@EJB
	private TissTrocaMensagemEletronicaManager emTrocaMsg;

	@EJB
	private TissEventosGrupoOrigemManager emEventGrupo;

	@EJB
	private TissVerificacaoElegibilidadeManager emVerEleg;

	/**
	 * The period is persisted before the defaults are seeded, so every child is created pointing
	 * at an entity that is already in the persistence context. An exception from any child manager
	 * propagates out of this method.
	 */
	public Tissperiodoradar CreateTissperiodoradar(Tissperiodoradar entity) throws PersistenceException {
		this.em.persist(entity);

		setTissPeriodoRadarTissDefaults(entity);
		return entity;
	}

	/**
	 * No children are reseeded on update.
	 */
	public Tissperiodoradar UpdateTissperiodoradar(Tissperiodoradar entity) throws PersistenceException {
		return this.em.merge(entity);
	}

	public Tissperiodoradar findByCdOperadoraAndNrperiodo(Integer nrperiodo, String cdoperadora) {
		Tissperiodoradar result = null;

		// The sorted set keeps the greatest match under natural ordering, and the result is null
		// when no period exists for that operator and number.
		TreeSet<Tissperiodoradar> values = new TreeSet(this.em
				.createNamedQuery("Tissperiodoradar.findByCdOperadoraAndNrperiodo").setParameter("nrperiodo", nrperiodo)
				.setParameter("cdoperadora", cdoperadora).getResultList());

		result = values.isEmpty() ? null : values.last();

		return result;
	}

	public Tissperiodoradar findByNrsequencial(Long nrsequencial) {
		Tissperiodoradar result = null;

		// Reduced to one entity the same way; null for an unknown sequence number.
		TreeSet<Tissperiodoradar> values = new TreeSet(this.em.createNamedQuery("Tissperiodoradar.findByNrsequencial")
				.setParameter("nrsequencial", nrsequencial).getResultList());

		result = values.isEmpty() ? null : values.last();

		return result;
	}

	public List<Tissperiodoradar> findByCdOperadora(String cdoperadora) {
		// Raw list in the query's order, which may be empty.
		List result = this.em.createNamedQuery("Tissperiodoradar.findByCdoperadora").setParameter("cdoperadora", cdoperadora)
				.getResultList();

		return result;
	}

	/**
	 * Creates 25 child rows for one period: 5 event groups, 4 eligibility methods, 6 message
	 * types, 1 certificate, 6 access forms, 1 paper-documents row, 1 complementary-information row
	 * and 1 responsible row.
	 */
	public void setTissPeriodoRadarTissDefaults(Tissperiodoradar periodoRadar) throws PersistenceException {
		// Group codes are the strings "1" to "5", and each group starts with all four amounts at
		// zero.
		for (int i = 1; i <= 5; i++) {
			Tisseventosgrupoorigem eventosGrupoOrigem = new Tisseventosgrupoorigem();
			eventosGrupoOrigem.setNrseqperiodoradar(periodoRadar);
			eventosGrupoOrigem.setCdgrupoevento(String.valueOf(i));
			eventosGrupoOrigem.setVlredecontrcred(new BigDecimal("0"));
			eventosGrupoOrigem.setVlreembolsooutros(new BigDecimal("0"));
			eventosGrupoOrigem.setVlservicoproprio(new BigDecimal("0"));
			eventosGrupoOrigem.setVltuss(new BigDecimal("0"));
			this.emEventGrupo.CreateTisseventosgrupoorigem(eventosGrupoOrigem);
		}

		// Eligibility method codes are "1" to "4", and all five counters start at zero.
		for (int i = 1; i <= 4; i++) {
			Tissverificacaoelegibilidade verificaEligibilidade = new Tissverificacaoelegibilidade();
			verificaEligibilidade.setNrseqperiodoradar(periodoRadar);
			verificaEligibilidade.setTpmetodoeligibilidade(String.valueOf(i));
			verificaEligibilidade.setQtambulatorial(new BigInteger("0"));
			verificaEligibilidade.setQtconsulta(new BigInteger("0"));
			verificaEligibilidade.setQtdiagnoseterapia(new BigInteger("0"));
			verificaEligibilidade.setQtinternacao(new BigInteger("0"));
			verificaEligibilidade.setQtodontologico(new BigInteger("0"));
			this.emVerEleg.CreateTissverificacaoelegibilidade(verificaEligibilidade);
		}

		// Message types are "1" to "6", and each of the three flags starts as "N".
		for (int i = 1; i <= 6; i++) {
			Tisstrocamensagemeletronica trocaMensagemEletronica = new Tisstrocamensagemeletronica();
			trocaMensagemEletronica.setNrseqperiodoradar(periodoRadar);
			trocaMensagemEletronica.setTpmensagem(String.valueOf(i));
			trocaMensagemEletronica.setAoentidaderepresentativa("N");
			trocaMensagemEletronica.setAoproprio("N");
			trocaMensagemEletronica.setAoterceirizado("N");
			this.emTrocaMsg.CreateTisstrocamensagemeletronica(trocaMensagemEletronica);
		}

		// The single certificate row starts with flag "N", an empty name and zero providers.
		Tisscertificadodigital certificadoDigital = new Tisscertificadodigital();
		certificadoDigital.setTissperiodoradar(periodoRadar);
		certificadoDigital.setAocertificado("N");
		certificadoDigital.setNocertificado("");
		certificadoDigital.setQtprestadores(new BigInteger("0"));
		this.emCertf.CreateTisscertificadodigital(certificadoDigital);

		// Access forms are "1" to "6", each marked not implanted and with zero providers.
		for (int i = 1; i <= 6; i++) {
			Tissconectividade conectividade = new Tissconectividade();
			conectividade.setNrseqperiodoradar(periodoRadar);
			conectividade.setCdformaacesso(String.valueOf(i));
			conectividade.setAoimplantado("N");
			conectividade.setQtprestadores(new BigInteger("0"));
			this.emConect.CreateTissconectividade(conectividade);
		}

		// The text and flag fields of the paper-documents row start as empty strings, not as "N"
		// like the flags above.
		Tissdocstramitadosempapel docsTramitados = new Tissdocstramitadosempapel();
		docsTramitados.setTissperiodoradar(periodoRadar);
		docsTramitados.setTxrelacaodocs("");
		docsTramitados.setNodocutilizado("");
		docsTramitados.setAoacessocad("");
		docsTramitados.setAoacessooutrdados("");
		docsTramitados.setAoacessoredeprest("");
		docsTramitados.setAoacessoutilservico("");
		docsTramitados.setAodispacessobenef("");
		this.emDocs.CreateTissdocstramitadosempapel(docsTramitados);

		// The free-text fields start empty; TissInformacoesComplementaresManagerEJB persists this
		// row without any validation.
		Tissinformacoescomplementares infComplementares = new Tissinformacoescomplementares();
		infComplementares.setTissperiodoradar(periodoRadar);
		infComplementares.setTxdemandas("");
		infComplementares.setTxdificuldades("");
		infComplementares.setTxsugestoes("");
		this.emInfCompl.CreateTissinformacoescomplementares(infComplementares);

		// All the responsible person's contact fields start empty.
		Tissresponsavelradar responsavel = new Tissresponsavelradar();
		responsavel.setTissperiodoradar(periodoRadar);
		responsavel.setNoresponsavel("");
		responsavel.setNocargo("");
		responsavel.setNrtelefone("");
		responsavel.setTxemail("");
		this.emResp.CreateTissresponsavelradar(responsavel);
	}
}
