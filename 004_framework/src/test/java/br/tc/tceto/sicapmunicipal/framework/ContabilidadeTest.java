/*
 * Exercises the accounting files against a database emptied before each test. AtivoFinanceiro,
 * MovimentoContabil, ReceitaDespesaExtraOrcamentaria and BalanceteReceita records are built on the
 * open remessa and saved through controllers or repositories. They are then checked either through
 * the controllers' listaErros or by running one validation rule through regra and asserting its
 * messages with confere or erros. The fields remessa, orgao, unidade, fonte and registro carry
 * state between helpers. Tests needing records from another unit set the static
 * RemessaContabil.idUnidadeGestora to OUTRA_UG and later put UG back.
 */
package br.tc.tceto.sicapmunicipal.framework;

import static br.tc.tceto.sicapmunicipal.framework.RemessaDeTeste.UG;
import static br.tc.tceto.sicapmunicipal.framework.RemessaDeTeste.grava;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.AtivoFinanceiroController;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaReceitaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;
import br.tc.tceto.sicapmunicipal.framework.controller.MovimentoContabilController;
import br.tc.tceto.sicapmunicipal.framework.controller.ReceitaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ReceitaDespesaExtraOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;
import br.tc.tceto.sicapmunicipal.framework.model.AtivoFinanceiro;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteReceita;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteVerificacao;
import br.tc.tceto.sicapmunicipal.framework.model.ContaContabil;
import br.tc.tceto.sicapmunicipal.framework.model.ContaReceitaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.MovimentoContabil;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.Receita;
import br.tc.tceto.sicapmunicipal.framework.model.ReceitaDespesaExtraOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.AtivoFinanceiroRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.BalanceteReceitaRepository;
import br.tc.tceto.sicapmunicipal.framework.validation.AtivoFinanceiroValidation;
import br.tc.tceto.sicapmunicipal.framework.validation.MovimentoContabilValidation;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Contas disponibilidade (AtivoFinanceiro, regras CD), movimento contábil (regras MOV),
 * receitas e despesas extraorçamentárias e balancete da receita (BR5 e conferência com a Receita).
 */
class ContabilidadeTest {

	/**
	 * Seventeen-digit account used as the main disponibilidade account. Helpers add it to the
	 * balancete first, since records on an account missing from BalanceteVerificacao are rejected.
	 */
	private static final String CAIXA = "11111000000000000";
	/**
	 * Second unit id, used to make records or remessas that do not belong to the key owner UG.
	 */
	private static final String OUTRA_UG = "00000000000002";
	/**
	 * Revenue account codes registered as ContaReceitaOrcamentaria in every remessa opened by
	 * remessaDaReceita.
	 */
	private static final String IMPOSTO = "1112000000000000";
	private static final String TRANSFERENCIA = "1718000000000000";

	/**
	 * Common shape for rule methods with different signatures, so regra can run any of them; each
	 * lambda drops the arguments its rule does not take.
	 */
	interface Regra {
		void aplica(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws Exception;
	}

	private InfoRemessa remessa;
	private Orgao orgao;
	private UnidadeOrcamentaria unidade;
	/**
	 * Counter behind each numeroRegistro made by movimento. JUnit builds a new instance per test,
	 * so it starts at zero in each test, and tests set it back to reproduce repeated numbers.
	 */
	private int registro;

	@BeforeEach
	void limpa() {
		// Emptying first keeps counts such as "quantidade encontrada: 2" and every rule result
		// independent of other tests.
		RemessaDeTeste.limpaBanco();
	}

	/** Abre a remessa com o órgão 01 e a unidade orçamentária 0101. */
	private InfoRemessa remessa(int exercicio, int bimestre) {
		// The opened remessa, órgão and unidade are kept in fields so ativo, balanceteReceita and
		// the assertSame checks can use them.
		remessa = RemessaDeTeste.abreRemessa(exercicio, bimestre);
		orgao = RemessaDeTeste.orgao(remessa, "01");
		unidade = RemessaDeTeste.unidadeOrcamentaria(remessa, "0101");
		return remessa;
	}

	/** O registro da unidade UG na remessa corrente, com o período dela. */
	private static <E extends DefaultEntity> E daRemessa(E registro) {
		// Links the record to UG, then copies exercicio and bimestre from the remessa that
		// getChave returns after setChave(null), so the record and that remessa share one period.
		registro.setIdUnidadeGestora(UG);
		registro.setChave(null);
		registro.setExercicio(registro.getChave().getExercicio());
		registro.setBimestre(registro.getChave().getBimestre());
		return registro;
	}

	/** Conta escriturável do balancete de verificação (tipo 1) da remessa corrente, saldos devedores. */
	private static void balancete(String conta, int anterior, int atual) {
		BalanceteVerificacao balancete = daRemessa(new BalanceteVerificacao());
		balancete.setContaContabil(conta);
		balancete.setTipoBalancete(1);
		balancete.setEscrituracao("S");
		balancete.setSaldoAnteriorContaDevedora(new BigDecimal(anterior));
		// Credit balances are zero, so each net balance equals the debit figure. balancete(CAIXA,
		// 200, 300) gives 200,00 before and 300,00 now, the figures CD7 and CD8 compare.
		balancete.setSaldoAnteriorContaCredora(BigDecimal.ZERO);
		balancete.setSaldoAtualContaDevedora(new BigDecimal(atual));
		balancete.setSaldoAtualContaCredora(BigDecimal.ZERO);
		grava(new BalanceteVerificacaoController(), balancete);
	}

	private RecursoVinculado recurso(String id) {
		// The constructor takes unit, bimestre, exercicio and code, in that order, from the
		// current remessa.
		return grava(new RecursoVinculadoController(), new RecursoVinculado(UG, remessa.getBimestre(), remessa.getExercicio(), id));
	}

	private AtivoFinanceiro ativo(String conta, String recurso, int inicial, int fim) {
		AtivoFinanceiro ativo = daRemessa(new AtivoFinanceiro());
		// Links are given only by code in the public id fields; saving resolves them to the stored
		// records, as the assertSame checks confirm.
		ativo.idOrgao = "01";
		ativo.idUnidadeOrcamentaria = "0101";
		ativo.idRecursoVinculado = recurso;
		ativo.setContaContabil(conta);
		// A three-character bank passes the field table; the test with "12" relies on this being
		// its only change.
		ativo.setBanco("001");
		ativo.setAgenciaBanco("1234");
		ativo.setNumeroContaCorrente("5678");
		ativo.setTipo("1");
		ativo.setClassificacao("1");
		ativo.setSaldoFonteInicial(new BigDecimal(inicial));
		ativo.setSaldoFonteFinal(new BigDecimal(fim));
		return ativo;
	}

	/** Grava na conta CAIXA pelo caminho sem ORM (salvarSql), ligações resolvidas pelos setters por código. */
	private void salvaSql(String recurso, int fim, String banco) {
		// The recurso is stored first so the code set below can be resolved.
		recurso(recurso);
		AtivoFinanceiro ativo = ativo(CAIXA, recurso, 0, fim);
		ativo.setOrgao("01");
		ativo.setUnidadeOrcamentaria("0101");
		ativo.setRecursoVinculado(recurso);
		ativo.setBanco(banco);
		// Uses a fresh EntityManager, and salvarSql stores the record without going through a
		// controller.
		new AtivoFinanceiroRepository(new SicapFactory().getEntityManager()).salvarSql(ativo);
	}

	private static List<Mensagem> regra(Regra regra, InfoRemessa remessa) throws Exception {
		// Each run gets a new error list, so confere sees only the messages of that rule on that
		// remessa.
		RemessaContabil objeto = new RemessaContabil(remessa);
		objeto.controllerAtivoFinanceiro = new AtivoFinanceiroController();
		// The rules receive this AtivoFinanceiroController, with objetosXml set to 1, inside the
		// RemessaContabil.
		objeto.controllerAtivoFinanceiro.objetosXml = 1;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		regra.aplica(objeto, remessa, erros);
		return erros;
	}

	/** Nenhuma mensagem (tipo null) ou uma só, do tipo dado, com cada trecho no texto; devolve o texto. */
	private static String confere(List<Mensagem> erros, Mensagem.Tipo tipo, String... trechos) {
		// A null tipo means the rule must produce nothing. Otherwise exactly one message of that
		// type is expected, with every trecho in its text.
		if (tipo == null) {
			assertTrue(erros.isEmpty(), erros::toString);
			return null;
		}
		assertEquals(1, erros.size(), erros::toString);
		assertEquals(tipo, erros.get(0).getTipo());
		for (String trecho : trechos) {
			assertTrue(erros.get(0).getTexto().contains(trecho), erros::toString);
		}
		return erros.get(0).getTexto();
	}

	/** Uma mensagem de erro por trecho, na ordem. */
	private static void erros(List<Mensagem> erros, String... trechos) {
		// The count must match exactly, and the i-th message must be an ERRO containing the i-th
		// trecho, so order matters.
		assertEquals(trechos.length, erros.size(), erros::toString);
		for (int i = 0; i < trechos.length; i++) {
			assertTrue(erros.get(i).getTipo() == Mensagem.ERRO && erros.get(i).getTexto().contains(trechos[i]), erros.get(i)::toString);
		}
	}

	// ---- AtivoFinanceiro ----

	@Test
	void contaDisponibilidadeGravadaComLigacoesDuplicadosEValidacao() throws Exception {
		remessa(2024, 3);
		// Two recursos exist, but only 15000000 gets a record, which lets the existe check below
		// tell them apart.
		RecursoVinculado recurso = recurso("15000000");
		recurso("15010000");
		balancete(CAIXA, 100, 150);
		AtivoFinanceiroController controller = new AtivoFinanceiroController();
		AtivoFinanceiro ativo = grava(controller, ativo(CAIXA, "15000000", 100, 150));
		// The saved record holds the same instances created earlier, not copies loaded separately.
		assertSame(recurso, ativo.getRecursoVinculado());
		assertSame(unidade, ativo.getUnidadeOrcamentaria());
		// existe matches on account and recurso; the zero saldos of the probes don't prevent the
		// match.
		assertTrue(controller.existe(ativo(CAIXA, "15000000", 0, 0)) && !controller.existe(ativo(CAIXA, "15010000", 0, 0)));
		// Returns null while CAIXA has one record.
		assertNull(controller.existeLancamentoDuplicadoContaContabil(ativo));

		// The same account and recurso again: the controller refuses it and lists the duplicate
		// error.
		controller.incluir(ativo(CAIXA, "15000000", 100, 150));
		confere(controller.listaErros, Mensagem.ERRO, "Já existe um registro de 'AtivoFinanceiro'");
		grava(new AtivoFinanceiroController(), ativo(CAIXA, "15010000", 0, 0));
		// The second CAIXA record with recurso 15010000 is accepted, so CAIXA now has two and the
		// message reports 2.
		assertTrue(controller.existeLancamentoDuplicadoContaContabil(ativo).endsWith("contaContabil: " + CAIXA + "; quantidade encontrada: 2."));

		AtivoFinanceiro errado = ativo("21111000000000000", "000012345", 0, 0);
		errado.idOrgao = "09";
		errado.idUnidadeOrcamentaria = "0909";
		// Switching the unit makes the record not owned by the key holder. The seven errors follow
		// in this order: unit, balancete, account prefix, órgão, unidade, recurso, and its 0000
		// prefix.
		RemessaContabil.idUnidadeGestora = OUTRA_UG;
		controller = new AtivoFinanceiroController();
		controller.incluir(errado);
		erros(controller.listaErros, "unidade proprietária da chave de envio", "deve existir no arquivo 'BalanceteVerificacao.xml'", "deve começar com 1",
				"arquivo relacional Orgao: idOrgao - 09", "arquivo relacional UnidadeOrcamentaria: idUnidadeOrcamentaria - 0909",
				"arquivo relacional RecursoVinculado: idRecursoVinculado - 000012345", "não pode começar com '0000'");
		// a tabela de campos para antes das outras verificações
		AtivoFinanceiro banco = ativo(CAIXA, "15000000", 0, 0);
		banco.setBanco("12");
		controller = new AtivoFinanceiroController();
		controller.incluir(banco);
		// The ownership error is absent even though idUnidadeGestora is still OUTRA_UG.
		erros(controller.listaErros, "'banco' deve ter tamanho igual a 3");
		// saldo nulo: o repositório grava zero antes da validação, que só o acusa chamada diretamente
		RemessaContabil.idUnidadeGestora = UG;
		AtivoFinanceiro semSaldo = ativo(CAIXA, "15000000", 0, 0);
		semSaldo.setOrgao(orgao);
		semSaldo.setUnidadeOrcamentaria(unidade);
		semSaldo.setRecursoVinculado(recurso);
		semSaldo.setClassificacao("9");
		semSaldo.setSaldoFonteFinal(null);
		// Called directly on the validation, the null saldoFonteFinal is rejected with this
		// message.
		ValidationException e = assertThrows(ValidationException.class, () -> new AtivoFinanceiroValidation().validate((Object) semSaldo));
		assertTrue(e.getMessage().startsWith("Os campos saldoFonteInicial e saldoFonteFinal devem ser informados"), e.getMessage());
		// Through the controller the save still fails, and that failure must reach the caller.
		RemessaDeTeste.falhaAoGravarChegaAoChamador(() -> new AtivoFinanceiroController().incluir(semSaldo));
	}

	@Test
	void salvarSqlLayoutBancarioEFonteRecurso() throws Exception {
		remessa(2024, 3);
		recurso("15000000");
		for (String conta : new String[] { CAIXA, "11112000000000000", "11410000000000000" }) {
			// All three accounts exist in the balancete with zero saldos, so only the rule under
			// test can complain.
			balancete(conta, 0, 0);
		}
		AtivoFinanceiro semBanco = ativo("11112000000000000", "15000000", 0, 0);
		semBanco.setBanco(null);
		grava(new AtivoFinanceiroController(), semBanco);
		grava(new AtivoFinanceiroController(), ativo("11410000000000000", "15000000", 0, 0));
		// banco ausente pelo salvarSql é gravado como texto vazio, que a regra não seleciona
		salvaSql("15010000", 0, null);
		Regra layout = (o, r, e) -> AtivoFinanceiroValidation.validaLayoutBalanceteReceita(o, e);
		// The rule stays quiet although semBanco on 11112000000000000 has no banco and the
		// salvaSql record has an empty one.
		confere(regra(layout, remessa), null);

		AtivoFinanceiro incompleto = ativo(CAIXA, "15000000", 0, 0);
		incompleto.setBanco(null);
		incompleto.setTipo(null);
		grava(new AtivoFinanceiroController(), incompleto);
		// One message gathers both missing fields of the CAIXA record, each followed by the
		// record's identifying values.
		String texto = confere(regra(layout, remessa), Mensagem.ERRO,
				"O campo 'banco' é obrigatório! (banco: null, idOrgao: 01, idUnidadeOrcamentaria: 0101, ContaContábil: " + CAIXA + ", idRecursoVinculado: 15000000)",
				"O campo 'tipo' é obrigatório!");
		// agenciaBanco is filled in, and the records on 15010000 and 11112000000000000 are not
		// selected.
		assertFalse(texto.contains("O campo 'agenciaBanco'") || texto.contains("15010000") || texto.contains("11112000000000000"), texto);

		AtivoFinanceiroRepository repository = new AtivoFinanceiroRepository(new SicapFactory().getEntityManager());
		// Prefix search: 1501 matches the 15010000 stored by salvaSql, while 1502 matches nothing.
		assertTrue(repository.existeLancamentoFonteRecurso(remessa, "1501") && !repository.existeLancamentoFonteRecurso(remessa, "1502"));
		// With a second prefix, 150 matches 15000000 and 15010000, giving true; 2 matches no
		// stored recurso, giving false.
		assertTrue(repository.existeLancamentoFonteRecurso(remessa, "1502", "150") && !repository.existeLancamentoFonteRecurso(remessa, "1502", "2"));
	}

	@Test
	void cd5FundoMunicipalDeSaudeComSuaFonte() throws Exception {
		// Two exercícios run in one test; the database is not cleared between iterations, and each
		// iteration opens its own remessa.
		for (int exercicio : new int[] { 2022, 2021 }) {
			remessa(exercicio, 3);
			balancete(CAIXA, 0, 0);
			recurso("15000000");
			grava(new AtivoFinanceiroController(), ativo(CAIXA, "15000000", 0, 0));
			// With this name the rule is quiet. With the FUNDO MUNICIPAL DE SAÚDE name it asks for
			// the fonte named in the message, and storing that fonte clears it.
			remessa.setNomeUnidadeGestora("Prefeitura de Palmas");
			confere(regra(AtivoFinanceiroValidation::validaRegraCD5, remessa), null);
			remessa.setNomeUnidadeGestora("FUNDO MUNICIPAL DE SAÚDE de Palmas");
			confere(regra(AtivoFinanceiroValidation::validaRegraCD5, remessa), Mensagem.ERRO, exercicio == 2022 ? "recurso vinculado 'x500.1002'" : "recurso vinculado '0040'");
			String fonte = exercicio == 2022 ? "15001002" : "00400000";
			recurso(fonte);
			grava(new AtivoFinanceiroController(), ativo(CAIXA, fonte, 0, 0));
			confere(regra(AtivoFinanceiroValidation::validaRegraCD5, remessa), null);
		}
	}

	/** CAIXA no balancete (anterior 200, atual 300) com uma disponibilidade; se pedido, contas de caixa sem ela. */
	private InfoRemessa disponibilidade(int exercicio, int bimestre, int inicial, int fim, boolean caixaSemDisponibilidade) {
		// Each call opens a new 2016 remessa with a single AtivoFinanceiro on CAIXA.
		remessa(exercicio, bimestre);
		recurso("15000000");
		balancete(CAIXA, 200, 300);
		grava(new AtivoFinanceiroController(), ativo(CAIXA, "15000000", inicial, fim));
		if (caixaSemDisponibilidade) {
			// Two cash accounts without any AtivoFinanceiro, the case CD9 reports.
			balancete("11112000000000000", 0, 0);
			balancete("11112200100000000", 0, 0);
		}
		return remessa;
	}

	@Test
	void cd7Cd8Cd9SaldosEContasDeCaixaPorPeriodo() throws Exception {
		Regra cd7 = AtivoFinanceiroValidation::validaRegraCD7;
		Regra cd8 = AtivoFinanceiroValidation::validaRegraCD8;
		Regra cd9 = AtivoFinanceiroValidation::validaRegraCD9;
		// Bimestre 9: the initial sum 150 against the previous 200 fails CD7. The final 300 equals
		// the current 300, so CD8 is quiet.
		disponibilidade(2016, 9, 150, 300, true);
		confere(regra(cd7, remessa), Mensagem.ERRO, "Regra: CD7", "ContaContábil: " + CAIXA + ", somatorioFonteInicial: 150,00, (saldoAnteriorContaDevedora - saldoAnteriorContaCredora): 200,00");
		confere(regra(cd8, remessa), null);
		// Only 11112000000000000 is reported, not CAIXA (which has a record) nor
		// 11112200100000000.
		String texto = confere(regra(cd9, remessa), Mensagem.ERRO, "Regra: CD9", "ContaContábil: 11112000000000000;");
		assertFalse(texto.contains(CAIXA) || texto.contains("11112200100000000"), texto);

		// Bimestre 8: 200 satisfies CD7, but 250 against 300 is only an AVISO for CD8. With no
		// extra accounts, CD9 is quiet.
		disponibilidade(2016, 8, 200, 250, false);
		confere(regra(cd7, remessa), null);
		confere(regra(cd8, remessa), Mensagem.AVISO, "Regra: CD8", "somatorioFonteFinal: 250,00, (saldoAtualContaDevedora - saldoAtualContaCredora): 300,00");
		confere(regra(cd9, remessa), null);

		disponibilidade(2016, 6, 150, 250, true);
		// Bimestre 6: the same mismatches (150 against 200, 250 against 300) raise nothing from
		// CD7 or CD8.
		confere(regra(cd7, remessa), null);
		confere(regra(cd8, remessa), null);
		// CD9 depends on the period: ERRO at 6, AVISO at 5, nothing at 4.
		confere(regra(cd9, remessa), Mensagem.ERRO, "Regra: CD9");
		confere(regra(cd9, disponibilidade(2016, 5, 150, 250, true)), Mensagem.AVISO, "Regra: CD9");
		confere(regra(cd9, disponibilidade(2016, 4, 150, 250, true)), null);
	}

	@Test
	void cd10FontesDoExercicio2022De2021EAnteriores() throws Exception {
		Regra cd10 = AtivoFinanceiroValidation::validaRegraCD10;
		// 2022: saldo final numa fonte x.540 do exercício pede a x.540.1070 na remessa 12
		remessa(2022, 3);
		// Saldo final 10 on fonte 15400000 in remessa 3 of 2022.
		salvaSql("15400000", 10, "001");
		remessa(2022, 12);
		salvaSql("15420000", 0, "001");
		confere(regra(cd10, remessa), Mensagem.ERRO, "CD10 - Existe Conta Disponibilidade iniciada nas fontes x.540/x.541/x.542");
		// Adding fonte 154010700000 in remessa 12 clears the error.
		salvaSql("154010700000", 0, "001");
		confere(regra(cd10, remessa), null);
		// 2021 a partir da remessa 11: saldo em 003000/003030 pede uma fonte 003070 na remessa
		remessa(2021, 11);
		salvaSql("003030001", 5, "001");
		confere(regra(cd10, remessa), Mensagem.ERRO, "deve existir ao menos uma conta disponibilidade com fonte iniciada com 003070");
		salvaSql("003070001", 0, "001");
		confere(regra(cd10, remessa), null);
		// antes: a fonte sintética 003000000 com saldo final, só nas remessas 11 e 12
		remessa(2020, 12);
		// A 003060 fonte with saldo does not trigger the check.
		salvaSql("003060361", 5, "001");
		confere(regra(cd10, remessa), null);
		salvaSql("003000000", 5, "001");
		// The message identifies the record by CAIXA, the fonte 003000000 and its saldo 5,00.
		confere(regra(cd10, remessa), Mensagem.ERRO, "(FUNDEB) é sintética", "contaContabil: " + CAIXA + ", idRecursoVinculado: 003000000, saldoFonteFinal: 5,00.");
		remessa(2020, 10);
		salvaSql("003000000", 5, "001");
		// The same record in remessa 10 is not checked.
		confere(regra(cd10, remessa), null);
	}

	// ---- MovimentoContabil ----

	private MovimentoContabil movimento(String lancamento, String conta, String identificador, int valor, String tipo) {
		MovimentoContabil movimento = daRemessa(new MovimentoContabil());
		// Zero-padded to 13 digits, so the first call gives 0000000000001; lançamento "1" likewise
		// becomes 0000000000001.
		movimento.setNumeroRegistro(String.format("%013d", ++registro));
		movimento.setNumeroLancamento(String.format("%013d", Integer.parseInt(lancamento)));
		movimento.setContaContabil(conta);
		movimento.setIdentificador(identificador);
		movimento.setDataLancamento(Date.valueOf("2024-03-10"));
		movimento.setValor(new BigDecimal(valor));
		movimento.setHistorico("Lançamento " + lancamento);
		movimento.setTipo(tipo);
		return movimento;
	}

	@Test
	void movimentoValidadoERegistradoComTotaisDoLancamento() throws Exception {
		// abreRemessa is called directly, so the remessa field is not updated; daRemessa does not
		// use it.
		RemessaDeTeste.abreRemessa(2024, 3);
		balancete(CAIXA, 0, 0);
		balancete("21110000000000000", 0, 0);
		MovimentoContabilController controller = new MovimentoContabilController();
		MovimentoContabil debito = grava(controller, movimento("1", CAIXA, "D", 100, "1"));
		grava(controller, movimento("1", "21110000000000000", "C", 100, "1"));
		// The accepted first record is noted in the static MovimentoContabil.registros as
		// 0000000000001-3.
		assertTrue(MovimentoContabil.registros.contains("0000000000001-3"));
		MovimentoContabilValidation validation = new MovimentoContabilValidation();
		// Debit 100 and credit 100 of one tipo on lançamento 1 produce no messages.
		assertTrue(validation.validate(debito).isEmpty());

		// The reset makes the next movement reuse numeroRegistro 0000000000001, which is refused
		// as repeated even on lançamento 2.
		registro = 0;
		controller.incluir(movimento("2", CAIXA, "D", 1, "1"));
		erros(controller.listaErros, "Já existe um MovimentoContabil cadastrado com os dados informados: remessa: 3/2024; MovimentoContabil: 0000000000001.");
		// The next two movements get 0000000000011 and 0000000000012, and both are rejected.
		registro = 10;
		RemessaContabil.idUnidadeGestora = OUTRA_UG;
		controller = new MovimentoContabilController();
		controller.incluir(movimento("2", "91110000000000000", "X", 1, "1"));
		erros(controller.listaErros, "'identificador' deve conter um dos valores [D, C]");
		// The same controller keeps its errors, so they are cleared before the second inclusion.
		controller.listaErros.clear();
		controller.incluir(movimento("2", "91110000000000000", "D", 1, "1"));
		erros(controller.listaErros, "unidade proprietária da chave de envio", "deve começar com 1, 2, 3, 4, 5, 6, 7 ou 8 (conta encontrada: 91110000000000000), conforme Regra MOV3",
				"deve existir no arquivo 'BalanceteVerificacao.xml' (conta não encontrada: 91110000000000000), conforme Regra MOV3");
		// The rejected numeroRegistro 0000000000012 was not recorded.
		assertFalse(MovimentoContabil.registros.contains("0000000000012-3"));

		RemessaContabil.idUnidadeGestora = UG;
		// Credit 50 of tipo 2 on lançamento 1 gives debit 100 against credit 100 + 50 = 150, with
		// two tipos in one lançamento.
		grava(new MovimentoContabilController(), movimento("1", "21110000000000000", "C", 50, "2"));
		erros(validation.validate(debito), "O numeroLancamento 0000000000001 possui movimentos de tipos diferentes:",
				"O total a débito (100.00) do numeroLancamento 0000000000001 deve ser igual ao total a crédito (150.00).");
	}

	/** Remessa com CAIXA no balancete e um movimento nela por valor. */
	private InfoRemessa valores(int exercicio, int bimestre, int... valores) {
		// Every value is a debit on CAIXA in lançamento 1; registro keeps counting across calls.
		remessa = RemessaDeTeste.abreRemessa(exercicio, bimestre);
		balancete(CAIXA, 0, 0);
		for (int valor : valores) {
			grava(new MovimentoContabilController(), movimento("1", CAIXA, "D", valor, "1"));
		}
		return remessa;
	}

	@Test
	void mov1ValorZeroENegativoPorPeriodoEChavesRepetidas() throws Exception {
		Regra mov1 = (o, r, e) -> MovimentoContabilValidation.validaRegraMOV1(r, e);
		InfoRemessa de2021 = valores(2021, 3, -10, 0, 10);
		// In 2021, -10 and 0 are reported and 10 passes.
		String texto = confere(regra(mov1, de2021), Mensagem.ERRO, "Regra: MOV1", "Valor: -10,00", "Valor: 0,00");
		assertFalse(texto.contains("Valor: 10,00"), texto);
		// A negative value in 2017 raises nothing. In 2016, zero gives an AVISO in remessa 5 and
		// nothing in remessa 0.
		confere(regra(mov1, valores(2017, 1, -10)), null);
		confere(regra(mov1, valores(2016, 5, 0)), Mensagem.AVISO, "Regra: MOV1");
		confere(regra(mov1, valores(2016, 0, 0)), null);

		// o mesmo numeroRegistro no período, enviado por outra unidade
		assertNull(MovimentoContabilValidation.validaChaves(de2021));
		RemessaContabil.idUnidadeGestora = OUTRA_UG;
		// Another unit's remessa in the same period, with its own chave so both remessas can exist
		// together.
		InfoRemessa outra = RemessaDeTeste.novaRemessa(2021, 3);
		outra.setIdUnidadeGestora(OUTRA_UG);
		outra.setChave("outra");
		grava(new InfoRemessaController(), outra);
		balancete(CAIXA, 0, 0);
		// numeroRegistro restarts at 0000000000001, already used by the -10 movement of de2021.
		registro = 0;
		MovimentoContabil repetido = movimento("1", CAIXA, "D", 10, "1");
		repetido.setIdUnidadeGestora(OUTRA_UG);
		grava(new MovimentoContabilController(), repetido);
		Mensagem mensagem = MovimentoContabilValidation.validaChaves(de2021);
		assertEquals(Mensagem.ERRO, mensagem.getTipo());
		// The count spans both units: one occurrence in de2021 plus one from OUTRA_UG gives
		// repetições: 2.
		assertTrue(mensagem.getTexto().endsWith("Valores encontrados: \n numeroRegistro: 0000000000001, repetições: 2;"), mensagem.getTexto());
	}

	private void lancamento(String numero, String debito, String credito) {
		// Debit and credit of 10 each on the same lançamento.
		grava(new MovimentoContabilController(), movimento(numero, debito, "D", 10, "1"));
		grava(new MovimentoContabilController(), movimento(numero, credito, "C", 10, "1"));
	}

	/** Remessa com as contas no balancete e dois lançamentos que cumprem MOV5, MOV6 e MOV7. */
	private InfoRemessa contrapartidas(int bimestre) {
		remessa = RemessaDeTeste.abreRemessa(2024, bimestre);
		// Every account used by the lançamentos must be in the balancete.
		for (String conta : new String[] { CAIXA, "11311000000000000", "12311000000000000", "21110000000000000", "23711030100000000", "23711030200000000" }) {
			balancete(conta, 0, 0);
		}
		lancamento("4", "12311000000000000", "23711030200000000");
		lancamento("5", "11311000000000000", "21110000000000000");
		return remessa;
	}

	@Test
	void mov5Mov6Mov7ContrapartidasPeloIndicadorDeSuperavit() throws Exception {
		EntityManager em = new SicapFactory().getEntityManager();
		em.getTransaction().begin();
		// The last character is the superavit indicator, so "12311000000000000P" becomes id
		// 12311000000000000 with P. These are persisted directly in one transaction of a new
		// EntityManager.
		for (String conta : new String[] { CAIXA + "F", "11311000000000000F", "12311000000000000P", "21110000000000000P", "23711030100000000F", "23711030200000000F" }) {
			ContaContabil contaContabil = new ContaContabil();
			contaContabil.setIdContaContabil(conta.substring(0, 17));
			contaContabil.setExercicio(2024);
			contaContabil.setIndicadorSuperavitFinanceiro(conta.substring(17));
			em.persist(contaContabil);
		}
		em.getTransaction().commit();
		Regra mov5 = (o, r, e) -> MovimentoContabilValidation.validaRegraMOV5(r, e);
		Regra mov6 = (o, r, e) -> MovimentoContabilValidation.validaRegraMOV6(r, e);
		Regra mov7 = (o, r, e) -> MovimentoContabilValidation.validaRegraMOV7(r, e);
		// In bimestre 3, lançamentos 4 and 5 alone break none of MOV5, MOV6 or MOV7.
		contrapartidas(3);
		confere(regra(mov5, remessa), null);
		confere(regra(mov6, remessa), null);
		confere(regra(mov7, remessa), null);

		// Bimestre 4 repeats lançamentos 4 and 5 and adds 1 to 3.
		contrapartidas(4);
		lancamento("1", CAIXA, "21110000000000000");
		lancamento("2", "11311000000000000", "23711030200000000");
		lancamento("3", "12311000000000000", "23711030100000000");
		// Lançamento 1 pairs CAIXA (F) with 21110000000000000 (P); MOV5 names the P account.
		confere(regra(mov5, remessa), Mensagem.ERRO, "Regra: MOV5", "ContaContabil: 21110000000000000, NumeroLancamento: 0000000000001, Valor: 10,00 Historico: Lançamento 1");
		String texto = confere(regra(mov6, remessa), Mensagem.ERRO, "Regra: MOV6", "ContaContabil: 11311000000000000, NumeroLancamento: 0000000000002");
		// MOV6 reports lançamento 2, 11311000000000000 (F) against 23711030200000000 (F), but not
		// lançamento 5 or 1.
		assertFalse(texto.contains("NumeroLancamento: 0000000000005") || texto.contains("NumeroLancamento: 0000000000001"), texto);
		texto = confere(regra(mov7, remessa), Mensagem.ERRO, "Regra: MOV7", "ContaContabil: 12311000000000000, NumeroLancamento: 0000000000003");
		// Lançamento 3 (P against 23711030100000000) is reported, while lançamento 4 (P against
		// 23711030200000000) is not.
		assertFalse(texto.contains("NumeroLancamento: 0000000000004"), texto);
	}

	// ---- ReceitaDespesaExtraOrcamentaria ----

	private ReceitaDespesaExtraOrcamentaria extra(String conta, String recurso, int valor) {
		ReceitaDespesaExtraOrcamentaria extra = daRemessa(new ReceitaDespesaExtraOrcamentaria());
		// The recurso is given by code only; saving links it to the stored RecursoVinculado.
		extra.idRecursoVinculado = recurso;
		extra.setNumeroExtraOrcamentario("0000000000001");
		extra.setContaContabil(conta);
		extra.setDebitoCredito("C");
		extra.setDespesaReceita("R");
		extra.setTipoMovimentacao("01");
		extra.setData(Date.valueOf("2024-03-10"));
		extra.setValor(new BigDecimal(valor));
		return extra;
	}

	@Test
	void extraorcamentariaGravadaComRecursoEValidada() {
		remessa = RemessaDeTeste.abreRemessa(2024, 3);
		RecursoVinculado recurso = recurso("15000000");
		balancete("21881000000000000", 0, 0);
		ReceitaDespesaExtraOrcamentariaController controller = new ReceitaDespesaExtraOrcamentariaController();
		assertSame(recurso, grava(controller, extra("21881000000000000", "15000000", 10)).getRecursoVinculado());
		// existe is true even with an empty recurso and zero valor, so neither takes part in the
		// match.
		assertTrue(controller.existe(extra("21881000000000000", "", 0)));

		controller.incluir(extra("21881000000000000", "15000000", 10));
		erros(controller.listaErros, "Já existe uma Receita Despesa Extra-Orçamentária cadastrada com os dados informados: remessa: 3/2024; numeroExtraOrcamentario: 0000000000001;");
		ReceitaDespesaExtraOrcamentaria movimentacao = extra("21881000000000000", "15000000", 10);
		movimentacao.setTipoMovimentacao("12");
		controller = new ReceitaDespesaExtraOrcamentariaController();
		controller.incluir(movimentacao);
		erros(controller.listaErros, "'tipoMovimentacao' deve conter um dos valores");
		controller = new ReceitaDespesaExtraOrcamentariaController();
		controller.incluir(extra("21881000000000000", "15000000", -10));
		// With a negative valor, both the valor error and the duplicate error are listed, so these
		// checks run together.
		erros(controller.listaErros, "'valor' deve ser maior que zero", "Já existe uma Receita Despesa Extra-Orçamentária");

		RemessaContabil.idUnidadeGestora = OUTRA_UG;
		controller = new ReceitaDespesaExtraOrcamentariaController();
		controller.incluir(extra("71881000000000000", "15010000", 0));
		// An account starting with 7, recurso 15010000 never created, and valor 0, all under
		// OUTRA_UG, give five errors in this order.
		erros(controller.listaErros, "unidade proprietária da chave de envio", "'valor' deve ser maior que zero", "deve começar com 1, 2, 3, 4, 5 ou 6 (conta encontrada: 71881000000000000)",
				"deve existir no arquivo 'BalanceteVerificacao.xml' (conta não encontrada: 71881000000000000)", "arquivo relacional RecursoVinculado: idRecursoVinculado - 15010000.");
	}

	// ---- BalanceteReceita ----

	private final BalanceteReceitaRepository receitas = new BalanceteReceitaRepository(new SicapFactory().getEntityManager());
	/**
	 * Recurso 15000000 of the current remessa, set by remessaDaReceita and linked to every
	 * BalanceteReceita.
	 */
	private RecursoVinculado fonte;

	private InfoRemessa remessaDaReceita(int exercicio, int bimestre) {
		remessa(exercicio, bimestre);
		fonte = recurso("15000000");
		for (String conta : new String[] { IMPOSTO, TRANSFERENCIA }) {
			// Both revenue accounts are registered in every remessa, so contaReceita can find them
			// by code.
			grava(new ContaReceitaOrcamentariaController(), new ContaReceitaOrcamentaria(UG, bimestre, exercicio, conta));
		}
		return remessa;
	}

	private ContaReceitaOrcamentaria contaReceita(String conta) {
		// Finds the stored account by code in the current remessa.
		return new ContaReceitaOrcamentariaController().busca(new ContaReceitaOrcamentaria(UG, remessa.getBimestre(), remessa.getExercicio(), conta));
	}

	/** Linha analítica (A) da conta na remessa corrente, com as ligações resolvidas. */
	private BalanceteReceita balanceteReceita(String conta, int mensal, int acumulada) {
		BalanceteReceita balancete = daRemessa(new BalanceteReceita());
		balancete.setOrgao(orgao);
		balancete.setUnidadeOrcamentaria(unidade);
		balancete.setRecursoVinculado(fonte);
		balancete.setContaReceitaOrcamentaria(contaReceita(conta));
		balancete.setTipoOperacaoReceita("101");
		balancete.setValorReceitaRealizadaMensal(new BigDecimal(mensal));
		balancete.setValorReceitaRealizadaAcumulada(new BigDecimal(acumulada));
		// The apostrophe lets the listing test check that salvarSql stores the text unchanged.
		balancete.setDescricao("Receita d'água");
		balancete.setTipoNivelConta('A');
		return balancete;
	}

	private void receita(String conta, int janeiro, int fevereiro) {
		Receita receita = daRemessa(new Receita());
		receita.setContaReceitaOrcamentaria(contaReceita(conta));
		receita.setTipoOperacaoReceita("101");
		receita.setRealizadaJaneiro(new BigDecimal(janeiro));
		receita.setRealizadaFevereiro(new BigDecimal(fevereiro));
		grava(new ReceitaController(), receita);
	}

	@Test
	void balanceteReceitaGravadoPeloSqlListadoEBuscado() throws Exception {
		remessaDaReceita(2024, 1);
		receitas.salvarSql(balanceteReceita(IMPOSTO, 100, 100));
		List<BalanceteReceita> lista = receitas.listar("select o from BalanceteReceita o");
		BalanceteReceita gravado = lista.get(0);
		assertEquals(1, lista.size());
		assertEquals("Receita d'água", gravado.getDescricao());
		// The loaded record points to the same InfoRemessa instance as the open remessa.
		assertSame(remessa, gravado.getChave());
		assertEquals(IMPOSTO, gravado.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria());
		assertEquals(gravado, receitas.buscar(null, "select o from BalanceteReceita o where o.contaReceitaOrcamentaria.idContaReceitaOrcamentaria = '" + IMPOSTO + "'"));
	}

	@Test
	void br5SomaDosMesesContraAcumuladaComExcecaoDe2020() throws Exception {
		InfoRemessa primeira = remessaDaReceita(2024, 1);
		receitas.salvarSql(balanceteReceita(IMPOSTO, 100, 100));
		receitas.salvarSql(balanceteReceita(TRANSFERENCIA, 10, 10));
		InfoRemessa segunda = remessaDaReceita(2024, 2);
		receitas.salvarSql(balanceteReceita(IMPOSTO, 50, 150));
		receitas.salvarSql(balanceteReceita(TRANSFERENCIA, 10, 30));
		// In the first remessa each acumulada equals its single month, so no message.
		assertEquals("", receitas.verificaValorReceitaRealizada(primeira));
		// Second remessa: IMPOSTO 100 + 50 = 150 matches, while TRANSFERENCIA 10 + 10 = 20 against
		// 30 is reported.
		String erro = receitas.verificaValorReceitaRealizada(segunda);
		assertTrue(erro.startsWith("Regra: BR5"), erro);
		assertTrue(erro.contains("**ContaReceitaOrcamentaria: " + TRANSFERENCIA + "; \n\t ->'valorReceitaRealizadaMensal' = 20,00; (soma)"), erro);
		assertTrue(erro.contains("*Bimestre:>1 ->10,00") && erro.contains("*Bimestre:>2 ->10,00") && erro.contains("'valorReceitaRealizadaAcumulada' = 30,00;(Referente ao bimestre:2)"), erro);
		assertFalse(erro.contains(IMPOSTO), erro);

		InfoRemessa de2020 = remessaDaReceita(2020, 1);
		receitas.salvarSql(balanceteReceita(IMPOSTO, 10, 20));
		receitas.salvarSql(balanceteReceita(TRANSFERENCIA, 10, 20));
		// In 2020 both accounts have mensal 10 against acumulada 20, yet only IMPOSTO is reported.
		erro = receitas.verificaValorReceitaRealizada(de2020);
		assertTrue(erro.contains("ContaReceitaOrcamentaria: " + IMPOSTO) && !erro.contains(TRANSFERENCIA), erro);
	}

	@Test
	void balanceteReceitaContraReceitaDosMeses() throws Exception {
		InfoRemessa primeira = remessaDaReceita(2024, 1);
		// Saved through salvar here rather than salvarSql.
		receitas.salvar(balanceteReceita(IMPOSTO, 100, 100));
		receita(IMPOSTO, 100, 0);
		InfoRemessa segunda = remessaDaReceita(2024, 2);
		receitas.salvar(balanceteReceita(IMPOSTO, 50, 150));
		receitas.salvar(balanceteReceita(TRANSFERENCIA, 40, 80));
		receita(IMPOSTO, 100, 50);
		receita(TRANSFERENCIA, 30, 40);

		// Bimestre 1: balancete 100 and Receita janeiro 100 agree.
		assertEquals("", receitas.verificaValorBalanceteComReceita(primeira));
		assertEquals("", receitas.verificaValorBalanceteComReceita2019(primeira));
		// TRANSFERENCIA has balancete 80 against Receita 30 + 40 = 70, while IMPOSTO 150 against
		// 100 + 50 agrees.
		assertEquals("\n*" + TRANSFERENCIA + " \n- Valor Balancete: 80.00 \n- Valor Receita: 70.00;\n", receitas.verificaValorBalanceteComReceita(segunda));
		// 2019: cada remessa até a corrente entra com o mês do seu bimestre (janeiro ausente + fevereiro 40)
		assertEquals("\n*" + TRANSFERENCIA + " \n- Valor Balancete: 80.00 \n- Valor Receita: 40.00;\n", receitas.verificaValorBalanceteComReceita2019(segunda));
		// 220.00 is the Receita total (150 + 70) and 230.00 the balancete acumulada total (150 +
		// 80).
		assertArrayEquals(new BigDecimal[] { new BigDecimal("220.00"), new BigDecimal("230.00") }, receitas.verificaValorBalanceteComReceita1(segunda));
	}
}
