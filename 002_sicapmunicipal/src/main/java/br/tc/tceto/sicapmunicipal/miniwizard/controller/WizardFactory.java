package br.tc.tceto.sicapmunicipal.miniwizard.controller;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Está classe é utilizada para instanciar o WizardController. Sempre é
 * necessario passar o título, as dimensões (a mínima, default, ou apenas um
 * delas), se aceita redimensionar e notificação de padrões diferentes do Java do LookAndFeelNimbus do Java.
 */
public class WizardFactory {

	/**
	 * Método responsável por criar uma janela do Wizard.
	 * @param title
	 * @param resizable
	 * @param usesLookAndFeel
	 * @return wizard
	 */
	public static Wizard createWizard(String title, Boolean resizable, Boolean usesLookAndFeel) {

		// The Boolean is unboxed, so null throws. It must be applied before the controller is
		// built so its components use Nimbus.
		if(usesLookAndFeel){
			configLookAndFeel();
		}

		// The default size is 700x510, and the window may not shrink below 700x500.
		WizardController w = new WizardController();
		w.setTitle(title);
		w.setMinimumSize(new Dimension(700, 500));
		w.setSize(700, 510);
		w.setResizable(resizable);
		return w;

	}

	/**
	 * Método responsável por criar uma janela do Wizard.
	 * @param title
	 * @param minimumSize
	 * @param resizable
	 * @param usesLookAndFeel
	 * @return Wizard
	 */
	public static Wizard createWizard(String title, Dimension minimumSize, Boolean resizable, Boolean usesLookAndFeel) {
		if(usesLookAndFeel){
			configLookAndFeel();
		}

		WizardController w = new WizardController();
		w.setTitle(title);
		w.setMinimumSize(minimumSize);
		// The window always opens at 1024x600, whatever minimumSize is.
		w.setSize(1024, 600);
		w.setResizable(resizable);
		return w;

	}

	/**
	 * Método responsável por criar uma janela do Wizard.
	 * @param title
	 * @param minimumSize
	 * @param defaultSize
	 * @param resizable
	 * @param usesLookAndFeel
	 * @return Wizard
	 */
	public static Wizard createWizard(String title, Dimension minimumSize, Dimension defaultSize, Boolean resizable, Boolean usesLookAndFeel) {
		if(usesLookAndFeel){
			configLookAndFeel();
		}

		WizardController w = new WizardController();
		w.setTitle(title);
		w.setMinimumSize(minimumSize);
		w.setSize(defaultSize);
		w.setResizable(resizable);
		return w;
	}
	
	/**
	 * Método responsável por configurar as propriedades do LookAndFeel.
	 */
	private static void configLookAndFeel() {
		// UIManager.put stores developer defaults, which take precedence over look-and-feel
		// defaults, so these colours survive the switch to Nimbus.
		UIManager.put("control", Color.WHITE);

		UIManager.put("nimbusFocus", new Color(186, 190, 198));

		UIManager.put("nimbusSelectionBackground", new Color(0, 102, 175));

		UIManager.put("nimbusSelection", new Color(169, 46, 34));

		// If Nimbus is not installed nothing changes. A failure to set it is printed, and the
		// current look and feel stays.
		for (LookAndFeelInfo laf : UIManager.getInstalledLookAndFeels()) {
			if ("Nimbus".equals(laf.getName())) {
				try {
					UIManager.setLookAndFeel(laf.getClassName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Configura a cor dos botões (lido dos padrões do Nimbus, já instalado acima)
		 */
		UIManager.put("Button[Enabled].backgroundPainter", UIManager.getLookAndFeelDefaults().get("ToolTip[Enabled].backgroundPainter"));
	}

}
