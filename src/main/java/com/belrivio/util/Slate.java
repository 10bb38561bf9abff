package com.belrivio.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A view that keeps the current touch points keyed by pointer id.
 */
public class Slate extends View {

	Hashtable<Integer, TouchPoint> ptrMap;
	final int RADIUS_POINT = 15;

	public Slate(Context context) {
		super(context);
		setTag("drawingSurface");
		// Stays null until update() is called. onDraw skips a null or empty map.
		ptrMap = null;
	}

	protected void onDraw(Canvas canvas) {
		if (ptrMap != null && !ptrMap.isEmpty()) {
			Paint p = new Paint(); 
			p.setColor(Color.RED);

			Enumeration<TouchPoint> values = ptrMap.elements();
			while (values.hasMoreElements()) {
				TouchPoint pt = values.nextElement();
				boolean down = pt.isDown;
			}
			
		}// end if ptrMap is not empty
	}

	/**
	 * Updates the multi touch points
	 * 
	 * @param ptrMap
	 *            The hash containing the ids and x-y coordinates of the multi
	 *            touch events
	 */

	public void update(Hashtable<Integer, TouchPoint> ptrMap) {
		// Stores the caller's map reference, not a copy. invalidate() schedules onDraw to read it.
		this.ptrMap = ptrMap;
		invalidate();
	}
}
