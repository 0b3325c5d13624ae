package com.melratro.foundationws.tissws.implementation.v20103;

/**
 * Implementação padrão de webservice. Deverá ser utilizada quando não for
 * necessário identificar o usuário criando a sessão de login na recepção de
 * qualquer mensagem.
 */
public class TISSStandardV2_01_03WS extends TISSGenericV2_01_03WS {

    /**
     * With no login session created, messages are processed without identifying the user.
     */
    @Override
    protected boolean requiresSecurity() {
        return false;
    }
}
