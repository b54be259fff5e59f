/*
 * Validates ObjetivoPpa records. validate checks field formats, the link to a Programa and
 * duplicates in the database, then throws all collected errors together. The static
 * validaObjetivoSemIndicadorPrevisto queries a remessa's stored objectives that have no
 * IndicadorPrevistoPpa and appends one AVISO listing them to the caller's list.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.controller.ObjetivoPpaController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.ObjetivoPpa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Classe implementada para tratar validações de ObjetivoPpa
 **/
public class ObjetivoPpaValidation extends Validation {
	
	/**
	 * Errors are accumulated and thrown together at the end; when none are found the method
	 * returns normally.
	 */
	@Override
	public void validate(Object object) throws ValidationException {
		
		/* Variáveis */
		final ObjetivoPpa objeto = (ObjetivoPpa) object;
		final List<Mensagem> erros = new ArrayList<>();
		ObjetivoPpaController controler = new ObjetivoPpaController();

		/* Validar tamanho, tipo de dados e campos obrigatórios */
		Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			
			/**
			 * serialVersionUID
			 */
			private static final long serialVersionUID = 1L;

			{ /*chave da lista = nome do atributo
				index 0 = tamanho
				index 1 = comparacao do tamanho ("=" ou "<=")
				index 2 = tipo de dado (inteiro = N; sem restrição = "-")
				index 3 = obrigatorio (1= OBRIGATORIO, 0 = OPCIONAL)
				 * */
				put("idObjetivoPpa", Arrays.asList("3", "=", "N", "1"));
				put("idPrograma", Arrays.asList("4", "=", "N", "1"));
				put("descricaoObjetivo", Arrays.asList("150", "<=", "-", "1"));
			}}, "");

		/*Validar se o objetivo está cadastrado para um programa e na tabela de Programa*/
		if (objeto.getPrograma() == null) {
			// The raw idPrograma field is reported because the linked Programa object is absent.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O Programa inserido no ObjetivoPpa não foi encontrado no arquivo relacional Programa: idPrograma - " + objeto.idPrograma));
		}

		/* Verificar se o ObjetivoPpa já existe no banco de dados */
		if (controler.existe(objeto)) {
			// The duplicate message names the remessa bimestre/exercicio, the objective id and the
			// linked program id.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já existe um objetivoPpa cadastrado com os dados informados: remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; idObjetivoPpa: " + objeto.getIdObjetivoPpa() + "; idPrograma: " + objeto.getPrograma().getIdPrograma()));
		}
		
		/* Se encontrou erros, gera a exceção com a lista de mensagens */
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}		
		
	}

	/**
	 * The result is always an AVISO, never an ERRO. Nothing is appended when every objective of
	 * the remessa has at least one indicator.
	 */
	public static void validaObjetivoSemIndicadorPrevisto(InfoRemessa remessa, final List<Mensagem> erros) {
		Mensagem.Tipo tipoMensagem = Mensagem.AVISO;

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT oppa.idObjetivoPpa, ");
		sql.append("       p.idPrograma, ");
		sql.append("       ir.exercicio, ");
		sql.append("       ir.bimestre, ");
		sql.append("       count(ipppa.id) AS count ");
		sql.append("FROM ObjetivoPpa oppa ");
		sql.append("         INNER JOIN Programa p ON oppa.idPrograma = p.id ");
		sql.append("         INNER JOIN InfoRemessa ir ON oppa.chave = ir.chave ");
		// The LEFT JOIN keeps objectives with no indicator row, where count(ipppa.id) is 0. The
		// HAVING clause below keeps only those, so every listed quantity is 0.
		sql.append("         LEFT JOIN IndicadorPrevistoPpa ipppa ON ipppa.idObjetivoPpa = oppa.id ");
		sql.append(" WHERE ir.exercicio = " + remessa.getExercicio());
		sql.append("  AND ir.bimestre = " + remessa.getBimestre());
		sql.append(" GROUP BY oppa.idObjetivoPpa, ");
		sql.append("       p.idPrograma, ");
		sql.append("         exercicio, ");
		sql.append("         bimestre ");
		sql.append(" HAVING COUNT(ipppa.id) < 1 ");
		sql.append(" ORDER BY p.idPrograma, oppa.idObjetivoPpa");
		List<Object[]> resultado = new ObjetivoPpaController().listNative(sql.toString());
		if (resultado != null && !resultado.isEmpty()) {
			String mensagem = "AVISO: IPPA1 - Há objetivos cadastrados sem indicadores associados." +
					"\nPortanto, as metas alcançadas desses objetivos não poderão ser analisadas na remessa consolidada:";
			for (Object[] objects : resultado) {
				String objetivo = (String) objects[0];
				String programa = (String) objects[1];
				// Columns are read by position in SELECT order: objective, program, exercicio,
				// bimestre, count.
				int exercicio = (Integer) objects[2];
				int remessaSql = (Integer) objects[3];
				int quantidade = ((Number) objects[4]).intValue();

				mensagem = mensagem + "\n - idObjetivo: " + objetivo + ", " +
						"idPrograma: " + programa + ", " +
						"quantidade de Indicadores: " + quantidade + ", " +
						"exercicio: " + exercicio + ", " +
						"remessa: " + remessaSql;
			}
			// Example: objective 001 of program 0010 with no indicators produces the line
			// "idObjetivo: 001, idPrograma: 0010, quantidade de Indicadores: 0".
			erros.add(new Mensagem(ObjetivoPpa.class.getSimpleName(), tipoMensagem, mensagem));
		}


	}
}
