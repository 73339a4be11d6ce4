/*
 * Comment input bar with a text field and a submit button. On submit it hands the field itself to
 * the registered CommentOnClickListener, which reads or clears it. hideInput and alertInput hide
 * or show the soft keyboard for that field through InputMethodManager, and clearEditText empties
 * it.
 */
package com.obdeno.jcons.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obdeno.jcons.R;

public class MyCommentView extends LinearLayout implements View.OnClickListener{
	private InputMethodManager imm ;
	private EditText myCommentViewEt ;
	private ImageButton myCommentViewSumbit ;
	private CommentOnClickListener commentOnClickListener;
	public MyCommentView(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.my_comment_view,this);
		initView();
	}
	
	public MyCommentView(Context context){
		super(context);
		LayoutInflater.from(context).inflate(R.layout.my_comment_view,this);
		initView();
	}
	
	private void initView() {
		  myCommentViewEt = (EditText)findViewById(R.id.myCommentViewEt);
		  myCommentViewSumbit = (ImageButton)findViewById(R.id.myCommentViewSumbit);
		  myCommentViewSumbit.setOnClickListener(this);
		  // Must be set before hideInput, which runs on the next line.
		  imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		  hideInput();
	}

	/*隐藏输入法*/
	public void hideInput(){
    	imm.hideSoftInputFromWindow(myCommentViewEt.getWindowToken(), 0);
    }

    /*弹出输入法*/
    public void alertInput(){
    	imm.showSoftInput(myCommentViewEt, 0);
    }
    
    public void clearEditText(){
    	myCommentViewEt.setText("");
    }

    public interface  CommentOnClickListener{
    	 void OnClick(EditText myCommentViewEditText);
    }
	
	public void setCommentOnClickListener(CommentOnClickListener commentOnClickListener) {
		this.commentOnClickListener = commentOnClickListener;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.myCommentViewSumbit:
			// Clicks made before a listener is set are ignored.
			if (commentOnClickListener != null){
				commentOnClickListener.OnClick(myCommentViewEt);
			}
			break;
		default:
			break;
		}
	}
	
}
