/*
 * Helpers built on commons-io FileUtils that detect a file's MIME type from its extension using a
 * bundled mapping resource, read files or classpath resources into strings, print a list, and
 * apply a Swing MaskFormatter mask to a string. detectar calls lerRecurso to load the mapping
 * again on every call, and CastorController uses detectar to type files before upload.
 */
package br.gov.to.tce.castor.arquivo;

import br.gov.to.tce.castor.application.ApplicationException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.List;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;
import javax.activation.MimetypesFileTypeMap;
import javax.swing.text.MaskFormatter;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class Util extends FileUtils {
	
	/**Retorna o MimeType de um arquivo ou diretório através da analise de sua extensão.**/	
	public static MimeType detectar(File arquivo) throws MimeTypeParseException, ApplicationException, FileNotFoundException{
		// A new map is built on every call, and the bundled resource text, in mime.types format
		// with one MIME type and its extensions per line, is added to it.
		MimetypesFileTypeMap mftm = new MimetypesFileTypeMap();
		try {
			mftm.addMimeTypes( lerRecurso(Util.class,"/br/gov/to/tce/castor/resources/mimeTypes.default",StandardCharsets.UTF_8));
		} catch (IOException e) {
			ApplicationException ax = new ApplicationException("N\u00c3\u00a3o foi possivel encontrar o arquivo de configura\u00c3\u00a7\u00c3\u00a3o de Tipos no projeto.(".concat(e.getLocalizedMessage()).concat(")"));
			ax.setStackTrace(e.getStackTrace());
			throw ax;
		}
		// The lookup uses only the name's extension; an unknown extension gives the map's default,
		// application/octet-stream.
		String mimeType = mftm.getContentType(arquivo);
		return new MimeType(mimeType);
	}
	
	//Método para ler um arquivo do sistema com a codificação informada.
	public static String lerArquivo(String caminho,Charset encoding) throws IOException, FileNotFoundException{
		// Reads the whole file at once, so the file size is bounded by available memory.
		byte encoded[] = Files.readAllBytes(Paths.get(caminho));
		return new String(encoded,encoding);
	}	
	
	//Método para ler um arquivo do sistema.
	public static String lerArquivo(String caminho) throws IOException, FileNotFoundException{
		byte encoded[] = Files.readAllBytes(Paths.get(caminho));
		// Behaves like the overload above, with UTF-8 fixed as the encoding.
		return new String(encoded,Charsets.UTF_8);
	}
	
	//Método para ler um recurso/Arquivo interno do projeto.
	public static String lerRecurso(Class c, String caminhoRecurso,Charset charset) throws IOException, FileNotFoundException{		
		try {
			// A missing resource is reported as FileNotFoundException with its path before any
			// read happens.
			if(c.getResource(caminhoRecurso)==null)
				throw new FileNotFoundException("Arquivo/Recurso n\u00c3\u00a3o foi encontrado! ("+caminhoRecurso+")");
			java.net.URI uri = Util.class.getResource(caminhoRecurso).toURI();
			System.out.println(uri);
			// Reading through the resource stream works for resources inside a JAR as well as on
			// disk.
			java.io.InputStream inputStream = Util.class.getResourceAsStream(caminhoRecurso);
			byte targetArray[];
			try {
				targetArray = IOUtils.toByteArray(inputStream);
			} finally {
				inputStream.close();
			}
			return new String(targetArray,charset);
		} catch (URISyntaxException e) {
			throw new FileNotFoundException(e.getLocalizedMessage());
		}
	}	

	//Método para ler um recurso interno do projeto.
			public static String lerRecurso(Class c ,String caminhoRecurso) throws IOException, FileNotFoundException{	
				File file;
				try {
					// This overload turns the resource URL into a File, so it works only when the
					// resource is a plain file on disk; any failure here, a JAR resource included,
					// becomes FileNotFoundException.
					if(c.getResource(caminhoRecurso)==null)
						throw new FileNotFoundException("Arquivo/Recurso n\u00c3\u00a3o foi encontrado! ("+caminhoRecurso+")");
					file = new File (c.getResource(caminhoRecurso).toURI());
				} catch (Exception e) {
					throw new FileNotFoundException(e.getLocalizedMessage());	
				} 
				return lerArquivo(file.getAbsolutePath(), Charsets.UTF_8);
			}	
	
	//Método para exibir lista valor por valor de uma lista.
	public static void printList(List<String> dados){
		// Null and empty lists print nothing.
		if(dados!=null && !dados.isEmpty()){
			for (String l : dados) {
				System.out.println(l);
			}
		}
	}

	public static String formatarString(String texto , String mascara) throws ParseException{
		// With literals excluded, the input holds only the characters that fill the mask
		// placeholders, and the literals are inserted: mask ###.### with 123456 gives 123.456, and
		// input that does not fit throws ParseException.
		MaskFormatter mf = new MaskFormatter(mascara);
		mf.setValueContainsLiteralCharacters(false);
		return mf.valueToString(texto);
	}

	
}
