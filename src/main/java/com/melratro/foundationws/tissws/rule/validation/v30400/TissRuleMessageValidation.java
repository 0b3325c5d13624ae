/*
 * Runs rule checks over a TISS 3.04.00 message sent from provider to operator, one guide type at a
 * time. validateRules visits the SP/SADT, hospitalization summary, fee, consultation and dental
 * guides of the batch, in that order. Each guide gets one TissRuleResult, numbered within its
 * guide type, which the inherited check methods fill in; executed procedures become child results
 * nested inside it. Beneficiary card numbers are gathered per guide type, tagged with their
 * guide's result id, and checked together once that type's loop ends. The results are then read
 * back through getInvalidResults.
 */
package com.melratro.foundationws.tissws.rule.validation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.CtProcedimentoExecutadoHonorIndiv;
import br.gov.vellavo.tissnet.ws.v30400.CtProcedimentoExecutadoInt;
import br.gov.vellavo.tissnet.ws.v30400.CtProcedimentoExecutadoSadt;
import br.gov.vellavo.tissnet.ws.v30400.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30400.CtmHonorarioIndividualGuia;
import br.gov.vellavo.tissnet.ws.v30400.CtmInternacaoResumoGuia;
import br.gov.vellavo.tissnet.ws.v30400.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30400.CtoGuiaOdontologia;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;

import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.rule.validation.TissRuleResult;
import com.melratro.foundationws.tissws.rule.validation.TissRuleValidation;
import com.melratro.saude.tiss.TISSVersion;
import com.welmeren.connector.progress.appserver.progressdata.tiss.validations.BeneficiaryDocumentProgressValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Bound to MensagemTISS, so the inherited message field holds the 3.04.00 schema type that every
 * guide list below is read from.
 */
public class TissRuleMessageValidation
	extends TissRuleValidation<MensagemTISS> {

	
	private static Logger log = Logger.getLogger(TissRuleMessageValidation.class);

	/**
	 * The version goes to the superclass first. The message is stored afterwards, so nothing in
	 * the superclass constructor can see it yet.
	 */
	public TissRuleMessageValidation(TISSMessage<MensagemTISS> mensagemTiss) throws Exception {
		super(TISSVersion.VERSION_3_04_00);
		this.message = mensagemTiss;
	}

	/**
	 * The five guide-type methods share the inherited result state, so each call adds its results
	 * next to those of the calls before it.
	 */
	public List<TissRuleResult> validateRules() throws Exception {
		// A missing message body gives null, not an empty list, so callers must tell "nothing to
		// check" apart from "no invalid results".
		if (this.message.getMessageTISS() == null) return null;
		// Without a provider-to-operator batch no guide check runs, but getInvalidResults is still
		// returned below rather than null.
		if (this.message.getMessageTISS().getPrestadorParaOperadora() != null && this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias() != null) {    	
			this.validateSADT();
			this.validateResumoInternacao();
			this.validateGuiaHonorarios();
			this.validateConsulta();
			this.validateOdonto();
		}

		return this.getInvalidResults();
	}  

	/**
	 * Checks SP/SADT guides: provider number duplication, main-guide number, the pair of both,
	 * authorization and request dates, and each procedure's execution date.
	 */
	private void validateSADT() throws Exception {
		List<CtmSpSadtGuia> guiasSADT = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaSPSADT();
		if (guiasSADT == null || guiasSADT.isEmpty() ) return;
		
		// The counter restarts at 0.0 in every guide-type method, so ids are unique only within
		// one type. Three SADT guides get 0.0, 1.0 and 2.0, and the first consultation guide gets
		// 0.0 again.
		double id = 0.0;
		// Collected across the whole loop and sent in one call after it, not once per guide.
		ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<>();
		for (CtmSpSadtGuia guia : guiasSADT) {
			TissRuleResult ruleResult = new TissRuleResult();
			// Post-increment: the guide gets the current value and the next guide gets one more.
			ruleResult.setId(id++);
			/* Validação do campo Número da Guia Prestador repetido em outra guia */
			this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
			/* Validação do campo Número da Guia Principal se foi informado */
			this.validateMainFormNumber(ruleResult, guia.getCabecalhoGuia().getGuiaPrincipal());
			/* Validação do Número da Guia Prestador e Número da Guia Principal */
			this.validateMainAndProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getGuiaPrincipal(), guia.getCabecalhoGuia().getNumeroGuiaPrestador());
			/* Coleta de informações de beneficiário para validação no progress */
			if (guia.getDadosBeneficiario() != null) {
				// Stays null when the care data or its type is absent. Only the SADT path sets a
				// treatment type on the document.
				String treatmentType = null;
				if (guia.getDadosAtendimento() != null && guia.getDadosAtendimento().getTipoAtendimento() != null) {
					treatmentType = guia.getDadosAtendimento().getTipoAtendimento();
				}
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				// The rule id is what ties a beneficiary check outcome back to this guide's
				// result.
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument( guia.getDadosBeneficiario().getNumeroCarteira() );
				document.setTreatmentType( treatmentType );
				beneficiaryDocuments.add(document);
			}
			/* Validação da Data da autorização */
			if (guia.getDadosAutorizacao() != null) this.validateAuthorizationDate(ruleResult, guia.getDadosAutorizacao().getDataAutorizacao());
			/* Validação da Data da solicitação*/
			if (guia.getDadosSolicitacao() != null) this.validateSolicitationDate(ruleResult, guia.getDadosSolicitacao().getDataSolicitacao());
			
			/* Validação dos procedimentos */
			// se existe alguma regra de procedimentos ativa
			if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null && guia.getProcedimentosExecutados().getProcedimentoExecutado() != null) {
				// Runs only when some procedure rule is active. That test comes first in the
				// condition, so the procedure list is not read otherwise.
				for (CtProcedimentoExecutadoSadt procedure : guia.getProcedimentosExecutados().getProcedimentoExecutado()) {
					TissRuleResult procedureResult = new TissRuleResult();
					// SADT procedures store the execution date as realization date; the other
					// guide types below store it as attended date.
					procedureResult.setRealizationDate(procedure.getDataExecucao());
					
					if (procedure.getProcedimento() != null) {
						procedureResult.setProcedureTableCode ( procedure.getProcedimento().getCodigoTabela() );
						procedureResult.setProcedureCode ( procedure.getProcedimento().getCodigoProcedimento() );
						procedureResult.setProcedureDescription ( procedure.getProcedimento().getDescricaoProcedimento() );
					}
					// The date check writes into the procedure's own result, not into the guide's.
					this.validateRealizationDate(procedureResult, procedure.getDataExecucao());
					
					// Nesting keeps each procedure's outcome grouped under its guide.
					ruleResult.addTissResult(procedureResult);
				}
			}
			// Called for every guide, whether or not any check above recorded something.
			this.addErrorResult(ruleResult);
		}
	
		// Reached after every SADT guide result has been added, with a list that is empty when no
		// guide carried beneficiary data.
		this.validateBeneficiaryDocuments(beneficiaryDocuments);
		
	}
	
	/**
	 * Checks hospitalization summary guides: provider number duplication, authorization date,
	 * billing period start and end, and procedure dates. No treatment type is collected here.
	 */
	private void validateResumoInternacao() throws Exception {
		List<CtmInternacaoResumoGuia> guiasResumoInternacao = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaResumoInternacao();
		if (guiasResumoInternacao == null || guiasResumoInternacao.isEmpty() ) return;
		
		
		double id = 0.0;
		ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<>();
		for (CtmInternacaoResumoGuia guia : guiasResumoInternacao) {
			TissRuleResult ruleResult = new TissRuleResult();
			ruleResult.setId(id++);
			/* Validação do campo Número da Guia Prestador repetido em outra guia */
			this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
			/* Coleta de informações de beneficiário para validação no progress */
			if (guia.getDadosBeneficiario() != null) {
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument( guia.getDadosBeneficiario().getNumeroCarteira() );
				beneficiaryDocuments.add(document);
			}
			/* Validação da Data da autorização */
			if (guia.getDadosAutorizacao() != null) this.validateAuthorizationDate(ruleResult, guia.getDadosAutorizacao().getDataAutorizacao());
			/* Validação do Faturamento de Internação */
			if (guia.getDadosInternacao() != null) this.validateBillingDate(ruleResult, guia.getDadosInternacao().getDataInicioFaturamento(), guia.getDadosInternacao().getDataFinalFaturamento());
			/* Validação dos procedimentos */
			// se existe alguma regra de procedimentos ativa
			if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null && guia.getProcedimentosExecutados().getProcedimentoExecutado() != null) {
				for (CtProcedimentoExecutadoInt procedure : guia.getProcedimentosExecutados().getProcedimentoExecutado()) {
					TissRuleResult procedureResult = new TissRuleResult();
					// Same execution date as the one validated below, stored as attended date.
					procedureResult.setAttendedDate(procedure.getDataExecucao());
					
					if (procedure.getProcedimento() != null) {
						procedureResult.setProcedureTableCode ( procedure.getProcedimento().getCodigoTabela() );
						procedureResult.setProcedureCode ( procedure.getProcedimento().getCodigoProcedimento() );
						procedureResult.setProcedureDescription ( procedure.getProcedimento().getDescricaoProcedimento() );
					}
					this.validateRealizationDate(procedureResult, procedure.getDataExecucao());
					
					ruleResult.addTissResult(procedureResult);
				}
			}
			this.addErrorResult(ruleResult);
		}
		
		// Beneficiary numbers from this guide type only, tagged with ids counted from 0.0 in this
		// method.
		this.validateBeneficiaryDocuments(beneficiaryDocuments);
	}

	/**
	 * Checks fee guides. The emission date is checked without a presence test on its container,
	 * and the billing end comes from getDataFimFaturamento.
	 */
	private void validateGuiaHonorarios() throws Exception {
		List<CtmHonorarioIndividualGuia> guiasHonorarios = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaHonorarios();
		if (guiasHonorarios == null || guiasHonorarios.isEmpty()) return;
		
		double id = 0.0;
		ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<>();
		for (CtmHonorarioIndividualGuia guia : guiasHonorarios) {
			TissRuleResult ruleResult = new TissRuleResult();
			ruleResult.setId(id++);
			/* Validação do campo Número da Guia Prestador repetido em outra guia */
			this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
			/* Coleta de informações de beneficiário para validação no progress */
			if (guia.getBeneficiario() != null) {
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument ( guia.getBeneficiario().getNumeroCarteira() );
				beneficiaryDocuments.add(document);
			}
			/* Validação da Data da Emissão da Guia */
			this.validateEmissionDate(ruleResult, guia.getDataEmissaoGuia() );
			/* Validação do Faturamento de Internação */
			if (guia.getDadosInternacao() != null) this.validateBillingDate(ruleResult, guia.getDadosInternacao().getDataInicioFaturamento(), guia.getDadosInternacao().getDataFimFaturamento());
			/* Validação dos procedimentos */
			// se existe alguma regra de procedimentos ativa
			if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosRealizados() != null && guia.getProcedimentosRealizados().getProcedimentoRealizado() != null) {
				// Procedures here come from the "realizados" list, not an "executados" one.
				for (CtProcedimentoExecutadoHonorIndiv procedure : guia.getProcedimentosRealizados().getProcedimentoRealizado()) {
					TissRuleResult procedureResult = new TissRuleResult();
					procedureResult.setAttendedDate(procedure.getDataExecucao());
					
					if (procedure.getProcedimento() != null) {
						procedureResult.setProcedureTableCode ( procedure.getProcedimento().getCodigoTabela() );
						procedureResult.setProcedureCode ( procedure.getProcedimento().getCodigoProcedimento() );
						procedureResult.setProcedureDescription ( procedure.getProcedimento().getDescricaoProcedimento() );
					}
					this.validateRealizationDate(procedureResult, procedure.getDataExecucao());
					
					ruleResult.addTissResult(procedureResult);
				}
			}
			this.addErrorResult(ruleResult);
		}
		// One batch check for all fee-guide beneficiaries, after their results are added.
		this.validateBeneficiaryDocuments(beneficiaryDocuments);
	}
	
	/**
	 * Checks consultation guides: provider number duplication and attended date only; this type
	 * has no procedure loop.
	 */
	private void validateConsulta() throws Exception {
		List<CtmConsultaGuia> guiasConsulta = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaConsulta();
		if (guiasConsulta == null || guiasConsulta.isEmpty()) return;
		
		double id = 0.0;
		ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<>();
		for (CtmConsultaGuia guia : guiasConsulta) {
			TissRuleResult ruleResult = new TissRuleResult();
			ruleResult.setId(id++);
			/* Validação do campo Número da Guia Prestador repetido em outra guia */
			this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoConsulta().getNumeroGuiaPrestador());
			/* Coleta de informações de beneficiário para validação no progress */
			if (guia.getDadosBeneficiario() != null) {
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument ( guia.getDadosBeneficiario().getNumeroCarteira() );
				beneficiaryDocuments.add(document);
			}
			/* Validação da Data de Atendimento */
			if (guia.getDadosAtendimento() != null) this.validateAttendedDate(ruleResult, guia.getDadosAtendimento().getDataAtendimento());
			// Each consultation guide adds exactly one result with no nested procedure results.
			this.addErrorResult(ruleResult);
		}
		// Sends the consultation beneficiaries, tagged with ids counted from 0.0 in this method.
		this.validateBeneficiaryDocuments(beneficiaryDocuments);
	}

	/**
	 * Checks dental guides. Provider number and authorization date are read straight from the
	 * guide rather than from a header or authorization block.
	 */
	private void validateOdonto() throws Exception {
		List<CtoGuiaOdontologia> guiasOdonto = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaOdonto();
		if (guiasOdonto == null || guiasOdonto.isEmpty()) return;
		
		double id = 0.0;
		ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<>();
		for (CtoGuiaOdontologia guia : guiasOdonto) {
			TissRuleResult ruleResult = new TissRuleResult();
			ruleResult.setId(id++);
			/* Validação do campo Número da Guia Prestador repetido em outra guia */
			this.validateDuplicatedProviderFormNumber(ruleResult, guia.getNumeroGuiaPrestador());
			/*  Coleta de informações de beneficiário para validação no progress */
			if (guia.getDadosBeneficiario() != null) {
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument( guia.getDadosBeneficiario().getNumeroCarteira() );
				beneficiaryDocuments.add(document);
			}
			/* Validação da Data da autorização */
			this.validateAuthorizationDate(ruleResult, guia.getDataAutorizacao());
			/* Validação dos procedimentos */
			// se existe alguma regra de procedimentos ativa
			if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null) {
				// The procedure list comes directly from the guide, so only the list itself is
				// null-tested before the loop.
				for (CtoGuiaOdontologia.ProcedimentosExecutados procedure : guia.getProcedimentosExecutados()) {
					TissRuleResult procedureResult = new TissRuleResult();
					// Realization date is stored as attended date and also passed to the
					// execution-date check below.
					procedureResult.setAttendedDate(procedure.getDataRealizacao());
					
					if (procedure.getProcSolic() != null) {
						procedureResult.setProcedureTableCode ( procedure.getProcSolic().getCodigoTabela() );
						procedureResult.setProcedureCode ( procedure.getProcSolic().getCodigoProcedimento() );
						procedureResult.setProcedureDescription ( procedure.getProcSolic().getDescricaoProcedimento() );
					}
					// Same per-procedure check as the other guide types, applied to the dental
					// realization date.
					this.validateRealizationDate(procedureResult, procedure.getDataRealizacao());
					
					ruleResult.addTissResult(procedureResult);
				}
			}       
			this.addErrorResult(ruleResult);
		}     
		// The last guide type in validateRules, so after this call every guide-type method has run
		// its beneficiary batch.
		this.validateBeneficiaryDocuments(beneficiaryDocuments);
	}    

}
