/*
 * Shows the fixed welcome page of the update manager: one HTML label that lists the three update
 * stages and tells the user to press the advance button. All content and layout are set once in
 * the constructor, and nothing changes afterwards.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Pagina1View extends JPanel {
	
	private static final long serialVersionUID = 2733603116366853491L;
	
	public Pagina1View() {
		
		// The text is HTML, so Swing renders the heading, list and colored fonts instead of plain
		// text; it is built once and never updated.
		JLabel lblNewLabel = new JLabel("<html> "
									  + " <h2>Bem vindo ao Gerenciador de Atualização do SICAP Contábil!</h2> "
			                          + " <font size='5'><p>A atualização do sistema será concluída em <font color='blue'>3 etapas:</font></p> </font> "
									  + " <br> " 
			                          + "  <ul>" 
									  + "    <font size='4'><p> <font color='blue'>1)</font> Identificação de arquivos para download;</p> </font>" 
									  + "    <br> " 
									  + "    <font size='4'><p> <font color='blue'>2)</font> Download dos arquivos disponíveis;</p> </font>"
									  + "    <br> " 
									  + "    <font size='4'><p> <font color='blue'>3)</font> Atualização do SICAP.</p> </font>" 
									  + "    <br>" 
									  + "   </ul>"
									  + "  <font size='4'><p>Clique no botão <font color='blue'><b><u>Avançar</u></b></font> para iniciar o processo de atualização.</p> </font></htm>");
		// Minimum is PREFERRED_SIZE, so the label's minimum width equals its 657 pixel preferred
		// width and the row needs at least 20 + 657 + 24 = 701 pixels.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
					.addGap(20)
					.addComponent(lblNewLabel, GroupLayout.PREFERRED_SIZE, 657, Short.MAX_VALUE)
					.addGap(24))
		);
		// Fixed 32 pixel top and 452 pixel bottom gaps bound the label, which may stretch to fill
		// any remaining height.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(32)
					.addComponent(lblNewLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(452))
		);
		this.setLayout(groupLayout);

	}
}
