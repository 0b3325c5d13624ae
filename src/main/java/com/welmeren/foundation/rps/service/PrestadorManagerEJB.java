/*
 * Looks up service providers through the same property-driven switch as the plan search:
 * sib.connector equal to UNICOO picks the UNICOO query and connection, otherwise
 * rps.connector.base equal to ORACLE picks Oracle, and anything else picks Progress. Each finder
 * fills the [FILTRO] placeholder of the template from getQuery with the clause from getFilter.
 * searchPrestador then runs it with at most one bound value and maps each row to a Prestador. The
 * two keyed finders wrap failures in PersistenceException, while findAll returns null instead.
 */
package com.welmeren.foundation.rps.service;

import com.melratro.saude.util.unicoo.ConexaoDbJTA;
import com.welmeren.connector.progress.database.connectors.util.DatabaseSession;
import com.welmeren.foundation.rps.entity.Prestador;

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
@LocalBinding(jndiBinding = PrestadorManager.JNDI_NAME)
public class PrestadorManagerEJB implements PrestadorManager {
	/**
	 * Assigned by each searchPrestador call and closed in its finally block.
	 */
	Connection con;
	
	/**
	 * Return query based on Business Syntax.
	 * 
	 * @return It is return the query based on gps, unicoo... 
	 */
	public String getQuery(){	
		// Unset properties come back as "user.dir", which matches neither switch value, so the
		// Progress query property is used.
		return (System.getProperty("sib.connector", "user.dir").equals("UNICOO")) ? 
				System.getProperty("rps.query.unicoo.prestador", "user.dir") : (System.getProperty("rps.connector.base", "user.dir").equals("ORACLE")) ? 
					System.getProperty("rps.query.gps.oracle.prestador", "user.dir") : System.getProperty("rps.query.gps.progress.prestador", "user.dir");
	}
	
	/**
	 * Return filter based on Business Syntax.
	 * 
	 * @param query
	 * @param tpFilter
	 * @return It is return the specific tag to search based on gps, unicoo... 
	 */
	public String getFilter(String query, String tpFilter){
		// "codigo" filters by provider code with equality, and any other tpFilter filters by name
		// with LIKE, using the value unchanged as the pattern, so any wildcards come from the
		// caller. Every branch, UNICOO included, asks getCondition for WHERE or AND.
		if(tpFilter.equals("codigo")) return (System.getProperty("sib.connector", "user.dir").equals("UNICOO")) ? getCondition(query).concat(" CDPRESTADOR = ? ") : (System.getProperty("rps.connector.base", "user.dir").equals("ORACLE")) ? getCondition(query).concat(" PRESERV.CD_PRESTADOR = ? ") : getCondition(query).concat(" PRESERV.\"CD-PRESTADOR\" = ? ");
		else
			return (System.getProperty("sib.connector", "user.dir").equals("UNICOO")) ? getCondition(query).concat(" UPPER(NOPESSOA) LIKE UPPER(?) ") : (System.getProperty("rps.connector.base", "user.dir").equals("ORACLE")) ? getCondition(query).concat(" PRESERV.NM_PRESTADOR LIKE ? ") : getCondition(query).concat(" PRESERV.\"NM-PRESTADOR\" LIKE ? ");
	}
	
	/**
	 * Return clause based on Business Syntax.
	 * 
	 * @param query
	 * @return It is return WHERE whether the query does NOT contain a WHERE clause, AND otherwise. 
	 */
	public String getCondition(String query){
		// Any WHERE anywhere in the template, in any letter case, gives " AND "; otherwise " WHERE
		// " starts the clause.
		if(query.toUpperCase().indexOf("WHERE") >= 0) return " AND ";
		return " WHERE ";
	}
	
	@Override
	public List<Prestador> findByIdPrest(String idPrestador)  throws PersistenceException {
		// The query is built outside the try, so an exception from getQuery or getFilter reaches
		// the caller unwrapped.
		String query = getQuery();
		query = query.replace("[FILTRO]", getFilter(query , "codigo"));
		
		try {
			return searchPrestador(query , idPrestador);
		} catch (Exception e) {
			e.printStackTrace();
			// Only the message survives the wrapping; the cause is not attached.
			throw new javax.persistence.PersistenceException(e.getMessage());
		}
		
	}
	
	@Override
	public List<Prestador> findByNoPrest(String noPrestador) throws PersistenceException {
		String query = getQuery();
		query = query.replace("[FILTRO]", getFilter(query, "descricao"));
		
		try {
			return searchPrestador(query , noPrestador);
		} catch (Exception e) {
			e.printStackTrace();
			throw new javax.persistence.PersistenceException(e.getMessage());
		}
		
	}
	
	@Override
	public List<Prestador> findAll(){
		String query = getQuery();
		// An empty replacement leaves the template unfiltered, and the null param makes
		// searchPrestador bind nothing.
		query = query.replace("[FILTRO]", "");
		
		try {
			return searchPrestador(query , null);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures give null rather than an exception or an empty list, so callers must check
			// for null.
			return null;
		}
	}
	
	public List<Prestador> searchPrestador(String query , String param) throws Exception{
		PreparedStatement stm = null;
		ResultSet rs = null;
		List<Prestador> prestadorList = new ArrayList<Prestador>();
		
		try {
			// The connection source uses the same sib.connector test as getQuery.
			con = System.getProperty("sib.connector", "user.dir").equals("UNICOO") ? new ConexaoDbJTA().getConnection() : new DatabaseSession().getConnection();
			stm = con.prepareStatement(query);
			
			if(param != null)
				stm.setString(1, param);
					
			rs = stm.executeQuery();
			
			// Each database's query must expose every aliased column read below; reading a missing
			// column raises SQLException.
			while(rs.next()){
				Prestador prestador = new Prestador();					
				prestador.setRazaoSocial(rs.getString("RAZAOSOCIAL"));
				prestador.setCnpjCpf(rs.getString("CNPJCPF"));
				prestador.setCnes(rs.getString("CNES"));
				prestador.setUf(rs.getString("UF"));
				prestador.setCodigoMunicipioIBGE(rs.getString("CODIGOMUNICIPIOIBGE"));
				// getDate yields java.sql.Date values, or null where the column is null.
				prestador.setDataInicioPrestacaoServico(rs.getDate("DATAINICIOPRESTACAOSERVICO"));
				prestador.setDataContratualizacao(rs.getDate("DATACONTRATUALIZACAO"));
				prestador.setTipoContratualizacao(rs.getString("TIPOCONTRATUALIZACAO"));
				prestador.setClassificacao(rs.getString("CLASSIFICACAO"));
				prestador.setDisponibilidadeServico(rs.getString("DISPONIBILIDADESERVICO"));
				prestador.setUrgenciaEmergencia(rs.getString("URGENCIAEMERGENCIA"));
				prestador.setCodigoPrestador(rs.getString("CDPRESTADOR"));
				prestador.setRelacaoOperadora(rs.getString("RELACAOOPERADORA"));
				
				prestadorList.add(prestador);					
			}
									
		} catch (SQLException ex) {
			ex.printStackTrace();
			// SQL errors are rethrown as a plain Exception with the same message, which the
			// finders wrap again.
			throw new Exception(ex.getMessage());							
		}finally{
			try {
				if(null != stm)
					stm.close();
				
				if(null != rs)
					rs.close();
				
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				// The inner finally still closes the connection when closing the statement or
				// result set fails.
				try {
					if(null != con)
						con.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
			
		return prestadorList;
	}
}
