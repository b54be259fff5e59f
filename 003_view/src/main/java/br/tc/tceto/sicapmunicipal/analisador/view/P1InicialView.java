/*
 * Shows read-only HTML news fetched through Atualizador for 2026, or a fixed welcome text with a
 * connection warning when none is returned. A GroupLayout stretches the text pane to fill the
 * panel within fixed margins.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import br.tc.tceto.sicapmunicipal.analisador.util.Atualizador;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class P1InicialView extends JPanel {
	private static final long serialVersionUID = 2733603116366853491L;

	public P1InicialView() {

		JTextPane textoNoticias = new JTextPane();
		textoNoticias.setEditable(false);

		// Set before setText so the string renders as HTML, not raw tags.
		textoNoticias.setContentType("text/html");
		final String html = Atualizador.obterHtmlNoticias(2026);
		// Only null triggers the fallback; an empty string would be shown as is.
		if (html == null) {
			textoNoticias.setText("<html>Bem vindo ao Analisador SICAP Contábil Municipal - Versão 2026 - Módulo Envio."
					+ "<br/><br/><br/><br/> <strong> Não foi possivel obter informações do servidor, verifique sua conexão com a internet! </strong></html>");
		} else {
			textoNoticias.setText(html);
		}

		final GroupLayout groupLayout = new GroupLayout(this);
		// Margins of 24 left and 22 right; preferred width 591, growth unbounded.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING,
				groupLayout.createSequentialGroup().addGap(24)
						.addComponent(textoNoticias, GroupLayout.DEFAULT_SIZE, 591, Short.MAX_VALUE).addGap(22)));
		// Margins of 18 above and 23 below; preferred height 413.
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout
				.createSequentialGroup().addGap(18).addComponent(textoNoticias, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE).addGap(23)));
		setLayout(groupLayout);
	}
}
