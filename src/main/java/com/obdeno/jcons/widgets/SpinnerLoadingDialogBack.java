/*
 * Another spinner dialog wrapper that attaches its layout only when shown. The message TextView is
 * looked up inside showDialog, so setSbumitText must be called after showDialog.
 */
package com.obdeno.jcons.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdeno.jcons.R;

public class SpinnerLoadingDialogBack {

	private Context context;
	private AlertDialog ad;
	private ProgressBar progressSpinner;
	private TextView spinnerLoadingProValue;
	
	public SpinnerLoadingDialogBack(Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
	}

	private void initDialog() {
		ad.show();
		// Each show sets the layout again by resource id, and the next lines look the views up
		// again in that fresh content.
		ad.getWindow().setContentView(R.layout.spinner_loading);
		progressSpinner = (ProgressBar) ad.findViewById(R.id.spinnerLoadingPro);
		spinnerLoadingProValue = (TextView) ad.findViewById(R.id.spinnerLoadingProValue);
	}

	public void setSbumitText(int resId) {
		spinnerLoadingProValue.setText(resId);
	}

	public void setSbumitText(String str) {
		spinnerLoadingProValue.setText(str);
	}

	public void showDialog() {
		initDialog();
	}

	public void dismissDialog() {
		if(ad != null) {
			ad.dismiss();
		}
	}

}
