/*
 * Shows a screen of floating bubble views and entry buttons. A worker thread posts a message once
 * per sleepTime, and the Handler adds one bubble per message until the loop sees ten or more
 * bubbles or the fragment is destroyed. Alongside, topic data for page 2 with 20 items is
 * requested. The isAddView flag and the cusViews list are shared by the worker thread, the Handler
 * and the lifecycle methods, and onDestroy clears the flag to end the loop. Clicking a bubble
 * opens its topic's comments, and the login-center and publish buttons act only when
 * MyApplication.isLoginFlag is set.
 */
package com.obdeno.jcons.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.BaseFragmentActivity;
import com.obdeno.jcons.ConsMeetUserCenterActivity;
import com.obdeno.jcons.HomeActivity;
import com.obdeno.jcons.MyApplication;
import com.obdeno.jcons.PublishActivity;
import com.obdeno.jcons.R;
import com.obdeno.jcons.TopicCommentActivity;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.entities.TopicEntity;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.widgets.RotationMoveMyView;

import java.util.LinkedList;

public class ConsMeetingFragment extends BasePageFragment implements
		View.OnClickListener {

	final String TAG = "ConsMeetingFragment";
	private View view;
	private int page = 2;// 加载第几页汽泡新闻
	private int pageSize = 20;// 加载条数
	private LinkedList<RotationMoveMyView> cusViews = new LinkedList<RotationMoveMyView>();
	private RelativeLayout consMeentingBubbleRe;
	private LinearLayout topViewIv;

	@Override
	public void fetchData() {
		DebugLog.d(TAG, "fetchData");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_cons_meeting, null);

		initView();

		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// 星座会登录
		RelativeLayout consMeetingLogin = (RelativeLayout) view
				.findViewById(R.id.consMeetingLogin);
		consMeetingLogin.setOnClickListener(this);
		// 发表
		RelativeLayout consMeetingPublish = (RelativeLayout) view
				.findViewById(R.id.consMeetingPublish);
		consMeetingPublish.setOnClickListener(this);

		consMeentingBubbleRe = (RelativeLayout) view
				.findViewById(R.id.consMeentingBubbleRe);

		topViewIv = (LinearLayout) view.findViewById(R.id.consMeetingTopViewBack);
		topViewIv.setOnClickListener(this);

		// The shared top bar from the base class may be absent. When present it is hidden, and
		// this layout's own consMeetingTopViewBack control toggles the menu instead.
		if (topView != null) {
			topView.setVisibility(View.GONE);
		}

		// 初始化
		initBubbleView();
	}

	/**
	 * 动态创建布局
	 */
	private void initBubbleView() {

		new Thread(new AddMoveViewThread()).start();
		// 网络请求数据
		JconsCommon.getTopic(page, pageSize);

	}

	private boolean isAddView = true;
	private Long sleepTime = 1000l;

	/**
	 * 每隔 sleepTime 毫秒添加一个汽泡，直到数量达到 10 个或页面销毁
	 */
	class AddMoveViewThread implements Runnable {

		@Override
		public void run() {
			while (isAddView) {

				// The message is sent before the size check, and the Handler adds the view later,
				// so the count read below can lag behind what has been posted.
				handler.sendEmptyMessage(1);

				if (cusViews.size() >= 10) {
					// Ends the loop after the current sleep; onDestroy can also clear this flag.
					isAddView = false;
				}

				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Built with the no-argument constructor, so it delivers to the Looper of the thread that
	 * creates the fragment. addMoveView therefore adds views there rather than on the worker
	 * thread. Only what == 1 does anything.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				addMoveView();
				break;
			default:
				break;
			}

		}

	};

	private void addMoveView() {
		// The worker thread keeps posting even while the fragment has no activity; in that case a
		// null activity simply skips adding a bubble.
		if (getActivity() != null) {
			RotationMoveMyView item = new RotationMoveMyView(getActivity(),
					BaseFragmentActivity.screenW,
					(BaseFragmentActivity.screenH - 46));
			item.setOnClickListener(ocBubble);
			cusViews.add(item);
			consMeentingBubbleRe.addView(item);
		}	
	}

	private void updateBubbles() {
		// Called from both onPause and onResume, so each bubble's toggle runs once when the screen
		// is left and once when it returns.
		for (RotationMoveMyView myView : cusViews) {
			myView.toggle();
		}
	}

	private View.OnClickListener ocBubble = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TopicEntity topic = ((RotationMoveMyView) v).getTopicEntity();
			// A bubble with no topic, or with a topic whose id is 0, does nothing when clicked.
			if (topic == null || topic.getId() == 0) {
				 return;			
			 }
			Intent intent = new Intent(getActivity(),TopicCommentActivity.class);
			intent.putExtra("topic", topic);
			getActivity().startActivity(intent);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		isAddView = false;
		DebugLog.d(TAG, "onDestroy");
	}

	@Override
	public void onPause() {
		super.onPause();
		updateBubbles();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 更新汽泡视图位置
		updateBubbles();
		StatService.onResume(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.consMeetingLogin:

			if (MyApplication.isLoginFlag) {
				getActivity().startActivity(new Intent(getActivity(),
						ConsMeetUserCenterActivity.class));
			} else {
				JconsCommon.alertDialog(getActivity(), "亲，登录才能查看星控中心哦");
			}
			break;
		case R.id.consMeetingPublish:
			if (MyApplication.isLoginFlag) {
				getActivity().startActivity(new Intent(getActivity(), PublishActivity.class));
			} else {
				JconsCommon.alertDialog(getActivity(), "亲，登录后才能发表星愿哦");
			}
			break;
		case R.id.consMeetingTopViewBack:
			((HomeActivity) getActivity()).toggleMenu();
			break;
		default:
			break;
		}
	}
}
