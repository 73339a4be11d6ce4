/*
 * ORMLite-mapped user row with two identities: id, generated locally by the database, and uid, set
 * from outside. UserEntityController looks users up by the uid column, but createOrUpdate keys on
 * id. An entity must therefore carry its stored id to be updated rather than duplicated. Dates
 * such as birthday and regdate are kept as Strings.
 */
package com.obdeno.jcons.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户，id 为本地生成，uid 为服务端的用户 id
 */
@DatabaseTable(tableName = "user")
public class UserEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Queried by the literal column name uid in UserEntityController; renaming the field changes
	 * the column and breaks that lookup.
	 */
	@DatabaseField
	private int uid;
	@DatabaseField
	private String name;
	@DatabaseField
	private String pwd;
	@DatabaseField
	private String email;
	@DatabaseField
	private String gender;
	@DatabaseField
	private String birthday;
	@DatabaseField
	private String face;
	@DatabaseField
	private String regdate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}
}
