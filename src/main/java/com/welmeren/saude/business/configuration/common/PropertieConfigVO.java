/*
 * Serializable holder that pairs one PropertieConfigData entity with two view flags, a selection
 * mark and a read-only mark, so a list of entries can be shown and edited before it is handed back
 * for saving.
 */
package com.welmeren.saude.business.configuration.common;

import com.welmeren.foundation.radartiss.entity.PropertieConfigData;

import java.io.Serializable;

public class PropertieConfigVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private PropertieConfigData propertieConfigData;
	private boolean selected;
	private boolean somenteLeitura;

	/**
	 * A new instance starts read-only and unselected, with an empty entity, so the getter returns
	 * non-null until a caller sets null.
	 */
	public PropertieConfigVO() {
		somenteLeitura = true;
		propertieConfigData = new PropertieConfigData();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public PropertieConfigData getPropertieConfigData() {
		return propertieConfigData;
	}

	public void setPropertieConfigData(PropertieConfigData propertieConfigData) {
		this.propertieConfigData = propertieConfigData;
	}

	public void setSomenteLeitura(boolean somenteLeitura) {
		this.somenteLeitura = somenteLeitura;
	}

	public boolean isSomenteLeitura() {
		return somenteLeitura;
	}
}
