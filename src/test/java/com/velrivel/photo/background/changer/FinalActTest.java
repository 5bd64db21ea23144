/*
 * Robolectric tests of FinalAct, which lays the erased cut-out over a background. They cover its
 * opacity and brightness bars, saving and sharing the composed picture, and the failure toasts.
 * They also cover a background picked through a content provider, the toggling panels and the
 * navigation buttons. Each test starts from a 200 x 200 cut-out whose left half is transparent and
 * right half grey, so pixels just left and right of the centre tell background from cut-out.
 */
package com.velrivel.photo.background.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinalActTest {

	/** Stands in for the gallery: serves one picture file under any content URI. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the test can set it before Robolectric creates the provider; query and
		 * openFile both read it.
		 */
		static File picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row with a single DATA column holding the file path, whatever projection,
			// selection or order is asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picture.getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private FinalAct finalAct;

	@Before
	public void setUp() {
		// The cut-out: transparent on the left, grey on the right.
		ImageHolder.resultBitmap = Screens.picture(200, 200, Color.TRANSPARENT, Color.GRAY);
		finalAct = Robolectric.setupActivity(FinalAct.class);
	}

	private View view(int id) {
		return finalAct.findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
	}

	private Bitmap background() {
		return ((BitmapDrawable) ((ImageView) view(R.id.iv_back_img)).getDrawable()).getBitmap();
	}

	@Test
	public void opacityBarSetsAlphaAndBrightnessBarShiftsCutOutColours() {
		((SeekBar) view(R.id.sb_opecity)).setProgress(40);
		// Progress 40 gives alpha 40 / 100 = 0.4 on the cut-out's container.
		assertEquals(0.4f, view(R.id.rl_up_img).getAlpha(), 0.001f);

		View cutOut = ((ViewGroup) view(R.id.rl_up_img)).getChildAt(0);
		int x = cutOut.getWidth() / 2, y = cutOut.getHeight() / 2;
		SeekBar brightness = (SeekBar) view(R.id.sb_britness);
		// Progress 355 means a shift of 355 - 255 = 100, so grey's red of 136 rises to 236 while
		// the transparent half keeps alpha 0. Progress 155 gives -100, so blue falls to 36.
		brightness.setProgress(355);
		Bitmap brighter = EditAct.captureView(cutOut);
		assertEquals(Color.red(Color.GRAY) + 100, Color.red(brighter.getPixel(x + 20, y)));
		assertEquals(0, Color.alpha(brighter.getPixel(x - 20, y)));
		brightness.setProgress(155);
		assertEquals(Color.blue(Color.GRAY) - 100, Color.blue(EditAct.captureView(cutOut).getPixel(x + 20, y)));
	}

	@Test
	public void saveWritesBackgroundThroughCutOutAndAsksMediaScanner() {
		click(R.id.bbg3);
		click(R.id.ivsave);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Background Changer").listFiles();
		assertEquals(1, saved.length);
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		int x = picture.getWidth() / 2, y = picture.getHeight() / 2;
		int b3 = BitmapFactory.decodeResource(finalAct.getResources(), R.drawable.b3).getPixel(0, 0);
		// Left of centre the cut-out is transparent, so the saved picture shows the b3 background
		// there. Right of centre it shows the grey cut-out.
		assertEquals(b3, picture.getPixel(x - 20, y));
		assertEquals(Color.GRAY, picture.getPixel(x + 20, y));

		List<Intent> broadcasts = shadowOf(finalAct).getBroadcastIntents();
		// The first broadcast asks the media scanner to index the saved file by its file URI.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
		assertEquals(Uri.fromFile(saved[0]), broadcasts.get(0).getData());
	}

	@Test
	public void shareWritesPictureAndSendsIt() {
		click(R.id.ivshare);
		// Share writes to one set path and sends that file's URI inside a chooser.
		File shared = new File(Environment.getExternalStorageDirectory(), "Cut Paste Photo/Background Changer.jpg");
		assertTrue(shared.length() > 0);
		Intent chooser = shadowOf(finalAct).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveAndShareThatCannotWriteSaySoAndSendNothing() throws Exception {
		// Plain files stand where the folders go, so the picture can't be written.
		new File(Environment.getExternalStorageDirectory(), "Background Changer").createNewFile();
		new File(Environment.getExternalStorageDirectory(), "Cut Paste Photo").createNewFile();
		// Both actions must report the failure by toast, and neither may broadcast or start an
		// activity.
		click(R.id.ivsave);
		assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(finalAct).getBroadcastIntents().isEmpty());
		click(R.id.ivshare);
		assertEquals("Share failed", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(finalAct).getNextStartedActivity());
	}

	@Test
	public void galleryPictureBecomesBackgroundAndCancelledPickKeepsIt() throws Exception {
		// A 1280 x 8 all-blue picture; its width against the display's sets the sample size.
		Gallery.picture = Screens.writePicture(new File(finalAct.getCacheDir(), "bg.png"), 1280, 8,
				Color.BLUE, Color.BLUE);
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		click(R.id.bgalalry1);
		Intent pick = shadowOf(finalAct).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		shadowOf(finalAct).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/bg.png")));
		Bitmap shown = background();
		// Decoded with sample size 1280 / 320 (the display's width) = 4.
		assertEquals(320, shown.getWidth());
		assertEquals(Color.BLUE, shown.getPixel(0, 0));

		shadowOf(finalAct).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// assertSame checks identity: a cancelled pick must leave the shown bitmap object in
		// place.
		assertSame(shown, background());
	}

	private String openPanels() {
		// Joins the entry names of the visible panels, so an empty string means none is open and
		// one name means exactly that panel is.
		String open = "";
		for (int id : new int[] { R.id.rl_sb_opecity, R.id.rl_sb_brightnes, R.id.hs_bg }) {
			if (view(id).getVisibility() == View.VISIBLE) {
				open += finalAct.getResources().getResourceEntryName(id);
			}
		}
		return open;
	}

	@Test
	public void panelsOpenOneAtATimeAndClose() {
		assertEquals("", openPanels());
		click(R.id.ivopecity);
		assertEquals("rl_sb_opecity", openPanels());
		click(R.id.ivbritnes);
		assertEquals("rl_sb_brightnes", openPanels());
		click(R.id.ivbg);
		assertEquals("hs_bg", openPanels());
		// A second click on the same icon closes its panel.
		click(R.id.ivbg);
		assertEquals("", openPanels());
	}

	@Test
	public void backOpensMainActivityAndHomeOpensSplash() {
		click(R.id.bback_final);
		// Screens.started takes the next started intent each time, so this second call sees the
		// one home started.
		assertEquals(MainActivity.class.getName(), Screens.started(finalAct));
		click(R.id.bhome_final);
		assertEquals(Splash.class.getName(), Screens.started(finalAct));
	}
}
