package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application;

public enum ApplicationMessageType {

	/**
	 * Values match the JOptionPane message type constants, so getValue can be passed straight to
	 * showMessageDialog.
	 */
	ERROR_MESSAGE(0), WARNING_MESSAGE(2), INFORMATION_MESSAGE(1);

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
