/*
 * Consumes queue messages that each carry a stored-record id and a protocol number as properties,
 * and forwards a glosa appeal to the ERP. The stored request bytes are loaded from a
 * TISSCommunicationLog row and parsed into the v30201 message classes. The medical and dental
 * appeals are then sent through MessagesDelegate, either as the whole message for a protocol-level
 * appeal or one guide per call. The errors from every call are gathered into one list and handed
 * to the delegate for printing. While sending, a status record keyed by protocol number is
 * registered in RestrictionResourceStatusProcess and removed in a finally block.
 */
package com.melratro.foundationws.tissws.restrictionresource.mdb;

import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v30201.CtGuiaRecursoLote;
import br.gov.vellavo.tissnet.ws.v30201.CtmRecursoGlosa;
import br.gov.vellavo.tissnet.ws.v30201.CtoRecursoGlosaOdonto;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30201.PrestadorOperadora;

import com.melratro.foundationws.tissws.TISSCommunicationLog;
import com.melratro.foundationws.tissws.restrictionresource.utils.RestrictionResourceProcessData;
import com.melratro.foundationws.tissws.restrictionresource.utils.RestrictionResourceStatusProcess;
import com.melratro.saude.delegate.MessagesDelegate;
import com.welmeren.connector.progress.appserver.progressdata.RowErrorsProgressData;

import java.math.BigInteger;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.log4j.Logger;

/**
 * The container delivers messages from queue/RestrictResourceQueue with auto-acknowledge.
 * onMessage catches every Exception itself, so none propagates back to the container.
 */
@MessageDriven(activationConfig = {
        @ActivationConfigProperty(propertyName = "destination", propertyValue = "queue/RestrictResourceQueue"),
        @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Queue"),
        @ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
        @ActivationConfigProperty(propertyName = "DLQMaxResent", propertyValue = "0")
})
public class RestrictionResourceMDB implements MessageListener
{

    private static Logger logger                        = Logger.getLogger(RestrictionResourceMDB.class);

    // Used only to build the empty placeholder message before the stored request is parsed.
    protected ObjectFactory                      factory                       = new ObjectFactory();
	// Used solely for the lookup of the stored request row by id.
	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
    private EntityManager                       em;

    // Runs in three stages: load and parse the stored request, send its guides to the ERP while a
    // status record is registered, then print the gathered errors. Each stage depends on the one
    // before it, and a failure in the load stage returns before anything is sent.
    @Override
    public void onMessage(
            Message message)
    {
        MessagesDelegate delegate = new MessagesDelegate();
        try
        {
            // Both properties are cast to String, so a property of any other type throws
            // ClassCastException, which the outer catch logs.
            String idRegistroBanco = (String) message.getObjectProperty("mensagemTissEnvioId");
            String numeroProtocolo = (String) message.getObjectProperty("mensagemTissEnvioNumeroProtocolo");
            
            // Starts out as an empty message. If the lookup or the parse below fails, processing
            // of this message ends before any send.
            MensagemTISS mensagemTISSEnvio = factory.createMensagemTISS();
            
            logger.debug("[RestrictionResourceMDB.onMessage()][Obtendo o objeto MensagemTISS de envio para processamento]");

            // Recupera o recurso de glosa enviado do banco e transforma em objeto MensagemTISS.
            StringBuilder sb = new StringBuilder();
            // A JPQL lookup by id. getSingleResult throws NoResultException when no row matches,
            // which the first catch below handles.
            sb.append("SELECT tl FROM TISSCommunicationLog tl where tl.id  = :param ");
            Query query2 = em.createQuery(sb.toString());
            // A missing or non-numeric id makes parseLong throw NumberFormatException here, before
            // the inner try. The outer catch handles it, so nothing is sent and no status is
            // registered.
            query2.setParameter("param", Long.parseLong(idRegistroBanco));
            
            // Lista para manter os erros, caso tenha erro de um dos lotes ir concatenando.
        	ArrayList<RowErrorsProgressData> lstRowErrorsProgressData     = new ArrayList<>(); 
        	// Holds the result of a single send so it can be appended to the combined list above.
        	// For example, two sends returning 1 and 2 errors leave 3 entries in the combined
        	// list.
        	ArrayList<RowErrorsProgressData> lstRowErrorsProgressDataAux  = new ArrayList<>();
        	
            // Failures here are logged and end the processing of this message, so nothing is
            // sent.
            try
            {
                // Obtendo a mensagem do banco
                TISSCommunicationLog tiss = (TISSCommunicationLog) query2.getSingleResult();
                
                logger.debug("[RestrictionResourceMDB.onMessage()][MensagemTISS obtida sem erros. Iniciando validações]");

                byte[] mensagemTISSBancoEnvio = tiss.getRequestMessage();
                // The bytes are decoded with the platform default charset.
                String mTISSStringEnvio = new String(mensagemTISSBancoEnvio);
                
                // Pega da STRING e tranforma em Objeto de mensagem TISS (antigo) e depois para  (new)
                MensagemTiss tissMsgNucleo = new MensagemTiss();
                tissMsgNucleo.setTextoXml(mTISSStringEnvio);
                
                // Replaces the empty placeholder. From here on, every branch reads from this
                // parsed message.
                mensagemTISSEnvio = tissMsgNucleo.toObjetoEsquemaTISSV30201();
                
                logger.debug("[RestrictionResourceMDB.onMessage()][MensagemTISS preparada para envio ao ERP]");
            	
            }catch (NoResultException e)
            {
            	logger.error("[RestrictionResourceMDB.onMessage(). Não foi encontrado um Recurso de glosa (banco local) com o número de protocolo informado.]");
            	e.printStackTrace();
            	return;
            }catch(Exception e){
            	logger.error("[RestrictionResourceMDB.onMessage(). Erro ao gravar o envio do Recurso de Glosa como concluído. O ERP pode ter retornado dois protocolos iguais para envios diferentes.]");
                e.printStackTrace();
                return;
            }
            
            //ENVIAR A MENSAGEM
            logger.debug("[RestrictionResourceMDB][Criando objeto com número de protocolo]");

            // The status record describes this transmission. It is registered only when a protocol
            // number is present.
            RestrictionResourceProcessData restrictResourceProcessData = new RestrictionResourceProcessData();

            // One Date instance feeds both formatters, so the start time and the process date come
            // from the same instant. Both formatters use the default locale.
            Date date = new Date();
            DateFormat dataAtual = DateFormat.getDateInstance();
            DateFormat horaAtual = DateFormat.getTimeInstance();

            restrictResourceProcessData.setStartedTimeProcess(horaAtual.format(date.getTime()).toString());
            restrictResourceProcessData.setStatusProcess("Transmitindo para o ERP");
            restrictResourceProcessData.setProcessData(dataAtual.format(date.getTime()).toString());
            
            try
            {
            // With a null protocol number, no guide is sent and no status is registered. The error
            // printing below still runs with an empty list, and the finally block removes using
            // the record's protocol number, which was never set.
            if (numeroProtocolo != null)
            {
                restrictResourceProcessData.setProtocolNumber(numeroProtocolo);
                // Registered before any send. The finally block below removes it even if a
                // later step throws.
                RestrictionResourceStatusProcess.addProcess(restrictResourceProcessData);
                
                // The chain assumes PrestadorParaOperadora and RecursoGlosa are present. A null
                // there throws NullPointerException, which runs the finally block and is then
                // logged by the outer catch.
                if (mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa() != null)
                {
                	// A protocol-level appeal is sent whole in a single call. The protocol number
                	// is converted to BigInteger, which throws NumberFormatException if it is not
                	// an integer literal.
                	if (mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getOpcaoRecurso().getRecursoProtocolo() != null)
                    {
                    	lstRowErrorsProgressDataAux = delegate.enviaItensRecursoGlosa(mensagemTISSEnvio, new BigInteger(numeroProtocolo));
                    	lstRowErrorsProgressData.addAll(lstRowErrorsProgressDataAux);
                    }else if (!mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getOpcaoRecurso().getRecursoGuia().isEmpty()){
                    	// TEM DADOS NÃO DE RECURSO PROTOCOLO APENAS RECURSO GUIA (ENTÃO PASSA UM (ITEM POR ITEM))
                        // recuperando os clones de objetos para dados para os itens
                		MensagemTISS mensagemTISS = new MensagemTISS();
        			    
                	    // The header and epilogue objects are shared by reference with the parsed
                	    // message, so every per-guide send carries the same ones.
                	    mensagemTISS.setCabecalho(mensagemTISSEnvio.getCabecalho());
                	    mensagemTISS.setEpilogo(mensagemTISSEnvio.getEpilogo());
                	    
        			    // Builds a skeleton medical appeal that holds the parsed message's
        			    // guide-level data. Its guide list is refilled for each send in the loop
        			    // below.
        			    PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
                		CtGuiaRecursoLote ctGuiaRecursoLote = new CtGuiaRecursoLote();
                		CtmRecursoGlosa ctmRecursoGlosa = new CtmRecursoGlosa();
                		CtmRecursoGlosa.OpcaoRecurso  opcaoRecurso = new CtmRecursoGlosa.OpcaoRecurso();
                	    
                		// The operator's guide number is copied only when it is non-null and
                		// non-empty. Otherwise the skeleton leaves it unset.
                		if (mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getNumeroGuiaRecGlosaOperadora() != null && !mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getNumeroGuiaRecGlosaOperadora().equals(""))
                		{
                			ctmRecursoGlosa.setNumeroGuiaRecGlosaOperadora(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getNumeroGuiaRecGlosaOperadora());
                		}
                		
                		ctmRecursoGlosa.setDadosContratado(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getDadosContratado());
                		ctmRecursoGlosa.setDataRecurso(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getDataRecurso());
                		ctmRecursoGlosa.setNomeOperadora(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getNomeOperadora());
                		ctmRecursoGlosa.setNumeroGuiaRecGlosaPrestador(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getNumeroGuiaRecGlosaPrestador());
                		ctmRecursoGlosa.setNumeroLote(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getNumeroLote());
                		ctmRecursoGlosa.setNumeroProtocolo(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getNumeroProtocolo());
                		ctmRecursoGlosa.setObjetoRecurso(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getObjetoRecurso());
                		ctmRecursoGlosa.setRegistroANS(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getRegistroANS());
                		ctmRecursoGlosa.setValorTotalRecursado(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getValorTotalRecursado());
                		
                		// A fresh, empty option object, so the guide list the loop manipulates
                		// belongs to the skeleton and not to the parsed message.
                		ctmRecursoGlosa.setOpcaoRecurso(opcaoRecurso);
                		ctGuiaRecursoLote.setGuiaRecursoGlosa(ctmRecursoGlosa);
                		prestadorOperadora.setRecursoGlosa(ctGuiaRecursoLote);
                		mensagemTISS.setPrestadorParaOperadora(prestadorOperadora);
                		
                		// Clearing before each add keeps exactly one guide in the skeleton per
                		// call. For example, three guides produce three calls, each with a
                		// one-element list, and the errors from all three are appended in order.
                		for (CtmRecursoGlosa.OpcaoRecurso.RecursoGuia itemRecursoGuia : mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getOpcaoRecurso().getRecursoGuia()) {
                			mensagemTISS.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getOpcaoRecurso().getRecursoGuia().clear();
                			mensagemTISS.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosa().getOpcaoRecurso().getRecursoGuia().add(itemRecursoGuia);
                			
                			// Processar o item criado de guia recurso guia.
	        		    	logger.debug("[RestrictionResourceMDB][Enviando um item de Recurso Glosa para o ERP]");
		                	// Método que envia a mensagem para o ERP
		                	lstRowErrorsProgressDataAux = delegate.enviaItensRecursoGlosa(mensagemTISS, new BigInteger(numeroProtocolo));
		                	// Errors accumulate across iterations and are not cleared, so the
		                	// final print sees every guide's errors.
		                	lstRowErrorsProgressData.addAll(lstRowErrorsProgressDataAux);

                		}
                    }
                }

                // This dental check runs independently of the medical one above, so a message
                // holding both kinds sends both. Here the protocol number is passed as null rather
                // than converted.
                if (mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto() != null)
                {
                	// A protocol-level dental appeal is sent whole in one call, with a null
                	// protocol number.
                	if (mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getOpcaoRecurso().getRecursoProtocolo() != null)
                    {
                    	lstRowErrorsProgressDataAux = delegate.enviaItensRecursoGlosa(mensagemTISSEnvio, null);
                    	lstRowErrorsProgressData.addAll(lstRowErrorsProgressDataAux); 
                    }else if (!mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getOpcaoRecurso().getRecursoGuia().isEmpty()){
                    	// TEM DADOS NÃO DE RECURSO PROTOCOLO APENAS RECURSO GUIA (ENTÃO PASSA UM (ITEM POR ITEM))
                    	// recuperando os clones de objetos para dados para os itens
                		MensagemTISS mensagemTISS = new MensagemTISS();
        			    
                	    // As in the medical branch, the header and epilogue are shared by
                	    // reference across every per-guide send.
                	    mensagemTISS.setCabecalho(mensagemTISSEnvio.getCabecalho());
                	    mensagemTISS.setEpilogo(mensagemTISSEnvio.getEpilogo());
                	    
        			    PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
                		CtGuiaRecursoLote ctGuiaRecursoLote = new CtGuiaRecursoLote();
                		// Builds a dental skeleton mirroring the medical one above, with a fresh,
                		// empty option object whose guide list the loop below refills.
                		CtoRecursoGlosaOdonto ctoRecursoGlosaOdonto = new CtoRecursoGlosaOdonto();
                		CtoRecursoGlosaOdonto.OpcaoRecurso  opcaoRecurso = new CtoRecursoGlosaOdonto.OpcaoRecurso();
                	    
                		ctoRecursoGlosaOdonto.setDadosContratado(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getDadosContratado());
                		ctoRecursoGlosaOdonto.setDataRecurso(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getDataRecurso());
                		ctoRecursoGlosaOdonto.setNomeOperadora(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getNomeOperadora());
                		
            			// As in the medical branch, an empty or null operator guide number is left
            			// unset on the skeleton.
            			if (mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getNumeroGuiaRecGlosaOperadora() != null && !mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getNumeroGuiaRecGlosaOperadora().equals(""))
            			{
            				ctoRecursoGlosaOdonto.setNumeroGuiaRecGlosaOperadora(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getNumeroGuiaRecGlosaOperadora());
            			}
                		
                		ctoRecursoGlosaOdonto.setNumeroGuiaRecGlosaPrestador(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getNumeroGuiaRecGlosaPrestador());
                		ctoRecursoGlosaOdonto.setNumeroLote(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getNumeroLote());
                		ctoRecursoGlosaOdonto.setNumeroProtocolo(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getNumeroProtocolo());
                		ctoRecursoGlosaOdonto.setObjetoRecurso(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getObjetoRecurso());
                		ctoRecursoGlosaOdonto.setRegistroANS(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getRegistroANS());
                		ctoRecursoGlosaOdonto.setValorTotalRecursado(mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getValorTotalRecursado());
                		ctoRecursoGlosaOdonto.setOpcaoRecurso(opcaoRecurso);

                		ctGuiaRecursoLote.setGuiaRecursoGlosaOdonto(ctoRecursoGlosaOdonto);
                		prestadorOperadora.setRecursoGlosa(ctGuiaRecursoLote);
                		mensagemTISS.setPrestadorParaOperadora(prestadorOperadora);
                		
                		// Each dental guide is sent alone, in the same clear-then-add pattern as
                		// the medical loop, and its errors are appended to the shared list.
                		for (CtoRecursoGlosaOdonto.OpcaoRecurso.RecursoGuia itemRecursoGuia : mensagemTISSEnvio.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getOpcaoRecurso().getRecursoGuia())
                		{
                			mensagemTISS.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getOpcaoRecurso().getRecursoGuia().clear();
                			mensagemTISS.getPrestadorParaOperadora().getRecursoGlosa().getGuiaRecursoGlosaOdonto().getOpcaoRecurso().getRecursoGuia().add(itemRecursoGuia);
                			
	        			// Método que envia a mensagem para o ERP
	        		    logger.debug("[RestrictionResourceMDB][Enviando um item de Recurso Glosa para o ERP]");
	        		    lstRowErrorsProgressDataAux = delegate.enviaItensRecursoGlosa(mensagemTISS, null);
	                	lstRowErrorsProgressData.addAll(lstRowErrorsProgressDataAux);
                		}
                    }
                }
                
            }
            
            //Inicia processo de impressão dos erros
            delegate.imprimeErrosRecursoGlosa(lstRowErrorsProgressData, mensagemTISSEnvio, numeroProtocolo);
            }
            finally
            {
            // Remove o processo ao final, mesmo em caso de erro.
            RestrictionResourceStatusProcess.removeProcess(restrictResourceProcessData.getProtocolNumber());
            }

            // Reached only when the sends and the error printing complete without throwing.
            logger.debug("[RestrictionResourceMDB.onMessage()][Recurso de glosas enviado ao ERP]");
            
        }
        catch (JMSException e)
        {
            // Raised by getObjectProperty when reading the message properties fails. The error is
            // logged, and because it is not rethrown, onMessage returns normally.
            logger.error("Message: " + e.getMessage() + " Cause: " + e.getCause());
            e.printStackTrace();
        }catch (Exception e)
        {
            // Catches every other failure, including parse errors, NumberFormatException and
            // NullPointerException from the send stage. Like the JMS case, it is logged and not
            // rethrown.
            logger.error("Message: " + e.getMessage() + " Cause: " + e.getCause());
            e.printStackTrace();
        }

    }

}
