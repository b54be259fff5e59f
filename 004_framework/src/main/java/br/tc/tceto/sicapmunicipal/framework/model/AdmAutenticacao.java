/*
 * Standalone JPA entity, not derived from DefaultEntity, that ties a unidade gestora and a
 * bimestre/exercicio period to a chave and a status flag.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

/**
 * Autenticação de uma chave de envio da unidade gestora para um período; status indica a chave válida.
 */
@Entity
public class AdmAutenticacao {

	/**
	 * Assigned by the database identity column, so it stays null until the entity is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	/**
	 * Persisted as the idUnidadeGestora foreign key column rather than as a copy of the
	 * UnidadeGestora data.
	 */
	@ManyToOne
	@JoinColumn(name = "idUnidadeGestora")
	private UnidadeGestora unidadeGestora;

	private int exercicio;

	private int bimestre;

	private String chave;

	/**
	 * A primitive boolean, so a new instance starts as false until setStatus is called.
	 */
	private boolean status;

	public AdmAutenticacao() {
	}

	/**
	 * Sets only the period and a UnidadeGestora built from the code; chave stays null and status
	 * false until set separately.
	 */
	public AdmAutenticacao(String idUnidadeGestora, int bimestre, int exercicio) {
		this.unidadeGestora = new UnidadeGestora(idUnidadeGestora);
		this.bimestre = bimestre;
		this.exercicio = exercicio;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public UnidadeGestora getUnidadeGestora() {
		return unidadeGestora;
	}

	public void setUnidadeGestora(UnidadeGestora unidadeGestora) {
		this.unidadeGestora = unidadeGestora;
	}

	public int getExercicio() {
		return exercicio;
	}

	public void setExercicio(int exercicio) {
		this.exercicio = exercicio;
	}

	public int getBimestre() {
		return bimestre;
	}

	public void setBimestre(int bimestre) {
		this.bimestre = bimestre;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
