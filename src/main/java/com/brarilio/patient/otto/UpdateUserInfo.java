package com.brarilio.patient.otto;

/**
 * <p>Otto Bus Entity
 * <p>用户信息更新
 */
public class UpdateUserInfo {
	
	/**
	 * Carries no data; posting it only signals that user info changed.
	 */
	public UpdateUserInfo() {
		
	}

}
