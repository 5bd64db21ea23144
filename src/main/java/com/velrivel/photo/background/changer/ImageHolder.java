package com.velrivel.photo.background.changer;

import android.graphics.Bitmap;

/**
 * Hands bitmaps between the screens: the cropped photo from MainActivity to EditAct, and the
 * erased cut-out from EditAct to FinalAct.
 */
public class ImageHolder {
	public static Bitmap sourceBitmap;
	public static Bitmap resultBitmap;
}
