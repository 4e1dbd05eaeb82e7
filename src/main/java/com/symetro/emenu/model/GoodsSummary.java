/*
 * Holds one top-ten row. getOrderTimes returns the sales count and getPositive returns the score,
 * so each number is read under a name different from its setter.
 */
package com.symetro.emenu.model;

/** Top-ten row: goods, sales count and score. */
public class GoodsSummary {

	private String goodsId;
	private String goodsName;
	private int salesCount;
	private int score;

	public String getGoodsId() { return goodsId; }
	public void setGoodsId(String value) { this.goodsId = value; }
	public void setGoodsName(String value) { this.goodsName = value; }
	public String getName() { return goodsName; }
	public void setSalesCount(int value) { this.salesCount = value; }
	public int getOrderTimes() { return salesCount; }
	public void setScore(int value) { this.score = value; }
	public int getPositive() { return score; }
}
