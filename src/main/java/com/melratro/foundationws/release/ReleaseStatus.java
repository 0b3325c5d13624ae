/*
 * Static progress counters written by ReleaseMDB during log migration.
 */
package com.melratro.foundationws.release;

public class ReleaseStatus {
	public static Integer statusTotalTissLogCount = 0;
	public static Integer statusProcessedTissLogCount = 0;
}
