package br.tc.tceto.sicapmunicipal.analisador.view;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Exemplo: a página inicial do analisador numa janela, com as notícias do web service em
 * api.baseUrl (ou o texto offline quando não há resposta).
 */
public class ExemploP1InicialView {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("SICAP Analisador - página inicial");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(new P1InicialView());
			frame.setSize(660, 500);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
	}
}
