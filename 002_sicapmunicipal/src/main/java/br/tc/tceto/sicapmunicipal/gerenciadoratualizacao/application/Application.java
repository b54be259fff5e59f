package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main.Main;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Application Context - Classe responsável por realizar alguns processamento.
 *
 */
public class Application {

	/** Armazena o path onde o Jar está sendo executado. */
	private static String pathAbsolutoJarGerenciador = null;

	/**
	 * Directory one level above the manager's directory, where analisador-2026.jar is placed; it
	 * is filled together with pathAbsolutoJarGerenciador.
	 */
	private static String pathAbsolutoJarAnalisador = null;

	private static URLConnection urlCon;

	/**
	 * Files whose local SHA-256 differs from the server hash. Null means not yet created, and the
	 * getter then makes an empty list.
	 */
	private static List<Arquivo> listaArquivosDownload;

	/** Verifica se o download foi finalizando. */
	public static boolean downloadFinalizado = false;


	/**
	 * Instantiates a new application.
	 */
	private Application() {
		super();
	}


	/**
	 * Gets the path absoluto jar gerenciador.
	 *
	 * @return the pathAbsoluto
	 */
	@SuppressWarnings("rawtypes")
	public static String getPathAbsolutoJarGerenciador() {
		// Both directories are derived and cached in one pass, so either getter fills both. For a
		// jar at /opt/sicap/ger/g.jar this gives "/opt/sicap/ger/" and "/opt/sicap/".
		if (pathAbsolutoJarGerenciador == null) {
			Class clazz = Main.class;
            try {
    			// toURI().getPath() decodes escapes such as %20, so directories with spaces
    			// resolve to real paths.
    			String path = clazz.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
				File pathFile = new File(path);
				pathAbsolutoJarGerenciador = pathFile.getParent() + File.separator;
				pathAbsolutoJarAnalisador = pathFile.getParentFile().getParent() + File.separator;
				System.out.println("Diretório de execução ou do JAR: " + pathAbsolutoJarGerenciador);
			} catch (URISyntaxException e) {
                // On failure both fields stay null, null is returned, and the next call tries
                // again.
                System.err.println("Erro ao obter o caminho de execução: " + e.getMessage());
                e.printStackTrace();
			}


		}
		return pathAbsolutoJarGerenciador;
	}


	/**
	 * Same derivation as getPathAbsolutoJarGerenciador; each getter recomputes only while its own
	 * field is null.
	 */
	@SuppressWarnings("rawtypes")
	public static String getPathAbsolutoJarAnalisador() {
		if (pathAbsolutoJarAnalisador == null) {
			Class clazz = Main.class;
            try {
    			String path = clazz.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
				File pathFile = new File(path);
				pathAbsolutoJarGerenciador = pathFile.getParent() + File.separator;
				pathAbsolutoJarAnalisador = pathFile.getParentFile().getParent() + File.separator;
				System.out.println("Diretório de execução ou do JAR: " + pathAbsolutoJarAnalisador);
			} catch (URISyntaxException e) {
                System.err.println("Erro ao obter o caminho de execução: " + e.getMessage());
                e.printStackTrace();
			}


		}
		return pathAbsolutoJarAnalisador;
	}


	/**
	 * Gets the URL connection for the file.
	 *
	 * @return the urlCon
	 *
	 * @throws ApplicationException
	 */
	public static URLConnection getUrlCon(final String arquivo) throws ApplicationException {
		// Returns null, not an exception, when the resource is reachable but its content type is
		// not a Java archive.
		try {
			urlCon = Application.selectConnection(arquivo);
		} catch (IOException e) {
			System.out.println("Erro de conexão com o arquivo. (URLConnection)");
			e.printStackTrace();
			throw new ApplicationException("Erro de conexão com o arquivo. (URLConnection)."
					+ " \n Entre em contato com o SICAP-TCETO para resolver o problema.", ApplicationMessageType.ERROR_MESSAGE);
		}


		return urlCon;
	}


    /**
     * Select connecton.
     *
     * @param arquivo
     *            the arquivo
     *
     * @return the URL connection
     *
     * @throws IOException
     */
	private static URLConnection selectConnection(final String arquivo) throws IOException {
		// Reading the content type contacts the server; the last connection is also kept in
		// urlCon.
		urlCon = (new URL(arquivo)).openConnection();
		if ("application/java-archive".equals(urlCon.getContentType())) {
			System.out.println("URLConnection: " + arquivo);
			return urlCon;
		}
		return null;
	}

	/**
	 * Gets the lista arquivos download.
	 *
	 * @return the listaArquivosDownload
	 */
	public static List<Arquivo> getListaArquivosDownload() {
		if (listaArquivosDownload == null) {
			listaArquivosDownload = new ArrayList<Arquivo>();
		}

		return listaArquivosDownload;
	}


	/**
	 * Sets the lista arquivos download.
	 *
	 * @param listaArquivosDownload
	 *            the listaArquivosDownload to set
	 */
	public static void setListaArquivosDownload(final List<Arquivo> listaArquivosDownload) {
		Application.listaArquivosDownload = listaArquivosDownload;
	}


}
