/*
 * Saves and looks up LoaReceita records, which link an órgão, a unidade orçamentária, a recurso
 * vinculado and a receita account. Each public method opens a fresh EntityManager from
 * SicapFactory into the inherited em field and works through a Repository or LoaReceitaRepository.
 * Failures are not thrown to the caller: they become Mensagem entries in the inherited listaErros,
 * and the method returns false, null or the current entity. incluir keeps its result in the shared
 * entity field through setEntity and getEntity. listaFilhasPrimarias picks, from a list of
 * records, those whose account sits on the first non-zero level below a given parent account.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.ContaReceitaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.LoaReceita;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.LoaReceitaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoaReceitaController extends Controller<LoaReceita> {

	/**
	 * Checks for a record with the same key columns within the current remessa, by building an HQL
	 * query from Geral.hqlValidacaoRelacional and running it through Repository.existe.
	 */
	public boolean existe(LoaReceita entity) {
		em = new SicapFactory().getEntityManager();
		Repository<LoaReceita> repository = new Repository<LoaReceita>(em,getEntity().getClass());
		try {
			// Keys and values are two separate lists kept in the same order, so a key added here
			// needs its value added at the same position below.
			List<String> chaves = new ArrayList<String>();
			chaves.add("idUnidadeGestora");
			chaves.add("chave");
			chaves.add("idOrgao");
			chaves.add("idUnidadeOrcamentaria");
			chaves.add("idRecursoVinculado");
			chaves.add("idContaReceitaOrcamentaria");
			chaves.add("tipoOperacaoReceita");
			
			List<String> valores = new ArrayList<String>();
			valores.add(entity.getIdUnidadeGestora());
			// The remessa key always comes from InfoRemessa.chaveRemessaCorrente, not from the
			// entity, so the check covers only the current remessa.
			valores.add(InfoRemessa.chaveRemessaCorrente);
			valores.add(entity.idOrgao);
			valores.add(entity.idUnidadeOrcamentaria);
			valores.add(entity.idRecursoVinculado);
			valores.add(entity.idContaReceitaOrcamentaria);
			valores.add(entity.getTipoOperacaoReceita());
			
			String hql = Geral.hqlValidacaoRelacional("LoaReceita", chaves, valores);
			
			return repository.existe(hql);
		} catch (ApplicationException e) {
			// A failed lookup is recorded and reported as "not found", so callers cannot tell an
			// error from a missing record without reading listaErros.
			listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}
	
	/**
	 * Resolves the related objects through their static get(controller, id) lookups and then
	 * saves. In descarga mode these resolved objects are kept, because the single-argument incluir
	 * only overwrites them outside that mode.
	 */
	@Override
	public LoaReceita incluir(LoaReceita dEntity, Object controller) {
		dEntity.setOrgao(Orgao.get(controller, dEntity.idOrgao));
		dEntity.setUnidadeOrcamentaria(UnidadeOrcamentaria.get(controller, dEntity.idUnidadeOrcamentaria));
		dEntity.setRecursoVinculado(RecursoVinculado.get(controller, dEntity.idRecursoVinculado));
		dEntity.setContaReceitaOrcamentaria(ContaReceitaOrcamentaria.get(controller, dEntity.idContaReceitaOrcamentaria));
		return incluir(dEntity);
	}
	
	
		
	/**
	 * Saves the record and returns the entity field, which holds the saved entity on success, the
	 * input on a ValidationException or a generic exception, and null on an ApplicationException.
	 */
	@Override
	public LoaReceita incluir(LoaReceita dEntity) {
		try {
			
			try {
				em = new SicapFactory().getEntityManager();
				LoaReceitaRepository repository = new LoaReceitaRepository(em);
								
				// Outside descarga mode the relations are set from the raw id strings, which
				// replaces any objects set by the two-argument incluir.
				if(!SicapFactory.isModoDescarga()){
								dEntity.setOrgao(dEntity.idOrgao);
								dEntity.setUnidadeOrcamentaria(dEntity.idUnidadeOrcamentaria);
								dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);
								dEntity.setContaReceitaOrcamentaria(dEntity.idContaReceitaOrcamentaria);
						}	
				
				setEntity(dEntity);	
				// The entity is stored before saving so that getEntity and the error handlers see
				// it even if salvar throws.
				setEntity(repository.salvar(getEntity()));
				
				
			}catch (ValidationException e) {
				// Validation errors carry their own message list when it is not empty; in either
				// case entity keeps the unsaved input.
				if (e.lista.size() > 0) {
					Mensagem.reconstruirListaMensagens(listaErros, e.lista);
				} else {
					listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
				}
			}catch (ApplicationException e) {
				listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
				// Clearing the entity makes the final return null for this failure.
				setEntity(null);
			} catch (Exception e) {
				// Any other exception is written to the logFila log and reported as an error on
				// "<EntityName>.xml".
				Geral.salvarLogFila("logFila", "    -->"
						+ getEntity().getClass().getSimpleName()
						+ " ERRO INS LIST " + e.getMessage());
				listaErros
						.add(new Mensagem(getEntity().getClass()
								.getSimpleName().replace("Controller", "")
								+ ".xml", Mensagem.ERRO,
								"Classe Controller error : "
										+ e.getMessage()));
				e.printStackTrace();
			}
		}finally {
			// Because the return sits in finally, the caller always receives the current entity
			// field, whichever branch ran.
			return entity;
		}
	}
	
	@Override
	public LoaReceita alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public LoaReceita remover(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * Creates an empty LoaReceita on demand, so that error handlers still get a class name after
	 * setEntity(null).
	 */
	@Override
	public LoaReceita getEntity() {
		if (this.entity == null) {
			this.entity = new LoaReceita();
		}
		return entity;
	}

	@Override
	public void setEntity(LoaReceita entity) {
		this.entity = entity;
	}
	@Override
	public LoaReceita busca(LoaReceita entity) {
		return null;
	}
	
	// escapa aspas simples para uso seguro dentro de literais HQL
	private static String escapar(String valor) {
		// Doubles each single quote so the value cannot end the HQL literal early, for example
		// D'Agua becomes D''Agua.
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * Finds a single record by órgão, unidade and receita account. The remessa is matched only by
	 * the bimestre of chave, not by its key.
	 */
	public LoaReceita busca(String idOrgao, String idUnidadeOrcamentaria, String idContaOrcamentaria, InfoRemessa chave) {
		em = new SicapFactory().getEntityManager();
		LoaReceitaRepository repository =
				new LoaReceitaRepository(em);
		try {
			String hql = "select r from LoaReceita r where r.orgao.idOrgao = '"+escapar(idOrgao)+"' " +
					"and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '"+escapar(idUnidadeOrcamentaria)+"' " +
					"and  r.contaReceitaOrcamentaria.idContaReceitaOrcamentaria = '"+escapar(idContaOrcamentaria)+"' " +
					"	and r.infoRemessa.bimestre = "+chave.getBimestre()+" ";
			
			// repository.buscar receives a new LoaReceita alongside the query; on
			// ApplicationException the error is recorded and null is returned.
			return repository.buscar(new LoaReceita(),hql);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return null;
		}
		
		
	}
	
	/**
	 * Same filter as busca but returns every match; a failure returns null, not an empty list.
	 */
	public List<LoaReceita> lista(String idOrgao, String idUnidadeOrcamentaria, String idContaOrcamentaria, InfoRemessa remessa) {
		em = new SicapFactory().getEntityManager();
		LoaReceitaRepository repository =
				new LoaReceitaRepository(em);
		try {
			return repository.listar(" select r from LoaReceita r where r.orgao.idOrgao = '"+escapar(idOrgao)+"' " +
					"and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '"+escapar(idUnidadeOrcamentaria)+"' " +
					"and  r.contaReceitaOrcamentaria.idContaReceitaOrcamentaria = '"+escapar(idContaOrcamentaria)+"' " +
					"and r.infoRemessa.bimestre = "+remessa.getBimestre()+" " +
					"");
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return null;
		}
		
		
	}
	
	/**
	 * Omits the account filter, so it lists all receita records of the órgão and unidade in that
	 * bimestre.
	 */
	public List<LoaReceita> lista(String idOrgao, String idUnidadeOrcamentaria, InfoRemessa remessa) {
		em = new SicapFactory().getEntityManager();
		LoaReceitaRepository repository =
				new LoaReceitaRepository(em);
		try {
			return repository.listar(" select r from LoaReceita r where r.orgao.idOrgao = '"+escapar(idOrgao)+"' " +
					"and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '"+escapar(idUnidadeOrcamentaria)+"'" +
					"	and r.infoRemessa.bimestre = "+remessa.getBimestre()+" " +
							"");
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return null;
		}
		
		
	}
	
	/**
	 * For a parent account, returns the records from filhos that are its first-level children.
	 * First it collects the child account codes, then it filters filhos against them, so the order
	 * of filhos is kept in the result.
	 */
	public List<LoaReceita> listaFilhasPrimarias(InfoRemessa remessa, String idContaOrcamentaria,List<LoaReceita> filhos){
		ContaOrcamentariaController contaOrcamentariaController = new ContaOrcamentariaController();
		//pega o nivel da conta mae
		int nivelMae = contaOrcamentariaController.getNivelContaOrcamentaria(remessa,idContaOrcamentaria, "r");
		
		List<LoaReceita> filhosPrimeiroGral = new ArrayList<LoaReceita>();
		List<String> contas = new ArrayList<String>();
		// The level and segment map are taken from ContaOrcamentariaController using the remessa,
		// so the same code can give a different hierarchy in another remessa.
		for(LoaReceita filho:filhos){
			//recebo o mapa INTEIRO do filho
			HashMap<Integer, String> mapfilho = contaOrcamentariaController.montarMapaReceita(remessa,filho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria());
			
			//pego o nivel do filho hora verificar a hierarquia correta
			int nivelfilho = contaOrcamentariaController.getNivelContaOrcamentaria(remessa,filho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria(), "r");
			
			//se o nivel do filho for maior que o da mae ele eh filho
			if(nivelfilho > nivelMae){
				//verifico se eh filho dela
				if(filho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria().startsWith(contaOrcamentariaController.removerZerosDireitaMaps(contaOrcamentariaController.montarMapaReceita(remessa,idContaOrcamentaria)))){
					StringBuffer conta = new StringBuffer();
					int auxNivel = 0;
					//agora percorro ele e pego o nivel + 1
					for(int i = nivelMae;i<=mapfilho.size();i++){
						int v = Integer.valueOf(mapfilho.get(i));
						if(v>0 && (i>nivelMae)){
							auxNivel = i;
							break;
						}
					}
					
					//agora monto o primeiro nivel
					for(int x = 1;x<=auxNivel;x++){
						conta.append(mapfilho.get(x));
					}
					
					// Duplicates are skipped, so many descendants under the same first-level
					// account add one code.
					if(!contas.contains(contaOrcamentariaController.completaZeros(conta.toString()))){
						contas.add(contaOrcamentariaController.completaZeros(conta.toString()));
					}
				}
			}
		}
		
		//faco a lista dos filhos de primeiro nivel
		for(LoaReceita filho:filhos){
			// The id is trimmed before comparison, so stored ids with trailing spaces still match.
			if(contas.contains(filho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria().trim())){
				filhosPrimeiroGral.add(filho);
			}
		}
		return filhosPrimeiroGral;
	}
	
	@Override
	public LoaReceita incluir(DefaultEntity dEntity) {
		return null;
	}
	
	
	
	
	
}
