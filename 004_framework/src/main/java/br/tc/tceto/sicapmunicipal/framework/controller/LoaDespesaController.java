/*
 * Saves LoaDespesa records and checks for existing ones, with each query or save opening a fresh
 * entity manager from SicapFactory. existe matches on the unit, the current remessa key and eight
 * classification ids, while existeFuncao hands its check straight to LoaDespesaRepository.
 * incluir(entity, controller) attaches related records through static get lookups and calls
 * incluir(entity). That method fills relations from ids depending on modo descarga and saves
 * through LoaDespesaRepository. Save and lookup failures are logged to the inherited listaErros;
 * alterar, remover and busca only return null.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.AcaoOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.Funcao;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.LoaDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.model.RubricaDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.SubFuncao;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.LoaDespesaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class LoaDespesaController extends Controller<LoaDespesa> {

    public LoaDespesaController() {
    }    
    
    /**
     * There is no try block here, so any exception from the repository reaches the caller and
     * nothing is added to listaErros.
     */
    public boolean existeFuncao(LoaDespesa entity, String idFuncao) {
        em = new SicapFactory().getEntityManager();
        LoaDespesaRepository repository = new LoaDespesaRepository(em);
        return repository.existeFuncao(entity, idFuncao);
    }

    /**
     * Treats a row as existing only when all ten fields match. The key and value lists are paired
     * by index, so both must keep the same order and length. Ids are read from the public fields,
     * and on ApplicationException the error is logged and false is returned.
     */
    public boolean existe(LoaDespesa entity) {
        em = new SicapFactory().getEntityManager();
        Repository<LoaDespesa> repository = new Repository(em,getEntity().getClass());

        try {

            List<String> chaves = new ArrayList<>();
            chaves.add("idUnidadeGestora");
            chaves.add("chave");
            chaves.add("idOrgao");
            chaves.add("idUnidadeOrcamentaria");
            chaves.add("idFuncao");
            chaves.add("idSubFuncao");
            chaves.add("idPrograma");
            chaves.add("idAcaoOrcamentaria");
             chaves.add("idRubricaDespesa");
            chaves.add("idRecursoVinculado");

            List<String> valores = new ArrayList<>();
            valores.add(entity.getIdUnidadeGestora());
            // Limits the match to the current remessa key, so rows of other remessas with
            // identical ids don't count.
            valores.add(InfoRemessa.chaveRemessaCorrente);
            valores.add(entity.idOrgao);
            valores.add(entity.idUnidadeOrcamentaria);
            valores.add(entity.idFuncao);
            valores.add(entity.idSubFuncao);
            valores.add(entity.idPrograma);
            valores.add(entity.idAcaoOrcamentaria);
           valores.add(entity.idRubricaDespesa);
            valores.add(entity.idRecursoVinculado);

            String hql = Geral.hqlValidacaoRelacional("LoaDespesa", chaves, valores);
            return repository.existe(hql);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return false;
        }
    }

    /**
     * Resolves each related record from its id using the calling controller, then delegates. These
     * objects are kept only in modo descarga, since outside it the one-argument incluir resets
     * each relation from its id.
     */
    @Override
    public LoaDespesa incluir(LoaDespesa dEntity, Object controller) {        
        dEntity.setOrgao(Orgao.get(controller, dEntity.idOrgao));
        dEntity.setUnidadeOrcamentaria(UnidadeOrcamentaria.get(controller, dEntity.idUnidadeOrcamentaria));
        dEntity.setFuncao(Funcao.get(controller, dEntity.idFuncao));
        dEntity.setSubFuncao(SubFuncao.get(controller, dEntity.idSubFuncao));
        dEntity.setPrograma(Programa.get(controller, dEntity.idPrograma));
        dEntity.setAcaoOrcamentaria(AcaoOrcamentaria.get(controller, dEntity.idAcaoOrcamentaria));    
         dEntity.setRubricaDespesa(RubricaDespesa.get(controller, dEntity.idRubricaDespesa));
        dEntity.setRecursoVinculado(RecursoVinculado.get(controller, dEntity.idRecursoVinculado));
        
        return incluir(dEntity);
    }
    
    @Override
    public LoaDespesa incluir(LoaDespesa dEntity){
        
        try {
            em = new SicapFactory().getEntityManager();
            LoaDespesaRepository repository = new LoaDespesaRepository(em);
            
            // With modo descarga off, every relation is rebuilt from its id; with it on, only
            // relations left null by the lookups are filled.
            if(!SicapFactory.isModoDescarga() || dEntity.getOrgao() == null)
                dEntity.setOrgao(dEntity.idOrgao);  
            if(!SicapFactory.isModoDescarga() || dEntity.getUnidadeOrcamentaria() == null)
                dEntity.setUnidadeOrcamentaria(dEntity.idUnidadeOrcamentaria);
            if(!SicapFactory.isModoDescarga() || dEntity.getFuncao() == null)    
                dEntity.setFuncao(dEntity.idFuncao);  
            if(!SicapFactory.isModoDescarga() || dEntity.getSubFuncao() == null)     
                dEntity.setSubFuncao(dEntity.idSubFuncao);
            if(!SicapFactory.isModoDescarga() || dEntity.getPrograma() == null)    
                dEntity.setPrograma(dEntity.idPrograma);
            if(!SicapFactory.isModoDescarga() || dEntity.getAcaoOrcamentaria() == null)    
                dEntity.setAcaoOrcamentaria(dEntity.idAcaoOrcamentaria);
            if(!SicapFactory.isModoDescarga() || dEntity.getRubricaDespesa() == null)    
                dEntity.setRubricaDespesa(dEntity.idRubricaDespesa);
            if(!SicapFactory.isModoDescarga() || dEntity.getRecursoVinculado() == null)    
                dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);
            
            // repository.salvar receives getEntity(), so the input must be stored first; the saved
            // instance then replaces it.
            setEntity(dEntity);
            setEntity(repository.salvar(getEntity()));
        } catch (ValidationException ve) {
            // On validation failure the entity stays as the unsaved input and is returned. The
            // listed messages are copied into listaErros or, if the list is empty, the exception
            // message alone is added.
            if(ve.lista.size() > 0)
                Mensagem.reconstruirListaMensagens(listaErros, ve.lista);
            else
                listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, ve.getMessage()));
            
        } catch (ApplicationException e) {
            // Clearing the entity makes this call return null; getEntity afterwards yields a new
            // empty LoaDespesa.
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            setEntity(null);
        }
        return entity;
    }

    @Override
    public LoaDespesa alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public LoaDespesa remover(DefaultEntity dEntity) {
        return null;
    }

    /**
     * Lazily creates an empty LoaDespesa, so getEntity never returns null; the error handlers use
     * it to take the class name.
     */
    @Override
    public LoaDespesa getEntity() {
        if (entity == null) {
            entity = new LoaDespesa();
        }
        return entity;
    }

    @Override
    public void setEntity(LoaDespesa entity) {
        this.entity = entity;
    }

    @Override
    public LoaDespesa busca(LoaDespesa entity) {

        return null;
    }


   
}
