/*
 * Validates AtivoFinanceiro records read from a remessa's XML, first one record at a time and then
 * across the whole remessa with native SQL. validate(Object) runs the inherited field-format
 * check, then lookup, duplicate and account rules, and throws one ValidationException carrying
 * every message it gathered. The static validaRegra* and validaLayoutBalanceteReceita methods take
 * a RemessaContabil, an InfoRemessa and a shared error list, and add at most one Mensagem each.
 * They compare AtivoFinanceiro rows with BalanceteVerificacao and RecursoVinculado rows of the
 * same exercicio and bimestre, choosing ERRO or AVISO from the remessa period. The cross-file
 * rules read persisted rows, so they only see records that were already saved.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.AtivoFinanceiroController;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.model.AtivoFinanceiro;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.AtivoFinanceiroRepository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Adds the per-record checks through validate and the remessa-wide checks as static methods that
 * only write into the list they are given.
 */
public class AtivoFinanceiroValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {
		// The cast assumes the caller only passes AtivoFinanceiro instances; any other type fails
		// here with ClassCastException before any message is built.
		AtivoFinanceiro objeto = (AtivoFinanceiro) object;
		AtivoFinanceiroController controller = new AtivoFinanceiroController();
		List<Mensagem> erros = new ArrayList<Mensagem>();
		// Both controller variables are AtivoFinanceiroController instances; this one serves the
		// contaContabil lookup further down.
		AtivoFinanceiroController balanceteVerificacaoController = new AtivoFinanceiroController();
		// chave holds the record's key fields and descriptive fields in one string, appended to
		// every message so a user can find the offending XML entry.
		String chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; bimestre - " + objeto.getChave().getBimestre() + "; exercicio - " + objeto.getChave().getExercicio() + "; idOrgao - " + objeto.idOrgao
				+ "; idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "; idRecursoVinculado - " + objeto.idRecursoVinculado + "; contaContabil - " + objeto.getContaContabil() + ";"
				+ "banco - " + objeto.getBanco() + ";" + "agenciaBanco - " + objeto.getAgenciaBanco() + ";" + "numeroContaCorrente - " + objeto.getNumeroContaCorrente() + ";"
				+ "tipo - " + objeto.getTipo() + ";" + "classificacao - " + objeto.getClassificacao() + ".";

		// Each field name maps to four strings that are passed, together with chave, to the
		// inherited format check; that check runs before the rule checks below.
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;
			{
				this.put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				this.put("exercicio", Arrays.asList("4", "=", "N", "1"));
				this.put("bimestre", Arrays.asList("1", "=", "N", "1"));
				this.put("idOrgao", Arrays.asList("2", "=", "-", "1"));
				this.put("idUnidadeOrcamentaria", Arrays.asList("4", "=", "N", "1"));
				this.put("contaContabil", Arrays.asList("17", "=", "N", "1")); 
				this.put("idRecursoVinculado", Arrays.asList("14", "<=", "N", "1"));
				this.put("banco", Arrays.asList("3", "=", "N", "0"));
				this.put("agenciaBanco", Arrays.asList("5", "<=", "-", "0")); 
				this.put("numeroContaCorrente", Arrays.asList("20", "<=", "-", "0"));
				this.put("tipo", Arrays.asList("1", "=", "1-2-3-4-5-6-9", "0"));
				this.put("classificacao", Arrays.asList("1", "=", "1-2-3-9", "1"));
				this.put("saldoFonteInicial", Arrays.asList("-", "=", "-", "0"));
				this.put("saldoFonteFinal", Arrays.asList("-", "=", "-", "0"));
			}
		}, chave);

		// The comparison ignores case and is skipped when the record has no idUnidadeGestora,
		// leaving a missing value to the format check above.
		if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '" + objeto.getIdUnidadeGestora() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'." + chave));
		}
		
		// A record whose key set is already stored is reported as a duplicate, not overwritten.
		if (controller.existe(objeto)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já existe um registro de 'AtivoFinanceiro' com o conjunto de chaves a seguir: " + chave));
		}
		// Rule CD1 needs the account to appear in the balancete of the same unidade gestora,
		// exercicio and bimestre. A second check requires it to start with "1", so an account that
		// fails both yields two messages.
		if (!balanceteVerificacaoController.existeContaContabil(objeto.getContaContabil(), objeto.getIdUnidadeGestora(), objeto.getExercicio(), objeto.getBimestre())) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "o campo 'contaContabil' deve existir no arquivo 'BalanceteVerificacao.xml' (conta não encontrada: " + objeto.getContaContabil() + "), conforme Regra CD1." + chave));
		}
		if (!objeto.getContaContabil().startsWith("1")) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "o campo 'contaContabil' deve começar com 1 (conta encontrada: " + objeto.getContaContabil() + "), conforme Regra CD1." + chave));
		}
		// Only a non-empty id with no resolved entity counts as an error; an empty id is left to
		// the format rules.
		if (!objeto.idOrgao.isEmpty() && objeto.getOrgao()==null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Órgão inserido no 'AtivoFinanceiro' não foi encontrada no arquivo relacional Orgao: idOrgao - " + objeto.idOrgao + "." + chave));
		}
		if (!objeto.idUnidadeOrcamentaria.isEmpty() && objeto.getUnidadeOrcamentaria()==null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Unidade Orçamentária inserido no 'AtivoFinanceiro' não foi encontrada no arquivo relacional UnidadeOrcamentaria: idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "." + chave));
		}
		if (!objeto.idRecursoVinculado.isEmpty() && objeto.getRecursoVinculado()==null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Recurso Vinculado inserido no 'AtivoFinanceiro' não foi encontrada no arquivo relacional RecursoVinculado: idRecursoVinculado - " + objeto.idRecursoVinculado + "." + chave));
		}
		
		// Rule CD4 rejects vinculated-resource ids that begin with "0000" or equal "000000000".
		if(objeto.idRecursoVinculado != null && objeto.idRecursoVinculado.startsWith("0000") || objeto.idRecursoVinculado.equalsIgnoreCase("000000000")) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Recurso Vinculado inserido no '" + objeto.getClass().getSimpleName() + "' não pode começar com '0000' ou ser igual à '000000000' conforme Regra CD4\t: idRecursoVinculado - " + objeto.idRecursoVinculado + "." + chave));
		}
		// From exercicio 2016 onward, with a positive bimestre, both balances are required. The
		// bimestre test keeps records with bimestre 0 out of this rule.
		if (objeto.getChave().getExercicio() >= 2016 & objeto.getChave().getBimestre() >= 1) {
			if (objeto.getSaldoFonteInicial() == null || objeto.getSaldoFonteFinal() == null) {
				erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Os campos saldoFonteInicial e saldoFonteFinal devem ser informados no arquivo xml. \n" + " Chave: " + chave));
			}
		}
		// Every failed rule is collected first and thrown together, so the caller gets all
		// messages for the record in one exception.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}

	}

	public List<Mensagem> validate(AtivoFinanceiro objeto) throws ValidationException {
		return new ArrayList<>();
	}

	/**
	 * Rule CD5 applies only when the remessa carried AtivoFinanceiro XML objects and the unidade
	 * gestora name contains "fundo municipal de saúde" in any letter case. Such funds must have a
	 * record with the resource pattern chosen by exercicio: "_5001002" from 2022, "0040" before.
	 */
	public static void validaRegraCD5(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		// A new repository is built on a fresh EntityManager on each call.
		AtivoFinanceiroRepository ativoFinanceiroRepository = new AtivoFinanceiroRepository(new SicapFactory().getEntityManager());

		if (objeto.controllerAtivoFinanceiro != null && objeto.controllerAtivoFinanceiro.objetosXml > 0) {

			if (remessa.getNomeUnidadeGestora().toLowerCase().contains("fundo municipal de saúde")) {

				if (remessa.getExercicio() >= 2022) {
					if (!ativoFinanceiroRepository.existeLancamentoFonteRecurso(remessa, "_5001002") ){
						erros.add(new Mensagem("AtivoFinanceiro", Mensagem.ERRO, "Regra: CD5 - Na 'AtivoFinanceiro' é obrigatório informar o recurso vinculado 'x500.1002'."));
					}
				} else {
					if (!ativoFinanceiroRepository.existeLancamentoFonteRecurso(remessa, "0040") ){
						erros.add(new Mensagem("AtivoFinanceiro", Mensagem.ERRO, "Regra: CD5 - Na 'AtivoFinanceiro' é obrigatório informar o recurso vinculado '0040'."));
					}	
					
				}				
			}
		}
	}

	/**
	 * Rule CD7 compares, per contaContabil, the sum of saldoFonteInicial in AtivoFinanceiro with
	 * balancete saldoAnteriorContaDevedora minus saldoAnteriorContaCredora for tipoBalancete 1. It
	 * runs from period (2016, 7) onward, skipping bimestre 0.
	 */
	public static void validaRegraCD7(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		if (remessa.getBimestre() != 0 && remessa.isRemessaMaiorIgualQue(2016, 7)) {
			// Severity is AVISO from (2016, 7) up to, but not including, (2016, 9), and ERRO from
			// (2016, 9) onward.
			Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2016, 9) ? Mensagem.ERRO : Mensagem.AVISO;
			// The inner query has one row per distinct account with both totals. The outer filter
			// keeps only mismatches, and a row whose subquery gives null is dropped because a SQL
			// comparison with null is never true.
			List<Object[]> resultado = new BalanceteVerificacaoController().listNative(" select * from ( "
					+ "  select distinct	cd.contaContabil, "
					+ "	(select sum (c.saldoFonteInicial) from AtivoFinanceiro c,InfoRemessa i " 
					+ " 	 where  c.chave = i.chave and i.bimestre = " + remessa.getBimestre() 
					+ "			and i.exercicio = " + remessa.getExercicio()
					+ "		and c.contaContabil = cd.contaContabil  	" + " )	as saldoFonteInicial, " + "	(select " + " 	sum(bv.saldoAnteriorContaDevedora) - sum(bv.saldoAnteriorContacredora) as saldo " + " from "
					+ "	 	BalanceteVerificacao bv, "
					+ "	 	InfoRemessa i " + " where "
					+ "	  	bv.chave = i.chave "
					+ " 	and i.bimestre = "	+ remessa.getBimestre()
					+ "	 	and i.exercicio = "	+ remessa.getExercicio()
					+ " 	and bv.tipoBalancete = 1 " + "	 	and bv.contaContabil = cd.contaContabil )	as saldoAnteriorBalancete "
					+ " from " + "	 AtivoFinanceiro cd, " + "	InfoRemessa i " + " where " + "     cd.chave = i.chave "
					+ "	and i.bimestre = " + remessa.getBimestre()
					+ "	and i.exercicio = " + remessa.getExercicio()
					+ " ) t " + " where t.saldoFonteInicial <> t.saldoAnteriorBalancete");
			// All mismatching accounts go into one message. For example, account A with a source
			// sum of 100 and a balancete difference of 90 adds one line showing both values
			// formatted as money.
			if (resultado != null && !resultado.isEmpty()) {
				String mensagem = "Regra: CD7 - O somatório do Saldo Inicial do Arquivo Conta Disponibilidade deve ser igual ao valor do SaldoAnteriorContaDevedora - SaldoAnteriorContaCredora da conta contábil equivalente no Arquivo Balancete de Verificação.";
				for (Object[] objects : resultado) {
					String contaContabil = (String) objects[0];
					BigDecimal somatorioFonteInicial = (BigDecimal) objects[1];
					BigDecimal saldoAnteriorBalancete = (BigDecimal) objects[2];
					mensagem += "\n ContaContábil: " + contaContabil + ", somatorioFonteInicial: " + Geral.mascararDinheiro.format(somatorioFonteInicial) + ", (saldoAnteriorContaDevedora - saldoAnteriorContaCredora): " + Geral.mascararDinheiro.format(saldoAnteriorBalancete);
				}
				erros.add(new Mensagem("AtivoFinanceiro", tipoMensagem, mensagem));
			}
		}
	}

	/**
	 * Rule CD8 mirrors CD7 with end-of-period values: the sum of saldoFonteFinal against
	 * saldoAtualContaDevedora minus saldoAtualContaCredora, under the same period gate and
	 * severity switch.
	 */
	public static void validaRegraCD8(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		if (remessa.getBimestre() != 0 && remessa.isRemessaMaiorIgualQue(2016, 7)) {
			Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2016, 9) ? Mensagem.ERRO : Mensagem.AVISO;
			List<Object[]> resultado = new BalanceteVerificacaoController().listNative(" select * from ( " + "  select  " 
					+ "	distinct cd.contaContabil, " + "	(select sum (c.saldoFonteFinal) from AtivoFinanceiro c,InfoRemessa i "
					+ " 	 where  c.chave = i.chave and i.bimestre = " + remessa.getBimestre() 
					+ "			and i.exercicio = " + remessa.getExercicio()
					+ "		and c.contaContabil = cd.contaContabil  	" + " )	as saldoFonteFinal, " + "	(select " + " 	sum(bv.saldoAtualContaDevedora) - sum(bv.saldoAtualContaCredora) as saldo " + " from " + "	 	BalanceteVerificacao bv, "
					+ "	 	InfoRemessa i " + " where " + "	  	bv.chave = i.chave " + " 	and i.bimestre = " + remessa.getBimestre() 
					+ "	 	and i.exercicio = "	+ remessa.getExercicio()
					+ " 	and bv.tipoBalancete = 1 " + "	 	and bv.contaContabil = cd.contaContabil )	as saldoAtualBalancete " + " from " + "	 AtivoFinanceiro cd, " + "	InfoRemessa i " + " where "
					+ "     cd.chave = i.chave " + "	and i.bimestre = " + remessa.getBimestre()
					+ "	and i.exercicio = " + remessa.getExercicio()
					+ " ) t " + " where t.saldoFonteFinal <> t.saldoAtualBalancete");
			// Each row's columns are read in select order: account, source sum, then balancete
			// difference.
			if (resultado != null && !resultado.isEmpty()) {
				String mensagem = "Regra: CD8 - O somatório do Saldo Final do Arquivo Conta Disponibilidade deve ser igual ao valor do SaldoAtualContaDevedora - SaldoAtualContaCredora da conta contábil equivalente no Arquivo Balancete de Verificação.";
				for (Object[] objects : resultado) {
					String contaContabil = (String) objects[0];
					BigDecimal somatorioFonteFinal = (BigDecimal) objects[1];
					BigDecimal saldoAtualBalancete = (BigDecimal) objects[2];
					mensagem += "\n ContaContábil: " + contaContabil + ", somatorioFonteFinal: " + Geral.mascararDinheiro.format(somatorioFonteFinal) + ", (saldoAtualContaDevedora - saldoAtualContaCredora): " + Geral.mascararDinheiro.format(saldoAtualBalancete);
				}
				erros.add(new Mensagem("AtivoFinanceiro", tipoMensagem, mensagem));
			}
		}
	}

	/**
	 * Rule CD9 runs for every nonzero bimestre after period (2016, 4). It gives AVISO before
	 * (2016, 6) and ERRO from then on.
	 */
	public static void validaRegraCD9(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		if (remessa.getBimestre() != 0 && !remessa.isRemessaMenorIgualQue(2016, 4)) {
			Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2016, 6) ? Mensagem.ERRO : Mensagem.AVISO;
			// EXCEPT leaves the balancete accounts starting with "111" and marked escrituracao
			// 'S', other than 11112200100000000, that have no AtivoFinanceiro row in the same
			// period. Both sides select the same constant second column so their rows can match.
			List<Object[]> resultado = new BalanceteVerificacaoController().listNative(" SELECT "
					+ "  	bv.contaContabil, 'balanceteVerificacao' as nome " + "  FROM " + "  	BalanceteVerificacao bv, "
					+ "  	InfoRemessa i " + "  WHERE " + "  	bv.chave = i.chave " + "  	AND i.exercicio = " + remessa.getExercicio()
					+ " 	AND i.bimestre = " + remessa.getBimestre()
					+ " 	AND (bv.contaContabil like '111%' and bv.contaContabil <> '11112200100000000')" + "  	AND bv.escrituracao = 'S'"
					+ "  GROUP BY bv.contaContabil" + "	 " + "  EXCEPT " + "  SELECT" + "  	cd.contaContabil, 'balanceteVerificacao' as nome " 
					+ "  FROM" + "  	AtivoFinanceiro cd, " + "  	InfoRemessa i"
					+ "	 WHERE" + "  	cd.chave = i.chave" + "  	AND i.exercicio = " + remessa.getExercicio()
					+ " 	AND i.bimestre = " + remessa.getBimestre()
					+ " GROUP BY cd.contaContabil" + "	 ");
			if (resultado != null && !resultado.isEmpty()) {
				// Every missing account is listed under a single CD9 message.
				String mensagem = "Regra: CD9 - As contas escrituráveis de Caixa e Equivalente de Caixa do Balancete Verificação devem existir no arquivo Conta Disponibilidade. " + "\nNão encontramos as seguintes contas no arquivo Conta Disponibilidade: \n";
				for (Object[] objects : resultado) {
					String contaContabil = (String) objects[0];
					mensagem += "\n ContaContábil: " + contaContabil + ";";
				}
				erros.add(new Mensagem("AtivoFinanceiro", tipoMensagem, mensagem));
			}
		}
	}

	/**
	 * The CD10 variant is chosen by period. Exercicio 2022 or later uses the 2022 rule. Earlier
	 * remessas use the 2021 rule from (2021, 11) onward and the older rule before that.
	 */
	public static void validaRegraCD10(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		if (remessa.getExercicio() >= 2022) {
			validaRegraCD10_2022(objeto, remessa, erros);	
		} else {
			if (remessa.isRemessaMaiorIgualQue(2021, 11)) {
				validaRegraCD10_2021(objeto, remessa, erros);
			}else {
				validaRegraCD10_antiga(objeto, remessa, erros);
			}
		}		
	}
	
	/**
	 * Applies only to bimestre 12. Year-end positive balances in sources starting x.540, x.541 or
	 * x.542 require a matching x.5401070, x.5411070 or x.5421070 source in the same bimestre.
	 */
	private static void validaRegraCD10_2022(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros)throws ApplicationException {
		if (remessa.getBimestre() != 12) {
			return;
		}
	
		// Severity depends on isRemessaMaiorIgualQue(2018, 3): ERRO when it holds, AVISO
		// otherwise.
		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2018, 3) ? Mensagem.ERRO : Mensagem.AVISO;

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("  CASE ");
		// The CASE maps each source family to its expected 1070 source. Grouping by the same CASE
		// yields one row per family present, with the dummy column making an Object[] row.
		sql.append("    WHEN(cv.idRecursoVinculado  like '_540%') THEN '_5401070' ");
		sql.append("    WHEN(cv.idRecursoVinculado  like '_541%') THEN '_5411070' ");
		sql.append("    WHEN(cv.idRecursoVinculado  like '_542%') THEN '_5421070' ");
		sql.append("  END AS fonte, ");
		sql.append("  0 AS teste ");
		sql.append("FROM ");
		sql.append("  AtivoFinanceiro cd, ");
		sql.append("  RecursoVinculado cv, ");
		sql.append("  Inforemessa i ");
		sql.append("WHERE ");
		sql.append("  cd.chave = i.chave ");
		sql.append("  AND cd.idRecursoVinculado = cv.Id ");
		sql.append("  AND (cv.idRecursoVinculado like '_540%' OR cv.idRecursoVinculado like '_541%' OR cv.idRecursoVinculado like '_542%') ");
		// Only records with positive saldoFonteFinal in the exercicio, across all bimestres, make
		// a family count as present.
		sql.append("  AND cd.saldoFonteFinal > 0 ");
		sql.append("  AND i.exercicio = " + remessa.getExercicio() + " ");
		sql.append("  GROUP BY ");
		sql.append("    CASE ");
		sql.append("      WHEN(cv.idRecursoVinculado  like '_540%') THEN '_5401070' ");
		sql.append("      WHEN(cv.idRecursoVinculado  like '_541%') THEN '_5411070' ");
		sql.append("      WHEN(cv.idRecursoVinculado  like '_542%') THEN '_5421070' ");
		sql.append("    END ");

		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql.toString());
		
		if (resultado != null && !resultado.isEmpty()) {	
			// The number of families found is the number of distinct expected sources that must
			// show up in the second query.
			int quantidadeFontes = resultado.size();
			// monta o filtro com as fontes x.1070 esperadas
			String fontes = "";
			// Builds an OR filter from the expected sources. For "_5401070" and "_5421070" it
			// gives " AND ( cv.idRecursoVinculado LIKE '_5401070%'  OR cv.idRecursoVinculado LIKE
			// '_5421070%'  ) ".
			for (Object[] object : resultado) {
				String fonte = object[0] == null ? "" : (String) object[0];
				if (!fonte.equals("")) {
					if (fontes.equals("")) {
						fontes += " AND ( cv.idRecursoVinculado LIKE '" + fonte + "%' ";
					} else {
						fontes += " OR cv.idRecursoVinculado LIKE '" + fonte + "%' ";	
					}
				}
			}
			fontes += " ) ";

			// SUBSTR from position 2 for 7 characters drops the leading character, so each
			// matching expected source forms one group in this bimestre.
			resultado = new BalanceteVerificacaoController().listNative("   "
					+ "select  "
					+ "	SUBSTR(cv.idRecursoVinculado ,2 , 7) as fonte "
					+ " from "
					+ "	AtivoFinanceiro cd, "
					+ "	RecursoVinculado cv, "
					+ "	Inforemessa i "
					+ " where "
					+ "	cd.chave = i.chave "
					+ " and cv.chave = i.chave "
					+ " and cd.idRecursoVinculado = cv.Id "
					+ fontes
					+ " and i.exercicio = " + remessa.getExercicio()
					+ " and i.bimestre = " + remessa.getBimestre()	
					+ " GROUP BY SUBSTR(cv.idRecursoVinculado ,2 , 7) "
				);
			// Fewer groups than families means at least one expected 1070 source is absent. With
			// two families found and only "5401070" present, 1 < 2 and the message is added.
			if (resultado != null && resultado.size() < quantidadeFontes) {
				String mensagem = "CD10 - Existe Conta Disponibilidade iniciada nas fontes x.540/x.541/x.542, portanto, deve existir uma conta disponibilidade com fonte iniciada com x.540.1070/x.541.1070 e x.542.1070. ";
				erros.add(new Mensagem("AtivoFinanceiro", tipoMensagem, mensagem));
			}
		}
	}

	/**
	 * The guard returns unless bimestre is 11 or 12, and also returns for periods up to (2017,
	 * 14); && binds tighter than ||, so either condition alone skips the rule.
	 */
	private static void validaRegraCD10_antiga(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		if (remessa.getBimestre() != 11 && remessa.getBimestre() != 12 || remessa.isRemessaMenorIgualQue(2017, 14))
			return;

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2018, 3) ? Mensagem.ERRO : Mensagem.AVISO;
		// Lists records that use the synthetic resource '003000000' with a positive final balance
		// in this exercicio and bimestre.
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative("  select " + "  	cd.idOrgao, cd.idUnidadeOrcamentaria, cd.contaContabil,cv.idRecursoVinculado, cd.saldoFonteFinal "
				+ "  from " + "  	AtivoFinanceiro cd, " + "  	RecursoVinculado cv, "
				+ "  	Inforemessa i " + "  where " + "  	cd.chave = i.chave " + "  	and cv.chave = i.chave "
				+ "  	and cd.idRecursoVinculado = cv.Id " + "  	and cv.idRecursoVinculado = '003000000'  "
				+"  and cd.saldoFonteFinal > 0 " + "  	and i.exercicio = " + remessa.getExercicio()
				+ " 	and i.bimestre = " + remessa.getBimestre()
				+ "");

		// Each offending record adds a line with its org, budget unit, account, resource and
		// balance. The org and unit columns are read as Integer here.
		if (resultado != null && !resultado.isEmpty()) {
			String mensagem = "Regra: CD10 - A fonte de recurso 0030.00.000 (FUNDEB) é sintética, utilizar uma fonte analítica. Exemplo: 0030.60.361. \n";
			for (Object[] objects : resultado) {
				Integer idOrgao = (Integer) objects[0];
				Integer idUnidadeOrcamentaria = (Integer) objects[1];
				String contaContabil = (String) objects[2];
				String idRecursoVinculado = (String) objects[3];
				BigDecimal saldoFonteFinal = (BigDecimal) objects[4];

				mensagem += "\n idOrgao: " + idOrgao + ", idUnidadeOrcamentaria: " + idUnidadeOrcamentaria + ", contaContabil: " + contaContabil + ", idRecursoVinculado: " + idRecursoVinculado + ", saldoFonteFinal: " + Geral.mascararDinheiro.format(saldoFonteFinal) + ".";

			}
			erros.add(new Mensagem("AtivoFinanceiro", tipoMensagem, mensagem));
		}
	}
	
	/**
	 * Same bimestre and period guard as the older rule; only the resource patterns and the
	 * follow-up query differ.
	 */
	private static void validaRegraCD10_2021(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		if (remessa.getBimestre() != 11 && remessa.getBimestre() != 12 || remessa.isRemessaMenorIgualQue(2017, 14))
			return;

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2018, 3) ? Mensagem.ERRO : Mensagem.AVISO;
		// This first query filters by exercicio only, so a positive 003000 or 003030 balance in
		// any bimestre of the year triggers the follow-up.
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative("  select " + "  	cd.idOrgao, cd.idUnidadeOrcamentaria, cd.contaContabil, cv.idRecursoVinculado, cd.saldoFonteFinal "
				+ "  from " + "  	AtivoFinanceiro cd, " + "  	RecursoVinculado cv, "
				+ "  	Inforemessa i " + "  where " + "  	cd.chave = i.chave " + "  	and cv.chave = i.chave "
				+ "  	and cd.idRecursoVinculado = cv.Id " + "  	and (cv.idRecursoVinculado like '003000%' OR cv.idRecursoVinculado like '003030%') "
				+"  and cd.saldoFonteFinal > 0 " + "  	and i.exercicio = " + remessa.getExercicio()
				+"");

		if (resultado != null && !resultado.isEmpty()) {
			// The follow-up looks for any record with a resource starting 003070 in the current
			// bimestre, whatever its balance.
			resultado = new BalanceteVerificacaoController().listNative("  select " + "  	cd.idOrgao, cd.idUnidadeOrcamentaria, cd.contaContabil,cv.idRecursoVinculado, cd.saldoFonteFinal "
					+ "  from " + "  	AtivoFinanceiro cd, " + "  	RecursoVinculado cv, "
					+ "  	Inforemessa i " + "  where " + "  	cd.chave = i.chave " + "  	and cv.chave = i.chave "
					+ "  	and cd.idRecursoVinculado = cv.Id " + "  	and cv.idRecursoVinculado like '003070%'  "
					+ " 	and i.exercicio = " + remessa.getExercicio() + " 	and i.bimestre = " + remessa.getBimestre()
					+ "");
			
			// The message is added only when the trigger rows exist and no 003070 record was
			// found.
			if (resultado == null || resultado.isEmpty()) {
				String mensagem = "CD10 - Existe Conta Disponibilidade iniciada nas fontes 003000 ou 003030, portanto, deve existir ao menos uma conta disponibilidade com fonte iniciada com 003070.";
				erros.add(new Mensagem("AtivoFinanceiro", tipoMensagem, mensagem));
			}
		}
	}
	
	
	/**
	 * Requires banco, agenciaBanco, numeroContaCorrente and tipo on accounts starting "1111" or
	 * "114", excluding "11112", for the remessa's unidade gestora, exercicio and bimestre. The
	 * inner joins leave out records without a matching Orgao, UnidadeOrcamentaria or
	 * RecursoVinculado.
	 */
	public static void validaLayoutBalanceteReceita(RemessaContabil objeto, List<Mensagem> erros) throws ApplicationException {
		Mensagem.Tipo tipoMensagem = Mensagem.ERRO;

		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(
				"select o.idOrgao, uo.idUnidadeOrcamentaria, cd.contaContabil, rv.idRecursoVinculado, cd.banco, cd.agenciaBanco, cd.numeroContaCorrente, cd.tipo\n" + 
				"from AtivoFinanceiro cd\n" +   
				"		  inner join Orgao o on cd.idOrgao = o.id \n" +
				"		  inner join UnidadeOrcamentaria uo on cd.idUnidadeOrcamentaria = uo.id \n" +
				"		  inner join RecursoVinculado rv on cd.idRecursoVinculado = rv.id \n" + 
				"         inner join InfoRemessa ir on cd.chave = ir.chave\n" +
				"where ir.idUnidadeGestora = '"+literalSql(objeto.getRemessa().getIdUnidadeGestora()) +"'\n" +
				"  and ir.exercicio = "+objeto.getRemessa().getExercicio() +"\n" +
				"  and ir.bimestre = "+objeto.getRemessa().getBimestre() +"\n" +
				"  and contaContabil not like '11112%' \n" +
				"  and (contaContabil like '1111%' or contaContabil like '114%')\n" +
				"  and (cd.banco is null or cd.agenciaBanco is null or cd.numeroContaCorrente is null or cd.tipo is null) "  
				);
		
		if (resultado != null && !resultado.isEmpty()) {
			String mensagem = "Os campos 'banco', 'agenciaBanco', 'numeroContaCorrente' e 'tipo' são obrigatórios quando a Conta Contábil iniciar com '1111' ou '114', exceto '11112': ";
			// SQL returns rows where some field is null. The loop also treats empty strings as
			// missing and writes one line per missing field, so a row lacking banco and tipo adds
			// two lines.
			for (Object[] objects : resultado) {
				String idOrgao = (String) objects[0];
				String idUnidadeOrcamentaria = (String) objects[1];
				String contaContabil = (String) objects[2];
				String idRecursoVinculado = (String) objects[3];
				String banco = (String) objects[4];
				String agenciaBanco = (String) objects[5];
				String numeroContaCorrente = (String) objects[6];
				String tipo = (String) objects[7];

				if(banco == null || banco.isEmpty()) {
					mensagem += "\n - O campo 'banco' é obrigatório! (banco: " + banco + ", idOrgao: " + idOrgao + ", idUnidadeOrcamentaria: " + idUnidadeOrcamentaria + ", ContaContábil: " + contaContabil + ", idRecursoVinculado: " + idRecursoVinculado + ")";	
				} 
				if(agenciaBanco == null || agenciaBanco.isEmpty()) {
					mensagem += "\n - O campo 'agenciaBanco' é obrigatório! (agenciaBanco: " + agenciaBanco + ", idOrgao: " + idOrgao + ", idUnidadeOrcamentaria: " + idUnidadeOrcamentaria + ", ContaContábil: " + contaContabil + ", idRecursoVinculado: " + idRecursoVinculado + ")";	
				} 
				if(numeroContaCorrente == null || numeroContaCorrente.isEmpty()) {
					mensagem += "\n - O campo 'numeroContaCorrente' é obrigatório! (numeroContaCorrente: " + numeroContaCorrente + ", idOrgao: " + idOrgao + ", idUnidadeOrcamentaria: " + idUnidadeOrcamentaria + ", ContaContábil: " + contaContabil + ", idRecursoVinculado: " + idRecursoVinculado + ")";	
				}
				if(tipo == null || tipo.isEmpty()) {
					mensagem += "\n - O campo 'tipo' é obrigatório! (tipo: " + tipo + ", idOrgao: " + idOrgao + ", idUnidadeOrcamentaria: " + idUnidadeOrcamentaria + ", ContaContábil: " + contaContabil + ", idRecursoVinculado: " + idRecursoVinculado + ")";	
				}
			}
			erros.add(new Mensagem("AtivoFinanceiro", tipoMensagem, mensagem));
		}
		
	}

	/**
	 * Doubles each single quote so the value stays inside a SQL string literal, turning "O'X" into
	 * "O''X"; null is returned unchanged.
	 */
	private static String literalSql(String valor) {
		return valor == null ? null : valor.replace("'", "''");
	}

}
