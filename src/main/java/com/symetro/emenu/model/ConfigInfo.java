/*
 * Holds the restaurant's information; only the name, telephone, about text and remark can be read
 * back, under other getter names.
 */
package com.symetro.emenu.model;

/** Restaurant information (name, telephone, about text). */
public class ConfigInfo {

	private String waterNum;
	private String code;
	private String name;
	private String icon;
	private String telephone;
	private String aboutUs;
	private String remark;

	public void setWaterNum(String value) { this.waterNum = value; }
	public void setCode(String value) { this.code = value; }
	public String getName() { return name; }
	public void setName(String value) { this.name = value; }
	public void setIcon(String value) { this.icon = value; }
	public void setTelephone(String value) { this.telephone = value; }
	/**
	 * getContact returns the telephone set by setTelephone.
	 */
	public String getContact() { return telephone; }
	public void setAboutUs(String value) { this.aboutUs = value; }
	/**
	 * getDescription returns the about text.
	 */
	public String getDescription() { return aboutUs; }
	public void setRemark(String value) { this.remark = value; }
	/**
	 * getSlogan returns the remark; waterNum, code and icon have no getter.
	 */
	public String getSlogan() { return remark; }
}
