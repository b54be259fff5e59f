/*
 * Creditor record of a remessa, found by code through a query that Geral.hqlObjetoRelacional
 * builds from the code, the unit and the remessa.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

@Entity
public class Credor extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	@Column(length = 30)
	private String idCredor;

	public Credor() {
	}

	/**
	 * O credor de código idCredor da unidade gestora e remessa informadas, ou null.
	 */
	public static Credor busca(String idUnidadeGestora, InfoRemessa chave, String idCredor) {
		try {
			// Each call opens a Repository on the entity manager of a new SicapFactory.
			return new Repository<Credor>(new SicapFactory().getEntityManager(), Credor.class).find(Geral.hqlObjetoRelacional("Credor", idCredor, idUnidadeGestora, chave));
		} catch (ApplicationException e) {
			// A failing lookup is not reported: it reaches callers such as
			// Empenho.setCredor(String) as null.
			return null;
		}
	}

	public String getIdCredor() {
		return idCredor;
	}

	public void setIdCredor(String idCredor) {
		this.idCredor = idCredor;
	}
}
