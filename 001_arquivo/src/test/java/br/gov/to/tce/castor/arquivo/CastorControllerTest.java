package br.gov.to.tce.castor.arquivo;

import static org.junit.jupiter.api.Assertions.*;

import br.gov.to.tce.castor.application.ApplicationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.activation.MimeType;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C1-C3 contra o stubs/CastorStub.java, iniciado como subprocesso numa porta livre. */
class CastorControllerTest {

	@TempDir
	static Path pasta;
	static Process stub;

	@BeforeAll
	static void iniciarStub() throws Exception {
		int porta;
		try (ServerSocket s = new ServerSocket(0)) {
			porta = s.getLocalPort();
		}
		stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CastorStub.java", "" + porta, pasta.toString())
				.directory(new File("..")).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		System.setProperty("castor.host", "localhost");
		System.setProperty("castor.port", "" + porta);
	}

	@AfterAll
	static void pararStub() {
		stub.destroy();
	}

	static ObjetoCastor gravar(boolean mutavel) throws Exception {
		ObjetoCastor objeto = new ObjetoCastor();
		objeto.setNomeArquivo("relatorio.txt");
		objeto.setMimeType(new MimeType("text/plain"));
		objeto.setBytes("conteúdo".getBytes("UTF-8"));
		return new CastorController(mutavel).gravarArquivo(objeto);
	}

	@Test
	void gravaMutavelEImutavel() throws Exception {
		for (boolean mutavel : new boolean[] { true, false }) {
			String uuid = gravar(mutavel).getUUID();
			assertArrayEquals("conteúdo".getBytes("UTF-8"), Files.readAllBytes(pasta.resolve((mutavel ? "alias-" : "") + uuid)));
		}
	}

	@Test
	void carregaPeloUUIDComNomeETipo() throws Exception {
		ObjetoCastor gravado = gravar(false);
		ObjetoCastor porObjeto = new ObjetoCastor();
		porObjeto.setUUID(gravado.getUUID());
		for (ObjetoCastor lido : new ObjetoCastor[] { new CastorController(false).carregar(gravado.getUUID()),
				new CastorController(false).carregar(porObjeto) }) {
			assertEquals("relatorio.txt", lido.getNomeArquivo());
			assertEquals("text/plain", lido.getMimeType().getBaseType());
			assertEquals("conteúdo", new String(lido.getBytes(), "UTF-8"));
		}
	}

	@Test
	void deletaEDepoisResponde404() throws Exception {
		ObjetoCastor gravado = gravar(true);
		CastorController castor = new CastorController();
		castor.deletar(gravado);
		assertThrows(FileNotFoundException.class, () -> castor.carregar(gravado.getUUID()));
		assertThrows(FileNotFoundException.class, () -> castor.deletar(gravado));
	}

	@Test
	void recusaObjetoNuloOuComUUID() throws Exception {
		CastorController castor = new CastorController();
		assertThrows(ApplicationException.class, () -> castor.gravarArquivo(null));
		ObjetoCastor comUUID = new ObjetoCastor();
		comUUID.setUUID("abc");
		assertThrows(ApplicationException.class, () -> castor.gravarArquivo(comUUID));
	}
}
