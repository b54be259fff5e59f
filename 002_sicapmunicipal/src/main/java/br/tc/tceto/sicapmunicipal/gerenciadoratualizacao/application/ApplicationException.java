package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Trata exceções especificas do domínio da aplicação.
 *
 */
public class ApplicationException extends Exception {


	/** atributo para serialização. */
	private static final long serialVersionUID = 4544727529065872149L;

	/** Tipos de mensagens do JOptionPane. */
	private ApplicationMessageType messageType = ApplicationMessageType.ERROR_MESSAGE;


	/**
	 * Instantiates a new application exception.
	 *
	 * @param message
	 *            the message
	 */
	public ApplicationException(final String message) {
		// The single-argument form keeps the default ERROR_MESSAGE type.
		super(message);
	}

	/**
	 * Instantiates a new application exception.
	 *
	 * @param message
	 *            the message
	 * @param messageType
	 *            the message type
	 */
	public ApplicationException(final String message, final ApplicationMessageType messageType) {
		super(message);
		this.messageType = messageType;
	}

	/**
     * Metodo para exibir a mensagem da exception em forma visual.
     *
     */
    public void showVisualException(final Component component) {
        // The dialog is modal, so the process exits only after the user closes it; callers never
        // continue past this call.
        JOptionPane.showMessageDialog(component, this
                .getMessage(), "Erro!", messageType.getValue());
        System.exit(-1);
    }

    /**
     * Metodo para exibir a mensagem da exception em forma visual.
     *
     */
    public void showException() {
        // Same as showVisualException, but with no parent component, so the dialog is not tied to
        // a window.
        JOptionPane.showMessageDialog(null, this
                .getMessage(), "Erro!", messageType.getValue());
        System.exit(-1);
    }
}
