/*
 * Tests the update check against a stub server that serves files from a temp folder. One file
 * differs from its local copy, one is equal and one is missing locally. The test expects the page
 * to count and list the differing and missing files in server order. It then makes the local files
 * match and expects the no-update dialog and exit code -1.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina2Controller;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A lista do servidor contra o SHA-256 dos arquivos locais (ao lado do jar: target/ nos
 * testes). Os diferentes e os ausentes são listados e contados; sem nenhum, oferece iniciar o
 * analisador.
 */
class VerificacaoTest {

	private Process stub;

	@AfterEach
	void parar() {
		stub.destroy();
	}

	@Test
	void listaSoOsArquivosQueDiferem(@TempDir Path pasta) throws Exception {
		Apoio.vigiar();
		// Server files go under a "2026" subfolder of the folder handed to the stub.
		Path servidor = Files.createDirectories(pasta.resolve("2026"));
		Path local = Paths.get(Application.getPathAbsolutoJarGerenciador());
		Files.writeString(servidor.resolve("alterado.txt"), "novo");
		Files.writeString(servidor.resolve("igual.txt"), "igual");
		Files.writeString(servidor.resolve("novo.txt"), "novo");
		Files.writeString(local.resolve("alterado.txt"), "antigo");
		Files.writeString(local.resolve("igual.txt"), "igual");
		// novo.txt must be absent locally so it counts as missing rather than equal.
		Files.deleteIfExists(local.resolve("novo.txt"));
		stub = Apoio.iniciarStub(pasta);

		Pagina2Controller pagina = new Pagina2Controller(null);
		pagina.onLoad();
		JLabel texto = Apoio.componentes(pagina, JLabel.class).get(0);
		// The count appears after onLoad returns, so the label is polled.
		Apoio.esperar(() -> texto.getText().contains("Existem 2 arquivos para download"));
		List<String> nomes = Application.getListaArquivosDownload().stream().map(Arquivo::getNome)
				.collect(Collectors.toList());
		assertEquals(List.of("alterado.txt", "novo.txt"), nomes);

		// After this, every server file matches its local copy, so the second check finds nothing
		// to download.
		Files.writeString(local.resolve("alterado.txt"), "novo");
		Files.writeString(local.resolve("novo.txt"), "novo");
		new Pagina2Controller(null).onLoad();
		Apoio.esperar(() -> Apoio.saidas.contains(-1));
		assertEquals(List.of("Aplicação: Não existe atualização disponível! Deseja iniciar o SICAP Analisador?"),
				Apoio.dialogos);
	}
}
