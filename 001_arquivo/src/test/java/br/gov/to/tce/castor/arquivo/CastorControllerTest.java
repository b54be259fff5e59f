/*
 * Runs the controller against a stub Castor server started as a separate Java process on a free
 * port, writing into a temporary folder that the tests then inspect. The stub and the castor.host
 * and castor.port properties are shared by all tests and set once before them. One test briefly
 * points the port at a local server that always answers 503.
 */
package br.gov.to.tce.castor.arquivo;

import static org.junit.jupiter.api.Assertions.*;

import br.gov.to.tce.castor.application.ApplicationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.activation.MimeType;

import com.caringo.client.ScspClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** CastorController contra o stubs/CastorStub.java, iniciado como subprocesso numa porta livre. */
class CastorControllerTest {

	@TempDir
	static Path pasta;
	static Process stub;

	@BeforeAll
	static void iniciarStub() throws Exception {
		int porta;
		// Binding port 0 yields a free port; the socket closes before the stub binds it.
		try (ServerSocket s = new ServerSocket(0)) {
			porta = s.getLocalPort();
		}
		// Runs the stub from source with the current JVM, from the parent folder, passing the port
		// and the folder where stored objects land.
		stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CastorStub.java", "" + porta, pasta.toString())
				.directory(new File("..")).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Blocks until the stub writes its first line, so no test connects before the stub has
		// printed it.
		new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		System.setProperty("castor.host", "localhost");
		System.setProperty("castor.port", "" + porta);
	}

	@AfterAll
	static void pararStub() {
		stub.destroy();
	}

	static ObjetoCastor gravar(CastorController castor) throws Exception {
		ObjetoCastor objeto = new ObjetoCastor();
		objeto.setNomeArquivo("relatorio.txt");
		objeto.setMimeType(new MimeType("text/plain"));
		objeto.setBytes("conteúdo".getBytes("UTF-8"));
		return castor.gravarArquivo(objeto);
	}

	@Test
	void gravaMutavelEImutavel() throws Exception {
		// A mutable store leaves a file named "alias-" plus the UUID, an immutable one just the
		// UUID.
		for (boolean mutavel : new boolean[] { true, false }) {
			String uuid = gravar(new CastorController(mutavel)).getUUID();
			assertArrayEquals("conteúdo".getBytes("UTF-8"), Files.readAllBytes(pasta.resolve((mutavel ? "alias-" : "") + uuid)));
		}
	}

	@Test
	void carregaPeloUUIDComNomeETipo() throws Exception {
		ObjetoCastor gravado = gravar(new CastorController(false));
		ObjetoCastor porObjeto = new ObjetoCastor();
		porObjeto.setUUID(gravado.getUUID());
		// Loads by the UUID string and by an object that carries only the UUID; both must return
		// name, type and content.
		for (ObjetoCastor lido : new ObjetoCastor[] { new CastorController(false).carregar(gravado.getUUID()),
				new CastorController(false).carregar(porObjeto) }) {
			assertEquals("relatorio.txt", lido.getNomeArquivo());
			assertEquals("text/plain", lido.getMimeType().getBaseType());
			assertEquals("conteúdo", new String(lido.getBytes(), "UTF-8"));
		}
	}

	@Test
	void deletaEDepoisResponde404() throws Exception {
		ObjetoCastor gravado = gravar(new CastorController(true));
		CastorController castor = new CastorController();
		castor.deletar(gravado);
		assertThrows(FileNotFoundException.class, () -> castor.carregar(gravado.getUUID()));
		// The client is private, so reflection checks that it was stopped after the failed load.
		Field cliente = CastorController.class.getDeclaredField("clienteCastor");
		cliente.setAccessible(true);
		assertFalse(((ScspClient) cliente.get(castor)).isStarted());
		assertThrows(FileNotFoundException.class, () -> castor.deletar(gravado));
	}

	@Test
	void recusaObjetoNuloOuComUUID() throws Exception {
		CastorController castor = new CastorController();
		assertThrows(ApplicationException.class, () -> castor.gravarArquivo(null));
		ObjetoCastor comUUID = new ObjetoCastor();
		comUUID.setUUID("abc");
		assertThrows(ApplicationException.class, () -> castor.gravarArquivo(comUUID));
		// Reads each request body, then answers 503 with no body.
		HttpServer ocupado = HttpServer.create(new InetSocketAddress(0), 0);
		ocupado.createContext("/", troca -> {
			troca.getRequestBody().readAllBytes();
			troca.sendResponseHeaders(503, -1);
			troca.close();
		});
		ocupado.start();
		String porta = System.getProperty("castor.port");
		// The port is swapped only while the controller is built, so the controller keeps the port
		// it saw then; restoring it keeps the other tests on the stub.
		System.setProperty("castor.port", "" + ocupado.getAddress().getPort());
		CastorController semUUID = new CastorController();
		System.setProperty("castor.port", porta);
		ApplicationException erro = assertThrows(ApplicationException.class, () -> gravar(semUUID));
		// The 503 status must appear in the error message.
		assertTrue(erro.getMessage().startsWith("Falha ao salvar o arquivo! Codigo de retorno:503"));
		ocupado.stop(0);
	}
}
