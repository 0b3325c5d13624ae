/*
 * Reads a parsed TISS 3.03.02 message into the generic fields of the base message class, and
 * builds reply messages and processing setups for it. readMessage drives the reading: header and
 * sender first, then the hash, then the provider-to-operator block (guide numbers and protocol),
 * and finally the operator-to-provider block, which fills the response protocol, status and error
 * fields. createRestrictionResponseMessage builds a new operator reply that carries a restriction
 * code and description, choosing the reply type from this message's transaction type. digestSetup
 * picks a builder and a digestor from the same transaction type, and the getters pull status and
 * per-guide restriction details out of an operator protocol-status response.
 */
package com.melratro.foundationws.tissws.messages.v30302;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tissnet.ws.v30302.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v30302.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30302.CtGuiaDados;
import br.gov.vellavo.tissnet.ws.v30302.CtLoteStatus;
import br.gov.vellavo.tissnet.ws.v30302.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30302.CtPrestadorIdentificacao;
import br.gov.vellavo.tissnet.ws.v30302.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30302.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30302.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30302.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30302.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30302.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30302.CtSituacaoProtocolo;
import br.gov.vellavo.tissnet.ws.v30302.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30302.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30302.CtmHonorarioIndividualGuia;
import br.gov.vellavo.tissnet.ws.v30302.CtmInternacaoResumoGuia;
import br.gov.vellavo.tissnet.ws.v30302.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30302.CtoGuiaOdontologia;
import br.gov.vellavo.tissnet.ws.v30302.DmTipoTransacao;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30302.OperadoraPrestador;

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
import com.melratro.saude.tissnet42.digestor.v30302.AttachGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30302.AuthorizationStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30302.CancelProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30302.InsuranceUserCommunicationDigestor;
import com.melratro.saude.tissnet42.digestor.v30302.InvoiceGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30302.ProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30302.ProtocolStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30302.RestrictResourceDigestor;
import com.melratro.saude.tissnet42.digestor.v30302.RestrictionResourceStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30302.SolicitationReturnDemonstrativeDigestor;
import com.melratro.saude.tissnet42.digestor.v30302.VerifyElegibilityDigestor;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30302.impl.AttachInvoiceGroupImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30302.impl.CancelProcedureSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30302.impl.InsuranceUserCommunicationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30302.impl.InvoiceGroupImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30302.impl.InvoiceGroupStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30302.impl.ProcedureSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30302.impl.ProcedureSolicitationStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30302.impl.RestrictionResourceImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30302.impl.RestrictionResourceStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30302.impl.ReturnDemonstrativeSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30302.impl.VerifyEligibilityImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

public class TISSMessage30302 extends TISSMessage<MensagemTISS> {
	/**
	 * Used only by the getters that swallow NullPointerException, to record at debug level why the
	 * navigation failed.
	 */
	private static Logger log = Logger.getLogger(TISSMessage30302.class);
	
	private static final long serialVersionUID = 4495051569101543837L;

	public TISSMessage30302(TISSVersion tissVersion)
	{
		super(tissVersion);
	}

	/**
	 * Runs the readers in a fixed order. readHeader must come first because it sets the
	 * transaction type and sender, which createRestrictionResponseMessage and digestSetup depend
	 * on. The two direction readers each return at once when their block is absent, so a message
	 * that has only one direction is read without error.
	 */
	@Override
	protected void readMessage() 
	{
		readHeader();
		readHash();
		readProviderToInsuranceCompany();
		readInsuranceCompanyToProvider();
	}
	
	/**
	 * Copies the epilogue hash into the base class. The epilogue is assumed to be present; the
	 * code has no null check here.
	 */
	private void readHash()
	{
		setHashCode(getMessageTISS().getEpilogo().getHash());
	}
	private void readHeader()
	{
		readSender();
		readTransaction();
	}
	
	/**
	 * The sequential and declared type come from the header's transaction identification.
	 * identifyExpectedTransaction then derives a second type from the body content, so the two can
	 * be compared elsewhere.
	 */
	private void readTransaction()
	{
		setTransactionSequential(getMessageTISS().getCabecalho().getIdentificacaoTransacao().getSequencialTransacao());
		setTransactionType(getMessageTISS().getCabecalho().getIdentificacaoTransacao().getTipoTransacao().value());
		identifyExpectedTransaction();
		
	}
	
	/**
	 * Only the first non-null provider-to-operator block in this chain counts. For example, a
	 * message carrying both a guide batch and an attachment batch is classed as ENVIO_LOTE_GUIAS.
	 * If no listed block is present, the expected type is left as it was.
	 */
	private void identifyExpectedTransaction()
	{
		if(getMessageTISS().getPrestadorParaOperadora() == null) return;
		if(getMessageTISS().getPrestadorParaOperadora().getLoteGuias() != null)
			setExpectedTransactionType("ENVIO_LOTE_GUIAS");
		else if (getMessageTISS().getPrestadorParaOperadora().getLoteAnexos() != null)
			setExpectedTransactionType("ENVIO_ANEXO");
		else if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno() != null)
			setExpectedTransactionType("SOLIC_DEMONSTRATIVO_RETORNO");
		else if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo() != null)
			setExpectedTransactionType("SOLIC_STATUS_PROTOCOLO");
		else if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoProcedimento() != null)
			setExpectedTransactionType("SOLICITACAO_PROCEDIMENTOS");
		else if (getMessageTISS().getPrestadorParaOperadora().getSolicitaStatusAutorizacao()!= null)
			setExpectedTransactionType("SOLICITA_STATUS_AUTORIZACAO");
		else if (getMessageTISS().getPrestadorParaOperadora().getVerificaElegibilidade() != null)
			setExpectedTransactionType("VERIFICA_ELEGIBILIDADE");
		else if (getMessageTISS().getPrestadorParaOperadora().getCancelaGuia() != null)
			setExpectedTransactionType("CANCELA_GUIA");
		else if (getMessageTISS().getPrestadorParaOperadora().getComunicacaoInternacao() != null)
			setExpectedTransactionType("COMUNICACAO_BENEFICIARIO");
		else if (getMessageTISS().getPrestadorParaOperadora().getRecursoGlosa() != null)
			setExpectedTransactionType("RECURSO_GLOSA");
		else if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa() != null)
			setExpectedTransactionType("SOLIC_STATUS_RECURSO_GLOSA");

		
	}
	
	/**
	 * Login and password are set only when the header has the login/password element; otherwise
	 * the base class values stay untouched.
	 */
	private void readSender()
	{
		readIdentificacaoPrestador();
		if(getMessageTISS().getCabecalho().getLoginSenhaPrestador() != null)
		{
			setProviderLogin(getMessageTISS().getCabecalho().getLoginSenhaPrestador().getLoginPrestador());
			setProviderPassword(getMessageTISS().getCabecalho().getLoginSenhaPrestador().getSenhaPrestador());
		}
	}
	
	/**
	 * The sender code type follows a fixed precedence: CNPJ first, then CPF, then the provider's
	 * code at the operator. If the origin has no provider identification, or all three are null,
	 * neither the type nor the code is set.
	 */
	private void readIdentificacaoPrestador()
	{
		CabecalhoTransacao.Origem.IdentificacaoPrestador ip = getMessageTISS().getCabecalho().getOrigem().getIdentificacaoPrestador();
		
		if(ip == null) return;
		
		if(ip.getCNPJ() != null)
		{
			setSenderCodeType(ProviderCodeType.COMPANYFEDERALID);
			setSenderCode(ip.getCNPJ());
		}
		else if(ip.getCPF() != null){
			setSenderCodeType(ProviderCodeType.PERSONFEDERALID);
			setSenderCode(ip.getCPF());
		}
		else if(ip.getCodigoPrestadorNaOperadora() != null){
			setSenderCodeType(ProviderCodeType.INSURANCECOMPANY);
			setSenderCode(ip.getCodigoPrestadorNaOperadora());
		}
	}

	/**
	 * Returns early when the message has no operator-to-provider block, for example on a provider
	 * request.
	 */
	private void readInsuranceCompanyToProvider()
	{
		if(getMessageTISS().getOperadoraParaPrestador() == null) return; 
		readInsuranceCompanyResponse();
	}
	
	/**
	 * Only the first non-null response element is read, in the order shown. Both the services
	 * authorization and the authorization status element go through readAutorizacaoServicos,
	 * because both have the same situation type.
	 */
	private void readInsuranceCompanyResponse()
	{
		if(getMessageTISS().getOperadoraParaPrestador().getRecebimentoAnexo() != null)
		{
			readRecebimentoAnexo(getMessageTISS().getOperadoraParaPrestador().getRecebimentoAnexo());
		}
		else if(getMessageTISS().getOperadoraParaPrestador().getDemonstrativosRetorno() != null)
		{
			readDemonstrativosRetorno(getMessageTISS().getOperadoraParaPrestador().getDemonstrativosRetorno());
		}
		else if(getMessageTISS().getOperadoraParaPrestador().getAutorizacaoServicos() != null)
		{
			readAutorizacaoServicos(getMessageTISS().getOperadoraParaPrestador().getAutorizacaoServicos());
		}
		else if(getMessageTISS().getOperadoraParaPrestador().getRecebimentoLote()  != null)
		{
			readRecebimentoLote(getMessageTISS().getOperadoraParaPrestador().getRecebimentoLote());
		}
		else if(getMessageTISS().getOperadoraParaPrestador().getRecebimentoRecursoGlosa() != null)
		{
			readRecebimentoRecursoGlosa(getMessageTISS().getOperadoraParaPrestador().getRecebimentoRecursoGlosa());
		}
		else if(getMessageTISS().getOperadoraParaPrestador().getReciboCancelaGuia() != null)
		{
			readReciboCancelaGuia(getMessageTISS().getOperadoraParaPrestador().getReciboCancelaGuia());
		}
		else if(getMessageTISS().getOperadoraParaPrestador().getReciboComunicacao() != null)
		{
			readReciboComunicacao(getMessageTISS().getOperadoraParaPrestador().getReciboComunicacao());			
		}
		else if(getMessageTISS().getOperadoraParaPrestador().getRespostaElegibilidade() != null)
		{
			readRespostaElegibilidade(getMessageTISS().getOperadoraParaPrestador().getRespostaElegibilidade());			
		}
		else if(getMessageTISS().getOperadoraParaPrestador().getRespostaRecursoGlosa() != null)
		{
			readRespostaRecursoGlosa(getMessageTISS().getOperadoraParaPrestador().getRespostaRecursoGlosa());			
		}
		else if(getMessageTISS().getOperadoraParaPrestador().getSituacaoAutorizacao() != null)
		{
			readAutorizacaoServicos(getMessageTISS().getOperadoraParaPrestador().getSituacaoAutorizacao());			
		}
		else if(getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo() != null)
		{
			readSituacaoProtocolo(getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo());			
		}
	}

	/**
	 * Each reader below follows the same rule. hasErrorMessage records the error, if any, and the
	 * response protocol is stored only when no error element is present.
	 */
	private void readRecebimentoAnexo(OperadoraPrestador.RecebimentoAnexo recebimentoAnexo) {
		if(!hasErrorMessage(recebimentoAnexo.getMensagemErro()))
			setResponseProtocol(recebimentoAnexo.getProtocoloRecebimentoAnexo().getNrProtocoloRecebimento());
	}
	
	private void readRecebimentoLote(CtRecebimentoLote recebimentoLote){
		if(!hasErrorMessage(recebimentoLote.getMensagemErro()))
			setResponseProtocol(recebimentoLote.getProtocoloRecebimento().getDetalheProtocolo().getNumeroProtocolo());
	}
	
	private void readRecebimentoRecursoGlosa(CtRecebimentoRecurso recebimentoRecurso){
		if(!hasErrorMessage(recebimentoRecurso.getMensagemErro()))
			setResponseProtocol(recebimentoRecurso.getProtocoloRecebimento().getNrProtocoloRecursoGlosa());
	}
	
	/**
	 * The three receipt checks are independent ifs, not an else chain. When more than one receipt
	 * is present, the last one read wins the response protocol. Only the status receipt also sets
	 * the protocol status.
	 */
	private void readRespostaRecursoGlosa(CtRespostaGlosa respostaGlosa){
		if(!hasErrorMessage(respostaGlosa.getMensagemErro()))
			{
				if(respostaGlosa.getReciboGlosa() != null)
					setResponseProtocol(respostaGlosa.getReciboGlosa().getNumeroProtocolo().toString());
				if(respostaGlosa.getReciboGlosaOdonto() != null)
					setResponseProtocol(respostaGlosa.getReciboGlosaOdonto().getNumeroProtocolo().toString());
				if(respostaGlosa.getReciboGlosaStatus() != null)
				{
					setResponseProtocol(respostaGlosa.getReciboGlosaStatus().getNrProtocoloRecursoGlosa());
					setResponseProtocolStatus(respostaGlosa.getReciboGlosaStatus().getSituacaoProtocolo());
				}
			}
	}
	/**
	 * hasErrorMessage may be called twice here, first for the outer error and then for the batch
	 * or attachment-batch error. The second call overwrites the restricted flag set by the first.
	 * When the protocol situation element is absent, the attachment situation is read instead, and
	 * it is expected to be present.
	 */
	private void readSituacaoProtocolo(CtSituacaoProtocolo situacaoProtocolo){
		if(!hasErrorMessage(situacaoProtocolo.getMensagemErro()))
			{
				if(situacaoProtocolo.getSituacaoDoProtocolo() != null)
				{
					if(!hasErrorMessage(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getMensagemErro())){
						setResponseProtocol(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getDetalheLote().getNumeroProtocolo());
						setResponseProtocolStatus(situacaoProtocolo.getSituacaoDoProtocolo().getLote().getDetalheLote().getStatusProtocolo());
					}
				}
				else if(!hasErrorMessage(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getMensagemErro())){
							setResponseProtocol(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getDetalheLoteAnexo().getNumeroProtocolo());
							setResponseProtocolStatus(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo().getDetalheLoteAnexo().getStatusProtocolo());
					 }
			}
	}
	
	/**
	 * These responses carry no protocol to store. The call is made only for its side effect of
	 * setting the restricted flag and the error code and description.
	 */
	private void readDemonstrativosRetorno(CtDemonstrativoRetorno demonstrativoRetorno){
		hasErrorMessage(demonstrativoRetorno.getMensagemErro());
	}
	
	private void readAutorizacaoServicos(CtSituacaoAutorizacao situacaoAutorizacao){
		hasErrorMessage(situacaoAutorizacao.getMensagemErro());
	}
	
	private void readReciboCancelaGuia(CtReciboCancelaGuia reciboCancelaGuia){
		hasErrorMessage(reciboCancelaGuia.getMensagemErro());
	}
	
	private void readReciboComunicacao(CtReciboComunicacao reciboComunicacao){
		hasErrorMessage(reciboComunicacao.getMensagemErro());
	}
	
	private void readRespostaElegibilidade(OperadoraPrestador.RespostaElegibilidade respostaElegibilidade){
		hasErrorMessage(respostaElegibilidade.getMensagemErro());
	}

	/**
	 * Resets the restricted flag to false on a null error, so calling it clears any earlier
	 * restriction. On a non-null error it sets the flag and copies the glosa code and description
	 * into the response error fields. It returns true exactly when an error element was given.
	 */
	private boolean hasErrorMessage(CtMotivoGlosa mensagemErro) 
	{
		if(mensagemErro == null)
		{
			setMessageRestricted(false);
			return false;
		}
		setMessageRestricted(true);
		setResponseErrorMessageCode(mensagemErro.getCodigoGlosa());
		setResponseErrorMessageDescription(mensagemErro.getDescricaoGlosa());
		
		return true;
	}

	/**
	 * Returns early when there is no provider-to-operator block. The guide numbers are read before
	 * the protocol number, but neither reader depends on the other.
	 */
	private void readProviderToInsuranceCompany() 
	{
		if(getMessageTISS().getPrestadorParaOperadora() == null) return; 
		readProviderInvoicesNumber();
		readProtocol();
	}

	/**
	 * A glosa-appeal status request takes precedence over a protocol status request. If neither is
	 * present, the protocol number is not set.
	 */
	private void readProtocol() 
	{
		if(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa() != null)
			setProtocolNumber(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa().getNumeroProtocolo());
		else if (getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo() != null)
			setProtocolNumber(getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo().getNumeroProtocolo());

	}

	/**
	 * Collects provider guide numbers only for a guide batch. The order is fixed: consultation,
	 * fees, dental, hospitalization summary, then SP/SADT guides, and each guide adds one number.
	 * Consultation guides take the number from their consultation header, dental guides from the
	 * guide itself, and the others from the guide header.
	 */
	private void readProviderInvoicesNumber()
	{
		if(getMessageTISS().getPrestadorParaOperadora().getLoteGuias() == null) return;

		CtmGuiaLote.GuiasTISS gt = getMessageTISS().getPrestadorParaOperadora().getLoteGuias().getGuiasTISS();

		for (CtmConsultaGuia numero : gt.getGuiaConsulta())
			addProviderInvoiceNumber(numero.getCabecalhoConsulta().getNumeroGuiaPrestador());

		for (CtmHonorarioIndividualGuia numero : gt.getGuiaHonorarios())
			addProviderInvoiceNumber(numero.getCabecalhoGuia().getNumeroGuiaPrestador());

		for (CtoGuiaOdontologia numero : gt.getGuiaOdonto())
			addProviderInvoiceNumber(numero.getNumeroGuiaPrestador());

		for (CtmInternacaoResumoGuia numero : gt.getGuiaResumoInternacao())
			addProviderInvoiceNumber(numero.getCabecalhoGuia().getNumeroGuiaPrestador());
			
		for (CtmSpSadtGuia numero : gt.getGuiaSPSADT())
				addProviderInvoiceNumber(numero.getCabecalhoGuia().getNumeroGuiaPrestador());
	}
	
	
	/**
	 * Builds a fresh operator-to-provider reply rather than changing this message. The reply type
	 * is chosen from this instance's transaction type, while the destination provider is taken
	 * from the message argument's sender code and code type.
	 */
	@Override
	public TISSMessage<?> createRestrictionResponseMessage(String restrictionCode, String restricionDescription, TISSMessage<?> message) throws TissException
	{

		ObjectFactory factory = new ObjectFactory();
		MensagemTISS mensagemTISS = factory.createMensagemTISS();
		CabecalhoTransacao.IdentificacaoTransacao identificacaoTransacao = factory.createCabecalhoTransacaoIdentificacaoTransacao();
		CabecalhoTransacao.Destino destinoTransacao = factory.createCabecalhoTransacaoDestino();
		CabecalhoTransacao.Origem origemtransacao = factory.createCabecalhoTransacaoOrigem();

		CtMotivoGlosa motivoGlosa;

		// The sequential is the year, month, day, hour and minute of the current instant,
		// concatenated as decimal strings with no padding or separators. Its length therefore
		// varies, for example when the minute has one digit or two.
		Calendar today = Calendar.getInstance();
		identificacaoTransacao.setSequencialTransacao(String.valueOf(today.get(Calendar.YEAR))+String.valueOf(today.get(Calendar.MONTH))+String.valueOf(today.get(Calendar.DAY_OF_MONTH))+String.valueOf(today.get(Calendar.HOUR))+String.valueOf(today.get(Calendar.MINUTE)));

		identificacaoTransacao.setDataRegistroTransacao(TissTypeConverterUtils.asDate(today));
		identificacaoTransacao.setHoraRegistroTransacao(TissTypeConverterUtils.asTime(today));
		// If the property cannot be read, the stack trace is printed and the origin registration
		// is left unset. The reply is still built.
		try {
			origemtransacao.setRegistroANS(TissProperties.get("com.melratro.saude.foundation.payerCode"));
		} catch (IOException e) {
 			e.printStackTrace();
		}
		
		CtPrestadorIdentificacao ctIdentificacaoPrestadorExecutante = factory.createCtPrestadorIdentificacao();

		// Mirrors the precedence in readIdentificacaoPrestador, so the reply is addressed with the
		// same kind of code the request was sent with. If the sender code type is none of the
		// three, the destination identification stays empty.
		if(message.getSenderCodeType() == ProviderCodeType.INSURANCECOMPANY)
		{
			ctIdentificacaoPrestadorExecutante.setCodigoPrestadorNaOperadora(message.getSenderCode());
		}else if(message.getSenderCodeType() == ProviderCodeType.COMPANYFEDERALID){
			ctIdentificacaoPrestadorExecutante.setCNPJ(message.getSenderCode());
		}else if(message.getSenderCodeType() == ProviderCodeType.PERSONFEDERALID){
			ctIdentificacaoPrestadorExecutante.setCPF(message.getSenderCode());
		}

		destinoTransacao.setIdentificacaoPrestador(ctIdentificacaoPrestadorExecutante);

		CabecalhoTransacao cabecalhoTransacao = factory.createCabecalhoTransacao();
		cabecalhoTransacao.setIdentificacaoTransacao(identificacaoTransacao);
		cabecalhoTransacao.setDestino(destinoTransacao);
		cabecalhoTransacao.setOrigem(origemtransacao);
		// The header standard is the text form of this message's TISS version.
		cabecalhoTransacao.setPadrao(getVersion().toString());

		OperadoraPrestador operadoraPrestador = factory.createOperadoraPrestador();
		motivoGlosa = createMotivoGlosa(restrictionCode, restricionDescription);

		// "SOLIC_STATUS_RECURSO_GLOSA":
		if(getTransactionType().equals("SOLIC_STATUS_RECURSO_GLOSA"))
		{
			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.RESPOSTA_RECURSO_GLOSA);
			CtRespostaGlosa ctRespostaGlosa = new CtRespostaGlosa();
			CtRespostaGlosa.ReciboGlosaStatus reciboGlosaStatus = new CtRespostaGlosa.ReciboGlosaStatus();
			reciboGlosaStatus.setSituacaoProtocolo(restricionDescription);
			ctRespostaGlosa.setReciboGlosaStatus(reciboGlosaStatus);
			operadoraPrestador.setRespostaRecursoGlosa(ctRespostaGlosa);
		}
		// "SOLIC_STATUS_PROTOCOLO":
		else if(getTransactionType().equals("SOLIC_STATUS_PROTOCOLO"))
		{
			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.SITUACAO_PROTOCOLO);
			CtSituacaoProtocolo situacaoProtocolo = new CtSituacaoProtocolo();
			situacaoProtocolo.setMensagemErro(motivoGlosa);
			operadoraPrestador.setSituacaoProtocolo(situacaoProtocolo);
		}
		// "ENVIO_LOTE_GUIAS":
		else if(getTransactionType().equals("ENVIO_LOTE_GUIAS"))
		{
			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.PROTOCOLO_RECEBIMENTO);
			CtRecebimentoLote recebimentoLote = new CtRecebimentoLote();
			recebimentoLote.setMensagemErro(motivoGlosa);
			operadoraPrestador.setRecebimentoLote(recebimentoLote);
		}
		else 
		{
			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.RECIBO_COMUNICACAO);
			CtReciboComunicacao reciboComunicacao = new CtReciboComunicacao();
			reciboComunicacao.setMensagemErro(motivoGlosa);
			operadoraPrestador.setReciboComunicacao(reciboComunicacao);
		}
		mensagemTISS.setOperadoraParaPrestador(operadoraPrestador);
		mensagemTISS.setCabecalho(cabecalhoTransacao);

		// The epilogue is created with an empty hash. setHash can replace it later on the loaded
		// message.
		mensagemTISS.setEpilogo(factory.createEpilogo());
		mensagemTISS.getEpilogo().setHash("");
		

		// The built JAXB object is wrapped by TISSMessageLoader, and the restriction fields are
		// set on the message it returns. The returned message therefore reports the restriction
		// without having to run hasErrorMessage on the reply.
		TISSMessageLoader tml = new TISSMessageLoader(mensagemTISS);
		tml.getMessage().setMessageRestricted(true);
		tml.getMessage().setResponseErrorMessageCode(restrictionCode);
		tml.getMessage().setResponseErrorMessageDescription(restricionDescription);
		
		return tml.getMessage();
	}

	/**
	 * Builds the glosa element that holds the restriction code and description used in the reply
	 * body.
	 */
	private CtMotivoGlosa createMotivoGlosa(String restrictionCode, String restricionDescription) 
	{
		CtMotivoGlosa motivoGlosa = new CtMotivoGlosa();
		motivoGlosa.setCodigoGlosa(restrictionCode);
		motivoGlosa.setDescricaoGlosa(restricionDescription);		
		return motivoGlosa;
	}
	
	

	/**
	 * Maps the declared transaction type to a matching pair: a message builder, stored through
	 * setMessageTissBuilder, and a digestor. The builder is registered before the digestor is
	 * returned.
	 */
	@Override
	public Digestor digestSetup() throws TissDigestorParserException, TissTechnicalException
	{
		Digestor digestor = null;
		try {
			
			// Any exception inside the try is rethrown as TissDigestorParserException. This
			// includes a failure of fromValue on an unknown type string, and the
			// TissTechnicalException thrown below when the type has no pair. Callers therefore see
			// only the parser exception, with the original as its cause.
			switch (DmTipoTransacao.fromValue(getTransactionType())) {
			case CANCELA_GUIA:
				setMessageTissBuilder(new CancelProcedureSolicitationImpl(getMessageTISS()));
				digestor = new CancelProcedureSolicitationDigestor();
				break;
			case COMUNICACAO_BENEFICIARIO:
				setMessageTissBuilder(new InsuranceUserCommunicationImpl(getMessageTISS()));
				digestor = new InsuranceUserCommunicationDigestor();
				break;
			case ENVIO_ANEXO:
				setMessageTissBuilder(new AttachInvoiceGroupImpl(getMessageTISS()));
				digestor = new AttachGroupDigestor();
				break;
			case ENVIO_LOTE_GUIAS:
				setMessageTissBuilder(new InvoiceGroupImpl(getMessageTISS()));
				digestor = new InvoiceGroupDigestor();
				break;
			case RECURSO_GLOSA:
				setMessageTissBuilder(new RestrictionResourceImpl(getMessageTISS()));
				digestor = new RestrictResourceDigestor();
				break;
			case SOLIC_DEMONSTRATIVO_RETORNO:
				setMessageTissBuilder(new ReturnDemonstrativeSolicitationImpl(getMessageTISS()));
				digestor = new SolicitationReturnDemonstrativeDigestor();
				break;
			case SOLICITACAO_PROCEDIMENTOS:
				setMessageTissBuilder(new ProcedureSolicitationImpl(getMessageTISS()));
				digestor = new ProcedureSolicitationDigestor();
				break;
			case SOLICITA_STATUS_AUTORIZACAO:
				setMessageTissBuilder(new ProcedureSolicitationStatusImpl(getMessageTISS()));
				digestor = new AuthorizationStatusDigestor();
				break;
			case SOLIC_STATUS_PROTOCOLO:
				setMessageTissBuilder(new InvoiceGroupStatusImpl(getMessageTISS()));
				digestor = new ProtocolStatusDigestor();
				break;
			case SOLIC_STATUS_RECURSO_GLOSA:
				setMessageTissBuilder(new RestrictionResourceStatusImpl(getMessageTISS()));
				digestor = new RestrictionResourceStatusDigestor();
				break;
			case VERIFICA_ELEGIBILIDADE:
				setMessageTissBuilder(new VerifyEligibilityImpl(getMessageTISS()));
				digestor = new VerifyElegibilityDigestor();
				break;

			// Types not listed here, such as the operator response types, leave digestor null and
			// fall through to the exception below.
			default:
				break;
			}
	
			if(digestor == null)
				throw new TissTechnicalException("A transação '"+ getTransactionType() +"' da mensagem não possui nenhum digestor associado.");
			return digestor;
			
		} catch (Exception e) {
			throw new TissDigestorParserException("Ocorreu um erro na configuração da mensagem para enviar ao ERP.",e);
		}
	}

	/**
	 * Writes the hash into the current message's epilogue, which must already exist.
	 */
	@Override
	public void setHash(String hash) {
		getMessageTISS().getEpilogo().setHash(hash);
	}

	@Override
	public String getFalhaNegocio() {
		return getMessageTISS().getCabecalho().getFalhaNegocio();
	}

	@Override
	public Class<MensagemTISS> getMessageClass() {
		return MensagemTISS.class;
	}

	/**
	 * Walks the protocol-status response down to the batch detail. A missing element anywhere on
	 * that path raises NullPointerException, which is caught and logged at debug level, and null
	 * is returned. An attachment-batch status response therefore also yields null.
	 */
	@Override
	public String getStatusProtocolo() 
	{
		try{
			return getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo().getSituacaoDoProtocolo().getLote().getDetalheLote().getStatusProtocolo();
		}catch(NullPointerException e)
		{
			log.debug("Erro na leitura do status do protocolo.", e);
			return null;
		}
	
	}

	/**
	 * Builds one InvoiceDetails per medical guide in a protocol-status batch detail. The path down
	 * to the batch detail is outside the try, so the message must be an operator protocol-status
	 * response that has a batch, or the exception reaches the caller.
	 */
	@Override
	public List<InvoiceDetails> getInvoicesDetails() 
	{
		ArrayList<InvoiceDetails> invoices = new ArrayList<InvoiceDetails>();

		CtLoteStatus loteStatus = getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo().getSituacaoDoProtocolo().getLote().getDetalheLote();
		
		// A missing medical guide list returns an empty result instead of failing.
		if(loteStatus.getGuiasTISS().getGuiasMedicas() == null) return invoices;
		for (CtLoteStatus.GuiasTISS.GuiasMedicas detalheguiaMedica : loteStatus.getGuiasTISS().getGuiasMedicas()) 
		{
			// The invoice is added to the result before it is filled in. If a NullPointerException
			// occurs part way through a guide, that guide is kept with whatever fields were
			// already set, and the loop moves on to the next guide.
			InvoiceDetails invoice = new InvoiceDetails();
			invoices.add(invoice);
			try{
				invoice.setInvoiceNumber(detalheguiaMedica.getGuias().getNumeroGuiaPrestador());
				
				if(detalheguiaMedica.getGuias() != null && detalheguiaMedica.getGuias().getGlosaGuia() != null)
					invoice.setRestrictions(createRestrictions(detalheguiaMedica.getGuias().getGlosaGuia().getMotivoGlosa()));
				// Each performed procedure adds one movement, even when it has no glosas. The
				// movement count therefore equals the procedure count, and restrictions are set
				// only on movements whose procedure has glosas.
				for ( CtGuiaDados.ProcedimentosRealizados.ProcedimentoRealizado detalheProcedimento :  detalheguiaMedica.getGuias().getProcedimentosRealizados().getProcedimentoRealizado() )
				{
					InvoiceMovementDetails movement = new InvoiceMovementDetails();
					invoice.addMovement(movement);
					if(detalheProcedimento.getGlosasProcedimento() != null)
						movement.setRestrictions(createRestrictions(detalheProcedimento.getGlosasProcedimento().getMotivoGlosa()));
				}
			}catch(NullPointerException e)
			{
				log.debug("Erro ao montar a lista dos procedimentos e insumos.",e);
			} 
		}
		
		return invoices;
	}
	
	
	/**
	 * Turns each glosa reason into a Restriction with the same code and description, keeping their
	 * order. An empty list gives an empty result.
	 */
	private ArrayList<Restriction> createRestrictions(List<CtMotivoGlosa> glosas) 
	{
		ArrayList<Restriction> restrictions = new ArrayList<Restriction>();
		for (CtMotivoGlosa motivoGlosa : glosas)
		{
			Restriction restriction = new Restriction();
			restriction.setCode(motivoGlosa.getCodigoGlosa());
			restriction.setDescription(motivoGlosa.getDescricaoGlosa());
			restrictions.add(restriction);
		}
		
		return restrictions;
	}

	
	
}
