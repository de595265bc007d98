/*
 * Photo helpers. readRotation turns the EXIF orientation tag into degrees, and rotate applies a
 * turn. decodeSampled loads a bitmap shrunk by an integer sample size when it is wider than a
 * limit. saveToTemp writes an 80-quality JPEG with a random name under the app's temp folder and
 * returns its path.
 */
package com.evdatra.app.commons;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.evdatra.app.XYApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

@SuppressLint("SdCardPath")
public class ImageUtils {

	public static final String SDCARD = "/sdcard";

	public static final String SDCARD_MNT = "/mnt/sdcard";

	public static int readRotation(String srcPath) {
		int output = 0;
		try {
			ExifInterface exif = new ExifInterface(srcPath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Only the three plain rotations map to degrees; normal, flipped, transposed or
			// missing orientations, and unreadable files, give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				output = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				output = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				output = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output;
	}

	public static Bitmap rotate(int rotate, Bitmap bitmap) {
		Matrix m = new Matrix();
		m.postRotate(rotate);
		// Example: a 90 degree turn of a 400x300 bitmap yields a new 300x400 bitmap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	public static Bitmap decodeSampled(String path, int maxWidth) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions into options and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			int w = options.outWidth;
			int h = options.outHeight;

			int reqWidth = w;
			int reqHeight = h;
			double ratio = 0;

			if (w < maxWidth) {
				reqWidth = w;
			} else if (w > maxWidth) {
				// Example: w 2500 with maxWidth 1000 gives ratio 2.5, and the target height
				// shrinks by the same factor; images at or below maxWidth keep ratio 0.
				ratio = (double) w / maxWidth;
				reqHeight = (int) (h / ratio);
				reqWidth = maxWidth;
			} else {
				reqWidth = w;
			}

			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			// Ratio 2.5 becomes a sample size of 3, and ratio 0 a sample size of 1, meaning a
			// full-size decode.
			decodeOptions.inSampleSize = (int) ratio + 1;
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.outHeight = reqHeight;
			decodeOptions.outWidth = reqWidth;

			// An unreadable file or any exception leaves the result null.
			bitmap = BitmapFactory.decodeFile(path, decodeOptions);
		} catch (Exception e) {
		}
		return bitmap;
	}

	public static String saveToTemp(Bitmap bitmap, String srcPath) {
		String filePath = null;
		// Without mounted external storage nothing is written and null is returned.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(XYApplication.APP_DATA_DIR + "temp/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// A random UUID name makes a clash with an existing file unlikely, so the first write
			// almost always runs.
			String fileName = UUID.randomUUID().toString() + ".jpg";
			filePath = XYApplication.APP_DATA_DIR + "temp/" + fileName;
			File newFile = new File(filePath);
			FileOutputStream os = null;
			if (!newFile.exists()) {
				try {
					newFile.createNewFile();
					os = new FileOutputStream(filePath);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
				} catch (IOException e1) {
					// A failed first write or close returns null instead of a path.
					return null;
				} finally {
					try {
						if (os != null) {
							os.flush();
							os.close();
						}
					} catch (IOException e) {
						return null;
					}
				}
			}
			// rewrite the file upright when the source photo's EXIF orientation says it is rotated
			// (the file just written has no EXIF)
			int rotation = readRotation(srcPath);
			if (rotation != 0) {
				try {
					Bitmap newBitmap = rotate(rotation, bitmap);
					os = new FileOutputStream(filePath);
					newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						os.flush();
						os.close();
					} catch (IOException e) {
						return null;
					}
				}
			}
		}
		return filePath;
	}
}
