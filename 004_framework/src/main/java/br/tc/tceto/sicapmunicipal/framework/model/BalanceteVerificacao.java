/*
 * Entity for one account line of the trial balance. It holds the contaContabil, a balance type, an
 * escrituracao code, and previous and current balances split into debit-side and credit-side
 * columns. Scope and key come from DefaultEntity.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.math.BigDecimal;

@Entity
public class BalanceteVerificacao extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 17 characters, the same length AtivoFinanceiro uses for contaContabil.
	 */
	@Column(length = 17)
	private String contaContabil;

	/**
	 * A primitive int, so an unset type reads as 0.
	 */
	private int tipoBalancete;

	/**
	 * A single character.
	 */
	@Column(length = 1)
	private String escrituracao;

	/**
	 * Previous and current balances each have a debit and a credit column, all with precision 18
	 * and scale 2.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal saldoAnteriorContaDevedora;

	@Column(precision = 18, scale = 2)
	private BigDecimal saldoAnteriorContaCredora;

	@Column(precision = 18, scale = 2)
	private BigDecimal saldoAtualContaDevedora;

	@Column(precision = 18, scale = 2)
	private BigDecimal saldoAtualContaCredora;

	/**
	 * No-argument constructor used by JPA; every field starts null or zero.
	 */
	public BalanceteVerificacao() {
	}

	public String getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(String contaContabil) {
		this.contaContabil = contaContabil;
	}

	public int getTipoBalancete() {
		return tipoBalancete;
	}

	public void setTipoBalancete(int tipoBalancete) {
		this.tipoBalancete = tipoBalancete;
	}

	public String getEscrituracao() {
		return escrituracao;
	}

	public void setEscrituracao(String escrituracao) {
		this.escrituracao = escrituracao;
	}

	public BigDecimal getSaldoAnteriorContaDevedora() {
		return saldoAnteriorContaDevedora;
	}

	public void setSaldoAnteriorContaDevedora(BigDecimal saldoAnteriorContaDevedora) {
		this.saldoAnteriorContaDevedora = saldoAnteriorContaDevedora;
	}

	public BigDecimal getSaldoAnteriorContaCredora() {
		return saldoAnteriorContaCredora;
	}

	public void setSaldoAnteriorContaCredora(BigDecimal saldoAnteriorContaCredora) {
		this.saldoAnteriorContaCredora = saldoAnteriorContaCredora;
	}

	public BigDecimal getSaldoAtualContaDevedora() {
		return saldoAtualContaDevedora;
	}

	public void setSaldoAtualContaDevedora(BigDecimal saldoAtualContaDevedora) {
		this.saldoAtualContaDevedora = saldoAtualContaDevedora;
	}

	public BigDecimal getSaldoAtualContaCredora() {
		return saldoAtualContaCredora;
	}

	public void setSaldoAtualContaCredora(BigDecimal saldoAtualContaCredora) {
		this.saldoAtualContaCredora = saldoAtualContaCredora;
	}
}
