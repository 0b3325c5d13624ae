/*
 * Reads a parsed MensagemTISS of the v30201 schema into the generic fields of TISSMessage, builds
 * a signed error reply for a restricted request, and pairs each incoming transaction type with a
 * builder and a digestor. readMessage fills sender, transaction, hash, provider request data and
 * any operator response data, in that order. The transaction type string it stores is what both
 * createRestrictionResponseMessage and digestSetup later branch on, so readMessage has to run
 * before either. hasErrorMessage is the one place where the restricted flag and the error code and
 * description are written.
 */
package com.melratro.foundationws.tissws.messages.v30201;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tissnet.ws.v30201.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v30201.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30201.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30201.CtPrestadorIdentificacao;
import br.gov.vellavo.tissnet.ws.v30201.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30201.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30201.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30201.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30201.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30201.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30201.CtSituacaoProtocolo;
import br.gov.vellavo.tissnet.ws.v30201.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30201.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30201.CtmHonorarioIndividualGuia;
import br.gov.vellavo.tissnet.ws.v30201.CtmInternacaoResumoGuia;
import br.gov.vellavo.tissnet.ws.v30201.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30201.CtoGuiaOdontologia;
import br.gov.vellavo.tissnet.ws.v30201.DmTipoTransacao;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30201.OperadoraPrestador;

import com.melratro.common.util.converters.TissTypeConverterUtils;
import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.exception.TissDigestorParserException;
import com.melratro.foundationws.tissws.exception.TissException;
import com.melratro.foundationws.tissws.exception.TissTechnicalException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tiss.TissProperties;
import com.melratro.saude.tissnet42.digestor.v30201.AttachGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30201.AuthorizationStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30201.CancelProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30201.InsuranceUserCommunicationDigestor;
import com.melratro.saude.tissnet42.digestor.v30201.InvoiceGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30201.ProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30201.ProtocolStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30201.RestrictResourceDigestor;
import com.melratro.saude.tissnet42.digestor.v30201.RestrictionResourceStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30201.SolicitationReturnDemonstrativeDigestor;
import com.melratro.saude.tissnet42.digestor.v30201.VerifyElegibilityDigestor;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30201.impl.AttachInvoiceGroupImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30201.impl.CancelProcedureSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30201.impl.InsuranceUserCommunicationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30201.impl.InvoiceGroupImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30201.impl.InvoiceGroupStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30201.impl.ProcedureSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30201.impl.ProcedureSolicitationStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30201.impl.RestrictionResourceImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30201.impl.RestrictionResourceStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30201.impl.ReturnDemonstrativeSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30201.impl.VerifyEligibilityImpl;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * Binds the generic TISSMessage to the JAXB root MensagemTISS, so getMessageTISS returns the
 * parsed tree that every reader here navigates.
 */
public class TISSMessage30201 extends TISSMessage<MensagemTISS> {

    private static final long serialVersionUID = 4495051569101543837L;

    public TISSMessage30201(TISSVersion tissVersion) {
	super(tissVersion);
    }

    /**
     * Sender and transaction come first because identifyExpectedTransaction and the later readers
     * rely on the header being read; the two direction readers each return early when their
     * section is absent.
     */
    @Override
    protected void readMessage() {
	readHeader();
	readHash();
	readProviderToInsuranceCompany();
	readInsuranceCompanyToProvider();
    }

    /**
     * Stores the hash carried in the epilogue as received; it is not recomputed here, and an
     * absent epilogue would make the navigation throw.
     */
    private void readHash() {
	setHashCode(getMessageTISS().getEpilogo().getHash());
    }

    private void readHeader() {
	readSender();
	readTransaction();

    }

    /**
     * value() turns the enum into its schema string, for example "ENVIO_LOTE_GUIAS", which
     * digestSetup converts back with fromValue and createRestrictionResponseMessage compares with
     * equals.
     */
    private void readTransaction() {
	setTransactionSequential(getMessageTISS().getCabecalho().getIdentificacaoTransacao().getSequencialTransacao());
	setTransactionType(getMessageTISS().getCabecalho().getIdentificacaoTransacao().getTipoTransacao().value());
	identifyExpectedTransaction();
    }

    /**
     * Derives the transaction the body actually carries, separately from the declared type in the
     * header; with no provider-to-operator section the expected type is left unset.
     */
    private void identifyExpectedTransaction() {
	if (getMessageTISS().getPrestadorParaOperadora() == null) {
	    return;
	}
	// Checks run in this fixed order and the first non-null child wins, so a body holding both a
	// guide batch and an attachment batch is classed as ENVIO_LOTE_GUIAS; a body matching none
	// leaves the expected type untouched.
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
     * Login and password are optional in the header and are copied only when that element exists;
     * otherwise the fields keep their earlier values.
     */
    private void readSender() {
	readIdentificacaoPrestador();
	if (getMessageTISS().getCabecalho().getLoginSenhaPrestador() != null) {
	    setProviderLogin(getMessageTISS().getCabecalho().getLoginSenhaPrestador().getLoginPrestador());
	    setProviderPassword(getMessageTISS().getCabecalho().getLoginSenhaPrestador().getSenhaPrestador());
	}

    }

    /**
     * Precedence is CNPJ, then CPF, then the provider code at the operator; only the first present
     * one is kept as sender code and type. If the origin has no provider identification, or none
     * of the three is set, both sender fields stay unchanged.
     */
    private void readIdentificacaoPrestador() {
	CabecalhoTransacao.Origem.IdentificacaoPrestador ip = getMessageTISS().getCabecalho().getOrigem().getIdentificacaoPrestador();
	if (ip == null) {
	    return;
	}
	if (ip.getCNPJ() != null) {
	    this.setSenderCodeType(ProviderCodeType.COMPANYFEDERALID);
	    this.setSenderCode(ip.getCNPJ());
	} else if (ip.getCPF() != null) {
	    this.setSenderCodeType(ProviderCodeType.PERSONFEDERALID);
	    this.setSenderCode(ip.getCPF());
	} else if (ip.getCodigoPrestadorNaOperadora() != null) {
	    this.setSenderCodeType(ProviderCodeType.INSURANCECOMPANY);
	    this.setSenderCode(ip.getCodigoPrestadorNaOperadora());
	}
    }

    /**
     * Only replies from operator to provider have this section, so requests skip straight past it.
     */
    private void readInsuranceCompanyToProvider() {
	if (getMessageTISS().getOperadoraParaPrestador() == null) {
	    return;
	}

	readInsuranceCompanyResponse();
    }

    /**
     * Exactly one response kind is read, chosen by the first non-null child in this order, and
     * each reader reports errors through hasErrorMessage.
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
	    // Authorization status replies share CtSituacaoAutorizacao with service authorizations, so
	    // the same reader handles both.
	    readAutorizacaoServicos(getMessageTISS().getOperadoraParaPrestador().getSituacaoAutorizacao());
	} else if (getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo() != null) {
	    readSituacaoProtocolo(getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo());
	}
    }

    /**
     * The protocol number is read only when no error message is present, because an error reply
     * carries no receipt protocol.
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
     * When more than one receipt is present the later assignment wins, so a status receipt
     * overrides a dental receipt, which overrides a medical one; only the status receipt also sets
     * the protocol status.
     */
    private void readRespostaRecursoGlosa(CtRespostaGlosa respostaGlosa) {
	if (!hasErrorMessage(respostaGlosa.getMensagemErro())) {
	    if (respostaGlosa.getReciboGlosa() != null) {
		setResponseProtocol(respostaGlosa.getReciboGlosa().getNumeroProtocolo().toString());
	    }
	    if (respostaGlosa.getReciboGlosaOdonto() != null) {
		setResponseProtocol(respostaGlosa.getReciboGlosaOdonto().getNumeroProtocolo().toString());
	    }
	    // The status receipt already holds its protocol as a string, unlike the other two
	    // receipts, whose numbers are turned into text with toString.
	    if (respostaGlosa.getReciboGlosaStatus() != null) {
		setResponseProtocol(respostaGlosa.getReciboGlosaStatus().getNrProtocoloRecursoGlosa());
		setResponseProtocolStatus(respostaGlosa.getReciboGlosaStatus().getSituacaoProtocolo());
	    }
	}
    }

    /**
     * The outer error check runs first; when it passes, the batch-level error check is called
     * again and its result replaces the restricted flag set by the outer call.
     */
    private void readSituacaoProtocolo(CtSituacaoProtocolo situacaoProtocolo) {
	if (!hasErrorMessage(situacaoProtocolo.getMensagemErro())) {
	    // A null batch situation is taken to mean an attachment-batch situation, so the else
	    // branch navigates getSituacaoProtocoloAnexo without a null check.
	    if (situacaoProtocolo.getSituacaoDoProtocolo() != null) {
		if (!hasErrorMessage(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getMensagemErro())) {
		    setResponseProtocol(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getDetalheLote()
				    .getNumeroProtocolo());
		    setResponseProtocolStatus(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getDetalheLote()
				    .getStatusProtocolo());
		}
	    } else {
		if (!hasErrorMessage(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getMensagemErro())) {
		    setResponseProtocol(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getDetalheLoteAnexo()
				    .getNumeroProtocolo());
		    setResponseProtocolStatus(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo()
				    .getDetalheLoteAnexo().getStatusProtocolo());

		}
	    }
	}
    }

    /**
     * These readers are called only for the side effect of hasErrorMessage, which sets the
     * restricted flag and the error fields; their replies carry no protocol that is copied.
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
     * Returns whether an error is present and also records it. A null argument explicitly clears
     * the restricted flag, so the last call made during reading decides its final value, while the
     * code and description from an earlier error are not cleared.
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
     * Requests alone carry guide batches and protocol queries, so nothing is read when this
     * section is missing.
     */
    private void readProviderToInsuranceCompany() {
	if (getMessageTISS().getPrestadorParaOperadora() == null) {
	    return;
	}

	readProviderInvoicesNumber();
	readProtocol();
    }

    /**
     * A glosa-appeal status request takes precedence over a protocol status request; for any other
     * request the protocol number is not touched.
     */
    private void readProtocol() {
	if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa() != null) {
	    setProtocolNumber(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa()
			    .getNumeroProtocolo());
	} else if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo() != null) {
	    setProtocolNumber(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo()
			    .getNumeroProtocolo());
	}
    }

    /**
     * Collects the provider's guide number from every guide in the batch, in the order
     * consultations, fees, dental, hospital summaries, SP/SADT; an empty list for a kind adds
     * nothing, and a batch holding two consultations and one dental guide adds three numbers.
     */
    private void readProviderInvoicesNumber() {
	if (getMessageTISS().getPrestadorParaOperadora().getLoteGuias() == null) {
	    return;
	}

	// The batch is expected to hold a GuiasTISS element; getGuiasTISS is dereferenced without a
	// check.
	CtmGuiaLote.GuiasTISS guiasTiss = getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS();

	// Consultation and dental guides hold the number at different depths from the fee, hospital
	// and SP/SADT guides, which read it through their guide header.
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
     * Builds the operator's reply to a request that was refused, taking the destination from the
     * original message's sender and the reply type from this message's transaction type. The hash
     * has to be computed after the whole tree is assembled; failures reading the operator
     * registration or computing the hash become IllegalStateException.
     */
    @Override
    public TISSMessage createRestrictionResponseMessage(String restrictionCode, String restricionDescription,
		    TISSMessage message) throws TissException {

	ObjectFactory factory = new ObjectFactory();
	MensagemTISS mensagemTISS = factory.createMensagemTISS();

	// cria o cabeçalho da mensagem
	Calendar today = Calendar.getInstance();
	CabecalhoTransacao.IdentificacaoTransacao identificacaoTransacao = factory.createCabecalhoTransacaoIdentificacaoTransacao();
	CabecalhoTransacao.Destino destinoTransacao = factory.createCabecalhoTransacaoDestino();
	CabecalhoTransacao.Origem origemtransacao = factory.createCabecalhoTransacaoOrigem();

	// formação do ID de transação a partir de ano, mês, dia, hora e minuto atuais
	Date sequencial = today.getTime();
	// Date.getYear counts from 1900 and getMonth from zero, hence the corrections; each other part
	// is padded to two digits, so the sequential is always twelve characters: four for the year,
	// then month, day, hour and minute.
	identificacaoTransacao.setSequencialTransacao(String.valueOf(sequencial.getYear() + 1900)
			+ String.format("%02d", sequencial.getMonth() + 1) + String.format("%02d", sequencial.getDate())
			+ String.format("%02d", sequencial.getHours()) + String.format("%02d", sequencial.getMinutes()));
	// Date and time come from the same Calendar as the sequential, so all three describe the same
	// moment.
	identificacaoTransacao.setDataRegistroTransacao(TissTypeConverterUtils.asDate(today));
	identificacaoTransacao.setHoraRegistroTransacao(TissTypeConverterUtils.asTime(today));

	// Preenchimento da origem e do destino
	try {
	    // If the property cannot be read, the error is raised instead of sending the origin
	    // without a registration code.
	    origemtransacao.setRegistroANS(TissProperties.get("com.melratro.saude.foundation.payerCode"));
	} catch (IOException e) {

	    throw new IllegalStateException("Não foi possível ler o registro ANS da operadora.", e);
	}
	CtPrestadorIdentificacao ctIdentificacaoPrestadorExecutante = factory.createCtPrestadorIdentificacao();
	// The destination uses the same identifier kind the request arrived with; if the sender type
	// is none of the three, the identification is sent with no field set.
	if (message.getSenderCodeType() == ProviderCodeType.INSURANCECOMPANY) {
	    ctIdentificacaoPrestadorExecutante.setCodigoPrestadorNaOperadora(message.getSenderCode());
	} else if (message.getSenderCodeType() == ProviderCodeType.COMPANYFEDERALID) {
	    ctIdentificacaoPrestadorExecutante.setCNPJ(message.getSenderCode());
	} else if (message.getSenderCodeType() == ProviderCodeType.PERSONFEDERALID) {
	    ctIdentificacaoPrestadorExecutante.setCPF(message.getSenderCode());
	}

	// Montar estrutura completa do destino com o PRESTADOR
	destinoTransacao.setIdentificacaoPrestador(ctIdentificacaoPrestadorExecutante);

	// identifica cabecalho
	CabecalhoTransacao cabecalhoTransacao = factory.createCabecalhoTransacao();
	cabecalhoTransacao.setIdentificacaoTransacao(identificacaoTransacao);
	cabecalhoTransacao.setDestino(destinoTransacao);
	cabecalhoTransacao.setOrigem(origemtransacao);

	// The reply states the version this message was created with, so it matches the schema of the
	// request.
	cabecalhoTransacao.setVersaoPadrao(this.getVersion().toString());

	// Estrutura de OPERADORA Prestador
	OperadoraPrestador operadoraPrestador = factory.createOperadoraPrestador();

	// Built once, but only the protocol-status branch and the default branch attach it; the
	// glosa-appeal branch carries only the description.
	CtMotivoGlosa motivoGlosa = createMotivoGlosa(restrictionCode, restricionDescription);
	// Relies on the transaction type stored by readTransaction; the string must equal the enum
	// value exactly.
	if (this.getTransactionType().equals("SOLIC_STATUS_RECURSO_GLOSA")) {
	    identificacaoTransacao.setTipoTransacao(DmTipoTransacao.RESPOSTA_RECURSO_GLOSA);

	    // A glosa-appeal status request is answered with a status receipt whose situation text is
	    // the restriction description, with no error code attached.
	    CtRespostaGlosa ctRespostaGlosa = new CtRespostaGlosa();
	    CtRespostaGlosa.ReciboGlosaStatus reciboGlosaStatus = new CtRespostaGlosa.ReciboGlosaStatus();
	    reciboGlosaStatus.setSituacaoProtocolo(restricionDescription);
	    ctRespostaGlosa.setReciboGlosaStatus(reciboGlosaStatus);
	    operadoraPrestador.setRespostaRecursoGlosa(ctRespostaGlosa);
	} else if (this.getTransactionType().equals("SOLIC_STATUS_PROTOCOLO")) {
	    // A protocol status request gets a SITUACAO_PROTOCOLO reply holding only the error reason.
	    identificacaoTransacao.setTipoTransacao(DmTipoTransacao.SITUACAO_PROTOCOLO);
	    CtSituacaoProtocolo situacaoProtocolo = new CtSituacaoProtocolo();
	    situacaoProtocolo.setMensagemErro(motivoGlosa);
	    operadoraPrestador.setSituacaoProtocolo(situacaoProtocolo);
	} else {
	    // Every other transaction type, including those with no dedicated reply here, is answered
	    // with a communication receipt carrying the error reason.
	    identificacaoTransacao.setTipoTransacao(DmTipoTransacao.RECIBO_COMUNICACAO);
	    CtReciboComunicacao reciboComunicacao = new CtReciboComunicacao();
	    reciboComunicacao.setMensagemErro(motivoGlosa);
	    operadoraPrestador.setReciboComunicacao(reciboComunicacao);
	}

	mensagemTISS.setOperadoraParaPrestador(operadoraPrestador);

	// Adiciona cabecalho a mensagem
	mensagemTISS.setCabecalho(cabecalhoTransacao);

	// An empty epilogue is attached before hashing so the message already has the structure the
	// hash is computed over, and it is the place the result is written to.
	mensagemTISS.setEpilogo(factory.createEpilogo());

	try {

	    // The hash is taken last, over the fully assembled message. Any change made to the message
	    // after this point would not be covered by it. If calculation fails, no reply is returned
	    // and the error is raised.
	    String factoryClassName = HashCalculator.getAlternativeTransformerFactoryName();
	    // The transformer factory name is passed through so the hash is produced with the factory
	    // HashCalculator selects, not with the platform default.
	    String msgHash = HashCalculator.calculateHash(mensagemTISS, factoryClassName);
	    mensagemTISS.getEpilogo().setHash(msgHash);

	} catch (Exception e) {

	    throw new IllegalStateException("Não foi possível calcular o hash da mensagem de resposta.", e);
	}

	// Wraps the assembled tree in a new TISSMessage through the base class; the current message is
	// not modified.
	return this.createTISSMessageResponse(mensagemTISS);
    }

    /**
     * Restriction code and description map one to one onto the glosa code and description of the
     * schema's error type.
     */
    private CtMotivoGlosa createMotivoGlosa(String restrictionCode, String restricionDescription) {
	CtMotivoGlosa motivoGlosa = new CtMotivoGlosa();

	motivoGlosa.setCodigoGlosa(restrictionCode);
	motivoGlosa.setDescricaoGlosa(restricionDescription);
	return motivoGlosa;
    }

    /**
     * Converts the stored transaction type into the enum and, for each supported request, sets a
     * builder that wraps this same parsed message and returns the matching digestor. The builder
     * is stored on this object as a side effect, so the caller must use it together with the
     * returned digestor.
     */
    @Override
    public Digestor digestSetup() throws TissDigestorParserException, TissTechnicalException {
	try {
	    // fromValue needs the exact schema string read in readTransaction; a value it cannot map
	    // raises an exception, which the catch below rewraps.
	    switch (DmTipoTransacao.fromValue(getTransactionType())) {

	    case CANCELA_GUIA: {
		// Step 01 - Define the Data Structure assemble and digestor
		this.setMessageTissBuilder((MensagemTissBuilder) new CancelProcedureSolicitationImpl(this.getMessageTISS()));
		return new CancelProcedureSolicitationDigestor();
	    }
	    case SOLICITACAO_PROCEDIMENTOS: {
		this.setMessageTissBuilder((MensagemTissBuilder) new ProcedureSolicitationImpl(this.getMessageTISS()));
		return new ProcedureSolicitationDigestor();
	    }
	    case SOLIC_STATUS_PROTOCOLO: {
		this.setMessageTissBuilder((MensagemTissBuilder) new InvoiceGroupStatusImpl(this.getMessageTISS()));
		return new ProtocolStatusDigestor();
	    }
	    case SOLIC_STATUS_RECURSO_GLOSA: {
		this.setMessageTissBuilder((MensagemTissBuilder) new RestrictionResourceStatusImpl(this.getMessageTISS()));
		return new RestrictionResourceStatusDigestor();
	    }
	    case COMUNICACAO_BENEFICIARIO: {
		this.setMessageTissBuilder((MensagemTissBuilder) new InsuranceUserCommunicationImpl(this.getMessageTISS()));
		return new InsuranceUserCommunicationDigestor();
	    }
	    case VERIFICA_ELEGIBILIDADE: {
		this.setMessageTissBuilder((MensagemTissBuilder) new VerifyEligibilityImpl(this.getMessageTISS()));
		return new VerifyElegibilityDigestor();
	    }
	    case SOLICITA_STATUS_AUTORIZACAO: {
		this.setMessageTissBuilder((MensagemTissBuilder) new ProcedureSolicitationStatusImpl(this.getMessageTISS()));
		return new AuthorizationStatusDigestor();
	    }
	    case ENVIO_ANEXO: {
		this.setMessageTissBuilder((MensagemTissBuilder) new AttachInvoiceGroupImpl(this.getMessageTISS()));
		return new AttachGroupDigestor();
	    }
	    case SOLIC_DEMONSTRATIVO_RETORNO: {
		this.setMessageTissBuilder((MensagemTissBuilder) new ReturnDemonstrativeSolicitationImpl(this.getMessageTISS()));
		return new SolicitationReturnDemonstrativeDigestor();
	    }
	    case ENVIO_LOTE_GUIAS: {
		this.setMessageTissBuilder((MensagemTissBuilder) new InvoiceGroupImpl(this.getMessageTISS()));
		return new InvoiceGroupDigestor();
	    }
	    case RECURSO_GLOSA: {
		this.setMessageTissBuilder((MensagemTissBuilder) new RestrictionResourceImpl(this.getMessageTISS()));
		return new RestrictResourceDigestor();
	    }

	    // Reply types such as RECIBO_COMUNICACAO have no digestor; the TissTechnicalException
	    // thrown here is caught by the block below and reaches the caller as a
	    // TissDigestorParserException.
	    default:
		throw new TissTechnicalException("A transação '" + this.getTransactionType()
				+ "' da mensagem não possui nenhum digestor associado.");
	    }
	} catch (Exception e) {
	    // Every failure in setup, including unknown types and builder construction errors, is
	    // reported as this single parser exception with the cause kept.
	    throw new TissDigestorParserException("Ocorreu um erro na configuração da mensagem para enviar ao ERP.", e);
	}
    }

    /**
     * Writes into the existing epilogue of the parsed message, so the message must already have
     * one.
     */
    @Override
    public void setHash(String hash) {
	this.getMessageTISS().getEpilogo().setHash(hash);
    }

    @Override
    public Class<MensagemTISS> getMessageClass() {
	return MensagemTISS.class;
    }
}
