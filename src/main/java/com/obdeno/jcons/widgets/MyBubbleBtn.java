/*
 * Button that floats up the screen as a bubble showing a random keyword. initData picks a random
 * speed, a square size from zoomFloats and a keyword, then places the button just below the bottom
 * edge at a random x. A caller drives the motion by calling move, which lowers disY and requests a
 * redraw. onDraw then resets the bubble once it has fully left the top and applies the position.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obdeno.jcons.db.controller.KeyStrEntityController;
import com.obdeno.jcons.entities.KeyStrEntity;

import java.util.ArrayList;
import java.util.Random;

public class MyBubbleBtn extends Button {
	private float disX;
	private float disY;
	public static final int MAX_SPEED=10;
	public static final int MIN_SPEED=4;
	private KeyStrEntity keyStrEntity;
	private float speed = MIN_SPEED;
	private Random random = new Random();
	private int zoomF = 90;
	private static ArrayList<Integer> zoomFloats = new ArrayList<Integer>();
	private int screenH;
	private int screenW;
	static {
		zoomFloats.add(20);
		zoomFloats.add(30);
		zoomFloats.add(90);
		zoomFloats.add(100);
		zoomFloats.add(120);
		zoomFloats.add(140);
	}
	private boolean isDisText = true;
	private int dispalyTextSize = 90;
	
	
	public MyBubbleBtn(Context context ,int screenW,int screenH) {
		super(context);
		this.screenH = screenH;
		this.screenW = screenW;
		initView();
	}

	public MyBubbleBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 未给出屏幕宽高时取屏幕的宽高
		this.screenH = getResources().getDisplayMetrics().heightPixels;
		this.screenW = getResources().getDisplayMetrics().widthPixels;
		initView();
	}
	
	public MyBubbleBtn(Context context){
		this(context,null);
		// this(context, null) has already run initView, so initData runs twice here and the second
		// set of random values replaces the first.
		initView();
	}

	private void initView() {
		initData();
	}

	private void initData() {
		// speed is 4 to 13 px per move and is set directly, without setSpeed's clamp.
		speed = random.nextInt(10)+MIN_SPEED;
		zoomF = zoomFloats.get(random.nextInt(zoomFloats.size()));
		keyStrEntity = KeyStrEntityController.getRandomKeyStr();
		// Text appears only at sizes above 90 px (100, 120 or 140) and only while isDisText is
		// true.
		if(zoomF > dispalyTextSize && isDisText){
			this.setText(keyStrEntity.getStr());
		}else{
			this.setText("");
		}
		RelativeLayout.LayoutParams itemLp = new RelativeLayout.LayoutParams(zoomF, zoomF);
		this.setLayoutParams(itemLp);
		disY=screenH;
		// screenW must exceed zoomF, or nextInt throws. The other constructors take the display's
		// width and height.
		disX=random.nextInt(screenW-zoomF);
	}
	
	
	@Override
	public void setGravity(int gravity) {
		// Any requested gravity is replaced by CENTER.
		super.setGravity(Gravity.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		revise(this.getWidth(),this.getHeight());
		setX(disX);
		setY(disY);
	}
	private void revise(int imgW,int imgH) {
		if(disY<=-this.getHeight()){
			initData();
		}
	}
	
	 public boolean isOutOfRange(){
		 return disY<=-this.getHeight();
	 }
	 
    
     public void  move(){
    	 disY-=speed;
    	 // postInvalidate lets move be called from a thread other than the UI thread.
    	 postInvalidate();
     }

	 
	 public float getDisX() {
		return disX;
	 }

	 public void setDisX(float disX) {
		this.disX = disX;
	 }

	 public float getDisY() {
		return disY;
	 }

	 public void setDisY(float disY) {
		this.disY = disY;
	 }

	 public float getSpeed() {
		return speed;
	 }

	 public void setSpeed(float speed) {
		 if(speed < MIN_SPEED){
			 speed = MIN_SPEED;
		 }else if(speed > MAX_SPEED){
			 speed = MAX_SPEED;
		 }
		this.speed = speed;
	}

	public int getZoomF() {
		return zoomF;
	}

	/**
	 * initData overwrites zoomF each time the bubble restarts, and this setter does not resize the
	 * button.
	 */
	public void setZoomF(int zoomF) {
		this.zoomF = zoomF;
	}

	public void setDisText(boolean isDisText) {
		this.isDisText = isDisText;
	}
	
}
