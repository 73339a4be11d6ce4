/*
 * ORMLite-mapped topic row keyed by id, read and written through TopicEntityController. That
 * controller's queries name the uid and ctime columns as strings, so renaming those fields breaks
 * paging without a compile error.
 */
package com.obdeno.jcons.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 话题，id 为服务端的 tid
 */
@DatabaseTable(tableName = "topic")
public class TopicEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Assigned, not generated: addOrUpdate replaces an existing topic that has the same id.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String ctime;
	@DatabaseField
	private String content;
	@DatabaseField
	private int uid;
	// 评论数
	@DatabaseField
	private int num;
	@DatabaseField
	private String username;
	@DatabaseField
	private String face;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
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
