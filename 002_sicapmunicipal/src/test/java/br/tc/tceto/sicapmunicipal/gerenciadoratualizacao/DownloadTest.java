package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina3Controller;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.service.AtualizacaoService;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Cada arquivo listado vai para a cópia ...DOWNLOAD com o hash conferido; uma cópia completa
 * anterior é reaproveitada; um hash que não confere apaga a cópia e termina com a mensagem.
 */
class DownloadTest {

	private Process stub;

	@AfterEach
	void parar() {
		stub.destroy();
	}

	@Test
	void baixaConfereEReaproveita(@TempDir Path pasta) throws Exception {
		Apoio.vigiar();
		Path servidor = Files.createDirectories(pasta.resolve("2026"));
		Path copia = Paths.get(Application.getPathAbsolutoJarGerenciador(), "download.txtDOWNLOAD");
		Files.writeString(servidor.resolve("download.txt"), "conteudo novo");
		Files.deleteIfExists(copia);
		stub = Apoio.iniciarStub(pasta);
		List<Arquivo> lista = AtualizacaoService.getInstance().getArquivosAtualizacao(2026);
		Application.setListaArquivosDownload(lista);

		baixar();
		assertEquals("conteudo novo", Files.readString(copia));

		// The server no longer has the file: the complete copy is reused.
		Files.delete(servidor.resolve("download.txt"));
		baixar();
		assertEquals("conteudo novo", Files.readString(copia));
		assertTrue(Apoio.saidas.isEmpty());
		// Called on the event thread, as the wizard does: the reuse ends before the progress window
		// is built, and the window still closes.
		EventQueue.invokeAndWait(() -> {
			new Pagina3Controller(null).onLoad();
			LockSupport.parkNanos(500_000_000L);
		});
		EventQueue.invokeAndWait(() -> {
		});
		Apoio.esperar(Apoio::semProgresso);

		Files.writeString(servidor.resolve("download.txt"), "conteudo novo");
		lista.get(0).setHash("0".repeat(64));
		new Pagina3Controller(null).onLoad();
		Apoio.esperar(() -> Apoio.saidas.contains(-1));
		assertFalse(Files.exists(copia));
		assertEquals(List.of("Erro!: br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException: "
				+ "Erro de conexao com o servidor de download. Erro gerado: Hash do arquivo baixado não confere: download.txt"),
				Apoio.dialogos);
	}

	/** Waits until the page shows the time and size of the finished download. */
	private void baixar() throws Exception {
		Pagina3Controller pagina = new Pagina3Controller(null);
		pagina.onLoad();
		JLabel texto = Apoio.componentes(pagina, JLabel.class).get(0);
		Apoio.esperar(() -> texto.getText().matches("(?s).*Tempo de download: .*segundo.*0[.,]0 mb.*"));
	}
}
