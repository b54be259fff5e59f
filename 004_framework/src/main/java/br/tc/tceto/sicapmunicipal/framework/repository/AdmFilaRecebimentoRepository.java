/*
 * Runs a database-backed queue of file submissions. buscar claims the earliest waiting entry
 * (status 0) only while no entry is held in the claim status, moves to the newest submission of
 * the same unit, exercicio and bimestre, and sets older unfinished ones to 5. When nothing can be
 * claimed, it releases a claim held for more than 60 minutes. The processa overloads then record
 * the final status, error text and date. State changes run in explicit transactions on the shared
 * EntityManager, and setter changes are written at commit. inserirRREO is separate and reads
 * through a plain JDBC connection.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.AdmFilaRecebimento;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.Date;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class AdmFilaRecebimentoRepository {
	
	private final Repository<AdmFilaRecebimento> repository;
	/**
	 * Kept because the queue methods open and commit transactions themselves and run their own
	 * JPQL; it must be the manager the Repository was built with, so loaded entities belong to
	 * these transactions.
	 */
	private EntityManager em;
	
	public AdmFilaRecebimentoRepository(EntityManager em){
		this.repository = new Repository<AdmFilaRecebimento>(em, AdmFilaRecebimento.class);
		this.em = em;
	}
	
	public AdmFilaRecebimento salvar(AdmFilaRecebimento t) throws ValidationException, ApplicationException{
		return this.repository.save(t);
	}
	
	public AdmFilaRecebimento buscar(Integer id) throws ApplicationException{
		return this.repository.find(id);
	}
	
	/**
	 * Método que busca a fila de processamento por envio dos arquivos.
	 * @return
	 * @throws ApplicationException
	 */
	public AdmFilaRecebimento buscar() throws ApplicationException{
		// An entry at status 0 is a candidate only while no entry is at status 1, so a new claim
		// waits for the held one to finish or go stale; ordering by dataEnvio makes the earliest
		// sent entry the candidate.
		StringBuffer hql = new StringBuffer();
		hql.append("SELECT ");
		hql.append("  e ");
		hql.append("FROM ");
		hql.append("  AdmFilaRecebimento e ");
		hql.append("WHERE ");
		hql.append("  e.status = 0 ");
		hql.append("  AND NOT EXISTS ");
		hql.append("  			(SELECT f FROM AdmFilaRecebimento f ");
		hql.append("  			 WHERE f.status = 1 ");
		hql.append("  			 AND ((f.exercicio = 2021 AND f.bimestre >= 4) OR (f.exercicio >= 2022) ) ) ");
		hql.append("  AND ((e.exercicio = 2021 AND e.bimestre >= 4) OR (e.exercicio >= 2022)) ");
		// Combined with the clause above, this admits only exercicio 2026 or later. For example,
		// 2025 bimester 6 passes the previous test but fails here. The subquery has no such bound,
		// so a status 1 entry from 2022 to 2025 still blocks claiming.
		hql.append("  AND e.exercicio >= 2026 ");
		hql.append("  ORDER BY e.dataEnvio ASC  ");
		
		AdmFilaRecebimento objeto = this.repository.find(hql.toString());
		
		if(objeto == null){
			String hqlAtivo = "Select e from AdmFilaRecebimento e where e.status = 1 AND ((e.exercicio = 2021 AND e.bimestre >= 4) OR (e.exercicio >= 2022))  and e.exercicio >=2026 ";
			AdmFilaRecebimento objetoAtivo = this.repository.find(hqlAtivo);
			if(objetoAtivo != null){
				// The deadline is the processing time plus 60 minutes. Processed at 10:00 and
				// checked at 11:05, the entry is reset to 0 for a later call; at 10:59 it is left
				// alone. A reset entry is not returned, so objeto stays null.
				Date dataFila = new Date(objetoAtivo.getDataProcessamento().getTime());
				Date agora = new Date();
				dataFila.addMinutes(60);
				if(agora.isBiggerThan(dataFila)){
					// Any transaction left open on the shared manager is rolled back first,
					// because EntityTransaction.begin throws IllegalStateException when one is
					// already active.
					if(em.getTransaction().isActive()){
			    		em.getTransaction().rollback();
			    	}
					Geral.salvarLogFila("logFila", 
							" Fila reiniciada: fila - "+objetoAtivo.getId()+"; hora - "+agora.toStringDateAndHour()+".");
					em.getTransaction().begin();
					// No save call is made; the commit writes this setter change because
					// objetoAtivo was loaded through em.
					objetoAtivo.setStatus(0);
					em.getTransaction().commit();
				}			
			}
		}else{
			// Replaces the candidate with the highest-id entry of the same unit, exercicio and
			// bimestre, so a remessa sent several times is processed from its latest submission.
			// For example, waiting ids 10 and 14 of one remessa give 14.
			String hqli = "Select e from AdmFilaRecebimento e where e.unidadeGestora.id = '"+objeto.getUnidadeGestora().getId()
					+ "' and e.exercicio = "+objeto.getExercicio()+" and e.bimestre = "+objeto.getBimestre()
					+" order by e.id desc  ";
			AdmFilaRecebimento objetoTemp = this.repository.find(hqli);
			if (objetoTemp != null){
				objeto = null;
				objeto = objetoTemp;
			}
			// In the same transaction, with ids 10 and 14 the query below returns 10, which
			// becomes 5, and only 14 is claimed.
			em.getTransaction().begin();
			//Marca as filas anteriores ainda pendentes da mesma remessa com status 5.
			List<AdmFilaRecebimento> lista = this.repository.list("Select e from AdmFilaRecebimento e where e.unidadeGestora.id = '"+objeto.getUnidadeGestora().getId() 
					+ "' and e.exercicio = "+objeto.getExercicio()+" and e.bimestre = "+objeto.getBimestre() 
					+ " and e.status < 2 and e.id < "+objeto.getId()
					+ " order by e.id");
			if((lista != null) & (lista.size() > 0)){
				for (AdmFilaRecebimento admFilaRecebimento : lista) {
					admFilaRecebimento.setStatus(5);
				}
			}
			// Status 1 plus the current time is what blocks further claims and what the 60-minute
			// stale check measures from.
			objeto.setStatus(1);
			objeto.setDataProcessamento(new Date());
			em.getTransaction().commit();
		}
		
		return objeto;
	}
	/**
	 * Método que busca a fila de processamento por envio dos arquivos. Usado para sinalizar um lock.
	 * @param numeroLock, numero do lock.
	 * @return
	 * @throws ApplicationException
	 */
	public AdmFilaRecebimento buscar(int numeroLock) throws ApplicationException{
		// Same flow as buscar() with numeroLock in place of status 1 for the blocking subquery,
		// the stale lookup and the claim. Callers using different lock numbers therefore hold
		// claims independently; an entry held with 3 does not stop a caller passing 1.
		StringBuffer hql = new StringBuffer();
		hql.append("SELECT ");
		hql.append("  e ");
		hql.append("FROM ");
		hql.append("  AdmFilaRecebimento e ");
		hql.append("WHERE ");
		hql.append("  e.status = 0 ");
		hql.append("  AND NOT EXISTS ");
		hql.append("  			(SELECT f FROM AdmFilaRecebimento f ");
		hql.append("  			 WHERE f.status = "+numeroLock);
		hql.append("  			 AND ((f.exercicio = 2021 AND f.bimestre >= 4) OR (f.exercicio >= 2022) ) ) ");
		hql.append("  AND ((e.exercicio = 2021 AND e.bimestre >= 4) OR (e.exercicio >= 2022)) ");
		hql.append("  AND e.exercicio >= 2026 ");
		hql.append("  ORDER BY e.dataEnvio ASC  ");

		AdmFilaRecebimento objeto = this.repository.find(hql.toString());

		if(objeto == null){
			String hqlAtivo = "Select e from AdmFilaRecebimento e where e.status = "+numeroLock+" AND ((e.exercicio = 2021 AND e.bimestre >= 4) OR (e.exercicio >= 2022)) and e.exercicio >= 2026 ";
			AdmFilaRecebimento objetoAtivo = this.repository.find(hqlAtivo);
			if(objetoAtivo != null){
				Date dataFila = new Date(objetoAtivo.getDataProcessamento().getTime());
				Date agora = new Date();
				dataFila.addMinutes(60);
				if(agora.isBiggerThan(dataFila)){
					if(em.getTransaction().isActive()){
						em.getTransaction().rollback();
					}
					Geral.salvarLogFila("logFila", 
							" Fila reiniciada: fila - "+objetoAtivo.getId()+"; hora - "+agora.toStringDateAndHour()+". LockNum:" +numeroLock );
					em.getTransaction().begin();
					objetoAtivo.setStatus(0);
					em.getTransaction().commit();
				}			
			}
		}else{
			String hqli = "Select e from AdmFilaRecebimento e where e.unidadeGestora.id = '"+objeto.getUnidadeGestora().getId()
					+ "' and e.exercicio = "+objeto.getExercicio()+" and e.bimestre = "+objeto.getBimestre()
					+" order by e.id desc  ";
			AdmFilaRecebimento objetoTemp = this.repository.find(hqli);
			if (objetoTemp != null){
				objeto = null;
				objeto = objetoTemp;
			}
			em.getTransaction().begin();
			//Marca as filas anteriores ainda pendentes da mesma remessa com status 5.
			List<AdmFilaRecebimento> lista = this.repository.list("Select e from AdmFilaRecebimento e where e.unidadeGestora.id = '"+objeto.getUnidadeGestora().getId() 
					+ "' and e.exercicio = "+objeto.getExercicio()+" and e.bimestre = "+objeto.getBimestre() 
					+ " and e.status < 2 and e.id < "+objeto.getId()
					+ " order by e.id");
			// Only entries at status 0 or 1 are set to 5 here, whatever numeroLock is, so an
			// earlier entry held under a lock number of 2 or more keeps its status.
			if((lista != null) & (lista.size() > 0)){
				for (AdmFilaRecebimento admFilaRecebimento : lista) {
					admFilaRecebimento.setStatus(5);
				}
			}
			objeto.setStatus(numeroLock);
			objeto.setDataProcessamento(new Date());
			em.getTransaction().commit();
		}

		return objeto;
	}
	/**
	 * Método que retorna os ids de fila das remessas de prefeituras e câmaras municipais ainda sem publicação.
	 * @return lista de fila
	 * @throws ApplicationException
	 */
	public static List<Integer> inserirRREO() throws ApplicationException, SQLException{
		List<Integer> lista = new ArrayList<Integer>();
		String sql = "select idfilarecebimento from inforemessa where idUnidadeGestora in (select codunidadegestora from cadun..vwunidadegestora "+
             "  where nome like '%prefeitura%' or EhUnidadeFilhaPrincipal = 1 or nome like '%camara muni%' )"+
             " and chave not in (select chave from publicacao )and bimestre > 0";
		
		// This path is static and independent of em. Try-with-resources closes the result set,
		// statement and connection even when reading fails; no matching rows yield an empty list.
		try (Connection conexao = DBConnection.getConnection();
				Statement statement = conexao.createStatement();
				ResultSet rs = statement.executeQuery(sql)) {
			while (rs.next()) {
				lista.add(rs.getInt("idfilarecebimento"));
			}
		}
		
		return lista;
	}
	
	public AdmFilaRecebimento buscarUltimaFila(AdmFilaRecebimento entity) throws ApplicationException{
		// Returns the newest entry by dataEnvio for the entity's unit, exercicio and bimestre,
		// whatever its status.
		return this.repository.find("select o from AdmFilaRecebimento o where o.unidadeGestora.id = '"+entity.getUnidadeGestora().getId()+
			"' and  o.exercicio = "+entity.getExercicio()+" and o.bimestre = "+entity.getBimestre()+" order by o.dataEnvio desc");
	}
	
	/**
	 * Atualiza o status da fila de processamento para processado.
	 * @param objeto
	 * @return
	 * @throws ApplicationException
	 */
	public AdmFilaRecebimento processa(AdmFilaRecebimento objeto) throws ApplicationException{
		java.sql.Date dataSQL = new java.sql.Date(new java.util.Date().getTime());
		if(objeto != null){
			// The entry is reloaded by id so the changes land on the instance em tracks; a null
			// argument returns null without opening a transaction.
			objeto = this.repository.find(objeto.getId());
    		//Status do processamento da fila de envio 2 - processado.
    		em.getTransaction().begin();
    		// Uses a fixed status 2 and the current time as java.sql.Date; erroStatus is left as
    		// it was, unlike in the overloads below.
    		objeto.setStatus(2);
    		objeto.setDataProcessamento(dataSQL);
			em.getTransaction().commit();
		}
		return objeto;
	}
	
	/**
	 * Atualiza o envio na fila de processamento.
	 * @param objeto
	 * @param status
	 * @return
	 * @throws ApplicationException
	 */
	public AdmFilaRecebimento processa(AdmFilaRecebimento objeto, int status) throws ApplicationException{
		java.sql.Date dataSQL = new java.sql.Date(new java.util.Date().getTime());
		if(objeto != null){
			objeto = this.repository.find(objeto.getId());
			//Status do processamento da fila de envio.
    		em.getTransaction().begin();
    		objeto.setStatus(status);
    		// Clears any earlier error text while setting the caller's status.
    		objeto.setErroStatus("");
    		objeto.setDataProcessamento(dataSQL);
			em.getTransaction().commit();
		}
		return objeto;
	}

	/**
	 * Atualiza o envio na fila de processamento.
	 * @param objeto
	 * @param status
	 * @return
	 * @throws ApplicationException
	 */
	public AdmFilaRecebimento processa(AdmFilaRecebimento objeto, int status, String erroStatus) throws ApplicationException{
		java.sql.Date dataSQL = new java.sql.Date(new java.util.Date().getTime());
		if(objeto != null){
			objeto = this.repository.find(objeto.getId());
			//Status do processamento da fila de envio.
			em.getTransaction().begin();
			objeto.setStatus(status);
			// Stores the caller's error text together with the status.
			objeto.setErroStatus(erroStatus);
			objeto.setDataProcessamento(dataSQL);
			em.getTransaction().commit();
		}
		return objeto;
	}
	public List<AdmFilaRecebimento> lista() throws ApplicationException{
		return this.repository.list();
	}
	
	public void remover(AdmFilaRecebimento t) throws ApplicationException{
		this.repository.remove(t);
	}
	
}
