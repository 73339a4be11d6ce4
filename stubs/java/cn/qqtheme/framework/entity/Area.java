// Stand-in for the AndroidPicker library's area base, which no registry here serves: the name that
// Province, City and County share (JSON key "areaName").
package cn.qqtheme.framework.entity;

public class Area {

	private String areaName;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	@Override
	public String toString() {
		return areaName;
	}
}
