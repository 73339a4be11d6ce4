/*
 * Plain holder for a version, not mapped to a table. ApkUtils fills one from the installed package
 * and another from the server, and compares only code to decide whether an update exists.
 */
package com.obdeno.jcons.entities;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	// versionCode
	private int code;
	private String versionName;
	// APK 下载地址
	private String appPath;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getAppPath() {
		return appPath;
	}

	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}
}
