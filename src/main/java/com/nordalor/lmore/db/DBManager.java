/*
 * Gives read access to a bundled address database of provinces, cities and areas. On first open
 * the database file is copied from the raw resource into the app's data directory, then opened
 * with SQLiteDatabase, and later opens reuse the copied file. Each query method opens the database
 * itself, runs one SQL query, maps the rows into CityInfo objects, then closes the cursor and the
 * database, so callers make no open or close calls of their own. The open handle is kept in one
 * field that all these methods share.
 */
package com.nordalor.lmore.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.nordalor.lmore.R;
import com.nordalor.lmore.infos.CityInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DBManager {
	public final static String PACKAGE_NAME="com.nordalor.lmore";
	/**
	 * Joins "/data", the platform data directory and the package name; where that directory is
	 * "/data" the result is "/data/data/com.nordalor.lmore".
	 */
	public final static String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
	public static final String DB_NAME = "palmble_address.db";
	private static DBManager instance = null;
	private Context context;
	private SQLiteDatabase database;
	private final int BUFFER_SIZE = 1024;
	private File file = null;

	DBManager(Context context) {
		this.context = context;
	}

	/**
	 * Each call drops any earlier instance and returns a new DBManager bound to the given context,
	 * so separate calls yield separate objects, each with its own database field.
	 */
	public static DBManager getInstance(Context context) {
		if (instance != null) {
			instance = null;
		}
		instance = new DBManager(context);
		return instance;
	}

	/**
	 * Opens the fixed file DB_PATH/DB_NAME and stores the handle; if opening fails the field
	 * becomes null.
	 */
	public void openDatabase() {
		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}

	public SQLiteDatabase getDatabase() {
		return this.database;
	}

	/**
	 * Returns null when copying or opening throws; the error is only logged.
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase database = null;
		try {
			this.file = new File(dbfile);
			// 首次使用时从raw资源复制数据库文件
			if (!this.file.exists()) {
				InputStream is = this.context.getResources()
						.openRawResource(R.raw.palmble_address);
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns the number of bytes read, or -1 at end of stream, so each pass
				// writes exactly count bytes and the loop stops at the end; a 2500-byte resource
				// is written as 1024, 1024 and 452 bytes.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
			}

			// 通过SQLiteDatabase的openOrCreateDatabase接口打开数据库文件
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			this.database = database;
		} catch (FileNotFoundException e) {
			Log.e("cc", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("cc", "IO exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("cc", "exception " + e.toString());
		}
		return database;
	}

	public void closeDatabase() {
		// The null check covers an open that failed or was never called.
		if (this.database != null) {
			this.database.close();
		}
	}

	/**
	 * 根据城市名模糊查询城市信息
	 * 
	 * @param cityName
	 * @return
	 */
	public CityInfo getCityByName(String cityName) {
		// Matches any city whose name contains cityName: "an" becomes the pattern "%an%". Each row
		// overwrites city, so the result is the last matching row, or null when no row matches.
		this.openDatabase();
		CityInfo city = null;
		String sql = "select * from palmble_city where city like ?";
		Cursor cursor = this.database.rawQuery(sql, new String[] { "%" + cityName + "%" });
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("cityid"));
			String name = cursor.getString(cursor
							.getColumnIndex("city"));
			city =new CityInfo(id, name);
		}
		cursor.close();
		this.closeDatabase();
		return city;
	}
	
	/**
	 * 查询所有省份
	 * 
	 * @return
	 */
	public List<CityInfo> getProvinces() {
		this.openDatabase();
		List<CityInfo> provinces=new ArrayList<CityInfo>();
		String sql = "select * from palmble_province";
		Cursor cursor = this.database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("provinceid"));
			String name = cursor.getString(cursor
							.getColumnIndex("province"));
			CityInfo province =new CityInfo(id, name);
			provinces.add(province);
		}
		cursor.close();
		this.closeDatabase();
		return provinces;
	}
	
	/**
	 * 按首字母排序查询所有城市
	 * 
	 * @return
	 */
	public List<CityInfo> getCityByInitial() {
		this.openDatabase();
		List<CityInfo> citys=new ArrayList<CityInfo>();
		// Rows come back in ascending order of the capital column, which is also passed into the
		// three-argument CityInfo constructor.
		String sql = "select * from palmble_city order by capital";
		Cursor cursor = this.database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("cityid"));
			String cityName = cursor.getString(cursor
							.getColumnIndex("city"));
			String capital = cursor.getString(cursor
							.getColumnIndex("capital"));
			CityInfo city =new CityInfo(id, cityName, capital);
			citys.add(city);
		}
		cursor.close();
		this.closeDatabase();
		return citys;
	}
	
	/**
	 * 根据省份id查询城市信息
	 * 
	 * @param provinceId
	 * @return
	 */
	public List<CityInfo> getCitys(String provinceId) {
		this.openDatabase();
		List<CityInfo> citys=new ArrayList<CityInfo>();
		String sql = "select * from palmble_city where provinceid = ?";
		// String.valueOf turns a null provinceId into the text "null", which is then compared like
		// any other value.
		Cursor cursor = this.database.rawQuery(sql, new String[] { String.valueOf(provinceId) });
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("cityid"));
			String cityName = cursor.getString(cursor
							.getColumnIndex("city"));
			CityInfo city =new CityInfo(id, cityName);
			citys.add(city);
		}
		cursor.close();
		this.closeDatabase();
		return citys;
	}
	
	/**
	 * 根据城市id查询地区信息
	 * 
	 * @param cityId
	 * @return
	 */
	public List<CityInfo> getArea(String cityId) {
		// Area rows reuse CityInfo, with areaid as the id and area as the name.
		this.openDatabase();
		List<CityInfo> districts=new ArrayList<CityInfo>();
		String sql = "select * from palmble_area where cityid = ?";
		Cursor cursor = this.database.rawQuery(sql, new String[] { String.valueOf(cityId) });
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("areaid"));
			String name = cursor.getString(cursor
							.getColumnIndex("area"));
			CityInfo area =new CityInfo(id, name);
			districts.add(area);
		}
		cursor.close();
		this.closeDatabase();
		return districts;
	}
	
}
