/*
 * A login response that extends Result with flat fields rather than a nested data object: session
 * id, email, mobile, account, person id, last login date and IP, login count, a personal flag
 * string and a photo URL. No field has an initializer, so every string reads null and the count
 * reads 0 until set.
 */
package com.brarilio.patient.result;

import com.brarilio.patient.library.result.Result;

public class LoginResult extends Result{
	
	/**
	 * Unlike the detail result classes, these strings have no empty default, so getters return
	 * null when a value was never set.
	 */
	private String sessionId;
	private String email;
	private String mobile;
	private String account;
	private String person_id;
	private String last_login_date;
	private String last_login_ip;
	/**
	 * The only numeric field; it reads 0 when never set, which cannot be told apart from a real
	 * zero.
	 */
	private int login_count;
	/**
	 * Kept as a string, so callers compare its text rather than testing a boolean.
	 */
	private String is_personal;
	private String photo_url;
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setPerson_id(String person_id) {
		this.person_id = person_id;
	}
	public void setLast_login_date(String last_login_date) {
		this.last_login_date = last_login_date;
	}
	public void setLast_login_ip(String last_login_ip) {
		this.last_login_ip = last_login_ip;
	}
	public void setLogin_count(int login_count) {
		this.login_count = login_count;
	}
	public void setIs_personal(String is_personal) {
		this.is_personal = is_personal;
	}
	public String getSessionId() {
		return sessionId;
	}
	public String getEmail() {
		return email;
	}
	public String getMobile() {
		return mobile;
	}
	public String getAccount() {
		return account;
	}
	public String getPerson_id() {
		return person_id;
	}
	public String getLast_login_date() {
		return last_login_date;
	}
	public String getLast_login_ip() {
		return last_login_ip;
	}
	public int getLogin_count() {
		return login_count;
	}
	public String getIs_personal() {
		return is_personal;
	}
	public String getPhoto_url() {
		return photo_url;
	}
	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}
}
