/*
 * Revenue-account code list entry of a remessa, built empty for the ORM or through the
 * constructor, and looked up by code from the download-mode controllers through get.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import org.eclipse.persistence.annotations.Index;

@Entity
@Index(name = "idContaReceitaOrcamentaria_INDEX", columnNames = {"idContaReceitaOrcamentaria"})
public class ContaReceitaOrcamentaria extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	@Column(length = 16)
	private String idContaReceitaOrcamentaria;

	public ContaReceitaOrcamentaria() {
	}

	public ContaReceitaOrcamentaria(String idUnidadeGestora, int bimestre, int exercicio, String idContaReceitaOrcamentaria) {
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		// setChave(null) ties the record to the remessa currently in process, so
		// InfoRemessa.chaveRemessaCorrente must be set first or the link stays null.
		this.setChave(null);
		this.idContaReceitaOrcamentaria = idContaReceitaOrcamentaria;
	}

	// Registro do arquivo ContaReceitaOrcamentaria guardado pelo seu controller no modo descarga com o código idd.
	public static ContaReceitaOrcamentaria get(Object controller, String idd) {
		// controller must be a HashMap whose ContaReceitaOrcamentaria entry is a Controller,
		// otherwise the cast fails.
		return daLista(controller, "ContaReceitaOrcamentaria", idd);
	}

	public String getIdContaReceitaOrcamentaria() {
		return idContaReceitaOrcamentaria;
	}

	public void setIdContaReceitaOrcamentaria(String idContaReceitaOrcamentaria) {
		this.idContaReceitaOrcamentaria = idContaReceitaOrcamentaria;
	}
}
