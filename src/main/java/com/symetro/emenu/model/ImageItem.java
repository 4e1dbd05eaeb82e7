/*
 * Describes one image file to fetch. The name and the path are the same field, so setPath also
 * changes getName.
 */
package com.symetro.emenu.model;

/** Image file to download: name, path, version, size and spec list. */
public class ImageItem {

	private String name;
	private String version;
	private int size;
	private String[] specs;

	public ImageItem() {
	}

	/**
	 * Sets only the name and size, so version and specs stay null until their setters run.
	 */
	public ImageItem(String name, int size) {
		this.name = name;
		this.size = size;
	}

	public String getName() { return name; }
	/**
	 * Returns the name field; no separate path is stored.
	 */
	public String getPath() { return name; }
	public void setPath(String value) { this.name = value; }
	public String getVersion() { return version; }
	public void setVersion(String value) { this.version = value; }
	public int getSize() { return size; }
	public void setSize(int value) { this.size = value; }
	public String[] getSpecs() { return specs; }
	public void setSpecs(String[] value) { this.specs = value; }
}
