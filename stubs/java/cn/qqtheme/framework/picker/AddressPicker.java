// Stand-in for the AndroidPicker library's address picker, which no registry here serves: a dialog built
// in code with a province wheel and a city wheel (the app always hides the county); its 确定 button hands
// the picked Province and City, and no County, to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {

	public interface OnAddressPickListener {
		void onAddressPicked(Province province, City city, County county);
	}

	private Activity activity;
	private ArrayList<Province> provinces;
	private OnAddressPickListener onAddressPickListener;

	public AddressPicker(Activity activity, ArrayList<Province> provinces) {
		this.activity = activity;
		this.provinces = provinces;
	}

	/** 县区轮子不做：app 总是隐藏它 */
	public void setHideCounty(boolean hideCounty) {
	}

	public void setOnAddressPickListener(OnAddressPickListener listener) {
		this.onAddressPickListener = listener;
	}

	public void show() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE); // 浅底，省市名才看得清
		LinearLayout wheels = new LinearLayout(activity);
		final WheelVerticalView provinceWheel = addWheel(wheels);
		final WheelVerticalView cityWheel = addWheel(wheels);
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<Province>(activity, provinces, 0, 0));
		showCities(cityWheel, provinces.get(0));
		// 省份变化时城市从第一项开始
		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				showCities(cityWheel, provinces.get(newValue));
			}
		});
		Button sure = new Button(activity);
		sure.setText("确定");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Province province = provinces.get(provinceWheel.getCurrentItem());
				City city = province.getCities().get(cityWheel.getCurrentItem());
				dialog.dismiss();
				if (onAddressPickListener != null) {
					// The county is always null in this stub, which has no county wheel and
					// ignores setHideCounty; the library's picker shows a county wheel unless
					// setHideCounty(true) hides it.
					onAddressPickListener.onAddressPicked(province, city, null);
				}
			}
		});
		root.addView(wheels);
		root.addView(sure);
		dialog.setContentView(root);
		dialog.show();
	}

	private WheelVerticalView addWheel(LinearLayout wheels) {
		WheelVerticalView wheel = new WheelVerticalView(activity);
		wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	private void showCities(WheelVerticalView cityWheel, Province province) {
		cityWheel.setViewAdapter(new ArrayWheelAdapter<City>(activity, province.getCities(), 0, 0));
	}
}
