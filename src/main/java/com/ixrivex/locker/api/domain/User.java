/*
 * Read-only delivery address. UserService stores it in preferences as Gson JSON and reads it back,
 * so renaming a field changes its JSON key and older stored copies lose that value.
 */
package com.ixrivex.locker.api.domain;

/**
 * User info (user/userinfo): the delivery address.
 */
public class User extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String address;
	private String receiver;
	private String contact;

	public String getAddress() {
		return address;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getContact() {
		return contact;
	}
}
