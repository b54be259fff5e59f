package br.gov.to.tce.castor.exemplo;

import br.gov.to.tce.castor.arquivo.CastorController;
import br.gov.to.tce.castor.arquivo.ObjetoCastor;

import java.io.File;

/**
 * Exemplo de uso: grava um arquivo local no Castor, carrega-o de volta pelo UUID, mostra nome, tipo
 * MIME e tamanho e o remove. O servidor vem das propriedades castor.host e castor.port.
 */
public class ExemploCastor {

	public static void main(String[] args) throws Exception {
		CastorController castor = new CastorController();
		ObjetoCastor objeto = castor.gravarArquivo(castor.ArquivoParaObjetoCastor(new File(args[0])));
		System.out.println("Gravado com UUID " + objeto.getUUID());
		ObjetoCastor carregado = castor.carregar(objeto.getUUID());
		System.out.println("Nome: " + carregado.getNomeArquivo());
		System.out.println("Tipo MIME: " + carregado.getMimeType());
		System.out.println("Tamanho: " + carregado.getBytes().length + " bytes");
		castor.deletar(carregado);
		System.out.println("Removido.");
	}
}
