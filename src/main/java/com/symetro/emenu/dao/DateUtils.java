package com.symetro.emenu.dao;

/**
 * Date text pieces used when a booking time is built.
 */
public final class DateUtils {

	/** Prefix put before a booking time that has no date part. */
	public static final String FORMAT_NUADDTODATE = "";
}
