package com.melratro.foundationws.tissws.demonstrative;

import com.melratro.saude.report.common.EnumReports;
import com.melratro.saude.tiss.TISSVersion;

import java.io.Serializable;
import java.security.Principal;

/**
 * Serializable holder that carries a payload, the caller's Principal, a TISS version, a report
 * type and the request details of a demonstrative job as one unit. It holds either ProcessData or
 * its v3.02.00 counterpart, or both. The fields are plain state with no validation, so any of them
 * may be null.
 */
public class EncapsuledData implements Serializable{

    private static final long serialVersionUID = 1L;

	/**
	 * Typed as Object so the constructor below can take a non-String payload. setObject still
	 * accepts only a String.
	 */
	private Object object = null;
	private Principal principal = null;
	private TISSVersion version = null;
	private EnumReports reportType;
	private ProcessData processData = null;
	private ProcessDataDemonstrativev30200 processDataDemonstrativeV30200 = null; 
	/**
	 * Starts as false. No constructor sets it, so only the setter can change it.
	 */
	private Boolean showAllMovements = false;

	/**
	 * This constructor leaves processDataDemonstrativeV30200 null.
	 */
	public EncapsuledData(String object, Principal principal, TISSVersion version, EnumReports reportType, ProcessData processData) {
		super();
		this.object = object;
		this.principal = principal;
		this.version = version;
		this.reportType = reportType;
		this.processData = processData;
	}
	
	
	
	/**
	 * When the payload argument is a String, overload resolution picks this constructor over the
	 * Object one below. Both store the same fields.
	 */
	public EncapsuledData(String object, Principal principal,
			TISSVersion version, EnumReports reportType,
			ProcessData processData,
			ProcessDataDemonstrativev30200 processDataDemonstrativeV30200) {
		super();
		this.object = object;
		this.principal = principal;
		this.version = version;
		this.reportType = reportType;
		this.processData = processData;
		this.processDataDemonstrativeV30200 = processDataDemonstrativeV30200;
	}
	
	/**
	 * Accepts any payload object, for example one that is already parsed rather than raw text.
	 */
	public EncapsuledData(Object object, Principal principal,
			TISSVersion version, EnumReports reportType,
			ProcessData processData,
			ProcessDataDemonstrativev30200 processDataDemonstrativeV30200) {
		super();
		this.object = object;
		this.principal = principal;
		this.version = version;
		this.reportType = reportType;
		this.processData = processData;
		this.processDataDemonstrativeV30200 = processDataDemonstrativeV30200;
	}



	public ProcessDataDemonstrativev30200 getProcessDataDemonstrativeV30200() {
		return processDataDemonstrativeV30200;
	}



	public void setProcessDataDemonstrativeV30200(
			ProcessDataDemonstrativev30200 processDataDemonstrativeV30200) {
		this.processDataDemonstrativeV30200 = processDataDemonstrativeV30200;
	}



	public Object getObject() {
		return object;
	}
	public void setObject(String object) {
		this.object = object;
	}
	public Principal getPrincipal() {
		return principal;
	}
	public void setPrincipal(Principal principal) {
		this.principal = principal;
	}
	public TISSVersion getVersion() {
		return version;
	}
	public void setVersion(TISSVersion version) {
		this.version = version;
	}
	public EnumReports getReportType() {
		return reportType;
	}
	public void setReportType(EnumReports reportType) {
		this.reportType = reportType;
	}
	public ProcessData getProcessData() {
		return processData;
	}
	public void setProcessData(ProcessData processData) {
		this.processData = processData;
	}



	public Boolean getShowAllMovements() {
		return showAllMovements;
	}



	public void setShowAllMovements(Boolean showAllMovements) {
		this.showAllMovements = showAllMovements;
	}

}
