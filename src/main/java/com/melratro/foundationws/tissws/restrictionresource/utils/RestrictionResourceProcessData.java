/*
 * Holds the mutable state of one process: its protocol number and status, identifiers, request and
 * response bytes, and a list of row errors. Every setter stores its argument as given and every
 * getter returns the stored value or reference; only the row-error getter adds logic, creating an
 * empty list on first use. RestrictionResourceStatusProcess keeps these objects in its shared list
 * and finds, updates and removes them by protocolNumber, so that field must be set before an
 * instance is registered there.
 */
package com.melratro.foundationws.tissws.restrictionresource.utils;

import com.welmeren.connector.progress.appserver.progressdata.RowErrorsProgressData;

import java.util.ArrayList;
import java.util.Date;

public class RestrictionResourceProcessData {

	/**
	 * Match key for the shared process list; RestrictionResourceStatusProcess calls equals on it,
	 * so a null here makes its lookups throw NullPointerException.
	 */
	private String protocolNumber;
	private String processData;
	private String startedTimeProcess;
	/**
	 * Overwritten by RestrictionResourceStatusProcess.updateProcess for every entry with a
	 * matching protocol number.
	 */
	private String statusProcess;
	/**
	 * An int kept separately from the boolean aoStatusProcess; no setter keeps the two in step.
	 */
	private int aoStatus;
	private Date initialDate;
	private int id_gps;
	private int cdUnidade;
	private String cdPrestador;
	private String nrLote;
	private String nrSequencia;
	private boolean aoStatusProcess;
	/**
	 * The byte arrays are stored and returned by reference, so a change to the caller's array is
	 * visible through this object and the reverse.
	 */
	private byte[] requestMessage;
	private byte[] responseMessage;
	/**
	 * Stays null until the first getLstRowErrorsProgressData call or an explicit set.
	 */
	private ArrayList<RowErrorsProgressData> lstRowErrorsProgressData;
	private String nmPrestador;
	private boolean cobraBenef;
	/**
	 * Boxed, so dtAnoRef and nrPerRef can be null; unboxing a getter result to int when nothing
	 * was set throws NullPointerException, unlike the int fields, which default to 0.
	 */
	private Integer dtAnoRef;
	private Integer nrPerRef;
	private String usuarioFoundation;

	public int getId_gps() {
		return id_gps;
	}

	public void setId_gps(int id_gps) {
		this.id_gps = id_gps;
	}

	public int getCdUnidade() {
		return cdUnidade;
	}

	public void setCdUnidade(int cdUnidade) {
		this.cdUnidade = cdUnidade;
	}

	public String getCdPrestador() {
		return cdPrestador;
	}

	public void setCdPrestador(String cdPrestador) {
		this.cdPrestador = cdPrestador;
	}

	public String getNrLote() {
		return nrLote;
	}

	public void setNrLote(String nrLote) {
		this.nrLote = nrLote;
	}

	public String getNrSequencia() {
		return nrSequencia;
	}

	public void setNrSequencia(String nrSequencia) {
		this.nrSequencia = nrSequencia;
	}

	public boolean isAoStatusProcess() {
		return aoStatusProcess;
	}

	public void setAoStatusProcess(boolean aoStatusProcess) {
		this.aoStatusProcess = aoStatusProcess;
	}

	public byte[] getRequestMessage() {
		return requestMessage;
	}

	public void setRequestMessage(byte[] requestMessage) {
		this.requestMessage = requestMessage;
	}

	public byte[] getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(byte[] responseMessage) {
		this.responseMessage = responseMessage;
	}

	public int getAoStatus() {
		return aoStatus;
	}

	public void setAoStatus(int aoStatus) {
		this.aoStatus = aoStatus;
	}

	public Date getInitialDate() {
		return initialDate;
	}

	public void setInitialDate(Date initialDate) {
		this.initialDate = initialDate;
	}

	public String getProtocolNumber() {
		return protocolNumber;
	}

	public void setProtocolNumber(String protocolNumber) {
		this.protocolNumber = protocolNumber;
	}

	public String getProcessData() {
		return processData;
	}

	public void setProcessData(String processData) {
		this.processData = processData;
	}

	public String getStartedTimeProcess() {
		return startedTimeProcess;
	}

	public void setStartedTimeProcess(String startedTimeProcess) {
		this.startedTimeProcess = startedTimeProcess;
	}

	public String getStatusProcess() {
		return statusProcess;
	}

	public void setStatusProcess(String statusProcess) {
		this.statusProcess = statusProcess;
	}

	public ArrayList<RowErrorsProgressData> getLstRowErrorsProgressData() {

		// Creating the list lazily lets callers add errors without a null check; passing null to
		// the setter clears it, and the next get creates a new empty list.
		if (this.lstRowErrorsProgressData == null) {
			setLstRowErrorsProgressData(new ArrayList<RowErrorsProgressData>());
		}
		return lstRowErrorsProgressData;
	}

	public void setLstRowErrorsProgressData(
			ArrayList<RowErrorsProgressData> lstRowErrorsProgressData) {
		this.lstRowErrorsProgressData = lstRowErrorsProgressData;
	}

	public String getNmPrestador() {

		return nmPrestador;
	}

	public void setNmPrestador(String nmPrestador) {
		this.nmPrestador = nmPrestador;
	}

	public boolean isCobraBenef() {
		return cobraBenef;
	}

	public void setCobraBenef(boolean cobraBenef) {
		this.cobraBenef = cobraBenef;
	}

	public Integer getDtAnoRef() {
		return dtAnoRef;
	}

	public void setDtAnoRef(Integer dtAnoRef) {
		this.dtAnoRef = dtAnoRef;
	}

	public Integer getNrPerRef() {
		return nrPerRef;
	}

	public void setNrPerRef(Integer nrPerRef) {
		this.nrPerRef = nrPerRef;
	}

	public String getUsuarioFoundation() {
		return usuarioFoundation;
	}

	public void setUsuarioFoundation(String usuarioFoundation) {
		this.usuarioFoundation = usuarioFoundation;
	}
}
