package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main.Main;

import org.junit.jupiter.api.Test;

/** Um caminho do analisador que não é arquivo mostra o erro e não abre o wizard. */
class InicioTest {

	@Test
	void caminhoQueNaoEArquivo() {
		Apoio.vigiar();
		Main.main(new String[] { "target" });
		assertNull(Main.getWizard());
		assertEquals(
				"Erro de inicialização: O arquivo do analisador (.jar) especificado não existe: target",
				Apoio.dialogos.get(0));
	}
}
