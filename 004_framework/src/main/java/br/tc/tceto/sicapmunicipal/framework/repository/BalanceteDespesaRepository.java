/*
 * Persists BalanceteDespesa entries through a generic Repository. It runs JPQL on the same
 * EntityManager to list a unit's budget structure for a key, and to compare a balancete column
 * total against the signed sum of an empenho-type file for a remessa.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.math.BigDecimal;
import java.util.List;

public class BalanceteDespesaRepository {
	
	private final Repository<BalanceteDespesa> repository;
	private EntityManager em;
	
	public BalanceteDespesaRepository(EntityManager em){
		this.repository = new Repository<BalanceteDespesa>(em, BalanceteDespesa.class);
		this.em = em;
	}
	
	public BalanceteDespesa salvar(BalanceteDespesa t) throws ValidationException, ApplicationException{
		return this.repository.save(t);
	}
	
	public BalanceteDespesa buscar(Integer id) throws ApplicationException{
		return this.repository.find(id);
	}
	/**
	 * Retorna o UG, Chave a estrutura.
	 * @param idUnidadeGestora
	 * @param chave
	 * @return List<Object[]>
	 * @throws ApplicationException
	 */
	public List<Object[]> buscarRegistros(String idUnidadeGestora, String chave) throws ApplicationException{
		
		String hql = "select  b.idUnidadeGestora," +
						" b.chave," +
						" b.idOrgao," +
						" idUnidadeOrcamentaria," +
						" b.idFuncao," +
						" b.idSubFuncao," +
						" b.idPrograma," +
						" b.idProjetoAtividade," +
						" b.idRubricaDespesa," +
						" b.idRecursoVinculado" +
						" from BalanceteDespesa b " +
						" where b.idUnidadeGestora = :idUnidadeGestora" +
						" and b.chave = :chave";
		// Each row is an Object[] in the selected order: unit, key, orgao, unidade orcamentaria,
		// funcao, subfuncao, programa, projeto/atividade, rubrica and recurso.
		return em.createQuery(hql).setParameter("idUnidadeGestora", idUnidadeGestora).setParameter("chave", chave).getResultList();
	}
	/**
	 * Realizado a verificação entre dois arquivos, Balancete contra empenho.
	 * Primeiro é somado o arquivo empenho conforme o sinal e depois o arquivo balancete(coluna).
	 * @param arquivo nome da classe do objeto
	 * @param campoBalancete arquivo coluna
	 * @param remessa
	 * @return BigDecimal[]{campoBalacante, arquivoEmpenho}
	 * @throws ApplicationException
	 */
	public BigDecimal[] comparaTotalBalanceteDespesa(String arquivo, String campoBalancete, InfoRemessa remessa) throws ApplicationException{
		BigDecimal[] soma = {BigDecimal.ZERO, BigDecimal.ZERO};
		// Periods below 13 are summed cumulatively, e.g. bimestre 4 covers bimestres 1 to 4 of the
		// balancete, while 13 or more uses only that exact period; exercicio 2013 always uses the
		// exact period.
		String sinal = remessa.getBimestre() < 13 ? "<=" : "=";
		if (remessa.getExercicio() == 2013){
			sinal = "=";
		}
		// The entity named by arquivo must have sinal, valor, numeroEmpenho and infoRemessa. Its
		// year comes from the numeroEmpenho prefix, and all periods up to the remessa's are summed
		// per sign.
		String hql = "select o.sinal, sum(o.valor) from "+arquivo+" o" +
				"			    where o.infoRemessa.idUnidadeGestora = :idUnidadeGestora" +
				" and  o.numeroEmpenho like '"+remessa.getExercicio() +"%" +
				"' and  o.infoRemessa.bimestre <= "+remessa.getBimestre() +"   group by o.sinal";
		List<Object[]> resultado = em.createQuery(hql).setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora()).getResultList();
		for (Object[] res : resultado) {
			// Rows with sinal - are subtracted and all others added, e.g. + 1000 and - 200 give
			// 800 in soma[1].
			soma[1] = soma[1].add(res[0].toString().equalsIgnoreCase("-") ? ((BigDecimal)res[1]).multiply(new BigDecimal(-1)) :  ((BigDecimal)res[1]));
		}
		hql = "select sum(o."+campoBalancete+") from BalanceteDespesa o" +
				"			    where o.infoRemessa.idUnidadeGestora = :idUnidadeGestora" +
				" and  o.infoRemessa.exercicio = "+remessa.getExercicio() +
				" and  o.infoRemessa.bimestre "+sinal+remessa.getBimestre() +
				"  ";
		Object total = em.createQuery(hql).setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora()).getSingleResult();
		// A sum over no rows is null, so soma[0] stays zero. Index 0 holds the balancete total and
		// index 1 the file total.
		if (total != null){
			soma[0] = soma[0].add((BigDecimal)total);
		}
		
		return soma;
	}
	
	public void remover(BalanceteDespesa t) throws ApplicationException{
		this.repository.remove(t);
	}
	
}
