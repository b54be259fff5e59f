/*
 * Stores one budgeted revenue record: its required revenue account, links to Orgao,
 * UnidadeOrcamentaria and RecursoVinculado that may be null, an operation type, the budgeted
 * amount, account-level data and six bimestre collection targets. Each link has two setters. One
 * takes the entity; the other takes a code and resolves it through the matching controller's
 * busca, using a probe built from this record's unit, bimestre and exercicio. Those inherited
 * fields must be set before any code-based setter runs. The public transient id fields and
 * contaContabil hold codes only in memory, and no method here passes them to the lookups.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.ContaReceitaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.math.BigDecimal;

@Entity
public class LoaReceita extends DefaultEntity {

	private static final long serialVersionUID = 8948841151109471880L;

	/**
	 * Not persisted; it holds the Orgao code apart from the mapped orgao field, which only the
	 * setOrgao overloads fill.
	 */
	@Transient
	public String idOrgao;
	/**
	 * Deleting this record leaves the referenced Orgao, UnidadeOrcamentaria, RecursoVinculado and
	 * revenue account, which other records may share.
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

	@Transient
	public String idContaReceitaOrcamentaria;
	/**
	 * Because of nullable = false, a row cannot be written until this reference is set through
	 * either setContaReceitaOrcamentaria overload.
	 */
	@ManyToOne
	@JoinColumn(name = "idContaReceitaOrcamentaria", nullable = false)
	private ContaReceitaOrcamentaria contaReceitaOrcamentaria;

	/**
	 * Up to three characters.
	 */
	@Column(length = 3)
	private String tipoOperacaoReceita;

	/**
	 * Not persisted and tied to no column; it lives only in memory.
	 */
	@Transient
	public String contaContabil;

	/**
	 * 18 digits in total with 2 after the decimal point; the six bimestre targets below use the
	 * same precision.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal valorReceitaOrcada;

	private String descricao;

	/**
	 * Primitive char, so an unset value is the zero character rather than null.
	 */
	private char tipoNivelConta;

	@Column(length = 2)
	private int numeroNivelConta;

	/**
	 * Six targets, one per bimestre of the year, each in its own column.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal metaArrecadacao1Bimestre;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaArrecadacao2Bimestre;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaArrecadacao3Bimestre;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaArrecadacao4Bimestre;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaArrecadacao5Bimestre;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaArrecadacao6Bimestre;

	public LoaReceita() {
		
	}

	/**
	 * Sets only the unit. The period fields keep whatever DefaultEntity gives them, and the
	 * code-based setters read those fields.
	 */
	public LoaReceita(String idUnidadeGestora) {
		this.setIdUnidadeGestora(idUnidadeGestora);
	}

	public String getIdOrgao() {
		return idOrgao;
	}

	public void setIdOrgao(String idOrgao) {
		this.idOrgao = idOrgao;
	}

	public String getIdUnidadeOrcamentaria() {
		return idUnidadeOrcamentaria;
	}

	public void setIdUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
		this.idUnidadeOrcamentaria = idUnidadeOrcamentaria;
	}

	public String getIdRecursoVinculado() {
		return idRecursoVinculado;
	}

	public void setIdRecursoVinculado(String idRecursoVinculado) {
		this.idRecursoVinculado = idRecursoVinculado;
	}

	public String getIdContaReceitaOrcamentaria() {
		return idContaReceitaOrcamentaria;
	}

	public void setIdContaReceitaOrcamentaria(String idContaReceitaOrcamentaria) {
		this.idContaReceitaOrcamentaria = idContaReceitaOrcamentaria;
	}

	public String getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(String contaContabil) {
		this.contaContabil = contaContabil;
	}

	public BigDecimal getValorReceitaOrcada() {
		return valorReceitaOrcada;
	}

	public void setValorReceitaOrcada(BigDecimal valorReceitaOrcada) {
		this.valorReceitaOrcada = valorReceitaOrcada;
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

	public BigDecimal getMetaArrecadacao1Bimestre() {
		return metaArrecadacao1Bimestre;
	}

	public void setMetaArrecadacao1Bimestre(
			BigDecimal metaArrecadacao1Bimestre) {
		this.metaArrecadacao1Bimestre = metaArrecadacao1Bimestre;
	}

	public BigDecimal getMetaArrecadacao2Bimestre() {
		return metaArrecadacao2Bimestre;
	}

	public void setMetaArrecadacao2Bimestre(
			BigDecimal metaArrecadacao2Bimestre) {
		this.metaArrecadacao2Bimestre = metaArrecadacao2Bimestre;
	}

	public BigDecimal getMetaArrecadacao3Bimestre() {
		return metaArrecadacao3Bimestre;
	}

	public void setMetaArrecadacao3Bimestre(
			BigDecimal metaArrecadacao3Bimestre) {
		this.metaArrecadacao3Bimestre = metaArrecadacao3Bimestre;
	}

	public BigDecimal getMetaArrecadacao4Bimestre() {
		return metaArrecadacao4Bimestre;
	}

	public void setMetaArrecadacao4Bimestre(
			BigDecimal metaArrecadacao4Bimestre) {
		this.metaArrecadacao4Bimestre = metaArrecadacao4Bimestre;
	}

	public BigDecimal getMetaArrecadacao5Bimestre() {
		return metaArrecadacao5Bimestre;
	}

	public void setMetaArrecadacao5Bimestre(
			BigDecimal metaArrecadacao5Bimestre) {
		this.metaArrecadacao5Bimestre = metaArrecadacao5Bimestre;
	}

	public BigDecimal getMetaArrecadacao6Bimestre() {
		return metaArrecadacao6Bimestre;
	}

	public void setMetaArrecadacao6Bimestre(
			BigDecimal metaArrecadacao6Bimestre) {
		this.metaArrecadacao6Bimestre = metaArrecadacao6Bimestre;
	}
	
	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}
		
	public String getTipoOperacaoReceita() {
		return tipoOperacaoReceita;
	}

	public void setTipoOperacaoReceita(String tipoOperacaoReceita) {
		this.tipoOperacaoReceita = tipoOperacaoReceita;
	}
	
	/**
	 * Resolves an Orgao code. The probe carries this record's unit, bimestre and exercicio, the
	 * code, and an empty string as its fifth argument. Whatever OrgaoController.busca returns
	 * replaces orgao.
	 */
	public void setOrgao(String idOrgao) {
		
		OrgaoController controller = new OrgaoController();
		Orgao entity = new Orgao(
			this.getIdUnidadeGestora(), 
			this.getBimestre(), 
			this.getExercicio(), 
			idOrgao, 
			"");
		
		this.orgao = controller.busca(entity);
	}
	
	public UnidadeOrcamentaria getUnidadeOrcamentaria() {
		return unidadeOrcamentaria;
	}

	public void setUnidadeOrcamentaria(UnidadeOrcamentaria unidadeOrcamentaria) {
		this.unidadeOrcamentaria = unidadeOrcamentaria;
	}
	
	/**
	 * Follows the same lookup pattern with a four-argument probe.
	 * UnidadeOrcamentariaController.busca decides which row matches, and its result overwrites the
	 * current reference.
	 */
	public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
		
		UnidadeOrcamentariaController controller = new UnidadeOrcamentariaController();
		UnidadeOrcamentaria entity = new UnidadeOrcamentaria(
			this.getIdUnidadeGestora(), 
			this.getBimestre(), 
			this.getExercicio(), 
			idUnidadeOrcamentaria);
		
		this.unidadeOrcamentaria = controller.busca(entity);
	}
	
	public RecursoVinculado getRecursoVinculado() {
		return recursoVinculado;
	}

	public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
		this.recursoVinculado = recursoVinculado;
	}
	
	/**
	 * Resolves the RecursoVinculado code the same way; the probe's unit and period come from this
	 * record, so set them first.
	 */
	public void setRecursoVinculado(String idRecursoVinculado) {
		
		RecursoVinculadoController controller = new RecursoVinculadoController();
		RecursoVinculado entity = new RecursoVinculado(
			this.getIdUnidadeGestora(), 
			this.getBimestre(), 
			this.getExercicio(), 
			idRecursoVinculado);
		
		this.recursoVinculado = controller.busca(entity);
	}
	
	public ContaReceitaOrcamentaria getContaReceitaOrcamentaria() {
		return contaReceitaOrcamentaria;
	}

	public void setContaReceitaOrcamentaria(ContaReceitaOrcamentaria contaReceitaOrcamentaria) {
		this.contaReceitaOrcamentaria = contaReceitaOrcamentaria;
	}
	
	/**
	 * The join column is non-nullable, so the result of this lookup is the account the row is
	 * saved with. As in the other code-based setters, a new controller is created on every call.
	 */
	public void setContaReceitaOrcamentaria(String idContaReceitaOrcamentaria) {
		
		ContaReceitaOrcamentariaController controller = new ContaReceitaOrcamentariaController();
		ContaReceitaOrcamentaria entity = new ContaReceitaOrcamentaria(
			this.getIdUnidadeGestora(), 
			this.getBimestre(), 
			this.getExercicio(), 
			idContaReceitaOrcamentaria);
		
		this.contaReceitaOrcamentaria = controller.busca(entity);
	}
}
