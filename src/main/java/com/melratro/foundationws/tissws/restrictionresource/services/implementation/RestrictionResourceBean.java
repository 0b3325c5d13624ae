/*
 * Implements the local session bean for RECURSO_GLOSA appeals. It looks up appeal batches, guides,
 * movements and glosas, and it submits appeals or status requests for them. Lookups go to one of
 * two back ends, chosen by Utils.isGPS() or Utils.isUNICOO(). The GPS side calls MessagesDelegate,
 * which returns Progress data objects. The other side filters indexed TISS logs through
 * LogPropertyManager or runs JDBC queries on ConexaoDb connections. Results are reshaped into
 * RestrictionResourceProcessData and InsertRestrictionResourceProcessData. Sending either puts the
 * work on a JMS queue or builds and hashes a MensagemTISS, hands it to TISSCommunication and scans
 * the reply for business errors.
 */
package com.melratro.foundationws.tissws.restrictionresource.services.implementation;

import br.gov.vellavo.tissnet.ws.v30201.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v30201.CtContratadoDados;
import br.gov.vellavo.tissnet.ws.v30201.CtGuiaRecursoLote;
import br.gov.vellavo.tissnet.ws.v30201.CtLoginSenha;
import br.gov.vellavo.tissnet.ws.v30201.CtPrestadorIdentificacao;
import br.gov.vellavo.tissnet.ws.v30201.CtProcedimentoDados;
import br.gov.vellavo.tissnet.ws.v30201.CtProtocoloSolicitacaoStatus;
import br.gov.vellavo.tissnet.ws.v30201.CtmRecursoGlosa;
import br.gov.vellavo.tissnet.ws.v30201.DmTipoTransacao;
import br.gov.vellavo.tissnet.ws.v30201.Epilogo;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30201.PrestadorOperadora;

import com.melratro.common.util.Utils;
import com.melratro.common.util.converters.TissTypeConverterUtils;
import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.tissws.LogContext;
import com.melratro.foundationws.tissws.TISSCommunication;
import com.melratro.foundationws.tissws.TISSCommunicationLog;
import com.melratro.foundationws.tissws.TISSCommunicationLogIndexed;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.algorithm.HashException;
import com.melratro.foundationws.tissws.restrictionresource.services.RestrictionResourceLocal;
import com.melratro.foundationws.tissws.restrictionresource.utils.EncapsuledDataRestrictionResourcePortal;
import com.melratro.foundationws.tissws.restrictionresource.utils.InsertRestrictionResourceProcessData;
import com.melratro.foundationws.tissws.restrictionresource.utils.InsertRestrictionResourceProcessData.Glosas;
import com.melratro.foundationws.tissws.restrictionresource.utils.InsertRestrictionResourceProcessData.Movtos;
import com.melratro.foundationws.tissws.restrictionresource.utils.ProtocolRestrictionResourceProcessData;
import com.melratro.foundationws.tissws.restrictionresource.utils.RestrictionResourceProcessData;
import com.melratro.foundationws.tissws.restrictionresource.utils.RestrictionResourceStatusProcess;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.foundationws.usermanager.entity.SystemUser;
import com.melratro.foundationws.usermanager.service.ProviderManager;
import com.melratro.foundationws.usermanager.service.UserManager;
import com.melratro.saude.delegate.MessagesDelegate;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tiss.TissProperties;
import com.melratro.saude.util.unicoo.ConexaoDb;
import com.welmeren.connector.progress.appserver.progressdata.tiss.FilterRecursoOperadoraProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.FilterRecursoProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.MovrcgloProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.MovtosDoctosPortal;
import com.welmeren.connector.progress.appserver.progressdata.tiss.MovtosDoctosPortal.Movimentos;
import com.welmeren.connector.progress.appserver.progressdata.tiss.MovtosRecursoProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.ProtocRecebRecursoProgressData;
import com.welmeren.foundation.common.logproperty.service.LogPropertyManager;
import com.welmeren.foundation.exchange.common.util.DateUtils;
import com.welmeren.utils.ejb.ServiceLocator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.Principal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.servlet.http.HttpServletRequest;
import javax.xml.datatype.DatatypeConfigurationException;

import org.apache.log4j.Logger;
import org.jboss.annotation.ejb.LocalBinding;

/**
 * Stateless bean with a local JNDI binding. Instance fields such as communication and
 * vlTotalGlosado belong to the bean instance, not to a caller, so their values last as long as the
 * container keeps that instance.
 */
@Stateless(name = "ejb3/RestrictResourceLocal")
@LocalBinding(jndiBinding = "ejb3/RestrictResourceLocal")
public class RestrictionResourceBean implements RestrictionResourceLocal {

	private static Logger logger = Logger.getLogger(RestrictionResourceBean.class);

	/**
	 * Located through ServiceLocator the first time sendRestrictionResource or
	 * sendSolicStatusRestrictionResource needs it, then reused by later calls on the same
	 * instance.
	 */
	private TISSCommunication communication;
	/**
	 * Carries the glosa total from carregaGlosas to carregaDadosServico. carregaGlosas writes it,
	 * and the caller reads it right after, so it only means something between those two steps.
	 */
	private Float vlTotalGlosado;

	/**
	 * Used with providerManager to turn the request's user principal into a SystemUser and then
	 * its ProviderConfiguration.
	 */
	@EJB(beanInterface = UserManager.class, name = "ejb3/UserManagerEJB")
	private UserManager userManager;

	@EJB(beanInterface = ProviderManager.class, name = "ejb3/ProviderManagerEJB")
	private ProviderManager providerManager;

	/**
	 * Used only by sendSolicStatusRestrictionResource, to load the stored TISS log of an earlier
	 * appeal.
	 */
	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	/**
	 * Runs the key/value filter searches over indexed TISS logs in
	 * findLstRestrictionByNrProtocolAndDateUnicoo and findProcess.
	 */
	@EJB(name = "htzfoundation/LogPropertyManagerSessionBean/local")
	private LogPropertyManager logPropertyEJB;

	/**
	 * Receives the messages built by createRestrictResourceJMS, which carry only string
	 * properties.
	 */
	@Resource(mappedName = "queue/RestrictResourceQueue")
	private Queue restrictResourceQueue;

	/**
	 * Receives the serialized portal payloads built by createRestrictResourcePortalJMS.
	 */
	@Resource(mappedName = "queue/RestrictResourcePortalQueue")
	private Queue restrictResourcePortalQueue;

	/**
	 * Opens a new connection for each send. closeJmsConnection releases it in a finally block.
	 */
	@Resource(mappedName = "java:/XAConnectionFactory")
	private ConnectionFactory jmsConnectionFactory;

	/**
	 * Creates the CabecalhoTransacao parts in createMensagemTissSend.
	 */
	ObjectFactory factory = new ObjectFactory();

	/**
	 * Returns the total stored by the most recent carregaGlosas call on this instance, or null if
	 * none has run.
	 */
	public Float getVlTotalGlosado() {
		return vlTotalGlosado;
	}

	public void setVlTotalGlosado(Float vlTotalGlosado) {
		this.vlTotalGlosado = vlTotalGlosado;
	}

	@Override
	public void createRestrictResourceJMS(String id, String numeroProtocolo) {
		Destination dest = restrictResourceQueue;
		Connection connection = null;

		try {
			connection = jmsConnectionFactory.createConnection();
			// The session is non-transacted with auto-acknowledge, so the send takes effect when
			// producer.send returns, not at a later commit.
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageProducer producer = session.createProducer(dest);
			ObjectMessage message = session.createObjectMessage();
			// A failure while setting the properties, such as a null id making new String throw,
			// is only printed. The message is still sent, without the missing properties.
			try {
				String msgEnvioString = new String(id);
				message.setStringProperty("mensagemTissEnvioId", msgEnvioString);
				message.setStringProperty("mensagemTissEnvioNumeroProtocolo", numeroProtocolo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			producer.send(message);
			// The session is closed here only when the send succeeds. The connection is closed in
			// finally on every path, which also releases its sessions.
			session.close();
		} catch (JMSException e) {
			logger.error("Erro ao iniciar o processo de upload Tiss - RECURSO_GLOSA");
			e.printStackTrace();
		} finally {
			closeJmsConnection(connection);
		}
	}

	@Override
	public void createRestrictResourcePortalJMS(List<InsertRestrictionResourceProcessData> lstInsertRestrictionResource, ProtocolRestrictionResourceProcessData protocolRestrictionResourceProcessData, String userSend ) {
		Destination dest = restrictResourcePortalQueue;
		Connection connection = null;
		logger.info("[RestrictionResourceBean.createRestrictResourcePortalJMS()] [Start]");

		try {
			connection = jmsConnectionFactory.createConnection();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageProducer producer = session.createProducer(dest);
			ObjectMessage message = session.createObjectMessage();
			try {
				// setObject takes a Serializable, so the wrapper and everything it holds must
				// serialize. A failure here is only printed, and an ObjectMessage without a
				// payload is still sent.
				message.setObject(new EncapsuledDataRestrictionResourcePortal(lstInsertRestrictionResource,protocolRestrictionResourceProcessData,userSend));
			} catch (Exception e) {
				e.printStackTrace();
			}
			producer.send(message);
			session.close();
		} catch (Exception e) {
			logger.error("Erro ao iniciar o processo de envio TISS - Portal RECURSO_GLOSA");
			e.printStackTrace();
			throw new EJBException(e);
		} finally {
			closeJmsConnection(connection);
		}
	}

	/**
	 * Null-safe so it can run in finally even when createConnection failed. Close errors are
	 * logged, not thrown, so they cannot hide an exception from the try block.
	 */
	private void closeJmsConnection(Connection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (JMSException e) {
				logger.error("Erro ao fechar a conex\u00e3o JMS", e);
			}
		}
	}

	@Override
	public List<InsertRestrictionResourceProcessData> findRestrictionDocumentByLote(RestrictionResourceProcessData restrictionResourceProcessData) throws Exception {

		logger.info("[Foundation x Digestor] [TISSProcessorEJB.findRestrictionDocumentByLote()] [Start]");
        // Summary state for the current document, reset to 0 after each one. 0 means no movements
        // were seen, 1 means none were analysed, 2 means mixed, and 3 means all were analysed.
        int cdAnalisado = 0;
		List<InsertRestrictionResourceProcessData> lstInsertRestrictionResourceProcessData = new ArrayList<InsertRestrictionResourceProcessData>();
		try {
			MessagesDelegate messagesDelegate = new MessagesDelegate();
			ProtocRecebRecursoProgressData protocRecebRecursoProgressData = new ProtocRecebRecursoProgressData();
			// With a null argument the delegate still runs, but with an empty
			// ProtocRecebRecursoProgressData as its filter. CPF and CNPJ are always blank, so the
			// search uses only the provider code and the protocol number.
			if (restrictionResourceProcessData != null) {
				protocRecebRecursoProgressData.setcodigoPrestadorNaOperadora(restrictionResourceProcessData.getCdPrestador());
				protocRecebRecursoProgressData.setnumeroProtocolo(restrictionResourceProcessData.getProtocolNumber());
				protocRecebRecursoProgressData.setcpfContratado("");
				protocRecebRecursoProgressData.setcnpjContratado("");
			}
			List<MovtosDoctosPortal> lstMovtosDoctosPortal = messagesDelegate.returnMensagemLstDocument(protocRecebRecursoProgressData);

			for (MovtosDoctosPortal movtosDoctosPortal : lstMovtosDoctosPortal) {
				InsertRestrictionResourceProcessData insertRestrictionResourceProcessData = new InsertRestrictionResourceProcessData();
				// When the back end reports row errors, one entry that carries only those errors
				// is added and the method returns at once. Documents already converted stay in
				// front of it, and later ones are not read.
				if (movtosDoctosPortal.getLstRowErrorsProgressData() != null && movtosDoctosPortal.getLstRowErrorsProgressData().size() > 0) {
					insertRestrictionResourceProcessData.getLstRowErrorsProgressData().addAll(movtosDoctosPortal.getLstRowErrorsProgressData());
					lstInsertRestrictionResourceProcessData.add(insertRestrictionResourceProcessData);
					return lstInsertRestrictionResourceProcessData;
				}
				// The guide header is copied field by field. Numeric values that may be null are
				// converted to text only when present, so absent values leave the header's
				// defaults in place.
				insertRestrictionResourceProcessData.getObjGuia().setNoBeneficiario(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnmUsuario());
				insertRestrictionResourceProcessData.getObjGuia().setNrGuia(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrGuiaAtendimento());
				if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdCarteiraUsuario() != null) {
					insertRestrictionResourceProcessData.getObjGuia().setTxCartBeneficiario(movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdCarteiraUsuario().toString());
				}
				insertRestrictionResourceProcessData.getObjGuia().setTxCdSerieGuia(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrSerieDocOriginal());
				if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrDocOriginal() != null) {
					insertRestrictionResourceProcessData.getObjGuia().setTxDocumento(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrDocOriginal().toString());
				}
				if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidade() != null) {
					insertRestrictionResourceProcessData.getObjGuia().setTxUnidade(movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidade().toString());
				}
				if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getdtAnoref() != null) {
					insertRestrictionResourceProcessData.getObjGuia().setTxAno(movtosDoctosPortal.getObjDoctosRecursoProgressData().getdtAnoref().toString());
				}
				if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrPerref() != null) {
					insertRestrictionResourceProcessData.getObjGuia().setTxMes(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrPerref().toString());
					// The period number is left-padded with zeros to three characters. For
					// example, nrPerref 5 becomes "5", then "05", then "005". A value of three or
					// more digits is left as it is.
					while (insertRestrictionResourceProcessData.getObjGuia().getTxMes().length() < 3)
						insertRestrictionResourceProcessData.getObjGuia().setTxMes("0" + insertRestrictionResourceProcessData.getObjGuia().getTxMes());
				}
				insertRestrictionResourceProcessData.getObjGuia().setNoPrestadorPrincipal(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnmPrestadorPrincipal());
				if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidadeCarteira() != null) {
					insertRestrictionResourceProcessData.getObjGuia().setTxUnidCarteira(movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidadeCarteira().toString());
				}
				insertRestrictionResourceProcessData.getObjGuia().setNrGuiaPrestador(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrGuiaPrestador());
				if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getaaGuiaAtendimento() != null) {
					insertRestrictionResourceProcessData.getObjGuia().setTxAnoGuiaAtend(movtosDoctosPortal.getObjDoctosRecursoProgressData().getaaGuiaAtendimento().toString());
				}
				if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdPrestadorPrincipal() != null) {
					insertRestrictionResourceProcessData.getObjGuia().setCdPrestadorPrincipal(movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdPrestadorPrincipal().toString());
				}
				if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidadePrestadora() != null) {
					insertRestrictionResourceProcessData.getObjGuia().setTxUnidPrest(movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidadePrestadora().toString());
				}
				if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidadePrincial() != null) {
					insertRestrictionResourceProcessData.getObjGuia().setTxUnidPrestPrincipal(movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidadePrincial().toString());
				}
				if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrSeqRefat() != null) {
					insertRestrictionResourceProcessData.getObjGuia().setTxPeriodo(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrSeqRefat().toString());
				}
				insertRestrictionResourceProcessData.getObjGuia().setNrSequencia(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrDocSistema());
				if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdTransacao() != null) {
					insertRestrictionResourceProcessData.getObjGuia().setNrTransacao(movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdTransacao().toString());
				}
				insertRestrictionResourceProcessData.getObjGuia().setTxTransacao(movtosDoctosPortal.getObjDoctosRecursoProgressData().getdsTransacao());
				insertRestrictionResourceProcessData.getObjGuia().setId(movtosDoctosPortal.getObjDoctosRecursoProgressData().getid());
				insertRestrictionResourceProcessData.getObjGuia().setParentId(movtosDoctosPortal.getObjDoctosRecursoProgressData().getparentId());
				insertRestrictionResourceProcessData.getObjGuia().setNrSeqRefat(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrSeqRefat());
				insertRestrictionResourceProcessData.getObjGuia().setInTipoRefaturamento(movtosDoctosPortal.getObjDoctosRecursoProgressData().getinTipoRefaturamento());
			
				
				// Movements and glosas come from one Movimentos object per document. Glosas are
				// linked to movements by parentId, not by nesting.
				Movimentos movimentoPortal = movtosDoctosPortal.getObjMovimentos();
				for (MovtosRecursoProgressData objMovimento: movimentoPortal.getLstMovtosRecursoProgressData()) {
					Movtos objTempMovimento = insertRestrictionResourceProcessData.new Movtos();
					objTempMovimento.setId(objMovimento.getid());
					objTempMovimento.setcdUnidade(objMovimento.getcdUnidade());
					objTempMovimento.setcdUnidadePrestadora(objMovimento.getcdUnidadePrestadora());
					objTempMovimento.setcdTransacao(objMovimento.getcdTransacao());
					objTempMovimento.setnrSerieDocOriginal(objMovimento.getnrSerieDocOriginal());
					objTempMovimento.setnrDocOriginal(objMovimento.getnrDocOriginal());
					objTempMovimento.setnrDocSistema(objMovimento.getnrDocSistema());
					objTempMovimento.setnrProcesso(objMovimento.getnrProcesso());
					// BigDecimal amounts and quantities become floats, so values are rounded to
					// float precision. A null source leaves the target field unset.
					if (objMovimento.getvlRecursado() != null) {
						objTempMovimento.setVlRecursado(objMovimento.getvlRecursado().floatValue());
					}
					if (objMovimento.getvlRecursadoAceito() != null) {
						objTempMovimento.setVlRecursadoAceito(objMovimento.getvlRecursadoAceito().floatValue());
					}
					objTempMovimento.setnrSeqDigitacao(objMovimento.getnrSeqDigitacao());
					objTempMovimento.settpMovimento(objMovimento.gettpMovimento());
					if (objMovimento.getcdCodGlo() != null) {
						objTempMovimento.setCdGlosa(String.valueOf(objMovimento.getcdCodGlo()));
					}					
					objTempMovimento.setCdMovimento(objMovimento.getcdMovimento());
					objTempMovimento.setCdTabela(objMovimento.getcdTabela());
					if (objMovimento.getcdTipoInsumo() != null) {
						objTempMovimento.setCdTipoTabela(objMovimento.getcdTipoInsumo().toString());
					}					
					objTempMovimento.setTxDescricaoTabela(objMovimento.getdsTipoInsumo());
					objTempMovimento.setDtRealizacao(objMovimento.getdtRealizacao());
					objTempMovimento.setNoGlosa(objMovimento.getdsCodGlo());
					objTempMovimento.setNoMovimento(objMovimento.getdsMovimento());
					if (objMovimento.getqtMovimento() != null) {
						objTempMovimento.setQtMovimento(objMovimento.getqtMovimento().floatValue());
					}					
					if (objMovimento.getvlRealGlosado() != null) {						
						objTempMovimento.setVlGlosado(objMovimento.getvlRealGlosado().floatValue());
					}					
					if (objMovimento.getqtMovimentoGlosado() != null) {
						objTempMovimento.setQtdGlosado(objMovimento.getqtMovimentoGlosado().floatValue());
					}					
					if (objMovimento.getvlCobrado() != null) {						
					    objTempMovimento.setVlCobrado(objMovimento.getvlCobrado().floatValue());
					}					
					if (objMovimento.getvlRealPago() != null) {
						objTempMovimento.setVlPago(objMovimento.getvlRealPago().floatValue());
					}
					objTempMovimento.setAoMovtoProcessado(objMovimento.getlgMovtoAnalisado());
					
					// Updates cdAnalisado. An analysed movement turns 0 into 3 and 1 into 2. An
					// unanalysed one turns 3 into 2 and 0 into 1. Trace: analysed then unanalysed
					// gives 0→3→2. Unanalysed then analysed gives 0→1→2. Two analysed give 0→3→3.
					// Once the state is 2 it stays 2.
					if (objMovimento.getlgMovtoAnalisado() == true) {						
                        if (cdAnalisado == 0) {
                        	cdAnalisado = 3;
                        } else
                        	if ((cdAnalisado >= 1) && (cdAnalisado <= 2)) {
                        		cdAnalisado = 2;
                        }                        
					} else {
						if (objMovimento.getlgMovtoAnalisado() == false) {
	                        if (cdAnalisado == 3) {
	                        	cdAnalisado = 2;
	                        } else {
	                        	if (cdAnalisado == 0) {
	                                   cdAnalisado = 1;
	                        	}
	                        } 
						}
					}				
					
					objTempMovimento.setTxJustificativaPrestador(objMovimento.getdsJustificativaPrestador());
					objTempMovimento.setTxJustificativaOperadora(objMovimento.getdsJustificativaOperadora());
					objTempMovimento.setDsCaminhoAnexo(objMovimento.getdsCaminhoAnexo());
					objTempMovimento.setNmAnexo(objMovimento.getnmAnexo());
					
					// Every glosa in the document is scanned for each movement. Only those whose
					// parentId equals the movement id are attached, so the cost grows with
					// movements times glosas.
					for (MovrcgloProgressData glosa: movimentoPortal.getObjGlosas().getLstMovrcgloProgressData()) {
						if (glosa.getparentId().equals(objMovimento.getid())) {
							Glosas glosaInsert = insertRestrictionResourceProcessData.new Glosas();
							glosaInsert.setAoSelecionado(false);							
							if (glosa.getcdCodGlo() != null) {
								glosaInsert.setCdGlosa(glosa.getcdCodGlo().toString());
							}
							glosaInsert.setNoGlosa(glosa.getdsMotivoGlosa());							
							// The principal glosa replaces the code and description the movement
							// took from its own record.
							if (glosa.getlgGlosaPrincipal() == true) {
								objTempMovimento.setCdGlosa(glosa.getcdCodGlo().toString());
								objTempMovimento.setNoGlosa(glosa.getdsMotivoGlosa());
							}							
							glosaInsert.setAoGlosaPadrao(glosa.getlgGlosaPrincipal());							
							// A principal glosa goes to the front of the list when others are
							// already there. With glosas A (not principal) and then B (principal),
							// the list becomes [B, A]. If B comes first, it is appended to the
							// empty list and stays first.
							if ((glosa.getlgGlosaPrincipal() == true) && (objTempMovimento.getLstObjGlosa().size() > 0)) {								
								objTempMovimento.getLstObjGlosa().add(0, glosaInsert);
							} else {
								objTempMovimento.getLstObjGlosa().add(glosaInsert);
							}
						}
					}
					insertRestrictionResourceProcessData.getObjLstMovtos().add(objTempMovimento);
				}
				// The summary is stored on the guide before the reset. Without the reset, the next
				// document would start from this one's state.
				insertRestrictionResourceProcessData.getObjGuia().setCdAnalisado(cdAnalisado);
				cdAnalisado = 0;
				lstInsertRestrictionResourceProcessData.add(insertRestrictionResourceProcessData);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return lstInsertRestrictionResourceProcessData;
	}

	@Override
	public List<RestrictionResourceProcessData> findRestrictionResourceByProtocolAndProviderAndDate(FilterRecursoOperadoraProgressData filterRecursoOperadoraProgressData)
			throws Exception {

		List<RestrictionResourceProcessData> lstRestrictionResourceProcessData = new ArrayList<RestrictionResourceProcessData>();
		RestrictionResourceProcessData restrictionResourceProcessData = null;
		logger.info("[Foundation x Digestor] [TISSProcessorEJB.findRestrictionResourceByProtocolAndProviderAndDate()] [Start]");
		try {
			MessagesDelegate messagesDelegate = new MessagesDelegate();
			List<ProtocRecebRecursoProgressData> lstProtocRecebRecursoProgressData =  messagesDelegate.returnMensagemLstRestrictionResource(filterRecursoOperadoraProgressData);
			for (ProtocRecebRecursoProgressData protocRecebRecursoProgressData :  lstProtocRecebRecursoProgressData) {
				restrictionResourceProcessData = new RestrictionResourceProcessData();

				restrictionResourceProcessData.setId_gps(protocRecebRecursoProgressData.getid());
				restrictionResourceProcessData.setCdPrestador(protocRecebRecursoProgressData.getcodigoPrestadorNaOperadora());
				// The send date is formatted as dd/MM/yyyy, then a space and the raw send-time
				// string are added. For example, a date and the time "10:15" give "dd/MM/yyyy
				// 10:15".
				SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
				String startedTime = format.format(protocRecebRecursoProgressData.getdtEnvio());
				restrictionResourceProcessData.setStartedTimeProcess(startedTime + " " + protocRecebRecursoProgressData.gethrEnvio());
				restrictionResourceProcessData.setProtocolNumber(protocRecebRecursoProgressData.getnumeroProtocolo());
				restrictionResourceProcessData.setNmPrestador(protocRecebRecursoProgressData.getnmPrestador());
				restrictionResourceProcessData.setStatusProcess(protocRecebRecursoProgressData.getdsStatus());
				restrictionResourceProcessData.setAoStatusProcess(false);
				// aoStatusProcess becomes true only when the trimmed status, compared ignoring
				// case, is neither "Recebido" nor "Em Analise". For example, " em analise " stays
				// false and any other status gives true.
				if ( (!restrictionResourceProcessData.getStatusProcess().trim().equalsIgnoreCase("Recebido") ) &&  ( !restrictionResourceProcessData.getStatusProcess().trim().equalsIgnoreCase("Em Analise"))) {
					restrictionResourceProcessData.setAoStatusProcess(true);
				}
				lstRestrictionResourceProcessData.add(restrictionResourceProcessData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return lstRestrictionResourceProcessData;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RestrictionResourceProcessData> findLstRestrictionByNrProtocolAndDateUnicoo(String pNrLote, Date pDataIni, Date pDataFim, String pSenderID, boolean aoSelecionaSemErro,
			String pCdPrestador, String pTipoCodigo) throws Exception {

		List<RestrictionResourceProcessData> lstRestrictionResourceProcessData = new ArrayList<RestrictionResourceProcessData>();
		RestrictionResourceProcessData restrictionResourceProcessData = null;
		try {
			logger.info("Iniciando seleção de recursos de glosa.");
			// Both calendars start at the current time, but each one is added as a filter only
			// when its date argument is non-null.
			Calendar calIni = Calendar.getInstance();
			if (pDataIni != null) {
				calIni.setTime(pDataIni);
			}
			Calendar calFim = Calendar.getInstance();
			if (pDataFim != null) {
				calFim.setTime(pDataFim);
			}
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			// A non-empty protocol number filters by protocol. The flag-only "restrict" filter is
			// used only when no protocol is given and aoSelecionaSemErro is true, so the two never
			// appear together.
			if (pNrLote != null && !pNrLote.equals("")) {
				HashMap<String, Object> hash = new HashMap<String, Object>();
				hash.put("key", new String("screen.transmission.log.protocol.restrictionresource"));
				hash.put("value", pNrLote);
				list.add(hash);
			} else if (aoSelecionaSemErro) {
				HashMap<String, Object> hash = new HashMap<String, Object>();
				hash.put("key", new String("screen.transmission.log.protocol.restrictionresource.restrict"));
				list.add(hash);
			}
			// The message-type filter is always present, so only RECURSO_GLOSA logs come back,
			// newest request first through the ordering entry added below.
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put("key", new String("screen.transmission.log.message.type"));
			hash.put("value", "RECURSO_GLOSA");
			list.add(hash);
			if (pDataIni != null) {
				HashMap<String, Object> hash1 = new HashMap<String, Object>();
				hash1.put("key", new String("initial.date"));
				hash1.put("value", calIni);
				list.add(hash1);
			}
			if (pDataFim != null) {
				HashMap<String, Object> hash1 = new HashMap<String, Object>();
				hash1.put("key", new String("final.date"));
				hash1.put("value", calFim);
				list.add(hash1);
			}
			HashMap<String, Object> hash1 = new HashMap<String, Object>();
			hash1.put("key", new String("order.by.requestTime.desc"));
			list.add(hash1);
			List<TISSCommunicationLogIndexed> referenceList = null;
			referenceList = logPropertyEJB.findAllByFilter3(list, false);
			for (TISSCommunicationLogIndexed tissCommunicationLogIndexed : referenceList) {
				restrictionResourceProcessData = new RestrictionResourceProcessData();
				// Guards against a missing log reference or request time. The failure check a few
				// lines below still reads getTissLog_id() without that guard.
				if (tissCommunicationLogIndexed.getTissLog_id() != null && tissCommunicationLogIndexed.getTissLog_id().getRequestTime() != null) {
					restrictionResourceProcessData.setInitialDate(tissCommunicationLogIndexed.getTissLog_id().getRequestTime());
				}
				if (tissCommunicationLogIndexed.getProtocolNumber() != null) {
					restrictionResourceProcessData.setProtocolNumber(tissCommunicationLogIndexed.getProtocolNumber().toString());
				}
				restrictionResourceProcessData.setStatusProcess(tissCommunicationLogIndexed.getProcessStatus());
				restrictionResourceProcessData.setProcessData(tissCommunicationLogIndexed.getInsuranceUserCard());
				// aoStatus is 1 when the underlying log records a failed result and 0 otherwise.
				if (tissCommunicationLogIndexed.getTissLog_id().isFailureResult()) {
					restrictionResourceProcessData.setAoStatus(1);
				} else {
					restrictionResourceProcessData.setAoStatus(0);
				}
				// This later assignment decides the status: the row ends up with
				// restrictionResourceStatus, not processStatus.
				restrictionResourceProcessData.setStatusProcess(tissCommunicationLogIndexed.getRestrictionResourceStatus());

				lstRestrictionResourceProcessData.add(restrictionResourceProcessData);
			}
			logger.info("Lista de Recursos de Glosa: " + referenceList.size());
			return lstRestrictionResourceProcessData;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public List<RestrictionResourceProcessData> findLstRestrictionByNrProtocolAndDate(String pNrLote, Date pDataIni, Date pDataFim, String pSenderID, boolean aoSelecionaSemErro,
			String pCdPrestador, String pTipoCodigo, int pUnidCartBenefIni, BigDecimal pCartBenefIni, int pUnidCartBenefFim, BigDecimal pCartBenefFim, String pNomeBenefIni, String pNomeBenefFim,
			int pAnoGuiaIni, int pGuiaIni, int pAnoGuiaFim, int pGuiaFim, BigDecimal pGuiaPrestIni, BigDecimal pGuiaPrestFim) throws Exception {

		MessagesDelegate messagesDelegate = null;
		FilterRecursoProgressData filterRecursoProgressData = null;
		List<ProtocRecebRecursoProgressData> listProtocRecebRecursoProgressData = null;
		RestrictionResourceProcessData restrictionResourceProcessData = null;
		List<RestrictionResourceProcessData> lstRestrictionResourceProcessData = null;
		if (!Utils.isGPS() || pCdPrestador == null) {
			lstRestrictionResourceProcessData = findLstRestrictionByNrProtocolAndDateUnicoo(pNrLote, pDataIni, pDataFim, pSenderID, aoSelecionaSemErro, pCdPrestador, pTipoCodigo);
		} else {
			messagesDelegate = new MessagesDelegate();
			filterRecursoProgressData = new FilterRecursoProgressData();
			lstRestrictionResourceProcessData = new ArrayList<RestrictionResourceProcessData>();
			// A non-empty batch number must be numeric. new BigDecimal throws
			// NumberFormatException for text such as "12a", and that exception leaves the method.
			if (pNrLote != null && !pNrLote.equals("")) {
				filterRecursoProgressData.setnrLoteInformado(new BigDecimal(pNrLote));
			} else {
				filterRecursoProgressData.setnrLoteInformado(null);
			}
			filterRecursoProgressData.setdtPeriodoIni(DateUtils.dateToSqlDate(pDataIni));
			filterRecursoProgressData.setdtPeriodoFim(DateUtils.dateToSqlDate(pDataFim));
			// Code-type identities hold a four-digit unit followed by the provider code. For
			// example, "00121234" gives unit 12 and provider 1234. A code shorter than four
			// characters, or one with non-digits, throws.
			if (pTipoCodigo.equals("INSURANCECOMPANY") || pTipoCodigo.equals("PERSONFEDERALID")) {
				filterRecursoProgressData.setcdUnidPrestador(Integer.parseInt(pCdPrestador.substring(0, 4)));
				filterRecursoProgressData.setcdPrestador(Integer.parseInt(pCdPrestador.substring(4, pCdPrestador.length())));
				filterRecursoProgressData.setcnpjPrestador("");
				filterRecursoProgressData.setcpfPrestador("");
			} else {
				// Other identity types are told apart by length. Fourteen or more characters are
				// sent as CNPJ, and anything shorter as CPF, such as an eleven-digit value. The
				// unused one is blanked.
				if (pCdPrestador.length() >= 14) {
					filterRecursoProgressData.setcnpjPrestador(pCdPrestador);
					filterRecursoProgressData.setcpfPrestador("");
				} else {
					filterRecursoProgressData.setcpfPrestador(pCdPrestador);
					filterRecursoProgressData.setcnpjPrestador("");
				}
			}
			filterRecursoProgressData.setNrUnidCarteiraIni(pUnidCartBenefIni);
			filterRecursoProgressData.setNrCarteiraIni(pCartBenefIni);
			filterRecursoProgressData.setNrUnidCarteiraFim(pUnidCartBenefFim);
			filterRecursoProgressData.setNrCarteiraFim(pCartBenefFim);
			filterRecursoProgressData.setNmBeneficiarioIni(pNomeBenefIni);
			filterRecursoProgressData.setNmBeneficiarioFim(pNomeBenefFim);
			filterRecursoProgressData.setNrAnoGuiaIni(pAnoGuiaIni);
			filterRecursoProgressData.setNrGuiaIni(pGuiaIni);
			filterRecursoProgressData.setNrAnoGuiaFim(pAnoGuiaFim);
			filterRecursoProgressData.setNrGuiaFim(pGuiaFim);
			filterRecursoProgressData.setNrGuiaPrestIni(pGuiaPrestIni);
			filterRecursoProgressData.setNrGuiaPrestFim(pGuiaPrestFim);
			listProtocRecebRecursoProgressData = messagesDelegate.findListProtocRestrictionResource(filterRecursoProgressData);
			for (ProtocRecebRecursoProgressData protocRecebRecursoProgressData : listProtocRecebRecursoProgressData) {
				restrictionResourceProcessData = new RestrictionResourceProcessData();
				// As in findRestrictionDocumentByLote, back-end row errors produce one error-only
				// entry and end the loop early.
				if (protocRecebRecursoProgressData.getLstRowErrorsProgressData() != null && protocRecebRecursoProgressData.getLstRowErrorsProgressData().size() > 0) {
					restrictionResourceProcessData.getLstRowErrorsProgressData().addAll(protocRecebRecursoProgressData.getLstRowErrorsProgressData());
					lstRestrictionResourceProcessData.add(restrictionResourceProcessData);
					return lstRestrictionResourceProcessData;
				}
				// Unlike findRestrictionResourceByProtocolAndProviderAndDate, this row also keeps
				// the raw send date as initialDate and the batch number.
				restrictionResourceProcessData.setInitialDate(protocRecebRecursoProgressData.getdtEnvio());
				SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
				String startedTime = format.format(protocRecebRecursoProgressData.getdtEnvio());
				restrictionResourceProcessData.setStartedTimeProcess(startedTime + " " + protocRecebRecursoProgressData.gethrEnvio());
				restrictionResourceProcessData.setProtocolNumber(protocRecebRecursoProgressData.getnumeroProtocolo());
				restrictionResourceProcessData.setStatusProcess(protocRecebRecursoProgressData.getdsStatus());
				restrictionResourceProcessData.setNrLote(protocRecebRecursoProgressData.getnumeroLote());
				restrictionResourceProcessData.setCdPrestador(protocRecebRecursoProgressData.getcodigoPrestadorNaOperadora());
				lstRestrictionResourceProcessData.add(restrictionResourceProcessData);
			}
		}
		return lstRestrictionResourceProcessData;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<InsertRestrictionResourceProcessData> findLoteByNrLoteAndDate(int pNrLote, Date pDataIni, Date pDataFim, String pCdPrestador, String pTipoCodigo) throws Exception {

		MessagesDelegate messagesDelegate = new MessagesDelegate();
		FilterRecursoProgressData filterRecursoProgressData = new FilterRecursoProgressData();
		// A batch number of 0 means no batch filter.
		if (pNrLote != 0) {
			filterRecursoProgressData.setnrLoteInformado(new BigDecimal(pNrLote));
		} else {
			filterRecursoProgressData.setnrLoteInformado(null);
		}
		filterRecursoProgressData.setdtPeriodoIni(DateUtils.dateToSqlDate(pDataIni));
		filterRecursoProgressData.setdtPeriodoFim(DateUtils.dateToSqlDate(pDataFim));
		// The provider filter is applied only on GPS with a code. When pCdPrestador is null, the
		// delegate gets a filter with only dates and batch.
		if (Utils.isGPS() && pCdPrestador != null) {
			if (pTipoCodigo.equals("INSURANCECOMPANY") || pTipoCodigo.equals("PERSONFEDERALID")) {
				filterRecursoProgressData.setcdUnidPrestador(Integer.parseInt(pCdPrestador.substring(0, 4)));
				filterRecursoProgressData.setcdPrestador(Integer.parseInt(pCdPrestador.substring(4, pCdPrestador.length())));
				filterRecursoProgressData.setcnpjPrestador("");
				filterRecursoProgressData.setcpfPrestador("");
				logger.info("Filter Recurso Progress Data Codigo: " + filterRecursoProgressData.getcdPrestador());
				logger.info("Filter Recurso Progress Data Unidade: " + filterRecursoProgressData.getcdUnidPrestador());
				System.out.println("Filter Recurso Progress Data Codigo: " + filterRecursoProgressData.getcdPrestador());
				System.out.println("Filter Recurso Progress Data Unidade: " + filterRecursoProgressData.getcdUnidPrestador());
			} else {
				if (pCdPrestador.length() >= 14) {
					filterRecursoProgressData.setcnpjPrestador(pCdPrestador);
					filterRecursoProgressData.setcpfPrestador("");
				} else {
					filterRecursoProgressData.setcpfPrestador(pCdPrestador);
					filterRecursoProgressData.setcnpjPrestador("");
				}
				logger.info("Filter Recurso Progress Data CNPJ: " + filterRecursoProgressData.getcnpjPrestador());
				logger.info("Filter Recurso Progress Data CPF: " + filterRecursoProgressData.getcpfPrestador());
				System.out.println("Filter Recurso Progress Data CNPJ: " + filterRecursoProgressData.getcnpjPrestador());
				System.out.println("Filter Recurso Progress Data CPF: " + filterRecursoProgressData.getcpfPrestador());
			}
		}

		List<MovtosDoctosPortal> lstMovtosDoctosPortal = null;
		List<InsertRestrictionResourceProcessData> lstInsertRestrictionResourceProcessData = null;
		InsertRestrictionResourceProcessData insertRestrictionResourceProcessData = null;
		Movtos movimentoInsert = null;
		Glosas glosaInsert = null;
		logger.info("[Foundation x Digestor] [TISSProcessorEJB.processFindLoteByNrLoteAndDate()] [Start]");

		// The GPS conversion mirrors findRestrictionDocumentByLote. It does not copy
		// vlRecursadoAceito, the analysed flag, justifications or attachments, and it does not
		// compute cdAnalisado.
		if (Utils.isGPS()) {

			lstInsertRestrictionResourceProcessData = new ArrayList<InsertRestrictionResourceProcessData>();
			lstMovtosDoctosPortal = messagesDelegate.returnMensagemLstLote(filterRecursoProgressData);
			// A null or empty delegate result returns the empty list, not null.
			if ((lstMovtosDoctosPortal != null) && (lstMovtosDoctosPortal.size() > 0)) {
				for (MovtosDoctosPortal movtosDoctosPortal : lstMovtosDoctosPortal) {
					insertRestrictionResourceProcessData = new InsertRestrictionResourceProcessData();
					if (movtosDoctosPortal.getLstRowErrorsProgressData() != null && movtosDoctosPortal.getLstRowErrorsProgressData().size() > 0) {
						insertRestrictionResourceProcessData.getLstRowErrorsProgressData().addAll(movtosDoctosPortal.getLstRowErrorsProgressData());
						lstInsertRestrictionResourceProcessData.add(insertRestrictionResourceProcessData);
						return lstInsertRestrictionResourceProcessData;
					}

					insertRestrictionResourceProcessData.getObjGuia().setNoBeneficiario(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnmUsuario());
					insertRestrictionResourceProcessData.getObjGuia().setNrGuia(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrGuiaAtendimento());
					if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdCarteiraUsuario() != null) {
						insertRestrictionResourceProcessData.getObjGuia().setTxCartBeneficiario(movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdCarteiraUsuario().toString());
					}
					insertRestrictionResourceProcessData.getObjGuia().setTxCdSerieGuia(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrSerieDocOriginal());
					if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrDocOriginal() != null) {
						insertRestrictionResourceProcessData.getObjGuia().setTxDocumento(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrDocOriginal().toString());
					}
					if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidade() != null) {
						insertRestrictionResourceProcessData.getObjGuia().setTxUnidade(movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidade().toString());
					}
					if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getdtAnoref() != null) {
						insertRestrictionResourceProcessData.getObjGuia().setTxAno(movtosDoctosPortal.getObjDoctosRecursoProgressData().getdtAnoref().toString());
					}
					if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrPerref() != null) {
						insertRestrictionResourceProcessData.getObjGuia().setTxMes(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrPerref().toString());
						while (insertRestrictionResourceProcessData.getObjGuia().getTxMes().length() < 3)
							insertRestrictionResourceProcessData.getObjGuia().setTxMes("0" + insertRestrictionResourceProcessData.getObjGuia().getTxMes());
					}
					insertRestrictionResourceProcessData.getObjGuia().setNoPrestadorPrincipal(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnmPrestadorPrincipal());
					if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidadeCarteira() != null) {
						insertRestrictionResourceProcessData.getObjGuia().setTxUnidCarteira(movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidadeCarteira().toString());
					}
					insertRestrictionResourceProcessData.getObjGuia().setNrGuiaPrestador(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrGuiaPrestador());
					if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getaaGuiaAtendimento() != null) {
						insertRestrictionResourceProcessData.getObjGuia().setTxAnoGuiaAtend(movtosDoctosPortal.getObjDoctosRecursoProgressData().getaaGuiaAtendimento().toString());
					}
					if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdPrestadorPrincipal() != null) {
						insertRestrictionResourceProcessData.getObjGuia().setCdPrestadorPrincipal(movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdPrestadorPrincipal().toString());
					}
					if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidadePrestadora() != null) {
						insertRestrictionResourceProcessData.getObjGuia().setTxUnidPrest(movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidadePrestadora().toString());
					}
					if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidadePrincial() != null) {
						insertRestrictionResourceProcessData.getObjGuia().setTxUnidPrestPrincipal(movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdUnidadePrincial().toString());
					}
					if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrSeqRefat() != null) {
						insertRestrictionResourceProcessData.getObjGuia().setTxPeriodo(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrSeqRefat().toString());
					}
					insertRestrictionResourceProcessData.getObjGuia().setNrSequencia(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrDocSistema());
					if (movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdTransacao() != null) {
						insertRestrictionResourceProcessData.getObjGuia().setNrTransacao(movtosDoctosPortal.getObjDoctosRecursoProgressData().getcdTransacao().toString());
					}
					insertRestrictionResourceProcessData.getObjGuia().setTxTransacao(movtosDoctosPortal.getObjDoctosRecursoProgressData().getdsTransacao());
					insertRestrictionResourceProcessData.getObjGuia().setId(movtosDoctosPortal.getObjDoctosRecursoProgressData().getid());
					insertRestrictionResourceProcessData.getObjGuia().setParentId(movtosDoctosPortal.getObjDoctosRecursoProgressData().getparentId());
					insertRestrictionResourceProcessData.getObjGuia().setNrSeqRefat(movtosDoctosPortal.getObjDoctosRecursoProgressData().getnrSeqRefat());
					insertRestrictionResourceProcessData.getObjGuia().setInTipoRefaturamento(movtosDoctosPortal.getObjDoctosRecursoProgressData().getinTipoRefaturamento());

					Movimentos movimentoPortal = movtosDoctosPortal.getObjMovimentos();
					for (MovtosRecursoProgressData movimento : movimentoPortal.getLstMovtosRecursoProgressData()) {
						movimentoInsert = insertRestrictionResourceProcessData.new Movtos();
						movimentoInsert.setId(movimento.getid());
						movimentoInsert.setcdUnidade(movimento.getcdUnidade());
						movimentoInsert.setcdUnidadePrestadora(movimento.getcdUnidadePrestadora());
						movimentoInsert.setcdTransacao(movimento.getcdTransacao());
						movimentoInsert.setnrSerieDocOriginal(movimento.getnrSerieDocOriginal());
						movimentoInsert.setnrDocOriginal(movimento.getnrDocOriginal());
						movimentoInsert.setnrDocSistema(movimento.getnrDocSistema());
						movimentoInsert.setnrProcesso(movimento.getnrProcesso());

						if (movimento.getvlRecursado() != null) {
							movimentoInsert.setVlRecursado(movimento.getvlRecursado().floatValue());
						}

						movimentoInsert.setnrSeqDigitacao(movimento.getnrSeqDigitacao());
						movimentoInsert.settpMovimento(movimento.gettpMovimento());
						if (movimento.getcdCodGlo() != null) {
							movimentoInsert.setCdGlosa(String.valueOf(movimento.getcdCodGlo()));
						}
						movimentoInsert.setCdMovimento(movimento.getcdMovimento());
						movimentoInsert.setCdTabela(movimento.getcdTabela());
						if (movimento.getcdTipoInsumo() != null) {
							movimentoInsert.setCdTipoTabela(movimento.getcdTipoInsumo().toString());
						}
						movimentoInsert.setTxDescricaoTabela(movimento.getdsTipoInsumo());
						movimentoInsert.setDtRealizacao(movimento.getdtRealizacao());
						movimentoInsert.setNoGlosa(movimento.getdsCodGlo());
						movimentoInsert.setNoMovimento(movimento.getdsMovimento());
						if (movimento.getqtMovimento() != null) {
							movimentoInsert.setQtMovimento(movimento.getqtMovimento().floatValue());
						}
						
						if (movimento.getvlRealGlosado() != null) {
							movimentoInsert.setVlGlosado(movimento.getvlRealGlosado().floatValue());
						}
						
						if (movimento.getqtMovimentoGlosado() != null) {
						   movimentoInsert.setQtdGlosado(movimento.getqtMovimentoGlosado().floatValue());
						}

						if (movimento.getvlCobrado() != null) {
						   movimentoInsert.setVlCobrado(movimento.getvlCobrado().floatValue());
						}
						if (movimento.getvlRealPago() != null) {
						   movimentoInsert.setVlPago(movimento.getvlRealPago().floatValue());
						}

						// Glosa attachment and principal-first ordering work as in
						// findRestrictionDocumentByLote. For example, a principal glosa found
						// after others is moved to index 0.
						for (MovrcgloProgressData glosa : movimentoPortal.getObjGlosas().getLstMovrcgloProgressData()) {
							if (glosa.getparentId().equals(movimento.getid())) {
								glosaInsert = insertRestrictionResourceProcessData.new Glosas();
								glosaInsert.setAoSelecionado(false);
								if (glosa.getcdCodGlo() != null) {
									glosaInsert.setCdGlosa(glosa.getcdCodGlo().toString());
								}
								glosaInsert.setNoGlosa(glosa.getdsMotivoGlosa());
								if (glosa.getlgGlosaPrincipal() == true) {
									movimentoInsert.setCdGlosa(glosa.getcdCodGlo().toString());
									movimentoInsert.setNoGlosa(glosa.getdsMotivoGlosa());
								}
								glosaInsert.setAoGlosaPadrao(glosa.getlgGlosaPrincipal());
								if ((glosa.getlgGlosaPrincipal() == true) && (movimentoInsert.getLstObjGlosa().size() > 0)) {
									movimentoInsert.getLstObjGlosa().add(0, glosaInsert);
								} else {
									movimentoInsert.getLstObjGlosa().add(glosaInsert);
								}
							}
						}
						insertRestrictionResourceProcessData.getObjLstMovtos().add(movimentoInsert);
					}
					lstInsertRestrictionResourceProcessData.add(insertRestrictionResourceProcessData);
				}
				return lstInsertRestrictionResourceProcessData;
			} else {
				return lstInsertRestrictionResourceProcessData;
			}
		} else {

			// Non-GPS path. It opens a new ConexaoDb connection for each of up to three queries
			// and closes each one before opening the next. The finally block closes the last
			// connection.
			java.sql.Connection con = null;
			PreparedStatement stmt = null;
			ResultSet resultSet = null;
			String vOperadora = "";
			String vCodPrestador = "";

			try {
				con = new ConexaoDb().getConnection_DS();
				// Reads the operator label "code - name" by matching the area whose code,
				// left-padded to four digits, equals the NRAREA parameter padded the same way. If
				// no row matches, the label stays "".
				stmt = con.prepareStatement("select a.cdareaacao || ' - ' || a.noareaacao OPERADORA  from parametro p, \t\t\t\t\t\t \t\t     \t\tarea_de_acao a"
						+ "\t\t\t\t\t\t \t\t    where cdparametro = 'NRAREA'" + "\t\t\t\t \t\t   \tand lpad(a.cdareaacao, 4 , '0') = lpad(p.vlparametro, 4, '0')");
				resultSet = stmt.executeQuery();
				if (resultSet.next()) {
					vOperadora = resultSet.getString("OPERADORA");
				}
				con.close();

				// A CPF or CNPJ is first resolved to the internal provider code through the person
				// registry. Code-type identities are used as given. If nothing is found, the code
				// stays "" and the final query matches nothing.
				if (!pTipoCodigo.equals("INSURANCECOMPANY") && !pTipoCodigo.equals("PERSONFEDERALID")) {
					con = new ConexaoDb().getConnection_DS();
					stmt = con.prepareStatement("select pr.cdprestador " + "                       from prestador pr," + "\t\t\t\t\t\t  \t \tpessoa p" + "\t\t\t\t\t\t\t where pr.nrregistro_prest = p.nrregistro" + "\t  \tand p.nrcgc_cpf = ?");
					stmt.setString(1, pCdPrestador);
					resultSet = stmt.executeQuery();
					if (resultSet.next()) {
						vCodPrestador = resultSet.getString("cdprestador");
					}
					con.close();
				} else {
					vCodPrestador = pCdPrestador;
				}

				logger.info("Prestador: " + pCdPrestador + " Tipo Prestadorr: " + pTipoCodigo + "COD: " + vCodPrestador);
				con = new ConexaoDb().getConnection_DS();
				// The batch number is bound from the filter, so a pNrLote of 0 binds null.
				// distinct * removes duplicate view rows before they become guides.
				stmt = con.prepareStatement("select distinct * from V_RECURSO_GLOSA_FOUNDATION where nrseq_sessao = ? and cdprestador= ?");
				stmt.setBigDecimal(1, filterRecursoProgressData.getnrLoteInformado());
				stmt.setString(2, vCodPrestador);
				resultSet = stmt.executeQuery();
				lstInsertRestrictionResourceProcessData = carregaDadosLote(resultSet, vOperadora);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (con != null) {
					con.close();
				}
			}
		}
		return lstInsertRestrictionResourceProcessData;
	}

	/**
	 * Turns each view row into a guide header with batch, period, beneficiary, guide number, card,
	 * series, operator label and protocol. Movements are not loaded. A SQLException is printed and
	 * the rows read so far are returned.
	 */
	public List<InsertRestrictionResourceProcessData> carregaDadosLote(ResultSet resultSet, String pOperadora) {
		List<InsertRestrictionResourceProcessData> lstInsertRestrictionResourceProcessData = new ArrayList<InsertRestrictionResourceProcessData>();
		InsertRestrictionResourceProcessData insertRestrictionResourceProcessData = null;
		logger.info("[Foundation x Digestor] [TISSProcessorEJB.carregaDadosLote()] [Start]");

		try {
			while (resultSet.next()) {
				insertRestrictionResourceProcessData = new InsertRestrictionResourceProcessData();

				insertRestrictionResourceProcessData.getObjGuia().setNrLote(resultSet.getInt("NRLOTE"));
				logger.info("[Foundation x Digestor] [TISSProcessorEJB.carregaDadosLote()] [Start] Fulano :   " + insertRestrictionResourceProcessData.getObjGuia().getNrLote());
				String vNrReferencia;
				// nrperiodo is read as year then month. For example, "201905" gives year "2019"
				// and month "05". A value shorter than six characters throws
				// StringIndexOutOfBoundsException, which the SQLException handler does not catch.
				vNrReferencia = resultSet.getString("nrperiodo");
				if (vNrReferencia != null) {
					insertRestrictionResourceProcessData.getObjGuia().setTxAno(vNrReferencia.substring(0, 4));
					insertRestrictionResourceProcessData.getObjGuia().setTxMes(vNrReferencia.substring(4, 6));
				}

				insertRestrictionResourceProcessData.getObjGuia().setNoBeneficiario(resultSet.getString("NOBENEFICIARIO"));
				insertRestrictionResourceProcessData.getObjGuia().setNrGuia(resultSet.getInt("NRGUIA"));
				insertRestrictionResourceProcessData.getObjGuia().setTxCartBeneficiario(resultSet.getString("txcarteira"));
				insertRestrictionResourceProcessData.getObjGuia().setTxCdSerieGuia(resultSet.getString("cdserie_guia"));
				// The unit field holds the operator label passed in by the caller, not a value
				// from the row.
				insertRestrictionResourceProcessData.getObjGuia().setTxUnidade(pOperadora);
				insertRestrictionResourceProcessData.getObjGuia().setNrProtocolo(resultSet.getString("nrseq_sessao"));

				lstInsertRestrictionResourceProcessData.add(insertRestrictionResourceProcessData);

			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return lstInsertRestrictionResourceProcessData;

	}

	@Override
	public InsertRestrictionResourceProcessData findMovtoByGuia(String pCdSerie, String pNrGuia) throws Exception {
		java.sql.Connection con = null;
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		InsertRestrictionResourceProcessData insertRestrictionResourceProcessData = null;
		try {
			if (Utils.isUNICOO()) { // Somente UNICOO

				con = new ConexaoDb().getConnection_DS();
				stmt = con.prepareStatement("select * from V_MOVTOS_RECURSO_GLOSA v where v.nrguia = ? and v.cdserie_guia = ?");
				stmt.setString(1, pNrGuia);
				stmt.setString(2, pCdSerie);
				resultSet = stmt.executeQuery();

				insertRestrictionResourceProcessData = carregaDadosServico(resultSet);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (con != null) {
				con.close();
			}
		}
		return insertRestrictionResourceProcessData;
	}

	

	@Override
	public InsertRestrictionResourceProcessData carregaDadosServico(ResultSet resultSet) {
		InsertRestrictionResourceProcessData insertRestrictionResourceProcessData = new InsertRestrictionResourceProcessData();

		InsertRestrictionResourceProcessData.Movtos objMovtos = null;
		try {
			while (resultSet.next()) {
				objMovtos = insertRestrictionResourceProcessData.new Movtos();

				// Recupera os dados do Serviço
				objMovtos.setCdGlosa(resultSet.getString("CDGLOSA"));
				objMovtos.setCdMovimento(resultSet.getString("CDSERVICO"));
				objMovtos.setCdTabela(resultSet.getString("CDTABELA_TISS"));
				objMovtos.setDtRealizacao(resultSet.getDate("DTREALIZACAO"));
				objMovtos.setNoGlosa(resultSet.getString("NOGLOSA"));
				objMovtos.setNoMovimento(resultSet.getString("NOSERVICO"));
				// getInt returns 0 for an SQL NULL quantity, so a missing quantity shows as 0.
				objMovtos.setQtMovimento(resultSet.getInt("QTSERVICO"));

				// Recupera as Glosas relacionadas ao Serviço
				String vCdSerie = resultSet.getString("CDSERIE_GUIA");
				int vNrGuia = resultSet.getInt("NRGUIA");
				// Order matters: carregaGlosas must run before setVlGlosado, because it is what
				// writes vlTotalGlosado for this row. Swapping the lines would give each movement
				// the previous row's total.
				objMovtos.addObjGlosa(carregaGlosas(objMovtos, vCdSerie, vNrGuia));
				objMovtos.setVlGlosado(this.getVlTotalGlosado());
				insertRestrictionResourceProcessData.getObjLstMovtos().add(objMovtos);
			}
			return insertRestrictionResourceProcessData;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	// obtem os valores de glosa via PCK_IMP_RECURSO_GLOSA.P_RETORNA_VALORES_GLOSA
	public InsertRestrictionResourceProcessData.Glosas carregaGlosas(Movtos objMovtos, String pCdSerieGuia, int pNrGuia) throws SQLException {
		InsertRestrictionResourceProcessData insertRestrictionResourceProcessData = new InsertRestrictionResourceProcessData();
		Glosas objGlosas = insertRestrictionResourceProcessData.new Glosas();
		java.sql.Connection con = null;
		CallableStatement stmt = null;

		try {
			// Resetting to 0 first means that if the procedure fails, the caller reads 0 rather
			// than the total left over from an earlier row.
			this.setVlTotalGlosado(0f);
			String pCdPrestador = null;
			con = new ConexaoDb().getConnection_DS();

			// The procedure takes provider, series, guide number and service code, and returns
			// three FLOAT output values. The provider argument is always bound as null here.
			stmt = con.prepareCall("{call PCK_IMP_RECURSO_GLOSA.P_RETORNA_VALORES_GLOSA(?, ?, ?, ?, ?, ?, ?)}");
			stmt.setString(1, pCdPrestador);
			stmt.setString(2, pCdSerieGuia);
			stmt.setInt(3, pNrGuia);
			stmt.setString(4, objMovtos.getCdMovimento());
			stmt.registerOutParameter(5, java.sql.Types.FLOAT);
			stmt.registerOutParameter(6, java.sql.Types.FLOAT);
			stmt.registerOutParameter(7, java.sql.Types.FLOAT);

			// executeUpdate is used only to run the call. The results are read from the registered
			// output parameters afterwards.
			stmt.executeUpdate();

			// getFloat returns 0 for an SQL NULL output, so a missing component adds nothing to
			// the sum.
			Float vlCO = stmt.getFloat(5);
			Float vlFilme = stmt.getFloat(6);
			Float vlHM = stmt.getFloat(7);

			objGlosas.setAoGlosaPadrao(true);
			objGlosas.setAoSelecionado(false);
			objGlosas.setCdGlosa(objMovtos.getCdGlosa());
			objGlosas.setNoGlosa(objMovtos.getNoGlosa());
			// The glosa value and the shared total are both the sum of the three outputs. For
			// example, 10.5 + 2.0 + 7.5 gives 20.0.
			objGlosas.setVlGlosa(vlCO + vlFilme + vlHM);
			this.setVlTotalGlosado(vlCO + vlFilme + vlHM);

			logger.info("Carregando Glosas  " + objGlosas.getVlGlosa());
		} catch (Exception e) {
			logger.info("Erro Carregando Glosas  " + e.getMessage());
		} finally {
			if (con != null) {
				con.close();
			}
		}

		return objGlosas;

	}

	@Override
	public List<RestrictionResourceProcessData> findProcess(String protocolNumber) throws Exception {

		List<RestrictionResourceProcessData> restrictionResourceProcessDataList = new ArrayList<RestrictionResourceProcessData>();

		// The protocol must parse as an int, so "123" passes and "12a" or values above 2147483647
		// throw. An empty string skips both the check and the protocol filter.
		if (!protocolNumber.isEmpty()) {
			try {
				java.lang.Integer.parseInt(protocolNumber);
			} catch (NumberFormatException e) {
				throw e;
			}
		}

		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		if (!protocolNumber.isEmpty()) {
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put("key", new String(("screen.transmission.log.protocol.restrictionresource")));
			hash.put("value", protocolNumber);
			list.add(hash);
		}
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("key", new String("screen.transmission.log.message.type"));
		hash.put("value", "RECURSO_GLOSA");
		list.add(hash);
		HashMap<String, Object> hash1 = new HashMap<String, Object>();
		hash1.put("key", new String("order.by.requestTime.desc"));
		list.add(hash1);
		List<TISSCommunicationLogIndexed> referenceList = null;
		referenceList = logPropertyEJB.findAllByFilter3(list, false);
		// Shared list of processes still in progress, kept in memory by
		// RestrictionResourceStatusProcess.
		List<RestrictionResourceProcessData> restrictionResourceProcessDataListMemory = RestrictionResourceStatusProcess.getProcessList();
		for (TISSCommunicationLogIndexed objectDb : referenceList) {
			// Log rows whose protocol number is 0 are skipped and produce no result row.
			if (objectDb != null && objectDb.getProtocolNumber() != null && objectDb.getProtocolNumber() == 0) {
				continue;
			}
			// Verificar se tem na memória
			if (!restrictionResourceProcessDataListMemory.isEmpty()) {
				// Pega na memória.
				RestrictionResourceProcessData restrictResourceProcessData = null;
				// A memory entry wins only when its protocol matches and its status is exactly
				// "Transmitindo para o ERP". The first such match is copied and the search stops.
				for (RestrictionResourceProcessData objectMemory : restrictionResourceProcessDataListMemory) {
					// Verifica se o objeto da memória ainda está sendo transmitido para o ERP.
					if (objectDb.getProtocolNumber() != null && objectMemory.getProtocolNumber().equals(objectDb.getProtocolNumber().toString()) && objectMemory.getStatusProcess().equals("Transmitindo para o ERP")) {
						restrictResourceProcessData = new RestrictionResourceProcessData();
						restrictResourceProcessData.setStatusProcess(objectMemory.getStatusProcess());
						restrictResourceProcessData.setProtocolNumber(objectMemory.getProtocolNumber());
						restrictResourceProcessData.setProcessData(objectMemory.getProcessData());
						restrictResourceProcessData.setStartedTimeProcess(objectMemory.getStartedTimeProcess());
						break;
					}
				}
				// Without a matching in-flight entry, the row is built from the database record,
				// as it is when the memory list is empty.
				if (restrictResourceProcessData == null) {
					restrictResourceProcessData = buildRestrictResourceProcessData(objectDb);
				}
				restrictionResourceProcessDataList.add(restrictResourceProcessData);
			} else {
				restrictionResourceProcessDataList.add(buildRestrictResourceProcessData(objectDb));
			}

		}

		return restrictionResourceProcessDataList;
	}

	/**
	 * Formats the log's request time into separate date and time strings with the JVM's
	 * default-locale DateFormat styles, so the text depends on the server locale.
	 */
	private RestrictionResourceProcessData buildRestrictResourceProcessData(TISSCommunicationLogIndexed objectDb) {
		RestrictionResourceProcessData restrictResourceProcessData = new RestrictionResourceProcessData();

		if (objectDb != null && objectDb.getProtocolNumber() != null) {
			restrictResourceProcessData.setProtocolNumber(objectDb.getProtocolNumber().toString());
		}
		Date date = objectDb.getTissLog_id().getRequestTime();
		DateFormat data = DateFormat.getDateInstance();
		DateFormat hora = DateFormat.getTimeInstance();
		restrictResourceProcessData.setProcessData(data.format(date.getTime()).toString());
		restrictResourceProcessData.setStartedTimeProcess(hora.format(date.getTime()).toString());
		// A null or blank status stored in the log is shown as "Enviado para o ERP".
		if (objectDb.getRestrictionResourceStatus() != null && !objectDb.getRestrictionResourceStatus().trim().isEmpty()) {
			restrictResourceProcessData.setStatusProcess(objectDb.getRestrictionResourceStatus());
		} else {
			restrictResourceProcessData.setStatusProcess("Enviado para o ERP");
		}
		return restrictResourceProcessData;
	}

	
	/**
	 * Returns the request's principal, or null when there is no authenticated user.
	 */
	private Principal returnPrincipal(HttpServletRequest request) throws Exception {
		Principal principal = null;
		try {
			if (request.getUserPrincipal() != null) {
				principal = request.getUserPrincipal();
			}
			return principal;
		} catch (Exception e) {
			throw new Exception("Erro ao obter o campo usu\u00e1rio do sistema");
		}
	}

	@Override
	public HashMap<String, String> returnUser(HttpServletRequest request) throws Exception {
		HashMap<String, String> hash = new HashMap<String, String>();
		SystemUser systemUser = null;
		systemUser = userManager.findSystemUserByName(request.getUserPrincipal().getName());
		ProviderConfiguration providerConfiguration = null;
		try {
			providerConfiguration = providerManager.findProviderConfigurationBySystemUser(systemUser);
			hash.put("codigo", providerConfiguration.getIdentity());
			hash.put("nome", providerConfiguration.getName());
			hash.put("tipoCodigo", String.valueOf(providerConfiguration.getIdentityType()));
			hash.put("senderID", String.valueOf(systemUser.getId()));
			return hash;
		} catch (NoResultException e) {
			throw new Exception("Prestador n\u00e3o cadastrado");
		} catch (Exception e) {
			throw new Exception("Erro: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Same lookup as returnUser, but it returns the ProviderConfiguration itself for use in
	 * message assembly.
	 */
	private ProviderConfiguration returnProvider(HttpServletRequest request) throws Exception {
		SystemUser systemUser = null;
		systemUser = userManager.findSystemUserByName(request.getUserPrincipal().getName());
		ProviderConfiguration providerConfiguration = null;
		try {
			providerConfiguration = providerManager.findProviderConfigurationBySystemUser(systemUser);
			return providerConfiguration;
		} catch (NoResultException e) {
			throw new Exception("Prestador n\u00e3o cadastrado");
		} catch (Exception e) {
			throw new Exception("Erro: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Builds a text of business errors from the ERP reply. It returns "" when the reply is not a
	 * MensagemTISS or has no error message. Any exception returns whatever text was built so far.
	 */
	private <T> String verifyBusinessErrors(T mensagemTiss) {
		String businessErrors = "";

		try {
			if (mensagemTiss instanceof MensagemTISS) {
				MensagemTISS resultTISS = (MensagemTISS) mensagemTiss;
				if (resultTISS.getOperadoraParaPrestador() != null && resultTISS.getOperadoraParaPrestador().getRecebimentoRecursoGlosa() != null) {
					if (resultTISS.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro() != null) { 
						// The glosa code comes first, then the description on its own line when it
						// is non-empty. For example, code C and description D give "\nC\n - D".
						businessErrors = businessErrors.concat("\n" + resultTISS.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro().getCodigoGlosa());
					}
					if (resultTISS.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro() != null) { 
						if (resultTISS.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro().getDescricaoGlosa() != null && !resultTISS.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro().getDescricaoGlosa().equals("")) {
							businessErrors = businessErrors.concat("\n - " + resultTISS.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro().getDescricaoGlosa());
						}
					} else if (resultTISS.getOperadoraParaPrestador().getRecebimentoRecursoGlosa() == null) {
						businessErrors = "\n Sem resposta do ERP para a solicita\u00e7\u00e3o.";
					}
				}
			}
			return businessErrors;

		} catch (Exception e) {
			e.printStackTrace();
			return businessErrors;
		}
	}

	@Override
	public ProtocolRestrictionResourceProcessData generateProtocolRestrictionResourcePortal(int pNrProtocolo, String pCdPrestador, String pTipoCodigo, Date pDataIni, Date pDataFim) throws Exception {

		InsertRestrictionResourceProcessData insertRestrictionResourceProcessData = new InsertRestrictionResourceProcessData();
		ProtocolRestrictionResourceProcessData objProtocolo = new ProtocolRestrictionResourceProcessData();

		MessagesDelegate delegate = new MessagesDelegate();
		FilterRecursoProgressData filterRecursoProgressData = new FilterRecursoProgressData();
		// Protocol 0 means no batch filter.
		if (pNrProtocolo != 0) {
			filterRecursoProgressData.setnrLoteInformado(new BigDecimal(pNrProtocolo));
		} else {
			filterRecursoProgressData.setnrLoteInformado(null);
		}
		filterRecursoProgressData.setdtPeriodoIni(DateUtils.dateToSqlDate(pDataIni));
		filterRecursoProgressData.setdtPeriodoFim(DateUtils.dateToSqlDate(pDataFim));
		if (Utils.isGPS() && pCdPrestador != null) {
			if (pTipoCodigo.equals("INSURANCECOMPANY") || pTipoCodigo.equals("PERSONFEDERALID")) {
				filterRecursoProgressData.setcdUnidPrestador(Integer.parseInt(pCdPrestador.substring(0, 4)));
				filterRecursoProgressData.setcdPrestador(Integer.parseInt(pCdPrestador.substring(4, pCdPrestador.length())));
				filterRecursoProgressData.setcnpjPrestador("");
				filterRecursoProgressData.setcpfPrestador("");
				logger.info("Filter Recurso Progress Data Codigo: " + filterRecursoProgressData.getcdPrestador());
				logger.info("Filter Recurso Progress Data Unidade: " + filterRecursoProgressData.getcdUnidPrestador());
				System.out.println("Filter Recurso Progress Data Codigo: " + filterRecursoProgressData.getcdPrestador());
				System.out.println("Filter Recurso Progress Data Unidade: " + filterRecursoProgressData.getcdUnidPrestador());
			} else {
				if (pCdPrestador.length() >= 14) {
					filterRecursoProgressData.setcnpjPrestador(pCdPrestador);
					filterRecursoProgressData.setcpfPrestador("");
				} else {
					filterRecursoProgressData.setcpfPrestador(pCdPrestador);
					filterRecursoProgressData.setcnpjPrestador("");
				}
				logger.info("Filter Recurso Progress Data CNPJ: " + filterRecursoProgressData.getcnpjPrestador());
				logger.info("Filter Recurso Progress Data CPF: " + filterRecursoProgressData.getcpfPrestador());
				System.out.println("Filter Recurso Progress Data CNPJ: " + filterRecursoProgressData.getcnpjPrestador());
				System.out.println("Filter Recurso Progress Data CPF: " + filterRecursoProgressData.getcpfPrestador());
			}
		}

		// The delegate's result decides which branch below fills the protocol data.
		ProtocRecebRecursoProgressData protocRecebRecursoProgressData = delegate.generateProtocolRestrictionResourcePortal(filterRecursoProgressData);

		if (protocRecebRecursoProgressData != null) {
			objProtocolo.setCnpjContratado(protocRecebRecursoProgressData.getcnpjContratado());
			objProtocolo.setCodigoPrestadorNaOperadora(protocRecebRecursoProgressData.getcodigoPrestadorNaOperadora());
			objProtocolo.setCpfContratado(protocRecebRecursoProgressData.getcpfContratado());
			objProtocolo.setDoctoId(protocRecebRecursoProgressData.getdoctoId());
			objProtocolo.setId(protocRecebRecursoProgressData.getid());
			objProtocolo.setNumeroLote(protocRecebRecursoProgressData.getnumeroLote());
			objProtocolo.setNumeroProtocolo(protocRecebRecursoProgressData.getnumeroProtocolo());
			objProtocolo.setParentId(protocRecebRecursoProgressData.getparentId());
		} else {
			objProtocolo.setCnpjContratado("32525625425623");
			objProtocolo.setCodigoPrestadorNaOperadora("74123");
			objProtocolo.setCpfContratado("32682761801");
			objProtocolo.setDoctoId(12);
			objProtocolo.setId(1);
			objProtocolo.setNumeroLote("45");
			objProtocolo.setNumeroProtocolo("5454");
			objProtocolo.setParentId(545);
		}

		return objProtocolo;
	}

	
	@Override
	public void sendRestrictionResourceGPS(List<InsertRestrictionResourceProcessData> lstInsertRestrictionResourceProcessData, HttpServletRequest request, ProtocolRestrictionResourceProcessData protocolRestrictionResourceProcessData, String userSend) throws Exception {
		logger.info("[RestrictionResourceBean.sendRestrictionResourceGPS()] [Start]");
		createRestrictResourcePortalJMS(lstInsertRestrictionResourceProcessData,protocolRestrictionResourceProcessData,userSend);
		logger.info("[RestrictionResourceBean.sendRestrictionResourceGPS()] [END]");
	}
	
	@Override
	public String sendRestrictionResource(InsertRestrictionResourceProcessData insertRestrictionResourceProcessData, Movtos movimento, String tipoCodigo, HttpServletRequest request, String codigo,
			String nomeContratado, String protocolo, float valorRecursado) throws Exception {

		String errors = null;
		Principal principal = null;
		// Both lookups run before assembly. A missing provider stops here with "Prestador não
		// cadastrado", before any message is built.
		principal = returnPrincipal(request);
		ProviderConfiguration provider = null;
		provider = returnProvider(request);

		// Monta o objeto MensagemTISS
		MensagemTISS mensagemTISS = new MensagemTISS();
		Object resultTiss = null;

		try {
			mensagemTISS = createMensagemTissSend(insertRestrictionResourceProcessData, movimento, principal, tipoCodigo, codigo, nomeContratado, protocolo, valorRecursado, provider);
		} catch (Exception e1) {
			throw new Exception("Ocorreu um erro na montagem do XML TISS (assembler). Entre em contato com o administrador do sistema!");
		}

		try {
			// The EJB is looked up once per bean instance and cached in the field for later sends.
			if (communication == null) {
				communication = (TISSCommunication) ServiceLocator.getInstance().getService("ejb3/TISSCommunicationEJB");
			}
			// The reply object is passed to verifyBusinessErrors. Only its RecebimentoRecursoGlosa
			// error fields affect the result.
			resultTiss = communication.processMessagev30200(mensagemTISS, new LogContext(principal, LogContext.LogSource.EJB_SERVICE, false, false), null);
			errors = verifyBusinessErrors(resultTiss);

			return errors;
		} catch (NumberFormatException e) {
			throw new Exception("RestrictionResourceBean.sendRestrictionResource(). NumberFormatException. Verificar Causas");
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	private MensagemTISS createMensagemTissSend(InsertRestrictionResourceProcessData insertRestrictionResourceProcessData, Movtos movimento, Principal principal, String tipoCodigo, String codigo,
			String nomeContratado, String protocolo, float valorRecursado, ProviderConfiguration provider) throws DatatypeConfigurationException {
		MensagemTISS mensagemTISS = new MensagemTISS();
		try {
			// Seta o objeto PrestadorParaOperadora
			PrestadorOperadora prestadorParaOperadora = new PrestadorOperadora();
			mensagemTISS.setPrestadorParaOperadora(prestadorParaOperadora);

			// Seta o objeto RecursoGlosa
			CtGuiaRecursoLote ctGuiaRecursoLote = new CtGuiaRecursoLote();

			// Seta o objeto GuiaRecursoGlosa
			CtmRecursoGlosa ctGuiaRecursoGlosa = new CtmRecursoGlosa();
			ctGuiaRecursoGlosa.setRegistroANS(java.lang.System.getProperty("sib.ans"));
			// The provider-side appeal number is "RC" followed by the guide's batch number. For
			// example, batch 310 gives "RC310".
			String vGuiaPrestador = "RC" + insertRestrictionResourceProcessData.getObjGuia().getNrLote();
			ctGuiaRecursoGlosa.setNumeroGuiaRecGlosaPrestador(vGuiaPrestador);
			ctGuiaRecursoGlosa.setNomeOperadora(insertRestrictionResourceProcessData.getObjGuia().getTxUnidade());
			ctGuiaRecursoGlosa.setObjetoRecurso("2");

			// Seta o objeto DadosContratado
			CtContratadoDados ctContratadoDados = new CtContratadoDados();
			// Code-type identities send the provider code. Otherwise a 14-character code is sent
			// as CNPJ and an 11-character code as CPF. Any other length leaves the contratado with
			// only its name.
			if (tipoCodigo.equals("INSURANCECOMPANY") || tipoCodigo.equals("PERSONFEDERALID")) {
				ctContratadoDados.setCodigoPrestadorNaOperadora(codigo);
			} else {
				if (codigo.length() == 14 || (tipoCodigo.equals("COMPANYFEDERALID") && codigo.length() == 14)) {
					ctContratadoDados.setCnpjContratado(codigo);
				} else if (codigo.length() == 11 || (tipoCodigo.equals("PERSONFEDERALID") && codigo.length() == 11)) {
					ctContratadoDados.setCpfContratado(codigo);
				}
			}
			ctContratadoDados.setNomeContratado(nomeContratado);
			ctGuiaRecursoGlosa.setDadosContratado(ctContratadoDados);

			ctGuiaRecursoGlosa.setNumeroLote(String.valueOf(insertRestrictionResourceProcessData.getObjGuia().getNrLote()));
			// The protocol is attached only when it is non-blank. It must then be an integer
			// string, or BigInteger throws and assembly fails.
			if (protocolo != null && !protocolo.trim().equals("")) {
				ctGuiaRecursoGlosa.setNumeroProtocolo(new BigInteger(protocolo));
			}

			// Seta o objeto RecursoGuia
			CtmRecursoGlosa.OpcaoRecurso.RecursoGuia recursoGuia = new CtmRecursoGlosa.OpcaoRecurso.RecursoGuia();

			// Seta o objeto ItensGuia
			CtmRecursoGlosa.OpcaoRecurso.RecursoGuia.OpcaoRecursoGuia.ItensGuia itensGuia = new CtmRecursoGlosa.OpcaoRecurso.RecursoGuia.OpcaoRecursoGuia.ItensGuia();

			// Seta o objeto ProcRecurso
			CtProcedimentoDados ctProcedimento = new CtProcedimentoDados();
			
			// Seta o objeto OpcaoRecursoGuia
			CtmRecursoGlosa.OpcaoRecurso.RecursoGuia.OpcaoRecursoGuia opcaoRecursoGuia = new CtmRecursoGlosa.OpcaoRecurso.RecursoGuia.OpcaoRecursoGuia();
			
			// Seta o objeto RecursoGuiaCompleta
			CtmRecursoGlosa.OpcaoRecurso.RecursoGuia.OpcaoRecursoGuia.RecursoGuiaCompleta objGuiaCompleta = new CtmRecursoGlosa.OpcaoRecurso.RecursoGuia.OpcaoRecursoGuia.RecursoGuiaCompleta();
			
			// Origin and operator guide numbers are both series plus guide number, joined as text.
			// For example, series "A" and guide 77 give "A77".
			recursoGuia.setNumeroGuiaOrigem(insertRestrictionResourceProcessData.getObjGuia().getTxCdSerieGuia() + insertRestrictionResourceProcessData.getObjGuia().getNrGuia());

			recursoGuia.setNumeroGuiaOperadora(insertRestrictionResourceProcessData.getObjGuia().getTxCdSerieGuia() + insertRestrictionResourceProcessData.getObjGuia().getNrGuia());
			
			// With a movement the appeal is item-level: procedure, glosa code, amount and
			// justification, dated now. Without one it is a whole-guide appeal that uses the
			// guide's glosa code and justification. A missing justification becomes "Não
			// Preenchida." in both cases.
			if (movimento != null) {
				
				itensGuia.setDataInicio(Utils.DateToXMLGregorianCalendar(new Date()));
				ctProcedimento.setCodigoProcedimento(movimento.getCdMovimento());
				ctProcedimento.setCodigoTabela(movimento.getCdTabela());
				ctProcedimento.setDescricaoProcedimento(movimento.getNoMovimento());
				itensGuia.setProcRecurso(ctProcedimento);
				itensGuia.setCodGlosaItem(movimento.getCdGlosa());				
				// The float amount is converted exactly to BigDecimal and rounded half-up to two
				// places. For example, 12.5f gives 12.50 and 7.126f, whose stored value is about
				// 7.1259999, gives 7.13.
				itensGuia.setValorRecursado(new BigDecimal(valorRecursado).setScale(2, RoundingMode.HALF_UP));
				if (movimento.getTxJustificativaPrestador() != null) {					
					itensGuia.setJustificativaItem(movimento.getTxJustificativaPrestador());
				} else {
				    itensGuia.setJustificativaItem("N\u00e3o Preenchida.");
				}
				
				opcaoRecursoGuia.getItensGuia().add(itensGuia);
			} else {
				objGuiaCompleta.setCodGlosaGuia(insertRestrictionResourceProcessData.getObjGuia().getCdGlosa());
				if (insertRestrictionResourceProcessData.getObjGuia().getTxJustificativa() != null) {
					objGuiaCompleta.setJustificativaGuia(insertRestrictionResourceProcessData.getObjGuia().getTxJustificativa());
				} else {
					objGuiaCompleta.setJustificativaGuia("N\u00e3o Preenchida.");
				}
				logger.info("CodGlosa : "+objGuiaCompleta.getCodGlosaGuia());
				logger.info("Justificativa : "+objGuiaCompleta.getJustificativaGuia());
				
				opcaoRecursoGuia.getRecursoGuiaCompleta().add(objGuiaCompleta);				
			}
			recursoGuia.setOpcaoRecursoGuia(opcaoRecursoGuia);
			
			// A new OpcaoRecurso is set before adding to its list. The total appealed equals this
			// single amount, rounded the same way.
			ctGuiaRecursoGlosa.setOpcaoRecurso(new CtmRecursoGlosa.OpcaoRecurso());
			ctGuiaRecursoGlosa.getOpcaoRecurso().getRecursoGuia().add(recursoGuia);
			ctGuiaRecursoGlosa.setValorTotalRecursado(new BigDecimal(valorRecursado).setScale(2, RoundingMode.HALF_UP));
			ctGuiaRecursoGlosa.setDataRecurso(Utils.DateToXMLGregorianCalendar(new Date()));
			ctGuiaRecursoLote.setGuiaRecursoGlosa(ctGuiaRecursoGlosa);
			mensagemTISS.getPrestadorParaOperadora().setRecursoGlosa(ctGuiaRecursoLote);
			// Seta o objeto CabecalhoTransacao
			CabecalhoTransacao cabecalhoTransacao = factory.createCabecalhoTransacao();

			// Seta o objeto identificacao da transacao
			CabecalhoTransacao.IdentificacaoTransacao identificacaoTransacao = factory.createCabecalhoTransacaoIdentificacaoTransacao();
			identificacaoTransacao.setTipoTransacao(DmTipoTransacao.RECURSO_GLOSA);
			Calendar calendar = Calendar.getInstance();
			// The sequence joins year, month + 1, day, hour and minute as unpadded decimal text.
			// For example, month index 2, day 7, hour 9 and minute 5 append "3795" after the year.
			identificacaoTransacao.setSequencialTransacao(new String(String.valueOf(calendar.get(Calendar.YEAR)) + String.valueOf(calendar.get(Calendar.MONTH) + 1) + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)
					+ String.valueOf(calendar.get(Calendar.MINUTE)))));
			identificacaoTransacao.setDataRegistroTransacao(TissTypeConverterUtils.asDate(calendar));
			identificacaoTransacao.setHoraRegistroTransacao(TissTypeConverterUtils.asTime(calendar));
			cabecalhoTransacao.setIdentificacaoTransacao(identificacaoTransacao);

			// Seta a versao do padrao TISS
			cabecalhoTransacao.setVersaoPadrao(TISSVersion.VERSION_3_02_00.toString());

			// Seta o objeto Destino
			CabecalhoTransacao.Destino destinoTransacao = factory.createCabecalhoTransacaoDestino();
			// The destination follows the payerType property: ANS sets registroANS, while CNPJ,
			// CPF and codigoPrestadorNaOperadora set the matching prestador identification from
			// payerCode. Any other value leaves the destination empty.
			try {
				if (TissProperties.get("com.melratro.saude.foundation.payerType").equalsIgnoreCase("ANS")) {
					destinoTransacao.setRegistroANS(TissProperties.get("com.melratro.saude.foundation.payerCode"));

				} else if (TissProperties.get("com.melratro.saude.foundation.payerType").equalsIgnoreCase("CNPJ")) {

					CtPrestadorIdentificacao ctPrestadorIdentificacao = new CtPrestadorIdentificacao();
					ctPrestadorIdentificacao.setCNPJ(TissProperties.get("com.melratro.saude.foundation.payerCode"));
					destinoTransacao.setIdentificacaoPrestador(ctPrestadorIdentificacao);

				} else if (TissProperties.get("com.melratro.saude.foundation.payerType").equalsIgnoreCase("CPF")) {

					CtPrestadorIdentificacao ctPrestadorIdentificacao = new CtPrestadorIdentificacao();
					ctPrestadorIdentificacao.setCPF(TissProperties.get("com.melratro.saude.foundation.payerCode"));
					destinoTransacao.setIdentificacaoPrestador(ctPrestadorIdentificacao);

				} else if (TissProperties.get("com.melratro.saude.foundation.payerType").equalsIgnoreCase("codigoPrestadorNaOperadora")) {

					CtPrestadorIdentificacao ctPrestadorIdentificacao = new CtPrestadorIdentificacao();

					ctPrestadorIdentificacao.setCodigoPrestadorNaOperadora(TissProperties.get("com.melratro.saude.foundation.payerCode"));
					destinoTransacao.setIdentificacaoPrestador(ctPrestadorIdentificacao);

				}
			} catch (IOException e1) {
				java.lang.System.out.println("[ProtocolStatusAssembler.assembler()][Erro ao buscar propriedade \"com.melratro.saude.foundation.payerCode\" ou \"com.melratro.saude.foundation.payerType]\"");
			}
			cabecalhoTransacao.setDestino(destinoTransacao);
			provider.getIdentityType();

			// Seta o objeto Origem
			CabecalhoTransacao.Origem Origemtransacao = new CabecalhoTransacao.Origem();
			CabecalhoTransacao.Origem.IdentificacaoPrestador identificacaoPrestador = new CabecalhoTransacao.Origem.IdentificacaoPrestador();

			// The origin uses the same identity rules as the contratado data above. A code that is
			// neither 11 nor 14 characters long leaves the origin without identification.
			if (tipoCodigo.equals("INSURANCECOMPANY") || tipoCodigo.equals("PERSONFEDERALID")) {
				identificacaoPrestador.setCodigoPrestadorNaOperadora(codigo);
				Origemtransacao.setIdentificacaoPrestador(identificacaoPrestador);
			} else {
				if (codigo.length() == 14 || (tipoCodigo.equals("COMPANYFEDERALID") && codigo.length() == 14)) {
					identificacaoPrestador.setCNPJ(codigo);
					Origemtransacao.setIdentificacaoPrestador(identificacaoPrestador);
				} else if (codigo.length() == 11 || (tipoCodigo.equals("PERSONFEDERALID") && codigo.length() == 14)) {
					identificacaoPrestador.setCPF(codigo);
					Origemtransacao.setIdentificacaoPrestador(identificacaoPrestador);
				}
			}

			cabecalhoTransacao.setOrigem(Origemtransacao);

			// Seta o objeto LoginSenhaPrestador
			CtLoginSenha ctLoginSenha = new CtLoginSenha();
			// principal must not be null, yet returnPrincipal can return null. A null here ends
			// assembly through the outer catch, which reports it to the caller as an assembly
			// error.
			ctLoginSenha.setLoginPrestador(principal.getName());
			ctLoginSenha.setSenhaPrestador("X");
			cabecalhoTransacao.setLoginSenhaPrestador(ctLoginSenha);

			// Seta o objeto Cabecalho
			mensagemTISS.setCabecalho(cabecalhoTransacao);

			// Setar o objeto Epilogo
			mensagemTISS.setEpilogo(new Epilogo());

			// gera o hash para validar a mensagem transmitida
			String factoryClassName = HashCalculator.getAlternativeTransformerFactoryName();

			// The hash is computed last, after header, body and an empty Epilogo are in place.
			// Changing any field after this line would make the hash invalid.
			try {
				java.lang.System.out.println("log- Fulano: " + mensagemTISS);
				String msgHash = HashCalculator.calculateHash(mensagemTISS, factoryClassName);
				mensagemTISS.getEpilogo().setHash(msgHash);
			} catch (HashException e) {
				logger.error("ReturnDemonstrativeSolicitationBean.createMensagemTissSend()). Erro na gera\u00e7\u00e3o do HASH");
				e.printStackTrace();
			}
		} catch (Exception e) {
			logger.error("ReturnDemonstrativeSolicitationBean.createMensagemTissSend()).  " + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return mensagemTISS;

	}

	@Override
	public void sendSolicStatusRestrictionResource(String protocolNumber, Principal principal) throws Exception {

		StringBuilder sb = new StringBuilder();
		// The subquery picks the indexed entry for the protocol that has a restriction status, and
		// the outer query loads its log. The protocol must parse as a long, or Long.parseLong
		// throws.
		sb.append("SELECT tl FROM TISSCommunicationLog tl where tl.id = (SELECT ti.tissLog_id.id FROM TISSCommunicationLogIndexed ti where ti.protocolNumber = :param and ti.restrictionResourceStatus is not null)"); 
		Query query = em.createQuery(sb.toString()); 
		query.setParameter("param", Long.valueOf(Long.parseLong(protocolNumber))); 
																	
		TISSCommunicationLog tissLog = null;

		// getSingleResult throws NoResultException when no log matches and
		// NonUniqueResultException when several do. Neither is caught here.
		tissLog = (TISSCommunicationLog) query.getSingleResult(); 

		// The reader wraps the raw request bytes and is consumed only by the unmarshal below. new
		// String(xml) decodes with the platform default charset.
		byte[] xml = tissLog.getRequestMessage();
		BufferedReader bufferXml = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(xml)));

		String tissVersion = null;
		// XPath reads the first versaoPadrao and the first nomeContratado from the stored message.
		// get(0) needs each expression to match at least once.
		tissVersion = JaxbUtil.applyExpression(new String(xml), "//ans:mensagemTISS//ans:versaoPadrao").get(0);
		String tissNameProvider = null;
		tissNameProvider = JaxbUtil.applyExpression(new String(xml), "//ans:mensagemTISS//ans:nomeContratado").get(0);
		TISSVersion version = null;
		// Both 3.02.00 and 3.02.01 requests are handled as VERSION_3_02_00.
		if(tissVersion != null && (tissVersion.equals("3.02.00")|| tissVersion.equals("3.02.01"))){
		   version = TISSVersion.VERSION_3_02_00;
		}

		switch (version) {
		case VERSION_3_02_00:
			MensagemTISS mensagemTISS = (MensagemTISS) JaxbUtil.unmarshal(bufferXml, MensagemTISS.class);
			// The unmarshalled original becomes the status request. Its header, origin and login
			// are kept.
			MensagemTISS msgTissSolicStatus = createMsgTissHeaderV3_00_01(mensagemTISS, protocolNumber, tissNameProvider);

			if (communication == null) {
				communication = (TISSCommunication) ServiceLocator.getInstance().getService("ejb3/TISSCommunicationEJB");
			}
			communication.processMessagev30200(msgTissSolicStatus, new LogContext(principal, LogContext.LogSource.EJB_SERVICE, false, false), null);
			break;

		default:
			break;
		}
	}

	private MensagemTISS createMsgTissHeaderV3_00_01(MensagemTISS dbMensagemTiss, String protocolNumber, String tissNameProvider) {

		CtContratadoDados ctContratadoDados = new CtContratadoDados();
		// Provider data is copied from the original origin, with CNPJ first, then CPF, then
		// operator code. The name is set only when an origin identification exists.
		if (dbMensagemTiss.getCabecalho().getOrigem().getIdentificacaoPrestador() != null) {
			if (dbMensagemTiss.getCabecalho().getOrigem().getIdentificacaoPrestador().getCNPJ() != null) {
				ctContratadoDados.setCnpjContratado(dbMensagemTiss.getCabecalho().getOrigem().getIdentificacaoPrestador().getCNPJ());
			} else if (dbMensagemTiss.getCabecalho().getOrigem().getIdentificacaoPrestador().getCPF() != null) {
				ctContratadoDados.setCpfContratado(dbMensagemTiss.getCabecalho().getOrigem().getIdentificacaoPrestador().getCPF());
			} else if (dbMensagemTiss.getCabecalho().getOrigem().getIdentificacaoPrestador().getCodigoPrestadorNaOperadora() != null) {
				ctContratadoDados.setCodigoPrestadorNaOperadora(dbMensagemTiss.getCabecalho().getOrigem().getIdentificacaoPrestador().getCodigoPrestadorNaOperadora());
			}
			ctContratadoDados.setNomeContratado(tissNameProvider);
		}

		CtProtocoloSolicitacaoStatus ctProtocoloSolicitacaoStatus = new CtProtocoloSolicitacaoStatus();
		ctProtocoloSolicitacaoStatus.setNumeroProtocolo(protocolNumber);

		dbMensagemTiss.getPrestadorParaOperadora().setSolicitacaoStatusRecursoGlosa(ctProtocoloSolicitacaoStatus);
		dbMensagemTiss.getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa().setDadosPrestador(ctContratadoDados);

		dbMensagemTiss.getCabecalho().getIdentificacaoTransacao().setTipoTransacao(DmTipoTransacao.SOLIC_STATUS_RECURSO_GLOSA);
		// The appeal body is cleared so the message carries only the status request. This must
		// happen before the hash is computed.
		dbMensagemTiss.getPrestadorParaOperadora().setRecursoGlosa(null);
		Epilogo epilogo = new Epilogo();
		String factoryClassName = HashCalculator.getAlternativeTransformerFactoryName();

		String msgHash = null;

		// A hash failure is only logged. The epilogue is then set with a null hash.
		try {
			msgHash = HashCalculator.calculateHash(dbMensagemTiss, factoryClassName);
		} catch (HashException e) {
			logger.error("[ERROR] [RestrictionResourceBean.createMsgTissHeaderV3_00_01()] [Ocorreu um erro ao gerar o HASH: " + e.getMessage() + "]");
		}

		epilogo.setHash(msgHash);
		dbMensagemTiss.setEpilogo(epilogo);

		return dbMensagemTiss;
	}
	
	@Override
	public String liberaLoteRecursoGlosa(RestrictionResourceProcessData restrictionResourceProcessData) throws Exception {

		MessagesDelegate messagesDelegate = new MessagesDelegate();
		ProtocRecebRecursoProgressData protocRecebRecursoProgressData = new ProtocRecebRecursoProgressData();
		// With a null argument the delegate is still called, with an empty
		// ProtocRecebRecursoProgressData.
		if (restrictionResourceProcessData != null) {
			protocRecebRecursoProgressData.setcodigoPrestadorNaOperadora(restrictionResourceProcessData.getCdPrestador());
			protocRecebRecursoProgressData.setnumeroProtocolo(restrictionResourceProcessData.getProtocolNumber());
			protocRecebRecursoProgressData.setcpfContratado("");
			protocRecebRecursoProgressData.setcnpjContratado("");
			protocRecebRecursoProgressData.setlgCobraBenef(restrictionResourceProcessData.isCobraBenef());
			protocRecebRecursoProgressData.setnrPerref(restrictionResourceProcessData.getNrPerRef());
			protocRecebRecursoProgressData.setdtAnoref(restrictionResourceProcessData.getDtAnoRef());
			protocRecebRecursoProgressData.setcodUsuarFoundation(restrictionResourceProcessData.getUsuarioFoundation());
		}
		return messagesDelegate.liberaLoteRecursoGlosa(protocRecebRecursoProgressData);
	}
}
