/*
 * Runs the TISS message path in the container, step by step, so that tests can process a
 * provider's message without going through the licence check. message builds the XML text and
 * writes the hash of its content into the epilogue. load turns that text into the typed
 * TISSMessage, and process ensures the provider configuration exists. process then writes and
 * indexes the request log, runs validation, the rules and TISSProcessor, and saves the updated
 * log. The order matters: the log is saved as failed before any check, and is updated and indexed
 * only after a response exists. Processed returns the final log together with the response.
 */
package com.melratro.test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.TISSCommunicationLog;
import com.melratro.foundationws.tissws.TISSProcessor;
import com.melratro.foundationws.tissws.WebServiceSupport;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.implementation.RulesFacade;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.messages.TISSMessageLoader;
import com.melratro.foundationws.usermanager.ActiveStatusType;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.foundationws.usermanager.service.ProviderManager;
import com.welmeren.foundation.common.logproperty.LogModule;
import com.welmeren.foundation.common.logproperty.service.LogPropertyManager;

/**
 * The way the tests go behind the licence check: TISSCommunicationEJB.processMessage after validateLoggedUser,
 * step by step as it joins them, for a provider's 3.x message text.
 */
public class TissSteps {

	/**
	 * The collaborators are passed in by the caller, usually injected EJBs of a test, because this
	 * class is a plain object and gets no injection itself.
	 */
	private final ProviderManager providerManager;
	private final WebServiceSupport logService;
	private final LogPropertyManager logPropertyEJB;
	private final RulesFacade rulesFacade;
	private final TISSProcessor messageProcessor;

	public TissSteps(ProviderManager providerManager, WebServiceSupport logService, LogPropertyManager logPropertyEJB,
			RulesFacade rulesFacade, TISSProcessor messageProcessor) {
		this.providerManager = providerManager;
		this.logService = logService;
		this.logPropertyEJB = logPropertyEJB;
		this.rulesFacade = rulesFacade;
		this.messageProcessor = messageProcessor;
	}

	/** The message text of the provider (CNPJ), with the hash of its content in the epilogue. */
	public static String message(String prestador, String versao, String tipoTransacao, String corpo) throws Exception {
		// The version element is named versaoPadrao for 3.02.x and Padrao otherwise; for example,
		// "3.02.00" gives versaoPadrao and "3.03.01" gives Padrao.
		String padrao = versao.startsWith("3.02.") ? "versaoPadrao" : "Padrao";
		String text = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
				+ "<ans:mensagemTISS xmlns:ans=\"http://www.vellavo.gov.br/padroes/tiss/schemas\"><ans:cabecalho>"
				+ "<ans:identificacaoTransacao><ans:tipoTransacao>" + tipoTransacao + "</ans:tipoTransacao>"
				+ "<ans:sequencialTransacao>7310</ans:sequencialTransacao><ans:dataRegistroTransacao>2024-03-05</ans:dataRegistroTransacao>"
				+ "<ans:horaRegistroTransacao>09:07:00</ans:horaRegistroTransacao></ans:identificacaoTransacao>"
				+ "<ans:origem><ans:identificacaoPrestador><ans:CNPJ>" + prestador + "</ans:CNPJ></ans:identificacaoPrestador></ans:origem>"
				+ "<ans:destino><ans:registroANS>304001</ans:registroANS></ans:destino><ans:" + padrao + ">" + versao + "</ans:" + padrao + "></ans:cabecalho>"
				+ "<ans:prestadorParaOperadora>" + corpo + "</ans:prestadorParaOperadora>"
				+ "<ans:epilogo><ans:hash>HASH</ans:hash></ans:epilogo></ans:mensagemTISS>";
		// The hash is computed from the ISO-8859-1 bytes, the encoding the XML declaration states;
		// bytes in another charset would differ for accented text and give a different hash.
		String hash = HashCalculator.calculateHash(new ByteArrayInputStream(text.getBytes("ISO-8859-1")), "ans:hash");
		// The literal HASH written in the epilogue above is swapped for the computed value.
		return text.replace("HASH", hash);
	}

	/** The message as the typed services hand it on (the version's MensagemTISS), loaded as createTISSMessage does. */
	public static TISSMessage<?> load(String text) throws Exception {
		// Two loads: the text gives the version's MensagemTISS object, and that object is loaded
		// again so the result matches what the typed services hand on.
		Object mensagem = new TISSMessageLoader(text, true).getMessage().getMessageTISS();
		return new TISSMessageLoader(true, mensagem).getMessage();
	}

	/**
	 * The provider is looked up by CNPJ and created ACTIVE only when absent, so repeated calls and
	 * reruns reuse one configuration row.
	 */
	private ProviderConfiguration provider(String prestador, String nome) {
		ProviderConfiguration provider = providerManager.findProviderConfigurationByIdentityTypeAndIdentity(ProviderCodeType.COMPANYFEDERALID, prestador);
		if (provider == null) {
			provider = new ProviderConfiguration();
			provider.setName(nome);
			provider.setIdentityType(ProviderCodeType.COMPANYFEDERALID);
			provider.setIdentity(prestador);
			provider.setLocked(ActiveStatusType.ACTIVE);
			provider = providerManager.createProviderConfiguration(provider);
		}
		return provider;
	}

	/** The provider's message processed: the request log and its indexed row, the checks, the rules, TISSProcessor, the log updated. */
	public Processed process(String prestador, String nome, String versao, String tipoTransacao, String corpo) throws Exception {
		ProviderConfiguration provider = provider(prestador, nome);
		TISSMessage<?> request = load(message(prestador, versao, tipoTransacao, corpo));
		// The sender type and code read from the loaded message must resolve to the same provider
		// id, which proves the origin in the text matches the configuration.
		assertEquals(provider.getId(), providerManager.findProviderConfigurationByIdentityTypeAndIdentity(
				request.getSenderCodeType(), request.getSenderCode()).getId());

		TISSCommunicationLog messageLog = new TISSCommunicationLog();
		messageLog.setRequestMessage(request.getXmlContent().getBytes());
		messageLog.setRequestTime(Calendar.getInstance().getTime());
		messageLog.setSenderId(provider.getId().toString());
		messageLog.setTransactionId(request.getTransactionSequential());
		messageLog.setTransactionType(request.getTransactionType());
		// The log starts out marked as failed, so if a later step throws, the row already saved
		// stays marked as failed.
		messageLog.setFailureResult(true);
		messageLog.setVersionMensagemTISS(request.getVersion().toString());
		// The request log is saved first so that it has an id; createLogProperties indexes the
		// request text under that id as a string.
		TISSCommunicationLog persistedLog = logService.saveTISSCommunicationLog(messageLog);
		logPropertyEJB.createLogProperties(LogModule.TISS, null, persistedLog.getRequestMessage(), String.valueOf(persistedLog.getId()));

		// Any exception thrown here ends process before the rules run, leaving only the failed
		// request log behind.
		request.validateMessage();
		TISSMessage<?> response = rulesFacade.validateRules(request.getXmlContent(), request);
		// A non-null answer from the rules becomes the response and TISSProcessor is skipped; only
		// a null answer lets the processor run, with the billing period "202403".
		if (response == null) {
			response = messageProcessor.processMessage(request, false, "202403", true);
		}

		messageLog.setResponseMessage(response.getXmlContent().getBytes());
		messageLog.setResponseTime(Calendar.getInstance().getTime());
		// The failure flag now follows the response: a restricted response keeps the log marked as
		// failed, and any other response clears the flag.
		messageLog.setFailureResult(response.isMessageRestricted());
		if (!messageLog.isFailureResult()) {
			// The invoice log is written only for a response that is not restricted, using the
			// invoice numbers read from the request.
			logService.saveTISSCommunicationInvoicesLog(messageLog, request.getProviderInvoicesNumber());
		}
		messageLog.setProtocolReturn(response.getResponseProtocol());
		messageLog.setStatusProtocolReturn(response.getResponseProtocolStatus());
		messageLog.setPeriodoFat("202403");
		// The same object is saved again, now with the response, the protocol and the billing
		// period; the index is updated only from this saved copy, and only when it has not failed.
		TISSCommunicationLog tissLog = logService.saveTISSCommunicationLog(messageLog);
		if (!tissLog.isFailureResult()) {
			logService.updateTISSCommunicationLogIndexed(tissLog);
		}
		return new Processed(tissLog, response);
	}

	public static class Processed {
		public final TISSCommunicationLog log;
		public final TISSMessage<?> response;

		Processed(TISSCommunicationLog log, TISSMessage<?> response) {
			this.log = log;
			this.response = response;
		}

		/** The response text without namespace prefixes and declarations. */
		public String responseXml() {
			// Every "ans:" and every xmlns or xmlns:ans declaration is removed, so tests can
			// compare plain tags; for example, <ans:a xmlns:ans="u"> becomes <a>.
			return response.getXmlContent().replace("ans:", "").replaceAll(" xmlns(:ans)?=\"[^\"]*\"", "");
		}
	}
}
