/*
 * A response type that extends Result with one DoctorDetail object holding a person's profile as
 * strings. The profile covers the name, photo, organisation, rank, view count, work years, ids,
 * expertise, the two switch_ values, area, mobile, birthday, sex, age, case and focus counts, and
 * is_focus. Every string defaults to empty text, so unset fields read as "" instead of null. The
 * data reference itself is null until set.
 */
package com.brarilio.patient.result;

import com.brarilio.patient.library.result.Result;

public class DoctorDetailResult extends Result{
	/**
	 * Null until setData runs; callers need to check it before reading doctor fields.
	 */
	private DoctorDetail data;

	public DoctorDetail getData() {
		return data;
	}
	public void setData(DoctorDetail data) {
		this.data = data;
	}
	
	/**
	 * A non-static inner class, so creating one directly needs an enclosing DoctorDetailResult
	 * instance.
	 */
	public class DoctorDetail {

		/**
		 * All fields start as "", so getters return empty text rather than null unless a setter is
		 * passed null.
		 */
		private String real_name = "";
		private String photo_img = "";
		private String org_name = "";
		private String ranks_name = "";
		/**
		 * The view count is text, so any arithmetic needs parsing, and the empty default does not
		 * parse as a number.
		 */
		private String view_count = "";
		private String work_years = "";
		private String steward_id = "";
		private String expertise = "";
		/**
		 * These two switch_ values are plain strings; nothing in this class interprets them.
		 */
		private String switch_mobile = "";
		private String switch_org_name = "";
		private String person_id = "";
		private String area_name = "";
		private String mobile = "";
		/**
		 * The birthday and the age are stored independently, and nothing here derives one from the
		 * other or keeps them consistent.
		 */
		private String birthday = "";
		private String sex = "";
		private String age = "";
	    /**
	     * The case and focus counts are text like the other counts, so numeric use needs parsing
	     * first.
	     */
	    private String casecount = "";
	    private String focuscount = "";
	    /**
	     * A string rather than a boolean, so callers must compare its text, and the empty default
	     * matches no particular value.
	     */
	    private String is_focus = "";
		
		public String getIs_focus() {
			return is_focus;
		}
		public void setIs_focus(String is_focus) {
			this.is_focus = is_focus;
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
		public String getOrg_name() {
			return org_name;
		}
		public void setOrg_name(String org_name) {
			this.org_name = org_name;
		}
		public String getRanks_name() {
			return ranks_name;
		}
		public void setRanks_name(String ranks_name) {
			this.ranks_name = ranks_name;
		}
		public String getView_count() {
			return view_count;
		}
		public void setView_count(String view_count) {
			this.view_count = view_count;
		}
		public String getWork_years() {
			return work_years;
		}
		public void setWork_years(String work_years) {
			this.work_years = work_years;
		}
		public String getSteward_id() {
			return steward_id;
		}
		public void setSteward_id(String steward_id) {
			this.steward_id = steward_id;
		}
		public String getExpertise() {
			return expertise;
		}
		public void setExpertise(String expertise) {
			this.expertise = expertise;
		}
		public String getSwitch_mobile() {
			return switch_mobile;
		}
		public void setSwitch_mobile(String switch_mobile) {
			this.switch_mobile = switch_mobile;
		}
		public String getSwitch_org_name() {
			return switch_org_name;
		}
		public void setSwitch_org_name(String switch_org_name) {
			this.switch_org_name = switch_org_name;
		}
		public String getArea_name() {
			return area_name;
		}
		public void setArea_name(String area_name) {
			this.area_name = area_name;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public String getBirthday() {
			return birthday;
		}
		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}
		public String getSex() {
			return sex;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
		public String getAge() {
			return age;
		}
		public void setAge(String age) {
			this.age = age;
		}
		public String getCasecount() {
			return casecount;
		}
		public void setCasecount(String casecount) {
			this.casecount = casecount;
		}
		public String getFocuscount() {
			return focuscount;
		}
		public void setFocuscount(String focuscount) {
			this.focuscount = focuscount;
		}
	}
}
