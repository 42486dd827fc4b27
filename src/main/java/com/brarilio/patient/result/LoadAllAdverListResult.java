/*
 * A list response that extends Result with DataEntity items, each holding a text, a file address
 * and a link URL as strings that default to empty. The list is null until set.
 */
package com.brarilio.patient.result;

import com.brarilio.patient.library.result.Result;

import java.util.List;

public class LoadAllAdverListResult extends Result{
	
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
	 this.data = data;
	}

	public List<DataEntity> getData() {
	 return data;
	}

	/**
	 * A static nested class, so items can be created without an outer result instance; all three
	 * strings start as "".
	 */
	public static class DataEntity {
	private String text = "";
	private String file_address = "";
	private String link_url = "";

	public void setText(String text) {
	  this.text = text;
	}

	public void setFile_address(String file_address) {
	  this.file_address = file_address;
	}

	public void setLink_url(String link_url) {
	  this.link_url = link_url;
	}

	public String getText() {
	  return text;
	}

	public String getFile_address() {
	  return file_address;
	}

	public String getLink_url() {
	  return link_url;
	}
	}
}
