/*
 * Screen where the user erases parts of the picked photo with a ScratchView and then passes the
 * result on to FinalAct. The source image arrives through ImageHolder.sourceBitmap, and two seek
 * bars drive the eraser size and the cursor offset. Undo, redo and reset buttons go through
 * onClickHandler, which calls the view and then redraws it. On done, captureView renders the view
 * into a bitmap, stores it in ImageHolder.resultBitmap and opens FinalAct. An interstitial ad
 * loads in onCreate and is shown from its load callback only while the activity is not paused.
 */
package com.velrivel.photo.background.changer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.g_2;
import com.startapp.android.publish.h_2;

public class EditAct extends Activity {

	/**
	 * Layout that hosts the ScratchView created in onCreate; the view is added in code, not
	 * declared in XML.
	 */
	RelativeLayout scratchContainer;

	SeekBar eraserSizeSeekBar, cursorOffsetSeekBar;
	/**
	 * Static, so the values outlive this activity and the next EditAct opens with the sizes the
	 * user last chose.
	 */
	public static int eraserSize = 30;
	public static int cursorOffset = 100;

	private ScratchView scratchView;

	/************************** AD List ********************************/
	private InterstitialAd interstitialAd;

	/**
	 * Set in onPause and cleared in onResume, so an ad that finishes loading in the background is
	 * not shown.
	 */
	boolean paused = false;

	/************************** StartApp ********************************/
	private g_2 startAppAdHelper = new g_2(EditAct.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This call comes before super.onCreate and setContentView.
		h_2.a(this, getResources().getString(R.string.startappid), true);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_activity);

		/************************** AD List ********************************/
		loadInterstitial();

		/************************** StartApp ********************************/
		initStartApp();

		scratchContainer = findViewById(R.id.scratch_view);

		eraserSizeSeekBar = findViewById(R.id.seekEraserSize);
		cursorOffsetSeekBar = findViewById(R.id.seekCursorOffset);

		// Start positions show the static eraserSize and cursorOffset. No listener is attached yet,
		// so these calls trigger no callback.
		eraserSizeSeekBar.setProgress(eraserSize);
		cursorOffsetSeekBar.setProgress(cursorOffset);

		// The view is set up fully (padding, eraser size, offset, bitmap) before it is added to
		// the container.
		scratchView = new ScratchView(this);
		scratchView.setPadding(50, 50, 50, 80);
		scratchView.setEraserSize(eraserSize, this);
		scratchView.setCursorOffset(cursorOffset, this);
		// ImageHolder.sourceBitmap is set by MainActivity just before it starts this activity.
		scratchView.setScratchBitmap(ImageHolder.sourceBitmap);

		scratchContainer.addView(scratchView);

		/************************** AD List ********************************/
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				showInterstitial();
			}
		});

		// The scratch callback is registered but ignores the erased percentage.
		scratchView.setOnScratchCallback(new ScratchView.ScratchListener() {

			@Override
			public void onScratch(float erasedPercentage) {
			}
		});

		eraserSizeSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int eraserSizePer, boolean fromUser) {
						// For example, dragging to progress 45 stores 45 in the static field and
						// resizes the eraser at once.
						eraserSize = eraserSizePer;
						scratchView.setEraserSize(eraserSize, EditAct.this);
					}
				});

		cursorOffsetSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int cursorOffsetper, boolean fromUser) {
						// The offset is stored the same way as the eraser size, so it also carries
						// over to the next session.
						cursorOffset = cursorOffsetper;
						scratchView.setCursorOffset(cursorOffset, EditAct.this);
					}
				});
	}

	/************************** StartApp ********************************/
	private void initStartApp() {
		startAppAdHelper.l();
		startAppAdHelper.k();
	}

	/************************** AD List ********************************/
	private void loadInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.int_ad_unit_id));

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		interstitialAd.loadAd(adRequest);
	}

	private void showInterstitial() {
		// All three checks must hold: the ad exists, has finished loading, and the activity is in
		// the foreground.
		if (interstitialAd != null && interstitialAd.isLoaded() && !paused) {
			interstitialAd.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	/************************** StartApp ********************************/
	@Override
	public void onBackPressed() {
		startAppAdHelper.m();
		super.onBackPressed();
	}

	/**
	 * Shared click handler that dispatches on the clicked view's id; ids not listed do nothing.
	 */
	public void onClickHandler(View v) {
		switch (v.getId()) {

		case R.id.bback_edit:

			Intent backIntent = new Intent(this, MainActivity.class);
			finish();
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and removes the
			// activities above it.
			backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(backIntent);

			break;

		case R.id.bhome_edit:

			Intent homeIntent = new Intent(this, Splash.class);
			finish();
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(homeIntent);
			break;

		case R.id.undo:
			scratchView.undo();
			// invalidate makes the view redraw with the restored state.
			scratchView.invalidate();
			break;

		case R.id.redo:
			scratchView.redo();
			scratchView.invalidate();
			break;

		case R.id.reset_button:
			scratchView.reset();
			scratchView.invalidate();
			break;

		case R.id.imgDone:

			// Editing is finished before the capture, so the bitmap reflects the view's final
			// state.
			scratchView.finishEditing();

			// FinalAct reads this field in its onCreate, so it must be set before that activity
			// starts.
			ImageHolder.resultBitmap = captureView(scratchView);
			Intent i = new Intent(EditAct.this, FinalAct.class);
			startActivity(i);
			finish();
			break;

		}

	}

	// Renders the view into a new bitmap, measuring it first if it has not been laid out yet
	public static Bitmap captureView(View v) {
		Bitmap bitmapScreen;

		// A height of zero or less means the view has not been measured yet, so it has no size to
		// copy.
		if (v.getMeasuredHeight() <= 0) {
			v.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			bitmapScreen = Bitmap.createBitmap(v.getMeasuredWidth(),
					v.getMeasuredHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmapScreen);

			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(canvas);

		} else {
			bitmapScreen = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmapScreen);

			// Laying out again with its own bounds leaves the position unchanged before drawing
			// into the canvas.
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(canvas);

		}
		return bitmapScreen;
	}
}
