/*
 * Wraps a parsed MensagemTISS of the v30303 schema and exposes its header, body and epilogue
 * through the generic TISSMessage properties. readMessage reads the header first: sender identity,
 * login, transaction sequential and type. It then reads the epilogue hash, then the
 * provider-to-payer body (guide numbers and protocol numbers), and finally the payer-to-provider
 * body, where an error reason marks the message restricted and copies its code and description.
 * digestSetup maps the header transaction type to a digestor and also stores a MensagemTissBuilder
 * built over the same MensagemTISS. createRestrictionResponseMessage builds a new
 * payer-to-provider message that carries a restriction reason back to the sender, and
 * getInvoicesDetails and getStatusProtocolo turn a protocol status response into DTOs.
 */
package com.melratro.foundationws.tissws.messages.v30303;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tissnet.ws.v30303.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v30303.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30303.CtGuiaDados;
import br.gov.vellavo.tissnet.ws.v30303.CtLoteStatus;
import br.gov.vellavo.tissnet.ws.v30303.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30303.CtPrestadorIdentificacao;
import br.gov.vellavo.tissnet.ws.v30303.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30303.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30303.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30303.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30303.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30303.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30303.CtSituacaoProtocolo;
import br.gov.vellavo.tissnet.ws.v30303.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30303.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30303.CtmHonorarioIndividualGuia;
import br.gov.vellavo.tissnet.ws.v30303.CtmInternacaoResumoGuia;
import br.gov.vellavo.tissnet.ws.v30303.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30303.CtoGuiaOdontologia;
import br.gov.vellavo.tissnet.ws.v30303.DmTipoTransacao;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30303.OperadoraPrestador;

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
import com.melratro.saude.tissnet42.digestor.v30303.AttachGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30303.AuthorizationStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30303.CancelProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30303.InsuranceUserCommunicationDigestor;
import com.melratro.saude.tissnet42.digestor.v30303.InvoiceGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30303.ProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30303.ProtocolStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30303.RestrictResourceDigestor;
import com.melratro.saude.tissnet42.digestor.v30303.RestrictionResourceStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30303.SolicitationReturnDemonstrativeDigestor;
import com.melratro.saude.tissnet42.digestor.v30303.VerifyElegibilityDigestor;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30303.impl.AttachInvoiceGroupImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30303.impl.CancelProcedureSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30303.impl.InsuranceUserCommunicationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30303.impl.InvoiceGroupImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30303.impl.InvoiceGroupStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30303.impl.ProcedureSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30303.impl.ProcedureSolicitationStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30303.impl.RestrictionResourceImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30303.impl.RestrictionResourceStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30303.impl.ReturnDemonstrativeSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30303.impl.VerifyEligibilityImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * An XML wrap to hold info about the transaction and data about TISS resources
 * in it. Depending on the transaction, this xml encapsulates more info than
 * other transactions.
 * 
 * This XML (AKA TISS invoice) must be read as follows: the first part of them
 * have the following info: 1 - Provider to insurance company: a. Invoice
 * Details if the transaction is a 'ENVIO_LOTE_GUIAS' transaction. b. Protocol
 * data if the transaction is a 'SOLIC_STATUS_PROTOCOLO' or
 * 'SOLIC_STATUS_RECURSO_GLOSA' type. 2 - Insurance company to provider: a - If
 * the insurance company have returned messages to the provider response: before
 * bring another complete structures, this tag brings custom messages (like
 * errors...).
 */
public class TISSMessage30303 extends TISSMessage<MensagemTISS> {

	// Log element
	private static Logger log = Logger.getLogger(TISSMessage30303.class);

	// Unique number to serialize this version of transaction.
	private static final long serialVersionUID = 4495051569101543837L;

	/**
	 * Only records the TISS version; every reader below works on getMessageTISS(), which this
	 * class never assigns itself.
	 */
	public TISSMessage30303(TISSVersion tissVersion) {
		super(tissVersion);
	}

	/**
	 * Order matters: readTransaction inside readHeader sets the transaction type and expected type
	 * before the body readers run. Each body reader returns at once when its side of the message
	 * is absent, so a message carrying only one direction leaves the other direction's fields
	 * untouched.
	 */
	@Override
	protected void readMessage() {

		// Reads the info needed about Transaction Provider.
		readHeader();
		readHash();

		// Reads the complete transaction for Insurance companies.
		readProviderToInsuranceCompany();

		// Reads the complete transaction for Providers.
		readInsuranceCompanyToProvider();
	}

	/* Helpers. */
	/**
	 * Reads the hash code from the xml.
	 */
	private void readHash() {
		// Assumes the epilogue is present; the hash is copied as it is and is not checked here.
		setHashCode(getMessageTISS().getEpilogo().getHash());
	}

	/**
	 * Reads all information about the provider and transaction that was sent to
	 * insurance company.
	 */
	private void readHeader() {
		readSender();
		readTransaction();
	}

	/**
	 * Reads Transaction sequential and TISS transaction.
	 */
	private void readTransaction() {
		// Copies the header sequential and the XML value of the transaction type enum, such as the
		// string ENVIO_LOTE_GUIAS, which digestSetup and createRestrictionResponseMessage later
		// branch on.
		setTransactionSequential(getMessageTISS().getCabecalho()
				.getIdentificacaoTransacao().getSequencialTransacao());
		setTransactionType(getMessageTISS().getCabecalho()
				.getIdentificacaoTransacao().getTipoTransacao().value());
		// The expected type comes from which body element is present, not from the declared header
		// type, so it can differ from the type set just above.
		identifyExpectedTransaction();
	}

	/**
	 * Checks body elements in a fixed order and records the first one found; if a body held both a
	 * guide batch and an attachment batch, ENVIO_LOTE_GUIAS would win. When the provider-to-payer
	 * section is missing, or none of the listed elements is present, the expected type is left as
	 * it was.
	 */
	private void identifyExpectedTransaction() {
		if (getMessageTISS().getPrestadorParaOperadora() == null) {
			return;
		}
		if (getMessageTISS().getPrestadorParaOperadora().getLoteGuias() != null) {
			setExpectedTransactionType("ENVIO_LOTE_GUIAS");
		} else if (getMessageTISS().getPrestadorParaOperadora()
				.getLoteAnexos() != null) {
			setExpectedTransactionType("ENVIO_ANEXO");
		} else if (getMessageTISS().getPrestadorParaOperadora()
				.getSolicitacaoDemonstrativoRetorno() != null) {
			setExpectedTransactionType("SOLIC_DEMONSTRATIVO_RETORNO");
		} else if (getMessageTISS().getPrestadorParaOperadora()
				.getSolicitacaoStatusProtocolo() != null) {
			setExpectedTransactionType("SOLIC_STATUS_PROTOCOLO");

		} else if (getMessageTISS().getPrestadorParaOperadora()
				.getSolicitacaoProcedimento() != null) {
			setExpectedTransactionType("SOLICITACAO_PROCEDIMENTOS");
		} else if (getMessageTISS().getPrestadorParaOperadora()
				.getSolicitaStatusAutorizacao() != null) {
			setExpectedTransactionType("SOLICITA_STATUS_AUTORIZACAO");

		} else if (getMessageTISS().getPrestadorParaOperadora()
				.getVerificaElegibilidade() != null) {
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
	 * Reads the transaction sender code and the provider login and password.
	 */
	private void readSender() {
		// Provider identity is read first; login and password are copied only when the header
		// carries the optional login block, otherwise their previous values stay.
		readIdentificacaoPrestador();
		if (getMessageTISS().getCabecalho().getLoginSenhaPrestador() != null) {
			setProviderLogin(getMessageTISS().getCabecalho()
					.getLoginSenhaPrestador().getLoginPrestador());
			setProviderPassword(getMessageTISS().getCabecalho()
					.getLoginSenhaPrestador().getSenhaPrestador());
		}

	}

	/**
	 * Reads the provider code, like CPF, CNPJ or insurance code.
	 */
	private void readIdentificacaoPrestador() {
		// CNPJ takes precedence over CPF, which takes precedence over the provider's payer code,
		// so at most one pair of type and code is written. With no identification block, or none
		// of the three fields filled, sender type and code are left as they were.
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
	 * Reads all info that was sent from insurance company to provider
	 */
	private void readInsuranceCompanyToProvider() {
		// A provider request has no payer-to-provider section, so in that case every response
		// field keeps its previous value.
		if (getMessageTISS().getOperadoraParaPrestador() == null) {
			return;
		}

		readInsuranceCompanyResponse();

	}

	/**
	 * Only the first response element found, in this order, is handled, so the error reason and
	 * protocol come from that element alone. Both getAutorizacaoServicos and
	 * getSituacaoAutorizacao are routed to readAutorizacaoServicos, which inspects only the error
	 * reason.
	 */
	private void readInsuranceCompanyResponse() {
		if (getMessageTISS().getOperadoraParaPrestador()
				.getRecebimentoAnexo() != null) {
			readRecebimentoAnexo(getMessageTISS().getOperadoraParaPrestador()
					.getRecebimentoAnexo());
		} else if (getMessageTISS().getOperadoraParaPrestador()
				.getDemonstrativosRetorno() != null) {
			readDemonstrativosRetorno(getMessageTISS()
					.getOperadoraParaPrestador()
					.getDemonstrativosRetorno());
		}  else if (getMessageTISS().getOperadoraParaPrestador()
				.getAutorizacaoServicos() != null) {
			readAutorizacaoServicos(getMessageTISS()
					.getOperadoraParaPrestador()
					.getAutorizacaoServicos());
		} else if (getMessageTISS().getOperadoraParaPrestador()
				.getRecebimentoLote() != null) {
			readRecebimentoLote(getMessageTISS().getOperadoraParaPrestador()
					.getRecebimentoLote());
		} else if (getMessageTISS().getOperadoraParaPrestador()
				.getRecebimentoRecursoGlosa() != null) {
			readRecebimentoRecursoGlosa(getMessageTISS()
					.getOperadoraParaPrestador()
					.getRecebimentoRecursoGlosa());
		}  else if (getMessageTISS().getOperadoraParaPrestador()
				.getReciboCancelaGuia() != null) {
			readReciboCancelaGuia(getMessageTISS()
					.getOperadoraParaPrestador()
					.getReciboCancelaGuia());
		} else if (getMessageTISS().getOperadoraParaPrestador()
				.getReciboComunicacao() != null) {
			readReciboComunicacao(getMessageTISS()
					.getOperadoraParaPrestador()
					.getReciboComunicacao());
		} else if (getMessageTISS().getOperadoraParaPrestador()
				.getRespostaElegibilidade() != null) {
			readRespostaElegibilidade(getMessageTISS()
					.getOperadoraParaPrestador()
					.getRespostaElegibilidade());
		} else if (getMessageTISS().getOperadoraParaPrestador()
				.getRespostaRecursoGlosa() != null) {
			readRespostaRecursoGlosa(getMessageTISS()
					.getOperadoraParaPrestador()
					.getRespostaRecursoGlosa());
		} else if (getMessageTISS().getOperadoraParaPrestador()
				.getSituacaoAutorizacao() != null) {
			readAutorizacaoServicos(getMessageTISS()
					.getOperadoraParaPrestador()
					.getSituacaoAutorizacao());
		} else if (getMessageTISS().getOperadoraParaPrestador()
				.getSituacaoProtocolo() != null) {
			readSituacaoProtocolo(getMessageTISS().getOperadoraParaPrestador()
					.getSituacaoProtocolo());
		}

	}

	/**
	 * The receipt protocol is read only when no error reason is present; with an error the
	 * protocol is not written and the restriction fields are filled instead.
	 */
	private void readRecebimentoAnexo(OperadoraPrestador.RecebimentoAnexo recebimentoAnexo) {
		if (!hasErrorMessage(recebimentoAnexo.getMensagemErro())) {
			setResponseProtocol(recebimentoAnexo
					.getProtocoloRecebimentoAnexo().getNrProtocoloRecebimento());
		}
	}

	/**
	 * Same pattern for a batch receipt: the protocol number comes from the protocol detail only
	 * when there is no error reason.
	 */
	private void readRecebimentoLote(CtRecebimentoLote recebimentoLote) {
		if (!hasErrorMessage(recebimentoLote.getMensagemErro())) {
			setResponseProtocol(recebimentoLote.getProtocoloRecebimento()
					.getDetalheProtocolo().getNumeroProtocolo());
		}
	}

	/**
	 * For a glosa appeal receipt the protocol is the appeal protocol number, again only on the
	 * error-free path.
	 */
	private void readRecebimentoRecursoGlosa(CtRecebimentoRecurso recebimentoRecurso) {
		if (!hasErrorMessage(recebimentoRecurso.getMensagemErro())) {
			setResponseProtocol(recebimentoRecurso.getProtocoloRecebimento()
					.getNrProtocoloRecursoGlosa());

		}
	}

	/**
	 * Each receipt kind that is present overwrites the response protocol in turn, so with several
	 * present the last one wins: a status receipt overrides a dental receipt, which overrides a
	 * medical one. Only the status receipt also supplies a protocol status.
	 */
	private void readRespostaRecursoGlosa(CtRespostaGlosa respostaGlosa) {
		if (!hasErrorMessage(respostaGlosa.getMensagemErro())) {
			if (respostaGlosa.getReciboGlosa() != null)
				setResponseProtocol(respostaGlosa.getReciboGlosa()
						.getNumeroProtocolo().toString());

			if (respostaGlosa.getReciboGlosaOdonto() != null)
				setResponseProtocol(respostaGlosa.getReciboGlosaOdonto()
						.getNumeroProtocolo().toString());

			if (respostaGlosa.getReciboGlosaStatus() != null) {

				setResponseProtocol(respostaGlosa.getReciboGlosaStatus()
						.getNrProtocoloRecursoGlosa());
				setResponseProtocolStatus(respostaGlosa.getReciboGlosaStatus()
						.getSituacaoProtocolo());

			}

		}

	}

	/**
	 * hasErrorMessage can run twice here, and each call rewrites the restricted flag. For example,
	 * with no top-level error but an error on the batch, the first call clears the flag and the
	 * second sets it with the batch error code. When the protocol situation is absent, the
	 * attachment-batch situation is read instead, and protocol and status are written only if its
	 * batch has no error.
	 */
	private void readSituacaoProtocolo(CtSituacaoProtocolo situacaoProtocolo) {
		if (!hasErrorMessage(situacaoProtocolo.getMensagemErro())) {
			if (situacaoProtocolo.getSituacaoDoProtocolo() != null) {
				if (!hasErrorMessage(situacaoProtocolo.getSituacaoDoProtocolo()
						.getLote().getMensagemErro())) {
					setResponseProtocol(situacaoProtocolo
							.getSituacaoDoProtocolo().getLote()
							.getDetalheLote().getNumeroProtocolo());
					setResponseProtocolStatus(situacaoProtocolo
							.getSituacaoDoProtocolo().getLote()
							.getDetalheLote().getStatusProtocolo());
				}
			} else {
				if (!hasErrorMessage(situacaoProtocolo
						.getSituacaoProtocoloAnexo().getLoteAnexo()
						.getMensagemErro())) {
					setResponseProtocol(situacaoProtocolo
							.getSituacaoProtocoloAnexo().getLoteAnexo()
							.getDetalheLoteAnexo().getNumeroProtocolo());
					setResponseProtocolStatus(situacaoProtocolo
							.getSituacaoProtocoloAnexo().getLoteAnexo()
							.getDetalheLoteAnexo().getStatusProtocolo());
				}
			}
		}

	}

	/**
	 * This reader and the four below carry no protocol. The call is made only for its effect of
	 * setting or clearing the restricted flag and copying the error code and description, and its
	 * result is ignored.
	 */
	private void readDemonstrativosRetorno(
			CtDemonstrativoRetorno demonstrativoRetorno) {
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
	 * Set some properties if the info have something troublesome in it and
	 * marks the message as restricted.
	 * 
	 * @return true if an error message was present
	 */
	private boolean hasErrorMessage(CtMotivoGlosa mensagemErro) {
		// A missing reason clears the flag rather than leaving it alone, so the last call made
		// during readMessage decides whether the message is restricted. Code and description are
		// not cleared on the null path.
		if (mensagemErro == null) {
			setMessageRestricted(false);
			return false;
		} else {
			setMessageRestricted(true);
			setResponseErrorMessageCode(mensagemErro.getCodigoGlosa());
			setResponseErrorMessageDescription(mensagemErro.getDescricaoGlosa());
			return true;
		}
	}

	/**
	 * Designed to extract data that was sent from Provider to Insurance
	 * companies.
	 */
	private void readProviderToInsuranceCompany() {
		// Both readers below dereference this section, so they run only when it is present.
		if (getMessageTISS().getPrestadorParaOperadora() == null) {
			return;
		}

		// Read all invoices to check all restrictions about it.
		readProviderInvoicesNumber();

		// Reads protocol number
		readProtocol();
	}

	/**
	 * Reads the protocol number if the transaction needs it. <br/>
	 * Over the transaction about report about status, <code>SOLIC_STATUS_PROTOCOLO</code>
	 * and <code>SOLIC_STATUS_RECURSO_GLOSA</code> the element
	 * <code>ProviderInvoices</code> is empty, cause it, use 'Protocolo'
	 */
	private void readProtocol() {
		// A glosa-appeal status request is checked before a protocol status request; either one
		// supplies the protocol number, since these requests carry no guides.
		if (getMessageTISS().getPrestadorParaOperadora()
				.getSolicitacaoStatusRecursoGlosa() != null) {
			setProtocolNumber(getMessageTISS().getPrestadorParaOperadora()
					.getSolicitacaoStatusRecursoGlosa().getNumeroProtocolo());
		} else if (getMessageTISS().getPrestadorParaOperadora()
				.getSolicitacaoStatusProtocolo() != null) {
			setProtocolNumber(getMessageTISS().getPrestadorParaOperadora()
					.getSolicitacaoStatusProtocolo().getNumeroProtocolo());
		}
	}

	/**
	 * Reads the invoices being sent from Provider to Insurance company.
	 */
	private void readProviderInvoicesNumber() {
		// Only guide batches contribute numbers; every other request leaves the list as it was.
		if (getMessageTISS().getPrestadorParaOperadora().getLoteGuias() == null) {
			return;
		}
		CtmGuiaLote.GuiasTISS guiasTiss = getMessageTISS().getPrestadorParaOperadora()
				.getLoteGuias().getGuiasTISS();
		// Numbers are appended grouped by guide kind, in the order consultation, fees, dental,
		// hospitalization summary and SP/SADT, not in document order, and nothing is deduplicated
		// here. A dental guide holds its number directly rather than under a header.
		for (CtmConsultaGuia consulta : guiasTiss.getGuiaConsulta()) {
			addProviderInvoiceNumber(consulta.getCabecalhoConsulta()
					.getNumeroGuiaPrestador());
		}
		for (CtmHonorarioIndividualGuia honorario : guiasTiss.getGuiaHonorarios()) {
			addProviderInvoiceNumber(honorario.getCabecalhoGuia()
					.getNumeroGuiaPrestador());
		}
		for (CtoGuiaOdontologia odontologia : guiasTiss.getGuiaOdonto()) {
			addProviderInvoiceNumber(odontologia.getNumeroGuiaPrestador());
		}
		for (CtmInternacaoResumoGuia internacao : guiasTiss
				.getGuiaResumoInternacao()) {
			addProviderInvoiceNumber(internacao.getCabecalhoGuia()
					.getNumeroGuiaPrestador());
		}
		for (CtmSpSadtGuia sadt : guiasTiss.getGuiaSPSADT()) {
			addProviderInvoiceNumber(sadt.getCabecalhoGuia()
					.getNumeroGuiaPrestador());
		}
	}

	/* Message Builders */

	@Override
	public TISSMessage<?> createRestrictionResponseMessage(
			String restrictionCode, String restricionDescription,
			TISSMessage<?> message) throws TissException {
		// Builds a new response addressed back to the sender of message: the destination identity
		// comes from message, while the response element is chosen from this object's own
		// transaction type.
		ObjectFactory factory = new ObjectFactory();

		MensagemTISS mensagemTISS = factory.createMensagemTISS();
		CabecalhoTransacao.IdentificacaoTransacao identificacaoTransacao = factory
				.createCabecalhoTransacaoIdentificacaoTransacao();
		CabecalhoTransacao.Destino destinoTransacao = factory.createCabecalhoTransacaoDestino();
		CabecalhoTransacao.Origem origemtransacao = factory.createCabecalhoTransacaoOrigem();

		Calendar today = Calendar.getInstance();
		// The sequential is the plain concatenation of year, month, day of month, hour and minute,
		// with no padding or separators; Calendar.MONTH counts from zero and Calendar.HOUR is the
		// 12-hour field.
		identificacaoTransacao.setSequencialTransacao(String.valueOf(today
				.get(Calendar.YEAR))
				+ String.valueOf(today.get(Calendar.MONTH))
				+ String.valueOf(today.get(Calendar.DATE))
				+ String.valueOf(today.get(Calendar.HOUR))
				+ String.valueOf(today.get(Calendar.MINUTE)));
		identificacaoTransacao.setDataRegistroTransacao(TissTypeConverterUtils
				.asDate(today));
		identificacaoTransacao.setHoraRegistroTransacao(TissTypeConverterUtils
				.asTime(today));

		try {
			// The origin is the payer registry code read from the TissProperties key. If reading
			// the properties throws IOException, the stack trace is printed, the origin has no
			// code and the message is still built.
			origemtransacao.setRegistroANS(TissProperties
					.get("com.melratro.saude.foundation.payerCode"));
		} catch (IOException e) {

			e.printStackTrace();
		}
		CtPrestadorIdentificacao ctIdentificacaoPrestadorExecutante = factory
				.createCtPrestadorIdentificacao();

		// Mirrors readIdentificacaoPrestador in reverse: the stored code type decides which
		// identification field is filled. When no type matches, the identification is attached
		// empty.
		if (message.getSenderCodeType() == ProviderCodeType.INSURANCECOMPANY) {
			ctIdentificacaoPrestadorExecutante.setCodigoPrestadorNaOperadora(message.getSenderCode());
		} else if (message.getSenderCodeType() == ProviderCodeType.COMPANYFEDERALID) {
			ctIdentificacaoPrestadorExecutante.setCNPJ(message.getSenderCode());
		} else if (message.getSenderCodeType() == ProviderCodeType.PERSONFEDERALID) {
			ctIdentificacaoPrestadorExecutante.setCPF(message.getSenderCode());
		}

		destinoTransacao.setIdentificacaoPrestador(ctIdentificacaoPrestadorExecutante);

		CabecalhoTransacao cabecalhoTransacao = factory
				.createCabecalhoTransacao();
		cabecalhoTransacao.setIdentificacaoTransacao(identificacaoTransacao);
		cabecalhoTransacao.setDestino(destinoTransacao);
		cabecalhoTransacao.setOrigem(origemtransacao);
		// The standard field is the text form of this message's version.
		cabecalhoTransacao.setPadrao(getVersion().toString());

		OperadoraPrestador operadoraPrestador = factory
				.createOperadoraPrestador();
		// The same reason object is attached as the error reason in three of the four branches
		// below.
		CtMotivoGlosa motivoGlosa = createMotivoGlosa(restrictionCode,
				restricionDescription);

		// SOLIC_STATUS_RECURSO_GLOSA gets a glosa-appeal response whose status receipt holds the
		// restriction description as its protocol situation, and motivoGlosa is not attached.
		// Protocol status requests get a protocol situation, guide batches a batch receipt, and
		// every other type a communication receipt, each with motivoGlosa as its error reason.
		if (getTransactionType().equals("SOLIC_STATUS_RECURSO_GLOSA")) {
			identificacaoTransacao
					.setTipoTransacao(DmTipoTransacao.RESPOSTA_RECURSO_GLOSA);
			CtRespostaGlosa ctRespostaGlosa = new CtRespostaGlosa();
			CtRespostaGlosa.ReciboGlosaStatus reciboGlosaStatus = new CtRespostaGlosa.ReciboGlosaStatus();
			reciboGlosaStatus.setSituacaoProtocolo(restricionDescription);

			ctRespostaGlosa.setReciboGlosaStatus(reciboGlosaStatus);
			operadoraPrestador.setRespostaRecursoGlosa(ctRespostaGlosa);

		} else if (("SOLIC_STATUS_PROTOCOLO").equals(getTransactionType())){
			identificacaoTransacao
					.setTipoTransacao(DmTipoTransacao.SITUACAO_PROTOCOLO);
			CtSituacaoProtocolo situacaoProtocolo = new CtSituacaoProtocolo();

			situacaoProtocolo.setMensagemErro(motivoGlosa);
			operadoraPrestador.setSituacaoProtocolo(situacaoProtocolo);

		}else if (("ENVIO_LOTE_GUIAS").equals(getTransactionType())){
			identificacaoTransacao
					.setTipoTransacao(DmTipoTransacao.PROTOCOLO_RECEBIMENTO);
			CtRecebimentoLote recebimentoLote = new CtRecebimentoLote();
			
			recebimentoLote.setMensagemErro(motivoGlosa);
			operadoraPrestador.setRecebimentoLote(recebimentoLote);
		}

		else {
			identificacaoTransacao
					.setTipoTransacao(DmTipoTransacao.RECIBO_COMUNICACAO);
			CtReciboComunicacao reciboComunicacao = new CtReciboComunicacao();

			reciboComunicacao.setMensagemErro(motivoGlosa);
			operadoraPrestador.setReciboComunicacao(reciboComunicacao);
		}
		mensagemTISS.setOperadoraParaPrestador(operadoraPrestador);
		mensagemTISS.setCabecalho(cabecalhoTransacao);
		mensagemTISS.setEpilogo(factory.createEpilogo());
		// The epilogue is created with an empty hash string so that getEpilogo() is not null for
		// readHash and setHash.
		mensagemTISS.getEpilogo().setHash(""); 
		TISSMessageLoader tml = new TISSMessageLoader(mensagemTISS);

		// The restriction fields are set directly on the resulting message, so they hold even in
		// the SOLIC_STATUS_RECURSO_GLOSA branch, whose body has no error reason.
		tml.getMessage().setMessageRestricted(true);
		tml.getMessage().setResponseErrorMessageCode(restrictionCode);
		tml.getMessage().setResponseErrorMessageDescription(
				restricionDescription);
		return tml.getMessage();

	}

	/**
	 * Pairs the restriction code and description into the schema's glosa reason type used as an
	 * error reason.
	 */
	private CtMotivoGlosa createMotivoGlosa(String restrictionCode,
			String restricionDescription) {
		CtMotivoGlosa motivoGlosa = new CtMotivoGlosa();
		motivoGlosa.setCodigoGlosa(restrictionCode);
		motivoGlosa.setDescricaoGlosa(restricionDescription);
		return motivoGlosa;
	}

	/* Base Methods */
	/**
	 * Uses the transaction type to identify the Digestor and parsers needed.
	 */
	@Override
	public Digestor digestSetup() throws TissDigestorParserException,
			TissTechnicalException {

		// The header type string is converted with DmTipoTransacao.fromValue. Each of the eleven
		// handled types stores a builder over the same MensagemTISS and returns the matching
		// digestor; this method is the only place in this class that sets the builder. Any other
		// enum value reaches default.
		try {
			switch (DmTipoTransacao.fromValue(getTransactionType())) {
			case ENVIO_ANEXO:
				setMessageTissBuilder((MensagemTissBuilder) new AttachInvoiceGroupImpl(
						getMessageTISS()));
				return new AttachGroupDigestor();
			case SOLICITACAO_PROCEDIMENTOS:
				setMessageTissBuilder((MensagemTissBuilder) new ProcedureSolicitationImpl(
						getMessageTISS()));
				return new ProcedureSolicitationDigestor();
			case ENVIO_LOTE_GUIAS:
				setMessageTissBuilder((MensagemTissBuilder) new InvoiceGroupImpl(getMessageTISS()));
				return new InvoiceGroupDigestor();
			case SOLIC_STATUS_RECURSO_GLOSA:
				setMessageTissBuilder((MensagemTissBuilder) new RestrictionResourceStatusImpl(
						getMessageTISS()));
				return new RestrictionResourceStatusDigestor();
			case SOLIC_STATUS_PROTOCOLO:
				setMessageTissBuilder((MensagemTissBuilder) new InvoiceGroupStatusImpl(
						getMessageTISS()));
				return new ProtocolStatusDigestor();
			case RECURSO_GLOSA:
				setMessageTissBuilder((MensagemTissBuilder) new RestrictionResourceImpl(
						getMessageTISS()));
				return new RestrictResourceDigestor();
			case SOLIC_DEMONSTRATIVO_RETORNO:
				setMessageTissBuilder((MensagemTissBuilder) new ReturnDemonstrativeSolicitationImpl(
						getMessageTISS()));
				return new SolicitationReturnDemonstrativeDigestor();
			case VERIFICA_ELEGIBILIDADE:
				setMessageTissBuilder((MensagemTissBuilder) new VerifyEligibilityImpl(
						getMessageTISS()));
				return new VerifyElegibilityDigestor();
			case SOLICITA_STATUS_AUTORIZACAO:
				setMessageTissBuilder((MensagemTissBuilder) new ProcedureSolicitationStatusImpl(
						getMessageTISS()));
				return new AuthorizationStatusDigestor();
			case COMUNICACAO_BENEFICIARIO:
				setMessageTissBuilder((MensagemTissBuilder) new InsuranceUserCommunicationImpl(
						getMessageTISS()));
				return new InsuranceUserCommunicationDigestor();
			case CANCELA_GUIA:
				setMessageTissBuilder((MensagemTissBuilder) new CancelProcedureSolicitationImpl(
						getMessageTISS()));
				return new CancelProcedureSolicitationDigestor();
			default:
				throw new TissTechnicalException(
						"A transação '"
								+ getTransactionType()
								+ "' da mensagem não possui nenhum digestor associado.");
			}
		} catch (Exception e) {
			// Every failure surfaces as TissDigestorParserException with the cause attached. This
			// includes a type string that fromValue rejects and the exception thrown from default.
			throw new TissDigestorParserException(
					"Ocorreu um erro na configuração da mensagem para enviar ao ERP.",
					e);
		}
	}

	@Override
	public void setHash(String hash) {
		// Writes into the wrapped epilogue, which must already exist; this is the same field
		// readHash reads.
		getMessageTISS().getEpilogo().setHash(hash);

	}

	@Override
	public String getFalhaNegocio() {
		// Returns the header's business failure text as stored, without interpreting it.
		return getMessageTISS().getCabecalho().getFalhaNegocio();
	}

	@Override
	public Class<MensagemTISS> getMessageClass() {
		return MensagemTISS.class;
	}

	@Override
	public String getStatusProtocolo() {
		// A missing link anywhere on the path from the response to the batch detail throws
		// NullPointerException, which is logged at debug level and turned into null. So null means
		// either no status or not a protocol status response.
		try {
			return getMessageTISS().getOperadoraParaPrestador()
					.getSituacaoProtocolo().getSituacaoDoProtocolo().getLote()
					.getDetalheLote().getStatusProtocolo();
		} catch (NullPointerException e) {
			log.debug("Erro na leitura do status do protocolo.", e);
			return null;
		}
	}

	@Override
	public List<InvoiceDetails> getInvoicesDetails() {
		ArrayList<InvoiceDetails> invoices = new ArrayList<InvoiceDetails>();

		// Expects a protocol status response with a batch detail and its guide list. This chain is
		// outside the try block, so a missing link ends the call with NullPointerException rather
		// than an empty list.
		CtLoteStatus loteStatus = getMessageTISS().getOperadoraParaPrestador()
				.getSituacaoProtocolo().getSituacaoDoProtocolo().getLote()
				.getDetalheLote();

		// A batch with no medical guides yields an empty list.
		if (loteStatus.getGuiasTISS().getGuiasMedicas() == null) {
			return invoices;
		}

		for (CtLoteStatus.GuiasTISS.GuiasMedicas detalheguiaMedica : loteStatus
				.getGuiasTISS().getGuiasMedicas()) {
			// The entry is added before it is filled, so a guide that fails part-way still appears
			// in the result with whatever was set before the failure.
			InvoiceDetails invoice = new InvoiceDetails();
			invoices.add(invoice);
			try {
				// The guide data is dereferenced here before the null check below, so a guide
				// without data stops at this line and leaves an entry with no number.
				invoice.setInvoiceNumber(detalheguiaMedica.getGuias()
						.getNumeroGuiaPrestador());
				if (detalheguiaMedica.getGuias() != null
						&& detalheguiaMedica.getGuias().getGlosaGuia()  != null) {
					invoice.setRestrictions(createRestrictions(detalheguiaMedica
							.getGuias().getGlosaGuia().getMotivoGlosa()));
				}

				// One movement is added per performed procedure, in document order, and it carries
				// restrictions only when that procedure has glosas.
				for (CtGuiaDados.ProcedimentosRealizados.ProcedimentoRealizado procedimento : detalheguiaMedica
						.getGuias().getProcedimentosRealizados()
						.getProcedimentoRealizado()) {
					InvoiceMovementDetails movement = new InvoiceMovementDetails();
					invoice.addMovement(movement);

					if (procedimento.getGlosasProcedimento() != null) {
						movement.setRestrictions(createRestrictions(procedimento
								.getGlosasProcedimento().getMotivoGlosa()));
					}

				}

			} catch (NullPointerException e) {
				// The catch is per guide, so one failing guide does not stop the remaining ones
				// from being read.
				log.debug("Erro ao montar a lista dos procedimentos e insumos.",
						e);
			}

		}

		return invoices;
	}

	/**
	 * Maps each glosa reason to a Restriction with the same code and description, keeping the
	 * order; an empty list gives an empty result.
	 */
	private ArrayList<Restriction> createRestrictions(List<CtMotivoGlosa> glosas) {
		ArrayList<Restriction> restrictions = new ArrayList<com.melratro.foundationws.tissws.messages.dto.Restriction>();
		for (CtMotivoGlosa motivoGlosa : glosas) {
			Restriction restriction = new Restriction();
			restriction.setCode(motivoGlosa.getCodigoGlosa());
			restriction.setDescription(motivoGlosa.getDescricaoGlosa());
			restrictions.add(restriction);
		}

		return restrictions;
	}
}
