// Stand-in for the android-spinnerwheel library's wheel base, which no registry here serves: a vertical
// list of the visible items around the current one; a drag moves the current item one item height at a
// time, and every change of the current item is told to the changing listeners.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

public abstract class AbstractWheel extends LinearLayout {

	private ArrayWheelAdapter<?> viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	// 上次处理拖动时的位置
	private float lastY;

	public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		currentItem = 0;
		rebuildItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuildItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 不在列表内的位置(如 indexOf 得到的 -1)不改变当前项
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuildItems();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	// 当前项居中，上下各显示 visibleItems / 2 项，越界处留空行
	private void rebuildItems() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		for (int i = currentItem - visibleItems / 2; i <= currentItem + (visibleItems - 1) / 2; i++) {
			addView(viewAdapter.getItem(i, this), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float itemHeight = getHeight() > 0 ? (float) getHeight() / visibleItems
						: 40 * getResources().getDisplayMetrics().density;
				// 手指上移显示后面的项
				int steps = (int) ((lastY - event.getY()) / itemHeight);
				if (steps != 0 && viewAdapter != null) {
					lastY -= steps * itemHeight;
					setCurrentItem(Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + steps)));
				}
				break;
		}
		return true;
	}
}
