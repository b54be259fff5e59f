// Stand-in for the CAStor storage node that 001_arquivo (CastorController, through the CAStor SDK's
// ScspClient) talks to. Run: java stubs/CastorStub.java <port> [folder]
// Objects are kept as files in the folder (a new temporary folder when none is given):
//   POST /                 write: keeps the body with its Content-Type and X-*-Meta-* headers,
//                          answers 201 with the new id in Content-UUID
//   GET /<uuid>            read: 200 with the body and its stored headers, or 404
//   DELETE /<uuid>         delete: 200, or 404
// The SDK's ...Mutable calls add ?alias=yes: such an object is found only in the form it was written in.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CastorStub {

	public static void main(String[] args) throws Exception {
		int porta = Integer.parseInt(args[0]);
		Path pasta = args.length > 1 ? Files.createDirectories(Path.of(args[1])) : Files.createTempDirectory("castor");
		HttpServer servidor = HttpServer.create(new InetSocketAddress(porta), 0);
		servidor.createContext("/", troca -> {
			String query = troca.getRequestURI().getQuery();
			boolean mutavel = query != null && Arrays.asList(query.split("&")).contains("alias=yes");
			String uuid = troca.getRequestURI().getPath().substring(1);
			String metodo = troca.getRequestMethod();
			byte[] corpo = troca.getRequestBody().readAllBytes(), resposta = new byte[0];
			Path arquivo = pasta.resolve(nome(mutavel, uuid)), cabecalhos = pasta.resolve(nome(mutavel, uuid) + ".headers");
			int status;
			if (metodo.equals("POST") && uuid.isEmpty()) {
				uuid = UUID.randomUUID().toString().replace("-", "");
				StringBuilder guardados = new StringBuilder();
				for (Map.Entry<String, List<String>> h : troca.getRequestHeaders().entrySet())
					if (h.getKey().equalsIgnoreCase("Content-Type") || h.getKey().toLowerCase().matches("x-.+-meta-.+"))
						for (String valor : h.getValue())
							guardados.append(h.getKey()).append(": ").append(valor).append('\n');
				Files.write(pasta.resolve(nome(mutavel, uuid)), corpo);
				Files.writeString(pasta.resolve(nome(mutavel, uuid) + ".headers"), guardados);
				troca.getResponseHeaders().add("Content-UUID", uuid);
				status = 201;
			} else if (!uuid.matches("[0-9a-f]+") || !Files.exists(arquivo)) {
				status = 404;
			} else if (metodo.equals("GET")) {
				for (String linha : Files.readAllLines(cabecalhos)) {
					int i = linha.indexOf(": ");
					troca.getResponseHeaders().add(linha.substring(0, i), linha.substring(i + 2));
				}
				resposta = Files.readAllBytes(arquivo);
				status = 200;
			} else if (metodo.equals("DELETE")) {
				Files.delete(arquivo);
				Files.delete(cabecalhos);
				status = 200;
			} else {
				status = 405;
			}
			troca.sendResponseHeaders(status, resposta.length == 0 ? -1 : resposta.length);
			troca.getResponseBody().write(resposta);
			troca.close();
		});
		servidor.start();
		System.out.println("CastorStub na porta " + porta + ", pasta " + pasta);
	}

	private static String nome(boolean mutavel, String uuid) {
		return (mutavel ? "alias-" : "") + uuid;
	}
}
