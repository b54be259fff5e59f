package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;

import java.util.List;

/**
 * Falha de validação de um registro, com todas as mensagens encontradas.
 */
public class ValidationException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	public final List<Mensagem> lista;

	public ValidationException(List<Mensagem> lista) {
		super(lista.isEmpty() ? "" : lista.get(0).getTexto());
		this.lista = lista;
	}
}
