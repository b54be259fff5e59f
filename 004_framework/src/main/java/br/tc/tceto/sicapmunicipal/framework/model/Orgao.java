/*
 * Holds one Orgao as a JPA entity with a code and a name, indexed on idOrgao. An instance comes
 * from a constructor, from the static get, which reads one already loaded by the OrgaoController
 * registered in a shared controller map, or from getOrgao, which queries through a newly created
 * controller.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;

import jakarta.persistence.Entity;

import java.util.HashMap;

import org.eclipse.persistence.annotations.Index;

@Entity

@Index(name = "idOrgao_INDEX", columnNames = {"idOrgao"})




public class Orgao extends DefaultEntity {
    private static final long serialVersionUID = -7329352734136088509L;
    private String idOrgao;
    private String nome;

    // ATENÇÃO - Não Apagar este construtor vazio.
    // Este construtor é utilizado pela API para o correto funcionamento do CRUD
    public Orgao() {
        
    }

  

    // Sets id, scope, code and name but not bimestre or exercicio, unlike the five-argument
    // constructor.
    public Orgao(Integer id, String idOrgao, String idUnidadeGestora, String nome) {
       
        this.setIdUnidadeGestora(idUnidadeGestora);
        this.setChave(null);
        this.idOrgao= idOrgao;
        this.nome = nome;
        this.setId(id);
    }

    public Orgao(String idUnidadeGestora, int bimestre, int exercicio, String idOrgao, String nome) {
        this.setIdUnidadeGestora(idUnidadeGestora);
        this.setBimestre(bimestre);
        this.setExercicio(exercicio);
        this.setChave(null);
        this.idOrgao = idOrgao;
        this.nome = nome;
    }
    
     // Throws NullPointerException if the map has no "Orgao" entry, and ClassCastException if the
     // argument is not a HashMap.
     public static Orgao get(Object controller,String idd){
       HashMap<String, Object> controllers = (HashMap<String, Object>) controller;
       OrgaoController orgaoController = (OrgaoController) controllers.get("Orgao");
     return orgaoController.list.get(idd);
        
    }

    public Orgao(Integer id) {
        this.setId(id);
    }

    public String getIdOrgao() {
        return idOrgao;
    }
      
    public void setIdOrgao(String idOrgao) {
        this.idOrgao = idOrgao;
    }

    public String getNome() {
        return nome;
    }
    
    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setRemessa(InfoRemessa chave) {
        this.setChave(chave);
    }
    
    // Leaves this instance unchanged; it searches with this entity's idUnidadeGestora, bimestre
    // and exercicio, an empty name and the given code, and returns what busca finds.
    public Orgao getOrgao(String idOrgao) {
        OrgaoController controller = new OrgaoController();
        Orgao entity = new Orgao(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idOrgao, "");
        return controller.busca(entity);
    }
}
