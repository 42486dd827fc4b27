/*
 * An ORMLite table entity with three persisted string columns: a person id, a photo URL and a
 * name. Extending OrmLiteConfigUtil lets its main method call writeConfigFile to generate an
 * ORMLite configuration file.
 */
package com.brarilio.patient.result;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Conversation extends OrmLiteConfigUtil {

	@DatabaseField
	private String personId;
	
	@DatabaseField
	private String photo_url;

	@DatabaseField
	private String pname;

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	/**
	 * Runs as a standalone Java program rather than inside the app, and writes the table
	 * configuration for annotated classes into a file with this name.
	 */
	public static void main(String[] args) throws Exception {
		writeConfigFile("ormlite_config.txt");
	}
}
