/*
 * Checks whether an AlteracaoLei with the same law fields is already saved in the current remessa.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoLei;

import java.util.Arrays;
import java.util.Objects;

public class AlteracaoLeiController extends Controller<AlteracaoLei> {

	/**
	 * Se o registro já está gravado na remessa corrente.
	 */
	public boolean existe(AlteracaoLei objeto) {
		// Keys and values pair by position; the date passes through Objects.toString so a null
		// date stays null.
		return existeRegistro("AlteracaoLei", Arrays.asList("idUnidadeGestora", "chave", "numeroLeiAlteracao", "dataPublicacaoLeiAlteracao", "lei", "sinal"),
				Arrays.asList(objeto.getIdUnidadeGestora(), InfoRemessa.chaveRemessaCorrente, objeto.getNumeroLeiAlteracao(), Objects.toString(objeto.getDataPublicacaoLeiAlteracao(), null), objeto.getLei(), String.valueOf(objeto.getSinal())));
	}
}
