/*
 * Runs rule checks over a TISS 3.03.01 provider-to-operator message, one pass for each guia type
 * in its batch: SP/SADT, hospitalization summary, fees, consultation and dental. Each pass gives
 * every guia a fresh numbered TissRuleResult. It runs the inherited header and date checks on it
 * and, when enabled, checks each executed procedure as a nested result, then hands the result to
 * addErrorResult. Beneficiary card numbers are collected per pass, tagged with their guia's result
 * id, and checked as one batch after that pass's loop. validateRules runs the passes in a fixed
 * order and returns the inherited getInvalidResults collection.
 */
package com.melratro.foundationws.tissws.rule.validation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.CtProcedimentoExecutadoHonorIndiv;
import br.gov.vellavo.tissnet.ws.v30301.CtProcedimentoExecutadoInt;
import br.gov.vellavo.tissnet.ws.v30301.CtProcedimentoExecutadoSadt;
import br.gov.vellavo.tissnet.ws.v30301.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30301.CtmHonorarioIndividualGuia;
import br.gov.vellavo.tissnet.ws.v30301.CtmInternacaoResumoGuia;
import br.gov.vellavo.tissnet.ws.v30301.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30301.CtoGuiaOdontologia;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;

import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.rule.validation.TissRuleResult;
import com.melratro.foundationws.tissws.rule.validation.TissRuleValidation;
import com.melratro.saude.tiss.TISSVersion;
import com.welmeren.connector.progress.appserver.progressdata.tiss.validations.BeneficiaryDocumentProgressValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Binds the generic validator to MensagemTISS, so message.getMessageTISS() yields the parsed
 * message root that every pass walks down from.
 */
public class TissRuleMessageValidation extends TissRuleValidation<MensagemTISS>
{
    private static Logger log = Logger.getLogger(TissRuleMessageValidation.class);

    /**
     * The version is fixed through super before the wrapper is stored in the inherited message
     * field, which validateRules and every pass read.
     */
    public TissRuleMessageValidation(TISSMessage<MensagemTISS> mensagemTiss) throws Exception
    {
        super(TISSVersion.VERSION_3_03_01);
        this.message = mensagemTiss;
    }

    @Override
    public List<TissRuleResult> validateRules() throws Exception
    {
        // A wrapper with no parsed body yields null rather than a collection, so callers must
        // handle both null and a list.
        if (this.message.getMessageTISS() == null)
        {
            return null;
        }
        // Without provider-to-operator content or a guia batch, no guia rule runs and the caller
        // gets whatever the inherited invalid-result collection already holds.
        if (this.message.getMessageTISS().getPrestadorParaOperadora() == null || this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias() == null)
        {
            return this.getInvalidResults();
        }
        // The passes run in this order and add to the same inherited results. Each pass numbers
        // its own guias from zero, so ids repeat across types: the first SADT guia and the first
        // consultation guia both get id 0.0.
        this.validateSADT();
        this.validateResumoInternacao();
        this.validateGuiaHonorarios();
        this.validateConsulta();
        this.validateOdonto();

        return this.getInvalidResults();
    }

    /**
     * SADT pass. It is the only pass that runs three header checks (provider number, main guia
     * number, and the two together) and the only one that sends a treatment type with the card
     * number.
     */
    private void validateSADT() throws Exception
    {
        List<CtmSpSadtGuia> guiasSADT = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaSPSADT();
        if (guiasSADT == null || guiasSADT.isEmpty())
        {
            return;
        }
        // The counter is local to this pass. setId(id++) stores the current value and then
        // advances it, so three guias get ids 0.0, 1.0 and 2.0.
        double id = 0;
        ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();

        for (CtmSpSadtGuia guia : guiasSADT)
        {
            TissRuleResult ruleResult = new TissRuleResult();
            ruleResult.setId(id++);
            // All header checks receive the same ruleResult, so their findings are grouped under
            // this guia.
            this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
            this.validateMainFormNumber(ruleResult, guia.getCabecalhoGuia().getGuiaPrincipal());
            this.validateMainAndProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getGuiaPrincipal(), guia.getCabecalhoGuia().getNumeroGuiaPrestador());
            if (guia.getDadosBeneficiario() != null)
            {
                // Treatment type stays null unless both the attendance block and its type are
                // present.
                String treatmentType = null;
                if (guia.getDadosAtendimento() != null && guia.getDadosAtendimento().getTipoAtendimento() != null)
                {
                    treatmentType = guia.getDadosAtendimento().getTipoAtendimento();
                }
                BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
                // The rule id links this card number back to its guia's result. This link is
                // needed because guias without beneficiary data add no document, so list positions
                // can stop matching guia positions.
                document.setTissRuleId(ruleResult.getId());
                document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
                document.setTreatmentType(treatmentType);
                beneficiaryDocuments.add(document);
            }

            // The authorization and solicitation dates are checked only when their enclosing
            // blocks exist; a missing block skips its check rather than reporting it.
            if (guia.getDadosAutorizacao() != null)
            {
                this.validateAuthorizationDate(ruleResult, guia.getDadosAutorizacao().getDataAutorizacao());
            }
            if (guia.getDadosSolicitacao() != null)
            {
                this.validateSolicitationDate(ruleResult, guia.getDadosSolicitacao().getDataSolicitacao());
            }
            // Procedure checks run only when the inherited switch is on. Each executed procedure
            // gets its own nested result, and it carries table code, code and description only
            // when the procedimento block exists.
            if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null)
            {
                if (guia.getProcedimentosExecutados().getProcedimentoExecutado() != null)
                {
                    for (CtProcedimentoExecutadoSadt procedure : guia.getProcedimentosExecutados().getProcedimentoExecutado())
                    {

                        TissRuleResult procedureResult = new TissRuleResult();
                        // SADT procedures store their execution date as the realization date,
                        // while the other passes store the same field through setAttendedDate.
                        procedureResult.setRealizationDate(procedure.getDataExecucao());
                        if (procedure.getProcedimento() != null)
                        {
                            procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
                            procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
                            procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
                        }
                        this.validateRealizationDate(procedureResult, procedure.getDataExecucao());
                        ruleResult.addTissResult(procedureResult);
                    }
                }
            }
            // Every guia's result is passed on, whether or not any check found something.
            this.addErrorResult(ruleResult);
        }
        // The card numbers are checked in one batch after the loop. When no guia had beneficiary
        // data, an empty list is still passed.
        this.validateBeneficiaryDocuments(beneficiaryDocuments);
    }

    /**
     * Hospitalization-summary pass. It has the same structure as the SADT pass, but it has no main
     * guia or solicitation checks and sends no treatment type. It adds a billing-period check
     * taken from the hospitalization block.
     */
    private void validateResumoInternacao() throws Exception
    {
        List<CtmInternacaoResumoGuia> guiasResumoInternacao = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS()
                .getGuiaResumoInternacao();
        if (guiasResumoInternacao == null || guiasResumoInternacao.isEmpty())
            return;
        double id = 0;
        ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();

        for (CtmInternacaoResumoGuia guia : guiasResumoInternacao)
        {
            TissRuleResult ruleResult = new TissRuleResult();
            ruleResult.setId(id++);
            this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
            if (guia.getDadosBeneficiario() != null)
            {
                BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
                document.setTissRuleId(ruleResult.getId());
                document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
                beneficiaryDocuments.add(document);
            }
            if (guia.getDadosAutorizacao() != null)
            {
                this.validateAuthorizationDate(ruleResult, guia.getDadosAutorizacao().getDataAutorizacao());
            }
            if (guia.getDadosInternacao() != null)
            {
                // Both billing bounds go into one call; the check is skipped entirely when the
                // hospitalization block is absent.
                this.validateBillingDate(ruleResult, guia.getDadosInternacao().getDataInicioFaturamento(), guia.getDadosInternacao().getDataFinalFaturamento());
            }
            if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null)
            {
                if (guia.getProcedimentosExecutados().getProcedimentoExecutado() != null)
                {
                    // The nested loop runs only when the switch is on and both the
                    // executed-procedures block and its list are non-null.
                    for (CtProcedimentoExecutadoInt procedure : guia.getProcedimentosExecutados().getProcedimentoExecutado())
                    {

                        TissRuleResult procedureResult = new TissRuleResult();
                        procedureResult.setAttendedDate(procedure.getDataExecucao());
                        if (procedure.getProcedimento() != null)
                        {
                            procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
                            procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
                            procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
                        }
                        this.validateRealizationDate(procedureResult, procedure.getDataExecucao());
                        ruleResult.addTissResult(procedureResult);
                    }
                }
            }
            this.addErrorResult(ruleResult);
        }
        this.validateBeneficiaryDocuments(beneficiaryDocuments);
    }

    /**
     * Fee pass. Beneficiary data is read through getBeneficiario instead of getDadosBeneficiario,
     * and the emission date is checked for every guia, since it is read straight from the guia.
     */
    private void validateGuiaHonorarios() throws Exception
    {
        List<CtmHonorarioIndividualGuia> guiasHonorarios = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS()
                .getGuiaHonorarios();
        if (guiasHonorarios == null || guiasHonorarios.isEmpty())
        {
            return;
        }

        double id = 0;
        ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();

        for (CtmHonorarioIndividualGuia guia : guiasHonorarios)
        {
            TissRuleResult ruleResult = new TissRuleResult();
            ruleResult.setId(id++);
            this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoGuia().getNumeroGuiaPrestador());
            if (guia.getBeneficiario() != null)
            {
                BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
                document.setTissRuleId(ruleResult.getId());
                document.setBeneficiaryDocument(guia.getBeneficiario().getNumeroCarteira());
                beneficiaryDocuments.add(document);
            }
            this.validateEmissionDate(ruleResult, guia.getDataEmissaoGuia());
            if (guia.getDadosInternacao() != null)
            {
                // The end bound here comes from getDataFimFaturamento, where the
                // hospitalization-summary pass uses getDataFinalFaturamento.
                this.validateBillingDate(ruleResult, guia.getDadosInternacao().getDataInicioFaturamento(), guia.getDadosInternacao().getDataFimFaturamento());

            }
            if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosRealizados() != null)
            {
                if (guia.getProcedimentosRealizados().getProcedimentoRealizado() != null)
                {
                    // Each entry is checked the same way as in the hospitalization-summary pass,
                    // with its date stored as the attended date.
                    for (CtProcedimentoExecutadoHonorIndiv procedure : guia.getProcedimentosRealizados().getProcedimentoRealizado())
                    {
                        TissRuleResult procedureResult = new TissRuleResult();
                        procedureResult.setAttendedDate(procedure.getDataExecucao());
                        if (procedure.getProcedimento() != null)
                        {
                            procedureResult.setProcedureTableCode(procedure.getProcedimento().getCodigoTabela());
                            procedureResult.setProcedureCode(procedure.getProcedimento().getCodigoProcedimento());
                            procedureResult.setProcedureDescription(procedure.getProcedimento().getDescricaoProcedimento());
                        }
                        this.validateRealizationDate(procedureResult, procedure.getDataExecucao());
                        ruleResult.addTissResult(procedureResult);
                    }
                }
            }
            this.addErrorResult(ruleResult);
        }
        this.validateBeneficiaryDocuments(beneficiaryDocuments);
    }

    /**
     * Consultation pass. The provider number comes from getCabecalhoConsulta, and there are no
     * authorization, billing or procedure checks. Only the attended date is checked, and only when
     * the attendance block exists.
     */
    private void validateConsulta() throws Exception
    {
        List<CtmConsultaGuia> guiasConsulta = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaConsulta();
        if (guiasConsulta == null || guiasConsulta.isEmpty())
        {
            return;
        }

        double id = 0;
        ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();

        for (CtmConsultaGuia guia : guiasConsulta)
        {
            TissRuleResult ruleResult = new TissRuleResult();
            ruleResult.setId(id++);
            this.validateDuplicatedProviderFormNumber(ruleResult, guia.getCabecalhoConsulta().getNumeroGuiaPrestador());

            if (guia.getDadosBeneficiario() != null)
            {
                BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
                document.setTissRuleId(ruleResult.getId());
                document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
                beneficiaryDocuments.add(document);
            }

            if (guia.getDadosAtendimento() != null)
            {
                this.validateAttendedDate(ruleResult, guia.getDadosAtendimento().getDataAtendimento());
            }
            // Each consultation result reaches addErrorResult even when it holds only the
            // provider-number check.
            this.addErrorResult(ruleResult);
        }
        this.validateBeneficiaryDocuments(beneficiaryDocuments);
    }

    /**
     * Dental pass. The provider number and authorization date are read directly from the guia, not
     * from a header or authorization block, so the authorization date is checked for every guia.
     */
    private void validateOdonto() throws Exception
    {
        List<CtoGuiaOdontologia> guiasOdonto = this.message.getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS().getGuiaOdonto();
        if (guiasOdonto == null || guiasOdonto.isEmpty())
        {
            return;
        }

        double id = 0;
        ArrayList<BeneficiaryDocumentProgressValue> beneficiaryDocuments = new ArrayList<BeneficiaryDocumentProgressValue>();

        for (CtoGuiaOdontologia guia : guiasOdonto)
        {
            TissRuleResult ruleResult = new TissRuleResult();
            ruleResult.setId(id++);
            this.validateDuplicatedProviderFormNumber(ruleResult, guia.getNumeroGuiaPrestador());
            if (guia.getDadosBeneficiario() != null)
            {
                BeneficiaryDocumentProgressValue document = new BeneficiaryDocumentProgressValue();
                document.setTissRuleId(ruleResult.getId());
                document.setBeneficiaryDocument(guia.getDadosBeneficiario().getNumeroCarteira());
                beneficiaryDocuments.add(document);
            }
            this.validateAuthorizationDate(ruleResult, guia.getDataAutorizacao());
            if (this.hasActivatedProceduresValidationRules() && guia.getProcedimentosExecutados() != null)
            {
                // The executed-procedures list is iterated directly, with no second inner list to
                // unwrap. Each entry's code data comes from getProcSolic and its date from
                // getDataRealizacao.
                for (CtoGuiaOdontologia.ProcedimentosExecutados procedure : guia.getProcedimentosExecutados())
                {

                    TissRuleResult procedureResult = new TissRuleResult();
                    procedureResult.setAttendedDate(procedure.getDataRealizacao());
                    if (procedure.getProcSolic() != null)
                    {
                        procedureResult.setProcedureTableCode(procedure.getProcSolic().getCodigoTabela());
                        procedureResult.setProcedureCode(procedure.getProcSolic().getCodigoProcedimento());
                        procedureResult.setProcedureDescription(procedure.getProcSolic().getDescricaoProcedimento());
                    }
                    this.validateRealizationDate(procedureResult, procedure.getDataRealizacao());
                    ruleResult.addTissResult(procedureResult);
                }
            }
            this.addErrorResult(ruleResult);
        }
        // As in the other passes, the card numbers reach the batch check with the ids of this
        // pass, starting at 0.0.
        this.validateBeneficiaryDocuments(beneficiaryDocuments);
    }
}
