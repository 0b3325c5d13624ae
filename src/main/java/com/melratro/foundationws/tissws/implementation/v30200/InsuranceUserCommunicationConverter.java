package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;

/**
 * Maps a beneficiary communication between the service message and the root message.
 */
public class InsuranceUserCommunicationConverter extends VersionedMessageConverter<ComunicacaoBeneficiarioWS> {

	@Override
	protected Class<? extends ComunicacaoBeneficiarioWS> getServiceClass() {
		return ComunicacaoBeneficiarioWS.class;
	}


	// Actually executes the mapping to the RootMessage
	@Override
	public MensagemTISS toRootMessage(ComunicacaoBeneficiarioWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		// Each prototype defines this type in a different way. Then, we instantiate and assess it where we consider
		// appropriated.
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		
		// ComunicacaoBeneficiario is stored in the root's ComunicacaoInternacao field.
		// toServiceMessage reads it back from that same field, so the two must change together.
		result.getPrestadorParaOperadora().setComunicacaoInternacao(sourceMsg.getComunicacaoBeneficiario());
		
		return result;
	}

	// Actually executes the mapping to the ServiceMessage
	@Override
	public ComunicacaoBeneficiarioWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ComunicacaoBeneficiarioWS result = commonServiceConvert(new ComunicacaoBeneficiarioWS(), rootMessage, transactionType, version);
		// Requires getPrestadorParaOperadora() to be non-null.
		result.setComunicacaoBeneficiario(rootMessage.getPrestadorParaOperadora().getComunicacaoInternacao());
		return result;
	}
}
