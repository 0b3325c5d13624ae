/*
 * Keeps one process list shared by every instance and thread, with all access guarded by the class
 * lock. Callers register a process with addProcess, change its status by protocol number, check
 * whether it exists, and remove it when done. getProcessList hands out a snapshot copy, while
 * updateProcess returns the shared list itself.
 */
package com.melratro.foundationws.tissws.restrictionresource.utils;

import java.util.ArrayList;
import java.util.List;

public class RestrictionResourceStatusProcess {

	private String numeroProtocolo;

	/**
	 * Static, so every instance of this class sees the same list.
	 */
	private static List<RestrictionResourceProcessData> restrictResourceProcessDataList = null;

	static {

		// Always true during class initialisation, so the list is created once when the class
		// loads.
		if (restrictResourceProcessDataList == null) {
			restrictResourceProcessDataList = new ArrayList<RestrictionResourceProcessData>();
		}
	}

	public String getNumeroProtocolo() {
		return numeroProtocolo;
	}

	public void setNumeroProtocolo(String numeroProtocolo) {
		this.numeroProtocolo = numeroProtocolo;
	}

	/**
	 * Returns a copy of the shared list, so callers can iterate it while processes are added or
	 * removed.
	 */
	public static synchronized List<RestrictionResourceProcessData> getProcessList() {
		return new ArrayList<RestrictionResourceProcessData>(restrictResourceProcessDataList);
	}

	public static synchronized void addProcess(
			RestrictionResourceProcessData restrictResourceProcessData) {
		// No duplicate check: adding the same protocol number twice leaves two entries, and both
		// receive status updates.
		restrictResourceProcessDataList.add(restrictResourceProcessData);
	}

	public static synchronized List<RestrictionResourceProcessData> updateProcess(
			String protocolNumber, String status) {

		// Updates every matching entry rather than stopping at the first one.
		for (RestrictionResourceProcessData restrictResourceProcessData : restrictResourceProcessDataList) {
			if (restrictResourceProcessData.getProtocolNumber().equals(
					protocolNumber)) {
				restrictResourceProcessData.setStatusProcess(status);
			}
		}

		// Returns the shared list rather than a copy, so iterating it outside the lock is not
		// covered by the synchronisation.
		return restrictResourceProcessDataList;
	}

	public boolean searchProcess(String protocolNumber) {

		// Although this is an instance method, it locks the class object, the same lock used by
		// the static synchronized methods.
		synchronized (RestrictionResourceStatusProcess.class) {
			for (RestrictionResourceProcessData restrictResource : restrictResourceProcessDataList) {

				if (restrictResource.getProtocolNumber().equals(protocolNumber)) {

					return true;
				}
			}
		}

		return false;
	}

	public static synchronized void removeProcess(String protocolNumber) {

		RestrictionResourceProcessData restrictResourceProcessData = null;
		for (RestrictionResourceProcessData restrictResource : restrictResourceProcessDataList) {

			if (restrictResource.getProtocolNumber().equals(protocolNumber)) {
				restrictResourceProcessData = restrictResource;
			}
			if (restrictResourceProcessData != null) {
				// Removing inside the for-each loop is only possible because the loop breaks
				// straight after; continuing would make the iterator throw
				// ConcurrentModificationException. Only the first match is removed, and nothing
				// happens if there is none.
				restrictResourceProcessDataList
						.remove(restrictResourceProcessData);
				break;
			}
		}
	}
}
