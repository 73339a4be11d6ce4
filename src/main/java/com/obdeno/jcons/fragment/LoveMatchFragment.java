/*
 * Lets the user pick one entry from MyApplication.listCons on a 男 wheel and one on a 女 wheel, then
 * opens ConsMatchResultActivity with both choices. onCreateView inflates the layout, attaches a
 * change listener to each wheel and calls initData. initData installs the adapters and fills both
 * labels from the list's first entry. Each listener rereads its wheel's current item, rewrites its
 * label and stores the position in maleId or femaleId, which the submit click sends as extras. The
 * list needs at least one entry before the view is created.
 */
package com.obdeno.jcons.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.ConsMatchResultActivity;
import com.obdeno.jcons.MyApplication;
import com.obdeno.jcons.R;
import com.obdeno.jcons.widgets.wheel.OnWheelChangedListener;
import com.obdeno.jcons.widgets.wheel.WheelView;
import com.obdeno.jcons.widgets.wheel.adapter.ArrayWheelAdapter;

public class LoveMatchFragment extends BasePageFragment {
	
	/**
	 * Sent as the "maleId" extra on submit and overwritten with the wheel's current position on
	 * every change; it starts at 0, the wheel's first item.
	 */
	private int maleId=0;
	/**
	 * Counterpart of maleId for the female wheel and the "femaleId" extra.
	 */
	private int femaleId=0;
	
	private View mView;
	private WheelView maleWheelView;
	private WheelView femaleWheelView; 
	private TextView loveMatchTvMale;
	private TextView loveMatchTvFemale;
	private LinearLayout loveMatchSumbitLv;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_love_match, container,false);
		maleWheelView=(WheelView) mView.findViewById(R.id.loveMatchWheelMale);
		femaleWheelView=(WheelView) mView.findViewById(R.id.loveMatchWheelFemale);

		
		// Listeners only react to later changes; the starting labels are written directly in
		// initData, so they are filled even if a wheel is never moved.
		maleWheelView.addChangingListener(maleChangedListerner);
		femaleWheelView.addChangingListener(femaleChangedListerner);
		
		// SHADOWS_COLORS is declared further down, but as an instance field it is set when the
		// fragment is constructed, so it already holds its array here.
		maleWheelView.setWheelStyle(R.drawable.love_wheel_val,R.drawable.love_wheel_bg,SHADOWS_COLORS);
		femaleWheelView.setWheelStyle(R.drawable.love_wheel_val,R.drawable.love_wheel_bg,SHADOWS_COLORS);
		
		loveMatchTvMale=(TextView) mView.findViewById(R.id.loveMatchTvMale);
		loveMatchTvFemale=(TextView) mView.findViewById(R.id.loveMatchTvFemale);
		loveMatchSumbitLv=(LinearLayout) mView.findViewById(R.id.loveMatchSumbitLv);
		loveMatchSumbitLv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The extras carry positions in MyApplication.listCons, not the entries
				// themselves.
				Intent intent = new Intent(getActivity(),ConsMatchResultActivity.class);
				intent.putExtra("maleId", maleId);
				intent.putExtra("femaleId", femaleId);
				getActivity().startActivity(intent);
			}
		});
		initData();
		return mView;
	}
	/**
	 * Sets up the shared top bar only when the base class supplies one, then gives each wheel its
	 * own adapter over the same list; the trailing 1 or 2 is the only argument that differs
	 * between them.
	 */
	private void initData(){
		if(topView!=null){
			topView.isShowTopView(true);
			topView.isShowTitle(true);
			topView.isHideRightView(R.id.topViewRightLv);
			topView.setTopViewTitle(R.string.title_love_match);
			topView.setBackgroundResource(R.drawable.top_bg);
		}
		ArrayWheelAdapter<Integer> maleAdapter = new ArrayWheelAdapter<Integer>(getActivity(),MyApplication.listCons,R.layout.love_match_tv,R.id.loveMatchTv,1);
		maleWheelView.setViewAdapter(maleAdapter);
		ArrayWheelAdapter<Integer> femaleAdapter = new ArrayWheelAdapter<Integer>(getActivity(),MyApplication.listCons,R.layout.love_match_tv,R.id.loveMatchTv,2);
		femaleWheelView.setViewAdapter(femaleAdapter);
		// Item 0 matches the initial maleId and femaleId of 0; get(0) throws if the list is empty.
		loveMatchTvMale.setText(MyApplication.listCons.get(0).getName()+"男"+"\n"+MyApplication.listCons.get(0).getDateDot());
		loveMatchTvFemale.setText(MyApplication.listCons.get(0).getName()+"女"+"\n"+MyApplication.listCons.get(0).getDateDot());
	}
	
	private final int SHADOWS_COLORS[] = new int[] { 0,0,0 } ;
	OnWheelChangedListener maleChangedListerner = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Uses getCurrentItem rather than newValue, and the position indexes listCons
			// directly: position 3 shows entry 3's name, the suffix 男 and its date line, and sets
			// maleId to 3.
			int position = wheel.getCurrentItem();
			String label=MyApplication.listCons.get(position).getName()+"男"+"\n"+MyApplication.listCons.get(position).getDateDot();
			loveMatchTvMale.setText(label);
			maleId=position;
		}
	};
	OnWheelChangedListener femaleChangedListerner = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int position = wheel.getCurrentItem();
			String label=MyApplication.listCons.get(position).getName()+"女"+"\n"+MyApplication.listCons.get(position).getDateDot();
			loveMatchTvFemale.setText(label);
			femaleId=position;
		}
	};
	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are reported to StatService with the fragment itself as the page.
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Left empty; everything this page shows is built in onCreateView.
	 */
	@Override
	public void fetchData() {
		
	}
}
