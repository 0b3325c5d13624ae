package com.welmeren.connector.progress.appserver.progressdata.tiss;

import com.welmeren.connector.progress.appserver.progressdata.RowErrorsProgressData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ERP connector's appealed document with its movements and their glosas, or the
 * errors the back office found for it.
 */
public class MovtosDoctosPortal implements Serializable {

	private static final long serialVersionUID = 1L;

	private DoctosRecursoProgressData objDoctosRecursoProgressData;
	private Movimentos objMovimentos = new Movimentos();
	private List<RowErrorsProgressData> lstRowErrorsProgressData = new ArrayList<RowErrorsProgressData>();

	public DoctosRecursoProgressData getObjDoctosRecursoProgressData() {
		return objDoctosRecursoProgressData;
	}

	public void setObjDoctosRecursoProgressData(DoctosRecursoProgressData objDoctosRecursoProgressData) {
		this.objDoctosRecursoProgressData = objDoctosRecursoProgressData;
	}

	public Movimentos getObjMovimentos() {
		return objMovimentos;
	}

	public List<RowErrorsProgressData> getLstRowErrorsProgressData() {
		return lstRowErrorsProgressData;
	}

	public static class Movimentos implements Serializable {

		private static final long serialVersionUID = 1L;

		private List<MovtosRecursoProgressData> lstMovtosRecursoProgressData = new ArrayList<MovtosRecursoProgressData>();
		private Glosas objGlosas = new Glosas();

		public List<MovtosRecursoProgressData> getLstMovtosRecursoProgressData() {
			return lstMovtosRecursoProgressData;
		}

		public Glosas getObjGlosas() {
			return objGlosas;
		}
	}

	public static class Glosas implements Serializable {

		private static final long serialVersionUID = 1L;

		private List<MovrcgloProgressData> lstMovrcgloProgressData = new ArrayList<MovrcgloProgressData>();

		public List<MovrcgloProgressData> getLstMovrcgloProgressData() {
			return lstMovrcgloProgressData;
		}
	}
}
