/*
 * Checks one extra-budget revenue or expense movement read from XML. It first runs the inherited
 * field-format check, then applies business rules against the sending unit, movements already
 * stored, the trial-balance accounts of the same unit and period, and the linked resource. Each
 * failing rule adds a Mensagem to a local list. Only after every rule has run is a single
 * ValidationException thrown, so one call reports all problems. Both controllers are created fresh
 * on each call and serve the database lookups.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.ReceitaDespesaExtraOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.model.ReceitaDespesaExtraOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ReceitaDespesaExtraOrcamentariaValidation extends Validation {

	public ReceitaDespesaExtraOrcamentariaValidation() {
		super();
	}

	@Override
	public void validate(Object object) throws ValidationException {
		ReceitaDespesaExtraOrcamentaria objeto = (ReceitaDespesaExtraOrcamentaria) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		ReceitaDespesaExtraOrcamentariaController controler = new ReceitaDespesaExtraOrcamentariaController();
		BalanceteVerificacaoController balanceteVerificacaoController = new BalanceteVerificacaoController();

		// Each field name maps to a four-element rule list read by the inherited format check;
		// valor uses "-" where the other fields give a number.
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;

			{
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				put("exercicio", Arrays.asList("4", "=", "N", "1"));
				put("bimestre", Arrays.asList("2", "<=", "N", "1"));
				put("idRecursoVinculado", Arrays.asList("14", "<=", "N", "1"));
				put("numeroExtraOrcamentario", Arrays.asList("13", "=", "N", "1"));
				put("contaContabil", Arrays.asList("17", "=", "N", "1"));
				put("debitoCredito", Arrays.asList("1", "=", "D-C", "1"));
				put("despesaReceita", Arrays.asList("1", "=", "D-R", "1"));
				put("tipoMovimentacao", Arrays.asList("2", "=", "01-02-03-04-05-06-07-08-09-10-11", "1"));
				put("data", Arrays.asList("10", "=", "data", "1"));
				put("valor", Arrays.asList("-", "=", "-", "1"));
			}
		}, "");

		// ==================== Validação Unidade Gestora =================
		if (objeto.getIdUnidadeGestora() != null &&
				!objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
			erros.add(new Mensagem(
					objeto.getClass().getSimpleName() + ".xml",
					Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "
							+ "'idUnidadeGestora' encontrado no arquivo XML '" + objeto.getIdUnidadeGestora() + "'; "
							+ "'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'."));
		}

		// getValor() must be non-null here. The check converts to float, so 0.00 or any negative
		// value triggers RDE1, while 0.01 passes.
		if (objeto.getValor().floatValue() <= 0) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml",
					Mensagem.ERRO, "o campo 'valor' deve ser maior que zero no arquivo 'ReceitaDespesaExtraOrcamentaria', conforme Regra RDE1."));
		}

		// The account is rejected unless Geral.comecaCom accepts it against the prefixes 1 through
		// 6 listed in the message; the list is rebuilt on every call.
		if (!Geral.comecaCom(objeto.getContaContabil(), new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6")))) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml",
					Mensagem.ERRO, "o campo 'contaContabil' deve começar com 1, 2, 3, 4, 5 ou 6 (conta encontrada: "
							+ objeto.getContaContabil() + "), conforme Regra 2 do layout."));
		}

		// existe receives the whole object, and the message echoes the fields that identify a
		// movement in the remittance.
		if (controler.existe(objeto)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml",
					Mensagem.ERRO, "Já existe uma Receita Despesa Extra-Orçamentária cadastrada com os dados informados: "
							+ "remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; "
							+ "numeroExtraOrcamentario: " + objeto.getNumeroExtraOrcamentario() + "; contaContabil: " + objeto.getContaContabil() + "; "
							+ "debitoCredito: " + objeto.getDebitoCredito() + "; despesaReceita: " + objeto.getDespesaReceita() + "; "
							+ "tipoMovimentacao: " + objeto.getTipoMovimentacao() + "."));
		}

		// The account must appear in the trial balance of the same unit, exercicio and bimestre,
		// so BalanceteVerificacao data for that period has to be stored before this record is
		// validated.
		if (!balanceteVerificacaoController.existeContaContabil(
				objeto.getContaContabil(),
				objeto.getIdUnidadeGestora(),
				objeto.getExercicio(),
				objeto.getBimestre())) {

			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml",
					Mensagem.ERRO, "o campo 'contaContabil' deve existir no arquivo 'BalanceteVerificacao.xml' (conta não encontrada: "
							+ objeto.getContaContabil() + "), conforme Regra 2 do layout."));
		}

		// Reads the field directly. Only a non-empty id is checked, and a null
		// getRecursoVinculado() for that id is reported as not found in RecursoVinculado.
		if (!objeto.idRecursoVinculado.isEmpty()) {
			if (objeto.getRecursoVinculado() == null) {
				erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml",
						Mensagem.ERRO, "Recurso Vinculado inserido no Receita Despesa Extra-Orçamentária não foi encontrada no arquivo relacional RecursoVinculado: " +
								"idRecursoVinculado - " + objeto.idRecursoVinculado + "."));
			}
		}

		// All rule failures are raised together in one exception.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}
	}
}
