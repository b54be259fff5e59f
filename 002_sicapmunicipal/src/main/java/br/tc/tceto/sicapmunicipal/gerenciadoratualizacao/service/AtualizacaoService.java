package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.service;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Serviço de atualização do web service: a lista de arquivos de um exercício
 * (GET v1/atualizacao/{exercicio}) e o conteúdo de cada arquivo
 * (GET v1/atualizacao/{exercicio}/{nome}).
 */
public class AtualizacaoService implements BaseUrlProvider {

	private final String BASE_URL = getBaseUrl() + "v1/atualizacao";
	private final HttpClient httpClient = HttpClient.newHttpClient();
	private final ObjectMapper objectMapper = new ObjectMapper();

	/** Exercício da última lista obtida; os downloads são desse exercício. */
	private int exercicio;

	private static AtualizacaoService service = null;

	private AtualizacaoService() {
	}

	//DP singleton
	public static AtualizacaoService getInstance() {
		if (service == null) {
			service = new AtualizacaoService();
		}
		return service;
	}

	/**
	 * Lista do servidor: JSON [{"nome": ..., "hash": ..., "tamanho": ...}]. Qualquer status diferente
	 * de 200 lança exceção.
	 */
	public List<Arquivo> getArquivosAtualizacao(int exercicio) throws Exception {
		this.exercicio = exercicio;
		return objectMapper.readValue(get(BASE_URL + "/" + exercicio), new TypeReference<List<Arquivo>>() {
		});
	}

	/**
	 * Conteúdo do arquivo da lista.
	 */
	public byte[] download(Arquivo arquivo) throws Exception {
		return get(BASE_URL + "/" + exercicio + "/" + URLEncoder.encode(arquivo.getNome(), StandardCharsets.UTF_8).replace("+", "%20"));
	}

	private byte[] get(String url) throws Exception {
		HttpResponse<byte[]> response = httpClient.send(HttpRequest.newBuilder(URI.create(url)).GET().build(),
				HttpResponse.BodyHandlers.ofByteArray());
		if (response.statusCode() != 200) {
			throw new RuntimeException("Failed with HTTP error code: " + response.statusCode());
		}
		return response.body();
	}
}
