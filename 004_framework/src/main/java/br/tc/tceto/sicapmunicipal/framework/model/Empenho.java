/*
 * Commitment record of a remessa holding its number, date, value with a separate sign and
 * creditor; the string overload of setCredor resolves the creditor from its code.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.sql.Date;

@Entity
public class Empenho extends ClassificacaoDespesa {

	private static final long serialVersionUID = 1L;

	@Column(length = 13)
	private String numeroEmpenho;

	private Date data;

	@Column(precision = 18, scale = 2)
	private BigDecimal valor;

	/**
	 * EmpenhoRepository subtracts the sums of rows whose sinal is "-"; an unset sinal is the char
	 * zero.
	 */
	private char sinal;

	@Transient
	public String idCredor;
	/**
	 * The idCredor column holds the Credor's generated id, not the code kept in the transient
	 * idCredor field.
	 */
	@ManyToOne
	@JoinColumn(name = "idCredor")
	private Credor credor;

	public Empenho() {
	}

	/**
	 * Resolve o credor pelo código, na unidade gestora e remessa deste empenho.
	 */
	public void setCredor(String idCredor) {
		// Reads the unit and remessa when called, so both must be set before, or the lookup runs
		// with nulls.
		this.credor = Credor.busca(getIdUnidadeGestora(), getChave(), idCredor);
	}

	public String getNumeroEmpenho() {
		return numeroEmpenho;
	}

	public void setNumeroEmpenho(String numeroEmpenho) {
		this.numeroEmpenho = numeroEmpenho;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public char getSinal() {
		return sinal;
	}

	public void setSinal(char sinal) {
		this.sinal = sinal;
	}

	public Credor getCredor() {
		return credor;
	}

	public void setCredor(Credor credor) {
		this.credor = credor;
	}
}
