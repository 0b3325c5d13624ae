/*
 * Reads a parsed TISS 3.03.00 message into the state inherited from TISSMessage, builds error
 * replies in the same schema, and picks the builder and digestor for the message's transaction.
 * readMessage runs the extraction in a fixed order: the header (sender, declared and expected
 * transaction type), the epilogue hash, the provider-to-payer request, and then the
 * payer-to-provider answer. createRestrictionResponseMessage builds a new MensagemTISS with an
 * error reason, and digestSetup switches on the transaction type read from the header. The getters
 * near the end read protocol status and per-guide restrictions out of a payer's protocol status
 * answer.
 */
package com.melratro.foundationws.tissws.messages.v30300;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tissnet.ws.v30300.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v30300.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30300.CtGuiaDados;
import br.gov.vellavo.tissnet.ws.v30300.CtLoteStatus;
import br.gov.vellavo.tissnet.ws.v30300.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30300.CtPrestadorIdentificacao;
import br.gov.vellavo.tissnet.ws.v30300.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30300.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30300.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30300.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30300.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30300.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30300.CtSituacaoProtocolo;
import br.gov.vellavo.tissnet.ws.v30300.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30300.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30300.CtmHonorarioIndividualGuia;
import br.gov.vellavo.tissnet.ws.v30300.CtmInternacaoResumoGuia;
import br.gov.vellavo.tissnet.ws.v30300.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30300.CtoGuiaOdontologia;
import br.gov.vellavo.tissnet.ws.v30300.DmTipoTransacao;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30300.OperadoraPrestador;

import com.melratro.common.util.converters.TissTypeConverterUtils;
import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.exception.TissDigestorParserException;
import com.melratro.foundationws.tissws.exception.TissException;
import com.melratro.foundationws.tissws.exception.TissTechnicalException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.messages.TISSMessageLoader;
import com.melratro.foundationws.tissws.messages.dto.InvoiceDetails;
import com.melratro.foundationws.tissws.messages.dto.InvoiceMovementDetails;
import com.melratro.foundationws.tissws.messages.dto.Restriction;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tiss.TissProperties;
import com.melratro.saude.tissnet42.digestor.v30300.AttachGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30300.AuthorizationStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30300.CancelProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30300.InsuranceUserCommunicationDigestor;
import com.melratro.saude.tissnet42.digestor.v30300.InvoiceGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30300.ProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30300.ProtocolStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30300.RestrictResourceDigestor;
import com.melratro.saude.tissnet42.digestor.v30300.RestrictionResourceStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30300.SolicitationReturnDemonstrativeDigestor;
import com.melratro.saude.tissnet42.digestor.v30300.VerifyElegibilityDigestor;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30300.impl.AttachInvoiceGroupImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30300.impl.CancelProcedureSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30300.impl.InsuranceUserCommunicationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30300.impl.InvoiceGroupImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30300.impl.InvoiceGroupStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30300.impl.ProcedureSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30300.impl.ProcedureSolicitationStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30300.impl.RestrictionResourceImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30300.impl.RestrictionResourceStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30300.impl.ReturnDemonstrativeSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30300.impl.VerifyEligibilityImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The MensagemTISS type argument binds the inherited getMessageTISS to the root element generated
 * for this schema version.
 */
public class TISSMessage30300 extends TISSMessage<MensagemTISS> {

	/**
	 * Used only at debug level, to log null navigation caught by the two status getters.
	 */
	private static Logger log = Logger.getLogger(TISSMessage30300.class);
	private static final long serialVersionUID = 4495051569101543837L;

	/**
	 * The version given here is later written, via its toString, as the header standard of replies
	 * built by createRestrictionResponseMessage.
	 */
	public TISSMessage30300(TISSVersion tissVersion) {
		super(tissVersion);
	}

	/**
	 * Each step reads its own part of the message, so none depends on another's output. Header and
	 * epilogue are read without null checks, so the message must carry both.
	 */
	@Override
	protected void readMessage() {
		readHeader();
		readHash();
		readProviderToInsuranceCompany();
		readInsuranceCompanyToProvider();
	}

	/**
	 * Copies the epilogue hash into the base state through setHashCode; the overridden setHash
	 * below goes the other way and writes into the message itself.
	 */
	private void readHash() {
		setHashCode(getMessageTISS().getEpilogo().getHash());
	}

	private void readHeader() {
		readSender();
		readTransaction();

	}

	/**
	 * Stores the declared sequential and the XML value string of the declared type; digestSetup
	 * and createRestrictionResponseMessage later switch on this string.
	 */
	private void readTransaction() {
		setTransactionSequential(getMessageTISS().getCabecalho().getIdentificacaoTransacao().getSequencialTransacao());
		setTransactionType(getMessageTISS().getCabecalho().getIdentificacaoTransacao().getTipoTransacao().value());
		// The expected type is derived from the body, not the header, so both values end up
		// recorded side by side.
		identifyExpectedTransaction();
	}

	/**
	 * Derives the transaction type from whichever request element the provider body actually
	 * carries. The first non-null element in the order checked wins. If the message has no
	 * provider body, or none of these elements, the expected type is not set here. Example: a body
	 * holding solicitacaoProcedimento yields "SOLICITACAO_PROCEDIMENTOS" whatever the header
	 * declares. The hospitalisation communication element maps to "COMUNICACAO_BENEFICIARIO".
	 */
	private void identifyExpectedTransaction() {
		if (getMessageTISS().getPrestadorParaOperadora() == null) {
			return;
		}
		if (getMessageTISS().getPrestadorParaOperadora().getLoteGuias() != null) {
			setExpectedTransactionType("ENVIO_LOTE_GUIAS");
		} else if (getMessageTISS().getPrestadorParaOperadora().getLoteAnexos() != null) {
			setExpectedTransactionType("ENVIO_ANEXO");
		} else if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno() != null) {
			setExpectedTransactionType("SOLIC_DEMONSTRATIVO_RETORNO");
		} else if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo() != null) {
			setExpectedTransactionType("SOLIC_STATUS_PROTOCOLO");
		} else if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoProcedimento() != null) {
			setExpectedTransactionType("SOLICITACAO_PROCEDIMENTOS");
		} else if (getMessageTISS().getPrestadorParaOperadora().getSolicitaStatusAutorizacao() != null) {
			setExpectedTransactionType("SOLICITA_STATUS_AUTORIZACAO");
		} else if (getMessageTISS().getPrestadorParaOperadora().getVerificaElegibilidade() != null) {
			setExpectedTransactionType("VERIFICA_ELEGIBILIDADE");
		} else if (getMessageTISS().getPrestadorParaOperadora().getCancelaGuia() != null) {
			setExpectedTransactionType("CANCELA_GUIA");
		} else if (getMessageTISS().getPrestadorParaOperadora().getComunicacaoInternacao() != null) {
			setExpectedTransactionType("COMUNICACAO_BENEFICIARIO");
		} else if (getMessageTISS().getPrestadorParaOperadora().getRecursoGlosa() != null) {
			setExpectedTransactionType("RECURSO_GLOSA");
		} else if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa() != null) {
			setExpectedTransactionType("SOLIC_STATUS_RECURSO_GLOSA");
		}
	}

	/**
	 * Login and password are only assigned when the login block exists; without it these fields
	 * keep whatever the base object already holds.
	 */
	private void readSender() {
		readIdentificacaoPrestador();
		if (getMessageTISS().getCabecalho().getLoginSenhaPrestador() != null) {
			setProviderLogin(getMessageTISS().getCabecalho().getLoginSenhaPrestador().getLoginPrestador());
			setProviderPassword(getMessageTISS().getCabecalho().getLoginSenhaPrestador().getSenhaPrestador());
		}
	}

	/**
	 * Records who sent the message as a code and its kind, for createRestrictionResponseMessage to
	 * address the reply. If the origin has no provider identification, nothing is set. Otherwise
	 * the order is CNPJ first, then CPF, then the provider's code at the payer, and the first
	 * non-null one wins.
	 */
	private void readIdentificacaoPrestador() {
		CabecalhoTransacao.Origem.IdentificacaoPrestador ip = getMessageTISS().getCabecalho().getOrigem()
				.getIdentificacaoPrestador();
		if (ip == null) {
			return;
		}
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
	 * Only answers sent from payer to provider have this body, so requests skip the response
	 * readers entirely.
	 */
	private void readInsuranceCompanyToProvider() {
		if (getMessageTISS().getOperadoraParaPrestador() == null) {
			return;
		}
		readInsuranceCompanyResponse();
	}

	/**
	 * Dispatches on the first non-null answer element. situacaoAutorizacao goes to the same reader
	 * as autorizacaoServicos, since both are passed as CtSituacaoAutorizacao.
	 */
	private void readInsuranceCompanyResponse() {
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
			readAutorizacaoServicos(getMessageTISS().getOperadoraParaPrestador().getSituacaoAutorizacao());
		} else if (getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo() != null) {
			readSituacaoProtocolo(getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo());
		}
	}

	/**
	 * Like every reader below, it first calls hasErrorMessage, which records the restricted flag
	 * and any error code and description. The protocol number is stored only when the answer has
	 * no error.
	 */
	private void readRecebimentoAnexo(OperadoraPrestador.RecebimentoAnexo recebimentoAnexo) {
		if (!hasErrorMessage(recebimentoAnexo.getMensagemErro())) {
			setResponseProtocol(recebimentoAnexo.getProtocoloRecebimentoAnexo().getNrProtocoloRecebimento());
		}
	}

	private void readRecebimentoLote(CtRecebimentoLote recebimentoLote) {
		if (!hasErrorMessage(recebimentoLote.getMensagemErro())) {
			setResponseProtocol(recebimentoLote.getProtocoloRecebimento().getDetalheProtocolo().getNumeroProtocolo());
		}
	}

	private void readRecebimentoRecursoGlosa(CtRecebimentoRecurso recebimentoRecurso) {
		if (!hasErrorMessage(recebimentoRecurso.getMensagemErro())) {
			setResponseProtocol(recebimentoRecurso.getProtocoloRecebimento().getNrProtocoloRecursoGlosa());
		}
	}

	/**
	 * More than one receipt kind is checked, so if several are present, each later one overwrites
	 * the protocol set before it. The dental receipt's number replaces the medical one, and the
	 * status receipt replaces both and adds its situation. The first two numbers are not strings,
	 * hence toString.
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
	 * Error checks work on two levels: the answer itself, then the batch inside it. When
	 * situacaoDoProtocolo is null, the attachment branch is taken without a check, so such an
	 * answer must carry situacaoProtocoloAnexo. Protocol number and status are both taken from the
	 * same batch detail.
	 */
	private void readSituacaoProtocolo(CtSituacaoProtocolo situacaoProtocolo) {
		if (!hasErrorMessage(situacaoProtocolo.getMensagemErro())) {
			if (situacaoProtocolo.getSituacaoDoProtocolo() != null) {
				if (!hasErrorMessage(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getMensagemErro())) {
					setResponseProtocol(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getDetalheLote().getNumeroProtocolo());
					setResponseProtocolStatus(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getDetalheLote().getStatusProtocolo());
				}
			} else {
				if (!hasErrorMessage(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getMensagemErro())) {
					setResponseProtocol(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getDetalheLoteAnexo().getNumeroProtocolo());
					setResponseProtocolStatus(
							situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getDetalheLoteAnexo().getStatusProtocolo());
				}
			}
		}
	}

	/**
	 * This reader and the four after it only record error information through hasErrorMessage;
	 * none of them reads the content of a successful answer.
	 */
	private void readDemonstrativosRetorno(CtDemonstrativoRetorno demonstrativoRetorno) {
		if (hasErrorMessage(demonstrativoRetorno.getMensagemErro())) {
			return;
		}

	}

	private void readAutorizacaoServicos(CtSituacaoAutorizacao situacaoAutorizacao) {
		if (hasErrorMessage(situacaoAutorizacao.getMensagemErro())) {
			return;
		}
	}

	private void readReciboCancelaGuia(CtReciboCancelaGuia reciboCancelaGuia) {
		if (hasErrorMessage(reciboCancelaGuia.getMensagemErro())) {
			return;
		}
	}

	private void readReciboComunicacao(CtReciboComunicacao reciboComunicacao) {
		if (hasErrorMessage(reciboComunicacao.getMensagemErro())) {
			return;
		}
	}

	private void readRespostaElegibilidade(OperadoraPrestador.RespostaElegibilidade respostaElegibilidade) {
		if (hasErrorMessage(respostaElegibilidade.getMensagemErro())) {
			return;
		}
	}

	/**
	 * Has a side effect on every call: the restricted flag is overwritten each time, so the last
	 * call decides its value. Error code and description are set only when an error is present and
	 * are never cleared. Example: in readSituacaoProtocolo, an outer call with no error sets the
	 * flag to false, and a later batch-level error sets it back to true.
	 */
	private boolean hasErrorMessage(CtMotivoGlosa mensagemErro) {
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
	 * Only requests from provider to payer have this body; both readers below assume it is
	 * non-null.
	 */
	private void readProviderToInsuranceCompany() {
		if (getMessageTISS().getPrestadorParaOperadora() == null) {
			return;
		}
		readProviderInvoicesNumber();
		readProtocol();
	}

	/**
	 * Only these two request kinds carry a protocol number. The appeal status request is checked
	 * first, so it wins if both are present.
	 */
	private void readProtocol() {
		if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa() != null) {
			setProtocolNumber(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa().getNumeroProtocolo());
		} else if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo() != null) {
			setProtocolNumber(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo().getNumeroProtocolo());
		}
	}

	/**
	 * Collects the provider's own guide numbers from every guide list in the batch, in this order:
	 * consultation, fees, dental, hospitalisation summary, SP/SADT. Numbers are appended one by
	 * one, so a batch with two consultations and one SP/SADT guide adds three numbers in that
	 * order. Dental guides hold the number directly; the others hold it in their guide header.
	 */
	private void readProviderInvoicesNumber() {
		if (getMessageTISS().getPrestadorParaOperadora().getLoteGuias() == null) {
			return;
		}
		CtmGuiaLote.GuiasTISS guiasTiss = getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS();
		for (CtmConsultaGuia consulta : guiasTiss.getGuiaConsulta()) {
			addProviderInvoiceNumber(consulta.getCabecalhoConsulta().getNumeroGuiaPrestador());
		}
		for (CtmHonorarioIndividualGuia honorario : guiasTiss.getGuiaHonorarios()) {
			addProviderInvoiceNumber(honorario.getCabecalhoGuia().getNumeroGuiaPrestador());
		}
		for (CtoGuiaOdontologia odontologia : guiasTiss.getGuiaOdonto()) {
			addProviderInvoiceNumber(odontologia.getNumeroGuiaPrestador());
		}
		for (CtmInternacaoResumoGuia internacao : guiasTiss.getGuiaResumoInternacao()) {
			addProviderInvoiceNumber(internacao.getCabecalhoGuia().getNumeroGuiaPrestador());
		}
		for (CtmSpSadtGuia sadt : guiasTiss.getGuiaSPSADT()) {
			addProviderInvoiceNumber(sadt.getCabecalhoGuia().getNumeroGuiaPrestador());
		}
	}

	/**
	 * Builds a new message from scratch instead of editing the received one. The header gets the
	 * current time, the payer's registration from TissProperties, and the original sender as
	 * destination. The kind of reply is chosen from this object's transaction type, while the
	 * destination comes from the message argument, so callers pass the request they are answering.
	 */
	@Override
	public TISSMessage<?> createRestrictionResponseMessage(String restrictionCode, String restricionDescription, TISSMessage<?> message)
			throws TissException {
		ObjectFactory factory = new ObjectFactory();
		MensagemTISS mensagemTISS = factory.createMensagemTISS();
		CabecalhoTransacao.IdentificacaoTransacao identificacaoTransacao = factory.createCabecalhoTransacaoIdentificacaoTransacao();
		CabecalhoTransacao.Destino destinoTransacao = factory.createCabecalhoTransacaoDestino();
		CabecalhoTransacao.Origem origemtransacao = factory.createCabecalhoTransacaoOrigem();
		java.util.Calendar today = java.util.Calendar.getInstance();
		// The sequential joins the zero-padded date and 24-hour time fields down to the minute,
		// with the month counted from 1, so replies built in the same minute share it.
		identificacaoTransacao.setSequencialTransacao(String.format("%04d%02d%02d%02d%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE)));
		// Date and time come from the same Calendar instance as the sequential, so all three
		// fields describe the same moment.
		identificacaoTransacao.setDataRegistroTransacao(TissTypeConverterUtils.asDate(today));
		identificacaoTransacao.setHoraRegistroTransacao(TissTypeConverterUtils.asTime(today));
		// A failure to read the property is rethrown as an unchecked IllegalStateException, not a
		// TissException, so it passes through the declared throws clause.
		try {
			origemtransacao.setRegistroANS(TissProperties.get("com.melratro.saude.foundation.payerCode"));
		} catch (IOException e) {
			throw new IllegalStateException("Não foi possível ler o registro ANS da operadora.", e);
		}
		// Mirrors the sender kind recorded by readIdentificacaoPrestador into the matching field.
		// If the sender kind was never set, none of the three fields is filled.
		CtPrestadorIdentificacao ctIdentificacaoPrestadorExecutante = factory.createCtPrestadorIdentificacao();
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
		// The header standard is taken from this object's version, not from the message argument.
		cabecalhoTransacao.setPadrao(this.getVersion().toString());

		OperadoraPrestador operadoraPrestador = factory.createOperadoraPrestador();
		// For appeal status requests, the reply carries only the description, as the receipt's
		// protocol situation. The other two branches attach code and description together as the
		// error reason.
		CtMotivoGlosa motivoGlosa = createMotivoGlosa(restrictionCode, restricionDescription);
		if (getTransactionType().equals("SOLIC_STATUS_RECURSO_GLOSA")) {
			identificacaoTransacao.setTipoTransacao(br.gov.vellavo.tissnet.ws.v30300.DmTipoTransacao.RESPOSTA_RECURSO_GLOSA);
			CtRespostaGlosa ctRespostaGlosa = new CtRespostaGlosa();
			CtRespostaGlosa.ReciboGlosaStatus reciboGlosaStatus = new CtRespostaGlosa.ReciboGlosaStatus();
			reciboGlosaStatus.setSituacaoProtocolo(restricionDescription);
			ctRespostaGlosa.setReciboGlosaStatus(reciboGlosaStatus);
			operadoraPrestador.setRespostaRecursoGlosa(ctRespostaGlosa);
		} else if (getTransactionType().equals("SOLIC_STATUS_PROTOCOLO")) {
			identificacaoTransacao.setTipoTransacao(br.gov.vellavo.tissnet.ws.v30300.DmTipoTransacao.SITUACAO_PROTOCOLO);
			CtSituacaoProtocolo situacaoProtocolo = new CtSituacaoProtocolo();
			situacaoProtocolo.setMensagemErro(motivoGlosa);
			operadoraPrestador.setSituacaoProtocolo(situacaoProtocolo);
		} else {
			identificacaoTransacao.setTipoTransacao(br.gov.vellavo.tissnet.ws.v30300.DmTipoTransacao.RECIBO_COMUNICACAO);
			CtReciboComunicacao reciboComunicacao = new CtReciboComunicacao();
			reciboComunicacao.setMensagemErro(motivoGlosa);
			operadoraPrestador.setReciboComunicacao(reciboComunicacao);
		}
		mensagemTISS.setOperadoraParaPrestador(operadoraPrestador);
		mensagemTISS.setCabecalho(cabecalhoTransacao);
		// The epilogue must exist because readHash and setHash dereference it without a check.
		mensagemTISS.setEpilogo(factory.createEpilogo());
		mensagemTISS.getEpilogo().setHash("");
		// Returned through TISSMessageLoader, so callers get a TISSMessage wrapper and not the raw
		// MensagemTISS.
		TISSMessageLoader tml = new TISSMessageLoader(mensagemTISS);
		return tml.getMessage();
	}

	private CtMotivoGlosa createMotivoGlosa(String restrictionCode, String restricionDescription) {
		CtMotivoGlosa motivoGlosa = new CtMotivoGlosa();
		motivoGlosa.setCodigoGlosa(restrictionCode);
		motivoGlosa.setDescricaoGlosa(restricionDescription);
		return motivoGlosa;
	}

	/**
	 * Converts the stored type string to the schema enum, installs a builder wrapping the current
	 * MensagemTISS through setMessageTissBuilder, and returns the digestor that matches it. The
	 * builder is set before the digestor is returned, so both reflect the same transaction. The
	 * catch wraps every exception, including the TissTechnicalException thrown by the default
	 * branch, so callers receive TissDigestorParserException with the original as its cause.
	 */
	@Override
	public Digestor digestSetup() throws TissDigestorParserException, TissTechnicalException {
		try {
			RestrictResourceDigestor digestor;
			switch (DmTipoTransacao.fromValue(getTransactionType())) {
				case CANCELA_GUIA:
					setMessageTissBuilder(new CancelProcedureSolicitationImpl(getMessageTISS()));
					return new CancelProcedureSolicitationDigestor();
				case SOLICITACAO_PROCEDIMENTOS:
					setMessageTissBuilder(new ProcedureSolicitationImpl(getMessageTISS()));
					return new ProcedureSolicitationDigestor();
				case SOLIC_STATUS_PROTOCOLO:
					setMessageTissBuilder(new InvoiceGroupStatusImpl(getMessageTISS()));
					return new ProtocolStatusDigestor();
				case SOLIC_STATUS_RECURSO_GLOSA:
					setMessageTissBuilder(new RestrictionResourceStatusImpl(getMessageTISS()));
					return new RestrictionResourceStatusDigestor();
				case COMUNICACAO_BENEFICIARIO:
					setMessageTissBuilder(new InsuranceUserCommunicationImpl(getMessageTISS()));
					return new InsuranceUserCommunicationDigestor();
				case VERIFICA_ELEGIBILIDADE:
					setMessageTissBuilder(new VerifyEligibilityImpl(getMessageTISS()));
					return new VerifyElegibilityDigestor();
				case SOLICITA_STATUS_AUTORIZACAO:
					setMessageTissBuilder(new ProcedureSolicitationStatusImpl(getMessageTISS()));
					return new AuthorizationStatusDigestor();
				case ENVIO_ANEXO:
					setMessageTissBuilder(new AttachInvoiceGroupImpl(getMessageTISS()));
					return new AttachGroupDigestor();
				case SOLIC_DEMONSTRATIVO_RETORNO:
					setMessageTissBuilder(new ReturnDemonstrativeSolicitationImpl(getMessageTISS()));
					return new SolicitationReturnDemonstrativeDigestor();
				case ENVIO_LOTE_GUIAS:
					setMessageTissBuilder(new InvoiceGroupImpl(getMessageTISS()));
					return new InvoiceGroupDigestor();
				// This case assigns the local variable and breaks instead of returning directly;
				// the return after the switch hands it back.
				case RECURSO_GLOSA:
					setMessageTissBuilder(new RestrictionResourceImpl(getMessageTISS()));
					digestor = new RestrictResourceDigestor();
					break;
				default:
					throw new TissTechnicalException("A transação '" + getTransactionType() + "' da mensagem não possui nenhum digestor associado.");
			}
			return digestor;
		} catch (Exception e) {
			throw new TissDigestorParserException("Ocorreu um erro na configuração da mensagem para enviar ao ERP.", e);
		}
	}

	/**
	 * Writes straight into the message's epilogue, unlike readHash, which copies the epilogue
	 * value into the base state.
	 */
	@Override
	public void setHash(String hash) {
		getMessageTISS().getEpilogo().setHash(hash);
	}

	/**
	 * Reads the business failure text from the header; the header must be present.
	 */
	@Override
	public String getFalhaNegocio() {
		return getMessageTISS().getCabecalho().getFalhaNegocio();
	}

	@Override
	public Class<MensagemTISS> getMessageClass() {
		return MensagemTISS.class;
	}

	/**
	 * Follows the payer's protocol status down to the batch detail. If any link is missing, for
	 * example in an answer about an attachment batch, the NullPointerException is logged at debug
	 * level and null is returned.
	 */
	@Override
	public String getStatusProtocolo() {
		try {
			return getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo().getSituacaoDoProtocolo()
				.getLote().getDetalheLote().getStatusProtocolo();
		} catch (NullPointerException e) {
			log.debug("Erro na leitura do status do protocolo.", e);
			return null;
		}
	}

	/**
	 * The chain down to the batch detail is not guarded here, so this must only be called on a
	 * payer answer carrying a protocol status with batch detail. If there are no medical guides,
	 * the list comes back empty.
	 */
	@Override
	public List<InvoiceDetails> getInvoicesDetails() {
		java.util.ArrayList<InvoiceDetails> invoices = new java.util.ArrayList<InvoiceDetails>();
		CtLoteStatus loteStatus = getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo()
			.getSituacaoDoProtocolo().getLote().getDetalheLote();
		if (loteStatus.getGuiasTISS().getGuiasMedicas() == null) {
			return invoices;
		}
		// Each guide is added to the list before it is filled, and the catch is per guide. A guide
		// whose data breaks off still appears with whatever was set before that point, and the
		// later guides are still processed. Example: a guide without procedimentosRealizados keeps
		// its number and guide-level restrictions but gets no movements.
		for (CtLoteStatus.GuiasTISS.GuiasMedicas detalheguiaMedica : loteStatus.getGuiasTISS().getGuiasMedicas()) {
			InvoiceDetails invoice = new InvoiceDetails();
			invoices.add(invoice);
			try {
				invoice.setInvoiceNumber(detalheguiaMedica.getGuias().getNumeroGuiaPrestador());
				if (detalheguiaMedica.getGuias().getGlosaGuia() != null) {
					invoice.setRestrictions(createRestrictions(
						detalheguiaMedica.getGuias().getGlosaGuia().getMotivoGlosa()));
				}
				// One movement is added for each performed procedure, in order; restrictions are
				// attached only when that procedure has glosas.
				for (CtGuiaDados.ProcedimentosRealizados.ProcedimentoRealizado procedimento : detalheguiaMedica.getGuias().getProcedimentosRealizados().getProcedimentoRealizado()) {
					InvoiceMovementDetails movement = new InvoiceMovementDetails();
					invoice.addMovement(movement);
					if (procedimento.getGlosasProcedimento() != null) {
						movement.setRestrictions(
							createRestrictions(procedimento.getGlosasProcedimento().getMotivoGlosa()));
					}
				}
			} catch (NullPointerException e) {
				log.debug("Erro ao montar a lista dos procedimentos e insumos.", e);
			}
		}

		return invoices;
	}

	/**
	 * Maps each code and description pair to a Restriction, keeping the input order; an empty list
	 * gives an empty result.
	 */
	private ArrayList<Restriction> createRestrictions(List<CtMotivoGlosa> glosas) {
		ArrayList<Restriction> restrictions = new ArrayList<Restriction>();
		for (CtMotivoGlosa motivoGlosa : glosas) {
			Restriction restriction = new Restriction();
			restriction.setCode(motivoGlosa.getCodigoGlosa());
			restriction.setDescription(motivoGlosa.getDescricaoGlosa());
			restrictions.add(restriction);
		}
		return restrictions;
	}
}
