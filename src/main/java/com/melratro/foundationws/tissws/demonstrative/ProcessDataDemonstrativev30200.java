package com.melratro.foundationws.tissws.demonstrative;

import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.saude.report.common.EnumReports;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Serializable record of a version 3.02.00 demonstrative request. It has a payment date and a
 * competence string instead of a period, a list of protocol numbers and a showAllMovements flag.
 * getInitialPeriod and setInitialPeriod read and write datePayment, and getReportType and
 * setReportType work on tipoDemonstrativo. Constructors chain like those of ProcessData: the one
 * with both files calls the payment-date constructor, and the one with one PDF calls the
 * protocol-list constructor. equals matches on provider identity, payment date, protocol list and
 * exact request Calendar.
 */
public class ProcessDataDemonstrativev30200  implements Serializable{

	private static final long serialVersionUID = 1L;

	private StatusDemonstrative status = null;
	private ProviderConfiguration providerConfiguration;
	/**
	 * Also exposed through getInitialPeriod and setInitialPeriod, so both pairs change the same
	 * value.
	 */
	private Calendar datePayment = null;
	private String competence = null;
	/**
	 * One request can cover several protocols. equals compares the whole list, not single entries.
	 */
	private List<String> protocolNumber = null;
	private EnumReports tipoDemonstrativo = null;
	private File pdfFile = null;
	private File xmlFile = null;
	private Calendar processSolicitationDate = null;	
	/**
	 * Endereço do arquivo jasper
	 */
	private String jasperFileAddress = null;
	/**
	 * Starts as false. No constructor sets it, only the setter.
	 */
	private Boolean showAllMovements = false;

	/**
	 * This constructor leaves protocolNumber and both files null.
	 */
	public ProcessDataDemonstrativev30200(StatusDemonstrative status,
			ProviderConfiguration providerConfiguration, 
			Calendar datePayment, String competence,
			EnumReports tipoDemonstrativo,
			Calendar processSolicitationDate, String jasperFileAddress) {
		super();
		this.status = status;
		this.providerConfiguration = providerConfiguration;
		this.datePayment = datePayment;	
		this.competence = competence;
		this.tipoDemonstrativo = tipoDemonstrativo;
		this.processSolicitationDate = processSolicitationDate;
		this.jasperFileAddress = jasperFileAddress;
	}

	public ProcessDataDemonstrativev30200(StatusDemonstrative status,
			ProviderConfiguration providerConfiguration,			
			Calendar datePayment, String competence,
			EnumReports tipoDemonstrativo,
			Calendar processSolicitationDate, 
			String jasperFileAddress, File pdfFile,
			File xmlFile, List<String> protocolNumber) {
		// Sets the shared fields through the payment-date constructor, then adds the files and the
		// protocol list.
		this(status,providerConfiguration,datePayment,competence, tipoDemonstrativo, processSolicitationDate,jasperFileAddress);
		
		this.pdfFile = pdfFile;
		this.xmlFile = xmlFile;
		this.protocolNumber = protocolNumber;
		this.jasperFileAddress = jasperFileAddress;
	}
	
	/**
	 * Sets the same fields as the constructor below but takes the protocol list third. The
	 * differing parameter order keeps the two overloads unambiguous.
	 */
	public ProcessDataDemonstrativev30200(StatusDemonstrative status,
			ProviderConfiguration providerConfiguration,List<String> protocolNumber,  EnumReports tipoDemonstrativo,
			Calendar processSolicitationDate, String jasperFileAddress, 
			Calendar datePayment, String competence) {
		super();
		this.status = status;
		this.providerConfiguration = providerConfiguration;
		this.protocolNumber = protocolNumber;
		this.tipoDemonstrativo = tipoDemonstrativo;
		this.processSolicitationDate = processSolicitationDate;
		this.jasperFileAddress = jasperFileAddress;
		this.datePayment = datePayment;
		this.competence = competence;
	}
	
	/**
	 * Same fields as the constructor above, with the protocol list taken as the last argument.
	 */
	public ProcessDataDemonstrativev30200(StatusDemonstrative status,
			ProviderConfiguration providerConfiguration, EnumReports tipoDemonstrativo, Calendar processSolicitationDate, 
			String jasperFileAddress, Calendar datePayment, String competence, List<String> protocolList) {
		super();
		this.protocolNumber = protocolList;
		this.status = status;
		this.providerConfiguration = providerConfiguration;
		
		this.tipoDemonstrativo = tipoDemonstrativo;
		this.processSolicitationDate = processSolicitationDate;
		this.jasperFileAddress = jasperFileAddress;
		this.datePayment = datePayment;
		this.competence = competence;
	}
	
	/**
	 * Leaves every field null except showAllMovements, which stays false.
	 */
	public ProcessDataDemonstrativev30200() {
		super();
	}
	
	public ProcessDataDemonstrativev30200(StatusDemonstrative status,
			ProviderConfiguration providerConfiguration,List<String> protocolNumber,  
			EnumReports tipoDemonstrativo, Calendar processSolicitationDate,
			File pdfFile, String jasperFileAddress, Calendar datePayment, String competence) {
		
		// Delegates to the protocol-list constructor, then adds only the PDF file. The XML file
		// stays null.
		this(status, providerConfiguration,  protocolNumber,  tipoDemonstrativo, processSolicitationDate, jasperFileAddress, datePayment, competence);
		
		this.pdfFile = pdfFile;
	}
	
	public Calendar getDatePayment() {
		return datePayment;
	}

	public void setDatePayment(Calendar datePayment) {
		this.datePayment = datePayment;
	}

	public String getCompetence() {
		return competence;
	}

	public void setCompetence(String competence) {
		this.competence = competence;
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
		// Requires a non-null processSolicitationDate. The Calendar's instant is formatted in the
		// formatter's default time zone, not the Calendar's own zone. Seconds are dropped.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(getProcessSolicitationDate().getTime());	
	}
	/**
	 * Returns the payment date, since this class has no separate initial period.
	 */
	public Calendar getInitialPeriod() {
		return datePayment;
	}
	public void setInitialPeriod(Calendar initialPeriod) {
		this.datePayment = initialPeriod;
	}
	
	public List<String> getProtocolNumber() {
		return protocolNumber;
	}
	public void setProtocolNumber(List<String> protocolNumber) {
		this.protocolNumber = protocolNumber;
	}
	/**
	 * Reads tipoDemonstrativo, so report type and tipoDemonstrativo are the same value.
	 */
	public EnumReports getReportType() {
		return tipoDemonstrativo;
	}
	public void setReportType(EnumReports reportType) {
		this.tipoDemonstrativo = reportType;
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
	public Calendar getProcessSolicitationDate() {
		return processSolicitationDate;
	}
	public void setProcessSolicitationDate(Calendar calendar) {
		this.processSolicitationDate = calendar;
	}
	
	@Override
    public boolean equals(Object obj)
    {
        // Expects obj to be a non-null instance of this class, and both objects need a provider
        // configuration. The cast and the identity lookups run without checks.
        ProcessDataDemonstrativev30200 dataTmp = (ProcessDataDemonstrativev30200)obj;
        
        if (! dataTmp.getProviderConfiguration().getIdentity().equals(providerConfiguration.getIdentity())){
        	return false;
        }else if (datePayment != null && dataTmp.getInitialPeriod() != null && ! dataTmp.getInitialPeriod().equals(datePayment)){
        	return false;
        } else if (dataTmp.getProtocolNumber() != null && ! dataTmp.getProtocolNumber().isEmpty() && !dataTmp.getProtocolNumber().equals(protocolNumber)){
        	return false;
        } 
        
        // Unlike ProcessData, this compares full Calendar equality, milliseconds included. The
        // argument's date must be non-null. Competence, status, files and showAllMovements are
        // never compared.
        if (! dataTmp.getProcessSolicitationDate().equals(getProcessSolicitationDate())){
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

	public Boolean getShowAllMovements() {
		return showAllMovements;
	}

	public void setShowAllMovements(Boolean showAllMovements) {
		this.showAllMovements = showAllMovements;
	}

}
