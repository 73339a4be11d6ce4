/*
 * Bottom pop-up menu. Constructing it builds an AlertDialog, shows it at once and installs this
 * three-button layout as the dialog's content across the full display width. Each button click is
 * passed to the PopViewOnClickListener, if one is set. closeDialog dismisses the dialog.
 */
package com.obdeno.jcons.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdeno.jcons.R;

public class PopMenuView extends LinearLayout  implements View.OnClickListener{
	private AlertDialog theDialog;  
	private PopViewOnClickListener popViewOnClickListener ;
	
	public void setPopViewOnClickListener(
			PopViewOnClickListener popViewOnClickListener) {
		this.popViewOnClickListener = popViewOnClickListener;
	}

	public interface  PopViewOnClickListener{
    	void onClick(View v);
    }
	
	@Override
	public void onClick(View v) {
		if(popViewOnClickListener != null){
			popViewOnClickListener.onClick(v);
		}
	}
	
	public PopMenuView(Context context, Activity mActivity,AttributeSet attrs){
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.popmenu,this);
		initView(context, mActivity);
	}
	
	public PopMenuView(Context context, Activity mActivity){
		super(context);
		LayoutInflater.from(context).inflate(R.layout.popmenu,this);
		initView(context, mActivity);
	}
	
	private void initView(Context context, Activity mActivity) {
		 ((Button)findViewById(R.id.popmenu_btn1)).setOnClickListener(this);;
		 ((Button)findViewById(R.id.popmenu_btn2)).setOnClickListener(this);;
		 ((Button)findViewById(R.id.popmenu_btn3)).setOnClickListener(this);;
		 theDialog = new AlertDialog.Builder(context).create();
		 theDialog.setCanceledOnTouchOutside(true); // 设置点击屏幕dialog消失
        Window widow = theDialog.getWindow();  
        widow.setWindowAnimations(R.style.popuStyle);  
        WindowManager.LayoutParams params = widow.getAttributes();  
        // 指定坐标:原点在左上角
        params.x = 0;
        // y is set to the display height so the window rests against the bottom edge.
        params.y = mActivity.getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();
        theDialog.show();  
        // Content is set after show so that it replaces the layout the AlertDialog installs when
        // it is first shown.
        theDialog.getWindow().setContentView(PopMenuView.this);  
        // The dialog spans the whole display width, and its height wraps the three buttons.
        theDialog.getWindow().setLayout(mActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private void initData() {
		
	}
	
	public void closeDialog(){
		if(theDialog != null){
			theDialog.dismiss();
		}
	}
	
	
}
