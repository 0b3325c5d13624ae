/*
 * A facade bean that imports uploaded files from the JVM temporary directory through the importer
 * bean and builds a Radar TISS XML message. processInputFile keeps the file name inside the
 * temporary directory before it delegates. generateXML assembles a message from header, operator
 * and epilogue objects and writes a timestamped copy of it under the JBoss server home.
 */
package com.welmeren.foundation.radartiss.service;

import com.melratro.common.util.UtilityException;
import com.melratro.common.util.xml.JaxbUtil;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;
import com.welmeren.saude.radarTiss.CabecalhoTransacao;
import com.welmeren.saude.radarTiss.Epilogo;
import com.welmeren.saude.radarTiss.MensagemRadar;
import com.welmeren.saude.radarTiss.ObjectFactory;
import com.welmeren.saude.radarTiss.OperadoraANS;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Implementação do EJB Session Bean 
 * RadarTissServiceLocal.
 *
 */
@Stateless
@LocalBinding(jndiBinding = RadarTissServiceLocal.JNDI_NAME)
public class RadarTissServiceBean implements RadarTissServiceLocal {

    @EJB
    private TissCadastroOperadoraManager manager;

    @EJB
    private TissPeriodoRadarManager mngrPeriodo;
    
    @EJB
    private ImportRadarTissLocal imp;
    
    @EJB
    private RadarTissXMLServiceLocal xmlManager;

    @Override
    public Object processInputFile(String operadora, Integer periodo, Integer fileType, String filename) throws Exception {
    	
        String tempDirectory = System.getProperty("java.io.tmpdir");
        
        new File(tempDirectory + "/" + filename).exists();
        
        // Appending the separator stops a sibling such as /tmpx from passing as inside /tmp; a
        // name like "../etc/x" then resolves outside the prefix and is rejected, as is a null
        // name.
        String basePath = new File(tempDirectory).getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (filename == null || !new File(tempDirectory + "/" + filename).getCanonicalPath().startsWith(basePrefix)) {
            throw new Exception("Nome de arquivo inválido: " + filename);
        }
    	
    	try {
    		// Processar o arquivo de entrada
    		imp.importFile(operadora, periodo, fileType, tempDirectory + "/" + filename);
    		
    		// Returns true after a complete import; any failure reaches the caller as an
    		// exception.
    		return true;
    		
    	} catch (Exception e) {
    		throw e;
    	}
    }
    
    @Override
    public Object generateXML(Tissperiodoradar tissperiodoradar) throws Exception {
    	// cria os objetos a serem passados para o método
    	ObjectFactory factory = new ObjectFactory();
    	// Only the three sections are created and attached; none of their fields are set here.
    	CabecalhoTransacao cabecalho = factory.createCabecalhoTransacao();
    	OperadoraANS operadora = factory.createOperadoraANS();
    	Epilogo epilogo = factory.createEpilogo();
    	
    	// Cria a MensagemRadar com os tipos existentes
    	MensagemRadar mensagem = factory.createMensagemRadar();
    	mensagem.setCabecalho(cabecalho);
    	mensagem.setOperadoraParaANS(operadora);
    	mensagem.setEpilogo(epilogo);
    	
    	// Gera o arquivo de log
    	generateOuputLog(mensagem, "radartiss");
    	
    	// The same message object that was logged is returned to the caller.
    	return mensagem;
    }
    
    
    protected void generateOuputLog( Object xml, String fileName ) {
        
        System.out.println( "Gerando o log... Diretório: " + System.getProperty( "jboss.server.home.dir" ).concat( System.getProperty( "file.separator" ) ).concat( "radartiss" ) );
    	
    	// The minute-level timestamp is appended to the given name, giving
    	// radartissdd-MM-yyyy-HH-mm.xml, so a second call within the same minute overwrites the
    	// earlier file.
    	String date = new SimpleDateFormat( "dd-MM-yyyy-HH-mm" ).format( new Date() );
        StringWriter writer = null;
        FileWriter outputFile = null;
         
        try {
           
            // Serializa o objeto em XML com JaxbUtil.marshal
            writer = JaxbUtil.marshal( xml, new StringWriter(), 
                                       new JaxbUtil.MarshalPropertiesBuilder().addProperty( "jaxb.encoding", "ISO-8859-1" ).build() );
            
            // Cria o diretório radartiss caso não exista
            File file = new File( System.getProperty( "jboss.server.home.dir" ).concat( System.getProperty( "file.separator" ) ).concat( "radartiss" ) );
            // mkdir creates only the last directory level, so the server home directory must
            // already exist.
            if ( !file.exists() ) {
                file.mkdir();
            }
            
            // Write the XML to the output file
            outputFile = new FileWriter( System.getProperty( "jboss.server.home.dir" ).concat( System.getProperty( "file.separator" ) )
                                                                                      .concat( "radartiss" )
                                                                                      .concat( File.separator )
                                                                                      .concat( fileName )                                                                              
                                                                                      .concat( date )
                                                                                      .concat( ".xml" ) );
            outputFile.write( writer.toString() );
            // Closed here on success; on an IOException the catch below closes it instead.
            outputFile.close();
           
        } catch ( UtilityException u ) {
            
            // Errors are printed rather than rethrown, so the caller of generateXML never sees a
            // logging failure.
            u.printStackTrace();     
            
        } catch ( IOException io ) {
            
            io.printStackTrace();
            if ( outputFile != null ) {
                try {
                    outputFile.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
            
        }
        
    }

}
