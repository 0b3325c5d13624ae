/*
 * Checks a version 3.03.00 TISS message by walking each kind of guide in its batch: SP/SADT,
 * hospitalization summary, fee, consultation and dental. For each guide, validateRules builds one
 * TissRuleResult with a running id, passes it to the inherited checks (provider guide number,
 * dates) and attaches a child result for each executed procedure when procedure rules are active.
 * It then registers the result with addErrorResult. The beneficiary card numbers of each guide
 * kind are gathered into a list, tagged with the result id, and checked in one batch after that
 * kind's loop. The constructor must run first, since it stores the message that every check reads.
 */
package com.melratro.foundationws.tissws.rule.validation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.CtProcedimentoExecutadoSadt;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;

import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.rule.validation.TissRuleResult;
import com.melratro.foundationws.tissws.rule.validation.TissRuleValidation;
import com.melratro.saude.tiss.TISSVersion;
import com.welmeren.connector.progress.appserver.progressdata.tiss.validations.BeneficiaryDocumentProgressValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe de regras de Valida&ccedil;oes para uma mensagem TISS - Vers&atilde;o 3.03.00
 * 
 */
public class TissRuleMessageValidation extends TissRuleValidation<MensagemTISS> {

	private static Logger log = Logger.getLogger(TissRuleMessageValidation.class);

	/**
	 * Construtor
	 * 
	 * @param mensagemTiss - Objeto MensagemTISS
	 * @throws Exception
	 */
	public TissRuleMessageValidation(TISSMessage<MensagemTISS> mensagemTiss) throws Exception {
		// Selects the 3.03.00 rule set and stores the wrapper in the inherited message field,
		// which every validate method reads.
		super(TISSVersion.VERSION_3_03_00);
		message = mensagemTiss;
	}

	/**
	 * Returns null when the wrapper holds no message. Otherwise it returns the inherited
	 * invalid-result list, filled by the five guide checks run in a fixed order.
	 */
	@Override
	public List<TissRuleResult> validateRules() throws Exception {

		if (message.getMessageTISS() == null)
			return null;

		// Guide checks run only for provider-to-operator messages that carry a guide batch. Any
		// other message skips straight to collecting results.
		if (message.getMessageTISS().getPrestadorParaOperadora() != null && message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias() != null) {

			validateSADT();
			validateResumoInternacao();
			validateGuiaHonorarios();
			validateConsulta();
			validateOdonto();
		}

		return getInvalidResults();
	}

	/**
	 * Validates every SP/SADT guide. This is the only guide kind that also records the treatment
	 * type for the beneficiary check.
	 */
	private void validateSADT() throws Exception {

		List<br.gov.vellavo.tissnet.ws.v30300.CtmSpSadtGuia> guiasSADT = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaSPSADT();
		if (guiasSADT == null || guiasSADT.isEmpty())
			return;

		// The id restarts at 0 in each guide method, so it is unique only within one guide kind.
		// For example, three SADT guides get ids 0, 1 and 2, and the beneficiary document of the
		// second guide carries tissRuleId 1. This matches because each kind's documents are
		// checked separately.
		double id = 0;
		List<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
		for (br.gov.vellavo.tissnet.ws.v30300.CtmSpSadtGuia guia : guiasSADT) {

			TissRuleResult ruleResult = new TissRuleResult();
			ruleResult.setId(id++);

			// Número de guia do prestador não pode ser duplicado
			validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());

			// Número da guia principal
			validateMainFormNumber(ruleResult, guia.getCabecalhoGuia().getGuiaPrincipal());

			// Número da guia principal em relação ao número da guia do prestador
			validateMainAndProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getGuiaPrincipal(), guia.getCabecalhoGuia().getNumeroGuiaPrestador());

			// Beneficiário
			if (guia.getDadosBeneficiario() != null) {
				// The treatment type stays null when the guide has no attendance data or no type.
				// The document is still added, so the card number is always checked.
				String treatmentType = null;
				if (guia.getDadosAtendimento() != null && guia.getDadosAtendimento().getTipoAtendimento() != null)
					treatmentType = guia.getDadosAtendimento().getTipoAtendimento();

				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				// The rule id is copied so that the outcome of the batch beneficiary check can be
				// tied back to this guide's result.
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				document.setTreatmentType(treatmentType);
				beneficiaryDocuments.add(document);
			}

			// Data de Autorização
			if (guia.getDadosAutorizacao() != null)
				validateAuthorizationDate(ruleResult, guia.getDadosAutorizacao().getDataAutorizacao());

			// Data de Solicitação
			if (guia.getDadosSolicitacao() != null)
				validateSolicitationDate(ruleResult, guia.getDadosSolicitacao().getDataSolicitacao());

			// Procedure checks are skipped entirely unless procedure rules are activated. They are
			// also skipped when the procedure block or its list is absent.
			if (hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null && guia.getProcedimentosExecutados().getProcedimentoExecutado() != null) {
				for (CtProcedimentoExecutadoSadt procedure : guia.getProcedimentosExecutados().getProcedimentoExecutado()) {

					// Each procedure gets its own child result. It carries the execution date plus
					// table code, code and description, so a date error can be reported per
					// procedure.
					TissRuleResult procedureResult = new TissRuleResult();
					// SADT stores the execution date as the realization date, while the other
					// guide kinds store it as the attended date.
					procedureResult.setRealizationDate(procedure.getDataExecucao());

					// Without procedure identification, the child result keeps only its date, and
					// the date check still runs.
					if (procedure.getProcedimento() != null) {
						procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
						procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
						procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
					}

					// Data de Execução
					validateRealizationDate(procedureResult, procedure.getDataExecucao());

					// The child is nested before the parent is registered, so the parent passed to
					// addErrorResult already holds all its procedure results.
					ruleResult.addTissResult(procedureResult);
				}
			}

			// Called for every guide, whatever the outcome of the checks above.
			addErrorResult(ruleResult);
		}

		// Valida os documentos dos beneficiários
		validateBeneficiaryDocuments(beneficiaryDocuments);

	}

	/**
	 * Hospitalization summary guides: provider number, authorization date, the billing start and
	 * end dates taken together, and procedures by execution date.
	 */
	private void validateResumoInternacao() throws Exception {

		List<br.gov.vellavo.tissnet.ws.v30300.CtmInternacaoResumoGuia> guiasResumoInternacao = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS()
				.getGuiaResumoInternacao();
		if (guiasResumoInternacao == null || guiasResumoInternacao.isEmpty())
			return;

		double id = 0;
		List<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
		for (br.gov.vellavo.tissnet.ws.v30300.CtmInternacaoResumoGuia guia : guiasResumoInternacao) {

			TissRuleResult ruleResult = new TissRuleResult();
			ruleResult.setId(id++);

			// Número de guia do prestador não pode ser duplicado
			validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());

			// Beneficiário
			if (guia.getDadosBeneficiario() != null) {
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				beneficiaryDocuments.add(document);
			}

			// Data de Autorização
			if (guia.getDadosAutorizacao() != null)
				validateAuthorizationDate(ruleResult, guia.getDadosAutorizacao().getDataAutorizacao());

			// Datas de Início e Final de Faturamento
			if (guia.getDadosInternacao() != null)
				validateBillingDate(ruleResult, guia.getDadosInternacao().getDataInicioFaturamento(), guia.getDadosInternacao().getDataFinalFaturamento());

			// Same gate as the SADT loop. Here the procedure type is the hospitalization variant,
			// and its date goes into the attended-date field.
			if (hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null && guia.getProcedimentosExecutados().getProcedimentoExecutado() != null) {
				for (br.gov.vellavo.tissnet.ws.v30300.CtProcedimentoExecutadoInt procedure : guia.getProcedimentosExecutados().getProcedimentoExecutado()) {

					TissRuleResult procedureResult = new TissRuleResult();
					procedureResult.setAttendedDate(procedure.getDataExecucao());

					if (procedure.getProcedimento() != null) {
						procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
						procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
						procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
					}

					// Data de Execução
					validateRealizationDate(procedureResult, procedure.getDataExecucao());

					ruleResult.addTissResult(procedureResult);
				}
			}

			// Registered after its procedure children are attached, as in the SADT path.
			addErrorResult(ruleResult);
		}

		// Valida os documentos dos beneficiários
		validateBeneficiaryDocuments(beneficiaryDocuments);
	}

	/**
	 * Fee guides read the beneficiary from getBeneficiario and the procedures from
	 * getProcedimentosRealizados. They validate the emission date without a null guard and the
	 * billing period only when admission data is present.
	 */
	private void validateGuiaHonorarios() throws Exception {

		List<br.gov.vellavo.tissnet.ws.v30300.CtmHonorarioIndividualGuia> guiasHonorarios = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS()
				.getGuiaHonorarios();
		if (guiasHonorarios == null || guiasHonorarios.isEmpty())
			return;

		double id = 0;
		List<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
		for (br.gov.vellavo.tissnet.ws.v30300.CtmHonorarioIndividualGuia guia : guiasHonorarios) {

			TissRuleResult ruleResult = new TissRuleResult();
			ruleResult.setId(id++);

			// Número de guia do prestador não pode ser duplicado
			validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());

			// Beneficiário
			if (guia.getBeneficiario() != null) {
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument(guia.getBeneficiario().getNumeroCarteira());
				beneficiaryDocuments.add(document);
			}

			// Data de Emissão da Guia
			validateEmissionDate(ruleResult, guia.getDataEmissaoGuia());

			// Datas de Início e Final de Faturamento
			if (guia.getDadosInternacao() != null)
				validateBillingDate(ruleResult, guia.getDadosInternacao().getDataInicioFaturamento(), guia.getDadosInternacao().getDataFimFaturamento());

			// Procedures are read from the "realized" list here. Each still gets its date
			// validated through validateRealizationDate.
			if (hasActivatedProceduresValidationRules() && guia.getProcedimentosRealizados() != null && guia.getProcedimentosRealizados().getProcedimentoRealizado() != null) {
				for (br.gov.vellavo.tissnet.ws.v30300.CtProcedimentoExecutadoHonorIndiv procedure : guia.getProcedimentosRealizados().getProcedimentoRealizado()) {

					TissRuleResult procedureResult = new TissRuleResult();
					procedureResult.setAttendedDate(procedure.getDataExecucao());

					if (procedure.getProcedimento() != null) {
						procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
						procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
						procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
					}

					// Data de Execução
					validateRealizationDate(procedureResult, procedure.getDataExecucao());

					ruleResult.addTissResult(procedureResult);
				}
			}

			addErrorResult(ruleResult);
		}

		// Valida os documentos dos beneficiários
		validateBeneficiaryDocuments(beneficiaryDocuments);
	}

	/**
	 * Consultation guides take the provider number from the consultation header, not the generic
	 * guide header. They have no procedure loop and only the attended date is checked.
	 */
	private void validateConsulta() throws Exception {

		List<br.gov.vellavo.tissnet.ws.v30300.CtmConsultaGuia> guiasConsulta = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaConsulta();
		if (guiasConsulta == null || guiasConsulta.isEmpty())
			return;

		double id = 0;
		List<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
		for (br.gov.vellavo.tissnet.ws.v30300.CtmConsultaGuia guia : guiasConsulta) {

			TissRuleResult ruleResult = new TissRuleResult();
			ruleResult.setId(id++);

			// Número de guia do prestador não pode ser duplicado
			validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoConsulta().getNumeroGuiaPrestador());

			// Beneficiário
			if (guia.getDadosBeneficiario() != null) {
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				beneficiaryDocuments.add(document);
			}

			// Data de Atendimento
			if (guia.getDadosAtendimento() != null)
				validateAttendedDate(ruleResult, guia.getDadosAtendimento().getDataAtendimento());

			// Without a procedure loop, each consultation result holds only the guide-level
			// checks.
			addErrorResult(ruleResult);
		}

		// Valida os documentos dos beneficiários
		validateBeneficiaryDocuments(beneficiaryDocuments);
	}

	/**
	 * Dental guides hold the provider number and authorization date directly on the guide, so the
	 * authorization check runs even when the date is absent.
	 */
	private void validateOdonto() throws Exception {

		List<br.gov.vellavo.tissnet.ws.v30300.CtoGuiaOdontologia> guiasOdonto = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaOdonto();
		if (guiasOdonto == null || guiasOdonto.isEmpty())
			return;

		double id = 0;
		List<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
		for (br.gov.vellavo.tissnet.ws.v30300.CtoGuiaOdontologia guia : guiasOdonto) {

			TissRuleResult ruleResult = new TissRuleResult();
			ruleResult.setId(id++);

			// Número de guia do prestador não pode ser duplicado
			validateDuplicatedProviderFormNumber(ruleResult, guia.getNumeroGuiaPrestador());

			// Beneficiário
			if (guia.getDadosBeneficiario() != null) {
				BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
				document.setTissRuleId(ruleResult.getId());
				document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
				beneficiaryDocuments.add(document);
			}

			// Data de Autorização
			validateAuthorizationDate(ruleResult, guia.getDataAutorizacao());

			// Here the executed procedures are iterated as a list on the guide itself, so only
			// that list is null-checked before the loop.
			if (hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null) {
				for (br.gov.vellavo.tissnet.ws.v30300.CtoGuiaOdontologia.ProcedimentosExecutados procedure : guia.getProcedimentosExecutados()) {

					TissRuleResult procedureResult = new TissRuleResult();
					// The dental realization date fills the attended-date field and is also the
					// value passed to the date check.
					procedureResult.setAttendedDate(procedure.getDataRealizacao());

					// Dental procedure identification comes from getProcSolic, and its table code,
					// code and description are copied the same way as for the other guides.
					if (procedure.getProcSolic() != null) {
						procedureResult.setProcedureTableCode(procedure.getProcSolic().getCodigoTabela());
						procedureResult.setProcedureCode(procedure.getProcSolic().getCodigoProcedimento());
						procedureResult.setProcedureDescription(procedure.getProcSolic().getDescricaoProcedimento());
					}

					// Data de Realização
					validateRealizationDate(procedureResult, procedure.getDataRealizacao());

					ruleResult.addTissResult(procedureResult);
				}
			}

			// As for the other kinds, each dental guide's result is registered with its procedure
			// children attached.
			addErrorResult(ruleResult);
		}

		// Valida os documentos dos beneficiários
		validateBeneficiaryDocuments(beneficiaryDocuments);
	}

}
