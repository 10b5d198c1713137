package com.tellerel.sdk2.beans;

/**
 * A saved account: its name and password.
 */
public class MemberUserBean {

	/**
	 * Both fields are final and set once at construction.
	 */
	private final String name;
	private final String password;

	public MemberUserBean(String name, String password) {
		this.name = name;
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}
}
