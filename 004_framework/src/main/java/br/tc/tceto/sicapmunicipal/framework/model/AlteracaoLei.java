/*
 * Entity for a law that alters the budget. It stores the law number, publication date, a
 * two-character lei code, the additional-credit percentage and a sign; scope and key come from
 * DefaultEntity.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.math.BigDecimal;
import java.sql.Date;

@Entity
public class AlteracaoLei extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Up to 20 characters for the amending law's number.
	 */
	@Column(length = 20)
	private String numeroLeiAlteracao;

	/**
	 * java.sql.Date keeps only the day, without a time part.
	 */
	private Date dataPublicacaoLeiAlteracao;

	@Column(length = 2)
	private String lei;

	/**
	 * Precision 18 with scale 2 leaves 16 integer digits and always two decimals.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal percentualCreditoAdicional;

	private char sinal;

	public AlteracaoLei() {
	}

	public String getNumeroLeiAlteracao() {
		return numeroLeiAlteracao;
	}

	public void setNumeroLeiAlteracao(String numeroLeiAlteracao) {
		this.numeroLeiAlteracao = numeroLeiAlteracao;
	}

	public Date getDataPublicacaoLeiAlteracao() {
		return dataPublicacaoLeiAlteracao;
	}

	public void setDataPublicacaoLeiAlteracao(Date dataPublicacaoLeiAlteracao) {
		this.dataPublicacaoLeiAlteracao = dataPublicacaoLeiAlteracao;
	}

	public String getLei() {
		return lei;
	}

	public void setLei(String lei) {
		this.lei = lei;
	}

	public BigDecimal getPercentualCreditoAdicional() {
		return percentualCreditoAdicional;
	}

	public void setPercentualCreditoAdicional(BigDecimal percentualCreditoAdicional) {
		this.percentualCreditoAdicional = percentualCreditoAdicional;
	}

	public char getSinal() {
		return sinal;
	}

	public void setSinal(char sinal) {
		this.sinal = sinal;
	}
}
