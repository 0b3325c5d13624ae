/*
 * Builds the Radar TISS message for one period from records that injected manager beans look up,
 * then writes it to disk as ISO-8859-1 XML with an MD5 hash in its epilogue. generateXML first
 * replaces the shared ObjectFactory field, which every builder method then reads. It builds the
 * header, then questions 1 to 11 into an OperadoraANS, and finally calls CreateXMLFile.
 * CreateXMLFile marshals the message without its epilogue to a .tmp file and hashes that file. It
 * then sets the epilogue, marshals the message again to the final file and deletes the temp file,
 * so the returned message also carries the hash.
 */
package com.welmeren.foundation.radartiss.service;

import br.gov.vellavo.sibxml.validador.xml.XMLHash;

import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.properties.FoundationProperties;
import com.melratro.properties.FoundationPropertiesException;
import com.melratro.properties.enumerations.FoundationPropertiesEnum;
import com.welmeren.foundation.radartiss.entity.Tisscadastrooperadora;
import com.welmeren.foundation.radartiss.entity.Tisscertificadodigital;
import com.welmeren.foundation.radartiss.entity.Tissconectividade;
import com.welmeren.foundation.radartiss.entity.Tissdocstramitadosempapel;
import com.welmeren.foundation.radartiss.entity.Tisseventosgrupoorigem;
import com.welmeren.foundation.radartiss.entity.Tisseventosprestador;
import com.welmeren.foundation.radartiss.entity.Tissinformacoescomplementares;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;
import com.welmeren.foundation.radartiss.entity.Tissresponsavelradar;
import com.welmeren.foundation.radartiss.entity.Tisstrocamensagemeletronica;
import com.welmeren.foundation.radartiss.entity.Tissverificacaoelegibilidade;
import com.welmeren.saude.radarTiss.CabecalhoTransacao;
import com.welmeren.saude.radarTiss.DmSimNao;
import com.welmeren.saude.radarTiss.DmTipoTransacao;
import com.welmeren.saude.radarTiss.Epilogo;
import com.welmeren.saude.radarTiss.MensagemRadar;
import com.welmeren.saude.radarTiss.ObjectFactory;
import com.welmeren.saude.radarTiss.OperadoraANS;
import com.welmeren.saude.radarTiss.Pergunta01;
import com.welmeren.saude.radarTiss.Pergunta02;
import com.welmeren.saude.radarTiss.Pergunta03;
import com.welmeren.saude.radarTiss.Pergunta04;
import com.welmeren.saude.radarTiss.Pergunta05;
import com.welmeren.saude.radarTiss.Pergunta06;
import com.welmeren.saude.radarTiss.Pergunta07;
import com.welmeren.saude.radarTiss.Pergunta08A10;
import com.welmeren.saude.radarTiss.Pergunta11;
import com.welmeren.saude.radarTiss.StANS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = RadarTissXMLServiceLocal.JNDI_NAME)
public class RadarTissXMLServiceBean implements RadarTissXMLServiceLocal {
	/**
	 * Every create call in the builder methods goes through this field, so it holds whatever
	 * generateXML assigned most recently.
	 */
	private ObjectFactory factory;
	
	@EJB
	private TissCadastroOperadoraManager operadoraManager;
	@EJB
	private TissEventosGrupoOrigemManager eventoOrigemManager;
	@EJB
	private TissEventosPrestadorManager eventoPrestadorManager;
	@EJB
	private TissVerificacaoElegibilidadeManager elegibilidadeManager;
	@EJB
	private TissTrocaMensagemEletronicaManager msgEletronicaManager;
	@EJB
	private TissCertificadoDigitalManager certManager;
	@EJB
	private TissConectividadeManager connectManager;
	@EJB
	private TissDocsTramitadosEmPapelManager docsManager;
	@EJB
	private TissInformacoesComplementaresManager infCompManager;
	@EJB
	private TissResponsavelRadarManager respManager;

	@Override
	public MensagemRadar generateXML(Tissperiodoradar tissperiodoradar) throws Exception {
		// Must run before any builder method, since each of them dereferences factory.
		this.factory = new ObjectFactory();
		MensagemRadar mensagem = factory.createMensagemRadar();
		//cabecalho
		mensagem.setCabecalho(this.getCabecalhoXML(tissperiodoradar));
		OperadoraANS detalhe = factory.createOperadoraANS();
		// Pergunta 1
		detalhe.setPergunta1(this.getQuest01(tissperiodoradar));
		// Pergunta 2
		detalhe.setPergunta2(this.getQuest02(tissperiodoradar));
		// Pergunta 3
		detalhe.setPergunta3(this.getQuest03(tissperiodoradar));
		// Pergunta 4
		detalhe.setPergunta4(this.getQuest04(tissperiodoradar));
		// Pergunta 5
		detalhe.setPergunta5(this.getQuest05(tissperiodoradar));
		// Pergunta 6
		detalhe.setPergunta6(this.getQuest06(tissperiodoradar));
		// Pergunta 7
		detalhe.setPergunta7(this.getQuest07(tissperiodoradar));
		// Perguntas de 8 a 10
		detalhe.setPergunta8A10(this.getQuest08to10(tissperiodoradar));
		// Pergunta 11
		detalhe.setPergunta11(this.getQuest11(tissperiodoradar));
		//detalhe
		mensagem.setOperadoraParaANS(detalhe);
		// Runs last because it needs the complete message; it also sets the epilogue on mensagem.
		// Any failure while writing propagates, and no message is returned.
		this.CreateXMLFile(mensagem, tissperiodoradar);
		return mensagem;
	}
	
	/**
	 * Each origin-group row yields up to four Questao01 entries, one per non-null value column,
	 * all with the row's group code and tagged "1" to "4" by column. Example: a row with only
	 * vlredecontrcred and vltuss set gives two entries, of types "1" and "4". An empty list gives
	 * an empty Pergunta01.
	 */
	private Pergunta01 getQuest01(Tissperiodoradar tissperiodoradar) {
		System.out.println("Gerando Pergunta 1 - Período: " + tissperiodoradar.getNrperiodo());
		Pergunta01 pergunta = factory.createPergunta01();
		List<Tisseventosgrupoorigem> eventoOrigem = eventoOrigemManager.findByNrPeriodo(tissperiodoradar);
		for (Tisseventosgrupoorigem evento : eventoOrigem) {
			if (evento.getVlredecontrcred() != null) {
				Pergunta01.Questao01 quest = factory.createPergunta01Questao01();
				quest.setGrupoEvento(evento.getCdgrupoevento());
				quest.setTpValorEvento("1");
				quest.setValorevento(evento.getVlredecontrcred());
				pergunta.getQuestao01().add(quest);
			}
			
			if (evento.getVlservicoproprio() != null) {
				Pergunta01.Questao01 quest = factory.createPergunta01Questao01();
				quest.setGrupoEvento(evento.getCdgrupoevento());
				quest.setTpValorEvento("2");
				quest.setValorevento(evento.getVlservicoproprio());
				pergunta.getQuestao01().add(quest);
			}
			
			if (evento.getVlreembolsooutros() != null) {
				Pergunta01.Questao01 quest = factory.createPergunta01Questao01();
				quest.setGrupoEvento(evento.getCdgrupoevento());
				quest.setTpValorEvento("3");
				quest.setValorevento(evento.getVlreembolsooutros());
				pergunta.getQuestao01().add(quest);
			}
			
			if (evento.getVltuss() != null) {
				Pergunta01.Questao01 quest = factory.createPergunta01Questao01();
				quest.setGrupoEvento(evento.getCdgrupoevento());
				quest.setTpValorEvento("4");
				quest.setValorevento(evento.getVltuss());
				pergunta.getQuestao01().add(quest);
			}
		}
		return pergunta;
	}
	
	private Pergunta02 getQuest02(Tissperiodoradar tissperiodoradar) {
		System.out.println("Gerando Pergunta 2 - Período: " + tissperiodoradar.getNrperiodo());
		Pergunta02 pergunta = factory.createPergunta02();
		List<Tisseventosprestador> eventoPrestador = eventoPrestadorManager.findByNrPeriodo(tissperiodoradar);
		for (Tisseventosprestador evento : eventoPrestador) {
			// Unlike questions 1 and 3, every row yields exactly one entry: null strings become ""
			// and null counts or values become zero, so every field is filled.
			Pergunta02.Questao02 quest = factory.createPergunta02Questao02();
			quest.setTipoIdent(evento.getTpidentificacao() == null ? "" : evento.getTpidentificacao());
			quest.setCodIdent(evento.getCdidentificacao() == null ? "" : evento.getCdidentificacao());
			// Only the municipality code is trimmed; the other strings are copied as stored.
			quest.setCodMunic(evento.getCdcidadeibge() == null ? "" : evento.getCdcidadeibge().trim());
			quest.setTipoGuia(evento.getTpguia() == null ? "" : evento.getTpguia());
			quest.setQtdGuiasEletro(evento.getQtguiastiss() == null ? new BigInteger("0") : evento.getQtguiastiss());
			quest.setQtdItensEletro(evento.getQtitenstiss() == null ? new BigInteger("0") : evento.getQtitenstiss());
			quest.setValorEletro(evento.getVltotaltiss() == null ? new BigDecimal(0) : evento.getVltotaltiss());
			quest.setQtdGuiasTotal(evento.getQttotalguias() == null ? new BigInteger("0") : evento.getQttotalguias());
			quest.setQtdItensTotal(evento.getQttotalitens() == null ? new BigInteger("0") : evento.getQttotalitens());
			quest.setValorTotal(evento.getVltotalguias() == null ? new BigDecimal(0) : evento.getVltotalguias());
			// VersaoTiss is set only if the trimmed string is non-blank and parses to a positive
			// int. Example: " 3 " trims to "3", parses to 3 and is set untrimmed, while "0" leaves
			// it unset. A non-numeric string makes parseInt throw NumberFormatException, which
			// aborts generateXML.
			if (evento.getNrversaotiss() != null && !evento.getNrversaotiss().trim().equalsIgnoreCase("") && Integer.parseInt(evento.getNrversaotiss().trim()) > 0)
				quest.setVersaoTiss(evento.getNrversaotiss());
			pergunta.getQuestao02().add(quest);
		}
		return pergunta;
	}
	
	/**
	 * Same pattern as question 1, applied per eligibility-method row. Each non-null quantity
	 * column gives one entry carrying the row's method type, with group codes "1" to "5" in column
	 * order, so a row yields up to five entries.
	 */
	private Pergunta03 getQuest03(Tissperiodoradar tissperiodoradar) {
		System.out.println("Gerando Pergunta 3 - Período: " + tissperiodoradar.getNrperiodo());
		Pergunta03 pergunta = factory.createPergunta03();
		List<Tissverificacaoelegibilidade> lstElegibilidade = elegibilidadeManager.findByNrPeriodo(tissperiodoradar);
		for (Tissverificacaoelegibilidade elegibilidade : lstElegibilidade) {
			if (elegibilidade.getQtconsulta() != null) {
				Pergunta03.Questao03 quest = factory.createPergunta03Questao03();
				quest.setVerifElegibilidade(elegibilidade.getTpmetodoeligibilidade());
				quest.setGrupoEvento("1");
				quest.setQtdElegibilidade(elegibilidade.getQtconsulta());
				pergunta.getQuestao03().add(quest);
			}
			
			if (elegibilidade.getQtambulatorial() != null) {
				Pergunta03.Questao03 quest = factory.createPergunta03Questao03();
				quest.setVerifElegibilidade(elegibilidade.getTpmetodoeligibilidade());
				quest.setGrupoEvento("2");
				quest.setQtdElegibilidade(elegibilidade.getQtambulatorial());
				pergunta.getQuestao03().add(quest);
			}
			
			if (elegibilidade.getQtodontologico() != null) {
				Pergunta03.Questao03 quest = factory.createPergunta03Questao03();
				quest.setVerifElegibilidade(elegibilidade.getTpmetodoeligibilidade());
				quest.setGrupoEvento("3");
				quest.setQtdElegibilidade(elegibilidade.getQtodontologico());
				pergunta.getQuestao03().add(quest);
			}
			
			if (elegibilidade.getQtdiagnoseterapia() != null) {
				Pergunta03.Questao03 quest = factory.createPergunta03Questao03();
				quest.setVerifElegibilidade(elegibilidade.getTpmetodoeligibilidade());
				quest.setGrupoEvento("4");
				quest.setQtdElegibilidade(elegibilidade.getQtdiagnoseterapia());
				pergunta.getQuestao03().add(quest);
			}
			
			if (elegibilidade.getQtinternacao() != null) {
				Pergunta03.Questao03 quest = factory.createPergunta03Questao03();
				quest.setVerifElegibilidade(elegibilidade.getTpmetodoeligibilidade());
				quest.setGrupoEvento("5");
				quest.setQtdElegibilidade(elegibilidade.getQtinternacao());
				pergunta.getQuestao03().add(quest);
			}
		}
		return pergunta;
	}
	
	/**
	 * Each message-type row yields up to three entries, one per non-null channel flag, with
	 * channel codes "1" to "3". A flag equal to "S" in any case maps to S, and any other non-null
	 * string maps to N.
	 */
	private Pergunta04 getQuest04(Tissperiodoradar tissperiodoradar) {
		System.out.println("Gerando Pergunta 4 - Período: " + tissperiodoradar.getNrperiodo());
		Pergunta04 pergunta = factory.createPergunta04();
		List<Tisstrocamensagemeletronica> lstMsg = msgEletronicaManager.findByNrSeqPeriodoRadar(tissperiodoradar);
		for (Tisstrocamensagemeletronica msg : lstMsg) {
			if (msg.getAoproprio() != null) {
				Pergunta04.Questao04 quest = factory.createPergunta04Questao04();
				quest.setMsgEletronica(msg.getTpmensagem());
				quest.setTpCanalMsg("1");
				quest.setElegibilidade(msg.getAoproprio().equalsIgnoreCase("S") ? DmSimNao.S : DmSimNao.N);
				pergunta.getQuestao04().add(quest);
			}
			
			if (msg.getAoterceirizado() != null) {
				Pergunta04.Questao04 quest = factory.createPergunta04Questao04();
				quest.setMsgEletronica(msg.getTpmensagem());
				quest.setTpCanalMsg("2");
				quest.setElegibilidade(msg.getAoterceirizado().equalsIgnoreCase("S") ? DmSimNao.S : DmSimNao.N);
				pergunta.getQuestao04().add(quest);
			}
			
			if (msg.getAoentidaderepresentativa() != null) {
				Pergunta04.Questao04 quest = factory.createPergunta04Questao04();
				quest.setMsgEletronica(msg.getTpmensagem());
				quest.setTpCanalMsg("3");
				quest.setElegibilidade(msg.getAoentidaderepresentativa().equalsIgnoreCase("S") ? DmSimNao.S : DmSimNao.N);
				pergunta.getQuestao04().add(quest);
			}
		}
		return pergunta;
	}
	
	private Pergunta05 getQuest05(Tissperiodoradar tissperiodoradar) {
		System.out.println("Gerando Pergunta 5 - Período: " + tissperiodoradar.getNrperiodo());
		Pergunta05 pergunta = factory.createPergunta05();
		Tisscertificadodigital cert = certManager.findByNrSeqPeriodoRadar(tissperiodoradar);
		// With no certificate record, Pergunta05 is returned with nothing set, not even the yes/no
		// flag.
		if (cert != null) {
			if (cert.getAocertificado() != null)
				pergunta.setPossuiCertificado(cert.getAocertificado().equalsIgnoreCase("S") ? DmSimNao.S : DmSimNao.N);
			else
				pergunta.setPossuiCertificado(DmSimNao.N);
			// The name and provider count are filled only when the flag resolved to S. A null name
			// becomes "" and a null count becomes zero.
			if (pergunta.getPossuiCertificado().equals(DmSimNao.S))
				pergunta.setNomeCertificado(cert.getNocertificado() == null ? "" : cert.getNocertificado());
			if (pergunta.getPossuiCertificado().equals(DmSimNao.S))
				pergunta.setQtdPrestadoresCertif(cert.getQtprestadores() == null ? new BigInteger("0") : cert.getQtprestadores());
		}
		return pergunta;
	}
	
	private Pergunta06 getQuest06(Tissperiodoradar tissperiodoradar) {
		System.out.println("Gerando Pergunta 6 - Período: " + tissperiodoradar.getNrperiodo());
		Pergunta06 pergunta = factory.createPergunta06();
		List<Tissconectividade> lstConnect = connectManager.findByNrSeqPeriodoRadar(tissperiodoradar);
		for (Tissconectividade connect : lstConnect) {
			Pergunta06.Questao06 quest = factory.createPergunta06Questao06();
			quest.setFormAcesso(connect.getCdformaacesso());
			// Putting the literal first makes a null aoimplantado map to N without a separate null
			// check.
			quest.setImplElegibilidade("S".equalsIgnoreCase(connect.getAoimplantado()) ? DmSimNao.S : DmSimNao.N);
			quest.setQtdElegibilidade(connect.getQtprestadores() == null ? new BigInteger("0") : connect.getQtprestadores());
			pergunta.getQuestao06().add(quest);
		}
		return pergunta;
	}
	
	private Pergunta07 getQuest07(Tissperiodoradar tissperiodoradar) {
		System.out.println("Gerando Pergunta 7 - Período: " + tissperiodoradar.getNrperiodo());
		Pergunta07 pergunta = factory.createPergunta07();
		// At most one record per period; if it is missing, every field stays unset.
		Tissdocstramitadosempapel docs = docsManager.findByNrSeqPeriodoRadar(tissperiodoradar);
		if (docs != null) {
			// Each yes/no field is set only when its column is non-null, so a null column leaves
			// the field absent rather than N.
			if (docs.getAodispacessobenef() != null)
				pergunta.setPossuiCanalLoginSenha(docs.getAodispacessobenef().equalsIgnoreCase("S") ? DmSimNao.S : DmSimNao.N);
			if (docs.getAoacessocad() != null)
				pergunta.setAcessoDadosCadastrais(docs.getAoacessocad().equalsIgnoreCase("S") ? DmSimNao.S : DmSimNao.N);
			if (docs.getAoacessooutrdados() != null)
				pergunta.setAcessoOutrosDados(docs.getAoacessooutrdados().equalsIgnoreCase("S") ? DmSimNao.S : DmSimNao.N);
			if (docs.getAoacessoredeprest() != null)
				pergunta.setAcessoRedePrestadores(docs.getAoacessoredeprest().equalsIgnoreCase("S") ? DmSimNao.S : DmSimNao.N);
			if (docs.getAoacessoutilservico() != null)
				pergunta.setAcessoDadosUtilizacao(docs.getAoacessoutilservico().equalsIgnoreCase("S") ? DmSimNao.S : DmSimNao.N);
		}
		return pergunta;
	}
	
	private Pergunta08A10 getQuest08to10(Tissperiodoradar tissperiodoradar) {
		System.out.println("Gerando Perguntas 8 a 10 - Período: " + tissperiodoradar.getNrperiodo());
		Pergunta08A10 pergunta = factory.createPergunta08A10();
		Tissinformacoescomplementares infComp = infCompManager.findByNrSeqPeriodoRadar(tissperiodoradar);
		if (infComp != null) {
			// The three texts are copied only when non-null. Note that txsugestoes feeds the
			// implantacaoV3 element.
			if (infComp.getTxdemandas() != null)
				pergunta.setPrincipaisDemandas(infComp.getTxdemandas());
			if (infComp.getTxdificuldades() != null)
				pergunta.setPrincipaisDificuldades(infComp.getTxdificuldades());
			if (infComp.getTxsugestoes() != null)
				pergunta.setImplantacaoV3(infComp.getTxsugestoes());
		}
		return pergunta;
	}
	
	private Pergunta11 getQuest11(Tissperiodoradar tissperiodoradar) {
		System.out.println("Gerando Pergunta 11 - Período: " + tissperiodoradar.getNrperiodo());
		Pergunta11 pergunta = factory.createPergunta11();
		Tissresponsavelradar resp = respManager.findByNrSeqPeriodoRadar(tissperiodoradar);
		if (resp != null) {
			// When the record exists, every contact field is filled, with nulls turned into "";
			// when it is missing, none are set.
			pergunta.setNomeResponsavel(resp.getNoresponsavel() == null ? "" : resp.getNoresponsavel());
			pergunta.setCargoResponsavel(resp.getNocargo() == null ? "" : resp.getNocargo());
			pergunta.setTelResponsavel(resp.getNrtelefone() == null ? "" : resp.getNrtelefone());
			pergunta.setEmailResponsavel(resp.getTxemail() == null ? "" : resp.getTxemail());
		}
		return pergunta;
	}
	
	/**
	 * The header gets the transaction type, a sequential number taken from the period's
	 * nrsequencial, the current date and time, the origin operator registration and the
	 * destination StANS.ANS.
	 */
	private CabecalhoTransacao getCabecalhoXML(Tissperiodoradar tissperiodoradar) throws Exception {
		/*Cabeçalho do XML*/
		//--- CabecalhoTransacao
		CabecalhoTransacao cabecalho = factory.createCabecalhoTransacao();
		//--------- CabecalhoTransacao/IdentificacaoTransacao
		CabecalhoTransacao.IdentificacaoTransacao identTrans = factory.createCabecalhoTransacaoIdentificacaoTransacao();
		identTrans.setTipoTransacao(DmTipoTransacao.ENVIO_PESQUISA_RADAR);
		identTrans.setSequencialTransacao(tissperiodoradar.getNrsequencial().toString());
		// A single Date instance makes the date and the time fields describe the same instant.
		Date data = new Date();
		XMLGregorianCalendar dtAtual;
		XMLGregorianCalendar timeAtual;
		dtAtual = DateToXMLGregorianCalendar(data);
		timeAtual = TimeToXMLGregorianCalendar(data);
		identTrans.setDataRegistroTransacao(dtAtual);
		identTrans.setHoraRegistroTransacao(timeAtual);
		cabecalho.setIdentificacaoTransacao(identTrans);
		//--------- CabecalhoTransacao/Origem
		Tisscadastrooperadora operadora = operadoraManager.findByCdoperadora(tissperiodoradar.getCdoperadora());
		cabecalho.setOrigem(factory.createCabecalhoTransacaoOrigem());
		cabecalho.getOrigem().setRegistroANS(operadora.getCdoperadora());
		//--------- CabecalhoTransacao/Destino
		cabecalho.setDestino(factory.createCabecalhoTransacaoDestino());
		cabecalho.getDestino().setANS(StANS.ANS);
		return cabecalho;
	}
	
	/**
	 * Wraps the hash in a new Epilogo; the mensagem argument is not read.
	 */
	private Epilogo getEpilogue(MensagemRadar mensagem, String hash) {
		Epilogo epilogo = factory.createEpilogo();
		epilogo.setHash(hash);
		return epilogo;
	}
	
	/**
	 * The output file name is "RadarTiss_" followed by the operator code and the period number
	 * with no separator. Example: operator "123456" and period "2" give RadarTiss_1234562.xml,
	 * with the temp file RadarTiss_1234562.xml.tmp next to it.
	 */
	private void CreateXMLFile(MensagemRadar mensagem, Tissperiodoradar tissperiodoradar) throws Exception {
		try {
			System.out.println("Salvando arquivo XML - Período: " + tissperiodoradar.getNrperiodo());
			File file = this.validateDirectory();
			String fileName = "RadarTiss_" + tissperiodoradar.getCdoperadora() + tissperiodoradar.getNrperiodo() + ".xml";
			String fileNameComplete = file + File.separator + fileName;
			// This first marshal runs while the epilogue is still unset, so the hash covers the
			// message without its epilogue.
			StringWriter swTmp = JaxbUtil.marshal(mensagem, new StringWriter(), "iso-8859-1", new Class[]{MensagemRadar.class});
			String xmlTmp = swTmp.toString();
			FileOutputStream fosTmp = new FileOutputStream(fileNameComplete + ".tmp");
			try {
				// The bytes are encoded in the same charset passed to the marshaller, so the file
				// content matches the encoding the marshaller was given.
				fosTmp.write(xmlTmp.getBytes("iso-8859-1"));
			} finally {
				fosTmp.close();
			}
			//Remover o XML original e salvar o xml com o hash
			try {
				// The hash is read from the temp file on disk, not from the in-memory string, then
				// lowercased both for the log and for the epilogue.
				String hash = XMLHash.getContentHashMD5(new File(fileNameComplete + ".tmp"));
				System.out.println("Hash Calculado: " + hash.toLowerCase());
				mensagem.setEpilogo(this.getEpilogue(mensagem, hash.toLowerCase()));
			} catch (Exception e) {
				// Only the message of the cause is kept. The outer catch wraps it again, so
				// callers see "Erro salvando arquivo XML no disco: Erro calculando Hash: ...".
				throw new Exception("Erro calculando Hash: " + e.getMessage());
			}
			//Salvar o arquivo XML Definitivo
			StringWriter sw = JaxbUtil.marshal(mensagem, new StringWriter(), "iso-8859-1", new Class[]{MensagemRadar.class});
			String xml = sw.toString();
			FileOutputStream fos = new FileOutputStream(fileNameComplete);
			try {
				fos.write(xml.getBytes("iso-8859-1"));
			} finally {
				fos.close();
			}
			// The temp file is removed only after the final file has been written and closed. If
			// an earlier step throws, the .tmp file stays on disk.
			new File(fileNameComplete + ".tmp").delete();
		} catch (Exception e) {
			// Every failure in this method, including a NullPointerException raised by
			// validateDirectory, reaches the caller as a plain Exception carrying only this prefix
			// and the cause's message.
			throw new Exception("Erro salvando arquivo XML no disco: " + e.getMessage());
		}
	}
	
	/**
	 * Reads the output directory from FoundationProperties and creates it if it is absent. mkdir
	 * creates only the last path level, so a missing parent leaves the directory uncreated and the
	 * write then fails.
	 */
	private File validateDirectory() {
		String pathName = null;
		try {
			pathName = FoundationProperties.getProperty(FoundationPropertiesEnum.RADARTISS_GENERATED_DIR);
		} catch (FoundationPropertiesException e) {
			e.printStackTrace();
		}
		File file = new File(pathName);
		if (!file.exists())
			file.mkdir();
		return file;
	}
	
	private XMLGregorianCalendar DateToXMLGregorianCalendar(Date d) throws DatatypeConfigurationException{
		Calendar c = new GregorianCalendar();
		c.setTime(d);
		// Calendar months are zero-based, so March gives 2 and becomes 3, as xs:date expects.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int year = c.get(Calendar.YEAR);

		DatatypeFactory df = DatatypeFactory.newInstance();
		// FIELD_UNDEFINED for the timezone means no offset is written. The day is taken in the
		// JVM's default time zone.
		XMLGregorianCalendar x = df.newXMLGregorianCalendarDate(year, month,day, DatatypeConstants.FIELD_UNDEFINED);

		return x;
	}
	
	private XMLGregorianCalendar TimeToXMLGregorianCalendar(Date d) throws DatatypeConfigurationException{
		Calendar c = new GregorianCalendar();
		c.setTime(d);
		// HOUR_OF_DAY gives 0 to 23, so 2 PM becomes 14. No fractional seconds and no timezone are
		// written.
		int hours = c.get(Calendar.HOUR_OF_DAY);
		int minutes = c.get(Calendar.MINUTE);
		int seconds = c.get(Calendar.SECOND);
		DatatypeFactory df = DatatypeFactory.newInstance();
		XMLGregorianCalendar x = df.newXMLGregorianCalendarTime(hours, minutes, seconds, DatatypeConstants.FIELD_UNDEFINED);

		return x;
	}
}
