/*
 * Stores balancete revenue rows and checks their realized-revenue totals for one submission.
 * Saving, lookup, removal and listing go through a generic Repository. The check methods run JPQL
 * or native SQL on the same EntityManager, filtered by the InfoRemessa's exercicio, bimestre and
 * idUnidadeGestora. The String checks return a readable message that is empty when no account
 * differs, and verificaValorBalanceteComReceita1 returns two totals for the caller to compare.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.controller.ReceitaController;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteReceita;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Receita;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BalanceteReceitaRepository {
	
	/**
	 * Generic helper that handles entity save, find, remove and list for BalanceteReceita.
	 */
	private final Repository<BalanceteReceita> repository;
	/**
	 * Same EntityManager the helper was built with, used directly by the check methods for queries
	 * the helper does not offer.
	 */
	private EntityManager em;
	
	public BalanceteReceitaRepository(EntityManager em){
		repository = new Repository<>(em, BalanceteReceita.class);
		this.em = em;
	}
	
	public BalanceteReceita salvar(BalanceteReceita t) throws ValidationException, ApplicationException {
		return repository.save(t);
	}
	
	/**
	 * Builds one literal INSERT into a database-qualified table and passes the text to
	 * repository.save(String). Text columns go through literal() or quote doubling, while ids and
	 * amounts are concatenated as they are. Chave, Orgao, UnidadeOrcamentaria, RecursoVinculado,
	 * ContaReceitaOrcamentaria and Descricao must be non-null because their methods are called
	 * directly. A null object amount is printed as the word null, which SQL reads as NULL.
	 */
	public void salvarSql(BalanceteReceita t) {
		
		String sql = "INSERT INTO [Sicap_Contabil_NOVO].[dbo].[BalanceteReceita] ([idUnidadeGestora],[chave],[idOrgao] ,[idUnidadeOrcamentaria] ,[idRecursoVinculado],[idContaReceitaOrcamentaria] ,[caracteristicaPeculiar],[metaArrecadacaoBimestral],[valorReceitaOrcadaInicial],[valorReceitaOrcadaAtualizada],[valorReceitaRealizadaMensal],[valorReceitaRealizadaAcumulada],[descricao],[tipoNivelConta],[numeroNivelConta]) VALUES " +
				"('"+ literal(t.getIdUnidadeGestora())+"','"+ literal(t.getChave().getChave()) +"',"+ t.getOrgao().getId() +","+ t.getUnidadeOrcamentaria().getId() +"," + t.getRecursoVinculado().getId() +","+ t.getContaReceitaOrcamentaria().getId() +
				",'"+ literal(t.getCaracteristicaPeculiar()) +"',"+ t.getMetaArrecadacaoBimestral() +","+ t.getValorReceitaOrcadaInicial()+","+ t.getValorReceitaOrcadaAtualizada()+","+ t.getValorReceitaRealizadaMensal()+","+ t.getValorReceitaRealizadaAcumulada() +
				",'"+ t.getDescricao().replace("'", "''")+"','"+ literal(t.getTipoNivelConta())+"'," + t.getNumeroNivelConta() + ");";
		
		this.repository.save(sql);
		
	}

	/**
	 * A null value becomes an empty string, so the quoted column gets '' and not NULL. Each single
	 * quote is doubled so the value stays inside its SQL quotes, for example d'agua becomes
	 * d''agua.
	 */
	private static String literal(Object valor) {
		return valor == null ? "" : String.valueOf(valor).replace("'", "''");
	}

	public BalanceteReceita buscar(Integer id) throws ApplicationException {
		return repository.find(id);
	}

	public void remover(BalanceteReceita t) throws ApplicationException {
		repository.remove(t);
	}
	
	/**
	 * Rule BR5. Subquery tmp1 sums the accumulated value per account for exactly the current
	 * bimestre. Subquery tmp sums the monthly values per account over the bimestres chosen by
	 * sinal. The inner join keeps only accounts whose two sums differ and that appear in some
	 * bimestre up to the current one. The method returns an empty string when no row comes back.
	 */
	public  String verificaValorReceitaRealizada(InfoRemessa remessa) {
		
		
		String contaExcecao2020 ="1718";
		// For bimestres 1 to 12 the monthly values of every earlier submission in the year are
		// added in, so bimestre 4 gives "bimestre <= 4" and sums 1 through 4. Bimestre 13 or above
		// gives "= 13", which compares only that submission's own monthly values.
		String sinal = remessa.getBimestre()<13?"<=" :"=";
		StringBuffer sqlAcumulada = new StringBuffer();
					 sqlAcumulada.append("SELECT "); 
					 sqlAcumulada.append("\ttmp1.valor, ");
					 sqlAcumulada.append("\ttmp1.idcontareceitaorcamentaria, ");
					 sqlAcumulada.append("\ttmp.valor AS valor1, ");
					 sqlAcumulada.append("\ttmp.idcontareceitaorcamentaria AS conta1 ");
					 sqlAcumulada.append("FROM\t( ");
					 sqlAcumulada.append("       \tSELECT\tSum(balancetereceita.valorreceitarealizadaacumulada) AS valor, ");
					 sqlAcumulada.append("           \t\tcontareceitaorcamentaria.idcontareceitaorcamentaria ");
					 sqlAcumulada.append("           FROM\tbalancetereceita INNER JOIN");
					 sqlAcumulada.append("                   inforemessa ON balancetereceita.chave = inforemessa.chave INNER JOIN");
					 sqlAcumulada.append("                   contareceitaorcamentaria ON balancetereceita.idcontareceitaorcamentaria = contareceitaorcamentaria.id ");
					 sqlAcumulada.append("           WHERE\t " );
					 sqlAcumulada.append("                   ( inforemessa.exercicio = "+remessa.getExercicio()+") ");
					 sqlAcumulada.append("                   AND ( inforemessa.bimestre = "+remessa.getBimestre()+") ");
					 // Exercicio and bimestre are concatenated into the text. The unit id is bound
					 // through ?1, ?2 and ?3, and all three get the same value further down.
					 sqlAcumulada.append("                   AND ( balancetereceita.idunidadegestora = ?1) ");
					 sqlAcumulada.append("           GROUP BY contareceitaorcamentaria.idcontareceitaorcamentaria");
					 sqlAcumulada.append("       ) AS tmp1 INNER JOIN");
					 sqlAcumulada.append("       ( ");
					 sqlAcumulada.append("           SELECT  Sum(balancetereceita_1.valorreceitarealizadamensal) AS valor, ");
					 sqlAcumulada.append("           \t\tcontareceitaorcamentaria_1.idcontareceitaorcamentaria ");
					 sqlAcumulada.append("           FROM    balancetereceita AS balancetereceita_1 INNER JOIN ");
					 sqlAcumulada.append("                   inforemessa AS inforemessa_1 ON balancetereceita_1.chave = inforemessa_1.chave INNER JOIN ");
					 sqlAcumulada.append("                   contareceitaorcamentaria AS contareceitaorcamentaria_1 ON balancetereceita_1.idcontareceitaorcamentaria = contareceitaorcamentaria_1.id ");
					 sqlAcumulada.append("           WHERE ");
					 sqlAcumulada.append("                   ( inforemessa_1.exercicio = "+remessa.getExercicio()+") ");
					 sqlAcumulada.append("                   AND  ( inforemessa_1.bimestre "+sinal+" "+remessa.getBimestre()+") ");
					 sqlAcumulada.append("                   AND  ( balancetereceita_1.idunidadegestora = ?2) ");
					 sqlAcumulada.append("           GROUP BY   contareceitaorcamentaria_1.idcontareceitaorcamentaria ");
					 sqlAcumulada.append("       ) AS tmp ON tmp.idcontareceitaorcamentaria = tmp1.idcontareceitaorcamentaria");
					 // Because this condition is part of the join, accounts whose sums match
					 // produce no row. An account that is missing from either subquery is also
					 // dropped.
					 sqlAcumulada.append("       \t\t AND tmp1.valor <> tmp.valor ");
					 sqlAcumulada.append("       \t\t AND  tmp1.idcontareceitaorcamentaria IN ");
					 sqlAcumulada.append("      \t \t\t\t(  ");
					 sqlAcumulada.append("           \t\t\tSELECT DISTINCT contareceitaorcamentaria.idcontareceitaorcamentaria ");
					 sqlAcumulada.append("           \t\t\tFROM\tbalancetereceita INNER JOIN  ");
					 sqlAcumulada.append("                          \t\tinforemessa ON balancetereceita.chave = inforemessa.chave INNER JOIN");
					 sqlAcumulada.append("                           \tcontareceitaorcamentaria ON balancetereceita.idcontareceitaorcamentaria = contareceitaorcamentaria.id ");
					 sqlAcumulada.append("           \t\t\tWHERE ");
					 sqlAcumulada.append("           \t\t\t\t( inforemessa.exercicio = "+remessa.getExercicio()+") ");
					 sqlAcumulada.append("                   \t\tAND ( inforemessa.bimestre <= "+remessa.getBimestre()+") ");
					 sqlAcumulada.append("                   \t\tAND ( balancetereceita.idunidadegestora = ?3) ");
					 sqlAcumulada.append("       \t\t\t) ");
					 // em 2020, as contas iniciadas em 1718 ficam fora da verificação
					 if (remessa.getExercicio() == 2020) {
						 // This WHERE follows the whole join, so it filters the outer result. It
						 // is appended only when exercicio is 2020.
						 sqlAcumulada.append("WHERE ");
						 sqlAcumulada.append("\ttmp1.idcontareceitaorcamentaria NOT LIKE "+"'".concat(contaExcecao2020).concat("%' "));						 
					 }	 
					 
		// Each row holds the columns in select order: [0] accumulated sum, [1] account code, [2]
		// monthly sum, [3] the account code again.
		@SuppressWarnings("unchecked")
		List<Object[]> resultado= em.createNativeQuery(sqlAcumulada.toString())
				.setParameter(1, remessa.getIdUnidadeGestora())
				.setParameter(2, remessa.getIdUnidadeGestora())
				.setParameter(3, remessa.getIdUnidadeGestora())
				.getResultList();
		StringBuffer erro = new StringBuffer();
		for (Object[] object : resultado) {
			
			// The rule header is written once, before the first account's lines.
			if (erro.toString().isEmpty()) {
				erro.append("Regra: BR5 - O somatório do valor realizado até o bimestre("+ 
						" Valor da soma da receitaRealizada nas remessas anteriores "+
						") deve ser igual ao valor realizado acumulado informado no arquivo 'BalanceteReceita'. Valores encontrados: ");
			}
		
		
			erro.append("\n\t **ContaReceitaOrcamentaria: "+object[1].toString()+"; ");
			erro.append("\n\t ->'valorReceitaRealizadaMensal' = "+Geral.mascararDinheiro.format(object[2])+"; (soma)" );
			// Native query run once per mismatched account, using the same sinal filter. It lists
			// each bimestre's monthly value, so the message shows which submissions make up the
			// sum in object[2].
			String hqlDetalhe = " SELECT bimestre,BalanceteReceita_1.valorReceitaRealizadaMensal AS valor "+
								" FROM BalanceteReceita AS BalanceteReceita_1 "+
								"\tINNER JOIN  InfoRemessa AS InfoRemessa_1 ON BalanceteReceita_1.chave = InfoRemessa_1.chave "+
								"\tINNER JOIN  ContaReceitaOrcamentaria AS ContaReceitaOrcamentaria_1 ON   BalanceteReceita_1.idContaReceitaOrcamentaria = ContaReceitaOrcamentaria_1.Id "+
								" WHERE  "+    
								"    (InfoRemessa_1.exercicio =  "+remessa.getExercicio()+") "+
								"\tAND (InfoRemessa_1.bimestre "+sinal+" "+remessa.getBimestre()+") and ContaReceitaOrcamentaria_1.idContaReceitaOrcamentaria = ?1 "+
								"\tAND (BalanceteReceita_1.idUnidadeGestora = ?2)   ";
			
			@SuppressWarnings("unchecked")
			List<Object[]> detalhes = em.createNativeQuery(hqlDetalhe)
					.setParameter(1, object[1].toString())
					.setParameter(2, remessa.getIdUnidadeGestora())
					.getResultList();
			erro.append(" \n\t\t <>Detalhe da conta encontrado na remessa atual/anteriores:");
			for (Object[] detalhe : detalhes) {
				// Each detail row is [bimestre, monthly value], and the value is formatted as
				// money.
				erro.append("\n\t\t *Bimestre:>"+detalhe[0].toString()+" ->" +Geral.mascararDinheiro.format(detalhe[1]) );
				
			}
			// The accumulated figure is printed last and labelled with the current bimestre, so it
			// can be read against the sum printed above it.
			erro.append(" \n\t ->'valorReceitaRealizadaAcumulada' = "+Geral.mascararDinheiro.format(object[0])+";(Referente ao bimestre:"+remessa.getBimestre()+") \n" );
			
		}
		
		return erro.toString();
	}
	
	//BigDecimal[ valorBimestral[0], valorAcumulada[1] ]
	public BigDecimal[] verificaValorBalanceteComReceita1(InfoRemessa remessa) {
		
		// Both slots start at zero, so a SUM that finds no rows (null) returns 0 instead of null.
		BigDecimal somatorio[] = {BigDecimal.ZERO,BigDecimal.ZERO };
		// Sums the expression that Receita.filtroMeses builds for this bimestre over the Receita
		// rows of this unit, year and submission.
		String hqlBimestre = "select sum("+Receita.filtroMeses(remessa.getBimestre())+")"+
							"\tfrom  Receita o"+
							"\twhere o.infoRemessa.idUnidadeGestora = :idUnidadeGestora and  o.infoRemessa.exercicio = "+remessa.getExercicio()+" and  o.infoRemessa.bimestre = "+remessa.getBimestre();									
		
		Object resultado = em.createQuery(hqlBimestre)
				.setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
				.getSingleResult();
		if (resultado != null) {
			somatorio[0] = (BigDecimal) resultado;
		}
		// Totals the accumulated value only for rows with tipoNivelConta 'A' in the same
		// submission. This fills slot [1].
		String hqlAcumulada = "select sum(o.valorReceitaRealizadaAcumulada) "+
				"\tfrom  BalanceteReceita o"+
				"\twhere o.infoRemessa.idUnidadeGestora = :idUnidadeGestora and  o.infoRemessa.exercicio = "+remessa.getExercicio()+" and  o.tipoNivelConta = 'A' and o.infoRemessa.bimestre ="+remessa.getBimestre();
	
		resultado = em.createQuery(hqlAcumulada)
				.setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
				.getSingleResult();
		if (resultado != null) {
			somatorio[1] = (BigDecimal) resultado;
		}
		return somatorio;
	}

	public String verificaValorBalanceteComReceita2019(InfoRemessa remessa) {
		
		BigDecimal somatorio[] = {BigDecimal.ZERO,BigDecimal.ZERO };
		
		DecimalFormat df = new DecimalFormat("#.##");  
		
		String hqlBimestre = "SELECT   BalanceteReceita.contaContabil, "
				+ "SUM(( case when tipoOperacaoReceita = '101' then 1 else -1 end) * BalanceteReceita.valorReceitaRealizadaAcumulada) "
				+ "FROM  BalanceteReceita INNER JOIN   InfoRemessa ON BalanceteReceita.chave = InfoRemessa.chave "
				+ "WHERE   (InfoRemessa.exercicio = "+remessa.getExercicio()+")   AND (InfoRemessa.bimestre = "+remessa.getBimestre()+")   AND (BalanceteReceita.idUnidadeGestora = '"+remessa.getIdUnidadeGestora()+"')   AND (BalanceteReceita.tipoNivelConta = 'A') "
				+ "GROUP BY BalanceteReceita.contaContabil, BalanceteReceita.chave "
				+ "HAVING  EXISTS     (SELECT     contaContabil, SUM(realizadaJaneiro + realizadaFevereiro)      FROM          Receita      WHERE      (chave = BalanceteReceita.chave)      GROUP BY contaContabil      HAVING      (contaContabil = BalanceteReceita.contaContabil) AND (SUM(BalanceteReceita.valorReceitaRealizadaAcumulada)      <> SUM(realizadaJaneiro + realizadaFevereiro))) ";
		
		// Per account, sums the accumulated value with a sign. tipoOperacaoReceita '101' adds and
		// any other code subtracts, so rows of 500 ('101') and 200 (other code) give 300. Only 'A'
		// level rows of the current submission count.
		String hql = "select o.contaReceitaOrcamentaria.idContaReceitaOrcamentaria, sum(( case when o.tipoOperacaoReceita = '101' then 1 else -1 end) * o.valorReceitaRealizadaAcumulada) as valor "+
				"\t\t\t\tfrom BalanceteReceita o"+
				"\t\t\t    where o.infoRemessa.idUnidadeGestora = :idUnidadeGestora and  o.infoRemessa.exercicio = "+remessa.getExercicio()+" and  o.infoRemessa.bimestre = "+remessa.getBimestre()+
				"  and o.tipoNivelConta = 'A'"+
				"\t\t\tgroup by o.contaReceitaOrcamentaria.idContaReceitaOrcamentaria";
		
		@SuppressWarnings("unchecked")
		List<Object[]> resultado = em.createQuery(hql)
				.setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
				.getResultList();
		
		List<BigDecimal> receitas = new ArrayList<>();
		
		ReceitaController receitaController = new ReceitaController();
		
		String erro = "";
		for (Object[] res :resultado) {
			
			// Native query run for each account. For every submission of the year up to the
			// current bimestre, it takes the month column matching that submission's bimestre,
			// signed the same way. At bimestre 3 this adds January from submission 1, February
			// from 2 and March from 3. A bimestre outside 1 to 12 adds 0.
			String sql = "" + 
					"SELECT  "+
					"   \tSUM (( case when o.tipoOperacaoReceita = '101' then 1 else -1 end)\t* " + 
					"\t\tCASE " + 
					"\t\t    WHEN ir.bimestre = 1 THEN (o.realizadaJaneiro) " + 
					"\t\t    WHEN ir.bimestre = 2 THEN (o.realizadaFevereiro) " + 
					"\t\t    WHEN ir.bimestre = 3 THEN (o.realizadaMarco) " + 
					"\t\t    WHEN ir.bimestre = 4 THEN (o.realizadaAbril) " + 
					"\t\t    WHEN ir.bimestre = 5 THEN (o.realizadaMaio) " + 
					"\t\t    WHEN ir.bimestre = 6 THEN (o.realizadaJunho) " + 
					"\t\t    WHEN ir.bimestre = 7 THEN (o.realizadaJulho) " + 
					"\t\t    WHEN ir.bimestre = 8 THEN (o.realizadaAgosto) " + 
					"\t\t    WHEN ir.bimestre = 9 THEN (o.realizadaSetembro ) " + 
					"\t\t    WHEN ir.bimestre = 10 THEN (o.realizadaOutubro) " + 
					"\t\t    WHEN ir.bimestre = 11 THEN (o.realizadaNovembro) " + 
					"\t\t    WHEN ir.bimestre = 12 THEN (realizadaDezembro) " + 
					"\t\t    ELSE 0 " + 
					"\t\tEND) " + 
					"FROM Receita o, InfoRemessa ir, ContaReceitaOrcamentaria cro " + 
					"WHERE  " + 
					"\to.idContaReceitaOrcamentaria = cro.Id  " + 
					"\tAND o.chave = ir.chave  " + 
					"\tAND ir.idUnidadeGestora  = ?1 "+ 
					"\tAND ir.exercicio = "+remessa.getExercicio()+" "+ 
					"\tAND ir.bimestre <= "+remessa.getBimestre()+" "+ 
					"\tAND cro.idContaReceitaOrcamentaria = ?2 ";
					
			Object valor = this.em.createNativeQuery(sql)
					.setParameter(1, remessa.getIdUnidadeGestora())
					.setParameter(2, res[0])
					.getSingleResult();
			

			
			// A null SUM means the account has no Receita rows, and such an account adds nothing
			// to the message.
			if (valor != null) {
				// A null balancete sum is treated as zero before comparing.
				BigDecimal valorBalancete = ((BigDecimal) res[1])== null?BigDecimal.ZERO:(BigDecimal) res[1];
				BigDecimal valorReceita = (BigDecimal) valor;
				// compareTo ignores scale, so 10.0 and 10.00 count as equal. Only a real
				// difference in value adds a line.
				if ( (valorBalancete.compareTo(valorReceita) !=0)) {
					erro += "\n*"+res[0] + " "+
								"\n- Valor Balancete: " +valorBalancete+ " "+ 
								"\n- Valor Receita: " +valor+";\n";
				}
			}
		}
		
		return erro;
	}
	
	public String verificaValorBalanceteComReceita(InfoRemessa remessa) {
		
		BigDecimal somatorio[] = {BigDecimal.ZERO,BigDecimal.ZERO };
		
		DecimalFormat df = new DecimalFormat("#.##");  
		
		String hqlBimestre = "SELECT   BalanceteReceita.contaContabil, "
				+ "SUM(BalanceteReceita.valorReceitaRealizadaAcumulada) "
				+ "FROM  BalanceteReceita INNER JOIN   InfoRemessa ON BalanceteReceita.chave = InfoRemessa.chave "
				+ "WHERE   (InfoRemessa.exercicio = "+remessa.getExercicio()+")   AND (InfoRemessa.bimestre = "+remessa.getBimestre()+")   AND (BalanceteReceita.idUnidadeGestora = '"+remessa.getIdUnidadeGestora()+"')   AND (BalanceteReceita.tipoNivelConta = 'A') "
				+ "GROUP BY BalanceteReceita.contaContabil, BalanceteReceita.chave "
				+ "HAVING  EXISTS     (SELECT     contaContabil, SUM(realizadaJaneiro + realizadaFevereiro)      FROM          Receita      WHERE      (chave = BalanceteReceita.chave)      GROUP BY contaContabil      HAVING      (contaContabil = BalanceteReceita.contaContabil) AND (SUM(BalanceteReceita.valorReceitaRealizadaAcumulada)      <> SUM(realizadaJaneiro + realizadaFevereiro))) ";
		
		// Unsigned version: every 'A' level row adds its accumulated value, whatever its
		// tipoOperacaoReceita.
		String hql = "select o.contaReceitaOrcamentaria.idContaReceitaOrcamentaria, sum(o.valorReceitaRealizadaAcumulada) as valor "+
				"\t\t\t\tfrom BalanceteReceita o"+
				"\t\t\t    where o.infoRemessa.idUnidadeGestora = :idUnidadeGestora and  o.infoRemessa.exercicio = "+remessa.getExercicio()+" and  o.infoRemessa.bimestre = "+remessa.getBimestre()+
				"  and o.tipoNivelConta = 'A'"+
				"\t\t\tgroup by o.contaReceitaOrcamentaria.idContaReceitaOrcamentaria";
		
		@SuppressWarnings("unchecked")
		List<Object[]> resultado = em.createQuery(hql)
				.setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
				.getResultList();
		
		List<BigDecimal> receitas = new ArrayList<>();
		
		ReceitaController receitaController = new ReceitaController();
		
		String erro = "";
		for (Object[] res :resultado) {
			
			// JPQL sum of the Receita expression from filtroMeses for this account in the current
			// submission only, unlike the 2019 variant, which adds up earlier submissions.
			String sql = "SELECT    " + 
					"SUM("+Receita.filtroMeses(remessa.getBimestre())+")" + 
					"                   FROM          Receita o  " + 
					"                  WHERE  o.infoRemessa.idUnidadeGestora = :idUnidadeGestora and  o.infoRemessa.exercicio = "+remessa.getExercicio()+" and  o.infoRemessa.bimestre = "+remessa.getBimestre()+
					"  and o.contaReceitaOrcamentaria.idContaReceitaOrcamentaria = :idConta";
			
			// getSingleResult on an aggregate without GROUP BY gives one row, and its value is
			// null when no Receita matches.
			Object valor = this.em.createQuery(sql)
					.setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
					.setParameter("idConta", res[0])
					.getSingleResult();
			
			sql = "SELECT    " + 
					"o.realizadaJaneiro, o.realizadaFevereiro" + 
					"                   FROM          Receita o  " + 
					"                  WHERE  o.infoRemessa.idUnidadeGestora = :idUnidadeGestora and  o.infoRemessa.exercicio = "+remessa.getExercicio()+" and  o.infoRemessa.bimestre = "+remessa.getBimestre()+
					"  and o.contaReceitaOrcamentaria.idContaReceitaOrcamentaria = :idConta";
			
			List<Object[]>  realizadaJaneiroFevereiro = this.em.createQuery(sql)
					.setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
					.setParameter("idConta", res[0])
					.getResultList();
			
			
			if (valor != null) {
				BigDecimal valorBalancete = ((BigDecimal) res[1])== null?BigDecimal.ZERO:(BigDecimal) res[1];
				BigDecimal valorReceita = (BigDecimal) valor;
				if ( (valorBalancete.compareTo(valorReceita) !=0)) {
					erro += "\n*"+res[0] + " "+
								"\n- Valor Balancete: " +valorBalancete+ " "+ 
								"\n- Valor Receita: " +valor+";\n";
				}
			}
		}
		
		return erro;
	}
	/**
	 * Passes the caller's query string straight to the generic repository's find.
	 */
	public BalanceteReceita buscar(BalanceteReceita entity, String hql) throws ApplicationException {
		return repository.find(hql);
	}

	/**
	 * Passes the caller's query string to the generic repository's list.
	 */
	public List<BalanceteReceita> listar(String hql) throws ApplicationException{
		return repository.list(hql);
	}

}
