/*
 * Static access to the dream-keyword table: returns one random row, or null on an empty table or
 * any error.
 */
package com.obdeno.jcons.db.controller;

import com.j256.ormlite.dao.Dao;
import com.obdeno.jcons.db.DBNotInitializeException;
import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.entities.KeyStrEntity;

import java.sql.SQLException;

public class KeyStrEntityController {

	private static Dao<KeyStrEntity, String> getDao() throws SQLException, DBNotInitializeException {
		return MyDBController.getDB().getDao(KeyStrEntity.class);
	}

	/**
	 * 随机取一个解梦关键字
	 */
	public static KeyStrEntity getRandomKeyStr() {
		try {
			// SQLite's RANDOM() gives a fresh order on each query, so repeated calls vary.
			return getDao().queryBuilder().orderByRaw("RANDOM()").queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
