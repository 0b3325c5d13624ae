/*
 * Runs rule checks over a version 3.02.01 TISS message, one pass per guide list found under
 * getPrestadorParaOperadora().getLoteGuias(). validateRules is the entry point and runs the SADT,
 * ResumoInternacao, Honorarios, Consulta and Odonto passes in that fixed order. Each pass builds
 * one TissRuleResult per guide and fills it through inherited checks, nesting a child result per
 * executed procedure when procedure rules are active. It then hands the guide result to
 * addErrorResult and, after its loop, checks the collected beneficiary card numbers in one batch.
 * The final list comes from the base class's getInvalidResults, which reads state that every pass
 * writes into.
 */
package com.melratro.foundationws.tissws.rule.validation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.CtProcedimentoExecutadoHonorIndiv;
import br.gov.vellavo.tissnet.ws.v30201.CtProcedimentoExecutadoInt;
import br.gov.vellavo.tissnet.ws.v30201.CtProcedimentoExecutadoSadt;
import br.gov.vellavo.tissnet.ws.v30201.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30201.CtmHonorarioIndividualGuia;
import br.gov.vellavo.tissnet.ws.v30201.CtmInternacaoResumoGuia;
import br.gov.vellavo.tissnet.ws.v30201.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30201.CtoGuiaOdontologia;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;

import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.rule.validation.TissRuleResult;
import com.melratro.foundationws.tissws.rule.validation.TissRuleValidation;
import com.melratro.saude.tiss.TISSVersion;
import com.welmeren.connector.progress.appserver.progressdata.tiss.validations.BeneficiaryDocumentProgressValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies validateRules for the generic base; the per-guide date and number checks used below are
 * inherited, so their pass or fail logic lives in TissRuleValidation.
 */
public class TissRuleMessageValidation extends TissRuleValidation<MensagemTISS>{

	/**
	 * The base constructor fixes the rule version before the wrapped message is stored in the
	 * inherited message field, which validateRules dereferences directly.
	 */
	public TissRuleMessageValidation(final TISSMessage<MensagemTISS> mensagemTiss) throws Exception {
		super(TISSVersion.VERSION_3_02_01);
		
		this.message = mensagemTiss;
	}
	
	@Override
	public List<TissRuleResult> validateRules() throws Exception {
		// An absent inner message yields null rather than an empty list, so callers must tell "not
		// validated" apart from "no invalid results".
		if(message.getMessageTISS() == null){
			return null;
		}

		// Both levels must exist before any pass runs; otherwise no guide checks happen and the
		// method still returns getInvalidResults instead of null.
		if(message.getMessageTISS().getPrestadorParaOperadora() != null && 
				message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias() != null) {
			// This order sets the order in which guide results reach addErrorResult: SADT guides
			// first, Odonto guides last.
			validateSADT();
			validateResumoInternacao();
			validateGuiaHonorarios();
			validateConsulta();
			validateOdonto();
		}
		
		return getInvalidResults();
	}
	
	private void validateSADT() throws Exception {
		List<CtmSpSadtGuia> guiasSADT = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaSPSADT();
		// A null list ends this pass early, so the batch beneficiary check is skipped for SADT as
		// well.
		if(guiasSADT == null){
			return;
		}
		
		// Ids restart at zero in every pass and are held as doubles, so guides of different types
		// can share an id; for example, three SADT guides get 0.0, 1.0 and 2.0, and the first
		// ResumoInternacao guide gets 0.0 again.
		double id = 0d;
		
		ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
		
		for(CtmSpSadtGuia guia : guiasSADT) {
			TissRuleResult ruleResult = new TissRuleResult();
			// Post-increment gives the current guide the old value, so the first guide is 0.0 and
			// the counter then reads 1.0.
			ruleResult.setId(id++);
			
			// All three header checks write into the same ruleResult, so one guide can gather
			// several findings before it is handed over.
			validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
			validateMainFormNumber(ruleResult, guia.getCabecalhoGuia().getGuiaPrincipal());
			validateMainAndProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getGuiaPrincipal(), guia.getCabecalhoGuia().getNumeroGuiaPrestador());
			
			if (guia.getDadosBeneficiario() != null) {
					
				// The treatment type stays null when there is no attendance block or it has no
				// type; only this pass records a treatment type on the document.
				String treatmentType = null;
				if (guia.getDadosAtendimento() != null && guia.getDadosAtendimento().getTipoAtendimento() != null) {						
					treatmentType = guia.getDadosAtendimento().getTipoAtendimento();
				}

				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				// The guide's result id ties each card number back to its guide for the batch
				// check; guides without beneficiary data add no document.
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				document.setTreatmentType(treatmentType);
				beneficiaryDocuments.add(document);
			}
			
			if (guia.getDadosAutorizacao() != null) {
				validateAuthorizationDate(ruleResult, guia.getDadosAutorizacao().getDataAutorizacao());
			}

			if (guia.getDadosSolicitacao() != null) {
				validateSolicitationDate(ruleResult, guia.getDadosSolicitacao().getDataSolicitacao());
			}
			
			// Procedure checks depend on hasActivatedProceduresValidationRules. Each procedure
			// gets its own result, nested under the guide's result through addTissResult rather
			// than sent to addErrorResult.
			if (hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null && 
					guia.getProcedimentosExecutados().getProcedimentoExecutado() != null) {

				for(CtProcedimentoExecutadoSadt procedure : guia.getProcedimentosExecutados().getProcedimentoExecutado()) {	
					TissRuleResult procedureResult = new TissRuleResult();

					// This pass records the execution date as the realization date, while the
					// three later passes with procedure loops record it as the attended date.
					procedureResult.setRealizationDate(procedure.getDataExecucao());
					
					if (procedure.getProcedimento() != null) {
						procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
						procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
						procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
					}
					
					validateRealizationDate(procedureResult, procedure.getDataExecucao());

					ruleResult.addTissResult(procedureResult);
				}
			}
			
			// The guide result is handed over only after its header, date and nested procedure
			// checks have all run.
			addErrorResult(ruleResult);
		}
		
		// Runs once, after the loop, over the documents from SADT guides only.
		validateBeneficiaryDocuments(beneficiaryDocuments);
				
	}
	
	private void validateResumoInternacao() throws Exception {
		List<CtmInternacaoResumoGuia> guiasResumoInternacao = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaResumoInternacao();
		// An empty list returns before the loop, so no batch beneficiary check runs for this guide
		// type.
		if(guiasResumoInternacao.isEmpty()){
			return;
		}

		double id = 0d;
		
		ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
		
		for(CtmInternacaoResumoGuia guia : guiasResumoInternacao) {
			TissRuleResult ruleResult = new TissRuleResult();
			ruleResult.setId(id++);
			
			// Only the duplicate provider-number check is applied from the header here, unlike the
			// three header checks in the SADT pass.
			validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());			
				
			if (guia.getDadosBeneficiario() != null) {				
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				beneficiaryDocuments.add(document);
			}
			
			if (guia.getDadosAutorizacao() != null) {
				validateAuthorizationDate(ruleResult, guia.getDadosAutorizacao().getDataAutorizacao());
			}
			
			if (guia.getDadosInternacao() != null) {	
				// Start and end billing dates go to one check together, so the base method can
				// compare them against each other.
				validateBillingDate(ruleResult, guia.getDadosInternacao().getDataInicioFaturamento(), guia.getDadosInternacao().getDataFinalFaturamento());
			}

			if (hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null && 
					guia.getProcedimentosExecutados().getProcedimentoExecutado() != null) {

				for(CtProcedimentoExecutadoInt procedure : guia.getProcedimentosExecutados().getProcedimentoExecutado()) {
					TissRuleResult procedureResult = new TissRuleResult();

					// The execution date is stored as the attended date and is also passed below
					// as the realization date to validate.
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
			
			addErrorResult(ruleResult);
		}
		
		validateBeneficiaryDocuments(beneficiaryDocuments);	
	}
	
	private void validateGuiaHonorarios() throws Exception {
		List<CtmHonorarioIndividualGuia> guiasHonorarios = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaHonorarios();
		if(guiasHonorarios.isEmpty()){
			return;
		}
		
		double id = 0d;
		
		ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
		
		for(CtmHonorarioIndividualGuia guia : guiasHonorarios) {
			TissRuleResult ruleResult = new TissRuleResult();
			ruleResult.setId(id++);
			
			// Same per-guide pattern as the ResumoInternacao pass, but the beneficiary block is
			// read from getBeneficiario.
			validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());			
			
			if (guia.getBeneficiario() != null) {				
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument(guia.getBeneficiario().getNumeroCarteira());
				beneficiaryDocuments.add(document);
			}
			
			// The emission date is checked on every guide without a presence test, so the base
			// method receives whatever getDataEmissaoGuia returns.
			validateEmissionDate(ruleResult, guia.getDataEmissaoGuia());
			
			if (guia.getDadosInternacao() != null) {
				// The end billing date comes from getDataFimFaturamento on this guide type's
				// DadosInternacao.
				validateBillingDate(ruleResult, guia.getDadosInternacao().getDataInicioFaturamento(), guia.getDadosInternacao().getDataFimFaturamento());
			}

			if (hasActivatedProceduresValidationRules() && guia.getProcedimentosRealizados() != null && 
					guia.getProcedimentosRealizados().getProcedimentoRealizado() != null) {

				for(CtProcedimentoExecutadoHonorIndiv procedure : guia.getProcedimentosRealizados().getProcedimentoRealizado()) {
					TissRuleResult procedureResult = new TissRuleResult();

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

			addErrorResult(ruleResult);
		}
		
		validateBeneficiaryDocuments(beneficiaryDocuments);	
	}
	
	private void validateConsulta() throws Exception {
		 // Consulta guides expose their provider number through getCabecalhoConsulta rather than
		 // getCabecalhoGuia.
		 List<CtmConsultaGuia> guiasConsulta = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaConsulta();
		 if(guiasConsulta.isEmpty()){
				return;
		 }
		 
			double id = 0d;
			
			ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
			
			for(CtmConsultaGuia guia : guiasConsulta) {
				TissRuleResult ruleResult = new TissRuleResult();
				ruleResult.setId(id++);

				validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoConsulta().getNumeroGuiaPrestador());
				
				if (guia.getDadosBeneficiario() != null) {				
					BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
					document.setTissRuleId(ruleResult.getId());
					document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
					beneficiaryDocuments.add(document);
				}
				
				if (guia.getDadosAtendimento() != null) {
					// This pass has no procedure loop, so a Consulta guide result never carries
					// nested procedure results.
					validateAttendedDate(ruleResult, guia.getDadosAtendimento().getDataAtendimento());
				}

				addErrorResult(ruleResult);
			}
			
			validateBeneficiaryDocuments(beneficiaryDocuments);	
	}
	
	private void validateOdonto() throws Exception {
		List<CtoGuiaOdontologia> guiasOdonto = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaOdonto();
		if(guiasOdonto.isEmpty()){
			return;
		}
		
		double id = 0d;
		
		ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
		
		for(CtoGuiaOdontologia guia : guiasOdonto) {
			TissRuleResult ruleResult = new TissRuleResult();
			ruleResult.setId(id++);
			
			// Odonto guides carry the provider number directly rather than inside a header object.
			validateDuplicatedProviderFormNumber(ruleResult, guia.getNumeroGuiaPrestador());			
			
			if (guia.getDadosBeneficiario() != null) {				
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				beneficiaryDocuments.add(document);
			}
			
			// The authorization date is checked on every Odonto guide, with no presence test on
			// the value.
			validateAuthorizationDate(ruleResult, guia.getDataAutorizacao());

			// Only the list itself is tested for null here. Each entry takes its codes from
			// getProcSolic and its date from getDataRealizacao.
			if (hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null) {

				for(CtoGuiaOdontologia.ProcedimentosExecutados procedure : guia.getProcedimentosExecutados()) {	
					TissRuleResult procedureResult = new TissRuleResult();

					procedureResult.setAttendedDate(procedure.getDataRealizacao());
					
					if (procedure.getProcSolic() != null) {
						procedureResult.setProcedureTableCode(procedure.getProcSolic().getCodigoTabela());
						procedureResult.setProcedureCode(procedure.getProcSolic().getCodigoProcedimento());
						procedureResult.setProcedureDescription(procedure.getProcSolic().getDescricaoProcedimento());
					}
					
					validateRealizationDate(procedureResult, procedure.getDataRealizacao());

					ruleResult.addTissResult(procedureResult);
				}
			}

			addErrorResult(ruleResult);
		}
		
		// As in the other passes, ids in this batch start from 0.0 and match only results created
		// in the Odonto pass.
		validateBeneficiaryDocuments(beneficiaryDocuments);	
	}

}
