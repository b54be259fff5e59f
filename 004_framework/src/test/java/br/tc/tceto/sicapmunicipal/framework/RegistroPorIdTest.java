/*
 * Checks the repositories of AcaoOrcamentaria, IndicadorPrevistoPpa and ObjetivoPpa directly,
 * after saving a program, an objective, an indicator and an action through their controllers. The
 * repositories are built on the factory's EntityManager, the same one the controllers save
 * through. For each repository the test covers lookup by generated id, lookup by key fields, a SQL
 * lookup, listing, and removal. It also checks that an objective's key includes its program, and
 * that removing a record leaves the records it links to in place.
 */
package br.tc.tceto.sicapmunicipal.framework;

import static br.tc.tceto.sicapmunicipal.framework.RemessaDeTeste.UG;
import static br.tc.tceto.sicapmunicipal.framework.RemessaDeTeste.grava;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.AcaoOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.IndicadorPrevistoPpaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ObjetivoPpaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ProgramaController;
import br.tc.tceto.sicapmunicipal.framework.model.AcaoOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.IndicadorPrevistoPpa;
import br.tc.tceto.sicapmunicipal.framework.model.ObjetivoPpa;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.repository.AcaoOrcamentariaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.IndicadorPrevistoPpaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.ObjetivoPpaRepository;

import jakarta.persistence.EntityManager;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Registros por id nos repositórios de AcaoOrcamentaria, IndicadorPrevistoPpa e ObjetivoPpa. */
class RegistroPorIdTest {

	@Test
	void buscaListaERemovePorId() throws Exception {
		// This class has no setup method, so the test clears the database and opens its own
		// remessa.
		RemessaDeTeste.limpaBanco();
		RemessaDeTeste.abreRemessa(2024, 0);
		// The program and objective are saved before the indicator, because the indicator links to
		// both by id.
		grava(new ProgramaController(), new Programa(UG, 0, 2024, "0001", "Programa", "Todos"));
		ObjetivoPpa objetivo = new ObjetivoPpa(UG, 0, 2024, "001", "0001");
		objetivo.setDescricaoObjetivo("Objetivo");
		grava(new ObjetivoPpaController(), objetivo);
		IndicadorPrevistoPpa indicador = new IndicadorPrevistoPpa(UG, 0, 2024, "001");
		indicador.idObjetivoPpa = "001";
		indicador.idPrograma = "0001";
		indicador.setNomeIndicador("Indicador");
		indicador.setMedidaIndicador("unidade");
		indicador.setMetaIndicador1ano(BigDecimal.ONE);
		indicador.setMetaIndicador2ano(BigDecimal.ONE);
		indicador.setMetaIndicador3ano(BigDecimal.ONE);
		indicador.setMetaIndicador4ano(BigDecimal.ONE);
		grava(new IndicadorPrevistoPpaController(), indicador);
		AcaoOrcamentaria acao = new AcaoOrcamentaria(UG, 0, 2024, "1001");
		acao.setNome("Ação");
		grava(new AcaoOrcamentariaController(), acao);

		// The controllers saved through this same EntityManager, so buscar returns the very
		// instances saved, which is what assertSame checks.
		EntityManager em = new SicapFactory().getEntityManager();
		AcaoOrcamentariaRepository acoes = new AcaoOrcamentariaRepository(em);
		IndicadorPrevistoPpaRepository indicadores = new IndicadorPrevistoPpaRepository(em);
		ObjetivoPpaRepository objetivos = new ObjetivoPpaRepository(em);

		assertSame(acao, acoes.buscar(acao.getId()));
		assertSame(acao, acoes.buscar(new AcaoOrcamentaria(UG, 0, 2024, "1001")));
		// buscarSql is compared only by id, not by instance.
		assertEquals(acao.getId(), acoes.buscarSql(new AcaoOrcamentaria(UG, 0, 2024, "1001")).getId());
		assertEquals(List.of(acao), acoes.lista());
		assertSame(indicador, indicadores.buscar(indicador.getId()));
		assertSame(indicador, indicadores.buscar(new IndicadorPrevistoPpa(UG, 0, 2024, "001")));
		assertEquals(indicador.getId(), indicadores.buscarSql(new IndicadorPrevistoPpa(UG, 0, 2024, "001")).getId());
		assertEquals(List.of(indicador), indicadores.lista());
		assertSame(objetivo, objetivos.buscar(objetivo.getId()));
		assertSame(objetivo, objetivos.buscar(new ObjetivoPpa(UG, 0, 2024, "001", "0001")));
		// The same objective id under program 0002 is not found, because the key includes the
		// program.
		assertNull(objetivos.buscar(new ObjetivoPpa(UG, 0, 2024, "001", "0002")));
		assertEquals(objetivo.getId(), objetivos.buscarSql(new ObjetivoPpa(UG, 0, 2024, "001", "0001")).getId());
		assertEquals(List.of(objetivo), objetivos.lista());
		// o mesmo código de objetivo em outro programa da remessa
		grava(new ProgramaController(), new Programa(UG, 0, 2024, "0002", "Outro", "Todos"));
		ObjetivoPpa doOutro = new ObjetivoPpa(UG, 0, 2024, "001", "0002");
		doOutro.setDescricaoObjetivo("Objetivo");
		grava(new ObjetivoPpaController(), doOutro);
		assertEquals(doOutro.getId(), objetivos.buscarSql(new ObjetivoPpa(UG, 0, 2024, "001", "0002")).getId());

		acoes.remover(acao);
		indicadores.remover(indicador);
		assertTrue(acoes.lista().isEmpty());
		assertTrue(indicadores.lista().isEmpty());
		// After removal, lookup by the old generated id returns null.
		assertNull(acoes.buscar(acao.getId()));
		// remover um registro não remove os registros a que ele se liga
		assertEquals(List.of(objetivo, doOutro), objetivos.lista());
		objetivos.remover(objetivo);
		assertEquals(List.of(doOutro), objetivos.lista());
		// Removing the objective leaves its program 0001 in place.
		assertNotNull(new ProgramaController().busca(new Programa(UG, 0, 2024, "0001")));
	}
}
