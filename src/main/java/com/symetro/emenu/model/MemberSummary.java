/*
 * Stores the three columns of a member query reply as raw strings, with one setter per column
 * index.
 */
package com.symetro.emenu.model;

/** Member query row (socket reply columns 0-2). */
public class MemberSummary {

	private String column0;
	private String column1;
	private String column2;

	public void setColumn0(String value) { this.column0 = value; }
	public void setColumn1(String value) { this.column1 = value; }
	public void setColumn2(String value) { this.column2 = value; }
}
