// Stand-in for the AndroidPicker library's address picker, which no registry here serves: a dialog built
// in code with a province wheel, a city wheel and (unless setHideCounty(true)) a county wheel; its 确定
// button hands the picked Province, City and County (null when hidden or none) to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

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
	private boolean hideCounty = false;
	private OnAddressPickListener onAddressPickListener;

	public AddressPicker(Activity activity, ArrayList<Province> provinces) {
		this.activity = activity;
		this.provinces = provinces;
	}

	public void setHideCounty(boolean hideCounty) {
		this.hideCounty = hideCounty;
	}

	public void setOnAddressPickListener(OnAddressPickListener listener) {
		this.onAddressPickListener = listener;
	}

	public void show() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF); // 浅底，省市名才看得清
		LinearLayout wheels = new LinearLayout(activity);
		final WheelVerticalView provinceWheel = addWheel(wheels);
		final WheelVerticalView cityWheel = addWheel(wheels);
		final WheelVerticalView countyWheel = addWheel(wheels);
		countyWheel.setVisibility(hideCounty ? View.GONE : View.VISIBLE);
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<Province>(activity, provinces, 0, 0));
		showCities(cityWheel, countyWheel, provinces.get(0));
		// 省份变化时城市从第一项开始，城市变化时县区亦然
		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				showCities(cityWheel, countyWheel, provinces.get(newValue));
			}
		});
		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				List<City> cities = provinces.get(provinceWheel.getCurrentItem()).getCities();
				countyWheel.setViewAdapter(new ArrayWheelAdapter<County>(activity, cities.get(newValue).getCounties(), 0, 0));
			}
		});
		Button sure = new Button(activity);
		sure.setText("确定");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Province province = provinces.get(provinceWheel.getCurrentItem());
				City city = province.getCities().get(cityWheel.getCurrentItem());
				List<County> counties = city.getCounties();
				County county = hideCounty || counties.isEmpty() ? null : counties.get(countyWheel.getCurrentItem());
				dialog.dismiss();
				if (onAddressPickListener != null) {
					onAddressPickListener.onAddressPicked(province, city, county);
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

	private void showCities(WheelVerticalView cityWheel, WheelVerticalView countyWheel, Province province) {
		cityWheel.setViewAdapter(new ArrayWheelAdapter<City>(activity, province.getCities(), 0, 0));
		countyWheel.setViewAdapter(new ArrayWheelAdapter<County>(activity, province.getCities().get(0).getCounties(), 0, 0));
	}
}
