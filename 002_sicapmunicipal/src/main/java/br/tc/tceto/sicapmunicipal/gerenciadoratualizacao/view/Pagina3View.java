/*
 * Builds the second update step page, which shows download time and file size inside an HTML
 * label. Both values are strings that start at "0". The setters only store them, so
 * atualizaInterface must follow them for the label to show the new values.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Pagina3View extends JPanel {

	private static final long serialVersionUID = 4962664122374503330L;
	private JLabel labelTexto;
	private String tempoDonwload = "0";
	private String tamanhoArquivo = "0";

	/**
	 * Always reports a successful download; only the time and size strings vary. The icon is
	 * loaded through Pagina2View's class, but the absolute resource path gives the same image.
	 */
	public String getTexto() {

		String textoInformativo = "<p> Download realizado com sucesso. Clique em <font color='blue'><b><u>Avançar</u></b></font> para realizar a <font color='blue'>Atualização do SICAP</font>. </p> ";
		String icone = "<img src='" + Pagina2View.class.getResource("/apply-icon.png") + "'/>";

		return "<html> " + " <h2> 2) Download dos arquivos disponíveis: " + icone + " </h2> " + " <ul> "
				+ "    <br>" + "    <font size='4'><p> Tempo de download: <font color='blue'>"
				+ getTempoDonwload() + "</font>  </p> </font>" + "    <br> "
				+ "    <font size='4'><p> Tamanho do arquivo: <font color='blue'>" + getTamanhoArquivo()
				+ "</font> </p> </font>" + "    <br> " + "    <br> " + "  </ul> " + " <font size='4'>" + textoInformativo + " "
				+ " </font></html>";

	}

	public Pagina3View() {
		// The label starts with the initial "0" values; later values appear only through
		// atualizaInterface.
		this.labelTexto = new JLabel(getTexto());
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(22)
					.addComponent(labelTexto, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
					.addGap(27))
		);
		// Fixed 18 pixel top and 266 pixel bottom gaps bound the label vertically, and the label
		// absorbs any extra height.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(18)
					.addComponent(labelTexto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(266))
		);
		this.setLayout(groupLayout);
	}

	public String getTempoDonwload() {
		return tempoDonwload;
	}

	public void setTempoDonwload(String tempoDonwload) {
		this.tempoDonwload = tempoDonwload;
	}

	public String getTamanhoArquivo() {
		return tamanhoArquivo;
	}

	public void setTamanhoArquivo(String tamanhoArquivo) {
		this.tamanhoArquivo = tamanhoArquivo;
	}

	public void atualizaInterface() {
		this.labelTexto.setText(getTexto());
	}
}
