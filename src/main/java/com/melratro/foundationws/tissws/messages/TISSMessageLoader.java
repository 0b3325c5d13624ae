/*
 * Builds a version-specific TISSMessage from a message object or from XML in a file or string, and
 * fills it with both the object and its XML text. For an object, its class picks the
 * implementation and marshalling produces the XML. For XML, regular expressions read the version
 * tag, which is checked against the supported list in TissProperties, and the text is
 * unmarshalled. Every constructor assigns the message field first, because the marshalling helpers
 * take the prefix, message class and schema file from it. A TISSSchemaValidatorEventHandler
 * collects schema errors into a list, and they are raised together as one TissParseException.
 */
package com.melratro.foundationws.tissws.messages;

import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.tissws.exception.TissParseException;
import com.melratro.foundationws.tissws.exception.TissTechnicalException;
import com.melratro.foundationws.tissws.exception.TissVersionException;
import com.melratro.foundationws.tissws.messages.v30200.TISSMessage30200;
import com.melratro.foundationws.tissws.messages.v30201.TISSMessage30201;
import com.melratro.foundationws.tissws.messages.v30202.TISSMessage30202;
import com.melratro.foundationws.tissws.messages.v30300.TISSMessage30300;
import com.melratro.foundationws.tissws.messages.v30301.TISSMessage30301;
import com.melratro.foundationws.tissws.messages.v30302.TISSMessage30302;
import com.melratro.foundationws.tissws.messages.v30303.TISSMessage30303;
import com.melratro.foundationws.tissws.messages.v30400.TISSMessage30400;
import com.melratro.foundationws.tissws.parser.TISSParser;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tiss.TissProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.MarshalException;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.xml.sax.SAXParseException;

public class TISSMessageLoader
{
    private static Logger   log = Logger.getLogger(TISSMessageLoader.class);
    
    /**
     * Set first in every constructor. unmarshallXML and marshallXML read its prefix, message class
     * and schema file, so it must exist before they run.
     */
    private TISSMessage<?>  message;

    public TISSMessage<?> getMessage()
    {
        return message;
    }
    
    /**
     * Takes a message object whose validation is optional. readMessage runs on the object before
     * it is marshalled. With validateMessage false, the XML is produced without a schema or error
     * handler, so marshalling cannot raise a TissParseException.
     */
    public TISSMessageLoader(boolean validateMessage, Object message) throws TissTechnicalException, TissVersionException, TissParseException
    {
        this.message = getTISSMessageImplementation(message);
        this.message.setMessageTISS(message);
        this.message.readMessage();
        String xmlMarshalled = marshallXML(message, validateMessage);
        this.message.setXmlContent(xmlMarshalled);
    }
    
    /**
     * Takes a message object and always validates it against the schema. Unlike the constructor
     * above, it calls updateHash after the XML text and the object are both set, and it does not
     * call readMessage.
     */
    public TISSMessageLoader(Object message) throws TissTechnicalException, TissVersionException, TissParseException
    {
        this.message = getTISSMessageImplementation(message);
        String xmlMarshalled = marshallXML(message, true);
        this.message.setXmlContent(xmlMarshalled);
        this.message.setMessageTISS(message);
        this.message.updateHash();
    }
    
    /**
     * Reads the file twice. The first read, as text, detects the version and is kept as the XML
     * content. The second read is by the parser, which always checks the file against the schema.
     */
    public TISSMessageLoader(File xmlFile) throws TissTechnicalException, TissVersionException, TissParseException
    {
        String xmlContent = convertFileToString(xmlFile);
        this.message = getTISSMessageImplementation(getVersion(xmlContent));
        this.message.setXmlContent(xmlContent);
        Object messageUnmarshalled = unmarshallXML(xmlFile);
        this.message.setMessageTISS(messageUnmarshalled);
        // readMessage runs only after the unmarshalled object has been set on the message.
        this.message.readMessage();
    }
    
    /**
     * Uses the same text for version detection, for the stored XML content and for unmarshalling.
     * The schema is checked only when validateMessage is true.
     */
    public TISSMessageLoader(String xmlContent, boolean validateMessage) throws TissTechnicalException, TissVersionException, TissParseException
    {
        this.message = getTISSMessageImplementation(getVersion(xmlContent));
        this.message.setXmlContent(xmlContent);
        StreamSource streamSource = new StreamSource(new StringReader(xmlContent));
        Object messageUnmarshalled = unmarshallXML(streamSource, validateMessage);
        this.message.setMessageTISS(messageUnmarshalled);
        this.message.readMessage();
    }
    
    // Looks for the standard version tag under the ans and ansTISS prefixes
    private TISSVersion getVersion(String xmlContent) throws TissTechnicalException, TissVersionException
    {
        Pattern pattern = null;
        Matcher m;
        
        try
        {
            // The four tags are tried in a fixed order and the first match wins. Whitespace is
            // allowed around the prefix, colon and name, and the captured version must be three
            // dot-separated digit runs, so '<ans:Padrao> 3.03.03 </ans:Padrao>' yields '3.03.03'.
            pattern = Pattern.compile("<\\s*ans\\s*\\:\\s*Padrao\\s*>\\s*(\\d+\\.\\d+\\.\\d+)\\s*</\\s*ans\\s*\\:\\s*Padrao\\s*>");
            m = pattern.matcher(xmlContent);
            
            if (m.find())
            {
                return getFileTISSVersion(m.group(1));
            }
            
            pattern = Pattern.compile("<\\s*ans\\s*\\:\\s*versaoPadrao\\s*>\\s*(\\d+\\.\\d+\\.\\d+)\\s*</\\s*ans\\s*\\:\\s*versaoPadrao\\s*>");
            m = pattern.matcher(xmlContent);
            
            if (m.find())
            {
                return getFileTISSVersion(m.group(1));
            }
            
            pattern = Pattern.compile("<\\s*ansTISS\\s*\\:\\s*versaoPadrao\\s*>\\s*(\\d+\\.\\d+\\.\\d+)\\s*</\\s*ansTISS\\s*\\:\\s*versaoPadrao\\s*>");
            m = pattern.matcher(xmlContent);
            
            if (m.find())
            {
                return getFileTISSVersion(m.group(1));
            }
            
            pattern = Pattern.compile("<\\s*ansTISS\\s*\\:\\s*Padrao\\s*>\\s*(\\d+\\.\\d+\\.\\d+)\\s*</\\s*ansTISS\\s*\\:\\s*Padrao\\s*>");
            m = pattern.matcher(xmlContent);
            
            if (m.find())
            {
                return getFileTISSVersion(m.group(1));
            }
            
            else
            {
                // This is thrown inside the try, so the generic catch below wraps it in a second
                // TissTechnicalException that carries the broader message.
                throw new TissTechnicalException("Não foi encontrada a tag de versão padrão no arquivo enviado. Tags pesquisadas:'ans:Padrao', 'ans:versaoPadrao', 'ansTISS:Padrao' e 'ansTISS:versaoPadrao'.");
            }
        }
        catch (TissVersionException e)
        {
            // Rethrown unchanged so callers can tell an unsupported version from a missing or
            // unreadable tag. Any other failure, including a null xmlContent reaching the matcher,
            // becomes a TissTechnicalException.
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new TissTechnicalException("Ocorreu um erro ao tentar ler a versão padrão do arquivo através das tags 'ans:Padrao', 'ans:versaoPadrao', 'ansTISS:Padrao' e 'ansTISS:versaoPadrao'.", e);
        }
    }
    
    private TISSVersion getFileTISSVersion(String versionXmlFile) throws TissVersionException
    {
        ArrayList<String> supportedVersions = TissProperties.getSupportedVersions();
        String supportedVersionString = "";

        for (String versionSupported : supportedVersions)
        {
            // The comparison ignores case, and the first supported entry equal to the file's
            // version returns the matching enum. Entries that do not match are joined with ', '
            // for the error text. With supported 3.03.03 and 3.04.00 and a file declaring 3.02.00,
            // the message lists '3.03.03, 3.04.00'. An empty list leaves that part blank.
            if (versionSupported.equalsIgnoreCase(versionXmlFile))
            {
                return TISSVersion.getByVersionString(versionXmlFile);
            }
            else
            {
                if (supportedVersionString.equals(""))
                {
                    supportedVersionString = versionSupported;
                }
                else
                {
                    supportedVersionString += ", " + versionSupported;
                }
            }
        }
        throw new TissVersionException("Versão enviada " + versionXmlFile + " não é suportada. A(s) versão(ões) suportada(s) é(são): " + supportedVersionString + ".");
    }
    
    private String convertFileToString(File file) throws TissTechnicalException
    {
        try
        {
            // The bytes are decoded with the encoding the file's XML declaration names.
            FileInputStream fis = new FileInputStream(file);
            byte[] bytes = fis.readAllBytes();
            fis.close();
            return JaxbUtil.toText(bytes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A failure while opening, reading or decoding the file is reported as a
            // TissTechnicalException.
            throw new TissTechnicalException("Ocorreu um erro ao tentar ler o arquivo enviado.", e);
        }
    }
    
    private Object unmarshallXML(File xmlFile) throws TissTechnicalException, TissParseException, TissVersionException
    {
        if (xmlFile == null)
        {
            throw new TissTechnicalException("Arquivo informado inválido.", null);
        }
        
        // The handler appends every schema event to this list while the parser runs. The list is
        // checked after the parse whether or not the parse threw.
        ArrayList<TISSSchemaError> errors = new ArrayList<TISSSchemaError>();
        Object messageUnmarshalled = null;
        
        try
        {
            TISSSchemaValidatorEventHandler validatorHandler = new TISSSchemaValidatorEventHandler(this.message.getAnsPrefix(), errors);
            messageUnmarshalled = TISSParser.unmarshallXML(xmlFile, this.message.getMessageClass(), validatorHandler, this.message.getSchemaFile());
        }
        catch (SAXParseException ex)
        {
            log.error(ex.getStackTrace());
            // When errors are already collected, the exception is not rethrown. Control falls
            // through, and the collected errors are reported as a TissParseException. Only a parse
            // failure with no collected error becomes a technical error.
            if (errors.isEmpty())
            {
                throw new TissTechnicalException("Ocorreu um problema ao ler o arquivo enviado.", ex);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new TissTechnicalException("Ocorreu um problema ao ler o arquivo enviado.", e);
        }
        
        // Any collected error fails the load even when parsing ended normally, so a document with
        // schema violations never yields an object.
        if (errors.size() > 0)
        {
            throw new TissParseException("O arquivo xml enviado contém problemas estruturais.", errors);
        }
        
        return messageUnmarshalled;
    }
    
    private Object unmarshallXML(StreamSource streamSource, boolean validateMessage) throws TissTechnicalException, TissParseException, TissVersionException
    {
        if (streamSource == null)
        {
            throw new TissTechnicalException("Arquivo informado inválido.", null);
        }
        
        ArrayList<TISSSchemaError> errors = new ArrayList<TISSSchemaError>();
        Object messageUnmarshalled = null;
        
        try
        {
            TISSSchemaValidatorEventHandler validatorHandler = new TISSSchemaValidatorEventHandler(this.message.getAnsPrefix(), errors);
            if (validateMessage)
            {
                messageUnmarshalled = TISSParser.unmarshallXML(streamSource, this.message.getMessageClass(), validatorHandler, this.message.getSchemaFile());
            }
            else
            {
                // Without validation the schema argument is null, but the handler is still passed,
                // so any event the parser reports to it still fails the load.
                messageUnmarshalled = TISSParser.unmarshallXML(streamSource, this.message.getMessageClass(), validatorHandler, null);
            }    
        }
        catch (SAXParseException ex)
        {
            log.error(ex.getStackTrace());
            if (errors.isEmpty())
            {
                throw new TissTechnicalException("Ocorreu um problema ao ler o arquivo enviado.", ex);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new TissTechnicalException("Ocorreu um problema ao ler o arquivo enviado.", e);
        }
        
        if (errors.size() > 0)
        {
            throw new TissParseException("O arquivo xml enviado contém problemas estruturais.", errors);
        }
        
        return messageUnmarshalled;
    }
    
    private String marshallXML(Object message, boolean validateMessage) throws TissTechnicalException, TissParseException, TissVersionException
    {      
        ArrayList<TISSSchemaError> errors = new ArrayList<TISSSchemaError>();
        String xmlMarshalled = null;
        
        try
        {
            if (validateMessage)
            {
                TISSSchemaValidatorEventHandler validatorHandler = new TISSSchemaValidatorEventHandler(this.message.getAnsPrefix(), errors);
                xmlMarshalled = TISSParser.marshallXML(message, this.message.getMessageClass(), validatorHandler, this.message.getAnsPrefix(), this.message.getSchemaFile());
            }
            else
            {
                // No handler is given here, so errors stays empty and only a thrown exception can
                // fail marshalling.
                xmlMarshalled = TISSParser.marshallXML(message, this.message.getMessageClass(), this.message.getAnsPrefix());
            }
        }
        catch (MarshalException ex)
        {
            log.error(ex.getStackTrace());
            // Same rule as in unmarshalling: a MarshalException with collected errors gives way to
            // the TissParseException below.
            if (errors.isEmpty())
            {
                throw new TissTechnicalException("Ocorreu um problema ao ler o arquivo enviado.", ex);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new TissTechnicalException("Ocorreu um problema ao ler o arquivo enviado.", e);
        }
        
        if (errors.size() > 0)
        {
            throw new TissParseException("O arquivo xml enviado contém problemas estruturais.", errors);
        }
        
        return xmlMarshalled;
    }
    
    /**
     * Maps a version read from XML text to its implementation. Each listed constant builds the
     * class for that same version, and any other constant gets a TissVersionException.
     */
    private static TISSMessage<?> getTISSMessageImplementation(TISSVersion version) throws TissVersionException
    {
        switch (version)
        {
            case VERSION_3_02_00:
                return new TISSMessage30200(TISSVersion.VERSION_3_02_00);
            case VERSION_3_02_01:
                return new TISSMessage30201(TISSVersion.VERSION_3_02_01);
            case VERSION_3_02_02:
                return new TISSMessage30202(TISSVersion.VERSION_3_02_02);
            case VERSION_3_03_00:
                return new TISSMessage30300(TISSVersion.VERSION_3_03_00);
            case VERSION_3_03_01:
                return new TISSMessage30301(TISSVersion.VERSION_3_03_01);
            case VERSION_3_03_02:
                return new TISSMessage30302(TISSVersion.VERSION_3_03_02);
            case VERSION_3_03_03:
                return new TISSMessage30303(TISSVersion.VERSION_3_03_03);
            case VERSION_3_04_00:
                return new TISSMessage30400(TISSVersion.VERSION_3_04_00);
            default:
                throw new TissVersionException("Versão " + version.toString() + " não suportada.");
        }
    }
    
    /**
     * Picks the implementation from the runtime class of the message object, with one MensagemTISS
     * type per version package. A null or any other object reaches the else branch and gets a
     * TissVersionException.
     */
    private TISSMessage<?> getTISSMessageImplementation(Object message) throws TissVersionException
    {
        if (message instanceof br.gov.vellavo.tissnet.ws.v30200.MensagemTISS)
        {
            return new TISSMessage30200(TISSVersion.VERSION_3_02_00);
        }
        else if (message instanceof br.gov.vellavo.tissnet.ws.v30201.MensagemTISS)
        {
            return new TISSMessage30201(TISSVersion.VERSION_3_02_01);
        }
        else if (message instanceof br.gov.vellavo.tissnet.ws.v30202.MensagemTISS)
        {
            return new TISSMessage30202(TISSVersion.VERSION_3_02_02);
        }
        else if (message instanceof br.gov.vellavo.tissnet.ws.v30300.MensagemTISS)
        {
            return new TISSMessage30300(TISSVersion.VERSION_3_03_00);
        }
        else if (message instanceof br.gov.vellavo.tissnet.ws.v30301.MensagemTISS)
        {
            return new TISSMessage30301(TISSVersion.VERSION_3_03_01);
        }
        else if (message instanceof br.gov.vellavo.tissnet.ws.v30302.MensagemTISS)
        {
            return new TISSMessage30302(TISSVersion.VERSION_3_03_02);
        }
        else if (message instanceof br.gov.vellavo.tissnet.ws.v30303.MensagemTISS)
        {
            return new TISSMessage30303(TISSVersion.VERSION_3_03_03);
        }
        else if (message instanceof br.gov.vellavo.tissnet.ws.v30400.MensagemTISS)
        {
            return new TISSMessage30400(TISSVersion.VERSION_3_04_00);
        }
        else
        {
            throw new TissVersionException("Versão não identificada.");
        }
    }
}
