/*
 * Validates accounting movements that share a numeroLancamento. existe checks whether a
 * numeroRegistro is already stored in the current remessa. The two text checks both run through
 * doLancamento, which filters by lancamento, unidade gestora and remessa key and then appends a
 * GROUP BY clause. The key comes from the entity's own InfoRemessa when it has one, and otherwise
 * from the static InfoRemessa.chaveRemessaCorrente. That static must therefore be set before
 * validating records that are not yet linked to a remessa.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.MovimentoContabil;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;

import jakarta.persistence.PersistenceException;
import jakarta.persistence.TypedQuery;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class MovimentoContabilController extends Controller<MovimentoContabil> {

	/**
	 * Se o numeroRegistro já está gravado na remessa corrente.
	 */
	public boolean existe(MovimentoContabil objeto) {
		return existeRegistro("MovimentoContabil", Arrays.asList("idUnidadeGestora", "chave", "numeroRegistro"),
				Arrays.asList(objeto.getIdUnidadeGestora(), InfoRemessa.chaveRemessaCorrente, objeto.getNumeroRegistro()));
	}

	/**
	 * Os movimentos de um mesmo numeroLancamento devem ter o mesmo tipo; devolve a mensagem do
	 * lançamento com tipos diferentes, ou texto vazio.
	 */
	public String validaNumeroLancamento(MovimentoContabil objeto) throws ApplicationException {
		try {
			List<Object[]> tipos = doLancamento("select o.tipo, count(o) from MovimentoContabil o", objeto, " group by o.tipo");
			// Zero rows (no movements found) and one row (a single tipo) are both accepted as
			// valid.
			if (tipos.size() < 2) {
				return "";
			}
			String mensagem = "O numeroLancamento " + objeto.getNumeroLancamento() + " possui movimentos de tipos diferentes:";
			for (Object[] tipo : tipos) {
				// One line is appended per group, so two tipos with counts 3 and 1 give the header
				// followed by two lines.
				mensagem += "\n tipo: " + tipo[0] + "; quantidade: " + tipo[1] + ".";
			}
			return mensagem;
		} catch (PersistenceException e) {
			// Persistence failures are rethrown as ApplicationException with the same message;
			// verificaTotalCreditoDebito does not wrap them this way.
			throw new ApplicationException(e.getMessage());
		}
	}

	/**
	 * O total a débito (D) e a crédito (C) de um numeroLancamento devem ser iguais; devolve a
	 * mensagem da diferença, ou texto vazio.
	 */
	public String verificaTotalCreditoDebito(MovimentoContabil objeto) {
		BigDecimal debito = BigDecimal.ZERO;
		BigDecimal credito = BigDecimal.ZERO;
		for (Object[] total : doLancamento("select o.identificador, sum(o.valor) from MovimentoContabil o", objeto, " group by o.identificador")) {
			// Identificadores other than D or C are ignored, and a side with no rows stays at
			// zero. For example, only D movements summing 100.00 compare 100.00 against 0.
			if ("D".equals(total[0])) {
				debito = (BigDecimal) total[1];
			} else if ("C".equals(total[0])) {
				credito = (BigDecimal) total[1];
			}
		}
		// compareTo ignores scale, so totals of 100.0 and 100.00 count as equal where
		// BigDecimal.equals would not.
		if (debito.compareTo(credito) == 0) {
			return "";
		}
		return "O total a débito (" + debito + ") do numeroLancamento " + objeto.getNumeroLancamento() + " deve ser igual ao total a crédito (" + credito + ").";
	}

	private List<Object[]> doLancamento(String select, MovimentoContabil objeto, String agrupamento) {
		// Assigns the inherited em field, replacing any EntityManager this controller held before.
		em = new SicapFactory().getEntityManager();
		TypedQuery<Object[]> consulta = em.createQuery(select + " where o.numeroLancamento = :lancamento and o.idUnidadeGestora = :ug"
				+ " and o.infoRemessa.chave = :chave" + agrupamento, Object[].class);
		return consulta.setParameter("lancamento", objeto.getNumeroLancamento()).setParameter("ug", objeto.getIdUnidadeGestora())
				.setParameter("chave", objeto.getChave() == null ? InfoRemessa.chaveRemessaCorrente : objeto.getChave().getChave()).getResultList();
	}
}
