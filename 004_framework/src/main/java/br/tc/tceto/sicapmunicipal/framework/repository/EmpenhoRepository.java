package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.model.Empenho;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EmpenhoRepository {

	private final Repository<Empenho> repository;
	private EntityManager em;

	public EmpenhoRepository(EntityManager em) {
		this.repository = new Repository<Empenho>(em, Empenho.class);
		this.em = em;
	}

	public Empenho salvar(Empenho t) throws ValidationException, ApplicationException {
		return this.repository.save(t);
	}

	/**
	 * Soma dos valores do numeroEmpenho da unidade gestora por sinal: {sinal, soma}.
	 */
	public List<Object[]> getSomatorioEmpenho(Empenho entity) throws ApplicationException {
		try {
			return em.createQuery("select o.sinal, sum(o.valor) from Empenho o where o.idUnidadeGestora = :ug and o.numeroEmpenho = :numero group by o.sinal", Object[].class)
					.setParameter("ug", entity.getIdUnidadeGestora()).setParameter("numero", entity.getNumeroEmpenho()).getResultList();
		} catch (PersistenceException e) {
			throw new ApplicationException(e.getMessage());
		}
	}

	/**
	 * Os numeroEmpenho informados mais de uma vez com o mesmo sinal na remessa do empenho:
	 * {numeroEmpenho, sinal, quantidade}.
	 */
	public List<Object[]> getQuantidadeNumeroEmpenho(Empenho entity) throws ApplicationException {
		try {
			return em.createQuery("select o.numeroEmpenho, o.sinal, count(o) from Empenho o where o.idUnidadeGestora = :ug and o.infoRemessa = :remessa"
					+ " group by o.numeroEmpenho, o.sinal having count(o) > 1 order by o.numeroEmpenho", Object[].class)
					.setParameter("ug", entity.getIdUnidadeGestora()).setParameter("remessa", entity.getChave()).getResultList();
		} catch (PersistenceException e) {
			throw new ApplicationException(e.getMessage());
		}
	}

	/**
	 * Regra LIQ3 do exercício: os empenhos do ano (numeroEmpenho iniciado pelo exercício) cujo
	 * valor acumulado no arquivo informado (Liquidacao), até o bimestre da remessa, passa do valor
	 * acumulado empenhado. Texto vazio quando não há nenhum.
	 */
	public String comparaTotalEmpenho(String arquivo, InfoRemessa remessa) throws ApplicationException {
		String filtro = " and o.infoRemessa.exercicio = :exercicio and o.infoRemessa.bimestre <= :bimestre and o.numeroEmpenho like :ano";
		return compara(somaPorEmpenho("Empenho", filtro, remessa), somaPorEmpenho(arquivo, filtro, remessa));
	}

	/**
	 * Regra LIQ3 dos restos a pagar: o mesmo para os empenhos de exercícios anteriores, com os
	 * valores acumulados de todas as remessas até a atual.
	 */
	public String comparaTotalEmpenhoRestosLiquidacao(InfoRemessa remessa) throws ApplicationException {
		String filtro = " and (o.infoRemessa.exercicio < :exercicio or (o.infoRemessa.exercicio = :exercicio and o.infoRemessa.bimestre <= :bimestre))"
				+ " and o.numeroEmpenho not like :ano";
		return compara(somaPorEmpenho("Empenho", filtro, remessa), somaPorEmpenho("Liquidacao", filtro, remessa));
	}

	// numeroEmpenho -> soma dos valores (sinal "-" subtrai) do arquivo na unidade gestora da remessa.
	private Map<String, BigDecimal> somaPorEmpenho(String arquivo, String filtro, InfoRemessa remessa) throws ApplicationException {
		Map<String, BigDecimal> somas = new TreeMap<String, BigDecimal>();
		try {
			List<Object[]> resultado = em.createQuery("select o.numeroEmpenho, o.sinal, sum(o.valor) from " + arquivo + " o where o.infoRemessa.idUnidadeGestora = :ug"
					+ filtro + " group by o.numeroEmpenho, o.sinal", Object[].class)
					.setParameter("ug", remessa.getIdUnidadeGestora()).setParameter("exercicio", remessa.getExercicio())
					.setParameter("bimestre", remessa.getBimestre()).setParameter("ano", remessa.getExercicio() + "%").getResultList();
			for (Object[] res : resultado) {
				BigDecimal valor = res[1].toString().equals("-") ? ((BigDecimal) res[2]).negate() : (BigDecimal) res[2];
				somas.merge((String) res[0], valor, BigDecimal::add);
			}
			return somas;
		} catch (PersistenceException e) {
			throw new ApplicationException(e.getMessage());
		}
	}

	private static String compara(Map<String, BigDecimal> empenhado, Map<String, BigDecimal> liquidado) {
		String mensagem = "";
		for (Map.Entry<String, BigDecimal> liquidacao : liquidado.entrySet()) {
			BigDecimal valorEmpenhado = empenhado.getOrDefault(liquidacao.getKey(), BigDecimal.ZERO);
			if (liquidacao.getValue().compareTo(valorEmpenhado) > 0) {
				mensagem += "\n numeroEmpenho: " + liquidacao.getKey() + "; valor empenhado: " + Geral.mascararDinheiro.format(valorEmpenhado)
						+ "; valor liquidado: " + Geral.mascararDinheiro.format(liquidacao.getValue()) + ".";
			}
		}
		return mensagem;
	}
}
