/*
 * A list response that extends Result with a list of ClinicDoc entries and a total count string.
 * Each entry holds a steward id, person id, name, photo, expertise, work years and sex as strings
 * that default to empty. The list and the total stay null until set.
 */
package com.brarilio.patient.result;

import com.brarilio.patient.library.result.Result;

import java.util.List;

public class ClinicDocListResult extends Result{
	/**
	 * Null until set; an empty list and a missing list are different states for callers.
	 */
	private List<ClinicDoc> data;
	/**
	 * Has no initializer, unlike the entry fields, so it reads null until set, and numeric use
	 * needs parsing.
	 */
	private String total_count;

	public String getTotal_count() {
		return total_count;
	}
	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}
	public List<ClinicDoc> getData() {
		return data;
	}
	public void setData(List<ClinicDoc> data) {
		this.data = data;
	}


	/**
	 * A non-static inner class, so a direct instance needs an enclosing ClinicDocListResult.
	 */
	public class ClinicDoc {

		private String steward_id = "";
		private String person_id = "";
		private String real_name = "";
		private String photo_img = "";
		private String expertise = "";
		private String work_years = "";
		private String sex="";
		
		public String getSex() {
			return sex;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
		public String getSteward_id() {
			return steward_id;
		}
		public void setSteward_id(String steward_id) {
			this.steward_id = steward_id;
		}
		public String getPerson_id() {
			return person_id;
		}
		public void setPerson_id(String person_id) {
			this.person_id = person_id;
		}
		public String getReal_name() {
			return real_name;
		}
		public void setReal_name(String real_name) {
			this.real_name = real_name;
		}
		public String getPhoto_img() {
			return photo_img;
		}
		public void setPhoto_img(String photo_img) {
			this.photo_img = photo_img;
		}
		public String getExpertise() {
			return expertise;
		}
		public void setExpertise(String expertise) {
			this.expertise = expertise;
		}
		public String getWork_years() {
			return work_years;
		}
		public void setWork_years(String work_years) {
			this.work_years = work_years;
		}
	}
}
