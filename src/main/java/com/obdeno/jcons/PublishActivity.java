/*
 * Screen for writing and publishing a new topic. The top bar's right text button calls sumbit,
 * which shows a spinner and posts the trimmed text with the user's uid to addTopic.php. On status
 * 200 it saves a matching TopicEntity locally and closes the screen. Other statuses, unparseable
 * replies and network failures leave the screen open with the text intact, and each of these paths
 * closes the spinner.
 */
package com.obdeno.jcons;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.db.controller.TopicEntityController;
import com.obdeno.jcons.entities.TopicEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.widgets.SpinnerLoadingDialog;
import com.obdeno.jcons.widgets.TopView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishActivity extends BaseActivity{

	private EditText activityPublishContent;	
	private SpinnerLoadingDialog loadingDialog;
	/**
	 * Installed on the top bar in initializeView: the left button closes the screen and the right
	 * one submits.
	 */
	TopView.OnBtnClickListener ocPublish = new TopView.OnBtnClickListener() {
		@Override
		public void OnClick(View view) {
			switch (view.getId()) {
			case R.id.topViewLeftLv://back
				finish();
				break;
			case R.id.topViewRightLv:	
				sumbit();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_publish);	
	}
	
	@Override
	protected void initializeData() {
		setTitleTv(R.string.title_publish);
	}
	
	@Override
	protected void initializeView() {
		topView.isHideRightView(R.id.topViewRightIv);
		// The right image is hidden and this text shown in its place, so the right slot acts as
		// the submit button.
		topView.setRightTvString("提交");
		topView.setLeftBtnImg(R.drawable.topview_back_selector);
		topView.setOnBtnClickListener(ocPublish);
		activityPublishContent = (EditText) findViewById(R.id.activityPublishContent);
		loadingDialog = new SpinnerLoadingDialog(PublishActivity.this);
		loadingDialog.setSbumitText("正在发布,请稍后...");
	}
	
	/***
	 * 发表话题*
	 */
	private void sumbit() {
		loadingDialog.showDialog();
		// The text is captured once here, so the success handler stores exactly what was sent.
		final String content = activityPublishContent.getEditableText().toString().trim();
		RequestParams params = new RequestParams();
		params.put("uid", MyApplication.getCurrentUser().getUid());
		params.put("content", content);
		JconsRestClient.post("addTopic.php", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DebugLog.d("onSuccess=" + statusCode, "" + response);
				try {
					String status = response.getString("status");
					if ("200".equals(status)) {
						Toast.makeText(PublishActivity.this, "话题发表成功", Toast.LENGTH_SHORT).show();
						// If the response has no id, the local copy is saved with id 0.
						int id = 0;
						if(!response.isNull("id")){
							id = response.getInt("id");
						}
						TopicEntity entity = new TopicEntity();
						entity.setId(id);
						// The creation time comes from the device clock in whole seconds; for
						// example, 12345678 ms gives "12345".
						entity.setCtime((System.currentTimeMillis()/1000)+"");
						entity.setContent(content);
						entity.setUid(MyApplication.getCurrentUser().getUid());
						// A new topic starts with num 0 and the author's own name and avatar, the
						// same way MyPublishActivity fills rows for the current user.
						entity.setNum(0);
						entity.setUsername(MyApplication.getCurrentUser().getName());
						entity.setFace(MyApplication.getCurrentUser().getFace());
						TopicEntityController.addOrUpdate(entity);
						
						activityPublishContent.getEditableText().clear();
						finish();
					} else {
						Toast.makeText(PublishActivity.this,"话题发表失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Outside the try, so the spinner also closes after a reply that cannot be parsed.
				loadingDialog.closeDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				DebugLog.d("onFailure=" + statusCode, errorResponse + "=" + throwable.toString());
				Toast.makeText(PublishActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				loadingDialog.closeDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded to the Baidu statistics service after the superclass
		// calls.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
}
