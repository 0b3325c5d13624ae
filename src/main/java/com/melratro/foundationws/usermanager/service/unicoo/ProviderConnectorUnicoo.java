/*
 * Reads active providers from an external Oracle database over plain JDBC and maps each row to a
 * ProviderConfiguration carrying only a code and a name. searchAllProvider returns every active
 * provider. searchProvider filters by exact code or by name substring. Each query opens its own
 * connection from ConexaoDb and releases it through closeResources. Unmapped fields get fixed
 * defaults: no id, no user list and an active status.
 */
package com.melratro.foundationws.usermanager.service.unicoo;

import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.usermanager.ActiveStatusType;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.saude.util.unicoo.ConexaoDb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProviderConnectorUnicoo {

	public List<ProviderConfiguration> searchAllProvider() {

		List<ProviderConfiguration> providerConf = new ArrayList<ProviderConfiguration>();

		// The (+) makes the join to PRESTADOR an outer join, so providers without a PRESTADOR row
		// are still returned; only rows with AOATIVO = 'S' count as active.
		String query =

				"SELECT PE.CDPRESTADOR CDPRESTADOR, P.NOPESSOA NOMEPRESTADOR "
						+ " FROM PRESTADOR_EVENTUAL PE, PESSOA P, PRESTADOR PRE "
						+ "WHERE PE.NRREGISTRO_PREST = P.NRREGISTRO AND PE.CDPRESTADOR = PRE.CDPRESTADOR(+) "
						+ "AND PE.AOATIVO = 'S'";

		Connection con = null;

		PreparedStatement stm = null;

		ResultSet rs = null;

		try {

			con = new ConexaoDb().getConnection();

			stm = con.prepareStatement(query);

			rs = stm.executeQuery();

			while (rs.next()) {

				ProviderConfiguration provider = new ProviderConfiguration();

				provider.setIdentity(rs.getString("CDPRESTADOR"));

				provider.setName(rs.getString("NOMEPRESTADOR"));

				provider.setId(null);

				// Every row from the full listing is tagged with the federal company id type.
				provider.setIdentityType(ProviderCodeType.COMPANYFEDERALID);

				provider.setSecuredIdentity("");

				provider.setUserList(null);

				provider.setLocked(ActiveStatusType.ACTIVE);

				providerConf.add(provider);

			}

		} catch (SQLException e) {

			e.printStackTrace();

		} finally {

			closeResources(rs, stm, con);

		}

		return providerConf;

	}

	public List<ProviderConfiguration> searchProvider(String nameProvider, String cdProvider) {

		List<ProviderConfiguration> providerConf = new ArrayList<ProviderConfiguration>();

		// The code wins over the name. A null cdProvider also enters this branch, and the IS NULL
		// test then matches every active provider.
		if (!"".equals(cdProvider)) {

			String query =

					"SELECT PE.CDPRESTADOR CDPRESTADOR, P.NOPESSOA NOMEPRESTADOR "
							+ " FROM PRESTADOR_EVENTUAL PE, PESSOA P, PRESTADOR PRE "
							+ "WHERE PE.NRREGISTRO_PREST = P.NRREGISTRO AND PE.CDPRESTADOR = PRE.CDPRESTADOR(+) "
							+ "AND PE.AOATIVO = 'S' AND (PE.CDPRESTADOR = :CDPRESTADOR OR :CDPRESTADOR IS NULL)";

			Connection con = null;

			PreparedStatement stm = null;

			ResultSet rs = null;

			try {

				con = new ConexaoDb().getConnection();

				stm = con.prepareStatement(query);
				
				// Each occurrence of the placeholder is bound by position, so both get the same
				// value.
				stm.setString(1, cdProvider);
				
				stm.setString(2, cdProvider);

				rs = stm.executeQuery();

				while (rs.next()) {

					ProviderConfiguration provider = new ProviderConfiguration();

					provider.setIdentity(rs.getString("CDPRESTADOR"));

					provider.setName(rs.getString("NOMEPRESTADOR"));

					provider.setId(null);

					provider.setIdentityType(ProviderCodeType.INSURANCECOMPANY);

					provider.setUserList(null);

					provider.setLocked(ActiveStatusType.ACTIVE);

					provider.setSecuredIdentity("");

					providerConf.add(provider);

				}

			} catch (SQLException e) {

				e.printStackTrace();

			} finally {

				closeResources(rs, stm, con);

			}

		} else if (cdProvider.equals("") && !"".equals(nameProvider)) {

			String query =

					"SELECT PE.CDPRESTADOR CDPRESTADOR, P.NOPESSOA NOMEPRESTADOR "
							+ " FROM PRESTADOR_EVENTUAL PE, PESSOA P, PRESTADOR PRE "
							+ "WHERE PE.NRREGISTRO_PREST = P.NRREGISTRO AND PE.CDPRESTADOR = PRE.CDPRESTADOR(+) "
							+ "AND PE.AOATIVO = 'S' AND  (UPPER(P.NOPESSOA) LIKE '%' || UPPER(:NOPRESTADOR) || '%' OR UPPER(:NOPRESTADOR) IS NULL)";

			Connection con = null;

			PreparedStatement stm = null;

			ResultSet rs = null;

			try {

				con = new ConexaoDb().getConnection();

				stm = con.prepareStatement(query);
				
				stm.setString(1, nameProvider);
				
				stm.setString(2, nameProvider);

				rs = stm.executeQuery();

				while (rs.next()) {

					ProviderConfiguration provider = new ProviderConfiguration();

					provider.setIdentity(rs.getString("CDPRESTADOR"));

					provider.setName(rs.getString("NOMEPRESTADOR"));

					provider.setId(null);

					// Rows from name or code searches are tagged as insurance company ids, unlike
					// the full listing. Only this name branch leaves securedIdentity unset.
					provider.setIdentityType(ProviderCodeType.INSURANCECOMPANY);

					provider.setUserList(null);

					provider.setLocked(ActiveStatusType.ACTIVE);

					providerConf.add(provider);

				}

			} catch (SQLException e) {

				e.printStackTrace();

			} finally {

				closeResources(rs, stm, con);

			}

		}

		return providerConf;

	}

	/**
	 * Closes in reverse order of opening. Each close has its own try block, so a failure on one
	 * still lets the others close, and nulls from an early failure are skipped.
	 */
	private void closeResources(ResultSet rs, PreparedStatement stm, Connection con) {
		try { if (rs != null) rs.close(); } catch (SQLException e) { e.printStackTrace(); }
		try { if (stm != null) stm.close(); } catch (SQLException e) { e.printStackTrace(); }
		try { if (con != null) con.close(); } catch (SQLException e) { e.printStackTrace(); }
	}

}
