/*
 * Looks up health plans in one of three databases, chosen by system properties: sib.connector
 * equal to UNICOO selects the UNICOO query and connection; otherwise rps.connector.base equal to
 * ORACLE selects Oracle, and anything else selects Progress. Each finder takes the SQL template
 * from getQuery and replaces its [FILTRO] placeholder with the clause built by getFilter and
 * getCondition. It then passes the result, with the single search value, to searchPlano.
 * searchPlano opens a connection, binds the value, maps each row to a Plano and closes everything,
 * and failures reach callers as PersistenceException.
 */
package com.welmeren.foundation.rps.service;

import com.melratro.saude.util.unicoo.ConexaoDbJTA;
import com.welmeren.connector.progress.database.connectors.util.DatabaseSession;
import com.welmeren.foundation.rps.entity.Plano;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.PersistenceException;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = PlanoManager.JNDI_NAME)
public class PlanoManagerEJB implements PlanoManager {
	/**
	 * Assigned by each searchPlano call and closed in its finally block.
	 */
	Connection con;
	
	/**
	 * Return query based on Business Syntax.
	 * 
	 * @return It is return the query based on gps, unicoo... 
	 */
	public String getQuery(){	
		// An unset property returns the default "user.dir", which matches neither UNICOO nor
		// ORACLE, so an unset configuration falls through to the Progress query property.
		return (System.getProperty("sib.connector", "user.dir").equals("UNICOO")) ? 
				System.getProperty("rps.query.unicoo.plano", "user.dir") : (System.getProperty("rps.connector.base", "user.dir").equals("ORACLE")) ? 
					System.getProperty("rps.query.gps.oracle.plano", "user.dir") : System.getProperty("rps.query.gps.progress.plano", "user.dir");
	}
	
	/**
	 * Return filter based on Business Syntax.
	 * 
	 * @param query
	 * @param tpFilter
	 * @return It is return the specific tag to search based on gps, unicoo... 
	 */
	public String getFilter(String query, String tpFilter,Integer index){
		String sql = "";
		// tpFilter "codigo" filters on plan code, "descricao" filters on plan name with LIKE, and
		// any other value filters on the ANS code. UNICOO filters always start with WHERE, while
		// Oracle and Progress ask getCondition whether the template already has one, and Progress
		// quotes its hyphenated column names. For the ANS code, Oracle and Progress compare
		// against CDN_PLANO_ANS as text when IN_TIPO_REGULAMENTACAO is 1 and against
		// COD_PLANO_OPERADORA otherwise.
		if(tpFilter.equals("codigo")) sql = (System.getProperty("sib.connector", "user.dir").equals("UNICOO")) ? " WHERE CDPLANO = ? " : (System.getProperty("rps.connector.base", "user.dir").equals("ORACLE")) ? getCondition(query).concat(" R.IDI_REGISTRO = ? ") : getCondition(query).concat(" R.\"IDI-REGISTRO\" = ? ");	
		else
			if(tpFilter.equals("descricao")) sql = (System.getProperty("sib.connector", "user.dir").equals("UNICOO")) ? " WHERE UPPER(NOPLANO) LIKE UPPER(?) " : (System.getProperty("rps.connector.base", "user.dir").equals("ORACLE")) ? getCondition(query).concat(" R.NOM_PLANO_ANS LIKE ? ") : getCondition(query).concat(" R.\"NOM-PLANO-ANS\" LIKE ? ");
			else sql =  (System.getProperty("sib.connector", "user.dir").equals("UNICOO")) ? " WHERE CDREGISTROANS = ? " : (System.getProperty("rps.connector.base", "user.dir").equals("ORACLE")) ? getCondition(query).concat(" decode(R.IN_TIPO_REGULAMENTACAO, 1, CAST(R.CDN_PLANO_ANS AS VARCHAR(10)), R.COD_PLANO_OPERADORA) = ? ") : getCondition(query).concat(" decode(R.\"IN-TIPO-REGULAMENTACAO\", 1, CAST(R.\"CDN-PLANO-ANS\" AS VARCHAR(10)), R.\"COD-PLANO-OPERADORA\") = ? ");
		// Only UNICOO uses index: 0 restricts to AONOVA_LEGISLACAO 'S' and any other value to 'N',
		// while Oracle and Progress ignore it. index is unboxed here, so it must not be null.
		if(index == 0)
			sql = (System.getProperty("sib.connector", "user.dir").equals("UNICOO")) ? sql.concat(" AND AONOVA_LEGISLACAO = 'S' ") : sql; 
		else
			sql = (System.getProperty("sib.connector", "user.dir").equals("UNICOO")) ? sql.concat(" AND AONOVA_LEGISLACAO = 'N' ") : sql;
		return sql;
	}
	
	/**
	 * Return clause based on Business Syntax.
	 * 
	 * @param query
	 * @return It is return WHERE whether the query does NOT contain a WHERE clause, AND otherwise. 
	 */
	public String getCondition(String query){
		// Any WHERE in the template, in any letter case, yields AND; for example "SELECT ... FROM
		// PLANO R WHERE R.X = 1 [FILTRO]" gets " AND ", and a template with no WHERE gets " WHERE
		// ".
		if(query.toUpperCase().indexOf("WHERE") >= 0) return " AND ";
		return " WHERE ";
	}
	
	@Override
	public List<Plano> findByCdContrato(String cdContrato,Integer index) throws PersistenceException {
		
		String query = "";
		try {
			query = getQuery();
			// Each getFilter branch adds exactly one ? that searchPlano fills with the search
			// value.
			query = query.replace("[FILTRO]", getFilter(query , "codigo", index));
			
			return searchPlano(query , cdContrato);
			
		} catch (Exception e) {
			// Any failure, including one while building the query, is rethrown as a
			// PersistenceException carrying only the message, without the original cause.
			e.printStackTrace();
			throw new javax.persistence.PersistenceException(e.getMessage());
		}		
	}
	
	@Override
	public List<Plano> findByNoContrato(String noContrato,Integer index) throws PersistenceException {
		
		String query = "";
		try {
			query = getQuery();			
			query = query.replace("[FILTRO]", getFilter(query, "descricao",index));
			
			return searchPlano(query , noContrato);

		} catch (Exception e) {
			e.printStackTrace();
			throw new javax.persistence.PersistenceException(e.getMessage());
		}	
	}
	
	@Override
	public List<Plano> findByCdANS(String cdANS,Integer index) throws PersistenceException {
		String query = "";
		try {
			query = getQuery();			
			query = query.replace("[FILTRO]", getFilter(query, "cdans",index));
			
			return searchPlano(query , cdANS);

		} catch (Exception e) {
			e.printStackTrace();
			throw new javax.persistence.PersistenceException(e.getMessage());
		}	
	}
	
	@Override
	public List<Plano> findAll() throws PersistenceException {
		String query = "";
		try {
			query = getQuery();
			// Removing the placeholder leaves the template unfiltered, and the null param tells
			// searchPlano to bind nothing, so the template must hold no ? of its own.
			query = query.replace("[FILTRO]", "");
			return searchPlano(query , null);
		} catch (Exception e) {
			e.printStackTrace();
			throw new javax.persistence.PersistenceException(e.getMessage());
		}
	}
	
	public List<Plano> searchPlano(String query , String param) throws Exception{
		PreparedStatement stm = null;
		ResultSet rs = null;
		List<Plano> planoList = new ArrayList<Plano>();
		
		try {
			// The connection source follows the same sib.connector test as getQuery, so query text
			// and database match.
			con = System.getProperty("sib.connector", "user.dir").equals("UNICOO") ? new ConexaoDbJTA().getConnection() : new DatabaseSession().getConnection();
			stm = con.prepareStatement(query);
			
			if(param != null)
				stm.setString(1, param);
				
			rs = stm.executeQuery();
				
			while(rs.next()){
				Plano plano = new Plano();
				
				plano.setCdPlano(rs.getString("CDPLANO"));
				plano.setCdRegistroPlanoAns(rs.getString("CDREGISTROANS"));
				plano.setNoPlano(rs.getString("NOPLANO"));
				plano.setTipoRegulamentacao(rs.getString("TIPOREGULAMENTACAO"));
				// TIPOREGULAMENTACAO is parsed as an integer: "1" gives Regulamentado, "3" gives
				// Adaptado, and an unlisted number such as "7" gives Não Informado. A null or
				// non-numeric value throws NumberFormatException, which the SQLException handler
				// does not catch, so it passes through the finally blocks to the finder's handler.
				switch (Integer.valueOf(rs.getString("TIPOREGULAMENTACAO"))) {
				
					case 1:	plano.setDescRegulamentacao("Regulamentado"); break;
					case 2:	plano.setDescRegulamentacao("Não Regulamentado"); break;
					case 3:	plano.setDescRegulamentacao("Adaptado"); break;
				default:plano.setDescRegulamentacao("Não Informado"); break;
				}
				planoList.add(plano);						
			}
									
		} catch (SQLException ex) {
			ex.printStackTrace();
			// SQL errors become a plain Exception with the same message, which the finders then
			// wrap again.
			throw new Exception(ex.getMessage());							
		} finally{
			try {
			if(null != stm)
				stm.close();
			
			if(null != rs)
				rs.close();
			
			}catch (SQLException e) {
				e.printStackTrace();
			} finally {
				// The nested finally still closes the connection when closing the statement or
				// result set fails.
				try {
					if(null != con)
						con.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
			
		return planoList;
	}
}
