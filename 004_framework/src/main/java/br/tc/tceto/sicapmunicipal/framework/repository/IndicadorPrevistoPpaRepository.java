/*
 * Stores and looks up IndicadorPrevistoPpa entities through a generic Repository built on the
 * given EntityManager. Lookups work by id or by the combination of indicator id, unit id and
 * chave. The native variant returns a new object that carries only the database id found.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.IndicadorPrevistoPpa;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class IndicadorPrevistoPpaRepository {
	
	private final Repository<IndicadorPrevistoPpa> repository;
	
	public IndicadorPrevistoPpaRepository(EntityManager em){
		repository = new Repository<>(em, IndicadorPrevistoPpa.class);
	}
	
	public IndicadorPrevistoPpa salvar(IndicadorPrevistoPpa t) throws ValidationException, ApplicationException {
		return repository.save(t);
	}

	public IndicadorPrevistoPpa buscar(Integer id) throws ApplicationException {
		return repository.find(id);
	}
	
	/**
	 * Looks up the entity with the JPQL that Geral.hqlObjetoRelacional builds from the entity
	 * name, indicator id, unit id and chave.
	 */
	public IndicadorPrevistoPpa buscar(IndicadorPrevistoPpa entity) throws ApplicationException {
		return repository.find(Geral.hqlObjetoRelacional("IndicadorPrevistoPpa", entity.getIdIndicadorPrevistoPpa(), entity.getIdUnidadeGestora(), entity.getChave()));
	}

	public List<IndicadorPrevistoPpa> lista() throws ApplicationException{
		return repository.list();
	}

	public void remover(IndicadorPrevistoPpa t) throws ApplicationException {
		repository.remove(t);
	}

	/**
	 * Runs the matching native SQL and expects one row as Object[], and its first column is parsed
	 * as the id. A null or non-array result fails at the cast or at o[0]. The returned object is
	 * built from that id alone.
	 */
	public IndicadorPrevistoPpa buscarSql(IndicadorPrevistoPpa entity) throws ApplicationException {
		String sql = Geral.sqlObjetoRelacional(entity.getClass().getSimpleName(), entity.getIdIndicadorPrevistoPpa(), entity.getIdUnidadeGestora(), entity.getChave());
		Object[] o = (Object[]) repository.findNative(sql);
		return new IndicadorPrevistoPpa(Integer.valueOf(o[0].toString()));
	}

}
