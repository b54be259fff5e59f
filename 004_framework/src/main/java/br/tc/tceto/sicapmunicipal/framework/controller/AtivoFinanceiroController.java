/*
 * Checks and stores AtivoFinanceiro records. incluir resolves the record's links to Orgao,
 * UnidadeOrcamentaria and RecursoVinculado and saves it through AtivoFinanceiroRepository. Three
 * query methods test for an existing record, for an account in BalanceteVerificacao and for
 * repeated accounts. Each method that reaches the database opens a fresh EntityManager into the
 * inherited em field. Caught failures are added to the inherited listaErros and become a false or
 * null result instead of being thrown.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.AtivoFinanceiro;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.AtivoFinanceiroRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class AtivoFinanceiroController extends Controller<AtivoFinanceiro> {

	public AtivoFinanceiroController() {
	}

	/**
	 * busca, alterar, remover and the DefaultEntity form of incluir return null for any input.
	 */
	@Override
	public AtivoFinanceiro busca(AtivoFinanceiro entity) {
		return null;
	}

	@Override
	public AtivoFinanceiro incluir(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * Devem ser listados todos os lançamentos de 'contaContabil', ou seja, txt(s) em que é informado mais de um lançamento.
	 */
	public String existeLancamentoDuplicadoContaContabil(AtivoFinanceiro entity) {
		em = new SicapFactory().getEntityManager();
		AtivoFinanceiroRepository repository = new AtivoFinanceiroRepository(em);

		// Obtém a lista de txt(s) em que é informado mais de um lançamento para 'contaContabil' informada.
		List<Object[]> resultado = repository.existeLancamentoContaContabil(entity);

		// The message stays null when the query returns no rows. Otherwise each row is read as the
		// account at index 0 and the count at index 1, so rows {"1.1", 3} and {"2.1", 2} give the
		// header plus lines such as "contaContabil: 1.1; quantidade encontrada: 3.".
		String mensagem = (resultado.size()==0) ? null: "O arquivo 'AtivoFinanceiro' não deve ter mais de um lançamento por 'contaContabil' informada, conforme Regra 2 do layout. \nResultados encontrados:";
		for (Object[] res: resultado){
			mensagem += "\n contaContabil: "+res[0]+"; quantidade encontrada: "+res[1]+".";
		}
		return mensagem;
	}

	/**
	 * Each name in chaves pairs with the value at the same index in valores, so both lists must
	 * grow together and in the same order. The chave slot takes the static
	 * InfoRemessa.chaveRemessaCorrente, which ties the check to the current remittance. A false
	 * result means either no match or an ApplicationException already logged to listaErros.
	 */
	public boolean existe(AtivoFinanceiro entity) {
		em = new SicapFactory().getEntityManager();
		Repository<AtivoFinanceiro> repository = new Repository<AtivoFinanceiro> (em, getEntity().getClass());
		try {
			List<String> chaves = new ArrayList<String>();
			chaves.add("idUnidadeGestora");
			chaves.add("chave");
			chaves.add("idOrgao");
			chaves.add("idUnidadeOrcamentaria");
			chaves.add("idRecursoVinculado");
			chaves.add("contaContabil");
			chaves.add("classificacao");

			List<String> valores = new ArrayList<String>();
			valores.add(entity.getIdUnidadeGestora());
			valores.add(InfoRemessa.chaveRemessaCorrente);
			valores.add(entity.idOrgao);
			valores.add(entity.idUnidadeOrcamentaria);
			valores.add(entity.idRecursoVinculado);
			valores.add(entity.getContaContabil());
			valores.add(String.valueOf(entity.getClassificacao()));
			
			String hql = Geral.hqlValidacaoRelacional("AtivoFinanceiro", chaves, valores);
			return repository.existe(hql);
		}
		catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}
	
	/**
	 * Queries BalanceteVerificacao, not AtivoFinanceiro, for the account in the given managing
	 * unit, exercise and bimestre; errors are logged and reported as false.
	 */
	public boolean existeContaContabil(String contaContabil, String idUnidadeGestora, int exercicio, int bimestre) {
		em = new SicapFactory().getEntityManager();
		Repository<AtivoFinanceiro> repository = new Repository<AtivoFinanceiro> (em, getEntity().getClass());
		try {
			return repository.existeContaContabil("BalanceteVerificacao", contaContabil, idUnidadeGestora, exercicio, bimestre);
		}
		catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}	

	@Override
	public AtivoFinanceiro alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public AtivoFinanceiro remover(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * Resolves the links with the caller's controller first, so that in modo descarga
	 * incluir(AtivoFinanceiro) finds them already set and keeps them.
	 */
	@Override
	public AtivoFinanceiro incluir(AtivoFinanceiro dEntity, Object controller) {
		dEntity.setOrgao(Orgao.get(controller, dEntity.idOrgao));
		dEntity.setUnidadeOrcamentaria(UnidadeOrcamentaria.get(controller, dEntity.idUnidadeOrcamentaria));
		dEntity.setRecursoVinculado(RecursoVinculado.get(controller, dEntity.idRecursoVinculado));
		return incluir(dEntity);
	}

	@Override
	public AtivoFinanceiro incluir(AtivoFinanceiro dEntity) {
		try {
			em = new SicapFactory().getEntityManager();
			AtivoFinanceiroRepository repository = new AtivoFinanceiroRepository(em);

			// No modo descarga, se os FKs foram definidos anteriormente não resolve-los novamente.
			if (!SicapFactory.isModoDescarga() ||  dEntity.getOrgao()==null) dEntity.setOrgao(dEntity.idOrgao);
			if (!SicapFactory.isModoDescarga() ||  dEntity.getUnidadeOrcamentaria()==null) dEntity.setUnidadeOrcamentaria(dEntity.idUnidadeOrcamentaria);
			if (!SicapFactory.isModoDescarga() ||  dEntity.getRecursoVinculado()==null) dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);

			// Storing dEntity before salvar stops getEntity in the catch blocks from creating a
			// blank instance, and makes a validation failure return the unsaved record.
			setEntity(dEntity);
			setEntity(repository.salvar(getEntity()));
		} 
		catch (ValidationException e) {
			// Validation messages are added only while listaErros has at most 10 entries; once it
			// holds 11 or more, they are dropped.
			if (listaErros.size() <= 10) {
				if (e.lista.size() > 0) {
					Mensagem.reconstruirListaMensagens(listaErros, e.lista);
				} else {
					listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
				}
			}
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			// Clearing the entity makes an application error return null.
			setEntity(null);
		}
		return entity;
	}

	@Override
	public AtivoFinanceiro getEntity() {
		if (entity==null) entity = new AtivoFinanceiro();
		return entity;
	}

	@Override
	public void setEntity(AtivoFinanceiro entity) {
		this.entity = entity;
	}

}
