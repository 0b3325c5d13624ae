package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tissnet.ws.v20201.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20201.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20201.MensagemTISSInesperada;
import br.gov.vellavo.tissnet.ws.v20201.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida;

import com.melratro.foundationws.tissws.implementation.TISSGenericWS;
import com.melratro.saude.tiss.TISSVersion;

/**
 * This is the base for the 2.02.01 services. It wraps each payload in the MensagemTISS envelope
 * for that version.
 */
public abstract class TISSGenericV2_02_01WS extends TISSGenericWS {
	/**
	 * Método universal para processar mensagens TISS de entrada e gerar
	 * mensagens TISS de saída baseadas na versão 2.02.01 da especificação do
	 * TISS. Todas as implementações de webservices do TISS devem chamar este
	 * método!
	 * 
	 * @param sourceClass
	 * @param responseClass
	 * @param sourceMessage
	 * @return Conteúdo do campo <code>conteudoIdentificado</code> da mensagem
	 *         TISS devidamente envelopada.
	 * @throws DestinatarioInvalido
	 * @throws HashInvalido
	 * @throws RemetenteInvalido
	 * @throws VersaoInvalida
	 */

	protected <T, U> U commonMessageProcess(Class<T> sourceClass, Class<U> responseClass, T sourceMessage)
			throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida {

		// carrega propriedade de versão
		String suportaVersao = System.getProperty("com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_02_01.toString()), "true");
		if (null != suportaVersao && suportaVersao.equalsIgnoreCase("false")) {
			throw new br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida("Versão " + TISSVersion.VERSION_2_02_01.toString() + " inválida.",
					"Este WebService não suporta a versão " + TISSVersion.VERSION_2_02_01.toString());
		}

		// Exceptions are captured first and then dispatched by type, so each declared fault
		// reaches the caller with its own type.
		Throwable targetException = null;
		U response = null;
		try {
			response = commonMessageProcess(sourceClass, responseClass, MensagemTISS.class, sourceMessage, TISSVersion.VERSION_2_02_01.versionString());
		} catch (Exception e) {
			targetException = e;
		}
		// Any checked exception not matched below is wrapped in a RuntimeException.
		if (targetException instanceof DestinatarioInvalido)
			throw (DestinatarioInvalido) targetException;
		else if (targetException instanceof HashInvalido)
			throw (HashInvalido) targetException;
		else if (targetException instanceof RemetenteInvalido)
			throw (RemetenteInvalido) targetException;
		else if (targetException instanceof br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida)
			throw (br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida) targetException;
		else if (targetException instanceof RuntimeException)
			throw (RuntimeException) targetException;
		else if (targetException instanceof MensagemTISSInesperada) {
			// An unexpected message is reported as DestinatarioInvalido, using its message for
			// both texts.
			throw new DestinatarioInvalido(targetException.getMessage(), targetException.getMessage());
		} else if (targetException != null)
			throw new RuntimeException(targetException);
		return response;
	}

}
