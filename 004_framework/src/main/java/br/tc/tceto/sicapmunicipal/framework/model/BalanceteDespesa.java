/*
 * Holds one expenditure row of a budget balance sheet as a JPA entity. It links the row to eight
 * classification entities (Funcao, Orgao, UnidadeOrcamentaria, SubFuncao, Programa,
 * AcaoOrcamentaria, RubricaDespesa, RecursoVinculado) and carries 29 monetary amounts. Each link
 * can be set two ways: with the entity itself, or through a String overload. That overload builds
 * a probe from this row's inherited unidade gestora, bimestre and exercicio plus the given id, and
 * stores what the matching controller's busca returns. Before every insert and update, a lifecycle
 * callback turns null amounts into zero, but only for 27 of the 29. Set the inherited unidade
 * gestora, bimestre and exercicio before calling any String setter, because the probe copies them
 * at the moment of the call.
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

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Transient;

import java.math.BigDecimal;

/**
 * Mapped with JPA default table and column naming except for the join columns named below. The
 * parent DefaultEntity supplies getIdUnidadeGestora, getBimestre and getExercicio, which every
 * String-based association setter in this class reads.
 */
@Entity
public class BalanceteDespesa extends DefaultEntity {

	/**
	 * Java serialization compares this value when reading an instance back, so changing it makes
	 * previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 8948841151109471880L;

	/**
	 * Transient, so no column is mapped and the value is gone once the row is reloaded from the
	 * database. It is public, so code can write it directly as well as through setIdFuncao.
	 * Setting it never changes the funcao association.
	 */
	@Transient
	public String idFuncao;

	/**
	 * Removing a BalanceteDespesa leaves the referenced Funcao row in place, as it does for every
	 * association in this class: other rows may point to the same Funcao.
	 */
	@ManyToOne
	@JoinColumn(name = "idFuncao")
	private Funcao funcao;

	/**
	 * In-memory id only, like idFuncao. It shares its name with the join column of orgao, but
	 * because it is transient it is not written to that column.
	 */
	@Transient
	public String idOrgao;

	/**
	 * The idOrgao column is filled only from this association's key, so assigning the transient
	 * idOrgao string has no effect on what is stored.
	 */
	@ManyToOne
	@JoinColumn(name = "idOrgao")
	private Orgao orgao;

	/**
	 * Kept separate from unidadeOrcamentaria: setUnidadeOrcamentaria(String) takes its id as an
	 * argument and neither reads nor writes this field.
	 */
	@Transient
	public String idUnidadeOrcamentaria;

	/**
	 * The foreign key comes from the linked UnidadeOrcamentaria. Leaving this null stores a null
	 * idUnidadeOrcamentaria column, as far as the database schema allows.
	 */
	@ManyToOne
	@JoinColumn(name = "idUnidadeOrcamentaria")
	private UnidadeOrcamentaria unidadeOrcamentaria;

	/**
	 * Transient raw id for the sub-function link, not persisted and not consulted by
	 * setSubFuncao(String).
	 */
	@Transient
	public String idSubFuncao;

	/**
	 * The association is stored in column idSubFuncao, which has the same name as the transient
	 * field above; the two hold independent values.
	 */
	@ManyToOne
	@JoinColumn(name = "idSubFuncao")
	private SubFuncao subFuncao;

	/**
	 * Transient raw id for the programme link; reloading the row from the database leaves it null.
	 */
	@Transient
	public String idPrograma;

	/**
	 * Like the other associations here, no cascade is declared, so a new Programa must already be
	 * persisted before this row is saved with it.
	 */
	@ManyToOne
	@JoinColumn(name = "idPrograma")
	private Programa programa;

	/**
	 * Transient raw id, kept only on the object in memory.
	 */
	@Transient
	public String idAcaoOrcamentaria;

	/**
	 * Written to column idAcaoOrcamentaria from the key of the linked AcaoOrcamentaria.
	 */
	@ManyToOne
	@JoinColumn(name = "idAcaoOrcamentaria")
	private AcaoOrcamentaria acaoOrcamentaria;

	/**
	 * Transient raw id; setRubricaDespesa(String) receives its own argument instead of reading
	 * this.
	 */
	@Transient
	public String idRubricaDespesa;

	/**
	 * Links the row to its expense heading through column idRubricaDespesa.
	 */
	@ManyToOne
	@JoinColumn(name = "idRubricaDespesa")
	private RubricaDespesa rubricaDespesa;

	/**
	 * Transient raw id for the linked resource; never persisted.
	 */
	@Transient
	public String idRecursoVinculado;

	/**
	 * Stored through column idRecursoVinculado; this is the last association, and every money
	 * amount below is a plain column. Each amount is declared with precision 18 and scale 2, which
	 * allows up to 16 integer digits and 2 decimals, for example 9999999999999999.99.
	 */
	@ManyToOne
	@JoinColumn(name = "idRecursoVinculado")
	private RecursoVinculado recursoVinculado;

	/* dotação inicial */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal dotacaoInicial;

	/* atualização monetária */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal atualizacaoMonetaria;

	/* crédito suplementar (redução de dotação) */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal creditoSuplementarReducaoDotacao;

	/* crédito suplementar (superávit financeiro) */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal creditoSuplementarSuperavitFinanceiro;

	/* crédito suplementar (excesso de arrecadação) */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal creditoSuplementarExcessoArrecadacao;

	/* crédito suplementar (operação de crédito) */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal creditoSuplementarOperacaoCredito;

	/* crédito especial (redução de dotação) */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal creditoEspecialReducaoDotacao;

	/* crédito especial (superávit financeiro) */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal creditoEspecialSuperavitFinanceiro;

	/* crédito especial (operação de crédito) */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal creditoEspecialOperacaoCredito;

	/* crédito especial (excesso de arrecadação) */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal creditoEspecialExcessoArrecadacao;

	/* crédito extraordinário */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal creditoExtraordinario;

	/* crédito extraordinário (superávit financeiro) */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal creditoExtraordinarioSuperavitFinanceiro;

	/* crédito extraordinário (excesso de arrecadação) */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal creditoExtraordinarioExcessoArrecadacao;

	/* crédito extraordinário (anulação de dotação) */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal creditoExtraordinarioAnulacaoDotacao;

	/* crédito extraordinário (operação de crédito) */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal creditoExtraordinarioOperacaoCredito;

	/* redução de dotação orçamentária */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal reducaoDotacaoOrcamentaria;

	/* suplemento de recurso vinculado */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal suplementaRecursoVinculado;

	/* redução de recurso vinculado */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal reducaoRecursoVinculado;

	/* cronograma de desenvolvimento mensal 1 */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal cronogramaDesenvolvimentoMensal1;

	/* cronograma de desenvolvimento mensal 2 */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal cronogramaDesenvolvimentoMensal2;

	/* dotação atualizada para o grupo despesa */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal dotacaoAtualizada;

	/* valor empenhado para o grupo de despesa */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal valorEmpenhado;

	/* valor liquidado para o grupo de despesa */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal valorLiquidado;

	/* valor pago para o grupo de despesa */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal valorPago;

	/* valor limitado por lrf */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal valorLimitadoLrf;

	/* valor com recomposição por lrf */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal valorRecomposicaoDotacaoLrf;

	/* valor previsto no orçamento realizado para o término do exercício por lrf */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal valorPrevistoRealizadoTerminoExercicioLrf;

	/* aumento do movimento orçamentário contra a qdd */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal aumentoMovimentoOrcamentoQdd;

	/* redução do movimento orçamentário contra a qdd */
	@Column(precision = 18, scale = 2) // 18, 2
	private BigDecimal reducaoMovimentoOrcamentoQdd;

	/**
	 * JPA uses this constructor to build rows it loads. On a fresh object every amount,
	 * association and transient id starts as null until set, or until the save callback zeroes the
	 * amounts.
	 */
	public BalanceteDespesa() {
	}

	/**
	 * Sets only the unidade gestora. Bimestre and exercicio still need to be set before any String
	 * association setter is used, because each of those setters copies all three into its lookup
	 * probe.
	 */
	public BalanceteDespesa(String idUnidadeGestora) {
		setIdUnidadeGestora(idUnidadeGestora);
	}

	/**
	 * Private lifecycle callback that the JPA provider invokes right before an insert and before
	 * an update is flushed. A value set back to null after the first save therefore becomes zero
	 * again at the next update.
	 */
	@PrePersist
	@PreUpdate
	private void settingDefaultValues() {
		// Each line keeps a non-null value unchanged and replaces only null with BigDecimal.ZERO.
		// For example, a row saved with valorPago null and valorEmpenhado 150.00 is written with 0
		// and 150.00.
		atualizacaoMonetaria = atualizacaoMonetaria == null ? BigDecimal.ZERO : atualizacaoMonetaria;
		creditoSuplementarReducaoDotacao = creditoSuplementarReducaoDotacao == null ? BigDecimal.ZERO
				: creditoSuplementarReducaoDotacao;
		creditoSuplementarSuperavitFinanceiro = creditoSuplementarSuperavitFinanceiro == null ? BigDecimal.ZERO
				: creditoSuplementarSuperavitFinanceiro;
		creditoSuplementarExcessoArrecadacao = creditoSuplementarExcessoArrecadacao == null ? BigDecimal.ZERO
				: creditoSuplementarExcessoArrecadacao;
		creditoSuplementarOperacaoCredito = creditoSuplementarOperacaoCredito == null ? BigDecimal.ZERO
				: creditoSuplementarOperacaoCredito;
		creditoEspecialReducaoDotacao = creditoEspecialReducaoDotacao == null ? BigDecimal.ZERO
				: creditoEspecialReducaoDotacao;
		creditoEspecialSuperavitFinanceiro = creditoEspecialSuperavitFinanceiro == null ? BigDecimal.ZERO
				: creditoEspecialSuperavitFinanceiro;
		creditoEspecialExcessoArrecadacao = creditoEspecialExcessoArrecadacao == null ? BigDecimal.ZERO
				: creditoEspecialExcessoArrecadacao;
		creditoEspecialOperacaoCredito = creditoEspecialOperacaoCredito == null ? BigDecimal.ZERO
				: creditoEspecialOperacaoCredito;
		// creditoExtraordinario without a suffix is defaulted here just like its four suffixed
		// variants below, which are separate columns.
		creditoExtraordinario = creditoExtraordinario == null ? BigDecimal.ZERO : creditoExtraordinario;
		creditoExtraordinarioSuperavitFinanceiro = creditoExtraordinarioSuperavitFinanceiro == null ? BigDecimal.ZERO
				: creditoExtraordinarioSuperavitFinanceiro;
		creditoExtraordinarioExcessoArrecadacao = creditoExtraordinarioExcessoArrecadacao == null ? BigDecimal.ZERO
				: creditoExtraordinarioExcessoArrecadacao;
		creditoExtraordinarioAnulacaoDotacao = creditoExtraordinarioAnulacaoDotacao == null ? BigDecimal.ZERO
				: creditoExtraordinarioAnulacaoDotacao;
		creditoExtraordinarioOperacaoCredito = creditoExtraordinarioOperacaoCredito == null ? BigDecimal.ZERO
				: creditoExtraordinarioOperacaoCredito;
		reducaoDotacaoOrcamentaria = reducaoDotacaoOrcamentaria == null ? BigDecimal.ZERO : reducaoDotacaoOrcamentaria;
		suplementaRecursoVinculado = suplementaRecursoVinculado == null ? BigDecimal.ZERO : suplementaRecursoVinculado;
		reducaoRecursoVinculado = reducaoRecursoVinculado == null ? BigDecimal.ZERO : reducaoRecursoVinculado;
		cronogramaDesenvolvimentoMensal1 = cronogramaDesenvolvimentoMensal1 == null ? BigDecimal.ZERO
				: cronogramaDesenvolvimentoMensal1;
		cronogramaDesenvolvimentoMensal2 = cronogramaDesenvolvimentoMensal2 == null ? BigDecimal.ZERO
				: cronogramaDesenvolvimentoMensal2;
		// dotacaoAtualizada is only defaulted here, never computed. Nothing in this class derives
		// it from dotacaoInicial and the credit fields; it keeps whatever value the caller set.
		dotacaoAtualizada = dotacaoAtualizada == null ? BigDecimal.ZERO : dotacaoAtualizada;
		valorEmpenhado = valorEmpenhado == null ? BigDecimal.ZERO : valorEmpenhado;
		valorLiquidado = valorLiquidado == null ? BigDecimal.ZERO : valorLiquidado;
		valorPago = valorPago == null ? BigDecimal.ZERO : valorPago;
		valorLimitadoLrf = valorLimitadoLrf == null ? BigDecimal.ZERO : valorLimitadoLrf;
		// valorPrevistoRealizadoTerminoExercicioLrf has no line in this method, and neither does
		// dotacaoInicial. A null in either of those two is saved as null.
		valorRecomposicaoDotacaoLrf = valorRecomposicaoDotacaoLrf == null ? BigDecimal.ZERO
				: valorRecomposicaoDotacaoLrf;
		aumentoMovimentoOrcamentoQdd = aumentoMovimentoOrcamentoQdd == null ? BigDecimal.ZERO
				: aumentoMovimentoOrcamentoQdd;
		reducaoMovimentoOrcamentoQdd = reducaoMovimentoOrcamentoQdd == null ? BigDecimal.ZERO
				: reducaoMovimentoOrcamentoQdd;
	}

	public String getIdFuncao() {
		return idFuncao;
	}

	/**
	 * Only stores the string. The funcao association and its foreign key stay as they were; to
	 * relink, call setFuncao with the id.
	 */
	public void setIdFuncao(String idFuncao) {
		this.idFuncao = idFuncao;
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

	public String getIdSubFuncao() {
		return idSubFuncao;
	}

	public void setIdSubFuncao(String idSubFuncao) {
		this.idSubFuncao = idSubFuncao;
	}

	public String getIdPrograma() {
		return idPrograma;
	}

	public void setIdPrograma(String idPrograma) {
		this.idPrograma = idPrograma;
	}

	public String getIdAcaoOrcamentaria() {
		return idAcaoOrcamentaria;
	}

	public void setIdAcaoOrcamentaria(String idAcaoOrcamentaria) {
		this.idAcaoOrcamentaria = idAcaoOrcamentaria;
	}

	public String getIdRubricaDespesa() {
		return idRubricaDespesa;
	}

	public void setIdRubricaDespesa(String idRubricaDespesa) {
		this.idRubricaDespesa = idRubricaDespesa;
	}

	public String getIdRecursoVinculado() {
		return idRecursoVinculado;
	}

	public void setIdRecursoVinculado(String idRecursoVinculado) {
		this.idRecursoVinculado = idRecursoVinculado;
	}

	/**
	 * Can return null even on a row loaded from the database, because the save callback does not
	 * default this amount.
	 */
	public BigDecimal getDotacaoInicial() {
		return dotacaoInicial;
	}

	public void setDotacaoInicial(BigDecimal dotacaoInicial) {
		this.dotacaoInicial = dotacaoInicial;
	}

	/**
	 * Returns null on a new object whose value was never set, until the save callback has run on
	 * it. After a save it returns at least zero.
	 */
	public BigDecimal getAtualizacaoMonetaria() {
		return atualizacaoMonetaria;
	}

	/**
	 * Null is accepted; the next insert or update turns it into zero.
	 */
	public void setAtualizacaoMonetaria(BigDecimal atualizacaoMonetaria) {
		this.atualizacaoMonetaria = atualizacaoMonetaria;
	}

	public BigDecimal getCreditoSuplementarReducaoDotacao() {
		return creditoSuplementarReducaoDotacao;
	}

	public void setCreditoSuplementarReducaoDotacao(BigDecimal creditoSuplementarReducaoDotacao) {
		this.creditoSuplementarReducaoDotacao = creditoSuplementarReducaoDotacao;
	}

	public BigDecimal getCreditoSuplementarSuperavitFinanceiro() {
		return creditoSuplementarSuperavitFinanceiro;
	}

	public void setCreditoSuplementarSuperavitFinanceiro(BigDecimal creditoSuplementarSuperavitFinanceiro) {
		this.creditoSuplementarSuperavitFinanceiro = creditoSuplementarSuperavitFinanceiro;
	}

	public BigDecimal getCreditoSuplementarExcessoArrecadacao() {
		return creditoSuplementarExcessoArrecadacao;
	}

	public void setCreditoSuplementarExcessoArrecadacao(BigDecimal creditoSuplementarExcessoArrecadacao) {
		this.creditoSuplementarExcessoArrecadacao = creditoSuplementarExcessoArrecadacao;
	}

	public BigDecimal getCreditoSuplementarOperacaoCredito() {
		return creditoSuplementarOperacaoCredito;
	}

	public void setCreditoSuplementarOperacaoCredito(BigDecimal creditoSuplementarOperacaoCredito) {
		this.creditoSuplementarOperacaoCredito = creditoSuplementarOperacaoCredito;
	}

	public BigDecimal getCreditoEspecialReducaoDotacao() {
		return creditoEspecialReducaoDotacao;
	}

	public void setCreditoEspecialReducaoDotacao(BigDecimal creditoEspecialReducaoDotacao) {
		this.creditoEspecialReducaoDotacao = creditoEspecialReducaoDotacao;
	}

	public BigDecimal getCreditoEspecialSuperavitFinanceiro() {
		return creditoEspecialSuperavitFinanceiro;
	}

	public void setCreditoEspecialSuperavitFinanceiro(BigDecimal creditoEspecialSuperavitFinanceiro) {
		this.creditoEspecialSuperavitFinanceiro = creditoEspecialSuperavitFinanceiro;
	}

	public BigDecimal getCreditoEspecialOperacaoCredito() {
		return creditoEspecialOperacaoCredito;
	}

	public void setCreditoEspecialOperacaoCredito(BigDecimal creditoEspecialOperacaoCredito) {
		this.creditoEspecialOperacaoCredito = creditoEspecialOperacaoCredito;
	}

	public BigDecimal getCreditoEspecialExcessoArrecadacao() {
		return creditoEspecialExcessoArrecadacao;
	}

	public void setCreditoEspecialExcessoArrecadacao(BigDecimal creditoEspecialExcessoArrecadacao) {
		this.creditoEspecialExcessoArrecadacao = creditoEspecialExcessoArrecadacao;
	}

	public BigDecimal getCreditoExtraordinario() {
		return creditoExtraordinario;
	}

	public void setCreditoExtraordinario(BigDecimal creditoExtraordinario) {
		this.creditoExtraordinario = creditoExtraordinario;
	}

	public BigDecimal getCreditoExtraordinarioSuperavitFinanceiro() {
		return creditoExtraordinarioSuperavitFinanceiro;
	}

	public void setCreditoExtraordinarioSuperavitFinanceiro(BigDecimal creditoExtraordinarioSuperavitFinanceiro) {
		this.creditoExtraordinarioSuperavitFinanceiro = creditoExtraordinarioSuperavitFinanceiro;
	}

	public BigDecimal getCreditoExtraordinarioExcessoArrecadacao() {
		return creditoExtraordinarioExcessoArrecadacao;
	}

	public void setCreditoExtraordinarioExcessoArrecadacao(BigDecimal creditoExtraordinarioExcessoArrecadacao) {
		this.creditoExtraordinarioExcessoArrecadacao = creditoExtraordinarioExcessoArrecadacao;
	}

	public BigDecimal getCreditoExtraordinarioAnulacaoDotacao() {
		return creditoExtraordinarioAnulacaoDotacao;
	}

	public void setCreditoExtraordinarioAnulacaoDotacao(BigDecimal creditoExtraordinarioAnulacaoDotacao) {
		this.creditoExtraordinarioAnulacaoDotacao = creditoExtraordinarioAnulacaoDotacao;
	}

	public BigDecimal getCreditoExtraordinarioOperacaoCredito() {
		return creditoExtraordinarioOperacaoCredito;
	}

	public void setCreditoExtraordinarioOperacaoCredito(BigDecimal creditoExtraordinarioOperacaoCredito) {
		this.creditoExtraordinarioOperacaoCredito = creditoExtraordinarioOperacaoCredito;
	}

	public BigDecimal getReducaoDotacaoOrcamentaria() {
		return reducaoDotacaoOrcamentaria;
	}

	public void setReducaoDotacaoOrcamentaria(BigDecimal reducaoDotacaoOrcamentaria) {
		this.reducaoDotacaoOrcamentaria = reducaoDotacaoOrcamentaria;
	}

	public BigDecimal getSuplementaRecursoVinculado() {
		return suplementaRecursoVinculado;
	}

	public void setSuplementaRecursoVinculado(BigDecimal suplementaRecursoVinculado) {
		this.suplementaRecursoVinculado = suplementaRecursoVinculado;
	}

	public BigDecimal getReducaoRecursoVinculado() {
		return reducaoRecursoVinculado;
	}

	public void setReducaoRecursoVinculado(BigDecimal reducaoRecursoVinculado) {
		this.reducaoRecursoVinculado = reducaoRecursoVinculado;
	}

	public BigDecimal getCronogramaDesenvolvimentoMensal1() {
		return cronogramaDesenvolvimentoMensal1;
	}

	public void setCronogramaDesenvolvimentoMensal1(BigDecimal cronogramaDesenvolvimentoMensal1) {
		this.cronogramaDesenvolvimentoMensal1 = cronogramaDesenvolvimentoMensal1;
	}

	public BigDecimal getCronogramaDesenvolvimentoMensal2() {
		return cronogramaDesenvolvimentoMensal2;
	}

	public void setCronogramaDesenvolvimentoMensal2(BigDecimal cronogramaDesenvolvimentoMensal2) {
		this.cronogramaDesenvolvimentoMensal2 = cronogramaDesenvolvimentoMensal2;
	}

	public BigDecimal getDotacaoAtualizada() {
		return dotacaoAtualizada;
	}

	/**
	 * Stored exactly as given; no check ties it to the other amounts in this class.
	 */
	public void setDotacaoAtualizada(BigDecimal dotacaoAtualizada) {
		this.dotacaoAtualizada = dotacaoAtualizada;
	}

	public BigDecimal getValorEmpenhado() {
		return valorEmpenhado;
	}

	public void setValorEmpenhado(BigDecimal valorEmpenhado) {
		this.valorEmpenhado = valorEmpenhado;
	}

	public BigDecimal getValorLiquidado() {
		return valorLiquidado;
	}

	public void setValorLiquidado(BigDecimal valorLiquidado) {
		this.valorLiquidado = valorLiquidado;
	}

	public BigDecimal getValorPago() {
		return valorPago;
	}

	public void setValorPago(BigDecimal valorPago) {
		this.valorPago = valorPago;
	}

	public BigDecimal getValorLimitadoLrf() {
		return valorLimitadoLrf;
	}

	public void setValorLimitadoLrf(BigDecimal valorLimitadoLrf) {
		this.valorLimitadoLrf = valorLimitadoLrf;
	}

	public BigDecimal getValorRecomposicaoDotacaoLrf() {
		return valorRecomposicaoDotacaoLrf;
	}

	public void setValorRecomposicaoDotacaoLrf(BigDecimal valorRecomposicaoDotacaoLrf) {
		this.valorRecomposicaoDotacaoLrf = valorRecomposicaoDotacaoLrf;
	}

	/**
	 * Like dotacaoInicial, this may be null after saving, since the callback skips it.
	 */
	public BigDecimal getValorPrevistoRealizadoTerminoExercicioLrf() {
		return valorPrevistoRealizadoTerminoExercicioLrf;
	}

	public void setValorPrevistoRealizadoTerminoExercicioLrf(BigDecimal valorPrevistoRealizadoTerminoExercicioLrf) {
		this.valorPrevistoRealizadoTerminoExercicioLrf = valorPrevistoRealizadoTerminoExercicioLrf;
	}

	public BigDecimal getAumentoMovimentoOrcamentoQdd() {
		return aumentoMovimentoOrcamentoQdd;
	}

	public void setAumentoMovimentoOrcamentoQdd(BigDecimal aumentoMovimentoOrcamentoQdd) {
		this.aumentoMovimentoOrcamentoQdd = aumentoMovimentoOrcamentoQdd;
	}

	public BigDecimal getReducaoMovimentoOrcamentoQdd() {
		return reducaoMovimentoOrcamentoQdd;
	}

	public void setReducaoMovimentoOrcamentoQdd(BigDecimal reducaoMovimentoOrcamentoQdd) {
		this.reducaoMovimentoOrcamentoQdd = reducaoMovimentoOrcamentoQdd;
	}

	/**
	 * Returns what JPA loaded or what a setter last stored. No lookup happens here.
	 */
	public Funcao getFuncao() {
		return funcao;
	}

	/**
	 * Because a String overload with the same name exists, a bare setFuncao(null) does not
	 * compile. To clear the link, a caller must cast, as in setFuncao((Funcao) null).
	 */
	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}

	/**
	 * Resolves an id to a Funcao entity. It builds a probe that has this row's unidade gestora,
	 * bimestre and exercicio, the given id and an empty string as the last argument, then hands it
	 * to a freshly created FuncaoController.
	 */
	public void setFuncao(String idFuncao) {
		FuncaoController controller = new FuncaoController();
		// The three context values are read at this moment. Changing bimestre or exercicio later
		// does not redo the lookup; call this setter again after the change.
		Funcao entity = new Funcao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idFuncao, "");
		// The result of busca replaces the current funcao outright. The transient idFuncao field
		// is neither read nor updated by this method.
		this.funcao = controller.busca(entity);
	}

	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}

	/**
	 * Same lookup pattern as setFuncao(String). It builds a five-argument Orgao probe ending in an
	 * empty string and gives it to a new OrgaoController on every call.
	 */
	public void setOrgao(String idOrgao) {
		OrgaoController controller = new OrgaoController();
		// The probe's unidade gestora, bimestre and exercicio come from this balance row, so the
		// orgao is looked up within the same period and unit.
		Orgao entity = new Orgao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idOrgao, "");
		this.orgao = controller.busca(entity);
	}

	public UnidadeOrcamentaria getUnidadeOrcamentaria() {
		return unidadeOrcamentaria;
	}

	public void setUnidadeOrcamentaria(UnidadeOrcamentaria unidadeOrcamentaria) {
		this.unidadeOrcamentaria = unidadeOrcamentaria;
	}

	/**
	 * Looks up the unit with a four-argument probe: this row's unidade gestora, bimestre,
	 * exercicio and the given id. The result of busca replaces the current association.
	 */
	public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
		UnidadeOrcamentariaController controller = new UnidadeOrcamentariaController();
		UnidadeOrcamentaria entity = new UnidadeOrcamentaria(getIdUnidadeGestora(), getBimestre(), getExercicio(),
				idUnidadeOrcamentaria);
		this.unidadeOrcamentaria = controller.busca(entity);
	}

	public SubFuncao getSubFuncao() {
		return subFuncao;
	}

	public void setSubFuncao(SubFuncao subFuncao) {
		this.subFuncao = subFuncao;
	}

	/**
	 * Four-argument probe sent to a new SubFuncaoController. As with the other String setters, the
	 * transient idSubFuncao is left untouched.
	 */
	public void setSubFuncao(String idSubFuncao) {
		SubFuncaoController controller = new SubFuncaoController();
		SubFuncao entity = new SubFuncao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idSubFuncao);
		this.subFuncao = controller.busca(entity);
	}

	public Programa getPrograma() {
		return programa;
	}

	public void setPrograma(Programa programa) {
		this.programa = programa;
	}

	/**
	 * Resolves the programme through ProgramaController.busca, scoped by this row's unidade
	 * gestora, bimestre and exercicio taken at call time.
	 */
	public void setPrograma(String idPrograma) {
		ProgramaController controller = new ProgramaController();
		Programa entity = new Programa(getIdUnidadeGestora(), getBimestre(), getExercicio(), idPrograma);
		this.programa = controller.busca(entity);
	}

	public AcaoOrcamentaria getAcaoOrcamentaria() {
		return acaoOrcamentaria;
	}

	public void setAcaoOrcamentaria(AcaoOrcamentaria acaoOrcamentaria) {
		this.acaoOrcamentaria = acaoOrcamentaria;
	}

	/**
	 * Same four-argument probe pattern, resolved by a new AcaoOrcamentariaController. A bare
	 * setAcaoOrcamentaria(null) is ambiguous between the two overloads and needs a cast.
	 */
	public void setAcaoOrcamentaria(String idAcaoOrcamentaria) {
		AcaoOrcamentariaController controller = new AcaoOrcamentariaController();
		AcaoOrcamentaria entity = new AcaoOrcamentaria(getIdUnidadeGestora(), getBimestre(), getExercicio(),
				idAcaoOrcamentaria);
		this.acaoOrcamentaria = controller.busca(entity);
	}

	public RubricaDespesa getRubricaDespesa() {
		return rubricaDespesa;
	}

	public void setRubricaDespesa(RubricaDespesa rubricaDespesa) {
		this.rubricaDespesa = rubricaDespesa;
	}

	/**
	 * Looks up the expense heading by id within this row's unit and period and stores the result
	 * of busca as the rubricaDespesa link.
	 */
	public void setRubricaDespesa(String idRubricaDespesa) {
		RubricaDespesaController controller = new RubricaDespesaController();
		RubricaDespesa entity = new RubricaDespesa(getIdUnidadeGestora(), getBimestre(), getExercicio(),
				idRubricaDespesa);
		this.rubricaDespesa = controller.busca(entity);
	}

	public RecursoVinculado getRecursoVinculado() {
		return recursoVinculado;
	}

	public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
		this.recursoVinculado = recursoVinculado;
	}

	/**
	 * Last of the eight lookup setters. It builds a RecursoVinculado probe from this row's context
	 * and the given id, then stores what a new RecursoVinculadoController's busca returns.
	 */
	public void setRecursoVinculado(String idRecursoVinculado) {
		RecursoVinculadoController controller = new RecursoVinculadoController();
		RecursoVinculado entity = new RecursoVinculado(getIdUnidadeGestora(), getBimestre(), getExercicio(),
				idRecursoVinculado);
		this.recursoVinculado = controller.busca(entity);
	}

}
