/*
 * Exposes a read-only city table through a content provider. On creation it copies the bundled
 * jcons.db from the app's assets into the databases folder if that file is absent, and then opens
 * a writable database through MyDBController. Queries are routed by UriMatcher: "city/N" lists the
 * rows whose parent is N, and "loc/N" returns row N together with its parent's name as a province
 * column. Delete, insert and update change nothing.
 */
package com.obdeno.jcons.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.obdeno.jcons.MyApplication;
import com.obdeno.jcons.db.DBNotInitializeException;
import com.obdeno.jcons.db.MyDBController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AddressProvider extends ContentProvider {
	private static final String AUTHORITY = "com.obdeno.jcons";
	private static final String SCHEME = "content://";
	private static final String CITY_TABLE_NAME = "sp_city";
	private static final String DB_NAME = "jcons.db";
	private static final int DB_VERSION = 1;
	private static final String CITY_PATH = "city/#";
	private static final String CITY_ITEM_PATH = "loc/#";
	private static final int CITY_ID = 1;
	private static final int CITY_ITEM_ID = 2;

	public static final String CITY_TYPE = "vnd.android.cursor.dir/vnd.spacelove.city";
	public static final String CITY_ITEM_TYPE = "vnd.android.cursor.item/vnd.spacelove.city";

	private static final UriMatcher uriMatcher;
	public static final Uri CITY_BASE_URI = Uri.parse(SCHEME + AUTHORITY
			+ "/city");
	public static final Uri CITY_ITEM_BASE_URI = Uri.parse(SCHEME + AUTHORITY
			+ "/loc");
	/**
	 * The default sort order is _id, used whenever a query passes an empty sort order.
	 */
	public static final String CITY_DEFAULT_ORDER = CITY_COLUMNS._ID;

	/**
	 * This is set in onCreate and stays null if the controller throws, in which case onCreate
	 * returns false.
	 */
	private SQLiteDatabase db;

	static {
		// "#" only matches a numeric segment, so a URI like city/abc gets NO_MATCH and getType and
		// query throw for it.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, CITY_PATH, CITY_ID);
		uriMatcher.addURI(AUTHORITY, CITY_ITEM_PATH, CITY_ITEM_ID);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		// Only the two registered patterns have a MIME type: the city list is a dir type and a
		// single location is an item type.
		switch (uriMatcher.match(uri)) {
		case CITY_ID:
			type = CITY_TYPE;
			break;
		case CITY_ITEM_ID:
			type = CITY_ITEM_TYPE;
			break;
		default:
			throw new IllegalArgumentException("Unknown type: " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// Copy the bundled database from assets on first start
		File dbDir = new File("/data/data/" + getContext().getPackageName()
				+ "/databases");
		dbDir.mkdirs();
		File dbfile = new File(dbDir, DB_NAME);
		// The copy runs only when the file is missing, so an existing database is never
		// overwritten by the asset.
		if (!dbfile.exists()) {
			InputStream is;
			try {
				is = getContext().getAssets().open(DB_NAME);
				// The asset is streamed in 512-byte chunks until read() returns no more data.
				byte[] buffer = new byte[512];
				FileOutputStream fos = new FileOutputStream(dbfile);
				int len;
				while ((len = is.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}
				is.close();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				// 拷贝不完整的库文件删去，下次启动重新拷贝
				dbfile.delete();
			}
		}
		// The shared application context is set before the controller is asked for the database.
		MyApplication.mContext = getContext();
		try {
			db = MyDBController.getDB().getWritableDatabase();
		} catch (DBNotInitializeException e) {
			e.printStackTrace();
		}
		return (db != null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		sortOrder = TextUtils.isEmpty(sortOrder) ? CITY_DEFAULT_ORDER
				: sortOrder;
		// The id comes from the URI's last segment only when no selection is given. With a
		// selection it stays 0, so city queries are limited to parent_id 0 and loc queries look up
		// _id 0.
		long parent_id = 0;
		if (TextUtils.isEmpty(selection)) {
			parent_id = ContentUris.parseId(uri);
		}
		switch (uriMatcher.match(uri)) {
		case CITY_ID:
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(CITY_TABLE_NAME);
			qb.appendWhere(CITY_COLUMNS.PARENT_ID + " = " + parent_id);
			qb.setStrict(true);
			c = qb.query(db, projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case CITY_ITEM_ID:
			// A correlated subquery takes the name of the row whose _id equals this row's
			// parent_id and returns it as "province", followed by all columns of the row. For
			// loc/12, that is row 12 plus its parent's name.
			String sql = "SELECT (SELECT p." + CITY_COLUMNS.NAME + " FROM "
					+ CITY_TABLE_NAME + " p WHERE p." + CITY_COLUMNS._ID
					+ " = c." + CITY_COLUMNS.PARENT_ID + ") "
					+ CITY_COLUMNS.PROVINCE + ",* FROM " + CITY_TABLE_NAME
					+ " c WHERE c." + CITY_COLUMNS._ID + "=" + parent_id;
			c = db.rawQuery(sql, null);
			break;
		default:
			throw new IllegalArgumentException("unsupported uri: " + uri);
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	public static final class CITY_COLUMNS implements BaseColumns {

		public static final String NAME = "name";
		public static final String PROVINCE = "province";
		public static final String LON = "lon";
		public static final String LAT = "lat";
		public static final String PARENT_ID = "parent_id";

	}

}
