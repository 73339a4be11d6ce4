/*
 * Stores and reads SpecidDataEntity rows through an ORMLite DAO fetched from MyDBController on
 * every call. Writes report success as a boolean, and reads return null whenever SQLException or
 * DBNotInitializeException is thrown; both are printed and swallowed. The article queries sort
 * newest first by dateline, or take the highest tid. A catid of -1 widens the filter to a fixed
 * set of nine specid values.
 */
package com.obdeno.jcons.db.controller;

import com.j256.ormlite.dao.Dao;
import com.obdeno.jcons.db.DBNotInitializeException;
import com.obdeno.jcons.db.MyDBController;
import com.obdeno.jcons.entities.SpecidDataEntity;
import com.obdeno.jcons.utilities.MyTextUtil;

import java.sql.SQLException;
import java.util.ArrayList;

public class SpecidEntityController {

	private static Dao<SpecidDataEntity, String> getDao() throws SQLException, DBNotInitializeException {
		return MyDBController.getDB().getDao(SpecidDataEntity.class);
	}

	/**
	 * Inserts when no row has the entity's id and updates otherwise; returns false only when the
	 * DAO throws.
	 */
	public static boolean addOrUpdate(SpecidDataEntity dto) {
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
	/**
	 * Writes each entity in order. The first failure returns false, leaving earlier entities
	 * already written. If MyTextUtil.isValidate rejects the list, nothing is written and true is
	 * returned.
	 */
	public static boolean addOrUpdate(ArrayList<SpecidDataEntity> entities) {
		if (MyTextUtil.isValidate(entities)) {
			try {
				for (SpecidDataEntity entity : entities) {
					getDao().createOrUpdate(entity);
				}
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			} catch (DBNotInitializeException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	public static SpecidDataEntity queryById(String id) {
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
	 * Returns true whenever the DAO call does not throw, including when no row had that id.
	 */
	public static boolean delete(String id) {
		try {
			getDao().deleteById(id);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Filters on the catid column, while the other article queries filter on specid, and returns
	 * rows with the newest dateline first.
	 */
	public static ArrayList<SpecidDataEntity> getAllArticle(int catid) {
		try {
			return (ArrayList<SpecidDataEntity>) getDao().queryBuilder().orderBy("dateline", false).where().eq("catid", catid).query();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sorts tid descending and limits the result to one row, so it returns the highest-tid match,
	 * or null when nothing matches.
	 */
	public static SpecidDataEntity getMaxArticleEntity(int catid) {
		try {
			ArrayList<SpecidDataEntity> lists = new ArrayList<SpecidDataEntity>();
			// -1 selects the fixed set of nine specid values; any other catid is compared with
			// specid directly.
			if (catid == -1) {
				lists = (ArrayList<SpecidDataEntity>) getDao().queryBuilder().orderBy("tid", false).limit(1L).where().eq("specid", 9909).or().eq("specid", 9907).or().eq("specid", 9906).or().eq("specid", 9431).or().eq("specid", 9951)
						.or().eq("specid", 9964).or().eq("specid", 9963).or().eq("specid", 9954).or().eq("specid", 9953).query();
			} else {
				lists = (ArrayList<SpecidDataEntity>) getDao().queryBuilder().orderBy("tid", false).limit(1L).where().eq("specid", catid).query();
			}
			if (lists != null && lists.size() > 0) {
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
	 *  catid 为 -1 时查询默认的一组 specid，不为 -1 时按 catid 查询
	 */
	public static ArrayList<SpecidDataEntity> getPageArticle(int catid, long page, long pageSize) {
		// Pages are 1-based. For example, page 3 with pageSize 10 gives offset (3 - 1) * 10 = 20,
		// returning rows 21 to 30 of the dateline-descending order.
		try {
			return (catid == -1) ? (ArrayList<SpecidDataEntity>) getDao().queryBuilder().offset((page - 1) * pageSize).orderBy("dateline", false).limit(pageSize).where().eq("specid", 9909).or().eq("specid", 9907).or().eq("specid", 9906)
					.or().eq("specid", 9431).or().eq("specid", 9951).or().eq("specid", 9964).or().eq("specid", 9963).or().eq("specid", 9954).or().eq("specid", 9953).query()
					: (ArrayList<SpecidDataEntity>) getDao().queryBuilder().offset((page - 1) * pageSize).orderBy("dateline", false).limit(pageSize).where().eq("specid", catid).query();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
