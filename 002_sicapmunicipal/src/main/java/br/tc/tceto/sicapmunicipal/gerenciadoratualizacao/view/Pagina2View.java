/*
 * Builds the first update step page, which reports whether files are waiting to be downloaded.
 * getTexto computes HTML from the current size of the download list held by Application. The
 * constructor reads it once, and atualizaInterface must be called after that list changes so the
 * label shows the new count. The two date fields are created lazily by their getters and formatted
 * by converteData, separately from the label.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.Date;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Pagina2View extends JPanel {

	private static final long serialVersionUID = 7589809455315306795L;
	private Date dataVersaoAtual;
	private Date dataVersaoNova;
	/**
	 * Kept as a field so atualizaInterface can replace its text after construction.
	 */
	private JLabel labelTexto;
	

	/**
	 * Starts with the "updates exist" message and success icon, and switches both to the "no
	 * updates" message and the delete icon when the list is empty; the count paragraph goes
	 * between the heading and the message.
	 */
	public String getTexto() {

		String textoInformativo = "<p> Existem atualizações para o SICAP. Clique em <font color='blue'><b><u>Avançar</u></b></font> para realizar o <font color='blue'>download</font>. </p> ";
		String icone = "<img src='" + Pagina2View.class.getResource("/apply-icon.png") + "'/>";

		if (Application.getListaArquivosDownload().size() == 0) {
			textoInformativo = "<p> <font color='red'><b>Não existem</b></font> atualizações para o SICAP. Clique em <font color='blue'><b><u>Finalizar</u></b></font> para sair do atualizador. </p> ";
			icone = "<img src='" + Pagina2View.class.getResource("/delete-icon.png") + "'/>";
		}

		return "<html> " + " <h2> 1) Identificação de arquivos para download: " + icone + " </h2> " + " <ul> "
				+ "    <br>" + getListaProgramaAtualizacaoHTML() + "    <br> " + "    <br> " + "  </ul> "
				+ " <font size='4'>" + textoInformativo + " " + " </font></html>";

	}

	/**
	 * Uses singular wording only for exactly one file; any other size, including 0, uses the
	 * plural, so 3 gives "Existem 3 arquivos".
	 */
	private String getListaProgramaAtualizacaoHTML() {
		if (Application.getListaArquivosDownload().size() == 1) {
			return " <font size='4'><p> Existe " + Application.getListaArquivosDownload().size()
					+ " arquivo para download. </p> </font> ";
		} else {
			return " <font size='4'><p> Existem " + Application.getListaArquivosDownload().size()
					+ " arquivos para download. </p> </font> ";
		}
	}

	public Pagina2View() {
		
		this.labelTexto = new JLabel(getTexto());
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(16)
					.addComponent(labelTexto, GroupLayout.DEFAULT_SIZE, 625, Short.MAX_VALUE)
					.addGap(19))
		);
		groupLayout.setVerticalGroup(
				groupLayout.createParallelGroup(Alignment.TRAILING)
						.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup().addGap(31)
								.addComponent(labelTexto).addContainerGap(225, Short.MAX_VALUE)));
		this.setLayout(groupLayout);
	}

	/**
	 * Creates a new Date on first access when none is set, so callers get no null; calling the
	 * setter with null brings back this lazy default.
	 */
	public Date getDataVersaoAtual() {
		if (this.dataVersaoAtual == null) {
			this.dataVersaoAtual = new Date();
		}
		return dataVersaoAtual;
	}

	public void setDataVersaoAtual(Date dataVersaoAtual) {
		this.dataVersaoAtual = dataVersaoAtual;
	}

	public Date getDataVersaoNova() {
		if (this.dataVersaoNova == null) {
			this.dataVersaoNova = new Date();
		}
		return dataVersaoNova;
	}

	public void setDataVersaoNova(Date dataVersaoNova) {
		this.dataVersaoNova = dataVersaoNova;
	}

	/**
	 * Returns a red "date not found" message when the date's day text equals the fixed literal
	 * below, otherwise the date and hour in blue; date must not be null.
	 */
	public String converteData(Date date) {
		if(date.toStringDate().equals("01/01/2012")){
			return "<font color='red'> Data não Localizada! </font>";
		}
		return "<font color='blue'>"+ date.toStringDateAndHour() +" </font>"; 	
	}

	public void atualizaInterface() {
		this.labelTexto.setText(getTexto());
	}
}
