/*
 * Two separate checks. A package-removed broadcast for this app deletes the hidden frame folder,
 * while other package broadcasts leave it. The annotation icon moves only with a drag that starts
 * on it.
 */
package com.lorbeza.uttarayan.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReceiverAndViewTest {

	/**
	 * Sends a package broadcast as Android does, with the package: data. Robolectric registers
	 * manifest receivers by action alone, so the intent goes to the receiver that the package
	 * manager resolves from the manifest's whole filter.
	 */
	static void broadcast(Context app, String action, String removed) {
		Intent intent = new Intent(action, Uri.parse("package:" + removed));
		// The first receiver that the package manager resolves from the manifest gets the intent
		// by explicit class name.
		ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0);
		app.sendBroadcast(intent.setClassName(app, receiver.activityInfo.name));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theAppsPackageRemovalDeletesTheHiddenFolder() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File hidden = new File(Environment.getExternalStorageDirectory(),
				app.getString(R.string.framehiddenfolder));
		Host.writeImage(new File(hidden, "k1.png"), 0xFF00897B, 10, 10);

		// An added broadcast for this app and a removed broadcast for another app must both leave
		// the folder in place.
		broadcast(app, Intent.ACTION_PACKAGE_ADDED, app.getPackageName());
		broadcast(app, Intent.ACTION_PACKAGE_REMOVED, "some.other.app");
		assertTrue(hidden.exists());
		broadcast(app, Intent.ACTION_PACKAGE_REMOVED, app.getPackageName());
		assertFalse(hidden.exists());
	}

	static void touch(View view, int action, float x, float y) {
		// A single-pointer event at x, y, with time 0 and no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void annotationIconFollowsADragThatStartsOnIt() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AnnotationView view = new AnnotationView(activity,
				Robolectric.buildAttributeSet().build());
		// Laying out the view at 300x300 gives it a size, so it can be drawn into a bitmap.
		view.layout(0, 0, 300, 300);
		int icon = Host.drawn(view, 60, 60);
		assertEquals(0xFF7B1FA2, icon);

		touch(view, MotionEvent.ACTION_DOWN, 60, 60);
		touch(view, MotionEvent.ACTION_MOVE, 100, 90);
		touch(view, MotionEvent.ACTION_UP, 100, 90);
		// After the drag, the old spot is transparent and the icon is drawn at a new spot, checked
		// at 185,175.
		assertEquals(0, Host.drawn(view, 60, 60));
		assertEquals(icon, Host.drawn(view, 185, 175));

		// A drag that starts at 20,20, away from the icon, leaves the icon where it was.
		touch(view, MotionEvent.ACTION_DOWN, 20, 20);
		touch(view, MotionEvent.ACTION_MOVE, 40, 40);
		assertEquals(icon, Host.drawn(view, 185, 175));
		assertEquals(0, Host.drawn(view, 20, 20));
	}
}
