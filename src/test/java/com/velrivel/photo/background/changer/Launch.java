package com.velrivel.photo.background.changer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app as Android's launcher does: Splash, then the activity that Splash opens, whose
 * screen is written to target/main-screen.png. Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Splash splash = Robolectric.setupActivity(Splash.class);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			EditAct.captureView(screen.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
