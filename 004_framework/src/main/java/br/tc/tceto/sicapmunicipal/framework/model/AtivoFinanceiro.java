/*
 * Entity for an availability account: bank data plus opening and closing balances of a
 * contaContabil, linked to an órgão, a unidade orçamentária and a recurso vinculado. Each link has
 * two parts: a public transient id* field for the code as read in, and a mapped association.
 * Overloaded setters either store an entity directly or take a code and look it up through the
 * matching controller. The code setters read unidade gestora, bimestre and exercicio from this
 * registro, so those must be set first or the lookup runs on unset values.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.math.BigDecimal;

/**
 * Conta disponibilidade: saldos inicial e final de uma conta contábil por fonte de recurso.
 */
@Entity
public class AtivoFinanceiro extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Not persisted, and not read anywhere in this class; assigning it leaves orgao unchanged.
	 */
	@Transient
	public String idOrgao;
	/**
	 * Stored in column idOrgao; the transient field of the same name is unmapped, so the two do
	 * not collide.
	 */
	@ManyToOne
	@JoinColumn(name = "idOrgao")
	private Orgao orgao;

	@Transient
	public String idUnidadeOrcamentaria;
	@ManyToOne
	@JoinColumn(name = "idUnidadeOrcamentaria")
	private UnidadeOrcamentaria unidadeOrcamentaria;

	@Transient
	public String idRecursoVinculado;
	@ManyToOne
	@JoinColumn(name = "idRecursoVinculado")
	private RecursoVinculado recursoVinculado;

	/**
	 * 17 characters, the same length BalanceteVerificacao uses for contaContabil.
	 */
	@Column(length = 17)
	private String contaContabil;

	@Column(length = 3)
	private String banco;

	@Column(length = 5)
	private String agenciaBanco;

	@Column(length = 20)
	private String numeroContaCorrente;

	/**
	 * tipo and classificacao are single-character columns.
	 */
	@Column(length = 1)
	private String tipo;

	@Column(length = 1)
	private String classificacao;

	/**
	 * Both fonte balances use precision 18 and scale 2, keeping two decimal places.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal saldoFonteInicial;

	@Column(precision = 18, scale = 2)
	private BigDecimal saldoFonteFinal;

	public AtivoFinanceiro() {
	}

	// Os setters que recebem o código resolvem a ligação na unidade gestora, bimestre e exercício
	// deste registro.
	public void setOrgao(String idOrgao) {
		// The Orgao probe takes an empty string as its fifth argument. Whatever busca returns
		// replaces the current orgao. A bare setOrgao(null) does not compile, because null matches
		// both overloads and neither is more specific.
		this.orgao = new OrgaoController().busca(new Orgao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idOrgao, ""));
	}

	public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
		// Resolved when this setter is called, so changing the period afterwards does not refresh
		// the link.
		this.unidadeOrcamentaria = new UnidadeOrcamentariaController().busca(new UnidadeOrcamentaria(getIdUnidadeGestora(), getBimestre(), getExercicio(), idUnidadeOrcamentaria));
	}

	public void setRecursoVinculado(String idRecursoVinculado) {
		// Uses the same controller call as ClassificacaoDespesa.setRecursoVinculado(String), so
		// equal period and code go through an identical lookup.
		this.recursoVinculado = new RecursoVinculadoController().busca(new RecursoVinculado(getIdUnidadeGestora(), getBimestre(), getExercicio(), idRecursoVinculado));
	}

	public Orgao getOrgao() {
		return orgao;
	}

	/**
	 * Stores the given entity as is, with no lookup; use this overload when the Orgao is already
	 * loaded.
	 */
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

	public String getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(String contaContabil) {
		this.contaContabil = contaContabil;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getAgenciaBanco() {
		return agenciaBanco;
	}

	public void setAgenciaBanco(String agenciaBanco) {
		this.agenciaBanco = agenciaBanco;
	}

	public String getNumeroContaCorrente() {
		return numeroContaCorrente;
	}

	public void setNumeroContaCorrente(String numeroContaCorrente) {
		this.numeroContaCorrente = numeroContaCorrente;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getClassificacao() {
		return classificacao;
	}

	public void setClassificacao(String classificacao) {
		this.classificacao = classificacao;
	}

	public BigDecimal getSaldoFonteInicial() {
		return saldoFonteInicial;
	}

	public void setSaldoFonteInicial(BigDecimal saldoFonteInicial) {
		this.saldoFonteInicial = saldoFonteInicial;
	}

	public BigDecimal getSaldoFonteFinal() {
		return saldoFonteFinal;
	}

	public void setSaldoFonteFinal(BigDecimal saldoFonteFinal) {
		this.saldoFonteFinal = saldoFonteFinal;
	}
}
