package br.tc.tceto.sicapmunicipal.framework.application;

import br.tc.tceto.sicapmunicipal.framework.controller.AtivoFinanceiroController;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteDespesaController;
import br.tc.tceto.sicapmunicipal.framework.controller.EmpenhoController;
import br.tc.tceto.sicapmunicipal.framework.controller.LiquidacaoController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;

/**
 * A remessa sendo enviada: a unidade gestora dona da chave de envio, a InfoRemessa e os
 * controllers de cada arquivo, que as regras entre arquivos consultam.
 */
public class RemessaContabil {

	// Unidade gestora proprietária da chave de envio.
	public static String idUnidadeGestora;

	public AtivoFinanceiroController controllerAtivoFinanceiro;
	public EmpenhoController controllerEmpenho;
	public LiquidacaoController controllerLiquidacao;
	public BalanceteDespesaController controllerBalanceteDespesa;

	private InfoRemessa remessa;

	public RemessaContabil(InfoRemessa remessa) {
		this.remessa = remessa;
	}

	public InfoRemessa getRemessa() {
		return remessa;
	}
}
