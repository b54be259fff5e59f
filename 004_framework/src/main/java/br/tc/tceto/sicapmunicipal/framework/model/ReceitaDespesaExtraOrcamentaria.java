/*
 * Extra-budgetary revenue or expense movement of a remessa, with its number, account code, debit
 * or credit and revenue or expense flags, movement type, date, value and linked resource. Besides
 * the inherited remessa link, only the resource is a relation; the rest are plain columns.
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
public class ReceitaDespesaExtraOrcamentaria extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Not persisted; it shares its name with the join column but the relation is set directly
	 * through setRecursoVinculado.
	 */
	@Transient
	public String idRecursoVinculado;
	/**
	 * Joins on RecursoVinculado's generated id, not its 14-character code.
	 */
	@ManyToOne
	@JoinColumn(name = "idRecursoVinculado")
	private RecursoVinculado recursoVinculado;

	@Column(length = 13)
	private String numeroExtraOrcamentario;

	/**
	 * Account code as text, as wide as ContaContabil.idContaContabil.
	 */
	@Column(length = 17)
	private String contaContabil;

	/**
	 * One-character flags; the values allowed are not checked here.
	 */
	@Column(length = 1)
	private String debitoCredito;

	@Column(length = 1)
	private String despesaReceita;

	@Column(length = 2)
	private String tipoMovimentacao;

	private Date data;

	/**
	 * 18 digits, 2 after the point; there is no separate sinal column here as in Empenho.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal valor;

	public ReceitaDespesaExtraOrcamentaria() {
	}

	public RecursoVinculado getRecursoVinculado() {
		return recursoVinculado;
	}

	public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
		this.recursoVinculado = recursoVinculado;
	}

	public String getNumeroExtraOrcamentario() {
		return numeroExtraOrcamentario;
	}

	public void setNumeroExtraOrcamentario(String numeroExtraOrcamentario) {
		this.numeroExtraOrcamentario = numeroExtraOrcamentario;
	}

	public String getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(String contaContabil) {
		this.contaContabil = contaContabil;
	}

	public String getDebitoCredito() {
		return debitoCredito;
	}

	public void setDebitoCredito(String debitoCredito) {
		this.debitoCredito = debitoCredito;
	}

	public String getDespesaReceita() {
		return despesaReceita;
	}

	public void setDespesaReceita(String despesaReceita) {
		this.despesaReceita = despesaReceita;
	}

	public String getTipoMovimentacao() {
		return tipoMovimentacao;
	}

	public void setTipoMovimentacao(String tipoMovimentacao) {
		this.tipoMovimentacao = tipoMovimentacao;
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
}
