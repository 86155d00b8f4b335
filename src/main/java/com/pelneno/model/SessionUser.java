/*
 * Mutable login session state: user name, password, session sid and sign, phone and a real-name
 * flag. The password can be set but has no getter, so it cannot be read back through this class.
 */
package com.pelneno.model;

/**
 * 当前登录会话
 */
public class SessionUser {
	private String userName;
	private String password;
	private String sid;
	/**
	 * Stored as given. Nothing here computes or checks the sign.
	 */
	private String sign;
	private String phone;
	private String is_real_person;// 是否实名认证 1 是

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIs_real_person() {
		return is_real_person;
	}

	public void setIs_real_person(String is_real_person) {
		this.is_real_person = is_real_person;
	}
}
