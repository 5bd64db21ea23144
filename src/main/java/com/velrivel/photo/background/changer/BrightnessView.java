package com.velrivel.photo.background.changer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a bitmap fitted and centred, with a brightness from -255 to 255 added to the red, green
 * and blue of its pixels. Transparent pixels stay transparent.
 */
public class BrightnessView extends View {

	private final Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public BrightnessView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	public void setBrightProgress(int brightness) {
		paint.setColorFilter(new ColorMatrixColorFilter(new float[] {
				1, 0, 0, 0, brightness,
				0, 1, 0, 0, brightness,
				0, 0, 1, 0, brightness,
				0, 0, 0, 1, 0 }));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		ScratchView.fitCentre(matrix, bitmap, this);
		canvas.drawBitmap(bitmap, matrix, paint);
	}
}
