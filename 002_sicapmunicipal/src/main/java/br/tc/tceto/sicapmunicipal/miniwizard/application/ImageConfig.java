package br.tc.tceto.sicapmunicipal.miniwizard.application;

/**
 * Esta classe permite realizar alterações em algumas imagens do Wizard. Não
 * permite trocar todas as imagens.
 * 
 */
public class ImageConfig {

	/**
	 * Classpath resource paths; the leading slash resolves them from the root. They are mutable
	 * statics, so change them before the images are loaded.
	 */
	public static String logoTCE = "/resourceLayout/topWave2.png";
	public static String arrowLeft = "/resourceLayout/arrowLeftGrayTwo.png";
	public static String arrowRight = "/resourceLayout/arrowRightGrayTwo.png";
	public static String lineBlue = "/resourceLayout/blueLine.png";
	public static String lineGreen = "/resourceLayout/greenLine.png";
	public static String lineRed = "/resourceLayout/redLine.png";
	public static String lineGray = "/resourceLayout/grayLine.png";
	public static String logoLateral = "/resourceLayout/logoTitle3.png";
	public static String help = "/resourceLayout/help.png";

	private ImageConfig() {}

}
