/*
 * With no server answering, the update check must show the communication-error dialog and end with
 * exit code -1.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina2Controller;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Sem servidor, a verificação mostra a janela de orientação e termina. */
class ServidorInacessivelTest {

	@Test
	void mostraOrientacao() throws Exception {
		Apoio.vigiar();
		Apoio.portaLivre();
		new Pagina2Controller(null).onLoad();
		// The test waits for -1 in Apoio.saidas before checking dialogs, because the check
		// finishes after onLoad returns.
		Apoio.esperar(() -> Apoio.saidas.contains(-1));
		assertEquals(List.of("Erro de Comunicação: "), Apoio.dialogos);
	}
}
