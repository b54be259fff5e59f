/*
 * Resolves a RubricaDespesa by idRubricaDespesa via buscaPorCodigo;
 * ClassificacaoDespesa.setRubricaDespesa(String) calls busca with a probe built for its own
 * period.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.RubricaDespesa;

public class RubricaDespesaController extends Controller<RubricaDespesa> {

	@Override
	public RubricaDespesa busca(RubricaDespesa entity) {
		return buscaPorCodigo(RubricaDespesa.class, entity.getIdRubricaDespesa(), entity);
	}

	@Override
	protected String codigo(RubricaDespesa entity) {
		return entity.getIdRubricaDespesa();
	}
}
