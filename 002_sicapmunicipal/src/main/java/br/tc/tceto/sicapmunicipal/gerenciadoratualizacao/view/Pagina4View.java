/*
 * Shows the final, fixed page of the update manager: a success heading with an icon and a message
 * saying that concluding starts the analyzer. The text is built once in the constructor, and no
 * method refreshes it.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Pagina4View extends JPanel {  
	
	private static final long serialVersionUID = -2560203113782610124L;
	private JLabel labelTexto;


	public String getTexto() {

		String textoInformativo = "<p> O SICAP foi atualizado com sucesso. Ao <font color='blue'><b><u>Concluir</u></b></font> o gerenciador de atualização, o SICAP Analisador será inicializado. </p> ";
		String icone = "<img src='" + Pagina2View.class.getResource("/apply-icon.png") + "'/>";

		return "<html> " + " <h2> 3) Atualização do SICAP: " + icone + " </h2> "
				+ " <font size='4'>" + textoInformativo + " " + " </font></html>";

	}

	public Pagina4View() {
		this.labelTexto = new JLabel(getTexto());
		// Sets the base font the label's HTML is rendered with.
		labelTexto.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		GroupLayout groupLayout = new GroupLayout(this);
		// The label stretches horizontally between fixed 19 and 20 pixel gaps and prefers 411
		// pixels of width.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
					.addGap(19)
					.addComponent(labelTexto, GroupLayout.DEFAULT_SIZE, 411, Short.MAX_VALUE)
					.addGap(20))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(22)
					.addComponent(labelTexto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(258))
		);
		this.setLayout(groupLayout);
	}
}
