/*
 * Reads the newest valid AdmAutenticacao for a unit, exercise and bimestre through a JPQL query on
 * the shared EntityManager.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.AdmAutenticacao;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;

import jakarta.persistence.PersistenceException;

import java.util.List;

public class AdmAutenticacaoController extends Controller<AdmAutenticacao> {

	/**
	 * A última autenticação válida (status) da unidade gestora para o bimestre e exercício, ou null.
	 */
	public AdmAutenticacao buscaUltimaChaveValida(AdmAutenticacao entity) throws ApplicationException {
		em = new SicapFactory().getEntityManager();
		try {
			// Rows are ordered by id descending and capped at one, so the highest id with status
			// true is returned.
			List<AdmAutenticacao> lista = em.createQuery("select o from AdmAutenticacao o where o.unidadeGestora.id = :ug and o.exercicio = :exercicio"
					+ " and o.bimestre = :bimestre and o.status = true order by o.id desc", AdmAutenticacao.class)
					.setParameter("ug", entity.getUnidadeGestora().getId()).setParameter("exercicio", entity.getExercicio())
					.setParameter("bimestre", entity.getBimestre()).setMaxResults(1).getResultList();
			// An empty result gives null instead of an exception.
			return lista.isEmpty() ? null : lista.get(0);
		} catch (PersistenceException e) {
			// Persistence errors reach the caller as ApplicationException; unlike the other
			// helpers, nothing is added to listaErros.
			throw new ApplicationException(e.getMessage());
		}
	}
}
