/*
 * Extends ProcessData with display state: PDF and XML Resource handles, a PDF mime type, file
 * names and a period string. Several getters derive text from inherited data: descriptions of
 * status and report type, absolute file paths, and a period built from the protocol number or the
 * date range. The class also implements Comparator on itself, so any instance can sort a list of
 * these rows by solicitation date.
 */
package com.melratro.foundationws.tissws.demonstrative.utis;

import com.melratro.foundationws.tissws.demonstrative.ProcessData;
import com.melratro.foundationws.tissws.demonstrative.StatusDemonstrative;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.saude.report.common.EnumReports;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import org.apache.log4j.lf5.util.Resource;

public class ProcessDataExtended extends ProcessData implements Comparator<ProcessDataExtended> {
	private static final long    serialVersionUID = 1L;
	
	private Resource pdfResource;
	private String pdfMimeType;

	/**
	 * The parent constructor takes jasperFileAddress before pdfFile and xmlFile, so the arguments
	 * are reordered on the way up.
	 */
	public ProcessDataExtended(StatusDemonstrative status, ProviderConfiguration providerConfiguration, Date initialPeriod, 
			Date finalPeriod, EnumReports reportType, Date processSolicitationDate, File pdfFile, File xmlFile, String jasperFileAddress, String protocolNumber) {
		super(status, providerConfiguration, initialPeriod, finalPeriod, reportType, processSolicitationDate, jasperFileAddress, pdfFile, xmlFile, protocolNumber);
	}
	public ProcessDataExtended() {

	}

	private String pdfFileName = null;
	private String xmlFileName = null;

	private Resource xmlResource;
	private String period = null;
	
	/**
	 * Dereferences getStatus() directly, so it throws NullPointerException if no status has been
	 * set; getReportTypeStr behaves the same way for the report type.
	 */
	public String getStatusStr() {
		return this.getStatus().getDescription();
	}
	
	public String getReportTypeStr() {
		return this.getReportType().getDescription();
	}
	
	public String getPdfMimeType() {
		return pdfMimeType;
	}

	public void setPdfMimeType(String pdfMimeType) {
		this.pdfMimeType = pdfMimeType;
	}

	public Resource getPdfResource() {
		return pdfResource;
	}

	public void setPdfResource(Resource pdfResource) {
		this.pdfResource = pdfResource;
	}
	
	public Resource getXmlResource() {
		return xmlResource;
	}

	public void setXmlResource(Resource resource) {
		this.xmlResource = resource;
	}
	
	public String getPdfFileName() {
		return pdfFileName;
	}

	public void setPdfFileName(String pdfFileName) {
		this.pdfFileName = pdfFileName;
	}

	public String getXmlFileName() {
		return xmlFileName;
	}

	public void setXmlFileName(String xmlFileName) {
		this.xmlFileName = xmlFileName;
	}
	/**
	 * Returns an empty string rather than null when no XML file is attached, so callers can use
	 * the result without a null check; getPdfFilePath does the same for the PDF.
	 */
	public String getXmlFilePath(){
		if(getXmlFile() != null){
			return getXmlFile().getAbsolutePath();
		}else{
			return "";
		}
	}
	public String getPdfFilePath(){
		if(getPdfFile() != null){
			return getPdfFile().getAbsolutePath();
		}else{
			return "";
		}
	}
	

	/**
	 * Sorts in ascending order of solicitation date and ignores this instance's own fields. A null
	 * date on either side throws NullPointerException.
	 */
	@Override
	public int compare(ProcessDataExtended o1, ProcessDataExtended o2) {
		return o1.getProcessSolicitationDate().compareTo(o2.getProcessSolicitationDate());
	}

	/**
	 * A non-null protocol number takes priority over the dates. Otherwise the result is the
	 * formatted range, or "# ~ #" if formatting fails.
	 */
	public String getPeriod() {
		try
		{
			if(this.getProtocolNumber() != null){
				return this.getProtocolNumber();
			}
			// Creates a new formatter on each call, so no SimpleDateFormat instance is shared
			// between threads.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			// Produces "dd/MM/yyyy ~ dd/MM/yyyy" and stores it in period, overwriting any value
			// given through setPeriod.
			this.period = sdf.format(getInitialPeriod()).concat(" ~ ").concat(sdf.format(getFinalPeriod()));
		}
		catch (Exception e)
		{
			// A null initial or final date makes format throw. The fallback is returned and period
			// is left as it was.
			return "# ~ #";	
		}	
		
		return this.period;
	}
	
	public void setPeriod(String period){
		this.period = period;
	}
}
