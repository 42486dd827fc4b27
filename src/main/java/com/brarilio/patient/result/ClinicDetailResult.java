/*
 * A response type that extends Result with one ClinicDetail object describing a unit: ids, name,
 * area, coordinates, address, photos, introduction, hours, phone, counts and a collect value.
 * Every string field defaults to empty text and the single int field defaults to 0, so unset
 * values read as "" or 0 rather than null. The outer data reference itself stays null until set.
 */
package com.brarilio.patient.result;

import com.brarilio.patient.library.result.Result;

public class ClinicDetailResult extends Result{
	/**
	 * Null until setData is called; check it before reading any clinic field.
	 */
	private ClinicDetail data;

	public ClinicDetail getData() {
		return data;
	}
	public void setData(ClinicDetail data) {
		this.data = data;
	}
	
	/**
	 * A non-static inner class, so creating an instance directly requires an enclosing
	 * ClinicDetailResult.
	 */
	public class ClinicDetail {

		/**
		 * Each string starts as "", so getters return empty text instead of null unless a setter
		 * receives null.
		 */
		private String person_id = "";
		private String unit_name = "";
		private String area_name = "";
		/**
		 * The coordinates are kept as text; passing the empty default to Double.parseDouble would
		 * throw NumberFormatException.
		 */
		private String pos_x = "";
		private String pos_y = "";
		private String company_addr = "";
		private String photo_img = "";
		private String introduce = "";
		private String business_time = "";
		private String contact_tel = "";
		/**
		 * The counts are strings, so numeric use needs parsing, and the empty default has no
		 * numeric value.
		 */
		private String collect_count = "";
		private String case_count = "";
		private String unit_id = "";
		private String photo_show= "";
		private String open_time= "";
		
		/**
		 * The only non-string field: an int that reads 0 when never set.
		 */
		private int has_collect;

		public String getOpen_time() {
			return open_time;
		}
		public void setOpen_time(String open_time) {
			this.open_time = open_time;
		}
		public String getPhoto_show() {
			return photo_show;
		}
		public void setPhoto_show(String photo_show) {
			this.photo_show = photo_show;
		}
		public String getUnit_id() {
			return unit_id;
		}
		public void setUnit_id(String unit_id) {
			this.unit_id = unit_id;
		}
		public String getCase_count() {
			return case_count;
		}
		public void setCase_count(String case_count) {
			this.case_count = case_count;
		}
		public String getCollect_count() {
			return collect_count;
		}
		public void setCollect_count(String collect_count) {
			this.collect_count = collect_count;
		}
		public String getPerson_id() {
			return person_id;
		}
		public void setPerson_id(String person_id) {
			this.person_id = person_id;
		}
		public String getUnit_name() {
			return unit_name;
		}
		public void setUnit_name(String unit_name) {
			this.unit_name = unit_name;
		}
		public String getArea_name() {
			return area_name;
		}
		public void setArea_name(String area_name) {
			this.area_name = area_name;
		}
		public String getPos_x() {
			return pos_x;
		}
		public void setPos_x(String pos_x) {
			this.pos_x = pos_x;
		}
		public String getPos_y() {
			return pos_y;
		}
		public void setPos_y(String pos_y) {
			this.pos_y = pos_y;
		}
		public String getCompany_addr() {
			return company_addr;
		}
		public void setCompany_addr(String company_addr) {
			this.company_addr = company_addr;
		}
		public String getPhoto_img() {
			return photo_img;
		}
		public void setPhoto_img(String photo_img) {
			this.photo_img = photo_img;
		}
		public String getIntroduce() {
			return introduce;
		}
		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}
		public String getBusiness_time() {
			return business_time;
		}
		public void setBusiness_time(String business_time) {
			this.business_time = business_time;
		}
		public String getContact_tel() {
			return contact_tel;
		}
		public void setContact_tel(String contact_tel) {
			this.contact_tel = contact_tel;
		}
		public int getHas_collect() {
			return has_collect;
		}
		public void setHas_collect(int has_collect) {
			this.has_collect = has_collect;
		}
	}
}
