package com.welmeren.connector.progress.database.connectors.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Stand-in for the ERP connector's session on the GPS database: connections of the datasource
 * java:/GpsDS (H2 in memory). On the first use the stand-in's tables (schema PUB: plans and
 * providers) are made from gps/gps-database.sql.
 */
public class DatabaseSession {

	private static final String SCRIPT = "/gps/gps-database.sql";

	public Connection getConnection() throws NamingException, SQLException, IOException {
		Connection con = ((DataSource) new InitialContext().lookup("java:/GpsDS")).getConnection();
		synchronized (DatabaseSession.class) {
			try (Statement stm = con.createStatement();
					ResultSet rs = stm.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = 'PUB'")) {
				rs.next();
				if (rs.getInt(1) == 0) {
					criaBase(stm);
				}
			}
		}
		return con;
	}

	/**
	 * Runs the script's statements, each ending with ";" at the end of a line.
	 */
	private void criaBase(Statement stm) throws IOException, SQLException {
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(DatabaseSession.class.getResourceAsStream(SCRIPT), StandardCharsets.UTF_8))) {
			StringBuilder sql = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().startsWith("--")) {
					continue;
				}
				sql.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					stm.execute(sql.substring(0, sql.lastIndexOf(";")));
					sql.setLength(0);
				}
			}
		}
	}
}
