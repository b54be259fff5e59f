/*
 * Stores and looks up ObjetivoPpa entities through a generic Repository built on the given
 * EntityManager. Besides lookup by id, an objective is matched by its own id, unit id and chave,
 * and also by the Programa it belongs to. The native lookup returns a new object that holds only
 * the database id found.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.ObjetivoPpa;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class ObjetivoPpaRepository {
	
	private final Repository<ObjetivoPpa> repository;
	
	public ObjetivoPpaRepository(EntityManager em){
		repository = new Repository<>(em, ObjetivoPpa.class);
	}
	
	public ObjetivoPpa salvar(ObjetivoPpa t) throws ValidationException, ApplicationException {
		return repository.save(t);
	}

	public ObjetivoPpa buscar(Integer id) throws ApplicationException {
		return repository.find(id);
	}
	
	/**
	 * Geral.hqlObjetoRelacional also receives "Programa" and the program id, so the JPQL match
	 * includes the parent program.
	 */
	public ObjetivoPpa buscar(ObjetivoPpa entity) throws ApplicationException {
		return repository.find(Geral.hqlObjetoRelacional("ObjetivoPpa", "Programa", entity.getIdObjetivoPpa(), entity.getIdPrograma(), entity.getIdUnidadeGestora(), entity.getChave()));
	}
	
	public List<ObjetivoPpa> lista() throws ApplicationException{
		return repository.list();
	}

	public void remover(ObjetivoPpa t) throws ApplicationException {
		repository.remove(t);
	}
	
	public ObjetivoPpa buscarSql(ObjetivoPpa entity) throws ApplicationException {
		// The subquery turns the business program code into Programa database ids, so o.idPrograma
		// is compared to the id and not to the code. The code is bound to ?1.
		String sql = Geral.sqlObjetoRelacional(entity.getClass().getSimpleName(), entity.getIdObjetivoPpa(), entity.getIdUnidadeGestora(), entity.getChave())
				+ " and o.idPrograma in (select p.id from Programa p where p.idPrograma = ?1)";
		Object[] o = (Object[]) repository.findNative(sql, entity.getIdPrograma());
		// Expects a single Object[] row and parses its first column as the id. A missing row fails
		// here, and the other fields of the returned object are not filled.
		return new ObjetivoPpa(Integer.valueOf(o[0].toString()));
	}

}
