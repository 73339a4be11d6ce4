/*
 * Static helpers over the ORMLite DAO for TopicEntity rows. Each helper fetches the DAO from
 * MyDBController, makes one call, and catches any failure. A SQLException or
 * DBNotInitializeException is printed and turned into false or null, so callers cannot tell an
 * error from an empty result.
 */
package com.obdeno.jcons.db.controller;

import com.j256.ormlite.dao.Dao;
import com.obdeno.jcons.db.DBNotInitializeException;
import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.entities.TopicEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class TopicEntityController {

	/**
	 * Looked up on every call, so the database must be initialized before any helper runs.
	 */
	private static Dao<TopicEntity, String> getDao() throws SQLException, DBNotInitializeException {
		return MyDBController.getDB().getDao(TopicEntity.class);
	}

	/**
	 * 如果对象已存在就更新，没有就直接添加（根据对象的id来区分）
	 */
	public static boolean addOrUpdate(TopicEntity dto) {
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

	public static TopicEntity queryById(String id) {
		try {
			return getDao().queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 随机取一条本地保存的话题(JconsCommon.getTopic 存入), 还没有时为 null
	 */
	public static TopicEntity getRandomTopic() {
		try {
			// RANDOM() is evaluated by the database; an empty table makes queryForFirst return
			// null.
			return getDao().queryBuilder().orderByRaw("RANDOM()").queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 用户发表的话题分页，最新的在前
	 */
	public static ArrayList<TopicEntity> getPageTopic(int uid, long page, long pageSize) {
		try {
			// page is 1-based: page 3 with pageSize 10 gives offset 20, which is rows 21 to 30.
			// ctime is a String column, so newest-first depends on its text sorting in time order.
			return (ArrayList<TopicEntity>) getDao().queryBuilder().offset((page - 1) * pageSize).limit(pageSize).orderBy("ctime", false).where().eq("uid", uid).query();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean deleteTopic(TopicEntity dto) {
		try {
			// The row to remove is matched by the entity's id field.
			getDao().delete(dto);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return false;
	}
}
