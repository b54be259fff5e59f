/*
 * Validates the InfoRemessa header of a submission: its field rules, its 'sistema' code, its
 * owning unit and whether the submission already exists. Errors are collected in order and thrown
 * together at the end.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InfoRemessaValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {
		InfoRemessa objeto = (InfoRemessa) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		InfoRemessaController controler = new InfoRemessaController();

		// Field names map to rule lists for the inherited check; dataInicio and dataFim end in "0"
		// where the other fields end in "1".
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;
			{
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				put("exercicio", Arrays.asList("4", "=", "N", "1"));
				put("bimestre", Arrays.asList("2", "<=", "N", "1"));
				put("dataInicio", Arrays.asList("10", "=", "data", "0"));
				put("dataFim", Arrays.asList("10", "=", "data", "0"));
				put("dataGeracao", Arrays.asList("10", "=", "data", "1"));
				put("sistema", Arrays.asList("2", "=", "N", "1"));
			}
		}, "");
		// Membership is tested with String.equals, so only the exact two-digit codes pass: "09" is
		// accepted but "9" or " 09" is not, and a null sistema also fails.
		if (Arrays.asList("01","02","03","04","05","06","07","08","09","10","99").contains(objeto.getSistema()) == false) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "A partir da remessa 5 de 2014 é obrigatório identificar o sistema utilizado para a geração dos arquivos Xml's, através do campo 'sistema' "+
					"(exemplo: <sistema>09</sistema>). "+
					"O campo 'sistema' deve conter um dos seguintes valores: "+
					"01 - Assesor Público; "+
					"02 - Beta; "+
					"03 - Data System; "+
					"04 - Fenix; "+
					"05 - Fiorilli; "+
					"06 - Megasoft; "+
					"07 - Prodata; "+
					"08 - Set Focus; "+
					"09 - KIT Público Online; "+
					"10 - Ecó Açu; "+
					"99 - Sistema Próprio."));
		}
		// The unit in the XML is compared, ignoring case, with the unit held statically in
		// RemessaContabil; a null idUnidadeGestora skips this check.
		if (objeto.getIdUnidadeGestora() != null && objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora) == false) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '"+objeto.getIdUnidadeGestora()+"'; 'idUnidadeGestora' da chave de envio '"+RemessaContabil.idUnidadeGestora+"'."));
		}
		// Rejects a second submission for the same unit, bimestre and exercicio.
		if (controler.existe(objeto.getIdUnidadeGestora(), objeto.getBimestre(), objeto.getExercicio())) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já existe uma remessa cadastrada com os dados informados: " + "Exercício: " + objeto.getExercicio() + "; " + "Bimestre: " + objeto.getBimestre() + "."));
		}

		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}

	}
}
