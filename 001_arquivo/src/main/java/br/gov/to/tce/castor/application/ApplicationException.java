package br.gov.to.tce.castor.application;

/**
 * Erro da aplicação, com a mensagem mostrada ao usuário.
 */
public class ApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApplicationException(String mensagem) {
		super(mensagem);
	}
}
