/*
 * Local business interface for the log migration bean: sending the start message, listing logs,
 * mapping one log to an indexed row and storing it.
 */
package com.melratro.foundationws.release;

import com.melratro.foundationws.tissws.TISSCommunicationLog;
import com.melratro.foundationws.tissws.TISSCommunicationLogIndexed;

import java.util.List;

import javax.ejb.Local;

@Local
public interface ReleaseLocal {

	/**
	 * Same name as ReleaseEJB's local binding; ReleaseMDB looks the bean up with it.
	 */
	public static final String JNDI_NAME = "ejb3/ReleaseEJB";

	public TISSCommunicationLogIndexed migrateTissLog(TISSCommunicationLog tissCommunicationLog,
			TISSCommunicationLogIndexed tissCommunicationLogIndexed);
	
	public List<TISSCommunicationLog> listAllLogs();

	public void create(TISSCommunicationLogIndexed tissCommunicationLogIndexed);

	public void createJMS();

}
