/*
 * Drives the birth-chart flow end to end. The test sets the date, time and place through the
 * dialog wheels, checks the extras sent to DrawXingPanActivity, then checks that activity's lists
 * and draws the chart onto a bitmap. A second test opens the activity with a bad latitude and with
 * two bad gateway answers, and expects the network-failure toast each time. draw() is the shared
 * wait: the chart view is added to xpView only once data has arrived.
 */
package com.obdeno.jcons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jf.xp.XingPanView;

import antistatic.spinnerwheel.AbstractWheel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ChartTest extends AppTestBase {

	/** 把对话框里的滚轮转到 index */
	private static void wheel(Dialog d, int id, int index) {
		((AbstractWheel) d.findViewById(id)).setCurrentItem(index);
	}

	/**
	 * The xpView container gains a child only after the chart data is loaded, so a child count
	 * above zero marks a finished load.
	 */
	private static DrawXingPanActivity draw(Intent intent) {
		DrawXingPanActivity a = open(DrawXingPanActivity.class, intent);
		waitFor("chart", () -> ((ViewGroup) a.findViewById(R.id.xpView)).getChildCount() > 0);
		return a;
	}

	/** 星盘：日期、时间滚轮与地址选择，排盘打开 DrawXingPanActivity，画出星盘与十颗行星 */
	@Test
	public void birthDataDrawsTheChart() {
		HomeActivity home = Launcher.start();
		openMenu(home, "星盘");
		home.findViewById(R.id.xinPanBirthdayLv).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Wheel indices, not values: year index 90, month index 2 and day index 20 give 1990-3-21
		// in the ctime checked below, so the year wheel starts at 1900 and month and day wheels
		// start at 1.
		wheel(d, R.id.dialogDateYear, 90);
		wheel(d, R.id.dialogDateMonth, 2);
		wheel(d, R.id.dialogDateDay, 20);
		d.findViewById(R.id.dialogDateSure).performClick();
		home.findViewById(R.id.xinPanTimeLv).performClick();
		d = ShadowDialog.getLatestDialog();
		// Hour, minute and second wheels start at 0, which gives 8:30:0.
		wheel(d, R.id.dialogDateHour, 8);
		wheel(d, R.id.dialogDateMinute, 30);
		wheel(d, R.id.dialogDateSecond, 0);
		d.findViewById(R.id.dialogDateTimeSure).performClick();

		home.findViewById(R.id.xinPanBirthProvinceLv).performClick();
		d = ShadowDialog.getLatestDialog();
		// The province dialog's views have no ids. Under the content frame, the first child holds
		// the wheel row at index 0 and the confirm button at index 1.
		ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup wheels = (ViewGroup) root.getChildAt(0); // 省、市
		((AbstractWheel) wheels.getChildAt(0)).setCurrentItem(1);
		((AbstractWheel) wheels.getChildAt(1)).setCurrentItem(2);
		root.getChildAt(1).performClick(); // 确定
		// Province index 1 and city index 2 give the label shown here.
		assertEquals("天津市 滨海新区", text(home, R.id.xinPanBirthProvinceTv));

		home.findViewById(R.id.fragmentXinpanBtn).performClick();
		Intent next = nextStarted(home);
		// The date has no zero padding, matching the wheel values as picked.
		assertEquals("1990-3-21 8:30:0", next.getStringExtra("ctime"));
		assertEquals("39.912729", next.getStringExtra("lat"));
		assertEquals("116.404015", next.getStringExtra("lon"));

		DrawXingPanActivity a = draw(next);
		// The two list adapters must hold exactly these counts, and the third must hold more than
		// one row.
		assertEquals(11, ((ListView) a.findViewById(R.id.xp_xxlv)).getAdapter().getCount());
		assertEquals(13, ((ListView) a.findViewById(R.id.xp_gwlv)).getAdapter().getCount());
		assertTrue(((ListView) a.findViewById(R.id.xp_xwlv)).getAdapter().getCount() > 1);
		// 星盘画到画布上，不记下异常
		XingPanView xpv = (XingPanView) ((ViewGroup) a.findViewById(R.id.xpView)).getChildAt(0);
		// Giving the view a 720×720 size before drawing means draw works on real bounds.
		xpv.layout(0, 0, 720, 720);
		// The log is cleared so that only output from this draw is checked.
		ShadowLog.clear();
		xpv.draw(new Canvas(Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888)));
		assertTrue(ShadowLog.getLogsForTag("RadarChart03View").isEmpty());
	}

	/** 坏请求、回答缺了某段、错误回答为 JSON 对象时都提示网络请求失败 */
	@Test
	public void aBadRequestToasts() throws Exception {
		// A latitude of 99 lies outside the valid -90..90 range, which makes the request a bad
		// one.
		Intent i = new Intent(Launcher.start(), DrawXingPanActivity.class)
				.putExtra("lat", "99").putExtra("lon", "116.404015").putExtra("ctime", "1990-3-21 8:30:0");
		// Resetting the toast first means each run must raise its own failure toast.
		Runnable toasts = () -> {
			ShadowToast.reset();
			open(DrawXingPanActivity.class, i);
			waitFor("toast", () -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
		};
		toasts.run();
		// A 200 answer whose house section is an empty array counts as an answer missing a
		// section.
		viaGateway(200, "{\"house\":[]}", toasts);
		// An error status whose body is a JSON object must end in the same toast.
		viaGateway(500, "{}", toasts);
	}
}
