/*
 * Realised revenue of one revenue account, kept in twelve monthly columns, with a helper that
 * writes the JPQL sum of the months up to a remessa. The sum text uses alias o and field names
 * built from MESES, so queries that embed it must alias Receita as o.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

import java.math.BigDecimal;

/**
 * Receita realizada mês a mês de uma conta de receita orçamentária.
 */
@Entity
public class Receita extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Entries must spell the field suffixes exactly, as in Marco without a cedilla, since
	 * filtroMeses builds the JPQL paths from them; their order maps month 1 to index 0.
	 */
	private static final String[] MESES = { "Janeiro", "Fevereiro", "Marco", "Abril", "Maio", "Junho", "Julho", "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro" };

	/**
	 * The idContaReceitaOrcamentaria column holds the account's generated id, not its 16-character
	 * code.
	 */
	@ManyToOne
	@JoinColumn(name = "idContaReceitaOrcamentaria")
	private ContaReceitaOrcamentaria contaReceitaOrcamentaria;

	/**
	 * Operation type code of up to three characters.
	 */
	@Column(length = 3)
	private String tipoOperacaoReceita;

	/**
	 * Each monthly column holds 18 digits, 2 after the point.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal realizadaJaneiro;

	@Column(precision = 18, scale = 2)
	private BigDecimal realizadaFevereiro;

	@Column(precision = 18, scale = 2)
	private BigDecimal realizadaMarco;

	@Column(precision = 18, scale = 2)
	private BigDecimal realizadaAbril;

	@Column(precision = 18, scale = 2)
	private BigDecimal realizadaMaio;

	@Column(precision = 18, scale = 2)
	private BigDecimal realizadaJunho;

	@Column(precision = 18, scale = 2)
	private BigDecimal realizadaJulho;

	@Column(precision = 18, scale = 2)
	private BigDecimal realizadaAgosto;

	@Column(precision = 18, scale = 2)
	private BigDecimal realizadaSetembro;

	@Column(precision = 18, scale = 2)
	private BigDecimal realizadaOutubro;

	@Column(precision = 18, scale = 2)
	private BigDecimal realizadaNovembro;

	@Column(precision = 18, scale = 2)
	private BigDecimal realizadaDezembro;

	public Receita() {
	}

	/**
	 * Soma JPQL (alias o) da receita realizada do primeiro mês até o mês da remessa (os doze a
	 * partir da remessa 12), ou 0 na remessa 0.
	 */
	public static String filtroMeses(int bimestre) {
		// Starts empty so the first term gets no leading plus.
		String soma = "";
		// The month count is capped at twelve, so bimestre 15 still yields the twelve months; zero
		// or a negative value runs no pass.
		for (int mes = 1; mes <= Math.min(bimestre, 12); mes++) {
			// With bimestre 3 the loop builds "o.realizadaJaneiro + o.realizadaFevereiro +
			// o.realizadaMarco".
			soma += (soma.isEmpty() ? "" : " + ") + "o.realizada" + MESES[mes - 1];
		}
		// An empty sum becomes the literal 0, keeping the embedding query valid when no month is
		// summed.
		return soma.isEmpty() ? "0" : soma;
	}

	public ContaReceitaOrcamentaria getContaReceitaOrcamentaria() {
		return contaReceitaOrcamentaria;
	}

	public void setContaReceitaOrcamentaria(ContaReceitaOrcamentaria contaReceitaOrcamentaria) {
		this.contaReceitaOrcamentaria = contaReceitaOrcamentaria;
	}

	public String getTipoOperacaoReceita() {
		return tipoOperacaoReceita;
	}

	public void setTipoOperacaoReceita(String tipoOperacaoReceita) {
		this.tipoOperacaoReceita = tipoOperacaoReceita;
	}

	public BigDecimal getRealizadaJaneiro() {
		return realizadaJaneiro;
	}

	public void setRealizadaJaneiro(BigDecimal realizadaJaneiro) {
		this.realizadaJaneiro = realizadaJaneiro;
	}

	public BigDecimal getRealizadaFevereiro() {
		return realizadaFevereiro;
	}

	public void setRealizadaFevereiro(BigDecimal realizadaFevereiro) {
		this.realizadaFevereiro = realizadaFevereiro;
	}

	public BigDecimal getRealizadaMarco() {
		return realizadaMarco;
	}

	public void setRealizadaMarco(BigDecimal realizadaMarco) {
		this.realizadaMarco = realizadaMarco;
	}

	public BigDecimal getRealizadaAbril() {
		return realizadaAbril;
	}

	public void setRealizadaAbril(BigDecimal realizadaAbril) {
		this.realizadaAbril = realizadaAbril;
	}

	public BigDecimal getRealizadaMaio() {
		return realizadaMaio;
	}

	public void setRealizadaMaio(BigDecimal realizadaMaio) {
		this.realizadaMaio = realizadaMaio;
	}

	public BigDecimal getRealizadaJunho() {
		return realizadaJunho;
	}

	public void setRealizadaJunho(BigDecimal realizadaJunho) {
		this.realizadaJunho = realizadaJunho;
	}

	public BigDecimal getRealizadaJulho() {
		return realizadaJulho;
	}

	public void setRealizadaJulho(BigDecimal realizadaJulho) {
		this.realizadaJulho = realizadaJulho;
	}

	public BigDecimal getRealizadaAgosto() {
		return realizadaAgosto;
	}

	public void setRealizadaAgosto(BigDecimal realizadaAgosto) {
		this.realizadaAgosto = realizadaAgosto;
	}

	public BigDecimal getRealizadaSetembro() {
		return realizadaSetembro;
	}

	public void setRealizadaSetembro(BigDecimal realizadaSetembro) {
		this.realizadaSetembro = realizadaSetembro;
	}

	public BigDecimal getRealizadaOutubro() {
		return realizadaOutubro;
	}

	public void setRealizadaOutubro(BigDecimal realizadaOutubro) {
		this.realizadaOutubro = realizadaOutubro;
	}

	public BigDecimal getRealizadaNovembro() {
		return realizadaNovembro;
	}

	public void setRealizadaNovembro(BigDecimal realizadaNovembro) {
		this.realizadaNovembro = realizadaNovembro;
	}

	public BigDecimal getRealizadaDezembro() {
		return realizadaDezembro;
	}

	public void setRealizadaDezembro(BigDecimal realizadaDezembro) {
		this.realizadaDezembro = realizadaDezembro;
	}
}
