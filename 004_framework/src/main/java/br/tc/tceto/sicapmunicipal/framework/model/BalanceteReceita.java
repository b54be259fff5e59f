/*
 * Entity for one line of the revenue balance sheet. It links an órgão, unidade orçamentária,
 * recurso vinculado and revenue account, and holds the target, budgeted and realised amounts.
 * Unlike AtivoFinanceiro and ClassificacaoDespesa, it has no transient code fields and no String
 * setters. Its four links can only be set with entities already resolved by the caller.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

import java.math.BigDecimal;

@Entity
public class BalanceteReceita extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Each of the four associations is stored as an id* foreign key column named in its
	 * JoinColumn.
	 */
	@ManyToOne
	@JoinColumn(name = "idOrgao")
	private Orgao orgao;

	@ManyToOne
	@JoinColumn(name = "idUnidadeOrcamentaria")
	private UnidadeOrcamentaria unidadeOrcamentaria;

	@ManyToOne
	@JoinColumn(name = "idRecursoVinculado")
	private RecursoVinculado recursoVinculado;

	@ManyToOne
	@JoinColumn(name = "idContaReceitaOrcamentaria")
	private ContaReceitaOrcamentaria contaReceitaOrcamentaria;

	/**
	 * Up to three characters for the revenue operation type.
	 */
	@Column(length = 3)
	private String tipoOperacaoReceita;

	private String caracteristicaPeculiar;

	/**
	 * Every amount uses precision 18 and scale 2, so values keep two decimals whatever scale they
	 * are set with.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal metaArrecadacaoBimestral;

	@Column(precision = 18, scale = 2)
	private BigDecimal valorReceitaOrcadaInicial;

	@Column(precision = 18, scale = 2)
	private BigDecimal valorReceitaOrcadaAtualizada;

	/**
	 * The monthly and accumulated realised values are kept as separate columns; neither is
	 * computed from the other here.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal valorReceitaRealizadaMensal;

	@Column(precision = 18, scale = 2)
	private BigDecimal valorReceitaRealizadaAcumulada;

	private String descricao;

	private char tipoNivelConta;

	/**
	 * A primitive int, so an unset level reads as 0.
	 */
	private int numeroNivelConta;

	public BalanceteReceita() {
	}

	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}

	public UnidadeOrcamentaria getUnidadeOrcamentaria() {
		return unidadeOrcamentaria;
	}

	public void setUnidadeOrcamentaria(UnidadeOrcamentaria unidadeOrcamentaria) {
		this.unidadeOrcamentaria = unidadeOrcamentaria;
	}

	public RecursoVinculado getRecursoVinculado() {
		return recursoVinculado;
	}

	public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
		this.recursoVinculado = recursoVinculado;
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

	public String getCaracteristicaPeculiar() {
		return caracteristicaPeculiar;
	}

	public void setCaracteristicaPeculiar(String caracteristicaPeculiar) {
		this.caracteristicaPeculiar = caracteristicaPeculiar;
	}

	public BigDecimal getMetaArrecadacaoBimestral() {
		return metaArrecadacaoBimestral;
	}

	public void setMetaArrecadacaoBimestral(BigDecimal metaArrecadacaoBimestral) {
		this.metaArrecadacaoBimestral = metaArrecadacaoBimestral;
	}

	public BigDecimal getValorReceitaOrcadaInicial() {
		return valorReceitaOrcadaInicial;
	}

	public void setValorReceitaOrcadaInicial(BigDecimal valorReceitaOrcadaInicial) {
		this.valorReceitaOrcadaInicial = valorReceitaOrcadaInicial;
	}

	public BigDecimal getValorReceitaOrcadaAtualizada() {
		return valorReceitaOrcadaAtualizada;
	}

	public void setValorReceitaOrcadaAtualizada(BigDecimal valorReceitaOrcadaAtualizada) {
		this.valorReceitaOrcadaAtualizada = valorReceitaOrcadaAtualizada;
	}

	public BigDecimal getValorReceitaRealizadaMensal() {
		return valorReceitaRealizadaMensal;
	}

	public void setValorReceitaRealizadaMensal(BigDecimal valorReceitaRealizadaMensal) {
		this.valorReceitaRealizadaMensal = valorReceitaRealizadaMensal;
	}

	public BigDecimal getValorReceitaRealizadaAcumulada() {
		return valorReceitaRealizadaAcumulada;
	}

	public void setValorReceitaRealizadaAcumulada(BigDecimal valorReceitaRealizadaAcumulada) {
		this.valorReceitaRealizadaAcumulada = valorReceitaRealizadaAcumulada;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public char getTipoNivelConta() {
		return tipoNivelConta;
	}

	public void setTipoNivelConta(char tipoNivelConta) {
		this.tipoNivelConta = tipoNivelConta;
	}

	public int getNumeroNivelConta() {
		return numeroNivelConta;
	}

	public void setNumeroNivelConta(int numeroNivelConta) {
		this.numeroNivelConta = numeroNivelConta;
	}
}
