/*
 * Converts the procedure authorization message between its service form and the MensagemTISS root
 * message. toRootMessage runs the inherited common conversion and places the service
 * authorization, as it is, under the operator-to-provider block. toServiceMessage goes the other
 * way: it reads that block and rebuilds a CtSituacaoAutorizacao that carries either the error
 * message alone or authorization kinds, each rebuilt field by field into a new object of the
 * matching type. Both directions rely on tissFactory and the common conversions of the superclass.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30202.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30202.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30202.CtmAutorizacaoInternacao;
import br.gov.vellavo.tissnet.ws.v30202.CtmAutorizacaoProrrogacao;
import br.gov.vellavo.tissnet.ws.v30202.CtoAutorizacaoServico;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;

public class ServiceAuthorizationConverter extends
		VersionedMessageConverter<AutorizacaoProcedimentoWS> {

	@Override
	public MensagemTISS toRootMessage(AutorizacaoProcedimentoWS sourceMsg,
			String transactionType, String version) {

		MensagemTISS result;
		result = commonRootConvert(this.tissFactory.createMensagemTISS(),
				sourceMsg, transactionType, version);

		result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
		// The whole service authorization object is placed under AutorizacaoServicos with no
		// per-field copy, unlike the reverse direction.
		result.getOperadoraParaPrestador().setAutorizacaoServicos(sourceMsg.getAutorizacaoProcedimento());

		return result;
	}

	@Override
	public AutorizacaoProcedimentoWS toServiceMessage(MensagemTISS rootMessage,
			String transactionType, String version) {

		AutorizacaoProcedimentoWS result;
		// Expects the root message to carry the operator-to-provider block, since it is read below
		// without a null check.
		result = commonServiceConvert(new AutorizacaoProcedimentoWS(), rootMessage,
				transactionType, version);

		// Recupera a autorização do procedimento
		if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos() != null) {

			// Starts from an empty situation from tissFactory. The error branch writes into it,
			// while each authorization branch below replaces it with a new object.
			result.setAutorizacaoProcedimento(this.tissFactory.createCtSituacaoAutorizacao());

			// Recupera o retorno com mensagem de erro
			if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro() != null) {

				CtMotivoGlosa motivo = new CtMotivoGlosa();
				motivo = rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro();

				result.getAutorizacaoProcedimento().setMensagemErro(motivo);

			} else {
				
				// The four checks below are independent ifs, not else-ifs, and each replaces the
				// result's situation with a new object. So when more than one kind is present,
				// only the last one checked stays; for example, with both a service and an
				// extension authorization set, only the extension remains.
				if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServico() != null) {

					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();

					ctSituacaoAutorizacao
							.setAutorizacaoServico(rootMessage
									.getOperadoraParaPrestador().getAutorizacaoServicos()
									.getAutorizacaoServico());

					// Only the service authorization is set on this new situation, so the error
					// message and the other kinds stay unset in it.
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
				}

				if (rootMessage.getOperadoraParaPrestador()
						.getAutorizacaoServicos().getAutorizacaoInternacao() != null) {

					// The hospitalization authorization is rebuilt from four fields: services
					// authorized, probable admission date, authorized daily count and authorized
					// room type. Only these four are copied.
					CtmAutorizacaoInternacao ctmAutorizacaoInternacao = new CtmAutorizacaoInternacao();

					ctmAutorizacaoInternacao

							.setAutorizacaoDosServicos(rootMessage
									.getOperadoraParaPrestador()
									.getAutorizacaoServicos()
									.getAutorizacaoInternacao()
									.getAutorizacaoDosServicos());

					ctmAutorizacaoInternacao.setDataProvavelAdmissao(rootMessage
							.getOperadoraParaPrestador()
							.getAutorizacaoServicos()
							.getAutorizacaoInternacao().getDataProvavelAdmissao());

					ctmAutorizacaoInternacao.setQtdDiariasAutorizadas(rootMessage
							.getOperadoraParaPrestador()
							.getAutorizacaoServicos()
							.getAutorizacaoInternacao().getQtdDiariasAutorizadas());

					ctmAutorizacaoInternacao.setTipoAcomodacaoAutorizada(
							rootMessage.getOperadoraParaPrestador()
									.getAutorizacaoServicos()
									.getAutorizacaoInternacao()
									.getTipoAcomodacaoAutorizada());

					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();

					ctSituacaoAutorizacao
							.setAutorizacaoInternacao(ctmAutorizacaoInternacao);

					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
					
				}

				if (rootMessage.getOperadoraParaPrestador()
						.getAutorizacaoServicos().getAutorizacaoServicoOdonto() != null) {

					// The dental authorization copies eight fields through setters, then appends
					// the authorized procedures to the new object's own list.
					CtoAutorizacaoServico ctoAutorizacaoServico = new CtoAutorizacaoServico();

					ctoAutorizacaoServico.setDadosAutorizacao(
							rootMessage.getOperadoraParaPrestador()
									.getAutorizacaoServicos()
									.getAutorizacaoServicoOdonto()
									.getDadosAutorizacao());

					ctoAutorizacaoServico.setIdentificadorBeneficiario(
							rootMessage.getOperadoraParaPrestador()
									.getAutorizacaoServicos()
									.getAutorizacaoServicoOdonto()
									.getIdentificadorBeneficiario());

					ctoAutorizacaoServico.setMotivosNegativa(
							rootMessage.getOperadoraParaPrestador()
									.getAutorizacaoServicos()
									.getAutorizacaoServicoOdonto().getMotivosNegativa());

					ctoAutorizacaoServico.setNomeBeneficiario(
							rootMessage.getOperadoraParaPrestador()
									.getAutorizacaoServicos()
									.getAutorizacaoServicoOdonto().getNomeBeneficiario());

					ctoAutorizacaoServico.setNumeroCarteira(
							rootMessage.getOperadoraParaPrestador()
									.getAutorizacaoServicos()
									.getAutorizacaoServicoOdonto().getNumeroCarteira());

					ctoAutorizacaoServico.setNumeroCNS(rootMessage
							.getOperadoraParaPrestador().getAutorizacaoServicos()
							.getAutorizacaoServicoOdonto().getNumeroCNS());

					ctoAutorizacaoServico.setPrestadorAutorizado(
							rootMessage.getOperadoraParaPrestador()
									.getAutorizacaoServicos()
									.getAutorizacaoServicoOdonto().getPrestadorAutorizado());

					ctoAutorizacaoServico.setStatusSolicitacao(
							rootMessage.getOperadoraParaPrestador()
									.getAutorizacaoServicos()
									.getAutorizacaoServicoOdonto().getStatusSolicitacao());

					// The procedure list is filled by addAll on the new object's list rather than
					// by a setter.
					ctoAutorizacaoServico
							.getProcedimentosAutorizados()
							.addAll(rootMessage.getOperadoraParaPrestador()
									.getAutorizacaoServicos()
									.getAutorizacaoServicoOdonto()
									.getProcedimentosAutorizados());

					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();

					ctSituacaoAutorizacao
							.setAutorizacaoServicoOdonto(ctoAutorizacaoServico);

					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
				}

				if (rootMessage.getOperadoraParaPrestador()
						.getAutorizacaoServicos().getAutorizacaoProrrogacao() != null) {

					// The extension authorization is rebuilt from its authorized room type,
					// authorized services and authorized daily count.
					CtmAutorizacaoProrrogacao ctmAutorizacaoProrrogacao = new CtmAutorizacaoProrrogacao();

					ctmAutorizacaoProrrogacao.setAcomodacaoAutorizada(
							rootMessage
									.getOperadoraParaPrestador()
									.getAutorizacaoServicos()
									.getAutorizacaoProrrogacao()
									.getAcomodacaoAutorizada());

					ctmAutorizacaoProrrogacao.setAutorizacaoDosServicos(
							rootMessage
									.getOperadoraParaPrestador()
									.getAutorizacaoServicos()
									.getAutorizacaoProrrogacao()
									.getAutorizacaoDosServicos());

					ctmAutorizacaoProrrogacao.setDiariasAutorizadas(
							rootMessage
									.getOperadoraParaPrestador()
									.getAutorizacaoServicos()
									.getAutorizacaoProrrogacao()
									.getDiariasAutorizadas());

					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();

					ctSituacaoAutorizacao
							.setAutorizacaoProrrogacao(ctmAutorizacaoProrrogacao);

					// This check runs last, so an extension authorization replaces any kind set
					// above.
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
				}
			}

		}

		// When the operator block has no authorization, this returns the common conversion alone.
		return result;
	}

	@Override
	protected Class<? extends AutorizacaoProcedimentoWS> getServiceClass() {
		return AutorizacaoProcedimentoWS.class;
	}

}
