/*
 * Static access to accuracy votes on tests: upsert by id, and lookup of one user's vote with a
 * given flag on a test. SQL or uninitialized-database errors are printed and become false or null.
 */
package com.obdeno.jcons.db.controller;

import com.j256.ormlite.dao.Dao;
import com.obdeno.jcons.db.DBNotInitializeException;
import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.entities.ArticleGoodBadEntity;

import java.sql.SQLException;

public class ArticleGoodBadEntityController {

	private static Dao<ArticleGoodBadEntity, String> getDao() throws SQLException, DBNotInitializeException {
		return MyDBController.getDB().getDao(ArticleGoodBadEntity.class);
	}

	/**
	 * 如果对象已存在就更新，没有就直接添加（根据对象的id来区分）
	 */
	public static boolean addOrUpdate(ArticleGoodBadEntity dto) {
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
	 * 该用户对此测试的投票（flag 1 准，2 不准），没有时返回 null
	 */
	public static ArticleGoodBadEntity getArticleGoodBad(int tid, int uid, int flag) {
		try {
			// All three columns must match; if several rows match, only the first comes back.
			return getDao().queryBuilder().where().eq("tid", tid).and().eq("uid", uid).and().eq("flag", flag).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
