/*
 * Resolves a UnidadeOrcamentaria by idUnidadeOrcamentaria through buscaPorCodigo; AtivoFinanceiro
 * and ClassificacaoDespesa both call busca here from their String setters, with a probe for their
 * own period.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;

public class UnidadeOrcamentariaController extends Controller<UnidadeOrcamentaria> {

	@Override
	public UnidadeOrcamentaria busca(UnidadeOrcamentaria entity) {
		return buscaPorCodigo(UnidadeOrcamentaria.class, entity.getIdUnidadeOrcamentaria(), entity);
	}

	@Override
	protected String codigo(UnidadeOrcamentaria entity) {
		return entity.getIdUnidadeOrcamentaria();
	}
}
