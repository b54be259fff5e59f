package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.Controller;

import jakarta.persistence.Column;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Base dos registros dos arquivos da remessa: id, unidade gestora, exercício e bimestre do
 * registro e a remessa (InfoRemessa) a que pertence, gravada na coluna chave.
 */
@MappedSuperclass
public abstract class DefaultEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@Column(length = 14)
	private String idUnidadeGestora;

	// O período gravado é o da InfoRemessa; estes valores vêm do XML do registro.
	@Transient
	private int exercicio;

	@Transient
	private int bimestre;

	@ManyToOne
	@JoinColumn(name = "chave")
	private InfoRemessa infoRemessa;

	/**
	 * A remessa sendo processada: a InfoRemessa gravada com a chave InfoRemessa.chaveRemessaCorrente.
	 */
	public static InfoRemessa getInfoRemessaAtual() {
		if (InfoRemessa.chaveRemessaCorrente == null || InfoRemessa.chaveRemessaCorrente.isEmpty()) {
			return null;
		}
		return new SicapFactory().getEntityManager().find(InfoRemessa.class, InfoRemessa.chaveRemessaCorrente);
	}

	/**
	 * Registro de código idd na list do controller do arquivo, no HashMap de controllers por nome
	 * de arquivo (modo descarga).
	 */
	@SuppressWarnings("unchecked")
	protected static <E> E daLista(Object controller, String arquivo, String idd) {
		HashMap<String, Object> controllers = (HashMap<String, Object>) controller;
		return ((Controller<E>) controllers.get(arquivo)).list.get(idd);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	public InfoRemessa getChave() {
		return infoRemessa;
	}

	/**
	 * Liga o registro à remessa informada; null liga à remessa sendo processada.
	 */
	public void setChave(InfoRemessa chave) {
		this.infoRemessa = chave != null ? chave : getInfoRemessaAtual();
	}
}
