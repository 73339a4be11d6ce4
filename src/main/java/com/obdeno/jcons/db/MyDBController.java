/*
 * OrmLite helper over one SQLite file seeded from assets. getDB copies the asset into the database
 * path when the file is missing, then builds a helper that is kept as one shared instance and
 * rebuilt when MyApplication.mContext changes. The tables listed in TABLES are created on first
 * open if absent. onUpgrade is empty, so raising DB_VERSION alone alters no table.
 */
package com.obdeno.jcons.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obdeno.jcons.MyApplication;
import com.obdeno.jcons.entities.ArticleCommentEntity;
import com.obdeno.jcons.entities.ArticleEntity;
import com.obdeno.jcons.entities.ArticleGoodBadEntity;
import com.obdeno.jcons.entities.ArticleGoodEntity;
import com.obdeno.jcons.entities.SearchRecordEntity;
import com.obdeno.jcons.entities.SpecidDataEntity;
import com.obdeno.jcons.entities.TopicCommentEntity;
import com.obdeno.jcons.entities.TopicEntity;
import com.obdeno.jcons.entities.UserEntity;
import com.obdeno.jcons.entities.YunShiEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * 数据库 jcons.db：首次使用时从 assets 拷贝（内含 sp_city、cons_match、key_str），其余表在 onCreate 中建立
 */
public class MyDBController extends OrmLiteSqliteOpenHelper {
	private static final String DB_NAME = "jcons.db";
	private static final int DB_VERSION = 1;
	/**
	 * KeyStrEntity is absent here; its table arrives in the asset copy.
	 */
	private static final Class<?>[] TABLES = { ArticleEntity.class, ArticleCommentEntity.class, ArticleGoodEntity.class,
			ArticleGoodBadEntity.class, SearchRecordEntity.class, SpecidDataEntity.class, TopicEntity.class,
			TopicCommentEntity.class, UserEntity.class, YunShiEntity.class };
	private static MyDBController instance;
	private Context context;

	private MyDBController(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * MyApplication.mContext 为空时抛出 DBNotInitializeException；换了 Context（如重新创建 Application）时重建
	 */
	public static synchronized MyDBController getDB() throws DBNotInitializeException {
		Context ctx = MyApplication.mContext;
		if (ctx == null) {
			throw new DBNotInitializeException("MyApplication.mContext 未初始化");
		}
		if (instance == null || instance.context != ctx) {
			// Copying first means the helper opens the copied file instead of creating an empty
			// database.
			copyDB(ctx);
			instance = new MyDBController(ctx);
		}
		return instance;
	}

	/**
	 * 数据库文件不存在时从 assets 拷贝
	 */
	private static void copyDB(Context ctx) {
		File file = ctx.getDatabasePath(DB_NAME);
		// An existing file is never overwritten, even after the asset changes.
		if (file.exists()) {
			return;
		}
		// The databases directory may not exist yet on a fresh install.
		file.getParentFile().mkdirs();
		try {
			InputStream is = ctx.getAssets().open(DB_NAME);
			OutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			// read returns -1 at end of stream and, with a 4096-byte buffer, never returns 0
			// otherwise, so the > 0 test stops exactly there.
			while ((len = is.read(buffer)) > 0) {
				os.write(buffer, 0, len);
			}
			is.close();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
			// 拷贝不完整的库文件删去，下次启动重新拷贝
			file.delete();
		}
	}

	/**
	 * 拷贝来的库版本为 0，首次打开时会调用这里，建立它缺少的表
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> c : TABLES) {
				// IfNotExists leaves tables that came with the asset untouched; a failure stops at
				// that table and is only printed.
				TableUtils.createTableIfNotExists(connectionSource, c);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
