/*
 * Tracks demonstrative report jobs through marker files kept in the directory named by the system
 * property "demonstrative.generated.dir". Creating a job writes a .DEM file whose hyphen-separated
 * name holds the provider identity, request time, report type, protocol or period, and status
 * code. Listing a provider's jobs rebuilds the records by splitting those names and then appends
 * the jobs created in this JVM. There are two parallel flows: ProcessData with compact ddMMyyyy
 * dates, and the 3.02.00 flow with ProcessDataDemonstrativev30200 and underscore-separated
 * Calendar fields. The updateStatus methods end a job on COMPLETE or ERROR by removing it from
 * memory and deleting its marker.
 */
package com.melratro.foundationws.tissws.demonstrative;

import com.melratro.common.util.file.FileUtils;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.saude.report.common.EnumReports;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DemonstrativeController {

	/**
	 * Shared static state across all callers; the methods that read or change it hold the class
	 * lock, so concurrent requests take turns. process and processV30200 are allocated only by
	 * getAllProcess and getAllProcessV30200. The add methods that touch them need one of those to
	 * have run first.
	 */
	private static List<ProcessData> process = null;
	/**
	 * Holds jobs started by createProcess in this JVM. They stay here until updateStatus sees a
	 * terminal status, and each getAllProcess appends them after the entries read from disk.
	 */
	private static List<ProcessData> inProcess = null;
	private static List<ProcessDataDemonstrativev30200> processV30200 = null;
	private static List<ProcessDataDemonstrativev30200> inProcessV30200 = null;
	
	static {
		// Only the in-process lists are allocated at class load, so createProcess and
		// createProcessv30200 can register jobs before any listing has run.
		inProcessV30200 = new ArrayList<ProcessDataDemonstrativev30200>();
		inProcess = new ArrayList<ProcessData>();
	}
	
	/**
	 * Replaces the shared list with a new one on every call, so a list returned earlier is no
	 * longer the one being filled. Only files whose first name field equals the provider's
	 * identity are kept.
	 */
	public static synchronized List<ProcessData> getAllProcess(ProviderConfiguration provider) {
		process = new ArrayList<ProcessData>();
		
		// File.listFiles returns null when the path is not a readable directory. That case is
		// treated as an empty folder, so the result holds only in-process jobs.
		File[] listFiles = new File(System.getProperty("demonstrative.generated.dir")).listFiles(); 
		if (listFiles == null)
			listFiles = new File[0];
		for (File file : listFiles) {
			// XML files are not listed on their own; each one is attached to its PDF through the
			// name substitution further down.
			if(file.getName().toUpperCase().contains(".XML"))
				continue;
			
			ProcessData processData = null;
			// The parse relies on no field containing a hyphen. A period name
			// "P-T-I-F-TYPE-STATUS.PDF" splits into 6 parts, and a protocol name
			// "P-T-N-TYPE-STATUS.PDF" splits into 5.
			String[] nameParts = file.getName().split("-");
			int index = 0;
			String providerCode = nameParts[index++];
			
			if(providerCode.equals(provider.getIdentity())) {
				Date processSolicitation = null;
				Date initialPeriod = null;
				Date finalPeriod = null;
				String protocolNumber = null;
				
				try {
					processSolicitation = (new SimpleDateFormat("ddMMyyyyHHmmss")).parse(nameParts[index++]);
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				// Six parts choose the period layout, with two ddMMyyyy fields. Any other count
				// reads a single protocol field in their place.
				if(nameParts.length == 6) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
						initialPeriod = sdf.parse(nameParts[index++]);
						finalPeriod = sdf.parse(nameParts[index++]);
					} catch(Exception e) {
						// If the periods fail to parse, they stay null and the entry is still
						// built and listed.
						System.out.println("[DEBUG] [DemonstrativeController.enclosing_method()] [Erro ao convertar periodos dos nomes dos arquivos!]");
						e.printStackTrace();
					}
				} else {
					protocolNumber = nameParts[index++];
				}
				

				EnumReports reportTypeEnum = null;
				String reportType = nameParts[index++];
				// A type token not in this chain leaves reportTypeEnum null.
				if(reportType.equals("CONTASMEDICAS")) {
					reportTypeEnum = EnumReports.REPORT_ANALYSIS_MEDICAL_BILL;
				} else if(reportType.equals("PAGAMENTOS")) {
					reportTypeEnum = EnumReports.REPORT_PAYMENT;
				} else if(reportType.equals("ODONTOLOGIA")) {
					reportTypeEnum = EnumReports.REPORT_DENTAL_TREATMENT;
				}
				
				String status = nameParts[index++];
				
				ProviderConfiguration providerConfiguration = new ProviderConfiguration();
				providerConfiguration.setIdentity(providerCode);
				
				// A blank protocol selects the period constructor. The status is the last field
				// with everything from its first dot removed, so "<code>.PDF" becomes "<code>".
				if(protocolNumber == null || protocolNumber.trim().equals("")) {
					processData = new ProcessData(
						StatusDemonstrative.getStatus(status.substring(0, status.indexOf("."))), 
						providerConfiguration, initialPeriod, finalPeriod, reportTypeEnum, processSolicitation, "");
				} else {
					processData = new ProcessData(
						StatusDemonstrative.getStatus(status.substring(0, status.indexOf("."))), 
						providerConfiguration, protocolNumber, reportTypeEnum, processSolicitation, "");
				}
				
				// An "-ERRO.DEM" file stands in for both outputs of a failed job. Other .DEM files
				// are running markers and are skipped here, because running jobs of this JVM come
				// from inProcess.
				if (file.getName().toUpperCase().contains("-ERRO.DEM")) {
					processData.setPdfFile(file);
					processData.setXmlFile(file);
				} else if (file.getName().toUpperCase().contains(".DEM")) {
					continue;
				} else if(file.getName().toUpperCase().contains(".PDF")) {
					processData.setPdfFile(file);
					
					String xmlFileName = null;
					try {
						// The XML path is the canonical PDF path with the extension switched to
						// upper-case ".XML".
						xmlFileName = file.getCanonicalPath().replace(".PDF", ".XML").replace(".pdf", ".XML");
					} catch(IOException e) {
						e.printStackTrace();
					}
					processData.setPdfFile(file);
					processData.setXmlFile(new File(xmlFileName));
					
				}
				
				addProcess(processData);
			}
			
		}
		
		// In-process jobs go after the disk entries, so a caller sees finished files first.
		if(inProcess != null)
			process.addAll(inProcess);
		
		return process;
	}

	/**
	 * Appends when the list is empty. Otherwise it appends as soon as the loop meets an entry that
	 * is not equal to processData. It returns false only when every existing entry equals
	 * processData, using ProcessData.equals.
	 */
	public static synchronized boolean addProcess(ProcessData processData) {
		if(process.isEmpty()) {
			process.add(processData);
			return true;
		}
		
		for (ProcessData processTmp : process) {
			if(!processData.equals(processTmp)) {
				process.add(processData);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * With inProcessVar true, the same rule is tried on inProcess first. Only when every entry
	 * there equals processData does the call fall through and apply the rule to process.
	 */
	public static synchronized boolean addProcess(ProcessData processData, boolean inProcessVar) {
		if(inProcessVar) {
			if(inProcess.isEmpty()) {
				inProcess.add(processData);
				return true;
			}
			
			for(ProcessData processTmp : inProcess) {
				if(!processData.equals(processTmp)) {
					inProcess.add(processData);
					return true;
				}
			}
		} 

		if(process.isEmpty()) {
			process.add(processData);
			return true;
		}
		
		for (ProcessData processTmp : process) {
			if(!processData.equals(processTmp)) {
				process.add(processData);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Registers a new running job and writes its marker file, then returns the record. A non-blank
	 * protocol must parse as an int, so "12a" or "3000000000" throws NumberFormatException before
	 * any file is written.
	 */
	@SuppressWarnings("deprecation")
	public static ProcessData createProcess(ProviderConfiguration providerConfiguration, String protocolNumber, Date initialPeriod, Date finalPeriod, EnumReports reportType, String jasperFileAddress) throws Exception {
		if(protocolNumber != null && !protocolNumber.equals("")) {
			try {
				Integer.parseInt(protocolNumber);
			}catch(NumberFormatException e) {
				throw e;
			}
		 }

		ProcessData processData = null;
		// One timestamp feeds both the record and the file name. updateStatus can then rebuild the
		// exact name from the record, because the name keeps only whole seconds.
		Date processSolicitationDate = new Date();
		String fileName = null;

		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
		String type = null;
		// These tokens are the same ones getAllProcess maps back to the enum.
		switch (reportType) {
			case REPORT_ANALYSIS_MEDICAL_BILL:
				type = "CONTASMEDICAS";
				break;
			
			case REPORT_PAYMENT:
				type = "PAGAMENTOS";
				break;
			
			case REPORT_DENTAL_TREATMENT:
				type = "ODONTOLOGIA";
				break;
			
			default:
				break;
		}

		if(protocolNumber != null && !protocolNumber.trim().equals("")){
			processData = new ProcessData(StatusDemonstrative.IN_PROCESS, 
					 					  providerConfiguration,
					 					  protocolNumber, 
					 					  reportType, 
					 					  processSolicitationDate,
					 					  jasperFileAddress);
			// For identity "P1" and protocol "42" on a payment report, this gives
			// "P1-<ddMMyyyyHHmmss>-42-PAGAMENTOS-<IN_PROCESS code>.DEM", which getAllProcess
			// splits into 5 parts.
			fileName =  providerConfiguration.getIdentity().concat("-")
														   .concat((new SimpleDateFormat("ddMMyyyyHHmmss")).format(processSolicitationDate))
														   .concat("-")
														   .concat(protocolNumber)
														   .concat("-")
														   .concat(type)
														   .concat("-")
														   .concat(StatusDemonstrative.IN_PROCESS.code)
														   .concat(".DEM");
		}else{
			processData = new ProcessData(StatusDemonstrative.IN_PROCESS, 
										  providerConfiguration,
			  							  initialPeriod, 
			  							  finalPeriod, 
			  							  reportType, 
			  							  processSolicitationDate,
			  							  jasperFileAddress);
			// The period form adds two ddMMyyyy fields in place of the protocol and yields the
			// 6-part layout.
			fileName = providerConfiguration.getIdentity().concat("-")
														  .concat((new SimpleDateFormat("ddMMyyyyHHmmss")).format(processSolicitationDate))
														  .concat("-")
														  .concat(sdf.format(initialPeriod))
														  .concat("-")
														  .concat(sdf.format(finalPeriod))
														  .concat("-")
														  .concat(type)
														  .concat("-")
														  .concat(StatusDemonstrative.IN_PROCESS.code)
														  .concat(".DEM");
		}
		try {
			// An IOException is rethrown as a plain Exception that keeps only its message.
			FileUtils.createFile("", fileName, System.getProperty("demonstrative.generated.dir"));
		}catch(IOException e) {
			throw new Exception(e.getMessage());
		}

		// Registering the job as in-process lets listings show it and lets updateStatus find it.
		addProcess(processData, true);
		return processData;
	}
	
	/**
	 * Rebuilds the createProcess name for any status, without the ".DEM" suffix, which callers
	 * append. reportType is the token string from getReportType, not the enum.
	 */
	@SuppressWarnings("deprecation")
	public static String getFileName(String providerconde
			, Date processSolicitationDate
			, Date initialPeriod
			, Date finalPeriod
			, String reportType
			, StatusDemonstrative statusDemonstrative
			, String protocolNumber){
		
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
		String fileName;
		if(protocolNumber != null && !protocolNumber.trim().equals("")){
			
			
			fileName =  providerconde.concat("-")
							 		 .concat((new SimpleDateFormat("ddMMyyyyHHmmss")).format(processSolicitationDate))
							 		 .concat("-")
							 		 .concat(protocolNumber)
							 		 .concat("-")
							 		 .concat(reportType)
							 		 .concat("-")
							 		 .concat(statusDemonstrative.code);
			
			return fileName;
		}else{
			
			fileName = providerconde.concat("-")
									.concat((new SimpleDateFormat("ddMMyyyyHHmmss")).format(processSolicitationDate))
									.concat("-")
									.concat(sdf.format(initialPeriod))
									.concat("-")
									.concat(sdf.format(finalPeriod))
									.concat("-")
									.concat(reportType)
									.concat("-")
									.concat(statusDemonstrative.code);

			return fileName;
		}
	}
	
	/**
	 * Maps both generations of report types to their file-name tokens and returns null for any
	 * other value.
	 */
	public static String getReportType(EnumReports reportType){
		switch (reportType) {
			case REPORT_ANALYSIS_MEDICAL_BILL:
				return "CONTASMEDICAS";			
			case REPORT_PAYMENT:
				return "PAGAMENTOS";			
			case REPORT_DENTAL_TREATMENT:
				return "ODONTOLOGIA";
			case REPORT_PAYMENT_3_02_00:
				return "DEMONSTRATIVOPAGAMENTO";			
			case REPORT_ANALYSIS_3_02_00:
				return "DEMONSTRATIVOANALISE";
			case REPORT_DENTAL_TREATMENT_3_02_00:
				return "DEMONSTRATIVOPAGAMENTOODONTOLOGIA";
			default:
				return null;
		}				
	}
	
	/**
	 * Looks in inProcess first. Removing an entry inside the for-each is followed at once by
	 * return, so iteration never resumes on the changed list. The marker is named with IN_PROCESS
	 * because that is the status createProcess wrote.
	 */
	@SuppressWarnings("deprecation")
	public static synchronized void updateStatus(ProcessData processData) {
		for(ProcessData processTmp : inProcess) {
			if(processData.equals(processTmp)) {
				if(processData.getStatus().equals(StatusDemonstrative.COMPLETE) || processData.getStatus().equals(StatusDemonstrative.ERROR)) {
					inProcess.remove(processTmp);
					new File(System.getProperty("demonstrative.generated.dir") + File.separator + getFileName(processTmp.getProviderConfiguration().getIdentity(),
							processTmp.getProcessSolicitationDate(),
							processTmp.getInitialPeriod(),
							processTmp.getFinalPeriod(),
							getReportType(processTmp.getReportType()),
							StatusDemonstrative.IN_PROCESS,
							processTmp.getProtocolNumber()) + ".DEM").delete();
				}
				// The status is copied even onto an entry just removed, so a caller still holding
				// that object sees the final state.
				processTmp.setStatus(processData.getStatus());
				
				return;
			}
		}

		// Jobs not in inProcess are matched against the last listing. Their marker name uses that
		// entry's current status, which is the one parsed from its file name.
		for(ProcessData processTmp : process) {
			if(processData.equals(processTmp)) {
				if(processData.getStatus().equals(StatusDemonstrative.COMPLETE) || processData.getStatus().equals(StatusDemonstrative.ERROR)) {
					String fileName = null;
					// Both branches pass the same arguments; getFileName itself chooses between
					// the protocol and period layouts.
					if(processData.getProtocolNumber() != null && !processData.getProtocolNumber().trim().equals("")){
						fileName = getFileName(processData.getProviderConfiguration().getIdentity(),
													  processData.getProcessSolicitationDate(),
													  processData.getInitialPeriod(),
													  processData.getFinalPeriod(),
													  getReportType(processData.getReportType()),
													  processTmp.getStatus(),
													  processData.getProtocolNumber());
					}else{
						fileName = getFileName(processData.getProviderConfiguration().getIdentity(),
								  					 processData.getProcessSolicitationDate(),
								  					 processData.getInitialPeriod(),
								  					 processData.getFinalPeriod(),
								  					 getReportType(processData.getReportType()),
								  					 processTmp.getStatus(),
								  					 processData.getProtocolNumber());
					}
					new File(System.getProperty("demonstrative.generated.dir") + File.separator + fileName + ".DEM").delete();
				}
				
				processTmp.setStatus(processData.getStatus());
				return;
			}
		}
	}
	
	//3.02.00
	@SuppressWarnings("null")
	public static ProcessDataDemonstrativev30200 createProcessv30200(ProviderConfiguration providerConfiguration, 
																	 List<String> protocolNumberList, 
																	 Calendar datePayment, 
																	 String competencia, 
																	 EnumReports tipoDemonstrativo, 
																	 String tipoDemonstrativoPagamento,
																	 String jasperFileAddress) throws Exception {

		//Acrescenta o sufixo "p" ao primeiro protocolo da lista.
		if(protocolNumberList != null && !protocolNumberList.isEmpty()) {
			// Only the first element is changed before the break, and the caller's list is
			// modified in place. For example, ["10","11"] becomes ["10p","11"].
			for(String itemProtoloco:protocolNumberList){
			    protocolNumberList.set(0, itemProtoloco+"p");
			    break;
			}
		}

		ProcessDataDemonstrativev30200 processDatav30200 = null;
		Calendar processSolicitationDate = Calendar.getInstance();
		String fileName = null;

		String type = null;

		// Ids 4, 5 and 6 map to the three 3.02.00 tokens that getAllProcessV30200 reads back; any
		// other id leaves type null.
		if(tipoDemonstrativo.getId() == 4){
			type = "DEMONSTRATIVOPAGAMENTO";
		}else if(tipoDemonstrativo.getId() == 5){
			type = "DEMONSTRATIVOANALISE";
		}else if(tipoDemonstrativo.getId() == 6){
			type = "DEMONSTRATIVOPAGAMENTOODONTOLOGIA";
		}

		// The record keeps the same, now suffixed, protocol list that the marker names are built
		// from.
		processDatav30200 = new ProcessDataDemonstrativev30200(StatusDemonstrative.IN_PROCESS, 
					 			  providerConfiguration,
					 			  protocolNumberList, 
					 			  tipoDemonstrativo, 
					 			  processSolicitationDate,
					 			  jasperFileAddress,
								  datePayment,
								  competencia
							 	  );



		Calendar cal = processSolicitationDate;

		//Converte de Calendar para String
		String tempo = new String();

		// Produces dd_MM_yyyy_HH_mm_ss_SSS. Underscores keep the whole timestamp inside one hyphen
		// field. Calendar.MONTH is zero-based, so a value of 2 is written as "03".
		tempo =  String.format("%02d",cal.get(Calendar.DATE))
			       .concat("_")		                        
			       .concat(String.format("%02d",cal.get(Calendar.MONTH)+1))
			       .concat("_")
			       .concat(String.format("%04d",cal.get(Calendar.YEAR)))
			       .concat("_")
			       .concat(String.format("%02d",cal.get(Calendar.HOUR_OF_DAY)))
			       .concat("_")
			       .concat(String.format("%02d",cal.get(Calendar.MINUTE)))
			       .concat("_")
			       .concat(String.format("%02d",cal.get(Calendar.SECOND)))
			       .concat("_")
			       .concat(String.format("%03d",cal.get(Calendar.MILLISECOND)));

		String fileNameProtocol;

		//Se for Analise, realiza a criação do arquivo .DEM respectivo a Analise de cada protocolo.
		if(tipoDemonstrativo.getId() == 5){			  	
		    // For id 5, each protocol gets its own marker with payment date and competence both
		    // "0". So ["10p","11"] yields two files that differ only in the protocol field.
		    for(String itemProtoloco:protocolNumberList){
			try {		
			    //Cria o nome do arquivo .DEM referente a Analise.
			    fileNameProtocol = createProcessNameFile(providerConfiguration
				    , tempo 
				    , type
				    , itemProtoloco
				    , "0"
				    , "0"
				    , StatusDemonstrative.IN_PROCESS.code);

			    // Resolves the name against the directory and throws IOException when the result
			    // lands outside it, for example through ".." segments. That exception is rethrown
			    // below.
			    checkInsideDirectory(System.getProperty("demonstrative.generated.dir"), fileNameProtocol);

			    //Cria o arquivo .DEM no servido.
			    FileUtils.createFile("", 
				    fileNameProtocol, 
				    System.getProperty("demonstrative.generated.dir"));
			} catch(IOException e) {
			    throw new Exception(e.getMessage());
			} catch(Exception e) {
			}
		    }
		}else{
		    //Inicia com os parâmetros nulos.
		    String dataDePagamento = "0";
		    // The other types write a single marker with protocol "0". Missing payment date or
		    // competence also become "0", so every field is non-empty and the name still splits
		    // into seven parts.
		    String comp = competencia;

		    if(competencia == null || competencia.equals("")){
			comp = "0";
		    }

		    if(datePayment != null){

			dataDePagamento = String.format("%02d",datePayment.get(Calendar.DATE))
			.concat("_")		                        
			.concat(String.format("%02d",datePayment.get(Calendar.MONTH)+1))
			.concat("_")
			.concat(String.format("%04d",datePayment.get(Calendar.YEAR)));
		    }

		    //Dados válidos para o nome do arquivo.
		    fileName = createProcessNameFile(providerConfiguration
			    , tempo 
			    , type
			    , "0"
			    , dataDePagamento
			    , comp
			    , StatusDemonstrative.IN_PROCESS.code);
		    try {
			checkInsideDirectory(System.getProperty("demonstrative.generated.dir"), fileName);
			FileUtils.createFile("", fileName, System.getProperty("demonstrative.generated.dir"));
		    }catch(IOException e) {
			throw new Exception(e.getMessage());
		    }

		}
		// Registered as in-process so that getAllProcessV30200 lists the job and
		// updateStatusV30200 can find it.
		addProcessv30200(processDatav30200, true);
		return processDatav30200;		
	}

	/**
	 * Joins seven fields with hyphens and adds ".DEM", in the order that getAllProcessV30200
	 * parses them.
	 */
	private static String createProcessNameFile(ProviderConfiguration providerConfiguration,
			String tempo,
			String type,
			String itemProtoloco,
			String dataDePagamento,
			String comp,
			String fileType){
		
		return providerConfiguration.getIdentity()
			.concat("-")
			.concat(tempo)
			.concat("-")
			.concat(type)
			.concat("-")
			.concat(itemProtoloco)
			.concat("-")
			.concat(dataDePagamento)
			.concat("-")
			.concat(comp)
			.concat("-")
			.concat(fileType)
			.concat(".DEM");
	}

	/**
	 * Canonical resolution collapses ".." and symbolic links before the prefix test. A separator
	 * is appended to the base so that a sibling such as "gen2" does not pass as being inside
	 * "gen".
	 */
	private static void checkInsideDirectory(String directory, String fileName) throws IOException {
		File base = new File(directory).getCanonicalFile();
		File target = new File(base, fileName).getCanonicalFile();
		String basePath = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
		if (!target.getPath().startsWith(basePath)) {
			throw new IOException("Nome de arquivo inválido: " + fileName);
		}
	}
	
	//3.02.00
	public static synchronized boolean addProcessv30200(ProcessDataDemonstrativev30200 processDatav30200, boolean inProcessVar) {
		if(inProcessVar) {
			if(inProcessV30200.isEmpty()) {
				inProcessV30200.add(processDatav30200);
				return true;
			}
			
			for(ProcessDataDemonstrativev30200 processTmp : inProcessV30200) {
				if(!processDatav30200.equals(processTmp)) {
					inProcessV30200.add(processDatav30200);
					return true;
				}
			}
		} 

		if(processV30200.isEmpty()) {
			processV30200.add(processDatav30200);
			return true;
		}
		
		for (ProcessDataDemonstrativev30200 processTmp : processV30200) {
			if(!processDatav30200.equals(processTmp)) {
				processV30200.add(processDatav30200);
				return true;
			}
		}

		return false;
	}
	
	//3.02.00
	public static synchronized List<ProcessDataDemonstrativev30200> getAllProcessV30200(ProviderConfiguration provider) {
		// Rebuilds the 3.02.00 listing from the directory on each call and then appends the jobs
		// still running in this JVM.
		processV30200 = new ArrayList<ProcessDataDemonstrativev30200>();

		File[] listFiles = new File(System.getProperty("demonstrative.generated.dir")).listFiles(); 
		if (listFiles == null)
			listFiles = new File[0];
		for (File file : listFiles) {
			if(file.getName().toUpperCase().contains(".XML"))
				continue;

			ProcessDataDemonstrativev30200 processData = null;
			String[] nameParts = file.getName().split("-");
			//<provider>-<dataDiretorio>-<tipo>-<protocolo>-<dataPagamento>-<competência>-<estado>
			if(nameParts.length >= 7) {
				int index = 0;
				String providerCode = nameParts[index++];
				if(providerCode.equals(provider.getIdentity())) {

					Calendar processSolicitation = Calendar.getInstance();
					Calendar dataDePagamento = null;
					String competencia = null;
					try {
						//Data de solicitação no formato dd_MM_yyyy_HH_mm_ss_SSS
						String[] dataDiretorioByte = nameParts[index++].split("_");		

						String dia = new String(dataDiretorioByte[0]);
						String mes = new String(dataDiretorioByte[1]);
						String ano = new String(dataDiretorioByte[2]);
						String hora = new String(dataDiretorioByte[3]); 
						String minutos = new String(dataDiretorioByte[4]);
						String segundos = new String(dataDiretorioByte[5]); 
						String milisegundos = new String(dataDiretorioByte[6]);

						processSolicitation.set(Calendar.DATE, Integer.parseInt(dia));
						processSolicitation.set(Calendar.MONTH, Integer.parseInt(mes) - 1);
						processSolicitation.set(Calendar.YEAR, Integer.parseInt(ano));
						processSolicitation.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hora));
						processSolicitation.set(Calendar.MINUTE, Integer.parseInt(minutos));
						processSolicitation.set(Calendar.SECOND, Integer.parseInt(segundos));
						processSolicitation.set(Calendar.MILLISECOND, Integer.parseInt(milisegundos));

					} catch(Exception e) {
						e.printStackTrace();
					}

					//Tipo de demonstrativo
					EnumReports reportTypeEnum = null;
					String reportType = nameParts[index++];
					if(reportType.equals("DEMONSTRATIVOPAGAMENTO")) {
						reportTypeEnum = EnumReports.REPORT_PAYMENT_3_02_00;
					} else if(reportType.equals("DEMONSTRATIVOANALISE")) {
						reportTypeEnum = EnumReports.REPORT_ANALYSIS_3_02_00;
					} else if(reportType.equals("DEMONSTRATIVOPAGAMENTOODONTOLOGIA")) {
						reportTypeEnum = EnumReports.REPORT_DENTAL_TREATMENT_3_02_00;
					}

					//Protocolo
					String protocolo = nameParts[index++];
					List<String> protocolList = new ArrayList<String>();
					protocolList.add(protocolo);

					//Data de pagamento
					String dataArquivo = nameParts[index];
					if(!dataArquivo.equals("0")){
						String[] dataDiretorioByte = nameParts[index].split("_");		

						String dia = new String(dataDiretorioByte[0]);
						String mes = new String(dataDiretorioByte[1]);
						String ano = new String(dataDiretorioByte[2]);

						// Only day, month and year are set; the time-of-day fields keep the
						// current clock.
						dataDePagamento = Calendar.getInstance();
						dataDePagamento.set(Calendar.DATE, Integer.parseInt(dia));
						dataDePagamento.set(Calendar.MONTH, Integer.parseInt(mes) - 1);
						dataDePagamento.set(Calendar.YEAR, Integer.parseInt(ano));
					}

					//Competencia
					index++;
					competencia = nameParts[index++];

					//Estado
					String status = nameParts[index++];

					//Capturar o provider.
					ProviderConfiguration providerConfiguration = new ProviderConfiguration();
					providerConfiguration.setIdentity(providerCode);


					// Removes the extension, so "<code>.PDF" becomes "<code>"; a status without a
					// dot is used as it is.
					if(status.contains(".")) {
						try {
							status = status.substring(0, status.indexOf("."));
						}catch(Exception e) {
							/*intentional*/
						}
					}

					processData = new ProcessDataDemonstrativev30200( 
							StatusDemonstrative.getStatus(status), 
							providerConfiguration,  
							reportTypeEnum, 
							processSolicitation, 
							"",
							dataDePagamento,
							competencia,
							protocolList);
					// Same file-kind handling as the older listing, except that ZIP outputs also
					// get a companion XML path.
					if (file.getName().toUpperCase().contains("-ERRO.DEM")) {
						processData.setPdfFile(file);
						processData.setXmlFile(file);
					} else if (file.getName().toUpperCase().contains(".DEM")) {
						continue;
					} else if(file.getName().toUpperCase().contains(".PDF")) {
						processData.setPdfFile(file);

						String xmlFileName = null;
						try {
							xmlFileName = file.getCanonicalPath().replace(".PDF", ".XML").replace(".pdf", ".XML");
						} catch(IOException e) {
							e.printStackTrace();
						}
						processData.setPdfFile(file);
						processData.setXmlFile(new File(xmlFileName));

					} else if(file.getName().toUpperCase().contains(".ZIP")) {

						processData.setPdfFile(file);

						String xmlFileName = null;
						try {
							xmlFileName = file.getCanonicalPath().replace(".ZIP", ".XML").replace(".zip", ".XML");
						} catch(IOException e) {
							e.printStackTrace();
						}
						processData.setPdfFile(file);
						processData.setXmlFile(new File(xmlFileName));
					}

					// Uses the one-argument add, which also compares PDF file names.
					addProcessv30200(processData);
				}
			}



		}

		// In-process jobs are appended after the entries found on disk.
		if(inProcessV30200 != null)
			processV30200.addAll(inProcessV30200);

		return processV30200;
	}
	
	//3.02.00
	public static synchronized boolean addProcessv30200(ProcessDataDemonstrativev30200 processDatav30200) {
		if(processV30200.isEmpty()) {
			processV30200.add(processDatav30200);
			return true;
		}
		
		for (ProcessDataDemonstrativev30200 processTmp : processV30200) {
			if(!processDatav30200.equals(processTmp)) {
				processV30200.add(processDatav30200);
				return true;
			}
		}
		
		for (ProcessDataDemonstrativev30200 processTmp : processV30200) {
			if(processDatav30200.getPdfFile() != null 
					&& !processDatav30200.getPdfFile().getName().equalsIgnoreCase(processTmp.getPdfFile().getName())) {
				processV30200.add(processDatav30200);
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Only inProcessV30200 is searched. On a terminal status, the matching entry is removed and
	 * the loop returns at once. Each marker name is rebuilt from the stored entry's status, which
	 * createProcessv30200 set to IN_PROCESS.
	 */
	public static synchronized void updateStatusV30200(ProcessDataDemonstrativev30200 processDataV30200) {
		for(ProcessDataDemonstrativev30200 processTmp : inProcessV30200) {
			if(processDataV30200.equals(processTmp)) {
				String fileName = null;
				if(processDataV30200.getStatus().equals(StatusDemonstrative.COMPLETE) || processDataV30200.getStatus().equals(StatusDemonstrative.ERROR)) {					
					inProcessV30200.remove(processTmp);
					
					// A non-empty list gives one name per protocol, including the first protocol
					// with its "p" suffix. An empty list gives a single name with protocol "0".
					if(!processDataV30200.getProtocolNumber().isEmpty()){
						for(String protocolo:processDataV30200.getProtocolNumber()){
							fileName = getFileNameV30200(processDataV30200.getProviderConfiguration().getIdentity(),
									processDataV30200.getProcessSolicitationDate(),
									getReportType(processDataV30200.getReportType()),
									protocolo,
									processDataV30200.getDatePayment(),
									processDataV30200.getCompetence(),
									processTmp.getStatus());		
							
							try {
								// If the rebuilt name resolves outside the directory, the
								// IOException is printed and that file is left in place.
								checkInsideDirectory(System.getProperty("demonstrative.generated.dir"), fileName + ".DEM");
								new File(System.getProperty("demonstrative.generated.dir") + File.separator + fileName + ".DEM").delete();
							} catch(IOException e) {
								e.printStackTrace();
							}
						}
					}else{
						fileName = getFileNameV30200(processDataV30200.getProviderConfiguration().getIdentity(),
								processDataV30200.getProcessSolicitationDate(),
								getReportType(processDataV30200.getReportType()),
								"0",
								processDataV30200.getDatePayment(),
								processDataV30200.getCompetence(),
								processTmp.getStatus());		
						
						try {
							checkInsideDirectory(System.getProperty("demonstrative.generated.dir"), fileName + ".DEM");
							new File(System.getProperty("demonstrative.generated.dir") + File.separator + fileName + ".DEM").delete();
						} catch(IOException e) {
							e.printStackTrace();
						}
					}

				}
				return;
			}
		}
	}
	
	//3.02.00
	//Retorna o nome do arquivo.
	public static String getFileNameV30200(String providercode
			, Calendar processSolicitationDate	 		
	 		, String reportType		 		 		
	 		, String protocol
	 		, Calendar dataDePagamento
	 		, String competencia
	 		, StatusDemonstrative statusDemonstrative){
		
		// Builds the same seven-field name that createProcessv30200 writes, without ".DEM". The
		// millisecond timestamp and the dd_MM_yyyy payment date come from the stored Calendars, so
		// they match the file that was created.
		Calendar cal = processSolicitationDate;
		
		//Data de solicação
		String dataSolicitacao = new String();
		
		String comp = competencia;
		String dataPag = "0";
        // The "0" placeholders match the ones createProcessv30200 used, so a missing competence or
        // payment date still yields the same name.
        if(competencia == null || competencia.equals("")){
            comp = "0";
        }
        
        if(dataDePagamento != null){
        	dataPag = String.format("%02d",dataDePagamento.get(Calendar.DATE))
                 .concat("_")		                        
                 .concat(String.format("%02d",dataDePagamento.get(Calendar.MONTH)+1))
                 .concat("_")
                 .concat(String.format("%04d",dataDePagamento.get(Calendar.YEAR)));
        }
		
        //Converte de Calendar para String
		dataSolicitacao =  String.format("%02d",cal.get(Calendar.DATE))
	    .concat("_")		                        
	    .concat(String.format("%02d",cal.get(Calendar.MONTH)+1))
	    .concat("_")
	    .concat(String.format("%04d",cal.get(Calendar.YEAR)))
	    .concat("_")
	    .concat(String.format("%02d",cal.get(Calendar.HOUR_OF_DAY)))
	    .concat("_")
	    .concat(String.format("%02d",cal.get(Calendar.MINUTE)))
	    .concat("_")
	    .concat(String.format("%02d",cal.get(Calendar.SECOND)))
	    .concat("_")
	    .concat(String.format("%03d",cal.get(Calendar.MILLISECOND)));

		return providercode.concat("-")
						   .concat(dataSolicitacao)
						   .concat("-")
						   .concat(reportType)
						   .concat("-")
						   .concat(protocol)
				  		   .concat("-")
				  		   .concat(dataPag)
				  		   .concat("-")
				  		   .concat(comp)
				  		   .concat("-")
				  		   .concat(statusDemonstrative.code);

	}
}
