package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.ReceitaDespesaExtraOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;

import java.util.Arrays;

public class ReceitaDespesaExtraOrcamentariaController extends Controller<ReceitaDespesaExtraOrcamentaria> {

	/**
	 * Se o registro já está gravado na remessa corrente.
	 */
	public boolean existe(ReceitaDespesaExtraOrcamentaria objeto) {
		return existeRegistro("ReceitaDespesaExtraOrcamentaria", Arrays.asList("idUnidadeGestora", "chave", "numeroExtraOrcamentario", "contaContabil", "debitoCredito", "despesaReceita", "tipoMovimentacao"),
				Arrays.asList(objeto.getIdUnidadeGestora(), InfoRemessa.chaveRemessaCorrente, objeto.getNumeroExtraOrcamentario(),
				objeto.getContaContabil(), objeto.getDebitoCredito(), objeto.getDespesaReceita(), objeto.getTipoMovimentacao()));
	}

	/**
	 * Grava o registro com o recurso vinculado resolvido pelo seu código (no modo descarga, só se
	 * ainda não foi resolvido).
	 */
	@Override
	public ReceitaDespesaExtraOrcamentaria incluir(ReceitaDespesaExtraOrcamentaria dEntity) {
		if (!SicapFactory.isModoDescarga() || dEntity.getRecursoVinculado() == null) dEntity.setRecursoVinculado(new RecursoVinculadoController().busca(new RecursoVinculado(dEntity.getIdUnidadeGestora(), dEntity.getBimestre(), dEntity.getExercicio(), dEntity.idRecursoVinculado)));
		return super.incluir(dEntity);
	}
}
