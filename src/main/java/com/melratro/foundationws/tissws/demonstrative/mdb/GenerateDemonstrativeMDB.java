/*
 * Processes queued return-demonstrative requests in the background. The payload goes to the TISS
 * communication service for its version, the reply is checked for business errors, and Jasper
 * reports are rendered and saved as files in an output folder. Requests before 3.02.00 use
 * createReport and the getProcessData record; 3.02.00 and later use createReportV30200 and the
 * V30200 record, which also zips per-protocol PDFs. Both paths share generateData, which turns the
 * reply into report items, and saveFile. Status becomes COMPLETE after the report step returns
 * true; createErrorReport stores ERROR and writes the error text when a step fails or the reply
 * holds business errors.
 */
package com.melratro.foundationws.tissws.demonstrative.mdb;

import br.gov.vellavo.tissnet.ws.v20203.CabecalhoTransacao;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;

import com.melratro.common.util.UtilityException;
import com.melratro.common.util.file.FileUtils;
import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.tissws.LogContext;
import com.melratro.foundationws.tissws.TISSCommunication;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.demonstrative.DemonstrativeController;
import com.melratro.foundationws.tissws.demonstrative.EncapsuledData;
import com.melratro.foundationws.tissws.demonstrative.StatusDemonstrative;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.messages.TISSMessageLoader;
import com.melratro.saude.report.classes.v30100.ContaMedicaResumoData;
import com.melratro.saude.report.common.AbstractReportData;
import com.melratro.saude.report.common.EnumReports;
import com.melratro.saude.report.common.ReportInterface;
import com.melratro.saude.report.data.ReportAnalysisMedicalBillData;
import com.melratro.saude.report.data.ReportDentalTreatmentData;
import com.melratro.saude.report.data.ReportPaymentData;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tiss.TissProperties;
import com.melratro.saude.util.JasperUtil;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.EJB;
import javax.ejb.MessageDriven;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.apache.log4j.Logger;

/**
 * Bound to queue/GenerateDemonstrativeMDB with automatic acknowledgement. Service and report
 * failures are caught inside onMessage and turned into an ERROR status plus a .DEM file instead of
 * being thrown to the container.
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destination", propertyValue = "queue/GenerateDemonstrativeMDB"),
									@ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Queue"),
									@ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
									@ActivationConfigProperty(propertyName = "DLQMaxResent", propertyValue = "0") })
public class GenerateDemonstrativeMDB implements MessageListener {

	private static Logger log = Logger.getLogger(GenerateDemonstrativeMDB.class);
	public static final String TISS_MESSAGE = "mensagem_tiss";
	public static final String USER_PRINCIPAL = "user_principal";

	// Injected by the container. Its process methods return the reply object that
	// verifyBusinessErrors and the report builders consume afterwards.
	@EJB(beanInterface = com.melratro.foundationws.tissws.TISSCommunication.class, name = "ejb3/TISSCommunicationEJB")
	private TISSCommunication tissCommunication;
	
	// Runs the whole job for one request in a fixed order: call the service, check the reply,
	// build the reports, then store the final status. A service exception ends handling right
	// after the error report is written, so no report is attempted for that request.
	public void onMessage(Message message) {
		
		log.debug("[GenerateDemonstrativeMDB.onMessage()] [Iniciando processamento em segundo plano do demonstrativo de retorno!]");
			
			String businessErrors = null;
			
			EncapsuledData data = null;
			try {
				// The payload must be an EncapsuledData carried in an ObjectMessage. Its version
				// selects every branch below, and its process record is the one whose status gets
				// updated.
				data = (EncapsuledData) ( (ObjectMessage) message).getObject();
			} catch (JMSException e1) {
				log.error("", e1);
			}

			// Built from the payload principal and passed into every service call below.
			LogContext logContext = new LogContext(data.getPrincipal(), LogContext.LogSource.EJB_SERVICE, false, false);
			
			// Stays null when the version matches none of the branches below. verifyBusinessErrors
			// then returns null, and the report step receives null, from which generateData builds
			// an empty list.
			Object resultTiss = null;
			// Versions 2.02.01 to 2.02.03 are matched exactly and pass the raw request object to
			// their own service method. Any exception is written to the error report and ends
			// handling.
			if(data.getVersion().equals(TISSVersion.VERSION_2_02_03)){
				try {
					resultTiss = tissCommunication.processMessageV20203(data.getObject(), logContext);
				} catch (Exception e) {
					e.printStackTrace();
					createErrorReport(e.getMessage(), data);
					return;
				}
			}else if(data.getVersion().equals(TISSVersion.VERSION_2_02_02)){
				try {
					resultTiss = tissCommunication.processMessageV20202(data.getObject(), logContext);
				} catch (Exception e) {
					e.printStackTrace();
					createErrorReport(e.getMessage(), data);
					return;
				}	
			}
			else if(data.getVersion().equals(TISSVersion.VERSION_2_02_01)){
				try {
					resultTiss = tissCommunication.processMessageV20201(data.getObject(), logContext);
				} catch (Exception e) {
					e.printStackTrace();
					createErrorReport(e.getMessage(), data);
					return;
				}	
			}
			else if(data.getVersion().compareTo(TISSVersion.VERSION_3_02_00) >= 0){
				try {
					TISSMessageLoader tml = new TISSMessageLoader((String) data.getObject(), true);
				
					resultTiss = tissCommunication.processMessage(tml.getMessage().getMessageTISS(), logContext, "", data.getShowAllMovements()); 
					
				} catch (Exception e) {
					e.printStackTrace();
					createErrorReport(e.getMessage(), data);
					return;
				}	
			}

			System.out.println("[DEBUG] [GenerateDemonstrativeMDB.onMessage()] [Validando o retorno do ERP!]");
			// A null or blank result means no business error was found. The 3.02.xx check returns
			// an empty string for a clean reply, which the blank test below treats the same as
			// null.
			businessErrors = verifyBusinessErrors(resultTiss, data.getVersion());
			
			if (businessErrors != null && !businessErrors.trim().isEmpty()) {
				createErrorReport(businessErrors, data);
			}else{
				boolean resultOK;
				
				// Uses the same 3.02.00 threshold as the service dispatch and createErrorReport.
				// Each payload therefore works with either the V30200 process record or the older
				// one, never both.
				if (data.getVersion().compareTo(TISSVersion.VERSION_3_02_00) >= 0){
					System.out.println("[DEBUG] [GenerateDemonstrativeMDB.onMessage()] [Criando relatórios em PDF TISS V3.03.00]");
					try {
						resultOK = createReportV30200(resultTiss, data.getReportType(), data, data.getVersion());
						if (resultOK) {
							// The status becomes COMPLETE only after createReportV30200 has
							// written its files. A failed write jumps to the catch, which stores
							// ERROR instead.
							data.getProcessDataDemonstrativeV30200().setStatus(StatusDemonstrative.COMPLETE);
							DemonstrativeController.updateStatusV30200(data.getProcessDataDemonstrativeV30200());
						} else {
							createErrorReport("Relatório não pode ser criado, entre em contato com o administrador do sistema!", data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						createErrorReport(e.getMessage(), data);
					}					
				}else{
					System.out.println("[DEBUG] [GenerateDemonstrativeMDB.onMessage()] [Criando relatórios em PDF]");
					try {
						// Receives the same reply object. When the reply yields report items,
						// createReport casts it to String to save the XML, so for these versions
						// the reply is expected as an XML string.
						resultOK = createReport(resultTiss, data.getReportType(), data, data.getVersion());
						if (resultOK) {
							data.getProcessData().setStatus(StatusDemonstrative.COMPLETE);
							DemonstrativeController.updateStatus(data.getProcessData());
						} else {
							createErrorReport("Relatório não pode ser criado, entre em contato com o administrador do sistema!", data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						createErrorReport(e.getMessage(), data);
					}					
				}
			}				
	}

	// Renders reports for versions before 3.02.00. generateData turns the reply into items, each
	// item is rendered on its own with the template of its type, and a PDF plus the reply XML are
	// saved for it. Returns true whenever it does not throw; a report type outside the three cases
	// writes no files.
	private boolean createReport(Object resultTiss, EnumReports doc, EncapsuledData data, TISSVersion tissVersion) throws Exception {
	
		System.out.println("[DEBUG] [GenerateDemonstrativeMDB.createReport()] [Buscando layout do jasper para montagem do relatório!]");
		byte[] bytes = null;
		// Starts as an empty collection, so a default switch case leaves nothing to render.
		Collection<? extends AbstractReportData> reportData = Collections.emptyList();
		Map<Integer, String> report = new HashMap<Integer, String>();
		Map<String, Object> params = new HashMap<String, Object>();
		List<Object> reports = new ArrayList<Object>();

		// The version is looked up again by its string, and only 2.02.03 gets a template
		// subfolder, named by its compressed version string. For other versions versionDir is
		// empty, and the path reads base, separator, separator, name plus .jasper.
		TISSVersion v = TISSVersion.getByVersionString(tissVersion.toString());
		String version = v.compressedVersionString();
		String versionDir = "";
		if(v.equals(TISSVersion.VERSION_2_02_03)) versionDir = version;

		// The three cases do the same work. Each stores its template path under its own report id
		// and the same folder as SUBREPORT_DIR, so the map holds at most one entry.
		switch (doc) {
			case REPORT_ANALYSIS_MEDICAL_BILL:
				try {
					reportData = generateData(doc, resultTiss, tissVersion);
					// reports holds the single collection returned by generateData; the loop below
					// unwraps it again.
					reports.add(reportData);
					report.put( doc.getId(), data.getProcessData().getJasperFileAddress()
							.concat(File.separator)
							.concat(versionDir)
							.concat(File.separator)
							.concat(doc.getName())
							.concat(".jasper"));
					
					// Sub-reports referenced by the main template are resolved from this folder,
					// which ends with a separator.
					params.put("SUBREPORT_DIR", data.getProcessData().getJasperFileAddress()
							.concat(File.separator)
							.concat(versionDir)
							.concat(File.separator));
				
				} catch (Exception e1) {
					e1.printStackTrace();
					throw e1;
				}
				break;
			case REPORT_DENTAL_TREATMENT:
				try {
					reportData = generateData(doc, resultTiss, tissVersion);
					reports.add(reportData);
					report.put( doc.getId(), data.getProcessData().getJasperFileAddress()
							.concat(File.separator)
							.concat(versionDir)
							.concat(File.separator)
							.concat(doc.getName())
							.concat(".jasper"));
					
					params.put("SUBREPORT_DIR", data.getProcessData().getJasperFileAddress()
							.concat(File.separator)
							.concat(versionDir)
							.concat(File.separator));
				} catch (Exception e1) {
					e1.printStackTrace();
					throw e1;
				}
				break;
			case REPORT_PAYMENT:
				try {
					reportData = generateData(doc, resultTiss, tissVersion);
					reports.add(reportData);
					report.put( doc.getId(), data.getProcessData().getJasperFileAddress()
							.concat(File.separator)
							.concat(versionDir)
							.concat(File.separator)
							.concat(doc.getName())
							.concat(".jasper"));
					
					params.put("SUBREPORT_DIR", data.getProcessData().getJasperFileAddress()
							.concat(File.separator)
							.concat(versionDir)
							.concat(File.separator));
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
				break;
			default:
				break;
		}

		// Each item is rendered separately as a one-element list. The template is looked up by the
		// report id that matches the item's class.
		for (Object demonstratives : reports) {
			if (null != demonstratives) {
				Collection<? extends AbstractReportData> abstractReports = (Collection<? extends AbstractReportData>) demonstratives;
				Iterator<? extends AbstractReportData> abstractReportsIterator = abstractReports.iterator();
				while (abstractReportsIterator.hasNext()) {
					Object reportObject =  abstractReportsIterator.next();
					if ( reportObject instanceof ReportAnalysisMedicalBillData) {
						ReportAnalysisMedicalBillData medicalBill = (ReportAnalysisMedicalBillData) reportObject;
						List<ReportAnalysisMedicalBillData> analisysMedical = new ArrayList<ReportAnalysisMedicalBillData>();
						analisysMedical.add(medicalBill);
						try {
							bytes = JasperUtil.generateByteReport(analisysMedical, params, report.get( Integer.valueOf(EnumReports.REPORT_ANALYSIS_MEDICAL_BILL.getId()) ) );
						} catch (Exception e) {
							e.printStackTrace();
							throw e;
						}
					} else if (reportObject instanceof ReportDentalTreatmentData) {							
						List<ReportDentalTreatmentData> analisysMedical = new ArrayList<ReportDentalTreatmentData>();
						analisysMedical.add((ReportDentalTreatmentData) reportObject);					
						try {
							bytes = JasperUtil.generateByteReport(analisysMedical, params, report.get(Integer.valueOf(EnumReports.REPORT_DENTAL_TREATMENT.getId())));
						} catch (Exception e) {
							e.printStackTrace();
							throw e;
						}
					} else if (reportObject instanceof ReportPaymentData) {
						ReportPaymentData reportPaymentData = (ReportPaymentData) reportObject;
						List<ReportPaymentData> analisysMedical = new ArrayList<ReportPaymentData>();
						analisysMedical.add(reportPaymentData);
						try {
							bytes = JasperUtil.generateByteReport(analisysMedical, params, report.get(Integer.valueOf(EnumReports.REPORT_PAYMENT.getId())));
						} catch (Exception e) {
							e.printStackTrace();
							throw e;
						}
					}
					// The file name uses only process-record fields, so every item in the
					// collection gets the same PDF and XML name.
					saveFile(bytes,"PDF",DemonstrativeController.getFileName(data.getProcessData().getProviderConfiguration().getIdentity(), 
							data.getProcessData().getProcessSolicitationDate(),
							data.getProcessData().getInitialPeriod(),
							data.getProcessData().getFinalPeriod(),
							DemonstrativeController.getReportType(data.getProcessData().getReportType()),
							StatusDemonstrative.COMPLETE,
							data.getProcessData().getProtocolNumber()));
					
					// The reply is saved as XML next to the PDF; this cast requires the reply to
					// be a String.
					saveFile(((String) resultTiss).getBytes(),"XML",DemonstrativeController.getFileName(data.getProcessData().getProviderConfiguration().getIdentity(), 
							data.getProcessData().getProcessSolicitationDate(),
							data.getProcessData().getInitialPeriod(),
							data.getProcessData().getFinalPeriod(),
							DemonstrativeController.getReportType(data.getProcessData().getReportType()),
							StatusDemonstrative.COMPLETE,
							data.getProcessData().getProtocolNumber()));
					
				}
			}
		}
		return true;
	}

	// Writes one output file named fileName plus a dot and the extension. The extension test is
	// case-insensitive, so only PDF content stays as raw bytes.
	private void saveFile(byte[] bytes,String extension, String fileName) throws IOException {
		
		try {			
			System.out.println("[DEBUG] [GenerateDemonstrativeMDB.saveFile()] [Criando arquino no disco rígido!]");
			if (extension.equalsIgnoreCase("PDF")) {
				// Output goes to demonstrative.generated.dir. When that property is unset it goes
				// to the server home's tmp folder, joined with the platform separator.
				FileUtils.createFile(bytes, fileName + "." +extension,
						System.getProperty("demonstrative.generated.dir", System.getProperty("jboss.server.home.dir") + File.separator + "tmp"));
			}else{
				// XML and DEM content is decoded with the platform default charset before being
				// handed to the text overload.
				FileUtils.createFile(new String(bytes), fileName + "." + extension,
						System.getProperty("demonstrative.generated.dir", System.getProperty("jboss.server.home.dir") + File.separator + "tmp"));
			}
		} catch (IOException e) {
			// Write failures are printed and rethrown, so callers stop before marking the process
			// complete.
			System.out.println("[DEBUG] [GenerateDemonstrativeMDB.saveFile()] [Erro ao criar arquivo no disco!]");
			e.printStackTrace();
			throw e;
		}
	}

	// Turns the reply into report items for the given report type. A String reply is parsed first.
	// From 3.03.00 on, the version picks the message class and the value is unwrapped with
	// getMessageTISS; below that, the runtime class of the reply decides. A reply matching none of
	// the cases yields an empty list, not null.
	private Collection<? extends AbstractReportData> generateData(EnumReports reportType, Object resultTiss, TISSVersion tissVersion) throws Exception {

		try {
			if (resultTiss instanceof String) {
				resultTiss = getMensagemTiss(resultTiss, tissVersion);
			}
			// The checks run from the newest version down, so each version takes the first
			// threshold it reaches. For example, 3.03.02 fails the 3.04.00 and 3.03.03 tests and
			// is cast to the v30302 class.
			if (tissVersion.compareTo(TISSVersion.VERSION_3_04_00) >= 0) {
				return ReportInterface.getReportInstance(reportType).getReportData((MensagemTISS) ((TISSMessage<?>) resultTiss).getMessageTISS());					
			}
			
			if (tissVersion.compareTo(TISSVersion.VERSION_3_03_03) >= 0) {
				return ReportInterface.getReportInstance(reportType).getReportData((br.gov.vellavo.tissnet.ws.v30303.MensagemTISS) ((TISSMessage<?>) resultTiss).getMessageTISS());
			} else if (tissVersion.compareTo(TISSVersion.VERSION_3_03_02) >= 0) {
				return ReportInterface.getReportInstance(reportType).getReportData((br.gov.vellavo.tissnet.ws.v30302.MensagemTISS) ((TISSMessage<?>) resultTiss).getMessageTISS());
			} else if (tissVersion.compareTo(TISSVersion.VERSION_3_03_01) >= 0) {
				return ReportInterface.getReportInstance(reportType).getReportData((br.gov.vellavo.tissnet.ws.v30301.MensagemTISS) ((TISSMessage<?>) resultTiss).getMessageTISS());
			} else if (tissVersion.compareTo(TISSVersion.VERSION_3_03_00) >= 0) {
				return ReportInterface.getReportInstance(reportType).getReportData((br.gov.vellavo.tissnet.ws.v30300.MensagemTISS) ((TISSMessage<?>) resultTiss).getMessageTISS());
			}
			else if (resultTiss instanceof br.gov.vellavo.tissnet.ws.v20203.MensagemTISS) {
				return ReportInterface.getReportInstance(reportType).getReportData((br.gov.vellavo.tissnet.ws.v20203.MensagemTISS) resultTiss);
			} else if (resultTiss instanceof br.gov.vellavo.tissnet.ws.v20202.MensagemTISS) {
				return ReportInterface.getReportInstance(reportType).getReportData((br.gov.vellavo.tissnet.ws.v20202.MensagemTISS) resultTiss);
			} else if (resultTiss instanceof br.gov.vellavo.tissnet.ws.v20201.MensagemTISS) {
				return ReportInterface.getReportInstance(reportType).getReportData((br.gov.vellavo.tissnet.ws.v20201.MensagemTISS) resultTiss);
			} else if (resultTiss instanceof br.gov.vellavo.tissnet.ws.v30201.MensagemTISS) {
				return ReportInterface.getReportInstance(reportType).getReportData((br.gov.vellavo.tissnet.ws.v30201.MensagemTISS) resultTiss);
			}else if (resultTiss instanceof TISSMessage){
				return ReportInterface.getReportInstance(reportType).getReportData((br.gov.vellavo.tissnet.ws.v30201.MensagemTISS) ((TISSMessage<?>)resultTiss).getMessageTISS());	
			} else {
				// A null or unmatched reply gives an empty list, so createReport writes nothing
				// and createReportV30200 builds no zip.
				return new ArrayList<AbstractReportData>();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	// Records a failed request: the status is set to ERROR and stored through
	// DemonstrativeController, then the error text is written as a .DEM file. The status is stored
	// first, so it stays ERROR even if the file cannot be written.
	private void createErrorReport(String businessErrors, EncapsuledData data) {

		System.out.println("[DEBUG] [GenerateDemonstrativeMDB.createErrorReport] [Criando relatório de erros!]");
		StringBuilder error = new StringBuilder();
		error.append("Ocorreu um erro no sistema na geração do demonstrativo. \n");
		// businessErrors can be null, for example from an exception without a message;
		// StringBuilder.append then adds the text "null".
		error.append("Mensagem de Erro: ").append(businessErrors);
		try {
			if(data.getVersion().compareTo(TISSVersion.VERSION_3_02_00) >= 0){
				data.getProcessDataDemonstrativeV30200().setStatus(StatusDemonstrative.ERROR);
				DemonstrativeController.updateStatusV30200(data.getProcessDataDemonstrativeV30200());
				// One .DEM file is written for each protocol number, each name carrying that
				// protocol. With an empty list, a single file uses protocol "0". The list itself
				// must not be null.
				if(!data.getProcessDataDemonstrativeV30200().getProtocolNumber().isEmpty()){
					for(String protocolo: data.getProcessDataDemonstrativeV30200().getProtocolNumber()){
						saveFile(error.toString().getBytes(), "DEM", DemonstrativeController.getFileNameV30200(
								data.getProcessDataDemonstrativeV30200().getProviderConfiguration().getIdentity(), 
								data.getProcessDataDemonstrativeV30200().getProcessSolicitationDate(), 
								DemonstrativeController.getReportType(data.getProcessDataDemonstrativeV30200().getReportType()), 
								protocolo,
								data.getProcessDataDemonstrativeV30200().getDatePayment(),
								data.getProcessDataDemonstrativeV30200().getCompetence(),					
								StatusDemonstrative.ERROR));
					}
				}else{
					saveFile(error.toString().getBytes(), "DEM", DemonstrativeController.getFileNameV30200(
						data.getProcessDataDemonstrativeV30200().getProviderConfiguration().getIdentity(), 
						data.getProcessDataDemonstrativeV30200().getProcessSolicitationDate(), 
						DemonstrativeController.getReportType(data.getProcessDataDemonstrativeV30200().getReportType()), 
						"0",
						data.getProcessDataDemonstrativeV30200().getDatePayment(),
						data.getProcessDataDemonstrativeV30200().getCompetence(),					
						StatusDemonstrative.ERROR));
				}			
			}else{
				// Older versions keep one protocol number on the process record and get exactly
				// one .DEM file.
				data.getProcessData().setStatus(StatusDemonstrative.ERROR);
				DemonstrativeController.updateStatus(data.getProcessData());
				saveFile(error.toString().getBytes(), "DEM", DemonstrativeController.getFileName(data.getProcessData().getProviderConfiguration().getIdentity(), 
						data.getProcessData().getProcessSolicitationDate(), 
						data.getProcessData().getInitialPeriod(), 
						data.getProcessData().getFinalPeriod(), 
						DemonstrativeController.getReportType(data.getProcessData().getReportType()), 
						StatusDemonstrative.ERROR, 
						data.getProcessData().getProtocolNumber()));
			}
		} catch (IOException e) {
			// Already printed by saveFile. The status is stored as ERROR before the write, so the
			// failure is not passed on, which would make the queue deliver the message again.
		}
	}

	// Reads the business errors out of the reply and returns them as one string; null or blank
	// means none were found. If a String reply fails to parse, the value stays a String, matches
	// no branch and the method returns null.
	@SuppressWarnings("null")
	private <T> String verifyBusinessErrors(T mensagemTiss, TISSVersion version) {
		String businessErrors = null;

		if (mensagemTiss instanceof String) {
			try {
				mensagemTiss = (T)getMensagemTiss(mensagemTiss, version);
			} catch (UtilityException e) {
				e.printStackTrace();
			}
		}
		// From 3.02.00 on the reply comes wrapped in a TISSMessage; its message is checked.
		if (mensagemTiss instanceof TISSMessage) {
			mensagemTiss = (T) ((TISSMessage<?>) mensagemTiss).getMessageTISS();
		}
		// For 2.02.03 the header failure and the error-message list are both kept. Each message is
		// appended right after the header text, with no separator, and is followed by a newline.
		// For example, code G, description D and messages m1 and m2 give "G - Dm1\nm2\n".
		if (mensagemTiss instanceof br.gov.vellavo.tissnet.ws.v20203.MensagemTISS) {
			br.gov.vellavo.tissnet.ws.v20203.MensagemTISS resultTISS = ((br.gov.vellavo.tissnet.ws.v20203.MensagemTISS) mensagemTiss);
			if (resultTISS.getCabecalho().getFalhaNegocio() != null) {
				CabecalhoTransacao.FalhaNegocio falhaNegocio = resultTISS.getCabecalho().getFalhaNegocio();
				businessErrors = falhaNegocio.getCodigoGlosa().concat(" - ").concat(falhaNegocio.getDescricaoGlosa());
			}
			if (resultTISS.getOperadoraParaPrestador() != null && 
					resultTISS.getOperadoraParaPrestador().getDemonstrativosRetorno() != null &&
					!resultTISS.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().isEmpty()) {
				for (String str : resultTISS.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro()) {
					businessErrors = (businessErrors == null ? "" : businessErrors).concat(str).concat("\n");
				}
			}
			return businessErrors;
		}
		// For 2.02.02 a header failure returns at once, so the error messages are read only when
		// the header has none. With neither present, control falls through to the final return of
		// null.
		if (mensagemTiss instanceof br.gov.vellavo.tissnet.ws.v20202.MensagemTISS) {
			br.gov.vellavo.tissnet.ws.v20202.MensagemTISS resultTISS = ((br.gov.vellavo.tissnet.ws.v20202.MensagemTISS) mensagemTiss);
			if (resultTISS.getCabecalho().getFalhaNegocio() != null) {
				br.gov.vellavo.tissnet.ws.v20202.CabecalhoTransacao.FalhaNegocio falhaNegocio = resultTISS.getCabecalho().getFalhaNegocio();
				businessErrors = falhaNegocio.getCodigoGlosa().concat(" - ").concat(falhaNegocio.getDescricaoGlosa());
				return businessErrors;
			}

			if (resultTISS.getOperadoraParaPrestador() != null && 
					resultTISS.getOperadoraParaPrestador().getDemonstrativosRetorno() != null &&
					!resultTISS.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro().isEmpty()) {
				for (String str : resultTISS.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro()) {
					businessErrors = (businessErrors == null ? "" : businessErrors).concat(str).concat("\n");
				}
				return businessErrors;
			}
		}else if (mensagemTiss instanceof br.gov.vellavo.tissnet.ws.v20201.MensagemTISS) {			
			br.gov.vellavo.tissnet.ws.v20201.MensagemTISS resultTISS = ((br.gov.vellavo.tissnet.ws.v20201.MensagemTISS) mensagemTiss);
			if (resultTISS != null && resultTISS.getCabecalho().getFalhaNegocio() != null) {
				br.gov.vellavo.tissnet.ws.v20201.CabecalhoTransacao.FalhaNegocio falhaNegocio = resultTISS.getCabecalho().getFalhaNegocio();
				businessErrors = falhaNegocio.getCodigoGlosa().concat(" - ").concat(falhaNegocio.getDescricaoGlosa());
				return businessErrors;
			}
		}else if (mensagemTiss instanceof br.gov.vellavo.tissnet.ws.v30201.MensagemTISS) {
			// For the 3.02.xx class the header failure is already text. The result starts as an
			// empty string, so a reply without errors returns "" rather than null.
			businessErrors = "";
			br.gov.vellavo.tissnet.ws.v30201.MensagemTISS resultTISS = ((br.gov.vellavo.tissnet.ws.v30201.MensagemTISS) mensagemTiss);
			if (resultTISS.getCabecalho().getFalhaNegocio() != null) {
				businessErrors = resultTISS.getCabecalho().getFalhaNegocio();
			}
			
			if(resultTISS.getOperadoraParaPrestador() != null){
				if(resultTISS.getOperadoraParaPrestador().getDemonstrativosRetorno() != null){
					if(resultTISS.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null){
						// With an error message present, "Código Glosa: " and the code are
						// appended. " Descrição Glosa: " and the description follow only when the
						// description is non-empty.
						businessErrors = businessErrors.concat("Código Glosa: " +resultTISS.getOperadoraParaPrestador()
									.getDemonstrativosRetorno().getMensagemErro().getCodigoGlosa());
					}
					if(resultTISS.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro()!= null){
						if(resultTISS.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro()
								.getDescricaoGlosa() != null){
							if(!resultTISS.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro()
									.getDescricaoGlosa().equals("")){									
								businessErrors = businessErrors.concat(" Descrição Glosa: " + resultTISS.getOperadoraParaPrestador()
										.getDemonstrativosRetorno().getMensagemErro().getDescricaoGlosa());
							}
						}
					}else{
						// With no error message, a reply that has no account analysis, no payment,
						// no dental payment and no situation is reported as having no answer from
						// the ERP. This replaces any header failure text set above.
						if(resultTISS.getOperadoraParaPrestador()
								.getDemonstrativosRetorno()
								.getDemonstrativoAnaliseConta().isEmpty()){			
							if(resultTISS.getOperadoraParaPrestador()
									.getDemonstrativosRetorno()
									.getDemonstrativoPagamento() == null){			
								if(resultTISS.getOperadoraParaPrestador()
										.getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto() == null){			
									if(resultTISS.getOperadoraParaPrestador()
											.getDemonstrativosRetorno()
											.getSituacaoDemonstrativoRetorno() == null){					
										businessErrors = "Sem resposta do ERP para a solicitação.";
									}
								}
							}
						}
					}
				}
			}			
			return businessErrors;
		}		
		// Any other message type, including the 3.03.00 and later classes, returns null here; their
		// report classes turn an error message in the reply into a TissRestrictionException.
		return businessErrors;
	}
	
	// Unmarshals an XML string into the generated MensagemTISS class of the given version; 3.02.00
	// and 3.02.01 both map to the v30201 class. A version without a case returns null. Every
	// listed case requires the result to be a String.
	@SuppressWarnings("unchecked")
	public Object getMensagemTiss(Object result, TISSVersion tissVersion) throws UtilityException {

		// This map holds all the marshaller properties.
		java.util.HashMap<String, Object> marshallPropsMap = new java.util.HashMap<String, Object>();
		java.util.HashMap<String, String> namespacePrefixMap = new java.util.HashMap<String, String>();
		namespacePrefixMap.put(TissProperties.TISS_SCHEMA_NAMESPACE_URI, TissProperties.TISS_SCHEMA_NAMESPACE_PREFIX);
		marshallPropsMap.put("com.sun.xml.bind.namespacePrefixMapper", HashCalculator.getNamespacePrefixMapper(namespacePrefixMap));
		marshallPropsMap.put("jaxb.encoding", "ISO-8859-1");
		
		// The returned object is the bare JAXB message, not a TISSMessage wrapper.
		switch (tissVersion) {
		case VERSION_2_01_03: {
			String xml = (String) result;
			return JaxbUtil.unmarshal(new StringReader(xml),br.gov.vellavo.tissnet.ws.v20103.MensagemTISS.class);
		}
		case VERSION_2_02_01: {
			String xml = (String) result;
			return JaxbUtil.unmarshal(new StringReader(xml),br.gov.vellavo.tissnet.ws.v20201.MensagemTISS.class);
		}
		
		case VERSION_2_02_02: {
			String xml = (String) result;
			return JaxbUtil.unmarshal(new StringReader(xml),br.gov.vellavo.tissnet.ws.v20202.MensagemTISS.class);
		}
		case VERSION_2_02_03: {
			String xml = (String) result;
			return JaxbUtil.unmarshal(new StringReader(xml),br.gov.vellavo.tissnet.ws.v20203.MensagemTISS.class);
		}
		case VERSION_3_02_00: {
			String xml = (String) result;
			return JaxbUtil.unmarshal(new StringReader(xml),br.gov.vellavo.tissnet.ws.v30201.MensagemTISS.class);
		}
		case VERSION_3_02_01: {
			String xml = (String) result;
			return JaxbUtil.unmarshal(new StringReader(xml),br.gov.vellavo.tissnet.ws.v30201.MensagemTISS.class);
		}
		case VERSION_3_03_00: {
			String xml = (String) result;
			return JaxbUtil.unmarshal(new StringReader(xml),br.gov.vellavo.tissnet.ws.v30300.MensagemTISS.class);
		}
		case VERSION_3_03_01:{
			String xml = (String) result;
			return JaxbUtil.unmarshal(new StringReader(xml),br.gov.vellavo.tissnet.ws.v30301.MensagemTISS.class);
		}
		case VERSION_3_03_02:{
			String xml = (String) result;
			return JaxbUtil.unmarshal(new StringReader(xml),br.gov.vellavo.tissnet.ws.v30302.MensagemTISS.class);
		}
		case VERSION_3_03_03:{
			String xml = (String) result;
			return JaxbUtil.unmarshal(new StringReader(xml),br.gov.vellavo.tissnet.ws.v30303.MensagemTISS.class);
		}
		case VERSION_3_04_00:{
			String xml = (String) result;
			return JaxbUtil.unmarshal(new StringReader(xml), MensagemTISS.class);
		}
		}

		return null;
	}
	
	// Renders reports for 3.02.00 and later from templates in the fixed v30100 folder.
	// Analysis-bill items get one PDF for each matching protocol number, and those PDFs are
	// collected for a zip. Dental and payment items get one PDF each, and items carrying a
	// situation use the reportProgressDemonstrative template instead. Each item then also saves a
	// PDF and the reply XML under a name built from the first protocol number, unless the report
	// type id is 5.
	private boolean createReportV30200(Object resultTiss, EnumReports doc, EncapsuledData data, TISSVersion tissVersion) throws Exception {
		
		log.debug("[GenerateDemonstrativeMDB.createReportV30200()] [Buscando layout do jasper para montagem do relatório!]");
		byte[] bytes 												= null;
		Collection<? extends AbstractReportData> reportData 		= Collections.emptyList();
		Map<Integer, String> report 								= new HashMap<Integer, String>();
		Map<String, Object> params 									= new HashMap<String, Object>();
		String versionDir = "v30100";
		// Items are generated before any template path is registered. A generateData failure
		// propagates to onMessage and ends in the error report.
		reportData = generateData(doc, resultTiss, tissVersion);
		report.put( doc.getId(), data.getProcessDataDemonstrativeV30200().getJasperFileAddress()
															.concat(File.separator)
															.concat(versionDir)
															.concat(File.separator)
															.concat(doc.getName())
															.concat(".jasper"));
		
		params.put("SUBREPORT_DIR", data.getProcessDataDemonstrativeV30200().getJasperFileAddress()
															.concat(File.separator)
															.concat(versionDir)
															.concat(File.separator));
		
		try{
			// System.getProperty returns null when the server home is unset, and concat on that
			// null throws. The catch logs this and the reports render without LOGO_DIR.
			params.put("LOGO_DIR", System.getProperty("jboss.server.home.dir").concat(File.separator)
															.concat("conf")
															.concat(File.separator)
															.concat("logo_demonstrativo.png"));
		}catch (Exception e) {
			log.error("[GenerateDemonstrativeMDB.createReportV30200(). Logo para demonstrativo não configurado (logo_demonstrativo.png). Vide manual do Foundation");
		}
		
		// One slot per report item, filled in order through position. zipFiles can return null, so
		// a slot may stay null.
		File[] listFilesToZip = new File[reportData.size()];
		
		int position = 0;
		
		String nameZip = null;
		
		// Set to the first protocol number once an analysis-bill item is seen, and stays "0"
		// otherwise. It becomes part of the zip name.
		String protocolName = "0";
		
		// Set after the progress PDF is written, so across all analysis-bill items and protocol
		// numbers only one progress PDF is produced.
		boolean gerSituacao = false;
		
		Iterator<? extends AbstractReportData> demonstrativesList = reportData.iterator();
		
		while (demonstrativesList.hasNext()) {
		AbstractReportData demonstratives = demonstrativesList.next();
			
			if (null != demonstratives) {
					Object reportObject = demonstratives;							
					ReportAnalysisMedicalBillData medicalBillv30200 = null;
					String protocoloData = null;
					if(reportObject instanceof ReportAnalysisMedicalBillData){
						if (data.getVersion().compareTo(TISSVersion.VERSION_3_02_00) >= 0){
							
							// get(0) requires at least one protocol number on the process record
							// whenever an analysis-bill item is present.
							protocolName = data.getProcessDataDemonstrativeV30200().getProtocolNumber().get(0);
														
							// Every protocol number of the process is tried against this one item.
							for(String protocoloMemory: data.getProcessDataDemonstrativeV30200().getProtocolNumber()){							
								medicalBillv30200 = (ReportAnalysisMedicalBillData) reportObject;
									
									// An item with a situation is rendered with the progress
									// template and saved under the current protocol's name.
									if(medicalBillv30200.getSituacaoDemonstrativoData() != null){
										if(gerSituacao){
											continue;
										}else{
											try {
												List<ReportAnalysisMedicalBillData> analisysMedical = new ArrayList<ReportAnalysisMedicalBillData>();
												analisysMedical.add(medicalBillv30200);											
												printAnalysisMedicalBillData(analisysMedical);
												bytes = JasperUtil.generateByteReport(analisysMedical, params, data.getProcessDataDemonstrativeV30200().getJasperFileAddress()
														.concat(File.separator)
														.concat(versionDir)
														.concat(File.separator)
														.concat("reportProgressDemonstrative")
														.concat(".jasper"));
												
												String fileName = new String();
												fileName = fileName.concat(DemonstrativeController.getFileNameV30200(
														data.getProcessDataDemonstrativeV30200().getProviderConfiguration().getIdentity(), 
														data.getProcessDataDemonstrativeV30200().getProcessSolicitationDate(), 
														DemonstrativeController.getReportType(data.getProcessDataDemonstrativeV30200().getReportType()), 
														protocoloMemory,			
														data.getProcessDataDemonstrativeV30200().getDatePayment(),
														data.getProcessDataDemonstrativeV30200().getCompetence(),
														StatusDemonstrative.COMPLETE));	
												
												saveFile(bytes,"PDF",fileName);
												
												gerSituacao = true;
											} catch (Exception e) {
												e.printStackTrace();
												throw e;
											}
										}
										
									}else{
										
										// Every "p" is removed from the stored protocol, and both
										// sides are compared as longs, so leading zeros do not
										// matter. For example, "p0042" and "42" match. Non-numeric
										// text makes parseLong throw, which ends in the error
										// report.
										protocoloMemory = protocoloMemory.replace("p", "");
										protocoloData = medicalBillv30200.getDadosLote().getNumeroProtocolo();
										
										//verifica se existe o protocolo retornado do ERP no lote de importacao
										if(Long.parseLong(protocoloMemory) == Long.parseLong(protocoloData)){										
											List<ReportAnalysisMedicalBillData> analisysMedical = new ArrayList<ReportAnalysisMedicalBillData>();
											analisysMedical.add(medicalBillv30200);
											try {																							
												printAnalysisMedicalBillData(analisysMedical);
												bytes = JasperUtil.generateByteReport(analisysMedical, params, report.get( Integer.valueOf(EnumReports.REPORT_ANALYSIS_3_02_00.getId()) ) );
												
												String fileName1 = new String();
												fileName1 = fileName1.concat(DemonstrativeController.getFileNameV30200(
														data.getProcessDataDemonstrativeV30200().getProviderConfiguration().getIdentity(), 
														data.getProcessDataDemonstrativeV30200().getProcessSolicitationDate(), 
														DemonstrativeController.getReportType(data.getProcessDataDemonstrativeV30200().getReportType()), 
														protocoloData,
														data.getProcessDataDemonstrativeV30200().getDatePayment(),
														data.getProcessDataDemonstrativeV30200().getCompetence(),
														StatusDemonstrative.COMPLETE));
												
												saveFile(bytes,"PDF",fileName1);
												
												// The PDF just saved is located on disk by
												// solicitation time and protocol and queued for the
												// zip. position advances even when no file was
												// found.
												listFilesToZip[position] = zipFiles(data.getProcessDataDemonstrativeV30200().getProcessSolicitationDate(),
														protocoloData);
												
												position++;
												
											} catch (Exception e) {
												e.printStackTrace();
												throw e;
											}
										}
									}
								}
							}
					}else if(reportObject instanceof ReportDentalTreatmentData) {							
						ReportDentalTreatmentData reportDentalTreatmentData = (ReportDentalTreatmentData) reportObject;
						List<ReportDentalTreatmentData> analisysMedical = new ArrayList<ReportDentalTreatmentData>();
						analisysMedical.add(reportDentalTreatmentData);
						// Dental items with a situation use the progress template; otherwise the
						// template is looked up by the 3.02.00 dental report id.
						if(reportDentalTreatmentData.getSituacaoDemonstrativoData() != null){
							try {
								bytes = JasperUtil.generateByteReport(analisysMedical, params, data.getProcessDataDemonstrativeV30200().getJasperFileAddress()
										.concat(File.separator)
										.concat(versionDir)
										.concat(File.separator)
										.concat("reportProgressDemonstrative")
										.concat(".jasper"));
							} catch (Exception e) {
								e.printStackTrace();
								throw e;
							}
						}else{
							try {
								bytes = JasperUtil.generateByteReport(analisysMedical, params, report.get( Integer.valueOf(EnumReports.REPORT_DENTAL_TREATMENT_3_02_00.getId())) );
							} catch (Exception e) {
								e.printStackTrace();
								throw e;
							} 
						}
					} else if (reportObject instanceof ReportPaymentData) {
						ReportPaymentData reportPaymentData = (ReportPaymentData) reportObject;
						List<ReportPaymentData> analisysMedical = new ArrayList<ReportPaymentData>();
						analisysMedical.add(reportPaymentData);
						
								// Payment items follow the same rule as dental items, using the
								// 3.02.00 payment report id.
								if(reportPaymentData.getSituacaoDemonstrativoData() != null){
									try {
										bytes = JasperUtil.generateByteReport(analisysMedical, params, data.getProcessDataDemonstrativeV30200().getJasperFileAddress()
												.concat(File.separator)
												.concat(versionDir)
												.concat(File.separator)
												.concat("reportProgressDemonstrative")
												.concat(".jasper"));
									} catch (Exception e) {
										e.printStackTrace();
										throw e;
									}
								}else{
									try {
										bytes = JasperUtil.generateByteReport(analisysMedical, params, report.get(Integer.valueOf(EnumReports.REPORT_PAYMENT_3_02_00.getId())));
									} catch (Exception e) {
										e.printStackTrace();
										throw e;
									}
								}
					}
					
					// The per-item name always uses the first protocol number, or "0" when there
					// is none, so successive items share one name.
					String protocolo = "0";
					if(data.getProcessDataDemonstrativeV30200().getProtocolNumber() != null && !data.getProcessDataDemonstrativeV30200().getProtocolNumber().isEmpty()){
					
							protocolo  = data.getProcessDataDemonstrativeV30200().getProtocolNumber().get(0);					
					}					
					String fileName1 = new String();
					fileName1 = fileName1.concat(DemonstrativeController.getFileNameV30200(
							data.getProcessDataDemonstrativeV30200().getProviderConfiguration().getIdentity(), 
							data.getProcessDataDemonstrativeV30200().getProcessSolicitationDate(), 
							DemonstrativeController.getReportType(data.getProcessDataDemonstrativeV30200().getReportType()), 
							protocolo,
							data.getProcessDataDemonstrativeV30200().getDatePayment(),
							data.getProcessDataDemonstrativeV30200().getCompetence(),					
							StatusDemonstrative.COMPLETE));
					
					// The last name built is kept as the template for the zip name.
					nameZip = fileName1;				
					
					// A String reply is saved as it is; any other reply is read as a TISSMessage
					// and its XML content is taken.
					String resultXML = "";
					if (resultTiss instanceof String) {
						resultXML = (String)resultTiss;
					} else {
						TISSMessage<?> tm = (TISSMessage<?>)resultTiss;
						resultXML = tm.getXmlContent();
					}
					
					// For report type id 5 no PDF is saved here, and the XML is written only once,
					// after the last item. Every other type saves both files for each item.
					if(data.getProcessDataDemonstrativeV30200().getReportType().getId()!=5){
						saveFile(bytes,"PDF",fileName1);
						saveFile(resultXML.getBytes(),"XML",fileName1);
					}else{
						if(!demonstrativesList.hasNext()){
							saveFile(resultXML.getBytes(),"XML",fileName1);
						}else{
							continue;
						}
					}
			}
		}
		
		// The zip is built only when the first slot holds a file. The name is split on "-" and
		// needs at least seven parts: parts 0 to 2 are kept, followed by the first protocol, two
		// zeros and part 6. For example, A-B-C-D-E-F-G with protocol P becomes A-B-C-P-0-0-G, and
		// any ".PDF" text is then removed.
		if(listFilesToZip.length > 0 && listFilesToZip[0] != null){
			try {
				String[] strArr = nameZip.split("-");
				nameZip = strArr[0].concat("-")
											.concat(strArr[1].concat("-").concat(strArr[2]).concat("-").concat(protocolName)
													.concat("-")
															.concat("0")
																.concat("-")
																	.concat("0")
																		.concat("-").concat(strArr[6]));
				nameZip = nameZip.replace(".PDF", "").trim();
						
				FileUtils.zipFiles(listFilesToZip, System.getProperty("demonstrative.generated.dir",
						System.getProperty("jboss.server.home.dir") + File.separator + "tmp"), nameZip);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
		
		return true;
	}

	
	// Prints the protocol number, provider lot number and protocol situation of each summary line
	// to standard output before rendering. The data is left unchanged.
	private void printAnalysisMedicalBillData(List<ReportAnalysisMedicalBillData> analisysMedical) {
		for (ReportAnalysisMedicalBillData bd : analisysMedical) {
			for (ContaMedicaResumoData ctr : bd.getContaMedicaResumoList()) {
				System.out.println("[DEBUG] printAnalysisMedicalBillData ReportAnalysisMedicalBillData.ContaMedicaResumoData.getNumeroProtocolo() =" + ctr.getNumeroProtocolo());
				System.out.println("[DEBUG] printAnalysisMedicalBillData ReportAnalysisMedicalBillData.ContaMedicaResumoData.getNumeroLotePrestador() =" + ctr.getNumeroLotePrestador());
				System.out.println("[DEBUG] printAnalysisMedicalBillData ReportAnalysisMedicalBillData.ContaMedicaResumoData.getSituacaoProtrocolo() =" + ctr.getSituacaoProtrocolo());
			}
		}
	}
	
	// Returns the saved PDF whose name carries the given solicitation time and protocol, or null
	// when none matches.
	@SuppressWarnings("unused")
	private File zipFiles(Calendar processSolicitationDate, String protocoloMemory){
	
		Calendar cal = processSolicitationDate;
		
		// The time is written as day, month, year, hour, minute, second and millisecond, joined by
		// "_" and zero-padded to widths 2, 2, 4, 2, 2, 2 and 3. The match below succeeds only when
		// part 1 of a file name uses this same form.
		String tempo = new String();
		// soma 1 ao mes pois Calendar.MONTH inicia a contagem em zero
		tempo = String.format("%02d", cal.get(Calendar.DATE)).concat("_").concat(String.format("%02d", (cal.get(Calendar.MONTH)+1))).concat("_").concat(String.format("%04d", cal.get(Calendar.YEAR))).concat("_").concat(String.format("%02d", cal.get(Calendar.HOUR_OF_DAY))).concat("_").concat(String.format("%02d", cal.get(Calendar.MINUTE))).concat("_").concat(String.format("%02d", cal.get(Calendar.SECOND))).concat("_").concat(String.format("%03d", (cal.get(Calendar.MILLISECOND))));
		
		// Like saveFile, this reads demonstrative.generated.dir with the server home's tmp folder as fallback.
		File[] listFiles = new File(System.getProperty("demonstrative.generated.dir",
				System.getProperty("jboss.server.home.dir") + File.separator + "tmp")).listFiles();
		// Names are split on "-": part 1 must equal the time and part 3 the protocol. Every file
		// whose name contains .PDF, in any case, must therefore have at least four parts. The
		// first match in listing order is returned.
		for(File file: listFiles){
			if(file.getName().toUpperCase().contains(".PDF")){
				String[] strArr = file.getName().split("-");
				String dataNoPdf = strArr[1];
				String protocoloFile = strArr[3];
				if((dataNoPdf.equals(tempo)) && protocoloFile.equals(protocoloMemory)){
					return file;
				}
			}		
		}
		return null;
	}
}
