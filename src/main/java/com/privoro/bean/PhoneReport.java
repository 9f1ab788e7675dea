/*
 * Holds a section name and its contact number as a plain mutable pair, built empty or with both
 * values set.
 */
package com.privoro.bean;

/**
 * 报料电话
 */
public class PhoneReport {
	private String sectionName;// 部门、地区
	private String sectionNumber;// 部门、地区联系方式
	
	public PhoneReport(){
		
	}
	
	public PhoneReport(String sectionName,String sectionNumber){
		this.sectionName=sectionName;
		this.sectionNumber=sectionNumber;
	}
	
	public String getSectionName() {
		return sectionName;
	}

	public String getSectionNumber() {
		return sectionNumber;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public void setSectionNumber(String sectionNumber) {
		this.sectionNumber = sectionNumber;
	}

}
