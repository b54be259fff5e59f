/*
 * Checks one law-amendment record with the same pattern as the other validators. Shared field
 * rules run first, then the unit is compared with the key's owning unit and the controller looks
 * for an existing record. A separate null check on the credit percentage follows. Errors are
 * gathered into Mensagem entries and thrown together in one ValidationException.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.AlteracaoLeiController;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoLei;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AlteracaoLeiValidation extends Validation {

    @Override
    public void validate(Object object) throws ValidationException{
        AlteracaoLei objeto = (AlteracaoLei) object;
        List<Mensagem> erros = new ArrayList<>();
        AlteracaoLeiController controler = new AlteracaoLeiController();

        // Unlike the budget-action validator, bimestre uses "<=" with length "2".
        // percentualCreditoAdicional has "0" in its last slot and "valor0-100" as its type, and
        // the explicit null check below rejects a missing value anyway.
        Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
            private static final long serialVersionUID = 1L;

            {
                put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
                put("exercicio", Arrays.asList("4", "=", "N", "1"));
                put("bimestre", Arrays.asList("2", "<=", "N", "1"));
                put("numeroLeiAlteracao", Arrays.asList("20", "<=", "-", "1"));
                put("dataPublicacaoLeiAlteracao", Arrays.asList("10", "=", "data", "1"));
                put("lei", Arrays.asList("2", "=", "01-02-03", "1"));
                put("percentualCreditoAdicional", Arrays.asList("-", "<=", "valor0-100", "0"));
                put("sinal", Arrays.asList("1", "=", "+-menos", "1"));
            }
        }, "");

        if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
            // This message also names the key's bimestre and exercicio, so getChave() must be
            // non-null whenever the units differ.
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: " + "'idUnidadeGestora' encontrado no arquivo XML '" + objeto.getIdUnidadeGestora() + "'; " + "'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'. Chave: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "."));
        }

        // The whole record is handed to the controller, so what counts as a duplicate is decided
        // there and not here.
        if (controler.existe(objeto)) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já existe uma Alteração Lei cadastrada com os dados informados: "
                    + "remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "."));
        }

        // This runs regardless of the field rules above, so a missing percentage is always
        // reported as its own message.
        if (objeto.getPercentualCreditoAdicional() == null) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'percentualCreditoAdicional' deve ser informado no arquivo XML."));
        }

        // Every collected message is thrown at once; with none, validation passes silently.
        if (erros.size() > 0) {
            throw new ValidationException(erros);
        }
    }
}
