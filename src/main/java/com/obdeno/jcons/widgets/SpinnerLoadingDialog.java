/*
 * Wraps an AlertDialog that shows a spinner and one message line. The layout is inflated once in
 * the constructor, so the message can be set before or after showDialog. closeDialog dismisses
 * that same dialog instance, which can be shown again later.
 */
package com.obdeno.jcons.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdeno.jcons.R;

public class SpinnerLoadingDialog {

	private Context context;
	private AlertDialog theDialog;
	private ProgressBar progressSpinner;
	private View dialogView;
	private TextView spinnerLoadingProValue;
	
	public SpinnerLoadingDialog(Context context) {
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		theDialog = new AlertDialog.Builder(context).create();
		theDialog.setCanceledOnTouchOutside(true);
		// Inflated with no parent because it becomes the dialog window's content later, not a
		// child of an existing view.
		dialogView = LayoutInflater.from(context).inflate(R.layout.spinner_loading, null);
		progressSpinner = (ProgressBar) dialogView.findViewById(R.id.spinnerLoadingPro);
		spinnerLoadingProValue = (TextView) dialogView.findViewById(R.id.spinnerLoadingProValue);
	}
	
	/**
	 * show dialog
	 */
	public void showDialog() {
		theDialog.show();
		// Done after show() so the inflated layout replaces the default alert content that the
		// dialog installs when first shown.
		theDialog.getWindow().setContentView(dialogView);
	}
	
	/**
	 * set sbumit text
	 */
	public void setSbumitText(int resid) {
		spinnerLoadingProValue.setText(resid);
	}

	/**
	 * set sbumit text
	 */
	public void setSbumitText(String string) {
		spinnerLoadingProValue.setText(string);
	}

	/**
	 * close dialog
	 */
	public void closeDialog() {
		if (null != theDialog) {
			theDialog.dismiss();
		}
	}

}
