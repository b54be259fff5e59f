/*
 * Managing unit keyed by its own 14-character code, which callers assign since no generator is
 * declared; the width matches DefaultEntity.idUnidadeGestora.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;

@Entity
public class UnidadeGestora {

	@Id
	@Column(length = 14)
	private String id;

	public UnidadeGestora() {
	}

	public UnidadeGestora(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
