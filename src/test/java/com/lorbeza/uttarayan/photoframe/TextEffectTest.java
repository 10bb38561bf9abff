/*
 * Robolectric tests of the framing screen. They cover loading each kind of frame source,
 * downloading server frames and discarding missing ones, the pick-frame-save flow, and saving
 * without a photo. setUp starts the Host server and creates the hidden folder. open stores the
 * path in Global before building the activity, because onCreate reads it.
 */
package com.lorbeza.uttarayan.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class TextEffectTest {

	Context app = RuntimeEnvironment.getApplication();
	File hidden, photos;

	@Before
	public void setUp() throws Exception {
		Host.start();
		hidden = new File(Environment.getExternalStorageDirectory(),
				app.getString(R.string.framehiddenfolder));
		photos = new File(Environment.getExternalStorageDirectory(),
				app.getString(R.string.framephotofolder));
		hidden.mkdirs();
	}

	TextEffect open(String path) {
		((Global) app).setSelected_path(path);
		return Robolectric.buildActivity(TextEffect.class).setup().get();
	}

	static int shown(TextEffect screen) {
		return ((BitmapDrawable) screen.imscr.getDrawable()).getBitmap().getPixel(5, 5);
	}

	@Test
	public void showsABundledOrAStoredFrame() throws Exception {
		// "1" selects a bundled frame, and "sdmine.png" reads mine.png from the hidden folder.
		assertEquals(0xFF388E3C, shown(open("1")));
		Host.writeImage(new File(hidden, "mine.png"), Color.MAGENTA, 100, 80);
		assertEquals(Color.MAGENTA, shown(open("sdmine.png")));
	}

	@Test
	public void serverFrameIsDownloadedIntoTheHiddenFolder() throws Exception {
		// A name that is neither a digit nor "sd"-prefixed is downloaded, so the test waits for
		// the background task and compares loosely.
		final TextEffect screen = open("k2.png");
		Host.await(() -> screen.frame != null);
		assertTrue(Host.near(0xFFFBC02D, shown(screen)));
		// The downloaded frame is kept in the hidden folder.
		assertTrue(new File(hidden, "k2.png").isFile());

		// The server lacks this name, so the decode fails, the file is removed and the screen
		// finishes with a toast.
		final TextEffect missing = open("none.png");
		Host.await(missing::isFinishing);
		assertEquals("The frame could not be loaded", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(hidden, "none.png").exists());
	}

	@Test
	public void savesThePickedPhotoFramedWithTheText() throws Exception {
		TextEffect screen = open("0");
		Host.click(screen, "Photo");
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		Uri picked = Uri.parse("content://media/external/images/media/7");
		File photo = Host.writeImage(new File(app.getCacheDir(), "p.png"), Color.BLUE, 200, 150);
		// The content resolver is given a stream for the made-up Uri, so the screen can open the
		// photo as it would from the picker.
		shadowOf(app.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// The text is set after picking, so only the render that save does again can include it.
		screen.etSolution.setText("A");
		Host.click(screen, "Save");

		File[] saved = photos.listFiles();
		assertEquals(1, saved.length);
		Bitmap framed = BitmapFactory.decodeFile(saved[0].getPath());
		// The corner shows the frame, the middle shows the blue photo, and more than a thousand
		// near-white pixels account for the drawn text.
		assertTrue(Host.near(0xFFD32F2F, framed.getPixel(10, 10)));
		assertTrue(Host.near(Color.BLUE, framed.getPixel(60, 60)));
		int white = 0;
		for (int x = 0; x < framed.getWidth(); x++) {
			for (int y = 0; y < framed.getHeight(); y++) {
				white += Host.near(Color.WHITE, framed.getPixel(x, y)) ? 1 : 0;
			}
		}
		assertTrue(white > 1000);
		assertEquals(CustomGallery.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void saveWithoutAPhotoSavesNothing() {
		TextEffect screen = open("0");
		Host.click(screen, "Save");
		assertEquals("Choose a photo first", ShadowToast.getTextOfLatestToast());
		// The photo folder is not even created, because the early return comes before mkdirs.
		assertFalse(photos.exists());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
