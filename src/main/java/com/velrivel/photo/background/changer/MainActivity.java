/*
 * Start screen that gets a photo from the gallery or the camera, sends it to a cropper, and opens
 * EditAct with the result. All three steps share tempPhotoFile: a gallery pick (request 1) is
 * copied into it, the camera (request 2) writes into it directly, and both then call startCrop,
 * which hands its path to CropImage (request 3). When the crop returns an image-path, the file is
 * decoded into ImageHolder.sourceBitmap before EditAct starts. An interstitial ad loads in
 * onCreate and is shown once loaded, unless the activity is paused.
 */
package com.velrivel.photo.background.changer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.g_2;
import com.startapp.android.publish.h_2;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity {

	Button cameraButton, galleryButton;

	/**
	 * One working file shared by the pick, camera and crop steps, so each new photo overwrites the
	 * last.
	 */
	File tempPhotoFile;
	Bitmap editBitmap;

	/************************** AD List ********************************/
	private InterstitialAd interstitialAd;
	boolean paused = false;

	/************************** StartApp ********************************/
	private g_2 startAppAdHelper = new g_2(MainActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		h_2.a(this, getResources().getString(R.string.startappid), true);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		/************************** AD List ********************************/
		loadInterstitial();

		/************************** StartApp ********************************/
		initStartApp();

		galleryButton = findViewById(R.id.bgallary);
		cameraButton = findViewById(R.id.bcamera);

		// External storage is used when mounted; otherwise the file goes in app-private storage.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		} else {
			tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
		}

		galleryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
			}
		});

		cameraButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera is launched only when external storage is mounted, because the
				// capture is written to tempPhotoFile through a file URI.
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					return;
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 2);
			}
		});

		/************************** AD List ********************************/
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				showInterstitial();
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
		interstitialAd.setAdUnitId(getResources().getString(R.string.int_ad_unit_id));

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		interstitialAd.loadAd(adRequest);
	}

	private void showInterstitial() {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request codes other than 1, 2 and 3 match default and do nothing; the position of
			// the label does not affect matching.
			default:
				break;
			// Gallery result: copies the picked content into tempPhotoFile so the cropper can work
			// on a plain file path.
			case 1:
				try {
					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
					try {
						copyStream(inputStream, fileOutputStream);
					} finally {
						fileOutputStream.close();
						inputStream.close();
					}
					startCrop();
					break;
				} catch (Exception e2) {
					Log.e("Error", "Error while creating temp file", e2);
					break;
				}
			// Camera result: the photo is already in tempPhotoFile through EXTRA_OUTPUT, so
			// cropping can start at once.
			case 2:
				try {
					startCrop();
					break;
				} catch (Exception e) {
					Log.e("Error", "Error while creating temp file", e);
					break;
				}
			// Crop result: a non-null image-path extra counts as success, and tempPhotoFile, the
			// path given to the cropper, is decoded for EditAct.
			case 3:
				Log.e("code", "save");
				if (data.getStringExtra("image-path") != null) {
					Intent intent = new Intent(this, EditAct.class);
					editBitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());
					ImageHolder.sourceBitmap = editBitmap;
					startActivity(intent);
				} else {
					// Returning here skips the super.onActivityResult call below.
					return;
				}
			}

			// Reached only for RESULT_OK results that were not returned early.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Opens the cropper on tempPhotoFile with scaling on and a fixed 3:4 aspect ratio; its result
	 * arrives as request code 3.
	 */
	private void startCrop() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", tempPhotoFile.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		startActivityForResult(intent, 3);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte input is written
	 * as 1024, 1024 and 452 bytes. Neither stream is closed here; the caller closes both.
	 */
	public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
		byte[] buffer = new byte[1024];
		while (true) {
			int read = inputStream.read(buffer);
			if (read != -1) {
				outputStream.write(buffer, 0, read);
			} else {
				return;
			}
		}
	}
}
