package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;

import java.util.Arrays;

public class InfoRemessaController extends Controller<InfoRemessa> {

	/**
	 * Se já está gravada uma remessa da unidade gestora para o bimestre e exercício.
	 */
	public boolean existe(String idUnidadeGestora, int bimestre, int exercicio) {
		return existeRegistro("InfoRemessa", Arrays.asList("idUnidadeGestora", "bimestre", "exercicio"), Arrays.asList(idUnidadeGestora, String.valueOf(bimestre), String.valueOf(exercicio)));
	}

	/**
	 * Grava a remessa; gravada sem erros, ela passa a ser a remessa sendo processada
	 * (InfoRemessa.chaveRemessaCorrente).
	 */
	@Override
	public InfoRemessa incluir(InfoRemessa dEntity) {
		int erros = listaErros.size();
		InfoRemessa remessa = super.incluir(dEntity);
		if (remessa != null && listaErros.size() == erros) {
			InfoRemessa.chaveRemessaCorrente = remessa.getChave();
		}
		return remessa;
	}
}
