/*
 * Builds PDF bytes from a collection of report beans with JasperReports. The beans are wrapped as
 * a bean-collection data source, a compiled report is filled with them and the given parameters,
 * and the result is exported to PDF in memory. The two methods differ only in where the compiled
 * report is read from.
 */
package com.melratro.saude.util;

import com.melratro.saude.report.common.AbstractReportData;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class JasperUtil {
	/**
	 * Reads the compiled report from the stream, which this method does not close. A JRException
	 * from filling or export is printed and rethrown unchanged, so no array is returned on
	 * failure.
	 */
	public static byte[] generateByteReport(Collection<? extends AbstractReportData> reportData,
			Map<String, Object> params, InputStream report) throws Exception {
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(reportData);
		byte[] bytes = null;
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(report, params, ds);
			bytes = JasperExportManager.exportReportToPdf(jasperPrint);
		} catch (JRException e) {
			System.out.println("[ERROR] [SearchDemos.generateByteReport()] [Erro na geração do relatório.]");
			e.printStackTrace();
			throw e;
		}
		return bytes;
	}

	/**
	 * Here report is the file name of a compiled report that JasperFillManager loads from disk.
	 */
	public static byte[] generateByteReport(Collection<? extends AbstractReportData> reportData,
			Map<String, Object> params, String report) throws Exception {
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(reportData);
		byte[] bytes = null;
		try {
			JasperPrint jasperPrint = null;
			jasperPrint = JasperFillManager.fillReport(report, params, ds);
			bytes = JasperExportManager.exportReportToPdf(jasperPrint);
		} catch (JRException e) {
			System.out.println("[ERROR] [SearchDemos.generateByteReport()] [Erro na geração do relatório.]");
			e.printStackTrace();
			throw e;
		}
		return bytes;
	}

}
