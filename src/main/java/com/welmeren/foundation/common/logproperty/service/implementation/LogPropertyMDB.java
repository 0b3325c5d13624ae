/*
 * Consumes queued log requests from queue/LogPropertyQueue and hands each one to the log-property
 * bean, so indexed log records are built asynchronously. The message properties it reads are the
 * ones createLogPropertiesAsynchronous sets: referenceMessage, referenceId, and referenceEntity as
 * an ordinal. The body is the object that producer stored.
 */
package com.welmeren.foundation.common.logproperty.service.implementation;

import com.welmeren.foundation.common.logproperty.LogModule;
import com.welmeren.foundation.common.logproperty.service.LogPropertyManager;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.EJB;
import javax.ejb.MessageDriven;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

@MessageDriven(
        activationConfig =
                {@ActivationConfigProperty(propertyName = "destination", propertyValue = "queue/LogPropertyQueue"),
                        @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Queue"),
                        @ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
                        @ActivationConfigProperty(propertyName = "DLQMaxResent", propertyValue="0")
                }
       )

public class LogPropertyMDB implements MessageListener{
	
	@EJB private LogPropertyManager logPropertyEJB;
	
	public LogPropertyMDB() {	
	}

    @Override
    public void onMessage(Message message) {
    	System.out.println("LogPropertyMDB onMessage");
        
    	try {
    		
    		String referenceMessage = message.getStringProperty("referenceMessage");
    		String referenceId = message.getStringProperty("referenceId");
    		ObjectMessage mes = (ObjectMessage) message;
    		// The enum travels as its ordinal, so producer and consumer must agree on the
    		// LogModule constant order.
    		int ordinal = message.getIntProperty("referenceEntity");
    		
    		LogModule referenceEntity = LogModule.getLogModule(ordinal);
    		
    		logPropertyEJB.createLogProperties(referenceEntity, referenceMessage, mes.getObject(), referenceId);
    		

		} catch (JMSException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
	} 
	
}
