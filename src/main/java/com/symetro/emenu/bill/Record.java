package com.symetro.emenu.bill;

/**
 * Mutable holder with no constructor logic: strings start null, numbers zero and enabled false
 * until set.
 */
public final class Record {

	private String code;

	private double amount;

	private double total;

	private String remark;

	private boolean enabled;

	/**
	 * Ratio is a float while amount and total are doubles; mixing them widens ratio to double.
	 */
	private float ratio;

	/**
	 * @return the code
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public final void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * @param ratio
	 *            the ratio to set
	 */
	public final void setRatio(float ratio) {
		this.ratio = ratio;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public final void setCode(String code) {
		this.code = code;
	}

	/**
	 * @param enabled
	 *            the enabled to set
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return the ratio
	 */
	public final float getRatio() {
		return ratio;
	}

	/**
	 * @param total
	 *            the total to set
	 */
	public final void setTotal(double total) {
		this.total = total;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public final void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return the amount
	 */
	public final double getAmount() {
		return amount;
	}

	/**
	 * @return the remark
	 */
	public final String getRemark() {
		return remark;
	}

	/**
	 * @return the total
	 */
	public final double getTotal() {
		return total;
	}

	/**
	 * @return the enabled
	 */
	public final boolean isEnabled() {
		return enabled;
	}

}
