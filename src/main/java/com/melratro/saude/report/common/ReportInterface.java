/*
 * Base type for report builders. Each subclass turns a message, given as raw bytes or as one of
 * several versioned MensagemTISS bindings, into a collection of AbstractReportData rows. Callers
 * resolve an EnumReports value, get an instance from the static factory, then call the
 * getReportData overload that matches their message type.
 */
package com.melratro.saude.report.common;

import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;

import com.melratro.saude.report.impl.ReportAnalysisMedicalBill;
import com.melratro.saude.report.impl.ReportDentalTreatment;
import com.melratro.saude.report.impl.ReportPayment;

import java.util.Collection;

public abstract  class ReportInterface {
	
	
	/**
	 * The overloads differ only in the package of MensagemTISS, so the argument's compile-time
	 * type decides which one runs.
	 */
	public abstract Collection<? extends AbstractReportData> getReportData(byte [] mensagem) throws Exception;
	
	public abstract Collection< ? extends AbstractReportData> getReportData(MensagemTISS mensagem) throws Exception;

	public abstract Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v20202.MensagemTISS mensagem) throws Exception;
	
	public abstract Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v20201.MensagemTISS mensagem) throws Exception;

	public abstract Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30201.MensagemTISS mensagem) throws Exception;
	
	public abstract Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30300.MensagemTISS mensagem) throws Exception;
	
	public abstract Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30301.MensagemTISS mensagem) throws Exception;
	
	public abstract Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30302.MensagemTISS mensagem) throws Exception;
	
	public abstract Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30303.MensagemTISS mensagem) throws Exception;
	
	public abstract Collection<? extends AbstractReportData> getReportData(br.gov.vellavo.tissnet.ws.v30400.MensagemTISS mensagem) throws Exception;
	
	
	/**
	 * Older and newer variants of each report map to the same class; for example,
	 * REPORT_PAYMENT_3_02_00 also yields ReportPayment. Each call returns a new instance.
	 */
	public static ReportInterface getReportInstance(EnumReports report) throws Exception{
		
		switch (report) {
		
		case REPORT_PAYMENT		:
			return new ReportPayment();
			
		case REPORT_ANALYSIS_MEDICAL_BILL:
			return new ReportAnalysisMedicalBill();
			
		case REPORT_DENTAL_TREATMENT:
			return new ReportDentalTreatment();
		
		case REPORT_PAYMENT_3_02_00:
			return new ReportPayment();
		
		case REPORT_ANALYSIS_3_02_00:
			return new ReportAnalysisMedicalBill();
			
		case REPORT_DENTAL_TREATMENT_3_02_00:
			return new ReportDentalTreatment();
			
		// REPORT_PROGRESS_DEMONSTRATIVE has no case and ends up here. A null report throws
		// NullPointerException at the switch.
		default:
			throw new Exception("Tipo de relatório inválido");	
		}
	}
}
