/*
 * Holds a logged-in member. getCardCode returns the member id and getScore returns the balance, so
 * the balance is what a caller reads as the score.
 */
package com.symetro.emenu.model;

/** Member returned by member login: id, name, balance. */
public class MemberInfo {

	private String memberId;
	private String memberName;
	private double balance;

	public void setMemberId(String value) { this.memberId = value; }
	public String getCardCode() { return memberId; }
	public void setMemberName(String value) { this.memberName = value; }
	public String getName() { return memberName; }
	public void setBalance(double value) { this.balance = value; }
	public double getScore() { return balance; }
}
