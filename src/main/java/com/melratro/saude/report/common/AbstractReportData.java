package com.melratro.saude.report.common;

/**
 * Common base type for the elements returned by ReportInterface.getReportData.
 */
public abstract class AbstractReportData {

	public AbstractReportData() {
		// This Constructor has intentionally empty.
	}
}
