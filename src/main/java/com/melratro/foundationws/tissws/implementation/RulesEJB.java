/*
 * Checks an incoming TISS XML message against configurable business rules and, when one fails,
 * builds the rejection to send back. Both validateRules overloads run the same three checks in
 * order: table codes, then attendance types, then field lengths. Each check gets the values it
 * tests by running stored expression paths, keyed by rule module and message type, against the raw
 * XML, and the first check that reports anything ends the sequence. The TISSMessage overload lets
 * properties switch each check off and wraps the first error in a restriction response with code
 * 5007. The TISSMessageTextAnalyser overload always runs all three and passes the errors to
 * mountXmlGloss, which picks a per-version builder for a business-failure message with glosa code
 * 1399 and a hashed epilogue.
 */
package com.melratro.foundationws.tissws.implementation;

import br.gov.vellavo.tissnet.ws.v20201.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v20201.CtIdentificacaoPrestadorExecutante;
import br.gov.vellavo.tissnet.ws.v20201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20201.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v20201.StTipoTransacao;
import br.gov.vellavo.tissnet.ws.v20203.CtIdentificacaoSoftwareGerador;

import com.melratro.common.util.converters.TissTypeConverterUtils;
import com.melratro.common.util.file.FileUtils;
import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.rules.entity.AttendanceType;
import com.melratro.foundationws.rules.entity.QuantityDigitsConfiguration;
import com.melratro.foundationws.rules.entity.TableConfiguration;
import com.melratro.foundationws.rules.service.AttendanceTypeFacade;
import com.melratro.foundationws.rules.service.QuantityDigitsConfigurationFacade;
import com.melratro.foundationws.rules.service.TableConfigurationFacade;
import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.exception.TissException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.foundationws.usermanager.service.ProviderManager;
import com.melratro.properties.FoundationProperties;
import com.melratro.properties.FoundationPropertiesException;
import com.melratro.properties.enumerations.FoundationPropertiesEnum;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tiss.TissProperties;
import com.welmeren.foundation.common.logproperty.LogModule;
import com.welmeren.foundation.common.logproperty.entity.LogExpression;
import com.welmeren.foundation.common.logproperty.service.LogPropertyManager;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.apache.log4j.Logger;
import org.jboss.annotation.ejb.LocalBinding;

/**
 * Stateless session bean, bound locally in JNDI as ejb3/RulesEJB. No call may rely on anything an
 * earlier call left behind: the only fields are the logger and container-injected facades.
 */
@Stateless(name = "ejb3/RulesEJB")
@LocalBinding(jndiBinding = "ejb3/RulesEJB")
public class RulesEJB implements RulesFacade {

	/**
	 * Messages are logged under the TISSProcessorEJB category rather than this class's, so the log
	 * level set for that name governs the log.info and log.debug output here. Most error paths
	 * below print to standard output instead of using this logger.
	 */
	private static Logger log = Logger.getLogger(TISSProcessorEJB.class);

	/**
	 * Supplies LogExpression rows, looked up by LogModule and a reference message string. Each row
	 * carries an expression path that JaxbUtil.applyExpression runs on the raw XML to extract the
	 * values a check tests.
	 */
	@EJB
	private LogPropertyManager logPropertyEJB;

	/**
	 * Resolves table codes taken from the XML to TableConfiguration rows, and loads every row to
	 * build the list of permitted codes shown in error texts.
	 */
	@EJB(name = "ejb3/TableConfigurationEJB")
	private TableConfigurationFacade tableConfigurationFacade;

	/**
	 * Finds attendance types per provider configuration. A type is allowed only when its
	 * authorized flag is Boolean.TRUE.
	 */
	@EJB(name = "ejb3/AttendanceTypeEJB")
	private AttendanceTypeFacade attendanceTypeFacade;
	
	/**
	 * Resolves a provider configuration from an identity type and a code. It is used for the
	 * sender and for the payer fallback in the attendance-type checks.
	 */
	@EJB(beanInterface= ProviderManager.class,name="ejb3/ProviderManagerEJB")
	private ProviderManager providerManagerFacade;

	/**
	 * Supplies the minimum and maximum length rules for a TISS version string. Each rule is tied
	 * to an XML field only through its name.
	 */
	@EJB(name = "ejb3/QuantityDigitsConfigurationEJB")
	private QuantityDigitsConfigurationFacade quantityDigitsConfigurationFacade;
	
	
	/**
	 * Runs the table, attendance-type and digit-count checks in that order, each behind its own
	 * FoundationProperties flag. The first check that reports anything ends the call, and its
	 * first message becomes the description of a restriction response with code 5007. Returns null
	 * when every enabled check passes or is skipped.
	 */
	public TISSMessage validateRules(String xml, TISSMessage message) throws TissException {
		// Shared by all three checks. It is still empty when each later check starts, because any
		// entry added by an earlier check makes the method return first.
		List<String> restrictions = new ArrayList<String>();
		Boolean doValidation;
		
		log.info("[RulesEJB.validateRules()] invoca validateTableConfiguration");
		//1) Parte de validação do tipo de tabela.
		try {
			// Boolean.parseBoolean gives true only for the text "true", in any letter case, so a
			// missing or different value turns this check off.
			doValidation = Boolean.parseBoolean(FoundationProperties.getProperty(FoundationPropertiesEnum.TISS_VALIDATION_TABLE_TYPE));
			if(doValidation){
				log.info("Iniciando validação do tipo da tabela");
				restrictions.addAll(validateTableConfiguration(xml));
				if (restrictions.size() > 0) {
					return message.createRestrictionResponseMessage("5007", restrictions.get(0), message);
				}
			}
		} catch (FoundationPropertiesException e) {
			// A property that cannot be read skips only this check; the later checks still run.
			log.error("Nao validado o tipo da tabela.",e);
		}
		
		//2)  Parte de validação do tipo de atendimento.
		try {
			doValidation = Boolean.parseBoolean(FoundationProperties.getProperty(FoundationPropertiesEnum.TISS_VALIDATION_ATTENDANCE_TYPE));
			if(doValidation){
				log.info("Iniciando validação do tipo de atendimento");
				restrictions.addAll(validateAttendanceType(xml, message));
				if (restrictions.size() > 0) {
					return message.createRestrictionResponseMessage("5007", restrictions.get(0), message);
				}
			}
		} catch (FoundationPropertiesException e) {
			log.error("Nao validado o tipo de atendimento.",e);
		}
		
		//3) Parte de validação da quantidade de dígitos.
		try {
			doValidation = Boolean.parseBoolean(FoundationProperties.getProperty(FoundationPropertiesEnum.TISS_VALIDATION_QUANTITY_DIGITS));
			if(doValidation){
				log.info("Iniciando validação da quantidade de dígitos");
				// The digit check adds one message for each out-of-range value, but only the first
				// of them reaches the response.
				restrictions.addAll(validateQuantityDigits(xml,message));
				if (restrictions.size() > 0) {
					return message.createRestrictionResponseMessage("5007", restrictions.get(0), message);
				}
			}
		} catch (FoundationPropertiesException e) {
			log.error("Nao validado a quantidade de dígitos.",e);
		}
		// Null here means no enabled check produced a restriction.
		return null;

	}

	/**
	 * Runs the same three checks as the other overload, with no property switches. The first
	 * failing check's messages go to mountXmlGloss, which sends only the first one. mountXmlGloss
	 * returns null for a version it has no builder for, and that null is returned as is, the same
	 * value as when every check passes.
	 */
	public Object validateRules(String xml, TISSMessageTextAnalyser analyzer) {
		List<String> glossList = new ArrayList<String>();
		
		System.out.println("[RulesEJB.validateRules()] invoca validateTableConfiguration");
		//1) Parte de validação do tipo de tabela.
		glossList.addAll(validateTableConfiguration(xml, analyzer));
		if (glossList.size() > 0) {
			return mountXmlGloss(glossList, analyzer);
		}
		//2) Parte de validação do tipo de atendimento.
		glossList.addAll(validateAttendanceType(xml, analyzer));
		if (glossList.size() > 0) {
			return mountXmlGloss(glossList, analyzer);
		}
		//3) Parte de validação da quantidade de dígitos.
		glossList.addAll(validateQuantityDigits(xml,analyzer));
		if (glossList.size() > 0) {
			return mountXmlGloss(glossList, analyzer);
		}
		
		
		// All three checks produced an empty list.
		return null;

	}

	/**
	 * Length test for one extracted value. After trimming, the length must lie between getMinimun
	 * and getMaximun inclusive, which length > min - 1 and length < max + 1 express. With min 3
	 * and max 5, " 1234 " trims to length 4 and passes, while "12" fails. A null value always
	 * passes.
	 */
	private boolean validateQuantityDigits(QuantityDigitsConfiguration entity, String value) {

		if(value != null){
			if (value.trim().length() > (entity.getMinimun() - 1)
					&& value.trim().length() < entity.getMaximun() + 1) {
				return true;
			}
			return false;
		}else{
			return true;
		}

	}

	/**
	 * Applies every length rule stored for the analyser's version. A rule is used only when its
	 * lowercased name is one of four field names, each accepted with or without accents; rules
	 * with other names are ignored. For a matching rule, each expression path under
	 * TISS_RULES_DIGITS_CONF for that field is run on the XML. Every value outside the range adds
	 * its own message, so one call can report several errors.
	 */
	private List<String> validateQuantityDigits(String xml, TISSMessageTextAnalyser analyzer) {
		// The version is the analyser's string, such as "2.02.01". When no rules exist for it, the
		// loop does nothing and no errors are returned.
		List<QuantityDigitsConfiguration> list = quantityDigitsConfigurationFacade.findByTissVersion(analyzer.getVersion());
		List<String> errors = new ArrayList<String>();

		for (QuantityDigitsConfiguration quantityDigitsConfiguration : list) {
			// Lowercasing lets a stored name such as "Carteira do Beneficiário" match. The
			// unaccented form covers names saved without accents.
			if (quantityDigitsConfiguration.getName().toLowerCase().equals("carteira do beneficiário") || quantityDigitsConfiguration.getName().toLowerCase().equals("carteira do beneficiario")) {
				// The reference message is a fixed label for the field rather than the message
				// type, so the same paths are applied whatever transaction the XML carries.
				List<LogExpression> logExpressionList = logPropertyEJB.findByReferenceEntityAndReferenceMessage(LogModule.TISS_RULES_DIGITS_CONF,
																												"Carteira Beneficiário");
				for (LogExpression logExpression : logExpressionList) {
					// A fresh list per path ensures each value is checked once, against the values
					// of this path only.
					List<String> resultTmp = new ArrayList<String>();
					try{
						resultTmp.addAll(JaxbUtil.applyExpression(xml, logExpression.getExpressionPath()));								
						for(String string : resultTmp){
							if(!validateQuantityDigits(quantityDigitsConfiguration, string)){
								errors.add("O valor "+string+" informado para a carteira do beneficiário está fora da faixa permitida entre " + quantityDigitsConfiguration.getMinimun() + " e " + quantityDigitsConfiguration.getMaximun() + " caracteres.");
							}
						}							
					}catch(Exception e){
						// Reached when applying the path or checking its values throws. Messages
						// already added for this path stay, one generic message is added, and the
						// loop moves on to the next path.
						errors.add("Erro ao realizar a validação de dígitos do campo \"Carteira do Beneficiário\". Entre em contato com o administrador do sistema!");
						System.out.println("[ERROR] [RulesEJB.validateQuantityDigits()] [Erro ao realizar a validação de dígitos do campo \"Carteira do Beneficiário\". Entre em contato com o administrador do sistema!]");
						e.printStackTrace();
					}					
				}
			}
			// Same steps as the block above, for the provider code field.
			if (quantityDigitsConfiguration.getName().toLowerCase().equals("código do prestador") || quantityDigitsConfiguration.getName().toLowerCase().equals("codigo do prestador")) {
				List<LogExpression> logExpressionList = logPropertyEJB.findByReferenceEntityAndReferenceMessage(LogModule.TISS_RULES_DIGITS_CONF,
																												"Código do Prestador");
				for (LogExpression logExpression : logExpressionList) {
					List<String> resultTmp = new ArrayList<String>();
					try{
						resultTmp.addAll(JaxbUtil.applyExpression(xml, logExpression.getExpressionPath()));								
						for(String string : resultTmp){
							if(!validateQuantityDigits(quantityDigitsConfiguration, string)){
								errors.add("O valor "+string+" informado para o código do prestador está fora da faixa permitida entre " + quantityDigitsConfiguration.getMinimun() + " e " + quantityDigitsConfiguration.getMaximun() + " caracteres.");
							}
						}							
					}catch(Exception e){
						errors.add("Erro ao realizar a validação de dígitos do campo \"Código do Prestador\". Entre em contato com o administrador do sistema!");
						System.out.println("[ERROR] [RulesEJB.validateQuantityDigits()] [Erro ao realizar a validação de dígitos do campo \"Código do Prestador\". Entre em contato com o administrador do sistema!]");
						e.printStackTrace();
					}					
				}
			}
			// Same steps, for the guide number assigned by the operator.
			if (quantityDigitsConfiguration.getName().toLowerCase().equals("núm. guia operadora") || quantityDigitsConfiguration.getName().toLowerCase().equals("num. guia operadora")) {
				List<LogExpression> logExpressionList = logPropertyEJB.findByReferenceEntityAndReferenceMessage(LogModule.TISS_RULES_DIGITS_CONF,
																												"Núm. Guia Operadora");
				for (LogExpression logExpression : logExpressionList) {
					List<String> resultTmp = new ArrayList<String>();
					try{
						resultTmp.addAll(JaxbUtil.applyExpression(xml, logExpression.getExpressionPath()));								
						for(String string : resultTmp){
							if(!validateQuantityDigits(quantityDigitsConfiguration, string)){
								errors.add("O valor "+string+" informado para o número da guia da operadora está fora da faixa permitida entre " + quantityDigitsConfiguration.getMinimun() + " e " + quantityDigitsConfiguration.getMaximun() + " caracteres.");
							}
						}							
					}catch(Exception e){
						errors.add("Erro ao realizar a validação de dígitos do campo \"Número de Guia na Operadora\". Entre em contato com o administrador do sistema!");
						System.out.println("[ERROR] [RulesEJB.validateQuantityDigits()] [Erro ao realizar a validação de dígitos do campo \"Número de Guia na Operadora\". Entre em contato com o administrador do sistema!]");
						e.printStackTrace();
					}					
				}
			}
			// Same steps, for the guide number assigned by the provider.
			if (quantityDigitsConfiguration.getName().toLowerCase().equals("núm. guia prestador") || quantityDigitsConfiguration.getName().toLowerCase().equals("num. guia prestador")) {
				List<LogExpression> logExpressionList = logPropertyEJB.findByReferenceEntityAndReferenceMessage(LogModule.TISS_RULES_DIGITS_CONF,
																												"Núm. Guia Prestador");
				for (LogExpression logExpression : logExpressionList) {
					List<String> resultTmp = new ArrayList<String>();
					try{
						resultTmp.addAll(JaxbUtil.applyExpression(xml, logExpression.getExpressionPath()));								
						for(String string : resultTmp){
							if(!validateQuantityDigits(quantityDigitsConfiguration, string)){
								errors.add("O valor "+string+" informado para o número da guia do prestador está fora da faixa permitida entre " + quantityDigitsConfiguration.getMinimun() + " e " + quantityDigitsConfiguration.getMaximun() + " caracteres");
							}
						}
					}catch(Exception e){
						errors.add("Erro ao realizar a validação de dígitos do campo \"Número de Guia no Prestador\". Entre em contato com o administrador do sistema!");
						System.out.println("[ERROR] [RulesEJB.validateQuantityDigits()] [Erro ao realizar a validação de dígitos do campo \"Número de Guia na Prestador\". Entre em contato com o administrador do sistema!]");
						e.printStackTrace();
					}					
				}
			}


		}

		// Empty when no rule matched, no path yielded values, or every value fit its range.
		return errors;
	}

	/**
	 * Checks each attendance-type code found in the XML against the types configured for the
	 * sending provider. When the provider has no row for a code, the payer's types are tried. The
	 * first code that is missing or not authorized ends the method with a single message, and
	 * authorized codes are skipped. Only ENVIO_LOTE_GUIAS messages get a reference message; for
	 * any other message the expression lookup receives null.
	 */
	private List<String> validateAttendanceType(String xml, TISSMessageTextAnalyser analyzer) {
		List<String> result = new ArrayList<String>();
		String referenceMessage = null;
		// Picks the expression set by a plain text search for the transaction type as element
		// content, without parsing the XML.
		if(xml.contains(">ENVIO_LOTE_GUIAS</")){
			referenceMessage = "ENVIO_LOTE_GUIAS";
		}

		try{
			List<LogExpression> logExpressionList = logPropertyEJB.findByReferenceEntityAndReferenceMessage(LogModule.TISS_RULES_ATT_TYPE,
					referenceMessage);
			List<String> resultTmp = new ArrayList<String>();
			// Values from all paths are gathered before any is checked, so they are checked in the
			// order of the expression rows.
			for (LogExpression logExpression : logExpressionList) {
				resultTmp.addAll(JaxbUtil.applyExpression(xml, logExpression.getExpressionPath()));				
			}
			// The sender's configuration is used for the first lookup and for the permitted-type
			// list in the error text.
			ProviderConfiguration providerConfiguration = providerManagerFacade.findProviderConfigurationByIdentityTypeAndIdentity(analyzer.getSenderCodeType(), analyzer.getSenderCode());
				
			for(String string : resultTmp){
				AttendanceType entity = attendanceTypeFacade.findByAnsCodeAndProviderConfiguration(string,providerConfiguration);
				// A code with no row for this provider is looked up under the payer's
				// configuration, found by the payerCode property with type INSURANCECOMPANY. A
				// failure reading that property ends in the catch below.
				if(entity == null){
					String payerCode = TissProperties.get("com.melratro.saude.foundation.payerCode");
					ProviderConfiguration entityTmp = providerManagerFacade.findProviderConfigurationByIdentityTypeAndIdentity(ProviderCodeType.INSURANCECOMPANY, payerCode);
					entity = attendanceTypeFacade.findByAnsCodeAndProviderConfiguration(string, entityTmp);
				}

				if(entity != null){
					
					// Compared by reference with Boolean.TRUE, so a null or false flag goes to the
					// else branch.
					if (entity.getAuthorized() == Boolean.TRUE) {
						continue;
					} else {
						// The permitted list always comes from the sender's configuration, even
						// when the row was found under the payer. A null or blank list means
						// nothing is authorized for the provider, which gives the second message.
						// The list is loaded a second time to build the first message.
						String str = getAllAttendanceTypePermited(providerConfiguration);
					if(str!=null&& !str.trim().isEmpty()){
						result.add("O tipo de atendimento " + string + " não é válido nesta transação. Os tipos válidos para este prestador são: " + getAllAttendanceTypePermited(providerConfiguration));
							return result;
						}else{
							result.add("Não há nenhum tipo de atendimento configurado para o prestador. Entre em contato com o administrador do sistema.");
							return result;
						}
						
					}
				} else{
						// A code with no row under either configuration gets the same two messages
						// as an unauthorized one.
						String str = getAllAttendanceTypePermited(providerConfiguration);
						if(str!=null&& !str.trim().isEmpty()){
							result.add("O tipo de atendimento " + string + " não é válido nesta transação. Os tipos válidos para este prestador são: " + getAllAttendanceTypePermited(providerConfiguration));
							return result;
						}else{
							result.add("Não há nenhum tipo de atendimento configurado para o prestador. Entre em contato com o administrador do sistema.");
							return result;
						}
				}
			}




		}catch(Exception e){
			// Any exception, from a lookup or from reading the payer property, is printed and the
			// list is returned. Messages are only added just before a return, so the list is empty
			// here and the check counts as passed.
			System.out.println("[ERROR] [RulesEJB.validateAttendanceType()] [Erro ao aplicar XPath]");
			e.printStackTrace();
		}

		return result;

	}


	/**
	 * Checks each table code found in the XML against the TableConfiguration rows, which, unlike
	 * attendance types, do not depend on the sender. The expression set is chosen by message type:
	 * ENVIO_LOTE_GUIAS, or SOLICITACAO_PROCEDIMENTOS passed as the key SOLICITACAO_PROCEDIMENTO.
	 * Any other message type passes null. The first code that is unknown or not authorized ends
	 * the method with one message that lists the authorized codes.
	 */
	private List<String> validateTableConfiguration(String xml, TISSMessageTextAnalyser analyzer) {
		List<String> result = new ArrayList<String>();
		String referenceMessage = null;
		if(xml.contains(">ENVIO_LOTE_GUIAS</")){
			referenceMessage = "ENVIO_LOTE_GUIAS";
		}else if(xml.contains(">SOLICITACAO_PROCEDIMENTOS</")){	
			referenceMessage = "SOLICITACAO_PROCEDIMENTO";
		}

		System.out.println("[RulesEJB.validateTableConfiguration()] referenceMessage =" + referenceMessage);

		try{
			List<LogExpression> logExpressionList = logPropertyEJB.findByReferenceEntityAndReferenceMessage(LogModule.TISS_RULES,
					referenceMessage);
			List<String> resultTmp = new ArrayList<String>();
			// Each row is printed in full before its path is applied, which shows which
			// expressions were used.
			for (LogExpression logExpression : logExpressionList) {
				System.out.println("[RulesEJB.validateTableConfiguration()] logExpression.getPropertyName =" + logExpression.getPropertyName() +
						"; logExpression.getExpressionLabel =" + logExpression.getExpressionLabel() + 
						"; logExpression.getExpressionPath =" + logExpression.getExpressionPath() + 
						"; logExpression.getReferenceMessage =" + logExpression.getReferenceMessage() + 
						"; logExpression.getReferenceEntity =" + logExpression.getReferenceEntity());

				resultTmp.addAll(JaxbUtil.applyExpression(xml, logExpression.getExpressionPath()));				
			}

			for(String string : resultTmp){

				System.out.println("[RulesEJB.validateTableConfiguration()] string =" + referenceMessage);

				// Looked up by code alone, with no provider involved.
				TableConfiguration entity = tableConfigurationFacade.findByAnsCode(string);
				if(entity != null){		
					// An authorized code moves on to the next one; an unauthorized one returns its
					// message at once.
					if (entity.getAuthorized() == Boolean.TRUE) {
						continue;
					} else {
						result.add("A tabela " + string + " não é válida para esta operadora. Os tipos válidos de tabelas são: " + getAllTablesPermited());
						return result;
					}
				}else			
					result.add("A tabela " + string + " é invalida. Os tipos válidos de tabelas são: " + getAllTablesPermited());
				// This return sits after the if/else, not inside the else, but only an unknown
				// code reaches it: the authorized branch continues and the unauthorized branch has
				// already returned. The first unknown code therefore ends the method with the
				// message just added.
				return result;				
			}


		}catch(Exception e){
			// The exception is printed and the list, still empty, is returned, so a failure here
			// lets the message pass this check.
			System.out.println("[ERROR] [RulesEJB.validateTableConfigurattion()] [Erro ao aplicar XPath]");
			e.printStackTrace();
		}

		return result;

	}


	/**
	 * Same matching and range rules as the analyser overload. Here the version comes from
	 * message.getVersion().toString().
	 */
	private List<String> validateQuantityDigits(String xml, TISSMessage message) {
		List<QuantityDigitsConfiguration> list = quantityDigitsConfigurationFacade.findByTissVersion(message.getVersion().toString());
		List<String> errors = new ArrayList<String>();

		for (QuantityDigitsConfiguration quantityDigitsConfiguration : list) {
			if (quantityDigitsConfiguration.getName().toLowerCase().equals("carteira do beneficiário") || quantityDigitsConfiguration.getName().toLowerCase().equals("carteira do beneficiario")) {
				List<LogExpression> logExpressionList = logPropertyEJB.findByReferenceEntityAndReferenceMessage(LogModule.TISS_RULES_DIGITS_CONF,
																												"Carteira Beneficiário");
				for (LogExpression logExpression : logExpressionList) {
					List<String> resultTmp = new ArrayList<String>();
					try{
						resultTmp.addAll(JaxbUtil.applyExpression(xml, logExpression.getExpressionPath()));								
						for(String string : resultTmp){
							if(!validateQuantityDigits(quantityDigitsConfiguration, string)){
								errors.add("O valor "+string+" informado para a carteira do beneficiário está fora da faixa permitida entre " + quantityDigitsConfiguration.getMinimun() + " e " + quantityDigitsConfiguration.getMaximun() + " caracteres.");
							}
						}							
					}catch(Exception e){
						errors.add("Erro ao realizar a validação de dígitos do campo \"Carteira do Beneficiário\". Entre em contato com o administrador do sistema!");
						System.out.println("[ERROR] [RulesEJB.validateQuantityDigits()] [Erro ao realizar a validação de dígitos do campo \"Carteira do Beneficiário\". Entre em contato com o administrador do sistema!]");
						e.printStackTrace();
					}					
				}
			}
			if (quantityDigitsConfiguration.getName().toLowerCase().equals("código do prestador") || quantityDigitsConfiguration.getName().toLowerCase().equals("codigo do prestador")) {
				List<LogExpression> logExpressionList = logPropertyEJB.findByReferenceEntityAndReferenceMessage(LogModule.TISS_RULES_DIGITS_CONF,
																												"Código do Prestador");
				for (LogExpression logExpression : logExpressionList) {
					List<String> resultTmp = new ArrayList<String>();
					try{
						resultTmp.addAll(JaxbUtil.applyExpression(xml, logExpression.getExpressionPath()));								
						for(String string : resultTmp){
							if(!validateQuantityDigits(quantityDigitsConfiguration, string)){
								errors.add("O valor "+string+" informado para o código do prestador está fora da faixa permitida entre " + quantityDigitsConfiguration.getMinimun() + " e " + quantityDigitsConfiguration.getMaximun() + " caracteres.");
							}
						}							
					}catch(Exception e){
						errors.add("Erro ao realizar a validação de dígitos do campo \"Código do Prestador\". Entre em contato com o administrador do sistema!");
						System.out.println("[ERROR] [RulesEJB.validateQuantityDigits()] [Erro ao realizar a validação de dígitos do campo \"Código do Prestador\". Entre em contato com o administrador do sistema!]");
						e.printStackTrace();
					}					
				}
			}
			if (quantityDigitsConfiguration.getName().toLowerCase().equals("núm. guia operadora") || quantityDigitsConfiguration.getName().toLowerCase().equals("num. guia operadora")) {
				List<LogExpression> logExpressionList = logPropertyEJB.findByReferenceEntityAndReferenceMessage(LogModule.TISS_RULES_DIGITS_CONF,
																												"Núm. Guia Operadora");
				for (LogExpression logExpression : logExpressionList) {
					List<String> resultTmp = new ArrayList<String>();
					try{
						resultTmp.addAll(JaxbUtil.applyExpression(xml, logExpression.getExpressionPath()));								
						for(String string : resultTmp){
							if(!validateQuantityDigits(quantityDigitsConfiguration, string)){
								errors.add("O valor "+string+" informado para o número da guia da operadora está fora da faixa permitida entre " + quantityDigitsConfiguration.getMinimun() + " e " + quantityDigitsConfiguration.getMaximun() + " caracteres.");
							}
						}							
					}catch(Exception e){
						errors.add("Erro ao realizar a validação de dígitos do campo \"Número de Guia na Operadora\". Entre em contato com o administrador do sistema!");
						System.out.println("[ERROR] [RulesEJB.validateQuantityDigits()] [Erro ao realizar a validação de dígitos do campo \"Número de Guia na Operadora\". Entre em contato com o administrador do sistema!]");
						e.printStackTrace();
					}					
				}
			}
			if (quantityDigitsConfiguration.getName().toLowerCase().equals("núm. guia prestador") || quantityDigitsConfiguration.getName().toLowerCase().equals("num. guia prestador")) {
				List<LogExpression> logExpressionList = logPropertyEJB.findByReferenceEntityAndReferenceMessage(LogModule.TISS_RULES_DIGITS_CONF,
																												"Núm. Guia Prestador");
				for (LogExpression logExpression : logExpressionList) {
					List<String> resultTmp = new ArrayList<String>();
					try{
						resultTmp.addAll(JaxbUtil.applyExpression(xml, logExpression.getExpressionPath()));								
						for(String string : resultTmp){
							if(!validateQuantityDigits(quantityDigitsConfiguration, string)){
								errors.add("O valor "+string+" informado para o número da guia do prestador está fora da faixa permitida entre " + quantityDigitsConfiguration.getMinimun() + " e " + quantityDigitsConfiguration.getMaximun() + " caracteres");
							}
						}
					}catch(Exception e){
						errors.add("Erro ao realizar a validação de dígitos do campo \"Número de Guia no Prestador\". Entre em contato com o administrador do sistema!");
						System.out.println("[ERROR] [RulesEJB.validateQuantityDigits()] [Erro ao realizar a validação de dígitos do campo \"Número de Guia na Prestador\". Entre em contato com o administrador do sistema!]");
						e.printStackTrace();
					}					
				}
			}


		}

		return errors;
	}

	/**
	 * Same logic as the analyser overload, with the sender identity read from the TISSMessage and
	 * debug logging added.
	 */
	private List<String> validateAttendanceType(String xml, TISSMessage message) {
		List<String> result = new ArrayList<String>();
		String referenceMessage = null;
		if(xml.contains(">ENVIO_LOTE_GUIAS</")){
			referenceMessage = "ENVIO_LOTE_GUIAS";
		}

		try{
			List<LogExpression> logExpressionList = logPropertyEJB.findByReferenceEntityAndReferenceMessage(LogModule.TISS_RULES_ATT_TYPE,
					referenceMessage);
			List<String> resultTmp = new ArrayList<String>();
			for (LogExpression logExpression : logExpressionList) {
				resultTmp.addAll(JaxbUtil.applyExpression(xml, logExpression.getExpressionPath()));				
			}
			// The sender code type and code come from the TISSMessage.
			ProviderConfiguration providerConfiguration = providerManagerFacade.findProviderConfigurationByIdentityTypeAndIdentity(message.getSenderCodeType(), message.getSenderCode());
			
			for(String string : resultTmp){
				// The text is built before log.debug checks the level, so getId() runs even when
				// debug is off. A null provider configuration throws here and ends in the catch
				// below with an empty list.
				log.debug("Validando tipo de atendimento " + string + " e prestador " +providerConfiguration.getId());
				AttendanceType entity = attendanceTypeFacade.findByAnsCodeAndProviderConfiguration(string,providerConfiguration);
				
				if(entity == null){
					String payerCode = TissProperties.get("com.melratro.saude.foundation.payerCode");
					ProviderConfiguration entityTmp = providerManagerFacade.findProviderConfigurationByIdentityTypeAndIdentity(ProviderCodeType.INSURANCECOMPANY, payerCode);
					entity = attendanceTypeFacade.findByAnsCodeAndProviderConfiguration(string, entityTmp);
				}

				if(entity != null){
					// Logs the row whether it was found under the sender's configuration or the
					// payer's.
					log.debug("Encontrado tipo de atendimento cadastro: ID=" + entity.getId()+" - ANS:"+entity.getAnsCode()+" - Autorizado: "+entity.getAuthorized());
					if (entity.getAuthorized() == Boolean.TRUE) {
						continue;
					} else {
						String str = getAllAttendanceTypePermited(providerConfiguration);
						if(str!=null&& !str.trim().isEmpty()){
							result.add("O tipo de atendimento " + string + " não é válido nesta transação. Os tipos válidos para este prestador são: " + getAllAttendanceTypePermited(providerConfiguration));
							return result;
						}else{
							result.add("Não há nenhum tipo de atendimento configurado para o prestador. Entre em contato com o administrador do sistema.");
							return result;
						}
						
					}
				}else{
					log.debug("Nao encontrado nenhum tipo de atendimento parametrizado");
					String str = getAllAttendanceTypePermited(providerConfiguration);
					if(str!=null&& !str.trim().isEmpty()){
						result.add("O tipo de atendimento " + string + " não é válido nesta transação. Os tipos válidos para este prestador são: " + getAllAttendanceTypePermited(providerConfiguration));
						return result;
					}else{
						result.add("Não há nenhum tipo de atendimento configurado para o prestador. Entre em contato com o administrador do sistema.");
						return result;
					}
				}
			}




		}catch(Exception e){
			System.out.println("[ERROR] [RulesEJB.validateAttendanceType()] [Erro ao aplicar XPath]");
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Same as the analyser overload of validateTableConfiguration; this version is used by the
	 * TISSMessage path.
	 */
	private List<String> validateTableConfiguration(String xml) {
		List<String> result = new ArrayList<String>();
		String referenceMessage = null;
		if(xml.contains(">ENVIO_LOTE_GUIAS</")){
			referenceMessage = "ENVIO_LOTE_GUIAS";
		}else if(xml.contains(">SOLICITACAO_PROCEDIMENTOS</")){	
			referenceMessage = "SOLICITACAO_PROCEDIMENTO";
		}

		System.out.println("[RulesEJB.validateTableConfiguration()] referenceMessage =" + referenceMessage);

		try{
			List<LogExpression> logExpressionList = logPropertyEJB.findByReferenceEntityAndReferenceMessage(LogModule.TISS_RULES,
					referenceMessage);
			List<String> resultTmp = new ArrayList<String>();
			for (LogExpression logExpression : logExpressionList) {
				System.out.println("[RulesEJB.validateTableConfiguration()] logExpression.getPropertyName =" + logExpression.getPropertyName() +
						"; logExpression.getExpressionLabel =" + logExpression.getExpressionLabel() + 
						"; logExpression.getExpressionPath =" + logExpression.getExpressionPath() + 
						"; logExpression.getReferenceMessage =" + logExpression.getReferenceMessage() + 
						"; logExpression.getReferenceEntity =" + logExpression.getReferenceEntity());

				resultTmp.addAll(JaxbUtil.applyExpression(xml, logExpression.getExpressionPath()));				
			}

			for(String string : resultTmp){

				System.out.println("[RulesEJB.validateTableConfiguration()] string =" + referenceMessage);

				TableConfiguration entity = tableConfigurationFacade.findByAnsCode(string);
				if(entity != null){		
					if (entity.getAuthorized() == Boolean.TRUE) {
						continue;
					} else {
						result.add("A tabela " + string + " não é válida para esta operadora. Os tipos válidos de tabelas são: " + getAllTablesPermited());
						return result;
					}
				}else			
					result.add("A tabela " + string + " é invalida. Os tipos válidos de tabelas são: " + getAllTablesPermited());
				// As above, only an unknown code reaches this return.
				return result;				
			}


		}catch(Exception e){
			System.out.println("[ERROR] [RulesEJB.validateTableConfigurattion()] [Erro ao aplicar XPath]");
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Builds a version 2.02.01 glosa reply addressed back to the sender. It has a
	 * PROTOCOLO_RECEBIMENTO header with a minute-based sequence number, the payer's ANS
	 * registration as origin and the sender's code or CNPJ as destination. It also carries a
	 * business failure with code 1399 and the first text of glosesList. Unlike the 2.02.02 and
	 * 2.02.03 builders, it sets no generating-software block and has no early null return.
	 */
	public MensagemTISS mountXmlGloss20201(List<String> glosesList, TISSMessageTextAnalyser analyzer) {
		ObjectFactory factory = new ObjectFactory();
		MensagemTISS mensagemTISS = factory.createMensagemTISS();
		Calendar today = Calendar.getInstance();
		
		CabecalhoTransacao.IdentificacaoTransacao identificacaoTransacao = factory.createCabecalhoTransacaoIdentificacaoTransacao();
		CabecalhoTransacao.Destino destinoTransacao = factory.createCabecalhoTransacaoDestino();
		CabecalhoTransacao.Origem origemtransacao = factory.createCabecalhoTransacaoOrigem();
		
		// The same Calendar instant feeds the sequence number and the registration date and time,
		// so the three agree.
		Date sequencial = today.getTime();
		identificacaoTransacao.setTipoTransacao(StTipoTransacao.PROTOCOLO_RECEBIMENTO);
		// The sequence number joins the four-digit year, the month (1 to 12), the day of month,
		// the hour of day and the minute, each padded to two digits. It then parses the result as
		// a long, so the total length is fixed.
		identificacaoTransacao.setSequencialTransacao(BigInteger.valueOf(Long.valueOf(String.valueOf(sequencial.getYear()+1900) 
								             											+ String.format("%02d", sequencial.getMonth() + 1) 
								             											+ String.format("%02d", sequencial.getDate()) 
								             											+ String.format("%02d", sequencial.getHours()) 
								             											+ String.format("%02d", sequencial.getMinutes()))));
		identificacaoTransacao.setDataRegistroTransacao(TissTypeConverterUtils.asDate(today));
		identificacaoTransacao.setHoraRegistroTransacao(TissTypeConverterUtils.asTime(today));

		try {
			// The origin gets the payer's ANS registration from the payerCode property. If reading
			// it throws IOException, the trace is printed and the message is still built without
			// it.
			origemtransacao.setRegistroANS(TissProperties.get("com.melratro.saude.foundation.payerCode"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		CtIdentificacaoPrestadorExecutante ctIdentificacaoPrestadorExecutante = factory.createCtIdentificacaoPrestadorExecutante();
		// Only the INSURANCECOMPANY and COMPANYFEDERALID sender types fill the destination: the
		// first in codigoPrestadorNaOperadora, the second in CNPJ. For any other type the
		// identification stays empty.
		if (analyzer.getSenderCodeType() == ProviderCodeType.INSURANCECOMPANY) {
			ctIdentificacaoPrestadorExecutante.setCodigoPrestadorNaOperadora(analyzer.getSenderCode());						
		}else if (analyzer.getSenderCodeType() == ProviderCodeType.COMPANYFEDERALID) {
			ctIdentificacaoPrestadorExecutante.setCNPJ(analyzer.getSenderCode());						
		}			
		destinoTransacao.setCodigoPrestadorNaOperadora(ctIdentificacaoPrestadorExecutante);

		CabecalhoTransacao cabecalhoTransacao = factory.createCabecalhoTransacao();
		cabecalhoTransacao.setIdentificacaoTransacao(identificacaoTransacao);
		cabecalhoTransacao.setDestino(destinoTransacao);
		cabecalhoTransacao.setOrigem(origemtransacao);
		// The header states 2.02.01 to match the v20201 classes used here.
		cabecalhoTransacao.setVersaoPadrao(TISSVersion.VERSION_2_02_01.toString());
		
		// The FalhaNegocio block marks the reply as a business failure. glosesList must not be
		// empty, since get(0) is read, and any entries after the first are dropped.
		CabecalhoTransacao.FalhaNegocio falhaNegocio = new CabecalhoTransacao.FalhaNegocio();
		cabecalhoTransacao.setFalhaNegocio(falhaNegocio);
		cabecalhoTransacao.getFalhaNegocio().setCodigoGlosa("1399");
		cabecalhoTransacao.getFalhaNegocio().setDescricaoGlosa(glosesList.get(0));
		
	 	mensagemTISS.setCabecalho(cabecalhoTransacao);
		
		// An empty epilogue is attached, then calculateHash receives the whole message once every
		// other field is set. If hashing throws, the trace is printed and the message is returned
		// without a hash.
		mensagemTISS.setEpilogo(factory.createMensagemTISSEpilogo());
		try {
			String factoryClassName = HashCalculator.getAlternativeTransformerFactoryName();
			String msgHash = HashCalculator.calculateHash(mensagemTISS, factoryClassName);
			mensagemTISS.getEpilogo().setHash(msgHash);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mensagemTISS;

	}

	/**
	 * Version 2.02.03 builder. It differs from the 2.02.01 one in its v20203 classes, a
	 * RECIBO_COMUNICACAO transaction type, and a generating-software block read from
	 * tiss.properties. If reading the three application values fails, it returns null at once, and
	 * mountXmlGloss and validateRules pass that null on unchanged.
	 */
	public Object mountXmlGloss20203(List<String> glosesList, TISSMessageTextAnalyser analyzer) {
		br.gov.vellavo.tissnet.ws.v20203.ObjectFactory factory = new br.gov.vellavo.tissnet.ws.v20203.ObjectFactory();
		br.gov.vellavo.tissnet.ws.v20203.MensagemTISS mensagemTISS = factory.createMensagemTISS();
		CtIdentificacaoSoftwareGerador generatedSoftware = factory.createCtIdentificacaoSoftwareGerador();
		try {
			generatedSoftware.setFabricanteAplicativo(FileUtils.getValueOfFileProperties(null, "tiss.properties", "application.factory"));
			generatedSoftware.setNomeAplicativo(FileUtils.getValueOfFileProperties(null, "tiss.properties", "application.name"));
			generatedSoftware.setVersaoAplicativo(FileUtils.getValueOfFileProperties(null, "tiss.properties", "application.version"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		Calendar today = Calendar.getInstance();
		
		br.gov.vellavo.tissnet.ws.v20203.CabecalhoTransacao.IdentificacaoTransacao identificacaoTransacao = factory.createCabecalhoTransacaoIdentificacaoTransacao();
		br.gov.vellavo.tissnet.ws.v20203.CabecalhoTransacao.Destino destinoTransacao = factory.createCabecalhoTransacaoDestino();
		br.gov.vellavo.tissnet.ws.v20203.CabecalhoTransacao.Origem origemtransacao = factory.createCabecalhoTransacaoOrigem();
		
		Date sequencial = today.getTime();
		identificacaoTransacao.setTipoTransacao(br.gov.vellavo.tissnet.ws.v20203.StTipoTransacao.RECIBO_COMUNICACAO);
		// Same sequence as in the 2.02.01 builder: month 3, day 5 at 14:07 gives the four year
		// digits followed by 03051407, a 12-digit value. Messages built in the same minute share
		// the number.
		identificacaoTransacao.setSequencialTransacao(BigInteger.valueOf(Long.valueOf(String.valueOf(sequencial.getYear()+1900) 
								             											+ String.format("%02d", sequencial.getMonth() + 1) 
								             											+ String.format("%02d", sequencial.getDate()) 
								             											+ String.format("%02d", sequencial.getHours()) 
								             											+ String.format("%02d", sequencial.getMinutes()))));
		identificacaoTransacao.setDataRegistroTransacao(TissTypeConverterUtils.asDate(today));
		identificacaoTransacao.setHoraRegistroTransacao(TissTypeConverterUtils.asTime(today));

		try {
			origemtransacao.setRegistroANS(TissProperties.get("com.melratro.saude.foundation.payerCode"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		br.gov.vellavo.tissnet.ws.v20203.CtIdentificacaoPrestadorExecutante ctIdentificacaoPrestadorExecutante = factory.createCtIdentificacaoPrestadorExecutante();
		if (analyzer.getSenderCodeType() == ProviderCodeType.INSURANCECOMPANY) {
			ctIdentificacaoPrestadorExecutante.setCodigoPrestadorNaOperadora(analyzer.getSenderCode());						
		}else if (analyzer.getSenderCodeType() == ProviderCodeType.COMPANYFEDERALID) {
			ctIdentificacaoPrestadorExecutante.setCNPJ(analyzer.getSenderCode());						
		}			
		destinoTransacao.setCodigoPrestadorNaOperadora(ctIdentificacaoPrestadorExecutante);

		br.gov.vellavo.tissnet.ws.v20203.CabecalhoTransacao cabecalhoTransacao = factory.createCabecalhoTransacao();
		cabecalhoTransacao.setIdentificacaoTransacao(identificacaoTransacao);
		cabecalhoTransacao.setDestino(destinoTransacao);
		cabecalhoTransacao.setOrigem(origemtransacao);
		// Only this builder and the 2.02.02 one set the software block, which was filled before
		// any other part of the message.
		cabecalhoTransacao.setIdentificacaoSoftwareGerador(generatedSoftware);
		cabecalhoTransacao.setVersaoPadrao(TISSVersion.VERSION_2_02_03.toString());
		
		br.gov.vellavo.tissnet.ws.v20203.CabecalhoTransacao.FalhaNegocio falhaNegocio = new br.gov.vellavo.tissnet.ws.v20203.CabecalhoTransacao.FalhaNegocio();
		cabecalhoTransacao.setFalhaNegocio(falhaNegocio);
		cabecalhoTransacao.getFalhaNegocio().setCodigoGlosa("1399");
		cabecalhoTransacao.getFalhaNegocio().setDescricaoGlosa(glosesList.get(0));
		
	 	mensagemTISS.setCabecalho(cabecalhoTransacao);
		
		mensagemTISS.setEpilogo(factory.createMensagemTISSEpilogo());
		try {
			String factoryClassName = HashCalculator.getAlternativeTransformerFactoryName();
			String msgHash = HashCalculator.calculateHash(mensagemTISS, factoryClassName);
			mensagemTISS.getEpilogo().setHash(msgHash);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mensagemTISS;

	}
	
	/**
	 * Version 2.02.02 builder, with the same steps as mountXmlGloss20203 but the v20202 classes
	 * and version string. A failure reading tiss.properties likewise returns null.
	 */
	public Object mountXmlGloss20202(List<String> glosesList, TISSMessageTextAnalyser analyzer) {
		br.gov.vellavo.tissnet.ws.v20202.ObjectFactory factory = new br.gov.vellavo.tissnet.ws.v20202.ObjectFactory();
		br.gov.vellavo.tissnet.ws.v20202.MensagemTISS mensagemTISS = factory.createMensagemTISS();
		br.gov.vellavo.tissnet.ws.v20202.CtIdentificacaoSoftwareGerador generatedSoftware = factory.createCtIdentificacaoSoftwareGerador();
		try {
			generatedSoftware.setFabricanteAplicativo(FileUtils.getValueOfFileProperties(null, "tiss.properties", "application.factory"));
			generatedSoftware.setNomeAplicativo(FileUtils.getValueOfFileProperties(null, "tiss.properties", "application.name"));
			generatedSoftware.setVersaoAplicativo(FileUtils.getValueOfFileProperties(null, "tiss.properties", "application.version"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		Calendar today = Calendar.getInstance();
		
		br.gov.vellavo.tissnet.ws.v20202.CabecalhoTransacao.IdentificacaoTransacao identificacaoTransacao = factory.createCabecalhoTransacaoIdentificacaoTransacao();
		br.gov.vellavo.tissnet.ws.v20202.CabecalhoTransacao.Destino destinoTransacao = factory.createCabecalhoTransacaoDestino();
		br.gov.vellavo.tissnet.ws.v20202.CabecalhoTransacao.Origem origemtransacao = factory.createCabecalhoTransacaoOrigem();
		
		Date sequencial = today.getTime();
		// Uses RECIBO_COMUNICACAO, as in 2.02.03, not the PROTOCOLO_RECEBIMENTO type of 2.02.01.
		identificacaoTransacao.setTipoTransacao(br.gov.vellavo.tissnet.ws.v20202.StTipoTransacao.RECIBO_COMUNICACAO);
		identificacaoTransacao.setSequencialTransacao(BigInteger.valueOf(Long.valueOf(String.valueOf(sequencial.getYear()+1900) 
								             											+ String.format("%02d", sequencial.getMonth() + 1) 
								             											+ String.format("%02d", sequencial.getDate()) 
								             											+ String.format("%02d", sequencial.getHours()) 
								             											+ String.format("%02d", sequencial.getMinutes()))));
		identificacaoTransacao.setDataRegistroTransacao(TissTypeConverterUtils.asDate(today));
		identificacaoTransacao.setHoraRegistroTransacao(TissTypeConverterUtils.asTime(today));

		try {
			origemtransacao.setRegistroANS(TissProperties.get("com.melratro.saude.foundation.payerCode"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		br.gov.vellavo.tissnet.ws.v20202.CtIdentificacaoPrestadorExecutante ctIdentificacaoPrestadorExecutante = factory.createCtIdentificacaoPrestadorExecutante();
		if (analyzer.getSenderCodeType() == ProviderCodeType.INSURANCECOMPANY) {
			ctIdentificacaoPrestadorExecutante.setCodigoPrestadorNaOperadora(analyzer.getSenderCode());						
		}else if (analyzer.getSenderCodeType() == ProviderCodeType.COMPANYFEDERALID) {
			ctIdentificacaoPrestadorExecutante.setCNPJ(analyzer.getSenderCode());						
		}			
		destinoTransacao.setCodigoPrestadorNaOperadora(ctIdentificacaoPrestadorExecutante);

		br.gov.vellavo.tissnet.ws.v20202.CabecalhoTransacao cabecalhoTransacao = factory.createCabecalhoTransacao();
		cabecalhoTransacao.setIdentificacaoTransacao(identificacaoTransacao);
		cabecalhoTransacao.setDestino(destinoTransacao);
		cabecalhoTransacao.setOrigem(origemtransacao);
		cabecalhoTransacao.setIdentificacaoSoftwareGerador(generatedSoftware);
		cabecalhoTransacao.setVersaoPadrao(TISSVersion.VERSION_2_02_02.toString());
		
		br.gov.vellavo.tissnet.ws.v20202.CabecalhoTransacao.FalhaNegocio falhaNegocio = new br.gov.vellavo.tissnet.ws.v20202.CabecalhoTransacao.FalhaNegocio();
		cabecalhoTransacao.setFalhaNegocio(falhaNegocio);
		cabecalhoTransacao.getFalhaNegocio().setCodigoGlosa("1399");
		cabecalhoTransacao.getFalhaNegocio().setDescricaoGlosa(glosesList.get(0));
		
	 	mensagemTISS.setCabecalho(cabecalhoTransacao);
		
		mensagemTISS.setEpilogo(factory.createMensagemTISSEpilogo());
		try {
			String factoryClassName = HashCalculator.getAlternativeTransformerFactoryName();
			String msgHash = HashCalculator.calculateHash(mensagemTISS, factoryClassName);
			mensagemTISS.getEpilogo().setHash(msgHash);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mensagemTISS;

	}

	/**
	 * Chooses the builder by exact match on the analyser's version text: "2.02.01", "2.02.02" or
	 * "2.02.03". Any other value returns null, and validateRules returns that null just as it does
	 * when no check fails.
	 */
	public Object mountXmlGloss(List<String> glosesList, TISSMessageTextAnalyser analyzer) {
		if(analyzer.getVersion().equals("2.02.01")){
			return mountXmlGloss20201(glosesList, analyzer);
		}else if(analyzer.getVersion().equals("2.02.02")){
			return mountXmlGloss20202(glosesList, analyzer);
		}else if(analyzer.getVersion().equals("2.02.03")){
			return mountXmlGloss20203(glosesList, analyzer);
		}
		return null;
	}	

	/**
	 * Joins the ANS codes of all authorized table rows with commas and no spaces, in load order.
	 * For authorized codes 18 and 22 the result is "18,22". Returns "" when none are authorized.
	 * On a failure it prints the trace and returns whatever was joined so far.
	 */
	private String getAllTablesPermited() {
		String result = "";
		try {
			List<TableConfiguration> list = tableConfigurationFacade.loadAllTables();
			for (TableConfiguration tableConfiguration : list) {
				if(tableConfiguration.getAuthorized()!= null && tableConfiguration.getAuthorized() == Boolean.TRUE){
					if(!result.equals("")){
						result = result.concat(",");
					}
					result = result.concat(tableConfiguration.getAnsCode());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same join as getAllTablesPermited, over one provider configuration's attendance types.
	 * Returns null when the provider has no types at all, and "" when it has some but none
	 * authorized. Both callers treat null and blank alike and show the no-types message.
	 */
	private String getAllAttendanceTypePermited(ProviderConfiguration entity) {
		String result = "";
		try {
			List<AttendanceType> list = attendanceTypeFacade.loadAllAttendanceType(entity);
			if(list == null || list.isEmpty()){
				return null;
			}
			for (AttendanceType tableConfiguration : list) {
				if(tableConfiguration.getAuthorized()!= null && tableConfiguration.getAuthorized() == Boolean.TRUE){
					if(!result.equals("")){
						result = result.concat(",");
					}
					result = result.concat(tableConfiguration.getAnsCode());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns true only when endDate falls on a later day of the year than startDate and the gap
	 * in days is below the number in validator. Only DAY_OF_YEAR is compared and the years are
	 * ignored. Start day 10 and end day 14 give a gap of 4, which is true for validator "5" and
	 * false for "4". Equal days give false, and so does an end on an earlier day of the year, as
	 * across a new year.
	 */
	public boolean verifyNumberDaysRequested(Date startDate, Date endDate, String validator){
		// A validator that is not a decimal integer makes Integer.valueOf throw
		// NumberFormatException before any date is read.
		Integer controle = Integer.valueOf(validator);
		Calendar calstart = Calendar.getInstance();
		Calendar calend = Calendar.getInstance();
		calstart.setTime (startDate);
		calend.setTime (endDate);
		if(calend.get(Calendar.DAY_OF_YEAR) > calstart.get(Calendar.DAY_OF_YEAR)){
			if ((calend.get(Calendar.DAY_OF_YEAR) - calstart.get(Calendar.DAY_OF_YEAR)) < controle){
				return true;
			}	
		}
		return false;
	}

}
