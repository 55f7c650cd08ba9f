/*
 * Lets a file listing keep only names ending in .jpg, .jpeg or .png, in any letter case. The
 * folder argument plays no part.
 */
package com.garterex.amanbocollector.ui;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Accepts the image files of a folder (jpg, jpeg and png), so the chooser grid lists only photos.
 */
final class ImageFilter implements FilenameFilter {
	final ChoosePhotosActivity owner;

	ImageFilter(ChoosePhotosActivity activity) {
		this.owner = activity;
	}

	@Override
	public boolean accept(File dir, String filename) {
		// Locale.ENGLISH avoids locale-specific lower-casing, such as the Turkish dotless i.
		String name = filename.toLowerCase(Locale.ENGLISH);
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}
}
