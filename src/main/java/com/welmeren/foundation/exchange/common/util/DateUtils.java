package com.welmeren.foundation.exchange.common.util;

import java.util.Date;

public class DateUtils {

	/**
	 * The same instant as a java.sql.Date; null stays null.
	 */
	public static java.sql.Date dateToSqlDate(Date date) {
		return date != null ? new java.sql.Date(date.getTime()) : null;
	}
}
