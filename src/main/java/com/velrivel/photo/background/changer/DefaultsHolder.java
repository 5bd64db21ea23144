package com.velrivel.photo.background.changer;

import android.net.Uri;

/**
 * Default image Uri, read by MainActivity's camera button.
 */
public class DefaultsHolder {
	public static Uri imageUri;
}
