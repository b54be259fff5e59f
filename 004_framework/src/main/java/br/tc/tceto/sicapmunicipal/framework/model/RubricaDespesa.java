/*
 * Expense-item code list entry of a remessa, created for the remessa being processed and read back
 * by code from the controller map in download mode.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import org.eclipse.persistence.annotations.Index;

@Entity
@Index(name = "idRubricaDespesa_INDEX", columnNames = {"idRubricaDespesa"})
public class RubricaDespesa extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	// Indexed code of up to 16 characters.
	@Column(length = 16)
	private String idRubricaDespesa;

	public RubricaDespesa() {
	}

	public RubricaDespesa(String idUnidadeGestora, int bimestre, int exercicio, String idRubricaDespesa) {
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		// Fetches the current remessa through the entity manager, or sets null when no current key
		// is set.
		this.setChave(null);
		this.idRubricaDespesa = idRubricaDespesa;
	}

	// Registro do arquivo RubricaDespesa guardado pelo seu controller no modo descarga com o código idd.
	public static RubricaDespesa get(Object controller, String idd) {
		return daLista(controller, "RubricaDespesa", idd);
	}

	public String getIdRubricaDespesa() {
		return idRubricaDespesa;
	}

	public void setIdRubricaDespesa(String idRubricaDespesa) {
		this.idRubricaDespesa = idRubricaDespesa;
	}
}
