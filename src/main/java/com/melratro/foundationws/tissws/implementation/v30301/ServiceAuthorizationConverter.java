/*
 * Converts the operator's reply to a procedure authorization request between its web-service form
 * and the TISS root message. toRootMessage passes the authorization object straight into the
 * operator section. toServiceMessage rebuilds it: an error message is carried alone, and otherwise
 * each authorization kind present is copied into a fresh situation object. Both directions start
 * from the inherited common conversion helpers and tissFactory.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30301.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30301.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30301.CtmAutorizacaoInternacao;
import br.gov.vellavo.tissnet.ws.v30301.CtmAutorizacaoProrrogacao;
import br.gov.vellavo.tissnet.ws.v30301.CtoAutorizacaoServico;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;

/**
 * Converter class for ServiceAuthorization Service
 * 
 * 
 */
public class ServiceAuthorizationConverter extends
	VersionedMessageConverter<AutorizacaoProcedimentoWS> {

    @Override
    public MensagemTISS toRootMessage(AutorizacaoProcedimentoWS sourceMsg, String transactionType,
	    String version) {

	MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg,
		transactionType, version);

	result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());

	// The source authorization object is set as is, without copying its fields one by one.
	result.getOperadoraParaPrestador().setAutorizacaoServicos(
		sourceMsg.getAutorizacaoProcedimento());

	return result;
    }

    @Override
    public AutorizacaoProcedimentoWS toServiceMessage(MensagemTISS rootMessage,
	    String transactionType, String version) {

	AutorizacaoProcedimentoWS result = commonServiceConvert(new AutorizacaoProcedimentoWS(),
		rootMessage, transactionType, version);

	// Needs the root to have an operator section. Without an authorization in that section, the
	// result keeps no autorizacaoProcedimento.
	if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos() != null) {

	    // This empty situation remains the result when the root holds neither an error nor any
	    // authorization kind.
	    result.setAutorizacaoProcedimento(tissFactory.createCtSituacaoAutorizacao());
	    
	    // When the root carries an error message, only that glosa reason is set, and any
	    // authorization kinds beside it are ignored.
	    if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro() != null) {
		CtMotivoGlosa motivo = new CtMotivoGlosa();
		
		motivo = rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro();
		
		result.getAutorizacaoProcedimento().setMensagemErro(motivo);
		
	    } else {

		// Each kind below builds its own situation object and replaces autorizacaoProcedimento.
		// When several kinds are present, only the last in the order service, hospitalization,
		// dental, extension survives. For example, a reply with both hospitalization and extension
		// comes out holding only the extension.
		if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
			.getAutorizacaoServico() != null) {

		    // This holds only the service authorization; setting it into the result discards the
		    // empty situation made above.
		    CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
		    ctSituacaoAutorizacao.setAutorizacaoServico(rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoServico());

		    result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
		}
		if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
			.getAutorizacaoInternacao() != null) {

		    // Only the four fields copied here are set on the new hospitalization object; every
		    // other field keeps its default.
		    CtmAutorizacaoInternacao ctmAutorizacaoInternacao = new CtmAutorizacaoInternacao();

		    ctmAutorizacaoInternacao.setAutorizacaoDosServicos(rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoInternacao().getAutorizacaoDosServicos());

		    ctmAutorizacaoInternacao.setDataProvavelAdmissao(rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoInternacao().getDataProvavelAdmissao());

		    ctmAutorizacaoInternacao.setQtdDiariasAutorizadas(rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoInternacao().getQtdDiariasAutorizadas());

		    ctmAutorizacaoInternacao.setTipoAcomodacaoAutorizada(rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoInternacao().getTipoAcomodacaoAutorizada());

		    CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
		    ctSituacaoAutorizacao.setAutorizacaoInternacao(ctmAutorizacaoInternacao);

		    result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
		}
		if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
			.getAutorizacaoServicoOdonto() != null) {

		    // Eight single fields are copied, and the authorized procedures are appended to the
		    // new object's list.
		    CtoAutorizacaoServico ctoAutorizacaoServico = new CtoAutorizacaoServico();

		    ctoAutorizacaoServico.setDadosAutorizacao(rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoServicoOdonto().getDadosAutorizacao());

		    ctoAutorizacaoServico.setIdentificadorBeneficiario(rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoServicoOdonto().getIdentificadorBeneficiario());

		    ctoAutorizacaoServico.setMotivosNegativa(rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoServicoOdonto().getMotivosNegativa());

		    ctoAutorizacaoServico.setNomeBeneficiario(rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoServicoOdonto().getNomeBeneficiario());

		    ctoAutorizacaoServico.setNumeroCarteira(rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoServicoOdonto().getNumeroCarteira());

		    ctoAutorizacaoServico.setNumeroCNS(rootMessage.getOperadoraParaPrestador()
			    .getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNumeroCNS());

		    ctoAutorizacaoServico.setPrestadorAutorizado(rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoServicoOdonto().getPrestadorAutorizado());

		    ctoAutorizacaoServico.setStatusSolicitacao((rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoServicoOdonto().getStatusSolicitacao()));

		    ctoAutorizacaoServico.getProcedimentosAutorizados().addAll(
			    rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
				    .getAutorizacaoServicoOdonto().getProcedimentosAutorizados());

		    CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
		    ctSituacaoAutorizacao.setAutorizacaoServicoOdonto(ctoAutorizacaoServico);

		    result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
		}
		if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
			.getAutorizacaoProrrogacao() != null) {

		    // An extension carries only accommodation, authorized services and authorized daily
		    // stays.
		    CtmAutorizacaoProrrogacao ctmAutorizacaoProrrogacao = new CtmAutorizacaoProrrogacao();

		    ctmAutorizacaoProrrogacao.setAcomodacaoAutorizada(rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoProrrogacao().getAcomodacaoAutorizada());

		    ctmAutorizacaoProrrogacao.setAutorizacaoDosServicos(rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoProrrogacao().getAutorizacaoDosServicos());

		    ctmAutorizacaoProrrogacao.setDiariasAutorizadas(rootMessage
			    .getOperadoraParaPrestador().getAutorizacaoServicos()
			    .getAutorizacaoProrrogacao().getDiariasAutorizadas());

		    CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
		    ctSituacaoAutorizacao.setAutorizacaoProrrogacao(ctmAutorizacaoProrrogacao);

		    result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
		}

	    }
	}
	return result;
    }

    @Override
    protected Class<? extends AutorizacaoProcedimentoWS> getServiceClass() {
	return AutorizacaoProcedimentoWS.class;
    }
}
