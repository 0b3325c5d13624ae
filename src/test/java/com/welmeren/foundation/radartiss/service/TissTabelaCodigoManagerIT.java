/*
 * Deploys the program with Arquillian, stores one code row through the injected
 * TissTabelaCodigoManager and reads it back by its identifier, checking the description.
 */
package com.welmeren.foundation.radartiss.service;

import static org.junit.Assert.assertEquals;

import java.util.List;

import javax.ejb.EJB;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.test.Deployments;
import com.welmeren.foundation.radartiss.entity.Tisstabelacodigo;

@RunWith(Arquillian.class)
public class TissTabelaCodigoManagerIT {

	@Deployment
	public static WebArchive deployment() {
		return Deployments.program(TissTabelaCodigoManagerIT.class);
	}

	@EJB
	private TissTabelaCodigoManager manager;

	@Test
	public void aCodeIsStoredAndFoundByItsIdentifier() {
		Tisstabelacodigo codigo = new Tisstabelacodigo("IT_TABELA", "7");
		codigo.setTxdescricao("Sete");
		manager.CreateTisstabelacodigo(codigo);

		// The size check expects exactly one match, so a row already stored with identifier
		// IT_TABELA would make the count 2 and fail the test.
		List<Tisstabelacodigo> found = manager.findByCdidentificador("IT_TABELA");
		assertEquals(1, found.size());
		assertEquals("Sete", found.get(0).getTxdescricao());
	}
}
