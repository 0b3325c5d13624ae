/*
 * Converts a beneficiary communication between ComunicacaoBeneficiarioWS and the MensagemTISS root
 * message, where the same content lives in PrestadorParaOperadora under the differently named
 * ComunicacaoInternacao.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;

public class InsuranceUserCommunicationConverter extends VersionedMessageConverter<ComunicacaoBeneficiarioWS> {
  @Override
  protected Class<? extends ComunicacaoBeneficiarioWS> getServiceClass() {
    return ComunicacaoBeneficiarioWS.class;
  }

  @Override
  public MensagemTISS toRootMessage(ComunicacaoBeneficiarioWS sourceMsg, String transactionType, String version) {
    final MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

    result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());

    // The service field ComunicacaoBeneficiario maps to the root field ComunicacaoInternacao, and
    // toServiceMessage maps it back the same way.
    result.getPrestadorParaOperadora().setComunicacaoInternacao(sourceMsg.getComunicacaoBeneficiario());

    return result;
  }

  @Override
  public ComunicacaoBeneficiarioWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    final ComunicacaoBeneficiarioWS result = commonServiceConvert(new ComunicacaoBeneficiarioWS(), rootMessage, transactionType, version);

    // PrestadorParaOperadora is read without a null check, so the root must carry one.
    result.setComunicacaoBeneficiario(rootMessage.getPrestadorParaOperadora().getComunicacaoInternacao());

    return result;
  }
}
