/*
 * Static helpers turn a Calendar into XML date-only or time-only values with no time-zone offset.
 * Each call builds a fresh DatatypeFactory, and a factory configuration error becomes an unchecked
 * exception.
 */
package com.melratro.common.util.converters;

import java.util.Calendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Converts calendars to the XML date and time values of the TISS messages, without offset.
 */
public class TissTypeConverterUtils {

	/**
	 * Calendar months start at 0, so 1 is added: a March calendar (2) gives month 3.
	 */
	public static XMLGregorianCalendar asDate(Calendar calendar) {
		return factory().newXMLGregorianCalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), DatatypeConstants.FIELD_UNDEFINED);
	}

	public static XMLGregorianCalendar asTime(Calendar calendar) {
		return factory().newXMLGregorianCalendarTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND), DatatypeConstants.FIELD_UNDEFINED);
	}

	/**
	 * Wrapping the checked configuration error lets asDate and asTime be called without a throws
	 * clause.
	 */
	private static DatatypeFactory factory() {
		try {
			return DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}
}
