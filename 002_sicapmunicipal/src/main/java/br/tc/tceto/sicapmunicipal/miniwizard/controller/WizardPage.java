package br.tc.tceto.sicapmunicipal.miniwizard.controller;

import br.tc.tceto.sicapmunicipal.miniwizard.util.Validation;

/**
 * Página do Wizard. Toda implementação deve ser um JPanel, que o WizardController exibe no
 * panelCentral.
 */
public interface WizardPage {

	/**
	 * Chamado ao avançar a partir desta página; UNAPPROVED mantém o usuário nela.
	 */
	public Validation next();

	/**
	 * Chamado ao voltar a partir desta página.
	 */
	public void back();

	/**
	 * Chamado ao clicar na ajuda.
	 */
	public void help();

	/**
	 * Título exibido no topo e no conjunto de etapas.
	 */
	public String getTitle();

	/**
	 * Chamado após a página ser exibida; UNAPPROVED troca o botão avançar por "Finalizar".
	 */
	public Validation onLoad();
}
