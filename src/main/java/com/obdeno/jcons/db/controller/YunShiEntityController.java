/*
 * Stores and reads YunShiEntity rows through the ORMLite DAO from MyDBController. Lookups match on
 * the combination of start_time, end_time, type and type_str. Database errors are printed and
 * turned into false or null results.
 */
package com.obdeno.jcons.db.controller;

import com.j256.ormlite.dao.Dao;
import com.obdeno.jcons.db.DBNotInitializeException;
import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.entities.YunShiEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class YunShiEntityController {

	private static Dao<YunShiEntity, String> getDao() throws SQLException, DBNotInitializeException {
		return MyDBController.getDB().getDao(YunShiEntity.class);
	}
	/**
	 * 如果对象已存在就更新，没有就直接添加（根据对象的id来区分）
	 */
	public static boolean addOrUpdate(YunShiEntity dto) {
		try {
			getDao().createOrUpdate(dto);
			return true;
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Saves each entity through the single-entity addOrUpdate and discards each boolean, so the
	 * caller gets no result. A null list throws NullPointerException.
	 */
	public static void addOrUpdate(ArrayList<YunShiEntity> entities) {
		for (YunShiEntity yunShiEntity : entities) {
			addOrUpdate(yunShiEntity);
		}
	}

	/**
	 * Returns the first row matching all four fields, or null when none match or the query throws.
	 */
	public static YunShiEntity queryById(String start, String end, int type, String type_str) {
		try {
			// 这里需要通过多条件进行查询
			List<YunShiEntity> lists = getDao().queryBuilder().where().eq("start_time", start).and().eq("end_time", end).and().eq("type", type).and().eq("type_str", type_str).query();
			if (lists != null && lists.size() != 0) {
				return lists.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 按起止时间和类型查询所有匹配的记录
	 */
	public static ArrayList<YunShiEntity> queryAll(String start, String end, int type, String type_str) {
		// Uses the same four-field filter as queryById but returns every match. An empty list
		// means no match; null means the query threw.
		try {
			return (ArrayList<YunShiEntity>) getDao().queryBuilder().where().eq("start_time", start).and().eq("end_time", end).and().eq("type", type).and().eq("type_str", type_str).query();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
