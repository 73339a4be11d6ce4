/*
 * Static access to article likes: find one user's like of an article, or insert a new one. SQL or
 * uninitialized-database errors are printed and become null or false.
 */
package com.obdeno.jcons.db.controller;

import com.j256.ormlite.dao.Dao;
import com.obdeno.jcons.db.DBNotInitializeException;
import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.entities.ArticleGoodEntity;

import java.sql.SQLException;

public class ArticleGoodsEntityController {

	private static Dao<ArticleGoodEntity, String> getDao() throws SQLException, DBNotInitializeException {
		return MyDBController.getDB().getDao(ArticleGoodEntity.class);
	}

	/**
	 * 该用户喜欢过此文章的记录，没有时返回 null
	 */
	public static ArticleGoodEntity getArticleGood(int tid, int uid) {
		try {
			return getDao().queryBuilder().where().eq("tid", tid).and().eq("uid", uid).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean addDao(ArticleGoodEntity dto) {
		try {
			// create inserts without looking for an existing row; getArticleGood is the lookup for
			// one.
			getDao().create(dto);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return false;
	}
}
