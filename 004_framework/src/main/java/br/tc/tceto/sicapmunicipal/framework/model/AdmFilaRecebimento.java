/*
 * Standalone JPA entity for one entry in the receipt queue, keyed by a database-generated id. It
 * links a unidade gestora and a bimestre/exercicio period to a numeric status, send and processing
 * timestamps, and an error text.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

/**
 * Envio na fila de recebimento. status: 0 aguardando, 1 (ou o número do lock) em processamento, 2 processado, 5 substituído por um envio posterior da mesma remessa.
 */
@Entity
public class AdmFilaRecebimento {

	/**
	 * Identity generation leaves id null until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	/**
	 * Stored only as the idUnidadeGestora foreign key.
	 */
	@ManyToOne
	@JoinColumn(name = "idUnidadeGestora")
	private UnidadeGestora unidadeGestora;

	private int exercicio;

	private int bimestre;

	/**
	 * A primitive int, so a newly built entry starts at 0, the waiting value listed in the class
	 * comment.
	 */
	private int status;

	/**
	 * Both dataEnvio and dataProcessamento keep date and time, unlike the java.sql.Date day-only
	 * fields of the model entities.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date dataEnvio;

	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date dataProcessamento;

	private String erroStatus;

	public AdmFilaRecebimento() {
	}

	/**
	 * Sets only the unidade gestora and period; status stays 0 and both dates stay null.
	 */
	public AdmFilaRecebimento(String idUnidadeGestora, int bimestre, int exercicio) {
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public java.util.Date getDataEnvio() {
		return dataEnvio;
	}

	public void setDataEnvio(java.util.Date dataEnvio) {
		this.dataEnvio = dataEnvio;
	}

	public java.util.Date getDataProcessamento() {
		return dataProcessamento;
	}

	public void setDataProcessamento(java.util.Date dataProcessamento) {
		this.dataProcessamento = dataProcessamento;
	}

	public String getErroStatus() {
		return erroStatus;
	}

	public void setErroStatus(String erroStatus) {
		this.erroStatus = erroStatus;
	}
}
