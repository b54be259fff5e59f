/*
 * Saves and looks up IndicadorPrevistoPpa records through a fresh entity manager per call,
 * recording repository failures in the inherited listaErros instead of throwing them.
 * incluir(entity, controller) resolves the ObjetivoPpa and calls incluir(entity), which saves
 * through IndicadorPrevistoPpaRepository. In modo descarga it also keeps the saved indicator in
 * the inherited list map, keyed by its id. existe limits its check to the current remessa through
 * InfoRemessa.chaveRemessaCorrente.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.IndicadorPrevistoPpa;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.ObjetivoPpa;
import br.tc.tceto.sicapmunicipal.framework.repository.IndicadorPrevistoPpaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class IndicadorPrevistoPpaController extends Controller<IndicadorPrevistoPpa> {

    public IndicadorPrevistoPpaController() {
    }
    
    /**
     * Looks for a record of the current remessa with the same indicator, objective and programa
     * ids, with keys and values matched by position. False is returned both when nothing matches
     * and when the query fails; a failure also adds an entry to listaErros.
     */
    public boolean existe(IndicadorPrevistoPpa objeto){
        
        em = new SicapFactory().getEntityManager();
        Repository<IndicadorPrevistoPpa> repository = new Repository(em,getEntity().getClass());
        
        try {

            List<String> chaves = new ArrayList<>();
            chaves.add("chave");
            chaves.add("idIndicadorPrevistoPpa");
            chaves.add("idObjetivoPpa");
            chaves.add("idPrograma");

            List<String> valores = new ArrayList<>();
            valores.add(InfoRemessa.chaveRemessaCorrente);
            valores.add(objeto.getIdIndicadorPrevistoPpa());
            valores.add(objeto.getIdObjetivoPpa());
            valores.add(objeto.idPrograma);

            String hql = Geral.hqlValidacaoRelacional("IndicadorPrevistoPpa", chaves, valores);
            return repository.existe(hql);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return false;
        }        
    }  
    
    @Override
    public IndicadorPrevistoPpa incluir(IndicadorPrevistoPpa dEntity){
        
        // Set before the try, so a validation failure still returns the input entity; only an
        // ApplicationException clears it.
        setEntity(dEntity);
        
        try {
            em = new SicapFactory().getEntityManager();
            IndicadorPrevistoPpaRepository repository = new IndicadorPrevistoPpaRepository(em);
            
            // Outside modo descarga the objective is always resolved again from idObjetivoPpa and
            // idPrograma. In modo descarga, an objective already attached by the two-argument
            // incluir is kept.
            if(!SicapFactory.isModoDescarga() || dEntity.getObjetivoPpa() == null)
                dEntity.setObjetivoPpa(dEntity.idObjetivoPpa, dEntity.idPrograma);
            
            setEntity(repository.salvar(getEntity()));
            
            // Caches the saved instance under its idIndicadorPrevistoPpa, so a later indicator
            // with the same id replaces it in the map.
            if(SicapFactory.isModoDescarga()){
                IndicadorPrevistoPpa indicador = getEntity();
                list.put(indicador.getIdIndicadorPrevistoPpa(), indicador);
            }
            
        } catch (ValidationException ve) {
            if(ve.lista.size() > 0)
                Mensagem.reconstruirListaMensagens(listaErros, ve.lista);
            else
                listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, ve.getMessage()));
        }catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));            
            setEntity(null);
        }
        return entity;
    }

    @Override
    public IndicadorPrevistoPpa alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public IndicadorPrevistoPpa remover(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public IndicadorPrevistoPpa getEntity() {
        if (entity == null) {
            entity = new IndicadorPrevistoPpa();
        }
        return entity;
    }

    @Override
    public void setEntity(IndicadorPrevistoPpa entity) {
        this.entity = entity;
    }

    /**
     * Delegates to IndicadorPrevistoPpaRepository.buscar; on ApplicationException the error is
     * logged and null is returned.
     */
    @Override
    public IndicadorPrevistoPpa busca(IndicadorPrevistoPpa entity) {
        
        em = new SicapFactory().getEntityManager();
        IndicadorPrevistoPpaRepository repository = new IndicadorPrevistoPpaRepository(em);
        try {
           return repository.buscar(entity);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return null;
        }
    }

    @Override
    public IndicadorPrevistoPpa incluir(DefaultEntity dEntity) {
        return null;
    }

    /**
     * Resolves the objective from idObjetivoPpa alone, whereas the one-argument incluir also
     * passes idPrograma when it resolves from ids.
     */
    @Override
    public IndicadorPrevistoPpa incluir(IndicadorPrevistoPpa dEntity, Object controller) {
        dEntity.setObjetivoPpa(ObjetivoPpa.get(controller, dEntity.idObjetivoPpa));
        
        return incluir(dEntity);
    }


}
