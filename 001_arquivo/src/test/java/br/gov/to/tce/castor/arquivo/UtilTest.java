/*
 * Checks the conversion of a local file into an ObjetoCastor, with its MIME type taken from the
 * file extension, and the text helpers of Util: reading files and classpath resources, filling a
 * mask and printing a list. Each test works in its own temporary folder.
 */
package br.gov.to.tce.castor.arquivo;

import static org.junit.jupiter.api.Assertions.*;

import br.gov.to.tce.castor.application.ApplicationException;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Arquivo local para ObjetoCastor, tipos MIME e os utilitários de texto. */
class UtilTest {

	/**
	 * Classpath path of the MIME table, read as a resource.
	 */
	static final String TIPOS = "/br/gov/to/tce/castor/resources/mimeTypes.default";

	@TempDir
	Path pasta;

	@Test
	void arquivoLocalViraObjetoCastorComTipo() throws Exception {
		Path pdf = Files.write(pasta.resolve("balancete.pdf"), new byte[] { 1, 2, 3 });
		ObjetoCastor objeto = new CastorController().ArquivoParaObjetoCastor(pdf.toFile());
		assertEquals("balancete.pdf", objeto.getNomeArquivo());
		assertEquals("application/pdf", objeto.getMimeType().getBaseType());
		assertArrayEquals(new byte[] { 1, 2, 3 }, objeto.getBytes());
		// A missing local file is an ApplicationException, not an I/O exception.
		assertThrows(ApplicationException.class, () -> new CastorController().ArquivoParaObjetoCastor(pasta.resolve("falta.pdf").toFile()));
	}

	@Test
	void lerArquivoERecurso() throws Exception {
		// Written in ISO-8859-1, so reading it back only gives "ação" with that charset passed.
		Path texto = Files.write(pasta.resolve("a.txt"), "ação".getBytes(StandardCharsets.ISO_8859_1));
		assertEquals("ação", Util.lerArquivo(texto.toString(), StandardCharsets.ISO_8859_1));
		Files.write(texto, "ação".getBytes(StandardCharsets.UTF_8));
		// The overload without a charset must decode UTF-8.
		assertEquals("ação", Util.lerArquivo(texto.toString()));
		assertTrue(Util.lerRecurso(Util.class, TIPOS, StandardCharsets.UTF_8).contains("application/pdf pdf"));
		// The overload without a charset must read the resource as UTF-8.
		assertEquals(Util.lerRecurso(Util.class, TIPOS, StandardCharsets.UTF_8), Util.lerRecurso(Util.class, TIPOS));
		assertThrows(FileNotFoundException.class, () -> Util.lerRecurso(Util.class, "/falta.txt", StandardCharsets.UTF_8));
		assertThrows(FileNotFoundException.class, () -> Util.lerRecurso(Util.class, "/falta.txt"));
	}

	@Test
	void formatarStringEPrintList() throws Exception {
		// Each '#' takes one digit in order: "12345" with "###-##" gives "123-45"; a letter fails
		// with ParseException.
		assertEquals("123-45", Util.formatarString("12345", "###-##"));
		assertThrows(ParseException.class, () -> Util.formatarString("12a45", "###-##"));
		PrintStream saida = System.out;
		ByteArrayOutputStream capturado = new ByteArrayOutputStream();
		// Captures standard output with autoflush, so everything printed is in the buffer before
		// it is read.
		System.setOut(new PrintStream(capturado, true));
		try {
			Util.printList(List.of("um", "dois"));
			Util.printList(null);
		} finally {
			System.setOut(saida);
		}
		// Each item goes on its own line and a null list prints nothing.
		assertEquals("um" + System.lineSeparator() + "dois" + System.lineSeparator(), capturado.toString());
	}
}
