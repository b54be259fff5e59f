/*
 * Builds the wizard window: the step header on top, an empty central panel for the current page,
 * and a bottom bar with the help icon on the left and the back and next buttons on the right. The
 * parts are protected fields so that a subclass can attach the actions and swap the page.
 */
package br.tc.tceto.sicapmunicipal.miniwizard.view;

import br.tc.tceto.sicapmunicipal.miniwizard.application.ColorConfig;
import br.tc.tceto.sicapmunicipal.miniwizard.application.ImageConfig;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.WizardTopController;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Janela do Wizard: o topo com o título e as etapas, a página no centro e, embaixo, a ajuda e os
 * botões voltar e avançar. As ações dos botões são dadas pelo WizardController.
 */
public class WizardView extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Root panel; its BorderLayout places the top, the page and the bottom bar.
	 */
	protected JPanel contentPane;

	protected WizardTopController panelTop;

	/**
	 * Receives the current page panel; it starts empty with the page background colour.
	 */
	protected JPanel panelCentral;

	protected JButton btnBack;

	protected JButton btnNext;

	protected JLabel labelHelp;

	public WizardView() {
		// Closing the window ends the whole JVM, not just the window.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		contentPane = new JPanel(new BorderLayout());
		setContentPane(contentPane);

		panelTop = new WizardTopController();
		contentPane.add(panelTop, BorderLayout.NORTH);

		panelCentral = new JPanel();
		panelCentral.setBackground(ColorConfig.pageBackground);
		contentPane.add(panelCentral, BorderLayout.CENTER);

		JPanel panelBottom = new JPanel(new BorderLayout());
		panelBottom.setBackground(ColorConfig.bottomBackground);
		// A plain label rather than a button, so it only reacts to a mouse listener added
		// elsewhere.
		labelHelp = new JLabel(new ImageIcon(WizardView.class.getResource(ImageConfig.help)));
		labelHelp.setToolTipText("Ajuda");
		panelBottom.add(labelHelp, BorderLayout.WEST);

		JPanel panelButtons = new JPanel();
		panelButtons.setOpaque(false);
		btnBack = new JButton("Voltar", new ImageIcon(WizardView.class.getResource(ImageConfig.arrowLeft)));
		btnNext = new JButton("Avançar", new ImageIcon(WizardView.class.getResource(ImageConfig.arrowRight)));
		// Puts the text left of the arrow icon, so both arrows point outward from their labels.
		btnNext.setHorizontalTextPosition(SwingConstants.LEFT);
		panelButtons.add(btnBack);
		panelButtons.add(btnNext);
		panelBottom.add(panelButtons, BorderLayout.EAST);
		contentPane.add(panelBottom, BorderLayout.SOUTH);
	}
}
