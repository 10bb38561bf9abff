/*
 * Robolectric tests of the photo gallery and the single-photo viewer. setUp writes red.png and
 * blue.png, each 160x120, into the photo folder. view opens the viewer through the intent that the
 * gallery itself starts, so the tests use the same extras as the app. Tests then check the
 * downsampled cells, navigation limits, pinch zoom, sharing, setting the wallpaper and deleting.
 */
package com.lorbeza.uttarayan.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	Context app = RuntimeEnvironment.getApplication();
	ArrayList<String> files;

	@Before
	public void setUp() throws Exception {
		Host.start();
		File photos = new File(Environment.getExternalStorageDirectory(),
				app.getString(R.string.framephotofolder));
		Host.writeImage(new File(photos, "red.png"), Color.RED, 160, 120);
		Host.writeImage(new File(photos, "blue.png"), Color.BLUE, 160, 120);
	}

	/** Opens the gallery and clicks its cell at position, as a user would. */
	ImageDisplay view(int position) {
		CustomGallery gallery = Robolectric.buildActivity(CustomGallery.class).setup().get();
		gallery.grid.performItemClick(null, position, position);
		Intent shown = shadowOf(gallery).getNextStartedActivity();
		// The file list is kept so that tests read the order the gallery chose instead of assuming
		// one.
		files = shown.getStringArrayListExtra("filesUrl");
		return Robolectric.buildActivity(ImageDisplay.class, shown).setup().get();
	}

	/**
	 * There are only two photos, so any path that is not red.png is the blue one.
	 */
	static int colourOf(String path) {
		return path.endsWith("red.png") ? Color.RED : Color.BLUE;
	}

	static int shown(ImageDisplay display) {
		return ((BitmapDrawable) display.img.getDrawable()).getBitmap().getPixel(1, 1);
	}

	/**
	 * The main looper is idled after the click so that work posted by the dialog's handler runs
	 * before the asserts.
	 */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void galleryShowsEachPhotoDownsampledAndOpensTheClickedOne() {
		CustomGallery gallery = Robolectric.buildActivity(CustomGallery.class).setup().get();
		GridView grid = gallery.grid;
		assertEquals(2, grid.getAdapter().getCount());
		ImageView cell = (ImageView) grid.getAdapter().getView(1, null, grid)
				.findViewById(R.id.imageView1);
		// A cell bitmap 20 pixels wide from a 160-pixel photo means each side was decoded at one
		// eighth.
		assertEquals(20, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());

		grid.performItemClick(null, 1, 1);
		Intent shown = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ImageDisplay.class.getName(), shown.getComponent().getClassName());
		assertEquals(1, shown.getIntExtra("position", -1));
		assertEquals(2, shown.getStringArrayListExtra("filesUrl").size());
	}

	@Test
	public void galleryWithoutStorageSaysSo() {
		// With storage removed, the gallery shows a toast and an empty grid.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		CustomGallery gallery = Robolectric.buildActivity(CustomGallery.class).setup().get();
		assertEquals("NO SD card", ShadowToast.getTextOfLatestToast());
		assertEquals(0, gallery.grid.getAdapter().getCount());
	}

	@Test
	public void previousAndNextStopAtTheEnds() {
		ImageDisplay display = view(0);
		assertEquals(colourOf(files.get(0)), shown(display));
		// At the first photo, previous leaves the current path unchanged; at the last, next does
		// too.
		display.findViewById(R.id.previous).performClick();
		assertEquals(files.get(0), Constants.imagePath);
		display.findViewById(R.id.btnNext).performClick();
		assertEquals(colourOf(files.get(1)), shown(display));
		display.findViewById(R.id.btnNext).performClick();
		assertEquals(files.get(1), Constants.imagePath);
	}

	/** A two-finger touch event, the fingers half apart on either side of the view's centre. */
	static void pinch(View view, int action, float half) {
		// The pointer ids are 0 and 1, and the two fingers sit symmetrically about the centre, so
		// the pinch focus stays at the view's centre.
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(),
				new MotionEvent.PointerCoords() };
		at[0].x = view.getWidth() / 2f - half;
		at[1].x = view.getWidth() / 2f + half;
		at[0].y = at[1].y = view.getHeight() / 2f;
		// obtain is given 2 pointers and x and y precision of 1; the other fields are left at
		// zero.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void pinchZoomsThePhoto() {
		ImageView zoomable = view(0).img;
		// Before zooming, the corner pixel is transparent because the fitted photo does not reach
		// it.
		assertEquals(0, Host.drawn(zoomable, 2, 2));
		pinch(zoomable, MotionEvent.ACTION_DOWN, 40);
		// The second finger goes down as pointer index 1, shifted into the action's index bits.
		pinch(zoomable, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40);
		// The finger gap grows from 80 to 400, a total factor of 5, which the view clamps to 4;
		// that is enough to cover the corner.
		for (int half = 60; half <= 200; half += 20) {
			pinch(zoomable, MotionEvent.ACTION_MOVE, half);
		}
		assertEquals(colourOf(files.get(0)), Host.drawn(zoomable, 2, 2));
	}

	@Test
	public void shareSendsTheCurrentPhoto() {
		ImageDisplay display = view(1);
		display.findViewById(R.id.share_upload).performClick();
		Intent chooser = shadowOf(display).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The stream is a file Uri of the photo on screen.
		assertEquals(Uri.parse("file://" + files.get(1)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void wallpaperIsSetAfterYes() throws Exception {
		ImageDisplay display = view(1);
		display.findViewById(R.id.setas).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		Host.await(() -> "Set wallpaper successfully!".equals(ShadowToast.getTextOfLatestToast()));
		// Robolectric's WallpaperManager shadow keeps the bitmap it was given, so one pixel shows
		// which photo was set.
		assertEquals(colourOf(files.get(1)), shadowOf(WallpaperManager.getInstance(app))
				.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(1, 1));
	}

	@Test
	public void wallpaperFromAnUndecodableFileSaysItWasNotSet() throws Exception {
		ImageDisplay display = view(1);
		// Truncating the file to zero bytes makes it undecodable.
		new FileOutputStream(files.get(1)).close();
		display.findViewById(R.id.setas).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Could not set wallpaper!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteRemovesThePhotoOnlyAfterYes() {
		ImageDisplay display = view(0);
		File photo = new File(files.get(0));
		display.findViewById(R.id.deleteBtn).performClick();
		// "No" must leave both the file and the screen in place.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(photo.exists());
		assertFalse(display.isFinishing());

		display.findViewById(R.id.deleteBtn).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(photo.exists());
		assertTrue(display.isFinishing());
	}
}
