/*
 * Holds one PPA objective as a JPA entity: a three-character code, a description of up to 150
 * characters and a many-to-one link to a Programa in the idPrograma column. The link can be set
 * directly or resolved by setPrograma(String), which searches with this entity's own
 * idUnidadeGestora, bimestre and exercicio, so those must be set first. The static get returns an
 * already loaded ObjetivoPpa from a shared map of controllers.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.ObjetivoPpaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ProgramaController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.util.HashMap;

import org.eclipse.persistence.annotations.Index;

@Entity

@Index(name = "idObjetivoPpa_INDEX", columnNames = {"idObjetivoPpa"})


public class ObjetivoPpa  extends DefaultEntity {
    private static final long serialVersionUID = -7329352734136088509L;

    @Column(length = 3)
    private String idObjetivoPpa;
    
    @Column(length = 150)
    private String descricaoObjetivo;
    
    // Program code kept only in memory; setting it does not resolve or change the programa link.
    @Transient
    public String idPrograma;
    
    // Deleting an ObjetivoPpa leaves the Programa it points to, which other rows may still
    // reference.
    @ManyToOne
    @JoinColumn(name = "idPrograma")
    private Programa programa;

    
    

    // ATENÇÃO - Não Apagar este construtor vazio.
    // Este construtor é utilizado pela API para o correto funcionamento do CRUD
    public ObjetivoPpa() {
    }
    
    // Fills the scope fields and clears chave, but only records idPrograma as text; programa stays
    // null until one of the setPrograma overloads is called.
    public ObjetivoPpa(String idUnidadeGestora, int bimestre, int exercicio, String idObjetivoPpa, String idPrograma) {
        this.setIdUnidadeGestora(idUnidadeGestora);
        this.setBimestre(bimestre);
        this.setExercicio(exercicio);
        this.setChave(null);
        this.idObjetivoPpa = idObjetivoPpa;
        this.idPrograma = idPrograma;
    }

    public ObjetivoPpa(Integer id) {
        this.setId(id);
    }

    public String getIdObjetivoPpa() {
        return idObjetivoPpa;
    }

    public void setIdObjetivoPpa(String idObjetivoPpa) {
        this.idObjetivoPpa = idObjetivoPpa;
    }

    public String getDescricaoObjetivo() {
        return descricaoObjetivo;
    }

    public void setDescricaoObjetivo(String descricaoObjetivo) {
        this.descricaoObjetivo = descricaoObjetivo;
    }

    public String getIdPrograma() {
        return idPrograma;
    }

    public void setIdPrograma(String idPrograma) {
        this.idPrograma = idPrograma;
    }

    public Programa getPrograma() {
        return programa;
    }

    public void setPrograma(Programa programa) {
        this.programa = programa;
    }
    
    // Builds a probe Programa from this entity's scope and the given code and keeps whatever busca
    // returns, replacing any earlier link; the transient idPrograma is left unchanged.
    public void setPrograma(String idPrograma) {
        ProgramaController controller = new ProgramaController();
        Programa entity = new Programa(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idPrograma);
        this.programa = controller.busca(entity);
    }
    
    // Expects a HashMap keyed by entity name; a missing "ObjetivoPpa" entry makes the lookup throw
    // NullPointerException, and any other object type throws ClassCastException.
    public static ObjetivoPpa get(Object controller, String idd){
        HashMap<String, Object> controllers = (HashMap<String, Object>) controller;
       ObjetivoPpaController objetivoPpaController = (ObjetivoPpaController) controllers.get("ObjetivoPpa");
        return objetivoPpaController.list.get(idd);
      }

}
