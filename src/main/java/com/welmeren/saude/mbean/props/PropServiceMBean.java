package com.welmeren.saude.mbean.props;

import org.jboss.system.ServiceMBean;

/**
 * Interface de gerenciamento (MBean) de PropService.
 */
public interface PropServiceMBean extends ServiceMBean {
}
