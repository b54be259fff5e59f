/*
 * Budget-change entity stored in the DecretoAlteracaoOrcamentaria table. From ClassificacaoDespesa
 * it inherits the eight classification links and their code-resolving setters. It adds the
 * document number and date, the alteration date, number and type, and a signed value.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * JPQL queries use the entity name AlteracaoOrcamentaria, while native SQL must use the table name
 * DecretoAlteracaoOrcamentaria.
 */
@Entity
@Table(name = "DecretoAlteracaoOrcamentaria")
public class AlteracaoOrcamentaria extends ClassificacaoDespesa {

	private static final long serialVersionUID = 1L;

	/**
	 * numeroDocumento and numeroAlteracao are both limited to five characters.
	 */
	@Column(length = 5)
	private String numeroDocumento;

	private Date dataDocumento;

	private Date dataAlteracao;

	@Column(length = 5)
	private String numeroAlteracao;

	@Column(length = 2)
	private String tipoAlteracao;

	/**
	 * Precision 18 with scale 2, the same money format used by the other entities shown.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal valorAlteracao;

	private char sinal;

	public AlteracaoOrcamentaria() {
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Date getDataDocumento() {
		return dataDocumento;
	}

	public void setDataDocumento(Date dataDocumento) {
		this.dataDocumento = dataDocumento;
	}

	public Date getDataAlteracao() {
		return dataAlteracao;
	}

	public void setDataAlteracao(Date dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

	public String getNumeroAlteracao() {
		return numeroAlteracao;
	}

	public void setNumeroAlteracao(String numeroAlteracao) {
		this.numeroAlteracao = numeroAlteracao;
	}

	public String getTipoAlteracao() {
		return tipoAlteracao;
	}

	public void setTipoAlteracao(String tipoAlteracao) {
		this.tipoAlteracao = tipoAlteracao;
	}

	public BigDecimal getValorAlteracao() {
		return valorAlteracao;
	}

	public void setValorAlteracao(BigDecimal valorAlteracao) {
		this.valorAlteracao = valorAlteracao;
	}

	public char getSinal() {
		return sinal;
	}

	public void setSinal(char sinal) {
		this.sinal = sinal;
	}
}
