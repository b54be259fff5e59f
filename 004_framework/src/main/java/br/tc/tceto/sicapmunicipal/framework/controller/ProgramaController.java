package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;

public class ProgramaController extends Controller<Programa> {

	@Override
	public Programa busca(Programa entity) {
		return buscaPorCodigo(Programa.class, entity.getIdPrograma(), entity);
	}

	@Override
	protected String codigo(Programa entity) {
		return entity.getIdPrograma();
	}

	/**
	 * Se o código já está gravado para a unidade gestora e a remessa.
	 */
	public boolean existe(String idPrograma, String idUnidadeGestora, InfoRemessa chave) {
		return existeCodigo("Programa", idPrograma, idUnidadeGestora, chave);
	}
}
