/*
 * Each test saves a key through a service, checks that its value can be read back from the store
 * and also appears as a JVM system property, then removes it. One test uses SubscribeKeyLocal and
 * the other ConfigurationService.
 */
package com.welmeren.saude.business.configuration.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import javax.ejb.EJB;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.foundationws.tissws.SubscribeKeyLocal;
import com.melratro.test.Deployments;
import com.welmeren.foundation.radartiss.entity.PropertieConfigData;
import com.welmeren.foundation.radartiss.entity.SubscribeKey;
import com.welmeren.saude.business.configuration.common.PropertieConfigVO;

@RunWith(Arquillian.class)
public class ConfigurationStoresIT {

	@Deployment
	public static WebArchive deployment() {
		return Deployments.program(ConfigurationStoresIT.class);
	}

	@EJB
	private SubscribeKeyLocal subscribeKeys;

	@EJB
	private ConfigurationService configuration;

	@Test
	public void aSubscribeKeyIsSavedFoundPushedAndRemoved() {
		subscribeKeys.createProperty(new SubscribeKey("it.stores.subscribe", "um"));
		assertEquals("um", System.getProperty("it.stores.subscribe"));

		// Saving the same key again replaces the value, both in the store and in the system
		// property, which must now read "dois".
		subscribeKeys.createProperty(new SubscribeKey("it.stores.subscribe", "dois"));
		assertEquals("dois", subscribeKeys.findByKey("it.stores.subscribe").getValue());
		assertEquals("dois", System.getProperty("it.stores.subscribe"));

		// Removal goes by key alone, so the value is left null; only the stored row's absence is
		// checked afterwards.
		subscribeKeys.RemoveSubscribeKey(new SubscribeKey("it.stores.subscribe", null));
		assertNull(subscribeKeys.findByKey("it.stores.subscribe"));
	}

	@Test
	public void aConfigurationIsSavedFoundPushedAndRemoved() throws Exception {
		PropertieConfigVO vo = new PropertieConfigVO();
		// The values are set on the data object held by the VO, and saveConfiguration takes a
		// list, here of one.
		vo.getPropertieConfigData().setKey_("it.stores.config");
		vo.getPropertieConfigData().setValue_("tres");
		vo.getPropertieConfigData().setDescription("Propriedade de teste");
		configuration.saveConfiguration(Collections.singletonList(vo));
		assertEquals("tres", System.getProperty("it.stores.config"));
		// findAllConfiguration returns a map keyed by the property key.
		assertEquals("tres", configuration.findAllConfiguration().get("it.stores.config").getValue_());

		PropertieConfigData data = new PropertieConfigData();
		data.setKey_("it.stores.config");
		configuration.removeConfiguration(data);
		// Removing a configuration must also clear its system property, not just the stored row.
		assertNull(System.getProperty("it.stores.config"));
		assertFalse(configuration.findAllConfiguration().containsKey("it.stores.config"));
	}
}
