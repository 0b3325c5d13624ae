/*
 * Supplies Oracle connections either from the pool bound in JNDI as java:/UnicooDS or directly
 * through the Oracle thin JDBC driver, and has a main method that runs a sample query. Pool and
 * driver errors are logged or printed and surfaced as SQLException.
 */
package com.melratro.saude.util.unicoo;

import com.melratro.saude.egp.util.StNivelLog;
import com.melratro.saude.egp.util.Utilitarios;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class ConexaoDbJTA {

	private static Logger log = Logger.getLogger(ConexaoDbJTA.class);
	private static String server;
	private static String base;
	private static String usuario;
	private static String senha;
	private static Connection connection = null;

	public Connection getConnection() throws SQLException {
		Context ctx = null;
		if (connection != null && !connection.isClosed()) {
			return connection;
		}
		// A successful call looks the pool up again and hands back a new pooled connection without
		// storing it, so the caller owns it and must close it.
		try {
			ctx = new InitialContext();
			DataSource ds = (DataSource) ctx.lookup("java:/UnicooDS");

			return ds.getConnection();
		} catch (Exception ex) {
			// Any lookup or pool error is printed and rethrown as an SQLException.
			System.out.println("Contexto não Encontrado");
			ex.printStackTrace();
			throw new SQLException("Contexto não Encontrado", ex);
		}
	}

	/**
	 * Direct Oracle JDBC connection. A missing driver class is logged and thrown as an
	 * SQLException, and SQL errors are logged and rethrown.
	 */
	public Connection getConnection2() throws SQLException {
		Connection conexao = null;
		try {
			// The driver class is loaded before DriverManager is asked for a connection, and
			// success is logged at the general level through Utilitarios.
			Class.forName("oracle.jdbc.driver.OracleDriver");
			conexao = DriverManager.getConnection("jdbc:oracle:thin:@" + server + ":" + base, usuario, senha);
			Utilitarios.loga_eventos("com.melratro.saude.egp.util.ConexaoDbJTA", "Conexao Oracle Estabelecida",
					StNivelLog.STGERAL);
		}

		catch (SQLException e) {
			Utilitarios.loga_eventos("com.melratro.saude.egp.util.ConexaoDbJTA",
					"ConexaoDbJTA: Erro na conexão com o banco de dados: " + e.getLocalizedMessage(), StNivelLog.STERRO);
			log.error(e);
			throw e;
		} catch (ClassNotFoundException e) {
			Utilitarios.loga_eventos("com.melratro.saude.egp.util.ConexaoDbJTA",
					"ConexaoDbJTA: Classe não encontrada: " + e.getLocalizedMessage(), StNivelLog.STERRO);
			throw new SQLException("ConexaoDbJTA: Classe não encontrada: " + e.getLocalizedMessage(), e);
		}
		return conexao;
	}

	/**
	 * Standalone check against a fixed database: opens a direct connection, selects ID and NAME
	 * from WS_SYSTEMUSER, prints each NAME and then closes the connection.
	 */
	public static void main(String[] args) {
		Connection conexao = null;

		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			conexao = DriverManager.getConnection("jdbc:oracle:thin:@dbhost.example:1521:oracle10",
					"<db-user>", "<db-password>");
			Statement stmt = conexao.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT ID, NAME FROM WS_SYSTEMUSER");

			System.out.println("encerrando!");

			while (rs.next()) {
				System.out.println(rs.getString("NAME"));
			}
			conexao.close();
		} catch (SQLException e) {
		} catch (ClassNotFoundException e) {
		}

	}

}
