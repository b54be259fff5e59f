package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao;

import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.JDialogProgressBar;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Apoio dos testes: o stand-in do web service como subprocesso, System.exit impedido e os diálogos
 * modais fechados por uma thread vigia (exceto o de progresso, que o próprio processo fecha).
 */
public class Apoio {

	/** Status pedidos a System.exit. */
	public static final List<Integer> saidas = new CopyOnWriteArrayList<>();

	/** "título: mensagem" de cada diálogo fechado pela vigia. */
	public static final List<String> dialogos = new CopyOnWriteArrayList<>();

	/** Inicia stubs/WebServiceStub.java sobre a pasta, numa porta livre que api.baseUrl passa a indicar. */
	public static Process iniciarStub(Path pasta) throws IOException {
		Process stub = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"../stubs/WebServiceStub.java", portaLivre(), pasta.toString()).redirectErrorStream(true).start();
		// The stub prints one line once it listens.
		new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		return stub;
	}

	/** Aponta api.baseUrl para uma porta onde nada escuta e a retorna. */
	public static String portaLivre() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("api.baseUrl", "http://127.0.0.1:" + socket.getLocalPort() + "/webservice-quarkus/api/");
			return Integer.toString(socket.getLocalPort());
		}
	}

	@SuppressWarnings("removal")
	public static void vigiar() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			/**
			 * Only System.exit called by the program is stopped: not the test runner's, nor the
			 * check that JFrame.setDefaultCloseOperation(EXIT_ON_CLOSE) makes.
			 */
			@Override
			public void checkExit(int status) {
				String pilha = Arrays.toString(new Throwable().getStackTrace());
				if (!pilha.contains("java.lang.System.exit")
						|| !pilha.matches(".*gerenciadoratualizacao\\.(main|controller|application)\\..*")) {
					return;
				}
				saidas.add(status);
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		Thread vigia = new Thread(() -> {
			try {
				while (true) {
					EventQueue.invokeAndWait(Apoio::fecharDialogos);
					Thread.sleep(100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		vigia.setDaemon(true);
		vigia.start();
	}

	private static void fecharDialogos() {
		for (Window janela : Window.getWindows()) {
			if (janela instanceof JDialog && janela.isShowing() && componentes(janela, JDialogProgressBar.class).isEmpty()) {
				List<JOptionPane> panes = componentes(janela, JOptionPane.class);
				dialogos.add(((JDialog) janela).getTitle() + ": " + (panes.isEmpty() ? "" : panes.get(0).getMessage()));
				janela.dispose();
			}
		}
	}

	/** Os componentes do tipo dentro do container, em profundidade. */
	public static <T> List<T> componentes(Container container, Class<T> tipo) {
		List<T> lista = new ArrayList<>();
		for (Component filho : container.getComponents()) {
			if (tipo.isInstance(filho)) {
				lista.add(tipo.cast(filho));
			}
			if (filho instanceof Container) {
				lista.addAll(componentes((Container) filho, tipo));
			}
		}
		return lista;
	}

	/** true quando nenhum diálogo de progresso está aberto. */
	public static boolean semProgresso() {
		for (Window janela : Window.getWindows()) {
			if (janela.isShowing() && !componentes(janela, JDialogProgressBar.class).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	public static void esperar(BooleanSupplier condicao) throws InterruptedException {
		for (int i = 0; !condicao.getAsBoolean(); i++) {
			assertTrue(i < 300, "tempo esgotado");
			Thread.sleep(100);
		}
	}
}
