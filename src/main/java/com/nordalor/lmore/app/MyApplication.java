/*
 * Serves as the process-wide Application: onCreate stores the single instance, installs itself as
 * the default handler for uncaught exceptions, starts the Baidu map SDK and configures the shared
 * ImageLoader. Crashes are written as stack traces into timestamped files under a crash folder.
 * Other code shares state through it: the chosen and the located city with fixed defaults, the
 * member id and head picture loaded lazily from SharedPreferences, and a static stack of
 * activities that killAllActivity finishes together. getInstance returns null until onCreate has
 * run, and the lazy getters rely on it, so they must not run earlier.
 */
package com.nordalor.lmore.app;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nordalor.lmore.tools.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {

	/**
	 * Set in onCreate; static so that code without a Context can still reach the application.
	 */
	private static MyApplication instance = null;
	public String cityName = "";
	public String memberId;
	public static String userId;
	public static String nickname;
	public static String headPic;
	public static String mobile;
	public String CityID = "";
	/**
	 * Drawables keyed by string, each held through a SoftReference so the collector can reclaim it
	 * under memory pressure, leaving a cleared reference in the map.
	 */
	public Map<String, SoftReference<Drawable>> drawables = new HashMap<String, SoftReference<Drawable>>();
	public String localCityId;
	public String localCityName;
	private boolean isAddArea = true;
	private boolean isDynamic = true;

	// ----------------------activity manager----------------------
	private static Stack<Activity> mActivityStack;

	public static void addActivity(Activity activity) {
		// The stack is created on the first add; killAllActivity treats a null stack as nothing to
		// finish.
		if (mActivityStack == null) {
			mActivityStack = new Stack<Activity>();
		}
		mActivityStack.add(activity);
	}

	public static void killAllActivity() {
		if (mActivityStack != null) {
			int len = mActivityStack.size();
			// Each stacked activity is asked to finish in the order it was added, and clear() then
			// drops every reference whether or not that activity has closed yet.
			for (int i = 0; i < len; i++) {
				if (mActivityStack.get(i) != null) {
					mActivityStack.get(i).finish();
				}
			}
			mActivityStack.clear();
		}
	}

	// ----------------------activity manager----------------------

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// From here on, an uncaught exception on any thread is passed to uncaughtException below.
		Thread.setDefaultUncaughtExceptionHandler(this);
		SDKInitializer.initialize(this);

		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at
		// the cost of transparency; images are cached both in memory and on disk by default.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisc().build();
		// Four loader threads; one cached size per image in memory; disk files named by the MD5 of
		// the image URI, with at most 50 kept; LIFO loads the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.defaultDisplayImageOptions(options)
				.threadPriority(2)
				.threadPoolSize(4)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(50)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// Any failure while saving, such as a folder that cannot be written, is only logged;
		// closing the writer flushes the trace into the file.
		try {
			// Write the crash info to a file.
			File fold = getCrashPath();
			// Time fields are separated by dots, so the file name holds no colons, and the
			// milliseconds keep names apart for crashes within the same second.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");
			String fileName = "crash " + sdf.format(new Date()) + ".txt";
			File f = new File(fold, fileName);
			FileOutputStream fos = new FileOutputStream(f);
			PrintWriter ps = new PrintWriter(fos);
			ex.printStackTrace(ps);
			ps.close();

		} catch (Exception e) {
			Log.e(MyApplication.class.getName(), "Can not save exception.", e);
		}
	}

	public File getCrashPath() {
		// The folder path is the root joined to "crash" by plain concatenation, so the root string
		// has to end in a separator; mkdir creates at most the parent and the folder itself, and
		// its results are not checked.
		String root = FileUtils.getRootFilePath();
		File file = new File(root + "crash");
		if (!file.exists()) {
			File parent = new File(file.getParent());
			if (!parent.exists()) {
				parent.mkdir();
			}
			file.mkdir();
		}

		return file;
	}

	public String getCityName() {

		// A null or empty name falls back to a fixed default; getCityID and the two local-city
		// getters below apply the same kind of fixed fallback and store it.
		if (cityName == null || "".equals(cityName)) {
			cityName = "郑州市";
		}

		return cityName;
	}

	public void setCityName(String cityNames) {
		this.cityName = cityNames;
	}

	public String getCityID() {

		if (CityID == null || "".equals(CityID)) {
			CityID = "410100";
		}

		return CityID;
	}

	public void setCityID(String cityID) {
		this.CityID = cityID;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberId() {
		// setMemberId sets only this in-memory value; while it is null or empty the stored id is
		// read under LM_USERID with "" as the default, so an absent id is looked up again on every
		// call.
		if (memberId == null || "".equals(memberId)) {
			SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
					Constant.FILE_NAME, Activity.MODE_PRIVATE);
			memberId = sp.getString(Constant.LM_USERID, "");
		}
		return memberId;
	}

	public static void setHeadPic(String headPic) {
		// Unlike setMemberId, this also persists the value; commit() writes synchronously on the
		// calling thread.
		MyApplication.headPic = headPic;
		SharedPreferences sp = MyApplication.getInstance()
				.getSharedPreferences(Constant.FILE_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Constant.LM_HEADPIC, headPic);
		editor.commit();
	}

	public String getHeadPic() {
		// The static field is shared with setHeadPic, so a value set there is returned without
		// reading the preferences.
		if (headPic == null || "".equals(headPic)) {
			SharedPreferences sp = MyApplication.getInstance()
					.getSharedPreferences(Constant.FILE_NAME,
							Activity.MODE_PRIVATE);
			headPic = sp.getString(Constant.LM_HEADPIC, "");
		}

		return headPic;
	}

	public void setLocalCityID(String cityID) {
		localCityId = cityID;
	}

	public void setLocalCityName(String cityName) {
		localCityName = cityName;
	}

	public String getLocalCityName() {
		if (localCityName == null || localCityName.equals("")) {
			localCityName = "郑州市";
		}
		return localCityName;
	}

	public String getLocalCityId() {
		if (localCityId == null || localCityId.equals("")) {
			localCityId = "410100";
		}
		return localCityId;
	}

	/**
	 * isAddArea and isDynamic both start true and change only through their setters.
	 */
	public boolean isAddArea() {
		return isAddArea;
	}

	public void setAddArea(boolean isAddArea) {
		this.isAddArea = isAddArea;
	}

	public boolean isDynamic() {
		return isDynamic;
	}

	public void setDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
	}

}
