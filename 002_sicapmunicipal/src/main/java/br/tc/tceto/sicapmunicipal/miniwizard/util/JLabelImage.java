package br.tc.tceto.sicapmunicipal.miniwizard.util;

import br.tc.tceto.sicapmunicipal.miniwizard.application.ImageConfig;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Marcador de uma etapa: o número da etapa sobre a linha colorida que indica o seu estado.
 */
public class JLabelImage extends JLabel {

	private static final long serialVersionUID = 1L;

	/**
	 * Estados da etapa: GRAY não visitada, BLUE ativa, GREEN aprovada, RED recusada. As imagens vêm
	 * de ImageConfig no momento em que são aplicadas.
	 */
	public enum Image {
		GRAY, BLUE, GREEN, RED;

		String getPath() {
			switch (this) {
			case BLUE:
				return ImageConfig.lineBlue;
			case GREEN:
				return ImageConfig.lineGreen;
			case RED:
				return ImageConfig.lineRed;
			default:
				return ImageConfig.lineGray;
			}
		}
	}

	public JLabelImage(String text, Image image) {
		super(text, SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.TOP);
		setImage(image);
	}

	public void setImage(Image image) {
		setIcon(new ImageIcon(JLabelImage.class.getResource(image.getPath())));
	}
}
