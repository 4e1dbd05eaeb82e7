/*
 * Holds the seven text columns of one parameter query reply, in reply order. The class only stores
 * them: it has setters and no getters.
 */
package com.symetro.emenu.model;

/** Parameter query row (socket reply columns 0-6). */
public class ParameterItem {

	/**
	 * Each column keeps the reply text as given; nothing here parses, trims or checks it.
	 */
	private String column0;
	private String column1;
	private String column2;
	private String column3;
	private String column4;
	private String column5;
	private String column6;

	public void setColumn0(String value) { this.column0 = value; }
	public void setColumn1(String value) { this.column1 = value; }
	public void setColumn2(String value) { this.column2 = value; }
	public void setColumn3(String value) { this.column3 = value; }
	public void setColumn4(String value) { this.column4 = value; }
	public void setColumn5(String value) { this.column5 = value; }
	public void setColumn6(String value) { this.column6 = value; }
}
