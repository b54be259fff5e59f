/*
 * Checks whether an AlteracaoOrcamentaria is already saved, matching 15 fields in the current
 * remessa. It saves a record only after linking it to its eight related records by their XML
 * codes.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoOrcamentaria;

import java.util.Arrays;
import java.util.Objects;

public class AlteracaoOrcamentariaController extends Controller<AlteracaoOrcamentaria> {

	/**
	 * Se o registro já está gravado na remessa corrente.
	 */
	public boolean existe(AlteracaoOrcamentaria objeto) {
		// The fifteen names and fifteen values pair by position, so adding a key means adding its
		// value at the same index; chave comes from the static InfoRemessa.chaveRemessaCorrente.
		return existeRegistro("AlteracaoOrcamentaria", Arrays.asList("idUnidadeGestora", "chave", "idOrgao", "idUnidadeOrcamentaria", "idFuncao", "idSubFuncao", "idPrograma",
				"idAcaoOrcamentaria", "idRubricaDespesa", "idRecursoVinculado", "numeroDocumento", "dataDocumento", "dataAlteracao", "numeroAlteracao", "sinal"),
				Arrays.asList(objeto.getIdUnidadeGestora(), InfoRemessa.chaveRemessaCorrente, objeto.idOrgao, objeto.idUnidadeOrcamentaria, objeto.idFuncao,
				objeto.idSubFuncao, objeto.idPrograma, objeto.idAcaoOrcamentaria, objeto.idRubricaDespesa, objeto.idRecursoVinculado, objeto.getNumeroDocumento(),
				Objects.toString(objeto.getDataDocumento(), null), Objects.toString(objeto.getDataAlteracao(), null), objeto.getNumeroAlteracao(), String.valueOf(objeto.getSinal())));
	}

	/**
	 * Resolve as oito ligações pelos códigos do XML (a validação informa as não encontradas) e
	 * grava o registro.
	 */
	@Override
	public AlteracaoOrcamentaria incluir(AlteracaoOrcamentaria dEntity) {
		// Each setter takes the matching raw code field, and all eight run before the save so the
		// validation sees every link.
		dEntity.setOrgao(dEntity.idOrgao);
		dEntity.setUnidadeOrcamentaria(dEntity.idUnidadeOrcamentaria);
		dEntity.setFuncao(dEntity.idFuncao);
		dEntity.setSubFuncao(dEntity.idSubFuncao);
		dEntity.setPrograma(dEntity.idPrograma);
		dEntity.setAcaoOrcamentaria(dEntity.idAcaoOrcamentaria);
		dEntity.setRubricaDespesa(dEntity.idRubricaDespesa);
		dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);
		// super.incluir saves the record and records errors in listaErros; it returns null when an
		// ApplicationException occurs.
		return super.incluir(dEntity);
	}
}
