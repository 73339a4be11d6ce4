/*
 * Floating keyword bubble that rises from the bottom of the screen while its icon spins. The
 * constructor inflates the layout and calls initData, which picks a random keyword, sizes a square
 * box around its text and places the view at a random x just below the screen. The first onDraw
 * starts a RotateWorker thread that posts RefreshProgressRunnable every REFRESH_INTERVAL ms. Each
 * run advances mRotatedDegree and invalidates, and the onDraw that follows moves the view up by
 * speed and applies the angle to the icon. Once the box has risen fully past the top edge,
 * initData runs again and the bubble restarts from the bottom with new random values.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.jcons.R;
import com.obdeno.jcons.db.controller.KeyStrEntityController;
import com.obdeno.jcons.entities.KeyStrEntity;

import java.util.ArrayList;
import java.util.Random;

/**
 * 旋转背景
 * 
 */
public class MengRotationMove extends RelativeLayout {
	private final String TAG = "MengRotationMove";
	private float disX;
	private float disY;
	private final int REFRESH_INTERVAL = 100;
	/**
	 * startAnimate clears this, so onDraw launches the worker only once. stopAnimate sets it
	 * again, so a later draw restarts the worker while mAutoRotate is true.
	 */
	private boolean mRotateable = true;
	private boolean mRotating = false;
	public static final int MAX_SPEED=8;
	public static final int MIN_SPEED=2;
	private KeyStrEntity keyStrEntity;
	private RotateWorker mRotateWorker;
	private RefreshProgressRunnable mRefreshRunnable;
	private BitmapFactory.Options mOptions;
	private float mMaxProgress = 100.0f;
	private int ROTATING_SPEED = 5;
	private int screenW = 480;
	private Context mContext;
	private  boolean  mDetached;
	private ImageView rotationMengIcon;
	private TextView rotationMengTitle;
	private RelativeLayout rotationMengRe;
	
	private static ArrayList<Integer> zoomInts = new ArrayList<Integer>();
	static {
		zoomInts.add(70);
		zoomInts.add(100);
		zoomInts.add(120);
		zoomInts.add(140);
		zoomInts.add(150);
	}
	
	
	/**
	 * Per-tick rotation steps in degrees, one picked at random per bubble; at the 100 ms interval
	 * an icon turns 20 to 60 degrees per second.
	 */
	private static ArrayList<Integer> rotationgInts = new ArrayList<Integer>();
	static {
		rotationgInts.add(5);
		rotationgInts.add(6);
		rotationgInts.add(4);
		rotationgInts.add(3);
		rotationgInts.add(2);
	}
	
	private boolean mAutoRotate = true;
	private float speed = 4;
	private int screenH = 800;
	private int mRotatedDegree;
	private Random random = new Random();
	private int zoomI = 100;
	

	
	public MengRotationMove(Context context,int screenW,int screenH) {
		super(context);
		this.screenW = screenW;
		this.screenH = screenH;
		/* 先引入需要的布局文件 */       
		LayoutInflater.from(context).inflate(
				R.layout.rotation_move_meng, this);
		// A ViewGroup skips onDraw by default, and here onDraw drives both the motion and the
		// rotation.
		setWillNotDraw(false);
		initView();  
		intitData(context);
	}
	
	private void initView() {
		rotationMengRe = (RelativeLayout)findViewById(R.id.rotationMengRe);
		rotationMengIcon = (ImageView)findViewById(R.id.rotationMengIcon);
		rotationMengTitle = (TextView)findViewById(R.id.rotationMengTitle);
	}
	private void intitData(Context mContext){
		this.mContext = mContext;
		mRefreshRunnable = new RefreshProgressRunnable();
		initData();
	}
	
	private void initData() {
		ROTATING_SPEED = rotationgInts.get(random.nextInt(rotationgInts.size()));
		// speed is 2 to 9 px per frame and is assigned directly, not through setSpeed's clamp.
		speed = random.nextInt(8)+2;
		keyStrEntity = KeyStrEntityController.getRandomKeyStr();
	    TextPaint textPain = rotationMengTitle.getPaint();
	    float textWidth = textPain.measureText(keyStrEntity.getStr());
		// The square side is the text width plus 40 px; e.g. 120 px of text gives a 160 px box.
		zoomI = (int) textWidth + 40;
		
		rotationMengTitle.setText(keyStrEntity.getStr());
		MengRotationMove.this.setTag(keyStrEntity);
		RelativeLayout.LayoutParams itemLp = new RelativeLayout.LayoutParams(zoomI, zoomI);
		rotationMengRe.setLayoutParams(itemLp);
		disY=screenH;
		// screenW must exceed zoomI, or nextInt throws.
		disX = random.nextInt(screenW - zoomI);
		setX(disX);
		setY(disY);
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mAutoRotate && mRotateable) {
			startAnimate();
		}
		// revise can reset disY to screenH before move subtracts speed, so a recycled bubble first
		// appears speed px above the bottom edge.
		revise();
		move();
		setX(disX);
		setY(disY);
		rotationMengIcon.setRotation(mRotatedDegree);
	}
	private void revise() {
		if(disY <= -rotationMengRe.getHeight()){
			initData();
		}
	}
	
	 public boolean isOutOfRange(){
		 return disY<=-rotationMengRe.getHeight();
	 }
	 
	 public KeyStrEntity  getkeyStrEntityy(){
		 return keyStrEntity;
	 }
    
     /**
      * Decreasing y moves the view up. This runs once per onDraw, so its pace follows how often
      * the view is redrawn.
      */
     public void  move(){
    	 disY-=speed;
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

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	
	public void startAnimate() {
		if (mRotateWorker != null) {
			mRotateWorker.cancel();
		}
		mRotateable = false;
		mRotating = true;
		mRotateWorker = new RotateWorker();
		mRotateWorker.start();
	}

	public void stopAnimate() {
		if (mRotateWorker != null) {
			mRotateWorker.cancel();
		}
		mRotateWorker = null;
		mRotating = false;
		mRotateable = true;
	}

	/**
	 * Resets the angle and ends the thread but leaves mRotating and mRotateable as they are, so
	 * onDraw does not relaunch the worker.
	 */
	public void resetAnimate() {
		mRotatedDegree = 0;
		if (mRotateWorker != null) {
			mRotateWorker.cancel();
		}
		this.invalidate();
	}

	public void setProgress(int progress) {
		// Maps 0..100 onto a full turn; e.g. 25 gives 25.5 / 100 * 360 = 91.8, truncated to 91. A
		// running worker is restarted.
		mRotatedDegree = (int) ((progress + 0.5d) / mMaxProgress * 360);
		if (mRotating) {
			startAnimate();
		}
		
	}

	public void toggle() {
		 
		if (!mRotating) {
			startAnimate();
		} else {
			stopAnimate();
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The worker loop also checks mDetached, and removing callbacks drops refreshes that were
		// already posted.
		mDetached = true;
		stopAnimate();
		if(mRefreshRunnable != null)
			removeCallbacks(mRefreshRunnable);
	}
	
	private class RefreshProgressRunnable implements Runnable {
		@Override
		public void run() {
			synchronized (MengRotationMove.this) {
				mRotatedDegree = mRotatedDegree + ROTATING_SPEED ;
				// Wraps only above 360; e.g. 358 + 5 = 363 becomes 3, while exactly 360 is kept.
				if (mRotatedDegree > 360) {
					mRotatedDegree = mRotatedDegree - 360;				
				}
				invalidate();
			}
		}
	}

	private class RotateWorker extends Thread{
		
		private boolean cancelled;
		
		@Override
		public void run() {
			// Hiding the view also ends this thread, and only startAnimate starts a new one.
			while(!cancelled && !mDetached && getVisibility() == View.VISIBLE){
				post(mRefreshRunnable);
				try {
					Thread.sleep(REFRESH_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		public void cancel(){
			try{
				cancelled = true;
				interrupt();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
