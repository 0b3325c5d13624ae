package com.welmeren.foundation.console;

import java.io.Serializable;

/**
 * Classe que monitora o status atual do pareamento entre o processo do servidor
 * e o processo do cliente<br/>
 * 
 */
public class IntegrateStatus implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * The one shared instance. ConsoleServiceEJB holds it in a static field, so every bean
     * instance reads and writes the same active flag.
     */
    private static IntegrateStatus integrateStatus;
    /**
     * The console loop keeps running while this is true, and getStatus derives its text from it.
     */
    private volatile boolean active;
    private String status;
    private String message;

    /**
     * Método para acesso a instância dessa classe
     * 
     * @return uma instância da classe
     */
    public static IntegrateStatus getReference() {
        // Created on the first call. Later calls return that same object.
        if (null == integrateStatus) {
            integrateStatus = new IntegrateStatus();
        }
        return integrateStatus;
    }

    /**
     * Construtor privado para impedir a instanciação da classe.
     */
    private IntegrateStatus() {
    }

    /**
     * Define o status da classe. Se true então o status é ativo, caso contrário
     * é inativo.
     * 
     * @param active
     *            status dessa classe
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * 
     * @return o status dessa classe
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Define o status 
     * 
     * @param status
     *            o estado da integração
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @return a descrição do status
     */
    public String getStatus() {
        // Verifica se o processo está ligado
        status = isActive() == true ? "Processo Ativo" : "Processo Inativo";
        return status;
    }

    /**
     * Define a mensagem de retorno para a aplicação cliente
     * 
     * @param message
     *            a ser fornecido para que se defina a mensagem de retorno
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Retorna uma mensage que pode ser uma data, descrição ou erro
     * 
     * @return mensagem de retorno
     */
    public String getMessage() {
        return message;
    }
}
