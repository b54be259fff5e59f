/*
 * Linked-resource code list entry of a remessa, built for the current remessa and fetched by code
 * from the download-mode controllers; ReceitaDespesaExtraOrcamentaria points to it by id.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import org.eclipse.persistence.annotations.Index;

@Entity
@Index(name = "idRecursoVinculado_INDEX", columnNames = {"idRecursoVinculado"})
public class RecursoVinculado extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	// Indexed 14-character code.
	@Column(length = 14)
	private String idRecursoVinculado;

	public RecursoVinculado() {
	}

	public RecursoVinculado(String idUnidadeGestora, int bimestre, int exercicio, String idRecursoVinculado) {
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		// Each construction looks up the current remessa, so InfoRemessa.chaveRemessaCorrente must
		// be set beforehand.
		this.setChave(null);
		this.idRecursoVinculado = idRecursoVinculado;
	}

	// Registro do arquivo RecursoVinculado guardado pelo seu controller no modo descarga com o código idd.
	public static RecursoVinculado get(Object controller, String idd) {
		// Fails with a NullPointerException when the map has no RecursoVinculado entry.
		return daLista(controller, "RecursoVinculado", idd);
	}

	public String getIdRecursoVinculado() {
		return idRecursoVinculado;
	}

	public void setIdRecursoVinculado(String idRecursoVinculado) {
		this.idRecursoVinculado = idRecursoVinculado;
	}
}
