/*
 * Final screen where the edited cut-out is placed over a chosen background, adjusted, and then
 * saved or shared. The image from ImageHolder.resultBitmap goes into a BrightnessView inside
 * imageLayout, while backgroundImage shows either a bundled drawable or an image picked from the
 * device. Three panels (opacity, brightness, background list) are toggled from btm_onclick, and
 * opening one hides the other two. Saving and sharing both capture saveLayout's drawing cache to a
 * file on external storage; saving then asks the media scanner to index it, and sharing sends it
 * through a chooser.
 */
package com.velrivel.photo.background.changer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.g_2;
import com.startapp.android.publish.h_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FinalAct extends Activity {

	ImageView backgroundImage;

	/**
	 * Shows ImageHolder.resultBitmap, which EditAct sets before it starts this activity.
	 */
	BrightnessView editView;
	SeekBar opacitySeekBar, brightnessSeekBar;
	/**
	 * Holds the URI of the last image picked as the background in onActivityResult.
	 */
	Uri imageUri;

	RelativeLayout opacityLayout, brightnessLayout, imageLayout, saveLayout;
	HorizontalScrollView backgroundScroll;

	/************************** AD List ********************************/
	private InterstitialAd interstitialAd;
	/**
	 * Toggled in onResume and onPause; this class never reads it.
	 */
	boolean paused = false;

	/************************** StartApp ********************************/
	private g_2 startAppAdHelper = new g_2(FinalAct.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		h_2.a(this, getResources().getString(R.string.startappid), true);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.final_activity);
		/************************** AD List ********************************/

		loadInterstitial();

		/************************** StartApp ********************************/
		initStartApp();

		imageLayout = findViewById(R.id.rl_up_img);
		backgroundImage = findViewById(R.id.iv_back_img);
		backgroundScroll = findViewById(R.id.hs_bg);
		saveLayout = findViewById(R.id.rlsave);
		opacityLayout = findViewById(R.id.rl_sb_opecity);
		brightnessLayout = findViewById(R.id.rl_sb_brightnes);
		opacitySeekBar = findViewById(R.id.sb_opecity);
		brightnessSeekBar = findViewById(R.id.sb_britness);

		editView = new BrightnessView(this, ImageHolder.resultBitmap);

		// Any placeholder content from the layout is removed so that only the brightness view is
		// shown.
		imageLayout.removeAllViews();
		imageLayout.addView(editView);

		// Opacity starts at the maximum, so the foreground is fully opaque; the listener is
		// attached afterwards, so this call triggers no callback.
		opacitySeekBar.setProgress(opacitySeekBar.getMax());
		opacitySeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Maps progress linearly onto alpha; for example, progress 25 with a
						// maximum of 100 gives alpha 0.25 for the whole foreground layout.
						imageLayout.setAlpha((float) progress / seekBar.getMax());
					}
				});
		brightnessSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Shifts progress down by 255, so progress 0 gives -255 and progress 255
						// gives 0, which makes the middle of the bar neutral when its range is
						// twice 255.
						editView.setBrightProgress(progress - 255);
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
	 * Handles the background buttons: one opens a picker whose result comes back in
	 * onActivityResult, and the others set a bundled drawable directly.
	 */
	public void onbg(View v) {

		switch (v.getId()) {

		case R.id.bgalalry1:
			Intent intent = new Intent(
					Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			intent.putExtra("return-data", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0; onActivityResult treats every result as a picked background image.
			startActivityForResult(intent, 0);
			break;

		case R.id.bbg1:
			backgroundImage.setImageResource(R.drawable.b1);
			break;

		case R.id.bbg2:
			backgroundImage.setImageResource(R.drawable.b2);
			break;

		case R.id.bbg3:
			backgroundImage.setImageResource(R.drawable.b3);
			break;

		case R.id.bbg4:
			backgroundImage.setImageResource(R.drawable.b4);
			break;

		case R.id.bbg5:
			backgroundImage.setImageResource(R.drawable.b5);
			break;

		case R.id.bbg6:
			backgroundImage.setImageResource(R.drawable.b6);
			break;

		case R.id.bbg7:
			backgroundImage.setImageResource(R.drawable.b7);
			break;

		case R.id.bbg8:
			backgroundImage.setImageResource(R.drawable.b8);
			break;

		case R.id.bbg9:
			backgroundImage.setImageResource(R.drawable.b9);
			break;

		case R.id.bbg10:
			backgroundImage.setImageResource(R.drawable.b10);
			break;

		case R.id.bbg11:
			backgroundImage.setImageResource(R.drawable.b11);
			break;

		case R.id.bbg12:
			backgroundImage.setImageResource(R.drawable.b12);
			break;

		case R.id.bbg13:
			backgroundImage.setImageResource(R.drawable.b13);
			break;

		case R.id.bbg14:
			backgroundImage.setImageResource(R.drawable.b14);
			break;

		default:
			break;
		}
	}

	/**
	 * Handles the bottom bar buttons. Each panel button shows its panel and hides the other two,
	 * or hides its own panel when it is already visible.
	 */
	public void btm_onclick(View v) {
		switch (v.getId()) {
		case R.id.bback_final:
			Intent backIntent = new Intent(getApplicationContext(),
					MainActivity.class);
			backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(backIntent);
			break;

		case R.id.ivopecity:
			if (opacityLayout.getVisibility() == View.GONE) {
				brightnessLayout.setVisibility(View.GONE);
				opacityLayout.setVisibility(View.VISIBLE);
				backgroundScroll.setVisibility(View.GONE);
			} else {
				opacityLayout.setVisibility(View.GONE);
			}
			break;

		case R.id.ivbritnes:
			if (brightnessLayout.getVisibility() == View.GONE) {
				opacityLayout.setVisibility(View.GONE);
				backgroundScroll.setVisibility(View.GONE);
				brightnessLayout.setVisibility(View.VISIBLE);
			} else {
				brightnessLayout.setVisibility(View.GONE);
			}
			break;

		case R.id.bhome_final:
			Intent homeIntent = new Intent(getApplicationContext(),
					Splash.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(homeIntent);
			break;

		case R.id.ivbg:
			if (backgroundScroll.getVisibility() == View.GONE) {
				brightnessLayout.setVisibility(View.GONE);
				opacityLayout.setVisibility(View.GONE);
				backgroundScroll.setVisibility(View.VISIBLE);
			} else {
				backgroundScroll.setVisibility(View.GONE);
			}
			break;

		case R.id.ivsave:
			// Panels are hidden before the capture, so they are out of the way when saveLayout is
			// drawn.
			brightnessLayout.setVisibility(View.GONE);
			opacityLayout.setVisibility(View.GONE);
			backgroundScroll.setVisibility(View.GONE);
			saveImage();
			break;

		case R.id.ivshare:
			brightnessLayout.setVisibility(View.GONE);
			opacityLayout.setVisibility(View.GONE);
			backgroundScroll.setVisibility(View.GONE);
			shareImage();

			break;
		}
	}

	/**
	 * Loads a picked background in two passes: it first reads only the bounds to pick a sample
	 * size against the screen width, then decodes the stream downscaled by that size.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		Bitmap bitmap = null;
		Log.e("ActivityHome", "got strange request code from activity: " + requestCode);
		try {
			// If the picker returns no intent, the exception from this call is caught by the outer
			// catch and the background stays as it was.
			imageUri = imageReturnedIntent.getData();

			BitmapFactory.Options op = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
			// allocates no pixels.
			op.inJustDecodeBounds = true;
			try {
				BitmapFactory.decodeFile(getPathFromUri(imageUri), op);
				Display display = getWindowManager().getDefaultDisplay();
				// Integer division; for example, a 2160-pixel-wide image on a 1080-pixel-wide
				// display gives 2, which decodes at half width and half height.
				op.inSampleSize = Math.round(op.outWidth / display.getWidth());
				// Results of 0 or 1 mean the image is no wider than about one screen, so it is
				// decoded at full size.
				if (op.inSampleSize <= 1) {
					op.inSampleSize = 1;
				}
				op.inJustDecodeBounds = false;
				// The pixels are read through the content resolver, not the file path, which was
				// used only for the bounds.
				InputStream inputStream = getContentResolver().openInputStream(imageUri);
				bitmap = BitmapFactory.decodeStream(inputStream, null, op);
				inputStream.close();
			} catch (FileNotFoundException e) {
			}
			// If the picked image can't be read, bitmap is still null and the background stays.
			if (bitmap != null) {
				backgroundImage.setImageBitmap(bitmap);
			} else {
				Toast.makeText(getApplicationContext(), "Image could not be loaded",
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Looks up the file path for a content URI by reading the DATA column of the first row the
	 * resolver returns.
	 */
	private String getPathFromUri(Uri contentUri) {
		String mediaPath;
		Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
		cursor.moveToFirst();
		int column_index = cursor.getColumnIndex(Images.Media.DATA);
		if (column_index == -1) {
			// When the column is absent, the string "null" is returned instead of a real path.
			mediaPath = "null";
		} else {
			mediaPath = cursor.getString(column_index);
		}
		cursor.close();
		return mediaPath;
	}

	// ------------------Save Image--------------------------------
	private void saveImage() {
		// The drawing cache must be on before getDrawingCache returns a bitmap of the layout; it
		// is turned off again only after a successful write.
		saveLayout.setDrawingCacheEnabled(true);
		Bitmap bitmap = saveLayout.getDrawingCache();

		File directory = new File(Environment
				.getExternalStorageDirectory().toString()
				+ "/Background Changer");
		directory.mkdirs();
		File file = new File(directory, "Background Changer"
				+ System.currentTimeMillis() + ".jpg");
		if (file.exists())
			file.delete();
		try {
			if (!file.exists())
				file.createNewFile();
			FileOutputStream ostream = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
			} finally {
				ostream.close();
			}
			saveLayout.setDrawingCacheEnabled(false);
			Toast.makeText(getApplicationContext(), "Save Successfully",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// Printing the stack trace can itself run out of memory; then a memory message is
			// shown instead of the generic failure.
			try {
				e.printStackTrace();
			} catch (OutOfMemoryError e2) {
				Toast.makeText(getApplicationContext(),
						"Insufficient memory space", Toast.LENGTH_SHORT).show();
				System.gc();
				Runtime.getRuntime().gc();
				return;
			}
			Toast.makeText(getApplicationContext(), "Save failed",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Reached only after a successful write, since every failure path returns; the scan
		// broadcast makes the new file visible to gallery apps.
		Intent scanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(file));
		sendBroadcast(scanIntent);
	}

	// ------------------Share Image--------------------------------
	private void shareImage() {
		saveLayout.setDrawingCacheEnabled(true);
		Bitmap bitmap = saveLayout.getDrawingCache();

		File directory = new File(Environment
				.getExternalStorageDirectory().toString()
				+ "/Cut Paste Photo");
		directory.mkdirs();
		File file = new File(directory, "Background Changer.jpg");
		if (file.exists())
			file.delete();
		try {
			if (!file.exists())
				file.createNewFile();
			FileOutputStream ostream = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
			} finally {
				ostream.close();
			}
			saveLayout.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Share failed",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(getApplicationContext(), "image Share",
				Toast.LENGTH_SHORT).show();
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		// The file URI is passed as EXTRA_STREAM, so the receiving app reads the image straight
		// from external storage.
		Uri screenshotUri = Uri.fromFile(file);
		sharingIntent.setType("image/*");
		sharingIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Background Changer Create By : https://play.google.com/store/apps/details?id="
								+ getPackageName());
		sharingIntent.putExtra(Intent.EXTRA_STREAM,
				screenshotUri);
		// The chooser lets the user pick the receiving app each time.
		Intent chooser = Intent.createChooser(sharingIntent, "Share image using");
		startActivity(chooser);
	}

}
