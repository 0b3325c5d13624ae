/*
 * Stateless EJB that receives TISS exchange messages, checks them against rule services, decides
 * whether a status query must be answered with a restriction notice, and otherwise hands the
 * message to a digestor chosen by configuration or by the message itself. The digestor's answer is
 * then turned into either an XML string or a version-specific MensagemTISS object. The three
 * public entry points differ in input: a TISSMessage, a TISSMessageTextAnalyser or a raw XML
 * string. The first two store the message version in the tissVersion field before calling
 * createMensagemTISS or processResult, which both switch on that field. Each entry point goes
 * through the same order: validation, then the restriction check, then digestion, then conversion
 * of the answer.
 */
package com.melratro.foundationws.tissws.implementation;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20103.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20103.MensagemTISSInesperada;

import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.ClassError;
import com.melratro.foundationws.tissws.TISSGenericProcessor;
import com.melratro.foundationws.tissws.TISSProcessor;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.exception.TissException;
import com.melratro.foundationws.tissws.exception.TissRulesException;
import com.melratro.foundationws.tissws.exception.TissTechnicalException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.messages.TISSMessageLoader;
import com.melratro.foundationws.tissws.restrictionresource.utils.RestrictionResourceStatusProcess;
import com.melratro.foundationws.tissws.rule.RuleResult;
import com.melratro.foundationws.tissws.rule.service.TISSRuleBeanLocal;
import com.melratro.foundationws.tissws.rule.validation.TissRuleResult;
import com.melratro.saude.egp.digestores.DigTissLoteGuias;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tiss.TissProperties;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Implements TISSProcessor on top of TISSGenericProcessor, whose transformToRoot is used to
 * reshape non-string digestor answers before marshalling.
 */
@SuppressWarnings("all")
@Stateless
public class TISSProcessorEJB extends TISSGenericProcessor implements
		TISSProcessor {
	
	/**
	 * The static block pins this logger to INFO, so the log.debug calls in this class (for example
	 * the Unicoo branch and digest) produce no output unless the level is changed elsewhere.
	 */
	private static Logger log = Logger.getLogger(TISSProcessorEJB.class);
	static {
		log.setLevel(Level.INFO);
	}

	/**
	 * Rule service used in two ways: processRules checks a MensagemTiss, and validateFormLot
	 * checks a TISSMessage lot; a non-empty result from either aborts processing with
	 * TissRulesException.
	 */
	@EJB
	private TISSRuleBeanLocal tissRuleService;
	
	/**
	 * Builds the error XML returned when a glosa-appeal status query names a protocol that
	 * RestrictionResourceStatusProcess still reports as in processing.
	 */
	@EJB(beanInterface = ClassError.class, name = "ejb3/ClassError")
	private ClassError classError;
	
	/**
	 * Set at the start of the TISSMessage and analyser entry points and read later in the same
	 * call by createMensagemTISS and processResult; switching on a null enum throws
	 * NullPointerException, so it must be assigned before those run. The string entry point uses
	 * its own local variable of the same name and leaves this field unchanged.
	 */
	private TISSVersion tissVersion;
	
	/**
	 * Delegates with a null file name, so the Unicoo branch logs "nome do arquivo nulo" and
	 * DigTissLoteGuias gets no file name.
	 */
	@Override
	public TISSMessage<?> processMessage(TISSMessage<?> message, boolean messageSender, String periodoFat, Boolean showAllMovements) throws TissException {
		return processMessage(message, messageSender, periodoFat, showAllMovements, null);
	}
	
	/**
	 * Order matters: the version is stored first, then lot validation can throw TissRulesException
	 * before any ERP contact, then the restriction check runs, and only a null from that check
	 * reaches a digestor.
	 */
	@Override
	public TISSMessage<?> processMessage(TISSMessage<?> message, boolean messageSender, String periodoFat, Boolean showAllMovements, String nomeArquivo) throws TissException {
		// Set the version
		tissVersion = message.getVersion();

		executeValidationRules(message);

		TISSMessage<?> responseMsg = null;

		// Any exception from the restriction check is printed and swallowed, which leaves
		// responseMsg null, so a failed check falls through to normal digestion instead of
		// stopping the request.
		try {
			responseMsg = validateRunningProcesses(message);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Only a null result from the running-process check leads to digestion. A non-null result
		// (the 5010 restriction notice) is the answer.
		if (responseMsg == null) {
			log.info("[Foundation x Digestor] [Iniciando a comunicação com o digestor...]");
			
			// The second argument is the default value, so when system.erp is unset the literal
			// "user.dir" is compared with "UNICOO"; the result is false and the generic
			// digestSetup path below is taken.
			if (System.getProperty("system.erp", "user.dir").equals("UNICOO")) {
				try {
					log.debug("TISSProcessorEJB.processMessage - Unicoo");
					log.info("TISSProcessorEJB.processMessage - Unicoo");
					// The digestor comes from TissProperties by transaction type, not from the
					// message; only a DigTissLoteGuias instance receives the file name, and other
					// digestor types ignore it.
					Digestor digestor = getDigestor(message.getTransactionType());
					if(nomeArquivo!=null) {
						log.info("TISSProcessorEJB.processMessage - nomeArquivo: " + nomeArquivo);
						log.info("TISSProcessorEJB.processMessage - digestor: " + digestor.getClass().getCanonicalName());
						if(digestor instanceof DigTissLoteGuias) {
							log.info("TISSProcessorEJB.processMessage - setando nome do arquivo no digestor");
							((DigTissLoteGuias)digestor).setNoArquivo(nomeArquivo);
						}
					}else {
						log.info("TISSProcessorEJB.processMessage - nome do arquivo nulo");
					}
					// digest needs tissVersion, which was set at the top of this method. The null
					// check throws inside this try block, so its exception is caught below and
					// rewrapped under the more general "Ocorreu um erro" message with the original
					// as cause.
					Object responseObject = digest(digestor, message.getXmlContent());
					if (responseObject == null) {
						throw new TissTechnicalException("Sem retorno do digestor. Ocorreu um erro no processamento da mensagem.");
					}
					// processResult returns an XML string when messageSender is true and a
					// version-specific object when it is false; either one is then loaded through
					// TISSMessageLoader with the false flag.
					TISSMessageLoader tml = new TISSMessageLoader(false, processResult(responseObject, messageSender));	
					return tml.getMessage();
				} catch (Exception e) {
					e.printStackTrace();
					throw new TissTechnicalException("Ocorreu um erro no processamento da mensagem.", e);
				}
			}
			
			
			// Non-Unicoo path: the message supplies its own digestor, and the answer is built
			// through a MensagemTissBuilder rather than through processResult.
			Digestor digestor = message.digestSetup();

			// Carries the billing period and the showAllMovements flag to digereMensagem; both may
			// be passed through as null.
			MessagesParametersWrapper parameters = new MessagesParametersWrapper();
			parameters.setPeriodoFaturamento(periodoFat);
			parameters.setShowAllMovements(showAllMovements);

			MensagemTissBuilder<?> responseBuilder = null;
			try {
				responseBuilder = digestor.digereMensagem(message, parameters);
			} catch (MessagesDelegateException de) {
				de.printStackTrace();
				throw new TissTechnicalException("Ocorreu um erro no processamento da resposta do ERP. Contate o suporte técnico.", de);
			} catch (Exception e) {
				e.printStackTrace();
				throw new TissTechnicalException("Sem retorno do digestor. Ocorreu um erro no processamento da mensagem.", e);
			}

			// createResponse turns the builder into the TISSMessage that is returned; it is called
			// even if the builder is null, since only exceptions are checked above.
			return message.createResponse(responseBuilder);
		} else {
			return responseMsg;
		}
	}
	
	/**
	 * Wraps raw XML in a MensagemTiss, runs the version-specific conversion chosen by tissVersion,
	 * and passes the wrapper to the single-argument digereMensagem.
	 */
	private Object digest(Digestor digestor, String xmlContent) throws Exception {
		log.debug("TISSProcessorEJB.digest xmlContent =" +xmlContent);
		MensagemTiss tissMsg = new MensagemTiss();
		tissMsg.setTextoXml(xmlContent);
		createMensagemTISS(tissMsg);
		return digestor.digereMensagem(tissMsg);
	}

	/**
	 * Analyser entry point: the version comes from the analyser's version string and the message
	 * is validated with processRules. A protocol still in processing yields the classError XML,
	 * which goes to processResult in place of a digestor answer.
	 */
	@Override
	public Object processMessage(TISSMessageTextAnalyser analyzer, boolean messageSender, String periodoFat) throws Exception {
		

		// Set the version
		tissVersion = TISSVersion.getByVersionString(analyzer.getVersion());

		// Creating MensagemTISS object
		MensagemTiss tissMsg = new MensagemTiss();
		tissMsg.setTextoXml(analyzer.getXml());
		// Must follow the tissVersion assignment above, because createMensagemTISS switches on
		// that field.
		createMensagemTISS(tissMsg);

		try {
			// Only TissRulesException is converted to MensagemTISSInesperada, with the rule
			// messages appended after a line break; other exceptions propagate unchanged.
			executeValidationRules(tissMsg);
		} catch (TissRulesException e) {
			e.printStackTrace();
			throw new MensagemTISSInesperada(
					"O XML enviado contém erros e não pode ser processado. Confira os erros abaixo." + System.getProperty("line.separator") + e.getMessage(), e.getLocalizedMessage(), e);
		}

		// A non-null result here skips the digestor entirely, while still being formatted by
		// processResult below.
		Object responseMsg = validateRunningProcesses(tissMsg, tissVersion, analyzer.getTransaction());

		if (responseMsg == null) {
			Digestor digestor = getDigestor(analyzer.getTransaction());

			log.info("[Foundation x Digestor] [Iniciando a comunicação com o digestor...]");

			// Only GPS installations sending ENVIO_LOTE_GUIAS pass periodoFat to the digestor;
			// every other combination ignores the billing period.
			if (analyzer.getTransaction().equals("ENVIO_LOTE_GUIAS")
					&& System.getProperty("system.erp", "user.dir").equals("GPS")) {
				responseMsg = digestor.digereMensagem(tissMsg, periodoFat);
			} else {
				responseMsg = digestor.digereMensagem(tissMsg);
			}

			// A null digestor answer becomes a plain Exception, not a TissTechnicalException as in
			// the TISSMessage path.
			if (null == responseMsg) {
				log.info("[Foundation x Digestor] [Não houve resposta do digestor]");
				throw new Exception("Possivel erro no Digestor, pois não houve resposta.");
			}
		}

		Object result = processResult(responseMsg, messageSender);
		
		log.info("[Foundation x Digestor] [Fim do processo referente ao digestor]");
		return result;
	}
	
	/**
	 * Normalises the answer in two steps: non-strings go through transformToRoot, then the form is
	 * matched to messageSender. With messageSender true, an object is marshalled to a string; with
	 * false, a string is unmarshalled into the MensagemTISS class for tissVersion. A string with
	 * messageSender true, or an object with messageSender false, is returned as is.
	 */
	private Object processResult(Object responseMsg, boolean messageSender) throws Exception {
		log.info("[Foundation x Digestor] [Resposta recebida do digestor. Processando resposta.]");
		log.info("[Foundation x Digestor] [TISSProcessorEJB.processMessage() - responseMsg] [" + responseMsg + "]");
		log.info("[Foundation x Digestor] [TISSProcessorEJB.processMessage() - responseMsg] [" + responseMsg.getClass().getName() + "]");
		Object result = null;

		// Setting the system property debug to exactly "true" turns on dumps of the answer; some
		// go to the logger and some directly to System.out.
		String debug = System.getProperty("debug");
		if (responseMsg instanceof String) {
			result = (String) responseMsg;

			if (debug != null && debug.equals("true")) {
				log.info("[DEBUG] [XML de retorno] " + "\n" + result);
			}
		} else {
			if (debug != null && debug.equals("true")) {
				log.info("[DEBUG] [TISSProcessorEJB.processMessage()] [Valor do atributo responseMsg]" + "\n" + responseMsg);
			}

			responseMsg = transformToRoot(responseMsg, null, null);
			result = responseMsg;

			if (debug != null && debug.equals("true")) {
				log.info("[DEBUG] [XML de retorno] " + "\n" + result);
			}
		}

		if (messageSender && !(result instanceof String)) {
			HashMap<String, Object> marshallPropsMap = new HashMap<String, Object>();

			HashMap<String, String> namespacePrefixMap = new HashMap<String, String>();
			// Versions 3.02.00 and 3.02.01 get the V3_02_00 namespace prefix; every other version,
			// including 3.03.x and 3.04.00, gets the V2_02_03 prefix.
			if (tissVersion.versionString().equals(TISSVersion.VERSION_3_02_00.toString()) || tissVersion.versionString().equals(TISSVersion.VERSION_3_02_01.toString())) {
				namespacePrefixMap.put(TissProperties.TISS_SCHEMA_NAMESPACE_URI, TissProperties.TISS_SCHEMA_NAMESPACE_PREFIX_V3_02_00);
			} else {
				namespacePrefixMap.put(TissProperties.TISS_SCHEMA_NAMESPACE_URI, TissProperties.TISS_SCHEMA_NAMESPACE_PREFIX_V2_02_03);
			}

			// The prefix mapper is registered under the JAXB reference-implementation property
			// key, and the output is encoded as ISO-8859-1.
			marshallPropsMap.put("com.sun.xml.bind.namespacePrefixMapper", HashCalculator.getNamespacePrefixMapper(namespacePrefixMap));
			marshallPropsMap.put("jaxb.encoding", "ISO-8859-1");

			result = JaxbUtil.marshal(result, new StringWriter(), marshallPropsMap).toString();

			if (debug != null && debug.equals("true")) {
				System.out.println("[DEBUG] [XML de retorno] " + "\n" + result);
			}
		}

		if (!messageSender && result instanceof String) {
			HashMap<String, Object> marshallPropsMap = new HashMap<String, Object>();

			HashMap<String, String> namespacePrefixMap = new HashMap<String, String>();
			if (tissVersion.versionString().equals(TISSVersion.VERSION_3_02_00.toString()) || tissVersion.versionString().equals(TISSVersion.VERSION_3_02_01.toString())) {
				namespacePrefixMap.put(TissProperties.TISS_SCHEMA_NAMESPACE_URI, TissProperties.TISS_SCHEMA_NAMESPACE_PREFIX_V3_02_00);
			} else {
				namespacePrefixMap.put(TissProperties.TISS_SCHEMA_NAMESPACE_URI, TissProperties.TISS_SCHEMA_NAMESPACE_PREFIX_V2_02_03);
			}

			marshallPropsMap.put("com.sun.xml.bind.namespacePrefixMapper", HashCalculator.getNamespacePrefixMapper(namespacePrefixMap));
			marshallPropsMap.put("jaxb.encoding", "ISO-8859-1");
			
			Class<?> mensagemTISSClass = null;
			// Picks the JAXB target class for unmarshalling; 3.02.00 and 3.02.01 both map to the
			// v30201 class, and 2.01.03 maps to the imported v20103 MensagemTISS.
			switch (tissVersion) {
			
			case VERSION_2_01_03:
				mensagemTISSClass = MensagemTISS.class;
				break;
			
			case VERSION_2_02_01:
				mensagemTISSClass = br.gov.vellavo.tissnet.ws.v20201.MensagemTISS.class;
				break;
			
			case VERSION_2_02_02:
				mensagemTISSClass = br.gov.vellavo.tissnet.ws.v20202.MensagemTISS.class;
				break;
			
			case VERSION_2_02_03:
				mensagemTISSClass = br.gov.vellavo.tissnet.ws.v20203.MensagemTISS.class;
				break;
				
			case VERSION_3_02_00:
				mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30201.MensagemTISS.class;
				break;
			case VERSION_3_02_01:
				mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30201.MensagemTISS.class;
				break;
			case VERSION_3_02_02:
				mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30202.MensagemTISS.class;
				break;
				
			case VERSION_3_03_00:
				mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30300.MensagemTISS.class;
				break;
				
			case VERSION_3_03_01:
				mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30301.MensagemTISS.class;
				break;
			
			case VERSION_3_03_02:
				mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30302.MensagemTISS.class;
				break;
				
			case VERSION_3_03_03:
				mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30303.MensagemTISS.class;
				break;
			
			case VERSION_3_04_00:
				mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30400.MensagemTISS.class;
				break;
			
			}

			if (debug != null && debug.equals("true")) {
				System.out.println("[DEBUG] [Antes do retorno - XML de Retorno] " + "\n" + result);
			}

			// The string is parsed into the class chosen above, so the caller receives a typed
			// message instead of XML text.
			result = JaxbUtil.unmarshal(new StringReader((String) result), mensagemTISSClass);
		}
		return result;
	}
	
	
	/**
	 * Returns null, meaning "go on and digest", when the protocol number is the empty string or
	 * the transaction is not SOLIC_STATUS_RECURSO_GLOSA. It returns the restriction response only
	 * when searchProcess reports the protocol as still in processing.
	 */
	private TISSMessage<?> validateRunningProcesses(TISSMessage<?> tissMsg) throws Exception {
		
		String protocolXml = tissMsg.getProtocolNumber();
		
		if("".equals(protocolXml)) {
			return null;
		}
		
		if (tissMsg.getTransactionType().equals("SOLIC_STATUS_RECURSO_GLOSA")) {
			
			RestrictionResourceStatusProcess restrictionResourceStatusProcess = new RestrictionResourceStatusProcess();

			if (restrictionResourceStatusProcess.searchProcess(protocolXml)) {
				log.debug("[TISSProcessorEJB.processMessage()][O protocolo consultado está em processamento. PROTOCOLO:" + protocolXml + ". Construindo xml de resposta com aviso.]");
				return tissMsg.createRestrictionResponseMessage("5010", "O protocolo consultado (" + protocolXml
						+ ") ainda está sendo enviado ao ERP.", tissMsg);
			}
		}
		
		return null;
	}

	/**
	 * The protocol is read with an XPath over the raw XML, and only the first match is used. An
	 * XML without numeroProtocolo gives an empty list, so get(0) throws IndexOutOfBoundsException
	 * to the caller.
	 */
	private Object validateRunningProcesses(MensagemTiss tissMsg, TISSVersion tissVersion, String transactionType) throws Exception {

		String protocolXml = null;
		List<String> protocolXmlList = null;

		if (transactionType.equals("SOLIC_STATUS_RECURSO_GLOSA")) {
			protocolXmlList = JaxbUtil.applyExpression(tissMsg.getTextoXml(),
					"//ans:mensagemTISS//ans:numeroProtocolo");

			protocolXml = new String(protocolXmlList.get(0));

			RestrictionResourceStatusProcess restrictionResourceStatusProcess = new RestrictionResourceStatusProcess();

			if (restrictionResourceStatusProcess.searchProcess(protocolXml)) {
				log.debug("[TISSProcessorEJB.processMessage()][O protocolo consultado está em processamento. PROTOCOLO:"
						+ protocolXml + ". Construindo xml de resposta com aviso.]");
				// The error is built from the message's 3.02.01 schema object, whatever the
				// tissVersion argument holds.
				return classError.returnXmlError(tissMsg.toObjetoEsquemaTISSV30201());
			}
		}
		return null;
	}
	
	/**
	 * Any rule result at all counts as failure: one result is enough to throw, and the results
	 * travel on the exception for the caller to report.
	 */
	private void executeValidationRules(MensagemTiss tiss) throws Exception {

		List<RuleResult> ruleResults = tissRuleService.processRules(tiss);
		if (ruleResults.size() > 0) {
			TissRulesException tre = new TissRulesException("Ocorreram erros no processamento das regras.");
			tre.setRuleResults(ruleResults);
			throw tre;
		}
	}
	
	/**
	 * A null or empty list from validateFormLot means the lot passed; otherwise the results are
	 * attached through setTissRulesResults and thrown.
	 */
	private void executeValidationRules(TISSMessage<?> tiss) throws TissRulesException, TissTechnicalException {

		List<TissRuleResult> trr = tissRuleService.validateFormLot(tiss);
		
		if (trr != null && !trr.isEmpty()) {
			TissRulesException tre = new TissRulesException("Ocorreram erros na validação do lote de guias.");
			tre.setTissRulesResults(trr);
			throw tre;
		}
	}

	/**
	 * Converts the message's XML into the schema object for tissVersion; 2.02.02 uses the V20203
	 * conversion, and 3.02.00 and 3.02.01 share V30201. The returned objects are not used here.
	 */
	private void createMensagemTISS(MensagemTiss tissMsg) throws Exception {

		switch (tissVersion) {

		case VERSION_2_01_03:
			tissMsg.toObjetoEsquemaTISSV20103();
			break;

		case VERSION_2_02_01:

			tissMsg.toObjetoEsquemaTISSV20201();
			break;

		case VERSION_2_02_02:
			tissMsg.toObjetoEsquemaTISSV20203();
			break;
		case VERSION_2_02_03:
			tissMsg.toObjetoEsquemaTISSV20203();
			break;

		case VERSION_3_02_00:
			tissMsg.toObjetoEsquemaTISSV30201();
			break;

		case VERSION_3_02_01:
			tissMsg.toObjetoEsquemaTISSV30201();
			break;

		case VERSION_3_02_02:
			tissMsg.toObjetoEsquemaTISSV30202();
			break;

		case VERSION_3_03_00:
			tissMsg.toObjetoEsquemaTISSV30300();
			break;

		case VERSION_3_03_01:
			tissMsg.toObjetoEsquemaTISSV30301();
			break;

		case VERSION_3_03_02:
			tissMsg.toObjetoEsquemaTISSV30302();
			break;
		case VERSION_3_03_03:
			tissMsg.toObjetoEsquemaTISSV30303();
			break;

		case VERSION_3_04_00:
			tissMsg.toObjetoEsquemaTISSV30400();
			break;
		}
	}

	/**
	 * Raw-string entry point: it never sets the tissVersion field and never calls
	 * createMensagemTISS, and it repeats the processResult logic inline, keyed on the version
	 * string and a local TISSVersion.
	 */
	@Override
	public Object processMessage(String message, String transactionType, String version, boolean messageSender, String periodoFat) throws Exception {
		
		log.info("[Foundation x Digestor] [TISSProcessorEJB.processMessage()] [Start]");

		MensagemTiss tissMsg = new MensagemTiss();
		tissMsg.setTextoXml(message);

		try {

			// Validation runs on a MensagemTiss that carries only the raw XML text, since no
			// schema conversion has been done yet.
			executeValidationRules(tissMsg);

		} catch (TissRulesException e) {
			e.printStackTrace();
			throw new MensagemTISSInesperada("O XML enviado contém erros e não pode ser processado: " + e.getMessage(), e.getLocalizedMessage(), e);
		}

		Digestor digestor = null;

		Object responseMsg = null;

		// Three routes: a glosa-appeal status query first checks whether its protocol is still in
		// processing. An empty transaction type with version 3.02.x reads the protocol, where an
		// empty match list gives null instead of an exception. Everything else goes straight to
		// getDigestor.
		if (transactionType.equals("SOLIC_STATUS_RECURSO_GLOSA")) {

			String protocolXml = null;
			List<String> protocolXmlList = null;

			protocolXmlList = JaxbUtil.applyExpression(tissMsg.getTextoXml(),
					"//ans:mensagemTISS//ans:numeroProtocolo");

			protocolXml = new String(protocolXmlList.get(0));

			RestrictionResourceStatusProcess restrictionResourceStatusProcess = new RestrictionResourceStatusProcess();

			if (restrictionResourceStatusProcess.searchProcess(protocolXml)) {
				log.debug("[TISSProcessorEJB.processMessage()][O protocolo consultado está em processamento. PROTOCOLO:"
						+ protocolXml + ". Construindo xml de resposta com aviso.]");
				// Setting responseMsg here leaves digestor null, which is why the digestion block
				// below is guarded by responseMsg == null.
				responseMsg = classError.returnXmlError(tissMsg.toObjetoEsquemaTISSV30201());
			} else {
				digestor = getDigestor(transactionType);
			}

		} else if (transactionType.equals("") && (version.equals("3.02.00") || version.equals("3.02.01"))) {

			String protocolXml = null;
			List<String> protocolXmlList = null;

			protocolXmlList = JaxbUtil.applyExpression(tissMsg.getTextoXml(),
					"//ans:mensagemTISS//ans:numeroProtocolo");

			protocolXml = protocolXmlList.isEmpty() ? null : new String(protocolXmlList.get(0));

			// With an empty transaction type the property key becomes
			// "tiss.digestor.webservices."; if that key has no value, getDigestor falls back to
			// the transmitemensagem digestor.
			digestor = getDigestor(transactionType);

		} else {
			digestor = getDigestor(transactionType);
		}

		if (responseMsg == null) {
			log.info("[Foundation x Digestor] [Iniciando a comunicação com o digestor...]");
			if (transactionType.equals("ENVIO_LOTE_GUIAS")
					&& System.getProperty("system.erp", "user.dir").equals("GPS")) {
				responseMsg = digestor.digereMensagem(tissMsg, periodoFat);
			} else {
				responseMsg = digestor.digereMensagem(tissMsg);
			}
		}
		Object result = null;
		// A local TISSVersion that shadows the field; it is used only to choose the unmarshalling
		// class further down.
		TISSVersion tissVersion = TISSVersion.getByVersionString(version);

		if (null == responseMsg) {
			log.info("[Foundation x Digestor] [Não houve resposta do digestor]");
			throw new Exception("Possivel erro no Digestor, pois não houve resposta.");
		} else {
			log.info("[Foundation x Digestor] [Resposta recebida do digestor. Processando resposta.]");
			log.info("[Foundation x Digestor] [TISSProcessorEJB.processMessage() - responseMsg] [" + responseMsg + "]");
			log.info("[Foundation x Digestor] [TISSProcessorEJB.processMessage() - responseMsg] ["
					+ responseMsg.getClass().getName() + "]");

			String debug = System.getProperty("debug");
			if (responseMsg instanceof String) {
				result = (String) responseMsg;

				if (debug != null && debug.equals("true")) {
					log.info("[DEBUG] [XML de retorno] " + "\n" + result);
				}
			} else {
				if (debug != null && debug.equals("true")) {
					log.info("[DEBUG] [TISSProcessorEJB.processMessage()] [Valor do atributo responseMsg]" + "\n"
							+ responseMsg);
				}

				responseMsg = transformToRoot(responseMsg, null, null);
				result = responseMsg;

				if (debug != null && debug.equals("true")) {
					log.info("[DEBUG] [XML de retorno] " + "\n" + result);
				}
			}

			if (messageSender && !(result instanceof String)) {
				HashMap<String, Object> marshallPropsMap = new HashMap<String, Object>();

				HashMap<String, String> namespacePrefixMap = new HashMap<String, String>();
				// Unlike processResult, the namespace prefix is chosen by comparing the raw
				// version string, so "3.02.00" and "3.02.01" must match exactly.
				if (version.equals("3.02.00") || version.equals("3.02.01")) {
					namespacePrefixMap.put(TissProperties.TISS_SCHEMA_NAMESPACE_URI, TissProperties.TISS_SCHEMA_NAMESPACE_PREFIX_V3_02_00);
				} else {
					namespacePrefixMap.put(TissProperties.TISS_SCHEMA_NAMESPACE_URI, TissProperties.TISS_SCHEMA_NAMESPACE_PREFIX_V2_02_03);
				}

				marshallPropsMap.put("com.sun.xml.bind.namespacePrefixMapper",
						HashCalculator.getNamespacePrefixMapper(namespacePrefixMap));
				marshallPropsMap.put("jaxb.encoding", "ISO-8859-1");

				result = JaxbUtil.marshal(result, new StringWriter(), marshallPropsMap).toString();

				if (debug != null && debug.equals("true")) {
					System.out.println("[DEBUG] [XML de retorno] " + "\n" + result);
				}
			}

			if (!messageSender && result instanceof String) {
				HashMap<String, Object> marshallPropsMap = new HashMap<String, Object>();

				HashMap<String, String> namespacePrefixMap = new HashMap<String, String>();
				if (version.equals("3.02.00") || version.equals("3.02.01")) {
					namespacePrefixMap.put(TissProperties.TISS_SCHEMA_NAMESPACE_URI, TissProperties.TISS_SCHEMA_NAMESPACE_PREFIX_V3_02_00);
				} else {
					namespacePrefixMap.put(TissProperties.TISS_SCHEMA_NAMESPACE_URI, TissProperties.TISS_SCHEMA_NAMESPACE_PREFIX_V2_02_03);
				}

				marshallPropsMap.put("com.sun.xml.bind.namespacePrefixMapper",
						HashCalculator.getNamespacePrefixMapper(namespacePrefixMap));
				marshallPropsMap.put("jaxb.encoding", "ISO-8859-1");
				
				Class<?> mensagemTISSClass = null;
				// Same version-to-class mapping as in processResult, but driven by the local
				// tissVersion parsed from the version argument.
				switch (tissVersion) {

				case VERSION_2_01_03:
					mensagemTISSClass = MensagemTISS.class;
					break;
				
				case VERSION_2_02_01:
					mensagemTISSClass = br.gov.vellavo.tissnet.ws.v20201.MensagemTISS.class;
					break;
				
				case VERSION_2_02_02:
					mensagemTISSClass = br.gov.vellavo.tissnet.ws.v20202.MensagemTISS.class;
					break;
				
				case VERSION_2_02_03:
					mensagemTISSClass = br.gov.vellavo.tissnet.ws.v20203.MensagemTISS.class;
					break;
					
				case VERSION_3_02_00:
					mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30201.MensagemTISS.class;
					break;
				case VERSION_3_02_01:
					mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30201.MensagemTISS.class;
					break;
				case VERSION_3_02_02:
					mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30202.MensagemTISS.class;
					break;
					
				case VERSION_3_03_00:
					mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30300.MensagemTISS.class;
					break;
					
				case VERSION_3_03_01:
					mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30301.MensagemTISS.class;
					break;
				
				case VERSION_3_03_02:
					mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30302.MensagemTISS.class;
					break;
					
				case VERSION_3_03_03:
					mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30303.MensagemTISS.class;
					break;
				
				case VERSION_3_04_00:
					mensagemTISSClass = br.gov.vellavo.tissnet.ws.v30400.MensagemTISS.class;
					break;
				
				}

				if (debug != null && debug.equals("true")) {
					System.out.println("[DEBUG] [Antes do retorno - XML de Retorno] " + "\n" + result);
				}

				result = JaxbUtil.unmarshal(new StringReader((String) result), mensagemTISSClass);
			}
		}
		log.info("[Foundation x Digestor] [Fim do processo referente ao digestor]");
		return result;
	}

	/**
	 * Método que retorna o digestor configurado para o transactionType.
	 * Se não houver digestor configurado, é usado o digestor padrão.
	 * 
	 * @param transactionType
	 * @return
	 * @throws IOException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	private Digestor getDigestor(String transactionType) throws IOException, InstantiationException,
			IllegalAccessException, ClassNotFoundException {
		// First try the digestor of the transaction type
		String digestorProp = "tiss.digestor.webservices." + transactionType;
		// The property name is built from the transaction type; for example, ENVIO_LOTE_GUIAS
		// looks up "tiss.digestor.webservices.ENVIO_LOTE_GUIAS".
		String digestorName = TissProperties.get(digestorProp);

		Class<?> digestorClass = null;

		// A missing property or a configured class name that cannot be loaded both leave
		// digestorClass null, so either case falls back to the default digestor instead of
		// failing.
		try {
			if (null != digestorName) {
				digestorClass = Class.forName(digestorName);
			}
		} catch (ClassNotFoundException e) {
			// Do nothing!
		}

		// If nothing is found get the default one
		if (null == digestorClass) {
			digestorName = TissProperties.get("tiss.digestor.webservices.transmitemensagem");
			// No ClassNotFoundException is caught here, so a default class that cannot be loaded
			// propagates to the caller.
			digestorClass = Class.forName(digestorName);
		}

		// Reflective creation needs an accessible no-argument constructor, and it yields a new
		// digestor instance on every call.
		Digestor result = (Digestor) digestorClass.newInstance();

		return result;
	}
}
