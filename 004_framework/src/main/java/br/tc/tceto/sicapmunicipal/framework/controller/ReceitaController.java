/*
 * Relies on Controller's generic behaviour for Receita, with no overrides.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.Receita;

public class ReceitaController extends Controller<Receita> {
}
