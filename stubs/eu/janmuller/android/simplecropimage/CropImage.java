/*
 * Small working replacement for the cropping activity of the simple-crop-image library, which no
 * registry here serves. It has no user interface: it crops the image in the file at the
 * "image-path" extra to the largest centred box of aspectX:aspectY, writes the crop back to that
 * file and finishes with RESULT_OK and the "image-path" extra, or with RESULT_CANCELED when the
 * file can't be decoded or written.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("image-path");
		int aspectX = getIntent().getIntExtra("aspectX", 1);
		int aspectY = getIntent().getIntExtra("aspectY", 1);
		setResult(RESULT_CANCELED);
		Bitmap image = BitmapFactory.decodeFile(path);
		if (image != null) {
			int width = Math.min(image.getWidth(), image.getHeight() * aspectX / aspectY);
			int height = width * aspectY / aspectX;
			Bitmap crop = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
					(image.getHeight() - height) / 2, width, height);
			try (FileOutputStream out = new FileOutputStream(path)) {
				crop.compress(Bitmap.CompressFormat.JPEG, 95, out);
				setResult(RESULT_OK, new Intent().putExtra("image-path", path));
			} catch (IOException e) {
				Log.e("CropImage", "Error while writing the crop", e);
			}
		}
		finish();
	}
}
