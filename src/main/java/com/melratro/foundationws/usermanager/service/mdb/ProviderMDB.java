/*
 * Consumes messages from the provider queue and imports into the local store every ERP provider
 * that is not already there. Each message carries a boolean property that is passed to
 * searchAllProviderErp to pick which providers to list. Then, for each provider,
 * searchProviderFoundation decides whether importProvider runs, so a provider that is already
 * present is skipped.
 */
package com.melratro.foundationws.usermanager.service.mdb;

import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.foundationws.usermanager.service.ProviderManager;

import java.util.List;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.EJB;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

@MessageDriven(activationConfig = {
		@ActivationConfigProperty(propertyName = "destination", propertyValue = "queue/ProviderQueue"),
		@ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Queue"),
		@ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
		@ActivationConfigProperty(propertyName = "DLQMaxResent", propertyValue = "0")

})
public class ProviderMDB implements MessageListener {

	@EJB(beanInterface=ProviderManager.class, name="ejb3/ProviderManagerEJB")
	private ProviderManager providerManager;

	// Any failure, including a message that is not an ObjectMessage, is caught and printed, so
	// onMessage always returns normally and providers imported before the failure stay imported.
	public void onMessage(Message message) {
		
		try {
			// The property value selects the ERP listing. The cast assumes an ObjectMessage,
			// though only the property is read.
			List<ProviderConfiguration> listProviderERP = providerManager.searchAllProviderErp(((ObjectMessage) message).getBooleanProperty("identificationTypeSelected"));
			for (ProviderConfiguration providerERP : listProviderERP) {
				if (!this.providerManager.searchProviderFoundation(providerERP.getIdentity())) {
					this.providerManager.importProvider(providerERP);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
