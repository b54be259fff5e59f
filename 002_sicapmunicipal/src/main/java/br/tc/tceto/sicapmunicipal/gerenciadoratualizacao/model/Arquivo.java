package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model;

/**
 * Arquivo da lista de atualização do servidor: nome, hash SHA-256 (hexadecimal minúsculo) e
 * tamanho em bytes.
 */
public class Arquivo {

	private String nome;

	private String hash;

	private Long tamanho;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public Long getTamanho() {
		return tamanho;
	}

	public void setTamanho(Long tamanho) {
		this.tamanho = tamanho;
	}
}
