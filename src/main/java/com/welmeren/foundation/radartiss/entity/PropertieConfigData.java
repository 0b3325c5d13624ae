package com.welmeren.foundation.radartiss.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Propriedade de configuração (chave, valor e descrição) mantida pela tela de configuração e
 * copiada para as propriedades da JVM.
 */
@Entity
@Table(name = "WS_PROPERTIECONFIG")
public class PropertieConfigData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private String key_;
    private String value_;
    private String description;

    public String getKey_() {
        return key_;
    }

    public void setKey_(String key_) {
        this.key_ = key_;
    }

    public String getValue_() {
        return value_;
    }

    public void setValue_(String value_) {
        this.value_ = value_;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
