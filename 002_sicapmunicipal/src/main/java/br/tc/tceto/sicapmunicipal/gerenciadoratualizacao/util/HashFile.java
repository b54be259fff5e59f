package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash dos arquivos locais, comparado com o hash da lista do servidor.
 */
public class HashFile {

	private HashFile() {
	}

	/**
	 * SHA-256 do arquivo em hexadecimal minúsculo. Um arquivo que ainda não existe dá "", que não
	 * confere com nenhum hash e por isso conta como novo.
	 */
	public static String getHashSHA256(String path) throws IOException, NoSuchAlgorithmException {
		Path arquivo = Paths.get(path);
		if (!Files.isRegularFile(arquivo)) {
			return "";
		}
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		try (InputStream in = Files.newInputStream(arquivo)) {
			byte[] buffer = new byte[8192];
			int lidos;
			while ((lidos = in.read(buffer)) != -1) {
				digest.update(buffer, 0, lidos);
			}
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
