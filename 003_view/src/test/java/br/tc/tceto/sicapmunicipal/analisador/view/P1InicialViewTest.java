/*
 * Tests the analyzer start page against a stub web service. It first expects the text of a served
 * news file, then the offline text once the stub has stopped. The port is taken from a free
 * socket, and api.baseUrl is set before each view is built.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JTextPane;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A página inicial mostra as notícias do web service, ou o texto offline sem resposta. */
class P1InicialViewTest {

	@Test
	void mostraNoticiasOuTextoOffline(@TempDir Path pasta) throws Exception {
		Files.writeString(pasta.resolve("noticias-2026.html"), "<html><body><p>Prazo de envio prorrogado.</p></body></html>");
		String porta;
		// The socket is closed right after its port is read, so the stub can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			porta = Integer.toString(socket.getLocalPort());
		}
		// This must be set before P1InicialView is built, because the view requests the news while
		// it is being constructed.
		System.setProperty("api.baseUrl", "http://127.0.0.1:" + porta + "/webservice-quarkus/api/");
		Process stub = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"../stubs/WebServiceStub.java", porta, pasta.toString()).redirectErrorStream(true).start();
		try {
			// The stub prints one line once it listens.
			new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
			assertEquals("Prazo de envio prorrogado.", texto(new P1InicialView()));
		} finally {
			// The test waits for the stub to stop so the second view gets no answer and shows the
			// offline text.
			stub.destroy();
			stub.waitFor();
		}
		// Whitespace is collapsed because the offline text spans several lines.
		assertEquals("Bem vindo ao Analisador SICAP Contábil Municipal - Versão 2026 - Módulo Envio. "
				+ "Não foi possivel obter informações do servidor, verifique sua conexão com a internet!",
				texto(new P1InicialView()).replaceAll("\\s+", " "));
	}

	private static String texto(P1InicialView view) throws Exception {
		// The view's first component is the text pane; its document text is trimmed before
		// comparison.
		Document documento = ((JTextPane) view.getComponent(0)).getDocument();
		return documento.getText(0, documento.getLength()).trim();
	}
}
