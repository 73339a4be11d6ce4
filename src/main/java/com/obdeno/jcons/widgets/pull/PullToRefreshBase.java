/*
 * Stacks a hidden header tip, the subclass's scrollable view and a hidden footer tip, and turns
 * vertical drags into refresh requests. onInterceptTouchEvent watches gestures aimed at the child
 * and takes them over once pullMode finds a drag past the touch slop at an edge the subclass
 * reports as reached. onTouchEvent then updates the tip text, and on release beyond mPullDistance
 * it calls startRefresh. While mRefreshing is set, all touches pass straight through until
 * onRefreshComplete clears the flag and hides both tips.
 */
package com.obdeno.jcons.widgets.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 拉动刷新基类: 顶部提示、可刷新的视图、底部提示自上而下排列。
 * 在顶部下拉后松开回调 onRefresh(1)(从第一页重新加载), 在末尾上拉后松开回调 onRefresh(2)(加载下一页)。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh(int mode);
	}

	protected T mRefreshableView;
	private TextView mHeader, mFooter;
	private OnRefreshListener mListener;
	private boolean mPullEnabled = true;
	private boolean mRefreshing;
	/** 当前拖动: 0 无, 1 下拉, 2 上拉 */
	private int mMode;
	private float mDownY;
	private int mTouchSlop;
	/** 拉过这段距离松开才刷新 */
	private int mPullDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// About 50 dp: on a density-2 screen the finger must travel 100 px.
		mPullDistance = (int) (50 * getResources().getDisplayMetrics().density);
		mHeader = newTip(context);
		mFooter = newTip(context);
		mRefreshableView = createRefreshableView(context);
		addView(mHeader);
		// Zero height with weight 1 lets the child take all the space the two tips leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter);
	}

	private TextView newTip(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		tv.setVisibility(GONE);
		return tv;
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		mPullEnabled = enabled;
	}

	/**
	 * 显示正在刷新并从第一页加载
	 */
	public void setRefreshing() {
		if (!mRefreshing) {
			startRefresh(1);
		}
	}

	/**
	 * The owner of the refresh must call this when loading ends; until then, touch handling stays
	 * off.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	private void startRefresh(int mode) {
		mRefreshing = true;
		TextView tip = mode == 1 ? mHeader : mFooter;
		tip.setText(mode == 1 ? "正在刷新..." : "正在加载...");
		tip.setVisibility(VISIBLE);
		// The listener is called directly, so one must be set before any refresh can start.
		mListener.onRefresh(mode);
	}

	private int pullMode(float dy) {
		// dy is the finger movement since ACTION_DOWN, positive downward. A downward drag of slop
		// plus 1 px at the top gives 1, an upward one at the end gives 2, and anything else gives
		// 0.
		if (dy > mTouchSlop && isReadyForPullDown()) {
			return 1;
		}
		if (dy < -mTouchSlop && isReadyForPullUp()) {
			return 2;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mPullEnabled || mRefreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mMode = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			mMode = pullMode(ev.getY() - mDownY);
		}
		// Returning true takes the rest of the gesture from the child, so later moves arrive in
		// onTouchEvent.
		return mMode != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mPullEnabled || mRefreshing) {
			return false;
		}
		float dy = ev.getY() - mDownY;
		boolean far = Math.abs(dy) >= mPullDistance;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once mMode is set it is kept, so a drag that reverses direction keeps its first
			// mode.
			if (mMode == 0) {
				mMode = pullMode(dy);
			}
			if (mMode != 0) {
				TextView tip = mMode == 1 ? mHeader : mFooter;
				tip.setText(far ? "松开刷新" : (mMode == 1 ? "下拉刷新" : "上拉加载更多"));
				tip.setVisibility(VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A CANCEL or a short release only hides the tips, and no refresh starts.
			if (mMode != 0 && far && ev.getAction() == MotionEvent.ACTION_UP) {
				startRefresh(mMode);
			} else {
				onRefreshComplete();
			}
			mMode = 0;
			break;
		}
		return true;
	}
}
