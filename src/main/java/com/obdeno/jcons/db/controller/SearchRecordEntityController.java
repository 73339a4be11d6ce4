/*
 * Static access to saved search terms: upsert by id, lookup by id and substring search. SQL or
 * uninitialized-database errors are printed and become false or null.
 */
package com.obdeno.jcons.db.controller;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.obdeno.jcons.db.DBNotInitializeException;
import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.entities.SearchRecordEntity;

import java.sql.SQLException;
import java.util.List;

public class SearchRecordEntityController {

	private static Dao<SearchRecordEntity, String> getDao() throws SQLException, DBNotInitializeException {
		return MyDBController.getDB().getDao(SearchRecordEntity.class);
	}

	/**
	 * 如果对象已存在就更新，没有就直接添加（根据对象的id来区分）
	 */
	public static boolean addOrUpdate(SearchRecordEntity dto) {
		try {
			getDao().createOrUpdate(dto);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static SearchRecordEntity queryById(String id) {
		try {
			// Also returns null when no row has this id.
			return getDao().queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 包含输入文字的搜索记录
	 */
	public static List<SearchRecordEntity> queryByStr(String str) {
		try {
			// SelectArg binds the pattern as a parameter, so quotes in the input stay literal, but
			// a typed % or _ still acts as a wildcard; an empty str matches every record.
			return getDao().queryBuilder().where().like("str", new SelectArg("%" + str + "%")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
