package br.tc.tceto.sicapmunicipal.framework.service.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Resposta do serviço de autenticação a uma chave de remessa válida: a chave, a unidade gestora
 * que a possui e o período da remessa.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Autenticacao {

	private String chave;

	private String idUnidadeGestora;

	private int exercicio;

	private int bimestre;

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public String getIdUnidadeGestora() {
		return idUnidadeGestora;
	}

	public void setIdUnidadeGestora(String idUnidadeGestora) {
		this.idUnidadeGestora = idUnidadeGestora;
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
}
