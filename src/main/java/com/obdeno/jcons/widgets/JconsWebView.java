/*
 * WebView preset for the app's pages. Construction sizes it to fill its parent, makes its
 * background almost transparent and enables JavaScript, multiple windows, single-column layout and
 * no-cache loading. Scroll offsets go to an optional ScrollInterface. Load progress goes, through
 * an inner WebChromeClient, to an optional showLoadProgressListener. Both are set after
 * construction and ignored while null.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.obdeno.jcons.utilities.DebugLog;

public class JconsWebView extends WebView {

	public ScrollInterface mScrollInterface;
	private showLoadProgressListener sListener;
	private Context context;
	private String TAG = "JconsWebView";

	public JconsWebView(Context context) {
		super(context);
		this.context = context;
		DebugLog.d(TAG, "1=" + context);
		initWebView();
	}

	public JconsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		DebugLog.d(TAG, "2=" + context);
		initWebView();
	}

	public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {

		this.mScrollInterface = scrollInterface;
	}

	// 复写WebView中的滚动事件
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		// The values are the new and previous horizontal and vertical scroll positions, passed on
		// as received.
		if (mScrollInterface != null) {
			mScrollInterface.onSChanged(l, t, oldl, oldt);
		}

	}

	public interface ScrollInterface {
		public void onSChanged(int l, int t, int oldl, int oldt);
	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 0, 0);
		setWebChromeClient(new myWebChromeClient());
		setLayoutParams(params);
		// An alpha of 1 out of 255 leaves the background almost fully transparent while still
		// setting a color.
		setBackgroundColor(Color.argb(1, 0, 0, 0));
		// Every setting below is applied once per instance during construction. With
		// LOAD_NO_CACHE, each page load goes to the network instead of the HTTP cache.
		WebSettings webSettings = getSettings();
		// 开启多窗口支持。JS开启多窗口如果仅仅是这个属性为true远远不够，同时要在WebChromeClient中完成特定的协助才行。
		webSettings.setSupportMultipleWindows(true);
		// 设置字体大小
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		// 设置此项为提高话总体渲染；
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 设置排版引擎
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置支持JS操作
		webSettings.setJavaScriptEnabled(true);
		// 设置不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 设置缩放按钮
		webSettings.setBuiltInZoomControls(false);
		// 开启应用缓存
		webSettings.setAppCacheEnabled(true);
		// 缓存表单
		webSettings.setSaveFormData(true);
		// 设置自动从网络加载图片
		webSettings.setLoadsImagesAutomatically(true);

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each measure pass also schedules a redraw before the size is computed.
		invalidate();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	class myWebChromeClient extends WebChromeClient {
		/**
		 * WebChromeClient reports progress from 0 to 100, and it is forwarded unchanged.
		 */
		public void onProgressChanged(WebView view, int newProgress) {
			if (sListener != null) {
				sListener.showProgress(newProgress);
			}

		}
	}

	public void setSlistener(showLoadProgressListener sListener) {
		this.sListener = sListener;
	}

	public interface showLoadProgressListener {
		abstract void showProgress(int progress);
	}

}
