/*
 * Holds one PPA line as a JPA entity: links to an Orgao, UnidadeOrcamentaria, Programa and
 * AcaoOrcamentaria, four yearly physical and financial goals with their totals, and a
 * two-character unit code. Each link has a transient text code beside it and two setters: one
 * takes the entity, the other takes a code and resolves it through a freshly created controller.
 * That search uses this Ppa's idUnidadeGestora, bimestre and exercicio as its scope, so those must
 * be set before any code-based setter runs. Before each insert and update, a lifecycle callback
 * turns null goal values into zero.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.AcaoOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.ProgramaController;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Transient;

import java.math.BigDecimal;

import static java.math.BigDecimal.ZERO;

@Entity
public class Ppa extends DefaultEntity {
    private static final long serialVersionUID = 8948841151109471880L;
            
    /**
     * Text code kept only in memory; no setter below copies it into or out of the orgao link, so
     * it can differ from the linked Orgao.
     */
    @Transient
    public String idOrgao;
    /**
     * Deleting a Ppa leaves the referenced Orgao, UnidadeOrcamentaria, Programa and
     * AcaoOrcamentaria, which other rows may still point at.
     */
    @ManyToOne
    @JoinColumn(name = "idOrgao")
    private Orgao orgao;

    /**
     * Same in-memory pattern as idOrgao, here for the unidadeOrcamentaria link.
     */
    @Transient
    public String idUnidadeOrcamentaria;
    @ManyToOne
    @JoinColumn(name = "idUnidadeOrcamentaria")
    private UnidadeOrcamentaria unidadeOrcamentaria;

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
    
    /**
     * Every goal column uses precision 18 and scale 2, leaving sixteen digits before the decimal
     * point.
     */
    @Column(precision = 18, scale = 2)
    private BigDecimal metaFisica1Ano;
    
    @Column(precision = 18, scale = 2)
    private BigDecimal metaFisica2Ano;
    
    @Column(precision = 18, scale = 2)
    private BigDecimal metaFisica3Ano;
    
    @Column(precision = 18, scale = 2)
    private BigDecimal metaFisica4Ano;
    
    /**
     * The total is stored as given; nothing in this class sums the four yearly values into it, so
     * it can differ from their sum.
     */
    @Column(precision = 18, scale = 2)
    private BigDecimal metaFisicaTotal;

    @Column(precision = 18, scale = 2)
    private BigDecimal metaFinanceira1Ano;
    
    @Column(precision = 18, scale = 2)
    private BigDecimal metaFinanceira2Ano;
    
    @Column(precision = 18, scale = 2)
    private BigDecimal metaFinanceira3Ano;
    
    @Column(precision = 18, scale = 2)
    private BigDecimal metaFinanceira4Ano;
    
    @Column(precision = 18, scale = 2)
    private BigDecimal metaFinanceiraTotal;

    /**
     * Not covered by the default-value callback, so it can be saved as null.
     */
    @Column(length = 2)
    private String unidadeMedida;

    
    public Ppa() {
    }
    
    /**
     * Sets only idUnidadeGestora; bimestre and exercicio still need values before setOrgao(String)
     * or the other code-based setters build their search probes.
     */
    public Ppa(String idUnidadeGestora) {
        this.setIdUnidadeGestora(idUnidadeGestora);
    }
    
    // Replaces missing goal values with zero before saving
    @PrePersist
    @PreUpdate    
    private void settingDefaultValues() {
        // Only nulls are replaced, so any other value passes through; for example, metaFisica1Ano
        // null and metaFisica2Ano 5.00 are saved as 0 and 5.00. Because it also runs on update,
        // clearing a goal to null on a stored Ppa saves zero rather than null.
        this.metaFisica1Ano = this.metaFisica1Ano == null ? ZERO : this.metaFisica1Ano;
        this.metaFisica2Ano = this.metaFisica2Ano == null ? ZERO : this.metaFisica2Ano;
        this.metaFisica3Ano = this.metaFisica3Ano == null ? ZERO : this.metaFisica3Ano;
        this.metaFisica4Ano = this.metaFisica4Ano == null ? ZERO : this.metaFisica4Ano;
        this.metaFisicaTotal = this.metaFisicaTotal == null ? ZERO : this.metaFisicaTotal;
        this.metaFinanceira1Ano = this.metaFinanceira1Ano == null ? ZERO : this.metaFinanceira1Ano;
        this.metaFinanceira2Ano = this.metaFinanceira2Ano == null ? ZERO : this.metaFinanceira2Ano;
        this.metaFinanceira3Ano = this.metaFinanceira3Ano == null ? ZERO : this.metaFinanceira3Ano;
        this.metaFinanceira4Ano = this.metaFinanceira4Ano == null ? ZERO : this.metaFinanceira4Ano;
        this.metaFinanceiraTotal = this.metaFinanceiraTotal == null ? ZERO : this.metaFinanceiraTotal;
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
    
    public BigDecimal getMetaFisica1Ano() {
        return this.metaFisica1Ano;
    }
    public void setMetaFisica1Ano(BigDecimal metaFisica1Ano) {
        this.metaFisica1Ano = metaFisica1Ano;
    }
    
    public BigDecimal getMetaFisica2Ano() {
        return this.metaFisica2Ano;
    }
    public void setMetaFisica2Ano(BigDecimal metaFisica2Ano) {
        this.metaFisica2Ano = metaFisica2Ano;
    }
    
    public BigDecimal getMetaFisica3Ano() {
        return this.metaFisica3Ano;
    }
    public void setMetaFisica3Ano(BigDecimal metaFisica3Ano) {
        this.metaFisica3Ano = metaFisica3Ano;
    }
    
    public BigDecimal getMetaFisica4Ano() {
        return this.metaFisica4Ano;
    }
    public void setMetaFisica4Ano(BigDecimal metaFisica4Ano) {
        this.metaFisica4Ano = metaFisica4Ano;
    }
    
    public BigDecimal getMetaFisicaTotal() {
        return this.metaFisicaTotal;
    }
    public void setMetaFisicaTotal(BigDecimal metaFisicaTotal) {
        this.metaFisicaTotal = metaFisicaTotal;
    }
    
    public BigDecimal getMetaFinanceira1Ano() {
        return this.metaFinanceira1Ano;
    }
    public void setMetaFinanceira1Ano(BigDecimal metaFinanceira1Ano) {
        this.metaFinanceira1Ano = metaFinanceira1Ano;
    }
    
    public BigDecimal getMetaFinanceira2Ano() {
        return this.metaFinanceira2Ano;
    }
    public void setMetaFinanceira2Ano(BigDecimal metaFinanceira2Ano) {
        this.metaFinanceira2Ano = metaFinanceira2Ano;
    }
    
    public BigDecimal getMetaFinanceira3Ano() {
        return this.metaFinanceira3Ano;
    }
    public void setMetaFinanceira3Ano(BigDecimal metaFinanceira3Ano) {
        this.metaFinanceira3Ano = metaFinanceira3Ano;
    }
    
    public BigDecimal getMetaFinanceira4Ano() {
        return this.metaFinanceira4Ano;
    }
    public void setMetaFinanceira4Ano(BigDecimal metaFinanceira4Ano) {
        this.metaFinanceira4Ano = metaFinanceira4Ano;
    }
    
    public BigDecimal getMetaFinanceiraTotal() {
        return metaFinanceiraTotal;
    }
    public void setMetaFinanceiraTotal(BigDecimal metaFinanceiraTotal) {
        this.metaFinanceiraTotal = metaFinanceiraTotal;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }
    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }
    
    public Orgao getOrgao() {
        return this.orgao;
    }
    public void setOrgao(Orgao orgao) {
        this.orgao = orgao;
    }
    /**
     * Creates a new OrgaoController on every call and searches with this Ppa's scope, the given
     * code and an empty name; whatever busca returns replaces orgao, and idOrgao is not updated.
     */
    public void setOrgao(String idOrgao) {
        OrgaoController controller = new OrgaoController();
        Orgao entity = new Orgao(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idOrgao, "");
        this.orgao = controller.busca(entity);
    }
    
    public UnidadeOrcamentaria getUnidadeOrcamentaria() {
        return this.unidadeOrcamentaria;
    }
    public void setUnidadeOrcamentaria(UnidadeOrcamentaria unidadeOrcamentaria) {
        this.unidadeOrcamentaria = unidadeOrcamentaria;
    }
    /**
     * Follows the same lookup as setOrgao(String), with a four-argument UnidadeOrcamentaria probe.
     */
    public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
        UnidadeOrcamentariaController controller = new UnidadeOrcamentariaController();
        UnidadeOrcamentaria entity = new UnidadeOrcamentaria(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idUnidadeOrcamentaria);
        this.unidadeOrcamentaria = controller.busca(entity);
    }
        
    public Programa getPrograma() {
      return this.programa;  
    }
    public void setPrograma(Programa programa) {
        this.programa = programa;
    }
    /**
     * Same lookup as ObjetivoPpa.setPrograma(String): a scoped probe Programa goes to busca and
     * the result overwrites programa.
     */
    public void setPrograma(String idPrograma) {
        ProgramaController controller = new ProgramaController();
        Programa entity = new Programa(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idPrograma);
        this.programa = controller.busca(entity);
    }
 
    public AcaoOrcamentaria getAcaoOrcamentaria() {
        return this.acaoOrcamentaria;
    }
    public void setAcaoOrcamentaria(AcaoOrcamentaria acaoOrcamentaria) {
        this.acaoOrcamentaria = acaoOrcamentaria;
    }
    /**
     * Resolves the action code the same way; calling it twice with different codes keeps only the
     * second result.
     */
    public void setAcaoOrcamentaria(String idAcaoOrcamentaria) {
        AcaoOrcamentariaController controller = new AcaoOrcamentariaController();
        AcaoOrcamentaria entity = new AcaoOrcamentaria(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idAcaoOrcamentaria);
        this.acaoOrcamentaria = controller.busca(entity);
    }
}
