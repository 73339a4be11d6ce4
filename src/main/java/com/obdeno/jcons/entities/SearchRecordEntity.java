/*
 * ORMLite row whose only column, str, is the primary key, so saving the same term twice through
 * createOrUpdate keeps a single row.
 */
package com.obdeno.jcons.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 解梦搜索记录，以搜索词为主键
 */
@DatabaseTable(tableName = "search_record")
public class SearchRecordEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(id = true)
	private String str;

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
}
