package com.welmeren.foundation.radartiss.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Propriedade do sistema (chave e valor) gravada no banco; copiada para as propriedades da JVM
 * na partida e a cada alteração.
 */
@Entity
@Table(name = "WS_SUBSCRIBEKEY")
public class SubscribeKey implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "KEY_")
    private String key;

    @Column(name = "VALUE_")
    private String value;

    public SubscribeKey() {
    }

    public SubscribeKey(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
