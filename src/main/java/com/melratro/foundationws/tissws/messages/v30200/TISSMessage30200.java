/*
 * Reads a TISS 3.02.00 message object held by the base class and copies its key values into the
 * base class's fields: sender identity and login, transaction sequence and type, epilogue hash,
 * provider guide numbers, protocol numbers and any error reason sent back by the operator.
 * readMessage runs this reading in a fixed order, header first, so the transaction type is known
 * before anything depends on it. digestSetup then uses that transaction type to pick a matching
 * builder and digestor pair. createRestrictionResponseMessage uses the same type to choose the
 * shape of a hashed operator-to-provider reply that carries a rejection code. The reading, digest
 * and hash methods all work on the object returned by getMessageTISS, so it must be loaded before
 * they are called.
 */
package com.melratro.foundationws.tissws.messages.v30200;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tissnet.ws.v30200.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v30200.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30200.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30200.CtPrestadorIdentificacao;
import br.gov.vellavo.tissnet.ws.v30200.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30200.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30200.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30200.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30200.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30200.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30200.CtSituacaoProtocolo;
import br.gov.vellavo.tissnet.ws.v30200.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30200.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30200.CtmHonorarioIndividualGuia;
import br.gov.vellavo.tissnet.ws.v30200.CtmInternacaoResumoGuia;
import br.gov.vellavo.tissnet.ws.v30200.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30200.CtoGuiaOdontologia;
import br.gov.vellavo.tissnet.ws.v30200.DmTipoTransacao;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30200.OperadoraPrestador;

import com.melratro.common.util.converters.TissTypeConverterUtils;
import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.exception.TissDigestorParserException;
import com.melratro.foundationws.tissws.exception.TissException;
import com.melratro.foundationws.tissws.exception.TissTechnicalException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tiss.TissProperties;
import com.melratro.saude.tissnet42.digestor.v30200.AttachGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30200.AuthorizationStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30200.CancelProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30200.InsuranceUserCommunicationDigestor;
import com.melratro.saude.tissnet42.digestor.v30200.InvoiceGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30200.ProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30200.ProtocolStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30200.RestrictResourceDigestor;
import com.melratro.saude.tissnet42.digestor.v30200.RestrictionResourceStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30200.SolicitationReturnDemonstrativeDigestor;
import com.melratro.saude.tissnet42.digestor.v30200.VerifyElegibilityDigestor;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30200.impl.AttachInvoiceGroup_v30200Impl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30200.impl.CancelProcedureSolicitation_v30200Impl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30200.impl.InsuranceUserCommunication_v30200Impl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30200.impl.InvoiceGroupStatus_v30200Impl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30200.impl.InvoiceGroup_v30200Impl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30200.impl.ProcedureSolicitationStatus_v30200Impl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30200.impl.ProcedureSolicitation_v30200Impl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30200.impl.RestrictionResourceStatus_v30200Impl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30200.impl.RestrictionResource_v30200Impl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30200.impl.ReturnDemonstrativeSolicitation_v30200Impl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30200.impl.VerifyEligibility_v30200Impl;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * Implementação da mensagem TISS na versão 3.02.00.
 * 
 */
public class TISSMessage30200 extends TISSMessage<br.gov.vellavo.tissnet.ws.v30200.MensagemTISS> {

	private static final long serialVersionUID = -1857658543678072204L;

	public TISSMessage30200(TISSVersion tissVersion) {
		super(tissVersion);
	}

	/**
	 * The header is read first so that the transaction type and expected type are set. Each of the
	 * two direction readers returns at once when its branch of the message is null.
	 */
	@Override
	protected void readMessage() {
		readHeader();
		readHash();
		readProviderToInsuranceCompany();
		readInsuranceCompanyToProvider();
	}

	private void readHash() {
		// Assumes the epilogue element is present; the stored hash is the one the sender wrote and
		// is not recomputed here.
		setHashCode(getMessageTISS().getEpilogo().getHash());
	}

	private void readHeader() {
		readSender();
		readTransaction();
	}

	/**
	 * Lê o sequencial e o tipo da transação definidos no cabeçalho da mensagem e
	 * identifica a transação esperada.
	 */
	private void readTransaction() {
		setTransactionSequential(getMessageTISS().getCabecalho().getIdentificacaoTransacao().getSequencialTransacao());
		// value() gives the schema string of the enum, so later checks compare against literals
		// such as "SOLIC_STATUS_PROTOCOLO" and DmTipoTransacao.fromValue can turn it back into the
		// enum in digestSetup.
		setTransactionType(getMessageTISS().getCabecalho().getIdentificacaoTransacao().getTipoTransacao().value());

		// The expected type comes from the body content, not from the header, so it reflects what
		// the message actually carries even when that differs from the type read above.
		identifyExpectedTransaction();
	}
	
	/**
	 * Branches are tested in this fixed order and the first non-null one wins. When the provider
	 * branch is null or none of the eleven parts is present, the setter is never called and the
	 * expected type keeps whatever value it had before.
	 */
	private void identifyExpectedTransaction() {
		if(getMessageTISS().getPrestadorParaOperadora() == null) {
			return;
		}
		if(getMessageTISS().getPrestadorParaOperadora().getLoteGuias() != null) {
			setExpectedTransactionType("ENVIO_LOTE_GUIAS");
		} else if(getMessageTISS().getPrestadorParaOperadora().getLoteAnexos() != null) {
			setExpectedTransactionType("ENVIO_ANEXO");
		} else if(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno() != null) {
			setExpectedTransactionType("SOLIC_DEMONSTRATIVO_RETORNO");
		} else if(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo() != null) {
			setExpectedTransactionType("SOLIC_STATUS_PROTOCOLO");
		} else if(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoProcedimento() != null) {
			setExpectedTransactionType("SOLICITACAO_PROCEDIMENTOS");
		} else if(getMessageTISS().getPrestadorParaOperadora().getSolicitaStatusAutorizacao() != null) {
			setExpectedTransactionType("SOLICITA_STATUS_AUTORIZACAO");
		} else if(getMessageTISS().getPrestadorParaOperadora().getVerificaElegibilidade() != null) {
			setExpectedTransactionType("VERIFICA_ELEGIBILIDADE");
		} else if(getMessageTISS().getPrestadorParaOperadora().getCancelaGuia() != null) {
			setExpectedTransactionType("CANCELA_GUIA");
		} else if(getMessageTISS().getPrestadorParaOperadora().getComunicacaoInternacao() != null) {
			// The hospital-admission communication part maps to the COMUNICACAO_BENEFICIARIO
			// transaction name.
			setExpectedTransactionType("COMUNICACAO_BENEFICIARIO");
		} else if(getMessageTISS().getPrestadorParaOperadora().getRecursoGlosa() != null) {
			setExpectedTransactionType("RECURSO_GLOSA");
		} else if(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa() != null) {
			setExpectedTransactionType("SOLIC_STATUS_RECURSO_GLOSA");
		}
	}

	/**
	 * Realiza a leitura do remetente (Prestador) da mensagem.
	 */
	private void readSender() {
		readIdentificacaoPrestador();
		// Login and password are copied only when the login block exists; otherwise those fields
		// are left untouched.
		if (getMessageTISS().getCabecalho().getLoginSenhaPrestador() != null) {
			setProviderLogin(getMessageTISS().getCabecalho().getLoginSenhaPrestador().getLoginPrestador());
			setProviderPassword(getMessageTISS().getCabecalho().getLoginSenhaPrestador().getSenhaPrestador());
		}
	}

	/**
	 * Realiza a leitura da identificacaoPrestador, caso esteja setado.
	 */
	private void readIdentificacaoPrestador() {
		// Assumes the origin element is present. When the origin identifies the sender some other
		// way, this returns early and the sender code and type stay unset.
		CabecalhoTransacao.Origem.IdentificacaoPrestador ip = getMessageTISS().getCabecalho().getOrigem().getIdentificacaoPrestador();
		if (ip == null)
			return;

		// Precedence is CNPJ, then CPF, then the provider's code at the operator. The resulting
		// type is what createRestrictionResponseMessage later mirrors into the reply's
		// destination.
		if (ip.getCNPJ() != null) {
			setSenderCodeType(ProviderCodeType.COMPANYFEDERALID);
			setSenderCode(ip.getCNPJ());
		} else if (ip.getCPF() != null) {
			setSenderCodeType(ProviderCodeType.PERSONFEDERALID);
			setSenderCode(ip.getCPF());
		} else if (ip.getCodigoPrestadorNaOperadora() != null) {
			setSenderCodeType(ProviderCodeType.INSURANCECOMPANY);
			setSenderCode(ip.getCodigoPrestadorNaOperadora());
		}
	}

	/**
	 * Método para a leitura das mensagens enviadas pela Operadora para este
	 * Prestador.
	 */
	private void readInsuranceCompanyToProvider() {
		if (getMessageTISS().getOperadoraParaPrestador() == null) {
			return;
		}

		readInsuranceCompanyResponse();
	}

	/**
	 * Método para a leitura da resposta de uma requisição da Operadora para o
	 * Prestador.
	 */
	private void readInsuranceCompanyResponse() {
		// Only the first non-null response part, in this order, is read. Each reader records the
		// error state through hasErrorMessage, and some also record a protocol number.
		if (getMessageTISS().getOperadoraParaPrestador().getRecebimentoAnexo() != null) {
			readRecebimentoAnexo(getMessageTISS().getOperadoraParaPrestador().getRecebimentoAnexo());
		} else if (getMessageTISS().getOperadoraParaPrestador().getDemonstrativosRetorno() != null) {
			readDemonstrativosRetorno(getMessageTISS().getOperadoraParaPrestador().getDemonstrativosRetorno());
		} else if (getMessageTISS().getOperadoraParaPrestador().getAutorizacaoServicos() != null) {
			readAutorizacaoServicos(getMessageTISS().getOperadoraParaPrestador().getAutorizacaoServicos());
		} else if (getMessageTISS().getOperadoraParaPrestador().getRecebimentoLote() != null) {
			readRecebimentoLote(getMessageTISS().getOperadoraParaPrestador().getRecebimentoLote());
		} else if (getMessageTISS().getOperadoraParaPrestador().getRecebimentoRecursoGlosa() != null) {
			readRecebimentoRecursoGlosa(getMessageTISS().getOperadoraParaPrestador().getRecebimentoRecursoGlosa());
		} else if (getMessageTISS().getOperadoraParaPrestador().getReciboCancelaGuia() != null) {
			readReciboCancelaGuia(getMessageTISS().getOperadoraParaPrestador().getReciboCancelaGuia());
		} else if (getMessageTISS().getOperadoraParaPrestador().getReciboComunicacao() != null) {
			readReciboComunicacao(getMessageTISS().getOperadoraParaPrestador().getReciboComunicacao());
		} else if (getMessageTISS().getOperadoraParaPrestador().getRespostaElegibilidade() != null) {
			readRespostaElegibilidade(getMessageTISS().getOperadoraParaPrestador().getRespostaElegibilidade());
		} else if (getMessageTISS().getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {
			readRespostaRecursoGlosa(getMessageTISS().getOperadoraParaPrestador().getRespostaRecursoGlosa());
		} else if (getMessageTISS().getOperadoraParaPrestador().getSituacaoAutorizacao() != null) {
			// The authorization-status part has the same CtSituacaoAutorizacao type as the
			// service-authorization part, so the same reader handles it.
			readAutorizacaoServicos(getMessageTISS().getOperadoraParaPrestador().getSituacaoAutorizacao());
		} else if (getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo() != null) {
			readSituacaoProtocolo(getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo());
		}
	}

	private void readRecebimentoAnexo(OperadoraPrestador.RecebimentoAnexo recebimentoAnexo) {
		// A protocol number is recorded only when no error reason is present; when there is one,
		// its code and description are stored instead.
		if (!hasErrorMessage(recebimentoAnexo.getMensagemErro()))
			setResponseProtocol(recebimentoAnexo.getProtocoloRecebimentoAnexo().getNrProtocoloRecebimento());
	}

	private void readRecebimentoLote(CtRecebimentoLote recebimentoLote) {
		if (!hasErrorMessage(recebimentoLote.getMensagemErro()))
			setResponseProtocol(recebimentoLote.getProtocoloRecebimento().getDetalheProtocolo().getNumeroProtocolo());
	}

	private void readRecebimentoRecursoGlosa(CtRecebimentoRecurso recebimentoRecurso) {
		if (!hasErrorMessage(recebimentoRecurso.getMensagemErro()))
			setResponseProtocol(recebimentoRecurso.getProtocoloRecebimento().getNrProtocoloRecursoGlosa());
	}

	/**
	 * Each receipt present overwrites the protocol set by the one before it. The status receipt is
	 * checked last, so when it is present its number and status win.
	 */
	private void readRespostaRecursoGlosa(CtRespostaGlosa respostaGlosa) {
		if (!hasErrorMessage(respostaGlosa.getMensagemErro())) {
			if (respostaGlosa.getReciboGlosa() != null) {
				setResponseProtocol(respostaGlosa.getReciboGlosa().getNumeroProtocolo().toString());
			}
			if (respostaGlosa.getReciboGlosaOdonto() != null) {
				setResponseProtocol(respostaGlosa.getReciboGlosaOdonto().getNumeroProtocolo().toString());
			}
			if (respostaGlosa.getReciboGlosaStatus() != null) {
				setResponseProtocol(respostaGlosa.getReciboGlosaStatus().getNrProtocoloRecursoGlosa());
				setResponseProtocolStatus(respostaGlosa.getReciboGlosaStatus().getSituacaoProtocolo());
			}
		}
	}

	/**
	 * Error reasons are checked at two levels, and each call to hasErrorMessage resets the
	 * restricted flag. For example, an outer reason that is null sets the flag to false, and an
	 * inner batch reason that is present then sets it back to true. When the protocol situation is
	 * null, the attachment-batch situation is read instead.
	 */
	private void readSituacaoProtocolo(CtSituacaoProtocolo situacaoProtocolo) {
		if (!hasErrorMessage(situacaoProtocolo.getMensagemErro())) {
			if (situacaoProtocolo.getSituacaoDoProtocolo() != null) {
				if (!hasErrorMessage(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getMensagemErro())) {
					setResponseProtocol(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getDetalheLote().getNumeroProtocolo());
					setResponseProtocolStatus(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getDetalheLote().getStatusProtocolo());
				}
			} else if (!hasErrorMessage(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getMensagemErro())) {
				setResponseProtocol(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getDetalheLoteAnexo().getNumeroProtocolo());
				setResponseProtocolStatus(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getDetalheLoteAnexo().getStatusProtocolo());
			}
		}
	}

	/**
	 * Response parts from here on carry no protocol number to keep; only their error state is
	 * recorded.
	 */
	private void readDemonstrativosRetorno(CtDemonstrativoRetorno demonstrativoRetorno) {
		hasErrorMessage(demonstrativoRetorno.getMensagemErro());
	}

	private void readAutorizacaoServicos(CtSituacaoAutorizacao situacaoAutorizacao) {
		hasErrorMessage(situacaoAutorizacao.getMensagemErro());
	}

	private void readReciboCancelaGuia(CtReciboCancelaGuia reciboCancelaGuia) {
		hasErrorMessage(reciboCancelaGuia.getMensagemErro());
	}

	private void readReciboComunicacao(CtReciboComunicacao reciboComunicacao) {
		hasErrorMessage(reciboComunicacao.getMensagemErro());
	}

	private void readRespostaElegibilidade(OperadoraPrestador.RespostaElegibilidade respostaElegibilidade) {
		hasErrorMessage(respostaElegibilidade.getMensagemErro());
	}

	/**
	 * Lê a mensagem de erro, caso exista.
	 * 
	 * @param mensagemErro
	 *            Motivo de glosa com a mensagem de erro.
	 * @return Retorna True se existe uma mensagem de erro, marcando a mensagem
	 *         como restrita e guardando o código e a descrição do erro.
	 */
	private boolean hasErrorMessage(CtMotivoGlosa mensagemErro) {
		// A null reason clears the restricted flag rather than leaving it alone, so the last call
		// made during reading decides the final flag. The error code and description are only
		// overwritten when a reason is present.
		if (mensagemErro == null) {
			setMessageRestricted(false);
			return false;
		}

		setMessageRestricted(true);
		setResponseErrorMessageCode(mensagemErro.getCodigoGlosa());
		setResponseErrorMessageDescription(mensagemErro.getDescricaoGlosa());

		return true;
	}

	/**
	 * Realiza a leitura das mensagens enviadas pelo PRESTADOR para as OPERADORAS.
	 */
	private void readProviderToInsuranceCompany() {
		if (getMessageTISS().getPrestadorParaOperadora() == null) {
			return;
		}

		// Guide numbers are gathered before the protocol number; the two readers touch separate
		// fields, so their order does not matter.
		readProviderInvoicesNumber();
		readProtocol();
	}
	
	private void readProtocol() {
		// When both status requests are present, the glosa-appeal request takes precedence over
		// the protocol-status request.
		if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa() != null) {
			setProtocolNumber(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa().getNumeroProtocolo());
		} else if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo() != null) {
			setProtocolNumber(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo().getNumeroProtocolo());
		}
	}

	private void readProviderInvoicesNumber() {
		if (getMessageTISS().getPrestadorParaOperadora().getLoteGuias() == null) {
			return;
		}

		// Assumes the guide list element exists whenever the batch does. Numbers are added in a
		// fixed order by guide kind: consultation, fees, dental, admission summary, then SP/SADT.
		// Each is passed to addProviderInvoiceNumber as is, so duplicates are handled there if at
		// all.
		CtmGuiaLote.GuiasTISS guiasTiss = getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS();

		// Guia Consulta.
		for (CtmConsultaGuia consulta : guiasTiss.getGuiaConsulta()) {
			addProviderInvoiceNumber(consulta.getCabecalhoConsulta().getNumeroGuiaPrestador());
		}

		// Guia Honorários.
		for (CtmHonorarioIndividualGuia honorario : guiasTiss.getGuiaHonorarios()) {
			addProviderInvoiceNumber(honorario.getCabecalhoGuia().getNumeroGuiaPrestador());
		}

		// Guia Odonto.
		for (CtoGuiaOdontologia odontologia : guiasTiss.getGuiaOdonto()) {
			// Dental guides carry the provider's guide number on the guide itself instead of
			// inside a header block.
			addProviderInvoiceNumber(odontologia.getNumeroGuiaPrestador());
		}

		// Guia Internação.
		for (CtmInternacaoResumoGuia internacao : guiasTiss.getGuiaResumoInternacao()) {
			addProviderInvoiceNumber(internacao.getCabecalhoGuia().getNumeroGuiaPrestador());
		}

		// Guia SP/SADT.
		for (CtmSpSadtGuia sadt : guiasTiss.getGuiaSPSADT()) {
			addProviderInvoiceNumber(sadt.getCabecalhoGuia().getNumeroGuiaPrestador());
		}
	}

	/**
	 * Builds a fresh operator-to-provider message that answers the given message with a rejection.
	 * The header is addressed back to the original sender. The body shape is chosen from this
	 * object's own transaction type, and the epilogue hash is filled in last. The result is
	 * wrapped by createTISSMessageResponse.
	 */
	@Override
	public TISSMessage<?> createRestrictionResponseMessage(String restrictionCode, String restricionDescription, TISSMessage<?> message) throws TissException {
		ObjectFactory factory = new ObjectFactory();
		MensagemTISS mensagemTISS = factory.createMensagemTISS();
		Calendar today = Calendar.getInstance();
		CabecalhoTransacao.IdentificacaoTransacao identificacaoTransacao = factory.createCabecalhoTransacaoIdentificacaoTransacao();
		CabecalhoTransacao.Destino destinoTransacao = factory.createCabecalhoTransacaoDestino();
		CabecalhoTransacao.Origem origemtransacao = factory.createCabecalhoTransacaoOrigem();

		Date sequencial = today.getTime();

		// The sequence is a 12-character timestamp: a four-digit year (getYear counts from 1900,
		// hence the +1900), then two-digit month (zero-based, hence the +1), day, hour and minute.
		// For example, minute 5 becomes "05".
		identificacaoTransacao.setSequencialTransacao(String.valueOf(sequencial.getYear() + 1900) + String.format("%02d", sequencial.getMonth() + 1)
				+ String.format("%02d", sequencial.getDate()) + String.format("%02d", sequencial.getHours()) + String.format("%02d", sequencial.getMinutes()));
		identificacaoTransacao.setDataRegistroTransacao(TissTypeConverterUtils.asDate(today));
		identificacaoTransacao.setHoraRegistroTransacao(TissTypeConverterUtils.asTime(today));

		try {
			// The origin is the operator's ANS registry read from the properties file; a read
			// failure is turned into an unchecked IllegalStateException.
			origemtransacao.setRegistroANS(TissProperties.get("com.melratro.saude.foundation.payerCode"));
		} catch (IOException e) {
			throw new IllegalStateException("Não foi possível ler o registro ANS da operadora.", e);
		}

		CtPrestadorIdentificacao ctIdentificacaoPrestadorExecutante = factory.createCtPrestadorIdentificacao();
		// Mirrors the sender code type read in readIdentificacaoPrestador. When that type is unset
		// or none of these three, the destination identification is left with no code at all.
		if (message.getSenderCodeType() == ProviderCodeType.INSURANCECOMPANY) {
			ctIdentificacaoPrestadorExecutante.setCodigoPrestadorNaOperadora(message.getSenderCode());
		} else if (message.getSenderCodeType() == ProviderCodeType.COMPANYFEDERALID) {
			ctIdentificacaoPrestadorExecutante.setCNPJ(message.getSenderCode());
		} else if (message.getSenderCodeType() == ProviderCodeType.PERSONFEDERALID) {
			ctIdentificacaoPrestadorExecutante.setCPF(message.getSenderCode());
		}

		destinoTransacao.setIdentificacaoPrestador(ctIdentificacaoPrestadorExecutante);

		CabecalhoTransacao cabecalhoTransacao = factory.createCabecalhoTransacao();
		cabecalhoTransacao.setIdentificacaoTransacao(identificacaoTransacao);
		cabecalhoTransacao.setDestino(destinoTransacao);
		cabecalhoTransacao.setOrigem(origemtransacao);
		// The standard version written into the reply is this message's own version, not one taken
		// from the incoming message.
		cabecalhoTransacao.setVersaoPadrao(this.getVersion().toString());

		OperadoraPrestador operadoraPrestador = factory.createOperadoraPrestador();
		CtMotivoGlosa motivoGlosa = createMotivoGlosa(restrictionCode, restricionDescription);

		// Three reply shapes exist. An appeal-status request gets a glosa response, a
		// protocol-status request gets a protocol situation carrying the error reason, and every
		// other transaction type gets a communication receipt carrying the error reason.
		if (getTransactionType().equals("SOLIC_STATUS_RECURSO_GLOSA")) {
			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.RESPOSTA_RECURSO_GLOSA);
			CtRespostaGlosa ctRespostaGlosa = new CtRespostaGlosa();
			CtRespostaGlosa.ReciboGlosaStatus reciboGlosaStatus = new CtRespostaGlosa.ReciboGlosaStatus();
			// In this branch the description is written as the protocol situation text, and the
			// restriction code is not placed in the reply.
			reciboGlosaStatus.setSituacaoProtocolo(restricionDescription);
			ctRespostaGlosa.setReciboGlosaStatus(reciboGlosaStatus);
			operadoraPrestador.setRespostaRecursoGlosa(ctRespostaGlosa);
		} else if (getTransactionType().equals("SOLIC_STATUS_PROTOCOLO")) {
			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.SITUACAO_PROTOCOLO);
			CtSituacaoProtocolo situacaoProtocolo = new CtSituacaoProtocolo();
			situacaoProtocolo.setMensagemErro(motivoGlosa);
			operadoraPrestador.setSituacaoProtocolo(situacaoProtocolo);
		} else {
			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.RECIBO_COMUNICACAO);
			CtReciboComunicacao reciboComunicacao = new CtReciboComunicacao();
			reciboComunicacao.setMensagemErro(motivoGlosa);
			operadoraPrestador.setReciboComunicacao(reciboComunicacao);
		}

		mensagemTISS.setOperadoraParaPrestador(operadoraPrestador);
		mensagemTISS.setCabecalho(cabecalhoTransacao);
		// The epilogue is added empty so that the hash is computed over a message without a hash
		// value, and only then written into it. The header and body must therefore be complete
		// before this step.
		mensagemTISS.setEpilogo(factory.createEpilogo());

		try {
			// Any failure in choosing the transformer factory or hashing is rethrown as an
			// unchecked IllegalStateException.
			String factoryClassName = HashCalculator.getAlternativeTransformerFactoryName();
			String msgHash = HashCalculator.calculateHash(mensagemTISS, factoryClassName);
			mensagemTISS.getEpilogo().setHash(msgHash);
		} catch (Exception e) {
			throw new IllegalStateException("Não foi possível calcular o hash da mensagem de resposta.", e);
		}

		return createTISSMessageResponse(mensagemTISS);
	}

	private CtMotivoGlosa createMotivoGlosa(String restrictionCode, String restricionDescription) {
		CtMotivoGlosa motivoGlosa = new CtMotivoGlosa();
		motivoGlosa.setCodigoGlosa(restrictionCode);
		motivoGlosa.setDescricaoGlosa(restricionDescription);
		return motivoGlosa;
	}

	/**
	 * A partir da leitura do cabeçalho da mensagem e do tipo de transação,
	 * determina o digestor mais apropriado para carregar o XML em um formato
	 * apropriado para processamento pelo ERP.
	 * 
	 * @see readTransaction() Método inicializador para determinar o tipo da
	 *      transação.
	 * @return O Digestor que será utilizado junto ao transformador da mensagem.
	 */
	@Override
	public Digestor digestSetup() throws TissDigestorParserException, TissTechnicalException {
		try {
			Digestor digestor;
			// Each of the eleven supported transaction types sets a type-specific builder over the
			// loaded message and returns the digestor paired with it. Any other type reaches the
			// default branch. The catch below wraps every exception into
			// TissDigestorParserException, including the TissTechnicalException from the default
			// branch and any error from fromValue. Because the builder is set before the digestor
			// is created, a failing digestor constructor leaves the new builder in place.
			switch (DmTipoTransacao.fromValue(getTransactionType())) {
			case COMUNICACAO_BENEFICIARIO:
				setMessageTissBuilder((MensagemTissBuilder) new InsuranceUserCommunication_v30200Impl(getMessageTISS()));
				digestor = new InsuranceUserCommunicationDigestor();
				break;
			case CANCELA_GUIA:
				setMessageTissBuilder((MensagemTissBuilder) new CancelProcedureSolicitation_v30200Impl(getMessageTISS()));
				digestor = new CancelProcedureSolicitationDigestor();
				break;
			case SOLICITA_STATUS_AUTORIZACAO:
				setMessageTissBuilder((MensagemTissBuilder) new ProcedureSolicitationStatus_v30200Impl(getMessageTISS()));
				digestor = new AuthorizationStatusDigestor();
				break;
			case SOLICITACAO_PROCEDIMENTOS:
				setMessageTissBuilder((MensagemTissBuilder) new ProcedureSolicitation_v30200Impl(getMessageTISS()));
				digestor = new ProcedureSolicitationDigestor();
				break;
			case SOLIC_DEMONSTRATIVO_RETORNO:
				setMessageTissBuilder((MensagemTissBuilder) new ReturnDemonstrativeSolicitation_v30200Impl(getMessageTISS()));
				digestor = new SolicitationReturnDemonstrativeDigestor();
				break;
			case ENVIO_LOTE_GUIAS:
				setMessageTissBuilder((MensagemTissBuilder) new InvoiceGroup_v30200Impl(getMessageTISS()));
				digestor = new InvoiceGroupDigestor();
				break;
			case SOLIC_STATUS_PROTOCOLO:
				setMessageTissBuilder((MensagemTissBuilder) new InvoiceGroupStatus_v30200Impl(getMessageTISS()));
				digestor = new ProtocolStatusDigestor();
				break;
			case SOLIC_STATUS_RECURSO_GLOSA:
				setMessageTissBuilder((MensagemTissBuilder) new RestrictionResourceStatus_v30200Impl(getMessageTISS()));
				digestor = new RestrictionResourceStatusDigestor();
				break;
			case ENVIO_ANEXO:
				setMessageTissBuilder((MensagemTissBuilder) new AttachInvoiceGroup_v30200Impl(getMessageTISS()));
				digestor = new AttachGroupDigestor();
				break;
			case RECURSO_GLOSA:
				setMessageTissBuilder((MensagemTissBuilder) new RestrictionResource_v30200Impl(getMessageTISS()));
				digestor = new RestrictResourceDigestor();
				break;
			case VERIFICA_ELEGIBILIDADE:
				setMessageTissBuilder((MensagemTissBuilder) new VerifyEligibility_v30200Impl(getMessageTISS()));
				digestor = new VerifyElegibilityDigestor();
				break;
			default:
				throw new TissTechnicalException("A transação '" + getTransactionType() + "' da mensagem não possui nenhum digestor associado.");
			}

			return digestor;
		} catch (Exception e) {
			throw new TissDigestorParserException("Ocorreu um erro na configuração da mensagem para enviar ao ERP.", e);
		}
	}
	
	@Override
	public void setHash(String hash) {
		// Writes straight into the epilogue of the loaded message, so both that message and its
		// epilogue must already exist.
		getMessageTISS().getEpilogo().setHash(hash);
	}

	@Override
	public Class<MensagemTISS> getMessageClass() {
		return MensagemTISS.class;
	}
	
}
