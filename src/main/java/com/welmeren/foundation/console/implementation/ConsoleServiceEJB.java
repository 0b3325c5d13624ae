/*
 * Runs the console's polling loop: startProcess sets the shared IntegrateStatus flag and then
 * loops in the caller's thread. On each pass it asks IntegrationReader for input and, when the
 * reader is a FileReader, hands the result to processFileReader, until stopProcess or an error
 * clears the flag. processFileReader sends each XML, whether loose or inside a ZIP, to
 * TISSCommunication.processMessage, writes the answers into the response folder and passes each
 * input file to FileUtils.transferFileTo under the server home's xml-processados folder. createLog
 * appends failures to a daily text file.
 */
package com.welmeren.foundation.console.implementation;

import com.melratro.common.util.file.FileUtils;
import com.melratro.foundationws.tissws.LogContext;
import com.melratro.foundationws.tissws.TISSCommunication;
import com.melratro.foundationws.tissws.implementation.TISSMessageTextAnalyser;
import com.melratro.properties.FoundationProperties;
import com.melratro.properties.enumerations.FoundationPropertiesEnum;
import com.welmeren.foundation.console.IntegrateStatus;
import com.welmeren.foundation.console.interfaces.ConsoleInterface;
import com.welmeren.foundation.console.read.abstraction.IntegrationReader;
import com.welmeren.foundation.console.read.implementation.FileReader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless	
public class ConsoleServiceEJB implements ConsoleInterface {
   
    @EJB
    private TISSCommunication tissCommunicationEJB;
    
    /**
     * Taken from the IntegrateStatus singleton and held statically, so every pooled instance of
     * this bean reads and writes the same active flag.
     */
    private static final IntegrateStatus integrationStatus = IntegrateStatus.getReference();
       
    public boolean isActive() {
    	return integrationStatus.isActive();
    }
    
    /**
     * NOT_SUPPORTED runs this without a container transaction; the call returns only after the
     * loop in process ends, so the calling thread stays busy until the flag is cleared.
     */
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void startProcess() {
        // Define que o processo está ativo
        integrationStatus.setActive(true);
        // Executa o processo
        process();
    }
    
    /**
     * Only clears the shared flag; a running loop sees it at its next check, after the current
     * read, batch or sleep finishes.
     */
    public void stopProcess() {
    	integrationStatus.setActive(false);
    }
    
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    private void process() {       
        // Armazena todos os dados lidos
        Object result = null;
        
        // Fica lendo os arquivos
        while (integrationStatus.isActive()) {
            try {     
                // The reader is fetched again on every pass, and results from reader types other
                // than FileReader are read but not handled.
                IntegrationReader reader = IntegrationReader.getInstance();
                
                // Faz leitura de dados
                result = reader.read();
                
                if (reader instanceof FileReader) {
                	boolean find = processFileReader(result);
                	
                	// processFileReader returns false only when the read gave null, so the loop
                	// waits 30000 ms (30 s) before polling again; after a handled batch it reads
                	// again at once.
                	if (!find) {
                		Thread.sleep(30000L);
                	}
                }
            } 
            catch (Exception e) {
            	// Guarda log
                String message = "Excess\u00e3o gerada no processamento do console tiss. ";
                // Any exception from reading or processing is logged and ends the loop: after a 30
                // s pause the flag is cleared, so polling resumes only when startProcess is called
                // again.
                createLog(message, e);
                try {
                    Thread.sleep(30000L);
                    stopProcess();
                } catch (InterruptedException ie) {
                   // If the pause is interrupted, stopProcess is skipped and the flag stays true,
                   // so the loop goes on.
                   ie.printStackTrace();
                }
            }
        } //end-while
        
        if (integrationStatus.isActive()) {
        	stopProcess();
        }
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    private boolean processFileReader(Object obj) throws IOException, Exception {
    	if (null == obj) { return false; }
        	
    	LogContext context = new LogContext(null, LogContext.LogSource.EJB_SERVICE, false, false);
    	
    	// The response folder comes from the TISS_RESPOSTA property, or falls back to a resposta
    	// folder under the working directory.
    	String pathResponse = FoundationProperties.getProperty(FoundationPropertiesEnum.TISS_RESPOSTA);
        String tiss_day_path = FoundationProperties.getProperty(FoundationPropertiesEnum.TISS_DIRETORIO_DIA);

        if (null == pathResponse) {
            pathResponse = System.getProperty("user.dir") + File.separator + "resposta";            
            File file = new File(pathResponse);
            if (!file.exists()) { file.mkdir(); }
        }
        
        // When TISS_DIRETORIO_DIA is set to anything but "false" (case ignored), answers go into a
        // subfolder named by today's date as yyyyMMdd; whenever the property is set, a trailing
        // separator is added.
        if (null != tiss_day_path) {
        	pathResponse = tiss_day_path.equalsIgnoreCase("false")
        		? pathResponse
        	    : pathResponse.concat(File.separator).concat(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        	pathResponse = pathResponse.concat(File.separator);
        }

        File fileResponse = new File(pathResponse);
        
        if (!fileResponse.exists()) { 
        	fileResponse.mkdirs(); 
        }
        
        // obtem a lista atual de arquivos na pasta entrada
	    @SuppressWarnings("unchecked")
        Map<String, List<File>> result = (Map<String, List<File>>) obj;
	    // The reader's result must map the keys "zip" and "xml" to lists of input files, since
	    // both lists are iterated below.
	    List<File> zipFiles = result.get("zip");
	    List<File> xmlFiles = result.get("xml");
	    
	    //Cria diretório temporário no servidor para que sejam feitos os processamentos XMLs dentro dos arquivos Zip
	    String tempDirectory = System.getProperty("java.io.tmpdir") + File.separator + "tiss";
	    
	    File newPath = null;
	    
	    // The temp folder java.io.tmpdir/tiss is prepared only when there are ZIPs: if it exists a
	    // delete is attempted, otherwise it is created.
	    if (!zipFiles.isEmpty()) {
	    	newPath = new File(tempDirectory);
		    if (newPath.exists()) {
	    		newPath.delete();
	    	}
	    	else {
	    		newPath.mkdirs();
	    	}
	    }
	    
	    String zipName = null;
	    boolean exception = false;
	    // Every input file, answered or failed, is finally handed to FileUtils.transferFileTo with
	    // this folder as its destination.
	    String destiny = System.getProperty("jboss.server.home.dir") + File.separator + "xml-processados";
	        
	    try {	    
		    for (File zipFile : zipFiles) { 
		    	zipName = null;
		    	exception = false;
		    	// Leftover files in the temp folder are removed before each ZIP, so only this
		    	// archive's answers end up in its response ZIP.
		    	File[] stale = new File(tempDirectory).listFiles();
		    	if (null != stale) { for (File old : stale) { old.delete(); } }
		    	try { 
		    		Map<String, byte[]> zipMap = FileUtils.unzip(zipFile, "xml", false);
		    	            		
	        		// Each entry's bytes are decoded with the platform charset, the message
	        		// version is read from the text, and the text goes to processMessage.
	        		for (String key: zipMap.keySet()) {        		
	        			byte[] xml = zipMap.get(key);        		
	        			TISSMessageTextAnalyser tissMessageAnalyser = new TISSMessageTextAnalyser(new String(xml));   
	        			String processedXML = null;
	        			
	        			try {
	        				processedXML = String.valueOf(tissCommunicationEJB.processMessage(new String(xml), tissMessageAnalyser.getVersion(), context, null));
	        			}
	        			catch (InvocationTargetException e) {
	        				createLog("Erro na chamada para o processamento do XML. ", e);
	        			}
	        			catch (Exception e) {
	        				createLog("Erro na chamada para o processamento do XML. ", e);
	        			}
	        			
	        			// When processMessage threw, processedXML is still null and the original
	        			// entry is saved beside the answers, e.g. guia.xml as guia-error.xml, so
	        			// it is zipped with them.
	        			if (null == processedXML) {
	        				createLog("N\u00e3o houve resposta no processamento do XML [" + key + "]", null);
	        				int index = key.lastIndexOf(".xml");
	    	    			String fn = key.substring(0, index).concat("-error.xml");
	    	    			FileUtils.saveFileInHardDisk(xml, tempDirectory, fn);
	        			}
	        			else {
	        				System.out.println("Diret\u00f3rio Tempor\u00e1rio: "+tempDirectory);
	        				FileUtils.saveFileInHardDisk(processedXML.getBytes(), tempDirectory, key);
	        			}
	        		}
	        		
		        	// Realiza FILTRO apenas em arquivos .xml
		    		FileFilter filter = new FileFilter() {
		    			public boolean accept(File pathname) {			
		    				return pathname.getName().endsWith(".xml");
		    			} 
		    		};
		    		
		    		// Pega todos os xml contidos no diretório temporário
		    		File directory = new File(tempDirectory);		  		
		    		// Every .xml in the temp folder, answers and -error copies alike, goes into
		    		// lote-resposta.zip for an input named lote.zip, and the copies are then
		    		// deleted.
		    		File[] xmls = directory.listFiles(filter);
		    	
	    	        zipName = zipFile.getName().endsWith(".zip") ? zipFile.getName().replace(".zip", "") : zipFile.getName();
	    	        FileUtils.zipFiles(xmls, pathResponse, zipName.concat("-resposta.zip"));
	    	        for (File answered : xmls) { answered.delete(); }
	    	    } 
	    	    catch (Exception e) {
	    	      // An exception skips the rest of this archive but not the following ones.
	    	      exception = true;
	    	    } 
	    	    finally {
	    	    	// The archive is passed on as lote-processado.zip on success or lote-error.zip
	    	    	// on failure; when the failure came before zipName was set, the name is cut at
	    	    	// the first ".zip" in the file name.
	    	    	String name = null;
	    	    	if (null != zipName) {
	    	    		name = exception ? zipName.concat("-error.zip") : zipName.concat("-processado.zip");
	    	    	}
	    	    	else {  
	    	    		if (exception) {
	    	    			int index = zipFile.getName().indexOf(".zip");
	    	    			name = zipFile.getName().substring(0, index);
	    	    			name = name.concat("-error.zip");
	    	    		}
	    	    	}
	    	    	
	    	    	FileUtils.transferFileTo(zipFile, destiny, name, true);
	    	    }      	
		    } 
        
		    // Loose XML files are read whole in 2048-byte chunks and processed the same way, but
		    // answers go straight into the response folder: guia.xml yields guia.xml-resposta.xml,
		    // or guia-error.xml holding the original text.
		    for (File xmlFile : xmlFiles) {   
		    	exception = false;
		    	FileInputStream input = new FileInputStream(xmlFile);
	            BufferedInputStream bis = new BufferedInputStream(input);
	            ByteArrayOutputStream bios = new ByteArrayOutputStream(2048);
	            
		    	try { 
		    		 byte[] buffer = new byte[2048];
	                 int size = 0;
	                 
	                 while ((size = bis.read(buffer, 0, buffer.length)) != -1) {
	                	 bios.write(buffer, 0, size);
	                 }
	                 
	                 byte[] xml = bios.toByteArray();
	        		 TISSMessageTextAnalyser tissMessageAnalyser = new TISSMessageTextAnalyser(new String(xml));
	        		 String processedXML = null;
	        			
	        		 try {
	        			 processedXML = String.valueOf(tissCommunicationEJB.processMessage(new String(xml), tissMessageAnalyser.getVersion(), context, null));
	        		 }
	        		 catch (InvocationTargetException e) {
	        			 createLog("Erro na chamada para o processamento do XML. ", e);
	        		 }
	        		 catch (Exception e) {
	        			 createLog("Erro na chamada para o processamento do XML. ", e);
	        		 }
	        			
	        		 if (null == processedXML) {
	        			 createLog("N\u00e3o houve resposta no processamento do XML [" + xmlFile.getName() + "]", null);
	        			 int index = xmlFile.getName().lastIndexOf(".xml");
	    	    		 String fn = xmlFile.getName().substring(0, index).concat("-error.xml");
	    	    		 FileUtils.saveFileInHardDisk(xml, pathResponse, fn);
	        			}
	        			else {
	        				FileUtils.saveFileInHardDisk(processedXML.getBytes(), pathResponse, xmlFile.getName().concat("-resposta.xml"));
	        			}
	    	    } 
	    	    catch (Exception e) {
	    	      // Only failures outside the processMessage call set this flag, which renames the
	    	      // passed-on input to e.g. guia.xml-error.xml.
	    	      exception = true;
	    	      createLog("Erro no processamento do XML [" + xmlFile.getName() + "]. ", e);
	    	    } 
	    	    finally {  
	    	    	input.close();
	    	    	bis.close();
                    bios.close();
	    	    	// Mover o arquivo xml
	    	    	FileUtils.transferFileTo(xmlFile, destiny, exception ? xmlFile.getName().concat("-error.xml") : xmlFile.getName(), true);
	    	    }      	
		    }
	    } finally {
	    	// Runs after all inputs; File.delete removes a directory only when it is empty.
	    	if (null != newPath)
	    		newPath.delete();
	    }
        // True for any non-null input, even if every file failed, so process polls again without
        // pausing.
        return true;    	
    }
  
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)    
    private void createLog(String message, Exception e) {    	    	
    	// Lines go to tiss-console-log/log<yyyyMMdd>.txt under the server home, one file per day,
    	// each prefixed with a yyyyMMdd-HH:mm:ss stamp.
    	String fileDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
    	String logDate = new SimpleDateFormat("yyyyMMdd-HH:mm:ss").format(new Date());
    	String path = System.getProperty("jboss.server.home.dir") + File.separator + "tiss-console-log";

    	// The cause's toString is preferred over the exception's own message; with a null e the
    	// message is logged as given.
    	if (null != e) {
	    	if (null != e.getCause()) {		
				message = message.concat(e.getCause().toString());
			}
			else if (null != e.getLocalizedMessage()) {
				message = message.concat(e.getLocalizedMessage());
			}
    	}
    	
    	File directory = new File(path);
    	
    	if (!directory.exists()) {
    		// mkdir creates only the last folder, so the server home directory must already exist.
    		directory.mkdir(); 
    		System.out.println("Criando o diret\u00f3rio: "+path);
    	}

    	System.out.println("Gerando o arquivo de log no path "+path);
    	File file = new File(path + File.separator + "log" + fileDate + ".txt");
    	FileWriter fw = null;
    	PrintWriter pw = null;
    	
    	try {
			// Append mode makes all calls on the same day add lines to one file.
			fw = new FileWriter(file, true);
			pw = new PrintWriter(fw);					
			pw.println(logDate + ": " + message);
		} 
    	catch (IOException io) {
			io.printStackTrace();
			return;
		}
    	finally {
    		if (null != fw) {
    			try {
					fw.close();
				} 
    			catch (IOException io) {
					io.printStackTrace();
				}
    		}
    		if (null != pw) {
    			pw.close();
    		}
    	}
    }
}
