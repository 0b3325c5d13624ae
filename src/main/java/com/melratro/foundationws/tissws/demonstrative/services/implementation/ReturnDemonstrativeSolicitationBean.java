/*
 * Builds and submits TISS requests for payment and analysis statements on behalf of the provider
 * tied to the logged-in user, and lists the statement processes already recorded for that
 * provider. findDemonstratives validates the form input, resolves the principal and provider,
 * checks the output directory and payer properties, then has createMensagemTissSend assemble the
 * MensagemTISS. It hands the XML and a ProcessDataDemonstrativev30200 descriptor to
 * TISSCommunication. getReportListV30200 and returnListDemonstratives read processes back through
 * DemonstrativeController and add display fields for a grid. The validate methods are also public,
 * so the form layer can call them on their own.
 */
package com.melratro.foundationws.tissws.demonstrative.services.implementation;

import br.gov.vellavo.tissnet.ws.v30303.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v30303.CtContratadoDados;
import br.gov.vellavo.tissnet.ws.v30303.CtDemonstrativoSolicitacao;
import br.gov.vellavo.tissnet.ws.v30303.CtLoginSenha;
import br.gov.vellavo.tissnet.ws.v30303.CtPrestadorIdentificacao;
import br.gov.vellavo.tissnet.ws.v30303.DmTipoTransacao;
import br.gov.vellavo.tissnet.ws.v30303.Epilogo;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30303.PrestadorOperadora;

import com.melratro.common.util.converters.TissTypeConverterUtils;
import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.TISSCommunication;
import com.melratro.foundationws.tissws.demonstrative.DemonstrativeController;
import com.melratro.foundationws.tissws.demonstrative.ProcessDataDemonstrativev30200;
import com.melratro.foundationws.tissws.demonstrative.StatusDemonstrative;
import com.melratro.foundationws.tissws.demonstrative.services.ReturnDemonstrativeSolicitationLocal;
import com.melratro.foundationws.tissws.demonstrative.utis.ProcessDataExtendedV30200;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.messages.TISSMessageLoader;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.foundationws.usermanager.entity.SystemUser;
import com.melratro.foundationws.usermanager.service.ProviderManager;
import com.melratro.foundationws.usermanager.service.UserManager;
import com.melratro.saude.report.common.EnumReports;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tiss.TissProperties;
import com.welmeren.utils.ejb.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.NoResultException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.jboss.annotation.ejb.LocalBinding;

/**
 * Stateless local session bean, bound in JNDI under the same name it is declared with; every
 * public entry point takes the HttpServletRequest so the user and provider can be resolved per
 * call.
 */
@Stateless(name = "ejb3/ReturnDemonstrativeSolicitationLocal")
@LocalBinding(jndiBinding = "ejb3/ReturnDemonstrativeSolicitationLocal")
public class ReturnDemonstrativeSolicitationBean implements
		ReturnDemonstrativeSolicitationLocal {

	/**
	 * Not injected: findDemonstratives looks it up through ServiceLocator on first use and caches
	 * it in this field, so later calls served by the same pooled instance reuse it.
	 */
	private TISSCommunication tissCommunication;
	/**
	 * Resolves the SystemUser from the request principal's name before any provider lookup.
	 */
	@EJB(beanInterface = UserManager.class, name = "ejb3/UserManagerEJB")
	private UserManager userManager;
	/**
	 * Maps a SystemUser to its ProviderConfiguration; a NoResultException from it is reported to
	 * the user as an unregistered provider.
	 */
	@EJB(beanInterface = ProviderManager.class, name = "ejb3/ProviderManagerEJB")
	private ProviderManager providerManager;

	/**
	 * Creates the nested JAXB types (header, identification, destination, analysis protocols) that
	 * are not built with plain constructors here.
	 */
	ObjectFactory factory = new ObjectFactory();

	/**
	 * Assembles the outgoing message in order: the statement request body, then the transaction
	 * header (identification, destination from TISS properties, origin from the provider, login),
	 * then the epilogue, and finally wraps it through TISSMessageLoader; returns null if that
	 * wrapping fails.
	 */
	private TISSMessage<MensagemTISS> createMensagemTissSend(
			TISSVersion version, List<String> protocolScreenList,
			Calendar dataPagamento, String ano, String mes,
			String nomeContratado, String tipoDemonstrativoPagamento,
			EnumReports tipoDemonstrativo, String codigo, String tipoCodigo,
			Principal principal, ProviderConfiguration provider) {

		// Cabecalho Transacao
		CabecalhoTransacao.Origem origem = null;
		CabecalhoTransacao.Destino destino = null;
		String hash = "";

		// The PrestadorOperadora container is attached before the body is built, so the
		// getPrestadorParaOperadora call below finds it.
		MensagemTISS msg = new MensagemTISS();
		PrestadorOperadora prestadorParaOperadora = new PrestadorOperadora();
		msg.setPrestadorParaOperadora(prestadorParaOperadora);

		CtDemonstrativoSolicitacao ctDemonstrativoSolicitacao = new CtDemonstrativoSolicitacao();
		CtContratadoDados ctContratadoDados = new CtContratadoDados();

		// The current moment becomes the request date of whichever statement type is built.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());

		// Exactly one contractor identifier is set from codigo according to tipoCodigo; an
		// unmatched tipoCodigo leaves all three empty and only the name is sent.
		if (tipoCodigo.equals("INSURANCECOMPANY")) {
			ctContratadoDados.setCodigoPrestadorNaOperadora(codigo);
		} else if (tipoCodigo.equals("COMPANYFEDERALID")) {
			ctContratadoDados.setCnpjContratado(codigo);
		} else if (tipoCodigo.equals("PERSONFEDERALID")) {
			ctContratadoDados.setCpfContratado(codigo);
		}

		ctContratadoDados.setNomeContratado(nomeContratado);

		// Seta dados Demonstrativo de Pagamento
		if (tipoDemonstrativo.getId() == 4 || tipoDemonstrativo.getId() == 6) {
			CtDemonstrativoSolicitacao.DemonstrativoPagamento demonstrativoPagamento = new CtDemonstrativoSolicitacao.DemonstrativoPagamento();
			demonstrativoPagamento.setDadosPrestador(ctContratadoDados);
			demonstrativoPagamento.setDataSolicitacao(TissTypeConverterUtils
					.asDate(cal));
			// Only "1" and "3" set tipoDemonstrativo on the request; validatePayment rejects "0",
			// while other values pass through with no type set.
			if (tipoDemonstrativoPagamento.equals("1")) {
				demonstrativoPagamento.setTipoDemonstrativo("1");
			} else if (tipoDemonstrativoPagamento.equals("3")) {
				demonstrativoPagamento.setTipoDemonstrativo("3");
				// Changes the id on the EnumReports object passed in; findDemonstratives passes
				// that same object on to createProcessv30200 and the communication call, so both
				// see id 6.
				tipoDemonstrativo.setId(6);
			}

			CtDemonstrativoSolicitacao.DemonstrativoPagamento.Periodo periodo = new CtDemonstrativoSolicitacao.DemonstrativoPagamento.Periodo();
			// Competence takes priority: with ano "yyyy" and mes "mm" it becomes the six-character
			// "yyyymm"; the payment date is used only when either part is empty, and with neither
			// the period goes out empty.
			if (!(ano.equals("")) && !(mes.equals(""))) {
				periodo.setCompetencia(ano.concat(mes));
			} else if (dataPagamento != null) {
				periodo
						.setDataPagamento(TissTypeConverterUtils
								.asDate(dataPagamento));
			}
			demonstrativoPagamento.setPeriodo(periodo);
			ctDemonstrativoSolicitacao
					.setDemonstrativoPagamento(demonstrativoPagamento);

			// Demonstrativo de Analise
		} else if (tipoDemonstrativo.getId() == 5) {
			CtDemonstrativoSolicitacao.DemonstrativoAnalise demonstrativoAnalise = new CtDemonstrativoSolicitacao.DemonstrativoAnalise();
			demonstrativoAnalise.setDataSolicitacao(TissTypeConverterUtils
					.asDate(cal));
			// All parsed protocol numbers are copied into the live list returned by
			// getNumeroProtocolo, keeping the order the user typed.
			CtDemonstrativoSolicitacao.DemonstrativoAnalise.Protocolos protocolos = factory
					.createCtDemonstrativoSolicitacaoDemonstrativoAnaliseProtocolos();
			protocolos.getNumeroProtocolo().addAll(protocolScreenList);
			demonstrativoAnalise.setProtocolos(protocolos);
			demonstrativoAnalise.setDadosPrestador(ctContratadoDados);
			ctDemonstrativoSolicitacao
					.setDemonstrativoAnalise(demonstrativoAnalise);
		}

		msg.getPrestadorParaOperadora().setSolicitacaoDemonstrativoRetorno(
				ctDemonstrativoSolicitacao);

		CabecalhoTransacao cabecalhoTransacao = factory
				.createCabecalhoTransacao();
		CabecalhoTransacao.IdentificacaoTransacao identificacaoTransacao = factory
				.createCabecalhoTransacaoIdentificacaoTransacao();
		identificacaoTransacao
				.setTipoTransacao(DmTipoTransacao.SOLIC_DEMONSTRATIVO_RETORNO);
		// The sequence number is built by string concatenation with no zero padding; the hour and
		// minute are joined inside the innermost valueOf, so month index 2, day 5, hour 9 and
		// minute 7 append "3", "5" and "97" to the four-digit year, and the length varies with the
		// clock.
		Calendar calendar = Calendar.getInstance();
		identificacaoTransacao
				.setSequencialTransacao(new String(String.valueOf(calendar
						.get(Calendar.YEAR))
						+ String.valueOf(calendar.get(Calendar.MONTH) + 1)
						+ String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
						+ String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)
								+ String.valueOf(calendar
										.get(Calendar.MINUTE)))));
		identificacaoTransacao.setDataRegistroTransacao(TissTypeConverterUtils
				.asDate(calendar));
		identificacaoTransacao.setHoraRegistroTransacao(TissTypeConverterUtils
				.asTime(calendar));
		cabecalhoTransacao.setIdentificacaoTransacao(identificacaoTransacao);

		// The header standard is whatever text TISSVersion.toString yields for the version chosen
		// by the caller.
		cabecalhoTransacao.setPadrao(version.toString());

		// Destination identification follows the payerType property, compared ignoring case: "ANS"
		// sets the registry number, "CNPJ", "CPF" and "codigoPrestadorNaOperadora" set the
		// matching field, all from payerCode; any other type leaves the destination empty.
		destino = factory.createCabecalhoTransacaoDestino();
		try {
			if (TissProperties.get("com.melratro.saude.foundation.payerType")
					.equalsIgnoreCase("ANS")) {
				destino.setRegistroANS(TissProperties
						.get("com.melratro.saude.foundation.payerCode"));
			} else if (TissProperties.get(
					"com.melratro.saude.foundation.payerType")
					.equalsIgnoreCase("CNPJ")) {
				CtPrestadorIdentificacao ctPrestadorIdentificacao = new CtPrestadorIdentificacao();
				ctPrestadorIdentificacao.setCNPJ(TissProperties
						.get("com.melratro.saude.foundation.payerCode"));
				destino.setIdentificacaoPrestador(ctPrestadorIdentificacao);
			} else if (TissProperties.get(
					"com.melratro.saude.foundation.payerType")
					.equalsIgnoreCase("CPF")) {
				CtPrestadorIdentificacao ctPrestadorIdentificacao = new CtPrestadorIdentificacao();
				ctPrestadorIdentificacao.setCPF(TissProperties
						.get("com.melratro.saude.foundation.payerCode"));
				destino.setIdentificacaoPrestador(ctPrestadorIdentificacao);
			} else if (TissProperties.get(
					"com.melratro.saude.foundation.payerType").equalsIgnoreCase(
					"codigoPrestadorNaOperadora")) {
				CtPrestadorIdentificacao ctPrestadorIdentificacao = new CtPrestadorIdentificacao();
				ctPrestadorIdentificacao.setCodigoPrestadorNaOperadora(TissProperties
						.get("com.melratro.saude.foundation.payerCode"));
				destino.setIdentificacaoPrestador(ctPrestadorIdentificacao);
			}

		} catch (IOException e1) {
			// A failure reading the properties is only printed; the destination is still attached,
			// without identification, and message building continues.
			System.out
					.println("[ProtocolStatusAssembler.assembler()][Erro ao buscar propriedade \"com.melratro.saude.foundation.payerCode\" "
							+ "ou \"com.melratro.saude.foundation.payerType]\"");
		}
		cabecalhoTransacao.setDestino(destino);
		// The origin uses the enum ordinal of the provider's identity type: 0 sets the
		// operator-assigned code, 1 the CNPJ, 2 the CPF; for any other ordinal the origin carries
		// no provider identification.
		ProviderCodeType identityType = provider.getIdentityType();
		origem = new CabecalhoTransacao.Origem();
		CabecalhoTransacao.Origem.IdentificacaoPrestador identificacaoPrestador = new CabecalhoTransacao.Origem.IdentificacaoPrestador();
		if (identityType.ordinal() == 0) {
			identificacaoPrestador.setCodigoPrestadorNaOperadora(provider
					.getIdentity());
			origem.setIdentificacaoPrestador(identificacaoPrestador);
		} else if (identityType.ordinal() == 1) {
			identificacaoPrestador.setCNPJ(provider.getIdentity());
			origem.setIdentificacaoPrestador(identificacaoPrestador);
		} else if (identityType.ordinal() == 2) {
			identificacaoPrestador.setCPF(provider.getIdentity());
			origem.setIdentificacaoPrestador(identificacaoPrestador);
		}
		cabecalhoTransacao.setOrigem(origem);

		CtLoginSenha ctLoginSenha = new CtLoginSenha();
		// The login is the principal's name, so a null principal from returnPrincipal fails here
		// with a NullPointerException.
		ctLoginSenha.setLoginPrestador(principal.getName());
		ctLoginSenha.setSenhaPrestador("X");
		cabecalhoTransacao.setLoginSenhaPrestador(ctLoginSenha);

		msg.setCabecalho(cabecalhoTransacao);

		// The epilogue must exist before the loader runs, since the loader receives the complete
		// message.
		msg.setEpilogo(new Epilogo());
		msg.getEpilogo().setHash(hash);

		// cria o loader fornecendo a mensagem
		TISSMessageLoader tml = null;
		TISSMessage<MensagemTISS> tissMessage = null;
		try {
			// Any exception from the loader, including the unchecked cast below, is logged and
			// tissMessage stays null, which is what the method then returns.
			tml = new TISSMessageLoader(msg);
			tissMessage = (TISSMessage<MensagemTISS>) tml.getMessage();
		} catch (Exception e) {
			logger
					.error(
							"ReturnDemonstrativeSolicitationBean.createMensagemTissSend())."
									+ " Erro na gera\u00e7\u00e3o do HASH", e);
		}

		return tissMessage;
	}

	/**
	 * Convenience overload that requests the statement with showAllMovements set to false.
	 */
	public String  findDemonstratives(String protocolos, Date dataPagamento,
			String ano, String mes, String nome,
			String tipoDemonstrativoPagamento,
			String tipoDemonstrativo, String codigo, String tipoCodigo,
			HttpServletRequest request, String jasperFileAddress) throws Exception {

		return findDemonstratives(protocolos, dataPagamento,
				ano, mes, nome,
				tipoDemonstrativoPagamento,
				tipoDemonstrativo, codigo, tipoCodigo,
				false, request, jasperFileAddress);

	}

	/**
	 * Validates, builds and submits one statement request; returns an empty string on success and
	 * wraps any failure after message building in an Exception with a generic message.
	 */
	@Override
	public String findDemonstratives(String protocolos, Date dataPagamento,
			String ano, String mes, String nome,
			String tipoDemonstrativoPagamento,
			String tipoDemonstrativo, String codigo, String tipoCodigo,
			Boolean showAllMovements, HttpServletRequest request, String jasperFileAddress) throws Exception {

		List<String> protocolList = new ArrayList<String>();
		// Provider fields are checked first, so an empty code or name is reported before the
		// statement type or dates are looked at.
		validateProvider(codigo, nome);

		// A payment request of type "3" is redirected to the dental report key before the enum
		// lookup, so it resolves to a different EnumReports entry.
		if (tipoDemonstrativo.equals("reportPayment30100")) {
			if (tipoDemonstrativoPagamento.equals("3"))
				tipoDemonstrativo = "reportDental30100";
		} 

		EnumReports enumReports = null;
		try {
			// Any lookup failure, including an unknown key, is replaced by a single identification
			// error message.
			enumReports = EnumReports.getEnumReports(tipoDemonstrativo);
		} catch (Exception e) {
			throw new Exception(
					"Erro na identifica\u00e7\u00e3o do tipo de demonstrativo.");
		}

		// Validacoes
		if (enumReports.getId() == 4 || enumReports.getId() == 6) {
			validatePayment(ano, mes, dataPagamento,
					tipoDemonstrativoPagamento);
		} else if (enumReports.getId() == 5) {
			validateAnalisys(protocolos);
			// Same normalization as validateAnalisys: commas become semicolons before splitting,
			// and each token must parse as a long.
			protocolos = protocolos.trim().replace(",", ";");
			String protocolListByte[] = protocolos.split(";");
			for (String protocol : protocolListByte) {
				Long.parseLong(protocol);
				protocolList.add(protocol);
			}
		}

		// Competence is the plain concatenation, so it is empty when both fields are empty, and it
		// goes to the process descriptor even when a payment date was used instead.
		String compet = new String();
		compet = compet.concat(ano).concat(mes);

		Principal principal = null;
		// Principal and provider are resolved from the request; returnProvider throws if the user
		// has no provider configuration.
		principal = returnPrincipal(request);

		ProviderConfiguration provider = null;
		provider = returnProvider(request);

		// Validate properties
		validateConfigurations();

		// The message is always built for TISS version 3.03.03, while the processing descriptor
		// keeps the v30200 naming.
		TISSVersion version = TISSVersion.VERSION_3_03_03;

		Calendar dataPagamentoCalendar = null;
		// The Date is wrapped in a Calendar only when present; null stays null so the message
		// builder uses competence or sends an empty period.
		if (dataPagamento != null) {
			dataPagamentoCalendar = Calendar.getInstance();
			dataPagamentoCalendar.setTime(dataPagamento);
		}

		// Built outside the try, so a runtime failure while assembling the message propagates
		// unwrapped; only the submission steps below are wrapped.
		TISSMessage<MensagemTISS> mensagemTiss = createMensagemTissSend(
				version, protocolList, dataPagamentoCalendar, ano, mes, nome,
				tipoDemonstrativoPagamento, enumReports, codigo, tipoCodigo,
				principal, provider);
		try {

			logger.info("Demonstrativos TISS; " +
					"Endere\u00e7o dos relat\u00f3rios: " + jasperFileAddress);
			// The descriptor records provider, protocols, payment date, competence, report type
			// and template address so the asynchronous generation can be tracked and listed later.
			ProcessDataDemonstrativev30200 processDataV30200 = DemonstrativeController
					.createProcessv30200(provider, protocolList,
							dataPagamentoCalendar, compet, enumReports,
							tipoDemonstrativoPagamento, jasperFileAddress);
			processDataV30200.setShowAllMovements(showAllMovements);
			// Lazy lookup of the communication service, done once per bean instance.
			if (this.tissCommunication == null) {
				ServiceLocator serviceLocator = ServiceLocator.getInstance();
				this.tissCommunication = ((TISSCommunication) serviceLocator
						.getService("ejb3/TISSCommunicationEJB"));
			}

			// Sends the message XML; if createMensagemTissSend returned null, getXmlContent throws
			// here and the failure surfaces as the generic wrapped exception.
			tissCommunication.createGenerateDemonstrativeMessageV30200(
					mensagemTiss.getXmlContent(), principal, version,
					enumReports, processDataV30200);
			return "";
		} catch (NumberFormatException e) {
			throw new Exception(
					"ReturnDemonstrativeSolicitationBean.findDemonstratives(). NumberFormatException. Verificar Causas",
					e);
		} catch (Exception e) {
			throw new Exception(
					"ReturnDemonstrativeSolicitationBean.findDemonstratives(). "
							+ "Ocorreu um erro n\u00e3o tratado no sistema. Favor entrar em contato com o administrador!",
					e);

		}
	}

	/**
	 * Lists every recorded process for the requesting user's provider, adding file names and MIME
	 * types for download, newest first by the comparator's order.
	 */
	@Override
	public List<ProcessDataExtendedV30200> getReportListV30200(
			HttpServletRequest request) throws Exception {
		// The generated-files directory system property must be set and non-blank; otherwise the
		// method throws without querying anything.
		String property = System.getProperty("demonstrative.generated.dir");
		if (property != null && !property.trim().equals("")) {
			List<ProcessDataDemonstrativev30200> list = DemonstrativeController
					.getAllProcessV30200(returnProvider(request));
			List<ProcessDataExtendedV30200> listExt = new ArrayList<ProcessDataExtendedV30200>();
			ProcessDataExtendedV30200 dataTmp = null;
			for (ProcessDataDemonstrativev30200 processData : list) {
				dataTmp = new ProcessDataExtendedV30200(processData.getStatus(),
						processData.getProviderConfiguration(), 
						processData.getDatePayment(),
						processData.getCompetence(), 
						processData.getReportType(), 
						processData.getProcessSolicitationDate(), 
						processData.getJasperFileAddress(),
						processData.getPdfFile(), 
						processData.getXmlFile(), 
						processData.getProtocolNumber());
				
				// Nomes dos arquivos somente para processamentos concluidos ou com erro
				if (dataTmp.getStatus().equals(StatusDemonstrative.COMPLETE) 
						|| dataTmp.getStatus().equals(StatusDemonstrative.ERROR)) {
					// For errors the stored pdf file holds text, so the grid name gets ".txt"
					// appended and the MIME type is text; completed processes expose the pdf and,
					// when one exists, the xml name.
					if (dataTmp.getStatus().equals(StatusDemonstrative.ERROR)){					
					  dataTmp.setPdfMimeType("application/txt");
					  dataTmp.setPdfFileNameGrid(processData.getPdfFile().getName().concat(".txt"));
					}else{
					  dataTmp.setPdfMimeType("application/pdf");
					  dataTmp.setPdfFileNameGrid(processData.getPdfFile().getName());
					  if (processData.getXmlFile() != null){
					    dataTmp.setXmlFileNameGrid(processData.getXmlFile().getName());
				     }					
					}
				}else{
					// Processes still pending get empty file names so the grid shows no download
					// link.
					dataTmp.setPdfFileNameGrid("");
					dataTmp.setXmlFileNameGrid("");
				}
				listExt.add(dataTmp);
			}
			// A no-argument ProcessDataExtendedV30200 serves as the Comparator; reversing the
			// sorted list gives descending order.
			Collections.sort(listExt, new ProcessDataExtendedV30200());
			Collections.reverse(listExt);
			return listExt;
		} else {
			throw new Exception(
					"A propriedade \"demonstrative.generated.dir\" n\u00e3o foi configurada. Favor, entrar em contato com o administrador do sistema!");
		}
	}

	/**
	 * Checks the protocol field and returns the parsed protocol strings; each failure path throws
	 * an Exception carrying a user-facing message.
	 */
	@Override
	public List<String> validateAnalisys(String protocolos) throws Exception {
		String protocolosTeste = protocolos;
		// A null argument throws NullPointerException here; only an exactly empty string gets the
		// fill-in message.
		if (protocolos.equals(""))
			throw new Exception("Favor preencher o campo de protocolos.");

		List<String> protocolList = new ArrayList<String>();
		boolean error = false;
		try {
			// Input is trimmed and commas are turned into semicolons, so "12,34;56" splits into
			// "12", "34" and "56"; an inner space as in "12, 34" leaves " 34", which fails to
			// parse.
			protocolosTeste = protocolosTeste.trim().replace(",", ";");
			String protocolListByte[] = protocolosTeste.split(";");
			for (String protocol : protocolListByte) {
				// Parsing runs before the length check: a 13-digit number parses and then fails
				// the 12-digit limit, while a number beyond the long range fails parsing and gets
				// the invalid-values message.
				Long.parseLong(protocol);
				if (protocol.length() > 12) {
					error = true;
					throw new Exception(
							"O n\u00famero do protocolo deve conter no m\u00e1ximo 12 d\u00edgitos. Erro no protocolo: "
									+ protocol + ".");
				}
				protocolList.add(protocol);
			}
			// An input of only separators, such as ";", splits into no tokens because String.split
			// drops trailing empty strings, and lands here.
			if (protocolList.isEmpty() && !error) {
				error = true;
				throw new Exception(
						"Favor preencher o campo de protocolos com os c\u00f3digos desejados.");
			}
		} catch (NumberFormatException e) {
			if (!error) {
				error = true;
				throw new Exception(
						"Os valores informados no campo protocolo s\u00e3o inv\u00e1lidos! "
								+ "Favor informar um valor num\u00e9rico separado por v\u00edrgula (,) ou ponto e v\u00edrgula(;).");
			} else
				throw e;
		} catch (Exception e) {
			if (!error) {
				error = true;
				throw new Exception(
						"N\u00e3o foi poss\u00edvel obter ajuda para o erro encontrado. "
								+ "Favor, entrar em contato com o administrador do sistema!");
			} else
				throw e;
		}

		try {
			List<String> result = protocolList;
			// Any protocol entered twice rejects the whole input; "12;34;12" yields duplicate list
			// ["12"].
			List<String> duplicate = Collections.emptyList();
			duplicate = getDuplicate(result);
			// The duplicate count is printed to standard output on every call, not through the
			// logger.
			System.out.println("duplicate.size() = " + duplicate.size());
			if (duplicate.size() > 0 && !error) {
				error = true;
				throw new Exception("Existem protocolos duplicados.");
			} else
				return protocolList;
		} catch (Exception e) {
			if (!error) {
				error = true;
				throw new Exception("Erro ao validar protocolos duplicados.");
			} else
				throw e;
		}

	}

	/**
	 * Returns each element that has already been seen when it is added again, in iteration order;
	 * [1, 2, 1, 1] gives [1, 1], so a value occurring n times is listed n-1 times.
	 */
	public static <T> List<T> getDuplicate(Collection<T> list) {

		final List<T> duplicatedObjects = new ArrayList<T>();
		// The anonymous HashSet records an element before super.add when contains reports it is
		// already present; it relies on equals and hashCode of T.
		Set<T> set = new HashSet<T>() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean add(T e) {
				if (contains(e)) {
					duplicatedObjects.add(e);
				}
				return super.add(e);
			}
		};
		for (T t : list) {
			set.add(t);
		}
		return duplicatedObjects;
	}

	/**
	 * True when getDuplicate finds at least one repeated element; an empty collection gives false.
	 */
	public static <T> boolean hasDuplicate(Collection<T> list) {
		if (getDuplicate(list).isEmpty())
			return false;
		return true;
	}

	/**
	 * Requires a non-empty provider code and name, checking the code first; returns an empty
	 * string when both are present, and null arguments throw NullPointerException.
	 */
	@Override
	public String validateProvider(String codigo, String nome)
			throws Exception {
		if (codigo.equals(""))
			throw new Exception("Favor preencher o c\u00f3digo do prestador.");
		if (nome.equals(""))
			throw new Exception("Favor preencher o nome do prestador.");

		return "";
	}

	/**
	 * Checks the payment-statement inputs in a fixed order and throws the first problem found; it
	 * returns an empty string when the input is accepted.
	 */
	@Override
	public String validatePayment(String ano, String mes, Date dataPagamento,
			String tipoDemonstrativoPagamento) throws Exception {
		String competencia = new String("");
		// ano and mes are concatenated before trimming, so only outer spaces are removed; " 2" as
		// a year with "07" as a month gives "207", which later fails the six-digit check.
		competencia = competencia.concat(ano).concat(mes).trim();
		// "0" is the unselected value of the type selector.
		if (tipoDemonstrativoPagamento.equals("0")) {
			throw new Exception(
					"Favor selecionar o tipo de demonstrativo de pagamento.");
		}
		// Exactly one of payment date and competence must be given; both empty or both filled are
		// rejected before the competence format is checked.
		if (dataPagamento == null && competencia.equals("")) {
			throw new Exception(
					"Favor preencher o campo Data de Pagamento ou de Compet\u00eancia.");
		} else if (dataPagamento != null && !competencia.equals("")) {
			throw new Exception(
					"Favor preencher somente um dos campos Data de Pagamento ou de Compet\u00eancia.");
		} else if ((!ano.equals("") && mes.equals(""))
				|| (ano.equals("") && !mes.equals(""))) {
			throw new Exception(
					"Campo compet\u00eancia preenchido incorretamente. Um dos campos est\u00e1 nulo.");
		} else if (!ano.equals("") && !mes.equals("")) {
			// The same flag scheme as validateAnalisys keeps the length message from being
			// replaced by the generic one in the catch below.
			boolean error = false;
			try {
				// parseInt accepts a leading sign, so the length check below also has to hold; a
				// value over the int range fails parsing and gets the numeric-field message.
				Integer.parseInt(competencia);
				if (competencia.length() != 6) {
					error = true;
					throw new Exception(
							"Campo compet\u00eancia preenchido incorretamente. "
									+ "Favor respeitar a quantidade de d\u00edgitos (" 
									+ "Ano: yyyy, M\u00eas: mm).");
				}
			} catch (NumberFormatException e) {
				if (!error) {
					error = true;
					throw new Exception(
							"Favor preencher o campo compet\u00eancia corretamente "
									+ "(Ano: yyyy e M\u00eas: mm). Campo num\u00e9rico.");
				} else
					throw e;
			} catch (Exception e) {
				if (!error) {
					error = true;
					throw new Exception(
							"N\u00e3o foi poss\u00edvel obter ajuda para o erro encontrado. "
									+ "Favor, entrar em contato com o administrador do sistema!");
				} else
					throw e;
			}
			// The month is checked on its own after the combined check, so "yyyy" with "13" passes
			// the six-digit test and is rejected here.
			Integer testeMes = Integer.parseInt(mes);
			if (testeMes > 12 || testeMes < 1) {
				error = true;
				throw new Exception("M\u00eas inv\u00e1lido.");
			}

		}
		return "";
	}

	/**
	 * Resolves the provider for the request's user; a null result is turned into a
	 * NoResultException so both cases produce the unregistered-provider message.
	 */
	private ProviderConfiguration returnProvider(HttpServletRequest request)
			throws Exception {

		SystemUser systemUser = userManager.findSystemUserByName(request
				.getUserPrincipal().getName());

		ProviderConfiguration providerConfiguration = null;
		try {
			providerConfiguration = providerManager
					.findProviderConfigurationBySystemUser(systemUser);
			if (providerConfiguration == null)
				throw new NoResultException();
		} catch (NoResultException e) {
			throw new Exception("Prestador n\u00e3o cadastrado");
		} catch (Exception e) {
			// Any other lookup failure is rethrown with only its localized message, and the
			// original cause is not attached.
			throw new Exception("Erro: " + e.getLocalizedMessage());
		}
		return providerConfiguration;
	}

	/**
	 * Returns the request's principal, or null when no user is authenticated; exceptions from the
	 * container become a user-field error.
	 */
	private Principal returnPrincipal(HttpServletRequest request)
			throws Exception {

		Principal principal = null;
		try {
			if (request.getUserPrincipal() != null) {
				principal = request.getUserPrincipal();
			}
		} catch (Exception e) {
			throw new Exception("Erro ao obter o campo usu\u00e1rio do sistema");
		}
		return principal;
	}

	/**
	 * Checks that the output directory property names an existing directory and that the payer
	 * type and code properties are non-blank; findDemonstratives calls it before building the
	 * message that reads those same properties.
	 */
	private void validateConfigurations() throws Exception {
		// Verifica se a propriedade do paths dos demonstrativos esta vazia
		String property = System.getProperty("demonstrative.generated.dir");
		// File.isDirectory is false for a path that does not exist, so a missing directory gets
		// the same invalid-value message.
		if (property != null && !property.trim().equals("")) {
			File file = new File(property);
			if (!file.isDirectory()) {
				throw new Exception(
						"O valor informado na propriedade \"demonstrative.generated.dir\" "
						+ "\u00e9 inv\u00e1lido. Favor, entrar em contato com o administrador "
						+ "do sistema!");
			}
		} else {
			throw new Exception(
					"A propriedade \"demonstrative.generated.dir\" n\u00e3o foi configurada. "
					+ "Favor, entrar em contato com o administrador do sistema!");
		}

		// Verifica as propriedades do tiss.ini
		String payerType = null;
		String payerCode = null;
		// Both properties are read inside one try, so an IOException on either gets the combined
		// read-error message.
		try {
			payerType = TissProperties
					.get("com.melratro.saude.foundation.payerType");
			payerCode = TissProperties
					.get("com.melratro.saude.foundation.payerCode");
		} catch (IOException e) {
			throw new Exception(
					"Ocorreu um erro ao ler as propriedades "
							+ "\"com.melratro.saude.foundation.payerType\" e "
							+ "\"com.melratro.saude.foundation.payerCode\" do arquivo "
							+ "\"tiss.ini\"");
		}
		// Whitespace-only values count as missing, matching the blank test used for the directory
		// property.
		if (payerType == null || payerCode == null
				|| payerType.trim().isEmpty() || payerCode.trim().isEmpty()) {
			throw new Exception(
					"Erro: Tipo de C\u00f3digo/C\u00f3digo da Operadora est\u00e1 "
							+ "com problema.Favor, entrar em contato com o administrador.");
		}
	}

	/**
	 * Lists the provider's processes like getReportListV30200 but also fills the grid's text
	 * columns: report description, processing timestamp, status text and code, and the payment
	 * date, competence or protocol column.
	 */
	@Override
	public List<ProcessDataExtendedV30200> returnListDemonstratives(
			HttpServletRequest request) throws Exception {
		// Without the directory property nothing is queried and the configuration error is thrown.
		String property = System.getProperty("demonstrative.generated.dir");
		if (property != null && !property.trim().equals("")) {
			SystemUser systemUser = userManager.findSystemUserByName(request
					.getUserPrincipal().getName());

			ProviderConfiguration providerConfiguration = null;
			try {
				providerConfiguration = providerManager
						.findProviderConfigurationBySystemUser(systemUser);
			} catch (NoResultException e) {
				throw new Exception("Prestador n\u00e3o cadastrado");
			} catch (Exception e) {
				throw new Exception("Erro: " + e.getLocalizedMessage());
			}

			List<ProcessDataDemonstrativev30200> list = DemonstrativeController
					.getAllProcessV30200(providerConfiguration);
			List<ProcessDataExtendedV30200> listExt = new ArrayList<ProcessDataExtendedV30200>();
			ProcessDataExtendedV30200 dataTmp = null;
			for (ProcessDataDemonstrativev30200 processData : list) {
				dataTmp = new ProcessDataExtendedV30200(processData.getStatus(),
						processData.getProviderConfiguration(), 
						processData.getDatePayment(),
						processData.getCompetence(), 
						processData.getReportType(), 
						processData.getProcessSolicitationDate(), 
						processData.getJasperFileAddress(),
						processData.getPdfFile(), 
						processData.getXmlFile(), 
						processData.getProtocolNumber());
				// Only complete, error and in-process entries get grid fields; any other status is
				// added with the constructor values alone.
				if (dataTmp.getStatus().equals(StatusDemonstrative.COMPLETE)
						|| dataTmp.getStatus().equals(StatusDemonstrative.ERROR) 
						|| dataTmp.getStatus().equals(StatusDemonstrative.IN_PROCESS)) {

					// For analysis reports (id 5) that are in process or complete, file names and
					// the protocol column are filled only when the first stored protocol contains
					// "p"; those with any other protocol get neither.
					if (((processData.getReportType().getId() == 5) 
					   && (dataTmp.getStatus().equals(StatusDemonstrative.IN_PROCESS)))
					   || ((processData.getReportType().getId() == 5)
					   && (dataTmp.getStatus().equals(StatusDemonstrative.COMPLETE)))) {
						if (dataTmp.getProtocolNumber().get(0).contains("p")) {
							String protocoloScreen = dataTmp.getProtocolNumber().get(0);
							// Every "p" in the first protocol entry is shown as "...", and that
							// text becomes the protocol column.
							protocoloScreen = protocoloScreen.replace("p", "...");
							dataTmp.setDataPagCompProtGrid(protocoloScreen);
							if ((processData.getPdfFile() != null) && (processData.getPdfFile().getName() != null)) {
								
								dataTmp.setPdfFileNameGrid(processData.getPdfFile().getName());
							}
							if (processData.getXmlFile() != null) {
								dataTmp.setXmlFileNameGrid(processData.getXmlFile().getName());
							}
						}
					} else  {
						// Non-analysis errors, and analysis reports with error status, expose the
						// pdf file under a text MIME type without the ".txt" suffix used by
						// getReportListV30200.
						if (dataTmp.getStatus().equals(StatusDemonstrative.ERROR)) {
							dataTmp.setPdfMimeType("application/txt");
							dataTmp.setPdfFileNameGrid(processData.getPdfFile().getName());
						} else if (dataTmp.getStatus().equals(StatusDemonstrative.COMPLETE)) {
							dataTmp.setPdfMimeType("application/pdf");
							dataTmp.setPdfFileNameGrid(processData.getPdfFile().getName());
							if (processData.getXmlFile() != null){
								dataTmp.setXmlFileNameGrid(processData.getXmlFile().getName());
	                        }

	                    }
					}

					// Descricao do tipo de demonstrativo na grid de demonstrativos.
					dataTmp.setTipoDemonstrativoGrid(processData.getReportType().getDescription());
					
					// The processing timestamp is shown as "dd/MM/yyyy - HH:mm:ss" with each field
					// zero padded, so day 5, month index 2, hour 9 show as "05/03/…" and "09".
					Calendar cal = dataTmp.getProcessSolicitationDate();
					dataTmp.setDataProcessamentoGrid(String.format("%02d", cal.get(Calendar.DAY_OF_MONTH)).concat("/")
							.concat(String.format("%02d", (cal.get(Calendar.MONTH) + 1))).concat("/")
							.concat(String.format("%04d", cal.get(Calendar.YEAR))).concat(" - ")
							.concat(String.format("%02d", cal.get(Calendar.HOUR_OF_DAY))).concat(":")
							.concat(String.format("%02d", cal.get(Calendar.MINUTE))).concat(":")
							.concat(String.format("%02d", cal.get(Calendar.SECOND))));
					
					// The status description "Concluido" has its one "i" replaced by the accented
					// í for display; other descriptions are shown as given.
					dataTmp.setStatusGrid(processData.getStatus().getDescription());
					if (dataTmp.getStatusGrid().equals("Concluido")) {
						String statusDemonstrativo = dataTmp.getStatusGrid();
						statusDemonstrativo = statusDemonstrativo.replace("i", "\u00ed");
						dataTmp.setStatusGrid(statusDemonstrativo);
					}
					dataTmp.setVerificStatus(processData.getStatus().getCode());
					
					// Payment reports show the payment date as "dd/MM/yyyy" when competence is ""
					// or "0", and otherwise the competence, which must then have at least six
					// characters.
					if ((processData.getReportType().getId() == 4)
							|| (processData.getReportType().getId() == 6)) {
						if ((dataTmp.getCompetence().equals(""))
								|| (dataTmp.getCompetence().equals("0"))) {
							if (dataTmp.getDatePayment() != null) {
								Calendar calPagamento = dataTmp.getDatePayment();

								dataTmp.setDataPagCompProtGrid(String
										.format("%02d",(calPagamento.get(Calendar.DAY_OF_MONTH)))
										.concat("/")
										.concat(String.format("%02d",(calPagamento.get(Calendar.MONTH) + 1)))
										.concat("/")
										.concat(String.format("%04d",(calPagamento.get(Calendar.YEAR)))));
							}
						} else {
							// A six-character competence "yyyymm" is shown as "yyyy-mm".
							String compScreen = dataTmp.getCompetence().substring(
									0, 4).concat("-")
									.concat(
											dataTmp.getCompetence().substring(4, 6));
							dataTmp.setDataPagCompProtGrid(compScreen);
						}
					}
				}
				listExt.add(dataTmp);
			}
			// Sorted with the same comparator and then reversed, matching getReportListV30200.
			Collections.sort(listExt, new ProcessDataExtendedV30200());
			Collections.reverse(listExt);
			return listExt;
		} else {
			throw new Exception(
					"A propriedade \"demonstrative.generated.dir\" n\u00e3o foi configurada. Favor, entrar em contato com o administrador do sistema!");
		}
	}

	/**
	 * Returns the requesting user's provider code, name and identity type as strings under the
	 * keys "codigo", "nome" and "tipoCodigo", for filling the request form.
	 */
	@Override
	public HashMap<String, String> returnUser(HttpServletRequest request) throws Exception {
		HashMap<String, String> hash = new HashMap<String, String>();
		SystemUser systemUser = userManager.findSystemUserByName(request
				.getUserPrincipal().getName());

		ProviderConfiguration providerConfiguration = null;
		try {
			providerConfiguration = providerManager
					.findProviderConfigurationBySystemUser(systemUser);
			hash.put("codigo", providerConfiguration.getIdentity());
			hash.put("nome", providerConfiguration.getName());
			// The identity type is stored as the enum's String.valueOf text, not its ordinal, so
			// the keys checked in createMensagemTissSend only match when that text equals them.
			hash.put("tipoCodigo", String.valueOf(
					providerConfiguration.getIdentityType()));
		} catch (NoResultException e) {
			throw new Exception("Prestador n\u00e3o cadastrado");
		} catch (Exception e) {
			throw new Exception("Erro: " + e.getLocalizedMessage());
		}

		return hash;
	}
	
	/**
	 * One static log4j logger shared by all bean instances; used only for the submission info line
	 * and the loader failure.
	 */
	private static Logger logger = Logger.getLogger(ReturnDemonstrativeSolicitationBean.class);

}
