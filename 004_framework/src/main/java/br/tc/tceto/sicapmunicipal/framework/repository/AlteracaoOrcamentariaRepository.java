/*
 * Stores AlteracaoOrcamentaria through a generic Repository bound to the given EntityManager. It
 * can also insert a record as a hand-built SQL INSERT that bypasses entity mapping, with text
 * values escaped by literal.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

public class AlteracaoOrcamentariaRepository {
	
	private final Repository<AlteracaoOrcamentaria> repository;
	
	public AlteracaoOrcamentariaRepository(EntityManager em){
		this.repository = new Repository<AlteracaoOrcamentaria>(em, AlteracaoOrcamentaria.class);
	}
	
	public AlteracaoOrcamentaria salvar(AlteracaoOrcamentaria t) throws ValidationException, ApplicationException{
		return this.repository.save(t);
	}
	
	public AlteracaoOrcamentaria buscar(Integer id) throws ApplicationException{
		return this.repository.find(id);
	}
	
	public void remover(AlteracaoOrcamentaria t) throws ApplicationException{
		this.repository.remove(t);
	}
	/**
	 * Grava o registro sem passar pelo ORM.
	 * @param t
	 */
	public void salvarSql(AlteracaoOrcamentaria t){
		
		// Values follow the column list one to one, so reordering one list means reordering the
		// other. Text and date fields are quoted and escaped; related ids and valorAlteracao are
		// written unquoted through their toString. The finished statement goes to the String
		// overload of repository.save.
		String sql = "INSERT INTO [Sicap_Contabil_NOVO].[dbo].[DecretoAlteracaoOrcamentaria]" +
				" ([idUnidadeGestora]" +
				",[chave]" +
				",[idOrgao] " +
				",[idUnidadeOrcamentaria]" +
				",[idFuncao] " +
				",[idSubFuncao]" +
				",[idPrograma]" +
				",[idAcaoOrcamentaria]" +
				",[idRubricaDespesa] " +
				",[idRecursoVinculado]" +
				",[numeroDocumento]" +
				",[dataDocumento] " +
				",[dataAlteracao]" +
				",[numeroAlteracao] " +
				",[tipoAlteracao]" +
				",[valorAlteracao] " +
				") VALUES ('"+literal(t.getIdUnidadeGestora()) +
					"','"+literal(t.getChave().getChave()) +
					"',"+t.getOrgao().getId() +
					","+t.getUnidadeOrcamentaria().getId() +
					","+t.getFuncao().getId()+
					","+t.getSubFuncao().getId() +
					","+t.getPrograma().getId() +
					","+t.getAcaoOrcamentaria().getId() +
					","+t.getRubricaDespesa().getId() +
					","+t.getRecursoVinculado().getId() +
					",'"+literal(t.getNumeroDocumento()) +
					"','"+literal(t.getDataDocumento()) +
					"','"+literal(t.getDataAlteracao()) +
					"','"+literal(t.getNumeroAlteracao()) +
					"','"+literal(t.getTipoAlteracao()) +
					"',"+t.getValorAlteracao() +
					");";
		
		this.repository.save(sql);	
		
	}
	
	private static String literal(Object valor){
		// Doubles every single quote so the value stays inside its quoted literal, e.g. D'Agua
		// becomes D''Agua. A null becomes the text null through String.valueOf and is stored
		// quoted as that word.
		return String.valueOf(valor).replace("'", "''");
	}
	
}
