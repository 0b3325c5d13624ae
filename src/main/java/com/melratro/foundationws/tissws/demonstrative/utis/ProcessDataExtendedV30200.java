/*
 * Extends ProcessDataDemonstrativev30200 with grid display strings, PDF and XML Resource handles
 * and a PDF mime type. Calendar-based payment and solicitation dates, a competence string and a
 * list of protocol numbers go to the parent. Grid fields start as empty strings rather than null,
 * so a row built with the no-argument or name-only constructor still shows blank cells. As in
 * ProcessDataExtended, file path getters return an empty string when no file is attached.
 */
package com.melratro.foundationws.tissws.demonstrative.utis;

import com.melratro.foundationws.tissws.demonstrative.ProcessDataDemonstrativev30200;
import com.melratro.foundationws.tissws.demonstrative.StatusDemonstrative;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.saude.report.common.EnumReports;

import java.io.File;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.lf5.util.Resource;

/**
 * Implements Comparator on its own type, so a throwaway instance such as new
 * ProcessDataExtendedV30200() can be passed to Collections.sort to order rows.
 */
public class ProcessDataExtendedV30200 extends ProcessDataDemonstrativev30200 implements Comparator<ProcessDataExtendedV30200> {

	private static final long    serialVersionUID = 1L;

	private Resource pdfResource;
	private String pdfMimeType;

	/**
	 * Passes every argument to the parent unchanged and in the same order; none of the grid fields
	 * here is filled from them.
	 */
	public ProcessDataExtendedV30200(StatusDemonstrative status, ProviderConfiguration providerConfiguration,
			Calendar datePayment,String competence,
			EnumReports tipoDemonstrativo, Calendar processSolicitationDate, String jasperFileAddress, File pdfFile,
			File xmlFile, List<String> protocolNumber) {
		super(status, providerConfiguration, datePayment,competence, tipoDemonstrativo, processSolicitationDate, jasperFileAddress, pdfFile, xmlFile,
				protocolNumber);

	}

	public ProcessDataExtendedV30200() {

	}

	/**
	 * Initialised to "" so getters return empty text, not null, until a setter runs.
	 */
	private String pdfFileNameGrid = "";
	private String xmlFileNameGrid = "";
	private Resource xmlResource;
	private String statusGrid = "";
	/**
	 * Held apart from statusGrid; the two are set through separate setters and neither is derived
	 * from the other.
	 */
	private String verificStatus = "";
	private String dataPagCompProtGrid = "";
	private String dataProcessamentoGrid = "";
	private String tipoDemonstrativoGrid = "";

	public ProcessDataExtendedV30200(String pdfMimeType, String pdfFileNameGrid, String xmlFileNameGrid,
			String statusGrid, String dataPagamentoGrid, String competenciaGrid, String dataProcessamentoGrid,
			String tipoDemonstrativoGrid, String protocolosGrid) {
		this.pdfMimeType = pdfMimeType;
		this.pdfFileNameGrid = pdfFileNameGrid;
	}

	/**
	 * Sets only the two file-name grid fields. The inherited data stays as the parent's
	 * no-argument constructor leaves it.
	 */
	public ProcessDataExtendedV30200(String pdfFileNameGrid, String xmlFileNameGrid) {

		this.pdfFileNameGrid = pdfFileNameGrid;
		this.xmlFileNameGrid = xmlFileNameGrid;
	}

	public String getPdfMimeType() {
		return pdfMimeType;
	}

	public String getVerificStatus() {
		return verificStatus;
	}

	public void setVerificStatus(String status) {
		this.verificStatus = status;
	}

	public String getDataPagCompProtGrid() {
		return dataPagCompProtGrid;
	}

	public void setDataPagCompProtGrid(String dataPagCompProtGrid) {
		this.dataPagCompProtGrid = dataPagCompProtGrid;
	}

	public String getPdfFileNameGrid() {
		return pdfFileNameGrid;
	}

	public void setPdfFileNameGrid(String pdfFileNameGrid) {
		this.pdfFileNameGrid = pdfFileNameGrid;
	}

	public String getXmlFileNameGrid() {
		return xmlFileNameGrid;
	}

	public void setXmlFileNameGrid(String xmlFileNameGrid) {
		this.xmlFileNameGrid = xmlFileNameGrid;
	}

	public String getStatusGrid() {
		return statusGrid;
	}

	public void setStatusGrid(String statusGrid) {
		this.statusGrid = statusGrid;
	}

	public String getDataProcessamentoGrid() {
		return dataProcessamentoGrid;
	}

	public void setDataProcessamentoGrid(String dataProcessamentoGrid) {
		this.dataProcessamentoGrid = dataProcessamentoGrid;
	}

	public String getTipoDemonstrativoGrid() {
		return tipoDemonstrativoGrid;
	}

	public void setTipoDemonstrativoGrid(String tipoDemonstrativoGrid) {
		this.tipoDemonstrativoGrid = tipoDemonstrativoGrid;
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

	/**
	 * Empty string instead of null when no XML file is attached; getPdfFilePath does the same for
	 * the PDF.
	 */
	public String getXmlFilePath() {
		if (getXmlFile() != null) {
			return getXmlFile().getAbsolutePath();
		} else {
			return "";
		}
	}

	public String getPdfFilePath() {
		if (getPdfFile() != null) {
			return getPdfFile().getAbsolutePath();
		} else {
			return "";
		}
	}

	/**
	 * Orders ascending by the natural order of the inherited solicitation date. A null date on
	 * either row throws NullPointerException.
	 */
	@Override
	public int compare(ProcessDataExtendedV30200 o1, ProcessDataExtendedV30200 o2) {
		return o1.getProcessSolicitationDate().compareTo(o2.getProcessSolicitationDate());
	}
}
