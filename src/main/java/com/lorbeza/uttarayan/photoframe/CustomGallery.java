/*
 * Shows the photos saved in the frame photo folder as a grid and opens ImageDisplay for the one
 * tapped. onResume rebuilds two index-aligned lists, downscaled bitmaps in list and their file
 * paths in filesUrl, so coming back to this screen picks up added or removed files. The adapter
 * reads list and the click handler reads filesUrl at the same position, then passes the whole path
 * list and the position to ImageDisplay.
 */
package com.lorbeza.uttarayan.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class CustomGallery extends Activity {
	Bitmap bmp, bmp2;
	GridView grid;
	Customadaptor customadaptor;
	ArrayList<Integer> ids;
	ArrayList<Bitmap> list;
	ImageView imageview1;
	ArrayList<String> filesUrl;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imggallery);
		grid = findViewById(R.id.myGrid);
		ids = new ArrayList<Integer>();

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

	protected void onResume() {
		super.onResume();
		// New lists on every resume, so entries never pile up across visits.
		list = new ArrayList<Bitmap>();
		filesUrl = new ArrayList<String>();

		Boolean isSDPresent = android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);

		if (isSDPresent) {

			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 8 keeps one pixel in eight in each direction, e.g. a 4000 by 3000
			// photo decodes to 500 by 375, so many thumbnails fit in memory.
			options.inSampleSize = 8; // decrease the size down to 1/8

			File folder = new File(Environment.getExternalStorageDirectory(),
					"/" + getString(R.string.framephotofolder));
			// mkdir creates only the last folder level; listFiles returns null if the folder still
			// does not exist, and the grid is then empty.
			if (!folder.exists()) {
				folder.mkdir();
			}
			Log.e("inside==", "==" + folder.getPath());
			File[] listfiles = folder.listFiles();

			if (listfiles != null) {

				for (int i = 0; i < listfiles.length; i++) {

					if (listfiles[i] != null) {
						File file = new File(listfiles[i].getPath());
						FileInputStream fs = null;
						try {
							fs = new FileInputStream(file);
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}
						// If the file could not be opened, fs is null and getFD throws, which the
						// catch below absorbs, so that file is left out of both lists; a null
						// decode result is still added together with its path, which keeps the
						// lists aligned.
						try {

							bmp = BitmapFactory.decodeFileDescriptor(
									fs.getFD(), null, options);

							list.add(bmp);
							filesUrl.add(listfiles[i].getPath());

						} catch (Exception e) {

						} finally {
							// The stream is closed whether or not decoding succeeded.
							if (fs != null) {
								try {
									fs.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						bmp = null;
						bmp2 = null;
					}

				}
			}

		} else {
			Toast.makeText(this, "NO SD card", Toast.LENGTH_LONG).show();
		}

		customadaptor = new Customadaptor();
		grid.setAdapter(customadaptor);

		/*** Click Listener Of the Grid item */
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View convertview,
					int position, long id) {

				// The tapped path is also stored in Constants, both as a path and as a file URI.
				Constants.imagePath = filesUrl.get(position);
				Constants.imageCaptureUri = Uri.parse("file://"
						+ filesUrl.get(position));
				Intent myIntent = new Intent(CustomGallery.this,
						ImageDisplay.class);
				myIntent.putStringArrayListExtra("filesUrl", filesUrl);
				myIntent.putExtra("position", position);

				startActivity(myIntent);
			}
		});

	}

	public class Customadaptor extends BaseAdapter {

		@Override
		public int getCount() {

			return list.size();

		}

		@Override
		public Object getItem(int position) {
			Log.e("pos", position + "");

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final View view;

			if (convertView == null) {
				LayoutInflater vi = LayoutInflater.from(CustomGallery.this);
				convertView = vi.inflate(R.layout.imgraw, null);
			}

			view = convertView;

			// The image view is looked up on every call and the last one found is kept in
			// imageview1; each thumbnail is sized to a quarter by a sixth of the screen width,
			// e.g. 270 by 180 on a 1080-pixel-wide screen.
			imageview1 = view.findViewById(R.id.imageView1);
			imageview1.setImageBitmap(list.get(position));

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int width = metrics.widthPixels;
			imageview1.setLayoutParams(new RelativeLayout.LayoutParams(
					width / 4, width / 6));

			return convertView;
		}

	}
}
