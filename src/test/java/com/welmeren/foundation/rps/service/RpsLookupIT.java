package com.welmeren.foundation.rps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.ejb.EJB;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.test.Deployments;
import com.welmeren.foundation.rps.entity.Plano;
import com.welmeren.foundation.rps.entity.Prestador;

/**
 * RPS look-ups of the ERP's plans and providers, with the SQL of the rps.query.* settings and the
 * filter the managers append.
 */
@RunWith(Arquillian.class)
public class RpsLookupIT {

	@Deployment
	public static WebArchive deployment() {
		return Deployments.program(RpsLookupIT.class);
	}

	@EJB
	private PlanoManager planos;
	@EJB
	private PrestadorManager prestadores;

	@Test
	public void plansAreFoundByCodeAndByName() {
		List<Plano> porCodigo = planos.findByCdContrato("101", 0);
		assertEquals(1, porCodigo.size());
		assertEquals("PLANO ENFERMARIA", porCodigo.get(0).getNoPlano());
		assertEquals("Regulamentado", porCodigo.get(0).getDescRegulamentacao());
		List<Plano> porNome = planos.findByNoContrato("PLANO ADAP%", 0);
		assertEquals(1, porNome.size());
		assertEquals("104", porNome.get(0).getCdPlano());
		assertEquals("Adaptado", porNome.get(0).getDescRegulamentacao());
		assertTrue(planos.findByCdContrato("999", 0).isEmpty());
	}

	@Test
	public void providersAreFoundByCodeAndByName() {
		List<Prestador> porCodigo = prestadores.findByIdPrest("10001");
		assertEquals(1, porCodigo.size());
		assertEquals("Hospital Santa Clara", porCodigo.get(0).getRazaoSocial());
		assertEquals("11222333000181", porCodigo.get(0).getCnpjCpf());
		List<Prestador> porNome = prestadores.findByNoPrest("Clinica%");
		assertEquals(1, porNome.size());
		assertEquals("10002", porNome.get(0).getCodigoPrestador());
	}
}
