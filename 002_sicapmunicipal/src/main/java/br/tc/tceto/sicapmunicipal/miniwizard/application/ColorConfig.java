package br.tc.tceto.sicapmunicipal.miniwizard.application;

import java.awt.Color;

/**
 * Esta classe é utilizado para trocar a cor de algum componente no Wizard.
 * 
 */
public class ColorConfig {

	/**
	 * Null unless a caller assigns a value. Changes only affect components built afterwards.
	 */
	public static Color topBackground;
	public static Color titleBackground;
	public static Color pageBackground = Color.WHITE;
	public static Color bottomBackground = new Color(242, 242, 242);
	
	private ColorConfig() {}

}
