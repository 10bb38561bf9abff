/*
 * Scales the whole drawn image around the last pinch focus: the detector updates zoom and focus,
 * invalidate triggers onDraw, and onDraw wraps the normal drawing in a scaled canvas.
 */
package com.lorbeza.uttarayan.photoframe;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that a pinch zooms, between its fitted size and four times that, around the
 * pinch's centre.
 */
public class ZoomableImageView extends ImageView {

	private float zoom = 1, focusX, focusY;

	private final ScaleGestureDetector detector;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector d) {
						// The zoom is clamped to the range 1 to 4: at 3 with a factor of 1.5 it
						// gives 4.5, which becomes 4; at 1 with a factor of 0.8 it stays 1.
						zoom = Math.max(1, Math.min(4, zoom * d.getScaleFactor()));
						focusX = d.getFocusX();
						focusY = d.getFocusY();
						invalidate();
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Returning true claims the touch stream, so the later move events of a pinch also reach
		// the detector.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// save and restore keep the scale from applying to anything drawn after this view.
		canvas.save();
		canvas.scale(zoom, zoom, focusX, focusY);
		super.onDraw(canvas);
		canvas.restore();
	}
}
