package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.ReceitaDespesaExtraOrcamentaria;

import java.util.Arrays;
import java.util.Objects;

public class ReceitaDespesaExtraOrcamentariaController extends Controller<ReceitaDespesaExtraOrcamentaria> {

	/**
	 * Se o registro já está gravado na remessa corrente.
	 */
	public boolean existe(ReceitaDespesaExtraOrcamentaria objeto) {
		return existeRegistro("ReceitaDespesaExtraOrcamentaria", Arrays.asList("idUnidadeGestora", "chave", "numeroExtraOrcamentario", "contaContabil", "debitoCredito", "despesaReceita", "tipoMovimentacao"),
				Arrays.asList(objeto.getIdUnidadeGestora(), InfoRemessa.chaveRemessaCorrente, objeto.getNumeroExtraOrcamentario(),
				objeto.getContaContabil(), objeto.getDebitoCredito(), objeto.getDespesaReceita(), objeto.getTipoMovimentacao()));
	}
}
