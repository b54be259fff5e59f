/*
 * Settlement record of a remessa: the commitment number it settles, its own number, date, value
 * with sign, history, process and reference month and year, plus the creditor. EmpenhoRepository
 * sums these values by numeroEmpenho and flags a commitment whose settled total exceeds what was
 * committed.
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
public class Liquidacao extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Not persisted; the credor relation is set directly through setCredor, with no code lookup
	 * here as in Empenho.
	 */
	@Transient
	public String idCredor;
	/**
	 * Joins on Credor's generated id.
	 */
	@ManyToOne
	@JoinColumn(name = "idCredor")
	private Credor credor;

	/**
	 * Plain text matched against Empenho.numeroEmpenho, not a relation; numbers starting with the
	 * exercise digits count as current-year commitments.
	 */
	@Column(length = 13)
	private String numeroEmpenho;

	@Column(length = 13)
	private String numeroLiquidacao;

	private Date data;

	@Column(precision = 18, scale = 2)
	private BigDecimal valor;

	/**
	 * A "-" makes the value count negatively in the repository sums.
	 */
	private char sinal;

	private String historico;

	@Column(length = 15)
	private String numeroProcesso;

	/**
	 * Reference period kept as text, month in two characters and year in four.
	 */
	@Column(length = 2)
	private String referenciaMes;

	@Column(length = 4)
	private String referenciaAno;

	public Liquidacao() {
	}

	public Credor getCredor() {
		return credor;
	}

	public void setCredor(Credor credor) {
		this.credor = credor;
	}

	public String getNumeroEmpenho() {
		return numeroEmpenho;
	}

	public void setNumeroEmpenho(String numeroEmpenho) {
		this.numeroEmpenho = numeroEmpenho;
	}

	public String getNumeroLiquidacao() {
		return numeroLiquidacao;
	}

	public void setNumeroLiquidacao(String numeroLiquidacao) {
		this.numeroLiquidacao = numeroLiquidacao;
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

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public String getNumeroProcesso() {
		return numeroProcesso;
	}

	public void setNumeroProcesso(String numeroProcesso) {
		this.numeroProcesso = numeroProcesso;
	}

	public String getReferenciaMes() {
		return referenciaMes;
	}

	public void setReferenciaMes(String referenciaMes) {
		this.referenciaMes = referenciaMes;
	}

	public String getReferenciaAno() {
		return referenciaAno;
	}

	public void setReferenciaAno(String referenciaAno) {
		this.referenciaAno = referenciaAno;
	}
}
