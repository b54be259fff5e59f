package br.tc.tceto.sicapmunicipal.framework.application;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.Persistence;

/**
 * Fornece o EntityManager da unidade de persistência "sicap". Um único EntityManager é
 * compartilhado, de modo que as entidades lidas por um controller possam ser ligadas às gravadas
 * por outro.
 */
public class SicapFactory {

	private static EntityManagerFactory factory;
	private static EntityManager em;

	// Modo descarga: os controllers resolvem as ligações pelas listas (list) dos outros
	// controllers, sem consultar o banco.
	private static boolean modoDescarga = false;

	public EntityManager getEntityManager() {
		synchronized (SicapFactory.class) {
			if (factory == null) {
				factory = Persistence.createEntityManagerFactory("sicap");
			}
			if (em == null || !em.isOpen()) {
				em = factory.createEntityManager();
			}
			return em;
		}
	}

	public static boolean isModoDescarga() {
		return modoDescarga;
	}

	public static void setModoDescarga(boolean modoDescarga) {
		SicapFactory.modoDescarga = modoDescarga;
	}
}
