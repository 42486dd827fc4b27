/*
 * Carries one photo string, set in the constructor and replaceable later through the setter.
 */
package com.brarilio.patient.otto;

/**
 * <p>Otto Bus Entity
 * <p>用户头像更新
 */
public class UpdateUserPhoto {
	
	private String photo;
	
	public UpdateUserPhoto(String photo) {
		this.photo = photo;
	}
	
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
