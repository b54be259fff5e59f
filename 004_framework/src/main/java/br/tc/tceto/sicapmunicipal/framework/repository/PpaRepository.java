/*
 * Saves Ppa records by delegating to Repository<Ppa>, so a PpaValidation in the validation
 * package, when present, runs before the record is persisted in its own transaction.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.model.Ppa;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;

import jakarta.persistence.EntityManager;

public class PpaRepository {

	private final Repository<Ppa> repository;

	public PpaRepository(EntityManager em) {
		this.repository = new Repository<Ppa>(em, Ppa.class);
	}

	public Ppa salvar(Ppa t) throws ValidationException, ApplicationException {
		return this.repository.save(t);
	}
}
