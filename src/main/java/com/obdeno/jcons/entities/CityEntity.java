/*
 * Plain holder with no ORMLite annotations, so the DAO helpers cannot map it and its setters are
 * the only way to fill it.
 */
package com.obdeno.jcons.entities;

import java.io.Serializable;

/**
 * 城市（表 sp_city 的一行）
 */
public class CityEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int _id;
	private String name;
	private String province;
	/**
	 * Coordinates are kept as Strings, so any numeric use needs the caller to parse them, and a
	 * malformed value fails only at that point.
	 */
	private String lat;
	private String lon;
	private int parent_id;

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
}
