/*
 * ORMLite-mapped comment row. id is a plain primary key rather than a generated one, so it must be
 * set before saving. id and tid have only setters here, while ORMLite fills every annotated field
 * when rows are loaded.
 */
package com.obdeno.jcons.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 文章评论，以服务端的 commentid 为主键
 */
@DatabaseTable(tableName = "article_comment")
public class ArticleCommentEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Not generatedId: the value given to setId decides whether createOrUpdate inserts a row or
	 * replaces one.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private int tid;
	/**
	 * Kept as a String exactly as received; no date parsing happens here.
	 */
	@DatabaseField
	private String lastdate;
	@DatabaseField
	private String content;
	@DatabaseField
	private int uid;
	@DatabaseField
	private String username;
	@DatabaseField
	private String face;

	public void setId(int id) {
		this.id = id;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getLastdate() {
		return lastdate;
	}

	public void setLastdate(String lastdate) {
		this.lastdate = lastdate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}
}
