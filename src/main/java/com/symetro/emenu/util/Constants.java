/*
 * Holds constant values as static final fields; so far only EMPTY_STRING.
 */
package com.symetro.emenu.util;

/**
 * Constant values shared by the settings code.
 */
public final class Constants {
	public static final String EMPTY_STRING = "";
}
