/*
 * Accounting entry of a remessa: registration and entry numbers, account code, identifier, date,
 * value, history and type, its own fields all being plain columns. A static set shared by every
 * instance keeps entry keys outside the database.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.HashSet;
import java.util.Set;

@Entity
public class MovimentoContabil extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	// numeroRegistro-bimestre de cada movimento que passou na validação.
	public static Set<String> registros = new HashSet<String>();

	@Column(length = 13)
	private String numeroRegistro;

	@Column(length = 13)
	private String numeroLancamento;

	/**
	 * Account code as plain text of ContaContabil's 17-character width, not a relation.
	 */
	@Column(length = 17)
	private String contaContabil;

	@Column(length = 1)
	private String identificador;

	private Date dataLancamento;

	/**
	 * 18 digits, 2 after the point.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal valor;

	private String historico;

	@Column(length = 1)
	private String tipo;

	public MovimentoContabil() {
	}

	public String getNumeroRegistro() {
		return numeroRegistro;
	}

	public void setNumeroRegistro(String numeroRegistro) {
		this.numeroRegistro = numeroRegistro;
	}

	public String getNumeroLancamento() {
		return numeroLancamento;
	}

	public void setNumeroLancamento(String numeroLancamento) {
		this.numeroLancamento = numeroLancamento;
	}

	public String getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(String contaContabil) {
		this.contaContabil = contaContabil;
	}

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public Date getDataLancamento() {
		return dataLancamento;
	}

	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
