/*
 * Budget-unit code list entry of a remessa, created through the constructor for the remessa in
 * process and fetched by code from the download-mode controllers.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import org.eclipse.persistence.annotations.Index;

@Entity
@Index(name = "idUnidadeOrcamentaria_INDEX", columnNames = {"idUnidadeOrcamentaria"})
public class UnidadeOrcamentaria extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	// Four-character code with its own index.
	@Column(length = 4)
	private String idUnidadeOrcamentaria;

	public UnidadeOrcamentaria() {
	}

	public UnidadeOrcamentaria(String idUnidadeGestora, int bimestre, int exercicio, String idUnidadeOrcamentaria) {
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		// Performs an entity-manager find for the current remessa on every construction unless
		// InfoRemessa.chaveRemessaCorrente is null or empty.
		this.setChave(null);
		this.idUnidadeOrcamentaria = idUnidadeOrcamentaria;
	}

	// Registro do arquivo UnidadeOrcamentaria guardado pelo seu controller no modo descarga com o código idd.
	public static UnidadeOrcamentaria get(Object controller, String idd) {
		return daLista(controller, "UnidadeOrcamentaria", idd);
	}

	public String getIdUnidadeOrcamentaria() {
		return idUnidadeOrcamentaria;
	}

	public void setIdUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
		this.idUnidadeOrcamentaria = idUnidadeOrcamentaria;
	}
}
