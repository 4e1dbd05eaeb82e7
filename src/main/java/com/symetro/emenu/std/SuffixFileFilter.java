/*
 * Accepts a name when the suffix occurs anywhere in it, so both "a.jpg" and "a.jpg.txt" pass; the
 * directory argument is ignored.
 */
package com.symetro.emenu.std;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFileFilter implements FilenameFilter {
	private String suffix;

	public SuffixFileFilter(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public final boolean accept(File dir, String name) {
		File file = new File(name);
		String filename = file.getName();
		return filename.indexOf(suffix) == -1 ? false : true;
	}

}
