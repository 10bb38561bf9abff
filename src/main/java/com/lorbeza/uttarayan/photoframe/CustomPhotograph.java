/*
 * Copies a photo into a mutable ARGB_8888 bitmap, draws a frame bitmap centred on it and a caption
 * centred over that, then saves the result as a JPEG at quality 40 to a fixed file in external
 * storage and shows it in the given ImageView. The copied bitmap, its canvas and the caption are
 * held in fields, so each call replaces the previous result.
 */
package com.lorbeza.uttarayan.photoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CustomPhotograph {
	 Canvas mcanvas;
	 String txtPrint;
	 Bitmap bitmap;
	 public void NewPhotograph(final Context context,Bitmap bitmap,Bitmap frame,String text, ImageView imscr)
		{
		 	// The copy is needed because a Canvas can only draw into a mutable bitmap; the
		 	// caller's bitmap is not drawn on.
		 	this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			this.txtPrint = text;
			
			Paint mPaint = new Paint();
			mPaint.setTextAlign(Paint.Align.CENTER);
	        mPaint.setTextSize(20);
	        mPaint.setColor(Color.RED);
	        mPaint.setTypeface(Typeface.MONOSPACE);
	        mcanvas = new Canvas(this.bitmap);
	        
	        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/adrip1.ttf");
	        
	        int x = bitmap.getWidth();
	        int y = bitmap.getHeight();
	        
	       
	        Rect hboundsRect = new Rect();
	        mPaint.getTextBounds(txtPrint, 0, txtPrint.length(), hboundsRect);
	        
	        mPaint.setTypeface(font);
	        mPaint.setTextSize(150);
	        mPaint.setColor(Color.WHITE);
	        
	        // text height measured with the initial 20px monospace paint
	        int hth = hboundsRect.height();
	        // Centring example: a 1000x800 photo and a 600x400 frame put the frame's top-left
	        // corner at (200, 200).
	        mcanvas.drawBitmap(frame, (x/2)-(frame.getWidth()/2), (y/2)-(frame.getHeight()/2), null);
	        // With Align.CENTER, x marks the horizontal middle of the text, and the baseline sits
	        // half the measured height below the vertical centre.
	        mcanvas.drawText( txtPrint, (x/2), (y/2)+(hth/2) , mPaint);
	        
	        
	        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        this.bitmap.compress(Bitmap.CompressFormat.JPEG,40, bytes);
	        File f = null;
	        String mPath = Environment.getExternalStorageDirectory() + "/"+ "grafity_temp.jpg";
			  f = new File(mPath);
	       
			     try {
			            // A failure creating or writing the file is only printed, and the view is
			            // still updated below.
			            f.createNewFile();	     
			            FileOutputStream fo = new FileOutputStream(f);
			            fo.write(bytes.toByteArray());
			            fo.close();
			            } catch (Exception e) {
			            e.printStackTrace();
			        }
		
	        imscr.setImageBitmap(this.bitmap);
		}
	 
	}
