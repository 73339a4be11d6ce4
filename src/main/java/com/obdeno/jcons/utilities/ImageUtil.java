/*
 * Bitmap helpers for photos and resources: reading EXIF rotation, decoding a photo at reduced
 * size, rotating, saving to a folder and drawing a drawable into a bitmap.
 */
package com.obdeno.jcons.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class ImageUtil {

	/**
	 * 读取照片的旋转角度
	 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Any other orientation value, including flipped ones, falls through to 0, and so does
			// a failed read.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 读取拍照保存的图片, 缩小到不超过 800 像素
	 */
	public static Bitmap savePictureLocalUri(Context context, Uri uri, String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only width and height, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles sample until the longer side fits within 800. A 3264x2448 photo gives 3264, 1632
		// and 816, then 408, so sample is 8 and the bitmap comes out at about 408x306.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > 800) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotaingBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Returns a new bitmap sized to the rotated bounds, with filtering smoothing the result;
		// the input bitmap is not recycled.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 保存为 PNG 到 dir/fileName
	 */
	public static void saveToLocal(Bitmap bitmap, String dir, String fileName) {
		// Creates the folder first so the save does not fail on a missing directory.
		new File(dir).mkdirs();
		try {
			ImageTools.saveBitmap(bitmap, new File(dir, fileName).getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 资源图片画成指定宽高的 Bitmap
	 */
	public static Bitmap getBitmapResId(int resId, Context context, int width, int height) {
		Drawable drawable = context.getResources().getDrawable(resId);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The drawable is stretched to exactly width by height, whatever its own aspect ratio.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
