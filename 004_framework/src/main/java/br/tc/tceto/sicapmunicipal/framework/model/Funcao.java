/*
 * Government-function code list entry with code and name, created through the constructor for the
 * current remessa and read back by code from the download-mode controllers.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import org.eclipse.persistence.annotations.Index;

@Entity
@Index(name = "idFuncao_INDEX", columnNames = {"idFuncao"})
public class Funcao extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	// Two-character code, indexed on its column.
	@Column(length = 2)
	private String idFuncao;

	@Column(length = 100)
	private String nome;

	public Funcao() {
	}

	public Funcao(String idUnidadeGestora, int bimestre, int exercicio, String idFuncao, String nome) {
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		// Calls the entity manager to fetch the current remessa unless
		// InfoRemessa.chaveRemessaCorrente is null or empty.
		this.setChave(null);
		this.idFuncao = idFuncao;
		this.nome = nome;
	}

	// Registro do arquivo Funcao guardado pelo seu controller no modo descarga com o código idd.
	public static Funcao get(Object controller, String idd) {
		return daLista(controller, "Funcao", idd);
	}

	public String getIdFuncao() {
		return idFuncao;
	}

	public void setIdFuncao(String idFuncao) {
		this.idFuncao = idFuncao;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
