/*
 * Converts an eligibility answer (RespostaElegibilidadeWS) to and from the root MensagemTISS. Both
 * directions copy MensagemErro and ReciboElegibilidade as two independent steps, under the same
 * rule: the error travels only if it has a CodigoGlosa. The RespostaElegibilidade body on the
 * incoming side is read without a null check, so callers must supply it.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.CtRespostaElegibilidade;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.RespostaElegibilidadeWS;

public class ElegibilityResponseConverter extends VersionedMessageConverter<RespostaElegibilidadeWS>
{

    protected @Override Class<? extends RespostaElegibilidadeWS> getServiceClass()
    {
        return RespostaElegibilidadeWS.class;
    }

    public @Override MensagemTISS toRootMessage(RespostaElegibilidadeWS sourceMsg, String transactionType, String version)
    {
        MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);        
        result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
        // Created unconditionally, so the root always has an answer body, even when both copy
        // steps below are skipped.
        result.getOperadoraParaPrestador().setRespostaElegibilidade(this.tissFactory.createOperadoraPrestadorRespostaElegibilidade());

        //Conversão de <RespostaElegibilidade>
        
        if(sourceMsg.getRespostaElegibilidade().getMensagemErro() != null && sourceMsg.getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null)
        {
            // An error whose CodigoGlosa is null is dropped. A MensagemErro with no glosa code and
            // no receipt produces an empty answer.
            result.getOperadoraParaPrestador().getRespostaElegibilidade().setMensagemErro(sourceMsg.getRespostaElegibilidade().getMensagemErro());
        }

        // Checked separately from the error, so a source with both a coded error and a receipt
        // passes both on.
        if(sourceMsg.getRespostaElegibilidade().getReciboElegibilidade() != null)
        {
            result.getOperadoraParaPrestador().getRespostaElegibilidade().setReciboElegibilidade(sourceMsg.getRespostaElegibilidade().getReciboElegibilidade());
        }

        return result;
    }

    public @Override
    RespostaElegibilidadeWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version)
    {
        RespostaElegibilidadeWS result = this.commonServiceConvert(new RespostaElegibilidadeWS(), rootMessage, transactionType, version);

        // Fills in the answer body only when commonServiceConvert left none.
        if(result.getRespostaElegibilidade() == null)
        {
            result.setRespostaElegibilidade(new CtRespostaElegibilidade());
        }

        // Same glosa-code rule as toRootMessage, applied to the root's answer. The root must carry
        // OperadoraParaPrestador and its RespostaElegibilidade.
        if(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro() != null
                && rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null)
        {
            result.getRespostaElegibilidade().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro());
        }

        if(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade() != null)
        {
            result.getRespostaElegibilidade().setReciboElegibilidade(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade());
        }

        return result;
    }
    
}
