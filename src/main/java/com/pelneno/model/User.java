/*
 * Locally kept login account: user name, password and a current flag, all mutable strings.
 */
package com.pelneno.model;

/**
 * 本地保存的登录账号
 */
public class User {
	private String userName;
	private String password;
	private String current;// 1 为当前登录用户

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Stored exactly as given. Nothing here changes the password.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}
}
