package com.symetro.emenu.model;

/** Member consume-history row: id and the text shown for it. */
public class ConsumeHistoryItem {

	private String id;
	private String displayText;

	public String getId() { return id; }
	public String getDisplayText() { return displayText; }
}
