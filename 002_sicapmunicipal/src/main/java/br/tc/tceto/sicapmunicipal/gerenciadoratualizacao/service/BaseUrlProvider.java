package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.service;

public interface BaseUrlProvider {
    /**
     * Implementers may override; the trailing slash lets relative paths be appended. The system
     * property api.baseUrl points runs at another server.
     */
    default String getBaseUrl() {
        return System.getProperty("api.baseUrl", "https://www.portal-contas.example/webservice-quarkus/api/");
    }
}
