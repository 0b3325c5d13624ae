/*
 * JBoss service MBean that, on start, looks up two EJBs by JNDI name through ServiceLocator. It
 * asks the first to load configuration properties into the system and then asks the second to
 * update attendance types. Any failure is logged and swallowed, so the service still starts, and a
 * failure in the first step skips the second.
 */
package com.welmeren.saude.mbean.props;

import com.melratro.foundationws.rules.service.AttendanceTypeFacade;
import com.melratro.foundationws.tissws.SubscribeKeyLocal;
import com.welmeren.saude.mbean.util.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jboss.system.ServiceMBeanSupport;

public class PropService extends ServiceMBeanSupport implements PropServiceMBean {

	static Logger log = org.apache.log4j.Logger.getLogger(PropService.class);

	Map<String, String> props = new HashMap<String, String>();
	
	private SubscribeKeyLocal subscribeKeyBean;
	
	private AttendanceTypeFacade attendanceType;
	
	public PropService() {
		log.info("Iniciando ServiceMBean...");
	}

	@Override
	protected void startService() throws Exception {
		super.startService();
		// The property load and attendance update run in start(), after the lifecycle start.
	}

	@Override
	public void start() throws Exception {
		super.start();
		
		try {
			subscribeKeyBean = (SubscribeKeyLocal) ServiceLocator.getInstance().getService("ejb3/SubscribeKeyEJB");
			
			log.info("Adicionando as propriedades no sistema...");
			subscribeKeyBean.setPropertiesConfiguration();
			
			log.info("Encerrando ServiceMBean...");
			attendanceType = (AttendanceTypeFacade) ServiceLocator.getInstance().getService("ejb3/AttendanceTypeEJB");
			
			log.info("Atualizando os tipos de atendimento");
			// Reached only when property loading above did not throw.
			attendanceType.updateAttendanceType();
			log.info("Tipos de atendimento atualizados");
			
		} catch (Exception e) {
			log.error("Falha ao carregar propriedades ou atualizar tipos de atendimento", e);
		}

	}


	@Override
	public String getName() {
		// Fixed name that the MBean support reports for this service.
		return "PropsMBean";
	}


	
}
