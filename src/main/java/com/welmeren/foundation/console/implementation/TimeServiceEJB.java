package com.welmeren.foundation.console.implementation;

import com.welmeren.foundation.console.interfaces.ConsoleInterface;
import com.welmeren.foundation.console.interfaces.ITimer;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerService;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
public class TimeServiceEJB implements ITimer {

	@EJB
	private ConsoleInterface consoleInterface;
	
    @Resource
    private TimerService timerService;    
    
    public TimeServiceEJB() {    	
    	System.out.println("Construtor do TimeServiceEJB...");
    }
    
    /**
     * Inicia o timer com um objeto identificador.
     * 
     *  @param info {@link Serializable} object used to identify the timer object.
     *  
     */   
	public void startTimer(Serializable info) {
		System.out.println("Timer do Console TISS Iniciado...");
		// The first expiration is immediate, then one every 2000 ms. info is what stopTimer
		// matches to cancel it.
		timerService.createTimer(new Date(), 2000L, info);
	}
	
	/**
	 * Para o timer existente.
	 * 
	 * @param	info identificador do timer
	 * @throws  Exception
	 */
	public void stopTimer(Serializable info) throws Exception {
		System.out.println("Encerrando o Timer do Console TISS...");
		Collection<?> timers = timerService.getTimers();
        for (Object object : timers) {
        	Timer timer = (Timer)object;
            // Cancels the first timer whose info equals the given one. The process is stopped even
            // if no timer matched.
            if(timer.getInfo().equals(info)) {            	
                timer.cancel();
                break;
	        }
	    }
        consoleInterface.stopProcess();
        System.out.println("Timer do Console Encerrado...");
	}
	
	/**
	 * Método chamado pelo container para execução da tarefa definida para o timer.
	 * Inicia o processo do console caso ainda não esteja ativo.
	 * 
	 * @throws	Exception
	 */
	@Timeout
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void timeOut(Timer timer) throws Exception {
		// While a process is active, each tick returns at once. A tick after a stop starts a new
		// process.
		if (!consoleInterface.isActive()) {
			consoleInterface.startProcess();
		}
	}
}
