/*
 * Reads the last AdmFilaRecebimento for a unit, bimestre and exercise by handing the shared
 * EntityManager to its repository.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.AdmFilaRecebimento;
import br.tc.tceto.sicapmunicipal.framework.repository.AdmFilaRecebimentoRepository;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;

public class AdmFilaRecebimentoController extends Controller<AdmFilaRecebimento> {

	/**
	 * O último envio (dataEnvio) da unidade gestora para o bimestre e exercício, ou null.
	 */
	public AdmFilaRecebimento buscaUltimaChaveValida(AdmFilaRecebimento entity) throws ApplicationException {
		em = new SicapFactory().getEntityManager();
		// Repository errors propagate as ApplicationException; nothing is added to listaErros.
		return new AdmFilaRecebimentoRepository(em).buscarUltimaFila(entity);
	}
}
