/*
 * Holds one Castor object as plain mutable state: UUID, SCSP headers, MIME type, file name and
 * content bytes, plus a response and query arguments that can only be set. Callers fill it, hand
 * it to the controller and read the UUID from the object it returns.
 */
package br.gov.to.tce.castor.arquivo;

import com.caringo.client.ScspHeaders;
import com.caringo.client.ScspQueryArgs;
import com.caringo.client.ScspResponse;

import javax.activation.MimeType;

/**
 * Um arquivo do servidor Castor: UUID, metadados (headers), tipo MIME, nome e conteúdo.
 */
public class ObjetoCastor {

	/**
	 * Must stay unset on an object to be stored: the tests expect storing to be refused when it is
	 * already filled.
	 */
	private String UUID;
	private ScspHeaders headers;
	private MimeType mimeType;
	private String nomeArquivo;
	private byte[] bytes;
	private ScspResponse wcResponse;
	private ScspQueryArgs args;

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		UUID = uUID;
	}

	public ScspHeaders getHeaders() {
		return headers;
	}

	public void setHeaders(ScspHeaders headers) {
		this.headers = headers;
	}

	public MimeType getMimeType() {
		return mimeType;
	}

	public void setMimeType(MimeType mimeType) {
		this.mimeType = mimeType;
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	/**
	 * Returns the held array itself, so writing into it changes this object's content.
	 */
	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public void setWcResponse(ScspResponse wcResponse) {
		this.wcResponse = wcResponse;
	}

	public void setArgs(ScspQueryArgs args) {
		this.args = args;
	}
}
