package com.velrivel.photo.background.changer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures for the tests, and the activity a screen started. */
class Screens {

	/** A picture whose left half is one colour and right half another. */
	static Bitmap picture(int width, int height, int left, int right) {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(left);
		Paint paint = new Paint();
		paint.setColor(right);
		new Canvas(picture).drawRect(width / 2, 0, width, height, paint);
		return picture;
	}

	static File writePicture(File file, int width, int height, int left, int right) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture(width, height, left, right).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
}
