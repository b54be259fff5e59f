/*
 * Finds ContaReceitaOrcamentaria records by their idContaReceitaOrcamentaria code within a unit
 * and remessa.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.ContaReceitaOrcamentaria;

public class ContaReceitaOrcamentariaController extends Controller<ContaReceitaOrcamentaria> {

	@Override
	public ContaReceitaOrcamentaria busca(ContaReceitaOrcamentaria entity) {
		return buscaPorCodigo(ContaReceitaOrcamentaria.class, entity.getIdContaReceitaOrcamentaria(), entity);
	}

	/**
	 * This code is the key under which saved records enter list in modo descarga.
	 */
	@Override
	protected String codigo(ContaReceitaOrcamentaria entity) {
		return entity.getIdContaReceitaOrcamentaria();
	}
}
