/*
 * A bubble that floats up from below the screen while its icon spins, showing the text of a random
 * stored topic. initData picks random speeds, a topic, the bubble size and an x position, then
 * places the bubble at screenH. mRefreshRunnable repeats every 100 ms to move and rotate it, and
 * it calls initData again once the bubble has left the top. toggle starts or stops this loop, and
 * detaching from the window stops it.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.jcons.R;
import com.obdeno.jcons.db.controller.TopicEntityController;
import com.obdeno.jcons.entities.TopicEntity;

import java.util.Random;

/**
 * 话题汽泡: 和 MengRotationMove 一样从底部往上漂并转动图标, 显示一条本地保存的话题;
 * 完全飞出顶部后换一条话题从底部重来。创建后就开始移动, toggle() 停止或继续。
 */
public class RotationMoveMyView extends RelativeLayout {

	private final int REFRESH_INTERVAL = 100;
	private Random random = new Random();
	private int screenW;
	private int screenH;
	private float disY;
	private float speed;
	private int rotatingSpeed;
	private int mRotatedDegree;
	private boolean mRotating;
	private TopicEntity topicEntity;
	private ImageView rotationMengIcon;
	private TextView rotationMengTitle;
	private RelativeLayout rotationMengRe;

	public RotationMoveMyView(Context context, int screenW, int screenH) {
		super(context);
		this.screenW = screenW;
		this.screenH = screenH;
		LayoutInflater.from(context).inflate(R.layout.rotation_move_meng, this);
		rotationMengRe = (RelativeLayout) findViewById(R.id.rotationMengRe);
		rotationMengIcon = (ImageView) findViewById(R.id.rotationMengIcon);
		rotationMengTitle = (TextView) findViewById(R.id.rotationMengTitle);
		initData();
		toggle();
	}

	private void initData() {
		// Each 100 ms tick turns the icon 2 to 6 degrees and lifts the bubble 2 to 9 px. At speed
		// 5 on an 800 px screen, a 200 px bubble needs 200 ticks, about 20 s, to pass the top.
		rotatingSpeed = random.nextInt(5) + 2;
		speed = random.nextInt(8) + 2;
		topicEntity = TopicEntityController.getRandomTopic();
		// With no stored topic the bubble is sized for an empty string, so it is at most 40 px.
		String content = topicEntity == null ? "" : topicEntity.getContent();
		// 汽泡是比文字宽 40 px 的正方形, 最宽屏幕的三分之一, 长话题在其中折行
		int zoomI = Math.min((int) rotationMengTitle.getPaint().measureText(content) + 40, screenW / 3);
		rotationMengTitle.setText(content);
		rotationMengRe.setLayoutParams(new RelativeLayout.LayoutParams(zoomI, zoomI));
		disY = screenH;
		// The bound stays positive for any positive screenW, because zoomI is capped at a third of
		// it.
		setX(random.nextInt(screenW - zoomI));
		setY(disY);
	}

	private Runnable mRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			disY -= speed;
			if (disY <= -rotationMengRe.getHeight()) {
				initData();
			}
			setY(disY);
			mRotatedDegree = (mRotatedDegree + rotatingSpeed) % 360;
			rotationMengIcon.setRotation(mRotatedDegree);
			postDelayed(this, REFRESH_INTERVAL);
		}
	};

	public TopicEntity getTopicEntity() {
		return topicEntity;
	}

	public void toggle() {
		if (mRotating) {
			removeCallbacks(mRefreshRunnable);
		} else {
			postDelayed(mRefreshRunnable, REFRESH_INTERVAL);
		}
		mRotating = !mRotating;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mRefreshRunnable);
		// The flag is cleared so that a later toggle restarts the loop instead of only flipping
		// the flag.
		mRotating = false;
	}
}
