/*
 * Plain contact holder with name, phone, email and address strings; each field starts null and the
 * setters store values without checks or trimming.
 */
package com.privoro.model;

public class NameInfo {

	private String name;
	private String phone;
	private String email;
	private String address;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getEmail() {
		return email;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setEmail(String email) {
		this.email = email;
	}
}
