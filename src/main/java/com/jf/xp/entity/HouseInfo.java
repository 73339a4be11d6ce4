/*
 * Mutable serializable record of text fields, an icon resource id and a Bitmap, each set and read
 * directly without validation.
 */
package com.jf.xp.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class HouseInfo implements Serializable {
	/**
	 * An explicit version id keeps deserialization from relying on a computed default.
	 */
	private static final long serialVersionUID = 1L;
	private String name = null;
	private String feng = null;
	private String du = null;
	private Bitmap gwBitmap = null;
	/**
	 * Stays 0 until setIconId stores a value.
	 */
	private int iconId = 0;
	private String label = null;
	
	public String getDu() {
		return du;
	}
	public void setDu(String du) {
		this.du = du;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFeng() {
		return feng;
	}
	public void setFeng(String feng) {
		this.feng = feng;
	}
	public void setIconId(int resid){
		this.iconId = resid;
	}
	public int getIconId(){
		return this.iconId;
	}
	public Bitmap getGwBitmap() {
		return gwBitmap;
	}
	public void setGwBitmap(Bitmap gwBitmap) {
		this.gwBitmap = gwBitmap;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}

}
