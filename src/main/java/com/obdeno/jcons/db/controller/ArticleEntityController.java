/*
 * Static access to stored articles: upsert by id, lookup by id, the highest-tid article of a
 * category, and date-ordered pages of a category. Each call fetches the DAO from the shared
 * MyDBController and turns SQL or uninitialized-database errors into false or null after printing
 * them.
 */
package com.obdeno.jcons.db.controller;

import com.j256.ormlite.dao.Dao;
import com.obdeno.jcons.db.DBNotInitializeException;
import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.entities.ArticleEntity;

import java.sql.SQLException;
import java.util.ArrayList;

public class ArticleEntityController {

	private static Dao<ArticleEntity, String> getDao() throws SQLException, DBNotInitializeException {
		return MyDBController.getDB().getDao(ArticleEntity.class);
	}

	/**
	 * 如果对象已存在就更新，没有就直接添加（根据对象的id来区分）
	 */
	public static boolean addOrUpdate(ArticleEntity dto) {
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

	public static ArticleEntity queryById(String id) {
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
	 * 本地该栏目 tid 最大的文章，没有时返回 null
	 */
	public static ArticleEntity getMaxArticleEntity(int catid) {
		try {
			// Sorts tid descending and takes the first row: tids 5, 9 and 7 return the one with 9.
			return getDao().queryBuilder().orderBy("tid", false).where().eq("catid", catid).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 按栏目分页，最新的在前
	 */
	public static ArrayList<ArticleEntity> getPageArticle(int catid, long page, long pageSize) {
		try {
			// page counts from 1: page 2 with pageSize 10 skips 10 rows; newest dateline first.
			return (ArrayList<ArticleEntity>) getDao().queryBuilder().offset((page - 1) * pageSize).limit(pageSize).orderBy("dateline", false).where().eq("catid", catid).query();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
