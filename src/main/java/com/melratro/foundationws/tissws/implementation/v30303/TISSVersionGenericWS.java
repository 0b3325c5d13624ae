package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.StTissFault;
import br.gov.vellavo.tissnet.ws.v30303.TissFault;
import br.gov.vellavo.tissnet.ws.v30303.TissFaultWS;

import com.melratro.foundationws.tissws.implementation.TISSGenericWS;
import com.melratro.saude.tiss.TISSVersion;

/**
 * Esta classe possui as primitivas para conversão de mensagens da versão genérica para um serviço de versão.
 */
public abstract class TISSVersionGenericWS extends TISSGenericWS {

	public TISSVersionGenericWS() {
		super();
	}

	/**
	 * Executa todo processamento necessário a uma conversão de serviços. Neste processo a mensagem passada é convertida em mensagem trabalhada pela
	 * aplicação interna. Todas as regras e respostas à mensagem são feitas nesta mensagem e depois são convertidas em mensagem de resposta do
	 * serviço correspondente.
	 * 
	 * @param <T> a classe da mensagem de request
	 * @param <U> a classe da mensagem de resposta
	 * @param sourceClass a classe da mensagem de request
	 * @param responseClass a classe da mensagem de resposta
	 * @param sourceMessage a mensagem de request
	 * @return a mensagem de resposta de acordo com o serviço
	 * @throws TissFault quando ocorre qualquer erro no processamento
	 */
	protected <T, U> U commonMessageProcess(Class<T> sourceClass, Class<U> responseClass, T sourceMessage) throws TissFault {

		try {
			U result = commonMessageProcess(sourceClass, responseClass, MensagemTISS.class, sourceMessage, TISSVersion.VERSION_3_03_03.versionString());
			return result;
		} catch (Exception e) {
			// TODO: implement warn log based on exception.
			e.printStackTrace();
			TissFaultWS faultWS = new TissFaultWS();
			faultWS.setTissFault(StTissFault.ERRO_INESPERADO_SERVIDOR);
			throw new TissFault(e.getMessage(), faultWS, e);
		}
	}

}
