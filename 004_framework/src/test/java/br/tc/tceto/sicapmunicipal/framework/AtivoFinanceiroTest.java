package br.tc.tceto.sicapmunicipal.framework;

import static br.tc.tceto.sicapmunicipal.framework.RemessaDeTeste.UG;
import static br.tc.tceto.sicapmunicipal.framework.RemessaDeTeste.grava;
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
import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;
import br.tc.tceto.sicapmunicipal.framework.model.AtivoFinanceiro;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteVerificacao;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.repository.AtivoFinanceiroRepository;
import br.tc.tceto.sicapmunicipal.framework.validation.AtivoFinanceiroValidation;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** F6: contas disponibilidade (AtivoFinanceiro) e as regras CD. */
class AtivoFinanceiroTest {

	static final String CAIXA = "11111000000000000";

	interface Regra {
		void aplica(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws Exception;
	}

	@BeforeEach
	void limpa() {
		RemessaDeTeste.limpaBanco();
	}

	/** Abre a remessa com o órgão 01 e a unidade orçamentária 0101. */
	static InfoRemessa remessa(int exercicio, int bimestre) {
		InfoRemessa remessa = RemessaDeTeste.abreRemessa(exercicio, bimestre);
		RemessaDeTeste.orgao(remessa, "01");
		RemessaDeTeste.unidadeOrcamentaria(remessa, "0101");
		return remessa;
	}

	/** Conta escriturável do balancete (tipo 1) da remessa corrente, saldos só devedores. */
	static BalanceteVerificacao balancete(String conta, int anterior, int atual) {
		BalanceteVerificacao balancete = new BalanceteVerificacao();
		balancete.setIdUnidadeGestora(UG);
		balancete.setChave(null);
		balancete.setContaContabil(conta);
		balancete.setTipoBalancete(1);
		balancete.setEscrituracao("S");
		balancete.setSaldoAnteriorContaDevedora(new BigDecimal(anterior));
		balancete.setSaldoAnteriorContaCredora(BigDecimal.ZERO);
		balancete.setSaldoAtualContaDevedora(new BigDecimal(atual));
		balancete.setSaldoAtualContaCredora(BigDecimal.ZERO);
		return grava(new BalanceteVerificacaoController(), balancete);
	}

	static RecursoVinculado recurso(InfoRemessa remessa, String id) {
		return grava(new RecursoVinculadoController(), new RecursoVinculado(UG, remessa.getBimestre(), remessa.getExercicio(), id));
	}

	static AtivoFinanceiro ativo(InfoRemessa remessa, String conta, String recurso, int inicial, int fim) {
		AtivoFinanceiro ativo = new AtivoFinanceiro();
		ativo.setIdUnidadeGestora(UG);
		ativo.setExercicio(remessa.getExercicio());
		ativo.setBimestre(remessa.getBimestre());
		ativo.setChave(null);
		ativo.idOrgao = "01";
		ativo.idUnidadeOrcamentaria = "0101";
		ativo.idRecursoVinculado = recurso;
		ativo.setContaContabil(conta);
		ativo.setBanco("001");
		ativo.setAgenciaBanco("1234");
		ativo.setNumeroContaCorrente("5678");
		ativo.setTipo("1");
		ativo.setClassificacao("1");
		ativo.setSaldoFonteInicial(new BigDecimal(inicial));
		ativo.setSaldoFonteFinal(new BigDecimal(fim));
		return ativo;
	}

	/** Grava pelo caminho sem ORM (salvarSql), com as ligações resolvidas pelos setters por código. */
	static void salvaSql(InfoRemessa remessa, String conta, String recurso, int fim, String banco) {
		recurso(remessa, recurso);
		AtivoFinanceiro ativo = ativo(remessa, conta, recurso, 0, fim);
		ativo.setOrgao("01");
		ativo.setUnidadeOrcamentaria("0101");
		ativo.setRecursoVinculado(recurso);
		ativo.setBanco(banco);
		new AtivoFinanceiroRepository(new SicapFactory().getEntityManager()).salvarSql(ativo);
	}

	static List<Mensagem> regra(Regra regra, InfoRemessa remessa) throws Exception {
		RemessaContabil objeto = new RemessaContabil(remessa);
		objeto.controllerAtivoFinanceiro = new AtivoFinanceiroController();
		objeto.controllerAtivoFinanceiro.objetosXml = 1;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		regra.aplica(objeto, remessa, erros);
		return erros;
	}

	/** Nenhuma mensagem (tipo null) ou uma só, do tipo dado, com cada trecho no texto; devolve o texto. */
	static String confere(List<Mensagem> erros, Mensagem.Tipo tipo, String... trechos) {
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

	@Test
	void contaGravadaComLigacoesDuplicadosEValidacao() throws Exception {
		InfoRemessa remessa = remessa(2024, 3);
		RecursoVinculado recurso = recurso(remessa, "15000000");
		recurso(remessa, "15010000");
		balancete(CAIXA, 100, 150);
		AtivoFinanceiroController controller = new AtivoFinanceiroController();
		AtivoFinanceiro ativo = grava(controller, ativo(remessa, CAIXA, "15000000", 100, 150));
		assertSame(recurso, ativo.getRecursoVinculado());
		assertEquals("0101", ativo.getUnidadeOrcamentaria().getIdUnidadeOrcamentaria());
		assertTrue(controller.existe(ativo(remessa, CAIXA, "15000000", 0, 0)));
		assertFalse(controller.existe(ativo(remessa, CAIXA, "15010000", 0, 0)));
		assertNull(controller.existeLancamentoDuplicadoContaContabil(ativo));

		controller.incluir(ativo(remessa, CAIXA, "15000000", 100, 150));
		confere(controller.listaErros, Mensagem.ERRO, "Já existe um registro de 'AtivoFinanceiro'");
		grava(new AtivoFinanceiroController(), ativo(remessa, CAIXA, "15010000", 0, 0));
		assertTrue(controller.existeLancamentoDuplicadoContaContabil(ativo).endsWith("contaContabil: " + CAIXA + "; quantidade encontrada: 2."));

		// conta fora do balancete e não iniciada com 1, ligações inexistentes, fonte 0000, outra unidade
		AtivoFinanceiro errado = ativo(remessa, "21111000000000000", "000012345", 0, 0);
		errado.idOrgao = "09";
		errado.idUnidadeOrcamentaria = "0909";
		RemessaContabil.idUnidadeGestora = "00000000000002";
		AtivoFinanceiroController outro = new AtivoFinanceiroController();
		outro.incluir(errado);
		String[] esperadas = { "unidade proprietária da chave de envio", "deve existir no arquivo 'BalanceteVerificacao.xml'", "deve começar com 1",
				"arquivo relacional Orgao: idOrgao - 09", "arquivo relacional UnidadeOrcamentaria: idUnidadeOrcamentaria - 0909",
				"arquivo relacional RecursoVinculado: idRecursoVinculado - 000012345", "não pode começar com '0000'" };
		assertEquals(esperadas.length, outro.listaErros.size(), outro.listaErros::toString);
		for (int i = 0; i < esperadas.length; i++) {
			assertTrue(outro.listaErros.get(i).getTexto().contains(esperadas[i]), outro.listaErros.get(i)::toString);
		}
		// a tabela de campos para antes das outras verificações
		AtivoFinanceiro banco = ativo(remessa, CAIXA, "15000000", 0, 0);
		banco.setBanco("12");
		controller = new AtivoFinanceiroController();
		controller.incluir(banco);
		confere(controller.listaErros, Mensagem.ERRO, "'banco' deve ter tamanho igual a 3");
		// saldos nulos: o repositório grava zero antes da validação, que só os acusa chamada diretamente
		RemessaContabil.idUnidadeGestora = UG;
		AtivoFinanceiro semSaldo = ativo(remessa, CAIXA, "15000000", 0, 0);
		semSaldo.setOrgao("01");
		semSaldo.setUnidadeOrcamentaria("0101");
		semSaldo.setRecursoVinculado("15000000");
		semSaldo.setClassificacao("9");
		semSaldo.setSaldoFonteFinal(null);
		ValidationException e = assertThrows(ValidationException.class, () -> new AtivoFinanceiroValidation().validate((Object) semSaldo));
		assertTrue(e.getMessage().startsWith("Os campos saldoFonteInicial e saldoFonteFinal devem ser informados"), e.getMessage());
	}

	@Test
	void salvarSqlLayoutBancarioEFonteRecurso() throws Exception {
		InfoRemessa remessa = remessa(2024, 3);
		recurso(remessa, "15000000");
		balancete(CAIXA, 0, 0);
		balancete("11112000000000000", 0, 0);
		balancete("11410000000000000", 0, 0);
		AtivoFinanceiro semBanco = ativo(remessa, "11112000000000000", "15000000", 0, 0);
		semBanco.setBanco(null);
		grava(new AtivoFinanceiroController(), semBanco);
		grava(new AtivoFinanceiroController(), ativo(remessa, "11410000000000000", "15000000", 0, 0));
		// banco vazio pelo salvarSql é gravado como texto vazio, que a regra não seleciona
		salvaSql(remessa, CAIXA, "15010000", 0, null);
		confere(regra((o, r, e) -> AtivoFinanceiroValidation.validaLayoutBalanceteReceita(o, e), remessa), null);

		AtivoFinanceiro incompleto = ativo(remessa, CAIXA, "15000000", 0, 0);
		incompleto.setBanco(null);
		incompleto.setTipo(null);
		grava(new AtivoFinanceiroController(), incompleto);
		String texto = confere(regra((o, r, e) -> AtivoFinanceiroValidation.validaLayoutBalanceteReceita(o, e), remessa), Mensagem.ERRO,
				"O campo 'banco' é obrigatório! (banco: null, idOrgao: 01, idUnidadeOrcamentaria: 0101, ContaContábil: " + CAIXA + ", idRecursoVinculado: 15000000)",
				"O campo 'tipo' é obrigatório!");
		assertFalse(texto.contains("O campo 'agenciaBanco'") || texto.contains("15010000") || texto.contains("11112000000000000"), texto);

		AtivoFinanceiroRepository repository = new AtivoFinanceiroRepository(new SicapFactory().getEntityManager());
		assertTrue(repository.existeLancamentoFonteRecurso(remessa, "1501"));
		assertFalse(repository.existeLancamentoFonteRecurso(remessa, "1502"));
		assertTrue(repository.existeLancamentoFonteRecurso(remessa, "1", "150"));
		assertFalse(repository.existeLancamentoFonteRecurso(remessa, "1", "2"));
	}

	@Test
	void cd5FundoMunicipalDeSaudeComSuaFonte() throws Exception {
		Regra cd5 = AtivoFinanceiroValidation::validaRegraCD5;
		for (int exercicio : new int[] { 2022, 2021 }) {
			InfoRemessa remessa = remessa(exercicio, 3);
			balancete(CAIXA, 0, 0);
			recurso(remessa, "15000000");
			grava(new AtivoFinanceiroController(), ativo(remessa, CAIXA, "15000000", 0, 0));
			remessa.setNomeUnidadeGestora("Prefeitura de Palmas");
			confere(regra(cd5, remessa), null);
			remessa.setNomeUnidadeGestora("FUNDO MUNICIPAL DE SAÚDE de Palmas");
			confere(regra(cd5, remessa), Mensagem.ERRO, exercicio == 2022 ? "recurso vinculado 'x500.1002'" : "recurso vinculado '0040'");
			String fonte = exercicio == 2022 ? "15001002" : "00400000";
			recurso(remessa, fonte);
			grava(new AtivoFinanceiroController(), ativo(remessa, CAIXA, fonte, 0, 0));
			confere(regra(cd5, remessa), null);
		}
	}

	/** Remessa com a conta CAIXA no balancete (anterior 200, atual 300) e uma disponibilidade nela. */
	private InfoRemessa disponibilidade(int exercicio, int bimestre, int inicial, int fim) {
		InfoRemessa remessa = remessa(exercicio, bimestre);
		recurso(remessa, "15000000");
		balancete(CAIXA, 200, 300);
		grava(new AtivoFinanceiroController(), ativo(remessa, CAIXA, "15000000", inicial, fim));
		return remessa;
	}

	@Test
	void cd7Cd8Cd9SaldosEContasDeCaixaPorPeriodo() throws Exception {
		Regra cd7 = AtivoFinanceiroValidation::validaRegraCD7;
		Regra cd8 = AtivoFinanceiroValidation::validaRegraCD8;
		Regra cd9 = AtivoFinanceiroValidation::validaRegraCD9;
		InfoRemessa remessa = disponibilidade(2016, 9, 150, 300);
		balancete("11112000000000000", 0, 0);
		balancete("11112200100000000", 0, 0);
		confere(regra(cd7, remessa), Mensagem.ERRO, "Regra: CD7", "ContaContábil: " + CAIXA + ", somatorioFonteInicial: 150,00, (saldoAnteriorContaDevedora - saldoAnteriorContaCredora): 200,00");
		confere(regra(cd8, remessa), null);
		String texto = confere(regra(cd9, remessa), Mensagem.ERRO, "Regra: CD9", "ContaContábil: 11112000000000000;");
		assertFalse(texto.contains(CAIXA) || texto.contains("11112200100000000"), texto);

		remessa = disponibilidade(2016, 8, 200, 250);
		confere(regra(cd7, remessa), null);
		confere(regra(cd8, remessa), Mensagem.AVISO, "Regra: CD8", "somatorioFonteFinal: 250,00, (saldoAtualContaDevedora - saldoAtualContaCredora): 300,00");
		confere(regra(cd9, remessa), null);

		remessa = disponibilidade(2016, 6, 150, 250);
		balancete("11112000000000000", 0, 0);
		confere(regra(cd7, remessa), null);
		confere(regra(cd8, remessa), null);
		confere(regra(cd9, remessa), Mensagem.ERRO, "Regra: CD9");
		remessa = disponibilidade(2016, 5, 150, 250);
		balancete("11112000000000000", 0, 0);
		confere(regra(cd9, remessa), Mensagem.AVISO, "Regra: CD9");
		remessa = disponibilidade(2016, 4, 150, 250);
		balancete("11112000000000000", 0, 0);
		confere(regra(cd9, remessa), null);
	}

	@Test
	void cd10FontesDoExercicio2022De2021EAnteriores() throws Exception {
		Regra cd10 = AtivoFinanceiroValidation::validaRegraCD10;
		// 2022: saldo final numa fonte x.540 do exercício pede a x.540.1070 na remessa 12
		InfoRemessa remessa = remessa(2022, 3);
		salvaSql(remessa, CAIXA, "15400000", 10, "001");
		remessa = remessa(2022, 12);
		salvaSql(remessa, CAIXA, "15420000", 0, "001");
		confere(regra(cd10, remessa), Mensagem.ERRO, "CD10 - Existe Conta Disponibilidade iniciada nas fontes x.540/x.541/x.542");
		salvaSql(remessa, CAIXA, "154010700000", 0, "001");
		confere(regra(cd10, remessa), null);
		// 2021 a partir da remessa 11: saldo em 003000/003030 pede uma fonte 003070 na remessa
		remessa = remessa(2021, 11);
		salvaSql(remessa, CAIXA, "003030001", 5, "001");
		confere(regra(cd10, remessa), Mensagem.ERRO, "deve existir ao menos uma conta disponibilidade com fonte iniciada com 003070");
		salvaSql(remessa, CAIXA, "003070001", 0, "001");
		confere(regra(cd10, remessa), null);
		// antes: a fonte sintética 003000000 com saldo final, nas remessas 11 e 12
		remessa = remessa(2020, 12);
		salvaSql(remessa, CAIXA, "003060361", 5, "001");
		confere(regra(cd10, remessa), null);
		salvaSql(remessa, CAIXA, "003000000", 5, "001");
		confere(regra(cd10, remessa), Mensagem.ERRO, "(FUNDEB) é sintética", "contaContabil: " + CAIXA + ", idRecursoVinculado: 003000000, saldoFonteFinal: 5,00.");
		remessa = remessa(2020, 10);
		salvaSql(remessa, CAIXA, "003000000", 5, "001");
		confere(regra(cd10, remessa), null);
	}
}
