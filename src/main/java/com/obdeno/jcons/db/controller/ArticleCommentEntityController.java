/*
 * Static access to article comments: each call fetches the DAO through the shared MyDBController,
 * and SQL or uninitialized-database errors are printed and turned into false or null.
 */
package com.obdeno.jcons.db.controller;

import com.j256.ormlite.dao.Dao;
import com.obdeno.jcons.db.DBNotInitializeException;
import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.entities.ArticleCommentEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class ArticleCommentEntityController {

	private static Dao<ArticleCommentEntity, String> getDao() throws SQLException, DBNotInitializeException {
		return MyDBController.getDB().getDao(ArticleCommentEntity.class);
	}

	/**
	 * 如果对象已存在就更新，没有就直接添加（根据对象的id来区分）
	 */
	public static boolean addOrUpdate(ArticleCommentEntity dto) {
		try {
			getDao().createOrUpdate(dto);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		// false covers both a database error and an uninitialized context.
		return false;
	}

	/**
	 * 文章的评论分页，最新的在前
	 */
	public static ArrayList<ArticleCommentEntity> getPageArticleComment(int tid, long page, long pageSize) {
		try {
			// page counts from 1: page 3 with pageSize 20 skips 40 rows. Only comments with this
			// tid are returned, newest lastdate first.
			return (ArrayList<ArticleCommentEntity>) getDao().queryBuilder().offset((page - 1) * pageSize).limit(pageSize).orderBy("lastdate", false).where().eq("tid", tid).query();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
