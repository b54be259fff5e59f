package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.Credor;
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

	/**
	 * Resolve o credor pelo código do XML (a validação informa o não encontrado) e grava o
	 * registro.
	 */
	@Override
	public Liquidacao incluir(Liquidacao dEntity) {
		dEntity.setCredor(Credor.busca(dEntity.getIdUnidadeGestora(), dEntity.getChave(), dEntity.idCredor));
		return super.incluir(dEntity);
	}
}
