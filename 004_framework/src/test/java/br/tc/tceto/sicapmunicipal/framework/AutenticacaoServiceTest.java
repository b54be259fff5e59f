/*
 * Runs AutenticacaoService.validarChave against a separate Java process that serves a key file
 * written to a temporary folder. The stub is started once for the class and published through the
 * api.baseUrl system property, then destroyed after all tests. Error cases open Swing dialogs:
 * fechaDialogo polls for the next visible JDialog on another thread, closes it on the event
 * thread, and hands back its title and message for the assertions.
 */
package br.tc.tceto.sicapmunicipal.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.tc.tceto.sicapmunicipal.framework.service.AutenticacaoService;
import br.tc.tceto.sicapmunicipal.framework.service.model.Autenticacao;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Verificação da chave da remessa contra o stubs/WebServiceStub.java. */
class AutenticacaoServiceTest {

	/**
	 * 32 hexadecimal characters in mixed case, written to the key file and expected back
	 * unchanged.
	 */
	static final String CHAVE = "0123456789abcdef0123456789ABCDEF";

	@TempDir
	static Path pasta;
	static Process stub;

	@BeforeAll
	static void iniciarStub() throws Exception {
		int porta;
		// Port 0 lets the system pick a free port; the socket is closed at once so the stub can
		// bind the same number.
		try (ServerSocket s = new ServerSocket(0)) {
			porta = s.getLocalPort();
		}
		// One line, key;unit;exercicio;bimestre, giving the 2026 and 2 asserted in
		// chaveConhecidaDevolveAAutenticacao.
		Files.writeString(pasta.resolve("chaves-remessa.txt"), CHAVE + ";" + RemessaDeTeste.UG + ";2026;2\n");
		// Launched with the running JDK's java in single-file source mode from the parent
		// directory, so the relative stub path resolves there; its stderr goes to the test output.
		stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/WebServiceStub.java", "" + porta, pasta.toString())
				.directory(new File("..")).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Blocks until the stub writes its first line of output, so no test sends a request before
		// that.
		new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		System.setProperty("api.baseUrl", "http://127.0.0.1:" + porta + "/webservice-quarkus/api/");
	}

	@AfterAll
	static void pararStub() {
		stub.destroy();
	}

	/**
	 * Espera a próxima janela de diálogo que se abrir e a fecha; devolve o título e, se for um
	 * JOptionPane, a sua mensagem.
	 */
	static CompletableFuture<String> fechaDialogo() {
		return CompletableFuture.supplyAsync(() -> {
			// Up to 200 polls 50 ms apart, about ten seconds, which stays under the 15-second get
			// used by the tests. If nothing appears, the future yields "nenhum diálogo" and the
			// assertion shows that text.
			for (int i = 0; i < 200; i++) {
				for (Window janela : Window.getWindows()) {
					if (janela instanceof JDialog && janela.isShowing()) {
						// One-element array so the lambda run on the event thread can append the
						// message to the title.
						String[] texto = { ((JDialog) janela).getTitle() };
						try {
							// Swing components are read and disposed on the event dispatch thread;
							// invokeAndWait makes the text complete before it is returned.
							SwingUtilities.invokeAndWait(() -> {
								texto[0] += mensagem(janela);
								janela.dispose();
							});
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
						return texto[0];
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// An interruption ends polling early with the fallback text.
					break;
				}
			}
			return "nenhum diálogo";
		});
	}

	/**
	 * Depth-first over the component tree: a JOptionPane yields ": " plus its message, other
	 * containers concatenate their children's results, and any other leaf yields "". A dialog
	 * holding an option pane thus gives its title followed by ": message".
	 */
	static String mensagem(Component componente) {
		if (componente instanceof JOptionPane) {
			return ": " + ((JOptionPane) componente).getMessage();
		}
		String texto = "";
		if (componente instanceof Container) {
			for (Component filho : ((Container) componente).getComponents()) {
				texto += mensagem(filho);
			}
		}
		return texto;
	}

	@Test
	void chaveConhecidaDevolveAAutenticacao() throws Exception {
		// A lower-cased key still yields CHAVE as stored, so the lookup is expected not to depend
		// on letter case.
		Autenticacao autenticacao = AutenticacaoService.getInstance().validarChave(CHAVE.toLowerCase());
		assertEquals(CHAVE, autenticacao.getChave());
		assertEquals(RemessaDeTeste.UG, autenticacao.getIdUnidadeGestora());
		assertEquals(2026, autenticacao.getExercicio());
		assertEquals(2, autenticacao.getBimestre());
	}

	@Test
	void respostasDeErroMostramMensagemOuOrientacaoEDevolvemNull() throws Exception {
		// Started before the call so the poller is already running when the dialog opens.
		CompletableFuture<String> dialogo = fechaDialogo();
		assertNull(AutenticacaoService.getInstance().validarChave("chave-curta"));
		assertEquals("Validação: Chave de remessa inválida: são 32 dígitos hexadecimais.", dialogo.get(15, TimeUnit.SECONDS));

		dialogo = fechaDialogo();
		// Replacing every '0' with 'f' keeps 32 hex digits but matches no line of the key file.
		// This dialog holds no JOptionPane, so only its title comes back.
		assertNull(AutenticacaoService.getInstance().validarChave(CHAVE.replace('0', 'f')));
		assertEquals("Erro de Comunicação", dialogo.get(15, TimeUnit.SECONDS));

		// An empty key is expected to throw rather than return null, carrying the stub's HTTP 400
		// in the message.
		RuntimeException erro = assertThrows(RuntimeException.class, () -> AutenticacaoService.getInstance().validarChave(""));
		assertEquals("Failed with HTTP error code: 400", erro.getMessage());
	}
}
