package com.melratro.foundationws.tissws;

import java.io.Serializable;
import java.security.Principal;

/**
 * Classe com os atributos e métodos para tratar a informação de Log de criação
 * de históricos de mensagens TISS. Nela, você encontrará informações como a
 * origem das mensagens TISS que são persistidas no sistema.
 * 
 */
public class LogContext implements Serializable {

    /** The serial version UID. */
    private static final long serialVersionUID = 1L;

    /** Quem recebeu o Request que gerou o LOG. */
    private Principal principal = null;

    /** Informa qual a origem da requisição do Request TISS (para fins de LOG). */
    private LogSource logSource = null;

    /** Indica se a mensagem deve ser processada no escopo de segurança. */
    private boolean requiresSecurity = false;

    /** Indica se a mensagem foi enviada utilizando o protocolo SSL (Secure Socket Layer). */
    private boolean secure = false;

    /**
     * Esta enumeração define qual a origem é utilizada uma requisição TISS ao Sistema.
     * 
     */
    public enum LogSource {
        /** Origem via um serviço WEB */
        WEB_SERVICE,

        /** Origem via um serviço EJB */
        EJB_SERVICE,

        /** Uma solicitação feita através dos serviços de Upload de Arquivos. */
        FILE_UPLOAD;
    }

    /**
     * Método Construtor padrão.
     * 
     * @param principal Quem recebeu o Request que gerou o LOG.
     * @param logSource Informa qual a origem da requisição do Request TISS (para fins de LOG).
     * @param requiresSecurity Indica se a mensagem deve ser processada no escopo de segurança.
     * @param secure Indica se a mensagem foi enviada utilizando o protocolo SSL (Secure Socket Layer).
     */
    public LogContext(Principal principal, LogSource logSource, boolean requiresSecurity, boolean secure) {

        // There are no setters, so these four values stay as passed for the life of the context. A
        // null principal or logSource is stored as given.
        this.principal = principal;
        this.logSource = logSource;
        // The constructor takes requiresSecurity before secure. Both are booleans, so swapped
        // arguments still compile.
        this.secure = secure;
        this.requiresSecurity = requiresSecurity;

    }

    /**
     * Retorna o <code>Principal</code> que está associado ao Request TISS para fins de LOG.
     * 
     * @return o <code>Principal</code> associado com o Request TISS.
     */
    public Principal getPrincipal() {
        // The class is Serializable, but serializing it succeeds only if principal is null or its
        // implementation is itself serializable.
        return this.principal;
    }

    /**
     * Indica se a mensagem foi enviada utilizando SSL.
     * 
     * @return verdadeiro (caso tenha sido enviada utilizando SSL) ou falso
     *         (caso não tenha sido enviada utilizando SSL).
     */
    public boolean isSecure() {
        // Kept apart from requiresSecurity; the constructor does not check one flag against the
        // other.
        return this.secure;
    }

    /**
     * Retorna a origem da solicitação que gerou o LOG para o sistema.
     * 
     * @return A origem da Requisição TISS.
     */
    public LogSource getLogSource() {
        // Returns null if the context was built without a source.
        return this.logSource;
    }

    /**
     * Indica se a mensagem deve ser processada no escopo de segurança.
     * 
     * @return Indica se a mensagem deve ser processada no escopo de segurança.
     */
    public boolean requiresSecurity() {
        // This getter has no "is" prefix, so JavaBeans introspection does not expose it as a
        // property.
        return this.requiresSecurity;
    }
}
