/*
 * Stores one customer evaluation of a consume list: three integer scores for environment, taste
 * and attitude, plus free text, the appraiser, a time and a phone number. Several setters are
 * aliases that write the same field, so data filled under either naming lands in one place and is
 * read back through the primary getters.
 */
package com.symetro.emenu.model;

/** Customer evaluation (feedback) of a consume list. */
public class Evaluation {

	private String id;
	private String consumeListId;
	private int environment;
	private int taste;
	private int attitude;
	private String others;
	private String appraiser;
	private String appraiseTime;
	private String phone;

	public String getId() { return id; }
	public void setId(String value) { this.id = value; }
	public String getConsumeListId() { return consumeListId; }
	public void setConsumeListId(String value) { this.consumeListId = value; }
	public int getEnvironment() { return environment; }
	public void setEnvironment(int value) { this.environment = value; }
	public int getTaste() { return taste; }
	public void setTaste(int value) { this.taste = value; }
	public int getAttitude() { return attitude; }
	public void setAttitude(int value) { this.attitude = value; }
	/**
	 * Alias of setAttitude: a service score is stored and returned as the attitude score.
	 */
	public void setService(int value) { this.attitude = value; }
	public String getOthers() { return others; }
	public void setOthers(String value) { this.others = value; }
	/**
	 * Alias of setOthers, so the advice text is what getOthers returns.
	 */
	public void setAdvice(String value) { this.others = value; }
	public String getAppraiser() { return appraiser; }
	public void setAppraiser(String value) { this.appraiser = value; }
	/**
	 * Alias of setAppraiser; whichever of the two runs last decides getAppraiser.
	 */
	public void setName(String value) { this.appraiser = value; }
	public String getAppraiseTime() { return appraiseTime; }
	public void setAppraiseTime(String value) { this.appraiseTime = value; }
	/**
	 * Alias of setAppraiseTime. The time is kept as a string and is never parsed here.
	 */
	public void setTime(String value) { this.appraiseTime = value; }
	public String getPhone() { return phone; }
	public void setPhone(String value) { this.phone = value; }
	/**
	 * Alias of setPhone; the last of setPhone or setTel to be called wins.
	 */
	public void setTel(String value) { this.phone = value; }
}
