package com.melratro.saude.tissnet42.digestor.v20202;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;

import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.bind.JAXBException;

/**
 * Routes a provider-to-operator message to the delegate call chosen by which child of
 * prestadorParaOperadora is filled. It then returns the response XML with a newly computed
 * epilogue hash.
 */
public class GenericMessageDigestor extends MelratroMedicalDigestor implements Digestor {

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		// IOException and JAXBException must be caught before Exception, or the later clauses
		// would not compile. Every branch prints the stack trace and rethrows the same exception
		// unchanged.
		try {
			// identifica o tipo de mensagem para direcionar para o delegate certo
			int messageType = this.getMessageType(pMensagem);
			
			// chama o delegate adequado
			String xmlRetorno = this.callMessageDelegateForMessage(pMensagem, messageType);
			
			// calcula o hash e atualiza para sair na resposta
			return this.calculateHash(xmlRetorno);
			
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (JAXBException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * This overload always returns null here. Only the single-argument form sends anything to the
	 * delegate.
	 */
	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat)
			throws Exception {
		return null;
	}
	

	/**
	 * Chama o metodo corresponde apartir do tipo de mensagem tiss da requisicao
	 * @param pMensagem
	 * @param messageType
	 * @return
	 * @throws Exception
	 */
	public String callMessageDelegateForMessage(MensagemTiss pMensagem, int messageType) throws Exception {
		// prepara para chamada do progress, enviando sempre memptr
		Memptr xml = xmlBytes(pMensagem);
		
		// These case codes must stay in step with the values getMessageType returns. A code added
		// there without a case here ends in the default branch.
		switch (messageType) {
		
		// Mensagem de Envio de Lote de Guias
		case 1:
			return this.getDelegate().enviaMensagemLoteGuias(xml);
		
			
		// Mensagem de Solicitação de Demonstrativo de Retorno
		case 2:
			return this.getDelegate().enviaMensagemSolDemonstrativoRetorno(xml);
		
			
		// Mensagem de Solicitação de Status de Protocolo
		case 3:
			return this.getDelegate().enviaMensagemSolStatusProtocolo(xml);
		
			
		// Mensagem Solicitação de Procedimentos
		case 4:
			return this.getDelegate().enviaMensagemSolProcedimento(xml);
		
			
		// Mensagem de Cancelamento de Guia
		case 13:
			return this.getDelegate().enviaMensagemCancelaGuia(xml);


		// Mensagem de Verifica Elegibilidade
		case 14:
			return this.getDelegate().enviaMensagemVerificaElegibilidade(xml);

			
		// Mensagem de Solicitação de Status de Autorização
		case 17:
			return this.getDelegate().enviaMensagemSolStatusAutorizacao(xml);


		// Mensagem de Envio de Anexos
		case 19:
			return this.getDelegate().enviaMensagemLoteAnexo(xml);


		// Mensagem de Comunicação de Beneficiário
		case 20:
			return this.getDelegate().enviaMensagemComunicacaoBeneficiario(xml);

		// Reached when getMessageType returns 0, meaning none of the known children was filled.
		default:
			throw new Exception("Mensagem Tiss com tipo inválido.");
		}
	}
	
	private int getMessageType(MensagemTiss message) {
		
		// The parsed message must carry prestadorParaOperadora, because every check below
		// dereferences it.
		MensagemTISS tissMessage = message.toSchemaTissV20202(message.getTextoXml());
		
		// The checks run in this order, so if several children are filled, cancelaGuia wins, then
		// loteGuias, and so on down the chain.
		if (tissMessage.getPrestadorParaOperadora().getCancelaGuia() != null) {
			return 13;
		} else if (tissMessage.getPrestadorParaOperadora().getLoteGuias() != null) {
			return 1;

		} else if (tissMessage.getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno() != null) {
			return 2;
		
		} else if (tissMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento() != null) {
			return 4;
			
		} else if (tissMessage.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo() != null) {
			return 3;
		
		} else if (tissMessage.getPrestadorParaOperadora().getSolicitaStatusAutorizacao() != null) {
			return 17;
		
		} else if (tissMessage.getPrestadorParaOperadora().getVerificaElegibilidade() != null) {
			return 14;
			
		} else if (tissMessage.getPrestadorParaOperadora().getLoteAnexo() != null) {
			return 19;
		
		} else if (tissMessage.getPrestadorParaOperadora().getComunicacaoBeneficiario() != null) {
			return 20;
		
		}
		return 0;

	}
	
	/**
	 * Calcula o Hash, o calcula atribui ao epilogo do XML e retorna o mesmo.
	 * 
	 * @param xmlRetorno
	 * @return string
	 * @throws Exception
	 */
	private String calculateHash(String xmlRetorno) throws Exception {
		
		MensagemTiss tissMessage = new MensagemTiss();
		
		try {
			// getHashCalculado is read from this object further down, so the text must be set
			// before the epilogue is built.
			tissMessage.setTextoXml(xmlRetorno);
			
		} catch (Exception e) {
			throw e;
		}
		
		// atualiza o schema no jaxb
		MensagemTISS msgJaxb = tissMessage.toSchemaTissV20202(xmlRetorno);

		// A new epilogue replaces whatever the delegate response carried and holds only the hash.
		MensagemTISS.Epilogo epilogo = new MensagemTISS.Epilogo();
		epilogo.setHash(tissMessage.getHashCalculado());

		msgJaxb.setEpilogo(epilogo);

		// encoding ISO-8859-1
		StringWriter writer = JaxbUtil.marshal(msgJaxb, new StringWriter(), 
				new JaxbUtil.MarshalPropertiesBuilder().addProperty("jaxb.encoding", "ISO-8859-1").build());
		
		// retorna o objeto
		return writer.toString();
		
	}

	/**
	 * Valida dados do response
	 */
	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		// ainda não ha validacoes, retornando 0 para ok
		return 0;
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters)
			throws MessagesDelegateException {
		return null;
	}
}
