/*
 * Draws a small bitmap that the user drags by touch and, once clearAnnotation has run, red text at
 * a fixed offset from it. The bitmap, text, flags and text paint are static fields, so every
 * instance shares them.
 */
package com.lorbeza.uttarayan.photoframe;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AnnotationView extends View implements View.OnTouchListener {

	private Paint paint;

	public static Bitmap bmp1, bmp2;
	public static String text;

	private Canvas mcanvas;
	public static boolean btnclicked = false; // whether the button have been
												// clicked
	public static boolean mdragging = false;
	public static Paint mpaint = new Paint();

	private Paint mLinePaint;

	Rect bounds;

	private float mX, mY, mLastX, mLastY; // x,y position of bmp1 on the screen
											// to
											// draw image
	private int w, h;

	public static Bitmap bmpOverlay;
	static int x = 0;
	static int y = 0;
	SharedPreferences preferences;
	String gtext;

	public AnnotationView(Context c, AttributeSet attrs) {
		super(c, attrs);

		bmp1 = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		Bitmap mutableBitmap = bmp1.copy(Config.ARGB_8888, true);
		// mcanvas wraps a mutable copy of bmp1 and is used only for its size when placing the
		// text.
		mcanvas = new Canvas(mutableBitmap);

		setFocusable(true);

		bounds = new Rect();
		// The bitmap starts with its top-left corner at (50, 50).
		mX = 50;
		mY = 50;
		setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (x != mX + bmp1.getWidth() && y != mY + bmp1.getHeight()) {
				// A drag starts only when the touch lands inside the bitmap's current rectangle;
				// e.g. at (50, 50) a 48-pixel-wide bitmap accepts x from 50 up to but not
				// including 98.
				if (mX <= x && x < mX + bmp1.getWidth() && mY <= y
						&& y < mY + bmp1.getHeight()) {

					mLastX = x;
					mLastY = y;
					mdragging = true;
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mdragging) {

				final float dx = x - mLastX;
				final float dy = y - mLastY;

				// The bitmap moves by the finger's movement since the last event, so the point
				// that was grabbed stays under the finger.
				mX += dx;
				mY += dy;
				invalidate();

				mLastX = x;
				mLastY = y;
			}
			break;

		case MotionEvent.ACTION_UP:
			mdragging = false;
			break;
		}
		// Returning true keeps move and up events coming to this listener.
		return true;
	}

	// draw bmp1 to the canvas
	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawBitmap(bmp1, mX, mY, null); // draw bmp1 on canvas in
												// position (x, y)
		if (btnclicked) { // draw the text once the button was clicked

			// The text starts a quarter of the bitmap width to the right of its left edge, with
			// its baseline at the bitmap's bottom edge.
			canvas.drawText(text, mX + mcanvas.getWidth() / 4,
					mY + mcanvas.getHeight(), mpaint);

		}
	}

	public void clearAnnotation() {
		mpaint.setColor(Color.RED);
		text = "whatever";
		btnclicked = true;
		invalidate();
	}
}
