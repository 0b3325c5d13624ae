/*
 * Two tests query the ERP's plans and providers by code and by a LIKE-style name pattern and
 * compare fields of the single expected match. The third test stores a small tree of RPS rows,
 * each through its own manager. It counts children by parent and checks with stored() that each
 * row is among its manager's findAll results.
 */
package com.welmeren.foundation.rps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.ToLongFunction;

import javax.ejb.EJB;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.test.Deployments;
import com.welmeren.foundation.rps.entity.Plano;
import com.welmeren.foundation.rps.entity.Prestador;
import com.welmeren.foundation.rps.entity.Rpscontrole;
import com.welmeren.foundation.rps.entity.Rpsnossonumero;
import com.welmeren.foundation.rps.entity.Rpsprestador;
import com.welmeren.foundation.rps.entity.Rpssolicitacao;
import com.welmeren.foundation.rps.entity.Rpsvinculo;

/**
 * RPS look-ups of the ERP's plans and providers, with the SQL of the rps.query.* settings and the
 * filter the managers append; look-ups of the stored RPS rows.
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
	@EJB
	private RpsControleManager controles;
	@EJB
	private RpsSolicitacaoManager solicitacoes;
	@EJB
	private RpsPrestadorManager rpsPrestadores;
	@EJB
	private RpsVinculoManager vinculos;
	@EJB
	private RpsNossoNumeroManager nossosNumeros;

	@Test
	public void plansAreFoundByCodeAndByName() {
		// The plan look-ups each take a second argument, passed here as 0.
		List<Plano> porCodigo = planos.findByCdContrato("101", 0);
		assertEquals(1, porCodigo.size());
		assertEquals("PLANO ENFERMARIA", porCodigo.get(0).getNoPlano());
		assertEquals("Regulamentado", porCodigo.get(0).getDescRegulamentacao());
		// The trailing % lets the name work as a prefix pattern; exactly one plan, code 104, is
		// expected to match.
		List<Plano> porNome = planos.findByNoContrato("PLANO ADAP%", 0);
		assertEquals(1, porNome.size());
		assertEquals("104", porNome.get(0).getCdPlano());
		assertEquals("Adaptado", porNome.get(0).getDescRegulamentacao());
		// An unknown code yields an empty list, not null.
		assertTrue(planos.findByCdContrato("999", 0).isEmpty());
	}

	@Test
	public void providersAreFoundByCodeAndByName() {
		List<Prestador> porCodigo = prestadores.findByIdPrest("10001");
		assertEquals(1, porCodigo.size());
		assertEquals("Hospital Santa Clara", porCodigo.get(0).getRazaoSocial());
		assertEquals("11222333000181", porCodigo.get(0).getCnpjCpf());
		// The prefix pattern "Clinica%" is expected to match only provider 10002.
		List<Prestador> porNome = prestadores.findByNoPrest("Clinica%");
		assertEquals(1, porNome.size());
		assertEquals("10002", porNome.get(0).getCodigoPrestador());
	}

	/**
	 * A control with two requests, the first with a "nosso número" and a provider with two links,
	 * each row stored through its own manager.
	 */
	@Test
	public void storedRowsAreFoundByTheirParentAndAmongAll() {
		// The returned control is used as the parent, so the children point at the row the manager
		// gave back.
		Rpscontrole controle = controles.createRpsControle(new Rpscontrole());
		Rpssolicitacao solicitacao = new Rpssolicitacao();
		solicitacao.setRpscontrole(controle);
		solicitacoes.createRpsSolicitacao(solicitacao);
		Rpssolicitacao outra = new Rpssolicitacao();
		outra.setRpscontrole(controle);
		solicitacoes.createRpsSolicitacao(outra);
		Rpsnossonumero nossoNumero = new Rpsnossonumero();
		nossoNumero.setRpssolicitacao(solicitacao);
		nossosNumeros.createRpsNossoNumero(nossoNumero);
		Rpsprestador prestador = new Rpsprestador();
		prestador.setRpssolicitacao(solicitacao);
		rpsPrestadores.createRpsPrestador(prestador);
		Rpsvinculo vinculo = new Rpsvinculo();
		vinculo.setRpsprestador(prestador);
		vinculos.createRpsVinculo(vinculo);
		Rpsvinculo outro = new Rpsvinculo();
		outro.setRpsprestador(prestador);
		vinculos.createRpsVinculo(outro);
		// The parents are rows created in this test, so the counts expect just the two requests
		// and two links made here.
		assertEquals(2, solicitacoes.findByIdControl(controle).size());
		assertEquals(2, vinculos.findByIdPrest(prestador).size());
		// findAll may also return rows of other tests and runs, so only membership is checked,
		// keyed by each row's nrsequencial.
		assertTrue(stored(controles.findAll(), Rpscontrole::getNrsequencial, controle.getNrsequencial()));
		assertTrue(stored(solicitacoes.findAll(), Rpssolicitacao::getNrsequencial, outra.getNrsequencial()));
		assertTrue(stored(nossosNumeros.findAll(), Rpsnossonumero::getNrsequencial, nossoNumero.getNrsequencial()));
		assertTrue(stored(rpsPrestadores.findAll(), Rpsprestador::getNrsequencial, prestador.getNrsequencial()));
		assertTrue(stored(vinculos.findAll(), Rpsvinculo::getNrsequencial, outro.getNrsequencial()));
	}

	/**
	 * True as soon as one row's key equals nrsequencial, e.g. rows with keys 3 and 7 and a search
	 * for 7; an empty list gives false.
	 */
	private static <T> boolean stored(List<T> rows, ToLongFunction<T> id, long nrsequencial) {
		return rows.stream().anyMatch(row -> id.applyAsLong(row) == nrsequencial);
	}
}
