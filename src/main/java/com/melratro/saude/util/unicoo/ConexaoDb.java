/*
 * Opens Oracle connections either from the application server's pool bound in JNDI as
 * java:/UnicooDS or directly through the Oracle thin driver. The direct path uses host, base, user
 * and password that the constructor reads from BolsaPropriedadesTiss into static fields, so all
 * instances share them and the latest construction wins. Failures on both paths surface as
 * SQLException.
 */
package com.melratro.saude.util.unicoo;

import br.gov.vellavo.tiss.nucleo.BolsaPropriedadesTiss;

import com.melratro.saude.egp.util.Cript;
import com.melratro.saude.egp.util.StNivelLog;
import com.melratro.saude.egp.util.Utilitarios;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class ConexaoDb {
	private static Logger log = Logger.getLogger(ConexaoDb.class);
	private static String server;
	private static String base;
	private static String usuario;
	private static String senha;

	private static String cript(String mStr, String mOperacao) {
		// mOperacao => XMSDES-CRIPT ou DESCRIPT

		String res = mStr;
		int TamanhoString = mStr.length();
		int TamanhoChave = 6;
		int i; // i = de 1 a TamanhoString
		int pos; // posicao da Chave que deve somar ao caracter
		int posLetra; // valor numerico do caracter
		for (i = 1; i < TamanhoString + 1; i++) {
			pos = i % TamanhoChave;
			if (pos == 0) {
				pos = TamanhoChave;
			}
			pos += 12;

			if (mOperacao == "XMSDES-CRIPT") {
				posLetra = res.charAt(i - 1) + pos; // valor numerico do
				// caracter
			} else {
				posLetra = res.charAt(i - 1) - pos; // valor numerico do
				// caracter
			}

			res = res.substring(0, i - 1) + (char) posLetra + res.substring(i, TamanhoString);

		}

		return res;
	}

	/**
	 * The password property goes through Cript.cript in XMSDES-CRIPT mode, and that result, not
	 * the raw property, is what getConnection hands to the driver.
	 */
	public ConexaoDb() {
		server = BolsaPropriedadesTiss.getInstance().getProperty("melratro.conexaodb.server");
		base = BolsaPropriedadesTiss.getInstance().getProperty("melratro.conexaodb.base");
		usuario = BolsaPropriedadesTiss.getInstance().getProperty("melratro.conexaodb.username");
		senha = Cript.cript(BolsaPropriedadesTiss.getInstance().getProperty("melratro.conexaodb.password"),
				"XMSDES-CRIPT");
	}

	/**
	 * A failed JNDI lookup or pool error is printed and thrown as an SQLException.
	 */
	public Connection getConnection_DS() throws SQLException {
		Connection connection = null;
		Context ctx = null;
		if (connection != null && !connection.isClosed()) {
			return connection;
		}
		// Each call does a new JNDI lookup and returns a fresh pooled connection that nothing here
		// keeps, so the caller must close it.
		try {
			ctx = new InitialContext();
			DataSource ds = (DataSource) ctx.lookup("java:/UnicooDS");
			connection = ds.getConnection();
		} catch (Exception ex) {
			System.out.println("Contexto não Encontrado");
			ex.printStackTrace();
			throw new SQLException("Contexto não Encontrado", ex);
		}
		return connection;
	}

	public Connection getConnection() throws SQLException {
		Connection conexao = null;
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			// With server dbhost:1521 and base orcl the URL becomes
			// jdbc:oracle:thin:@dbhost:1521:orcl. Errors are logged through both Utilitarios and
			// log4j, and a missing driver class is rethrown as an SQLException that carries it as
			// cause.
			conexao = DriverManager.getConnection("jdbc:oracle:thin:@" + server + ":" + base, usuario, senha);
			Utilitarios.loga_eventos("com.melratro.saude.egp.util.ConexaoDb", "Conexao Oracle Estabelecida",
					StNivelLog.STGERAL);
		}

		catch (SQLException e) {
			Utilitarios.loga_eventos("com.melratro.saude.egp.util.ConexaoDb",
					"ConexaoDB: Erro na conexão com o banco de dados: " + e.getLocalizedMessage(), StNivelLog.STERRO);
			log.error(e);
			throw e;
		} catch (ClassNotFoundException e) {
			Utilitarios.loga_eventos("com.melratro.saude.egp.util.ConexaoDb",
					"ConexaoDB: Classe não encontrada: " + e.getLocalizedMessage(), StNivelLog.STERRO);
			log.error(e);
			throw new SQLException("ConexaoDB: Classe não encontrada: " + e.getLocalizedMessage(), e);
		}
		return conexao;
	}

	/**
	 * Opens one direct connection and closes it as a connectivity check, logging any SQLException.
	 */
	public static void main(String[] args) {
		try {
			Connection con = new ConexaoDb().getConnection();
			con.close();
		} catch (SQLException e) {
			log.error(e);
		}
	}
}
