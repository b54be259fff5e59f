package br.tc.tceto.sicapmunicipal.miniwizard.util;

/**
 * Uma posição do conjunto de etapas do topo: a imagem da etapa e o título da sua página.
 */
public class ImageSelectionPage {

	private JLabelImage labelImage;

	private String title;

	public JLabelImage getLabelImage() {
		return labelImage;
	}

	public void setLabelImage(JLabelImage labelImage) {
		this.labelImage = labelImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
