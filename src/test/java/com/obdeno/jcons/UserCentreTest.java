/*
 * Tests of the user centre: profile editing saved through the server, and changing the face by
 * gallery or camera followed by crop and upload. Robolectric's ShadowActivity plays the gallery,
 * camera and crop apps by handing results straight back to EditIconActivity. editIcon and
 * cropAndUpload are the steps shared by the two face tests, and results are checked both on screen
 * and in the local user table.
 */
package com.obdeno.jcons;

import static com.obdeno.jcons.AccountTest.centre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.obdeno.jcons.db.controller.UserEntityController;
import com.obdeno.jcons.entities.UserEntity;
import com.obdeno.jcons.utilities.ImageUtil;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

public class UserCentreTest extends AppTestBase {

	/** 用户中心：LoginFragment -> 设置页；个人资料经 DateView 改生日、改性别，editUser.php 保存；未填生日时只改性别，生日不存成“未填写” */
	@Test
	public void userInfoSavesBirthdayAndGender() {
		HomeActivity home = centre(true);
		home.findViewById(R.id.loginSet).performClick();
		// Only the started intent's target is checked; SetActivity itself is not opened.
		assertEquals(SetActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		home.findViewById(R.id.loginUserInfo).performClick();
		UserInfoActivity info = open(UserInfoActivity.class, nextStarted(home));
		// Saving before any change must be refused with a toast instead of a request.
		tapFor(info, R.id.topViewRightLv, "数据没有修改无需上传");
		info.findViewById(R.id.userInfoMale).performClick();
		tapFor(info, R.id.topViewRightLv, "信息保存成功");
		// Only the gender was changed, so the stored birthday must stay null rather than take the
		// unfilled placeholder.
		assertNull(UserEntityController.queryById(MyApplication.getCurrentUser().getUid()).getBirthday());
		home.findViewById(R.id.loginUserInfo).performClick();
		info = open(UserInfoActivity.class, nextStarted(home));
		info.findViewById(R.id.userInfoBirthLv).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		// The chosen date must come out as 1991-5-2, checked after saving; May 2 lies in Taurus,
		// shown as 金牛座.
		AccountTest.date(date.getWindow().getDecorView(), 91, 4, 1);
		date.findViewById(R.id.myDateSure).performClick();
		assertEquals("金牛座", text(info, R.id.userInfoCons));
		info.findViewById(R.id.userInfoFemale).performClick();
		tapFor(info, R.id.topViewRightLv, "信息保存成功");
		UserEntity stored = UserEntityController.queryById(MyApplication.getCurrentUser().getUid());
		assertEquals("1991-5-2", stored.getBirthday());
		assertEquals("2", stored.getGender());
	}

	/** 用户中心：头像 -> EditIconActivity，相册选图、裁剪，editUserIcon.php 上传后头像改变 */
	@Test
	public void editIconUploadsFace() {
		// The second popup button is the gallery choice, as the ACTION_PICK check shows.
		EditIconActivity edit = editIcon(centre(true), R.id.popmenu_btn2);
		ShadowActivity shadow = shadowOf(edit);
		Intent gallery = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Handing back a picked image makes the app start the crop on that same uri.
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
		Intent crop = shadow.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo, crop.getData());
		cropAndUpload(edit, crop);
		UserEntity user = MyApplication.getCurrentUser();
		// The server names the uploaded face after the uid, and the local user row must hold the
		// same path.
		assertTrue(user.getFace().contains("uploads/face/" + user.getUid() + "_"));
		assertEquals(user.getFace(), UserEntityController.queryById(user.getUid()).getFace());
	}

	/** 用户中心：头像 -> EditIconActivity，拍照（输出地址经媒体库换成内容地址）、裁剪，上传的是裁剪后的头像，回到用户中心显示之 */
	@Test
	public void takePhotoUploadsCroppedFace() throws IOException {
		HomeActivity home = centre(true);
		EditIconActivity edit = editIcon(home, R.id.popmenu_btn1);
		ShadowActivity shadow = shadowOf(edit);
		Intent camera = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
		// 相机把 40x20 的照片写到 app 要的文件，EXIF 记下它要转 90 度；app 转正后存回该文件
		ImageUtil.saveToLocal(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), edit.picture.getParent(), edit.picture.getName());
		ExifInterface exif = new ExifInterface(edit.picture.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		// A height of 40 shows that the app turned the 20-tall photo upright and saved it back to
		// the same file.
		assertEquals(40, BitmapFactory.decodeFile(edit.picture.getPath()).getHeight());
		Intent crop = shadow.getNextStartedActivity();
		assertEquals(Uri.fromFile(edit.picture), crop.getData());
		cropAndUpload(edit, crop);
		// 回到用户中心：显示的是上传的 30x30 裁剪头像，不是照片
		Instrumentation ins = ShadowInstrumentation.getInstrumentation();
		// Pausing and resuming the home screen makes it show the current face again.
		ins.callActivityOnPause(home);
		ins.callActivityOnResume(home);
		ImageView face = home.findViewById(R.id.loginIconIv);
		// A height of 30 can only come from the cropped upload, since the photo is 40 tall.
		waitFor("裁剪的头像", () -> face.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) face.getDrawable()).getBitmap().getHeight() == 30);
	}

	/** 用户中心点头像打开 EditIconActivity，再点其弹出菜单的 button（拍照或相册） */
	private static EditIconActivity editIcon(HomeActivity home, int button) {
		home.findViewById(R.id.loginIconIv).performClick();
		EditIconActivity edit = open(EditIconActivity.class, nextStarted(home));
		edit.findViewById(R.id.editIconBtn).performClick();
		// The newest dialog is EditIconActivity's popup menu, holding the camera and gallery
		// buttons.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return edit;
	}

	/** 给回 30x30 的裁剪结果，提交上传 */
	private static void cropAndUpload(EditIconActivity edit, Intent crop) {
		Bitmap data = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		// The crop result comes back as a bitmap in the "data" extra.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", data));
		tapFor(edit, R.id.topViewRightLv, "头像更新成功");
	}
}
