/*
 * Wraps one private SharedPreferences file named at construction. Getters read with null, false or
 * a caller-given default when a key is absent. Setters reject an empty key, take a fresh editor
 * and commit synchronously, returning whether the commit succeeded.
 */
package com.symetro.emenu.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	Context context;

	public PreferenceStore(Context context, String preferenceName) {
		this.context = context;
		// MODE_PRIVATE limits access to the file to this app.
		this.prefs = this.context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}
	
	public final boolean putString(String key, String value) {
		// A null or empty key returns false without writing anything.
		if (key == null || key.equals("")) {
			return false;
		}
		// A new editor for each write, committed immediately, so the write to disk happens on the
		// calling thread.
		this.editor = prefs.edit();
		this.editor.putString(key, value);
		return this.editor.commit();
	}
	
	public final boolean putBoolean(String key, boolean value) {
		// Only an empty key is rejected here.
		if (key.equals("")) {
			return false;
		}
		this.editor = prefs.edit();
		this.editor.putBoolean(key, value);
		return this.editor.commit();
	}
	
	public final String getString(String key) {
		// Returns null when the key is absent.
		return this.prefs.getString(key, null);
	}
	
	public final String getStringWithDefault(String key, String defaultValue) {
		return this.prefs.getString(key, defaultValue);
	}
	
	public final boolean getBoolean(String key) {
		return this.prefs.getBoolean(key, false);
	}
	
	public final boolean getBooleanWithDefault(String key, boolean defaultValue) {
		return this.prefs.getBoolean(key, defaultValue);
	}
}
