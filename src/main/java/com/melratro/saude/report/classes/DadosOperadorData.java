/*
 * Carries a provider's code, name and CNES code as text through plain setters and getters with no
 * checks, so an unset field reads back as null.
 */
package com.melratro.saude.report.classes;

public class DadosOperadorData {
    private String codigoPrestador;
    private String nomePrestador;
    private String codigoCNES;

    public void setCodigoPrestador(String _codigoPrestador){
        codigoPrestador = _codigoPrestador;
    }

    public String getCodigoPrestador() {
        return codigoPrestador;
    }

    public void setNomePrestador(String _nomePrestador){
        nomePrestador = _nomePrestador;
    }

    public String getNomePrestador() {
        return nomePrestador;
    }

    public void setCodigoCNES(String _codigoCNES){
        codigoCNES = _codigoCNES;
    }

    public String getCodigoCNES() {
        return codigoCNES;
    }
}
