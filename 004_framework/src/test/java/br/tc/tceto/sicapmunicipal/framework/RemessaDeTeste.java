package br.tc.tceto.sicapmunicipal.framework;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.Controller;
import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;
import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.MovimentoContabil;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;

import jakarta.persistence.EntityManager;

import java.sql.Date;
import java.util.List;

/**
 * Apoio aos testes do framework no banco em memória: limpa o banco e o estado estático, abre uma
 * remessa como o programa hospedeiro faz e grava registros pelos controllers.
 */
public class RemessaDeTeste {

	public static final String UG = "00000000000001";

	/**
	 * Apaga todas as tabelas, o cache do ORM e o estado estático (remessa corrente, unidade da
	 * chave de envio, modo descarga, registros de MovimentoContabil).
	 */
	@SuppressWarnings("unchecked")
	public static void limpaBanco() {
		EntityManager em = new SicapFactory().getEntityManager();
		if (em.getTransaction().isActive()) {
			em.getTransaction().rollback();
		}
		em.getTransaction().begin();
		em.createNativeQuery("SET REFERENTIAL_INTEGRITY FALSE").executeUpdate();
		for (Object tabela : (List<Object>) em.createNativeQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'dbo'").getResultList()) {
			em.createNativeQuery("TRUNCATE TABLE \"" + tabela + "\" RESTART IDENTITY").executeUpdate();
		}
		em.createNativeQuery("SET REFERENTIAL_INTEGRITY TRUE").executeUpdate();
		em.getTransaction().commit();
		em.clear();
		em.getEntityManagerFactory().getCache().evictAll();
		InfoRemessa.chaveRemessaCorrente = "";
		RemessaContabil.idUnidadeGestora = null;
		SicapFactory.setModoDescarga(false);
		MovimentoContabil.registros.clear();
	}

	/**
	 * InfoRemessa da unidade UG com sistema e data de geração preenchidos, ainda não gravada.
	 */
	public static InfoRemessa novaRemessa(int exercicio, int bimestre) {
		InfoRemessa remessa = new InfoRemessa(UG, bimestre, exercicio);
		remessa.setSistema("99");
		remessa.setDataGeracao(Date.valueOf("2024-05-02"));
		remessa.setChave("chave-de-envio");
		return remessa;
	}

	/**
	 * Abre a remessa: a chave de envio é da unidade UG e a InfoRemessa é gravada pelo seu
	 * controller, passando a ser a remessa corrente.
	 */
	public static InfoRemessa abreRemessa(int exercicio, int bimestre) {
		RemessaContabil.idUnidadeGestora = UG;
		return grava(new InfoRemessaController(), novaRemessa(exercicio, bimestre));
	}

	/**
	 * Grava pelo controller (incluir), exigindo que não haja mensagens de erro.
	 */
	public static <T> T grava(Controller<T> controller, T entidade) {
		T gravada = controller.incluir(entidade);
		assertTrue(controller.listaErros.isEmpty(), () -> "mensagens: " + controller.listaErros);
		return gravada;
	}

	/**
	 * Uma falha não verificada ao gravar (aqui a transação já aberta no EntityManager comum) chega
	 * ao chamador de incluir.
	 */
	public static void falhaAoGravarChegaAoChamador(Runnable incluir) {
		EntityManager em = new SicapFactory().getEntityManager();
		em.getTransaction().begin();
		assertThrows(IllegalStateException.class, incluir::run);
		em.getTransaction().rollback();
	}

	public static Orgao orgao(InfoRemessa remessa, String idOrgao) {
		return grava(new OrgaoController(), new Orgao(UG, remessa.getBimestre(), remessa.getExercicio(), idOrgao, "Órgão " + idOrgao));
	}

	public static UnidadeOrcamentaria unidadeOrcamentaria(InfoRemessa remessa, String idUnidadeOrcamentaria) {
		return grava(new UnidadeOrcamentariaController(), new UnidadeOrcamentaria(UG, remessa.getBimestre(), remessa.getExercicio(), idUnidadeOrcamentaria));
	}
}
