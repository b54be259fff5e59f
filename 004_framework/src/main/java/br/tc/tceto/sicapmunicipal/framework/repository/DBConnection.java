/*
 * Opens a JDBC connection with the url, user and password that the persistence unit's entity
 * manager factory exposes as properties.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;

/**
 * Conexão JDBC ao banco da unidade de persistência, para consultas fora do ORM.
 */
public class DBConnection {

	public static Connection getConnection() throws SQLException {
		Map<String, Object> propriedades = new SicapFactory().getEntityManager().getEntityManagerFactory().getProperties();
		// Every call returns a new connection, which the caller must close; an absent property is
		// passed on as null.
		return DriverManager.getConnection((String) propriedades.get("jakarta.persistence.jdbc.url"),
				(String) propriedades.get("jakarta.persistence.jdbc.user"), (String) propriedades.get("jakarta.persistence.jdbc.password"));
	}
}
