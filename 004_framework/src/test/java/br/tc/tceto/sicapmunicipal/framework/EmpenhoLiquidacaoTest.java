/*
 * Tests empenho and liquidação records against a database that is wiped before each test. Each
 * test then opens a 2024 remessa for bimestre 3 and records a classification and the creditor
 * CREDOR. Records are built by helper methods and written with RemessaDeTeste.grava or checked
 * with a controller's incluir. The checks read the error texts from listaErros or from the
 * Mensagem lists filled by LiquidacaoValidation. The LIQ3 and LIQ4 rules are run on a
 * RemessaContabil that is wired by hand, and their results depend on the objetosXml counts set on
 * each controller.
 */
package br.tc.tceto.sicapmunicipal.framework;

import static br.tc.tceto.sicapmunicipal.framework.OrcamentoTest.textos;
import static br.tc.tceto.sicapmunicipal.framework.RemessaDeTeste.UG;
import static br.tc.tceto.sicapmunicipal.framework.RemessaDeTeste.grava;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteDespesaController;
import br.tc.tceto.sicapmunicipal.framework.controller.Controller;
import br.tc.tceto.sicapmunicipal.framework.controller.EmpenhoController;
import br.tc.tceto.sicapmunicipal.framework.controller.LiquidacaoController;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.Credor;
import br.tc.tceto.sicapmunicipal.framework.model.Empenho;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Liquidacao;
import br.tc.tceto.sicapmunicipal.framework.validation.LiquidacaoValidation;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Empenhos e liquidações, regras LIQ3 e LIQ4. */
class EmpenhoLiquidacaoTest {

	/**
	 * Both helpers copy this id into idCredor, so it must match the creditor written by credor();
	 * other ids give the "não foi encontrado no arquivo relacional Credor" error.
	 */
	static final String CREDOR = "12345678000199";

	private InfoRemessa remessa;

	@BeforeEach
	void abre() {
		// Wiping the database first means counts such as the number of empenhos with the same
		// number only see rows written by the current test.
		RemessaDeTeste.limpaBanco();
		remessa = RemessaDeTeste.abreRemessa(2024, 3);
		OrcamentoTest.gravaClassificacao(remessa);
		credor();
	}

	/** Grava o credor CREDOR na remessa corrente. */
	static void credor() {
		Credor credor = new Credor();
		credor.setIdUnidadeGestora(UG);
		credor.setChave(null);
		credor.setIdCredor(CREDOR);
		// The empty braces make an anonymous subclass, so the type argument Credor stays readable
		// in its generic superclass at runtime.
		grava(new Controller<Credor>() {
		}, credor);
	}

	/**
	 * The date is fixed at 2024-03-05, and sinal is '+' or '-'. Value and number come from the
	 * caller, so the same number can be written many times with different values and signs.
	 */
	static Empenho empenho(InfoRemessa remessa, String numero, String valor, char sinal) {
		Empenho empenho = OrcamentoTest.classificado(new Empenho(), remessa);
		empenho.setNumeroEmpenho(numero);
		empenho.setData(Date.valueOf("2024-03-05"));
		empenho.setValor(new BigDecimal(valor));
		empenho.setSinal(sinal);
		empenho.idCredor = CREDOR;
		return empenho;
	}

	/**
	 * Exercício and bimestre come from the given remessa, so passing the 2016 or 2023 remessa
	 * moves the record to that year. The sign is always '+', and the liquidação number is kept
	 * separate from the empenho number it points to.
	 */
	private static Liquidacao liquidacao(InfoRemessa remessa, String numeroEmpenho, String numeroLiquidacao, String valor) {
		Liquidacao liquidacao = new Liquidacao();
		liquidacao.setIdUnidadeGestora(UG);
		liquidacao.setExercicio(remessa.getExercicio());
		liquidacao.setBimestre(remessa.getBimestre());
		liquidacao.setChave(remessa);
		liquidacao.idCredor = CREDOR;
		liquidacao.setNumeroEmpenho(numeroEmpenho);
		liquidacao.setNumeroLiquidacao(numeroLiquidacao);
		liquidacao.setData(Date.valueOf("2024-03-20"));
		liquidacao.setValor(new BigDecimal(valor));
		liquidacao.setSinal('+');
		liquidacao.setHistorico("Liquidação");
		liquidacao.setNumeroProcesso("10/2024");
		return liquidacao;
	}

	@Test
	void empenhoGravadoEConsultas() throws Exception {
		EmpenhoController empenhos = new EmpenhoController();
		Empenho empenho = grava(empenhos, empenho(remessa, "2024000000001", "100.00", '+'));
		assertEquals(CREDOR, empenho.getCredor().getIdCredor());
		assertEquals("1001", empenho.getAcaoOrcamentaria().getIdAcaoOrcamentaria());
		// The lookup by unit, year, bimestre and number is exact: the same number in bimestre 2 is
		// not found.
		assertTrue(empenhos.existe(UG, 2024, 3, "2024000000001"));
		assertFalse(empenhos.existe(UG, 2024, 2, "2024000000001"));
		// This overload also matches the value: 100.00 finds the stored row and 90.00 does not.
		assertTrue(empenhos.existe(empenho(remessa, "2024000000001", "100.00", '+')));
		assertFalse(empenhos.existe(empenho(remessa, "2024000000001", "90.00", '+')));
		// existePositivo ignores the value (1.00 against the stored 100.00) but needs both the
		// same number and the '+' sign.
		assertTrue(empenhos.existePositivo(empenho(remessa, "2024000000001", "1.00", '+')));
		assertFalse(empenhos.existePositivo(empenho(remessa, "2024000000001", "1.00", '-')));
		assertFalse(empenhos.existePositivo(empenho(remessa, "2024000000002", "1.00", '+')));
		// With one '+' empenho for the number, the quantity check returns an empty string.
		assertEquals("", empenhos.getQuantidadeNumeroEmpenho(empenho));

		// There are now two '+' rows and two '-' rows for the number, and the message ends with
		// the '+' entry and a count of 2.
		grava(empenhos, empenho(remessa, "2024000000001", "20.00", '+'));
		grava(empenhos, empenho(remessa, "2024000000001", "5.00", '-'));
		grava(empenhos, empenho(remessa, "2024000000001", "6.00", '-'));
		String mensagem = empenhos.getQuantidadeNumeroEmpenho(empenho);
		assertTrue(mensagem.startsWith("O arquivo 'Empenho' deve possuir apenas 1 'numeroEmpenho'"), mensagem);
		assertTrue(mensagem.endsWith("\n numeroEmpenho: 2024000000001; sinal: +; quantidade encontrada: 2."), mensagem);
		// The test expects validaQuantidadeNumeroEmpenho to return an empty string and to add
		// nothing to listaErros, even with the duplicates above.
		assertEquals("", empenhos.validaQuantidadeNumeroEmpenho(empenho));
		assertTrue(empenhos.listaErros.isEmpty());
	}

	@Test
	void liquidacaoRegras() {
		// The empenho is written first so the liquidações below can find it.
		grava(new EmpenhoController(), empenho(remessa, "2024000000001", "100.00", '+'));
		LiquidacaoController liquidacoes = new LiquidacaoController();
		Liquidacao gravada = grava(liquidacoes, liquidacao(remessa, "2024000000001", "2024000000011", "60.00"));
		assertEquals(CREDOR, gravada.getCredor().getIdCredor());

		// The same empenho and liquidação numbers as the stored row give exactly one duplicate
		// error.
		liquidacoes.incluir(liquidacao(remessa, "2024000000001", "2024000000011", "60.00"));
		assertEquals(1, liquidacoes.listaErros.size(), textos(liquidacoes));
		assertTrue(textos(liquidacoes).contains("Já existe uma 'Liquidacao' cadastrada"));
		liquidacoes.listaErros.clear();
		// A negative value gives only the LIQ1 error.
		liquidacoes.incluir(liquidacao(remessa, "2024000000001", "2024000000013", "-10.00"));
		assertEquals(1, liquidacoes.listaErros.size(), textos(liquidacoes));
		assertTrue(textos(liquidacoes).contains("(Regra LIQ1)"));
		liquidacoes.listaErros.clear();
		// Five faults on one record give five errors: a unit that is not the owner of the key, a
		// liquidação number from 1979 that does not match the empenho's year, a zero value (LIQ1),
		// an unknown empenho and an unknown creditor.
		Liquidacao errada = liquidacao(remessa, "2024000000002", "1979000000011", "0.00");
		errada.setIdUnidadeGestora("00000000000002");
		errada.idCredor = "999";
		liquidacoes.incluir(errada);
		String erros = textos(liquidacoes);
		assertEquals(5, liquidacoes.listaErros.size(), erros);
		assertTrue(erros.contains("unidade proprietária da chave de envio"));
		assertTrue(erros.contains("se referem ao ano de criação do empenho: 'numeroLiquidacao' - 1979000000011."));
		assertTrue(erros.contains("(Regra LIQ1)"));
		assertTrue(erros.contains("Não foi encontrado 'Empenho' cadastrado com a chave: numeroEmpenho: 2024000000002."));
		assertTrue(erros.contains("não foi encontrado no arquivo relacional Credor: idCredor - 999."));
		liquidacoes.listaErros.clear();
		// A 7-character empenho number and a referenciaMes of 13 give exactly two errors; no
		// "empenho not found" error is added.
		Liquidacao foraDaTabela = liquidacao(remessa, "2024001", "2024000000012", "10.00");
		foraDaTabela.setReferenciaMes("13");
		liquidacoes.incluir(foraDaTabela);
		assertEquals(2, liquidacoes.listaErros.size(), textos(liquidacoes));
		assertTrue(textos(liquidacoes).contains("'numeroEmpenho' deve ter tamanho igual a 13"));
		assertTrue(textos(liquidacoes).contains("'referenciaMes' deve conter um dos valores"));

		// 13a remessa: de 2023 em diante nenhuma liquidação; em 2016 só as de restos a pagar
		liquidacoes.listaErros.clear();
		InfoRemessa ordenador2016 = RemessaDeTeste.abreRemessa(2016, 13);
		// In the 2016 13th remessa, an empenho number starting with 2016 gets the restos-a-pagar
		// message, not the general 13th-remessa ban.
		liquidacoes.incluir(liquidacao(ordenador2016, "2016000000001", "2016000000011", "10.00"));
		assertTrue(textos(liquidacoes).contains("13ª Remessa de dados de Empenhos de restos a pagar"), textos(liquidacoes));
		assertFalse(textos(liquidacoes).contains("Na 13a remessa"));
		liquidacoes.listaErros.clear();
		// An empenho number from 2015 gets no restos-a-pagar message.
		liquidacoes.incluir(liquidacao(ordenador2016, "2015000000001", "2016000000011", "10.00"));
		assertFalse(textos(liquidacoes).contains("restos a pagar"), textos(liquidacoes));
		liquidacoes.listaErros.clear();
		InfoRemessa ordenador2023 = RemessaDeTeste.abreRemessa(2023, 13);
		liquidacoes.incluir(liquidacao(ordenador2023, "2023000000001", "2023000000011", "10.00"));
		assertTrue(textos(liquidacoes).contains("Na 13a remessa não pode existir dados em Liquidacao."), textos(liquidacoes));
		// registro de outro exercício que o da remessa corrente: sem busca de Empenho e Credor
		liquidacoes.listaErros.clear();
		// Empenho 2024000000009 was never written, so the empty error list shows that neither the
		// empenho lookup nor the creditor lookup ran.
		liquidacoes.incluir(liquidacao(remessa, "2024000000009", "2024000000019", "10.00"));
		assertTrue(liquidacoes.listaErros.isEmpty(), textos(liquidacoes));
	}

	@Test
	void liq3Liq4() throws Exception {
		EmpenhoController empenhos = new EmpenhoController();
		LiquidacaoController liquidacoes = new LiquidacaoController();
		BalanceteDespesaController balancetes = new BalanceteDespesaController();
		// valorLiquidado of 100.00 is the figure that the LIQ4 total of liquidações is compared
		// against.
		BalanceteDespesa balancete = OrcamentoTest.classificado(new BalanceteDespesa(UG), remessa);
		balancete.setValorLiquidado(new BigDecimal("100.00"));
		grava(balancetes, balancete);
		// The controllers are set on the RemessaContabil by hand, because the rules read their
		// data through these fields.
		RemessaContabil remessaContabil = new RemessaContabil(remessa);
		remessaContabil.controllerEmpenho = empenhos;
		remessaContabil.controllerLiquidacao = liquidacoes;
		remessaContabil.controllerBalanceteDespesa = balancetes;
		// The rules test objetosXml to decide whether a file has records. Setting 1 here makes the
		// Liquidacao and Balancete files count as non-empty while Empenho stays at zero.
		liquidacoes.objetosXml = balancetes.objetosXml = 1;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		// arquivo de Empenho vazio: a LIQ3 não é verificada, a LIQ4 sim
		LiquidacaoValidation.validaRegraLIQ3(remessaContabil, remessa, erros);
		LiquidacaoValidation.validaRegraLIQ4(remessaContabil, remessa, erros);
		// Nothing has been liquidated yet, so LIQ4 compares 0 with 100.00.
		assertEquals(1, erros.size(), erros.toString());
		assertEquals("Regra: LIQ4 - O valor total do arquivo 'Liquidacao' (valor encontrado: 0) não pode ser diferente ao do arquivo 'BalanceteDespesa' (valor encontrado no campor 'valorLiquidado': 100.00).",
				erros.get(0).getTexto());

		erros.clear();
		grava(empenhos, empenho(remessa, "2024000000001", "100.00", '+'));
		grava(empenhos, empenho(remessa, "2023000000005", "10.00", '+'));
		grava(liquidacoes, liquidacao(remessa, "2024000000001", "2024000000011", "100.00"));
		grava(liquidacoes, liquidacao(remessa, "2023000000005", "2024000000013", "10.00"));
		// Once the Empenho file counts as non-empty, LIQ3 is checked too. Each empenho is fully
		// liquidated here (100.00 and 10.00), and the total of 100.00 matches the balancete, so no
		// message is produced.
		empenhos.objetosXml = 1;
		LiquidacaoValidation.validaRegraLIQ3(remessaContabil, remessa, erros);
		LiquidacaoValidation.validaRegraLIQ4(remessaContabil, remessa, erros);
		assertTrue(erros.isEmpty(), erros.toString());

		// The empenhos now carry 150.00 and 15.00 in liquidações, which is more than 100.00 and
		// 10.00 was committed.
		grava(liquidacoes, liquidacao(remessa, "2024000000001", "2024000000012", "50.00"));
		grava(liquidacoes, liquidacao(remessa, "2023000000005", "2024000000014", "5.00"));
		LiquidacaoValidation.validaRegraLIQ3(remessaContabil, remessa, erros);
		LiquidacaoValidation.validaRegraLIQ4(remessaContabil, remessa, erros);
		// The three errors are LIQ3 for the restos empenho, LIQ3 for the current-year empenho, and
		// LIQ4. The LIQ4 total of 150.00 is 100.00 plus 50.00 on empenho 2024000000001, so the
		// 15.00 on the 2023 empenho is not part of it. The LIQ3 texts use a decimal comma, while
		// the LIQ4 text uses a decimal point.
		assertEquals(3, erros.size(), erros.toString());
		for (Mensagem erro : erros) {
			assertEquals(Mensagem.ERRO, erro.getTipo());
		}
		assertTrue(erros.get(0).getTexto().endsWith("(restos). \n numeroEmpenho: 2023000000005; valor empenhado: 10,00; valor liquidado: 15,00."), erros.get(0).getTexto());
		assertTrue(erros.get(1).getTexto().startsWith("Regra: LIQ3"));
		assertTrue(erros.get(1).getTexto().endsWith("equivalente. \n numeroEmpenho: 2024000000001; valor empenhado: 100,00; valor liquidado: 150,00."), erros.get(1).getTexto());
		assertEquals("Regra: LIQ4 - O valor total do arquivo 'Liquidacao' (valor encontrado: 150.00) não pode ser diferente ao do arquivo 'BalanceteDespesa' (valor encontrado no campor 'valorLiquidado': 100.00).",
				erros.get(2).getTexto());

		// sem registros no arquivo de Balancete a regra LIQ4 não é verificada
		erros.clear();
		// A zero count makes LIQ4 skip its check, even though the totals still differ.
		balancetes.objetosXml = 0;
		LiquidacaoValidation.validaRegraLIQ4(remessaContabil, remessa, erros);
		assertTrue(erros.isEmpty());

		// até 2013 a regra LIQ3 dos restos é só um aviso
		InfoRemessa remessa2013 = RemessaDeTeste.abreRemessa(2013, 3);
		// The creditor is written again after the 2013 remessa is opened, so the 2013 liquidação
		// below can refer to CREDOR.
		credor();
		grava(empenhos, empenho(remessa2013, "2012000000005", "10.00", '+'));
		grava(liquidacoes, liquidacao(remessa2013, "2012000000005", "2013000000011", "20.00"));
		LiquidacaoValidation.validaRegraLIQ3(remessaContabil, remessa2013, erros);
		// Only the 2013 restos case is reported; the over-liquidated 2024 empenhos do not show up
		// when the rule runs for the 2013 remessa.
		assertEquals(1, erros.size(), erros.toString());
		assertEquals(Mensagem.AVISO, erros.get(0).getTipo());
		assertTrue(erros.get(0).getTexto().endsWith("(restos). \n numeroEmpenho: 2012000000005; valor empenhado: 10,00; valor liquidado: 20,00."));
	}
}
