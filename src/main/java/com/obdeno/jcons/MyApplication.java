/*
 * Sets up app-wide services at process start and holds shared static state. onCreate initializes
 * Frontia and keeps its authorization object. It then configures the image loader with a
 * size-limited disk cache, builds the side-menu groups and their children, and reads the installed
 * version. Other screens read and write the public static fields directly: the login flag, the
 * current user, cached fragments and the menu lists. None of these fields is synchronized.
 */
package com.obdeno.jcons;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.obdeno.jcons.entities.ConsEntity;
import com.obdeno.jcons.entities.LeftMenuItem;
import com.obdeno.jcons.entities.UserEntity;
import com.obdeno.jcons.entities.VersionEntity;
import com.obdeno.jcons.utilities.ApkUtils;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.FileUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends FrontiaApplication {
	/**
	 * Set to the application context in onCreate; it is null until then.
	 */
	public static Context mContext = null;
	// 当前网络是否可用
	public static boolean NETWORK_ISCONN = false;
	// 当前版本信息
	public static VersionEntity localVersion = null;
	// 最新版本信息
	public static VersionEntity newVersion = new VersionEntity();
	// app是否弹出升级框
	public static boolean isUpdateVersion = false;
	// 是否登陆
	public static boolean isLoginFlag = false;
	public static int flag = -1;

	/**
	 * Starts as an empty UserEntity, so getCurrentUser returns non-null unless setUser is passed
	 * null.
	 */
	private static UserEntity mUser = new UserEntity();

	public static FrontiaAuthorization mAuthorization;

	/**
	 * Keyed fragment store shared across screens; entries stay for the life of the process.
	 */
	public static Map<String, Fragment> cacheFragments = new HashMap<String, Fragment>();

	public static ArrayList<ConsEntity> listCons = new ArrayList<ConsEntity>();

	public static boolean pageFlag = true;
	
	// 侧边菜单的分组及各组子项
	public static ArrayList<LeftMenuItem> groupList = new ArrayList<LeftMenuItem>();
	public static ArrayList<ArrayList<LeftMenuItem>> childList = new ArrayList<ArrayList<LeftMenuItem>>();
	public static ArrayList<LeftMenuItem> childItemList = new ArrayList<LeftMenuItem>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Frontia has to be initialized before Frontia.getAuthorization is called below.
		Frontia.init(this.getApplicationContext(),
				"YOUR_FRONTIA_API_KEY");
		mContext = this.getApplicationContext();
		DebugLog.setDebugLogging(true);
		mAuthorization = Frontia.getAuthorization();
		// run() is called directly, so this body executes synchronously inside onCreate, before
		// initData.
		new Runnable() {// 初始化
			@Override
			public void run() {
				// Sets the JVM user.timezone property for code that resolves the default time zone
				// afterwards.
				System.setProperty("user.timezone", "Asia/Shanghai");
				initImagLoad();
			}
		}.run();
		initData();
		localVersion = ApkUtils.getLocalVersion(mContext);
	}

	/**
	 * 初始化图片加载器
	 */
	private void initImagLoad() {
		String cacheDir = FileUtils.getCacheFolder();
		// 给了 diskCache，下面的 diskCacheSize、diskCacheFileCount 便不起作用：限额交给缓存本身（打不开时用默认的限额缓存）
		DiskCache diskCache = null;
		try {
			// Uses the FileUtils cache folder, no reserve directory and hash-code file names. The
			// limits are 50 × 1024 × 1024 = 52,428,800 bytes and 100 files, and least recently
			// used entries are evicted past either limit.
			diskCache = new LruDiscCache(new File(cacheDir), null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 100);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.diskCacheExtraOptions(480, 800, null)
				.diskCache(diskCache)
				// 磁盘缓存的最大大小（以字节为单位）
				.diskCacheSize(50 * 1024 * 1024)
				// 可以缓存的文件数量
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(
						DisplayImageOptions.createSimple()).writeDebugLogs()
				.build();
		// This must run before any ImageLoader.displayImage call, such as the list rows in other
		// screens.
		ImageLoader.getInstance().init(config);
	}

	public static void setUser(UserEntity mUser) {
		MyApplication.mUser = mUser;
	}

	public static UserEntity getCurrentUser() {
		return mUser;
	}

	/**
	 * Builds three groups and parallel child lists: group 1 gets types 1–5, group 2 types 6–8 and
	 * group 3 type 9, so childList.get(g) holds the children of groupList.get(g). The static lists
	 * are appended to, never cleared, so this runs once from onCreate.
	 */
	private void initData() {
		for (int i = 1; i <= 3; i++) {
			groupList.add(getGroupItem(i));
			// A fresh list is made for each group; after the loop, childItemList refers to group
			// 3's list.
			childItemList = new ArrayList<LeftMenuItem>();
			switch (i) {
			case 1:
				for (int j = 1; j <= 5; j++) {
					LeftMenuItem item = getChildItem(j);
					if(item!=null){
						childItemList.add(item);
					}
				}
				break;
			case 2:
				for (int j = 6; j <= 8; j++) {
					LeftMenuItem item = getChildItem(j);
					if(item!=null){
						childItemList.add(item);
					}
				}
				break;
			case 3:
				LeftMenuItem item = getChildItem(9);
				if(item!=null){
					childItemList.add(item);
				}
				break;
			}
			childList.add(childItemList);
		}
	}

	/**
	 * Groups get rank 1 and children get rank 2. Type ids 1 to 3 occur in both, so the rank tells
	 * a group from a child with the same type id.
	 */
	private LeftMenuItem getGroupItem(int groupId) {
		LeftMenuItem item = new LeftMenuItem();
		switch (groupId) {
		case 1:
			item.setTitle("星座");
			break;
		case 2:
			item.setTitle("命理");
			break;
		case 3:
			item.setTitle("各抒己见");
			break;
		}
		item.setRank(1);
		item.setTypeId(groupId);
		return item;
	}

	/**
	 * An id outside 1–9 yields an item with no title or icon, but it still gets the given type id
	 * and rank 2.
	 */
	private LeftMenuItem getChildItem(int typeId) {
		LeftMenuItem item = new LeftMenuItem();
		switch (typeId) {
		case 1:
			item.setIconId(R.drawable.left_menu_ys_selector);
			item.setTitle("运势");
			break;
		case 2:
			item.setIconId(R.drawable.left_menu_xp_selector);
			item.setTitle("星盘");
			break;
		case 3:
			item.setIconId(R.drawable.left_menu_love_selector);
			item.setTitle("爱情配对");
			break;
		case 4:
			item.setIconId(R.drawable.left_menu_xx_selector);
			item.setTitle("星闻");
			break;
		case 5:
			item.setIconId(R.drawable.left_menu_zxx_selector);
			item.setTitle("占星学");
			break;
		case 6:
			item.setIconId(R.drawable.left_menu_ys_selector);
			item.setTitle("血型");
			break;
		case 7:
			item.setIconId(R.drawable.left_menu_cs_selector);
			item.setTitle("测试");
			break;
		case 8:
			item.setIconId(R.drawable.left_menu_meng_selector);
			item.setTitle("解梦");
			break;
		case 9:
			item.setIconId(R.drawable.left_menu_meng_selector);
			item.setTitle("星语星愿");
			break;
		}
		item.setTypeId(typeId);
		item.setRank(2);
		return item;
	}

	/**
	 * Returns null for a key that was never added.
	 */
	public static Fragment getCacheFragment(String key) {
		return cacheFragments.get(key);
	}

	/**
	 * Replaces any fragment stored under the same key and returns the replaced one, or null.
	 */
	public static Fragment addCacheFragment(String key, Fragment fragment) {
		return cacheFragments.put(key, fragment);
	}

}
