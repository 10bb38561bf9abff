/*
 * A full-screen viewer for a list of image file paths passed in the launching intent under
 * "filesUrl", starting at the index given under "position". display() decodes the current path
 * into the zoomable view and stores that path and a file URI in the shared Constants fields, which
 * the share and delete actions then read. onClickHandler, wired to the layout buttons, steps
 * through the list, shares, deletes after confirmation, or asks before setting the wallpaper.
 * setwallpapertask decodes the wallpaper on a background thread and applies it on the main thread.
 * The banner ad becomes visible once it has loaded.
 */
package com.lorbeza.uttarayan.photoframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ImageDisplay extends Activity{

	ZoomableImageView img;
	Bitmap bmp;
	private ArrayList<String> filesUrl;

	private ProgressDialog mProgressDialog;
	/**
	 * Index into filesUrl of the image on screen; Previous and Next only move it within 0 to
	 * size-1.
	 */
	private int mPositions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imagedisplay);


		mProgressDialog = new ProgressDialog(ImageDisplay.this);


		img = findViewById(R.id.zero);

		filesUrl = getIntent().getStringArrayListExtra("filesUrl");

		mPositions = getIntent().getIntExtra("position", 0);

		display();


		AdView adView = findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.build();
	    adView.loadAd(adRequest);
	
	    // The banner stays in its layout visibility until an ad has loaded.
	    adView.setAdListener((new AdListener() {
		public void onAdLoaded() {
			adView.setVisibility(View.VISIBLE);
			}
		}));
		
	}



	@Override
	protected void onResume() {


		super.onResume();

		Log.e("onresume ","called");
	}


	public void display(){
		Log.e("in displa", "mposition = "+mPositions);

		// The list lookup sits outside the try blocks, so a bad index throws to the caller; the
		// Previous and Next handlers catch it.
		File file = new File(filesUrl.get(mPositions));
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// If the file could not be opened, fs stays null and the view keeps its previous
			// bitmap; decode errors are silently ignored.
			if(fs!=null) {
				bmp = BitmapFactory.decodeFileDescriptor(fs.getFD());
				img.setImageBitmap(bmp);
			}
		} catch(Exception e1){

		}
		finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		// These shared fields are set even when decoding failed, so share and delete act on the
		// current path.
		Constants.imagePath = filesUrl.get(mPositions);
		Constants.imageCaptureUri = Uri.parse("file://"+filesUrl.get(mPositions));
		// Only the field is cleared; the view still holds and shows the bitmap.
		bmp = null;
	}



	public void setWallpaper() {



		AlertDialog.Builder   packDialog = new AlertDialog.Builder(this);
		packDialog.setTitle("Do you want to set as Wallpaper?");
		packDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface,int i) {
				try{
					dialogInterface.dismiss();
					new setwallpapertask().execute();
					
				}catch(Exception e){}
			}
		}); 
		packDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface,
							int i) {
						dialogInterface.dismiss();
					}
				});

		packDialog.create();
		packDialog.show();


	}









	public class setwallpapertask extends AsyncTask<Void, Void, Void>{
		WebAPIRequest ApiCall;
		ProgressDialog pd;
		
		String Response ="";
		// The task's own bitmap and path, so Previous / Next while it runs don't change the
		// wallpaper it sets.
		Bitmap bmp;
		String path;


		@Override
		protected void onPreExecute() {

			pd = new ProgressDialog(ImageDisplay.this);
			pd.setMessage("Loading...");
			pd.show();
			// Read on the main thread before doInBackground runs, which is why the background step
			// never touches mPositions.
			path = filesUrl.get(mPositions);
			
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			File file = new File(path);
			FileInputStream fs = null;
			try {
				fs = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				if(fs!=null) {
					// decodeFileDescriptor returns null for unreadable image data; that null
					// becomes the failure toast in onPostExecute.
					bmp = BitmapFactory.decodeFileDescriptor(fs.getFD());
				}
			} catch(Exception e1){

			}
			finally {
				if (fs != null) {
					try {
						fs.close();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			return null;
		}



		@Override
		protected void onPostExecute(Void result) {



			WallpaperManager wallpaperManager = WallpaperManager.getInstance(ImageDisplay.this);
			try {
				if (bmp == null) {
					throw new IOException("Cannot decode " + path);
				}
				wallpaperManager.setBitmap(bmp);
				
				mProgressDialog .dismiss();
				Toast toast = Toast.makeText(ImageDisplay.this, "Set wallpaper successfully!", Toast.LENGTH_LONG);
				toast.show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(ImageDisplay.this, "Could not set wallpaper!", Toast.LENGTH_LONG).show();
			}
			// These are reset from the activity's current index, which can differ from path if the
			// user moved while the task ran.
			Constants.imagePath = filesUrl.get(mPositions);
			Constants.imageCaptureUri = Uri.parse("file://"+filesUrl.get(mPositions));
			bmp = null;
			
			
			// Closes the dialog shown in onPreExecute on both the success and the failure path.
			if(pd.isShowing()){
				pd.dismiss();
			}


			super.onPostExecute(result);
		}
	}


	private void SendImageAttachment() {


		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("image/*");	
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
		// The subject and the body both carry the app name and a store listing address built from
		// the package name.
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" "+"https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.app_name)+" "+"https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());

		emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+Constants.imagePath));

		startActivity(Intent.createChooser(emailIntent, "Sharing Options"));



	}




	public void onClickHandler(View v){

		switch (v.getId()) {


		case R.id.share_upload:
			SendImageAttachment();
			break;

		case R.id.setas:
			setWallpaper();
			break;

		case R.id.previous:

			try{
				// Boundary example: at index 0 Previous does nothing, and with 5 files Next does
				// nothing at index 4.
				if(mPositions > 0){
					mPositions = mPositions - 1;
					display();
				}
				
			}catch(Exception e){e.printStackTrace();}

			break;


		case R.id.btnNext:

			try{
				if(mPositions < (filesUrl.size())-1){
					mPositions = mPositions + 1;
					display();
				}
			}catch(Exception e){e.printStackTrace();}

			break;


		case R.id.deleteBtn:

			AlertDialog.Builder   packDialog = new AlertDialog.Builder(ImageDisplay.this);
			packDialog.setTitle("Do you want to delete this photo ?");
			packDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface,int i) {
					try{
						// Acts on the path display() stored last; if that file no longer exists,
						// the dialog closes and the activity stays open.
						File file = new File(Constants.imagePath);
						if(file.exists()){
							file.delete();
							Constants.imagePath  ="";
							Constants.imageCaptureUri  = null;
							finish();
						}
					}catch(Exception e){
						// A failure during deletion still closes the viewer.
						finish();
					}
				}
			}); 
			packDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface,
						int i) {
					dialogInterface.dismiss();
				}
			});

			packDialog.create();
			packDialog.show();

			break;

		default:
			break;
		}



	}

	@Override
	protected void onDestroy() {

		// display() sets bmp to null at its end, so this recycle runs only if display() threw
		// before reaching that line.
		if(bmp!=null){
			try
			{
				bmp.recycle();
				bmp=null;
			}
			catch(Exception e)
			{}
		}

		super.onDestroy();
	}

}
