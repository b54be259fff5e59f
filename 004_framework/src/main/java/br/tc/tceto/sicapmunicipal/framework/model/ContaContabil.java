/*
 * Plan-of-accounts row kept per exercise, mapped on its own table with a generated key and no link
 * to a remessa, since it does not extend DefaultEntity.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

/**
 * Conta do plano de contas de um exercício, com o seu indicador de superávit financeiro (F ou P).
 */
@Entity
public class ContaContabil {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	/**
	 * Account code of up to 17 characters, the same width as the contaContabil code that
	 * MovimentoContabil and ReceitaDespesaExtraOrcamentaria store as plain text.
	 */
	@Column(length = 17)
	private String idContaContabil;

	/**
	 * Persisted here, unlike the transient exercicio of DefaultEntity records.
	 */
	private int exercicio;

	@Column(length = 1)
	private String indicadorSuperavitFinanceiro;

	public ContaContabil() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getIdContaContabil() {
		return idContaContabil;
	}

	public void setIdContaContabil(String idContaContabil) {
		this.idContaContabil = idContaContabil;
	}

	public int getExercicio() {
		return exercicio;
	}

	public void setExercicio(int exercicio) {
		this.exercicio = exercicio;
	}

	public String getIndicadorSuperavitFinanceiro() {
		return indicadorSuperavitFinanceiro;
	}

	public void setIndicadorSuperavitFinanceiro(String indicadorSuperavitFinanceiro) {
		this.indicadorSuperavitFinanceiro = indicadorSuperavitFinanceiro;
	}
}
