/*
 * Static helpers over the ORMLite DAO for UserEntity. As with the topic helpers, failures are
 * printed and returned as false or null.
 */
package com.obdeno.jcons.db.controller;

import com.j256.ormlite.dao.Dao;
import com.obdeno.jcons.db.DBNotInitializeException;
import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.entities.UserEntity;

import java.sql.SQLException;

public class UserEntityController {

	private static Dao<UserEntity, String> getDao() throws SQLException, DBNotInitializeException {
		return MyDBController.getDB().getDao(UserEntity.class);
	}

	/**
	 * 如果对象已存在就更新，没有就直接添加（根据对象的id来区分）
	 */
	public static boolean addOrUpdate(UserEntity dto) {
		try {
			// createOrUpdate matches on the locally generated id, not on uid, so an entity whose
			// id was never set is inserted as a new row.
			getDao().createOrUpdate(dto);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 按服务端的 uid 查询用户
	 */
	public static UserEntity queryById(int uid) {
		try {
			// Filters on the uid column. When several rows match, only the first is returned; when
			// none match, the result is null.
			return getDao().queryBuilder().where().eq("uid", uid).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
