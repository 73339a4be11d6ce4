/*
 * Mutable, serializable value holder: each field starts null or zero and is read and written only
 * through its plain getter and setter, with no checks or conversions.
 */
package com.jf.xp.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class GalaxyInfo implements Serializable{
	private String name = null;
	/**
	 * Kept apart from name, so setting one leaves the other unchanged.
	 */
	private String cname = null;
	private String fengDu = null;
	private String tag = null;
	private String gongWei = null;
	private String xxName = null;
	private String xxAngle = null;
	/**
	 * Stays 0 until setResId is called.
	 */
	private int resId = 0;
	/**
	 * Holds the same Bitmap reference passed to setIconBmp, since the setter assigns it without
	 * copying; it starts null.
	 */
	private Bitmap iconBmp;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFengDu() {
		return fengDu;
	}
	public void setFengDu(String fengDu) {
		this.fengDu = fengDu;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getGongWei() {
		return gongWei;
	}
	public void setGongWei(String gongWei) {
		this.gongWei = gongWei;
	}
	public String getXxName() {
		return xxName;
	}
	public void setXxName(String xxName) {
		this.xxName = xxName;
	}
	public String getXxAngle() {
		return xxAngle;
	}
	public void setXxAngle(String xxAngle) {
		this.xxAngle = xxAngle;
	}
	
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public Bitmap getIconBmp() {
		return iconBmp;
	}
	public void setIconBmp(Bitmap iconBmp) {
		this.iconBmp = iconBmp;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	
	
}
