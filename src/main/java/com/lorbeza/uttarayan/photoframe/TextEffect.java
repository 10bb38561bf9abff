/*
 * Loads one frame, lets the user put a picked photo and typed text into it, and saves the result.
 * onCreate reads the path that the grid stored in Global and chooses a bundled resource, a file in
 * the hidden folder or a download by GetFrame; every route that loads something ends in showFrame,
 * which closes the screen when no bitmap arrived. A picked photo is scaled to the frame's size and
 * framed at once, and save renders it again, moves the rendered file into the photo folder and
 * opens the gallery. The frame must be loaded before a photo is picked, because the scaling reads
 * the frame's size.
 */
package com.lorbeza.uttarayan.photoframe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Frames a picked photo with the frame chosen in the grid and the typed text, and saves the
 * result into the photo folder.
 */
public class TextEffect extends Activity {

	static final int PICK_PHOTO = 1;

	ImageView imscr;
	EditText etSolution;
	Bitmap frame, photo;
	Global global;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_effect);
		imscr = findViewById(R.id.imscr);
		etSolution = findViewById(R.id.etSolution);
		global = (Global) getApplicationContext();

		// "0" to "3" are the bundled frames, "sd"+name a stored one, anything else a server frame.
		String path = global.getSelected_path();
		// Only a single digit from 0 to 3 matches, so "12" or "3a" fall through to the server
		// case; the digit indexes ActGrid.frameimg.
		if (path.matches("[0-3]")) {
			showFrame(BitmapFactory.decodeResource(getResources(),
					ActGrid.frameimg[Integer.parseInt(path)]));
		} else if (path.startsWith("sd")) {
			// substring(2) drops the "sd" prefix, so "sdmine.png" reads mine.png from the hidden
			// folder.
			showFrame(BitmapFactory.decodeFile(hiddenFolder() + File.separator
					+ path.substring(2)));
		} else if (Constants.isOnline(this)) {
			// The frame arrives later through onPostExecute, and until then the frame field stays
			// null.
			new GetFrame().execute(path);
		} else {
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	File hiddenFolder() {
		return new File(Environment.getExternalStorageDirectory(),
				getString(R.string.framehiddenfolder));
	}

	/**
	 * The field is set before the check, so after a failed load frame is null and the screen
	 * closes with a toast.
	 */
	void showFrame(Bitmap bitmap) {
		frame = bitmap;
		if (frame == null) {
			Toast.makeText(this, "The frame could not be loaded",
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			imscr.setImageBitmap(frame);
		}
	}

	/**
	 * Downloads a server frame into the hidden folder, where the grid lists it from then on.
	 */
	public class GetFrame extends AsyncTask<String, Void, Bitmap> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(TextEffect.this);
			pd.setMessage("Loading...");
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... name) {
			// If the connection fails, no file is made; if it fails partway through, a partial
			// file stays until the decode check below removes it.
			File file = new File(hiddenFolder(), name[0]);
			try {
				InputStream in = new URL(
						"http://frames.example/Android_App/Chrismas_Coll/Kite_Festival/"
								+ name[0]).openStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
			} catch (Exception e) {
				Log.e("TextEffect", "download of " + name[0] + " failed", e);
			}
			// A failed or broken download is not kept, so the grid does not list it.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap == null) {
				file.delete();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (pd.isShowing()) {
				pd.dismiss();
			}
			// A null result makes showFrame finish the screen.
			showFrame(result);
			super.onPostExecute(result);
		}
	}

	public void onclickphoto(View v) {
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and a cancelled pick are ignored, so any earlier photo is kept.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
			try {
				Bitmap picked = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(data.getData()));
				// Scaling to the frame's size lets photo and frame overlap pixel for pixel, so a
				// 200x150 photo becomes the frame's width by height; any failure here, such as
				// null data or a frame not yet loaded, lands in the catch.
				photo = Bitmap.createScaledBitmap(picked, frame.getWidth(),
						frame.getHeight(), true);
				framePhoto();
			} catch (Exception e) {
				Toast.makeText(this, "The photo could not be read",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** Draws the frame and the current text over the photo; the result goes to grafity_temp.jpg. */
	void framePhoto() {
		new CustomPhotograph().NewPhotograph(this, photo, frame, etSolution
				.getText().toString(), imscr);
	}

	public void onclicksave(View v) {
		if (photo == null) {
			Toast.makeText(this, "Choose a photo first", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Rendering again here includes any text typed after the photo was picked.
		framePhoto();
		File folder = new File(Environment.getExternalStorageDirectory(),
				getString(R.string.framephotofolder));
		folder.mkdirs();
		File temp = new File(Environment.getExternalStorageDirectory(),
				"grafity_temp.jpg");
		// renameTo moves the rendered file out of the storage root; the millisecond timestamp
		// gives each save a new name, and on failure the gallery is not opened.
		if (!temp.renameTo(new File(folder, "frame_"
				+ System.currentTimeMillis() + ".jpg"))) {
			Toast.makeText(this, "The photo could not be saved",
					Toast.LENGTH_SHORT).show();
			return;
		}
		startActivity(new Intent(this, CustomGallery.class));
	}
}
