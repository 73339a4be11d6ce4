/*
 * Lets the current user replace their avatar. A pop-up menu starts either the camera or the
 * gallery, and the chosen image goes to a square crop activity. The cropped bitmap is written to
 * the temp file in picture and shown in the round image view. Submitting from the top bar uploads
 * that same file with the user's uid, and a "200" status stores the returned image path as the
 * user's face locally. The picture field and the static ActivityForResultUtil.imguri carry the
 * image between the separate activity-result steps, so the upload sends whatever the last step
 * left in that file.
 */
package com.obdeno.jcons;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obdeno.jcons.common.ActivityForResultUtil;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.db.controller.UserEntityController;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.FileUtils;
import com.obdeno.jcons.utilities.ImageUtil;
import com.obdeno.jcons.widgets.CircleImageView;
import com.obdeno.jcons.widgets.PopMenuView;
import com.obdeno.jcons.widgets.SpinnerLoadingDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**修改头像
 */
public class EditIconActivity extends BaseActivity implements View.OnClickListener {
	private Button editIconBtn;
	private CircleImageView editIconIv;
	private PopMenuView popMenuView;
	/**
	 * Shown for the upload and closed again on each way out of sumitIcon: the missing-file return,
	 * both failure callbacks and the success callback.
	 */
	private SpinnerLoadingDialog loadingDialog;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_edit_icon);
	}

	@Override
	protected void initializeData() {
		setTitleTv(R.string.title_edit_icon);
	}

	@Override
	protected void initializeView() {
		topView.isHideRightView(R.id.topViewRightIv);
		topView.setRightTvString("提交");
		topView.setLeftBtnImg(R.drawable.topview_back_selector);
		// The right-hand text button is relabelled as submit and routed through Toc, which starts
		// the upload.
		topView.setOnBtnClickListener(new Toc());
		// ------------初始化
		editIconIv = (CircleImageView) findViewById(R.id.editIconIv);
		editIconBtn = (Button) findViewById(R.id.editIconBtn);
		editIconBtn.setOnClickListener(this);
		// 加载图片
		mImageLoader.displayImage(MyApplication.getCurrentUser().getFace(), editIconIv, options);
		loadingDialog = new SpinnerLoadingDialog(this);
		loadingDialog.setSbumitText("正在上传头像，请稍后...");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/** TopView点击事件 */
	class Toc extends TopViewOc {
		@Override
		public void OnClick(View view) {
			switch (view.getId()) {
			// The right-hand bar button submits; any other id falls back to TopViewOc's handling.
			case R.id.topViewRightLv:
				sumitIcon();
				break;
			default:
				super.OnClick(view);
				break;
			}
		}
	}
	
	private void sumitIcon() {
		loadingDialog.showDialog();
		RequestParams params = new RequestParams();
		params.put("uid", MyApplication.getCurrentUser().getUid());
		try {
			// Putting a File into RequestParams throws when the file cannot be attached. The
			// dialog opened above must be closed before returning, because no response handler
			// will run.
			params.put("files", picture);
		} catch (Exception e) {
			e.printStackTrace();
			// 还没有拍照或选图
			loadingDialog.closeDialog();
			Toast.makeText(this, "请先拍照或选择图片", Toast.LENGTH_SHORT).show();
			return;
		}
		// Sends uid and the image file as a multipart POST to editUserIcon.php.
		JconsRestClient.post("editUserIcon.php", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						DebugLog.d("onFailure---", errorResponse + "");
						super.onFailure(statusCode, headers, throwable, errorResponse);
						loadingDialog.closeDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Text (non-JSON) failures are passed to the JSON overload with a null
						// body, so the dialog is closed in one place.
						onFailure(statusCode, headers, throwable, (JSONObject) null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						DebugLog.d("onSuccess---", response + "");
						try {
							// getString throws JSONException when status or imgPath is absent;
							// that is only printed, and the dialog is still closed because the
							// close sits after the try.
							String status = response.getString("status");
							if ("200".equals(status)) {
								String face = response.getString("imgPath");
								// The server path is turned into a URL by JconsCommon.parseUrl
								// before it is kept on the shared current user and written to the
								// database.
								MyApplication.getCurrentUser().setFace(JconsCommon.parseUrl(face));
								UserEntityController.addOrUpdate(MyApplication.getCurrentUser());
								Toast.makeText(EditIconActivity.this, "头像更新成功",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(EditIconActivity.this, "头像更新失败，请联系客服",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						loadingDialog.closeDialog();
					}
				});
	}
	
	/**
	 * Shared temp file: the camera writes to it, the crop result is saved over it, and sumitIcon
	 * uploads it. doTakePhoto can repoint it at systemDataPath, after which every later step uses
	 * that location.
	 */
	File picture = new File(FileUtils.FOLDER_BASE + File.separator + "image" + File.separator + "temp.png");

	public void doTakePhoto() {
		// Creates the parent folders and an empty file up front so the camera has a target; an
		// IOException is only printed and the capture still starts.
		if (!picture.exists()) {
			try {
				picture.getParentFile().mkdirs();
				picture.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后的照片存储的路径
		if (FileUtils.isSDCardAvailable()) {
			ActivityForResultUtil.imguri = Uri.fromFile(picture);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, ActivityForResultUtil.imguri);
		} else {
			picture = new File(ActivityForResultUtil.systemDataPath, "temp.png");
			ActivityForResultUtil.imguri = Uri.fromFile(picture);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, ActivityForResultUtil.imguri);
		}
		// Request code 8193 marks a camera capture for onActivityResult.
		startActivityForResult(intent, 8193);
	}

	public void doChoosePhoto() {
		// Request code 8195 sends the picked image's content URI straight to cropping in
		// onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent,
				8195);
	}

	PopMenuView.PopViewOnClickListener popViewOnClickListener = new PopMenuView.PopViewOnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.popmenu_btn1:
				doTakePhoto();
				break;
			case R.id.popmenu_btn2:
				doChoosePhoto();
				break;
			default:
				break;
			}
			// The menu is closed after either choice, and also for any other id.
			popMenuView.closeDialog();
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DebugLog.d("onConfigurationChanged", "onConfigurationChanged");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Three request codes are handled: 8193 for camera capture, 8195 for gallery pick and 8196
		// for crop result. Both image sources end in startPhotoZoom, so the crop result is where
		// the final image reaches the preview.
		if (requestCode == 8193) {
			if (resultCode == RESULT_OK) {
				if (null != picture && picture.exists()) {
					ActivityForResultUtil.imguri = Uri.fromFile(picture);
					// Reads the stored rotation of the captured file. When it is non-zero, for
					// example 90 for a sideways shot, the bitmap is rotated and saved over the
					// same file so the crop step receives an upright image.
					int degree = ImageUtil.readPictureDegree(picture.getPath());
					Bitmap bitmap = ImageUtil.savePictureLocalUri(this, ActivityForResultUtil.imguri, picture.getPath());
					if (degree != 0) {
						//有些图片需要进行旋转  number of degree
						bitmap = ImageUtil.rotaingBitmap(degree, bitmap);
						ImageUtil.saveToLocal(bitmap, picture.getParent(), picture.getName());
					}
					
					startPhotoZoom(ActivityForResultUtil.imguri);
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "您没有选择拍照图片", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "系统问题", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == 8195) {
			if (data != null) {
				// The picked image's URI replaces imguri and is sent to the cropper; with no data
				// a toast is shown instead.
				ActivityForResultUtil.imguri = data.getData();
				startPhotoZoom(ActivityForResultUtil.imguri);
			} else {
				Toast.makeText(this, "您没有选择相册图片", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 8196) {
			if (resultCode == RESULT_OK) {
				// With return-data set, the cropper hands back the bitmap under the "data" extra.
				// It is saved over picture, which is the file sumitIcon uploads, and shown as the
				// new avatar.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bitmap = extras.getParcelable("data");
					if (null != bitmap) {
						ImageUtil.saveToLocal(bitmap, picture.getParent(), picture.getName());
						editIconIv.setImageBitmap(bitmap);
					}
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "您取消了裁剪照片", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void showOutMenu() {
		// A new PopMenuView is built on every tap of the edit button, and its two buttons are
		// handled by popViewOnClickListener.
		popMenuView = new PopMenuView(this, this);
		popMenuView.setPopViewOnClickListener(popViewOnClickListener);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		if (uri != null) {
			// Asks the system crop activity for a 1:1 area scaled to 300 by 300 pixels and
			// returned inline as a bitmap, under request code 8196; a null URI starts nothing.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 8196);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 编辑头像
		case R.id.editIconBtn:
			showOutMenu();
			break;
		default:
			break;
		}
	}
}
