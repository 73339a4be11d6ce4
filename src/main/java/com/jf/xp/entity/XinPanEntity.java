/*
 * Groups four lists into one serializable bundle; the public lists start empty and are open for
 * callers to fill and read directly.
 */
package com.jf.xp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class XinPanEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<HouseInfo> house = new ArrayList<HouseInfo>();
	public ArrayList<GalaxyInfo> galaxy = new ArrayList<GalaxyInfo>();
	public ArrayList<AspectsInfo> aspects = new ArrayList<AspectsInfo>();
	public ArrayList<AspectsInfo> aspectsZH = new ArrayList<AspectsInfo>();
}
