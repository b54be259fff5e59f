/*
 * Holds one program as a JPA entity with a four-character code, a name of up to 100 characters and
 * a publicoAlvo text, indexed on idPrograma. The four-argument constructor builds the probe that
 * ObjetivoPpa and Ppa pass to ProgramaController.busca when they resolve a program code within
 * their idUnidadeGestora, bimestre and exercicio. The static get returns a program already held by
 * the controller registered under "Programa".
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.ProgramaController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.util.HashMap;

import org.eclipse.persistence.annotations.Index;

@Entity

@Index(name = "idPrograma_INDEX", columnNames = {"idPrograma"})

public class Programa extends DefaultEntity {
    private static final long serialVersionUID = -7329352734136088509L;

    @Column(length = 4)
    private String idPrograma;
    
    @Column(length = 100)
    private String nome;
    
    private String publicoAlvo;

    // ATENÇÃO - Não Apagar este construtor vazio.
    // Este construtor é utilizado pela API para o correto funcionamento do CRUD
    public Programa() {
    }

    public Programa(Integer id) {
        this.setId(id);
    }

    // Builds a full program for the given scope and clears chave; id is not set.
    public Programa(String idUnidadeGestora, int bimestre, int exercicio, String idPrograma, String nome, String publicoAlvo) {
        this.setIdUnidadeGestora(idUnidadeGestora);
        this.setBimestre(bimestre);
        this.setExercicio(exercicio);
        this.setChave(null);
        this.idPrograma = idPrograma;
        this.nome = nome;
        this.publicoAlvo = publicoAlvo;
    }

    // Sets only the scope and code, leaving nome and publicoAlvo null; this is the form the
    // code-based setPrograma methods use as a search probe.
    public Programa(String idUnidadeGestora, int bimestre, int exercicio, String idPrograma) {
        this.setIdUnidadeGestora(idUnidadeGestora);
        this.setBimestre(bimestre);
        this.setExercicio(exercicio);
        this.setChave(null);
        this.idPrograma = idPrograma;
    }

    public String getIdPrograma() {
        return idPrograma;
    }
    public void setIdPrograma(String idPrograma) {
        this.idPrograma = idPrograma;
    }

    public String getNome() {
        return nome;
    }
    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getPublicoAlvo() {
        return publicoAlvo;
    }
    public void setPublicoAlvo(String publicoAlvo) {
        this.publicoAlvo = publicoAlvo;
    }
    
     // Throws NullPointerException when the map lacks a "Programa" entry, and ClassCastException
     // if the argument is not a HashMap.
     public static Programa get(Object controller,String idd){
       HashMap<String, Object> controllers = (HashMap<String, Object>) controller;
       ProgramaController programaController = (ProgramaController) controllers.get("Programa");
     return programaController.list.get(idd);
        
    }
}
