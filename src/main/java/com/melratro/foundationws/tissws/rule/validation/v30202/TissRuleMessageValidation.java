/*
 * Runs rule checks over a TISS 3.02.02 provider-to-operator message, one pass per guide type:
 * SP/SADT, hospitalization summary, fee, consultation and dental. Each pass builds one
 * TissRuleResult per guide, feeds it through inherited date and form-number checks, and attaches a
 * child result per executed procedure when procedure rules are active. It then registers the guide
 * result with addErrorResult. Beneficiary card numbers are gathered per pass and checked in one
 * batch at the end of that pass. validateRules then returns whatever getInvalidResults reports.
 */
package com.melratro.foundationws.tissws.rule.validation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.CtProcedimentoExecutadoHonorIndiv;
import br.gov.vellavo.tissnet.ws.v30202.CtProcedimentoExecutadoInt;
import br.gov.vellavo.tissnet.ws.v30202.CtProcedimentoExecutadoSadt;
import br.gov.vellavo.tissnet.ws.v30202.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30202.CtmHonorarioIndividualGuia;
import br.gov.vellavo.tissnet.ws.v30202.CtmInternacaoResumoGuia;
import br.gov.vellavo.tissnet.ws.v30202.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30202.CtoGuiaOdontologia;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;

import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.rule.validation.TissRuleResult;
import com.melratro.foundationws.tissws.rule.validation.TissRuleValidation;
import com.melratro.saude.tiss.TISSVersion;
import com.welmeren.connector.progress.appserver.progressdata.tiss.validations.BeneficiaryDocumentProgressValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Binds the generic validator to MensagemTISS payloads; the inherited message field must be set
 * before validateRules runs.
 */
public class TissRuleMessageValidation  extends TissRuleValidation<MensagemTISS> {
	
	private static Logger log = Logger.getLogger(TissRuleMessageValidation.class);

	/**
	 * Fixes the schema version to 3.02.02 through the superclass, then stores the wrapped message
	 * that every pass reads from.
	 */
	public TissRuleMessageValidation(TISSMessage<MensagemTISS> mensagemTiss) throws Exception {
		super(TISSVersion.VERSION_3_02_02);
		this.message = mensagemTiss;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<TissRuleResult> validateRules() throws Exception {

		// A wrapper with no parsed message yields null rather than an empty list, so callers must
		// handle both.
		if ( this.message.getMessageTISS() == null )
			return null;
		
		// Messages that are not a provider-to-operator batch skip every pass but still return
		// getInvalidResults.
		if (this.message.getMessageTISS().getPrestadorParaOperadora() != null && this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias() != null) {
			
			// The passes run in a fixed order, and each starts its result ids at 0. Ids are
			// therefore unique only within one guide type, not across the message.
			this.validateSADT();
			this.validateResumoInternacao();
			this.validateGuiaHonorarios();
			this.validateConsulta();
			this.validateOdonto();

		}

		return this.getInvalidResults();
	}
	
	@SuppressWarnings("unchecked")
	private void validateSADT() throws Exception {

		// The chain is dereferenced down to getGuiasTISS without a null check. Only the final list
		// is tested, so a missing or empty list ends the pass before the beneficiary batch is
		// called.
		List<CtmSpSadtGuia> guiasSADT = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaSPSADT();
		if (guiasSADT == null || guiasSADT.isEmpty())
			return;

		// Post-increment gives the first guide id 0, the second 1, and so on. The same id is
		// copied onto that guide's beneficiary document, tying batch findings back to the guide.
		double id = 0;
		ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();

		for (CtmSpSadtGuia guia : guiasSADT) {

			TissRuleResult result = new TissRuleResult();
			result.setId(id++);
			// The guide header is read without a null check, so each SADT guide is expected to
			// carry cabecalhoGuia.
			result.setProviderFormNumber(guia.getCabecalhoGuia().getNumeroGuiaPrestador());

			this.validateDuplicatedProviderFormNumber(result, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
			this.validateMainFormNumber(result, guia.getCabecalhoGuia().getGuiaPrincipal());
			// The main-form checks run only in this pass. They use the same header values as the
			// duplicate check, first separately and then as a pair.
			this.validateMainAndProviderFormNumber(result, guia.getCabecalhoGuia().getGuiaPrincipal(), guia.getCabecalhoGuia().getNumeroGuiaPrestador());
			
			// Guides without beneficiary data add nothing to the batch, but they still get their
			// own result and date checks.
			if (guia.getDadosBeneficiario() != null) {
				// Treatment type stays null unless both the care data and its type are present. It
				// is collected only in this pass.
				String treatmentType = null;
				if (guia.getDadosAtendimento() != null && guia.getDadosAtendimento().getTipoAtendimento() != null)
					treatmentType = guia.getDadosAtendimento().getTipoAtendimento();
				
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(result.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				document.setTreatmentType(treatmentType);
				
				beneficiaryDocuments.add(document);
			}
			
			// Authorization and solicitation dates are checked only when their enclosing blocks
			// exist; absent blocks are skipped rather than reported here.
			if (guia.getDadosAutorizacao() != null) {
				this.validateAuthorizationDate(result, guia.getDadosAutorizacao().getDataAutorizacao());
			}

			if (guia.getDadosSolicitacao() != null) {
				this.validateSolicitationDate(result, guia.getDadosSolicitacao().getDataSolicitacao());
			}

			// The activation flag is tested first, so when procedure rules are off the procedure
			// lists are never read.
			if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null && guia.getProcedimentosExecutados().getProcedimentoExecutado() != null) {

				for (CtProcedimentoExecutadoSadt procedure : guia.getProcedimentosExecutados().getProcedimentoExecutado()) {
					TissRuleResult procedureResult = new TissRuleResult();
					// SADT procedures store the execution date as the realization date. The other
					// passes store it as the attended date, while all of them pass it to
					// validateRealizationDate.
					procedureResult.setRealizationDate(procedure.getDataExecucao());
					
					if (procedure.getProcedimento() != null) {
						procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
						procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
						procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
					}
					
					this.validateRealizationDate(procedureResult, procedure.getDataExecucao());

					// Each procedure result hangs under its guide result rather than being
					// registered on its own.
					result.addTissResult(procedureResult);
				}
			}

			// The guide result is registered after all its checks and child results are in place.
			this.addErrorResult(result);
		}

		// The beneficiary batch runs once per pass, after every guide is processed. It may receive
		// an empty list when no guide had beneficiary data.
		this.validateBeneficiaryDocuments(beneficiaryDocuments);

	}

	@SuppressWarnings("unchecked")
	private void validateResumoInternacao() throws Exception {
		// The hospitalization-summary pass follows the SADT pattern but has no main-form or
		// solicitation checks.
		List<CtmInternacaoResumoGuia> guiasResumoInternacao = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaResumoInternacao();
		if (guiasResumoInternacao == null || guiasResumoInternacao.isEmpty())
			return;

		double id = 0;
		ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();

		for (CtmInternacaoResumoGuia guia : guiasResumoInternacao) {

			TissRuleResult result = new TissRuleResult();
			result.setId(id++);
			result.setProviderFormNumber(guia.getCabecalhoGuia().getNumeroGuiaPrestador());

			this.validateDuplicatedProviderFormNumber(result, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
			
			if (guia.getDadosBeneficiario() != null) {
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(result.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				
				beneficiaryDocuments.add(document);
			}
			
			if (guia.getDadosAutorizacao() != null) {
				this.validateAuthorizationDate(result, guia.getDadosAutorizacao().getDataAutorizacao());
			}

			if (guia.getDadosInternacao() != null) {
				// The billing period is checked as a start and end pair, both taken from the
				// hospitalization data.
				this.validateBillingDate(result, guia.getDadosInternacao().getDataInicioFaturamento(), guia.getDadosInternacao().getDataFinalFaturamento());
			}

			if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null && guia.getProcedimentosExecutados().getProcedimentoExecutado() != null) {

				for (CtProcedimentoExecutadoInt procedure : guia.getProcedimentosExecutados().getProcedimentoExecutado()) {
					TissRuleResult procedureResult = new TissRuleResult();
					procedureResult.setAttendedDate(procedure.getDataExecucao());
					
					if (procedure.getProcedimento() != null) {
						procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
						procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
						procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
					}
					
					this.validateRealizationDate(procedureResult, procedure.getDataExecucao());

					result.addTissResult(procedureResult);
				}
			}

			this.addErrorResult(result);
		}

		this.validateBeneficiaryDocuments(beneficiaryDocuments);
	}

	@SuppressWarnings("unchecked")
	private void validateGuiaHonorarios() throws Exception {
		// The fee-guide pass reads the beneficiary through getBeneficiario and procedures through
		// getProcedimentosRealizados, unlike the other passes.
		List<CtmHonorarioIndividualGuia> guiasHonorarios = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaHonorarios();

		if (guiasHonorarios == null || guiasHonorarios.isEmpty())
			return;

		double id = 0;
		ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();

		for (CtmHonorarioIndividualGuia guia : guiasHonorarios) {

			TissRuleResult result = new TissRuleResult();
			result.setId(id++);
			result.setProviderFormNumber(guia.getCabecalhoGuia().getNumeroGuiaPrestador());

			this.validateDuplicatedProviderFormNumber(result, guia.getCabecalhoGuia().getNumeroGuiaPrestador());


 			if (guia.getBeneficiario() != null) {
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(result.getId());
				document.setBeneficiaryDocument(guia.getBeneficiario().getNumeroCarteira());
				
				beneficiaryDocuments.add(document);
	 		}
			
			// The emission date is passed on without a null check on the guide field, so the
			// inherited check receives whatever value is present.
			this.validateEmissionDate(result, guia.getDataEmissaoGuia());
			
			if (guia.getDadosInternacao() != null ) {
				// The end of billing comes from getDataFimFaturamento here, compared with
				// getDataFinalFaturamento in the summary pass.
				this.validateBillingDate(result, guia.getDadosInternacao().getDataInicioFaturamento(), guia.getDadosInternacao().getDataFimFaturamento());
			}

			if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosRealizados() != null && guia.getProcedimentosRealizados().getProcedimentoRealizado() != null) {

				for (CtProcedimentoExecutadoHonorIndiv procedure : guia.getProcedimentosRealizados().getProcedimentoRealizado()) {
					TissRuleResult procedureResult = new TissRuleResult();
					procedureResult.setAttendedDate(procedure.getDataExecucao());
					
					if (procedure.getProcedimento() != null) {
						procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
						procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
						procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
					}

					this.validateRealizationDate(procedureResult, procedure.getDataExecucao());

					result.addTissResult(procedureResult);
				}
			}

			this.addErrorResult(result);
		}

		this.validateBeneficiaryDocuments(beneficiaryDocuments);
	}

	@SuppressWarnings("unchecked")
	private void validateConsulta() throws Exception {
		// Consultation guides carry their header in cabecalhoConsulta and have no procedure loop.
		// Only duplicate, beneficiary and attended-date checks apply.
		List<CtmConsultaGuia> guiasConsulta = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaConsulta();
		if (guiasConsulta == null || guiasConsulta.isEmpty())
			return;

		double id = 0;
		ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();

		for (CtmConsultaGuia guia : guiasConsulta) {

			TissRuleResult result = new TissRuleResult();
			result.setId(id++);
			result.setProviderFormNumber(guia.getCabecalhoConsulta().getNumeroGuiaPrestador());

			this.validateDuplicatedProviderFormNumber(result, guia.getCabecalhoConsulta().getNumeroGuiaPrestador());
			
			if (guia.getDadosBeneficiario() != null) {
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(result.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				
				beneficiaryDocuments.add(document);
			}

			if (guia.getDadosAtendimento() != null) {
				// The attended date comes from the care block and is skipped when that block is
				// absent.
				this.validateAttendedDate(result, guia.getDadosAtendimento().getDataAtendimento());
			}

			this.addErrorResult(result);
		}

		this.validateBeneficiaryDocuments(beneficiaryDocuments);
	}

	@SuppressWarnings("unchecked")
	private void validateOdonto() throws Exception {
		// Dental guides hold the provider form number directly on the guide instead of in a header
		// object.
		List<CtoGuiaOdontologia> guiasOdonto = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaOdonto();
		if (guiasOdonto == null || guiasOdonto.isEmpty())
			return;

		double id = 0;
		ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();

		for (CtoGuiaOdontologia guia : guiasOdonto) {

			TissRuleResult result = new TissRuleResult();
			result.setId(id++);
			result.setProviderFormNumber(guia.getNumeroGuiaPrestador());

			this.validateDuplicatedProviderFormNumber(result, guia.getNumeroGuiaPrestador());
			
			if (guia.getDadosBeneficiario() != null) {
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(result.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				
				beneficiaryDocuments.add(document);
			}
			
			// Unlike the other passes, the authorization date is checked with no enclosing null
			// test.
			this.validateAuthorizationDate(result, guia.getDataAutorizacao());
			
			// The procedure list is iterated directly, so only its own null is tested.
			if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null) {
	
				for (CtoGuiaOdontologia.ProcedimentosExecutados procedure : guia.getProcedimentosExecutados()) {
					TissRuleResult procedureResult = new TissRuleResult();
					procedureResult.setAttendedDate(procedure.getDataRealizacao());
					
					// Procedure codes come from getProcSolic; when it is absent, the child result
					// carries only the realization date.
					if (procedure.getProcSolic() != null) {
						procedureResult.setProcedureTableCode(procedure.getProcSolic().getCodigoTabela());
						procedureResult.setProcedureCode(procedure.getProcSolic().getCodigoProcedimento());
						procedureResult.setProcedureDescription(procedure.getProcSolic().getDescricaoProcedimento());
					}

					this.validateRealizationDate(procedureResult, procedure.getDataRealizacao());

					result.addTissResult(procedureResult);
				}
			}

			this.addErrorResult(result);
		}

		this.validateBeneficiaryDocuments(beneficiaryDocuments);
	}
	
}
