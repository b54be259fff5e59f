/*
 * Finds AcaoOrcamentaria records and checks whether they exist by idAcaoOrcamentaria, unit and
 * remessa, using the base Controller helpers.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.AcaoOrcamentaria;

public class AcaoOrcamentariaController extends Controller<AcaoOrcamentaria> {

	@Override
	public AcaoOrcamentaria busca(AcaoOrcamentaria entity) {
		return buscaPorCodigo(AcaoOrcamentaria.class, entity.getIdAcaoOrcamentaria(), entity);
	}

	/**
	 * Supplies the key under which incluir files saved records in list during modo descarga.
	 */
	@Override
	protected String codigo(AcaoOrcamentaria entity) {
		return entity.getIdAcaoOrcamentaria();
	}

	/**
	 * Se o código já está gravado para a unidade gestora e a remessa.
	 */
	public boolean existe(String idAcaoOrcamentaria, String idUnidadeGestora, InfoRemessa chave) {
		// Matches idAcaoOrcamentaria, idUnidadeGestora and chave; a null chave is sent as null.
		return existeCodigo("AcaoOrcamentaria", idAcaoOrcamentaria, idUnidadeGestora, chave);
	}
}
