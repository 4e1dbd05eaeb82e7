package com.symetro.emenu.bean;

/** Package goods with its unit and package type. */
public class PackageGoods {

	private String id;
	private String unit;
	private int packageType;

	public String getId() { return id; }
	public String getUnit() { return unit; }
	public int getPackageType() { return packageType; }
}
