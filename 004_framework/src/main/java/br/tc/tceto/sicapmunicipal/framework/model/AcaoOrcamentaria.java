/*
 * Entity for a budget action code. It is scoped by the unidade gestora, bimestre and exercicio
 * inherited from DefaultEntity, and holds an identifier and a name.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import org.eclipse.persistence.annotations.Index;

/**
 * The index on idAcaoOrcamentaria supports queries that filter by that code.
 */
@Entity
@Index(name = "idAcaoOrcamentaria_INDEX", columnNames = {"idAcaoOrcamentaria"})
public class AcaoOrcamentaria extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	// At most four characters in the column.
	@Column(length = 4)
	private String idAcaoOrcamentaria;

	@Column(length = 2)
	private String identificador;

	@Column(length = 100)
	private String nome;

	public AcaoOrcamentaria() {
	}

	public AcaoOrcamentaria(Integer id) {
		this.setId(id);
	}

	// Builds a lookup probe holding the period and the code, with chave explicitly null.
	// ClassificacaoDespesa.setAcaoOrcamentaria(String) hands this probe to the controller's busca.
	public AcaoOrcamentaria(String idUnidadeGestora, int bimestre, int exercicio, String idAcaoOrcamentaria) {
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		this.setChave(null);
		this.idAcaoOrcamentaria = idAcaoOrcamentaria;
	}

	// Registro do arquivo AcaoOrcamentaria guardado pelo seu controller no modo descarga com o código idd.
	public static AcaoOrcamentaria get(Object controller, String idd) {
		// Delegates to the inherited daLista, fixing the list name to AcaoOrcamentaria.
		return daLista(controller, "AcaoOrcamentaria", idd);
	}

	public String getIdAcaoOrcamentaria() {
		return idAcaoOrcamentaria;
	}

	public void setIdAcaoOrcamentaria(String idAcaoOrcamentaria) {
		this.idAcaoOrcamentaria = idAcaoOrcamentaria;
	}

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
