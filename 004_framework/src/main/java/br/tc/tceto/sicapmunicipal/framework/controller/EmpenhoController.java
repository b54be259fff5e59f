/*
 * Checks and saves Empenho records, most methods opening a fresh entity manager from SicapFactory
 * and wrapping it in a repository. The existence checks pair key and value lists into a query
 * through Geral.hqlValidacaoRelacional, while the count and sum checks return a message string.
 * incluir(entity, controller) attaches related records and calls incluir(entity), which saves
 * through EmpenhoRepository. An ApplicationException from the repositories is logged to the
 * inherited listaErros and turned into false, null or a message rather than rethrown, so callers
 * must inspect that list.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.AcaoOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.Empenho;
import br.tc.tceto.sicapmunicipal.framework.model.Funcao;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.model.RubricaDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.SubFuncao;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.EmpenhoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EmpenhoController extends Controller<Empenho> {

    public EmpenhoController() {
    }

    /**
     * Returns an empty string when getSomatorioEmpenho succeeds. On ApplicationException the
     * message is logged to listaErros and also returned, so a non-empty result signals a failed
     * query.
     */
    public String validaQuantidadeNumeroEmpenho(Empenho entity) throws ApplicationException {
         em = new SicapFactory().getEntityManager();
        EmpenhoRepository repository = new EmpenhoRepository(em);

        try {
            List<Object[]> resultado = repository.getSomatorioEmpenho(entity);
            // Rows are [sign, total]: a '+' row fills slot 0 and any other sign fills slot 1, and
            // a later row of the same sign replaces the earlier total. For example, ("+", 1500.25)
            // sets somas[0] to 1500.25.
            BigDecimal[] somas = new BigDecimal[2];
            for (Object[] res : resultado) {
                if (res[0].toString().equals("+")) {
                    somas[0] = new BigDecimal(res[1].toString());
                } else {
                    somas[1] = new BigDecimal(res[1].toString());
                }
            }
            
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));

            return e.getMessage();
        }
        
        return "";
    }
    

    /**
     * Builds the Regra 2 report from rows of [numeroEmpenho, sinal, count]. An empty result, or
     * one with only '-' rows, yields an empty string, meaning nothing to report.
     */
    public String getQuantidadeNumeroEmpenho(Empenho entity) throws ApplicationException {
        
         em = new SicapFactory().getEntityManager();
        EmpenhoRepository repository = new EmpenhoRepository(em);        
        try {
            List<Object[]> resultado = repository.getQuantidadeNumeroEmpenho(entity);
            String mensagem = "";
            for (Object[] res : resultado) {
                // Rows with sign '-' are skipped. For example, rows ("10", "+", 2) and ("10", "-",
                // 3) add only "numeroEmpenho: 10; sinal: +; quantidade encontrada: 2.".
                if (!res[1].toString().equalsIgnoreCase("-")) {
                    mensagem = mensagem + "\n numeroEmpenho: " + res[0] + "; sinal: " + res[1] + "; quantidade encontrada: " + res[2] + ".";
                }
            }

            if (!mensagem.isEmpty()) {
                mensagem = "O arquivo 'Empenho' deve possuir apenas 1 'numeroEmpenho' para cada lançamento de 'sinal' informado, conforme Regra 2 do layout. \nResultados encontrados:" + mensagem;
            }

            return mensagem;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return e.getMessage();
        }

    }

    /**
     * Looks up numeroEmpenho, passed as id, within the given unit, exercicio and bimestre. Keys
     * and values are paired by position, so a new key needs a value at the same index. False means
     * either no match or, with an entry added to listaErros, a failed query.
     */
    public boolean existe(String idUnidadeGestora, int exercicio, int bimestre, String id) {        
       
         em = new SicapFactory().getEntityManager();
        Repository<Empenho> repository = new Repository(em,getEntity().getClass());
        try {

            List<String> chaves = new ArrayList<>();
            chaves.add("idUnidadeGestora");
            chaves.add("exercicio");
            chaves.add("bimestre");
            chaves.add("numeroEmpenho");

            List<String> valores = new ArrayList<>();
            valores.add(idUnidadeGestora);
            // The numbers are passed as text to the query builder; for example, bimestre 3 becomes
            // "3".
            valores.add(String.valueOf(exercicio));
            valores.add(String.valueOf(bimestre));
            valores.add(id);

            String hql = Geral.hqlValidacaoRelacional("Empenho", chaves, valores);
            return repository.existe(hql);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return false;
        }
       
    }

    /**
     * Matches on unit, number, date, value and sign together, so records that differ only in value
     * count as distinct. getData must be non-null, since its toString is taken.
     */
    public boolean existe(Empenho entity) {
        
        em = new SicapFactory().getEntityManager();
        Repository<Empenho> repository = new Repository(em,getEntity().getClass());
        try {

            List<String> chaves = new ArrayList<>();
            chaves.add("idUnidadeGestora");
            chaves.add("numeroEmpenho");
            chaves.add("data");
            chaves.add("valor");
            chaves.add("sinal");

            List<String> valores = new ArrayList<>();
            valores.add(entity.getIdUnidadeGestora());
            valores.add(entity.getNumeroEmpenho());
            valores.add(entity.getData().toString());
            valores.add(String.valueOf(entity.getValor()));
            valores.add(String.valueOf(entity.getSinal()));

            String hql = Geral.hqlValidacaoRelacional("Empenho", chaves, valores);
            return repository.existe(hql);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return false;
        }

    }
    
    /**
     * Answers whether a '+' record exists for the same unit and numeroEmpenho, ignoring date and
     * value. Any other sign returns false without running a query.
     */
    public boolean existePositivo(Empenho entity){
        
        em = new SicapFactory().getEntityManager();
        
        if (entity.getSinal() != '+') {
            return false;
        }
        
        Repository<Empenho> repository = new Repository(em,getEntity().getClass());
        try {

            List<String> chaves = new ArrayList<>();
            chaves.add("idUnidadeGestora");
            chaves.add("numeroEmpenho");
            chaves.add("sinal");

            List<String> valores = new ArrayList<>();
            valores.add(entity.getIdUnidadeGestora());
            valores.add(entity.getNumeroEmpenho());
            valores.add("+");
            
            String hql = Geral.hqlValidacaoRelacional("Empenho", chaves, valores);
            return repository.existe(hql);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return false;
        }
    }

    /**
     * Always returns null; saving goes through the typed incluir overloads.
     */
    @Override
    public Empenho incluir(DefaultEntity dEntity) {
        return null;
    }

    /**
     * Resolves each related record from its id through the calling controller, then delegates.
     * These objects survive only in modo descarga, because otherwise the one-argument incluir
     * resets every relation from its id.
     */
    @Override
    public Empenho incluir(Empenho dEntity, Object controller) {        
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
    public Empenho incluir(Empenho dEntity){
        
        try {
            em = new SicapFactory().getEntityManager();
            EmpenhoRepository repository = new EmpenhoRepository(em);
            
            // In modo descarga only relations that are still null are filled from ids, which keeps
            // the objects the lookups attached.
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
            
            // The creditor is always set from idCredor, with no modo descarga check.
            dEntity.setCredor(dEntity.idCredor);
            
            // salvar receives getEntity(), so the input must be stored first; the saved instance
            // then replaces it.
            setEntity(dEntity);
            setEntity(repository.salvar(getEntity()));
            
        } catch (ValidationException ve) {
            // On validation failure the unsaved input stays as the entity and is returned. Its
            // listed messages are copied into listaErros or, if the list is empty, the exception
            // message alone is added.
            if(ve.lista.size() > 0)
                Mensagem.reconstruirListaMensagens(listaErros, ve.lista);
            else
                listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, ve.getMessage()));
            
            ve.printStackTrace();
        } catch (ApplicationException e) {
            // Clearing the entity makes this call return null.
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            setEntity(null);
        }
        return entity;
    }

    @Override
    public Empenho alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public Empenho remover(DefaultEntity dEntity) {
        return null;
    }

    /**
     * Lazily creates an empty Empenho, so getEntity never returns null, even after
     * setEntity(null); the error handlers use it for the class name.
     */
    @Override
    public Empenho getEntity() {
        if (entity == null) {
            entity = new Empenho();
        }
        return entity;
    }

    @Override
    public void setEntity(Empenho entity) {
        this.entity = entity;
    }

    @Override
    public Empenho busca(Empenho entity) {
        return null;
    }


}
