/*
 * Entity adding no fields or behaviour of its own to ClassificacaoDespesa.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Entity;

@Entity
public class LoaDespesa extends ClassificacaoDespesa {

	private static final long serialVersionUID = 1L;

	public LoaDespesa() {
	}
}
