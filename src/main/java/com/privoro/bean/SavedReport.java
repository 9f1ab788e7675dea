/*
 * Stores a draft report's title, content and place, with the file paths of its attachments: lists
 * for images and videos and a single audio path. Implementing Serializable lets a draft go through
 * Java object serialization.
 */
package com.privoro.bean;

import java.io.Serializable;
import java.util.List;

/**
 *保存草稿
 */
public class SavedReport implements Serializable{

	/**
	 * A fixed id keeps drafts serialized earlier readable after compatible class changes. Changing
	 * it makes old streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -8025855208714902718L;
	private String reportTitle;
	private String reportContent;
	private String reportPlace;
	/**
	 * The lists are kept exactly as passed, with no copy, so later changes to the caller's list
	 * show up in the draft. They must be serializable implementations, such as ArrayList, for the
	 * draft to serialize.
	 */
	private List<String> reportImgPath;
	private List<String> reportVideoPath;
	private String reportAudioPath;
	
	public SavedReport(){
		
	}
	
	public SavedReport(String reportTitle, String reportContent,
			String reportPlace, List<String> reportImgPath,
			List<String> reportVideoPath, String reportAudioPath) {
		this.reportTitle = reportTitle;
		this.reportContent = reportContent;
		this.reportPlace = reportPlace;
		this.reportImgPath = reportImgPath;
		this.reportVideoPath = reportVideoPath;
		this.reportAudioPath = reportAudioPath;
	}

	public String getReportAudioPath() {
		return reportAudioPath;
	}

	public String getReportContent() {
		return reportContent;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter the draft.
	 */
	public List<String> getReportImgPath() {
		return reportImgPath;
	}

	public String getReportPlace() {
		return reportPlace;
	}

	public String getReportTitle() {
		return reportTitle;
	}

	public List<String> getReportVideoPath() {
		return reportVideoPath;
	}

	public void setReportAudioPath(String reportAudioPath) {
		this.reportAudioPath = reportAudioPath;
	}

	public void setReportContent(String reportContent) {
		this.reportContent = reportContent;
	}

	public void setReportImgPath(List<String> reportImgPath) {
		this.reportImgPath = reportImgPath;
	}

	public void setReportPlace(String reportPlace) {
		this.reportPlace = reportPlace;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	public void setReportVideoPath(List<String> reportVideoPath) {
		this.reportVideoPath = reportVideoPath;
	}

}
