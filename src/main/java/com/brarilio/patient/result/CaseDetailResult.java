/*
 * A response type that extends the shared Result with one CaseDetail object. That object holds the
 * add time, steward name and ids, unit name, allergy text, case text and image, and prescription
 * text and image, all as strings. data itself is null until set, while every string inside
 * CaseDetail starts out empty.
 */
package com.brarilio.patient.result;

import com.brarilio.patient.library.result.Result;

public class CaseDetailResult extends Result{
	/**
	 * Null until setData is called, so callers must check it before reading case fields.
	 */
	private CaseDetail data;

	public CaseDetail getData() {
		return data;
	}
	public void setData(CaseDetail data) {
		this.data = data;
	}
	/**
	 * A non-static inner class, so creating one directly needs an enclosing CaseDetailResult
	 * instance.
	 */
	public class CaseDetail {

		/**
		 * Each field starts as an empty string, so a getter returns "" rather than null unless a
		 * setter was given null.
		 */
		private String add_time = "";
		private String steward_name = "";
		private String steward_person_id = "";
		private String steward_id = "";
		private String unit_name = "";
		private String allergic = "";
		private String case_info = "";
		/**
		 * Image values are kept as plain strings, with no parsing or checking here.
		 */
		private String case_img = "";
		private String prescription = "";
		private String prescription_img = "";
		
		public String getAdd_time() {
			return add_time;
		}
		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}
		public String getSteward_name() {
			return steward_name;
		}
		public void setSteward_name(String steward_name) {
			this.steward_name = steward_name;
		}
		public String getSteward_person_id() {
			return steward_person_id;
		}
		public void setSteward_person_id(String steward_person_id) {
			this.steward_person_id = steward_person_id;
		}
		public String getSteward_id() {
			return steward_id;
		}
		public void setSteward_id(String steward_id) {
			this.steward_id = steward_id;
		}
		public String getUnit_name() {
			return unit_name;
		}
		public void setUnit_name(String unit_name) {
			this.unit_name = unit_name;
		}
		public String getAllergic() {
			return allergic;
		}
		public void setAllergic(String allergic) {
			this.allergic = allergic;
		}
		public String getCase_info() {
			return case_info;
		}
		public void setCase_info(String case_info) {
			this.case_info = case_info;
		}
		public String getCase_img() {
			return case_img;
		}
		public void setCase_img(String case_img) {
			this.case_img = case_img;
		}
		public String getPrescription() {
			return prescription;
		}
		public void setPrescription(String prescription) {
			this.prescription = prescription;
		}
		public String getPrescription_img() {
			return prescription_img;
		}
		public void setPrescription_img(String prescription_img) {
			this.prescription_img = prescription_img;
		}
	}
}
