/*
 * Generic JPA access for one entity class over an EntityManager supplied by the caller. Each write
 * opens and commits its own transaction, and on PersistenceException rolls back through desfazer.
 * The EntityManager therefore must not hold an active transaction when a write starts. Reads wrap
 * JPA and argument errors in ApplicationException, and the single-result reads cap the query at
 * one row and return null when nothing matches. save(T) first looks up a Validation for the entity
 * by reflection.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.validation.Validation;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;
import jakarta.persistence.Query;

import java.util.List;

/**
 * Acesso ao banco de uma entidade. Gravar um registro executa antes a sua validação
 * (framework.validation.<Entidade>Validation), quando existe.
 */
public class Repository<T> {

	private final EntityManager em;
	private final Class<? extends T> clazz;

	public Repository(EntityManager em, Class<? extends T> clazz) {
		this.em = em;
		this.clazz = clazz;
	}

	public T save(T t) throws ValidationException, ApplicationException {
		Validation validation = null;
		try {
			// The validator is found by name: Validation's package, then the runtime class's
			// simple name plus "Validation". For example, a LoaDespesa resolves to
			// LoaDespesaValidation there, built with its no-argument constructor. A missing class
			// means no validation; any other reflective failure becomes an ApplicationException.
			validation = (Validation) Class.forName(Validation.class.getPackage().getName() + "." + t.getClass().getSimpleName() + "Validation").getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException e) {
			// registro sem validação própria
		} catch (ReflectiveOperationException e) {
			throw new ApplicationException(e.getMessage());
		}
		if (validation != null) {
			// A ValidationException propagates before the transaction begins, so a rejected record
			// is not persisted.
			validation.validate(t);
		}
		try {
			em.getTransaction().begin();
			em.persist(t);
			em.getTransaction().commit();
			return t;
		} catch (PersistenceException e) {
			// Rolls back first so the shared EntityManager is left without an open transaction for
			// the next call.
			desfazer();
			throw new ApplicationException("Erro ao gravar " + t.getClass().getSimpleName() + ": " + e.getMessage());
		}
	}

	/**
	 * Executa o comando SQL informado (inserção sem passar pelo ORM).
	 */
	public void save(String sql) {
		try {
			em.getTransaction().begin();
			em.createNativeQuery(sql).executeUpdate();
			em.getTransaction().commit();
		} catch (PersistenceException e) {
			desfazer();
			// Unlike the other methods, this rethrows the original PersistenceException unwrapped,
			// so callers see the JPA exception type.
			throw e;
		}
	}

	public T find(Integer id) throws ApplicationException {
		try {
			// em.find returns null when no row has that id; an id of the wrong type raises
			// IllegalArgumentException, reported as ApplicationException.
			return em.find(clazz, id);
		} catch (PersistenceException | IllegalArgumentException e) {
			throw new ApplicationException(e.getMessage());
		}
	}

	/**
	 * Primeiro resultado da consulta JPQL, ou null.
	 */
	@SuppressWarnings("unchecked")
	public T find(String hql) throws ApplicationException {
		try {
			List<?> resultado = em.createQuery(hql).setMaxResults(1).getResultList();
			return resultado.isEmpty() ? null : (T) resultado.get(0);
		} catch (PersistenceException | IllegalArgumentException e) {
			throw new ApplicationException(e.getMessage());
		}
	}

	/**
	 * Primeira linha da consulta SQL, ou null; os parâmetros (?1, ?2, ...) na ordem dada.
	 */
	public Object findNative(String sql, Object... parametros) throws ApplicationException {
		try {
			Query query = em.createNativeQuery(sql);
			for (int i = 0; i < parametros.length; i++) {
				// Positions are 1-based: parametros[0] binds ?1 and parametros[1] binds ?2. With
				// no extra arguments the SQL runs without bindings.
				query.setParameter(i + 1, parametros[i]);
			}
			List<?> resultado = query.setMaxResults(1).getResultList();
			// For a select of several columns the row comes back as an Object[]; a single column
			// yields the value itself.
			return resultado.isEmpty() ? null : resultado.get(0);
		} catch (PersistenceException e) {
			throw new ApplicationException(e.getMessage());
		}
	}

	public List<T> list() throws ApplicationException {
		return list("select o from " + clazz.getSimpleName() + " o");
	}

	@SuppressWarnings("unchecked")
	public List<T> list(String hql) throws ApplicationException {
		try {
			return em.createQuery(hql).getResultList();
		} catch (PersistenceException | IllegalArgumentException e) {
			throw new ApplicationException(e.getMessage());
		}
	}

	public void remove(T t) throws ApplicationException {
		try {
			em.getTransaction().begin();
			// remove accepts only managed instances, so a detached object is merged first and the
			// managed copy returned by merge is removed.
			em.remove(em.contains(t) ? t : em.merge(t));
			em.getTransaction().commit();
		} catch (PersistenceException | IllegalArgumentException e) {
			desfazer();
			throw new ApplicationException(e.getMessage());
		}
	}

	/**
	 * Se a consulta JPQL (de contagem ou de objetos) encontra algum registro.
	 */
	public boolean existe(String hql) throws ApplicationException {
		try {
			List<?> resultado = em.createQuery(hql).setMaxResults(1).getResultList();
			// A count query yields one row, so a Number equal to 0 reads as no record: [0] gives
			// false and [3] gives true. An entity query is true whenever a row comes back.
			return !resultado.isEmpty() && !(resultado.get(0) instanceof Number && ((Number) resultado.get(0)).longValue() == 0);
		} catch (PersistenceException | IllegalArgumentException e) {
			throw new ApplicationException(e.getMessage());
		}
	}

	/**
	 * Se a conta contábil está no arquivo (tabela) informado para a unidade gestora e o período.
	 */
	public boolean existeContaContabil(String tabela, String contaContabil, String idUnidadeGestora, int exercicio, int bimestre) throws ApplicationException {
		try {
			return !em.createQuery("select o.id from " + tabela + " o where o.contaContabil = :conta and o.infoRemessa.idUnidadeGestora = :ug"
					+ " and o.infoRemessa.exercicio = :exercicio and o.infoRemessa.bimestre = :bimestre")
					.setParameter("conta", contaContabil).setParameter("ug", idUnidadeGestora)
					.setParameter("exercicio", exercicio).setParameter("bimestre", bimestre)
					.setMaxResults(1).getResultList().isEmpty();
		} catch (PersistenceException | IllegalArgumentException e) {
			throw new ApplicationException(e.getMessage());
		}
	}

	private void desfazer() {
		// The failure can leave no transaction active, for example after a commit that already
		// rolled back. Calling rollback then would throw IllegalStateException and hide the
		// original error.
		if (em.getTransaction().isActive()) {
			em.getTransaction().rollback();
		}
	}
}
