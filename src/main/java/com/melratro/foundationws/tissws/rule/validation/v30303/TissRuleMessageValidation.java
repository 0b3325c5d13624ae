/*
 * Runs rule checks over a TISS 3.03.03 provider-to-payer batch of guides and returns the results
 * the base class reports as invalid. validateRules finds the batch and then runs one pass per
 * guide type: SP/SADT, hospitalization summary, fee, consultation and dental. Each pass gives
 * every guide a TissRuleResult, passes it to the inherited validate methods and registers it with
 * addErrorResult. It then hands the beneficiary card numbers it gathered to
 * validateBeneficiaryDocuments in one call. The inherited message field and the results held by
 * the base class are the shared state, and getInvalidResults is read only after every pass has
 * run.
 */
package com.melratro.foundationws.tissws.rule.validation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.CtProcedimentoExecutadoHonorIndiv;
import br.gov.vellavo.tissnet.ws.v30303.CtProcedimentoExecutadoInt;
import br.gov.vellavo.tissnet.ws.v30303.CtProcedimentoExecutadoSadt;
import br.gov.vellavo.tissnet.ws.v30303.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30303.CtmHonorarioIndividualGuia;
import br.gov.vellavo.tissnet.ws.v30303.CtmInternacaoResumoGuia;
import br.gov.vellavo.tissnet.ws.v30303.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30303.CtoGuiaOdontologia;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;

import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.rule.validation.TissRuleResult;
import com.melratro.foundationws.tissws.rule.validation.TissRuleValidation;
import com.melratro.saude.tiss.TISSVersion;
import com.welmeren.connector.progress.appserver.progressdata.tiss.validations.BeneficiaryDocumentProgressValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TissRuleMessageValidation extends TissRuleValidation<MensagemTISS> {
	private static Logger log = Logger.getLogger(TissRuleMessageValidation.class);
	
	/**
	 * super must run first to fix the version at 3.03.03, and the message is then stored in the
	 * inherited field that every pass reads.
	 */
	public TissRuleMessageValidation(TISSMessage<MensagemTISS> mensagemTiss) throws Exception {
		super(TISSVersion.VERSION_3_03_03);
		this.message = mensagemTiss;
	}

	@Override
	public List<TissRuleResult> validateRules() throws Exception {
		// A missing MensagemTISS makes the method return null, not an empty list, so callers must
		// check for null. A message that has no provider-to-payer block or no batch skips all
		// passes and still returns getInvalidResults.
		if (!(message.getMessageTISS() == null)) {
			if (message.getMessageTISS().getPrestadorParaOperadora() != null
					&& message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias() != null) {
				// Each pass numbers its own guides from zero. Ids therefore repeat across guide
				// types: the first SADT guide and the first consultation guide both get id 0.0.
				validateSADT();
				validateResumoInternacao();
				validateGuiaHonorarios();
				validateConsulta();
				validateOdonto();
			}
		} else
			return null;

		return getInvalidResults();
	}

	private void validateSADT() throws Exception {
		List<CtmSpSadtGuia> guiasSADT = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias()
				.getGuiasTISS().getGuiaSPSADT();
		// This is a double counter that is assigned and then incremented. Guides in list order get
		// 0.0, 1.0, 2.0, and the same value is copied into each beneficiary document so the
		// grouped check can be traced back to its guide.
		double id = 0;
		TissRuleResult ruleResult;
		List<BeneficiaryDocumentProgressValue> beneficiaryDocuments;
		// A null or empty list returns before the document list is built, so
		// validateBeneficiaryDocuments is not called for this guide type.
		if (guiasSADT == null || guiasSADT.isEmpty())
			return;

		beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
		for (CtmSpSadtGuia guia : guiasSADT) {
			ruleResult = new TissRuleResult();
			ruleResult.setId(id++);
			
			// SADT is the only pass that also checks the main guide number and its relation to the
			// provider guide number. The other passes run only the duplicate-number check.
			this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
			this.validateMainFormNumber(ruleResult, guia.getCabecalhoGuia().getGuiaPrincipal());
			this.validateMainAndProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getGuiaPrincipal(),
					guia.getCabecalhoGuia().getNumeroGuiaPrestador());
			
			if (guia.getDadosBeneficiario() != null) {
				// treatmentType stays null when the guide has no care data or no care type. SADT
				// is the only pass that sets a treatment type on the document.
				String treatmentType = null;
				
				if (guia.getDadosAtendimento() != null) {
					if(guia.getDadosAtendimento().getTipoAtendimento() != null)
						treatmentType = guia.getDadosAtendimento().getTipoAtendimento();
				}
				
				// A document is added only for guides that carry beneficiary data. A guide without
				// it has no entry, so its id is missing from the grouped check.
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				document.setTreatmentType(treatmentType);
				beneficiaryDocuments.add(document);
			}
			
			if (guia.getDadosAutorizacao() != null)
				this.validateAuthorizationDate(ruleResult, guia.getDadosAutorizacao().getDataAutorizacao());
			
			if (guia.getDadosSolicitacao() != null)
				this.validateSolicitationDate(ruleResult, guia.getDadosSolicitacao().getDataSolicitacao());
			
			// Procedure-level results are built only when the base class reports those rules as
			// active. Each executed procedure gets its own child TissRuleResult carrying its date
			// and codes, and that child is attached to the guide's result.
			if(this.hasActivatedProceduresValidationRules()){
				if (guia.getProcedimentosExecutados() != null
						&& guia.getProcedimentosExecutados().getProcedimentoExecutado() != null) {
					
					for (CtProcedimentoExecutadoSadt procedure : guia.getProcedimentosExecutados().getProcedimentoExecutado()) {
						TissRuleResult procedureResult;
						
						procedureResult = new TissRuleResult();
						// SADT stores the execution date as the realization date, while the other
						// passes store their procedure date as the attended date.
						procedureResult.setRealizationDate(procedure.getDataExecucao());
						if (procedure.getProcedimento() != null) {
							procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
							procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
							procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
						}
						// The date check runs even when the procedure has no code block, so the
						// child then holds only the date.
						validateRealizationDate(procedureResult, procedure.getDataExecucao());
						
						ruleResult.addTissResult(procedureResult);
					}
				}
			}
			
			// Every guide's result is registered, whether or not a check marked it. It is added
			// only after all its procedure children are attached.
			this.addErrorResult(ruleResult);
		}
		
		// Runs once per guide type, with the full list, after the loop has ended.
		this.validateBeneficiaryDocuments(beneficiaryDocuments);		
	}

	/**
	 * This pass checks the hospitalization billing period in addition to the authorization date.
	 * It has no solicitation-date check and no main-guide checks.
	 */
	private void validateResumoInternacao() throws Exception {
		List<CtmInternacaoResumoGuia> guiasResumoInternacao = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias()
				.getGuiasTISS().getGuiaResumoInternacao();		
		double id = 0;
		TissRuleResult ruleResult;
		List<BeneficiaryDocumentProgressValue> beneficiaryDocuments;
		if (guiasResumoInternacao == null || guiasResumoInternacao.isEmpty())
			return;
	
		beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();		
		for (CtmInternacaoResumoGuia guia : guiasResumoInternacao) {
			ruleResult =new TissRuleResult();
			ruleResult.setId(id++);
			
			this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
			
			if(guia.getDadosBeneficiario() != null){
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				beneficiaryDocuments.add(document);
			}
			
			if (guia.getDadosAutorizacao() != null) 
				this.validateAuthorizationDate(ruleResult, guia.getDadosAutorizacao().getDataAutorizacao());
			
			// Start and end billing dates are passed together, so the check can compare the two.
			if(guia.getDadosInternacao() != null)
				this.validateBillingDate(ruleResult, guia.getDadosInternacao().getDataInicioFaturamento(), guia.getDadosInternacao().getDataFinalFaturamento());
				
			if(this.hasActivatedProceduresValidationRules()){
				if (guia.getProcedimentosExecutados() != null
						&& guia.getProcedimentosExecutados().getProcedimentoExecutado() != null) {
					
					for (CtProcedimentoExecutadoInt procedure : guia.getProcedimentosExecutados().getProcedimentoExecutado()) {
						TissRuleResult procedureResult;
						
						procedureResult = new TissRuleResult();
						procedureResult.setAttendedDate(procedure.getDataExecucao());
						if (procedure.getProcedimento() != null) {
							procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
							procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
							procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
						}
						validateRealizationDate(procedureResult, procedure.getDataExecucao());
						ruleResult.addTissResult(procedureResult);
					}
				}
			}
			
			this.addErrorResult(ruleResult);
		}
		this.validateBeneficiaryDocuments(beneficiaryDocuments);
	}
	
	/**
	 * Fee guides read the beneficiary from getBeneficiario, not getDadosBeneficiario. Unlike the
	 * optional blocks, the emission date is checked on every guide without a null guard.
	 */
	private void validateGuiaHonorarios() throws Exception {
		List<CtmHonorarioIndividualGuia> guiasHonorarios = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias()
				.getGuiasTISS().getGuiaHonorarios();
		
		double id = 0;
		TissRuleResult ruleResult;
		List<BeneficiaryDocumentProgressValue> beneficiaryDocuments;
		if (guiasHonorarios == null || guiasHonorarios.isEmpty())
			return;

		beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();		
		for (CtmHonorarioIndividualGuia guia : guiasHonorarios) {
			ruleResult = new TissRuleResult();
			ruleResult.setId(id++);
			
			this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
			
			if(guia.getBeneficiario() != null){
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument(guia.getBeneficiario().getNumeroCarteira());
				beneficiaryDocuments.add(document);
			}
			
			this.validateEmissionDate(ruleResult, guia.getDataEmissaoGuia());
			
			// Here the end date comes from getDataFimFaturamento, not the getDataFinalFaturamento
			// used by hospitalization summaries.
			if(guia.getDadosInternacao() != null)
				this.validateBillingDate(ruleResult, guia.getDadosInternacao().getDataInicioFaturamento(), guia.getDadosInternacao().getDataFimFaturamento());

			if(this.hasActivatedProceduresValidationRules()){
				if (guia.getProcedimentosRealizados() != null && guia.getProcedimentosRealizados().getProcedimentoRealizado() != null) {
					for (CtProcedimentoExecutadoHonorIndiv procedure : guia.getProcedimentosRealizados().getProcedimentoRealizado()) {
						TissRuleResult procedureResult;
						
						procedureResult = new TissRuleResult();
						procedureResult.setAttendedDate(procedure.getDataExecucao());
						if (procedure.getProcedimento() != null) {
							procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
							procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
							procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
						}
						validateRealizationDate(procedureResult, procedure.getDataExecucao());
						
						ruleResult.addTissResult(procedureResult);
					}
				}
			}
			
			this.addErrorResult(ruleResult);
		}
		this.validateBeneficiaryDocuments(beneficiaryDocuments);
	}

	/**
	 * Consultation guides read their header from getCabecalhoConsulta and have no procedure loop.
	 * Only the duplicate provider number and the attended date are checked.
	 */
	private void validateConsulta() throws Exception {
		List<CtmConsultaGuia> guiasConsulta = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias()
				.getGuiasTISS().getGuiaConsulta();
		double id = 0;
		TissRuleResult ruleResult;
		List<BeneficiaryDocumentProgressValue> beneficiaryDocuments;
		if (guiasConsulta == null || guiasConsulta.isEmpty())
			return;

		beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();		
		for (CtmConsultaGuia guia : guiasConsulta) {
			ruleResult = new TissRuleResult();
			ruleResult.setId(id++);
			
			this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoConsulta().getNumeroGuiaPrestador());
			
			if(guia.getDadosBeneficiario() != null){
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				beneficiaryDocuments.add(document);
			}
			
			if (guia.getDadosAtendimento() != null) 
				this.validateAttendedDate(ruleResult, guia.getDadosAtendimento().getDataAtendimento());
			
			this.addErrorResult(ruleResult);
		}
		
		this.validateBeneficiaryDocuments(beneficiaryDocuments);
	}

	/**
	 * Dental guides carry the provider guide number and the authorization date directly, with no
	 * header or authorization block. The authorization date is therefore checked on every guide.
	 */
	private void validateOdonto() throws Exception {
		List<CtoGuiaOdontologia> guiasOdonto = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias()
				.getGuiasTISS().getGuiaOdonto();
		
		double id = 0;
		TissRuleResult ruleResult;
		List<BeneficiaryDocumentProgressValue> beneficiaryDocuments;
		if (guiasOdonto == null || guiasOdonto.isEmpty())
			return;

		beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();		
		for (CtoGuiaOdontologia guia : guiasOdonto) {
			ruleResult = new TissRuleResult();
			ruleResult.setId(id++);
			
			this.validateDuplicatedProviderFormNumber(ruleResult, guia.getNumeroGuiaPrestador());
			
			if(guia.getDadosBeneficiario() != null){
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				beneficiaryDocuments.add(document);
			}
			
			this.validateAuthorizationDate(ruleResult, guia.getDataAutorizacao());
			
			if(this.hasActivatedProceduresValidationRules()){
				// The getter returns the procedure list itself, so only null is tested here. An
				// empty list just loops zero times.
				if (guia.getProcedimentosExecutados() != null) {
					for (CtoGuiaOdontologia.ProcedimentosExecutados procedure : guia.getProcedimentosExecutados()) {
						TissRuleResult procedureResult;
						
						procedureResult = new TissRuleResult();
						procedureResult.setAttendedDate(procedure.getDataRealizacao());
						// Dental procedures hold their codes under getProcSolic, and their date
						// comes from getDataRealizacao, not getDataExecucao.
						if (procedure.getProcSolic() != null) {
							procedureResult.setProcedureTableCode(procedure.getProcSolic().getCodigoTabela());
							procedureResult.setProcedureCode(procedure.getProcSolic().getCodigoProcedimento());
							procedureResult.setProcedureDescription(procedure.getProcSolic().getDescricaoProcedimento());
						}
						validateRealizationDate(procedureResult, procedure.getDataRealizacao());
						ruleResult.addTissResult(procedureResult);
					}
				}
			}
			
			// As in the other passes, this runs for every guide, so each guide contributes one
			// top-level result.
			this.addErrorResult(ruleResult);
		}
		
		this.validateBeneficiaryDocuments(beneficiaryDocuments);
	}
}
