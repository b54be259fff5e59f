/*
 * Stand-in for the web service that the update manager (002), the analyzer start page (003) and
 * the framework (004) call at api.baseUrl. It answers from the files of one folder:
 *
 *   java stubs/WebServiceStub.java <port> <folder>
 *   then run the programs with -Dapi.baseUrl=http://127.0.0.1:<port>/webservice-quarkus/api/
 *
 *   GET v1/atualizacao/{exercicio}          update list of <folder>/{exercicio}/, as JSON
 *                                           [{"nome":..,"hash":SHA-256 lower-case hex,"tamanho":bytes}]
 *   GET v1/atualizacao/{exercicio}/{nome}   bytes of <folder>/{exercicio}/{nome}
 *   GET v1/noticias/{exercicio}             news page <folder>/noticias-{exercicio}.html
 *   GET v1/autenticacao/remessa/{chave}     remessa key check against <folder>/chaves-remessa.txt, one known
 *                                           key a line: chave;idUnidadeGestora;exercicio;bimestre. Known: 200
 *                                           {"chave":..,"idUnidadeGestora":..,"exercicio":..,"bimestre":..};
 *                                           no key: 400; not 32 hex digits: 422 {"message":..}; unknown: 404
 *
 * Anything else answers 404. An endpoint is one createContext line in main and one handler.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class WebServiceStub {

	static final String BASE = "/webservice-quarkus/api/";

	static Path folder;

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		folder = Paths.get(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(BASE + "v1/atualizacao/", WebServiceStub::atualizacao);
		server.createContext(BASE + "v1/noticias/", WebServiceStub::noticias);
		server.createContext(BASE + "v1/autenticacao/remessa/", WebServiceStub::autenticacao);
		server.start();
		System.out.println("WebServiceStub at http://127.0.0.1:" + port + BASE + " serving " + folder.toAbsolutePath());
	}

	/** v1/atualizacao/{exercicio}: the list; v1/atualizacao/{exercicio}/{nome}: one file. */
	static void atualizacao(HttpExchange exchange) throws IOException {
		String[] partes = caminho(exchange, "v1/atualizacao/").split("/");
		Path pasta = folder.resolve(partes[0]);
		if (!partes[0].matches("\\d+") || !Files.isDirectory(pasta) || partes.length > 2) {
			responder(exchange, 404, "text/plain", "Not found".getBytes());
		} else if (partes.length == 2) {
			Path arquivo = pasta.resolve(partes[1]);
			boolean existe = Files.isRegularFile(arquivo) && arquivo.getParent().equals(pasta);
			responder(exchange, existe ? 200 : 404, "application/octet-stream",
					existe ? Files.readAllBytes(arquivo) : "Not found".getBytes());
		} else {
			List<String> itens;
			try (Stream<Path> arquivos = Files.list(pasta)) {
				itens = arquivos.filter(Files::isRegularFile).sorted().map(WebServiceStub::json).collect(Collectors.toList());
			}
			responder(exchange, 200, "application/json", ("[" + String.join(",", itens) + "]").getBytes("UTF-8"));
		}
	}

	/** v1/noticias/{exercicio}: the page noticias-{exercicio}.html of the folder. */
	static void noticias(HttpExchange exchange) throws IOException {
		String exercicio = caminho(exchange, "v1/noticias/");
		Path pagina = folder.resolve("noticias-" + exercicio + ".html");
		if (exercicio.matches("\\d+") && Files.isRegularFile(pagina)) {
			responder(exchange, 200, "text/html; charset=UTF-8", Files.readAllBytes(pagina));
		} else {
			responder(exchange, 404, "text/plain", "Not found".getBytes());
		}
	}

	/** The decoded path after BASE + prefix. */
	static String caminho(HttpExchange exchange, String prefixo) {
		return exchange.getRequestURI().getPath().substring((BASE + prefixo).length());
	}

	static String json(Path arquivo) {
		try {
			String nome = arquivo.getFileName().toString().replace("\\", "\\\\").replace("\"", "\\\"");
			byte[] conteudo = Files.readAllBytes(arquivo);
			String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(conteudo));
			return "{\"nome\":\"" + nome + "\",\"hash\":\"" + hash + "\",\"tamanho\":" + conteudo.length + "}";
		} catch (IOException | NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static void responder(HttpExchange exchange, int status, String tipo, byte[] corpo) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", tipo);
		exchange.sendResponseHeaders(status, corpo.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(corpo);
		}
	}

	/** v1/autenticacao/remessa/{chave}: the key's line of chaves-remessa.txt as JSON. */
	static void autenticacao(HttpExchange exchange) throws IOException {
		String chave = caminho(exchange, "v1/autenticacao/remessa/");
		Path chaves = folder.resolve("chaves-remessa.txt");
		String[] campos = null;
		int status = 404;
		String corpo = "{\"message\":\"Chave de remessa não encontrada.\"}";
		if (chave.isEmpty()) {
			status = 400;
			corpo = "{\"message\":\"Informe a chave da remessa.\"}";
		} else if (!chave.matches("[0-9a-fA-F]{32}")) {
			status = 422;
			corpo = "{\"message\":\"Chave de remessa inválida: são 32 dígitos hexadecimais.\"}";
		} else {
			campos = Files.readAllLines(chaves).stream().map(linha -> linha.trim().split(";"))
					.filter(c -> c.length == 4 && c[0].equalsIgnoreCase(chave)).findFirst().orElse(null);
		}
		if (campos != null) {
			status = 200;
			corpo = "{\"chave\":\"" + campos[0] + "\",\"idUnidadeGestora\":\"" + campos[1] + "\",\"exercicio\":" + campos[2]
					+ ",\"bimestre\":" + campos[3] + "}";
		}
		responder(exchange, status, "application/json; charset=UTF-8", corpo.getBytes("UTF-8"));
	}
}
