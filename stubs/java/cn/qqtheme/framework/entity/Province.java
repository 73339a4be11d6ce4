// Stand-in for the AndroidPicker library's province entity, which no registry here serves: fastjson fills
// it from {"areaName":"北京","cities":[...]}.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;

public class Province extends Area {

	private ArrayList<City> cities = new ArrayList<City>();

	public ArrayList<City> getCities() {
		return cities;
	}

	public void setCities(ArrayList<City> cities) {
		this.cities = cities;
	}
}
