package com.velrivel.photo.background.changer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows a photo fitted and centred inside the padding. A finger drag erases it to transparent
 * along its path, at the point cursorOffset above the finger, where a cursor shows while the
 * finger is down. Strokes can be undone, redone, or all reset.
 */
public class ScratchView extends View {

	public interface ScratchListener {
		void onScratch(float erasedPercentage);
	}

	private Bitmap sourceBitmap, scratchBitmap;
	private Canvas scratchCanvas;
	private final Matrix matrix = new Matrix();
	private final ArrayList<Pair<Path, Paint>> strokes = new ArrayList<Pair<Path, Paint>>();
	private final ArrayList<Pair<Path, Paint>> undoneStrokes = new ArrayList<Pair<Path, Paint>>();
	private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float eraserSize, cursorOffset, cursorX, cursorY;
	private boolean touching, finished;
	private ScratchListener scratchListener;

	public ScratchView(Context context) {
		super(context);
		cursorPaint.setColor(0x80FF0000);
	}

	public void setScratchBitmap(Bitmap bitmap) {
		sourceBitmap = bitmap;
		scratchBitmap = bitmap.copy(Config.ARGB_8888, true);
		scratchBitmap.setHasAlpha(true);
		scratchCanvas = new Canvas(scratchBitmap);
		reset();
	}

	public void setEraserSize(int size, Context context) {
		eraserSize = size * context.getResources().getDisplayMetrics().density;
	}

	public void setCursorOffset(int offset, Context context) {
		cursorOffset = offset * context.getResources().getDisplayMetrics().density;
	}

	public void setOnScratchCallback(ScratchListener listener) {
		scratchListener = listener;
	}

	public void undo() {
		if (!strokes.isEmpty()) {
			undoneStrokes.add(strokes.remove(strokes.size() - 1));
			redraw();
		}
	}

	public void redo() {
		if (!undoneStrokes.isEmpty()) {
			strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
			redraw();
		}
	}

	public void reset() {
		strokes.clear();
		undoneStrokes.clear();
		redraw();
	}

	public void finishEditing() {
		finished = true;
		invalidate();
	}

	// Paints the untouched photo again, then every stroke that is not undone.
	private void redraw() {
		scratchBitmap.eraseColor(Color.TRANSPARENT);
		scratchCanvas.drawBitmap(sourceBitmap, 0, 0, null);
		for (Pair<Path, Paint> stroke : strokes) {
			scratchCanvas.drawPath(stroke.first, stroke.second);
		}
	}

	// Sets matrix to draw bitmap fitted and centred inside the view's padding.
	static void fitCentre(Matrix matrix, Bitmap bitmap, View view) {
		float width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		float height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
		float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(view.getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2,
				view.getPaddingTop() + (height - bitmap.getHeight() * scale) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		fitCentre(matrix, scratchBitmap, this);
		canvas.drawBitmap(scratchBitmap, matrix, null);
		if (touching && !finished) {
			canvas.drawCircle(cursorX, cursorY, eraserSize / 2, cursorPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		cursorX = event.getX();
		cursorY = event.getY() - cursorOffset;
		fitCentre(matrix, scratchBitmap, this);
		Matrix toBitmap = new Matrix();
		matrix.invert(toBitmap);
		float[] point = { cursorX, cursorY };
		toBitmap.mapPoints(point);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke forgets the strokes that were undone.
			undoneStrokes.clear();
			Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
			eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			eraser.setStyle(Paint.Style.STROKE);
			eraser.setStrokeCap(Paint.Cap.ROUND);
			eraser.setStrokeJoin(Paint.Join.ROUND);
			eraser.setStrokeWidth(toBitmap.mapRadius(eraserSize));
			Path path = new Path();
			path.moveTo(point[0], point[1]);
			strokes.add(new Pair<Path, Paint>(path, eraser));
			touching = true;
			// fall through: the touched point is erased too
		case MotionEvent.ACTION_MOVE:
			Pair<Path, Paint> stroke = strokes.get(strokes.size() - 1);
			stroke.first.lineTo(point[0], point[1]);
			scratchCanvas.drawPath(stroke.first, stroke.second);
			break;
		default:
			touching = false;
			// Counted once a stroke ends, so that moves stay cheap on large photos.
			if (scratchListener != null) {
				scratchListener.onScratch(erasedPercentage());
			}
		}
		invalidate();
		return true;
	}

	// The share (0 to 100) of the photo's pixels that are fully transparent.
	private float erasedPercentage() {
		int[] pixels = new int[scratchBitmap.getWidth() * scratchBitmap.getHeight()];
		scratchBitmap.getPixels(pixels, 0, scratchBitmap.getWidth(), 0, 0, scratchBitmap.getWidth(),
				scratchBitmap.getHeight());
		int erased = 0;
		for (int pixel : pixels) {
			if (Color.alpha(pixel) == 0) {
				erased++;
			}
		}
		return 100f * erased / pixels.length;
	}
}
