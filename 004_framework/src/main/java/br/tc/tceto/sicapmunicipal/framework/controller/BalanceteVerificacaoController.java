/*
 * Checks whether an accounting account appears in the BalanceteVerificacao for a unit, exercise
 * and bimestre.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteVerificacao;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;

public class BalanceteVerificacaoController extends Controller<BalanceteVerificacao> {

	/**
	 * Se a conta contábil está no BalanceteVerificacao da unidade gestora para o exercício e
	 * bimestre.
	 */
	public boolean existeContaContabil(String contaContabil, String idUnidadeGestora, int exercicio, int bimestre) {
		em = new SicapFactory().getEntityManager();
		try {
			// The query runs through Repository.existeContaContabil on the shared EntityManager.
			return new Repository<BalanceteVerificacao>(em, BalanceteVerificacao.class).existeContaContabil("BalanceteVerificacao", contaContabil, idUnidadeGestora, exercicio, bimestre);
		} catch (ApplicationException e) {
			// A query failure becomes an error message and a false result, so callers cannot tell
			// it from a missing account without reading listaErros.
			listaErros.add(new Mensagem("BalanceteVerificacao", Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}
}
