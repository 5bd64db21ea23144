/*
 * Robolectric tests of EditAct's erasing screen on a plain green 400 x 400 photo. They drive the
 * ScratchView with raw touch events and the activity's buttons. Results are read back from
 * captures of that view or from ImageHolder, sampled in view coordinates around its centre.
 */
package com.velrivel.photo.background.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditActTest {

	private EditAct edit;
	private ScratchView scratch;
	// The view's centre, which lies inside the fitted photo.
	private int cx, cy;

	@Before
	public void setUp() {
		// Both statics are set before setupActivity, which creates, resumes and lays out the
		// activity. An all-green photo is opaque everywhere, so any alpha of 0 later comes from
		// erasing.
		EditAct.eraserSize = 30;
		ImageHolder.sourceBitmap = Screens.picture(400, 400, Color.GREEN, Color.GREEN);
		edit = Robolectric.setupActivity(EditAct.class);
		scratch = (ScratchView) ((ViewGroup) edit.findViewById(R.id.scratch_view)).getChildAt(0);
		cx = scratch.getWidth() / 2;
		cy = scratch.getHeight() / 2;
	}

	// Drags a finger across the view 100 px (the cursor offset at this density) below y, so that
	// the erasing point runs along y from cx - 30 to cx + 30.
	private void drag(int y, boolean lift) {
		long time = SystemClock.uptimeMillis();
		scratch.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, cx - 30, y + 100, 0));
		scratch.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, cx + 30, y + 100, 0));
		if (lift) {
			// Without ACTION_UP the stroke stays open and the finger counts as still down, which
			// the done test relies on.
			scratch.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, cx + 30, y + 100, 0));
		}
	}

	private int alphaAt(int x, int y) {
		return Color.alpha(EditAct.captureView(scratch).getPixel(x, y));
	}

	private void click(int id) {
		edit.findViewById(id).performClick();
	}

	@Test
	public void dragErasesAtTheOffsetPointAndLargerEraserClearsWiderBand() {
		float[] erased = new float[1];
		scratch.setOnScratchCallback(new ScratchView.ScratchListener() {
			@Override
			public void onScratch(float erasedPercentage) {
				erased[0] = erasedPercentage;
			}
		});
		assertEquals(255, alphaAt(cx, cy));
		drag(cy, true);
		assertEquals(0, alphaAt(cx, cy));
		assertEquals(0, alphaAt(cx + 30, cy));
		// cy + 25 lies outside the band this eraser clears, and cx + 50 lies past the round end at
		// cx + 30.
		assertEquals(255, alphaAt(cx, cy + 25));
		assertEquals(255, alphaAt(cx + 50, cy));
		// The listener is called on ACTION_UP with the share of transparent pixels, which for one
		// short band must be above 1 and below 50 percent.
		assertTrue(erased[0] > 1 && erased[0] < 50);

		((SeekBar) edit.findViewById(R.id.seekEraserSize)).setProgress(60);
		drag(cy, true);
		assertEquals(0, alphaAt(cx, cy + 25));
	}

	@Test
	public void undoRedoAndResetStepThroughStrokes() {
		drag(cy, true);
		click(R.id.undo);
		assertEquals(255, alphaAt(cx, cy));
		click(R.id.redo);
		assertEquals(0, alphaAt(cx, cy));
		click(R.id.reset_button);
		assertEquals(255, alphaAt(cx, cy));

		// A new stroke forgets the stroke that was undone.
		drag(cy, true);
		click(R.id.undo);
		drag(cy - 30, true);
		// Redo finds nothing because the second drag's ACTION_DOWN emptied the undone list, so the
		// first stroke stays undone.
		click(R.id.redo);
		assertEquals(255, alphaAt(cx, cy));
		assertEquals(0, alphaAt(cx, cy - 30));
	}

	@Test
	public void doneCapturesErasedPhotoWithoutCursorAndOpensFinalAct() {
		drag(cy, false);
		click(R.id.imgDone);
		// With the finger still down, the red cursor circle would cover cx + 30, so alpha 0 there
		// shows the capture leaves the cursor out.
		assertEquals(0, Color.alpha(ImageHolder.resultBitmap.getPixel(cx + 30, cy)));
		assertEquals(255, Color.alpha(ImageHolder.resultBitmap.getPixel(cx, cy + 25)));
		assertEquals(FinalAct.class.getName(), Screens.started(edit));
	}

	@Test
	public void backOpensMainActivityAndHomeOpensSplash() {
		click(R.id.bback_edit);
		assertEquals(MainActivity.class.getName(), Screens.started(edit));
		click(R.id.bhome_edit);
		assertEquals(Splash.class.getName(), Screens.started(edit));
	}
}
