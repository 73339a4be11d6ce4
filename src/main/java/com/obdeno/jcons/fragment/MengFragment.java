/*
 * Shows a search box above a field of MengRotationMove bubbles, switching to a list of stored
 * search records whenever the box holds text that MyTextUtil.isValidate accepts. A background
 * thread posts UPDATE_BUBBLE to a Handler once a second, and each message adds one bubble to
 * mengBubbleRe. Adding stops when a check finds ten or more bubbles in cusViews, or when onDestroy
 * clears the flag. Tapping a bubble tagged with a KeyStrEntity, or the search icon while the text
 * is valid, opens MengResultActivity with the string as the "searchStr" extra. Picking a record
 * only copies it into the box, which runs the watcher again.
 */
package com.obdeno.jcons.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.BaseFragmentActivity;
import com.obdeno.jcons.HomeActivity;
import com.obdeno.jcons.MengResultActivity;
import com.obdeno.jcons.R;
import com.obdeno.jcons.adapter.SearchRecordAdapter;
import com.obdeno.jcons.db.controller.SearchRecordEntityController;
import com.obdeno.jcons.entities.KeyStrEntity;
import com.obdeno.jcons.entities.SearchRecordEntity;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.MyTextUtil;
import com.obdeno.jcons.widgets.MengRotationMove;
import com.obdeno.jcons.widgets.TopView;

import java.util.ArrayList;
import java.util.List;

public class MengFragment extends BasePageFragment implements View.OnClickListener{
	private String TAG=MengFragment.class.getSimpleName();
	private View view;
	
	private LinearLayout fragmentMengBubblingLv;
	private EditText activityMengSearchEt;
	private ImageView fragmentMengSearImg;
	private RelativeLayout mengBubbleRe;
	private ListView searchRecordListView;
	private SearchRecordAdapter searchAdapter;
	/**
	 * Holds the strings of the current records in the same order as lists, so a row position maps
	 * straight to its text in the item click.
	 */
	private ArrayList<String> arrayList=new ArrayList<String>();
	/**
	 * Every bubble added so far; its size is what ends the adding loop.
	 */
	private ArrayList<MengRotationMove> cusViews=new ArrayList<MengRotationMove>();
	/**
	 * Loop flag for AddMoveViewThread, cleared by the thread itself once enough bubbles exist or
	 * by onDestroy.
	 */
	private boolean isAddView=true;
	/**
	 * Delay between bubble messages in milliseconds.
	 */
	private Long sleepTime=1000L;
	/**
	 * A bubble whose tag is null does nothing; otherwise the tag must be a KeyStrEntity, and the
	 * cast throws if it is not.
	 */
	private View.OnClickListener ocBubble=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			KeyStrEntity keyStrEntity = (KeyStrEntity) v.getTag();
			if(keyStrEntity!=null){
				Intent intent = new Intent(getActivity(),MengResultActivity.class);
				intent.putExtra("searchStr", keyStrEntity.getStr());
				getActivity().startActivity(intent);
			}
		}
	};
	/**
	 * Bound to the looper of the thread that constructs the fragment, so addMoveView runs there
	 * and may touch views, while the worker thread only sends messages.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_BUBBLE:
				addMoveView();
				break;
			}
		};
	};
	
	public static final int UPDATE_BUBBLE=1;
	List<SearchRecordEntity> lists=new ArrayList<SearchRecordEntity>();
	private TextWatcher watcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		public void afterTextChanged(Editable s) {
			// Rereads the whole box on every edit instead of using the Editable passed in.
			String text = activityMengSearchEt.getText().toString().trim();
			if(MyTextUtil.isValidate(text)){
				// Valid text queries the matching records and rebuilds arrayList alongside them;
				// invalid text brings the bubbles back and leaves the old list contents in place.
				lists =SearchRecordEntityController.queryByStr(text);
				arrayList.clear();
				for (SearchRecordEntity c: lists) {
					arrayList.add(c.getStr());
				}
				// The adapter gets lists itself while item clicks read arrayList, so both are
				// refilled from the same query before either is used.
				searchAdapter.setLists(lists);
				fragmentMengBubblingLv.setVisibility(View.GONE);
				searchRecordListView.setVisibility(View.VISIBLE);
			}else{
				fragmentMengBubblingLv.setVisibility(View.VISIBLE);
				searchRecordListView.setVisibility(View.GONE);
			}
		}
				
	};
	

	TopView.OnBtnClickListener oc = new TopView.OnBtnClickListener() {
		@Override
		public void OnClick(View view) {
			switch (view.getId()) {
				case R.id.topViewLeftLv:
					if (getActivity() != null) {
						((HomeActivity) getActivity()).toggleMenu();
					}
					break;
			}
		}
	};
	private String searchStr="";
	
	@Override
	public void fetchData() {
		// Only logs; the page loads nothing here.
		DebugLog.d(TAG,"fetchData");
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params are not resolved against the
		// container.
		view =inflater.inflate(R.layout.fragment_meng, null);
		fragmentMengBubblingLv=(LinearLayout) view.findViewById(R.id.fragmentMengBubblingLv);
		activityMengSearchEt=(EditText) view.findViewById(R.id.activityMengSearchEt);
		fragmentMengSearImg=(ImageView) view.findViewById(R.id.fragmentMengSearImg);
		fragmentMengSearImg.setOnClickListener(this);
		searchRecordListView=(ListView) view.findViewById(R.id.fragmentMentLv);
		mengBubbleRe=(RelativeLayout) view.findViewById(R.id.mengBubbleRe);
		
		searchAdapter = new SearchRecordAdapter(getActivity());
		searchRecordListView.setAdapter(searchAdapter);
		searchRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Setting the text fires the watcher, which requeries with the chosen record.
				activityMengSearchEt.setText(arrayList.get(position));
			}
		});
		activityMengSearchEt.addTextChangedListener(watcher);
		if(topView!=null){
			topView.isShowTopView(true);
			topView.isShowTitle(true);
			topView.isHideRightView(R.id.topViewRightLv);
			topView.setTopViewTitle(R.string.title_meng);
		}
		// Starts in bubble mode; only the watcher switches to the list after an edit.
		fragmentMengBubblingLv.setVisibility(View.VISIBLE);
		searchRecordListView.setVisibility(View.GONE);
		
		initBubbleView();
		return view;
	}
	
	/**
	 * Each onCreateView starts a new thread; if isAddView is already false, that thread exits
	 * without adding anything.
	 */
	private void initBubbleView() {
		new Thread(new AddMoveViewThread()).start();
	}
	//移动view添加
	private void addMoveView() {
		// Messages that arrive while the fragment is detached add no bubble, and the count used to
		// stop the loop does not grow.
		if(getActivity()!=null){
			MengRotationMove item=new MengRotationMove(getActivity(), BaseFragmentActivity.screenW, 800);
			item.setOnClickListener(ocBubble);
			cusViews.add(item);
			mengBubbleRe.addView(item);
		}
		

	}
	
	//移动的view添加
	class AddMoveViewThread implements Runnable {

		@Override
		public void run() {
			while (isAddView) {
				handler.sendEmptyMessage(UPDATE_BUBBLE);
				// The size check follows the send, and the message is handled later on the
				// handler's thread, so the count seen here can lag behind the messages already
				// queued.
				if(cusViews.size()>=10){
					isAddView=false;
				}
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The worker sees the cleared flag after its current sleep; bubbles already added stay in
		// the view.
		isAddView=false;
		DebugLog.d(TAG, "onDestroy");
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragmentMengSearImg:
			searchStr=activityMengSearchEt.getText().toString().trim();
			if(MyTextUtil.isValidate(searchStr)){
				Intent intent = new Intent(getActivity(),MengResultActivity.class);
				intent.putExtra("searchStr", searchStr);
				getActivity().startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		
	}
}
