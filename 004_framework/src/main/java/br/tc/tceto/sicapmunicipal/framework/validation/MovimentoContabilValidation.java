/*
 * Validates MovimentoContabil records at two levels. The per-record validate(Object) collects
 * format, unidade gestora, account-prefix, duplicate and balancete errors and throws them together
 * in one ValidationException. Only when the record passes does it add the record's key to the
 * shared MovimentoContabil.registros collection. The overloaded validate(MovimentoContabil)
 * returns lancamento and credit/debit messages instead of throwing. The static MOV rules and
 * validaChaves run native SQL over stored MovimentoContabil rows joined to InfoRemessa for one
 * exercicio and bimestre. The MOV rules append one aggregated message to the caller's list, while
 * validaChaves returns a message or null.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.MovimentoContabilController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.MovimentoContabil;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Classe implementada para tratar validações de MovimentoContabil
 **/
public class MovimentoContabilValidation extends Validation {

	/**
	 * Every rule below adds to erros rather than stopping early, so one exception can report all
	 * of a record's problems together.
	 */
	@Override
	public void validate(Object object) throws ValidationException {

		/* Variáveis */
		final MovimentoContabil objeto = (MovimentoContabil) object;
		final List<Mensagem> erros = new ArrayList<>();
		MovimentoContabilController controler = new MovimentoContabilController();
		BalanceteVerificacaoController balanceteVerificacaoController = new BalanceteVerificacaoController();

		/* 1 - Validar tamanho, tipo de dados e campos obrigatórios */
		Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {

			/**
			 * serialVersionUID
			 */
			private static final long serialVersionUID = 1L;

			{
				/*
				 * chave da lista = nome do atributo
				 * index 0 = tamanho
				 * index 1 = comparacao do tamanho ("=" ou "<=")
				 * index 2 = tipo de dado (inteiro = N; data = Data; valores permitidos separados por "-"; sem restrição = "-")
				 * index 3 = obrigatorio (1= OBRIGATORIO, 0 = OPCIONAL)
				 * */
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				put("exercicio", Arrays.asList("4", "=", "N", "1"));
				// The "<=" comparison lets bimestre have one or two digits, while the "=" fields
				// such as exercicio must have exactly the stated length.
				put("bimestre", Arrays.asList("2", "<=", "N", "1"));
				put("numeroRegistro", Arrays.asList("13", "=", "N", "1"));
				put("numeroLancamento", Arrays.asList("13", "=", "N", "1"));
				put("contaContabil", Arrays.asList("17", "=", "N", "1"));
				// Allowed values are separated by "-", so identificador accepts only D or C; a
				// value such as X fails the format check.
				put("identificador", Arrays.asList("1", "=", "D-C", "1"));
				put("dataLancamento", Arrays.asList("10", "=", "Data", "1"));
				put("valor", Arrays.asList("-", "=", "-", "1"));
				put("historico", Arrays.asList("255", "<=", "-", "1"));
				put("tipo", Arrays.asList("1", "=", "1-2-3", "1"));
			}
		}, "");

		// The comparison ignores case and uses the static RemessaContabil.idUnidadeGestora of the
		// current submission. A null id is skipped here; the map above already marks the field as
		// mandatory.
		if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: " + "'idUnidadeGestora' encontrado no arquivo XML '" + objeto.getIdUnidadeGestora() + "'; " + "'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'."));
		}

		/* 2 - Validar REGRA: MOV3 - o campo 'contaContabil' deve começar com números de 1 a 8 */
		if (!Geral.comecaCom(objeto.getContaContabil(), new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8")))) {
			// This runs when Geral.comecaCom rejects the account against the prefixes 1 to 8. The
			// account found is echoed so the sender can locate the line.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "o campo 'contaContabil' deve começar com 1, 2, 3, 4, 5, 6, 7 ou 8 (conta encontrada: " + objeto.getContaContabil() + "), conforme Regra MOV3."));
		}

		/* 3 - Verificar se o MovimentoContabil já existe no banco de dados */
		if (controler.existe(objeto)) {
			// The duplicate is identified by the chave's bimestre/exercicio and by numeroRegistro,
			// for example "remessa: 2/2020; MovimentoContabil: 0000000000123".
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já existe um MovimentoContabil cadastrado com os dados informados: remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; MovimentoContabil: " + objeto.getNumeroRegistro() + "."));
		}

		/* 4 - Validar REGRA: MOV3 - o campo 'contaContabil' deve existir em BalanceteVerificacao.xml*/
		if (!balanceteVerificacaoController.existeContaContabil(objeto.getContaContabil(), objeto.getIdUnidadeGestora(), objeto.getExercicio(), objeto.getBimestre())) {
			// The account is looked up among balancete accounts of the same unidade gestora,
			// exercicio and bimestre as this movement, so a matching account from another period
			// does not count.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "o campo 'contaContabil' deve existir no arquivo 'BalanceteVerificacao.xml' (conta não encontrada: " + objeto.getContaContabil() + "), conforme Regra MOV3."));
		}


		/* Se encontrou erros, gera a exceção com a lista de mensagens */
		if (erros.size() > 0) {
			// Throwing here skips the registros add below, so a rejected record's key is never
			// recorded. An accepted key looks like "0000000000123-2": the trimmed numeroRegistro,
			// a dash, then the bimestre.
			throw new ValidationException(erros);
		}

		/* Registra o numeroRegistro e o bimestre do movimento validado */
		MovimentoContabil.registros.add(objeto.getNumeroRegistro().trim() + "-" + objeto.getBimestre());
	}


	/**
	 * Remessa-level MOV1 check. It lists stored movements of this exercicio and bimestre whose
	 * valor fails the sign test and adds one message for all of them.
	 */
	public static void validaRegraMOV1(InfoRemessa remessa, final List<Mensagem> erros) throws ValidationException, ApplicationException {
		// Bimestre values 0 and 14 skip the rule entirely, and nothing is added to erros.
		if (remessa.getBimestre() != 0 && remessa.getBimestre() != 14) {
			// The same violation is an ERRO when isRemessaMaiorIgualQue(2017, 1) holds and only an
			// AVISO otherwise.
			Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2017, 1) ? Mensagem.ERRO : Mensagem.AVISO;
			String sinal = " = ";
			// The operator changes with the remessa: it is " <= " when
			// isRemessaMaiorIgualQue(2021, 3) holds, and " = " otherwise.
			if (remessa.isRemessaMaiorIgualQue(2021, 3)) {
				sinal = " <= ";
			}
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ");
			sql.append("	mc.contaContabil, mc.numeroLancamento, mc.valor ");
			sql.append("FROM ");
			sql.append("	MovimentoContabil mc, ");
			sql.append("	InfoRemessa ir ");
			sql.append("WHERE ");
			sql.append("	ir.chave = mc.chave ");
			sql.append("	AND ir.exercicio = " + remessa.getExercicio() + " ");
			sql.append("	AND ir.bimestre = " + remessa.getBimestre() + " ");
			// Gives "mc.valor <= 0" for qualifying remessas, which also flags negatives. Otherwise
			// it gives "mc.valor = 0", which flags only zero values.
			sql.append("	AND mc.valor " + sinal + " 0 ");

			List<Object[]> resultado = new MovimentoContabilController().listNative(sql.toString());
			// No offending rows means nothing is appended, so an unchanged erros list signals that
			// MOV1 passed.
			if (resultado != null && !resultado.isEmpty()) {
				String mensagem = "Regra: MOV1 - o campo 'valor' deve ser maior que zero.  \nValores encontrados: ";
				for (Object[] objects : resultado) {
					String contaContabil = (String) objects[0];
					String numeroLancamento = (String) objects[1];
					// A null valor is shown as zero so that the money formatter always gets a
					// number.
					BigDecimal valor = (BigDecimal) objects[2] == null ? BigDecimal.ZERO : (BigDecimal) objects[2];

					mensagem = mensagem + "\n ContaContabil: " + contaContabil + ", " +
							"NumeroLancamento: " + numeroLancamento + ", " +
							"Valor: " + Geral.mascararDinheiro.format(valor);
				}
				// All offending rows go into a single message, one per line, under the simple
				// class name without ".xml".
				erros.add(new Mensagem(MovimentoContabil.class.getSimpleName(), tipoMensagem, mensagem));
			}
		}

	}

	/**
	 * Groups this remessa's stored movements by numeroRegistro and keeps only groups with more
	 * than one row. It returns one ERRO message listing them, or null when there is none.
	 */
	public static Mensagem validaChaves(InfoRemessa remessa) {

		List<Object[]> resultado = new BalanceteVerificacaoController().listNative("SELECT " +
				"  m.numeroRegistro, " +
				"  Count(*) as quantidade " +
				"FROM " +
				"  MovimentoContabil m, " +
				"  InfoRemessa i " +
				"WHERE " +
				"  i.chave = m.chave " +
				"  and i.exercicio = " + remessa.getExercicio() + " " +
				"  and i.bimestre = " + remessa.getBimestre() + " " +
				"GROUP BY numeroRegistro " +
				"HAVING Count(*) > 1");

		if (resultado != null && !resultado.isEmpty()) {
			String mensagem = "Existem dados repeditos informados no MovimentoContabil.xml. \nValores encontrados: ";

			for (Object[] objects : resultado) {
				String numeroRegistro = (String) objects[0];
				// The count is read as Number rather than a concrete wrapper, because the numeric
				// type returned for COUNT(*) depends on the database driver.
				Number quantidade = (Number) objects[1];

				mensagem = mensagem + "\n numeroRegistro: " + numeroRegistro + ", repetições: " + quantidade + ";";
			}

			return new Mensagem(MovimentoContabil.class.getSimpleName(), Mensagem.ERRO, mensagem);
		}
		// Callers must check for null, which here means no repeated numeroRegistro was found.
		return null;
	}


	/**
	 * Consiste campo numeroLancamento (mesmo tipo e valores) e o campo identificador (conforme relação Créditos e Débitos)
	 * verificaTotalCreditoDebito
	 *
	 * @param objeto MovimentoContabil
	 * @return erros
	 * @throws ValidationException
	 */
	public List<Mensagem> validate(final MovimentoContabil objeto) throws ValidationException {

		/* variavel */
		final List<Mensagem> erros = new ArrayList<>();
		// Unlike validate(Object), this overload never throws its findings itself; it returns them
		// for the caller to combine.
		MovimentoContabilController controller = new MovimentoContabilController();
		String validacao = "";

		/*Validar se o numero lançamento possui mais contas atreladas aquele numero registro*/
		try {
			// A failure inside validaNumeroLancamento becomes an error message, so the
			// credit/debit check below still runs.
			validacao = controller.validaNumeroLancamento(objeto);
			if (validacao != null && !validacao.isEmpty()) {
				erros.add(new Mensagem(objeto.getClass().getSimpleName(), Mensagem.ERRO, validacao));
			}
		} catch (ApplicationException e) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName(), Mensagem.ERRO, e.getMessage()));
		}

		/*Verificar se o total de credito bate com o total de debito, se for com diferença retorna mensagem de erro*/
		validacao = controller.verificaTotalCreditoDebito(objeto);
		// A non-empty string from verificaTotalCreditoDebito is taken as the imbalance description
		// and is added unchanged.
		if (validacao != null && !validacao.isEmpty()) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName(), Mensagem.ERRO, validacao));
		}

		// An empty list means both checks passed.
		return erros;
	}


	/**
	 * Analisa a Regra de Negócio MOV5, que deve ser observada
	 * nas validações antes da geração de relatórios.
	 *
	 * @param remessa
	 */
	public static void validaRegraMOV5(InfoRemessa remessa, final List<Mensagem> erros) throws ValidationException, ApplicationException {
		// The rule is skipped for bimestre 0 and whenever isRemessaMenorIgualQue(2017, 0) holds.
		// When it runs, the message type follows the same 2017/1 split as MOV1.
		if (remessa.getBimestre() != 0 && !remessa.isRemessaMenorIgualQue(2017, 0)) {
			Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2017, 1) ? Mensagem.ERRO : Mensagem.AVISO;

			// Selects lines on accounts starting with 2 whose contacontabil for this exercicio has
			// indicadorSuperavitFinanceiro 'P'. A line is kept only if its numeroLancamento also
			// has a line on an account starting with 111 in the same exercicio and bimestre.
			List<Object[]> resultado = new BalanceteVerificacaoController().listNative("SELECT " +
					"	mv.contaContabil, mv.numeroLancamento, mv.valor, mv.historico " + "FROM " +
					"	movimentocontabil mv, " +
					"	contacontabil c, " +
					"	InfoRemessa i " + "WHERE  " +
					"	mv.chave = i.chave " +
					"	AND c.idContaContabil = mv.contaContabil " +
					"	AND c.exercicio = " + remessa.getExercicio() + "	AND i.exercicio = " + remessa.getExercicio() +
					"	AND i.bimestre = " + remessa.getBimestre() + "	AND mv.contaContabil LIKE '2%'  " +
					"	AND c.indicadorSuperavitFinanceiro = 'P' " +
					"		AND mv.numeroLancamento IN (SELECT " +
					"									mv.numeroLancamento " +
					"								FROM MovimentoContabil mv, " +
					"									contacontabil c, " +
					"									InfoRemessa i " +
					"								WHERE  " +
					"									mv.chave = i.chave " +
					"									AND c.idContaContabil = mv.contaContabil " +
					"									AND c.exercicio = " + remessa.getExercicio() +
					"									AND i.exercicio = " + remessa.getExercicio() +
					"									AND i.bimestre = " + remessa.getBimestre() +
					"									AND contaContabil LIKE '111%')	");

			if (resultado != null && !resultado.isEmpty()) {
				String mensagem = "Regra: MOV5 - Não pode haver pagamento de passivos permanentes, pois, " +
						"os passivos permanentes, após autorização orçamentária devem ser reclassificados como passivos financeiros " +
						"antes do seu pagamento. Portanto, as contas iniciadas com 2 - Passivo e com indicador de Superávit P não " +
						"podem ter como contrapartida as contas iniciadas com 1.1.1 - Caixa e Equivalente de Caixa. ";
				for (Object[] objects : resultado) {
					String contaContabil = (String) objects[0];
					String numeroLancamento = (String) objects[1];
					// A null valor is treated as zero before formatting, as in MOV1.
					BigDecimal valor = (BigDecimal) objects[2] == null ? new BigDecimal(0) : (BigDecimal) objects[2];
					String historico = (String) objects[3];

					mensagem = mensagem + "\n ContaContabil: " + contaContabil + ", " +
							"NumeroLancamento: " + numeroLancamento + ", " +
							"Valor: " + Geral.mascararDinheiro.format(valor) + " " +
							"Historico: " + historico;
				}
				// One message lists every matching line with its historico, and it is added only
				// when at least one row matched.
				erros.add(new Mensagem(MovimentoContabil.class.getSimpleName(), tipoMensagem, mensagem));
			}
		}
	}

	/**
	 * Analisa a Regra de Negócio MOV6, que deve ser observada
	 * nas validações antes da geração de relatórios.
	 *
	 * @param remessa
	 */
	public static void validaRegraMOV6(InfoRemessa remessa, final List<Mensagem> erros) throws ValidationException, ApplicationException {
		// Same gating as MOV5: bimestre 0 and remessas for which isRemessaMenorIgualQue(2017, 0)
		// holds are skipped.
		if (remessa.getBimestre() != 0 && !remessa.isRemessaMenorIgualQue(2017, 0)) {
			Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2017, 1) ? Mensagem.ERRO : Mensagem.AVISO;

			// Flags lines on accounts starting with 1, 21 or 22 with indicator 'F' whose
			// numeroLancamento also touches an account starting with 237110302 in the same
			// remessa.
			List<Object[]> resultado = new BalanceteVerificacaoController().listNative("SELECT " +
					"	mv.contaContabil, mv.numeroLancamento, mv.valor, mv.historico " + "FROM " +
					"	movimentocontabil mv, " +
					"	contacontabil c, " +
					"	InfoRemessa i " + "WHERE  " +
					"	mv.chave = i.chave " +
					"	AND c.idContaContabil = mv.contaContabil " +
					"	AND c.exercicio = " + remessa.getExercicio() + "	AND i.exercicio = " + remessa.getExercicio() +
					"	AND i.bimestre = " + remessa.getBimestre() + "	AND (mv.contaContabil LIKE '1%' OR mv.contaContabil LIKE '21%' OR mv.contaContabil LIKE '22%') " +
					"	AND c.indicadorSuperavitFinanceiro = 'F' " +
					"	AND mv.numeroLancamento IN (SELECT " +
					"									mv.numeroLancamento " +
					"								FROM MovimentoContabil mv, " +
					"									contacontabil c, " +
					"									InfoRemessa i " +
					"								WHERE  " +
					"									mv.chave = i.chave " +
					"									AND c.idContaContabil = mv.contaContabil " +
					"									AND c.exercicio = " + remessa.getExercicio() +
					"									AND i.exercicio = " + remessa.getExercicio() +
					"									AND i.bimestre = " + remessa.getBimestre() +
					"									AND contaContabil LIKE '237110302%') ");

			if (resultado != null && !resultado.isEmpty()) {
				String mensagem = "Regra: MOV6 - Não pode existir ajuste de exercícios anteriores de contas financeiras " +
						"como contrapartida da conta 2.3.7.1.1.03.02 - Ajuste de Exercícios Anteriores não Financeiros. " +
						"Portanto, as contas iniciadas com 1 - Ativo ou 2 - Passivo com Indicador de Superávit 'F' não " +
						"podem ter como contrapartida a conta 2.3.7.1.1.03.02 - Ajuste de Exercícios Anteriores não Financeiros. ";
				for (Object[] objects : resultado) {
					String contaContabil = (String) objects[0];
					String numeroLancamento = (String) objects[1];
					BigDecimal valor = (BigDecimal) objects[2] == null ? new BigDecimal(0) : (BigDecimal) objects[2];
					String historico = (String) objects[3];

					mensagem = mensagem + "\n ContaContabil: " + contaContabil + ", " +
							"NumeroLancamento: " + numeroLancamento + ", " +
							"Valor: " + Geral.mascararDinheiro.format(valor) + " " +
							"Historico: " + historico;
				}
				erros.add(new Mensagem(MovimentoContabil.class.getSimpleName(), tipoMensagem, mensagem));
			}
		}
	}


	/**
	 * Analisa a Regra de Negócio MOV7, que deve ser observada
	 * nas validações antes da geração de relatórios.
	 *
	 * @param remessa
	 */
	public static void validaRegraMOV7(InfoRemessa remessa, final List<Mensagem> erros) throws ValidationException, ApplicationException {
		// Same gating and ERRO/AVISO choice as MOV5 and MOV6.
		if (remessa.getBimestre() != 0 && !remessa.isRemessaMenorIgualQue(2017, 0)) {
			Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2017, 1) ? Mensagem.ERRO : Mensagem.AVISO;

			// Mirrors MOV6 with indicator 'P' and counterpart prefix 237110301. A lancamento
			// pairing an 'F' account with 237110301 is therefore flagged by neither rule.
			List<Object[]> resultado = new BalanceteVerificacaoController().listNative("SELECT " +
					"	mv.contaContabil, mv.numeroLancamento, mv.valor, mv.historico " + "FROM " +
					"	movimentocontabil mv, " +
					"	contacontabil c, " +
					"	InfoRemessa i " + "WHERE  " +
					"	mv.chave = i.chave " +
					"	AND c.idContaContabil = mv.contaContabil " +
					"	AND c.exercicio = " + remessa.getExercicio() + "	AND i.exercicio = " + remessa.getExercicio() +
					"	AND i.bimestre = " + remessa.getBimestre() + "	AND (mv.contaContabil LIKE '1%' OR mv.contaContabil LIKE '21%' OR mv.contaContabil LIKE '22%' ) " +
					"	AND c.indicadorSuperavitFinanceiro = 'P' " +
					"	AND mv.numeroLancamento IN (SELECT " +
					"									mv.numeroLancamento " +
					"								FROM MovimentoContabil mv, " +
					"									contacontabil c, " +
					"									InfoRemessa i " +
					"								WHERE  " +
					"									mv.chave = i.chave " +
					"									AND c.idContaContabil = mv.contaContabil " +
					"									AND c.exercicio = " + remessa.getExercicio() +
					"									AND i.exercicio = " + remessa.getExercicio() +
					"									AND i.bimestre = " + remessa.getBimestre() +
					"									AND contaContabil LIKE '237110301%') ");

			if (resultado != null && !resultado.isEmpty()) {
				String mensagem = "Regra: MOV7 - Não pode existir ajuste de exercícios anteriores de contas Permanentes " +
						"como contrapartida da conta 2.3.7.1.1.03.01 - Ajuste de Exercícios Anteriores Financeiros. " +
						"Portanto, as contas iniciadas com 1 - Ativo ou 2 - Passivo com Indicador de Superávit 'P' não " +
						"podem ter como contrapartida a conta 2.3.7.1.1.03.01 - Ajuste de Exercícios Anteriores Financeiros. ";
				for (Object[] objects : resultado) {
					String contaContabil = (String) objects[0];
					String numeroLancamento = (String) objects[1];
					BigDecimal valor = (BigDecimal) objects[2] == null ? new BigDecimal(0) : (BigDecimal) objects[2];
					String historico = (String) objects[3];

					mensagem = mensagem + "\n ContaContabil: " + contaContabil + ", " +
							"NumeroLancamento: " + numeroLancamento + ", " +
							"Valor: " + Geral.mascararDinheiro.format(valor) + " " +
							"Historico: " + historico;
				}
				erros.add(new Mensagem(MovimentoContabil.class.getSimpleName(), tipoMensagem, mensagem));
			}
		}
	}

}
