/*
 * Robolectric tests of the frame grid: what it lists online and offline, what a cell click stores,
 * and how "Load more" behaves with the server reachable, unreachable or offline. Each test first
 * starts the Host's frames server and writes one stored image into the hidden folder.
 */
package com.lorbeza.uttarayan.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ActGridTest {

	Context app = RuntimeEnvironment.getApplication();
	File hidden;

	@Before
	public void setUp() throws Exception {
		Host.start();
		hidden = new File(Environment.getExternalStorageDirectory(),
				app.getString(R.string.framehiddenfolder));
		Host.writeImage(new File(hidden, "stored.jpg"), 0xFF00FFFF, 60, 40);
	}

	/**
	 * With no active network, Constants.isOnline returns false, and the grid picks its offline
	 * adapter.
	 */
	void goOffline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	ActGrid launch() {
		return Robolectric.buildActivity(ActGrid.class).setup().get();
	}

	/**
	 * Builds the cell straight from the adapter's getView and reads one pixel of its bitmap, so no
	 * layout pass is needed.
	 */
	static int cellPixel(ActGrid grid, int position) {
		ImageView image = (ImageView) grid.gridView.getAdapter()
				.getView(position, null, grid.gridView).findViewById(R.id.image);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1);
	}

	@Test
	public void gridShowsBundledFramesThenStoredOnes() {
		ActGrid online = launch();
		assertTrue(online.gridView.getAdapter() instanceof ActGrid.ImageAdapter);
		// The count of 5 is the four bundled frames plus the one stored file.
		assertEquals(5, online.gridView.getAdapter().getCount());
		assertEquals(0xFF388E3C, cellPixel(online, 1));
		assertEquals(0xFF00FFFF, cellPixel(online, 4));

		goOffline();
		ActGrid offline = launch();
		// The offline grid uses a different adapter class but shows the same bundled frames and
		// stored file.
		assertTrue(offline.gridView.getAdapter() instanceof ActGrid.ImageAdapterSDCARD);
		assertEquals(0xFF1976D2, cellPixel(offline, 2));
		assertEquals(0xFF00FFFF, cellPixel(offline, 4));
	}

	@Test
	public void cellClickStoresTheFramePathAndOpensTextEffect() {
		ActGrid grid = launch();
		grid.gridView.performItemClick(null, 2, 2);
		assertEquals("2", grid.global.getSelected_path());
		assertEquals(TextEffect.class.getName(),
				shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

		grid.gridView.performItemClick(null, 4, 4);
		assertEquals("sdstored.png", grid.global.getSelected_path());
		assertEquals(TextEffect.class.getName(),
				shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void infoOpensTheMarketPage() {
		ActGrid grid = launch();
		// Clicks the first view that shows this text.
		Host.click(grid, "Info");
		Intent market = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.lorbeza.uttarayan.photoframe",
				market.getDataString());
	}

	@Test
	public void loadMoreListsTheServersFrames() throws Exception {
		final ActGrid grid = launch();
		Host.click(grid, "Load more");
		// The count of 7 is the four bundled positions, which hold "" in mainlist, plus three
		// names from the server; the wait lets the background request finish.
		Host.await(() -> grid.gridView.getAdapter().getCount() == 7);
		assertEquals("[, , , , k1.jpg, k2.jpg, k3.jpg]", ActGrid.mainlist.toString());

		GridView view = grid.gridView;
		final ImageView image = (ImageView) view.getAdapter().getView(5, null, view)
				.findViewById(R.id.image);
		// Thumbnails load in the background, so the test waits and compares loosely with near.
		Host.await(() -> image.getDrawable() instanceof BitmapDrawable && Host.near(0xFFFBC02D,
				((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(2, 2)));
	}

	@Test
	public void loadMoreWithTheServerUnreachableKeepsTheGrid() throws Exception {
		final ActGrid grid = launch();
		String port = System.getProperty("http.proxyPort");
		// A socket bound to a free port and then closed leaves a port that refuses connections;
		// pointing the proxy at it makes the request fail.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		closed.close();
		try {
			Host.click(grid, "Load more");
			Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Restoring the port keeps later tests pointed at the running server.
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		// After the failure the grid keeps its original five cells.
		assertEquals(5, grid.gridView.getAdapter().getCount());
	}

	@Test
	public void folderThatCannotBeListedLeavesTheBundledFrames() throws Exception {
		Constants.deleteDirectory(hidden);
		// A plain file where the folder should be makes listFiles return null, so both adapters
		// fall back to the four bundled frames.
		hidden.createNewFile();
		assertEquals(4, launch().gridView.getAdapter().getCount());
		goOffline();
		assertEquals(4, launch().gridView.getAdapter().getCount());
	}

	@Test
	public void loadMoreOfflineAsksNothing() {
		goOffline();
		ActGrid grid = launch();
		Host.click(grid, "Load more");
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		// Offline, no progress dialog is ever shown and no request is made.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(ActGrid.mainlist.contains("k1.jpg"));
	}
}
