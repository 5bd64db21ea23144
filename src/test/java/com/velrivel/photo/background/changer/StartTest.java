/*
 * Checks that Splash hands on to MainActivity and finishes, and that ImageAdapter shows each file
 * path as a 300 x 300 image view of the decoded file.
 */
package com.velrivel.photo.background.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainActivityAndFinishes() {
		Splash splash = Robolectric.setupActivity(Splash.class);
		assertEquals(MainActivity.class.getName(), Screens.started(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void imageAdapterShowsEachFileDecodedIn300x300View() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		int[] colors = { Color.RED, Color.BLUE };
		String[] paths = new String[2];
		for (int i = 0; i < 2; i++) {
			// Widths 20 and 21 differ so each view can be matched to its own file; each picture is
			// one solid colour.
			paths[i] = Screens.writePicture(new File(activity.getFilesDir(), i + ".png"), 20 + i, 10,
					colors[i], colors[i]).getPath();
		}
		ImageAdapter adapter = new ImageAdapter(activity, paths, new String[0]);
		assertEquals(2, adapter.getCount());
		for (int i = 0; i < 2; i++) {
			ImageView view = (ImageView) adapter.getView(i, null, null);
			assertEquals(300, view.getLayoutParams().width);
			assertEquals(300, view.getLayoutParams().height);
			Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
			// The shown bitmap keeps the file's width, so these files are decoded without
			// downscaling.
			assertEquals(20 + i, shown.getWidth());
			assertEquals(colors[i], shown.getPixel(0, 0));
		}
	}
}
