/*
 * The deployment is unmanaged, and @InSequence orders five steps. The client deploys the program.
 * Inside the container a SubscribeKey row is stored and its system property cleared, and a
 * provider is given only attendance type "04". The client then undeploys and redeploys. The
 * container step checks that the property is back and that type "21" exists, then removes the row.
 * The client finally undeploys. Between steps, state passes only through the database and the
 * JVM's system properties.
 */
package com.welmeren.saude.mbean.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import javax.ejb.EJB;

import org.jboss.arquillian.container.test.api.Deployer;
import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.container.test.api.OperateOnDeployment;
import org.jboss.arquillian.container.test.api.RunAsClient;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.arquillian.junit.InSequence;
import org.jboss.arquillian.test.api.ArquillianResource;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.foundationws.rules.entity.AttendanceType;
import com.melratro.foundationws.rules.service.AttendanceTypeFacade;
import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.SubscribeKeyLocal;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.foundationws.usermanager.service.ProviderManager;
import com.melratro.test.Deployments;
import com.welmeren.foundation.radartiss.entity.SubscribeKey;

/**
 * One scenario in steps: when the deployment restarts, PropService makes a stored SubscribeKey row
 * whose system property is gone a system property again, and gives a provider with one attendance
 * type the whole catalogue.
 */
@RunWith(Arquillian.class)
public class PropServiceIT {

	private static final String KEY = "it.propservice.key";

	@Deployment(name = "program", managed = false)
	public static WebArchive deployment() {
		return Deployments.program(PropServiceIT.class);
	}

	@ArquillianResource
	private Deployer deployer;

	@EJB
	private SubscribeKeyLocal subscribeKeys;

	@EJB
	private ProviderManager providers;

	@EJB
	private AttendanceTypeFacade attendanceTypes;

	/**
	 * Steps that call the Deployer run as client, outside the deployment.
	 */
	@Test
	@InSequence(1)
	@RunAsClient
	public void deploy() {
		deployer.deploy("program");
	}

	@Test
	@InSequence(2)
	@OperateOnDeployment("program")
	public void aRowIsStoredAndItsPropertyClearedAndAProviderGetsOneAttendanceType() {
		subscribeKeys.createProperty(new SubscribeKey(KEY, "reiniciado"));
		// Clearing the property right after storing the row means it can only be set again in step
		// 4 by the restart.
		System.clearProperty(KEY);
		assertNull(System.getProperty(KEY));

		ProviderConfiguration provider = new ProviderConfiguration();
		provider.setName("IT Prestador Partida");
		provider.setIdentityType(ProviderCodeType.COMPANYFEDERALID);
		provider.setIdentity("it-propservice-01");
		provider = providers.createProviderConfiguration(provider);
		AttendanceType consulta = new AttendanceType();
		consulta.setAnsCode("04");
		consulta.setMinimunVersion("2.02.03");
		consulta.setMaximunVersion("3.02.00");
		consulta.setProviderConfigurationEntity(provider);
		attendanceTypes.createAttendanceType(Collections.singletonList(consulta), provider);
		// Before the restart the provider has only type "04", so the look-up for "21" must give
		// null.
		assertNull(attendanceTypes.findByAnsCodeAndProviderConfiguration("21", provider));
	}

	@Test
	@InSequence(3)
	@RunAsClient
	public void restart() {
		deployer.undeploy("program");
		// Redeploying in the same JVM leaves system properties as step 2 left them, so a value
		// seen in step 4 was set during the new start.
		deployer.deploy("program");
	}

	@Test
	@InSequence(4)
	@OperateOnDeployment("program")
	public void theRowIsASystemPropertyAndTheAttendanceTypesAreSyncedAfterTheRestart() {
		assertEquals("reiniciado", System.getProperty(KEY));
		// The row is removed so that later runs start without it; the system property stays set.
		subscribeKeys.RemoveSubscribeKey(new SubscribeKey(KEY, null));

		// The provider is found again by the name given in step 2.
		ProviderConfiguration provider = providers.findProviderConfigurationByName("IT Prestador Partida");
		assertNotNull(attendanceTypes.findByAnsCodeAndProviderConfiguration("21", provider));
	}

	@Test
	@InSequence(5)
	@RunAsClient
	public void undeploy() {
		// The last step removes the deployment that step 1 made.
		deployer.undeploy("program");
	}
}
