package br.tc.tceto.sicapmunicipal.analisador.util;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.service.BaseUrlProvider;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Consultas do analisador ao web service.
 */
public class Atualizador {

	private static final BaseUrlProvider BASE_URL_PROVIDER = new BaseUrlProvider() {
	};

	private Atualizador() {
	}

	/**
	 * Página de notícias do exercício (GET v1/noticias/{exercicio}); null quando o servidor não
	 * responde ou não responde 200.
	 */
	public static String obterHtmlNoticias(int exercicio) {
		try {
			HttpResponse<String> response = HttpClient.newHttpClient().send(
					HttpRequest.newBuilder(URI.create(BASE_URL_PROVIDER.getBaseUrl() + "v1/noticias/" + exercicio)).GET().build(),
					HttpResponse.BodyHandlers.ofString());
			return response.statusCode() == 200 ? response.body() : null;
		} catch (Exception e) {
			System.out.println("Erro ao obter as notícias: " + e);
			return null;
		}
	}
}
