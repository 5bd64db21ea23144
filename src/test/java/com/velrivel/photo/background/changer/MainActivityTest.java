/*
 * Robolectric tests of MainActivity's ways in: a gallery pick and a camera capture each go through
 * a crop to a 3:4 photo in ImageHolder.sourceBitmap before EditAct opens. The camera must start
 * nothing without mounted storage, and the screen must hold the banner fragment. The cropper runs
 * inside the test, fed the intent MainActivity built, and its result is handed back by hand.
 */
package com.velrivel.photo.background.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.android.gms.ads.AdView;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// Runs the cropper that MainActivity started, hands its result back, and returns the
	// activity that MainActivity started next.
	private String cropAndContinue(MainActivity main) {
		// The crop request must use request code 3 and ask for a 3:4 aspect through the aspectX
		// and aspectY extras.
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		assertEquals(3, crop.intent.getIntExtra("aspectX", 0));
		assertEquals(4, crop.intent.getIntExtra("aspectY", 0));
		// Only create is needed, as CropImage crops, sets its result and finishes in onCreate.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).create().get();
		// The cropper's own result code and intent are passed back as if Android delivered them.
		shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(),
				shadowOf(cropper).getResultIntent());
		return Screens.started(main);
	}

	@Test
	public void galleryPictureIsCroppedAroundItsCentreTo3By4ForEditAct() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		File picked = Screens.writePicture(new File(main.getCacheDir(), "picked.png"), 600, 400,
				Color.RED, Color.BLUE);
		main.findViewById(R.id.bgallary).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(1, pick.requestCode);
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		assertEquals(EditAct.class.getName(), cropAndContinue(main));
		// 600 x 400 crops to width min(600, 400 * 3 / 4) = 300 and height 300 * 4 / 3 = 400 from x
		// = 150, so the crop's left half is red and its right half blue.
		assertEquals(300, ImageHolder.sourceBitmap.getWidth());
		assertEquals(400, ImageHolder.sourceBitmap.getHeight());
		// The crop is saved as JPEG, which shifts colours slightly, so channels are checked
		// against 200 rather than exact values.
		assertTrue(Color.red(ImageHolder.sourceBitmap.getPixel(10, 200)) > 200);
		assertTrue(Color.blue(ImageHolder.sourceBitmap.getPixel(290, 200)) > 200);
	}

	@Test
	public void cameraPictureGoesThroughCropToEditActWhenStorageIsMounted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.bcamera).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(2, capture.requestCode);
		// tempPhotoFile is where the camera is told to write; the test writes that file itself and
		// then hands back RESULT_OK with no data.
		assertEquals(Uri.fromFile(main.tempPhotoFile), capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		Screens.writePicture(main.tempPhotoFile, 300, 800, Color.GREEN, Color.GREEN);
		shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertEquals(EditAct.class.getName(), cropAndContinue(main));
		// 300 x 800 gives width min(300, 800 * 3 / 4) = 300 and height 400, cut from y = 200.
		assertEquals(300, ImageHolder.sourceBitmap.getWidth());
		assertEquals(400, ImageHolder.sourceBitmap.getHeight());
	}

	@Test
	public void cameraStartsNothingWhenStorageIsNotMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.bcamera).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void mainScreenShowsBannerFragmentWithItsAdView() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Fragment banner = main.getFragmentManager().findFragmentById(R.id.adBanner);
		assertTrue(banner instanceof AdBanner);
		assertTrue(banner.isVisible());
		assertTrue(banner.getView().findViewById(R.id.adView) instanceof AdView);
	}
}
