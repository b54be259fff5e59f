package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina1Controller;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina2Controller;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina3Controller;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina4Controller;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.Wizard;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.WizardFactory;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.WizardPage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Entry point of the update manager: checks the optional analyzer path, then builds the four-page
 * wizard and starts it.
 */
public class Main {
   
	/**
	 * Define o wizard
	 */
	private static Wizard wizard;
	
	/**
	 * Caminho do .jar do analisador, recebido como primeiro argumento
	 */
	private static String pathAnalisador = null;


	/**
	 * Create the application.
	 */
	public static void main(String[] args) {
		
		// The analyzer path is optional; with no arguments it is analisador-2026.jar one folder up,
		// where the update installs it.
		if (args.length > 0) {
			
			pathAnalisador = args[0];
			
			File arquivoAnalisador = new File(pathAnalisador);
			
			// A given path must name an existing regular file; a directory or a missing path shows
			// the error and returns before any wizard window is created.
			if (!arquivoAnalisador.exists() || !arquivoAnalisador.isFile()) {
				
				JOptionPane.showMessageDialog(null, "O arquivo do analisador (.jar) especificado não existe: " + pathAnalisador, "Erro de inicialização", JOptionPane.ERROR_MESSAGE);
				return;
			}
		} else {
			pathAnalisador = Application.getPathAbsolutoJarAnalisador() + "analisador-2026.jar";
		}
		
		setWizard(WizardFactory.createWizard(".:: GERENCIADOR DE ATUALIZAÇÃO - SICAP ::.", Boolean.FALSE, Boolean.TRUE));

		List<WizardPage> l = new ArrayList<WizardPage>();

		WizardPage wg1 = new Pagina1Controller(getWizard());
		WizardPage wg2 = new Pagina2Controller(getWizard());
		WizardPage wg3 = new Pagina3Controller(getWizard());
		WizardPage wg4 = new Pagina4Controller(getWizard());
		
		// Insertion order here is the order in which the pages are handed to the wizard.
		l.add(wg1);
		l.add(wg2);
		l.add(wg3);
		l.add(wg4);
		
		getWizard().addAll(l);

		getWizard().start();
	}
	
	public static void concluirAplicacao() {
		
		try {
			
			Object[] options = {"Sim", "Não"};
			
			// getWizard() is cast to JFrame here, so the wizard must be a JFrame; option 0 is the
			// first entry, "Sim".
			int opcao = JOptionPane.showOptionDialog((JFrame)getWizard(), 
					"Deseja iniciar o SICAP Analisador?",
					"Aplicação", 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE,
					null, options, options[0]);
			
			if (opcao == 0) {

				((JFrame) Main.getWizard()).dispose();
				
				String[] cmd = {"java", "-jar", pathAnalisador};
				
				// The analyzer is started with "java" from the PATH and is not waited for.
				Runtime.getRuntime().exec(cmd);
			}

			// Reached after either answer, so this JVM always exits with -1 (a failed exec ends below).
			System.exit(-1);
			
		} catch (IOException e) {
			
			System.out.println("Erro ao chamar um novo aplicativo.");
			e.printStackTrace();
			// The wizard is already disposed: the error is shown and the updater ends.
			JOptionPane.showMessageDialog(null, "Erro ao chamar um novo aplicativo.", "Aplicação", JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
		
	}
	
	public static void finalizarAplicacao(String mensagem) {
		
		try {

			// Same flow as concluirAplicacao, but with the caller's message; YES_OPTION is 0.
			int opcao = JOptionPane.showConfirmDialog((JFrame)Main.getWizard(), mensagem, "Aplicação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			
			if (opcao == JOptionPane.YES_OPTION) {

				((JFrame) Main.getWizard()).dispose();
				
				String[] cmd = {"java", "-jar", pathAnalisador};
				
				Runtime.getRuntime().exec(cmd);
			}

			System.exit(-1);
			
		} catch (IOException e) {
			
			System.out.println("Erro ao chamar um novo aplicativo.");
			e.printStackTrace();
			// The wizard is already disposed: the error is shown and the updater ends.
			JOptionPane.showMessageDialog(null, "Erro ao chamar um novo aplicativo.", "Aplicação", JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
		
	}

	/**
	 * @return the wizard
	 */
	public static Wizard getWizard() {
		return wizard;
	}

	/**
	 * @param wizard
	 *            the wizard to set
	 */
	public static void setWizard(Wizard wizard) {
		Main.wizard = wizard;
	}

}
