/*
 * Mapped superclass that lends eight associations and their paired setters to entity subclasses.
 * It has no table of its own, so each subclass table carries the eight id* join columns. One
 * setter of each pair stores a given entity. The other builds a probe from this registro's unidade
 * gestora, bimestre and exercicio plus the code, then stores whatever the matching controller's
 * busca returns. The period must therefore be set before any code setter runs.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.AcaoOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.FuncaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.ProgramaController;
import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;
import br.tc.tceto.sicapmunicipal.framework.controller.RubricaDespesaController;
import br.tc.tceto.sicapmunicipal.framework.controller.SubFuncaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;

import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;

/**
 * Registro ligado às oito classificações da despesa (órgão, unidade orçamentária, função,
 * subfunção, programa, ação, rubrica e recurso vinculado): Empenho, LoaDespesa e
 * AlteracaoOrcamentaria. Os campos id* trazem os códigos lidos do XML e não são gravados; os
 * setters que recebem String resolvem a ligação pelo código, na unidade gestora, bimestre e
 * exercício deste registro.
 */
@MappedSuperclass
public abstract class ClassificacaoDespesa extends DefaultEntity {

	/**
	 * Kept for serialization of subclasses; a change makes older serialized forms incompatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Public, and not read anywhere in this class; assigning it alone does not change orgao.
	 */
	@Transient
	public String idOrgao;
	/**
	 * Column idOrgao holds the join key; the transient idOrgao field shares the name but is
	 * unmapped, so the two do not clash.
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
	public String idFuncao;
	@ManyToOne
	@JoinColumn(name = "idFuncao")
	private Funcao funcao;

	@Transient
	public String idSubFuncao;
	@ManyToOne
	@JoinColumn(name = "idSubFuncao")
	private SubFuncao subFuncao;

	@Transient
	public String idPrograma;
	@ManyToOne
	@JoinColumn(name = "idPrograma")
	private Programa programa;

	@Transient
	public String idAcaoOrcamentaria;
	@ManyToOne
	@JoinColumn(name = "idAcaoOrcamentaria")
	private AcaoOrcamentaria acaoOrcamentaria;

	@Transient
	public String idRubricaDespesa;
	@ManyToOne
	@JoinColumn(name = "idRubricaDespesa")
	private RubricaDespesa rubricaDespesa;

	@Transient
	public String idRecursoVinculado;
	@ManyToOne
	@JoinColumn(name = "idRecursoVinculado")
	private RecursoVinculado recursoVinculado;

	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}

	/**
	 * A bare setOrgao(null) does not compile, because null matches both overloads and neither is
	 * more specific; cast it to choose one.
	 */
	public void setOrgao(String idOrgao) {
		// The Orgao and Funcao probes take an extra empty-string argument that the other six
		// probes do not.
		this.orgao = new OrgaoController().busca(new Orgao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idOrgao, ""));
	}

	public UnidadeOrcamentaria getUnidadeOrcamentaria() {
		return unidadeOrcamentaria;
	}

	public void setUnidadeOrcamentaria(UnidadeOrcamentaria unidadeOrcamentaria) {
		this.unidadeOrcamentaria = unidadeOrcamentaria;
	}

	public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
		// The period getters are read at call time, so changing the period later leaves the link
		// resolved against the earlier values.
		this.unidadeOrcamentaria = new UnidadeOrcamentariaController().busca(new UnidadeOrcamentaria(getIdUnidadeGestora(), getBimestre(), getExercicio(), idUnidadeOrcamentaria));
	}

	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}

	public void setFuncao(String idFuncao) {
		// Whatever FuncaoController.busca returns replaces the current funcao, even if one was
		// already set.
		this.funcao = new FuncaoController().busca(new Funcao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idFuncao, ""));
	}

	public SubFuncao getSubFuncao() {
		return subFuncao;
	}

	public void setSubFuncao(SubFuncao subFuncao) {
		this.subFuncao = subFuncao;
	}

	public void setSubFuncao(String idSubFuncao) {
		// Each call creates a new controller instance; nothing is cached between lookups.
		this.subFuncao = new SubFuncaoController().busca(new SubFuncao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idSubFuncao));
	}

	public Programa getPrograma() {
		return programa;
	}

	public void setPrograma(Programa programa) {
		this.programa = programa;
	}

	public void setPrograma(String idPrograma) {
		// A repeated call with the same code runs the lookup again.
		this.programa = new ProgramaController().busca(new Programa(getIdUnidadeGestora(), getBimestre(), getExercicio(), idPrograma));
	}

	public AcaoOrcamentaria getAcaoOrcamentaria() {
		return acaoOrcamentaria;
	}

	public void setAcaoOrcamentaria(AcaoOrcamentaria acaoOrcamentaria) {
		this.acaoOrcamentaria = acaoOrcamentaria;
	}

	public void setAcaoOrcamentaria(String idAcaoOrcamentaria) {
		// The AcaoOrcamentaria probe is built by the four-argument constructor, which sets chave
		// to null.
		this.acaoOrcamentaria = new AcaoOrcamentariaController().busca(new AcaoOrcamentaria(getIdUnidadeGestora(), getBimestre(), getExercicio(), idAcaoOrcamentaria));
	}

	public RubricaDespesa getRubricaDespesa() {
		return rubricaDespesa;
	}

	public void setRubricaDespesa(RubricaDespesa rubricaDespesa) {
		this.rubricaDespesa = rubricaDespesa;
	}

	public void setRubricaDespesa(String idRubricaDespesa) {
		// RubricaDespesaController.busca resolves the code with buscaPorCodigo.
		this.rubricaDespesa = new RubricaDespesaController().busca(new RubricaDespesa(getIdUnidadeGestora(), getBimestre(), getExercicio(), idRubricaDespesa));
	}

	public RecursoVinculado getRecursoVinculado() {
		return recursoVinculado;
	}

	public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
		this.recursoVinculado = recursoVinculado;
	}

	public void setRecursoVinculado(String idRecursoVinculado) {
		// Uses the same controller call as AtivoFinanceiro.setRecursoVinculado(String), so equal
		// period and code go through an identical lookup.
		this.recursoVinculado = new RecursoVinculadoController().busca(new RecursoVinculado(getIdUnidadeGestora(), getBimestre(), getExercicio(), idRecursoVinculado));
	}
}
