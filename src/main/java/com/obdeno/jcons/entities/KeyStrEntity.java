/*
 * ORMLite row with a generated id holding one keyword. str has no setter, so only ORMLite fills it
 * when rows are read.
 */
package com.obdeno.jcons.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 解梦关键字
 */
@DatabaseTable(tableName = "key_str")
public class KeyStrEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String str;

	public String getStr() {
		return str;
	}
}
