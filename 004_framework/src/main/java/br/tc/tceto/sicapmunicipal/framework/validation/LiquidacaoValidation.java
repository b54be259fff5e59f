/*
 * Validates Liquidacao records one at a time and also offers two rules that compare whole files of
 * a submission. validate collects messages about the record's period, field rules, the year
 * encoded in numeroLiquidacao, the amount and duplicates, and in the current exercise about the
 * linked Empenho and Credor. It then throws all of them in one ValidationException.
 * validaRegraLIQ3 compares accumulated Liquidacao totals with Empenho totals, and validaRegraLIQ4
 * compares the Liquidacao total with the BalanceteDespesa total. LIQ3 opens the EntityManager kept
 * in the static ValidaRemessaValidation.em, and LIQ4 reads that field without creating one, so it
 * relies on the field being set beforehand.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.EmpenhoController;
import br.tc.tceto.sicapmunicipal.framework.controller.LiquidacaoController;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Liquidacao;
import br.tc.tceto.sicapmunicipal.framework.repository.BalanceteDespesaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.EmpenhoRepository;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.Date;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LiquidacaoValidation extends Validation {
	@Override
	public void validate(Object object) throws ValidationException {
		Liquidacao objeto = (Liquidacao) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		LiquidacaoController controler = new LiquidacaoController();
		EmpenhoController controlerEmpenho = new EmpenhoController();
		// Key description appended to most messages, including those of the inherited field check,
		// so each error can be traced back to its record.
		String chave = " Chave: " + "idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; "+ "remessa: " + objeto.getChave().getBimestre() + "/"+ objeto.getChave().getExercicio() + "; "+ "numeroEmpenho: " + objeto.getNumeroEmpenho() + "; " + "numeroLiquidacao: " + objeto.getNumeroLiquidacao() + "; " + "data: " + objeto.getData() + "; " + "valor: " + objeto.getValor() + "; " + "sinal: " + objeto.getSinal() + ".";

		// From exercicio 2023 on, any Liquidacao in the thirteenth remessa is an error; bimestre
		// 13 of 2022 passes this check while bimestre 13 of 2023 does not.
		if (objeto.getBimestre() == 13 && objeto.getExercicio() >= 2023) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,"Na 13a remessa não pode existir dados em Liquidacao."+ chave));
		}

		// Rule lists for the inherited check; sinal and referenciaMes carry value lists in the
		// third position, and referenciaMes and referenciaAno end in "0" where the other fields
		// end in "1".
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;
			{
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				put("exercicio", Arrays.asList("4", "=", "N", "1"));
				put("bimestre", Arrays.asList("2", "<=", "N", "1"));
				put("idCredor", Arrays.asList("30", "<=", "N", "1"));
				put("numeroEmpenho", Arrays.asList("13", "=", "N", "1"));
				put("numeroLiquidacao", Arrays.asList("13", "=", "N", "1"));
				put("data", Arrays.asList("10", "=", "data", "1"));
				put("valor", Arrays.asList("-", "=", "-", "1"));
				put("sinal", Arrays.asList("1", "=", "+-menos", "1"));				
				put("historico", Arrays.asList("255", "<=", "-", "1"));
				put("numeroProcesso", Arrays.asList("15", "<=", "-", "1"));
				put("referenciaMes", Arrays.asList("1-2", "=", "1-2-3-4-5-6-7-8-9-10-11-12", "0"));
				put("referenciaAno", Arrays.asList("4", "=", "N", "0"));
			}
		}, chave);		
		
		// Applies only to the thirteenth remessa of 2016 and reads the key's period, not the
		// record's own bimestre and exercicio; there an empenho numbered from 2016 is refused,
		// while one numbered from an earlier year passes.
		if (objeto.getChave().getExercicio() == 2016 && objeto.getChave().getBimestre() == 13 && objeto.getNumeroEmpenho().startsWith("2016")) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,"Só é possível o envio de Liquidações na 13ª Remessa de dados de Empenhos de restos a pagar."+ chave));
		}
		if (objeto.getIdUnidadeGestora() != null && objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora) == false) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '"+objeto.getIdUnidadeGestora()+"'; 'idUnidadeGestora' da chave de envio '"+RemessaContabil.idUnidadeGestora+"'."+ chave));
		}
		// The first four characters of numeroLiquidacao are read as a year.
		int ano = Integer.parseInt(objeto.getNumeroLiquidacao().substring(0, 4));
		Date data = new Date();
		// Accepted years run from 1980 up to one past getYear()+1900; if that sum is 2024, then
		// 2025 passes and 2026 fails.
		if (ano < 1980 || ano > (data.getYear()+1900)+1) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,"Os 4 primeiros  dígitos do campo 'numeroLiquidacao' se referem ao ano de criação do empenho: 'numeroLiquidacao' - " + objeto.getNumeroLiquidacao() + "."+ chave));
		}
		// Zero and negative amounts are rejected.
		if (objeto.getValor().floatValue() <= 0) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "o campo 'valor' deve ser maior que zero no arquivo 'Liquidacao' (Regra LIQ1)."+ chave));
		}
		// Duplicate detection is left to the controller; this message leaves out the chave suffix
		// and lists the key fields itself.
		if (controler.existe(objeto)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,"Já existe uma 'Liquidacao' cadastrada com os dados informados: " + "remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; " + "numeroEmpenho: " + objeto.getNumeroEmpenho() + "; "
					+ "numeroLiquidacao: " + objeto.getNumeroLiquidacao() + "; " + "data: " + objeto.getData() + "; " + "valor: " + objeto.getValor() + "; " + "sinal: " + objeto.getSinal() + "."));
		}
		// The Empenho and Credor lookups run only when the record's key exercicio equals that of
		// the InfoRemessa currently held by DefaultEntity; records from other exercises skip both.
		if (DefaultEntity.getInfoRemessaAtual().getExercicio() == objeto.getChave().getExercicio()) {
			if (!controlerEmpenho.existe(objeto.getIdUnidadeGestora(), objeto.getChave().getExercicio(), objeto.getChave().getBimestre(), objeto.getNumeroEmpenho())) {
				erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,"Não foi encontrado 'Empenho' cadastrado com a chave: " + "numeroEmpenho: " + objeto.getNumeroEmpenho() + "."+ chave));
			}
			
			// An empty idCredor is not looked up, but a non-empty one must resolve to a Credor.
			if (!objeto.idCredor.isEmpty() && objeto.getCredor() == null) {
				erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Credor inserido na 'Liquidacao' não foi encontrado no arquivo relacional Credor: " + "idCredor - " + objeto.idCredor + "."+ chave));
			}
			
		}
		// All messages gathered in this method are thrown together.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}		
	}

	
	/**
	 * Regra LIQ3
	 * "O valor acumulado de cada Liquidação não pode ser maior que o valor acumulado do Empenho equivalente."
	 * @param	objeto - objeto RemessaContabil gravado com os dados dos xml;
	 * @param	remessa - objeto InfoRemessa da remessa sendo enviada;
	 * @param	erros - List<Mensagem> contendo erros encontrados na validação.
	 */
	public static void validaRegraLIQ3(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		// The progress label is passed before the guard, so it is set even when the rule is
		// skipped.
		ValidaRemessaValidation.setAndamento("Verificando Empenho/Liquidação");
		// Runs only when both the Empenho and the Liquidacao controllers exist and each counted at
		// least one XML object.
		if (objeto.controllerEmpenho != null && objeto.controllerEmpenho.objetosXml > 0 && (objeto.controllerLiquidacao != null && objeto.controllerLiquidacao.objetosXml > 0)) {
			// Stores the EntityManager in the shared ValidaRemessaValidation.em.
			ValidaRemessaValidation.em = new SicapFactory().getEntityManager();
			EmpenhoRepository empenhoRepository = new EmpenhoRepository(ValidaRemessaValidation.em);
			String arquivo = "Liquidacao";
			// Both repository comparisons return text describing the divergences found; an empty
			// string means there are none.
			String valida = empenhoRepository.comparaTotalEmpenho(arquivo, remessa);
			
			
			ValidaRemessaValidation.setAndamento("Verificando Empenho/Liquidação(Restos)");
			String validaRestos = empenhoRepository.comparaTotalEmpenhoRestosLiquidacao(remessa);
			if (!validaRestos.isEmpty()) {
				// Severity depends on the remessa year: exercicio 2013 gives a warning and 2014 or
				// later an error. The restos message is added to erros before the main one.
				erros.add(new Mensagem("Liquidação", remessa.getExercicio() > 2013 ? Mensagem.ERRO : Mensagem.AVISO,
						"Regra: LIQ3 - O valor acumulado de cada Liquidação não pode ser maior que o valor acumulado do Empenho equivalente (restos). "+validaRestos));
			}
			// The comparison without restos is always an error, whatever the year.
			if (!valida.isEmpty()) {
				erros.add(new Mensagem("Liquidação", Mensagem.ERRO, "Regra: LIQ3 - O valor acumulado de cada Liquidação não pode ser maior que o valor acumulado do Empenho equivalente. "+valida));
			}
		}

	}
	
	/**
	 * Regra LIQ4
	 * "A somatória dos valores das Liquidações tem que ser igual à somatória dos valores do Balancete de Despesas da remessa, desde que exista arquivo de Liquidação."
	 * @param	objeto - objeto RemessaContabil gravado com os dados dos xml;
	 * @param	remessa - objeto InfoRemessa da remessa sendo enviada;
	 * @param	erros - List<Mensagem> contendo erros encontrados na validação.
	 */
	
	public static void validaRegraLIQ4(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		ValidaRemessaValidation.setAndamento("Verificando BalanceteDespesa/Liquidação");
		// Runs only when Liquidacao and BalanceteDespesa both exist and each counted at least one
		// XML object.
		if (objeto.controllerLiquidacao != null && objeto.controllerLiquidacao.objetosXml > 0 
				&& (objeto.controllerBalanceteDespesa != null && objeto.controllerBalanceteDespesa.objetosXml > 0)) {
			// Uses the shared EntityManager, ValidaRemessaValidation.em.
			BalanceteDespesaRepository balanceteDespesaRepository = new BalanceteDespesaRepository(ValidaRemessaValidation.em);
			BigDecimal soma[] = new BigDecimal[2];
			String arquivo = "Liquidacao";
			String campo = "valorLiquidado";
			// Returns a pair read by the message below, with index 0 the BalanceteDespesa
			// valorLiquidado total and index 1 the Liquidacao total; the array allocated above is
			// simply replaced.
			soma = balanceteDespesaRepository.comparaTotalBalanceteDespesa(arquivo, campo, remessa);
			// compareTo ignores scale, so 10.0 and 10.00 count as equal, whereas BigDecimal.equals
			// would treat them as different.
			if(soma[0].compareTo(soma[1]) != 0)
				erros.add(new Mensagem("Liquidação", Mensagem.ERRO, "Regra: LIQ4 - O valor total do arquivo '"+arquivo+"' (valor encontrado: "+soma[1]+") não pode ser diferente ao do arquivo 'BalanceteDespesa' (valor encontrado no campor '"+campo+"': "+soma[0]+")."));				
			balanceteDespesaRepository=null;							
		}
	}

}
