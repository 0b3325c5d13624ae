package com.melratro.foundationws.tissws.demonstrative;

import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.saude.report.common.EnumReports;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serializable record of one demonstrative request. It holds the provider configuration, either a
 * date period or a protocol number, the report type, the request time and the jasper template
 * address. It also holds a status and the PDF and XML files once they exist. The constructors
 * chain: the file-carrying ones first call the period-based or protocol-based constructor and then
 * add the files. equals decides whether two requests match on provider identity and request time
 * to the second, comparing period and protocol only when both sides provide them.
 */
public class ProcessData  implements Serializable{

    private static final long serialVersionUID = 1L;

	private StatusDemonstrative status = null;
	private ProviderConfiguration providerConfiguration;
	private Date initialPeriod;
	/**
	 * Null when the request is built by protocol number instead of by period.
	 */
	private Date finalPeriod = null;
	private String protocolNumber = null;
	private EnumReports reportType = null;
	private File pdfFile = null;
	private File xmlFile = null;
	/**
	 * Must be non-null before getProcessDateFormated or equals is called, because both format it.
	 */
	private Date processSolicitationDate = null;	
	/**
	 * Endereço do arquivo jasper
	 */
	private String jasperFileAddress = null;

	//dados da solicitação
	public ProcessData(StatusDemonstrative status,
			ProviderConfiguration providerConfiguration, Date initialPeriod,
			Date finalPeriod, EnumReports reportType,Date processSolicitationDate,
			String jasperFileAddress) {
		super();
		this.status = status;
		this.providerConfiguration = providerConfiguration;
		this.initialPeriod = initialPeriod;
		this.finalPeriod = finalPeriod;
		this.reportType = reportType;
		this.processSolicitationDate = processSolicitationDate;
		this.jasperFileAddress = jasperFileAddress;
	}

	public ProcessData(StatusDemonstrative status,
			ProviderConfiguration providerConfiguration, Date initialPeriod,
			Date finalPeriod, EnumReports reportType,
			Date processSolicitationDate, String jasperFileAddress, File pdfFile,
			File xmlFile, String protocolNumber) {
		// Delegates to the period-based constructor for the shared fields, then adds the files and
		// the protocol number.
		this(status,providerConfiguration, initialPeriod,finalPeriod, reportType, processSolicitationDate,jasperFileAddress);
		
		this.pdfFile = pdfFile;
		this.xmlFile = xmlFile;
		this.protocolNumber = protocolNumber;
		this.jasperFileAddress = jasperFileAddress;
	}
	
	/**
	 * Protocol-based request. It leaves initialPeriod and finalPeriod null, so equals skips the
	 * period checks for it.
	 */
	public ProcessData(StatusDemonstrative status,
			ProviderConfiguration providerConfiguration,String protocolNumber,  EnumReports reportType,
			Date processSolicitationDate, String jasperFileAddress) {
		super();
		this.status = status;
		this.providerConfiguration = providerConfiguration;
		this.protocolNumber = protocolNumber;
		this.reportType = reportType;
		this.processSolicitationDate = processSolicitationDate;
		this.jasperFileAddress = jasperFileAddress;
	}
	/**
	 * Leaves every field null.
	 */
	public ProcessData() {
		super();
	}
	
	public ProcessData(StatusDemonstrative status,
			ProviderConfiguration providerConfiguration,String protocolNumber,  EnumReports reportType,
			Date processSolicitationDate,File pdfFile, String jasperFileAddress) {
		
		// Delegates to the protocol-based constructor, then adds only the PDF file. The XML file
		// stays null.
		this(status, providerConfiguration,  protocolNumber,  reportType, processSolicitationDate, jasperFileAddress);
		
		this.pdfFile = pdfFile;
	}
	public StatusDemonstrative getStatus() {
		return status;
	}
	public void setStatus(StatusDemonstrative status) {
		this.status = status;
	}
	public ProviderConfiguration getProviderConfiguration() {
		return providerConfiguration;
	}
	public void setProviderConfiguration(ProviderConfiguration providerConfiguration) {
		this.providerConfiguration = providerConfiguration;
	}
	/**
	 * retorna a data de Processamento formatada
	 * @return
	 */
	public String getProcessDateFormated(){
		// Shows day/month/four-digit year with a 24-hour hour and minute. Seconds are dropped.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(getProcessSolicitationDate());	
	}
	public Date getInitialPeriod() {
		return initialPeriod;
	}
	public void setInitialPeriod(Date initialPeriod) {
		this.initialPeriod = initialPeriod;
	}
	public Date getFinalPeriod() {
		return finalPeriod;
	}
	public void setFinalPeriod(Date finalPeriod) {
		this.finalPeriod = finalPeriod;
	}
	public String getProtocolNumber() {
		return protocolNumber;
	}
	public void setProtocolNumber(String protocolNumber) {
		this.protocolNumber = protocolNumber;
	}
	public EnumReports getReportType() {
		return reportType;
	}
	public void setReportType(EnumReports reportType) {
		this.reportType = reportType;
	}
	public File getPdfFile() {
		return pdfFile;
	}
	public void setPdfFile(File pdfFile) {
		this.pdfFile = pdfFile;
	}
	public File getXmlFile() {
		return xmlFile;
	}
	public void setXmlFile(File xmlFile) {
		this.xmlFile = xmlFile;
	}
	public Date getProcessSolicitationDate() {
		return processSolicitationDate;
	}
	public void setProcessSolicitationDate(Date processSolicitationDate) {
		this.processSolicitationDate = processSolicitationDate;
	}
	
	@Override
    public boolean equals(Object obj)
    {
        // Expects obj to be a non-null ProcessData, and both objects need a provider
        // configuration. The cast and the identity lookups run without checks.
        ProcessData dataTmp = (ProcessData)obj;
        
        if (! dataTmp.getProviderConfiguration().getIdentity().equals(providerConfiguration.getIdentity())){
        	return false;
        }else if (initialPeriod != null && dataTmp.getInitialPeriod() != null && ! dataTmp.getInitialPeriod().equals(initialPeriod)){
        	return false;
        } else if (finalPeriod != null && dataTmp.getFinalPeriod() != null && !dataTmp.getFinalPeriod().equals(finalPeriod)){
        	return false;
        } else if (dataTmp.getProtocolNumber() != null && ! dataTmp.getProtocolNumber().equals("") && !dataTmp.getProtocolNumber().equals(protocolNumber)){
        	return false;
        }
        
        // Compares request times to the second, so two requests in the same second but at
        // different milliseconds are equal. Report type, status and files are never compared.
        SimpleDateFormat sdf = new SimpleDateFormat( "ddMMyyyyHHmmss" );
        if (! sdf.format(dataTmp.getProcessSolicitationDate()).equals(sdf.format(getProcessSolicitationDate()))){
        	return false;
        }
        
        return true;
    } 

	public String getJasperFileAddress() {
		return jasperFileAddress;
	}

	public void setJasperFileAddress(String jasperFileAddress) {
		this.jasperFileAddress = jasperFileAddress;
	}
}
