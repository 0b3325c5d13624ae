/*
 * Both directions first run the base-class common conversion on a new result and then walk the
 * authorization list, building one target entry per source entry from the same six fields plus,
 * when it is set, the daily-extension block. Inner values such as the identification, beneficiary
 * and procedures are passed on through their setters as they are. Only the entry objects and the
 * extension block are built anew. getServiceClass, together with the inherited getRootClass, tells
 * the base class which pair of types this converter links.
 */
package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tissnet.ws.v20201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20201.WsAutorizacaoProcedimento;

/**
 * Converts WsAutorizacaoProcedimento to and from MensagemTISS on the operator-to-provider side. The
 * wrapper and the root message hold each authorization in a class of their own, so every entry is
 * rebuilt field by field, keeping the order of the list.
 */
public class ServiceAuthorizationConverter extends VersionedMessageConverter<WsAutorizacaoProcedimento> {

	@Override
	protected Class<? extends WsAutorizacaoProcedimento> getServiceClass() {
		return WsAutorizacaoProcedimento.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsAutorizacaoProcedimento sourceMsg, String transactionType, String version) {
		// The result starts as a root message from tissFactory that the base class fills with the
		// shared fields; only the body is added below.
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// A new operator-to-provider section is set even when the source list is empty, so the
		// result always carries that section, possibly with no entries.
		result.setOperadoraParaPrestador(tissFactory.createMensagemTISSOperadoraParaPrestador());
		// Entries are appended in source order, so with two source entries the section ends with
		// two entries in the same positions.
		for (WsAutorizacaoProcedimento.AutorizacaoServico element : sourceMsg.getAutorizacaoServico()) {
			MensagemTISS.OperadoraParaPrestador.AutorizacaoServico proc = tissFactory.createMensagemTISSOperadoraParaPrestadorAutorizacaoServico();
			proc.setIdentificacaoAutorizacao(element.getIdentificacaoAutorizacao());
			proc.setDadosAutorizacao(element.getDadosAutorizacao());
			proc.setBeneficiario(element.getBeneficiario());
			proc.setPrestadorAutorizado(element.getPrestadorAutorizado());
			proc.setStatusSolicitacao(element.getStatusSolicitacao());
			proc.setProcedimentos(element.getProcedimentos());
			// The extension block is built only when present.
			if (element.getCtDiariaProrrogacaoAutorizada() != null) {
				// The five extension fields are read from the source block one by one into a new
				// factory-built block; when there is no source block, the entry keeps none.
				MensagemTISS.OperadoraParaPrestador.AutorizacaoServico.DiariaProrrogacaoAutorizada diaria = tissFactory.createMensagemTISSOperadoraParaPrestadorAutorizacaoServicoDiariaProrrogacaoAutorizada();
				diaria.setTipoAcomodacao(element.getCtDiariaProrrogacaoAutorizada().getTipoAcomodacao());
				diaria.setTipoAcomodacaoAutorizada(element.getCtDiariaProrrogacaoAutorizada().getTipoAcomodacaoAutorizada());
				diaria.setQuantidadeDiaria(element.getCtDiariaProrrogacaoAutorizada().getQuantidadeDiaria());
				diaria.setQuantidadeAutorizada(element.getCtDiariaProrrogacaoAutorizada().getQuantidadeAutorizada());
				diaria.setMotivoGlosa(element.getCtDiariaProrrogacaoAutorizada().getMotivoGlosa());
				proc.setDiariaProrrogacaoAutorizada(diaria);
			}
			// The entry is appended only after its optional extension block is attached, so each
			// added entry is complete.
			result.getOperadoraParaPrestador().getAutorizacaoServico().add(proc);
		}

		return result;
	}

	@Override
	public WsAutorizacaoProcedimento toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		// Service-side objects here are made with constructors, while toRootMessage builds
		// root-side ones through tissFactory.
		WsAutorizacaoProcedimento result = commonServiceConvert(new WsAutorizacaoProcedimento(), rootMessage, transactionType, version);

		// Requires getOperadoraParaPrestador() to be non-null.
		for (MensagemTISS.OperadoraParaPrestador.AutorizacaoServico element : rootMessage.getOperadoraParaPrestador().getAutorizacaoServico()) {
			// Fills the same six fields as toRootMessage, in the same order, so a round trip keeps
			// every field this class maps.
			WsAutorizacaoProcedimento.AutorizacaoServico proc = new WsAutorizacaoProcedimento.AutorizacaoServico();
			proc.setIdentificacaoAutorizacao(element.getIdentificacaoAutorizacao());
			proc.setDadosAutorizacao(element.getDadosAutorizacao());
			proc.setBeneficiario(element.getBeneficiario());
			proc.setPrestadorAutorizado(element.getPrestadorAutorizado());
			proc.setStatusSolicitacao(element.getStatusSolicitacao());
			proc.setProcedimentos(element.getProcedimentos());
			// The root side names this block DiariaProrrogacaoAutorizada and the wrapper names it
			// CtDiariaProrrogacaoAutorizada; both carry the same five fields copied here.
			if (element.getDiariaProrrogacaoAutorizada() != null) {
				WsAutorizacaoProcedimento.AutorizacaoServico.CtDiariaProrrogacaoAutorizada diaria = new WsAutorizacaoProcedimento.AutorizacaoServico.CtDiariaProrrogacaoAutorizada();
				diaria.setTipoAcomodacao(element.getDiariaProrrogacaoAutorizada().getTipoAcomodacao());
				diaria.setTipoAcomodacaoAutorizada(element.getDiariaProrrogacaoAutorizada().getTipoAcomodacaoAutorizada());
				diaria.setQuantidadeDiaria(element.getDiariaProrrogacaoAutorizada().getQuantidadeDiaria());
				diaria.setQuantidadeAutorizada(element.getDiariaProrrogacaoAutorizada().getQuantidadeAutorizada());
				diaria.setMotivoGlosa(element.getDiariaProrrogacaoAutorizada().getMotivoGlosa());
				proc.setCtDiariaProrrogacaoAutorizada(diaria);
			}
			// Appended in iteration order, so the wrapper keeps the root message's order; an empty
			// root list gives an empty wrapper list.
			result.getAutorizacaoServico().add(proc);
		}

		return result;
	}
}
