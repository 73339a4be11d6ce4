/*
 * Base for pull-to-refresh list screens. It inflates activity_pull and sets PullAdapter on the
 * inner ListView. It also registers itself for item clicks and refreshes. Count, items and row
 * views are delegated to abstract methods, and the subclass supplies initContentView, initData and
 * initView through the matching setup hooks.
 */
package com.obdeno.jcons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.widgets.pull.PullToRefreshBase;
import com.obdeno.jcons.widgets.pull.PullToRefreshListView;

/**
 * 拉动刷新适配器基类
 * 
 *
 */
public abstract class BaseListActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener{

	protected PullToRefreshListView mPullListLsv;
	protected PullAdapter adapter;
	private String TAG = "BaseListActivity";

	@Override 
	protected void setContentView() {
		setContentView(R.layout.activity_pull);
		DebugLog.d(TAG, "setContentView");
		initContentView();

	}

	@Override
	protected void initializeData() {
		initData();
	}

	@Override
	protected void initializeView() {
		// The view must exist in activity_pull. The adapter goes on the wrapped ListView from
		// getRefreshableView, not on the wrapper.
		mPullListLsv = (PullToRefreshListView) findViewById(R.id.mPullListLsv);
		adapter = new PullAdapter();
		mPullListLsv.getRefreshableView().setAdapter(adapter);
		mPullListLsv.getRefreshableView().setOnItemClickListener(this);
		mPullListLsv.setOnRefreshListener(this);
		// Runs after adapter and listeners are set, so subclasses can use mPullListLsv and adapter
		// here.
		initView();
	}

	/**
	 * A pass-through to the activity's abstract methods. Item ids are just positions, so an id
	 * changes when rows shift.
	 */
	public class PullAdapter extends BaseAdapter {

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getAdapterViewAtPosition(position, convertView, parent);
		}
	}

	/**
	 * Does nothing by default; subclasses override it to react to taps.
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

	public abstract View getAdapterViewAtPosition(int position,
			View convertView, ViewGroup parent);
}
