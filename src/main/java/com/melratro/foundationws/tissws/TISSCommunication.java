package com.melratro.foundationws.tissws;

import br.gov.vellavo.tissnet.ws.v20201.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20201.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20201.MensagemTISSInesperada;
import br.gov.vellavo.tissnet.ws.v20201.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20201.SintaxeTISSInvalida;
import br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida;

import com.melratro.foundationws.tissws.demonstrative.ProcessData;
import com.melratro.foundationws.tissws.demonstrative.ProcessDataDemonstrativev30200;
import com.melratro.foundationws.tissws.exception.TissException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.report.common.EnumReports;
import com.melratro.saude.tiss.TISSVersion;

import java.lang.reflect.InvocationTargetException;
import java.security.Principal;

import javax.ejb.Local;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Interface para definição de métodos de entrada das mensagens TISS, A
 * principal responsabilidade deste serviço é receber uma mensagem TISS de acordo com a versão ANS,
 * extrair do invólucro os dados essenciais e encaminhá-la adequadamente
 * através do método <code>processMessage</code>.
 *
 */
@Local
public interface TISSCommunication {

    final static String JNDI_NAME = "ejb3/TISSCommunicationEJB";

    /**
     * Responsável por receber uma mensagem TISS original (no formato XML), inserí-la em um contexto de segurança (que irá
     * carregar os papéis corretamente) e encaminhar para o fluxo de negócio correto.
     *
     * @param tissMessage o objeto que contém a mensagem completa e todo o seu cabeçalho, incluindo
     *            o hash.
     * @param context o contexto de log da mensagem, para identificar a origem dela (SSL/HTTP/FileUpload).
     * @return respostas de acordo com o tipo de mensagem.
     * @throws DestinatarioInvalido Houve um problema com o destinatário ou ele está incorreto.
     * @throws HashInvalido O Hash da mensagem está incorreto.
     * @throws MensagemTISSInesperada Erro para previsto.
     * @throws RemetenteInvalido O destinatário não está credenciado a enviar mensagens por meios de TISS.
     * @throws SintaxeTISSInvalida Problema na sintaxe do TISS da mensagem, verifique sua adequação quanto ao padrão TISS da ANS.
     * @throws VersaoInvalida A mensagem TISS não se refere a uma versão existente ou reconhecida pelo sistema.
     */
    public Object processMessageV20201(Object tissMessage, LogContext context)
	    throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida, MensagemTISSInesperada,
	    SintaxeTISSInvalida;

    /**
     * Responsável por receber uma mensagem TISS original (no formato XML), inserí-la em um contexto de segurança (que irá
     * carregar os papéis corretamente) e encaminhar para o fluxo de negócio correto.
     *
     * @param xmlMessage o objeto que contém a mensagem completa e todo o seu cabeçalho, incluindo
     *            o hash.
     * @param context o contexto de log da mensagem, para identificar a origem dela (SSL/HTTP/FileUpload).
     * @param logMessageType o tipo de mensagem
     * @return respostas de acordo com o tipo de mensagem.
     * @throws DestinatarioInvalido Houve um problema com o destinatário ou ele está incorreto.
     * @throws HashInvalido O Hash da mensagem está incorreto.
     * @throws MensagemTISSInesperada Erro para previsto.
     * @throws RemetenteInvalido O destinatário não está credenciado a enviar mensagens por meios de TISS.
     * @throws SintaxeTISSInvalida Problema na sintaxe do TISS da mensagem, verifique sua adequação quanto ao padrão TISS da ANS.
     * @throws VersaoInvalida A mensagem TISS não se refere a uma versão existente ou reconhecida pelo sistema.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public Object processMessageV20103(Object xmlMessage, LogContext context, String logMessageType)
	    throws br.gov.vellavo.tissnet.ws.v20103.DestinatarioInvalido, br.gov.vellavo.tissnet.ws.v20103.HashInvalido,
	    br.gov.vellavo.tissnet.ws.v20103.RemetenteInvalido, br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida,
	    br.gov.vellavo.tissnet.ws.v20103.MensagemTISSInesperada, br.gov.vellavo.tissnet.ws.v20103.SintaxeTISSInvalida;

    /**
     * Responsável por receber uma mensagem TISS original (no formato XML), inserí-la em um contexto de segurança (que irá
     * carregar os papéis corretamente) e encaminhar para o fluxo de negócio correto.
     *
     * @param xmlMessage o objeto que contém a mensagem completa e todo o seu cabeçalho, incluindo
     *            o hash.
     * @param context o contexto de log da mensagem, para identificar a origem dela (SSL/HTTP/FileUpload).
     * @return respostas de acordo com o tipo de mensagem.
     * @throws DestinatarioInvalido Houve um problema com o destinatário ou ele está incorreto.
     * @throws HashInvalido O Hash da mensagem está incorreto.
     * @throws MensagemTISSInesperada Erro para previsto.
     * @throws RemetenteInvalido O destinatário não está credenciado a enviar mensagens por meios de TISS.
     * @throws SintaxeTISSInvalida Problema na sintaxe do TISS da mensagem, verifique sua adequação quanto ao padrão TISS da ANS.
     * @throws VersaoInvalida A mensagem TISS não se refere a uma versão existente ou reconhecida pelo sistema.
     */
    public Object processMessageV20202(Object xmlMessage, LogContext context)
	    throws br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido, br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida,
	    br.gov.vellavo.tissnet.ws.v20202.SintaxeTISSInvalida, br.gov.vellavo.tissnet.ws.v20202.HashInvalido,
	    br.gov.vellavo.tissnet.ws.v20202.MensagemTISSInesperada, br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;

    /**
     * Responsável por receber uma mensagem TISS original (no formato XML), inserí-la em um contexto de segurança (que irá
     * carregar os papéis corretamente) e encaminhar para o fluxo de negócio correto.
     *
     * @param xmlMessage o objeto que contém a mensagem completa e todo o seu cabeçalho, incluindo
     *            o hash.
     * @param context o contexto de log da mensagem, para identificar a origem dela (SSL/HTTP/FileUpload).
     * @return respostas de acordo com o tipo de mensagem.
     * @throws DestinatarioInvalido Houve um problema com o destinatário ou ele está incorreto.
     * @throws HashInvalido O Hash da mensagem está incorreto.
     * @throws MensagemTISSInesperada Erro para previsto.
     * @throws RemetenteInvalido O destinatário não está credenciado a enviar mensagens por meios de TISS.
     * @throws SintaxeTISSInvalida Problema na sintaxe do TISS da mensagem, verifique sua adequação quanto ao padrão TISS da ANS.
     * @throws VersaoInvalida A mensagem TISS não se refere a uma versão existente ou reconhecida pelo sistema.
     */
    public Object processMessageV20203(Object xmlMessage, LogContext context)
	    throws br.gov.vellavo.tissnet.ws.v20203.DestinatarioInvalido, br.gov.vellavo.tissnet.ws.v20203.VersaoInvalida,
	    br.gov.vellavo.tissnet.ws.v20203.SintaxeTISSInvalida, br.gov.vellavo.tissnet.ws.v20203.HashInvalido,
	    br.gov.vellavo.tissnet.ws.v20203.MensagemTISSInesperada, br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido;

    /**
     * Método principal do serviço, recebe a mensagem e, de acordo com o tipo desta, direciona-a para o fluxo de negócio correto, já que, embora a versão da
     * mensagem seja extraída do XML, a versão de serviço utilizada já identifica a versão predominante (a não ser nos casos excepcionais que serão tratados pelo
     * código após a extração da versão do XML).
     *
     * @param tissXMLMessage o XML principal da mensagem TISS.
     * @param tissVersion a versão TISS para a qual o XML está designado.
     * @param context o contexto de log da mensagem, para identificar a origem dela (SSL/HTTP/FileUpload).
     * @param type tipo identificador da mensagem.
     * @param useJTA indica se a transação JTA deve ser utilizada.
     * @return respostas de acordo com cada tipo de mensagem.
     * @throws InvocationTargetException erro na chamada do metodo configurado
     * @throws Exception quando o numero de registro na ANS estiver incorreto
     */
    public Object processMessage(Object tissXMLMessage, String tissVersion, LogContext context, String type, Boolean useJTA)
	    throws InvocationTargetException, Exception;

    /**
     * Método principal do serviço, recebe a mensagem e, de acordo com o tipo desta, direciona-a para o fluxo de negócio correto, já que, embora a versão da
     * mensagem seja extraída do XML, a versão de serviço utilizada já identifica a versão predominante (a não ser nos casos excepcionais que serão tratados pelo
     * código após a extração da versão do XML).
     *
     * @param tissXMLMessage o XML principal da mensagem TISS.
     * @param tissVersion a versão TISS para a qual o XML está designado.
     * @param context o contexto de log da mensagem, para identificar a origem dela (SSL/HTTP/FileUpload).
     * @param type tipo identificador da mensagem.
     * @return respostas de acordo com cada tipo de mensagem.
     * @throws InvocationTargetException erro na chamada do metodo configurado
     * @throws Exception quando o numero de registro na ANS estiver incorreto
     */
    public Object processMessage(Object tissXMLMessage, String tissVersion, LogContext context, String type) throws InvocationTargetException, Exception;

    /**
     * This is the three-argument processMessage below plus useJTA. useJTA is the same flag
     * documented on the tissVersion overload: it tells whether the JTA transaction is used. Like
     * the three-argument form it takes no version string, returns a TISSMessage and reports
     * failures only through TissException. useJTA is a Boolean rather than a boolean, so callers
     * can pass null.
     */
    public TISSMessage<?> processMessage(Object tissXMLMessage, LogContext context, String type, Boolean useJTA) throws TissException;

    /**
     * Método principal do serviço, recebe a mensagem e, de acordo com o tipo desta, direciona-a para o fluxo de negócio correto, já que, embora a versão da
     * mensagem seja extraída do XML, a versão de serviço utilizada já identifica a versão predominante (a não ser nos casos excepcionais que serão tratados
     * pelo código após a extração da versão do XML).
     *
     * @param tissXMLMessage o XML principal da mensagem TISS.
     * @param context o contexto de log da mensagem, para identificar a origem dela (SSL/HTTP/FileUpload).
     * @param type tipo identificador da mensagem.
     * @return respostas de acordo com cada tipo de mensagem.
     * @throws TissException erro no processamento da mensagem
     */
    public TISSMessage<?> processMessage(Object tissXMLMessage, LogContext context, String type) throws TissException;

    /**
     * Verifica o tipo de demonstrativo e cria.
     *
     * @param xmlMessage a mensagem TISS
     * @param principal quem enviou a solicitação
     * @param tissVersion a versão TISS da mensagem
     * @param reportName o demonstrativo a gerar
     * @param processData os dados do processamento
     * @throws Exception
     */
    public void createGenerateDemonstrativeMessage(Object xmlMessage, Principal principal, TISSVersion tissVersion, EnumReports reportName,
	    ProcessData processData) throws Exception;

    /**
     * Validar mensagem
     *
     * @param xmlMessage a mensagem TISS
     * @param principal quem enviou a solicitação
     * @param tissVersion a versão TISS da mensagem
     * @param reportName o demonstrativo a gerar
     * @param processData os dados do processamento
     * @throws Exception
     */
    public void createGenerateDemonstrativeMessageV30200(Object xmlMessage, Principal principal, TISSVersion tissVersion, EnumReports reportName,
	    ProcessDataDemonstrativev30200 processData) throws Exception;

    /**
     * Processa uma mensagem TISS da versão 3.02.00.
     *
     * @param tissXMLMessage o XML principal da mensagem TISS.
     * @param context o contexto de log da mensagem.
     * @param type tipo identificador da mensagem.
     * @return respostas de acordo com cada tipo de mensagem.
     * @throws Exception
     */
    public Object processMessagev30200(Object tissXMLMessage, LogContext context, String type) throws Exception;

}
