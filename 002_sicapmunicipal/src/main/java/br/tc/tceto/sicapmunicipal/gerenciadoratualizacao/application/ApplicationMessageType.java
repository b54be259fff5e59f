package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application;

import javax.swing.JOptionPane;

public enum ApplicationMessageType {

	/**
	 * Values match the JOptionPane message type constants, so getValue can be passed straight to
	 * showMessageDialog.
	 */
	ERROR_MESSAGE(JOptionPane.ERROR_MESSAGE), WARNING_MESSAGE(JOptionPane.WARNING_MESSAGE), INFORMATION_MESSAGE(JOptionPane.INFORMATION_MESSAGE);

	/** numeração para informar que tipo de mensagem será apresentada. **/
	private int value;

	/*
	 * Construtor.
	 */
	private ApplicationMessageType(final int value) {
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}

}
