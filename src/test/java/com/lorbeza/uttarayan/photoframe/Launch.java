package com.lorbeza.uttarayan.photoframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The start: Robolectric is the device. Does the host's part, launches the manifest's launcher
 * activity, prints the grid's cells and saves the screen as target/screen.png. Not named like a
 * test, so the test command skips it; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Host.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();

		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		System.out.println(activity.getClass().getSimpleName() + ", "
				+ grid.getAdapter().getClass().getSimpleName() + ":");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			System.out.println("  cell " + i + ": "
					+ (i < 4 ? "bundled frame th_f" + (i + 1) : ActGrid.mainlist.get(i)));
		}

		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: target/screen.png");
	}
}
