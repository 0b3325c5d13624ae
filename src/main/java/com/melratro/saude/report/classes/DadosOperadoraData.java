/*
 * Carries an operator's header data for a report: ANS registration, name, CNPJ, and a statement's
 * number and issue date. Each value is stored and returned unchanged by a plain setter and getter.
 * Nothing is validated or formatted here, and an unset field reads back as null.
 */
package com.melratro.saude.report.classes;

import java.util.Date;

public class DadosOperadoraData {

    private String registroANS;
    private String nomeOperadora;
    private String cnpjOperadora;
    private String numeroDoDemostrativo;
    private Date dataEmissaoDemostrativo;

    public  void setRegistroANS(String _registroANS){
        registroANS = _registroANS;
    }

    public String getRegistroANS() {
        return registroANS;
    }

    public void setNomeOperadora(String _nomeOperadora){
        nomeOperadora = _nomeOperadora;
    }

    public String getNomeOperadora() {
        return nomeOperadora;
    }

    /**
     * The accessors are spelled CNPJOperadora, so by JavaBeans naming the property is
     * CNPJOperadora, not cnpjOperadora, and lookups by name must use that spelling.
     */
    public  void setCNPJOperadora(String _cnpjOperadora){
        cnpjOperadora = _cnpjOperadora;
    }

    public String getCNPJOperadora() {
        return cnpjOperadora;
    }

    public void setNumeroDoDemostrativo(String _numeroDoDemostrativo) {
        numeroDoDemostrativo = _numeroDoDemostrativo;
    }

    public String getNumeroDoDemostrativo() {
        return numeroDoDemostrativo;
    }


    public void setDataEmissaoDemostrativo(Date _dataEmissaoDemostrativo){
        dataEmissaoDemostrativo = _dataEmissaoDemostrativo;
    }

    public Date getDataEmissaoDemostrativo() {
        return dataEmissaoDemostrativo;
    }
}
