/*
 * Receives TISS messages of several schema versions, identifies and checks the sending provider,
 * runs rule validation and the message processor, and records each exchange in a communication log
 * saved once for the request and again with the response. The analyzer-based processMessageV20103
 * serves the version-specific entry points, while the TISSMessage-based processMessage taking a
 * LogContext handles 3.02.00 and later through the version dispatcher. Both run license check,
 * parsing, provider lookup, request log, message and sender validation, rules, processor and
 * response log in that order, then index accepted exchanges. The two createGenerateDemonstrative
 * methods only queue report requests over JMS.
 */
package com.melratro.foundationws.tissws.implementation;

import br.gov.vellavo.tissnet.ws.v20103.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20103.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20103.MensagemTISSInesperada;
import br.gov.vellavo.tissnet.ws.v20103.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20103.SintaxeTISSInvalida;
import br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida;

import com.melratro.common.util.UtilityException;
import com.melratro.common.util.Utils;
import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.licenseserver.service.LicenseServerManager;
import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.LogContext;
import com.melratro.foundationws.tissws.TISSCommunication;
import com.melratro.foundationws.tissws.TISSCommunicationLog;
import com.melratro.foundationws.tissws.TISSCommunicationRemote;
import com.melratro.foundationws.tissws.TISSProcessor;
import com.melratro.foundationws.tissws.WebServiceSupport;
import com.melratro.foundationws.tissws.demonstrative.EncapsuledData;
import com.melratro.foundationws.tissws.demonstrative.ProcessData;
import com.melratro.foundationws.tissws.demonstrative.ProcessDataDemonstrativev30200;
import com.melratro.foundationws.tissws.exception.TissException;
import com.melratro.foundationws.tissws.exception.TissMessageException;
import com.melratro.foundationws.tissws.exception.TissParseException;
import com.melratro.foundationws.tissws.exception.TissSenderException;
import com.melratro.foundationws.tissws.exception.TissTechnicalException;
import com.melratro.foundationws.tissws.exception.TissVersionException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.messages.TISSMessageLoader;
import com.melratro.foundationws.tissws.restrictionresource.services.RestrictionResourceLocal;
import com.melratro.foundationws.usermanager.ActiveStatusType;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.foundationws.usermanager.entity.SystemUser;
import com.melratro.foundationws.usermanager.service.ProviderManager;
import com.melratro.foundationws.usermanager.service.UserManager;
import com.melratro.saude.report.common.EnumReports;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tiss.TissProperties;
import com.welmeren.foundation.common.logproperty.LogModule;
import com.welmeren.foundation.common.logproperty.service.LogPropertyManager;
import com.welmeren.license.exception.LicenseServerException;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.util.Calendar;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.EJBContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.persistence.NoResultException;
import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.jboss.annotation.ejb.LocalBinding;
import org.xml.sax.SAXException;

import java.util.Base64;

@Stateless(name = "ejb3/TISSCommunicationEJB")
@LocalBinding(jndiBinding = "ejb3/TISSCommunicationEJB")
public class TISSCommunicationEJB implements TISSCommunication,
		TISSCommunicationRemote {

	private static Logger log = Logger.getLogger(TISSCommunicationEJB.class);

	/**
	 * Checked once per request by validateLoggedUser with the caller's login, before any parsing
	 * or logging.
	 */
	@EJB
	private LicenseServerManager licenseServerManager;

	/**
	 * Persists the communication log (once for the request, again with the response), stores
	 * invoice numbers of accepted messages and marks successful logs as indexed.
	 */
	@EJB
	private WebServiceSupport logService;

	/**
	 * Produces the response only when rulesFacade returned nothing; its boolean argument tells
	 * whether the incoming message was a String.
	 */
	@EJB
	private TISSProcessor messageProcessor;

	/**
	 * Resolves the sender's ProviderConfiguration by identity, by distinguished name or by system
	 * user, and lists a provider's users for the file upload checks.
	 */
	@EJB
	private ProviderManager providerManager;

	/**
	 * Finds system users by principal name or by the login written inside the XML.
	 */
	@EJB
	private UserManager userManager;

	/**
	 * Called right after the request log is first saved, with the saved log's request bytes and
	 * id.
	 */
	@EJB
	private LogPropertyManager logPropertyEJB;

	/**
	 * Runs business rules on the request XML; a non-null result is a ready response that replaces
	 * the processor call.
	 */
	@EJB
	private RulesFacade rulesFacade;

	/**
	 * Connection factory for the demonstrative queue; each send opens and closes its own
	 * connection.
	 */
	@Resource(mappedName = "java:/XAConnectionFactory")
	private ConnectionFactory jmsConnectionFactory;

	/**
	 * Target of both createGenerateDemonstrative methods; their messages carry an EncapsuledData
	 * payload.
	 */
	@Resource(mappedName = "queue/GenerateDemonstrativeMDB")
	private Queue generateDemonstrativeMDB;

	/**
	 * Starts the restricted-resource job for an accepted RECURSO_GLOSA exchange, keyed by log id
	 * and returned protocol number.
	 */
	@EJB(beanInterface = RestrictionResourceLocal.class, name = "ejb3/RestrictResourceLocal")
	private RestrictionResourceLocal restrictResourceLocal;

	/**
	 * Supplies the caller principal for the remote processMessageV20202(Object) entry point, which
	 * receives no LogContext of its own.
	 */
	@Resource
	private EJBContext ejbContext;

	/**
	 * A String is parsed by the constructor as XML text; any other object goes to the static
	 * factory. Parse and I/O errors propagate so callers can map them to MensagemTISSInesperada.
	 */
	private TISSMessageTextAnalyser createAnalyser(Object message)
			throws org.xml.sax.SAXException,
			javax.xml.parsers.ParserConfigurationException, IOException {
		TISSMessageTextAnalyser result = null;
		if (message instanceof String) {
			result = new TISSMessageTextAnalyser((String) message);
		} else {
			result = TISSMessageTextAnalyser.createAnalyser(message);
		}
		return result;
	}

	/**
	 * Maps the analyzer's validation flags to faults, testing them in a fixed order so the first
	 * present flag decides the exception. A bad hash is rejected only when Utils.isUNICOO() is
	 * true; otherwise a message whose sole flag is INVALID_HASH returns normally. Both version
	 * flags raise SintaxeTISSInvalida, not VersaoInvalida, and flags not tested here cause no
	 * exception.
	 */
	private void validate(TISSMessageTextAnalyser analyzer) throws HashInvalido, SintaxeTISSInvalida {
		if (!analyzer.isValid()) {
			// Printed for every invalid message, whatever flag caused it, so the console shows the
			// declared and recomputed hashes side by side.
			System.out.println("Informado: " + analyzer.getDocumentHash()
					+ "/" + "Calculado: " + analyzer.getRealHash());
			if (analyzer.getValidationResult().contains(
					TISSMessageTextAnalyser.ValidationFlag.INVALID_HASH) && Utils.isUNICOO()) {
				throw new HashInvalido(
						"O hash calculado difere do informado",
						"O hash calculado difere do informado");
			}
			if (analyzer.getValidationResult().contains(
					TISSMessageTextAnalyser.ValidationFlag.UNSUPPORTED_VERSION)) {
				throw new SintaxeTISSInvalida(
						"A versão informada é inválida",
						"A versão informada é inválida");
			}
			if (analyzer.getValidationResult().contains(
					TISSMessageTextAnalyser.ValidationFlag.INVALID_VERSION)) {
				throw new SintaxeTISSInvalida(
						"A versão informada é inexistente",
						"A versão informada é inexistente");
			}
			if (analyzer.getValidationResult().contains(
					TISSMessageTextAnalyser.ValidationFlag.INVALID_TRANSACTION)) {
				throw new SintaxeTISSInvalida(
						"O tipo de transação não coincide com os dados informados",
						"O tipo de transação não coincide com os dados informados");
			}
		}
	}

	/**
	 * Analyzer-based pipeline reached by the 2.x entry points and processMessagev30200. Phase one
	 * parses the message, resolves the provider, builds the request log and validates, saving the
	 * log in its finally block; phase two validates the sender, applies rules and the processor,
	 * then in another finally block fills in response, glosa, version and protocol data and saves
	 * the log again. periodoFat is stored on the log and passed to the processor; the v2.02.x
	 * wrappers pass null.
	 */
	@Override
	public Object processMessageV20103(Object message,
			LogContext logContext, String periodoFat)
			throws DestinatarioInvalido, HashInvalido, RemetenteInvalido,
					VersaoInvalida, SintaxeTISSInvalida, MensagemTISSInesperada {
		Object resultMessage = null;
		// This outer try exists only to catch OutOfMemoryError, which it rethrows as is.
		try {
			try {
				// A license failure becomes RemetenteInvalido before anything is parsed or logged,
				// so a rejected login leaves no log row.
				this.validateLoggedUser(logContext);
			} catch (LicenseServerException e) {
				log.error("TISSCommunicationEJB.processMessageV20103()");
				e.printStackTrace();
				throw new RemetenteInvalido(e.getLocalizedMessage(),
						e.getLocalizedMessage());
			}
			TISSMessageTextAnalyser analyzer = null;
			TISSCommunicationLog messageLog = null;
			ProviderConfiguration provider = null;
			// Stays true unless the processor call and the parsing of its response both succeed,
			// so each finally block records a failure for any exception thrown before that point.
			boolean failed = true;
			try {
				analyzer = createAnalyser(message);
				// Provider lookup runs before the request log is built so the log can carry the
				// provider id as sender; a NoResultException from the lookup becomes
				// RemetenteInvalido and, with messageLog still null, no log is written.
				provider = findProviderConfigurationByLogContext(analyzer,
						logContext);
				messageLog = createRequestTissCommunicationLog(analyzer,
						logContext, provider);
				// Validation happens after the request log exists, so a message with a bad hash,
				// version or transaction type is still saved as a failed request in the finally
				// block.
				validate(analyzer);
			} catch (IOException e) {
				throw new MensagemTISSInesperada(
						"Ocorreu um erro durante a preparação da mensagem",
						e.getLocalizedMessage(), e);
			} catch (org.xml.sax.SAXException e) {
				throw new MensagemTISSInesperada(
						"Ocorreu um erro durante a preparação da mensagem",
						e.getLocalizedMessage(), e);
			} catch (javax.xml.parsers.ParserConfigurationException e) {
				throw new MensagemTISSInesperada(
						"Ocorreu um erro durante a preparação da mensagem",
						e.getLocalizedMessage(), e);
			} catch (HashInvalido e) {
				// These checked faults are rethrown unchanged so the generic Exception handler
				// below does not rewrap them; RemetenteInvalido comes from the provider lookup.
				throw e;
			} catch (SintaxeTISSInvalida e) {
				throw e;
			} catch (RemetenteInvalido e) {
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
				// Anything else, including exceptions from analyze() inside
				// createRequestTissCommunicationLog, becomes MensagemTISSInesperada carrying the
				// original message and cause.
				throw new MensagemTISSInesperada(e.getMessage(),
						e.getLocalizedMessage(), e);
			} finally {
				// messageLog is null only when parsing, provider lookup or log creation failed.
				// Here failed is still true, so even a request that goes on to succeed is first
				// stored as failed; the second save below corrects it.
				if (null != messageLog) {
					messageLog.setFailureResult(failed);
					TISSCommunicationLog persistedLog = logService.saveTISSCommunicationLog(messageLog);

					try {
						System.out.println("before logPropertyManagerSB.logPropertyManagerSB");

						// Uses the instance returned by the save, whose id keys the property
						// record.
						logPropertyEJB.createLogProperties(LogModule.TISS, null, persistedLog.getRequestMessage(), String.valueOf(persistedLog.getId()));
						
						System.out.println("after logPropertyManagerSB.logPropertyManagerSB");
					} catch (Exception e) {
						e.printStackTrace();
						// Because this throw sits in a finally block, it replaces any exception
						// already propagating from the try above, such as a validation fault.
						throw new MensagemTISSInesperada("Erro ao criar a Propriedade de Log na TISS.", e.getMessage());
					}
				}
			}


			TISSMessageTextAnalyser responseAnalyzer = null;
			try {
				System.out.println("[TISSCommunicationEJB.processMessageV20103()] [chamada do método processMessage]");
				// Sender validation, rules and the processor all run inside processMessage; its
				// faults reach the caller after the finally block below has run.
				resultMessage = processMessage(message, analyzer, logContext, provider, periodoFat);
				System.out.println("[TISSCommunicationEJB.processMessageV20103()] [método processMessage finalizado]");
				// The response is parsed back into an analyzer only to obtain its XML for the log;
				// a parse error here leaves responseAnalyzer null, so no response is logged.
				responseAnalyzer = createAnalyser(resultMessage);

				System.out.println("[TISSCommunicationEJB.processMessageV20103()] [Objeto TISSMessageTextAnalyser criado com sucesso!]");

				failed = false;
			} catch (IOException e) {
				throw new MensagemTISSInesperada(
						"Ocorreu um erro durante a mensagem de retorno",
						e.getLocalizedMessage(), e);
			} catch (org.xml.sax.SAXException e) {
				throw new MensagemTISSInesperada(
						"Ocorreu um erro durante a preparação da mensagem",
						e.getLocalizedMessage(), e);
			} catch (javax.xml.parsers.ParserConfigurationException e) {
				throw new MensagemTISSInesperada(
						"Ocorreu um erro durante a preparação da mensagem",
						e.getLocalizedMessage(), e);
			} finally {
				System.out.println("[TISSCommunicationEJB.processMessageV20103()] [Iniciando a parte de criação de log]");
				// Reaching this block means phase one finished, so messageLog is set; the flag is
				// written before the checks below, which may set it back to true.
				messageLog.setFailureResult(failed);
				// responseAnalyzer is null when the processor or the response parsing threw, which
				// leaves the response message unset and skips the glosa and protocol steps.
				if (null != responseAnalyzer) {
					System.out.println("[TISSCommunicationEJB.processMessageV20103()] [DEBUG] [doResponseLog]");
					messageLog = doResponseLog(responseAnalyzer, messageLog);
				}
				System.out.println("[TISSCommunicationEJB.processMessageV20103()] [DEBUG] [doResponseLog]");
				if (null != messageLog.getResponseMessage()) {

					// Verifica glosa(s) na mensagem de resposta da TISS
					try {
						// Any codigoGlosa element in the response marks the exchange failed even
						// though the processor returned normally. Otherwise every
						// numeroGuiaPrestador under the request's guide headers is saved as an
						// invoice entry for this log. XPath and parsing errors are swallowed by
						// the empty handlers, leaving the failure flag as it was.
						List<String> result = JaxbUtil.applyExpression(messageLog.getResponseMessage(), "//ans:mensagemTISS//ans:codigoGlosa");
						if (!result.isEmpty()){
							messageLog.setFailureResult(true);
						} else {
							try {
								List<String> lstNumeroGuias = JaxbUtil.applyExpression(message, "//ans:cabecalhoGuia//ans:numeroGuiaPrestador");
								logService.saveTISSCommunicationInvoicesLog(messageLog, lstNumeroGuias);
							} catch (Exception e) {
								e.printStackTrace();
								// Thrown from inside the finally block, so it supersedes any
								// exception pending from processing.
								throw new MensagemTISSInesperada("Erro ao ler arquivo XML.", e.getMessage());
							}
						}
					} catch (XPathExpressionException e){
					} catch (ParserConfigurationException e) {
					} catch (org.xml.sax.SAXException e) {
					} catch (IOException e) {
					} catch (UtilityException e) {
					}
				}

				//Salva a versão da mensagem TISS solicitada
				if(analyzer.getVersion() != null && analyzer.getVersion().equals("3.02.00")){
					// Only 3.02.00 and 3.02.01 are recorded as versions here; for any other
					// version the field stays null, which also turns off the protocol extraction
					// below.
					messageLog.setVersionMensagemTISS("3.02.00");
				}
				if(analyzer.getVersion() != null && analyzer.getVersion().equals("3.02.01")){
					messageLog.setVersionMensagemTISS("3.02.01");
				}

				// Para as transações de protocolo, lote de guias e recurso de glosa, o número e o status do protocolo de retorno são salvos no log
				if(responseAnalyzer != null && messageLog.getVersionMensagemTISS() != null && 
						(messageLog.getVersionMensagemTISS().equals("3.02.00") || messageLog.getVersionMensagemTISS().equals("3.02.01")) && 
						(messageLog.getTransactionType().equals("RECURSO_GLOSA") || messageLog.getTransactionType().equals("SOLIC_STATUS_PROTOCOLO") || 
								messageLog.getTransactionType().equals("ENVIO_LOTE_GUIAS") || messageLog.getTransactionType().equals("SOLIC_STATUS_RECURSO_GLOSA"))){
					//obtendo o número do protocolo
					String protocolResponse = null;
					// Protocol data is read only for the four transaction types in the condition
					// above. RECURSO_GLOSA takes nrProtocoloRecursoGlosa from the response;
					// SOLIC_STATUS_RECURSO_GLOSA takes situacaoProtocolo from the response but
					// numeroProtocolo from the request; SOLIC_STATUS_PROTOCOLO takes
					// statusProtocolo and numeroProtocolo from the response; ENVIO_LOTE_GUIAS
					// takes only numeroProtocolo from the response. Only the first match of each
					// expression is kept, and an empty result leaves the log field unset.
					String protocolStatus = null;
					try {
						List<String> protocoloXpath = null;
						List<String> statusXpath = null;
						
						if(messageLog.getTransactionType().equals("RECURSO_GLOSA")) {
							//Obtem o número do protocolo da mensagem TISS de resposta (RECURSO_GLOSA).
							protocoloXpath =  JaxbUtil.applyExpression(responseAnalyzer.getXml(), "//ans:mensagemTISS//ans:nrProtocoloRecursoGlosa");
						}
						else if(messageLog.getTransactionType().equals("SOLIC_STATUS_RECURSO_GLOSA")){
							//Obtem o status da resposta e o número do protocolo da mensagem TISS de requisição (SOLIC_STATUS_RECURSO_GLOSA).
							statusXpath = JaxbUtil.applyExpression(responseAnalyzer.getXml(), "//ans:mensagemTISS//ans:situacaoProtocolo");
							protocoloXpath =  JaxbUtil.applyExpression(analyzer.getXml(), "//ans:mensagemTISS//ans:numeroProtocolo");
						}
						else if(messageLog.getTransactionType().equals("SOLIC_STATUS_PROTOCOLO")){
							statusXpath = JaxbUtil.applyExpression(responseAnalyzer.getXml(), "//ans:mensagemTISS//ans:statusProtocolo");
							protocoloXpath =  JaxbUtil.applyExpression(responseAnalyzer.getXml(), "//ans:mensagemTISS//ans:numeroProtocolo");
						}
						else if(messageLog.getTransactionType().equals("ENVIO_LOTE_GUIAS")){
							protocoloXpath = JaxbUtil.applyExpression(responseAnalyzer.getXml(), "//ans:mensagemTISS//ans:numeroProtocolo");
						}

						//captura o conteudo somente se existir conteudo
						if(protocoloXpath != null && !protocoloXpath.isEmpty()){
							protocolResponse = protocoloXpath.get(0);
							messageLog.setProtocolReturn(protocolResponse);
						}
						//captura o conteudo somente se existir conteudo
						if(statusXpath != null && !statusXpath.isEmpty()){
							protocolStatus = statusXpath.get(0);
							messageLog.setStatusProtocolReturn(protocolStatus);
						}

					} catch (Exception e) {
						e.printStackTrace();
						// Any failure while reading protocol data becomes SintaxeTISSInvalida,
						// replacing whatever the processing step may have thrown.
						throw new SintaxeTISSInvalida("[Tipo de transação RECURSO_GLOSA ou SOLIC_STATUS_PROTOCOLO:\n"+
								"TISSCommunicationEJB.processMessageV20103(): \n" +
								"Erro ao obter o número ou status do protocolo de resposta através do Xpath]", e.getMessage());
					}
				}

				// Null when called through the v2.02.x wrappers, which pass no periodoFat.
				messageLog.setPeriodoFat(periodoFat);

				// Second save: the log now holds the response, final failure flag, version and
				// protocol fields, and the returned instance decides the indexing step.
				TISSCommunicationLog tissLog = logService.saveTISSCommunicationLog(messageLog);

				// When the system.erp system property is missing the call fails with
				// RemetenteInvalido after the log has already been saved, and the processing
				// result is not returned.
				String system = System.getProperty("system.erp");
				if(system == null) {
					throw new RemetenteInvalido("Erro no processamento: Propriedade \"system.erp\" não cadastrada no arquivo properties-service.xml.", "");
				}

				// Only exchanges not marked failed, meaning processing succeeded and the response
				// had no glosa code, are indexed.
				if(tissLog.isFailureResult() == false){
					logService.updateTISSCommunicationLogIndexed(tissLog);	

					// Verifica se a resposta não teve erros e se o tipo de transação é RECURSO
					if (system.equals("UNICOO") == false && messageLog.getTransactionType().equals("RECURSO_GLOSA") && messageLog.getProtocolReturn() != null){		
						// For any system.erp value other than the one excluded in the condition,
						// an accepted RECURSO_GLOSA with a protocol number starts the
						// restricted-resource job, keyed by log id and protocol.
						restrictResourceLocal.createRestrictResourceJMS(String.valueOf(messageLog.getId()), messageLog.getProtocolReturn());
						System.out.println("[TISSCommunicationEJB.processMessageV20103()][Resposta sem erros. Iniciando o processo de envio das guias(RECURSO_GLOSA)]");
					}
				}

			}
			System.out.println("[TISSCommunicationEJB.processMessageV20103()] [metodo finalizado]");
			return resultMessage;
		} catch (OutOfMemoryError e) {
			throw e;
		}
	}

	/**
	 * Stores the response XML as bytes in the platform default charset and stamps the response
	 * time; returns the same log it received, now mutated.
	 */
	private TISSCommunicationLog doResponseLog(
			TISSMessageTextAnalyser analyzer, TISSCommunicationLog log) {
		log.setResponseMessage(analyzer.getXml().getBytes());
		log.setResponseTime(Calendar.getInstance().getTime());
		return log;
	}

	/**
	 * The only call to analyze() in this class; it precedes validate and processMessage as well as
	 * the reads of message number and transaction type below. The sender id is the provider id as
	 * text, or null when no provider was resolved.
	 */
	private TISSCommunicationLog createRequestTissCommunicationLog(
			TISSMessageTextAnalyser analyzer, LogContext logContext,
			ProviderConfiguration provider) throws Exception {
		analyzer.analyze();
		TISSCommunicationLog result = new TISSCommunicationLog();
		result.setRequestMessage(analyzer.getXml().getBytes());
		result.setRequestTime(Calendar.getInstance().getTime());
		result.setSenderId(provider != null ? provider.getId().toString()
				: null);
		result.setTransactionId(analyzer.getMessageNumber());
		result.setTransactionType(analyzer.getTransaction());
		return result;
	}

	/**
	 * Picks the lookup from the log source. EJB_SERVICE uses the principal's system user, or the
	 * sender code type and code from the message when there is no principal. WEB_SERVICE treats
	 * the principal's name as a distinguished name, falling back to the message's sender identity
	 * when no principal is present. FILE_UPLOAD goes through the principal's system user. A source
	 * with no case returns null, and NoResultException from any lookup becomes RemetenteInvalido.
	 */
	private ProviderConfiguration findProviderConfigurationByLogContext(
			TISSMessageTextAnalyser analyzer, LogContext logContext)
			throws RemetenteInvalido {
		ProviderConfiguration result = null;
		try {
			switch (logContext.getLogSource()) {
				case EJB_SERVICE: {
					Principal principal1 = logContext.getPrincipal();
					if (principal1 == null) {
						ProviderCodeType identityType = analyzer.getSenderCodeType();
						String identity = analyzer.getSenderCode();
						result = providerManager.findProviderConfigurationByIdentityTypeAndIdentity(identityType, identity);
					} else if (logContext != null
							&& logContext.getPrincipal() != null) {
						SystemUser user = userManager
								.findSystemUserByName(principal1.getName());
						result = providerManager
								.findProviderConfigurationBySystemUser(user);
					}
					break;
				}
				case WEB_SERVICE: {
					Principal principal = logContext.getPrincipal();
					// The first and last branches perform the same identity lookup; the last one,
					// reached when security is required or the channel is secure yet no principal
					// exists, only prints the sender code first.
					if (null == principal && !logContext.requiresSecurity()
							&& !logContext.isSecure()) {
						ProviderCodeType identityType = analyzer
								.getSenderCodeType();
						String identity = analyzer.getSenderCode();
						result = providerManager
								.findProviderConfigurationByIdentityTypeAndIdentity(identityType, identity);
					} else if (null != principal) {
						result = providerManager.findProviderConfigurationByDistinguisherName(
								principal.getName());
					} else {
						System.out.println("\n\n\n\n" + "analyzer.getSenderCodeType(): "
								+ analyzer.getSenderCodeType());
						System.out.println("analyzer.getSenderCode(): "	+ analyzer.getSenderCode());
						ProviderCodeType identityType = analyzer.getSenderCodeType();
						String identity = analyzer.getSenderCode();

						result = providerManager.findProviderConfigurationByIdentityTypeAndIdentity(identityType, identity);
					}
					break;
				}
				case FILE_UPLOAD: {
					SystemUser systemUser = userManager
							.findSystemUserByName(logContext.getPrincipal()
									.getName());
					result = providerManager
							.findProviderConfigurationBySystemUser(systemUser);
					break;
				}
			}
		} catch (NoResultException e) {
			throw new RemetenteInvalido(
					"Não foi possível identificar origem da mensagem.",
					e.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * Sender checks first, then rules; when the rules return a response it is sent back as is and
	 * the processor is skipped. Declared faults pass through unchanged, other exceptions become
	 * MensagemTISSInesperada with the cause attached, and OutOfMemoryError, being an Error,
	 * bypasses the Exception handler and is rethrown.
	 */
	private Object processMessage(Object message,
			TISSMessageTextAnalyser analyzer, LogContext logContext,
			ProviderConfiguration provider, String periodoFat)
			throws DestinatarioInvalido, HashInvalido, MensagemTISSInesperada,
					RemetenteInvalido, SintaxeTISSInvalida {
		Object result = null;
		try {
			System.out.println("[TISSCommunicationEJB.processMessage()] invoca validateSender");
			validateSender(message, analyzer, logContext, provider);
			
			System.out.println("[TISSCommunicationEJB.processMessage()] invoca validateRules");
			Object object =	rulesFacade.validateRules(analyzer.getXml(), analyzer);
			// se objeto for diferente de nulo, significa que ouve erro nas regras deste modo não enviará para o processor.
			if (object != null) {
				return object;
			}
			result = messageProcessor.processMessage(analyzer, message instanceof String, periodoFat);
			return result;
		} catch (DestinatarioInvalido e) {
			throw e;
		} catch (HashInvalido e) {
			throw e;
		} catch (MensagemTISSInesperada e) {
			throw e;
		} catch (RemetenteInvalido e) {
			throw e;
		} catch (SintaxeTISSInvalida e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MensagemTISSInesperada(
					"Houve um problema durante o processamento da mensagem. Erro: "+e.getMessage(),
					e.getLocalizedMessage(), e);
		} catch (OutOfMemoryError e) {
			throw e;
		}
	}

	/**
	 * A sender that requires security but did not arrive over a secure channel is refused before
	 * any source-specific check. WEB_SERVICE then checks the provider record and FILE_UPLOAD the
	 * user's membership in the provider; for 3.02.00 and 3.02.01 both also check the login and
	 * password written in the XML. EJB_SERVICE gets only the security check.
	 */
	private void validateSender(Object message,
			TISSMessageTextAnalyser analyzer, LogContext logContext,
			ProviderConfiguration provider) throws RemetenteInvalido, MensagemTISSInesperada {
		Principal principal = logContext.getPrincipal();
		LogContext.LogSource logSource = logContext.getLogSource();
		boolean requiresSecurity = logContext.requiresSecurity();
		boolean isSecure = logContext.isSecure();
		if (requiresSecurity && !isSecure) {
			throw new RemetenteInvalido(
					"Segurança do serviço é requerida. Remetente não é seguro: '"
							+ (principal != null ? principal.getName() : null) + "'.", null, null);
		}
		switch (logSource) {
			case WEB_SERVICE: {
				validateProviderConfiguration(message, analyzer, principal,
						provider);
				if(analyzer.getVersion().equals("3.02.00") || analyzer.getVersion().equals("3.02.01")){
					validateLoginPassXml(analyzer, provider);
				}
				break;
			}
			case FILE_UPLOAD: {
				validateSystemUser(message, analyzer, principal, provider);
				
				if(analyzer.getVersion().equals("3.02.00") || analyzer.getVersion().equals("3.02.01")){
					validateLoginPassXml(analyzer, provider);
				}
				break;
			}
		}

	}

	/**
	 * Three checks in order: a provider must have been resolved, its identity must equal the
	 * sender code in the message, and its locked status must be ACTIVE. A resolved provider with
	 * identity 123 and a message declaring sender 456 fail the second check.
	 */
	private void validateProviderConfiguration(Object message,
			TISSMessageTextAnalyser analyzer, Principal principal, ProviderConfiguration provider) throws RemetenteInvalido {

		if (provider == null) {
			throw new RemetenteInvalido(
					"Prestador de origem não cadastrado para efetuar operações! Entre em contato com o administrador do sistema para realizar o cadastro!",
					"Remetente Inválido!", null);
		}
		String dsName = provider.getName();

		if (!provider.getIdentity().equals(analyzer.getSenderCode())) {
			throw new RemetenteInvalido("Prestador de origem difere do prestador logado!",
					null, null);
		}
		if (null == provider.getLocked() ||
				!ActiveStatusType.ACTIVE.equals(provider.getLocked())) {
			throw new RemetenteInvalido(
					"Não foi possível validar remetente '" + dsName
							+ "' - STATUS inválido: " + provider.getLocked()
							+ ".",
							"Não foi possível validar remetente '" + dsName
							+ "' - STATUS inválido: " + provider.getLocked()
							+ ".");
		}
	}

	/**
	 * Runs when the XML carries a login or a password. The login must name an existing user; any
	 * lookup exception counts as unregistered. The stored password is Base64-decoded and rendered
	 * as lowercase hex, and the XML password must equal that text: a stored AQI= decodes to bytes
	 * 01 02, so the XML must carry 0102. Finally the user's own provider must have the same
	 * identity as the sending provider.
	 */
	private void validateLoginPassXml(TISSMessageTextAnalyser analyzer,	ProviderConfiguration provider)
			throws RemetenteInvalido {

		if (analyzer.getLogin() != null || analyzer.getPassword() != null) {
			try {
				SystemUser systemUser = null;
				try{
					systemUser = userManager.findSystemUserByName(analyzer.getLogin());
				}catch(Exception e){
					throw new RemetenteInvalido(
							"Usuário de login informado no xml não cadastrado!", null, null);
				}
				// Senha definida no XML.
				String passwordXml = analyzer.getPassword();
				
				// Senha definida no banco, decodificada de Base64 para hexadecimal.
				String passwordBase = decodeBASE64(systemUser.getPassword());
				
				// Compara a senha informada no xml com a senha do usuário.
				if (passwordXml == null || !passwordXml.equals(passwordBase)) {
					throw new RemetenteInvalido(
							"A senha informada no xml está incorreta.", null, null);
				}else{
					// A partir do usuário do login, localizo o Provider Configuration. 
					ProviderConfiguration providerDb = providerManager.findProviderConfigurationBySystemUser(systemUser);
					// Pego a identidade do Banco e comparo com a identidade do prestador de origem.
					if(!providerDb.getIdentity().equals(provider.getIdentity())){
						throw new RemetenteInvalido(
								"Erro ao validar Login/Senha. Login no xml não cadastrado para a operadora.", null, null);
					}
				}
			} catch (NoResultException e) {
				throw new RemetenteInvalido("Erro ao validar Login/Senha do XML. Favor verificar se foi preenchido corretamente.",
						e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * TISSMessage counterpart of doResponseLog: stores the response XML bytes in the default
	 * charset and the current time on the same log instance.
	 */
	private TISSCommunicationLog updateLogResponse(
			TISSMessage<?> tissMessageResponse, TISSCommunicationLog log) {
		log.setResponseMessage(tissMessageResponse.getXmlContent().getBytes());
		log.setResponseTime(Calendar.getInstance().getTime());
		return log;
	}

	/**
	 * Same source-by-source lookup as findProviderConfigurationByLogContext, but takes the sender
	 * identity as parameters from a parsed TISSMessage and reports NoResultException as
	 * TissMessageException.
	 */
	private ProviderConfiguration getProviderConfiguration(ProviderCodeType identityType, String identity,
			LogContext logContext) throws TissMessageException {
		
		ProviderConfiguration result = null;
		try {
			switch (logContext.getLogSource()) {
			case EJB_SERVICE: {
				Principal principal1 = logContext.getPrincipal();
				if (principal1 == null) {
					result = providerManager.findProviderConfigurationByIdentityTypeAndIdentity(identityType, identity);
				} else if (logContext != null && logContext.getPrincipal() != null) {
					SystemUser user = userManager.findSystemUserByName(principal1.getName());
					result = providerManager.findProviderConfigurationBySystemUser(user);
				}
				break;
			}
			case WEB_SERVICE: {
				Principal principal = logContext.getPrincipal();
				if (null == principal && !logContext.requiresSecurity() && !logContext.isSecure()) {
					result = providerManager.findProviderConfigurationByIdentityTypeAndIdentity(identityType, identity);
				} else if (null != principal) {
					result = providerManager.findProviderConfigurationByDistinguisherName(
							principal.getName());
				} else {
					result = providerManager.findProviderConfigurationByIdentityTypeAndIdentity(identityType, identity);
				}
				break;
			}
			case FILE_UPLOAD: {
				SystemUser systemUser = userManager.findSystemUserByName(logContext.getPrincipal()
								.getName());
				result = providerManager.findProviderConfigurationBySystemUser(systemUser);
				break;
			}
			}
			
		} catch (NoResultException e) {
			e.printStackTrace();
			throw new TissMessageException("Não foi possível identificar origem da mensagem.", e);
		}
		return result;
	}

	/**
	 * Builds the unsaved request log from an already parsed TISSMessage, so unlike the analyzer
	 * variant it parses nothing; the caller sets the failure flag and version before saving.
	 */
	private TISSCommunicationLog createRequestTissCommunicationLog(
			TISSMessage<?> tissMessage, LogContext logContext,	ProviderConfiguration provider) {

		TISSCommunicationLog result = new TISSCommunicationLog();
		result.setRequestMessage(tissMessage.getXmlContent().getBytes());
		result.setRequestTime(Calendar.getInstance().getTime());
		result.setSenderId(provider != null ? provider.getId().toString() : null);
		result.setTransactionId(tissMessage.getTransactionSequential());
		result.setTransactionType(tissMessage.getTransactionType());
		return result;
	}

	/**
	 * Same security precheck as the analyzer variant. For WEB_SERVICE the provider record is
	 * checked, then transactions listed in tiss.webservice.password.required must carry a login
	 * and password, then those credentials are verified; FILE_UPLOAD checks the user's membership
	 * and the credentials. Here credentials are checked for every version, and EJB_SERVICE or any
	 * other source passes after the precheck.
	 */
	private void validateSender(Object message, TISSMessage<?> tissMessage,
			LogContext logContext, ProviderConfiguration provider)
					throws TissSenderException, IOException {
		
		Principal principal = logContext.getPrincipal();
		LogContext.LogSource logSource = logContext.getLogSource();
		boolean requiresSecurity = logContext.requiresSecurity();
		boolean isSecure = logContext.isSecure();
		if (requiresSecurity && !isSecure) {
			throw new TissSenderException("Segurança do serviço é requerida. Remetente não é seguro: '"
							+ (principal != null ? principal.getName() : null) + "'.");
		}
		switch (logSource) {
		case WEB_SERVICE: {
			validateProviderConfiguration(message, tissMessage, principal, provider);
			validatePasswordRequired(tissMessage.getTransactionType(), 
					tissMessage.getProviderLogin(), tissMessage.getProviderPassword());
			validateLoginPassXml(tissMessage, provider);
			break;
		}
		case FILE_UPLOAD: {
			validateSystemUser(message, tissMessage, principal, provider);
			validateLoginPassXml(tissMessage, provider);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Same three checks as the analyzer variant, reported as TissSenderException.
	 */
	private void validateProviderConfiguration(Object message, TISSMessage<?> tissMessage,
			Principal principal, ProviderConfiguration provider) throws TissSenderException {

		if (provider == null) {
			throw new TissSenderException("Prestador de origem não cadastrado para efetuar operações!"
							+ " Entre em contato com o administrador do sistema para realizar o cadastro!");
		}
		String dsName = provider.getName();

		if (!provider.getIdentity().equals(tissMessage.getSenderCode())) {
			throw new TissSenderException("Prestador de origem difere do prestador logado!");
		}
		if (null == provider.getLocked() || !ActiveStatusType.ACTIVE.equals(provider.getLocked())) {
			throw new TissSenderException("Não foi possível validar remetente '" + dsName
						+ "' - STATUS inválido: " + provider.getLocked()
							+ ".");
		}
	}
	/**
	 * Runs only when both login and password are present in the XML. The user must exist; any
	 * lookup exception is reported as unregistered.
	 */
	private void validateLoginPassXml(TISSMessage<?> tissMessage, ProviderConfiguration provider)
			throws TissSenderException, IOException {

		if (tissMessage.getProviderLogin() != null && tissMessage.getProviderPassword() != null) {
			try {
				SystemUser systemUser = null;
				try{
					systemUser = userManager.findSystemUserByName(tissMessage.getProviderLogin());
				}catch(Exception e){
					throw new TissSenderException("O prestador de login '" +
							tissMessage.getProviderLogin() + "' informado no xml, não está cadastrado.");
				}
				// Senha definida no XML.
				String passwordXml = tissMessage.getProviderPassword();

				// Converto a senha informada no xml para SHA-256 utilizando Base64
				Base64.Encoder encoderBase64 = Base64.getMimeEncoder(76, System.getProperty("line.separator").getBytes());
				MessageDigest digest = null;
				
				// The XML password is read as hex, its bytes Base64-encoded, that text hashed with
				// SHA-256 and the digest Base64-encoded again; the result must equal the stored
				// password. For 0102: bytes 01 02 give AQI=, whose SHA-256 digest is 32 bytes and
				// encodes to 44 characters, short of the 76-character MIME line, so no separator
				// is added. A password that is not valid hex makes parseHexBinary throw
				// IllegalArgumentException, which the caller reports as an unexpected error.
				String result = encoderBase64.encodeToString(DatatypeConverter.parseHexBinary(passwordXml));
				try {
					digest = MessageDigest.getInstance("SHA-256");
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();

				}
				digest.update(result.getBytes());
				passwordXml = encoderBase64.encodeToString(digest.digest());

				// Senha definida no banco:
				String passwordBase = systemUser.getPassword();
				
				// Compara a senha informada no xml com a senha do usuário.
				if (!passwordXml.equals(passwordBase)) {
					throw new TissSenderException("A senha de login do prestador informada no xml está incorreta.");
				}else{
					ProviderConfiguration providerDb = providerManager.findProviderConfigurationBySystemUser(systemUser);
					// O prestador configurado em "tiss.webservice.login.brasil" pode enviar em nome de qualquer prestador.
					String loginBrasil = TissProperties.get("tiss.webservice.login.brasil");
					// When tiss.webservice.login.brasil is set and equals the identity of the
					// login's own provider, that login may send for any provider; otherwise the
					// two identities must match.
					if(loginBrasil == null || loginBrasil.isEmpty() || !loginBrasil.equals(providerDb.getIdentity())){
						// Pego a identidade do Banco e comparo com a identidade do prestador de origem.
						if(!providerDb.getIdentity().equals(provider.getIdentity())){
							throw new TissSenderException("Erro ao validar Login/Senha. Login no xml não cadastrado para a operadora.");
						}
					}
				}
			} catch (NoResultException e) {
				throw new TissSenderException(
						"Erro ao validar Login/Senha do XML. Favor verificar se foi preenchido corretamente.");
			}
		}
	}

	/**
	 * The property is read as raw text: a transaction needs credentials when its type occurs
	 * anywhere in it, so a value of ENVIO_LOTE_GUIAS,RECURSO_GLOSA makes RECURSO_GLOSA require
	 * them. With the property absent or empty nothing is required.
	 */
	private void validatePasswordRequired(String trasactionType, String providerLogin, String providerPassword) 
			throws IOException, TissSenderException{
		// Lê as transações que exigem login e senha do prestador.
		String passwordRequired = TissProperties.get("tiss.webservice.password.required");
		if(passwordRequired != null && !passwordRequired.isEmpty()){
			// Caso a transação esteja na lista, login e senha ficam obrigatórios.
			if(passwordRequired.contains(trasactionType) && !isLoginValid(providerLogin, providerPassword)){
				throw new TissSenderException("Login ou senha do prestador inválidos");
			}
		}
	}
	
	/**
	 * True only when both values are non-null and non-empty.
	 */
	private boolean isLoginValid(String providerLogin, String providerPassword){
		return providerLogin == null || providerLogin.isEmpty() ||  providerPassword == null || providerPassword.isEmpty() ? false : true;
	}

	/**
	 * Used for file uploads, so a principal is expected. The message's sender code must equal the
	 * provider identity, and the principal's user must appear in the provider's user list,
	 * compared by SystemUser equality.
	 */
	private void validateSystemUser(Object message, TISSMessage<?> tissMessage,
			Principal principal, ProviderConfiguration provider) throws TissSenderException {
		
		SystemUser systemUser = userManager.findSystemUserByName(principal.getName());
		String identity = tissMessage.getSenderCode();
		ProviderCodeType identityType = tissMessage.getSenderCodeType();

		if (!identity.equals(provider.getIdentity())) {
			throw new TissSenderException("Prestador de origem difere do prestador logado!");
		}

		List<SystemUser> userList = providerManager.listProviderUserList(provider);
		if (!userList.contains(systemUser)) {
			throw new TissSenderException("Não foi possível validar remetente: tipo="
							+ identityType + ", identidade=" + identity
					+ ".");
		}
	}


	/**
	 * Analyzer counterpart of the check above, reporting RemetenteInvalido.
	 */
	private void validateSystemUser(Object message,
			TISSMessageTextAnalyser analyzer, Principal principal,
			ProviderConfiguration provider) throws RemetenteInvalido, MensagemTISSInesperada {
		SystemUser systemUser = userManager.findSystemUserByName(principal
				.getName());
		String identity = analyzer.getSenderCode();
		ProviderCodeType identityType = analyzer.getSenderCodeType();

		if (!identity.equals(provider.getIdentity())) {
			throw new RemetenteInvalido("Prestador de origem difere do prestador logado!",
					null, null);
		}

		List<SystemUser> userList = providerManager.listProviderUserList(provider);
		if (!userList.contains(systemUser)) {
			throw new RemetenteInvalido(
					"Não foi possível validar remetente: tipo=" + identityType
							+ ", identidade=" + identity + ".", null, null);
		}
	}

	/**
	 * Delegates to the analyzer pipeline without periodoFat and re-creates each fault as the
	 * v20201 type with the same localized message and fault info.
	 */
	@Override
	public Object processMessageV20201(Object message,
			LogContext logContext)
			throws br.gov.vellavo.tissnet.ws.v20201.DestinatarioInvalido,
					br.gov.vellavo.tissnet.ws.v20201.HashInvalido,
					br.gov.vellavo.tissnet.ws.v20201.RemetenteInvalido,
					br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida,
					br.gov.vellavo.tissnet.ws.v20201.SintaxeTISSInvalida,
					br.gov.vellavo.tissnet.ws.v20201.MensagemTISSInesperada {
		try {
			return processMessageV20103(message, logContext,null);
		} catch (DestinatarioInvalido e) {
			throw new br.gov.vellavo.tissnet.ws.v20201.DestinatarioInvalido(
					e.getLocalizedMessage(), e.getFaultInfo());
		} catch (HashInvalido e) {
			throw new br.gov.vellavo.tissnet.ws.v20201.HashInvalido(
					e.getLocalizedMessage(), e.getFaultInfo());
		} catch (RemetenteInvalido e) {
			throw new br.gov.vellavo.tissnet.ws.v20201.RemetenteInvalido(
					e.getLocalizedMessage(), e.getFaultInfo());
		} catch (VersaoInvalida e) {
			throw new br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida(
					e.getLocalizedMessage(), e.getFaultInfo());
		} catch (SintaxeTISSInvalida e) {
			throw new br.gov.vellavo.tissnet.ws.v20201.SintaxeTISSInvalida(
					e.getLocalizedMessage(), e.getFaultInfo());
		} catch (MensagemTISSInesperada e) {
			throw new br.gov.vellavo.tissnet.ws.v20201.MensagemTISSInesperada(
					e.getLocalizedMessage(), e.getFaultInfo());
		}
	}

	/**
	 * Defaults showAllMovements to true, unlike the three-argument LogContext overload, which
	 * passes false.
	 */
	@Override
	public Object processMessage(Object message, String version, LogContext logContext, String periodoFat)
			throws InvocationTargetException, Exception {
		return processMessage(message, version, logContext, periodoFat, true);
	}

	/**
	 * Versions from 3.02.00 onward, in TISSVersion's declaration order, go to the TISSMessage
	 * pipeline and return the response's getMessageTISS(); older ones pick an analyzer wrapper.
	 * Under 2.02.02, a String containing either the tissV2_02_03 schema location or the v20203 ZIP
	 * namespace is processed as 2.02.03, and any other message goes to the 2.02.02 wrapper.
	 * Remaining versions raise IllegalArgumentException, and the outer catch rethrows everything
	 * unchanged.
	 */
	@Override
	public Object processMessage(Object message, String version, LogContext logContext, String periodoFat, Boolean showAllMovements)
			throws InvocationTargetException, Exception {
		Object result = null;
		try {
			TISSVersion versionEnum = TISSVersion.getByVersionString(version);

			if (versionEnum.compareTo(TISSVersion.VERSION_3_02_00) >= 0) {
				result = processMessage(message, logContext, periodoFat, showAllMovements);
				return ((TISSMessage) result).getMessageTISS();
			} else {
				switch (versionEnum) {
					case VERSION_2_01_03:
						result = processMessageV20103(message, logContext, periodoFat);
						break;

					case VERSION_2_02_01:
						result = processMessageV20201(message, logContext);
						break;

					case VERSION_2_02_02:
						if (message instanceof String) {
							String xml = (String) message;
							if (xml.contains("http://www.vellavo.gov.br/padroes/tiss/schemas/tissV2_02_03.xsd")
									|| xml.contains("http://www.vellavo.gov.br/tiss/ws/tipos/tissTransmiteMensagemZIP/v20203")) {
								result = processMessageV20203(message, logContext);
								break;
							}
						}
						result = processMessageV20202(message, logContext);
						break;

					case VERSION_2_02_03:
						result = processMessageV20203(message, logContext);
						break;

					default:
						throw new IllegalArgumentException("Versão TISS não suportada: " + version);
				}
				return result;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same delegation and fault re-creation as processMessageV20201, into the v20202 types.
	 */
	@Override
	public Object processMessageV20202(Object message,
			LogContext logContext)
			throws br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido,
					br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida,
					br.gov.vellavo.tissnet.ws.v20202.SintaxeTISSInvalida,
					br.gov.vellavo.tissnet.ws.v20202.HashInvalido,
					br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido,
					br.gov.vellavo.tissnet.ws.v20202.MensagemTISSInesperada {
		Object result = null;
		try {
			result = processMessageV20103(message, logContext,null);
		} catch (DestinatarioInvalido e) {
			throw new br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido(e.getLocalizedMessage(), e.getFaultInfo());
		} catch (HashInvalido e) {
			throw new br.gov.vellavo.tissnet.ws.v20202.HashInvalido(
					e.getLocalizedMessage(), e.getFaultInfo());
		} catch (RemetenteInvalido e) {
			throw new br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido(
					e.getLocalizedMessage(), e.getFaultInfo());
		} catch (VersaoInvalida e) {
			throw new br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida(
					e.getLocalizedMessage(), e.getFaultInfo());
		} catch (SintaxeTISSInvalida e) {
			throw new br.gov.vellavo.tissnet.ws.v20202.SintaxeTISSInvalida(
					e.getLocalizedMessage(), e.getFaultInfo());
		} catch (MensagemTISSInesperada e) {
			throw new br.gov.vellavo.tissnet.ws.v20202.MensagemTISSInesperada(
					e.getLocalizedMessage(), e.getFaultInfo());
		}
		return result;
	}

	/**
	 * Runs in a new transaction. The LogContext uses the container's caller principal with
	 * EJB_SERVICE, security not required and not secure, so sender validation stops at the
	 * precheck and the provider comes from the principal's user or, without a principal, from the
	 * sender code.
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public Object processMessageV20202(Object message)
			throws br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido,
					br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida,
					br.gov.vellavo.tissnet.ws.v20202.SintaxeTISSInvalida,
					br.gov.vellavo.tissnet.ws.v20202.HashInvalido,
					br.gov.vellavo.tissnet.ws.v20202.MensagemTISSInesperada,
					br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido {
		Principal principal = ejbContext.getCallerPrincipal();
		System.out.println("Usuario Remoto Logado: " + (principal == null ? "Sem Usuário" : principal.getName()));
		return processMessageV20202(message, new LogContext(principal,
				LogContext.LogSource.EJB_SERVICE, false, false));
	}

	/**
	 * Same as the other wrappers, into the v20203 types, and also prints each fault's stack trace.
	 */
	@Override
	public Object processMessageV20203(Object message,
			LogContext logContext)
			throws br.gov.vellavo.tissnet.ws.v20203.DestinatarioInvalido,
					br.gov.vellavo.tissnet.ws.v20203.VersaoInvalida,
					br.gov.vellavo.tissnet.ws.v20203.SintaxeTISSInvalida,
					br.gov.vellavo.tissnet.ws.v20203.HashInvalido,
					br.gov.vellavo.tissnet.ws.v20203.MensagemTISSInesperada,
					br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido {
		Object result = null;
		try {
			result = processMessageV20103(message, logContext,null);
		} catch(DestinatarioInvalido e)
		{
			e.printStackTrace();
			throw new br.gov.vellavo.tissnet.ws.v20203.DestinatarioInvalido(e.getLocalizedMessage(), e.getFaultInfo());
		} catch (HashInvalido e) {
			e.printStackTrace();
			throw new br.gov.vellavo.tissnet.ws.v20203.HashInvalido(
					e.getLocalizedMessage(), e.getFaultInfo());
		} catch (RemetenteInvalido e) {
			e.printStackTrace();
			throw new br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido(
					e.getLocalizedMessage(), e.getFaultInfo());
		} catch (VersaoInvalida e) {
			e.printStackTrace();
			throw new br.gov.vellavo.tissnet.ws.v20203.VersaoInvalida(
					e.getLocalizedMessage(), e.getFaultInfo());
		} catch (SintaxeTISSInvalida e) {
			e.printStackTrace();
			throw new br.gov.vellavo.tissnet.ws.v20203.SintaxeTISSInvalida(
					e.getLocalizedMessage(), e.getFaultInfo());
		} catch (MensagemTISSInesperada e) {
			e.printStackTrace();
			throw new br.gov.vellavo.tissnet.ws.v20203.MensagemTISSInesperada(
					e.getLocalizedMessage(), e.getFaultInfo());
		}
		return result;
	}

	/**
	 * Anonymous callers are checked under the login webService.
	 */
	private void validateLoggedUser(LogContext logContext)
			throws LicenseServerException {
		Principal principal = logContext.getPrincipal();
		String userLogin = null != principal ? principal.getName() : "webService";
		licenseServerManager
				.licenseServerControl(userLogin);
	}

	/**
	 * Runs the analyzer pipeline, passing periodoFat, and rethrows any exception after printing
	 * its stack trace.
	 */
	@Override
	public Object processMessagev30200(Object message, LogContext logContext, String periodoFat) throws Exception {
		Object result = null;
		try {
			result = processMessageV20103(message, logContext,periodoFat);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	// Cria o objeto TISSMessage de acordo com a mensagem enviada.
	private TISSMessage<?> createTISSMessage(Object message) throws TissTechnicalException,
			TissVersionException, TissParseException {
		
		// A File is loaded through the file constructor; anything else goes through the (true,
		// message) constructor.
		if (message instanceof File) {
			TISSMessageLoader tml = new TISSMessageLoader((File) message);
			return tml.getMessage();
		} else {
			TISSMessageLoader tml = new TISSMessageLoader(true, message);
			return tml.getMessage();
		} 
	}
	
	/**
	 * Defaults showAllMovements to false.
	 */
	@Override
	public TISSMessage<?> processMessage(Object message, LogContext logContext,
			String periodoFat) throws TissException {
		return this.processMessage(message, logContext, periodoFat, false);
	}

	/**
	 * The request log is saved with failure set before the message is validated, so malformed or
	 * rejected requests remain as failed rows. After rules or the processor produce a response,
	 * the failure flag follows the response's isMessageRestricted, invoices are logged only when
	 * it is false, protocol number and status are copied from the response, and the log is saved a
	 * second time. TissException passes through unchanged; OutOfMemoryError, license errors and
	 * any other exception become TissTechnicalException.
	 */
	@Override
	public TISSMessage<?> processMessage(Object message, LogContext logContext, String periodoFat, Boolean showAllMovements) throws TissException {

		TISSMessage<?> tissMessageRequest, tissMessageResponse = null;
		try {
			validateLoggedUser(logContext);
			tissMessageRequest = createTISSMessage(message);
			ProviderConfiguration provider = getProviderConfiguration(
					tissMessageRequest.getSenderCodeType(),
					tissMessageRequest.getSenderCode(), logContext);

			TISSCommunicationLog messageLog = createRequestTissCommunicationLog(tissMessageRequest, logContext, provider);
			messageLog.setFailureResult(true);
			// The version comes from the parsed message, so every version is recorded, not only
			// the two the analyzer pipeline stores.
			messageLog.setVersionMensagemTISS(tissMessageRequest.getVersion().toString());
			TISSCommunicationLog persistedLog = logService.saveTISSCommunicationLog(messageLog);

			try {
				log.info("TISSCommunicationEJB.processMessage().prepara a gravação do log");
				logPropertyEJB.createLogProperties(LogModule.TISS, null, persistedLog.getRequestMessage(),
						String.valueOf(persistedLog.getId()));
				log.info("TISSCommunicationEJB.processMessage().após a gravação do log");
			} catch (Exception e) {
				e.printStackTrace();
				throw new TissTechnicalException(
						"Erro ao tentar criar o log da TISS (tabela:ws_tisslog).", e);
			}

			// Message validation comes after persistence so a rejected message keeps its log row.
			tissMessageRequest.validateMessage();
			log.info("[TISSCommunicationEJB.processMessage()] invoca validateSender");
			validateSender(message, tissMessageRequest, logContext, provider);
			
			log.info("[TISSCommunicationEJB.processMessage()] invoca validateRules");
			tissMessageResponse = rulesFacade.validateRules(tissMessageRequest.getXmlContent(), tissMessageRequest);

			// se objeto for diferente de nulo, significa que ouve erro nas regras deste modo não enviará para o processor.
			if (tissMessageResponse == null) {
				// A File input uses the processor overload that also receives the file name, with
				// the String flag false; other inputs pass whether the message was a String.
				log.info("[TISSCommunicationEJB.processMessage()] [chamada TISSProcessosEJB.processMessage]");

				// Caso a menssagem seja recebida como arquivo. "File".
				if (message instanceof File)
					// Efetuo a chamada do método específico para mensagem recebida a partir de um "File".
					tissMessageResponse = messageProcessor.processMessage(
							tissMessageRequest, false, periodoFat, showAllMovements, ((File) message).getName());
				else
					tissMessageResponse = messageProcessor.processMessage(
							tissMessageRequest, (message instanceof String),
							periodoFat, showAllMovements);
				log.info("[TISSCommunicationEJB.processMessage()] [retorno TISSProcessosEJB.processMessage]");
			}

			log.info("[TISSCommunicationEJB.processMessage()] [updateLogResponse]");
			updateLogResponse(tissMessageResponse, messageLog);
			// A response produced by the rules takes the same path, so its restriction status
			// decides whether the exchange counts as failed.
			messageLog.setFailureResult(tissMessageResponse.isMessageRestricted());

			if (!messageLog.isFailureResult()) {
				logService.saveTISSCommunicationInvoicesLog(messageLog, tissMessageRequest.getProviderInvoicesNumber());
			}
			messageLog.setProtocolReturn(tissMessageResponse.getResponseProtocol());
			messageLog.setStatusProtocolReturn(tissMessageResponse.getResponseProtocolStatus());
			
			messageLog.setPeriodoFat(periodoFat);

			TISSCommunicationLog tissLog = logService.saveTISSCommunicationLog(messageLog);

			if (!tissLog.isFailureResult()) {
				logService.updateTISSCommunicationLogIndexed(tissLog);	

				// Here the restricted-resource job starts only when system.erp equals the single
				// value compared below, for an accepted RECURSO_GLOSA with a protocol number.
				String system = System.getProperty("system.erp");

				if (system.equals("GPS") && messageLog.getTransactionType().equals("RECURSO_GLOSA") && messageLog.getProtocolReturn() != null){
					restrictResourceLocal.createRestrictResourceJMS(String.valueOf(messageLog.getId()), messageLog.getProtocolReturn());
					System.out.println("[TISSCommunicationEJB.processMessage()][Resposta sem erros. Iniciando o processo de envio das guias(RECURSO_GLOSA)]");
				} 
			}
			log.info("[TISSCommunicationEJB.processMessage()] [metodo finalizado]");
			return tissMessageResponse;
		} catch (TissException e) {
			throw e;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			throw new TissTechnicalException("Falta de recursos no servidor para processar a mensagem.", e);
		} catch (LicenseServerException e1) {
			e1.printStackTrace();
			throw new TissTechnicalException("Erro na validação do usuário logado.", e1);
		} catch (Exception e) {
			e.printStackTrace();
			throw new TissTechnicalException("Ocorreu um erro imprevisto.", e);
		}
	}

	/**
	 * The object must be a StringWriter, else the cast fails before any JMS work. Each call opens
	 * its own connection and a non-transacted auto-acknowledge session and sends one ObjectMessage
	 * whose EncapsuledData carries the writer's text, user, version, report type and processData,
	 * with null in the slot the V30200 variant fills. A JMSException becomes a generic Exception
	 * with a user-facing message; the connection is closed in every case, which under JMS rules
	 * also closes its session.
	 */
	@Override
	public void createGenerateDemonstrativeMessage(Object object, Principal principalUser,
			TISSVersion version, EnumReports reportType, ProcessData processData)
			throws Exception {
		Connection connection = null;
		Destination dest = generateDemonstrativeMDB;
		StringWriter stWriter = (StringWriter) object;

		try {
			connection = jmsConnectionFactory.createConnection();
			Session session = connection.createSession(false,
					Session.AUTO_ACKNOWLEDGE);
			MessageProducer producer = session.createProducer(dest);
			ObjectMessage objMessage = session.createObjectMessage();
			objMessage.setObject(new EncapsuledData(stWriter.toString(), principalUser,
					version, reportType, processData, null));
			producer.send(objMessage);
			session.close();
		} catch (JMSException e) {
			e.printStackTrace();
			throw new Exception(
					"Erro ao criar mensagem para o processamento em segundo plano. Entre em contato com o administrador do sistema!");
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (JMSException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same sending sequence as above, but the payload keeps the TISS object as given, leaves
	 * processData null and copies showAllMovements from processDatav30200, which must therefore be
	 * non-null.
	 */
	@Override
	public void createGenerateDemonstrativeMessageV30200(Object objectMessageTISS,
			Principal principalUser, TISSVersion version, EnumReports reportType,
			ProcessDataDemonstrativev30200 processDatav30200) throws Exception {
		Connection connection = null;
		Destination dest = generateDemonstrativeMDB;

		try {
			connection = jmsConnectionFactory.createConnection();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageProducer producer = session.createProducer(dest);
			ObjectMessage objMessage = session.createObjectMessage();
			EncapsuledData data = new EncapsuledData(objectMessageTISS, principalUser,
					version, reportType, null, processDatav30200);
			data.setShowAllMovements(processDatav30200.getShowAllMovements());
			
			objMessage.setObject(data);
			producer.send(objMessage);
			session.close();
		} catch (JMSException e) {
			e.printStackTrace();
			throw new Exception(
					"Erro ao criar mensagem para o processamento em segundo plano. Entre em contato com o administrador do sistema!");
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (JMSException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	// Decodifica o valor em Base64 e devolve os bytes em hexadecimal.
	private String decodeBASE64(String baseCODE){
		try{
			// The MIME decoder skips characters outside the Base64 alphabet, such as line breaks.
			// Each decoded byte becomes two lowercase hex digits, so AQI= yields 0102. Any
			// decoding error is printed and the literal ERROR is returned instead of a hex string.
			Base64.Decoder decoder = Base64.getMimeDecoder();
			byte[] decodedBytes = decoder.decode(baseCODE);
			StringBuffer sb_bytes = new StringBuffer();

			for (byte b : decodedBytes) {
				sb_bytes.append(String.format("%02x", b & 0xff));
			}

			return sb_bytes.toString();
		} catch (Exception ex){
			ex.printStackTrace();
		}

		return "ERROR";
	}

}
