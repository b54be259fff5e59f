/*
 * Tests the budget controllers and repositories against a wiped database in which bimestre 0 of
 * 2024 is opened before each test. Records are built with classificado, which copies the eight
 * codes of CODIGOS into their public id* fields. Their links resolve only once gravaClassificacao
 * has saved matching records for the same remessa. Tests check what grava returns, the existe and
 * lookup methods, and the messages incluir gathers in listaErros. They also call
 * AlteracaoOrcamentariaRepository.salvarSql and
 * BalanceteDespesaRepository.comparaTotalBalanceteDespesa directly.
 */
package br.tc.tceto.sicapmunicipal.framework;

import static br.tc.tceto.sicapmunicipal.framework.RemessaDeTeste.UG;
import static br.tc.tceto.sicapmunicipal.framework.RemessaDeTeste.grava;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.AcaoOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.AlteracaoLeiController;
import br.tc.tceto.sicapmunicipal.framework.controller.AlteracaoOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.Controller;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteDespesaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaReceitaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.EmpenhoController;
import br.tc.tceto.sicapmunicipal.framework.controller.FuncaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.LoaDespesaController;
import br.tc.tceto.sicapmunicipal.framework.controller.LoaReceitaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ProgramaController;
import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;
import br.tc.tceto.sicapmunicipal.framework.controller.RubricaDespesaController;
import br.tc.tceto.sicapmunicipal.framework.controller.SubFuncaoController;
import br.tc.tceto.sicapmunicipal.framework.model.AcaoOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoLei;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.ContaReceitaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.Funcao;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.LoaDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.LoaReceita;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.model.RubricaDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.SubFuncao;
import br.tc.tceto.sicapmunicipal.framework.repository.AlteracaoOrcamentariaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.BalanceteDespesaRepository;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Lei orçamentária; alterações orçamentárias; balancete da despesa. */
class OrcamentoTest {

	/**
	 * Parallel to CODIGOS: CODIGOS[i] is the value of the field named CAMPOS[i], so both arrays
	 * must keep the same order and length.
	 */
	static final String[] CAMPOS = { "idOrgao", "idUnidadeOrcamentaria", "idFuncao", "idSubFuncao", "idPrograma", "idAcaoOrcamentaria", "idRubricaDespesa", "idRecursoVinculado" };
	/**
	 * gravaClassificacao saves these same codes, so a record filled by classificado finds all its
	 * links; changing a code here changes both sides.
	 */
	static final String[] CODIGOS = { "01", "0101", "04", "122", "0001", "1001", "3190110100000000", "0001000000" };

	private InfoRemessa remessa;

	@BeforeEach
	void abre() {
		RemessaDeTeste.limpaBanco();
		// The balancete test opens February and March on top of this remessa.
		remessa = RemessaDeTeste.abreRemessa(2024, 0);
	}

	/** Grava na remessa corrente os oito registros da classificação da despesa (códigos CODIGOS). */
	static void gravaClassificacao(InfoRemessa remessa) {
		// Records take the period of the remessa passed in, so this also serves the February and
		// March remessas of the balancete test.
		int b = remessa.getBimestre(), e = remessa.getExercicio();
		// The orgao and the budget unit go through RemessaDeTeste helpers; the other six records
		// are saved through their own controllers with grava.
		RemessaDeTeste.orgao(remessa, CODIGOS[0]);
		RemessaDeTeste.unidadeOrcamentaria(remessa, CODIGOS[1]);
		grava(new FuncaoController(), new Funcao(UG, b, e, CODIGOS[2], "Administração"));
		grava(new SubFuncaoController(), new SubFuncao(UG, b, e, CODIGOS[3]));
		grava(new ProgramaController(), new Programa(UG, b, e, CODIGOS[4], "Programa", "Todos"));
		AcaoOrcamentaria acao = new AcaoOrcamentaria(UG, b, e, CODIGOS[5]);
		acao.setNome("Ação");
		grava(new AcaoOrcamentariaController(), acao);
		grava(new RubricaDespesaController(), new RubricaDespesa(UG, b, e, CODIGOS[6]));
		grava(new RecursoVinculadoController(), new RecursoVinculado(UG, b, e, CODIGOS[7]));
	}

	/** Preenche os códigos da classificação (campos id* públicos) e o período do registro. */
	static <T extends br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity> T classificado(T registro, InfoRemessa remessa) {
		// getField finds only public fields, so a type lacking one of these public fields fails
		// with NoSuchFieldException. That exception is rethrown unchecked, so callers need no
		// throws clause.
		registro.setIdUnidadeGestora(UG);
		registro.setExercicio(remessa.getExercicio());
		registro.setBimestre(remessa.getBimestre());
		registro.setChave(null);
		try {
			for (int i = 0; i < CAMPOS.length; i++) {
				// Walks the index over both arrays at once, so for example idFuncao receives "04"
				// and idRubricaDespesa receives "3190110100000000".
				registro.getClass().getField(CAMPOS[i]).set(registro, CODIGOS[i]);
			}
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
		return registro;
	}

	/**
	 * Sets only the orgao, unit, recurso and revenue account, and leaves bimestre as the
	 * constructor gives it, unlike classificado.
	 */
	private LoaReceita loaReceita(String conta) {
		LoaReceita loa = new LoaReceita(UG);
		loa.setExercicio(2024);
		loa.setChave(null);
		loa.idOrgao = "01";
		loa.idUnidadeOrcamentaria = "0101";
		loa.idRecursoVinculado = "0001000000";
		loa.idContaReceitaOrcamentaria = conta;
		loa.setTipoOperacaoReceita("1");
		return loa;
	}

	@Test
	void loaReceitaFilhasPrimariasELoaDespesa() {
		// The classification is saved first so that the orgao, unit and recurso links can resolve.
		gravaClassificacao(remessa);
		String[] contas = { "4110000000000000", "4111000000000000", "4111100000000000", "4112000000000000" };
		LoaReceitaController loas = new LoaReceitaController();
		for (String conta : contas) {
			// Each revenue account is saved before its LoaReceita, so the account link resolves,
			// as the next two asserts check.
			grava(new ContaReceitaOrcamentariaController(), new ContaReceitaOrcamentaria(UG, 0, 2024, conta));
			LoaReceita loa = grava(loas, loaReceita(conta));
			assertEquals(conta, loa.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria());
			assertEquals("0001000000", loa.getRecursoVinculado().getIdRecursoVinculado());
		}
		assertTrue(loas.existe(loaReceita("4111000000000000")));
		// 4119000000000000 was never saved, so existe is false.
		assertFalse(loas.existe(loaReceita("4119000000000000")));
		LoaReceita busca = loas.busca("01", "0101", "4112000000000000", remessa);
		assertEquals("4112000000000000", busca.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria());
		// Passing an account narrows the list to that exact account: only one of the four matches
		// 4111100000000000.
		assertEquals(1, loas.lista("01", "0101", "4111100000000000", remessa).size());
		List<LoaReceita> todas = loas.lista("01", "0101", remessa);
		assertEquals(4, todas.size());
		List<String> filhas = new ArrayList<String>();
		// Under 4110000000000000 the primary children are 4111… and 4112…. 4111100000000000 sits
		// one level deeper, under 4111…, so it is left out.
		for (LoaReceita filha : loas.listaFilhasPrimarias(remessa, "4110000000000000", todas)) {
			filhas.add(filha.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria());
		}
		assertEquals(List.of("4111000000000000", "4112000000000000"), filhas);
		assertTrue(loas.listaErros.isEmpty(), loas.listaErros.toString());

		LoaDespesaController despesas = new LoaDespesaController();
		// classificado gives this LoaDespesa the saved codes, so its rubrica and orgao resolve.
		LoaDespesa despesa = grava(despesas, classificado(new LoaDespesa(), remessa));
		assertEquals("3190110100000000", despesa.getRubricaDespesa().getIdRubricaDespesa());
		assertNotNull(despesa.getOrgao());
		assertTrue(despesas.existe(classificado(new LoaDespesa(), remessa)));
		LoaDespesa outra = classificado(new LoaDespesa(), remessa);
		outra.idFuncao = "05";
		// Changing one code, função 05, is enough for existe to return false.
		assertFalse(despesas.existe(outra));
		assertTrue(despesas.existeFuncao(despesa, "04"));
		assertFalse(despesas.existeFuncao(despesa, "05"));
		RemessaDeTeste.falhaAoGravarChegaAoChamador(() -> despesas.incluir(classificado(new LoaDespesa(), remessa)));
	}

	/**
	 * Builds a valid law change for UG in 2024 bimestre 0 at 20.00 percent; only lei and sinal
	 * vary.
	 */
	private AlteracaoLei alteracaoLei(String lei, char sinal) {
		AlteracaoLei alteracao = new AlteracaoLei();
		alteracao.setIdUnidadeGestora(UG);
		alteracao.setExercicio(2024);
		alteracao.setBimestre(0);
		alteracao.setChave(null);
		alteracao.setNumeroLeiAlteracao("123/2024");
		alteracao.setDataPublicacaoLeiAlteracao(Date.valueOf("2024-03-10"));
		alteracao.setLei(lei);
		alteracao.setPercentualCreditoAdicional(new BigDecimal("20.00"));
		alteracao.setSinal(sinal);
		return alteracao;
	}

	/**
	 * The errors as one string, used both for contains checks and as the failure message.
	 */
	static String textos(Controller<?> controller) {
		return controller.listaErros.toString();
	}

	@Test
	void alteracaoLeiRegras() {
		AlteracaoLeiController leis = new AlteracaoLeiController();
		// '+' and '-' with the same lei are both accepted, and existe matches the lei: "02" is not
		// found.
		grava(leis, alteracaoLei("01", '+'));
		grava(leis, alteracaoLei("01", '-'));
		assertTrue(leis.existe(alteracaoLei("01", '+')));
		assertFalse(leis.existe(alteracaoLei("02", '+')));

		// incluir does not clear listaErros, so each case clears it before the next one.
		leis.incluir(alteracaoLei("01", '+'));
		assertTrue(textos(leis).contains("Já existe uma Alteração Lei cadastrada"), textos(leis));
		leis.listaErros.clear();
		AlteracaoLei semPercentual = alteracaoLei("02", '+');
		semPercentual.setPercentualCreditoAdicional(null);
		semPercentual.setIdUnidadeGestora("00000000000002");
		leis.incluir(semPercentual);
		// Two errors: the unit not owning the send key, and the missing percentage.
		assertEquals(2, leis.listaErros.size(), textos(leis));
		assertTrue(textos(leis).contains("unidade proprietária da chave de envio"));
		assertTrue(textos(leis).contains("'percentualCreditoAdicional' deve ser informado"));
		leis.listaErros.clear();
		// Three field errors at once: lei outside [01, 02, 03], sinal '*' outside [+, -], and 120
		// above the range 0 to 100.
		AlteracaoLei foraDaTabela = alteracaoLei("04", '*');
		foraDaTabela.setPercentualCreditoAdicional(new BigDecimal("120"));
		leis.incluir(foraDaTabela);
		assertEquals(3, leis.listaErros.size(), textos(leis));
		assertEquals(Mensagem.ERRO, leis.listaErros.get(0).getTipo());
		assertTrue(textos(leis).contains("'lei' deve conter um dos valores [01, 02, 03]"));
		assertTrue(textos(leis).contains("'sinal' deve conter um dos valores [+, -]"));
		assertTrue(textos(leis).contains("'percentualCreditoAdicional' deve conter um valor entre 0 e 100"));
	}

	/**
	 * A classified change of 1500.00 in the current remessa; only tipo and sinal vary.
	 */
	private AlteracaoOrcamentaria alteracao(String tipo, char sinal) {
		AlteracaoOrcamentaria alteracao = classificado(new AlteracaoOrcamentaria(), remessa);
		alteracao.setNumeroDocumento("12");
		alteracao.setDataDocumento(Date.valueOf("2024-03-10"));
		alteracao.setDataAlteracao(Date.valueOf("2024-03-11"));
		alteracao.setNumeroAlteracao("7");
		alteracao.setTipoAlteracao(tipo);
		alteracao.setValorAlteracao(new BigDecimal("1500.00"));
		alteracao.setSinal(sinal);
		return alteracao;
	}

	@Test
	void alteracaoOrcamentariaRegrasESalvarSql() throws ReflectiveOperationException {
		gravaClassificacao(remessa);
		AlteracaoOrcamentariaController alteracoes = new AlteracaoOrcamentariaController();
		// tipo "19" with '-' is accepted, and the ação link resolves to code 1001.
		AlteracaoOrcamentaria gravada = grava(alteracoes, alteracao("19", '-'));
		assertEquals("1001", gravada.getAcaoOrcamentaria().getIdAcaoOrcamentaria());
		// existe matches a "01" change against the saved "19" one, so tipoAlteracao is not part of
		// the match, while a different sinal is.
		assertTrue(alteracoes.existe(alteracao("01", '-')));
		assertFalse(alteracoes.existe(alteracao("01", '+')));

		// tipo "20" gives a single error whose text also shows the record key, starting with
		// idUnidadeGestora.
		alteracoes.incluir(alteracao("20", '+'));
		assertEquals(1, alteracoes.listaErros.size(), textos(alteracoes));
		assertTrue(textos(alteracoes).contains("'tipoAlteracao' deve conter um dos valores"));
		assertTrue(textos(alteracoes).contains("Chave: idUnidadeGestora - " + UG));
		alteracoes.listaErros.clear();
		alteracoes.incluir(alteracao("01", '-'));
		assertTrue(textos(alteracoes).contains("Já há um registro de Alteração Orcamentária"), textos(alteracoes));
		alteracoes.listaErros.clear();
		// Replaces each '1' with '9': "01" becomes "09", "0101" becomes "0909" and "1001" becomes
		// "9009"; "04" has no '1' and stays as it is.
		AlteracaoOrcamentaria semLigacoes = alteracao("01", '+');
		for (String campo : CAMPOS) {
			semLigacoes.getClass().getField(campo).set(semLigacoes, ((String) semLigacoes.getClass().getField(campo).get(semLigacoes)).replace('1', '9'));
		}
		// The recurso is then set to a code reported under Regra 4, and the unit to UG2.
		semLigacoes.idRecursoVinculado = "0000100000";
		semLigacoes.setIdUnidadeGestora("00000000000002");
		alteracoes.incluir(semLigacoes);
		// Ten errors in all, among them the unit error, links not found (função 04 included,
		// though its code did not change) and the Regra 4 error.
		assertEquals(10, alteracoes.listaErros.size(), textos(alteracoes));
		assertTrue(textos(alteracoes).contains("unidade proprietária da chave de envio"));
		assertTrue(textos(alteracoes).contains("não foi encontrada no arquivo relacional Funcao: idFuncao - 04."));
		assertTrue(textos(alteracoes).contains("não foi encontrado no arquivo relacional Orgao: idOrgao - 09."));
		assertTrue(textos(alteracoes).contains("conforme a Regra 4 do layout: idRecursoVinculado - 0000100000."));

		// salvarSql on the saved change adds another DecretoAlteracaoOrcamentaria row, read back
		// through a fresh EntityManager.
		new AlteracaoOrcamentariaRepository(new SicapFactory().getEntityManager()).salvarSql(gravada);
		List<Object[]> linhas = new SicapFactory().getEntityManager().createNativeQuery("select chave, idAcaoOrcamentaria, tipoAlteracao, valorAlteracao from DecretoAlteracaoOrcamentaria where id <> ?")
				.setParameter(1, gravada.getId()).getResultList();
		// Exactly one row besides gravada, holding the remessa key, the ação's numeric id rather
		// than its code, tipo 19 and 1500.00.
		assertEquals(1, linhas.size());
		assertEquals(List.of(remessa.getChave(), gravada.getAcaoOrcamentaria().getId(), "19", new BigDecimal("1500.00")), List.of(linhas.get(0)));
	}

	@Test
	void balanceteDespesaComparadoAoEmpenho() throws Exception {
		// o mês anterior conta no acumulado: balancete sem ligações resolvidas e empenho de 30,00
		InfoRemessa fevereiro = RemessaDeTeste.abreRemessa(2024, 2);
		BalanceteDespesa anterior = classificado(new BalanceteDespesa(UG), fevereiro);
		anterior.setValorEmpenhado(new BigDecimal("30.00"));
		grava(new BalanceteDespesaController(), anterior);
		grava(new EmpenhoController(), EmpenhoLiquidacaoTest.empenho(fevereiro, "2024000000002", "30.00", '+'));
		InfoRemessa marco = RemessaDeTeste.abreRemessa(2024, 3);
		// The March classification is saved so that the March balancete links resolve, unlike the
		// February one.
		gravaClassificacao(marco);
		BalanceteDespesaController balancetes = new BalanceteDespesaController();
		BalanceteDespesa balancete = classificado(new BalanceteDespesa(UG), marco);
		balancete.setValorEmpenhado(new BigDecimal("70.00"));
		// grava returns the same instance it was given.
		assertSame(balancete, grava(balancetes, balancete));
		assertEquals("0001000000", balancete.getRecursoVinculado().getIdRecursoVinculado());
		assertEquals("122", balancete.getSubFuncao().getIdSubFuncao());
		assertTrue(balancetes.existe(classificado(new BalanceteDespesa(UG), marco)));
		BalanceteDespesa outro = classificado(new BalanceteDespesa(UG), marco);
		// A different programa code makes existe false.
		outro.idPrograma = "0002";
		assertFalse(balancetes.existe(outro));

		EmpenhoController empenhos = new EmpenhoController();
		grava(empenhos, EmpenhoLiquidacaoTest.empenho(marco, "2024000000001", "100.00", '+'));
		grava(empenhos, EmpenhoLiquidacaoTest.empenho(marco, "2024000000001", "30.00", '-'));
		grava(empenhos, EmpenhoLiquidacaoTest.empenho(marco, "2023000000009", "500.00", '+'));
		// Both totals come to 100. The balancetes give 30.00 + 70.00. The empenhos give 30.00 +
		// 100.00 − 30.00, with the 500.00 empenho numbered 2023… not counted.
		BigDecimal[] soma = new BalanceteDespesaRepository(new SicapFactory().getEntityManager()).comparaTotalBalanceteDespesa("Empenho", "valorEmpenhado", marco);
		// compareTo ignores scale, so 100 matches a sum such as 100.00, which equals would reject.
		assertEquals(0, new BigDecimal("100").compareTo(soma[0]), soma[0].toString());
		assertEquals(0, new BigDecimal("100").compareTo(soma[1]), soma[1].toString());
	}
}
