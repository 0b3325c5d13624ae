/*
 * Local EJB view, found under the JNDI_NAME constant, whose operations take provider, user and
 * payment codes, dates and the current HttpServletRequest, and return strings, string lists, a
 * string map or lists of ProcessDataExtendedV30200 rows.
 */
package com.melratro.foundationws.tissws.demonstrative.services;

import com.melratro.foundationws.tissws.demonstrative.utis.ProcessDataExtendedV30200;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;
import javax.servlet.http.HttpServletRequest;

@Local
public interface ReturnDemonstrativeSolicitationLocal {

	/**
	 * Key used to look up this local view; changing it changes the name callers must resolve.
	 */
	public static final String JNDI_NAME = "ejb3/ReturnDemonstrativeSolicitationLocal";

	/**
	 * Each operation declares throws Exception, so callers have to catch or propagate any checked
	 * failure raised by the implementation.
	 */
	public List<String> validateAnalisys(String analysisCode) throws Exception;

	public String findDemonstratives(String providerCode, Date competence,
			String cardNumber, String name, String protocol, String status,
			String payDate, String competenceDate, String reportType,
			Boolean onlyPaid, HttpServletRequest request,String userLogged) throws Exception;

	public String validatePayment(String paymentCode, String providerCode,
			Date competence, String userCode) throws Exception;

	public String validateProvider(String providerCode, String userCode) throws Exception;

	public List<ProcessDataExtendedV30200> returnListDemonstratives(HttpServletRequest request) throws Exception;

	public HashMap<String, String> returnUser(HttpServletRequest request) throws Exception;

	public List<ProcessDataExtendedV30200> getReportListV30200(HttpServletRequest request) throws Exception;

}
