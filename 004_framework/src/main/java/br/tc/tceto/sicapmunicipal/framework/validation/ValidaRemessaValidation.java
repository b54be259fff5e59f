package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;

import jakarta.persistence.EntityManager;

/**
 * Estado compartilhado pelas regras que cruzam arquivos da remessa: o EntityManager em uso e a
 * etapa em andamento, que o programa hospedeiro pode exibir.
 */
public class ValidaRemessaValidation {

	public static EntityManager em = new SicapFactory().getEntityManager();

	private static String andamento = "";

	public static void setAndamento(String andamento) {
		ValidaRemessaValidation.andamento = andamento;
	}

	public static String getAndamento() {
		return andamento;
	}
}
