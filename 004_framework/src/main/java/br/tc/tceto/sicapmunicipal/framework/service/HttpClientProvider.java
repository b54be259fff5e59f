/*
 * Each call returns a new Apache HttpClient with default settings; the caller owns it and closes
 * it.
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Cliente HTTP dos serviços do framework.
 */
public class HttpClientProvider {

	public static CloseableHttpClient createCustomHttpClient() {
		return HttpClients.createDefault();
	}
}
