/*
 * Stores LoaDespesa records through a generic Repository<LoaDespesa>. With the same EntityManager
 * kept in a field, it also answers whether a unit's LOA already has an expense in a given
 * function. Saving uses the generic validation and transaction path, while the function check is a
 * direct JPQL query outside it.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.model.LoaDespesa;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;

import jakarta.persistence.EntityManager;

public class LoaDespesaRepository {

	private final Repository<LoaDespesa> repository;
	/**
	 * Kept next to the wrapped repository because existeFuncao builds its own parameterized query
	 * instead of going through Repository.
	 */
	private EntityManager em;

	public LoaDespesaRepository(EntityManager em) {
		this.repository = new Repository<LoaDespesa>(em, LoaDespesa.class);
		this.em = em;
	}

	public LoaDespesa salvar(LoaDespesa t) throws ValidationException, ApplicationException {
		return this.repository.save(t);
	}

	/**
	 * Se a LOA da unidade gestora do registro, no exercício do registro, tem despesa na função.
	 */
	public boolean existeFuncao(LoaDespesa entity, String idFuncao) {
		// Reads at most one id and returns true when that list is not empty. The unit comes from
		// the entity, and the entity's exercicio is compared with the exercicio of each row's
		// infoRemessa.
		return !em.createQuery("select o.id from LoaDespesa o where o.funcao.idFuncao = :funcao and o.idUnidadeGestora = :ug and o.infoRemessa.exercicio = :exercicio")
				.setParameter("funcao", idFuncao).setParameter("ug", entity.getIdUnidadeGestora()).setParameter("exercicio", entity.getExercicio())
				.setMaxResults(1).getResultList().isEmpty();
	}
}
