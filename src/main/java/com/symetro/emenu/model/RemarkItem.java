/*
 * Keeps one predefined bill remark with its id. Only the remark text can be read back, through
 * getContent.
 */
package com.symetro.emenu.model;

/** Predefined bill remark. */
public class RemarkItem {

	private String id;
	private String remark;

	public void setId(String value) { this.id = value; }
	public void setRemark(String value) { this.remark = value; }
	public String getContent() { return remark; }
}
