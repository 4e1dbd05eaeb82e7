/*
 * Holds one user row: id, name, sex, password, card id and remark. The id can be read as getId,
 * getCode or getRole, which all return userId.
 */
package com.symetro.emenu.model;

/** Waiter (user) of the Users table. */
public class WaiterInfo {

	private String userId;
	private String userName;
	private boolean male;
	/**
	 * Stored and returned as it was set; nothing here hashes or compares it.
	 */
	private String password;
	private String cardId;
	private String remark;

	public void setUserId(String value) { this.userId = value; }
	public String getId() { return userId; }
	public String getCode() { return userId; }
	public String getUserName() { return userName; }
	public void setUserName(String value) { this.userName = value; }
	public String getName() { return userName; }
	public void setMale(boolean value) { this.male = value; }
	public String getPassword() { return password; }
	public void setPassword(String value) { this.password = value; }
	public void setCardId(String value) { this.cardId = value; }
	public void setRemark(String value) { this.remark = value; }
	/** The user code AppSettings.setUser keeps; the Users table holds it as the user id. */
	public String getRole() { return userId; }
}
