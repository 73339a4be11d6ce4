/*
 * Base for pull-to-refresh lists whose rows can be swiped open, built on BaseSwipeAdapter and the
 * activity_swipe_pull layout. It fetches the ImageLoader singleton before the subclass's initData.
 * When the view is built, it wires the adapter and listeners and puts the list into its refreshing
 * state. Row creation, binding, swipe layout id, count and items are all delegated to abstract
 * methods.
 */
package com.obdeno.jcons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.widgets.pull.PullToRefreshBase;
import com.obdeno.jcons.widgets.pull.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 拉动刷新适配器基类
 * 
 *
 */
public abstract class BaseSwipeListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

	protected PullToRefreshListView mPullListLsv;
	protected PullAdapter adapter;
	private String TAG = "BaseSwipeListActivity";
	protected ImageLoader mImageLoader;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_swipe_pull);
		DebugLog.d(TAG, "setContentView");
		initContentView();

	}

	@Override
	protected void initializeData() {
		// Fetched before initData so subclass data setup and row binding can use mImageLoader.
		mImageLoader = ImageLoader.getInstance();
		DebugLog.d(TAG, "initializeData");
		initData();
	}

	@Override
	protected void initializeView() {
		DebugLog.d(TAG, "initializeView");
		mPullListLsv = (PullToRefreshListView) findViewById(R.id.myBasePullListLsv);
		adapter = new PullAdapter();
		mPullListLsv.getRefreshableView().setAdapter(adapter);
		// Single mode lets only one row be swiped open at a time.
		adapter.setMode(Attributes.Mode.Single);
		mPullListLsv.getRefreshableView().setOnItemClickListener(this);
		mPullListLsv.setOnRefreshListener(this);
		// The list enters its refreshing state as soon as the screen is built, before the
		// subclass's initView runs.
		mPullListLsv.setRefreshing();
		initView();
	}

	/**
	 * BaseSwipeAdapter separates building a row (generateView) from filling it (fillValues).
	 * getSwipeLayoutResourceId names the swipe layout inside the row for each position.
	 */
	public class PullAdapter extends BaseSwipeAdapter {

		@Override
		public int getCount() {
			return getAdapterCount();
		}

		@Override
		public Object getItem(int position) {
			return getAdapterItem(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is the position, so it is not stable when rows are inserted or removed.
			return position;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return getSwipeLayoutResourceIdItem(position);
		}

		@Override
		public View generateView(int position, ViewGroup parent) {

			return generateViewItem(position, parent);
		}

		@Override
		public void fillValues(int position, View convertView) {
			fillValuesItem(position, convertView);
		}

	}

	/**
	 * Empty by default; subclasses override it to handle taps.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public abstract void initContentView();

	public abstract void initData();

	public abstract void initView();

	public abstract int getAdapterCount();

	public abstract Object getAdapterItem(int position);

	public abstract int getSwipeLayoutResourceIdItem(int position);

	public abstract void fillValuesItem(int position, View convertView);

	public abstract View generateViewItem(int position, ViewGroup parent);

}
