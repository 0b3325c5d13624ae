package com.melratro.foundationws.rules.service;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import javax.ejb.EJB;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.foundationws.rules.entity.QuantityDigitsConfiguration;
import com.melratro.test.Deployments;

@RunWith(Arquillian.class)
public class RuleConfigurationIT {

	@Deployment
	public static WebArchive deployment() {
		return Deployments.program(RuleConfigurationIT.class);
	}

	@EJB
	private QuantityDigitsConfigurationFacade quantityDigits;

	private static QuantityDigitsConfiguration limit(String name, String version, int min, int max) {
		QuantityDigitsConfiguration limit = new QuantityDigitsConfiguration();
		limit.setName(name);
		limit.setTissVersion(version);
		limit.setMinimun(min);
		limit.setMaximun(max);
		return limit;
	}

	@Test
	public void digitLimitsAreReadBackPerVersion() {
		quantityDigits.updateAll(Arrays.asList(limit("Carteira do Beneficiário", "9.09.01", 10, 20),
				limit("Carteira do Beneficiário", "9.09.02", 12, 17)));

		List<QuantityDigitsConfiguration> limits = quantityDigits.findByTissVersion("9.09.02");
		assertEquals(1, limits.size());
		assertEquals(Integer.valueOf(12), limits.get(0).getMinimun());
		assertEquals(Integer.valueOf(17), limits.get(0).getMaximun());
	}
}
