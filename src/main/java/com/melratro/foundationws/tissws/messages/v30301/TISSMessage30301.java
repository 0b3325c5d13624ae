/*
 * Adapts TISS messages of schema 3.03.01 to the generic TISSMessage base: it reads a parsed
 * MensagemTISS into the base's fields and builds replies in the same schema. readMessage walks the
 * header, the epilogue hash and then whichever of the provider-to-payer or payer-to-provider
 * sections is present, storing sender, credentials, transaction type, protocol numbers and error
 * codes through inherited setters. digestSetup later maps the stored transaction type to a
 * digestor and a matching builder, so readMessage must have run first.
 * createRestrictionResponseMessage builds a new payer reply carrying a rejection code, and
 * getInvoicesDetails turns the payer's protocol status into invoice and restriction DTOs.
 */
package com.melratro.foundationws.tissws.messages.v30301;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tissnet.ws.v30301.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v30301.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30301.CtGuiaDados;
import br.gov.vellavo.tissnet.ws.v30301.CtLoteStatus;
import br.gov.vellavo.tissnet.ws.v30301.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30301.CtPrestadorIdentificacao;
import br.gov.vellavo.tissnet.ws.v30301.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30301.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30301.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30301.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30301.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30301.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30301.CtSituacaoProtocolo;
import br.gov.vellavo.tissnet.ws.v30301.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30301.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30301.CtmHonorarioIndividualGuia;
import br.gov.vellavo.tissnet.ws.v30301.CtmInternacaoResumoGuia;
import br.gov.vellavo.tissnet.ws.v30301.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30301.CtoGuiaOdontologia;
import br.gov.vellavo.tissnet.ws.v30301.DmTipoTransacao;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30301.OperadoraPrestador;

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
import com.melratro.saude.tissnet42.digestor.v30301.AttachGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30301.AuthorizationStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30301.CancelProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30301.InsuranceUserCommunicationDigestor;
import com.melratro.saude.tissnet42.digestor.v30301.InvoiceGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30301.ProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30301.ProtocolStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30301.RestrictResourceDigestor;
import com.melratro.saude.tissnet42.digestor.v30301.RestrictionResourceStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30301.SolicitationReturnDemonstrativeDigestor;
import com.melratro.saude.tissnet42.digestor.v30301.VerifyElegibilityDigestor;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30301.impl.AttachInvoiceGroupImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30301.impl.CancelProcedureSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30301.impl.InsuranceUserCommunicationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30301.impl.InvoiceGroupImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30301.impl.InvoiceGroupStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30301.impl.ProcedureSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30301.impl.ProcedureSolicitationStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30301.impl.RestrictionResourceImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30301.impl.RestrictionResourceStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30301.impl.ReturnDemonstrativeSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30301.impl.VerifyEligibilityImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The type parameter ties the inherited message accessor to MensagemTISS, the same class
 * getMessageClass reports.
 */
public class TISSMessage30301 extends TISSMessage<MensagemTISS> {

	/**
	 * Used only to log, at debug level, the null paths that getStatusProtocolo and
	 * getInvoicesDetails turn into null or skip.
	 */
	private static Logger log = Logger.getLogger(TISSMessage30301.class);

	private static final long serialVersionUID = 4495051569101543837L;

	/**
	 * The version goes to the superclass; getVersion() later fills the standard field of reply
	 * headers built by createRestrictionResponseMessage.
	 */
	public TISSMessage30301(
			TISSVersion tissVersion) {
		super(tissVersion);
	}

	/**
	 * The header is read first because it stores the transaction type and the expected type that
	 * later steps and digestSetup rely on. The two body readers each return at once when their
	 * section is absent, so a message with only one direction fills only that side's fields.
	 */
	@Override
	protected void readMessage() {

		readHeader();	
		readHash();
		readProviderToInsuranceCompany();
		readInsuranceCompanyToProvider();

	}

	/**
	 * The hash comes from the epilogue with no null check, so the epilogue must be present for
	 * reading to succeed.
	 */
	private void readHash() {		
		setHashCode(getMessageTISS().getEpilogo().getHash());
	}

	private void readHeader() {

		readSender();
		readTransaction();
	}

	private void readTransaction() {

		// The sequential number and the type come from the header's transaction identification;
		// the type is stored as its schema string value, which digestSetup later turns back into
		// the enum with fromValue.
		setTransactionSequential(
				getMessageTISS().getCabecalho().getIdentificacaoTransacao().getSequencialTransacao());
		setTransactionType(
				getMessageTISS().getCabecalho().getIdentificacaoTransacao().getTipoTransacao().value());

		identifyExpectedTransaction();
	} 
	
	/**
	 * Derives the transaction type the body implies, apart from the type the header declares, by
	 * testing the provider-to-payer children in a fixed order; the first non-null child wins, so a
	 * body holding both a guide batch and an attachment batch is classed as ENVIO_LOTE_GUIAS. If
	 * the section is absent or no child matches, the expected type is left untouched.
	 */
	private void identifyExpectedTransaction() {
		
		if (getMessageTISS().getPrestadorParaOperadora()==null) return;
		
		if (getMessageTISS().getPrestadorParaOperadora().getLoteGuias() != null) {
			setExpectedTransactionType("ENVIO_LOTE_GUIAS");
		}else if (getMessageTISS().getPrestadorParaOperadora().getLoteAnexos() != null) {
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

	private void readSender() {

		readIdentificacaoPrestador();
		
		// Credentials are optional in the header; without them login and password keep whatever
		// values they had.
		if (getMessageTISS().getCabecalho().getLoginSenhaPrestador() != null){
			setProviderLogin(getMessageTISS().getCabecalho().getLoginSenhaPrestador().getLoginPrestador());
			setProviderPassword(getMessageTISS().getCabecalho().getLoginSenhaPrestador().getSenhaPrestador());
		}
	}

	/**
	 * Picks one sender code by precedence CNPJ, then CPF, then the provider's code at the payer,
	 * and records which kind it is; with a CNPJ and a CPF both present only the CNPJ is kept. A
	 * missing identification block leaves sender code and type unset.
	 */
	private void readIdentificacaoPrestador() {
		
		CabecalhoTransacao.Origem.IdentificacaoPrestador ip = getMessageTISS().getCabecalho().getOrigem().getIdentificacaoPrestador();
		
		if (ip==null) return;
		
		if (ip.getCNPJ()!=null) {
			setSenderCodeType(ProviderCodeType.COMPANYFEDERALID);
			setSenderCode(ip.getCNPJ());
		} else if (ip.getCPF()!=null) {
			setSenderCodeType(ProviderCodeType.PERSONFEDERALID);
			setSenderCode(ip.getCPF());			
		} else if (ip.getCodigoPrestadorNaOperadora()!=null) {
			setSenderCodeType(ProviderCodeType.INSURANCECOMPANY);
			setSenderCode(ip.getCodigoPrestadorNaOperadora());			
		}
	}

	/**
	 * Only payer replies reach readInsuranceCompanyResponse; provider requests skip it.
	 */
	private void readInsuranceCompanyToProvider() {

		if (getMessageTISS().getOperadoraParaPrestador()==null) return;
		
		readInsuranceCompanyResponse();
	}

    /**
     * Tests the reply kinds in a fixed order and reads only the first present one. Both the
     * service authorization and the authorization status branches go to readAutorizacaoServicos,
     * since each getter yields the CtSituacaoAutorizacao type that method accepts.
     */
    private void readInsuranceCompanyResponse() {


    	if (this.getMessageTISS().getOperadoraParaPrestador().getRecebimentoAnexo()!=null){

    		readRecebimentoAnexo(this.getMessageTISS().getOperadoraParaPrestador().getRecebimentoAnexo());

    	} else if (this.getMessageTISS().getOperadoraParaPrestador().getDemonstrativosRetorno()!=null){

    		readDemonstrativosRetorno(this.getMessageTISS().getOperadoraParaPrestador().getDemonstrativosRetorno());

    	} else if (this.getMessageTISS().getOperadoraParaPrestador().getAutorizacaoServicos()!=null){

    		readAutorizacaoServicos(this.getMessageTISS().getOperadoraParaPrestador().getAutorizacaoServicos());

    	} else if (this.getMessageTISS().getOperadoraParaPrestador().getRecebimentoLote()!=null){

    		readRecebimentoLote(this.getMessageTISS().getOperadoraParaPrestador().getRecebimentoLote());

    	} else if (this.getMessageTISS().getOperadoraParaPrestador().getRecebimentoRecursoGlosa()!=null){

    		readRecebimentoRecursoGlosa(this.getMessageTISS().getOperadoraParaPrestador().getRecebimentoRecursoGlosa());

    	} else if (this.getMessageTISS().getOperadoraParaPrestador().getReciboCancelaGuia()!=null){

    		readReciboCancelaGuia(this.getMessageTISS().getOperadoraParaPrestador().getReciboCancelaGuia());

    	} else if (this.getMessageTISS().getOperadoraParaPrestador().getReciboComunicacao()!=null){

    		readReciboComunicacao(this.getMessageTISS().getOperadoraParaPrestador().getReciboComunicacao());

    	} else if (this.getMessageTISS().getOperadoraParaPrestador().getRespostaElegibilidade()!=null){

    		readRespostaElegibilidade(this.getMessageTISS().getOperadoraParaPrestador().getRespostaElegibilidade());

    	} else if (this.getMessageTISS().getOperadoraParaPrestador().getRespostaRecursoGlosa()!=null){

    		readRespostaRecursoGlosa(this.getMessageTISS().getOperadoraParaPrestador().getRespostaRecursoGlosa());

    	} else if (this.getMessageTISS().getOperadoraParaPrestador().getSituacaoAutorizacao()!=null){

    		readAutorizacaoServicos(this.getMessageTISS().getOperadoraParaPrestador().getSituacaoAutorizacao());

    	} else if (this.getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo()!=null){

    		readSituacaoProtocolo(this.getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo());
    		
    	}
	}

	/**
	 * As in the other receipt readers, the protocol number is stored only when no error block
	 * exists; with an error, hasErrorMessage has already recorded the code and description and the
	 * protocol stays unset.
	 */
	private void readRecebimentoAnexo(OperadoraPrestador.RecebimentoAnexo recebimentoAnexo) {

		if (!hasErrorMessage(recebimentoAnexo.getMensagemErro())){

			this.setResponseProtocol(recebimentoAnexo.getProtocoloRecebimentoAnexo().getNrProtocoloRecebimento());

		}
	}

	private void readRecebimentoLote(CtRecebimentoLote recebimentoLote) {

		if (!hasErrorMessage(recebimentoLote.getMensagemErro())){

			// The batch protocol number sits two levels down, under the receipt and its protocol
			// detail.
			this.setResponseProtocol(recebimentoLote.getProtocoloRecebimento().getDetalheProtocolo().getNumeroProtocolo());

		}

	}

	private void readRecebimentoRecursoGlosa(CtRecebimentoRecurso recebimentoRecurso) {
		
		if (!hasErrorMessage(recebimentoRecurso.getMensagemErro())){

			this.setResponseProtocol(recebimentoRecurso.getProtocoloRecebimento().getNrProtocoloRecursoGlosa());

		}


	}

	/**
	 * The three receipt kinds are checked one after another, not as alternatives, so when several
	 * are present the last one set wins: a status receipt overrides a protocol number taken from a
	 * medical or dental receipt. Only the status receipt also fills the protocol status.
	 */
	private void readRespostaRecursoGlosa(CtRespostaGlosa respostaGlosa) {

		if (!hasErrorMessage(respostaGlosa.getMensagemErro())){
			if (respostaGlosa.getReciboGlosa()!=null)
				this.setResponseProtocol(respostaGlosa.getReciboGlosa().getNumeroProtocolo().toString());

			if (respostaGlosa.getReciboGlosaOdonto()!=null)
				this.setResponseProtocol(respostaGlosa.getReciboGlosaOdonto().getNumeroProtocolo().toString());

			if (respostaGlosa.getReciboGlosaStatus()!=null){
				this.setResponseProtocol(respostaGlosa.getReciboGlosaStatus().getNrProtocoloRecursoGlosa());
				this.setResponseProtocolStatus(respostaGlosa.getReciboGlosaStatus().getSituacaoProtocolo());
			}
		}
	}

	/**
	 * The outer error check comes first; if it passes, the batch branch is used when present and
	 * otherwise the attachment branch, and the inner error check then overwrites the restriction
	 * flag. For example, an outer reply without error but a batch with error ends with the message
	 * restricted and holding the batch's code and description.
	 */
	private void readSituacaoProtocolo(CtSituacaoProtocolo situacaoProtocolo) {
		
		if (!hasErrorMessage(situacaoProtocolo.getMensagemErro())){

			if (situacaoProtocolo.getSituacaoDoProtocolo()!=null){
				
				if (!hasErrorMessage(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getMensagemErro())){
					
					this.setResponseProtocol(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getDetalheLote().getNumeroProtocolo());
					this.setResponseProtocolStatus(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getDetalheLote().getStatusProtocolo());
					
				}
			} else {
				
				if (!hasErrorMessage(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getMensagemErro())){
					
					this.setResponseProtocol(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getDetalheLoteAnexo().getNumeroProtocolo());
					this.setResponseProtocolStatus(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getDetalheLoteAnexo().getStatusProtocolo());					
				}
			}		
		}
	}

	/**
	 * These replies carry no protocol to store; the call is made for its effect of setting or
	 * clearing the restriction flag and error fields, and its boolean result is not used.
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
	 * Sets the restriction flag on every call, so the last call made while reading decides it. A
	 * null error clears the flag but leaves any earlier code and description in place; a present
	 * one stores its code and description and returns true, which callers use to skip reading the
	 * protocol.
	 */
	private boolean hasErrorMessage(CtMotivoGlosa mensagemErro) {

		if (mensagemErro==null){
			setMessageRestricted(false);
			return false;
		}else{

			setMessageRestricted(true);
			setResponseErrorMessageCode(mensagemErro.getCodigoGlosa());
			setResponseErrorMessageDescription(mensagemErro.getDescricaoGlosa());
			return true;
		}

	}

	/**
	 * Only requests from the provider carry guide numbers and protocol numbers to look up.
	 */
	private void readProviderToInsuranceCompany() {

		if (getMessageTISS().getPrestadorParaOperadora()==null) return;

		readProviderInvoicesNumber();
		readProtocol();
	}

	/**
	 * The glosa appeal status request is tested before the protocol status request, so if both
	 * were present the appeal's protocol number is the one stored.
	 */
	private void readProtocol() {

		if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa()!=null){

			setProtocolNumber(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa().getNumeroProtocolo());
			
		} else if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo()!=null){

			setProtocolNumber(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo().getNumeroProtocolo());
		}
		
	}

	/**
	 * Collects provider guide numbers from the batch in a fixed order of guide kinds:
	 * consultations, fee guides, dental, inpatient summaries, then SP/SADT. Dental guides hold the
	 * number directly; the others hold it in a guide header.
	 */
	private void readProviderInvoicesNumber() {

		if (getMessageTISS().getPrestadorParaOperadora().getLoteGuias()==null) return;

		CtmGuiaLote.GuiasTISS guiasTiss = getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS();

		for (CtmConsultaGuia consulta : guiasTiss.getGuiaConsulta()) 
			addProviderInvoiceNumber(consulta.getCabecalhoConsulta().getNumeroGuiaPrestador());

		for (CtmHonorarioIndividualGuia honorario : guiasTiss.getGuiaHonorarios())
			addProviderInvoiceNumber(honorario.getCabecalhoGuia().getNumeroGuiaPrestador());

		for (CtoGuiaOdontologia odontologia : guiasTiss.getGuiaOdonto())
			addProviderInvoiceNumber(odontologia.getNumeroGuiaPrestador());

		for (CtmInternacaoResumoGuia internacao : guiasTiss.getGuiaResumoInternacao()) 
			addProviderInvoiceNumber(internacao.getCabecalhoGuia().getNumeroGuiaPrestador());

		for (CtmSpSadtGuia sadt : guiasTiss.getGuiaSPSADT()) 
			addProviderInvoiceNumber(sadt.getCabecalhoGuia().getNumeroGuiaPrestador());

	}


	/**
	 * Builds a payer-to-provider reply that rejects the received message with the given code and
	 * description. The sender of the received message becomes the destination, while the origin is
	 * the payer's ANS register from properties. The reply kind depends on this object's
	 * transaction type, not on the argument's. The result is run through TISSMessageLoader and
	 * flagged as restricted with the same code and description, so callers can treat it like a
	 * reply that was read.
	 */
	@Override
	public TISSMessage<?> createRestrictionResponseMessage(String restrictionCode, String restricionDescription, 
			TISSMessage<?> message) throws TissException {

		ObjectFactory factory = new ObjectFactory();
		MensagemTISS mensagemTISS = factory.createMensagemTISS();
		CabecalhoTransacao.IdentificacaoTransacao identificacaoTransacao = factory.createCabecalhoTransacaoIdentificacaoTransacao();
		CabecalhoTransacao.Destino destinoTransacao = factory.createCabecalhoTransacaoDestino();
		CabecalhoTransacao.Origem origemtransacao = factory.createCabecalhoTransacaoOrigem();

		Calendar today = Calendar.getInstance();

		// The sequence is the concatenation of calendar fields, each after the year padded to two
		// digits. The month runs 1 to 12 and the hour 0 to 23, so the 5th of the third month at
		// 14:07 appends "03", "05", "14" and "07" after the year.
		identificacaoTransacao.setSequencialTransacao(String.valueOf(today.get(Calendar.YEAR)) + 
				String.format("%02d", today.get(Calendar.MONTH) + 1) + 
				String.format("%02d", today.get(Calendar.DAY_OF_MONTH)) +
				String.format("%02d", today.get(Calendar.HOUR_OF_DAY)) +
				String.format("%02d", today.get(Calendar.MINUTE)));

		// Date and time come from the same Calendar instance as the sequence, so all three
		// describe one instant.
		identificacaoTransacao.setDataRegistroTransacao(TissTypeConverterUtils.asDate(today));
		identificacaoTransacao.setHoraRegistroTransacao(TissTypeConverterUtils.asTime(today));

		// If the property cannot be read, the error is raised instead of sending the origin
		// without its ANS register.
		try {
			origemtransacao.setRegistroANS(TissProperties.get("com.melratro.saude.foundation.payerCode"));
		} catch (IOException e) {
			throw new IllegalStateException("Não foi possível ler o registro ANS da operadora.", e);
		}



		// If the sender code type is none of the three known kinds, the identification is attached
		// with no code set.
		CtPrestadorIdentificacao ctIdentificacaoPrestadorExecutante = factory.createCtPrestadorIdentificacao();

		if (message.getSenderCodeType() == ProviderCodeType.INSURANCECOMPANY)
			ctIdentificacaoPrestadorExecutante.setCodigoPrestadorNaOperadora(message.getSenderCode());
		else if (message.getSenderCodeType() == ProviderCodeType.COMPANYFEDERALID)
			ctIdentificacaoPrestadorExecutante.setCNPJ(message.getSenderCode());
		else if (message.getSenderCodeType() == ProviderCodeType.PERSONFEDERALID)
			ctIdentificacaoPrestadorExecutante.setCPF(message.getSenderCode());

		destinoTransacao.setIdentificacaoPrestador(ctIdentificacaoPrestadorExecutante);

		CabecalhoTransacao cabecalhoTransacao = factory.createCabecalhoTransacao();
		cabecalhoTransacao.setIdentificacaoTransacao(identificacaoTransacao);
		cabecalhoTransacao.setDestino(destinoTransacao);
		cabecalhoTransacao.setOrigem(origemtransacao);
		// The standard field is filled from this message's version, so the reply is labelled with
		// the schema the request arrived in.
		cabecalhoTransacao.setPadrao(getVersion().toString());

		OperadoraPrestador operadoraPrestador = factory.createOperadoraPrestador();
		// The glosa reason is built once and shared by every branch except the first.
		CtMotivoGlosa motivoGlosa = createMotivoGlosa(restrictionCode, restricionDescription);

		// A glosa appeal status request gets a glosa reply whose status receipt carries the
		// description as the protocol situation; the code travels only in the fields set on the
		// loaded message below. Protocol status requests and guide batch submissions both get a
		// protocol situation holding the error, under different transaction types, and every other
		// transaction gets a communication receipt.
		if (getTransactionType().equals("SOLIC_STATUS_RECURSO_GLOSA")){

			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.RESPOSTA_RECURSO_GLOSA);
			CtRespostaGlosa ctRespostaGlosa = new CtRespostaGlosa();
			CtRespostaGlosa.ReciboGlosaStatus reciboGlosaStatus = new CtRespostaGlosa.ReciboGlosaStatus();
			reciboGlosaStatus.setSituacaoProtocolo(restricionDescription);
			ctRespostaGlosa.setReciboGlosaStatus(reciboGlosaStatus);
			operadoraPrestador.setRespostaRecursoGlosa(ctRespostaGlosa);		
		}else if (getTransactionType().equals("SOLIC_STATUS_PROTOCOLO")){

			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.SITUACAO_PROTOCOLO);
			CtSituacaoProtocolo situacaoProtocolo = new CtSituacaoProtocolo();
			situacaoProtocolo.setMensagemErro(motivoGlosa);
			operadoraPrestador.setSituacaoProtocolo(situacaoProtocolo);

		} else if (getTransactionType().equals("ENVIO_LOTE_GUIAS")){

			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.PROTOCOLO_RECEBIMENTO);
			CtSituacaoProtocolo situacaoProtocolo = new CtSituacaoProtocolo();
			situacaoProtocolo.setMensagemErro(motivoGlosa);
			operadoraPrestador.setSituacaoProtocolo(situacaoProtocolo);

		}else{
			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.RECIBO_COMUNICACAO);
			CtReciboComunicacao reciboComunicacao = new CtReciboComunicacao();
			reciboComunicacao.setMensagemErro(motivoGlosa);
			operadoraPrestador.setReciboComunicacao(reciboComunicacao);
		}

		mensagemTISS.setOperadoraParaPrestador(operadoraPrestador);
		mensagemTISS.setCabecalho(cabecalhoTransacao);
		// The reply gets an epilogue so it has a hash element like the received messages that
		// readHash and setHash work on.
		mensagemTISS.setEpilogo(factory.createEpilogo());
		mensagemTISS.getEpilogo().setHash("");

		// The restriction fields are set on the loaded message explicitly, so the returned object
		// reports the code and description whichever reply kind was built; the glosa status reply,
		// for one, has no error block they could be read from.
		TISSMessageLoader tml = new TISSMessageLoader(mensagemTISS);

		tml.getMessage().setMessageRestricted(true);
		tml.getMessage().setResponseErrorMessageCode(restrictionCode);
		tml.getMessage().setResponseErrorMessageDescription(restricionDescription);

		return tml.getMessage();
	}

	/**
	 * Copies the code and description into a new glosa reason without checking them, so null
	 * values pass through as they are.
	 */
	private CtMotivoGlosa createMotivoGlosa(String restrictionCode, String restricionDescription) {

		CtMotivoGlosa motivoGlosa = new CtMotivoGlosa();
		motivoGlosa.setCodigoGlosa(restrictionCode);
		motivoGlosa.setDescricaoGlosa(restricionDescription);

		return motivoGlosa;
	}

	/**
	 * Maps the transaction type stored by readTransaction to a digestor and, as a side effect,
	 * installs the matching builder over the current MensagemTISS before returning, so it is ready
	 * when the caller uses the digestor. Because the whole switch sits in the try, the
	 * TissTechnicalException of the default case and any failure in fromValue or the constructors
	 * are all wrapped into TissDigestorParserException, and callers see the technical exception
	 * only as its cause.
	 */
	@Override
	public Digestor digestSetup() throws TissDigestorParserException, TissTechnicalException {

		try {

			switch(DmTipoTransacao.fromValue(getTransactionType())) {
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
			
			// Attachment, return demonstrative, guide batch and glosa appeal submissions follow
			// the same pattern; types with no case, such as the payer's reply types, reach the
			// default.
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
				throw new TissTechnicalException("A transação '" + getTransactionType() + "' da mensagem não possui nenhum digestor associado.");
			}			
		} catch (Exception e) {
			throw new TissDigestorParserException("Ocorreu um erro na configuração da mensagem para enviar ao ERP.", e);
		}
	}

	/**
	 * Writes into the epilogue of the current message, the same element readHash reads from; the
	 * hash code stored earlier by readHash is not updated.
	 */
	@Override
	public void setHash(String hash) {
		getMessageTISS().getEpilogo().setHash(hash);

	}

	/**
	 * The business failure code is read from the header on each call, not from a field filled
	 * while reading.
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
	 * Follows the protocol situation down to the batch detail; a missing link at any level raises
	 * NullPointerException, which is logged at debug level and turned into null, so null means
	 * either no status or no such reply. The attachment branch of the protocol situation is not
	 * consulted here.
	 */
	@Override
	public String getStatusProtocolo() {
		try {
			return (getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo().getSituacaoDoProtocolo().getLote().getDetalheLote().getStatusProtocolo());
		} catch (NullPointerException e) {
			log.debug("Erro na leitura do status do protocolo.",e);
			return null;
		}
		
	}

	/**
	 * Builds one InvoiceDetails per medical guide in the protocol situation's batch detail, with
	 * one movement per performed procedure, and turns guide-level and procedure-level glosa
	 * reasons into Restriction lists. Each invoice is added before it is filled, so a
	 * NullPointerException partway through, caught and logged per guide, leaves a partly filled
	 * invoice in the list and moves on to the next guide. Missing levels above the guides, from
	 * the payer section down to guiasTISS, are outside the try and propagate.
	 */
	@Override
	public List<InvoiceDetails> getInvoicesDetails() {
		
		ArrayList<InvoiceDetails> invoices = new ArrayList<InvoiceDetails>();
		
		CtLoteStatus loteStatus = getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo().getSituacaoDoProtocolo().getLote().getDetalheLote();
		
		if (loteStatus.getGuiasTISS().getGuiasMedicas()==null) return invoices;
		
		for(CtLoteStatus.GuiasTISS.GuiasMedicas detalheguiaMedica: loteStatus.getGuiasTISS().getGuiasMedicas()){
			
			InvoiceDetails invoice = new InvoiceDetails();
			invoices.add(invoice);
			
			try{
				invoice.setInvoiceNumber(detalheguiaMedica.getGuias().getNumeroGuiaPrestador());
				if (detalheguiaMedica.getGuias()!=null && detalheguiaMedica.getGuias().getGlosaGuia()!=null)
					invoice.setRestrictions(createRestrictions(detalheguiaMedica.getGuias().getGlosaGuia().getMotivoGlosa()));
				
				for(CtGuiaDados.ProcedimentosRealizados.ProcedimentoRealizado procedimento : detalheguiaMedica.getGuias().getProcedimentosRealizados().getProcedimentoRealizado()){
					
					// A movement is created for every procedure even without glosas; only its
					// restrictions depend on getGlosasProcedimento.
					InvoiceMovementDetails movement = new InvoiceMovementDetails();
					invoice.addMovement(movement);
					
					if (procedimento.getGlosasProcedimento()!=null)
						movement.setRestrictions(createRestrictions(procedimento.getGlosasProcedimento().getMotivoGlosa()));
				}
			}catch(NullPointerException e){
				log.debug("Erro ao montar a lista dos procedimentos e insumos.",e);
			}
		}
		
		return invoices;
	}

	/**
	 * Copies each glosa's code and description into a Restriction in list order; an empty list
	 * gives an empty result.
	 */
	private ArrayList<Restriction> createRestrictions(List<CtMotivoGlosa> glosas) {
		
		ArrayList<Restriction> restrictions = new ArrayList<Restriction>();

		for(CtMotivoGlosa motivoGlosa: glosas){
			
			Restriction restriction = new Restriction();
			restriction.setCode(motivoGlosa.getCodigoGlosa());
			restriction.setDescription(motivoGlosa.getDescricaoGlosa());
			restrictions.add(restriction);
		}
		
		return restrictions;
	}
}
