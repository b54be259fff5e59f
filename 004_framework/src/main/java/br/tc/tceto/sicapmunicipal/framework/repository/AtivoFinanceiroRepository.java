/*
 * Persists AtivoFinanceiro entries through a generic Repository and can insert one through a
 * hand-built SQL statement. It also runs JPQL on the same EntityManager to check a remessa's
 * entries: which accounting accounts repeat, and whether any entry uses a resource code that
 * starts with given prefixes. The unit id is bound as a parameter, while exercicio and bimestre
 * are concatenated into the query text.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.AtivoFinanceiro;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;

import java.math.BigDecimal;
import java.util.List;

public class AtivoFinanceiroRepository {
	
	private final Repository<AtivoFinanceiro> repository;
	private EntityManager em;
	
	public AtivoFinanceiroRepository(EntityManager em){
		this.repository = new Repository<AtivoFinanceiro>(em, AtivoFinanceiro.class);
		this.em = em;
	}
	
	public AtivoFinanceiro salvar(AtivoFinanceiro t) throws ValidationException, ApplicationException{
		// Null opening and closing balances are set to zero before saving, so the entity handed to
		// save always has both.
		if(t.getSaldoFonteInicial() == null){
			t.setSaldoFonteInicial(new BigDecimal(0));
		}
		if(t.getSaldoFonteFinal() == null){
			t.setSaldoFonteFinal(new BigDecimal(0));
		}
		return this.repository.save(t);
	}
	
	public AtivoFinanceiro buscar(Integer id) throws ApplicationException{
		return this.repository.find(id);
	}
	/**
	 * Grava o registro sem passar pelo ORM.
	 * @param t
	 */
	public void salvarSql(AtivoFinanceiro t){
		
		// Unlike salvar, this path applies no zero defaults. The balances are appended unquoted
		// through their toString, and text columns pass through literal.
		String sql = "INSERT INTO [Sicap_Contabil_NOVO].[dbo].[AtivoFinanceiro] " +
				"([idUnidadeGestora]" +
				",[chave]" +
				",[idOrgao] " +
				",[idUnidadeOrcamentaria] " +
				",[contaContabil]" +
				",[idRecursoVinculado] " +
				",[banco]" +
				",[agenciaBanco]" +
				",[numeroContaCorrente]" +
				",[tipo]"+
				",[classificacao]"+
				",[saldoFonteInicial]"+
				",[saldoFonteFinal]"+
				") VALUES ('"+literal(t.getIdUnidadeGestora()) +
				"','"+literal(t.getChave().getChave()) +
				"',"+t.getOrgao().getId() +
				","+t.getUnidadeOrcamentaria().getId() +
				",'"+literal(t.getContaContabil())+
				"',"+t.getRecursoVinculado().getId() +
				",'"+literal(t.getBanco()) +
				"','"+literal(t.getAgenciaBanco()) +
				"','"+literal(t.getNumeroContaCorrente()) +
				"','"+literal(t.getTipo())+
				"','"+literal(t.getClassificacao())+
				"', "+t.getSaldoFonteInicial()+
				", "+t.getSaldoFonteFinal()+
				");";
		
		this.repository.save(sql);	
		
	}
	
	private static String literal(Object valor){
		// A null becomes an empty string, so a missing text field is stored as '' rather than
		// NULL; single quotes are doubled to keep the value inside its literal.
		return valor == null ? "" : String.valueOf(valor).replace("'", "''");
	}
	
	public void remover(AtivoFinanceiro t) throws ApplicationException{
		this.repository.remove(t);
	}
	/**
	 * Método que retorna os lançamentos duplicados.
	 * @param entity
	 * @return
	 */
	public List<Object[]> existeLancamentoContaContabil(AtivoFinanceiro entity){
		//Verifica se existe mais de lançamento de mesma conta contabil, para lançamento de saldos iniciais e finais.
		String hql = "select o.contaContabil, count(o.contaContabil)as valor " +
				"from AtivoFinanceiro o " +
				"   where o.infoRemessa.idUnidadeGestora = :idUnidadeGestora" +
				" and  o.infoRemessa.exercicio = "+entity.getExercicio() +
				" and  o.infoRemessa.bimestre = "+entity.getBimestre() +
				" " +
				" group by o.contaContabil " +
				"having count(o.contaContabil) > 1";
		
		// Each row is [contaContabil, count], where the count is a Long from JPQL count. Three
		// entries on one account give one row with 3; an empty list means no account repeats for
		// that unit, exercicio and bimestre.
		return em.createQuery(hql).setParameter("idUnidadeGestora", entity.getIdUnidadeGestora()).getResultList();
	}
	/**
	 * Método que retorna se existe lançamento para a fonte de recurso informadas.
	 * @param entity fk
	 * @param inicio
	 * @return
	 */
	public boolean existeLancamentoFonteRecurso(InfoRemessa entity, String inicio){
		//Verifica se existe lançamento da fonte de recurso informada.
		String hql = "select o " +
				"from AtivoFinanceiro o " +
				"   where o.infoRemessa.idUnidadeGestora = :idUnidadeGestora" +
				" and  o.infoRemessa.exercicio = "+entity.getExercicio() +
				" and  o.infoRemessa.bimestre = "+entity.getBimestre() +
				" and o.recursoVinculado.idRecursoVinculado like :inicio";
		
		// The prefix match comes from appending %, e.g. inicio 1 matches codes 100 and 1500. Only
		// one row is fetched because only existence matters.
		List<?> resultado = em.createQuery(hql).setParameter("idUnidadeGestora", entity.getIdUnidadeGestora())
				.setParameter("inicio", inicio + "%").setMaxResults(1).getResultList();
		if (!resultado.isEmpty()){
			return true;
		} else {
			return false;
		}
		
	}

	/**
	 * Método que retorna se existe lançamento para a fonte de recurso informadas.
	 * @param entity fk
	 * @param inicio
	 * @return
	 */
	public boolean existeLancamentoFonteRecurso(InfoRemessa entity,  String ...inicio){
		//Verifica se existe lançamento das fontes de recurso informadas.
		StringBuffer hql = new StringBuffer();
		hql.append("SELECT ");
		hql.append("  o ");
		hql.append("FROM ");
		hql.append("  AtivoFinanceiro o ");
		hql.append("WHERE ");
		hql.append("  o.infoRemessa.idUnidadeGestora = :idUnidadeGestora ");
		hql.append("  AND o.infoRemessa.exercicio = "+entity.getExercicio() +" ");
		hql.append("  AND o.infoRemessa.bimestre = "+entity.getBimestre() +" ");

		// Builds one OR group with a numbered parameter per prefix; for {"1","2"} it appends AND
		// (… like :inicio0 OR … like :inicio1). With no prefixes nothing is appended, so any entry
		// of the remessa yields true. A call with a single String picks the fixed-arity overload
		// above.
		for (int i = 0; i < inicio.length; i++) {
			hql.append((i == 0 ? "  AND (" : "  OR ") + "o.recursoVinculado.idRecursoVinculado like :inicio" + i + (i == inicio.length - 1 ? ") " : " "));
		}

		Query query = em.createQuery(hql.toString()).setParameter("idUnidadeGestora", entity.getIdUnidadeGestora());
		// Parameter names must follow the same indices as the loop above, each bound as its prefix
		// plus %.
		for (int i = 0; i < inicio.length; i++) {
			query.setParameter("inicio" + i, inicio[i] + "%");
		}
		List<?> resultado = query.setMaxResults(1).getResultList();
		if (!resultado.isEmpty()){
			return true;
		} else {
			return false;
		}

	}
	
}
