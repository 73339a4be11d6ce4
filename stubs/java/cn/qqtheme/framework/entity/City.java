// Stand-in for the AndroidPicker library's city entity, which no registry here serves: fastjson fills it
// from {"areaName":"北京","counties":[...]} ("counties" may be left out).
package cn.qqtheme.framework.entity;

import java.util.ArrayList;

public class City extends Area {

	private ArrayList<County> counties = new ArrayList<County>();

	public ArrayList<County> getCounties() {
		return counties;
	}

	public void setCounties(ArrayList<County> counties) {
		this.counties = counties;
	}
}
