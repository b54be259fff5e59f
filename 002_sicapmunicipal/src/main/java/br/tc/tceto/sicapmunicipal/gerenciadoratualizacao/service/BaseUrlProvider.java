package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.service;

public interface BaseUrlProvider {
    /**
     * Implementers may override; the trailing slash lets relative paths be appended.
     */
    default String getBaseUrl() {
        return "https://www.portal-contas.example/webservice-quarkus/api/";
    }
}
