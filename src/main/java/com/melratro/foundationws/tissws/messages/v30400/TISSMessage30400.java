/*
 * Parses and builds messages in the TISS 3.04.00 exchange format, which arrive as a MensagemTISS
 * object tree and are exposed through the shared TISSMessage base class. readMessage copies
 * header, hash and body data into base-class state, such as sender code, transaction type,
 * protocol, restriction flag and error code. Other code reads that state afterwards. digestSetup
 * maps the transaction type to a digestor and registers the matching message builder.
 * createRestrictionResponseMessage assembles a reply from insurer to provider that carries a
 * rejection code, and loads it back as a new message. The remaining overrides read single values
 * straight from the parsed tree.
 */
package com.melratro.foundationws.tissws.messages.v30400;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tissnet.ws.v30400.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v30400.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30400.CtGuiaDados;
import br.gov.vellavo.tissnet.ws.v30400.CtLoteStatus;
import br.gov.vellavo.tissnet.ws.v30400.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30400.CtPrestadorIdentificacao;
import br.gov.vellavo.tissnet.ws.v30400.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30400.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30400.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30400.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30400.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30400.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30400.CtSituacaoProtocolo;
import br.gov.vellavo.tissnet.ws.v30400.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30400.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30400.CtmHonorarioIndividualGuia;
import br.gov.vellavo.tissnet.ws.v30400.CtmInternacaoResumoGuia;
import br.gov.vellavo.tissnet.ws.v30400.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30400.CtoGuiaOdontologia;
import br.gov.vellavo.tissnet.ws.v30400.DmTipoTransacao;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30400.OperadoraPrestador;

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
import com.melratro.saude.tissnet42.digestor.v30400.AttachGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30400.AuthorizationStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30400.CancelProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30400.InsuranceUserCommunicationDigestor;
import com.melratro.saude.tissnet42.digestor.v30400.InvoiceGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30400.ProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30400.ProtocolStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30400.RestrictResourceDigestor;
import com.melratro.saude.tissnet42.digestor.v30400.RestrictionResourceStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30400.SolicitationReturnDemonstrativeDigestor;
import com.melratro.saude.tissnet42.digestor.v30400.VerifyElegibilityDigestor;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30400.impl.AttachInvoiceGroupImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30400.impl.CancelProcedureSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30400.impl.InsuranceUserCommunicationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30400.impl.InvoiceGroupImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30400.impl.InvoiceGroupStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30400.impl.ProcedureSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30400.impl.ProcedureSolicitationStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30400.impl.RestrictionResourceImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30400.impl.RestrictionResourceStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30400.impl.ReturnDemonstrativeSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30400.impl.VerifyEligibilityImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Binds the generic base to MensagemTISS, so getMessageTISS() returns the 3.04.00 root object that
 * every reader below navigates.
 */
public class TISSMessage30400 extends TISSMessage<MensagemTISS> {
	/**
	 * Used only at debug level, for the null-path failures that getStatusProtocolo and
	 * getInvoicesDetails swallow.
	 */
	private static Logger log = Logger.getLogger(TISSMessage30400.class);

	private static final long serialVersionUID = 4495051569101543837L;

	/**
	 * The version is handed to the superclass. getVersion() later reads it back to fill the
	 * standard field of generated responses.
	 */
	public TISSMessage30400(TISSVersion tissVersion) {
		super(tissVersion);
	}

	/**
	 * Runs the readers in a fixed order. The header comes first, so transaction type and sender
	 * are set before the body readers run. Both message directions are tried, and each returns
	 * early when its section is absent.
	 */
	@Override
	protected void readMessage() {
		readHeader();
		readHash();
		readProviderToInsuranceCompany();
		readInsuranceCompanyToProvider();

	}

	/**
	 * Recupera o hash enviado pelo prestador
	 */
	private void readHash() {
		// Assumes the epilogue is present. The stored hash is the one the sender supplied, not one
		// computed here.
		setHashCode(getMessageTISS().getEpilogo().getHash());
	}

	/**
	 * The sender is read before the transaction, but the two do not depend on each other. Both
	 * only fill base-class fields from the header.
	 */
	private void readHeader() {
		readSender();
		readTransaction();
	}

	/**
	 * Two separate values are kept. transactionType is what the header declares, while
	 * identifyExpectedTransaction derives a second value from which body element is actually
	 * filled.
	 */
	private void readTransaction() {
		setTransactionSequential(getMessageTISS().getCabecalho().getIdentificacaoTransacao().getSequencialTransacao());
		// value() yields the schema string of the enum, for example "ENVIO_LOTE_GUIAS". Later code
		// such as digestSetup and createRestrictionResponseMessage compares against these strings.
		setTransactionType(getMessageTISS().getCabecalho().getIdentificacaoTransacao().getTipoTransacao().value());
		identifyExpectedTransaction();
	}

	/**
	 * Identifica qual transação esperada para processar a mensagem.
	 */
	private void identifyExpectedTransaction() {

		// Replies from insurer to provider have no provider section, so the expected type stays
		// unset for them.
		if (getMessageTISS().getPrestadorParaOperadora() == null)
			return;

		// Only the first non-null body element counts, checked in this order. If a message filled
		// both loteGuias and loteAnexos, it would be typed ENVIO_LOTE_GUIAS. If no element
		// matches, the expected type is left unchanged.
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
	 * The login and password block is optional in the header. When it is absent, the provider
	 * login and password keep whatever values they held before.
	 */
	private void readSender() {
		readIdentificacaoPrestador();
		if (getMessageTISS().getCabecalho().getLoginSenhaPrestador() != null) {
			setProviderLogin(getMessageTISS().getCabecalho().getLoginSenhaPrestador().getLoginPrestador());
			setProviderPassword(getMessageTISS().getCabecalho().getLoginSenhaPrestador().getSenhaPrestador());
		}
	}

	/**
	 * Reads only the origin of the header. For insurer-origin messages,
	 * getIdentificacaoPrestador() returns null and the sender is not set.
	 */
	private void readIdentificacaoPrestador() {
		CabecalhoTransacao.Origem.IdentificacaoPrestador ip = getMessageTISS().getCabecalho().getOrigem().getIdentificacaoPrestador();

		if (ip == null)
			return;

		// The three identifier kinds are exclusive in priority: CNPJ wins over CPF, and CPF wins
		// over the insurer-assigned code. The code type recorded here decides, in
		// createRestrictionResponseMessage, which field the reply fills.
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
	 * Identificar a resposta acordo com a transacao. <br/>
	 * A instâncias possíveis são: <br/>
	 * RecebimentoAnexo <br/>
	 * DemonstrativoRetorno <br/>
	 * RespostaElegibilidade <br/>
	 * RespostaRecursoGlosa <br/>
	 * SituacaoAutorizacao <br/>
	 * ReciboCancelaGuia <br/>
	 * SituacaoProtocolo <br/>
	 * ReciboComunicacao <br/>
	 */
	private void readInsuranceCompanyToProvider() {
		// Messages from provider to insurer skip response parsing entirely, so the restriction
		// flag is not touched for them here.
		if (getMessageTISS().getOperadoraParaPrestador() == null)
			return;

		readInsuranceCompanyResponse();
	}

	private void readInsuranceCompanyResponse() {

		// Dispatches on the first non-null response element, in this order. Each branch records
		// the error state through hasErrorMessage, and some branches also record a protocol number
		// or status.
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
			// SituacaoAutorizacao shares the CtSituacaoAutorizacao type with AutorizacaoServicos,
			// so the same reader handles both elements.
			readAutorizacaoServicos(getMessageTISS().getOperadoraParaPrestador().getSituacaoAutorizacao());
		} else if (getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo() != null) {
			readSituacaoProtocolo(getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo());
		}
	}

	/**
	 * The protocol is stored only when there is no error message. On error, hasErrorMessage has
	 * already recorded the code and description instead.
	 */
	private void readRecebimentoAnexo(OperadoraPrestador.RecebimentoAnexo recebimentoAnexo) {
		if (!hasErrorMessage(recebimentoAnexo.getMensagemErro()))
			setResponseProtocol(recebimentoAnexo.getProtocoloRecebimentoAnexo().getNrProtocoloRecebimento());
	}

	/**
	 * For a received batch, the protocol number sits one level deeper, under the protocol detail.
	 */
	private void readRecebimentoLote(CtRecebimentoLote recebimentoLote) {
		if (!hasErrorMessage(recebimentoLote.getMensagemErro()))
			setResponseProtocol(recebimentoLote.getProtocoloRecebimento().getDetalheProtocolo().getNumeroProtocolo());
	}

	/**
	 * The appeal receipt exposes its protocol under a field of its own, not under the generic
	 * detail used for batches.
	 */
	private void readRecebimentoRecursoGlosa(CtRecebimentoRecurso recebimentoRecurso) {
		if (!hasErrorMessage(recebimentoRecurso.getMensagemErro()))
			setResponseProtocol(recebimentoRecurso.getProtocoloRecebimento().getNrProtocoloRecursoGlosa());
	}

	/**
	 * The three receipt kinds are checked in sequence, not exclusively. If more than one is
	 * present, the last one wins, so a status receipt overrides an odontological one, which
	 * overrides a medical one.
	 */
	private void readRespostaRecursoGlosa(CtRespostaGlosa respostaGlosa) {
		if (!hasErrorMessage(respostaGlosa.getMensagemErro())) {
			if (respostaGlosa.getReciboGlosa() != null)
				setResponseProtocol(respostaGlosa.getReciboGlosa().getNumeroProtocolo().toString());

			if (respostaGlosa.getReciboGlosaOdonto() != null)
				setResponseProtocol(respostaGlosa.getReciboGlosaOdonto().getNumeroProtocolo().toString());

			// Only the status receipt carries a protocol situation, so responseProtocolStatus is
			// set solely in this branch.
			if (respostaGlosa.getReciboGlosaStatus() != null) {
				setResponseProtocol(respostaGlosa.getReciboGlosaStatus().getNrProtocoloRecursoGlosa());
				setResponseProtocolStatus(respostaGlosa.getReciboGlosaStatus().getSituacaoProtocolo());
			}
		}
	}

	/**
	 * hasErrorMessage is called twice on the success path: once for the envelope and once for the
	 * batch. The second call decides the final flag. For example, an envelope with no error and a
	 * batch with an error leave messageRestricted true.
	 */
	private void readSituacaoProtocolo(CtSituacaoProtocolo situacaoProtocolo) {
		if (!hasErrorMessage(situacaoProtocolo.getMensagemErro())) {

			if (situacaoProtocolo.getSituacaoDoProtocolo() != null) {
				// When the situation of the protocol is present, the batch is treated as a guide
				// batch. Otherwise the code expects an attachment batch, and reads
				// SituacaoProtocoloAnexo without a null check.
				if (!hasErrorMessage(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getMensagemErro())) {
					setResponseProtocol(
							situacaoProtocolo.getSituacaoDoProtocolo().getLote().getDetalheLote().getNumeroProtocolo());
					setResponseProtocolStatus(
							situacaoProtocolo.getSituacaoDoProtocolo().getLote().getDetalheLote().getStatusProtocolo());
				}
			} else {
				// This is the attachment variant. Its number and status are taken from the detail
				// of the attachment batch rather than from the guide batch.
				if (!hasErrorMessage(
						situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getMensagemErro())) {
					setResponseProtocol(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getDetalheLoteAnexo()
							.getNumeroProtocolo());
					setResponseProtocolStatus(
							situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getDetalheLoteAnexo().getStatusProtocolo());
				}
			}

		}

	}

	/**
	 * These single-line readers only record the restriction flag and the error details. The
	 * boolean result is not needed, because no protocol is extracted for these responses.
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
	 * Central error recorder used by every response reader. It sets messageRestricted either way,
	 * so a later call overwrites the flag from an earlier one.
	 */
	private boolean hasErrorMessage(CtMotivoGlosa mensagemErro) {

		// A missing error element means the response is accepted. The previous error code and
		// description are left untouched, not cleared.
		if (mensagemErro == null) {
			setMessageRestricted(false);
			return false;
		}

		// The glosa code and description of the error element become the error code and
		// description of the response, which callers read through the base class.
		setMessageRestricted(true);
		setResponseErrorMessageCode(mensagemErro.getCodigoGlosa());
		setResponseErrorMessageDescription(mensagemErro.getDescricaoGlosa());

		return true;
	}

	/**
	 * Lê os dados enviados do prestador para a operadora.
	 * <p>
	 * Message types:<br/>
	 * CancelaGuia <br/>
	 * ComunicacaoInternacao <br/>
	 * LoteAnexos <br/>
	 * LoteGuias <br/>
	 * SolicitaStatusAutorizacao <br/>
	 * SolicitacaoDemonstrativoRetorno <br/>
	 * SolicitacaoProcedimento <br/>
	 * SolicitacaoStatusProtocolo <br/>
	 * SolicitacaoStatusRecursoGlosa <br/>
	 * VerificaElegibilidade <br/>
	 * RecursoGlosa <br/>
	 */
	private void readProviderToInsuranceCompany() {
		// Responses from the insurer have no provider section, so invoice numbers and query
		// protocols are read only from requests.
		if (getMessageTISS().getPrestadorParaOperadora() == null)
			return;

		// Both readers run unconditionally. Each checks for its own element, so a batch submission
		// yields invoice numbers, and a status query yields a protocol number.
		readProviderInvoicesNumber();
		readProtocol();

	}

	/**
	 * The status request for a glosa appeal takes precedence over the protocol status request when
	 * both are present. With neither present, protocolNumber is not set.
	 */
	private void readProtocol() {

		// Consulta Protocolos
		if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa() != null) {
			setProtocolNumber(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa().getNumeroProtocolo());
		} else if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo() != null) {
			setProtocolNumber(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo().getNumeroProtocolo());
		}

	}

	/**
	 * Collects the provider numbers of all guides in a batch submission. Any other transaction
	 * returns before touching the list.
	 */
	private void readProviderInvoicesNumber() {

		if (getMessageTISS().getPrestadorParaOperadora().getLoteGuias() == null)
			return;

		// The guides are grouped by kind into separate lists. Each loop below reads the guide
		// number from the header of its kind, except odontology guides, which carry it directly.
		CtmGuiaLote.GuiasTISS guiasTiss = getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS();

		// The numbers are appended in kind order: consultations, fees, dental, inpatient
		// summaries, then SP/SADT. Within a kind, the document order is kept. Duplicates are
		// passed through as they come.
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
	 * Builds a fresh reply from insurer to provider that reports a restriction. The sender
	 * identification comes from the message argument, while the body shape is chosen from the
	 * transaction type of this instance.
	 */
	@Override
	public TISSMessage<?> createRestrictionResponseMessage(String restrictionCode, String restricionDescription, TISSMessage<?> message) throws TissException {

		// Every header part is created through the generated JAXB factory, then wired together
		// into CabecalhoTransacao further down.
		ObjectFactory factory = new ObjectFactory();

		MensagemTISS mensagemTISS =  factory.createMensagemTISS();

		CabecalhoTransacao.IdentificacaoTransacao identificacaoTransacao = factory.createCabecalhoTransacaoIdentificacaoTransacao();

		CabecalhoTransacao.Destino destinoTransacao = factory.createCabecalhoTransacaoDestino();
		CabecalhoTransacao.Origem origemtransacao = factory.createCabecalhoTransacaoOrigem();

		// A single Calendar instance feeds the sequential, the date and the time, so all three
		// describe the same instant.
		Calendar today = Calendar.getInstance();

		// This yields a 12-digit sequential: four digits of year, then two each for month, day,
		// hour and minute. Calendar.MONTH is zero-based, hence the +1, so January becomes "01".
		// Two replies built in the same minute get the same sequential.
		identificacaoTransacao
				.setSequencialTransacao(String.format("%04d%02d%02d%02d%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH),
						today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE)));

		// The converter utilities turn the Calendar into the date and time types that the schema
		// expects for the registration fields.
		identificacaoTransacao.setDataRegistroTransacao(TissTypeConverterUtils.asDate(today));
		identificacaoTransacao.setHoraRegistroTransacao(TissTypeConverterUtils.asTime(today));
		try {
			// If the property cannot be read, the error is raised instead of building the
			// response without an ANS registry.
			origemtransacao.setRegistroANS(TissProperties.get("com.melratro.saude.foundation.payerCode"));
		} catch (IOException e) {
			throw new IllegalStateException("Não foi possível ler o registro ANS da operadora.", e);
		}

		// The destination is the provider that sent the original message. Its identifier is
		// mirrored back using the code type recorded by readIdentificacaoPrestador.
		CtPrestadorIdentificacao ctIdentificacaoPrestadorExecutante = factory.createCtPrestadorIdentificacao();

		/**
		 * Verificar o tipo de código do prestador para setar o código correto
		 * conforme o tipo. Pois o Tiss aceita apenas um código do
		 * prestador/mensagem.
		 **/

		if (message.getSenderCodeType() == ProviderCodeType.INSURANCECOMPANY) {
			// When the sender code type is null or any other value, none of the branches matches
			// and the identification is left empty.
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
		// The standard field carries the textual form of the TISS version given to the
		// constructor.
		cabecalhoTransacao.setPadrao(getVersion().toString());

		OperadoraPrestador operadoraPrestador = factory.createOperadoraPrestador();

		// This reason is built once and reused by every branch except the appeal-status branch.
		CtMotivoGlosa motivoGlosa = createMotivoGlosa(restrictionCode, restricionDescription);

		// The transaction type here is the one declared in the header of this message. Each
		// request type maps to its matching response type, and anything unmatched falls through to
		// the communication receipt.
		if (getTransactionType().equals("SOLIC_STATUS_RECURSO_GLOSA")) {

			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.RESPOSTA_RECURSO_GLOSA);

			// The appeal-status reply carries no error element. Instead, the restriction
			// description is written as the protocol situation, and the code appears only on the
			// loaded message below.
			CtRespostaGlosa ctRespostaGlosa = new CtRespostaGlosa();
			CtRespostaGlosa.ReciboGlosaStatus reciboGlosaStatus = new CtRespostaGlosa.ReciboGlosaStatus();

			reciboGlosaStatus.setSituacaoProtocolo(restricionDescription);
			ctRespostaGlosa.setReciboGlosaStatus(reciboGlosaStatus);

			operadoraPrestador.setRespostaRecursoGlosa(ctRespostaGlosa);

		} else if (getTransactionType().equals("SOLIC_STATUS_PROTOCOLO")) {

			// A protocol status query is answered with a situation of protocol that holds only the
			// error. No protocol detail is attached.
			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.SITUACAO_PROTOCOLO);

			CtSituacaoProtocolo situacaoProtocolo = new CtSituacaoProtocolo();

			situacaoProtocolo.setMensagemErro(motivoGlosa);
			operadoraPrestador.setSituacaoProtocolo(situacaoProtocolo);

		} else if (getTransactionType().equals("ENVIO_LOTE_GUIAS")) {

			// A batch submission is answered with a receipt protocol whose only content is the
			// error.
			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.PROTOCOLO_RECEBIMENTO);

			CtRecebimentoLote recebimentoLote = new CtRecebimentoLote();

			recebimentoLote.setMensagemErro(motivoGlosa);
			operadoraPrestador.setRecebimentoLote(recebimentoLote);

		} else {

			// Every other transaction, including eligibility and authorization requests, is
			// answered with a communication receipt.
			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.RECIBO_COMUNICACAO);

			CtReciboComunicacao reciboComunicacao = new CtReciboComunicacao();

			reciboComunicacao.setMensagemErro(motivoGlosa);
			operadoraPrestador.setReciboComunicacao(reciboComunicacao);
		}

		mensagemTISS.setOperadoraParaPrestador(operadoraPrestador);
		mensagemTISS.setCabecalho(cabecalhoTransacao);
		// The epilogue is required by the structure. An empty hash is set here, and setHash can
		// replace it later.
		mensagemTISS.setEpilogo(factory.createEpilogo());
		mensagemTISS.getEpilogo().setHash("");

		// The loader wraps the new MensagemTISS in its own TISSMessage. The restriction fields are
		// then set explicitly on that wrapper, so callers see the code and description even for
		// the appeal-status reply, which has no error element.
		TISSMessageLoader tml = new TISSMessageLoader(mensagemTISS);
		tml.getMessage().setMessageRestricted(true);
		tml.getMessage().setResponseErrorMessageCode(restrictionCode);
		tml.getMessage().setResponseErrorMessageDescription(restricionDescription);

		return tml.getMessage();

	}

	/**
	 * Packs the restriction code and description into the glosa element that the response types
	 * use as their error message.
	 */
	private CtMotivoGlosa createMotivoGlosa(String restrictionCode, String restricionDescription) {
		CtMotivoGlosa motivoGlosa = new CtMotivoGlosa();
		motivoGlosa.setCodigoGlosa(restrictionCode);
		motivoGlosa.setDescricaoGlosa(restricionDescription);

		return motivoGlosa;
	}

	/**
	 * Identifica o digestor adequado para os dados enviado em mensagem.
	 * 
	 * @return Digestor
	 */
	@Override
	public Digestor digestSetup() throws TissDigestorParserException, TissTechnicalException {
		// Must run after readMessage, since the transaction type drives the choice. Every path
		// either registers a builder with setMessageTissBuilder and returns the paired digestor,
		// or throws.
		try {

			// fromValue converts the header string back to the enum. An unknown string makes it
			// throw, and that exception ends up wrapped by the catch below.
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
			case RECURSO_GLOSA:
				setMessageTissBuilder(new RestrictionResourceImpl(getMessageTISS()));
				return new RestrictResourceDigestor();

			default:
				// This exception is thrown inside the try, so the catch below also wraps it in
				// TissDigestorParserException. Callers therefore see the parser exception, with
				// this one as its cause.
				throw new TissTechnicalException("A transação '" + getTransactionType() + "' da mensagem não possui nenhum digestor associado.");
			}

		} catch (Exception e) {
			// Any failure, whether from enum lookup, builder construction or the default branch,
			// is reported with this single message, with the original exception kept as the cause.
			throw new TissDigestorParserException("Ocorreu um erro na configuração da mensagem para enviar ao ERP.", e);
		}
	}

	/**
	 * Writes into the epilogue of the parsed tree directly, unlike readHash, which copies the
	 * received value into base-class state.
	 */
	@Override
	public void setHash(String hash) {
		getMessageTISS().getEpilogo().setHash(hash);
	}

	/**
	 * Returns the business-failure field of the header without a null check on the header.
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
	 * Follows the guide-batch path only. A missing link anywhere in the chain, or an
	 * attachment-batch response, yields null instead of an exception.
	 */
	@Override
	public String getStatusProtocolo() {
		try {
			return getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo().getSituacaoDoProtocolo().getLote().getDetalheLote().getStatusProtocolo();
		} catch (NullPointerException e) {
			log.debug("Erro na leitura do status do protocolo.", e);
			return null;
		}
	}

	/**
	 * Builds one InvoiceDetails per medical guide in the protocol status response. Each guide gets
	 * its restrictions, and each procedure becomes a movement that carries its own restrictions.
	 */
	@Override
	public List<InvoiceDetails> getInvoicesDetails() {

		ArrayList<InvoiceDetails> invoices = new ArrayList<InvoiceDetails>();
		// No null guard is placed on this chain, so callers must call this only for a
		// protocol-status reply that contains a guide batch.
		CtLoteStatus loteStatus = getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo().getSituacaoDoProtocolo().getLote().getDetalheLote();

		// A null medical guide list yields an empty result rather than an error.
		if (loteStatus.getGuiasTISS().getGuiasMedicas() == null) {
			return invoices;
		}

		for (CtLoteStatus.GuiasTISS.GuiasMedicas detalheguiaMedica : loteStatus.getGuiasTISS().getGuiasMedicas()) {
			InvoiceDetails invoice = new InvoiceDetails();
			// The invoice is added before it is filled. If a null field aborts the try block, the
			// partly filled invoice stays in the result.
			invoices.add(invoice);

			// Guia
			try {
				// getGuias() is dereferenced here before the null check on the next line. A null
				// guide is therefore handled by the NullPointerException catch, not by that check.
				invoice.setInvoiceNumber(detalheguiaMedica.getGuias().getNumeroGuiaPrestador());

				// Guide-level glosas apply to the whole invoice. Procedure-level glosas are
				// attached to each movement further down.
				if (detalheguiaMedica.getGuias() != null && detalheguiaMedica.getGuias().getGlosaGuia() != null) {
					invoice.setRestrictions(createRestrictions(detalheguiaMedica.getGuias().getGlosaGuia().getMotivoGlosa()));
				}

				// Procedimentos
				for (CtGuiaDados.ProcedimentosRealizados.ProcedimentoRealizado procedimento : detalheguiaMedica.getGuias().getProcedimentosRealizados().getProcedimentoRealizado()) {
					InvoiceMovementDetails movement = new InvoiceMovementDetails();
					invoice.addMovement(movement);

					if (procedimento.getGlosasProcedimento() != null) {
						movement.setRestrictions(createRestrictions(procedimento.getGlosasProcedimento().getMotivoGlosa()));
					}
				}

			} catch (NullPointerException e) {
				// Swallowing the exception keeps the other guides processing. A guide missing a
				// field ends up with whatever was set before the failure.
				log.debug("Erro ao montar a lista dos procedimentos e insumos.", e);
			}
		}

		return invoices;

	}

	/**
	 * Converts each glosa, in order, into a Restriction holding its code and description. An empty
	 * list gives an empty result.
	 */
	private ArrayList<Restriction> createRestrictions(List<CtMotivoGlosa> glosas) {

		ArrayList<Restriction> restrictions = new ArrayList<Restriction>();

		// A null list would throw here. Both callers pass getMotivoGlosa() only after checking its
		// parent element for null.
		for (CtMotivoGlosa motivoGlosa : glosas) {
			Restriction restriction = new Restriction();

			restriction.setCode(motivoGlosa.getCodigoGlosa());
			restriction.setDescription(motivoGlosa.getDescricaoGlosa());

			restrictions.add(restriction);
		}
		return restrictions;
	}

}
