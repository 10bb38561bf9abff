/*
 * Shows a grid of photo frames to pick from and opens TextEffect with the choice. The shared
 * static mainlist drives both adapters. Its first four entries are blank placeholders that stand
 * for the bundled thumbnails in th_frameimg. After them come either "sd"-prefixed names of files
 * in the hidden frame folder on external storage, or plain names fetched from the server list by
 * GetList. Each time mainlist is rebuilt a new adapter is set, because the adapters read it on
 * every getView, and a click stores the chosen entry in the Global application object before
 * TextEffect starts.
 */
package com.lorbeza.uttarayan.photoframe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class ActGrid extends Activity {

	GridView gridView;

	/**
	 * Last listing loaded: file names from the hidden folder, or the split server response once
	 * GetList succeeds.
	 */
	public static String[] PhotoList;

	/**
	 * File names of the hidden folder as listed by the last displayFROMSDCARD or
	 * displayFROMSDCARD2 call; null if the folder could not be listed.
	 */
	public String[] PhotoListSDCARD;

	/**
	 * Index-aligned with frameimg and with the four empty placeholder slots at the head of mainlist,
	 * so it must keep exactly four entries.
	 */
	public int[] th_frameimg = { R.drawable.th_f1, R.drawable.th_f2,
			R.drawable.th_f3, R.drawable.th_f4 };

	/**
	 * Full-size frames, in the same order as th_frameimg.
	 */
	public static int[] frameimg = { R.drawable.f1, R.drawable.f2, R.drawable.f3,
			R.drawable.f4 };

	/**
	 * Static backing list for the grid; every rebuild starts with four "" entries so positions 0
	 * to 3 stay the bundled frames and position 4 onward is a listing entry.
	 */
	public static ArrayList<String> mainlist;

	Global global;

	/**
	 * Built in onCreate before any adapter is set and used by ImageAdapter for remote thumbnails:
	 * a missing URI shows the cancel drawable, results are cached in memory and on disc, and
	 * RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
	 */
	static DisplayImageOptions options;

	/**
	 * Set to a third of the screen width less 30 pixels, e.g. (1080 - 30) / 3 = 350 on a
	 * 1080-pixel-wide screen.
	 */
	int pading = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_grid);

		global = (Global) getApplicationContext();
		// Resets the shared counter in Global to 0 each time this screen is created.
		global.setCounter(0);

		// Four placeholders make positions 0 to 3 map onto th_frameimg before any listing is added.
		mainlist = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			mainlist.add("");
		}

		final AdView adView = findViewById(R.id.adView);

		// This is for Test ads
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Make adView visible on successful load
				adView.setVisibility(View.VISIBLE);
			}
		});

		// Creates the hidden frame folder on first run so the listing below finds a directory;
		// mkdirs also creates any missing parent folders.
		if (!new File(Environment.getExternalStorageDirectory() + File.separator
				+ getString(R.string.framehiddenfolder)).exists()) {

			new File(Environment.getExternalStorageDirectory() + File.separator
					+ getString(R.string.framehiddenfolder)).mkdirs();
		}

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.cancel).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		width = width - 30;
		pading = width / 3;

		gridView = findViewById(R.id.gridView1);

		// With a connection the local files are listed into ImageAdapter, which can also show
		// remote entries that GetList adds later; offline, displayFROMSDCARD sets
		// ImageAdapterSDCARD itself and it is set again here.
		if (Constants.isOnline(ActGrid.this)) {
			displayFROMSDCARD2();
			gridView.setAdapter(new ImageAdapter());
		} else {
			displayFROMSDCARD();
			gridView.setAdapter(new ImageAdapterSDCARD());
		}
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Both branches do the same thing: positions 0 to 3 store the index as a string,
				// e.g. "2" for the third bundled frame, and later positions store the entry with
				// ".jpg" replaced by ".png", so an "sd" entry keeps its prefix.
				if (Constants.isOnline(ActGrid.this)) {
					if (position < 4) {
						global.setSelected_path("" + position);
						Intent mIntent = new Intent(ActGrid.this,
								TextEffect.class);
						startActivity(mIntent);
					} else {
						global.setSelected_path(mainlist.get(position).replace(
								".jpg", ".png"));
						Intent mIntent = new Intent(ActGrid.this,
								TextEffect.class);
						startActivity(mIntent);
					}
				} else {
					if (position < 4) {
						global.setSelected_path("" + position);
						Intent mIntent = new Intent(ActGrid.this,
								TextEffect.class);
						startActivity(mIntent);
					} else {

						global.setSelected_path(mainlist.get(position).replace(
								".jpg", ".png"));

						Intent mIntent = new Intent(ActGrid.this,
								TextEffect.class);
						startActivity(mIntent);
					}
				}
			}
		});

		// The interstitial is shown as soon as it finishes loading; a failed load is ignored.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.fulladd));

		// Test add
		AdRequest adRequest1 = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		interstitialAd.loadAd(adRequest1);

		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

		});

	}

	private InterstitialAd interstitialAd;

	public void onclickloadmore(View v) {
		// The button is hidden before the connection check, so it stays hidden even when offline.
		v.setVisibility(View.GONE);
		if (Constants.isOnline(ActGrid.this)) {
			new GetList().execute();
		} else {
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Rebuilds mainlist as four placeholders plus "sd"+filename for each file. mts.list() returns
	 * null if the path cannot be listed, which adds no cells.
	 */
	public void displayFROMSDCARD() {
		File mts = new File(Environment.getExternalStorageDirectory()
				+ File.separator + getString(R.string.framehiddenfolder));
		// Replacing the list drops any server entries that GetList added earlier.
		mainlist = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			mainlist.add("");
		}
		if (mts.exists()) {

			PhotoListSDCARD = mts.list();
			// PhotoList gets a second listing of the same folder, separate from the
			// PhotoListSDCARD array.
			PhotoList = mts.list();
			for (int i = 0; PhotoListSDCARD != null && i < PhotoListSDCARD.length; i++) {
				mainlist.add("sd" + PhotoListSDCARD[i]);
			}

			// This needs gridView to be assigned already, which onCreate does before calling this
			// method.
			gridView.setAdapter(new ImageAdapterSDCARD());
		}
	}

	/**
	 * Same listing as displayFROMSDCARD but without setting an adapter; onCreate sets ImageAdapter
	 * right after it.
	 */
	public void displayFROMSDCARD2() {
		File mts = new File(Environment.getExternalStorageDirectory()
				+ File.separator + getString(R.string.framehiddenfolder));
		mainlist = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			mainlist.add("");
		}
		if (mts.exists()) {

			PhotoListSDCARD = mts.list();
			PhotoList = mts.list();
			for (int i = 0; PhotoListSDCARD != null && i < PhotoListSDCARD.length; i++) {
				mainlist.add("sd" + PhotoListSDCARD[i]);
			}
		}
	}

	/**
	 * Fetches the server's file list off the main thread and, on success, replaces mainlist with
	 * the four placeholders plus those names; a progress dialog covers the request.
	 */
	public class GetList extends AsyncTask<Void, Void, Void> {
		WebAPIRequest ApiCall;
		String Response = "";
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			ApiCall = new WebAPIRequest();
			pd = new ProgressDialog(ActGrid.this);
			pd.setMessage("Loading...");
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread; Response is only read afterwards, in onPostExecute on the
			// main thread.
			Response = ApiCall
					.performGet("http://frames.example/Android_App/Chrismas_Coll/Kite_Festival/TH/listfile.php");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (pd.isShowing()) {
				pd.dismiss();
			}

			Log.e("test", Response);

			// Removes the "listfile.php<br>" entry, drops the last five characters, then splits on
			// "<br>". A response shorter than five characters (no server) leaves the grid as it was.
			Response = Response.replace("listfile.php<br>", "");
			if (Response.length() < 5) {
				Toast.makeText(ActGrid.this, "No Internet Connection", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// For example a cleaned response "a<br>b" followed by five more characters becomes
			// "a<br>b" and splits into "a" and "b".
			PhotoList = Response.substring(0, Response.length() - 5).split(
					"<br>");
			// The new list holds no "sd" entries, so local files drop out of the grid after a
			// successful load.
			mainlist = new ArrayList<String>();
			for (int i = 0; i < 4; i++) {
				mainlist.add("");
			}
			for (int i = 0; i < PhotoList.length; i++) {
				mainlist.add(PhotoList[i]);
			}

			// A fresh adapter makes the grid read the new mainlist.
			gridView.setAdapter(new ImageAdapter());
			super.onPostExecute(result);
		}

	}

	/**
	 * Opens this app's own store page, found by its package name.
	 */
	public void onclickinfo(View v) {
		startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("market://details?id="
						+ getApplicationContext().getPackageName())));
	}

	// Custom SDCARD Image Adapter
	public class ImageAdapterSDCARD extends BaseAdapter {

		/**
		 * Holds the two image views of a cell in the cell's tag, so findViewById runs only when a
		 * cell is inflated and not when it is recycled.
		 */
		class ViewHolder {
			public ImageView image;
			public ImageView spinner;
		}

		@Override
		public int getCount() {
			return mainlist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			if (convertView == null) {
				view = LayoutInflater.from(ActGrid.this).inflate(
						R.layout.item_pager_image_simple, null);
				holder = new ViewHolder();
				holder.image = view.findViewById(R.id.image);
				holder.spinner = view.findViewById(R.id.loading);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Positions 0 to 3 show bundled thumbnails by index; later positions are taken as "sd"
			// entries, whose two-character prefix is stripped to get the file name in the hidden
			// folder.
			if (position < 4) {

				holder.image.setTag(position);
				holder.spinner.setImageBitmap(null);
				holder.spinner.setScaleType(ScaleType.CENTER_CROP);
				holder.image.setScaleType(ScaleType.FIT_XY);
				holder.image.setImageResource(R.drawable.tranprent);

				DisplayMetrics metrics = getResources().getDisplayMetrics();
				int width = metrics.widthPixels;
				// Each cell is a quarter of the screen wide and a sixth high, e.g. 270 by 180
				// pixels on a 1080-pixel-wide screen.
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						width / 4, width / 6));

				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), th_frameimg[position]));

			} else {
				holder.image.setTag(position);
				holder.spinner.setImageBitmap(null);
				holder.spinner.setScaleType(ScaleType.CENTER_CROP);
				holder.image.setScaleType(ScaleType.FIT_XY);
				holder.image.setImageResource(R.drawable.tranprent);

				DisplayMetrics metrics = getResources().getDisplayMetrics();
				int width = metrics.widthPixels;
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						width / 4, width / 6));

				// Decodes the whole file on the main thread at full resolution; a file that cannot
				// be decoded yields null and leaves the cell without an image.
				holder.image.setImageBitmap(BitmapFactory
						.decodeFile(Environment.getExternalStorageDirectory()
								+ File.separator
								+ getString(R.string.framehiddenfolder) + "/"
								+ mainlist.get(position).substring(2)));
			}

			return view;

		}
	}

	// Custom Image Adapter
	public class ImageAdapter extends BaseAdapter {

		class ViewHolder {
			public ImageView image;
			public ImageView spinner;
		}

		@Override
		public int getCount() {
			return mainlist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// A newly inflated cell gets a new ViewHolder in its tag; a recycled cell reuses the
			// one it has.
			if (convertView == null) {
				view = LayoutInflater.from(ActGrid.this).inflate(
						R.layout.item_pager_image_simple, null);
				holder = new ViewHolder();
				holder.image = view.findViewById(R.id.image);
				holder.spinner = view.findViewById(R.id.loading);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			if (position < 4) {

				holder.image.setTag(position);
				holder.spinner.setImageBitmap(null);
				holder.spinner.setScaleType(ScaleType.CENTER_CROP);
				holder.image.setScaleType(ScaleType.FIT_XY);
				holder.image.setImageResource(R.drawable.tranprent);

				DisplayMetrics metrics = getResources().getDisplayMetrics();
				int width = metrics.widthPixels;
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						width / 4, width / 6));

				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), th_frameimg[position]));

			} else if (mainlist.get(position).startsWith("sd")) {
				// Entries with the "sd" prefix come from displayFROMSDCARD2 and are decoded from
				// the hidden folder, the same way as in ImageAdapterSDCARD.
				holder.image.setTag(position);
				holder.spinner.setImageBitmap(null);
				holder.spinner.setScaleType(ScaleType.CENTER_CROP);
				holder.image.setScaleType(ScaleType.FIT_XY);
				holder.image.setImageResource(R.drawable.tranprent);

				DisplayMetrics metrics = getResources().getDisplayMetrics();
				int width = metrics.widthPixels;
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						width / 4, width / 6));

				holder.image.setImageBitmap(BitmapFactory
						.decodeFile(Environment.getExternalStorageDirectory()
								+ File.separator
								+ getString(R.string.framehiddenfolder) + "/"
								+ mainlist.get(position).substring(2)));
			} else {

				holder.image.setTag(position);
				holder.spinner.setImageBitmap(null);
				// Any other entry is a server name: a loading animation plays in the spinner view
				// while ImageLoader fetches the thumbnail from the server folder plus that name
				// into image, using options.
				holder.spinner.setImageResource(R.anim.loding);
				holder.spinner.setScaleType(ScaleType.CENTER_CROP);
				final AnimationDrawable loadingAnimation = (AnimationDrawable) holder.spinner
						.getDrawable();

				// Posting defers the start until the view's queued work runs, after this getView
				// has returned.
				holder.spinner.post(new Runnable() {
					public void run() {
						if (loadingAnimation != null) {
							loadingAnimation.start();
						}
					}
				});
				holder.image.setScaleType(ScaleType.FIT_XY);
				holder.image.setImageResource(R.drawable.tranprent);
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader
						.displayImage(
								"http://frames.example/Android_App/Chrismas_Coll/Kite_Festival/TH/"
										+ mainlist.get(position),
								holder.image, options);

				DisplayMetrics metrics = getResources().getDisplayMetrics();
				int width = metrics.widthPixels;
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
						width / 4, width / 6));

			}

			return view;

		}
	}
}
