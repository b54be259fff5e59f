package br.tc.tceto.sicapmunicipal.miniwizard.controller;

import br.tc.tceto.sicapmunicipal.miniwizard.application.ColorConfig;
import br.tc.tceto.sicapmunicipal.miniwizard.application.ImageConfig;
import br.tc.tceto.sicapmunicipal.miniwizard.util.ImageSelectionPage;
import br.tc.tceto.sicapmunicipal.miniwizard.util.JLabelImage;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Topo do Wizard: o título da página atual ao lado dos logotipos e, abaixo, as cinco etapas em
 * torno da página atual, cada uma com o seu marcador e o seu título.
 */
public class WizardTopController extends JPanel {

	private static final long serialVersionUID = 1L;

	private JLabel labelTitle;

	private JPanel panelSteps;

	public WizardTopController() {
		super(new BorderLayout());
		setBackground(ColorConfig.topBackground);

		JPanel panelTitle = new JPanel(new BorderLayout());
		panelTitle.setBackground(ColorConfig.titleBackground);
		labelTitle = new JLabel("", new ImageIcon(WizardTopController.class.getResource(ImageConfig.logoLateral)),
				SwingConstants.LEFT);
		labelTitle.setFont(labelTitle.getFont().deriveFont(Font.BOLD, 18f));
		panelTitle.add(labelTitle, BorderLayout.CENTER);
		panelTitle.add(new JLabel(new ImageIcon(WizardTopController.class.getResource(ImageConfig.logoTCE))),
				BorderLayout.EAST);
		add(panelTitle, BorderLayout.NORTH);

		panelSteps = new JPanel(new GridLayout(1, 5));
		panelSteps.setOpaque(false);
		add(panelSteps, BorderLayout.CENTER);
	}

	public JLabel getLabelTitle() {
		return labelTitle;
	}

	/**
	 * Refaz as etapas. A posição do meio recebe o próprio marcador da página atual, para que uma
	 * marca dada antes da próxima reorganização (o vermelho de uma página recusada) apareça logo;
	 * as outras recebem cópias, pois com menos de cinco páginas um marcador ocupa mais de uma
	 * posição.
	 */
	public void organizingWizardTop(List<ImageSelectionPage> list) {
		panelSteps.removeAll();
		for (int i = 0; i < list.size(); i++) {
			JLabelImage labelImage = list.get(i).getLabelImage();
			JLabel step = labelImage;
			if (i != list.size() / 2) {
				step = new JLabel(labelImage.getText(), labelImage.getIcon(), SwingConstants.CENTER);
				step.setHorizontalTextPosition(SwingConstants.CENTER);
				step.setVerticalTextPosition(SwingConstants.TOP);
			}
			JPanel slot = new JPanel(new BorderLayout());
			slot.setOpaque(false);
			slot.add(new JLabel(list.get(i).getTitle(), SwingConstants.CENTER), BorderLayout.NORTH);
			slot.add(step, BorderLayout.CENTER);
			panelSteps.add(slot);
		}
		panelSteps.revalidate();
		panelSteps.repaint();
	}
}
