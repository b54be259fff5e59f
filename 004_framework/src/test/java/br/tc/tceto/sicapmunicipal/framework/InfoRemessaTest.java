/*
 * Checks InfoRemessa: its label for each bimestre, the 32-hex key assigned when
 * RemessaDeTeste.abreRemessa opens a remessa and made current, and comparisons of periods. It also
 * checks the errors that InfoRemessaController.incluir gathers in listaErros. Each test starts
 * from a wiped database.
 */
package br.tc.tceto.sicapmunicipal.framework;

import static br.tc.tceto.sicapmunicipal.framework.RemessaDeTeste.UG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Cabeçalho da remessa. */
class InfoRemessaTest {

	@BeforeEach
	void limpa() {
		RemessaDeTeste.limpaBanco();
	}

	@Test
	void remessaGravadaComRotuloChaveEPeriodo() {
		// Bimestre 0 is labeled "Orçamento" and 14 "Consolidado"; with the flag, a month number
		// also gets its month name.
		assertEquals("Orçamento", new InfoRemessa(UG, 0, 2024).getRotuloRemessa());
		assertEquals("3 - Março", new InfoRemessa(UG, 3, 2024, true).getRotuloRemessa());
		assertEquals("Consolidado", new InfoRemessa(UG, 14, 2024).getRotuloRemessa());

		InfoRemessa remessa = RemessaDeTeste.abreRemessa(2024, 3);
		assertTrue(remessa.getChave().matches("[0-9a-f]{32}"), remessa.getChave());
		// The opened remessa's key becomes the static current key and the one DefaultEntity
		// returns.
		assertEquals(remessa.getChave(), InfoRemessa.chaveRemessaCorrente);
		assertEquals(remessa.getChave(), DefaultEntity.getInfoRemessaAtual().getChave());

		// Periods compare by year first, then by bimestre: 2023/14 is before 2024/3 and 2025/0 is
		// after it.
		assertTrue(remessa.isRemessaMaiorIgualQue(2024, 3));
		assertTrue(remessa.isRemessaMaiorIgualQue(2023, 14));
		assertFalse(remessa.isRemessaMaiorIgualQue(2024, 4));
		assertTrue(remessa.isRemessaMenorIgualQue(2024, 3));
		assertFalse(remessa.isRemessaMenorIgualQue(2024, 2));
		assertTrue(remessa.isRemessaMenorIgualQue(2025, 0));
	}

	@Test
	void validacaoRecusaSistemaUnidadeEPeriodoRepetido() {
		RemessaDeTeste.abreRemessa(2024, 3);

		InfoRemessaController controller = new InfoRemessaController();
		InfoRemessa segunda = RemessaDeTeste.novaRemessa(2024, 3);
		segunda.setSistema("11");
		// idUnidadeGestora is static, so it is changed for this inclusion and set back to UG
		// before the next one.
		RemessaContabil.idUnidadeGestora = "00000000000002";
		controller.incluir(segunda);

		List<Mensagem> erros = controller.listaErros;
		// Three errors, in order: the sistema rule, the unit not owning the send key, and the
		// repeated unit and period.
		assertEquals(3, erros.size(), erros.toString());
		assertTrue(erros.get(0).getTexto().startsWith("A partir da remessa 5 de 2014"));
		assertTrue(erros.get(1).getTexto().contains("da chave de envio '00000000000002'"));
		assertTrue(erros.get(2).getTexto().contains("Já existe uma remessa cadastrada"));
		assertTrue(erros.stream().allMatch(m -> m.getTipo() == Mensagem.ERRO && m.getArquivo().equals("InfoRemessa.xml")));

		// um sistema fora do formato de dois dígitos para na tabela de campos
		InfoRemessaController outro = new InfoRemessaController();
		InfoRemessa terceira = RemessaDeTeste.novaRemessa(2024, 4);
		terceira.setSistema("9");
		RemessaContabil.idUnidadeGestora = UG;
		outro.incluir(terceira);
		// A malformed sistema yields only the field-format error, and nothing is saved, as existe
		// for 2024/4 shows.
		assertEquals(1, outro.listaErros.size(), outro.listaErros.toString());
		assertTrue(outro.listaErros.get(0).getTexto().contains("'sistema'"));
		assertFalse(new InfoRemessaController().existe(UG, 4, 2024));
	}
}
