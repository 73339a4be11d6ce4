/*
 * Resizes bitmaps to exact target sizes, from an asset or from memory, writes a bitmap to a PNG
 * file and captures the activity window without its status bar. The methods are static and share
 * no state. Each scaler turns the width and height ratios into a Matrix and resamples the whole
 * source through it.
 */
package com.obdeno.jcons.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageTools
{

	/**
	 * 获取本地assets的图片，并缩放到指定宽高
	 */
	public static Bitmap LoadImage(Context context, String fileName, int w, int h) {
		Bitmap image = null;
		AssetManager am = context.getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(new BufferedInputStream(is));
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		int oldw = image.getWidth();
		int oldh = image.getHeight();
		//计算缩放比例
		float scaleWidth=((float)w) / oldw;
		float scaleHeight=((float)h) / oldh;
		//生成缩放矩阵
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		
		// Passing true filters while resampling, which smooths the scaled pixels.
		return Bitmap.createBitmap(image, 0, 0, oldw, oldh, matrix, true);
	}
	
	/**
	 * 生成指定宽高的缩放图
	 */
	public static Bitmap LoadImage(Bitmap bm, float newWidth, float newHeight)
	{
	
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		
		// 计算缩放比例
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		
		// 得到新的图片
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,true);
		
	}

	// 将bitmap转换为将file对象，保存到本地。
	public static void saveBitmap(Bitmap bitmap, String filePath)
			throws IOException
	{
		Log.d("lusar", "save file path = " + filePath);
		File file = new File(filePath);
		if (!file.exists())
		{
			// Creation happens outside the try, so an IOException here reaches the caller without
			// the logging below.
			file.createNewFile();
		}
		try
		{
			FileOutputStream fout = new FileOutputStream(file);
			// The flush runs only when compress reports success. PNG is lossless, so the quality
			// value 70 does not change the output.
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 70, fout))
			{
				fout.flush();
			}
			fout.close();
			Log.d("lusar", "write to file ok");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			Log.d("lusar", "save image failed filenotfound exception. ");
			throw e;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Log.d("lusar", "save image failed IOException exception. ");
			throw e;
		}
	}

		public static File saveBitmap2file(Bitmap bitmap, String filePath)
		{
			
			bitmap.compress(Bitmap.CompressFormat.JPEG, 20, null);
			
			return null;
		}
	
	public static Bitmap takeScreenShot(Activity activity) {
		// View是你需要截图的View
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();

		// 获取状态栏高度
		Rect frame = new Rect();
		// The top of the visible display frame is the first row below the status bar, so it serves
		// as the bar's height.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		// 获取屏幕长和高
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// With a 1920-pixel display and a 72-pixel bar, the crop below starts at row 72 and is
		// 1848 rows tall.
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		// 去掉状态栏
		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height
				- statusBarHeight);

		// The cache is torn down only after the crop has been cut from it.
		view.destroyDrawingCache();

		return b;
	}

}
