/*
 * ORMLite-mapped fortune record for one period, holding per-area index texts plus the lucky
 * colour, number and stone. id is generated, so each saved instance becomes a new row, and nothing
 * here replaces an older record for the same period. title is the only field without DatabaseField
 * and is lost on reload. type has a setter but no getter here.
 */
package com.obdeno.jcons.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 运势（今日、明日、本周、本月、年度）
 */
@DatabaseTable(tableName = "yun_shi")
public class YunShiEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * start_time and end_time are Strings, so any range check on them compares text unless they
	 * are parsed first.
	 */
	@DatabaseField
	private String start_time;
	@DatabaseField
	private String end_time;
	@DatabaseField
	private int type;
	// today、tomorrow、week、month、year
	@DatabaseField(columnName = "type_str")
	private String typeStr;
	// 页签名称，不存库
	private String title;
	// 综合指数，如 80%；年度为整体概述
	@DatabaseField
	private String all;
	@DatabaseField
	private String health;
	@DatabaseField
	private String love;
	@DatabaseField
	private String work;
	@DatabaseField
	private String money;
	// 幸运色
	@DatabaseField
	private String color;
	// 幸运数字
	@DatabaseField
	private int number;
	// 速配星座
	@DatabaseField
	private String qFriend;
	@DatabaseField
	private String summary;
	@DatabaseField
	private String text;
	// 幸运石
	@DatabaseField
	private String luckyStone;

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Stored under the column type_str, so raw SQL or where() filters must use that name, not the
	 * field name.
	 */
	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAll() {
		return all;
	}

	public void setAll(String all) {
		this.all = all;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getLove() {
		return love;
	}

	public void setLove(String love) {
		this.love = love;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * An int, so a missing lucky number reads back as 0 rather than null.
	 */
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getQFriend() {
		return qFriend;
	}

	public void setQFriend(String qFriend) {
		this.qFriend = qFriend;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLuckyStone() {
		return luckyStone;
	}

	public void setLuckyStone(String luckyStone) {
		this.luckyStone = luckyStone;
	}
}
