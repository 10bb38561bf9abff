package com.lorbeza.uttarayan.photoframe;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application state shared by the screens: the grid's counter and the frame chosen there.
 */
public class Global extends Application {

	private int counter;

	private String selected_path;

	@Override
	public void onCreate() {
		super.onCreate();
		// The grid's server thumbnails are shown through the loader, which must be set up once.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public String getSelected_path() {
		return selected_path;
	}

	public void setSelected_path(String selected_path) {
		this.selected_path = selected_path;
	}
}
