package br.tc.tceto.sicapmunicipal.miniwizard.util;

/**
 * Resultado das operações de uma WizardPage.
 */
public enum Validation {

	APPROVED, UNAPPROVED, WARNING
}
