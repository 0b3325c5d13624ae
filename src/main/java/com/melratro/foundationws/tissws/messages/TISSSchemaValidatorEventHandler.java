/*
 * Turns JAXB validation events into TISSSchemaError records that hold the line, column, linked
 * exception and a rewritten message. Each record is appended to a list the caller owns and checks
 * after parsing or marshalling. rectifyMessage strips the code prefix, swaps the schema namespace
 * for the prefix and translates known English texts into Portuguese.
 */
package com.melratro.foundationws.tissws.messages;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;

public class TISSSchemaValidatorEventHandler implements ValidationEventHandler
{
    private String                     ansPrefix;
    private ArrayList<TISSSchemaError> errors;
    
    public TISSSchemaValidatorEventHandler(String prefix, ArrayList<TISSSchemaError> errors)
    {
        this.ansPrefix = prefix;
        this.errors = errors;
    }

    @Override
    public boolean handleEvent(ValidationEvent event)
    {
        String message = rectifyMessage(event.getMessage());        
        TISSSchemaError tse = new TISSSchemaError();
        tse.setMessage(message);
        tse.setColumn(event.getLocator().getColumnNumber());
        tse.setLine(event.getLocator().getLineNumber());
        tse.setException(event.getLinkedException());
        this.errors.add(tse);        
        // Returning true lets JAXB continue after the event, so one pass records every error.
        return true;
    }
    
    private String rectifyMessage(String eventMessage)
    {
        String message = eventMessage;
                
        if (message.contains("cvc-"))
        {
            // Drops everything up to the first colon, so 'cvc-enumeration-valid: Value ...' keeps
            // ' Value ...'. If there is no colon, indexOf gives -1 and the whole text is kept.
            message = message.substring(message.indexOf(":") + 1);
        }
        // The quoted schema namespace is replaced by the prefix, so texts name elements as the
        // document does. The final trim removes the space left by stripping.
        message = message.replace("\"http://www.vellavo.gov.br/padroes/tiss/schemas\"", this.ansPrefix);        
        message = translateMessage(message);
        return message.trim();
    }
    
    private String translateMessage(String message)
    {
        // The patterns are tried in order and the first match wins, and text matching none comes
        // back unchanged. "Value 'X' is not facet-valid with respect to enumeration '[A, B]'."
        // becomes "Valor 'X' não é válido. Os valores esperados são: A, B."
        Pattern p = Pattern.compile("(.*)Value \'(.*)\' is not facet-valid with respect to enumeration \'\\[(.*)\\]\'.*");
        Matcher m = p.matcher(message);
        
        if (m.find())
        {
            return m.group(1) + "Valor \'" + m.group(2) + "\' não é válido. Os valores esperados são: " + m.group(3) + ".";
        }
        else
        {
            p = Pattern.compile("(.*)The value \'(.*)\' of element \'(.*)\' is not valid.*");
            m = p.matcher(message);
            
            if (m.find())
            {
                return m.group(1) + "O valor \'" + m.group(2) + "\' no elemento \'" + m.group(3) + "\' não é válido.";
            }
            else
            {
                p = Pattern.compile("(.*)Invalid content was found starting with element '(.*)'. One of '\\{(.*)\\}' is expected.*");
                m = p.matcher(message);
                
                if (m.find())
                {
                    // From this branch on, the text before the match (group 1) is dropped from the
                    // result.
                    return "O elemento '" + m.group(2) + "' lido não é esperado. É esperado o elemento '" + m.group(3) + "'.";
                }
                else
                {
                    p = Pattern.compile("(.*)Value \'(.*)\' with length \\= \'(.*)\' is not facet-valid with respect to maxLength \'(.*)\' for type \'(.*)\'.");
                    m = p.matcher(message);
                    
                    if (m.find())
                    {
                        return "O valor \'" + m.group(2) + "\' possui tamanho de " + m.group(3) + ", que é maior do que o tamanho máximo de " 
                               + m.group(4) + " definido pelo tipo do campo (" + m.group(5) + ").";
                    }
                    else
                    {  
                        p = Pattern.compile("(.*)The content of element \'(.*)\' is not complete. One of \'(.*)\' is expected.");
                        m = p.matcher(message);
                        
                        if (m.find())
                        {
                            return "O conteúdo do elemento \'" + m.group(2) + "\' não está completo."
                                   + " Um dos seguintes elementos é esperado: " + m.group(3) +".";
                        }
                        else
                        {
                            return message;
                        }
                    }
                }
            }
        }
    }
}
