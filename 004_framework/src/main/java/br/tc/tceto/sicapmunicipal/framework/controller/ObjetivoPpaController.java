/*
 * Saves and looks up ObjetivoPpa records, each tied to a Programa, through ObjetivoPpaRepository,
 * with a fresh EntityManager per call in the inherited em field. Errors become Mensagem entries in
 * listaErros and are not thrown. The two-argument incluir resolves the Programa and then uses the
 * single-argument incluir, which in descarga mode also caches each saved objetivo in the inherited
 * list map under its id.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.ObjetivoPpa;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.repository.ObjetivoPpaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class ObjetivoPpaController extends Controller<ObjetivoPpa> {

	
	/**
	 * Existence is checked by remessa key, objetivo id and programa id, in that order in both
	 * lists; a lookup error is recorded and answered with false.
	 */
	public boolean existe(ObjetivoPpa objeto) {
		em = new SicapFactory().getEntityManager();
		Repository<ObjetivoPpa> repository = new Repository<ObjetivoPpa>(em,getEntity().getClass());
		try {
			List<String> chaves = new ArrayList<String>();
			chaves.add("chave");
			chaves.add("idObjetivoPpa");
			chaves.add("idPrograma");
			
			List<String> valores = new ArrayList<String>();
			valores.add(InfoRemessa.chaveRemessaCorrente);
			valores.add(objeto.getIdObjetivoPpa());
			valores.add(objeto.getIdPrograma());
			
			
			String hql = Geral.hqlValidacaoRelacional("ObjetivoPpa", chaves, valores);
			
			return repository.existe(hql);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}
	
	@Override
	public ObjetivoPpa incluir(ObjetivoPpa dEntity) {
		// The entity is set before the try block, so on a ValidationException the method returns
		// the unsaved input.
		setEntity(dEntity);
		try {
			em = new SicapFactory().getEntityManager();
			ObjetivoPpaRepository repository =
					new ObjetivoPpaRepository(em);
			// The Programa is set from the id outside descarga mode, and also in descarga mode
			// when nothing resolved it earlier.
			if(!SicapFactory.isModoDescarga()||dEntity.getPrograma()==null){dEntity.setPrograma(dEntity.idPrograma);}
			setEntity(repository.salvar(getEntity()));
			
			// After a successful save in descarga mode, the saved objetivo is put in the inherited
			// list map, so a later objetivo with the same id replaces the earlier one.
			if(SicapFactory.isModoDescarga()){
				ObjetivoPpa objetivo = getEntity();
				list.put(objetivo.getIdObjetivoPpa(), objetivo);
			}
			
			
		} catch (ValidationException e) {
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			// Clearing the entity makes this failure return null.
			setEntity(null);
		}
		return entity;
	}
	
	@Override
	public ObjetivoPpa alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public ObjetivoPpa remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public ObjetivoPpa getEntity() {
		if (this.entity == null) {
			this.entity = new ObjetivoPpa();
		}
		return entity;
	}

	@Override
	public void setEntity(ObjetivoPpa entity) {
		this.entity = entity;
	}

	

	/**
	 * Delegates the lookup to ObjetivoPpaRepository.buscar; on ApplicationException it records the
	 * message and returns null.
	 */
	@Override
	public ObjetivoPpa busca(ObjetivoPpa entity) {
		em = new SicapFactory().getEntityManager();
		ObjetivoPpaRepository repository =
				new ObjetivoPpaRepository(em);
		try {
			return repository.buscar(entity);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return null;
		}
	}

	@Override
	public ObjetivoPpa incluir(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public ObjetivoPpa incluir(ObjetivoPpa dEntity, Object controller) {
		dEntity.setPrograma(Programa.get(controller, dEntity.idPrograma));
		return incluir(dEntity);
	}
	
	

}
