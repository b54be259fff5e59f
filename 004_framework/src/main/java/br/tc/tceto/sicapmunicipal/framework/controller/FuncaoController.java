/*
 * Looks up a Funcao by its idFuncao through the inherited buscaPorCodigo, passing the probe entity
 * along; codigo returns that same code.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.Funcao;

public class FuncaoController extends Controller<Funcao> {

	@Override
	public Funcao busca(Funcao entity) {
		return buscaPorCodigo(Funcao.class, entity.getIdFuncao(), entity);
	}

	@Override
	protected String codigo(Funcao entity) {
		return entity.getIdFuncao();
	}
}
