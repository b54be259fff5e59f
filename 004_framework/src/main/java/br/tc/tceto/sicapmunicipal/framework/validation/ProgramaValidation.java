/*
 * Checks one Programa record read from an XML remittance, and separately checks a whole remittance
 * period for programs that have no objective. validate casts its argument, runs the inherited
 * field-format check, then adds a Mensagem to a local list for each business rule that fails. It
 * throws a single ValidationException carrying every message, so the caller sees all failures at
 * once. validaProgramaSemObjetivo runs a native query through ProgramaController and appends at
 * most one combined message to the caller's list instead of throwing.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.ProgramaController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ProgramaValidation extends Validation {

	public ProgramaValidation() {
		super();
	}

	@Override
	public void validate(Object object) throws ValidationException {
		// Passing anything other than a Programa fails here with a ClassCastException.
		Programa objeto = (Programa) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		ProgramaController controler = new ProgramaController();
		// Each field name maps to a four-element rule list read by the inherited format check; the
		// serialVersionUID is declared because the anonymous HashMap subclass is Serializable.
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;

			{
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				put("exercicio", Arrays.asList("4", "=", "N", "1"));
				put("bimestre", Arrays.asList("1", "=", "N", "1"));
				put("idPrograma", Arrays.asList("4", "=", "N", "1"));
				put("nome", Arrays.asList("100", "<=", "-", "1"));
				put("publicoAlvo", Arrays.asList("255", "<=", "-", "1"));
			}
		}, "");

		// ==================== Validação Unidade Gestora =================
		if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
			// A null idUnidadeGestora skips this rule. The comparison ignores case and uses the
			// unit held statically in RemessaContabil, so that value must be set before validation
			// runs.
			erros.add(new Mensagem(
					objeto.getClass().getSimpleName() + ".xml",
					Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "
							+ "'idUnidadeGestora' encontrado no arquivo XML '" + objeto.getIdUnidadeGestora() + "'; "
							+ "'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'."));
		}

		// The duplicate lookup uses the program id, the unit and the remittance key, and the
		// message then reads getChave(), so the key must be set when a duplicate is found.
		if (controler.existe(objeto.getIdPrograma(), objeto.getIdUnidadeGestora(), objeto.getChave())) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml",
					Mensagem.ERRO, "Já existe uma Programa cadastrada com os dados informados: "
							+ "remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; "
							+ "Programa: " + objeto.getIdPrograma() + "; Nome: " + objeto.getNome() + "."));
		}
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}
	}

	/**
	 * Lists, for the given exercicio and bimestre, the programs that have no ObjetivoPpa rows and
	 * reports them all in one ERRO message under the Programa class name, without the ".xml"
	 * suffix that validate uses.
	 */
	public static void validaProgramaSemObjetivo(InfoRemessa remessa, List<Mensagem> erros) {
		final Mensagem.Tipo tipoMensagem = Mensagem.ERRO;

		// Cria e executa consulta de Programas sem Objetivo
		StringBuffer sql = new StringBuffer();

		sql.append("SELECT p.idPrograma, ");
		sql.append("       ir.exercicio, ");
		sql.append("       ir.bimestre, ");
		sql.append("       COUNT(oppa.id) AS count ");
		sql.append("FROM Programa p ");
		sql.append("         JOIN InfoRemessa ir ON ir.chave = p.chave ");
		sql.append("         LEFT JOIN ObjetivoPpa oppa ON oppa.idPrograma = p.id ");
		// The filter uses only exercicio and bimestre, so programs from every remittance of that
		// period are counted, not only those of remessa's key.
		sql.append(" WHERE ir.exercicio = " + remessa.getExercicio());
		sql.append("  AND ir.bimestre = " + remessa.getBimestre());
		sql.append(" GROUP BY p.idPrograma, ");
		sql.append("         ir.exercicio, ");
		sql.append("         ir.bimestre ");
		// COUNT(oppa.id) skips the NULLs produced by the LEFT JOIN. A program with no objectives
		// therefore counts 0 and is kept, while one with 2 objectives is dropped.
		sql.append(" HAVING COUNT(oppa.id) < 1 ");

		List<Object[]> resultado = new ProgramaController().listNative(sql.toString());

		// A null or empty result adds nothing to erros.
		if (null != resultado && !resultado.isEmpty()) {
			String mensagem = "Regra: PROG1 - O programa cadastrado deve possuir pelo menos um objetivo associado:   ";

			// Each row appends one line to the same text. For example, three programs without
			// objectives still produce a single Mensagem with three lines.
			for (Object[] objects : resultado) {
				String programa = (String) objects[0];
				// exercicio and bimestre are Integer columns; COUNT may come back as Long.
				int exercicio = (int) objects[1];
				int remessaSql = (int) objects[2];
				int quantidade = ((Number) objects[3]).intValue();

				mensagem += "\n - idPrograma: " + programa + ", quantidade de Objetivos: " + quantidade + ", exercicio: " + exercicio + ", remessa: " + remessaSql;
			}

			erros.add(new Mensagem(
					Programa.class.getSimpleName(),
					tipoMensagem, mensagem));
		}
	}
}
