/*
 * Persists and looks up AcaoOrcamentaria records by passing each call to a generic Repository
 * bound to the EntityManager given at construction. Besides lookup by id, it can look a record up
 * by its identifying triple (action id, managing unit id, key), either through an HQL query or
 * through a native SQL query that yields only the id.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.AcaoOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class AcaoOrcamentariaRepository {
	
	private final Repository<AcaoOrcamentaria> repository;
	
	public AcaoOrcamentariaRepository(EntityManager em){
		this.repository = new Repository<AcaoOrcamentaria>(em, AcaoOrcamentaria.class);
	}
	
	public AcaoOrcamentaria salvar(AcaoOrcamentaria t) throws ValidationException, ApplicationException{
		return this.repository.save(t);
	}
	
	public AcaoOrcamentaria buscar(Integer id) throws ApplicationException{
		return this.repository.find(id);
	}
	
	public AcaoOrcamentaria buscar(AcaoOrcamentaria entity) throws ApplicationException{
		// The query text is built by Geral from the simple class name and the three identifying
		// values, then handed to find.
		return this.repository.find(Geral.hqlObjetoRelacional(AcaoOrcamentaria.class.getSimpleName(), 
				entity.getIdAcaoOrcamentaria(), entity.getIdUnidadeGestora(), entity.getChave()));
	}
	
	public List<AcaoOrcamentaria> lista() throws ApplicationException{
		return this.repository.list();
	}
	
	public void remover(AcaoOrcamentaria t) throws ApplicationException{
		this.repository.remove(t);
	}

	public AcaoOrcamentaria buscarSql(AcaoOrcamentaria entity) throws ApplicationException {
		String sql = Geral.sqlObjetoRelacional(entity.getClass().getSimpleName(), 
				entity.getIdAcaoOrcamentaria(), entity.getIdUnidadeGestora(), entity.getChave());
		// The native result is read as a row whose first column holds the id. For example, a first
		// column of 42 is turned into text and parsed, giving new AcaoOrcamentaria(42); no other
		// column is copied.
		Object[] o = (Object[]) this.repository.findNative(sql);
		return new AcaoOrcamentaria(Integer.valueOf(o[0].toString()));
	}
	
}
