/*
 * Filename filter that accepts a file when its name ends in .jpg, .png or .gif, ignoring case.
 */
package com.symetro.emenu.std;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the picture files (jpg, png, gif) that PicAdvertiseActivity shows.
 */
final class ImageFileFilter implements FilenameFilter {
	final PicAdvertiseActivity activity;

	ImageFileFilter(PicAdvertiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean accept(File dir, String name) {
		// The name is lower-cased before the suffix test. For example, "PHOTO.JPG" passes, while
		// "photo.jpeg" fails because only the three listed endings are checked.
		String lower = name.toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".gif");
	}
}
