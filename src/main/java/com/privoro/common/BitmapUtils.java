/*
 * Decodes image files at reduced size to limit memory, saves bitmaps as JPEG and reports image
 * dimensions. Both decoders read the bounds only, derive a sample size from them, then decode
 * again with that size.
 */
package com.privoro.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.FileOutputStream;

public class BitmapUtils {
	/**
	 * The sample size is the smaller of the width and height ratios, floored and at least 1, so
	 * the decoded image stays at or above the target; extractThumbnail then crops it centred to
	 * exactly desireWidth by desireHeight and recycles the intermediate. Example: 4000x3000 to
	 * 200x200 gives ratios 20 and 15, so 15.
	 */
	public static Bitmap decodeThumbnail(String filepath,
			int desireWidth, int desireHeight) {
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 options.inJustDecodeBounds = true;
		 Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
	   
		 options.inJustDecodeBounds = false;
		 int width = options.outWidth;
		 int height = options.outHeight;
		 int size = width / desireWidth;
		 int size2 = height / desireHeight;
		 if(size > size2){
            size = size2;
		 }
		 
		 options.inSampleSize = (size > 0) ? size : 1;
		 bitmap = BitmapFactory.decodeFile(filepath, options);
		 bitmap = ThumbnailUtils.extractThumbnail(bitmap, desireWidth, desireHeight,
				 ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

		 return bitmap;
   }
	
	/**
	 * Writes at quality 100; true means the file opened and compress returned without throwing.
	 */
	public static boolean saveBitmapAsJpeg(Bitmap bitmap, String filename) {
		boolean succeeded = false;
		
		FileOutputStream out = null;
        try {
        	out = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            succeeded = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
             try{
                 out.close();
             } catch(Throwable ignore) {}
        }
        
        return succeeded;
    }
	
	public static int[] getImageSize(String file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		BitmapFactory.decodeFile(file, options);
	
		return new int[] { options.outWidth, options.outHeight };
	}
	
	/**
	 * Landscape images are sampled by width against 480, portrait ones by height against 800, and
	 * square ones are not sampled. Example: 1920x1080 gives 1920 / 480 = 4.
	 */
	public static Bitmap decodeScaledBitmap(String file) {
		Bitmap bitmap = null;

		int scaledByWidth = 480;
		int scaledByHeight = 800;
		int scaledRate = 1;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		BitmapFactory.decodeFile(file, options);
		options.inJustDecodeBounds = false;
		if (options.outWidth > options.outHeight) {
			if (options.outWidth > scaledByWidth) {
				scaledRate = (int) ((float) options.outWidth / (float) scaledByWidth);
			}
		} else if (options.outWidth < options.outHeight) {
			if (options.outHeight > scaledByHeight) {
				scaledRate = (int) ((float) options.outHeight / (float) scaledByHeight);
			}
		}
		if (scaledRate <= 0) {
			scaledRate = 1;
		}
		
		options.inSampleSize = scaledRate;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
		bitmap = BitmapFactory.decodeFile(file, options);

        return bitmap;
	}
}
