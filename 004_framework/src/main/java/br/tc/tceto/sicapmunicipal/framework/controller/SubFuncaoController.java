/*
 * Resolves a SubFuncao by idSubFuncao through buscaPorCodigo, with codigo returning the same code
 * to the Controller base.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.SubFuncao;

public class SubFuncaoController extends Controller<SubFuncao> {

	@Override
	public SubFuncao busca(SubFuncao entity) {
		return buscaPorCodigo(SubFuncao.class, entity.getIdSubFuncao(), entity);
	}

	@Override
	protected String codigo(SubFuncao entity) {
		return entity.getIdSubFuncao();
	}
}
