/*
 * Sends a procedure-solicitation TISS request to the delegate and converts the reply into a
 * WsAutorizacaoProcedimento. digereMensagem builds the Memptr with the inherited xmlBytes, calls
 * enviaMensagemSolProcedimento and passes the reply XML to mountReceipt. That method parses the
 * reply under the v2.02.02 schema and copies the header. It then rebuilds every authorization
 * entry as the web-service type and attaches the hash taken from the loaded reply text.
 */
package com.melratro.saude.tissnet42.digestor.v20202;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20202.WsAutorizacaoProcedimento;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.IOException;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcedureSolicitationDigestor extends MelratroMedicalDigestor implements Digestor{

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		try {
			// prepara para chamada do progress, enviando sempre memptr
			Memptr xml = xmlBytes(pMensagem);
			
			String xmlRetorno = this.getDelegate().enviaMensagemSolProcedimento(xml);
			
			// calcula o hash e atualiza para sair na resposta
			return this.mountReceipt(xmlRetorno);
			
		} catch (IOException e) {
			// Each catch prints the stack trace and rethrows the same exception unchanged, so an
			// IllegalStateException from mountReceipt reaches the caller through the last branch.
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

	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat) throws Exception {
		// This overload returns null for every input; only the one-argument form contacts the
		// delegate.
		return null;
	}

	private WsAutorizacaoProcedimento mountReceipt(String xmlRetorno) {
		MensagemTiss tissMessage = new MensagemTiss();
		
		try {
			// Loading must happen before getHashCalculado at the end, since the hash comes from
			// this instance; a failure is rethrown as an IllegalStateException wrapping the cause.
			tissMessage.setTextoXml(xmlRetorno);
			
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		
		// atualiza o schema no jaxb
		MensagemTISS msgJaxb = tissMessage.toSchemaTissV20202(xmlRetorno);
		WsAutorizacaoProcedimento recibo = new WsAutorizacaoProcedimento();
		recibo.setCabecalho(msgJaxb.getCabecalho());
		if (msgJaxb.getOperadoraParaPrestador() != null) {
			if (msgJaxb.getOperadoraParaPrestador().getAutorizacaoServico() != null) {
				// The schema entries and the web-service entries are distinct classes, so each
				// entry is copied field by field rather than added directly. Iteration keeps the
				// reply's order: three authorizations in the reply become three entries, in the
				// same order, on the receipt.
				Iterator<MensagemTISS.OperadoraParaPrestador.AutorizacaoServico> iter = msgJaxb.getOperadoraParaPrestador().getAutorizacaoServico().iterator();
				while (iter.hasNext()) {
					MensagemTISS.OperadoraParaPrestador.AutorizacaoServico element = iter.next();
					WsAutorizacaoProcedimento.AutorizacaoServico proc = new WsAutorizacaoProcedimento.AutorizacaoServico();
					proc.setBeneficiario(element.getBeneficiario());
					proc.setStatusSolicitacao(element.getStatusSolicitacao());
					proc.setDadosAutorizacao(element.getDadosAutorizacao());
					proc.setIdentificacaoAutorizacao(element.getIdentificacaoAutorizacao());
					proc.setPrestadorAutorizado(element.getPrestadorAutorizado());
					proc.setProcedimentos(element.getProcedimentos());
					// The extended-stay block is built only when the reply has one; otherwise the
					// entry leaves it unset. Its five fields are moved one by one into the nested
					// web-service type.
					if (element.getDiariaProrrogacaoAutorizada() != null) {
						WsAutorizacaoProcedimento.AutorizacaoServico.CtDiariaProrrogacaoAutorizada autorizada = new WsAutorizacaoProcedimento.AutorizacaoServico.CtDiariaProrrogacaoAutorizada();
						autorizada.setTipoAcomodacao(element.getDiariaProrrogacaoAutorizada().getTipoAcomodacao());
						autorizada.setTipoAcomodacaoAutorizada(element.getDiariaProrrogacaoAutorizada().getTipoAcomodacaoAutorizada());
						autorizada.setQuantidadeDiaria(element.getDiariaProrrogacaoAutorizada().getQuantidadeDiaria());
						autorizada.setQuantidadeAutorizada(element.getDiariaProrrogacaoAutorizada().getQuantidadeAutorizada());
						autorizada.setMotivoGlosa(element.getDiariaProrrogacaoAutorizada().getMotivoGlosa());
						proc.setCtDiariaProrrogacaoAutorizada(autorizada);
					}
					// Appends to the list returned by the receipt's getter, which is how the entry
					// ends up on the returned receipt; no setter is used for this list.
					recibo.getAutorizacaoServico().add(proc);
					
				}
				
			}
		}
		// The hash is set after the loop but is computed from the reply text, not from the rebuilt
		// receipt.
		recibo.setHash(tissMessage.getHashCalculado());
		
		return recibo;
	}
	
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
