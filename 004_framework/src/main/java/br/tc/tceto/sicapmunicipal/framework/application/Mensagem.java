package br.tc.tceto.sicapmunicipal.framework.application;

import java.util.List;

/**
 * Mensagem de validação: o arquivo a que se refere, o tipo (erro ou aviso) e o texto.
 */
public class Mensagem {

	public enum Tipo {
		ERRO, AVISO
	}

	public static final Tipo ERRO = Tipo.ERRO;
	public static final Tipo AVISO = Tipo.AVISO;

	private final String arquivo;
	private final Tipo tipo;
	private final String texto;

	public Mensagem(String arquivo, Tipo tipo, String texto) {
		this.arquivo = arquivo;
		this.tipo = tipo;
		this.texto = texto;
	}

	/**
	 * Acrescenta à lista de erros do controller as mensagens trazidas pela validação.
	 */
	public static void reconstruirListaMensagens(List<Mensagem> listaErros, List<Mensagem> mensagens) {
		listaErros.addAll(mensagens);
	}

	public String getArquivo() {
		return arquivo;
	}

	public Tipo getTipo() {
		return tipo;
	}

	public String getTexto() {
		return texto;
	}

	@Override
	public String toString() {
		return tipo + " - " + arquivo + ": " + texto;
	}
}
