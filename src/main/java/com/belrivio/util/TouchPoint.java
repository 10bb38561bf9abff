package com.belrivio.util;

/**
 * One pointer that Slate keeps: its x-y position and whether it is still down.
 */
public class TouchPoint {

	public float x, y;
	public boolean isDown;
}
