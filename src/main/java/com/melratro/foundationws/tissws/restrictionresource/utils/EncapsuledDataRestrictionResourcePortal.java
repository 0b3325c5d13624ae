/*
 * Bundles three values into one Serializable object: a list of
 * InsertRestrictionResourceProcessData items, one ProtocolRestrictionResourceProcessData and the
 * userSend string. The constructor fills all three, and each getter and setter reads or replaces
 * one reference directly, with no copying or checks. Serializing it works only if the list and the
 * protocol object can also be serialized.
 */
package com.melratro.foundationws.tissws.restrictionresource.utils;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ObsBean Classe responsável por Encapsular os dados Portal Tiss
 */
public class EncapsuledDataRestrictionResourcePortal implements Serializable{
	/**
	 * Deserialization rejects a stream whose class declares a different value, so this must change
	 * whenever the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Identifica a  lstInsertRestrictionResourceProcessData.
	 */
	List<InsertRestrictionResourceProcessData> lstInsertRestrictionResourceProcessData = null;
	/**
	 * Identifica a  protocolRestrictionResourceProcessData.
	 */
	ProtocolRestrictionResourceProcessData protocolRestrictionResourceProcessData;
	/**
	 * Identifica a  userSend.
	 */
	String userSend;
	
	
	
	public EncapsuledDataRestrictionResourcePortal(List<InsertRestrictionResourceProcessData> lstInsertRestrictionResourceProcessData, ProtocolRestrictionResourceProcessData protocolRestrictionResourceProcessData, String userSend){
		// Keeps the caller's list reference itself, so later changes the caller makes to that list
		// show through the getter; null is accepted and overrides the field's null initializer.
		this.lstInsertRestrictionResourceProcessData = lstInsertRestrictionResourceProcessData;
		this.protocolRestrictionResourceProcessData = protocolRestrictionResourceProcessData;
		this.userSend = userSend;
	}
	/**
	 * Get protocolRestrictionResourceProcessData
	 * @return protocolRestrictionResourceProcessData
	 */
	public ProtocolRestrictionResourceProcessData getProtocolRestrictionResourceProcessData() {
		return protocolRestrictionResourceProcessData;
	}
	
	/**
	 * Set protocolRestrictionResourceProcessData
	 * @param protocolRestrictionResourceProcessData
	 */
	public void setProtocolRestrictionResourceProcessData(
			ProtocolRestrictionResourceProcessData protocolRestrictionResourceProcessData) {
		this.protocolRestrictionResourceProcessData = protocolRestrictionResourceProcessData;
	}
	/**
	 * Get lstInsertRestrictionResourceProcessData
	 * @return lstInsertRestrictionResourceProcessData
	 */
	public List<InsertRestrictionResourceProcessData> getLstInsertRestrictionResourceProcessData() {
		// Returns the held list or null, with no lazy creation as in
		// InsertRestrictionResourceProcessData, so callers must check for null.
		return lstInsertRestrictionResourceProcessData;
	}
	
	/**
	 * Set lstInsertRestrictionResourceProcessData
	 * @param lstInsertRestrictionResourceProcessData
	 */
	public void setLstInsertRestrictionResourceProcessData(
			List<InsertRestrictionResourceProcessData> lstInsertRestrictionResourceProcessData) {
		this.lstInsertRestrictionResourceProcessData = lstInsertRestrictionResourceProcessData;
	}
	/**
	 * Get userSend
	 * @return userSend
	 */
	public String getUserSend() {
		return userSend;
	}
	
	/**
	 * Set userSend
	 * @param userSend
	 */
	public void setUserSend(String userSend) {
		// Accepts any value, including null or empty, without validation.
		this.userSend = userSend;
	}
}
