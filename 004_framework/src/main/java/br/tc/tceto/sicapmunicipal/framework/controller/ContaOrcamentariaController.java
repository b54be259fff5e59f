package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;

import java.util.HashMap;

/**
 * Níveis de uma conta de receita orçamentária (16 dígitos): cada nível é um trecho do código.
 * Até 2017: categoria, origem, espécie, rubrica (1 dígito cada), alínea e subalínea (2) e quatro
 * níveis de detalhamento (2). A partir de 2018 o trecho de alínea e subalínea passa a ser de
 * desdobramentos de 2, 1 e 1 dígitos.
 */
public class ContaOrcamentariaController {

	private static final int TAMANHO_CONTA = 16;
	private static final int[] NIVEIS_RECEITA = { 1, 1, 1, 1, 2, 2, 2, 2, 2, 2 };
	private static final int[] NIVEIS_RECEITA_2018 = { 1, 1, 1, 1, 2, 1, 1, 2, 2, 2, 2 };

	/**
	 * Mapa nível (a partir de 1) -> trecho do código da conta, completado com zeros.
	 */
	public HashMap<Integer, String> montarMapaReceita(InfoRemessa remessa, String idContaOrcamentaria) {
		String conta = completaZeros(idContaOrcamentaria.trim());
		HashMap<Integer, String> mapa = new HashMap<Integer, String>();
		int inicio = 0;
		int[] niveis = remessa.getExercicio() >= 2018 ? NIVEIS_RECEITA_2018 : NIVEIS_RECEITA;
		for (int nivel = 1; nivel <= niveis.length; nivel++) {
			mapa.put(nivel, conta.substring(inicio, inicio + niveis[nivel - 1]));
			inicio += niveis[nivel - 1];
		}
		return mapa;
	}

	/**
	 * O último nível com dígito diferente de zero (tipo "r": conta de receita).
	 */
	public int getNivelContaOrcamentaria(InfoRemessa remessa, String idContaOrcamentaria, String tipo) {
		HashMap<Integer, String> mapa = montarMapaReceita(remessa, idContaOrcamentaria);
		int nivelConta = 0;
		for (int nivel = 1; nivel <= mapa.size(); nivel++) {
			if (Integer.parseInt(mapa.get(nivel)) > 0) {
				nivelConta = nivel;
			}
		}
		return nivelConta;
	}

	/**
	 * Os trechos do mapa até o último nível diferente de zero, sem os zeros da direita.
	 */
	public String removerZerosDireitaMaps(HashMap<Integer, String> mapa) {
		StringBuilder conta = new StringBuilder();
		String zeros = "";
		for (int nivel = 1; nivel <= mapa.size(); nivel++) {
			if (Integer.parseInt(mapa.get(nivel)) > 0) {
				conta.append(zeros).append(mapa.get(nivel));
				zeros = "";
			} else {
				zeros += mapa.get(nivel);
			}
		}
		return conta.toString();
	}

	public String completaZeros(String conta) {
		StringBuilder completa = new StringBuilder(conta);
		while (completa.length() < TAMANHO_CONTA) {
			completa.append('0');
		}
		return completa.toString();
	}
}
