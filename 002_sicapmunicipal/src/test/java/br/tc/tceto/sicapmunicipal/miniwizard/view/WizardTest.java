/*
 * Drives the update wizard through its Swing buttons and reads its header. The header is read as a
 * title, five step slots (title, number and colour) and the button texts. One test walks forward
 * and back up to Concluir against a stub server. Another shows that a page whose onLoad or next
 * refuses leaves the button at Finalizar and turns the current step red. A third checks setPage
 * and restarting after removeAllWizardPages. Clicks go through the event queue, then the test
 * polls the central panel text.
 */
package br.tc.tceto.sicapmunicipal.miniwizard.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.Apoio;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina1Controller;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main.Main;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.Wizard;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.WizardController;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.WizardFactory;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.miniwizard.util.JLabelImage;
import br.tc.tceto.sicapmunicipal.miniwizard.util.Validation;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * O wizard do gerenciador avança e volta com os títulos, o cabeçalho de cinco etapas com as
 * suas cores e os textos dos botões; uma página cujo onLoad recusa mostra "Finalizar".
 */
class WizardTest {

	private static final String P1 = "SICAP - Atualização 2026";

	@Test
	void avancaEVoltaAteConcluir(@TempDir Path pasta) throws Exception {
		Apoio.vigiar();
		Files.writeString(Files.createDirectories(pasta.resolve("2026")).resolve("wizard.txt"), "novo");
		Path local = Paths.get(Application.getPathAbsolutoJarGerenciador());
		Files.writeString(local.resolve("wizard.txt"), "antigo");
		Files.deleteIfExists(local.resolve("wizard.txtDOWNLOAD"));
		Process stub = Apoio.iniciarStub(pasta);
		try {
			// The analyzer path points to an empty file, which is enough to pass the startup file
			// check and open the wizard.
			Main.main(new String[] { Files.writeString(pasta.resolve("analisador.jar"), "").toString() });
			WizardView w = (WizardView) Main.getWizard();
			Apoio.esperar(w::isShowing);
			// In the start header, the current page (number 1, blue) sits in the middle slot, with
			// later pages around it in gray.
			String inicio = P1 + " | Etapa 2 3 gray | Etapa 3 4 gray | " + P1 + " 1 blue | Etapa 1 2 gray | Etapa 2 3 gray | Avançar";
			assertEquals(inicio, cabecalho(w));
			clicar(w, w.btnNext, "Existe 1 arquivo para download");
			assertEquals("Etapa 1 | Etapa 3 4 gray | " + P1 + " 1 green | Etapa 1 2 blue | Etapa 2 3 gray | Etapa 3 4 gray | Avançar | Voltar",
					cabecalho(w));
			clicar(w, w.btnBack, "Bem vindo");
			assertEquals(inicio, cabecalho(w));
			clicar(w, w.btnNext, "Existe 1 arquivo para download");
			// " mb<" is text expected on the download page once it has loaded.
			clicar(w, w.btnNext, " mb<");
			clicar(w, w.btnNext, "atualizado com sucesso");
			// At the last page, earlier steps are green, the current step is blue and the next
			// button reads Concluir.
			assertEquals("Etapa 3 | Etapa 1 2 green | Etapa 2 3 green | Etapa 3 4 blue | " + P1 + " 1 green | Etapa 1 2 green | Concluir | Voltar",
					cabecalho(w));
		} finally {
			stub.destroy();
		}
	}

	@Test
	void finalizarQuandoAPaginaRecusa() throws Exception {
		WizardView w = (WizardView) WizardFactory.createWizard("Teste", false, false);
		((Wizard) w).addAll(List.of(new Pagina1Controller(null), new Recusada()));
		((Wizard) w).start();
		Apoio.esperar(w::isShowing);
		// Next loads Recusada, whose onLoad refuses, so the button reads Finalizar and Voltar
		// stays enabled.
		clicar(w, w.btnNext, "recusada");
		assertEquals("Recusada | Recusada 2 blue | " + P1 + " 1 green | Recusada 2 blue | " + P1 + " 1 green | Recusada 2 blue | Finalizar | Voltar",
				cabecalho(w));
		// A second click calls Recusada.next, which refuses; the page stays and its middle step
		// turns red.
		clicar(w, w.btnNext, "recusada");
		assertEquals("Recusada | Recusada 2 blue | " + P1 + " 1 green | Recusada 2 red | " + P1 + " 1 green | Recusada 2 blue | Finalizar | Voltar",
				cabecalho(w));
	}

	/** Após setPage para a primeira página, ou um novo start após removeAllWizardPages, o índice é 0. */
	@Test
	void setPageEReinicioSeguemAPaginaMostrada() throws Exception {
		WizardController w = (WizardController) WizardFactory.createWizard("Teste", false, false);
		List<WizardPage> paginas = List.of(new Pagina1Controller(null), new Pagina1Controller(null), new Pagina1Controller(null));
		w.addAll(paginas);
		w.start();
		Apoio.esperar(w::isShowing);
		// The first JLabelImage in the top panel is passed to setPage as the step image that goes
		// with page 0.
		JLabelImage primeira = Apoio.componentes(w.panelTop, JLabelImage.class).get(0);
		clicar(w, w.btnNext, "Bem vindo");
		clicar(w, w.btnNext, "Bem vindo");
		EventQueue.invokeAndWait(() -> w.setPage(paginas.get(0), primeira));
		assertFalse(w.btnBack.isEnabled());

		w.removeAllWizardPages();
		w.addAll(List.of(new Recusada(), new Pagina1Controller(null)));
		w.start();
		// The empty invokeAndWait lets the work queued by start run before the header is read.
		EventQueue.invokeAndWait(() -> {
		});
		// The first page now refuses on load, so the button shows Finalizar and Voltar is
		// disabled.
		assertEquals("Recusada | Recusada 1 blue | " + P1 + " 2 gray | Recusada 1 blue | " + P1 + " 2 gray | Recusada 1 blue | Finalizar",
				cabecalho(w));
	}

	/** Clicks and waits until the page shows the text and no progress window is open. */
	private static void clicar(WizardView w, JButton botao, String texto) throws Exception {
		// doClick runs on the event thread; the empty invokeAndWait that follows flushes the
		// events the click queued.
		EventQueue.invokeAndWait(botao::doClick);
		// The progress window, if the page opened one, is shown by now.
		EventQueue.invokeAndWait(() -> {
		});
		// Passing requires both the expected text in the first central label and no open progress
		// window.
		Apoio.esperar(() -> Apoio.componentes(w.panelCentral, JLabel.class).get(0).getText().contains(texto)
				&& Apoio.semProgresso());
	}

	/** Title, then title, number and colour of each of the five steps, then the buttons. */
	private static String cabecalho(WizardView w) {
		// Label 0 is the title; from index 2 on, labels come in pairs: step title, then step
		// number carrying the icon.
		List<JLabel> labels = Apoio.componentes(w.panelTop, JLabel.class);
		StringBuilder texto = new StringBuilder(labels.get(0).getText());
		for (int i = 2; i < labels.size(); i += 2) {
			String imagem = ((ImageIcon) labels.get(i + 1).getIcon()).getDescription();
			texto.append(" | ").append(labels.get(i).getText()).append(' ').append(labels.get(i + 1).getText())
					.append(' ').append(imagem.substring(imagem.lastIndexOf('/') + 1, imagem.indexOf("Line")));
		}
		// Voltar is appended only while the back button is enabled.
		return texto + " | " + w.btnNext.getText() + (w.btnBack.isEnabled() ? " | Voltar" : "");
	}

	/**
	 * Minimal page that refuses both onLoad and next; back and help do nothing.
	 */
	static class Recusada extends JPanel implements WizardPage {

		Recusada() {
			add(new JLabel("recusada"));
		}

		public Validation next() {
			return Validation.UNAPPROVED;
		}

		public void back() {
		}

		public void help() {
		}

		public String getTitle() {
			return "Recusada";
		}

		public Validation onLoad() {
			return Validation.UNAPPROVED;
		}
	}
}
