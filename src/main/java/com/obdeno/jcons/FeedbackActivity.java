/*
 * Collects an optional contact string and required feedback text, then sends them with a GET
 * request when the top bar's submit button is pressed. The screen closes when the server answers
 * with status "200".
 */
package com.obdeno.jcons;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.widgets.SpinnerLoadingDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**反馈界面
 */
public class FeedbackActivity extends BaseActivity {

	EditText feedback_title;
	EditText feedback_content;
	private SpinnerLoadingDialog loadingDialog;

	/**
	 * Routes the top bar's right button to publish and leaves other ids to TopViewOc.
	 */
	class Toc extends TopViewOc {
		@Override
		public void OnClick(View view) {
			switch (view.getId()) {
			case R.id.topViewRightLv:
				publish();
				break;
			default:
				super.OnClick(view);
				break;
			}
		}
	}

	private void publish() {
		// The dialog is shown before validation, so the empty branch must close it again.
		loadingDialog.showDialog();
		RequestParams params = new RequestParams();
		String content = feedback_content.getText().toString().trim();
		// "".endsWith(content) is true only for an empty string. After trim, a blank entry such as
		// "   " is rejected, while any visible text passes.
		if ("".endsWith(content)) {
			Toast.makeText(this, "请先填写内容", Toast.LENGTH_SHORT).show();
			loadingDialog.closeDialog();
		} else {
			// Contact is sent even when empty; only content is required.
			params.put("contact", feedback_title.getText().toString().trim());
			params.put("content", content);
			JconsRestClient.get("feedback.php", params, new JsonHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					loadingDialog.closeDialog();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// String failures reuse the JSON failure path with a null body, which closes
					// the dialog.
					onFailure(statusCode, headers, throwable, (JSONObject) null);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						String status = response.getString("status");
						// Any status other than "200" keeps the screen open with a failure toast.
						// A missing status throws JSONException, which is printed, and the dialog
						// is still closed afterwards.
						if ("200".equals(status)) {
							Toast.makeText(FeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
							FeedbackActivity.this.finish();
						} else {
							Toast.makeText(FeedbackActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					loadingDialog.closeDialog();
				}
			});
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.feedback);
	}

	@Override
	protected void initializeData() {
		topView.setLeftBtnImg(R.drawable.topview_back_selector);
		topView.setTopViewTitle(R.string.feedback_title);
		topView.isHideRightView(R.id.topViewRightIv);
		topView.setRightTvString("提交");
		topView.setOnBtnClickListener(new Toc());
	}

	@Override
	protected void initializeView() {
		feedback_title = (EditText) findViewById(R.id.feedback_title);
		feedback_content = (EditText) findViewById(R.id.feedback_content);
		loadingDialog = new SpinnerLoadingDialog(this);
		loadingDialog.setSbumitText("正在上传头像，请稍后...");
	}
}
