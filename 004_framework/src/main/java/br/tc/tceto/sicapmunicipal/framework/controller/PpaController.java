/*
 * Saves Ppa records, each linking an órgão, a unidade orçamentária, a programa and an ação
 * orçamentária, through PpaRepository. Each call opens a fresh EntityManager into the inherited em
 * field. Errors are collected as Mensagem entries in listaErros and are not thrown. The
 * two-argument incluir resolves the related objects with their static get lookups and then uses
 * the single-argument incluir. Outside descarga mode, that method replaces those objects using the
 * raw ids.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.AcaoOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.Ppa;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.PpaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class PpaController extends Controller<Ppa> {
	
	/**
	 * Builds parallel key and value lists, with the remessa key taken from
	 * InfoRemessa.chaveRemessaCorrente. Existence is then checked through
	 * Geral.hqlValidacaoRelacional and Repository.existe, and an ApplicationException is recorded
	 * and reported as false.
	 */
	public boolean existe(Ppa entity) {
		em = new SicapFactory().getEntityManager();
		Repository<Ppa> repository = new Repository<Ppa>(em,getEntity().getClass());
		try {
			List<String> chaves = new ArrayList<String>();
			chaves.add("idUnidadeGestora");
			chaves.add("chave");
			chaves.add("idOrgao");
			chaves.add("idUnidadeOrcamentaria");
			chaves.add("idPrograma");
			chaves.add("idAcaoOrcamentaria");
			
			List<String> valores = new ArrayList<String>();
			valores.add(entity.getIdUnidadeGestora());
			valores.add(InfoRemessa.chaveRemessaCorrente);
			valores.add(entity.idOrgao);
			valores.add(entity.idUnidadeOrcamentaria);
			valores.add(entity.idPrograma);
			valores.add(entity.idAcaoOrcamentaria);
			
			
			String hql = Geral.hqlValidacaoRelacional("Ppa", chaves, valores);
			
			return repository.existe(hql);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}
	
	@Override
	public Ppa incluir(Ppa dEntity, Object controller) {
		dEntity.setOrgao(Orgao.get(controller, dEntity.idOrgao));
		dEntity.setUnidadeOrcamentaria(UnidadeOrcamentaria.get(controller, dEntity.idUnidadeOrcamentaria));
		dEntity.setPrograma(Programa.get(controller, dEntity.idPrograma));
		dEntity.setAcaoOrcamentaria(AcaoOrcamentaria.get(controller, dEntity.idAcaoOrcamentaria));
		return incluir(dEntity);
	}
	
	
	@Override
	public Ppa incluir(Ppa dEntity) {
		try {
			em = new SicapFactory().getEntityManager();
			PpaRepository repository =
					new PpaRepository(em);
			
			// Outside descarga mode each relation is rebuilt from its id string instead of a
			// resolved object.
			if(!SicapFactory.isModoDescarga()){
						dEntity.setOrgao(dEntity.idOrgao);
						dEntity.setUnidadeOrcamentaria(dEntity.idUnidadeOrcamentaria);
						dEntity.setPrograma(dEntity.idPrograma);
						dEntity.setAcaoOrcamentaria(dEntity.idAcaoOrcamentaria);
			}
			
			// Storing the input first means a ValidationException from salvar leaves entity as
			// this input, which is then returned.
			setEntity(dEntity);
			setEntity(repository.salvar(getEntity()));
		} catch (ValidationException e) {
			// When the exception has its own messages they are rebuilt into listaErros; otherwise
			// one message tagged with the entity's simple name is added.
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			// Clearing the entity here makes the method return null for this failure.
			setEntity(null);
		}
		return entity;
		
	}
	
	@Override
	public Ppa alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Ppa remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Ppa getEntity() {
		if (this.entity == null) {
			this.entity = new Ppa();
		}
		return entity;
	}

	@Override
	public void setEntity(Ppa entity) {
		this.entity = entity;
	}
	
	@Override
	public Ppa busca(Ppa entity) {
		return null;
	}

	@Override
	public Ppa incluir(DefaultEntity dEntity) {
		return null;
	}

	

	
}
