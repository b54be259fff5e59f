/*
 * Checks one IndicadorPrevistoPpa record from IndicadorPrevistoPpa.xml before it is stored. It
 * first runs the inherited field-rule check over the fields listed below. It then collects error
 * messages for a missing linked ObjetivoPpa and for a record the controller already reports as
 * existing, and throws them together.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.controller.IndicadorPrevistoPpaController;
import br.tc.tceto.sicapmunicipal.framework.model.IndicadorPrevistoPpa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class IndicadorPrevistoPpaValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {
		IndicadorPrevistoPpa objeto = (IndicadorPrevistoPpa) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		IndicadorPrevistoPpaController controler = new IndicadorPrevistoPpaController();

		// Each entry pairs a field name with a four-item rule list read by the inherited
		// validaTamanhoTipodadosObrigatorio. The empty last argument is passed where
		// LiquidacaoValidation passes its key description.
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;
			{
				put("idIndicadorPrevistoPpa",Arrays.asList("3","=","N","1")); 
				put("idObjetivoPpa",Arrays.asList("3","=","N","1"));
				put("idPrograma",Arrays.asList("4","=","N","1"));
				put("nomeIndicador",Arrays.asList("100","<=","-","1"));
				put("medidaIndicador",Arrays.asList("15","<=","-","1"));
				put("metaIndicador1ano",Arrays.asList("-",">=","-","1"));
				put("metaIndicador2ano",Arrays.asList("-",">=","-","1"));
				put("metaIndicador3ano",Arrays.asList("-",">=","-","1"));
				put("metaIndicador4ano",Arrays.asList("-",">=","-","1"));
			}
		}, "");
		
		// A null ObjetivoPpa means no related ObjetivoPpa was found for this idObjetivoPpa and
		// idPrograma pair, so the message reports both ids to let the sender locate the mismatch.
		if (objeto.getObjetivoPpa() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"O ObjetivoPpa inserido no IndicadorPrevistoPpa não foi encontrado no arquivo relacional ObjetivoPpa: " + "idObjetivoPpa - " + objeto.idObjetivoPpa+"; idPrograma - "+objeto.idPrograma));
		}

		if (controler.existe(objeto)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Já existe um IndicadorPrevistoPpa cadastrado com os dados informados: " + "remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; " + "idIndicadorPrevistoPpa: " + objeto.getIdIndicadorPrevistoPpa() + "; " + "idObjetivoPpa: " + objeto.idObjetivoPpa + "; " + "idPrograma: " + objeto.idPrograma));
		}

		// Both checks above append to erros instead of throwing, so one ValidationException
		// carries every failure they found.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}
	}
}
