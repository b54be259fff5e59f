/*
 * Subfunction code list entry of a remessa, built for the current remessa and looked up by code in
 * the download-mode controller map.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import org.eclipse.persistence.annotations.Index;

@Entity
@Index(name = "idSubFuncao_INDEX", columnNames = {"idSubFuncao"})
public class SubFuncao extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	// Three-character code, indexed.
	@Column(length = 3)
	private String idSubFuncao;

	public SubFuncao() {
	}

	public SubFuncao(String idUnidadeGestora, int bimestre, int exercicio, String idSubFuncao) {
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		// Needs InfoRemessa.chaveRemessaCorrente set beforehand.
		this.setChave(null);
		this.idSubFuncao = idSubFuncao;
	}

	// Registro do arquivo SubFuncao guardado pelo seu controller no modo descarga com o código idd.
	public static SubFuncao get(Object controller, String idd) {
		// controller must be a HashMap of controllers by file name, or the cast fails.
		return daLista(controller, "SubFuncao", idd);
	}

	public String getIdSubFuncao() {
		return idSubFuncao;
	}

	public void setIdSubFuncao(String idSubFuncao) {
		this.idSubFuncao = idSubFuncao;
	}
}
