/*
 * Looks up the ConsMatchEntity row for a male/female pair through the ORMLite DAO obtained from
 * MyDBController.
 */
package com.obdeno.jcons.db.controller;

import com.j256.ormlite.dao.Dao;
import com.obdeno.jcons.db.DBNotInitializeException;
import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.entities.ConsMatchEntity;

import java.sql.SQLException;
import java.util.List;

public class ConsMatchEntityController {

	private static Dao<ConsMatchEntity, String> getDao() throws SQLException, DBNotInitializeException {
		return MyDBController.getDB().getDao(ConsMatchEntity.class);
	}

	/**
	 * Returns the first row whose male and female columns both match, or null when none match or
	 * the lookup throws. With duplicate pairs, only the first returned row is seen.
	 */
	public static ConsMatchEntity queryById(int male, int female) {
		try {
			// 这里需要通过多条件进行查询
			List<ConsMatchEntity> lists = getDao().queryBuilder().where().eq("male", male).and().eq("female", female).query();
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
}
