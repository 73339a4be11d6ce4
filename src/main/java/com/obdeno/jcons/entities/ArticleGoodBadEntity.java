/*
 * ORMLite row recording one vote. id is generated, so every saved instance becomes a new row, and
 * nothing in this class stops two rows with the same tid and uid. All fields are write-only here.
 */
package com.obdeno.jcons.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 测试的投票：flag 1 准，2 不准
 */
@DatabaseTable(tableName = "article_good_bad")
public class ArticleGoodBadEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int tid;
	@DatabaseField
	private int uid;
	@DatabaseField
	private int flag;

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
