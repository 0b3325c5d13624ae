/*
 * Checks a TISS 3.03.02 provider-to-operator message by walking each kind of form in its batch
 * (SP/SADT, hospitalization summary, fees, consultation and dental) and running the inherited rule
 * checks on each one. Each form gets a TissRuleResult with a sequential id; header and date checks
 * write into it, and each executed procedure adds a child result when procedure rules are active.
 * Every form result is then passed to addErrorResult. Beneficiary card numbers are collected for
 * each kind, tagged with the form's result id, and checked together once that kind's loop ends.
 */
package com.melratro.foundationws.tissws.rule.validation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.CtProcedimentoExecutadoHonorIndiv;
import br.gov.vellavo.tissnet.ws.v30302.CtProcedimentoExecutadoInt;
import br.gov.vellavo.tissnet.ws.v30302.CtProcedimentoExecutadoSadt;
import br.gov.vellavo.tissnet.ws.v30302.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30302.CtmHonorarioIndividualGuia;
import br.gov.vellavo.tissnet.ws.v30302.CtmInternacaoResumoGuia;
import br.gov.vellavo.tissnet.ws.v30302.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30302.CtoGuiaOdontologia;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;

import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.rule.validation.TissRuleResult;
import com.melratro.foundationws.tissws.rule.validation.TissRuleValidation;
import com.melratro.saude.tiss.TISSVersion;
import com.welmeren.connector.progress.appserver.progressdata.tiss.validations.BeneficiaryDocumentProgressValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Rule validator bound to TISS version 3.03.02 whose checks read the MensagemTISS held in the
 * inherited message field; the per-kind passes share the inherited result state that validateRules
 * finally returns.
 */
public class TissRuleMessageValidation extends TissRuleValidation<MensagemTISS> {
    
    private static Logger log = Logger.getLogger(TissRuleMessageValidation.class);

    /**
     * Fixes the version through the superclass and stores the wrapped message in the inherited
     * field, which every validation method below dereferences without a null check on the wrapper
     * itself.
     */
    public TissRuleMessageValidation(TISSMessage<MensagemTISS> mensagemTiss) throws Exception {
        super(TISSVersion.VERSION_3_03_02);
        this.message = mensagemTiss;
    }
    
	/**
	 * Returns null, not an empty list, when the wrapper holds no MensagemTISS body, so callers
	 * must tell "nothing to validate" apart from "no invalid results".
	 */
	@Override
	public List<TissRuleResult> validateRules() throws Exception {
        
        if (message.getMessageTISS() == null) {
            return null;
        }
        
        // Form checks need both the provider-to-operator section and its batch; a message without
        // them skips all five passes and returns whatever getInvalidResults already holds.
        if (message.getMessageTISS().getPrestadorParaOperadora() != null && message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias() != null) {
            
            // The passes run in this fixed order, so results accumulate in the inherited state
            // with SADT forms first and dental forms last.
            this.validateSADT();
            this.validateResumoInternacao();
            this.validateGuiaHonorarios();
            this.validateConsulta();
            this.validateOdonto();
        }
		
		return this.getInvalidResults();
	}
    
    /**
     * Executa as regras das guias SADT.
     * 
     * @throws Exception
     */
    private void validateSADT() throws Exception {
        // The chain relies on validateRules having already confirmed that the provider section and
        // batch are present.
        List<CtmSpSadtGuia> guiasSADT = 
            message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaSPSADT();
        
        if (guiasSADT == null || guiasSADT.isEmpty()) {
            return;
        }
        
        // The counter is post-incremented, so the first form gets id 0.0 and the second 1.0; each
        // of the five methods restarts it at 0, so the first SADT form and the first consultation
        // form both carry id 0.0.
        double id = 0;
        List<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
        
        for (CtmSpSadtGuia guia : guiasSADT) {
            TissRuleResult ruleResult = new TissRuleResult();
            ruleResult.setId(id++);
            
            // The three header checks read the provider form number and main form number; only
            // SADT forms run the main-form checks, and the other kinds check the provider number
            // alone.
            this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
            this.validateMainFormNumber(ruleResult, guia.getCabecalhoGuia().getGuiaPrincipal());
            this.validateMainAndProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getGuiaPrincipal(), guia.getCabecalhoGuia().getNumeroGuiaPrestador());
            
            // Only forms with beneficiary data add a document; the treatment type stays null when
            // the care data or its type is absent, and the other form kinds never set it.
            if (guia.getDadosBeneficiario() != null) {
                String treatmentType = null;
                if (guia.getDadosAtendimento() != null && guia.getDadosAtendimento().getTipoAtendimento() != null) {
                    treatmentType = guia.getDadosAtendimento().getTipoAtendimento();
                }
                BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
                // The document carries the same id as the form result, so the batch check after
                // the loop can be matched to the form it came from.
                document.setTissRuleId(ruleResult.getId());
                document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
                document.setTreatmentType(treatmentType);
                beneficiaryDocuments.add(document);
            }
            
            if (guia.getDadosAutorizacao() != null) {
                this.validateAuthorizationDate(ruleResult, guia.getDadosAutorizacao().getDataAutorizacao());
            }
            
            if (guia.getDadosSolicitacao() != null) {
                this.validateSolicitationDate(ruleResult, guia.getDadosSolicitacao().getDataSolicitacao());
            }
            
            // Procedure results are built only when the procedure rules are active and the form
            // lists executed procedures; each one gets its own result with no id, holding the date
            // and code fields, and is nested under the form result.
            if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null && guia.getProcedimentosExecutados().getProcedimentoExecutado() != null) {
                
                List<CtProcedimentoExecutadoSadt> procedimentosSADT = guia.getProcedimentosExecutados().getProcedimentoExecutado();
                
                for (CtProcedimentoExecutadoSadt procedure : procedimentosSADT) {
                    TissRuleResult procedureResult = new TissRuleResult();
                    // SADT procedures store their execution date as the realization date, while
                    // the other form kinds store it as the attended date, even though all of them
                    // then call validateRealizationDate.
                    procedureResult.setRealizationDate(procedure.getDataExecucao());
                    
                    if (procedure.getProcedimento() != null) {
                        procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
                        procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
                        procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
                    }
                    
                    this.validateRealizationDate(procedureResult, procedure.getDataExecucao());
                    ruleResult.addTissResult(procedureResult);
                }
            }
            
            // Called for every form whether or not any check above recorded a problem; what counts
            // as an error is up to addErrorResult.
            this.addErrorResult(ruleResult);
        }
        
        // Beneficiary documents are checked once per form kind, after all forms of that kind have
        // their result ids, rather than once per form.
        this.validateBeneficiaryDocuments(beneficiaryDocuments);
		
    }
    
    /**
     * Executa as regras das guias de Resumo de Internação.
     * 
     * @throws Exception
     */
    private void validateResumoInternacao() throws Exception {
        // Hospitalization summaries go through the same steps as SADT forms but without main-form
        // checks, treatment type or solicitation date.
        List<CtmInternacaoResumoGuia> guiasResumo = 
            message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaResumoInternacao();
        
        if (guiasResumo == null || guiasResumo.isEmpty()) {
            return;
        }
        
        double id = 0;
        List<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
        
        for (CtmInternacaoResumoGuia guia : guiasResumo) {
            TissRuleResult ruleResult = new TissRuleResult();
            ruleResult.setId(id++);
            
            // Only the duplicated provider form number check runs on the header of this form kind.
            this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
            
            if (guia.getDadosBeneficiario() != null) {
                BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
                document.setTissRuleId(ruleResult.getId());
                document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
                beneficiaryDocuments.add(document);
            }
            
            if (guia.getDadosAutorizacao() != null) {
                this.validateAuthorizationDate(ruleResult, guia.getDadosAutorizacao().getDataAutorizacao());
            }
            
            // The billing period comes from the hospitalization data, and both start and final
            // dates go to a single check so they can be compared with each other.
            if (guia.getDadosInternacao() != null) {
                this.validateBillingDate(ruleResult, guia.getDadosInternacao().getDataInicioFaturamento(), guia.getDadosInternacao().getDataFinalFaturamento());
            }
            
            if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null && guia.getProcedimentosExecutados().getProcedimentoExecutado() != null) {
                
                List<CtProcedimentoExecutadoInt> procedimentosResumo = guia.getProcedimentosExecutados().getProcedimentoExecutado();
                
                for (CtProcedimentoExecutadoInt procedure : procedimentosResumo) {
                    TissRuleResult procedureResult = new TissRuleResult();
                    // The execution date is kept as the attended date here and also passed to the
                    // realization-date rule.
                    procedureResult.setAttendedDate(procedure.getDataExecucao());
                    
                    if (procedure.getProcedimento() != null) {
                        procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
                        procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
                        procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
                    }
                    
                    this.validateRealizationDate(procedureResult, procedure.getDataExecucao());
                    ruleResult.addTissResult(procedureResult);
                }
            }
            
            this.addErrorResult(ruleResult);
        }
        
        this.validateBeneficiaryDocuments(beneficiaryDocuments);
    }
    
    /**
     * Executa as regras das guias de Honorários.
     * 
     * @throws Exception
     */
    private void validateGuiaHonorarios() throws Exception {
        // Fee forms take beneficiary data from a field named differently from the other kinds, and
        // they check the emission date directly on the form.
        List<CtmHonorarioIndividualGuia> guiasHonorario = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaHonorarios();
        
        if (guiasHonorario == null || guiasHonorario.isEmpty()) {
            return;
        }
        
        double id = 0;
        List<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
        
        for (CtmHonorarioIndividualGuia guia : guiasHonorario) {
            TissRuleResult ruleResult = new TissRuleResult();
            ruleResult.setId(id++);
            
            this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
            
            // Same document building as the other kinds, but no treatment type is set, so it stays
            // unset for fee forms.
            if (guia.getBeneficiario() != null) {
                BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
                document.setTissRuleId(ruleResult.getId());
                document.setBeneficiaryDocument(guia.getBeneficiario().getNumeroCarteira());
                beneficiaryDocuments.add(document);
            }
            
            // The emission date check runs for every fee form without a guard, unlike the
            // authorization and billing checks, which depend on their containers.
            this.validateEmissionDate(ruleResult, guia.getDataEmissaoGuia());
            
            if (guia.getDadosInternacao() != null) {
                // The end of the billing period is read through getDataFimFaturamento here, while
                // the hospitalization summary reads it through getDataFinalFaturamento.
                this.validateBillingDate(ruleResult, guia.getDadosInternacao().getDataInicioFaturamento(), guia.getDadosInternacao().getDataFimFaturamento());
            }
            
            // Fee forms list procedures under a performed-procedures container rather than
            // executed procedures, but each one becomes a child result in the same way.
            if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosRealizados() != null && guia.getProcedimentosRealizados().getProcedimentoRealizado() != null) {
                
                List<CtProcedimentoExecutadoHonorIndiv> procedimentosHonorarios = guia.getProcedimentosRealizados().getProcedimentoRealizado();
                
                for (CtProcedimentoExecutadoHonorIndiv procedure : procedimentosHonorarios) {
                    TissRuleResult procedureResult = new TissRuleResult();
                    procedureResult.setAttendedDate(procedure.getDataExecucao());
                    
                    if (procedure.getProcedimento() != null) {
                        procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
                        procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
                        procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
                    }
                    
                    this.validateRealizationDate(procedureResult, procedure.getDataExecucao());
                    ruleResult.addTissResult(procedureResult);
                }
            }
            
            this.addErrorResult(ruleResult);
        }
        
        this.validateBeneficiaryDocuments(beneficiaryDocuments);
    }
    
    /**
     * Executa as regras das guias de Consulta.
     * 
     * @throws Exception
     */
    private void validateConsulta() throws Exception {
        // Consultation forms have no procedure loop, so their results never get child procedure
        // results.
        List<CtmConsultaGuia> guiasConsulta = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaConsulta();
        
        if (guiasConsulta == null || guiasConsulta.isEmpty()) {
            return;
        }
        
        double id = 0;
        List<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
        
        for (CtmConsultaGuia guia : guiasConsulta) {
            TissRuleResult ruleResult = new TissRuleResult();
            ruleResult.setId(id++);
            
            // The provider form number comes from the consultation header, not from the general
            // form header used by the other kinds.
            this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoConsulta().getNumeroGuiaPrestador());
            
            if (guia.getDadosBeneficiario() != null) {
                BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
                document.setTissRuleId(ruleResult.getId());
                document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
                beneficiaryDocuments.add(document);
            }
            
            // The date of care is checked only when the care data block is present; a consultation
            // without it gets no date check.
            if (guia.getDadosAtendimento() != null) {
                this.validateAttendedDate(ruleResult, guia.getDadosAtendimento().getDataAtendimento());
            }

            this.addErrorResult(ruleResult);
        }
        
        this.validateBeneficiaryDocuments(beneficiaryDocuments);
    }

    /**
     * Executa as regras das guias de Odontologia.
     * 
     * @throws Exception
     */
    private void validateOdonto() throws Exception {
        // Dental forms keep the provider number and authorization date directly on the form rather
        // than in a header or authorization block.
        List<CtoGuiaOdontologia> guiasOdonto = message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaOdonto();
        
        if (guiasOdonto == null || guiasOdonto.isEmpty()) {
            return;
        }
        
        double id = 0;
        List<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();
        
        for (CtoGuiaOdontologia guia : guiasOdonto) {
            TissRuleResult ruleResult = new TissRuleResult();
            ruleResult.setId(id++);
            
            // The number is read straight from the form, so the duplicate check sees dental
            // numbers in the same way as the header numbers of the other kinds.
            this.validateDuplicatedProviderFormNumber(ruleResult, guia.getNumeroGuiaPrestador());
            
            if (guia.getDadosBeneficiario() != null) {
                BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
                document.setTissRuleId(ruleResult.getId());
                document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
                beneficiaryDocuments.add(document);
            }
            
            // Called with no presence guard, so a null authorization date is passed to the date
            // rule as it is.
            this.validateAuthorizationDate(ruleResult, guia.getDataAutorizacao());
            
            // The form's executed-procedures list is iterated directly, without the inner wrapper
            // the other kinds have, so only a null list is guarded here.
            if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null) {
                
                List<CtoGuiaOdontologia.ProcedimentosExecutados> procedimentosOdonto = guia.getProcedimentosExecutados();
                
                for (CtoGuiaOdontologia.ProcedimentosExecutados procedure : procedimentosOdonto) {
                    TissRuleResult procedureResult = new TissRuleResult();
                    // The realization date of each dental procedure is stored as the attended date
                    // and also checked as the realization date below.
                    procedureResult.setAttendedDate(procedure.getDataRealizacao());
                    
                    // Code, table and description come from the requested-procedure block; when it
                    // is absent the child result keeps only the date.
                    if (procedure.getProcSolic() != null) {
                        procedureResult.setProcedureTableCode(procedure.getProcSolic().getCodigoTabela());
                        procedureResult.setProcedureCode(procedure.getProcSolic().getCodigoProcedimento());
                        procedureResult.setProcedureDescription(procedure.getProcSolic().getDescricaoProcedimento());
                    }
                    
                    this.validateRealizationDate(procedureResult, procedure.getDataRealizacao());
                    ruleResult.addTissResult(procedureResult);
                }
            }

            // As with the other kinds, every dental form result is passed on, including forms
            // whose checks found nothing.
            this.addErrorResult(ruleResult);
        }
        
        // Runs after the whole dental loop, so every collected document already carries the id of
        // its form result.
        this.validateBeneficiaryDocuments(beneficiaryDocuments);
    }
}
