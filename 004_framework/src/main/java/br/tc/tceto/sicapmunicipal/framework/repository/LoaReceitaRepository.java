/*
 * Thin facade over Repository<LoaReceita>. Saving runs the generic validation and transaction.
 * buscar and listar pass a JPQL string straight through and return, respectively, the first match
 * or null, and the full result list.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.model.LoaReceita;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class LoaReceitaRepository {

	private final Repository<LoaReceita> repository;

	public LoaReceitaRepository(EntityManager em) {
		this.repository = new Repository<LoaReceita>(em, LoaReceita.class);
	}

	public LoaReceita salvar(LoaReceita t) throws ValidationException, ApplicationException {
		return this.repository.save(t);
	}

	public LoaReceita buscar(LoaReceita entity, String hql) throws ApplicationException {
		return this.repository.find(hql);
	}

	public List<LoaReceita> listar(String hql) throws ApplicationException {
		return this.repository.list(hql);
	}
}
