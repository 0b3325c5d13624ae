/*
 * Moves a beneficiary communication between ComunicacaoBeneficiarioWS and the root MensagemTISS,
 * copying the element whole. On the root side it is stored under the ComunicacaoInternacao
 * property of PrestadorParaOperadora and read back from that same property.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;

public class InsuranceUserCommunicationConverter extends VersionedMessageConverter<ComunicacaoBeneficiarioWS>
{

    protected @Override Class<? extends ComunicacaoBeneficiarioWS> getServiceClass()
    {
        return ComunicacaoBeneficiarioWS.class;
    }

    public @Override MensagemTISS toRootMessage(ComunicacaoBeneficiarioWS sourceMsg, String transactionType, String version)
    {
        MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);        
        result.setPrestadorParaOperadora(this.tissFactory.createPrestadorOperadora());        
        // The source element is handed over as it stands; a null value becomes a null
        // ComunicacaoInternacao.
        result.getPrestadorParaOperadora().setComunicacaoInternacao(sourceMsg.getComunicacaoBeneficiario());

        return result;
    }
    
    public @Override
    ComunicacaoBeneficiarioWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version)
    {
        ComunicacaoBeneficiarioWS result = this.commonServiceConvert(new ComunicacaoBeneficiarioWS(), rootMessage, transactionType, version);
        // Requires the root to carry PrestadorParaOperadora, which is dereferenced without a
        // check.
        result.setComunicacaoBeneficiario(rootMessage.getPrestadorParaOperadora().getComunicacaoInternacao());
        return result;
    }

}
