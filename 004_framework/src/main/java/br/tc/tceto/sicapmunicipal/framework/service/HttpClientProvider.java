package br.tc.tceto.sicapmunicipal.framework.service;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Cliente HTTP dos serviços do framework: prazos de conexão e de resposta, e o proxy das
 * propriedades do sistema.
 */
public class HttpClientProvider {

	private static final int PRAZO_MILISSEGUNDOS = 30000;

	public static CloseableHttpClient createCustomHttpClient() {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(PRAZO_MILISSEGUNDOS).setConnectionRequestTimeout(PRAZO_MILISSEGUNDOS)
				.setSocketTimeout(PRAZO_MILISSEGUNDOS).build();
		return HttpClients.custom().useSystemProperties().setDefaultRequestConfig(config).build();
	}
}
