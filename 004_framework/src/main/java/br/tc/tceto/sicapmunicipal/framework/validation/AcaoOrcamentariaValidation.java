/*
 * Checks one parsed budget-action record and throws a single ValidationException that carries
 * every error found. First the shared per-field rules run. Then the record's managing unit is
 * compared with the unit that owns the submission key, and the controller is asked whether the
 * same action is already stored. The last two checks only collect Mensagem entries, so the user
 * sees all of them together at the end.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.AcaoOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.model.AcaoOrcamentaria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AcaoOrcamentariaValidation extends Validation {

    @Override
    public void validate(Object object) throws ValidationException{
        AcaoOrcamentaria objeto = (AcaoOrcamentaria) object;
        List<Mensagem> erros = new ArrayList<>();
        AcaoOrcamentariaController controler = new AcaoOrcamentariaController();

        // Each field maps to four strings that validaTamanhoTipodadosObrigatorio reads. Only
        // identificador has "0" in the last slot, and its third slot holds the dash-separated
        // codes 01-03-04-05 instead of "N" or "-". The empty final argument means no extra context
        // is added to its messages.
        Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
            private static final long serialVersionUID = 1L;

            {
                put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
                put("exercicio", Arrays.asList("4", "=", "N", "1"));
                put("bimestre", Arrays.asList("1", "=", "N", "1"));
                put("idAcaoOrcamentaria", Arrays.asList("4", "=", "N", "1"));
                put("identificador", Arrays.asList("2", "=", "01-03-04-05", "0"));
                put("nome", Arrays.asList("100", "<=", "-", "1"));
            }
        }, "");

        // A null unit skips this check. Otherwise it is compared, ignoring case, with the static
        // RemessaContabil.idUnidadeGestora, so if that static is null every non-null unit is
        // reported.
        if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: " + "'idUnidadeGestora' encontrado no arquivo XML '" + objeto.getIdUnidadeGestora() + "'; " + "'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'."));
        }
        
        // The duplicate lookup runs even when the unit check has already failed. It uses the
        // action id, the unit and the key, and the message needs getChave() to be non-null.
        if (controler.existe(objeto.getIdAcaoOrcamentaria(), objeto.getIdUnidadeGestora(), objeto.getChave())) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já existe uma Ação Orçamentária cadastrada com os dados informados: "
                    + "remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; Ação Orçamentária: " + objeto.getIdAcaoOrcamentaria() + "; Nome: " + objeto.getNome() + "."));
        }

        // An exception is thrown only when at least one message was collected, so a valid record
        // returns normally.
        if (erros.size() > 0) {
            throw new ValidationException(erros);
        }
    }
}
