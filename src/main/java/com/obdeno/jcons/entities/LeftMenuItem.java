/*
 * In-memory menu entry with no ORMLite mapping; iconId and typeId are ints stored for whoever
 * builds the menu.
 */
package com.obdeno.jcons.entities;

import java.io.Serializable;

/**
 * 侧边菜单的分组或子项
 */
public class LeftMenuItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private int iconId;
	private int typeId;
	// 1 分组，2 子项
	private int rank;
	// 分组的子项数
	public int num;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	/**
	 * rank has only this setter, so its value cannot be read back through this class.
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}
}
