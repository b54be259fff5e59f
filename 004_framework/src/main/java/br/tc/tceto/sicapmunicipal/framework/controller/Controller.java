package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;

import jakarta.persistence.EntityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Base dos controllers de cada arquivo da remessa. listaErros guarda as mensagens das gravações;
 * list guarda, no modo descarga, os registros gravados por código, onde os outros controllers
 * resolvem as suas ligações (Orgao.get e semelhantes); objetosXml é quantos registros o arquivo
 * trouxe.
 */
public abstract class Controller<T> {

	protected EntityManager em;
	protected T entity;
	public List<Mensagem> listaErros = new ArrayList<Mensagem>();
	public HashMap<String, T> list = new HashMap<String, T>();
	public int objetosXml;

	/**
	 * Grava o registro (com a sua validação); erros vão para listaErros. No modo descarga o
	 * registro gravado entra em list pelo seu código.
	 */
	@SuppressWarnings("unchecked")
	public T incluir(T dEntity) {
		setEntity(dEntity);
		try {
			em = new SicapFactory().getEntityManager();
			Repository<T> repository = new Repository<T>(em, (Class<? extends T>) getEntity().getClass());
			setEntity(repository.save(getEntity()));
			if (SicapFactory.isModoDescarga() && codigo(getEntity()) != null) {
				list.put(codigo(getEntity()), getEntity());
			}
		} catch (ValidationException e) {
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(getEntity().getClass().getSimpleName(), Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName(), Mensagem.ERRO, e.getMessage()));
			setEntity(null);
		}
		return getEntity();
	}

	public T incluir(T dEntity, Object controller) {
		return incluir(dEntity);
	}

	public T incluir(DefaultEntity dEntity) {
		return null;
	}

	public T alterar(DefaultEntity dEntity) {
		return null;
	}

	public T remover(DefaultEntity dEntity) {
		return null;
	}

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}

	public T busca(T entity) {
		return null;
	}

	/**
	 * Código do registro no arquivo (a chave de list); null quando o arquivo não é ligado por
	 * código.
	 */
	protected String codigo(T entity) {
		return null;
	}

	/**
	 * Linhas da consulta SQL; uma linha de uma só coluna vem como Object[] de um elemento.
	 */
	public List<Object[]> listNative(String sql) {
		em = new SicapFactory().getEntityManager();
		List<Object[]> linhas = new ArrayList<Object[]>();
		for (Object linha : em.createNativeQuery(sql).getResultList()) {
			linhas.add(linha instanceof Object[] ? (Object[]) linha : new Object[] { linha });
		}
		return linhas;
	}

	/**
	 * Busca o registro pelo seu código, unidade gestora e remessa; erros vão para listaErros.
	 */
	protected <E extends DefaultEntity> E buscaPorCodigo(Class<E> classe, String codigo, E entity) {
		em = new SicapFactory().getEntityManager();
		try {
			return new Repository<E>(em, classe).find(Geral.hqlObjetoRelacional(classe.getSimpleName(), codigo, entity.getIdUnidadeGestora(), entity.getChave()));
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(classe.getSimpleName(), Mensagem.ERRO, e.getMessage()));
			return null;
		}
	}

	/**
	 * Se já está gravado um registro do arquivo com os valores informados nas chaves (nomes como
	 * no XML, ver Geral.hqlValidacaoRelacional); erros vão para listaErros.
	 */
	protected boolean existeRegistro(String arquivo, List<String> chaves, List<String> valores) {
		em = new SicapFactory().getEntityManager();
		try {
			return new Repository<Object>(em, Object.class).existe(Geral.hqlValidacaoRelacional(arquivo, chaves, valores));
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(arquivo, Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}

	protected boolean existeCodigo(String arquivo, String codigo, String idUnidadeGestora, InfoRemessa chave) {
		return existeRegistro(arquivo, Arrays.asList("id" + arquivo, "idUnidadeGestora", "chave"), Arrays.asList(codigo, idUnidadeGestora, chave == null ? null : chave.getChave()));
	}
}
