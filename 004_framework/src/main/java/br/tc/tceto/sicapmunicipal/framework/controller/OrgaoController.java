/*
 * Looks up an Orgao by idOrgao through the inherited buscaPorCodigo, and codigo returns the same
 * code.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.Orgao;

public class OrgaoController extends Controller<Orgao> {

	@Override
	public Orgao busca(Orgao entity) {
		return buscaPorCodigo(Orgao.class, entity.getIdOrgao(), entity);
	}

	@Override
	protected String codigo(Orgao entity) {
		return entity.getIdOrgao();
	}
}
