/*
 * Finds a RecursoVinculado by idRecursoVinculado via the inherited buscaPorCodigo; entity setters
 * that take a code call busca here to resolve their link.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;

public class RecursoVinculadoController extends Controller<RecursoVinculado> {

	@Override
	public RecursoVinculado busca(RecursoVinculado entity) {
		return buscaPorCodigo(RecursoVinculado.class, entity.getIdRecursoVinculado(), entity);
	}

	@Override
	protected String codigo(RecursoVinculado entity) {
		return entity.getIdRecursoVinculado();
	}
}
