/*
 * Static access to topic comments: upsert by id, and pages of one topic's comments. Each call
 * fetches the DAO through the shared MyDBController and prints SQL or uninitialized-database
 * errors, returning false or null.
 */
package com.obdeno.jcons.db.controller;

import com.j256.ormlite.dao.Dao;
import com.obdeno.jcons.db.DBNotInitializeException;
import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.entities.TopicCommentEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class TopicCommentEntityController {

	private static Dao<TopicCommentEntity, String> getDao() throws SQLException, DBNotInitializeException {
		return MyDBController.getDB().getDao(TopicCommentEntity.class);
	}

	/**
	 * 如果对象已存在就更新，没有就直接添加（根据对象的id来区分）
	 */
	public static boolean addOrUpdate(TopicCommentEntity dto) {
		try {
			// createOrUpdate picks insert or update by the entity's id field.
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
	 * 话题的评论分页，最新的在前
	 */
	public static ArrayList<TopicCommentEntity> getPageTopicComment(int tid, long page, long pageSize) {
		try {
			// page counts from 1: page 3 with pageSize 20 skips 40 rows; newest ctime first.
			return (ArrayList<TopicCommentEntity>) getDao().queryBuilder().offset((page - 1) * pageSize).limit(pageSize).orderBy("ctime", false).where().eq("tid", tid).query();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
