/*
 * A list response that extends Result with DataEntity items. Each item holds a unit id, name,
 * address, coordinates, phone, distance, a unit value and a photo, all as strings. Every item
 * field except unit defaults to empty text, and the list is null until set.
 */
package com.brarilio.patient.result;

import com.brarilio.patient.library.result.Result;

import java.util.List;

public class FindHealthUnitListResult extends Result{
	
	 /**
	  * Null until setData is called; callers should check it before iterating.
	  */
	 private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
	 this.data = data;
	}

	public List<DataEntity> getData() {
	 return data;
	}

	/**
	 * A static nested class, so unlike the inner detail classes it can be created without an
	 * enclosing result.
	 */
	public static class DataEntity {
	private String unit_id = "";
	private String unit_name = "";
	private String company_addr = "";
	/**
	 * The coordinates and distance are text; numeric use needs parsing, and the empty default does
	 * not parse.
	 */
	private String pos_x = "";
	private String pos_y = "";
	private String contact_tel = "";
	private String distance = "";
	/**
	 * The only field without an initializer, so getUnit returns null until setUnit is called,
	 * while the other getters return "".
	 */
	private String unit;
	private String photo_img = "";

	public String getPhoto_img() {
		return photo_img;
	}

	public void setPhoto_img(String photo_img) {
		this.photo_img = photo_img;
	}

	public void setUnit_id(String unit_id) {
	  this.unit_id = unit_id;
	}

	public void setUnit_name(String unit_name) {
	  this.unit_name = unit_name;
	}

	public void setCompany_addr(String company_addr) {
	  this.company_addr = company_addr;
	}

	public void setPos_x(String pos_x) {
	  this.pos_x = pos_x;
	}

	public void setPos_y(String pos_y) {
	  this.pos_y = pos_y;
	}

	public void setContact_tel(String contact_tel) {
	  this.contact_tel = contact_tel;
	}

	public void setDistance(String distance) {
	  this.distance = distance;
	}

	public void setUnit(String unit) {
	  this.unit = unit;
	}

	public String getUnit_id() {
	  return unit_id;
	}

	public String getUnit_name() {
	  return unit_name;
	}

	public String getCompany_addr() {
	  return company_addr;
	}

	public String getPos_x() {
	  return pos_x;
	}

	public String getPos_y() {
	  return pos_y;
	}

	public String getContact_tel() {
	  return contact_tel;
	}

	public String getDistance() {
	  return distance;
	}

	public String getUnit() {
	  return unit;
	}
	}
}
