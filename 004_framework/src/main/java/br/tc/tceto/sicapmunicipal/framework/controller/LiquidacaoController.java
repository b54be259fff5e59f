package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Liquidacao;

import java.util.Arrays;
import java.util.Objects;

public class LiquidacaoController extends Controller<Liquidacao> {

	/**
	 * Se o registro já está gravado na remessa corrente.
	 */
	public boolean existe(Liquidacao objeto) {
		return existeRegistro("Liquidacao", Arrays.asList("idUnidadeGestora", "chave", "numeroEmpenho", "numeroLiquidacao", "data", "valor", "sinal"),
				Arrays.asList(objeto.getIdUnidadeGestora(), InfoRemessa.chaveRemessaCorrente, objeto.getNumeroEmpenho(), objeto.getNumeroLiquidacao(),
				Objects.toString(objeto.getData(), null), Objects.toString(objeto.getValor(), null), String.valueOf(objeto.getSinal())));
	}
}
