package com.welmeren.saude.mbean.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

import com.melratro.foundationws.tissws.SubscribeKeyLocal;
import com.melratro.test.Deployments;
import com.welmeren.foundation.radartiss.entity.SubscribeKey;

/**
 * One scenario in steps: a stored SubscribeKey row whose system property is gone comes back as a
 * system property when the deployment restarts (PropService).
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

	@Test
	@InSequence(1)
	@RunAsClient
	public void deploy() {
		deployer.deploy("program");
	}

	@Test
	@InSequence(2)
	@OperateOnDeployment("program")
	public void aRowIsStoredAndItsPropertyCleared() {
		subscribeKeys.createProperty(new SubscribeKey(KEY, "reiniciado"));
		System.clearProperty(KEY);
		assertNull(System.getProperty(KEY));
	}

	@Test
	@InSequence(3)
	@RunAsClient
	public void restart() {
		deployer.undeploy("program");
		deployer.deploy("program");
	}

	@Test
	@InSequence(4)
	@OperateOnDeployment("program")
	public void theRowIsASystemPropertyAfterTheRestart() {
		assertEquals("reiniciado", System.getProperty(KEY));
		subscribeKeys.RemoveSubscribeKey(new SubscribeKey(KEY, null));
	}

	@Test
	@InSequence(5)
	@RunAsClient
	public void undeploy() {
		deployer.undeploy("program");
	}
}
