package br.tc.tceto.sicapmunicipal.miniwizard.controller;

import java.util.List;

/**
 * Esta interface é usada como fachada da classe WizardController
 * 
 */
public interface Wizard {  
   
	/**
	 * Método responsável por adicionar uma Página no WizardController
	 * @param wizardPage
	 */
	public void add(WizardPage wizardPage);   
	
	/**
	 * Método responsável por percorrer a lista de Wizards e chamando o 
	 * método add(WizardPage wizardPage) para cada elemento da lista.
	 * @param wizardPage
	 */
	public void addAll(List<WizardPage> wizardPage);
	
	/**
	 * Método responsável por retornar a WizardPage.
	 * @param index
	 * @return WizardPage
	 */
	public WizardPage getWizardPage(int index);  
	
	/**
	 * Método responsável por inicializar o WizardController.
	 */
	public void start();
	
	/**
	 * Método responsável por remover todas as Paginas do WizardController.
	 */
	public void removeAllWizardPages();

	
}
