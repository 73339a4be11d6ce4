/*
 * ORMLite row pairing tid with uid under a generated id. Each save of a new instance adds a row,
 * and duplicates of the same pair are not prevented here.
 */
package com.obdeno.jcons.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户喜欢过的文章
 */
@DatabaseTable(tableName = "article_good")
public class ArticleGoodEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int tid;
	@DatabaseField
	private int uid;

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
