/*
 * Wraps a MensagemTISS of the v30202 schema classes and works in three directions: it reads an
 * incoming message into the fields inherited from TISSMessage, builds a restriction reply for a
 * rejected message, and picks the ERP builder and digestor for the message's transaction type.
 * readMessage walks the header first, which stores the transaction type and sender identification,
 * then the epilogue hash, then whichever of the provider-to-payer and payer-to-provider bodies is
 * present. Every payer response branch goes through hasErrorMessage, which sets the restricted
 * flag and the error code and description kept in the base class. digestSetup and
 * createRestrictionResponseMessage switch on the transaction type stored by readTransaction, so
 * they only see a meaningful type after the message has been read.
 */
package com.melratro.foundationws.tissws.messages.v30202;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tissnet.ws.v30202.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v30202.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30202.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30202.CtPrestadorIdentificacao;
import br.gov.vellavo.tissnet.ws.v30202.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30202.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30202.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30202.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30202.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30202.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30202.CtSituacaoProtocolo;
import br.gov.vellavo.tissnet.ws.v30202.CtmConsultaGuia;
import br.gov.vellavo.tissnet.ws.v30202.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30202.CtmHonorarioIndividualGuia;
import br.gov.vellavo.tissnet.ws.v30202.CtmInternacaoResumoGuia;
import br.gov.vellavo.tissnet.ws.v30202.CtmSpSadtGuia;
import br.gov.vellavo.tissnet.ws.v30202.CtoGuiaOdontologia;
import br.gov.vellavo.tissnet.ws.v30202.DmTipoTransacao;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30202.OperadoraPrestador;

import com.melratro.common.util.converters.TissTypeConverterUtils;
import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.exception.TissDigestorParserException;
import com.melratro.foundationws.tissws.exception.TissException;
import com.melratro.foundationws.tissws.exception.TissTechnicalException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tiss.TissProperties;
import com.melratro.saude.tissnet42.digestor.v30202.AttachGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30202.AuthorizationStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30202.CancelProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30202.InsuranceUserCommunicationDigestor;
import com.melratro.saude.tissnet42.digestor.v30202.InvoiceGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30202.ProcedureSolicitationDigestor;
import com.melratro.saude.tissnet42.digestor.v30202.ProtocolStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30202.RestrictResourceDigestor;
import com.melratro.saude.tissnet42.digestor.v30202.RestrictionResourceStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30202.SolicitationReturnDemonstrativeDigestor;
import com.melratro.saude.tissnet42.digestor.v30202.VerifyElegibilityDigestor;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30202.impl.AttachInvoiceGroupImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30202.impl.CancelProcedureSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30202.impl.InsuranceUserCommunicationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30202.impl.InvoiceGroupImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30202.impl.InvoiceGroupStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30202.impl.ProcedureSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30202.impl.ProcedureSolicitationStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30202.impl.RestrictionResourceImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30202.impl.RestrictionResourceStatusImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30202.impl.ReturnDemonstrativeSolicitationImpl;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30202.impl.VerifyEligibilityImpl;

import java.io.IOException;
import java.util.Calendar;

/**
 * Binds the generic base to MensagemTISS, so every getMessageTISS call below is typed as the
 * v30202 root element.
 */
public class TISSMessage30202 extends TISSMessage<MensagemTISS> {
  private static final long serialVersionUID = 4495051569101543837L;

  public TISSMessage30202(TISSVersion tissVersion) {
    super(tissVersion);
  }

  /**
   * TISS Reader
   */
  @Override
  protected void readMessage() {
    // The header is read first because readTransaction stores the declared transaction type and
    // derives the expected one, which digestSetup and the reply builder later switch on.
    this.readHeader();

    this.readHash();

    this.readProviderToInsuranceCompany();

    // Both body readers run every time and each returns early when its branch is absent, so
    // normally only one side fills any fields.
    this.readInsuranceCompanyToProvider();

  }

  /**
   * Lê o hash do XML de resposta
   */
  private void readHash() {
    // Stores the hash exactly as received in the epilogue; it is not recalculated or compared
    // here.
    this.setHashCode(this.getMessageTISS().getEpilogo().getHash());
  }

  /**
   * Obtem dados do cabeçalho da mensagem
   */
  private void readHeader() {
    this.readSender();

    this.readTransaction();
  }

  /**
   * Obtem dados sobre a transação
   */
  private void readTransaction() {
    // identifica os dados do cabeçalho da transacao
    this.setTransactionSequential(this.getMessageTISS().getCabecalho()
        .getIdentificacaoTransacao().getSequencialTransacao());
    // value() gives the schema string of the enum, which digestSetup turns back into
    // DmTipoTransacao with fromValue and the reply builder compares against literal names.
    this.setTransactionType(this.getMessageTISS().getCabecalho().getIdentificacaoTransacao()
        .getTipoTransacao().value());
    // Runs after the declared type is stored; the expected type is derived only from which element
    // is present in the body, independent of the declared one.
    this.identifyExpectedTransaction();

  }

  /**
   * Verifica qual a provavel transação enviada
   */
  private void identifyExpectedTransaction() {
    // Payer-to-provider messages have no provider body, so the expected type stays unset for them.
    if (this.getMessageTISS().getPrestadorParaOperadora() == null)
      return;
    // Only the first non-null element in this fixed order counts; a body carrying both loteGuias
    // and loteAnexos would be classed as ENVIO_LOTE_GUIAS. These eleven names are the same eleven
    // transactions digestSetup handles.
    if (this.getMessageTISS().getPrestadorParaOperadora().getLoteGuias() != null) {
      this.setExpectedTransactionType("ENVIO_LOTE_GUIAS");
    } else if (this.getMessageTISS().getPrestadorParaOperadora().getLoteAnexos() != null) {
      this.setExpectedTransactionType("ENVIO_ANEXO");
    } else if (this.getMessageTISS().getPrestadorParaOperadora()
        .getSolicitacaoDemonstrativoRetorno() != null) {
      this.setExpectedTransactionType("SOLIC_DEMONSTRATIVO_RETORNO");
    } else if (this.getMessageTISS().getPrestadorParaOperadora()
        .getSolicitacaoStatusProtocolo() != null) {
      this.setExpectedTransactionType("SOLIC_STATUS_PROTOCOLO");
    } else if (this.getMessageTISS().getPrestadorParaOperadora().getSolicitacaoProcedimento() != null) {
      this.setExpectedTransactionType("SOLICITACAO_PROCEDIMENTOS");
    } else if (this.getMessageTISS().getPrestadorParaOperadora().getSolicitaStatusAutorizacao() != null) {
      this.setExpectedTransactionType("SOLICITA_STATUS_AUTORIZACAO");
    } else if (this.getMessageTISS().getPrestadorParaOperadora().getVerificaElegibilidade() != null) {
      this.setExpectedTransactionType("VERIFICA_ELEGIBILIDADE");
    } else if (this.getMessageTISS().getPrestadorParaOperadora().getCancelaGuia() != null) {
      this.setExpectedTransactionType("CANCELA_GUIA");
    } else if (this.getMessageTISS().getPrestadorParaOperadora().getComunicacaoInternacao() != null) {
      this.setExpectedTransactionType("COMUNICACAO_BENEFICIARIO");
    } else if (this.getMessageTISS().getPrestadorParaOperadora().getRecursoGlosa() != null) {
      this.setExpectedTransactionType("RECURSO_GLOSA");
    } else if (this.getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa() != null) {
      this.setExpectedTransactionType("SOLIC_STATUS_RECURSO_GLOSA");
    }
  }

  /**
   * Obtem dados do remetente
   */
  private void readSender() {
    // Identification is read independently of the login, so a header without loginSenhaPrestador
    // still yields a sender code and type.
    this.readIdentificacaoPrestador();
    // Login and password are optional in the header; when absent, the provider login and password
    // fields are left untouched.
    if (this.getMessageTISS().getCabecalho().getLoginSenhaPrestador() != null) {
      this.setProviderLogin(this.getMessageTISS().getCabecalho().getLoginSenhaPrestador()
          .getLoginPrestador());
      this.setProviderPassword(this.getMessageTISS().getCabecalho().getLoginSenhaPrestador()
          .getSenhaPrestador());
    }
  }

  /**
   * Define as identificacoes do prestador
   */
  private void readIdentificacaoPrestador() {
    CabecalhoTransacao.Origem.IdentificacaoPrestador ip = this.getMessageTISS().getCabecalho()
        .getOrigem().getIdentificacaoPrestador();

    // With no provider identification in the origin, the sender code and type keep whatever values
    // they already had.
    if (ip == null) {
      return;
    }

    // CNPJ takes precedence over CPF, which takes precedence over the payer-assigned provider
    // code. The type chosen here is what createRestrictionResponseMessage uses to put the code
    // back into the same element of the reply's destination.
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
   * Runs only for payer-to-provider messages; the opposite direction is handled by
   * readProviderToInsuranceCompany.
   */
  private void readInsuranceCompanyToProvider() {
    if (this.getMessageTISS().getOperadoraParaPrestador() == null) {
      return;
    }
    this.readInsuranceCompanyResponse();
  }

  /**
   * Obtem os dados da resposta da operadora para o prestador
   */
  private void readInsuranceCompanyResponse() {
    // Only the first present response element is read, in this fixed order, and each branch
    // records at least the error state through hasErrorMessage.
    if (this.getMessageTISS().getOperadoraParaPrestador().getRecebimentoAnexo() != null) {
      this.readRecebimentoAnexo(this.getMessageTISS().getOperadoraParaPrestador()
          .getRecebimentoAnexo());
    } else if (this.getMessageTISS().getOperadoraParaPrestador().getDemonstrativosRetorno() != null) {
      this.readDemonstrativosRetorno(this.getMessageTISS().getOperadoraParaPrestador()
          .getDemonstrativosRetorno());
    } else if (this.getMessageTISS().getOperadoraParaPrestador().getAutorizacaoServicos() != null) {
      this.readAutorizacaoServicos(this.getMessageTISS().getOperadoraParaPrestador()
          .getAutorizacaoServicos());
    } else if (this.getMessageTISS().getOperadoraParaPrestador().getRecebimentoLote() != null) {
      this.readRecebimentoLote(this.getMessageTISS().getOperadoraParaPrestador()
          .getRecebimentoLote());
    } else if (this.getMessageTISS().getOperadoraParaPrestador().getRecebimentoRecursoGlosa() != null) {
      this.readRecebimentoRecursoGlosa(this.getMessageTISS().getOperadoraParaPrestador()
          .getRecebimentoRecursoGlosa());
    } else if (this.getMessageTISS().getOperadoraParaPrestador().getReciboCancelaGuia() != null) {
      this.readReciboCancelaGuia(this.getMessageTISS().getOperadoraParaPrestador()
          .getReciboCancelaGuia());
    } else if (this.getMessageTISS().getOperadoraParaPrestador().getReciboComunicacao() != null) {
      this.readReciboComunicacao(this.getMessageTISS().getOperadoraParaPrestador()
          .getReciboComunicacao());
    } else if (this.getMessageTISS().getOperadoraParaPrestador().getRespostaElegibilidade() != null) {
      this.readRespostaElegibilidade(this.getMessageTISS().getOperadoraParaPrestador()
          .getRespostaElegibilidade());
    } else if (this.getMessageTISS().getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {
      this.readRespostaRecursoGlosa(this.getMessageTISS().getOperadoraParaPrestador()
          .getRespostaRecursoGlosa());
    } else if (this.getMessageTISS().getOperadoraParaPrestador().getSituacaoAutorizacao() != null) {
      // situacaoAutorizacao reuses readAutorizacaoServicos because it has the same
      // CtSituacaoAutorizacao type as autorizacaoServicos, and only its error is of interest.
      this.readAutorizacaoServicos(this.getMessageTISS().getOperadoraParaPrestador()
          .getSituacaoAutorizacao());
    } else if (this.getMessageTISS().getOperadoraParaPrestador().getSituacaoProtocolo() != null) {
      this.readSituacaoProtocolo(this.getMessageTISS().getOperadoraParaPrestador()
          .getSituacaoProtocolo());
    }

  }

  /**
   * The protocol number is recorded only when the receipt carries no error; with an error,
   * hasErrorMessage has already stored the code and description and the protocol stays as it was.
   */
  private void readRecebimentoAnexo(OperadoraPrestador.RecebimentoAnexo recebimentoAnexo) {
    // atualiza os dados do protocolo
    if (!this.hasErrorMessage(recebimentoAnexo.getMensagemErro())) {
      this.setResponseProtocol(recebimentoAnexo.getProtocoloRecebimentoAnexo()
          .getNrProtocoloRecebimento());
    }
  }

  /**
   * Same rule as the attachment receipt, but the number sits under protocoloRecebimento and its
   * detalheProtocolo.
   */
  private void readRecebimentoLote(CtRecebimentoLote recebimentoLote) {
    if (!this.hasErrorMessage(recebimentoLote.getMensagemErro())) {
      this.setResponseProtocol(recebimentoLote.getProtocoloRecebimento().getDetalheProtocolo()
          .getNumeroProtocolo());
    }
  }

  private void readRecebimentoRecursoGlosa(CtRecebimentoRecurso recebimentoRecurso) {
    if (!this.hasErrorMessage(recebimentoRecurso.getMensagemErro())) {
      this.setResponseProtocol(recebimentoRecurso.getProtocoloRecebimento()
          .getNrProtocoloRecursoGlosa());
    }
  }

  /**
   * The three receipt kinds are checked independently, so if more than one is present the last one
   * wins for the response protocol. Only reciboGlosaStatus also sets a protocol status. A reply
   * built by createRestrictionResponseMessage for SOLIC_STATUS_RECURSO_GLOSA has no mensagemErro,
   * so reading it back marks the message as not restricted and takes the restriction description
   * as the protocol status.
   */
  private void readRespostaRecursoGlosa(CtRespostaGlosa respostaGlosa) {
    if (!this.hasErrorMessage(respostaGlosa.getMensagemErro())) {
      if (respostaGlosa.getReciboGlosa() != null) {
        this.setResponseProtocol(respostaGlosa.getReciboGlosa().getNumeroProtocolo().toString());
      }

      if (respostaGlosa.getReciboGlosaOdonto() != null) {
        this.setResponseProtocol(respostaGlosa.getReciboGlosaOdonto().getNumeroProtocolo()
            .toString());
      }

      if (respostaGlosa.getReciboGlosaStatus() != null) {
        this.setResponseProtocol(respostaGlosa.getReciboGlosaStatus().getNrProtocoloRecursoGlosa());
        this.setResponseProtocolStatus(respostaGlosa.getReciboGlosaStatus().getSituacaoProtocolo());
      }
    }
  }

  /**
   * hasErrorMessage is called first for the outer error and then for the batch error, and each
   * call overwrites the restricted flag. The final flag therefore reflects the batch-level error
   * whenever the outer one is absent.
   */
  private void readSituacaoProtocolo(CtSituacaoProtocolo situacaoProtocolo) {
    if (!this.hasErrorMessage(situacaoProtocolo.getMensagemErro())) {
      if (situacaoProtocolo.getSituacaoDoProtocolo() != null) {
        if (!this.hasErrorMessage(situacaoProtocolo.getSituacaoDoProtocolo().getLote()
            .getMensagemErro())) {
          this.setResponseProtocol(situacaoProtocolo.getSituacaoDoProtocolo().getLote()
              .getDetalheLote().getNumeroProtocolo());
          this.setResponseProtocolStatus(situacaoProtocolo.getSituacaoDoProtocolo().getLote()
              .getDetalheLote().getStatusProtocolo());
        }
      } else {
        // Reached when situacaoDoProtocolo is absent; the attachment batch supplies the same pair
        // of protocol number and status, again only when its own error is absent.
        if (!this.hasErrorMessage(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo()
            .getMensagemErro())) {
          this.setResponseProtocol(situacaoProtocolo.getSituacaoProtocoloAnexo().getLoteAnexo()
              .getDetalheLoteAnexo().getNumeroProtocolo());
          this.setResponseProtocolStatus(situacaoProtocolo.getSituacaoProtocoloAnexo()
              .getLoteAnexo().getDetalheLoteAnexo().getStatusProtocolo());
        }
      }
    }
  }

  /**
   * Statement, authorization, cancellation, communication and eligibility responses only record
   * their error state. No protocol number is taken from them, and the boolean result is ignored.
   */
  private void readDemonstrativosRetorno(CtDemonstrativoRetorno demonstrativoRetorno) {
    this.hasErrorMessage(demonstrativoRetorno.getMensagemErro());
  }

  private void readAutorizacaoServicos(CtSituacaoAutorizacao situacaoAutorizacao) {
    this.hasErrorMessage(situacaoAutorizacao.getMensagemErro());
  }

  private void readReciboCancelaGuia(CtReciboCancelaGuia reciboCancelaGuia) {
    this.hasErrorMessage(reciboCancelaGuia.getMensagemErro());
  }

  private void readReciboComunicacao(CtReciboComunicacao reciboComunicacao) {
    this.hasErrorMessage(reciboComunicacao.getMensagemErro());
  }

  private void readRespostaElegibilidade(OperadoraPrestador.RespostaElegibilidade respostaElegibilidade) {
    this.hasErrorMessage(respostaElegibilidade.getMensagemErro());
  }

  /**
   * Caso haja uma mensagem de erro, passa o seu conteudo para os atributos da TISSMessage
   * 
   * @param mensagemErro Objeto de Erro
   * @return informa se há uma mensagem de erro ou não
   */
  private boolean hasErrorMessage(CtMotivoGlosa mensagemErro) {
    // A present error sets the flag and copies its code and description. An absent one clears only
    // the flag and leaves any code and description set by an earlier call as they were.
    if (mensagemErro != null) {
      this.setMessageRestricted(true);
      this.setResponseErrorMessageCode(mensagemErro.getCodigoGlosa());
      this.setResponseErrorMessageDescription(mensagemErro.getDescricaoGlosa());
      return true;
    }

    this.setMessageRestricted(false);
    return false;
  }

  /**
   * Obtem os dados da mensagem do prestador para a operadora
   */
  private void readProviderToInsuranceCompany() {
    // Invoice numbers and the protocol number come only from the provider-to-payer body; payer
    // responses skip this path entirely.
    if (this.getMessageTISS().getPrestadorParaOperadora() == null) {
      return;
    }
    this.readProviderInvoicesNumber();
    this.readProtocol();
  }

  /**
   * Obtem os dados do protocolo da mensagem
   */
  private void readProtocol() {
    // verifica o status do protocolo
    if (this.getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa() != null) {
      // When both status requests are present, the appeal status request supplies the protocol
      // number.
      this.setProtocolNumber(this.getMessageTISS().getPrestadorParaOperadora()
          .getSolicitacaoStatusRecursoGlosa().getNumeroProtocolo());
    } else if (this.getMessageTISS().getPrestadorParaOperadora().getSolicitacaoStatusProtocolo() != null) {
      this.setProtocolNumber(this.getMessageTISS().getPrestadorParaOperadora()
          .getSolicitacaoStatusProtocolo().getNumeroProtocolo());
    }
  }

  /**
   * Obtem o numero da guia dependendo do tipo de transacao
   */
  private void readProviderInvoicesNumber() {
    // Messages without a guide batch add no invoice numbers.
    if (this.getMessageTISS().getPrestadorParaOperadora().getLoteGuias() == null) {
      return;
    }

    // verifica o numero das guias da mensagem GUIA TISS
    CtmGuiaLote.GuiasTISS guiasTiss = this.getMessageTISS().getPrestadorParaOperadora().getLoteGuias()
        .getGuiasTISS();

    // coloca cada uma das guias de tiss na pilha, adicionando o numero da mesma ao response
    for (CtmConsultaGuia consulta : guiasTiss.getGuiaConsulta()) {
      // Numbers are added per guide kind in this order: consultations, fees, dental,
      // hospitalization summaries and SP/SADT. For example, a batch with two consultations and one
      // SP/SADT guide adds the two consultation numbers and then the SP/SADT one. Dental guides
      // expose the number directly; the others expose it through their header.
      this.addProviderInvoiceNumber(consulta.getCabecalhoConsulta().getNumeroGuiaPrestador());
    }

    for (CtmHonorarioIndividualGuia honorario : guiasTiss.getGuiaHonorarios()) {
      this.addProviderInvoiceNumber(honorario.getCabecalhoGuia().getNumeroGuiaPrestador());
    }

    for (CtoGuiaOdontologia odontologia : guiasTiss.getGuiaOdonto()) {
      this.addProviderInvoiceNumber(odontologia.getNumeroGuiaPrestador());
    }

    for (CtmInternacaoResumoGuia internacao : guiasTiss.getGuiaResumoInternacao()) {
      this.addProviderInvoiceNumber(internacao.getCabecalhoGuia().getNumeroGuiaPrestador());
    }

    for (CtmSpSadtGuia sadt : guiasTiss.getGuiaSPSADT()) {
      this.addProviderInvoiceNumber(sadt.getCabecalhoGuia().getNumeroGuiaPrestador());
    }
  }

  /**
   * TISS Builder
   */
  @Override
  public TISSMessage createRestrictionResponseMessage(String restrictionCode,
      String restricionDescription, TISSMessage message) throws TissException {
    // Mensagem TISS
    ObjectFactory factory = new ObjectFactory();
    // The reply is assembled from fresh factory objects. Only the sender identification comes from
    // the message argument, while the transaction type that selects the body comes from this
    // instance.
    MensagemTISS mensagemTISS = factory.createMensagemTISS();
    // Cabecalho
    // Identificacao Transacao
    CabecalhoTransacao.IdentificacaoTransacao identificacaoTransacao = factory
        .createCabecalhoTransacaoIdentificacaoTransacao();
    // Origem
    CabecalhoTransacao.Origem origemtransacao = factory.createCabecalhoTransacaoOrigem();
    // Destino
    CabecalhoTransacao.Destino destinoTransacao = factory.createCabecalhoTransacaoDestino();
    // One Calendar reading feeds the registration date, the time and the sequential, so they
    // agree. The sequential concatenates year, month, day, hour and minute without zero padding,
    // with the month shifted from Calendar's zero-based index. A minute of 5 adds the single digit
    // 5, so the value is 8 to 12 characters long.
    Calendar today = Calendar.getInstance();
    // Populando tags
    identificacaoTransacao.setSequencialTransacao(String.valueOf(today.get(Calendar.YEAR))
        + String.valueOf(today.get(Calendar.MONTH) + 1)
        + String.valueOf(today.get(Calendar.DAY_OF_MONTH)) + String.valueOf(today.get(Calendar.HOUR_OF_DAY))
        + String.valueOf(today.get(Calendar.MINUTE)));
    identificacaoTransacao.setDataRegistroTransacao(TissTypeConverterUtils.asDate(today));
    identificacaoTransacao.setHoraRegistroTransacao(TissTypeConverterUtils.asTime(today));

    try {
      // If the property cannot be read, the error is raised instead of building the reply
      // without registroANS.
      origemtransacao.setRegistroANS(TissProperties.get("com.melratro.saude.foundation.payerCode"));
    } catch (IOException e) {
      // The IOException is wrapped in an unchecked IllegalStateException, so it escapes even
      // though the method only declares TissException.
      throw new IllegalStateException("Não foi possível ler o registro ANS da operadora.", e);
    }

    CtPrestadorIdentificacao ctIdentificacaoPrestadorExecutante = factory
        .createCtPrestadorIdentificacao();
    // The destination echoes the sender identification read by readIdentificacaoPrestador into the
    // matching element. If the sender type is none of the three, the identification is attached
    // empty.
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
    // The header declares the standard from this instance's version, not from the incoming
    // message.
    cabecalhoTransacao.setPadrao(this.getVersion().toString());

    // Operadora para Prestador
    OperadoraPrestador operadoraPrestador = factory.createOperadoraPrestador();

    // Motivo de glosa
    CtMotivoGlosa motivoGlosa = this.createMotivoGlosa(restrictionCode, restricionDescription);

    // Mensagem de retorno de acordo com tipo de transacao da mensagem de
    // entrada conforme documentacao.
    if (this.getTransactionType().equals("SOLIC_STATUS_RECURSO_GLOSA")) {
      // The reply kind follows the transaction type of this instance: an appeal status request
      // gets an appeal response, a protocol status request gets a protocol situation, and any
      // other type gets a communication receipt.
      identificacaoTransacao.setTipoTransacao(DmTipoTransacao.RESPOSTA_RECURSO_GLOSA);
      CtRespostaGlosa ctRespostaGlosa = new CtRespostaGlosa();
      CtRespostaGlosa.ReciboGlosaStatus reciboGlosaStatus = new CtRespostaGlosa.ReciboGlosaStatus();
      // This branch carries only the description, as the protocol situation text; the restriction
      // code does not appear in this reply.
      reciboGlosaStatus.setSituacaoProtocolo(restricionDescription);
      ctRespostaGlosa.setReciboGlosaStatus(reciboGlosaStatus);
      operadoraPrestador.setRespostaRecursoGlosa(ctRespostaGlosa);
    } else if (this.getTransactionType().equals("SOLIC_STATUS_PROTOCOLO")) {
      identificacaoTransacao.setTipoTransacao(DmTipoTransacao.SITUACAO_PROTOCOLO);
      CtSituacaoProtocolo situacaoProtocolo = new CtSituacaoProtocolo();
      // When read back through readSituacaoProtocolo, this error marks the message restricted with
      // the given code and description.
      situacaoProtocolo.setMensagemErro(motivoGlosa);
      operadoraPrestador.setSituacaoProtocolo(situacaoProtocolo);
    } else { // Diversas respostas atraves de recibo de comunicacao.
      identificacaoTransacao.setTipoTransacao(DmTipoTransacao.RECIBO_COMUNICACAO);
      CtReciboComunicacao reciboComunicacao = new CtReciboComunicacao();
      // When read back through readReciboComunicacao, this receipt likewise yields the restricted
      // flag, code and description and no protocol number.
      reciboComunicacao.setMensagemErro(motivoGlosa);
      operadoraPrestador.setReciboComunicacao(reciboComunicacao);
    }

    mensagemTISS.setOperadoraParaPrestador(operadoraPrestador);
    mensagemTISS.setCabecalho(cabecalhoTransacao);

    // The empty epilogue must be attached after the header and body are complete, because the hash
    // is calculated over the whole message. If hashing throws, no reply is returned and the error
    // is raised.
    mensagemTISS.setEpilogo(factory.createEpilogo());

    String msgHash;
    try {
      String factoryClassName =HashCalculator.getAlternativeTransformerFactoryName();
      // The alternative transformer factory name is passed to the calculator, and the returned
      // string becomes the epilogue hash that readHash would pick up on a later read of this
      // reply.
      msgHash = HashCalculator.calculateHash(mensagemTISS, factoryClassName);
      mensagemTISS.getEpilogo().setHash(msgHash);
    } catch (Exception e1) {
      throw new IllegalStateException("Não foi possível calcular o hash da mensagem de resposta.", e1);
    }

    // The finished MensagemTISS is handed to createTISSMessageResponse. From the message argument,
    // only the sender code and type were used.
    return this.createTISSMessageResponse(mensagemTISS);
  }

  /**
   * Builds a new CtMotivoGlosa on each call; the protocol status and communication receipt replies
   * embed it as their error.
   */
  private CtMotivoGlosa createMotivoGlosa(String restrictionCode, String restricionDescription) {
    // Motivo de glosa
    CtMotivoGlosa motivoGlosa = new CtMotivoGlosa();
    motivoGlosa.setCodigoGlosa(restrictionCode);
    motivoGlosa.setDescricaoGlosa(restricionDescription);
    return motivoGlosa;
  }

  /**
   * TISS Digestors
   */
  @Override
  public Digestor digestSetup() throws TissDigestorParserException, TissTechnicalException {
    Digestor digestor = null;
    try {
      // Switches on the declared transaction type, not the expected one. Each case installs the
      // matching ERP builder over the same MensagemTISS and returns the paired digestor. Any type
      // without a case, whether it fails conversion or lands in the default, ends as the
      // TissDigestorParserException below.
      switch (DmTipoTransacao.fromValue(this.getTransactionType())) {
        case CANCELA_GUIA:
          this.setMessageTissBuilder(new CancelProcedureSolicitationImpl(this.getMessageTISS()));
          digestor = new CancelProcedureSolicitationDigestor();
          break;
        case SOLICITACAO_PROCEDIMENTOS:
          this.setMessageTissBuilder(new ProcedureSolicitationImpl(this.getMessageTISS()));
          digestor = new ProcedureSolicitationDigestor();
          break;
        case SOLIC_STATUS_PROTOCOLO:
          this.setMessageTissBuilder(new InvoiceGroupStatusImpl(this.getMessageTISS()));
          digestor = new ProtocolStatusDigestor();
          break;
        case SOLIC_STATUS_RECURSO_GLOSA:
          this.setMessageTissBuilder(new RestrictionResourceStatusImpl(this.getMessageTISS()));
          digestor = new RestrictionResourceStatusDigestor();
          break;
        case COMUNICACAO_BENEFICIARIO:
          this.setMessageTissBuilder(new InsuranceUserCommunicationImpl(this.getMessageTISS()));
          digestor = new InsuranceUserCommunicationDigestor();
          break;
        case VERIFICA_ELEGIBILIDADE:
          this.setMessageTissBuilder(new VerifyEligibilityImpl(this.getMessageTISS()));
          digestor = new VerifyElegibilityDigestor();
          break;
        case SOLICITA_STATUS_AUTORIZACAO:
          this
              .setMessageTissBuilder(new ProcedureSolicitationStatusImpl(this.getMessageTISS()));
          digestor = new AuthorizationStatusDigestor();
          break;
        case ENVIO_ANEXO:
          this.setMessageTissBuilder(new AttachInvoiceGroupImpl(this.getMessageTISS()));
          digestor = new AttachGroupDigestor();
          break;
        case SOLIC_DEMONSTRATIVO_RETORNO:
          this.setMessageTissBuilder(new ReturnDemonstrativeSolicitationImpl(this.getMessageTISS()));
          digestor = new SolicitationReturnDemonstrativeDigestor();
          break;
        case ENVIO_LOTE_GUIAS:
          this.setMessageTissBuilder(new InvoiceGroupImpl(this.getMessageTISS()));
          digestor = new InvoiceGroupDigestor();
          break;
        case RECURSO_GLOSA:
          this.setMessageTissBuilder(new RestrictionResourceImpl(this.getMessageTISS()));
          digestor = new RestrictResourceDigestor();
          break;
        default:
          // This exception is thrown inside the try, so the catch below rewraps it, and callers
          // see TissDigestorParserException with this one as the cause.
          throw new TissTechnicalException(
              "A transação '"
                  + this.getTransactionType()
                  + "' da mensagem não possui nenhum digestor associado.");
      }
    } catch (Exception e) {
      // Catching Exception also covers the builder and digestor constructors, so any failure there
      // is reported the same way and nothing is returned.
      throw new TissDigestorParserException(
          "Ocorreu um erro na configuração da mensagem para enviar ao ERP.", e);
    }

    return digestor;
  }

  @Override
  public void setHash(String hash) {
    // Writes straight into the wrapped message's epilogue, unlike readHash, which copies the
    // epilogue hash into the inherited hash code field.
    this.getMessageTISS().getEpilogo().setHash(hash);
  }

  @Override
  public Class<MensagemTISS> getMessageClass() {
    // Gives the base class the concrete root type that matches its generic parameter.
    return MensagemTISS.class;
  }
}
