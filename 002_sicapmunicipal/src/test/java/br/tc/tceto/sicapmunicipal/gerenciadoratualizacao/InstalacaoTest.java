/*
 * Tests the install step that puts downloaded copies in place. For two names next to the manager
 * jar, it writes an old file and a ...DOWNLOAD copy and registers both as download entries. It
 * then runs Pagina4Controller.onLoad and checks that only the name without the gerenciador- prefix
 * was replaced. Finally it checks that next asks to start the analyzer.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina4Controller;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Cada cópia ...DOWNLOAD vai sobre o seu arquivo, exceto gerenciador*; Concluir oferece
 * iniciar o analisador.
 */
class InstalacaoTest {

	@Test
	void moveAsCopiasExcetoGerenciador() throws Exception {
		Apoio.vigiar();
		Path local = Paths.get(Application.getPathAbsolutoJarGerenciador());
		// Both names get identical setup, so the only difference the controller can act on is the
		// gerenciador- prefix.
		for (String nome : List.of("instalacao.txt", "gerenciador-instalacao.txt")) {
			Files.writeString(local.resolve(nome), "antigo");
			Files.writeString(local.resolve(nome + "DOWNLOAD"), "novo");
			Arquivo arquivo = new Arquivo();
			arquivo.setNome(nome);
			Application.getListaArquivosDownload().add(arquivo);
		}

		Pagina4Controller pagina = new Pagina4Controller(null);
		pagina.onLoad();
		assertEquals("novo", Files.readString(local.resolve("instalacao.txt")));
		assertFalse(Files.exists(local.resolve("instalacao.txtDOWNLOAD")));
		assertEquals("antigo", Files.readString(local.resolve("gerenciador-instalacao.txt")));
		assertTrue(Files.exists(local.resolve("gerenciador-instalacao.txtDOWNLOAD")));
		// onLoad is expected to set the shared downloadFinalizado flag once the copies are moved.
		assertTrue(Application.downloadFinalizado);

		// next shows the start dialog before it throws, so the dialog list is checked after the
		// exception.
		assertThrows(SecurityException.class, pagina::next);
		assertEquals(List.of("Aplicação: Deseja iniciar o SICAP Analisador?"), Apoio.dialogos);
	}
}
