/*
 * Checks one budget-amendment record that points into several related files: body, budget unit,
 * function, subfunction, program, action, expense item and linked resource. It first builds a
 * context string describing the record's key fields and passes it to the shared field rules. It
 * then appends that string to each of its own messages, so every error identifies the record. Next
 * come the unit-ownership and duplicate checks, then one check per foreign id that its related
 * object was resolved, and finally a rule on the linked-resource code. All messages are thrown
 * together at the end.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.AlteracaoOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoOrcamentaria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AlteracaoOrcamentariaValidation extends Validation {

    /**
     * Rebuilt at the start of every validate call, so it always describes the most recently
     * validated record.
     */
    private String chave = null;

    @Override
    public void validate(Object object) throws ValidationException{
        AlteracaoOrcamentaria objeto = (AlteracaoOrcamentaria) object;
        AlteracaoOrcamentariaController controller = new AlteracaoOrcamentariaController();

        List<Mensagem> erros = new ArrayList<>();

        // Public id fields are read directly, and the two dates go through a null-safe ternary, so
        // a missing date appears as "null". For example, bimestre 3 produces "...; bimestre - 3;
        // ..." in the text. getChave() must be non-null or this line throws before any checks run.
        this.chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; bimestre - " + objeto.getChave().getBimestre() + "; exercicio - " + objeto.getChave().getExercicio()
                + "; idOrgao - " + objeto.idOrgao + "; idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "; idFuncao - " + objeto.idFuncao + "; idSubFuncao - " + objeto.idSubFuncao
                + "; idPrograma - " + objeto.idPrograma + "; idAcaoOrcamentaria - " + objeto.idAcaoOrcamentaria + "; idRubrica - " + objeto.idRubricaDespesa
                + "; idRecursoVinculado - " + objeto.idRecursoVinculado + ";numeroDocumento - " + objeto.getNumeroDocumento() + "; dataDocumento - "
                + (objeto.getDataDocumento() == null ? null : objeto.getDataDocumento().toString()) + "; dataAlteracao - "
                + (objeto.getDataAlteracao() == null ? null : objeto.getDataAlteracao().toString()) + "; numeroAlteracao - " + objeto.getNumeroAlteracao()
                + "; sinal - " + objeto.getSinal() + ". ";

        // Here the context string is passed instead of "". tipoAlteracao accepts the codes 01
        // through 19, while valorAlteracao has "-" in its first three slots.
        Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
            private static final long serialVersionUID = 1L;

            {
                put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
                put("exercicio", Arrays.asList("4", "=", "N", "1"));
                put("bimestre", Arrays.asList("2", "<=", "N", "1"));
                put("idOrgao", Arrays.asList("2", "=", "N", "1"));
                put("idUnidadeOrcamentaria", Arrays.asList("4", "=", "N", "1"));
                put("idFuncao", Arrays.asList("2", "=", "N", "1"));
                put("idSubFuncao", Arrays.asList("3", "=", "N", "1"));
                put("idPrograma", Arrays.asList("4", "=", "N", "1"));
                put("idAcaoOrcamentaria", Arrays.asList("4", "=", "N", "1"));
                put("idRubricaDespesa", Arrays.asList("16", "=", "N", "1"));
                put("idRecursoVinculado", Arrays.asList("14", "<=", "N", "1"));
                put("numeroDocumento", Arrays.asList("5", "<=", "-", "1"));
                put("dataDocumento", Arrays.asList("10", "=", "data", "1"));
                put("dataAlteracao", Arrays.asList("10", "=", "data", "1"));
                put("numeroAlteracao", Arrays.asList("5", "<=", "-", "1"));
                put("tipoAlteracao", Arrays.asList("2", "=", "01-02-03-04-05-06-07-08-09-10-11-12-13-14-15-16-17-18-19", "1"));
                put("valorAlteracao", Arrays.asList("-", "=", "-", "1"));
                put("sinal", Arrays.asList("1", "=", "+-menos", "1"));
            }
        }, chave);

        // Same ownership rule as the other validators: a null unit skips it, and a mismatch gets
        // the context string appended.
        if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: " + "'idUnidadeGestora' encontrado no arquivo XML '" + objeto.getIdUnidadeGestora() + "'; " + "'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'." + this.chave));
        }

        // The controller receives the whole record and decides what matches an existing one.
        if (controller.existe(objeto)) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já há um registro de Alteração Orcamentária com o conjunto de chaves a seguir: idUnidadeGestora - " + this.chave));
        }

        // Each foreign-reference check has the same shape: a non-empty id whose getter returns
        // null is reported as missing from the named related file. An empty id skips the check.
        if (!objeto.idOrgao.isEmpty() && objeto.getOrgao() == null) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Órgão inserido na Alteração Orcamentária não foi encontrado no arquivo relacional Orgao: " + "idOrgao - " + objeto.idOrgao + "." + this.chave));
        }
        if (!objeto.idUnidadeOrcamentaria.isEmpty() && objeto.getUnidadeOrcamentaria() == null) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Unidade Orçamentária inserida na Alteração Orcamentária não foi encontrada no arquivo relacional UnidadeOrcamentaria: " + "idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "." + this.chave));
        }
        if (!objeto.idFuncao.isEmpty() && objeto.getFuncao() == null) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "A Função inserida na Alteração Orçamentária não foi encontrada no arquivo relacional Funcao: " + "idFuncao - " + objeto.idFuncao + "." + this.chave));
        }
        if (!objeto.idSubFuncao.isEmpty() && objeto.getSubFuncao() == null) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "A Subfunção inserida na Alteração Orçamentária não foi encontrada no arquivo relacional SubFuncao: " + "idSubFuncao - " + objeto.idSubFuncao + "." + this.chave));
        }
        if (!objeto.idPrograma.isEmpty() && objeto.getPrograma() == null) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O Programa inserido na Alteração Orçamentária não foi encontrado no arquivo relacional Programa: " + "idPrograma - " + objeto.idPrograma + "." + this.chave));
        }
        if (!objeto.idAcaoOrcamentaria.isEmpty() && objeto.getAcaoOrcamentaria() == null) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O Ação Orçamentária inserido no  Alteração Orçamentária não foi encontrada no arquivo relacional AcaoOrcamentaria: " + "idAcaoOrcamentaria - " + objeto.idAcaoOrcamentaria + "." + this.chave));
        }
        // The expense item id is the longest key here, 16 characters per the rule map, and it is
        // checked the same way as the others.
        if (!objeto.idRubricaDespesa.isEmpty() && objeto.getRubricaDespesa() == null) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "A Rúbrica Despesa inserida na Alteração Orçamentária não foi encontrada no arquivo relacional RubricaDespesa: " + "idRubricaDespesa - " + objeto.idRubricaDespesa + "." + this.chave));
        }
        if (!objeto.idRecursoVinculado.isEmpty() && objeto.getRecursoVinculado() == null) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O Recurso Vinculado inserido na Alteração Orçamentária não foi encontrado no arquivo relacional RecursoVinculado: " + "idRecursoVinculado - " + objeto.idRecursoVinculado + "." + this.chave));
        }

        // Because && binds tighter than ||, this reads as (not null and starts with "0000") or
        // equals "000000000". For example, "00001234" is rejected, while "10000000" passes.
        if(objeto.idRecursoVinculado != null && objeto.idRecursoVinculado.startsWith("0000")
                ||objeto.idRecursoVinculado.equalsIgnoreCase("000000000")){
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O Recurso Vinculado inserido no '" +objeto.getClass().getSimpleName()
                    + "' não pode começar com '0000' ou ser igual a '000000000' conforme a Regra 4 do layout: "
                    + "idRecursoVinculado - " + objeto.idRecursoVinculado + "." + this.chave));
        }
        
        
        // Every collected message is thrown at once; with none, validation passes silently.
        if (erros.size() > 0) {
            throw new ValidationException(erros);
        }
    }

}
