package com.melratro.common.util;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class Utils {

	/**
	 * True when the back office configured in the system property "system.erp" is GPS.
	 */
	public static boolean isGPS() {
		return "GPS".equals(System.getProperty("system.erp"));
	}

	/**
	 * True when the back office configured in the system property "system.erp" is UNICOO.
	 */
	public static boolean isUNICOO() {
		return "UNICOO".equals(System.getProperty("system.erp"));
	}

	/**
	 * Date only (no time, no offset) in the server's time zone, as the TISS date fields expect.
	 */
	public static XMLGregorianCalendar DateToXMLGregorianCalendar(Date date) throws DatatypeConfigurationException {
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(date);
		return DatatypeFactory.newInstance().newXMLGregorianCalendarDate(c.get(GregorianCalendar.YEAR),
				c.get(GregorianCalendar.MONTH) + 1, c.get(GregorianCalendar.DAY_OF_MONTH), DatatypeConstants.FIELD_UNDEFINED);
	}
}
